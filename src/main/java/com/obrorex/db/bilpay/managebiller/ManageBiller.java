/*
 * Dispatches biller add, delete and query requests, plus the follow-up request that completes an
 * OTP-checked add or delete, and tracks each transaction's stage in a biller record. A request
 * with an "action" key goes to ManageBillerExt.ProcessCustom; for ADD and DELETE,
 * CreateInternalTxn must first store an INIT record. A request without an action names an existing
 * txnRefNo, moves it to OTP_V, then to COMPLETED or FAILED. Each stage change goes through
 * UpdateInternalTxn: UpdateInternalTxnStep1 loads the record and opens a transaction, and
 * UpdateInternalTxnStep2 commits and closes, both using gEntityManager. The gRefNo field carries
 * the current reference into every response built by buildResponse.
 */
package com.obrorex.db.bilpay.managebiller;

import com.obrorex.db.common.Utils;
import com.iexceed.obrorex.iface.ExternalServicesRouter;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;
import com.iexceed.obrorex.message.Message;
import com.iexceed.obrorex.utils.ExternalServicesRouterException;

import java.math.BigDecimal;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.apache.camel.InvalidPayloadException;
import org.apache.camel.spring.SpringCamelContext;
import org.apache.commons.httpclient.URIException;

public class ManageBiller extends ExternalServicesRouter {
	/**
	 * Request JSON captured at the start of serviceRequestDispatcher; CreateInternalTxn reads
	 * "action" and "billerDtls" from it, so it must be set before that call.
	 */
	private JSONObject gManageBillerInitialReq = new JSONObject();
	/**
	 * Opened by UpdateInternalTxnStep1 and closed by UpdateInternalTxnStep2, so the two must be
	 * called in that order for each update.
	 */
	private EntityManager gEntityManager = null;
	/**
	 * Current transaction reference, set by CreateInternalTxn from the new master record and by
	 * UpdateInternalTxn from "txnRefNo", and written into every response; it stays null until one
	 * of them sets it.
	 */
	private String gRefNo = null;
	/**
	 * Response envelope whose "billerDtls" key is overwritten on each buildResponse call, so the
	 * last call's values win.
	 */
	JSONObject gfinalResp = new JSONObject();

	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger(
			"com.iexceed.obrorex.rest", ManageBiller.class.toString());

