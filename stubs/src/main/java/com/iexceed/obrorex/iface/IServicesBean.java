// Stand-in for the framework's service bean type (the framework is not to be had).
package com.iexceed.obrorex.iface;

import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.message.Message;

import org.apache.camel.spring.SpringCamelContext;

public interface IServicesBean {

	void callService(Message pMessage, JSONObject pRequest, SpringCamelContext pContext) throws Exception;
}
