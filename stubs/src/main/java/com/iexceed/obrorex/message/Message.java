// Stand-in for the framework's message (the framework is not to be had): header, request, response, errors.
package com.iexceed.obrorex.message;

import com.iexceed.obrorex.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Message {

	private final Header gHeader = new Header();
	private final RequestObject gRequestObject = new RequestObject();
	private final ResponseObject gResponseObject = new ResponseObject();
	private final List<Error> gErrors = new ArrayList<Error>();
	private final IntfDtls gIntfDtls = new IntfDtls();

	public Header getHeader() {
		return gHeader;
	}

	public RequestObject getRequestObject() {
		return gRequestObject;
	}

	public ResponseObject getResponseObject() {
		return gResponseObject;
	}

	public List<Error> getErrors() {
		return gErrors;
	}

	public IntfDtls getIntfDtls() {
		return gIntfDtls;
	}

	public static class RequestObject {
		private JSONObject gRequestJson = new JSONObject();

		public JSONObject getRequestJson() {
			return gRequestJson;
		}

		public void setRequestJson(JSONObject pRequestJson) {
			gRequestJson = pRequestJson;
		}
	}

	public static class ResponseObject {
		private JSONObject gResponseJson = new JSONObject();

		public JSONObject getResponseJson() {
			return gResponseJson;
		}

		public void setResponseJson(JSONObject pResponseJson) {
			gResponseJson = pResponseJson;
		}
	}
}
