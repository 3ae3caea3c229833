/*
 * Starts the HTTP entry point through FrameworksStartup.main on a free local port and posts raw
 * request bodies to it. A known interface (otp__ProcessOTP Generate) must answer with a successful
 * header and a reference, and an unknown interface must answer with a failed header and exactly
 * one error. Both answers are read as JSON, which means the server has to reply normally even when
 * the service fails.
 */
package com.obrorex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iexceed.obrorex.frameworks.FrameworksStartup;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;

/** The start: FrameworksStartup.main serves the services over HTTP on 127.0.0.1. */
public class ServerTest {

	/**
	 * getInputStream throws an IOException for HTTP status 400 or above. Both requests in the test
	 * must therefore come back with a success status code, even the failed one.
	 */
	static JSONObject postHttp(int pPort, String pBody) throws Exception {
		HttpURLConnection lConnection = (HttpURLConnection) new URL("http://127.0.0.1:" + pPort + "/").openConnection();
		lConnection.setRequestMethod("POST");
		lConnection.setDoOutput(true);
		try (OutputStream lOut = lConnection.getOutputStream()) {
			lOut.write(pBody.getBytes(StandardCharsets.UTF_8));
		}
		return new JSONObject(new String(lConnection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	@Test
	public void servesRequestsAndReportsUnknownInterface() throws Exception {
		int lPort;
		// Port 0 makes the OS choose a free port. The socket is closed again before main binds the
		// same port.
		try (ServerSocket lSocket = new ServerSocket(0)) {
			lPort = lSocket.getLocalPort();
		}
		// main returns once the server has started, so requests can be posted right after it.
		FrameworksStartup.main(new String[] { String.valueOf(lPort) });
		// Generate with an empty payload is enough to get a reference back.
		JSONObject lOk = postHttp(lPort, "{\"header\":{\"appId\":\"mblbnk\",\"interfaceId\":\"otp__ProcessOTP\",\"userId\":\"u1\",\"deviceId\":\"MOB\"},"
				+ "\"request\":{\"action\":\"Generate\",\"payload\":{}}}");
		assertTrue(lOk.getJSONObject("header").getBoolean("status"));
		assertTrue(lOk.getJSONObject("response").getJSONObject("generateOTPResponse").has("RefNo"));
		// No service bean exists for this interface id, and the header carries neither userId nor
		// deviceId.
		JSONObject lUnknown = postHttp(lPort, "{\"header\":{\"appId\":\"mblbnk\",\"interfaceId\":\"no__Such\"},\"request\":{}}");
		assertFalse(lUnknown.getJSONObject("header").getBoolean("status"));
		// The lookup failure must produce exactly one error entry.
		assertEquals(1, lUnknown.getJSONArray("errors").length());
	}
}
