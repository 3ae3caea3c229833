/*
 * Runs the step that follows the liquidation dispatcher. A Query gets an empty deposit-details
 * response. A Confirm with OTP authentication generates an OTP through ProcessOTP, moves the
 * transaction to stage OTP_S and returns the OTP reference. Stage updates and responses go through
 * a fresh ProcessLiquidateFD instance, so only the message and the reference number are shared
 * with the dispatcher.
 */
package com.obrorex.db.liqdfd.liquidatefd;

import com.obrorex.db.otp.ProcessOTP;
import com.iexceed.obrorex.json.JSONException;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;
import com.iexceed.obrorex.message.Message;
import com.iexceed.obrorex.utils.ExternalServicesRouterException;

import org.apache.camel.InvalidPayloadException;
import org.apache.camel.spring.SpringCamelContext;
import org.apache.commons.httpclient.URIException;

public class ProcessLiquidateFDExt
{
    /**
     * Logs under the ProcessLiquidateFD class name, so entries from both classes appear together.
     */
    private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger( "com.iexceed.obrorex.rest", ProcessLiquidateFD.class.toString() );
    private JSONObject gInitialReq= new JSONObject();
   private String gRefNo = null ;
    
    public ProcessLiquidateFDExt()
    {
    }

    public Boolean ProcessCustom( String pTrnRefNo, Message pMessage, SpringCamelContext pContext ) throws JSONException, org.json.JSONException, URIException, ClassNotFoundException, ExternalServicesRouterException, InvalidPayloadException
    {
        LOG.info( "[FrameworkServices] =>Entering LiquiFD.processCustom -->1" );
        Boolean lProceed = true;
        JSONObject lRequestJSON = new JSONObject();
        JSONObject lPayloadJson = new JSONObject();
        // Reads the message's current request, which the dispatcher may already have replaced with
        // its inner "req" object.
        gInitialReq = pMessage.getRequestObject().getRequestJson();
        // A new instance has gRefNo null until UpdateInternalTxn sets it. So the Query response
        // carries a null txnRefNo, while the OTP response carries this reference.
        ProcessLiquidateFD lProcessLiquidateFD = new ProcessLiquidateFD();
      
        gRefNo = pTrnRefNo;
        LOG.debug( "[FrameworkServices] =>Liquidation of FD Request json is -:" + gInitialReq );
        if ( gInitialReq.has( "action" ) )
        {
            LOG.info( "[FrameworkServices] =>Entering LiquiFD.processCustom -->2" );
            String lAction = ( String ) gInitialReq.get( "action" );
            if ( lAction.equals( "Query" ) )
            {
                JSONObject lData = new JSONObject();
                JSONObject lDepositDtls = new JSONObject();
                // The client sees this as depositDtls.data.data.DepositDtls, an empty object.
                lDepositDtls.put( "DepositDtls", new JSONObject() );
                lData.put( "data", lDepositDtls );
                lProcessLiquidateFD.buildResponse( pMessage, "success", "app", "", "", lData );
            }
            else if ( lAction.equals( "Confirm" ) )
            {
                if ( lProceed )
                {
                    JSONObject lDepositDtls = ( JSONObject ) gInitialReq.get( "depositDtls" );
                    // A Confirm whose depositDtls lacks authenticationType or names another type
                    // builds no response here.
                    if ( lDepositDtls.has( "authenticationType" ) && lDepositDtls.getString( "authenticationType" ).equals( "OTP" ) )
                    {
                        // The OTP request replaces the message's request JSON: action Generate,
                        // with a payload holding the reference, an empty req, the original request
                        // as actualReq and the liquidation interface id.
                        lRequestJSON.put( "action", "Generate" );
                        JSONObject lIsoRequest = new JSONObject();
                        lPayloadJson.put( "trnRefNo", gRefNo );
                        lPayloadJson.put( "req", lIsoRequest );
                        lPayloadJson.put( "actualReq", gInitialReq );
                        lPayloadJson.put( "interfaceId", "liqdfd__LiquidateFD" );
                        lRequestJSON.put( "payload", lPayloadJson );
                        pMessage.getRequestObject().setRequestJson( lRequestJSON );
                        ProcessOTP lOtpProcess = new ProcessOTP();
                        lOtpProcess.process( pMessage, pContext );
                        // ProcessOTP leaves its reply in the message response; only
                        // generateOTPResponse.RefNo from it is passed back to the client.
                        JSONObject lOTPResponse = pMessage.getResponseObject().getResponseJson();
                        LOG.info( "[FrameworkServices] =>Entering LiquiFD.test OTP-->" + lOTPResponse );

                        JSONObject lData = new JSONObject();
                        lData.put( "OTPRefNo", lOTPResponse.getJSONObject( "generateOTPResponse" ).get( "RefNo" ) );
                        JSONObject lUpdateJson = new JSONObject();
                        lUpdateJson.put( "trnRefNo", gRefNo );
                        lUpdateJson.put( "txnStage", "OTP_S" );
                        // The success response below is built whatever this OTP_S stage update
                        // returns.
                        lProcessLiquidateFD.UpdateInternalTxn( pMessage, lUpdateJson );
                        lProcessLiquidateFD.buildResponse( pMessage, "success", "app", "", "", lData );

                    }
                }
                else
                {
                    JSONObject lUpdateJson = new JSONObject();
                    lUpdateJson.put( "trnRefNo", gRefNo );
                    lUpdateJson.put( "txnStage", "LimitCheck" );
                    lProcessLiquidateFD.buildResponse( pMessage, "failure", "msg", "", "", null );
                    lProceed = false;
                }
            }
        }
        LOG.info( "[FrameworkServices] =>Entering LiquiFD.processCustom -->" );
        return lProceed;
    }
    /**
     * Returns its argument unchanged.
     */
    public JSONObject buildResponse( JSONObject pDepositDtls )
    {
        return pDepositDtls;
    }    
}
