package com.obrorex.db;

import static org.junit.Assert.assertEquals;

import com.iexceed.obrorex.frameworks.FrameworksStartup;
import com.obrorex.db.common.Utils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.persistence.EntityManager;

import org.json.JSONObject;
import org.junit.Before;

/** Posts requests through the stand-in host as the server does, with reply files in a temp folder. */
public abstract class ServiceTestBase {

	/**
	 * Held in a static field because java.util.logging keeps loggers only weakly, and a collected
	 * logger would lose this handler. Records arrive only if the host logs through
	 * java.util.logging under this name or a child of it.
	 */
	private static final Logger HOST_LOG = Logger.getLogger("com.iexceed.obrorex");
	/** Last line that the stand-in SMS gateway, and core banking or mail gateway, wrote. */
	protected static String lastOtp, lastOutbound;
	/** Every line logged at INFO or above. */
	protected static final StringBuffer INFO_LOG = new StringBuffer();
	static {
		// Added once per class load. lastOtp and lastOutbound are never reset, so they can still
		// hold a line from an earlier test.
		HOST_LOG.addHandler(new Handler() {
			@Override
			public void publish(LogRecord pRecord) {
				if (pRecord.getLevel().intValue() >= java.util.logging.Level.INFO.intValue()) {
					INFO_LOG.append(pRecord.getMessage()).append('\n');
				}
				// otpFor reads words 1 and 3 of this line. With "OTP 482913 x R77", otpFor("R77")
				// gives "482913".
				if (pRecord.getMessage().startsWith("OTP ")) {
					lastOtp = pRecord.getMessage();
				} else if (pRecord.getMessage().startsWith("OUT ") || pRecord.getMessage().startsWith("MAIL ")) {
					lastOutbound = pRecord.getMessage();
				}
			}
			@Override
			public void flush() {
			}
			@Override
			public void close() {
			}
		});
	}

	protected Path replies;

	@Before
	public void setUpReplies() throws IOException {
		// A fresh folder per test, so one test's reply files never answer another's. The property
		// is set before each test's requests.
		replies = Files.createTempDirectory("replies");
		System.setProperty("obrorex.replies", replies.toString());
	}

	protected void reply(String pInterfaceId, String pJson) throws IOException {
		// reply("a__B", json) writes <replies>/a__B.json, the answer to the next outbound call for
		// interface a__B.
		Files.write(replies.resolve(pInterfaceId + ".json"), pJson.getBytes("UTF-8"));
	}

	/** Posts {"header":{…},"request":pRequest} and answers the whole response body. */
	protected static JSONObject post(String pInterfaceId, String pRequest) {
		return post(pInterfaceId, pRequest, "MOB");
	}

	protected static JSONObject post(String pInterfaceId, String pRequest, String pDeviceId) {
		JSONObject lHeader = new JSONObject().put("appId", "mblbnk").put("interfaceId", pInterfaceId).put("userId", "u1").put("deviceId", pDeviceId);
		String lBody = new JSONObject().put("header", lHeader).put("request", new JSONObject(pRequest)).toString();
		// Runs in-process, not over HTTP. The string round trip converts between org.json and the
		// service's JSON type.
		return new JSONObject(FrameworksStartup.getInstance().serve(new com.iexceed.obrorex.json.JSONObject(lBody)).toString());
	}

	/** The OTP that the stand-in SMS gateway last wrote for this reference. */
	protected static String otpFor(String pRefNo) {
		// lastOtp is null until the first OTP line, and splitting it then throws. Answers null
		// when the last OTP was for another reference.
		String[] lParts = lastOtp.split(" ");
		return lParts[3].equals(pRefNo) ? lParts[1] : null;
	}

	protected static JSONObject validate(String pRefNo, String pOtp) {
		return post("otp__ProcessOTP", new JSONObject().put("action", "Validate").put("RefNo", pRefNo).put("otp", pOtp).toString());
	}

