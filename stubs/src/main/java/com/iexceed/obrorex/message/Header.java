// Stand-in for the framework's message header (the framework is not to be had).
package com.iexceed.obrorex.message;

public class Header {

	private String appId;
	private String interfaceId;
	private String userId;
	private String deviceId;
	private Boolean status = true;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String pAppId) {
		appId = pAppId;
	}

	public String getInterfaceId() {
		return interfaceId;
	}

	public void setInterfaceId(String pInterfaceId) {
		interfaceId = pInterfaceId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String pUserId) {
		userId = pUserId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String pDeviceId) {
		deviceId = pDeviceId;
	}

	public Boolean getStatus() {
		return status;
	}

	public void setStatus(Boolean pStatus) {
		status = pStatus;
	}
}
