// Stand-in for the framework's message error (the framework is not to be had).
package com.iexceed.obrorex.message;

public class Error {

	private String errorCode;
	private String errorDesc;

	public static Error getInstance() {
		return new Error();
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String pErrorCode) {
		errorCode = pErrorCode;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public void setErrorDesc(String pErrorDesc) {
		errorDesc = pErrorDesc;
	}

	@Override
	public String toString() {
		return errorCode + ": " + errorDesc;
	}
}