	public void serviceRequestDispatcher(Message pMessage, SpringCamelContext pContext)
			throws ExternalServicesRouterException, InvalidPayloadException, ClassNotFoundException,
			URIException {

		gManageBillerInitialReq = pMessage.getRequestObject().getRequestJson();
		Boolean lStatus = true;
		JSONObject lUpdateJson = new JSONObject();
		LOG.debug("[FrameworkServices] =>ManageBiller Request json is -:" + pMessage);
		LOG.debug("[FrameworkServices] =>ManageBiller Request json is -:"
				+ pMessage.getRequestObject().getRequestJson());
		LOG.debug("[FrameworkServices] =>ManageBiller Request json is -:" + gManageBillerInitialReq);

		if (gManageBillerInitialReq.has("action")) {

			String lAction = (String) gManageBillerInitialReq.get("action");

			if (lAction.equals("Query")) {

				// Any exception from ProcessCustom, including OTP generation failures, becomes a
				// failure response here instead of propagating.
				try {
					ManageBillerExt lManageBillerExt = new ManageBillerExt();
					lStatus = lManageBillerExt.ProcessCustom(gRefNo, pMessage, pContext);
				} catch (Exception e) {
					LOG.error("[FrameworkServices] => Exception  ....", e);
					buildResponse(pMessage, "failure", "msg", "", "", "");
				}
			} else {

				// ADD and DELETE reach ProcessCustom only when the INIT record was posted; any
				// other action value falls through with no response built here.
				if (lAction.equals("ADD")) {

					lStatus = CreateInternalTxn(pMessage, pContext);

					if (lStatus) {

						try {
							ManageBillerExt lManageBillerExt = new ManageBillerExt();
							lStatus = lManageBillerExt.ProcessCustom(gRefNo, pMessage, pContext);
						} catch (Exception e) {
							LOG.error("[FrameworkServices] => Exception  ....", e);
							buildResponse(pMessage, "failure", "msg", "", "", "");
						}
					}
				} else if (lAction.equals("DELETE")) {

					lStatus = CreateInternalTxn(pMessage, pContext);

					if (lStatus) {
						try {
							ManageBillerExt lManageBillerExt = new ManageBillerExt();
							lStatus = lManageBillerExt.ProcessCustom(gRefNo, pMessage, pContext);
						} catch (Exception e) {
							LOG.error("[FrameworkServices] => Exception  ....", e);
							buildResponse(pMessage, "failure", "msg", "", "", "");
						}
					}
				}
			}
		} else {
			// No action: follow-up request after OTP verification for an existing transaction
			LOG.debug("[FrameworkServices] =>In else 1");

			// Reads the same txnRefNo, req and interfaceId keys that ManageBillerExt places in its
			// OTP generation payload.
			gRefNo = gManageBillerInitialReq.getString("txnRefNo");

			LOG.debug("[FrameworkServices] =>In else 2");

			lUpdateJson.put("txnRefNo", gRefNo);
			lUpdateJson.put("txnStage", "OTP_V");
			// True only when exactly one record matches, the move to OTP_V is allowed and the
			// commit succeeds; this result alone picks the COMPLETED or FAILED branch below.
			lStatus = UpdateInternalTxn(lUpdateJson);

			LOG.debug("[FrameworkServices] =>In else 3");

			JSONObject lReqJson = gManageBillerInitialReq.getJSONObject("req");
			LOG.debug("[FrameworkServices] =>In else 4" + lReqJson);
			// Swapping in the inner req object changes what buildResponseCustom sees: unless req
			// has its own "action" key, the response data is replaced with an empty object.
			pMessage.getRequestObject().setRequestJson(lReqJson);
			pMessage.getHeader().setInterfaceId(gManageBillerInitialReq.getString("interfaceId"));

			LOG.debug("[FrameworkServices] =>In else 5");

			Utils lUtils = new Utils();

			LOG.debug("[FrameworkServices] =>In else 5A");

			LOG.debug("[FrameworkServices] =>In else 6" + lStatus);

			JSONObject lresObj;

			if (lStatus) {

				LOG.debug("[FrameworkServices] =>In else 7");

				lresObj = pMessage.getResponseObject().getResponseJson();
				LOG.debug("[FrameworkServices] =>Response from ISO......" + lresObj);

				// The COMPLETED update's result is not checked; the master record is marked S
				// whatever it returns.
				lUpdateJson = new JSONObject();
				lUpdateJson.put("txnRefNo", gRefNo);
				lUpdateJson.put("txnStage", "COMPLETED");
				UpdateInternalTxn(lUpdateJson);

				buildResponse(pMessage, "success", "ack", "", "SUC-001", lresObj);
				lUtils.UpdateTxnMaster(pMessage, gRefNo, "S");
				pMessage.getResponseObject().setResponseJson(gfinalResp);
			}

			else {

				LOG.debug("[FrameworkServices] =>In else 8");

				lUpdateJson = new JSONObject();
				lUpdateJson.put("txnRefNo", gRefNo);
				lUpdateJson.put("txnStage", "FAILED");
				Boolean lFailed = UpdateInternalTxn(lUpdateJson);

				buildResponse(pMessage, "failure", "msg", "", "", "");
				// The master record is marked F only when the FAILED stage was committed.
				if (lFailed)
					lUtils.UpdateTxnMaster(pMessage, gRefNo, "F");
				pMessage.getResponseObject().setResponseJson(gfinalResp);
			}
		}
	}

