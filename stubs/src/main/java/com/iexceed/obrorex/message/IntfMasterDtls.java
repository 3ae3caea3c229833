// Stand-in for the framework's interface master entry (the framework is not to be had).
package com.iexceed.obrorex.message;

public class IntfMasterDtls {

	private final String dgTxnLogRequired;

	public IntfMasterDtls(String pDgTxnLogRequired) {
		dgTxnLogRequired = pDgTxnLogRequired;
	}

	public String getDgTxnLogRequired() {
		return dgTxnLogRequired;
	}
}
