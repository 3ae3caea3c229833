// Stand-in for the framework's service base class (the framework is not to be had).
package com.iexceed.obrorex.iface;

import com.iexceed.obrorex.json.JSONException;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.message.Message;
import com.iexceed.obrorex.utils.ExternalServicesRouterException;

import org.apache.camel.InvalidPayloadException;
import org.apache.camel.spring.SpringCamelContext;
import org.apache.commons.httpclient.URIException;

public abstract class ExternalServicesRouter implements IServicesBean {

	public abstract void serviceRequestDispatcher(Message pMessage, SpringCamelContext pContext) throws ExternalServicesRouterException,
			InvalidPayloadException, ClassNotFoundException, URIException, JSONException;

	@Override
	public void callService(Message pMessage, JSONObject pRequest, SpringCamelContext pContext) throws Exception {
		serviceRequestDispatcher(pMessage, pContext);
	}

	public static Object injectBeanFromSpringContext(String pBeanId, SpringCamelContext pContext) {
		return pContext.getApplicationContext().getBean(pBeanId);
	}
}