	/**
	 * Stores the INIT biller record for ADD or DELETE and returns the posting result; without
	 * billerDtls it creates nothing, leaves gRefNo unchanged and returns true.
	 */
	private Boolean CreateInternalTxn(Message pMessage, SpringCamelContext pContext) {

		LOG.info("[FrameworkServices] =>Entering ManageBillerInstructions.CreateInternalTransaction -->1");

		final String trnType = "BILLER";
		Boolean lReturnStatus = true;
		JSONObject lRequestJSON = gManageBillerInitialReq;
		String lAction = (String) gManageBillerInitialReq.get("action");

		Utils lUtils = new Utils();

		LOG.info("[FrameworkServices] =>Entering ManageBillerInstruction.CreateInternalTransaction -->11 "
				+ gRefNo);

		if (lRequestJSON.has("billerDtls")) {

			// consumerNumber must parse as a BigDecimal for the master record: "100234" works, but
			// "AB-12" throws NumberFormatException before any record is made. The biller record
			// keeps the original string.
			JSONObject lNodeJSON = lRequestJSON.getJSONObject("billerDtls");

			// Create TxnMaster Record and get pk for use in TxnDetail
			gRefNo = lUtils.CreateTxnMaster(pMessage, lNodeJSON.getString("customerId"),
					new BigDecimal(lNodeJSON.getString("consumerNumber")), trnType);

			tbDbtpManageBiller lTbDbtpManageBillerInst = new tbDbtpManageBiller();
			lTbDbtpManageBillerInst.setTxnRefNo(gRefNo);
			lTbDbtpManageBillerInst.setCustomerId(lNodeJSON.getString("customerId"));
			lTbDbtpManageBillerInst.setServiceProvider(lNodeJSON.getString("serviceProvider"));
			lTbDbtpManageBillerInst.setConsumerNumber(lNodeJSON.getString("consumerNumber"));
			lTbDbtpManageBillerInst.setNickname(lNodeJSON.getString("nickName"));
			lTbDbtpManageBillerInst.setSiReq(lNodeJSON.getString("siReq"));
			// Optional fields default to a null account, txnLimit 0, retryCount 0 and prefPayDay
			// 0; the request key is spelled prefPayDay.
			lTbDbtpManageBillerInst.setAccount(
					lNodeJSON.has("account") ? lNodeJSON.getString("account") : null);
			lTbDbtpManageBillerInst.setTxnLimit(new BigDecimal(
					lNodeJSON.has("txnLimit") ? lNodeJSON.getString("txnLimit") : "0"));
			lTbDbtpManageBillerInst
					.setRetryCount(lNodeJSON.has("retryCount") ? lNodeJSON.getInt("retryCount") : 0);
			lTbDbtpManageBillerInst
					.setPrefPayday(lNodeJSON.has("prefPayDay") ? lNodeJSON.getInt("prefPayDay") : 0);

			// Only the ADD and DELETE branches call this method, so one of these two values is
			// always set.
			if (lAction.equals("ADD"))
				lTbDbtpManageBillerInst.setAction("ADD");
			else if (lAction.equals("DELETE"))
				lTbDbtpManageBillerInst.setAction("DELETE");

			lTbDbtpManageBillerInst.setAuthenticationType(lNodeJSON.getString("authenticationType"));
			// Every new record starts at INIT; later stages are applied only through
			// UpdateInternalTxn.
			lTbDbtpManageBillerInst.setTxnStage("INIT");

			if (lNodeJSON.has("authenticationTarget")) {
				lTbDbtpManageBillerInst
						.setAuthenticationTarget(lNodeJSON.getString("authenticationTarget"));
			}

			lReturnStatus = lUtils.PostTxn(lTbDbtpManageBillerInst, "New");
			LOG.info(
					"[FrameworkServices] =>Entering ManageBillerInstruction.CreateInternalTransaction -->1");
		}
		return lReturnStatus;
	}

	/*
	*
	*
	* BEGIN =========================================== TBDBTPMANAGEBILLER ===========================================
	*
	*
	*/
	public Boolean UpdateInternalTxn(JSONObject lReqJson) {
		// Without txnRefNo, the lookup reuses the previous gRefNo.
		if (lReqJson.has("txnRefNo"))
			gRefNo = lReqJson.getString("txnRefNo");
		tbDbtpManageBiller ltbDbtpManageBiller = this.UpdateInternalTxnStep1();
		Boolean lStageOk = Utils.isStageChangeAllowed(ltbDbtpManageBiller.getTxnStage(), lReqJson.getString("txnStage"));

		// A disallowed transition leaves the record unchanged, but Step2 still commits and closes,
		// and the method returns false.
		if (lReqJson.has("txnStage") && lStageOk) {
			ltbDbtpManageBiller.setTxnStage(lReqJson.getString("txnStage"));
			// Entering OTP_V also stamps the authentication time.
			if (lReqJson.getString("txnStage").equalsIgnoreCase("OTP_V")) {
				Utils lUtils = new Utils();
				ltbDbtpManageBiller.setAuthenticationTs(lUtils.CreateTxnDate());
			}
		}

		// Changes are saved by the commit because the loaded entity is managed by the open
		// transaction. Example: an allowed move from OTP_S to OTP_V that commits returns true. If
		// the lookup found 0 or 2 rows, no transaction was begun, so commit throws
		// IllegalStateException and the result is false.
		return this.UpdateInternalTxnStep2(ltbDbtpManageBiller) && lStageOk;
	}

