package com.obrorex.db.ddinst.ecsMandate;

import com.obrorex.db.common.Utils;
import com.iexceed.obrorex.json.JSONArray;
import com.iexceed.obrorex.json.JSONException;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;
import com.iexceed.obrorex.message.Message;
import com.iexceed.obrorex.utils.ExternalServicesRouterException;

import java.math.BigDecimal;
import java.util.Date;

import org.apache.camel.InvalidPayloadException;
import org.apache.camel.spring.SpringCamelContext;
import org.apache.commons.httpclient.URIException;

/**
 * This handler runs the ECS mandate view flow. It calls the ext pre-check, records a master
 * transaction, stores one mandate row keyed by its reference number, and then logs each detail
 * entry of the response.
 */
public class ViewECS {

	private static final Logger LOG = LoggerFactory.getLoggerFactory()
			.getFrameWorksLogger("com.iexceed.obrorex.rest", ViewECS.class.toString());
	private int noOfRecords = 0;
	
	public void getEcsMandate(Message pMessage, SpringCamelContext pContext) {
		LOG.debug("Inside get ECS function");
		ViewECSExt extServiceECS = new ViewECSExt();
		try {
			String iFaceName = pMessage.getHeader().getInterfaceId();
			String status = "fail";
			
			JSONObject req = pMessage.getRequestObject().getRequestJson().getJSONObject("EcsMandateReq");
			
			JSONObject isoResp = pMessage.getResponseObject().getResponseJson();
		
			// ProcessCustom returns false when FROM_ACCOUNT_NO is missing, and then has already
			// put an error JSON into the response. In that case the response is not converted and
			// is kept, and no master transaction or row is created below.
			if (extServiceECS.ProcessCustom(pMessage, pContext)) {
				LOG.debug("Got response from iso service : " + isoResp);
				convertIsoResponse(pMessage, iFaceName);
				status = "success";
			}
			// The response is re-read because convertIsoResponse or ProcessCustom replaced the
			// response object. The reference taken earlier would still point at the old JSON.
			isoResp = pMessage.getResponseObject().getResponseJson();
			if (!status.equals("success"))
				return;

			LOG.debug("Converted response for obrorex : " + isoResp);
			Utils lUtils = new Utils();
			String lTxnType = "ECS_MASTER";
			String trnRefNo = lUtils.CreateTxnMaster(pMessage, req.getString("CUSTOMER_ID"),
					new BigDecimal(0), lTxnType);
			// Get master tb obj and upsert master tb
			pMessage.getResponseObject().setResponseJson(isoResp);
			LOG.debug("Got response from iso service : " + isoResp);
			// The row is keyed by the reference from CreateTxnMaster, so the master table and this
			// table share one reference number.
			tbDbtpEcsMandate MasterObj = getMasterTbObj(req, trnRefNo);
			LOG.debug("Got master table object : " + MasterObj.toString());
			if (lUtils.PostTxn(MasterObj, "New")) {
				LOG.debug("Upserted master table record.");

				// This requires an EcsMandateRes array, which conversion fills with the reply.
				JSONArray ecsDetails = pMessage.getResponseObject().getResponseJson().getJSONArray("EcsMandateRes");
				LOG.debug("Detail array : " + ecsDetails.toString());
				for (int i = 0; i < ecsDetails.length(); i++) {
					LOG.debug("Upserting record : " + ecsDetails.getJSONObject(i));
				}
			}
		} catch (URIException e) {
			LOG.error("Got exception from viewsi1 : ", e);
			e.printStackTrace();
		} catch (ExternalServicesRouterException e) {
			LOG.error("Got exception from viewsi2 : ", e);
			e.printStackTrace();
		} catch (InvalidPayloadException e) {
			LOG.error("Got exception from viewsi3 : ", e);
			e.printStackTrace();
		} catch (JSONException e) {
			LOG.error("Got exception from viewsi4 : ", e);
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			LOG.error("Got exception from viewsi5 : ", e);
			e.printStackTrace();
		} catch (org.json.JSONException e) {
			LOG.error("Got exception from viewsi6 : ", e);
			e.printStackTrace();
		}
		LOG.debug("Exit from get SI function");
	}

	/**
	 * This replaces the whole response with {"EcsMandateRes": [reply]} and puts the interface id
	 * passed in back on the header.
	 */
	private void convertIsoResponse(Message pMessage, String iFaceName) {
		JSONObject resp = new JSONObject(); 
		JSONArray details = new JSONArray();
		JSONObject isoObj = pMessage.getResponseObject().getResponseJson();
		details.put(isoObj);
		
		resp.put("EcsMandateRes", details);
		pMessage.getResponseObject().setResponseJson(resp);
		pMessage.getHeader().setInterfaceId(iFaceName);
	}

	/**
	 * Only the key, stage, timestamp and amount get values. Text fields are set to empty strings,
	 * and the rest, including customer id, stay null.
	 */
	private tbDbtpEcsMandate getMasterTbObj(JSONObject req, String txnRefNo) {
		tbDbtpEcsMandate ecsMasterObj = new tbDbtpEcsMandate();
		ecsMasterObj.setAuthenticationTarget("");
		ecsMasterObj.setAuthenticationTs(new Date());
		ecsMasterObj.setAuthenticationType("");
		ecsMasterObj.setExternalRefNo("");
		ecsMasterObj.setExternalStatus("");
		ecsMasterObj.setFrequency("");
		ecsMasterObj.setAmount(new BigDecimal(0));
		ecsMasterObj.setTxnRefNo(txnRefNo);
		ecsMasterObj.setTxnStage("Completed");
		
		return ecsMasterObj;
	}
	
}
