/*
 * Handles a request to view standing instructions. ViewSIExt validates the request and calls the
 * downstream service, and the reply is wrapped into a StandingInstructionRes array. On success a
 * transaction master and an SI master record with action V are created. On failure, whatever
 * response ViewSIExt set, such as its error JSON, stays in place and nothing is recorded. Checked
 * exceptions are logged and swallowed, so the caller never sees them.
 */
package com.obrorex.db.stnint.standingInstruction;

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

public class ViewSI
{
	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", ViewSI.class.toString());
	private int noOfRecords;

	public ViewSI()
	{
		this.noOfRecords = 0;
	}

	/**
	 * Reports its result only through pMessage's response; the method itself returns nothing.
	 */
	public void getStandingInstructions(Message pMessage, SpringCamelContext pContext)
	{
		LOG.debug("Inside get SI function");
		ViewSIExt extServiceSI = new ViewSIExt();
		
		try
		{
			// Saved first so convertIsoResponse can set the header back to this interface id after
			// the downstream call.
			String iFaceName = pMessage.getHeader().getInterfaceId();
			String status = "fail";
			// Must be captured before ProcessCustom, which replaces the message's request JSON
			// with an empty object; CUSTOMER_ID and FROM_ACCOUNT_NO are later read from this copy.
			JSONObject req = pMessage.getRequestObject().getRequestJson().getJSONObject("StandingInstructionReq");
			JSONObject isoResp = pMessage.getResponseObject().getResponseJson();
			if (extServiceSI.ProcessCustom(pMessage, pContext))
			{
				LOG.debug("Got response from iso service : " + isoResp);
				convertIsoResponse(pMessage, iFaceName);

				status = "success";
			}
			// Read again because the downstream call and convertIsoResponse replace the response
			// object, so the value read before the call is stale.
			isoResp = pMessage.getResponseObject().getResponseJson();
			if (!status.equals("success"))
				return;

			LOG.debug("Converted response for obrorex : " + isoResp);
			Utils lUtils = new Utils();
			String lTxnType = "SI_MASTER";

			// Creates a transaction master of type SI_MASTER with amount zero and returns its
			// reference number, which then keys the SI master record.
			String trnRefNo = lUtils.CreateTxnMaster(pMessage, req.getString("CUSTOMER_ID"), new BigDecimal(0), lTxnType);
			pMessage.getResponseObject().setResponseJson(isoResp);
			LOG.debug("Got response from iso service : " + isoResp);
			tbDbtpStandingInstruction siMasterObj = getMasterTbObj(req, trnRefNo);

			LOG.debug("Got master table object : " + siMasterObj.toString());
			
				// Detail records in the response are only walked and logged, and only after the
				// master record has been posted as New.
				if (lUtils.PostTxn(siMasterObj, "New"))
				{
					LOG.debug("Upserted master table record.");
					

					JSONArray siDetails = pMessage.getResponseObject().getResponseJson().getJSONArray("StandingInstructionRes");
					LOG.debug("Detail array : " + siDetails.toString());

					for (int i = 0; i < siDetails.length(); i++)
					{
						JSONObject rec = siDetails.getJSONObject(i);
						LOG.debug("Upserting record : " + rec);
					}
				}
		}
		catch (URIException e)
		{
			LOG.error("Got exception from viewsi1 : ", e);
			e.printStackTrace();
		}
		catch (ExternalServicesRouterException e)
		{
			LOG.error("Got exception from viewsi2 : ", e);
			e.printStackTrace();
		}
		catch (InvalidPayloadException e)
		{
			LOG.error("Got exception from viewsi3 : ", e);
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			LOG.error("Got exception from viewsi4 : ", e);
			e.printStackTrace();
		}
		catch (ClassNotFoundException e)
		{
			LOG.error("Got exception from viewsi5 : ", e);
			e.printStackTrace();
		}
		catch (org.json.JSONException e)
		{
			LOG.error("Got exception from viewsi6 : ", e);
			e.printStackTrace();
		}
		LOG.debug("Exit from get SI function");
	}

	/**
	 * Wraps the whole reply in a one-element array, e.g. {"x":1} becomes
	 * {"StandingInstructionRes":[{"x":1}]}, which getStandingInstructions later reads back as the
	 * detail array.
	 */
	private void convertIsoResponse(Message pMessage, String iFaceName)
	{	
		JSONObject resp = new JSONObject();
		JSONArray details = new JSONArray();

		details.put(pMessage.getResponseObject().getResponseJson());
		resp.put("StandingInstructionRes", details);

		pMessage.getResponseObject().setResponseJson(resp);
		pMessage.getHeader().setInterfaceId(iFaceName);
	}

	/**
	 * Only FROM_ACCOUNT_NO comes from the request. The other fields are fixed values for a view
	 * action, with the current time as the authentication timestamp and stage Completed.
	 */
	private tbDbtpStandingInstruction getMasterTbObj(JSONObject req, String txnRefNo)
	{
		tbDbtpStandingInstruction siMasterObj = new tbDbtpStandingInstruction();

		siMasterObj.setFromAccountNo(req.getString("FROM_ACCOUNT_NO"));
		siMasterObj.setAction("V");
		siMasterObj.setAuthenticationTarget("");
		siMasterObj.setAuthenticationTs(new Date());
		siMasterObj.setAuthenticationType("");
		siMasterObj.setExternalRefNo("");
		siMasterObj.setExternalStatus("");
		siMasterObj.setSiFrequency("");
		siMasterObj.setRemarks("");
		siMasterObj.setTotalNoPayments(new BigDecimal(0));
		siMasterObj.setTxnRefNo(txnRefNo);
		siMasterObj.setTxnStage("Completed");
		return siMasterObj;
	}

}
