// Stand-in for the framework's HTTP call settings bean (the framework is not to be had).
package com.iexceed.obrorex.dao;

public class HttpDetails {

	private int timeOut;
	private String queryParameters;
	private String callType;
	private String requestType;

	public int getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(int pTimeOut) {
		timeOut = pTimeOut;
	}

	public String getQueryParameters() {
		return queryParameters;
	}

	public String getCallType() {
		return callType;
	}

	public String getRequestType() {
		return requestType;
	}
}
