// Stand-in for the framework's interface details (the framework is not to be had).
package com.iexceed.obrorex.message;

public class IntfDtls {

	private String type;

	public String getType() {
		return type;
	}

	public void setType(String pType) {
		type = pType;
	}
}
