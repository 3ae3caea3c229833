/*
 * Maps three-digit host response codes to readable descriptions and writes failure details into a
 * framework message. getErrorDesc rebuilds the full code table on each call and returns the
 * matching description. setErrorResponse does not use the table: it sets the JSON body, appends an
 * error entry and marks the header status false.
 */
package com.obrorex.db.common;

import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.message.Message;

import java.util.HashMap;

public class ErrorHandler {
	/**
	 * Returns an empty string for any code not in the table, including null, since containsKey on
	 * a HashMap accepts null; for example "116" yields the insufficient-funds text and "117"
	 * yields "".
	 */
	public static String getErrorDesc(String errCode){
		HashMap<String, String> errorMap = fillErrorMap();
		String errDesc="";
		if(errorMap.containsKey(errCode)){
				errDesc=errorMap.get(errCode);
		}
		return errDesc ;
	}
	
	/**
	 * The same msg text goes both into the response JSON under errorMessage and into the error
	 * description, while errorCode goes only to the error entry.
	 */
	public static  void setErrorResponse(Message pMessage,String msg,String errorCode){
		JSONObject lResponse = new JSONObject();
		lResponse.put("errorMessage", msg);
		pMessage.getResponseObject().setResponseJson(lResponse);
		// The error object is obtained from Error.getInstance rather than a constructor, then
		// added to the message's error list after its code and description are set.
		com.iexceed.obrorex.message.Error err = com.iexceed.obrorex.message.Error.getInstance();
		err.setErrorCode(errorCode);
		err.setErrorDesc(msg);
		pMessage.getErrors().add(err);
		pMessage.getHeader().setStatus(false);		
	}
	
	
	/**
	 * Keys are strings with leading zeros such as "000", so callers must pass codes in that
	 * three-character form; "0" would not match "000".
	 */
	private static HashMap<String, String> fillErrorMap(){
		HashMap<String, String> errorMap = new HashMap<String, String>();
		errorMap.put("000", "Financial transaction has been approved (DCC should go ahead and complete the transaction)");
		errorMap.put("111", "Invalid scheme type");
		errorMap.put("114", "Invalid account number (DCC should reject the transaction)");
		errorMap.put("115", "Requested function not supported (First two digits of processing code or Function code is invalid) (DCC should reject the transaction)");
		errorMap.put("116", "Insufficient funds (DCC should reject the transaction)");
		errorMap.put("119", "Transaction not permitted to card holder (DCC should reject the transaction)");
		errorMap.put("121", "Withdrawal amount limit exceeded. (DCC should reject the transaction)");
		errorMap.put("163", "Invalid Cheque Status");
		errorMap.put("180", "Transfer Limit Exceeded (DCC should reject the transaction)");
		errorMap.put("181", "Cheques are in different books");
		errorMap.put("182", "Not all cheques could be stopped");
		errorMap.put("183", "Cheque not issued to this account");
		errorMap.put("184", "Requested Block operation failed since Account is closed/frozen. Account status is sent in ISO field 125. Note that brokerage requests can be processed on a Credit freeze account and not permitted on Total Freeze/Debit freeze/Closed Accounts.");
		errorMap.put("185", "Invalid Currency/Transaction Amount");
		errorMap.put("186", "Block does not exist");
		errorMap.put("187", "Cheque Stopped");
		errorMap.put("188", "Invalid Rate Currency Combination");
		errorMap.put("189", "Cheque Book Already Issued");
		errorMap.put("190", "DD Already Paid");
		errorMap.put("800", "Network message was accepted");
		errorMap.put("902", "Invalid transaction (Invalid function code within network management messages) (DCC should reject the transaction)");
		errorMap.put("904", "Format Error (Any format related errors etc) (DCC should reject the transaction)");
		errorMap.put("906", "Cut-over in progress (When Stand-in Server is handing over control to FiNACLE. (DCC should reject the transaction and try again after some time or  do local authorization)");
		errorMap.put("907", "Card issuer inoperative (When BancsConnect cannot contact FiNACLE and cannot do stand-in processing.) (DCC should reject transaction and do local authorization )");
		errorMap.put("909", "System malfunction (Sent by BancsConnect for errors like database corrupted) (DCC should reject transaction and do local authorization)");
		errorMap.put("911", "Card issuer timed out (BancsConnect contacts FiNACLE and FiNACLE times out and BancsConnect cannot do stand-in processing) (DCC should mark transaction as ‘suspect’ and do local authorization )");
		errorMap.put("913", "Duplicate transmission. This error is returned if a duplicate message is received and the transaction amount is different. The DCC will have to treat this transaction as ‘suspect’ and carry out the necessary steps to process suspect transactions.");
		return errorMap;
	}
}
