// Stand-in for the framework's service exception (the framework is not to be had): unchecked, code and message.
package com.iexceed.obrorex.utils;

public class ExternalServicesRouterException extends RuntimeException {

	private String code;
	private String message;

	public static ExternalServicesRouterException getExternalServicesRouterExceptionInstance() {
		return new ExternalServicesRouterException();
	}

	public String getCode() {
		return code;
	}

	public void setCode(String pCode) {
		code = pCode;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public void setMessage(String pMessage) {
		message = pMessage;
	}
}
