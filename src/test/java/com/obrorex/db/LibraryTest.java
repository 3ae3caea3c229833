/*
 * Calls the shared library helpers directly: application parameters, properties, error texts, OTP
 * text, masking, session storage, mail, and the ways of calling another service or an HTTP
 * endpoint. Messages are built by hand for app "mblbnk" and user "u1". Service and endpoint
 * lookups use Spring beans named from the app id and interface id.
 */
package com.obrorex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.iexceed.obrorex.dao.HttpDetails;
import com.iexceed.obrorex.frameworks.FrameworksStartup;
import com.iexceed.obrorex.message.Message;
import com.obrorex.db.appParams.GetParamsList;
import com.obrorex.db.common.ErrorHandler;
import com.obrorex.db.common.I18N;
import com.obrorex.db.common.Utils;
import com.obrorex.db.fdsumm.fdsummary.ProcessFDSum;
import com.obrorex.db.limits.LimitLogicService;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.apache.camel.Component;
import org.apache.camel.Consumer;
import org.apache.camel.Processor;
import org.apache.camel.Producer;
import org.apache.camel.impl.DefaultEndpoint;
import org.apache.camel.spring.SpringCamelContext;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;

/** The public calls of the shared library (com.obrorex.db.common, com.obrorex.db.appParams). */
public class LibraryTest extends ServiceTestBase {

	/**
	 * The request is parsed into the framework's own JSONObject type, not the org.json type that
	 * the assertions use.
	 */
	static Message message(String pInterfaceId, String pRequest) {
		Message lMessage = new Message();
		lMessage.getHeader().setAppId("mblbnk");
		lMessage.getHeader().setUserId("u1");
		lMessage.getHeader().setInterfaceId(pInterfaceId);
		lMessage.getRequestObject().setRequestJson(new com.iexceed.obrorex.json.JSONObject(pRequest));
		return lMessage;
	}

	@Test
	public void appParamsAndProperties() {
		// MERGE keyed on app and code means rerunning the test updates the row instead of failing
		// on a duplicate key.
		execute("MERGE INTO TB_AGMI_APP_PARAMS (APP_ID, APP_PARAM_CODE, APP_PARAM_VALUE) KEY (APP_ID, APP_PARAM_CODE) VALUES (?, ?, ?)",
				"mblbnk", "SERVICETIMEOUT", "30");
		assertEquals("30", GetParamsList.getParams("mblbnk", "SERVICETIMEOUT"));
		// A missing parameter, or a missing properties file, gives null rather than an exception.
		assertNull(GetParamsList.getParams("mblbnk", "NO_SUCH_PARAM"));
		// The properties key has the form appId|interfaceId.
		assertEquals("Y", Utils.getPropValue("interface-master.properties", "mblbnk|otp__ProcessOTP"));
		assertNull(Utils.getPropValue("no-such.properties", "x"));
		assertEquals("mblbnk", new Utils().loadAppConfig().getString("appId"));
	}

	@Test
	public void errorsAndMessages() {
		assertEquals("Insufficient funds (DCC should reject the transaction)", ErrorHandler.getErrorDesc("116"));
		// An unknown error code gives an empty description, not null.
		assertEquals("", ErrorHandler.getErrorDesc("999"));
		Message lMessage = message("x", "{}");
		// One call sets three things: the errorMessage field, the first error's code, and a false
		// header status.
		ErrorHandler.setErrorResponse(lMessage, "Invalid OTP", "OTP_F");
		assertEquals("Invalid OTP", lMessage.getResponseObject().getResponseJson().getString("errorMessage"));
		assertEquals("OTP_F", lMessage.getErrors().get(0).getErrorCode());
		assertFalse(lMessage.getHeader().getStatus());
		assertTrue(I18N.getString("OTP_MSG_TEXT").contains("#GENERATEDOTP"));
		// The OTP and reference replace the '#' placeholders in the I18N template, so no '#'
		// remains.
		String lText = Utils.getOTPText("123456", "REF9");
		assertTrue(lText.contains("123456") && lText.contains("REF9") && !lText.contains("#"));
	}

	@Test
	public void smallHelpers() {
		// As the expected value shows, 'x' hides a digit, '#' shows it, and '-' is copied without
		// taking a digit. The two '#' therefore show the 7th and 8th digits, 7 and 8.
		assertEquals("xxxx-xx78", Utils.maskNumber("1234567890", "xxxx-xx##"));
		// The reference is the user id followed only by digits.
		assertTrue(new Utils().CreateTxnRefNo("u1").matches("u1\\d+"));
		// 36 is the length of a UUID in its standard hyphenated form.
		assertEquals(36, Utils.getUUID().length());
		Utils lUtils = new Utils();
		Message lMessage = message("x", "{}");
		// Whatever is stored under a key on a message is read back from the same message by that
		// key.
		lUtils.storeInSession(lMessage, "cart", new com.iexceed.obrorex.json.JSONObject("{\"n\":3}"));
		assertEquals(3, lUtils.retrieveFromSession(lMessage, "cart").getInt("n"));
	}