	/**
	 * Looks up the record for gRefNo with a named query and begins a transaction only when exactly
	 * one row matches. Otherwise it returns a new unsaved entity with no transaction open. Callers
	 * must follow with UpdateInternalTxnStep2.
	 */
	public tbDbtpManageBiller UpdateInternalTxnStep1() {
		LOG.info("[FrameworkServices] =>Entering ManageBillerInstructions.UpdateDetailTxn -->1"
				+ gRefNo);
		Utils lUtils = new Utils();
		gEntityManager = lUtils.getEntityManager();

		tbDbtpManageBiller lTbDbtpManageBiller = new tbDbtpManageBiller();

		LOG.info("[FrameworkServices] =>Entering ManageBillerInstructions.UpdateDetailTxn -->2");

		Query ltbDbtpManageBillerNQ = gEntityManager
				.createNamedQuery("bilpay.MB.tbDbtpManageBiller.Select.PK");
		LOG.info("[FrameworkServices] =>Entering ManageBillerInstructions.UpdateDetailTxn -->3");
		ltbDbtpManageBillerNQ.setParameter("Param1", gRefNo);
		LOG.info("[FrameworkServices] =>Entering ManageBillerInstructions.UpdateDetailTxn -->4");
		List<tbDbtpManageBiller> ltbDbtpManageBillerNQResult = ltbDbtpManageBillerNQ.getResultList();
		int ltbDbtpManageBillerNQResultLen = ltbDbtpManageBillerNQResult.size();
		if (ltbDbtpManageBillerNQResultLen != 1) {
			LOG.debug("[FrameworkServices] => No single record returned  ....");
		} else {
			lTbDbtpManageBiller = ltbDbtpManageBillerNQResult.get(0);
			gEntityManager.getTransaction().begin();
		}
		LOG.info("[FrameworkServices] =>Exiting ManageBiller.QueryTxn -->1");
		return lTbDbtpManageBiller;
	}

	/**
	 * Commits the transaction opened by Step1 and closes gEntityManager; a commit failure is
	 * logged, rolled back if still active, and reported as false.
	 */
	public Boolean UpdateInternalTxnStep2(tbDbtpManageBiller ptbDbtpManageBiller) {
		Boolean lStatus = true;

		try {
			gEntityManager.getTransaction().commit();
		} catch (Exception ex) {
			LOG.debug("[FrameworkServices] => Exception  ...." + ex.getMessage());
			lStatus = false;
			if (gEntityManager.getTransaction().isActive())
				gEntityManager.getTransaction().rollback();
			gEntityManager.close();
		}
		LOG.debug("[FrameworkServices] => Exiting PostTxn 1 ....");
		gEntityManager.close();
		return lStatus;
	}

	/*
	 *
	 *
	 * END ============================================ TBDBTPMANAGEBILLER ============================================
	 *
	 *
	 */

	public void buildResponse(Message pMessage, String pStatus, String pAction, String pExtMsg,
			String pIntMsgCd, Object pData) {
		// For example, buildResponse(m, "failure", "msg", "", "", "") yields status failure,
		// respCd msg and empty extMsg, intMsgCd and data, with txnRefNo taken from gRefNo.
		JSONObject lBillerDtls = new JSONObject();
		lBillerDtls.put("txnRefNo", gRefNo);
		lBillerDtls.put("status", pStatus);
		lBillerDtls.put("respCd", pAction);
		lBillerDtls.put("extMsg", pExtMsg);
		lBillerDtls.put("intMsgCd", pIntMsgCd);
		lBillerDtls.put("data", pData);

		gfinalResp.put("billerDtls", lBillerDtls);

		ManageBillerExt lManageBillerExt = new ManageBillerExt();

		// The custom step reshapes billerDtls according to the message's current request JSON, so
		// the request must be in its final form before this call.
		gfinalResp = lManageBillerExt.buildResponseCustom(pMessage, gfinalResp);
		pMessage.getResponseObject().setResponseJson(gfinalResp);

	}

}
