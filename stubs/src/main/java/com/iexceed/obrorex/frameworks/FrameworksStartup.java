// Stand-in for the framework's host (the framework is not to be had). processRequest plays the
// bank's outside systems: the mail gateway writes the mail to the log; every other interface is
// answered with the JSON in <obrorex.replies>/<interfaceId>.json. main serves the services over HTTP.
package com.iexceed.obrorex.frameworks;

import com.iexceed.obrorex.iface.ExternalServicesRouter;
import com.iexceed.obrorex.json.JSONArray;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;
import com.iexceed.obrorex.message.Header;
import com.iexceed.obrorex.message.Message;
import com.iexceed.obrorex.utils.ExternalServicesRouterException;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.camel.InvalidPayloadException;
import org.apache.camel.spring.SpringCamelContext;
import org.apache.commons.httpclient.URIException;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class FrameworksStartup {

	private static final Logger LOG = LoggerFactory.getLoggerFactory().getLogger("com.iexceed.obrorex.frameworks");
	private static FrameworksStartup gInstance;
	private SpringCamelContext gContext;

	public static synchronized FrameworksStartup getInstance() {
		if (gInstance == null) {
			gInstance = new FrameworksStartup();
		}
		return gInstance;
	}

	public void processRequest(Message pMessage) throws InvalidPayloadException, URIException, ClassNotFoundException {
		JSONObject lRequest = pMessage.getRequestObject().getRequestJson();
		if ("MAIL".equals(pMessage.getIntfDtls().getType())) {
			JSONObject lMail = lRequest.getJSONObject("obrorexMailRequest");
			LOG.info("MAIL to " + lMail.getString("emailid") + " cc " + lMail.getString("CC") + " subject "
					+ lMail.getString("subject") + ": " + lMail.getString("body"));
			return;
		}
		String lInterfaceId = pMessage.getHeader().getInterfaceId();
		Path lReply = Paths.get(System.getProperty("obrorex.replies", "stubs/replies"), lInterfaceId + ".json");
		LOG.info("OUT " + lInterfaceId + ": " + lRequest);
		if (!Files.isRegularFile(lReply)) {
			ExternalServicesRouterException lError = ExternalServicesRouterException.getExternalServicesRouterExceptionInstance();
			lError.setCode("NO_REPLY");
			lError.setMessage("no reply for interface " + lInterfaceId);
			throw lError;
		}
		try {
			pMessage.getResponseObject().setResponseJson(new JSONObject(new String(Files.readAllBytes(lReply), StandardCharsets.UTF_8)));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized SpringCamelContext getContext() {
		if (gContext == null) {
			gContext = new SpringCamelContext(new ClassPathXmlApplicationContext("classpath:obrorex-services.xml"));
		}
		return gContext;
	}

	/** Runs one request {"header":{…},"request":{…}} through its service bean, as the server does. */
	public JSONObject serve(JSONObject pBody) {
		Message lMessage = new Message();
		Header lHeader = lMessage.getHeader();
		JSONObject lInHeader = pBody.getJSONObject("header");
		lHeader.setAppId(lInHeader.getString("appId"));
		lHeader.setInterfaceId(lInHeader.getString("interfaceId"));
		lHeader.setUserId(lInHeader.has("userId") ? lInHeader.getString("userId") : null);
		lHeader.setDeviceId(lInHeader.has("deviceId") ? lInHeader.getString("deviceId") : null);
		lMessage.getRequestObject().setRequestJson(pBody.has("request") ? pBody.getJSONObject("request") : new JSONObject());
		try {
			SpringCamelContext lContext = getContext();
			ExternalServicesRouter lService = (ExternalServicesRouter) ExternalServicesRouter.injectBeanFromSpringContext(
					lHeader.getAppId() + "_" + lHeader.getInterfaceId() + "__service", lContext);
			lService.serviceRequestDispatcher(lMessage, lContext);
		} catch (Exception e) {
			LOG.error("Request failed", e);
			com.iexceed.obrorex.message.Error lError = com.iexceed.obrorex.message.Error.getInstance();
			lError.setErrorCode(e instanceof ExternalServicesRouterException ? ((ExternalServicesRouterException) e).getCode() : "SERVER_ERROR");
			lError.setErrorDesc(String.valueOf(e.getMessage()));
			lMessage.getErrors().add(lError);
			lHeader.setStatus(false);
		}
		JSONArray lErrors = new JSONArray();
		for (com.iexceed.obrorex.message.Error lError : lMessage.getErrors()) {
			lErrors.put(new JSONObject().put("errorCode", lError.getErrorCode()).put("errorDesc", lError.getErrorDesc()));
		}
		JSONObject lOutHeader = new JSONObject().put("appId", lHeader.getAppId()).put("interfaceId", lHeader.getInterfaceId())
				.put("userId", lHeader.getUserId()).put("deviceId", lHeader.getDeviceId()).put("status", lHeader.getStatus());
		JSONObject lResponse = lMessage.getResponseObject().getResponseJson();
		return new JSONObject().put("header", lOutHeader).put("response", lResponse == null ? new JSONObject() : lResponse)
				.put("errors", lErrors);
	}

	public static void main(String[] args) throws IOException {
		int lPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		FrameworksStartup lStartup = getInstance();
		lStartup.getContext();
		HttpServer lServer = HttpServer.create(new InetSocketAddress("127.0.0.1", lPort), 0);
		lServer.createContext("/", lExchange -> {
			byte[] lOut;
			int lCode = 200;
			try {
				String lBody = new String(lExchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				lOut = lStartup.serve(new JSONObject(lBody)).toString().getBytes(StandardCharsets.UTF_8);
			} catch (RuntimeException e) {
				lCode = 400;
				lOut = new JSONObject().put("error", String.valueOf(e.getMessage())).toString().getBytes(StandardCharsets.UTF_8);
			}
			lExchange.getResponseHeaders().set("Content-Type", "application/json");
			lExchange.sendResponseHeaders(lCode, lOut.length);
			try (OutputStream lStream = lExchange.getResponseBody()) {
				lStream.write(lOut);
			}
		});
		lServer.start();
		LOG.info("Serving on http://127.0.0.1:" + lPort + "/");
	}
}