	/** The one node of a response, whatever the service names it. */
	protected static JSONObject node(JSONObject pBody) {
		JSONObject lResponse = pBody.getJSONObject("response");
		// Takes the first key. With more than one key, which one comes first is not defined.
		return lResponse.getJSONObject(lResponse.keys().next());
	}

	/**
	 * Confirm, then validate the OTP that the log carries: the part's row goes from OTP_S to
	 * COMPLETED and the txn master to "S". Answers the node of the final response.
	 */
	protected static JSONObject confirmAndValidate(String pInterfaceId, String pRequest, String pTable) {
		JSONObject lConfirm = node(post(pInterfaceId, pRequest.replace('\'', '"')));
		// Services name the reference either txnRefNo or trnRefNo. getString throws if neither is
		// present.
		String lTxnRefNo = lConfirm.has("txnRefNo") ? lConfirm.getString("txnRefNo") : lConfirm.getString("trnRefNo");
		String lStageSql = "SELECT TXN_STAGE FROM " + pTable + " WHERE TXN_REF_NO = ?1";
		// Checked before validating, to show Confirm alone does not complete the row.
		assertEquals("OTP_S", column(lStageSql, lTxnRefNo));
		String lRefNo = lConfirm.getJSONObject("data").getString("OTPRefNo");
		JSONObject lDone = node(validate(lRefNo, otpFor(lRefNo)));
		assertEquals("COMPLETED", column(lStageSql, lTxnRefNo));
		assertEquals("S", column("SELECT TXN_STATUS FROM TB_DBTP_TXN_MASTER WHERE TXN_REF_NO = ?1", lTxnRefNo));
		return lDone;
	}

	/**
	 * The second step posted straight to the service, as the OTP's payload would carry it, for a
	 * completed reference and an unknown one: both fail, and the completed one stays as it was.
	 */
	protected static void assertSecondStepRefused(String pInterfaceId, String pKey, JSONObject pDone, String pTable, String pMore) {
		String pTxnRefNo = pDone.has("txnRefNo") ? pDone.getString("txnRefNo") : pDone.getString("trnRefNo");
		// The completed reference and one that does not exist.
		for (String lRefNo : new String[] { pTxnRefNo, "NOSUCHREF" }) {
			JSONObject lNode = node(post(pInterfaceId, ("{'" + pKey + "':'" + lRefNo + "','req':{},'interfaceId':'" + pInterfaceId + "'" + pMore + "}")
					.replace('\'', '"')));
			// Some services answer status false, others "failure". Both read as "failure" after
			// the replace.
			assertEquals("failure", lNode.get("status").toString().replace("false", "failure"));
		}
		// Checked after both refusals, to show the repeated step left the row unchanged.
		assertEquals("COMPLETED", column("SELECT TXN_STAGE FROM " + pTable + " WHERE TXN_REF_NO = ?1", pTxnRefNo));
		assertEquals("S", column("SELECT TXN_STATUS FROM TB_DBTP_TXN_MASTER WHERE TXN_REF_NO = ?1", pTxnRefNo));
	}

	/** Runs one SQL statement with its parameters, as the tests' own setup data. */
	protected static void execute(String pSql, Object... pParams) {
		// Each call uses its own EntityManager and commits, so the rows are in the database before
		// the services query it.
		EntityManager lEntityManager = new Utils().getEntityManager();
		try {
			lEntityManager.getTransaction().begin();
			javax.persistence.Query lQuery = lEntityManager.createNativeQuery(pSql);
			for (int i = 0; i < pParams.length; i++) {
				// JPA positional parameters count from 1, matching ?1, ?2 in the SQL.
				lQuery.setParameter(i + 1, pParams[i]);
			}
			lQuery.executeUpdate();
			lEntityManager.getTransaction().commit();
		} finally {
			lEntityManager.close();
		}
	}

	protected static Object column(String pSql, String pKey) {
		EntityManager lEntityManager = new Utils().getEntityManager();
		try {
			// getSingleResult throws when the query finds no row or more than one.
			return lEntityManager.createNativeQuery(pSql).setParameter(1, pKey).getSingleResult();
		} finally {
			lEntityManager.close();
		}
	}
}