	@Test
	public void sendMailGoesThroughMailGateway() {
		assertEquals("success", Utils.sendMail(message("x", "{}"), "a@b.c", "d@e.f", "Hello", "Body text"));
		// lastOutbound shows the mail went out through the test base's mail gateway with the
		// recipient, cc, subject and body.
		assertEquals("MAIL to a@b.c cc d@e.f subject Hello: Body text", lastOutbound);
	}

	@Test
	public void handleRequestAndCallService() throws Exception {
		Utils lUtils = new Utils();
		Message lMessage = message("cbx__Enquiry", "{\"q\":1}");
		// Without a stubbed reply the call returns false. With one it returns true and puts the
		// core reply in the response.
		assertFalse(lUtils.handleRequest(lMessage));
		reply("cbx__Enquiry", "{\"39\":\"000\"}");
		assertTrue(lUtils.handleRequest(lMessage));
		assertEquals("000", lMessage.getResponseObject().getResponseJson().getString("39"));

		reply("fdsumm__FDSummary", "{\"39\":\"000\",\"n\":7}");
		SpringCamelContext lContext = FrameworksStartup.getInstance().getContext();
		// callService2 gives the same result whether the interface id is passed short or in full.
		for (String lIface : new String[] { "FDSummary", "fdsumm__FDSummary" }) {
			lMessage = message("fdsumm__FDSummary", "{}");
			assertTrue(lUtils.callService2(lMessage, lContext, "fdsumm", lIface));
			assertEquals(7, lMessage.getResponseObject().getResponseJson().getJSONObject("depositSummary").getJSONObject("depositDtls").getInt("n"));
		}

		GenericApplicationContext lBeans = new GenericApplicationContext();
		// Beans are named appId_interfaceId_service, and callService1 finds the service for the
		// message's interface id by that name.
		lBeans.registerBean("mblbnk_fdsumm__FDSummary_service", ProcessFDSum.class);
		lBeans.registerBean("mblbnk_txnlim__LimitCheck_service", LimitLogicService.class);
		lBeans.refresh();
		SpringCamelContext lOwnContext = new SpringCamelContext(lBeans);
		lMessage = message("fdsumm__FDSummary", "{}");
		assertTrue(lUtils.callService1(lMessage, lOwnContext));
		assertTrue(lMessage.getResponseObject().getResponseJson().has("depositSummary"));
		// Even with a registered bean, callService1 returns false for the limit check on an empty
		// request.
		assertFalse(lUtils.callService1(message("txnlim__LimitCheck", "{}"), lOwnContext));
	}

	@Test
	public void callHttpClientPostsToEndpoint() throws Exception {
		// Port 0 lets the system choose a free port. The handler echoes the usrtk header, the JSON
		// body and the query string back.
		HttpServer lServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		lServer.createContext("/", lExchange -> {
			String lBody = new String(lExchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] lOut = new JSONObject().put("usrtk", lExchange.getRequestHeaders().getFirst("usrtk")).put("got", new JSONObject(lBody))
					.put("query", lExchange.getRequestURI().getQuery())
					.toString().getBytes(StandardCharsets.UTF_8);
			lExchange.sendResponseHeaders(200, lOut.length);
			lExchange.getResponseBody().write(lOut);
			lExchange.close();
		});
		lServer.start();
		try {
			String lUrl = "http://127.0.0.1:" + lServer.getAddress().getPort() + "/";
			HttpDetails lDetails = new HttpDetails();
			lDetails.setTimeOut(5);
			GenericApplicationContext lBeans = new GenericApplicationContext();
			// The HttpDetails bean named appId_interface supplies the timeout.
			lBeans.registerBean("mblbnk_echo", HttpDetails.class, () -> lDetails);
			// The endpoint bean named appId__interface supplies the URL. Its abstract methods are
			// only stubbed.
			lBeans.registerBean("mblbnk__echo", DefaultEndpoint.class, () -> new DefaultEndpoint(lUrl, (Component) null) {
				public Producer createProducer() {
					return null;
				}
				public Consumer createConsumer(Processor pProcessor) {
					return null;
				}
				public boolean isSingleton() {
					return true;
				}
			});
			lBeans.refresh();
			Message lMessage = message("echo", "{\"header\":{\"usrtk\":\"T1\",\"hmval\":\"H1\"},\"amount\":5}");
			assertTrue(new Utils().callHttpClient(lMessage, "echo", new SpringCamelContext(lBeans)));
			JSONObject lOut = new JSONObject(lMessage.getResponseObject().getResponseJson().toString());
			assertEquals("T1", lOut.getString("usrtk"));
			assertEquals(5, lOut.getJSONObject("got").getInt("amount"));
			// The 5-second timeout reaches the endpoint as httpClient.soTimeout=5000 in
			// milliseconds.
			assertEquals("httpClient.soTimeout=5000", lOut.getString("query"));
			// usrtk from the body's header is sent as an HTTP header and is no longer in the
			// posted body.
			assertFalse(lOut.getJSONObject("got").getJSONObject("header").has("usrtk"));
		} finally {
			// Stopping the server in finally frees the port even when an assertion fails.
			lServer.stop(0);
		}
	}
}
