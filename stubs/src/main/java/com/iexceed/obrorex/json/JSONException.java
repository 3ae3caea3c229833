// Stand-in for the framework's JSON exception (the framework is not to be had): unchecked.
package com.iexceed.obrorex.json;

public class JSONException extends RuntimeException {

	public JSONException(Throwable pCause) {
		super(pCause.getMessage(), pCause);
	}
}
