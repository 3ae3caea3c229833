/*
 * Turns the miniStmtMaster request into an ISO 8583-style map keyed by field number with message
 * type 1200. It also sets the interface id, replaces the message's request JSON with that map and
 * passes the message to Utils.handleRequest. The status from handleRequest is returned unchanged,
 * and the pReqObject argument is not used.
 */
package com.obrorex.db.accstm.ministatement;

import com.obrorex.db.common.Utils;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.message.Message;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ProcessMiniStatementExt {

	public Boolean ProcessCustom(Message pMessage, JSONObject pReqObject)
	{
		JSONObject lISORequest = BuildISORequest(pMessage);
		
		pMessage.getHeader().setInterfaceId("cbacst__CBS_ONLINESTATEMENT");
		pMessage.getRequestObject().setRequestJson(lISORequest);
		
		Utils lutils = new Utils();
		Boolean lStatusISO = lutils.handleRequest(pMessage);
		
		return lStatusISO;
	}
	
	private JSONObject BuildISORequest(Message pMessage)
	{
		JSONObject lReqObject = pMessage.getRequestObject().getRequestJson();
		JSONObject lreqObj = lReqObject.getJSONObject("miniStmtMaster");
		JSONObject lIsoRequest = new JSONObject();
		
	      // Both formats read the same Date, so field 12 (date-time) and field 17 (date) always
	      // agree.
	      SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
	      SimpleDateFormat dfa = new SimpleDateFormat("yyyyMMdd");
	      Date lcurrDate = new Date();
	      String lDateTime = df.format(lcurrDate);
	      String lDate = dfa.format(lcurrDate);
	      
	      String lAccNo = lreqObj.getString("accountNo");
	     
	      // Field 102 is an 11-character branch prefix, then the first four account characters
	      // padded to 8, then the full account: "1234567890" gives "013        1234
	      // 1234567890". An account shorter than four characters makes substring throw.
	      String firstFour	= lAccNo.substring(0,4)+"    ";
	      String BranchId = "013        ";
	      String lField102 = BranchId + firstFour + lAccNo;
	      String lField125= "Mini Statement";
	      
	    lIsoRequest.put("type", "1200");
	    lIsoRequest.put("header","1200");
	    lIsoRequest.put("2","Mobile Banking");
	    lIsoRequest.put("3", "380000");
	    lIsoRequest.put("4", "0000000000000000");
	    lIsoRequest.put("11", "");
	    lIsoRequest.put("12", lDateTime);
	    lIsoRequest.put("17", lDate);
	    lIsoRequest.put("24", "200");
	    lIsoRequest.put("32", "422132");
	    lIsoRequest.put("37", "");
	    lIsoRequest.put("49", "INR");
	    lIsoRequest.put("62", "");
	    lIsoRequest.put("102", lField102);
	    lIsoRequest.put("103", "");
	    lIsoRequest.put("123", "SWT");
	    lIsoRequest.put("125", lField125);
	    lIsoRequest.put("126", "");
	    lIsoRequest.put("127", "");
	   	   
		return lIsoRequest;
				
	}
}
