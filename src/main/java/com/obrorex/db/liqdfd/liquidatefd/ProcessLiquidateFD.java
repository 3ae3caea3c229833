/*
 * Records a fixed-deposit liquidation and moves it through stages, using a tbDbtpLiquidateFd row
 * and a transaction master entry. serviceRequestDispatcher is the entry point. A "Confirm" action
 * creates the row in stage INIT. A request without "action" moves the row named by trnRefNo to
 * OTP_V and then to COMPLETED or FAILED, and answers through buildResponse. Every path ends by
 * handing the reference number to ProcessLiquidateFDExt. The fields gRefNo and gEntityManager
 * carry state between methods, so an instance serves one request at a time and each
 * UpdateInternalTxnStep1 must be followed by UpdateInternalTxnStep2.
 */
package com.obrorex.db.liqdfd.liquidatefd;

import com.obrorex.db.common.Utils;
import com.iexceed.obrorex.domain.service.InterfaceMasterService;
import com.iexceed.obrorex.iface.ExternalServicesRouter;
import com.iexceed.obrorex.json.JSONException;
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

public class ProcessLiquidateFD extends ExternalServicesRouter
{
    private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger( "com.iexceed.obrorex.rest", ProcessLiquidateFD.class.toString() );

    /**
     * Request JSON of the current call; CreateInternalTxn reads it from here instead of taking it
     * as an argument.
     */
    private JSONObject gLiquiFDInitialReq = new JSONObject();
    /**
     * Opened by UpdateInternalTxnStep1, then committed and closed by UpdateInternalTxnStep2; null
     * until the first update.
     */
    private EntityManager gEntityManager = null;
    /**
     * Transaction reference shared by every method: set by CreateInternalTxn, by the dispatcher
     * and by UpdateInternalTxn, and written into each response; it stays null on a Query.
     */
    private String gRefNo = null ;

    public ProcessLiquidateFD()
    {

    }

    @Override
    public void serviceRequestDispatcher( Message pMessage, SpringCamelContext pContext ) throws ExternalServicesRouterException, InvalidPayloadException, ClassNotFoundException, URIException, JSONException
    {
        gLiquiFDInitialReq = pMessage.getRequestObject().getRequestJson();
        LOG.debug( "[FrameworkServices] =>LiqFD Request json is -:" + pMessage.getResponseObject().getResponseJson() );
        Boolean lStatus = true;
        JSONObject lUpdateJson = new JSONObject();
        LOG.debug( "[FrameworkServices] =>LiqFD Request json is -:" + pMessage.getResponseObject().getResponseJson());
        LOG.debug( "[FrameworkServices] =>LiqFD Request json is -:" + pMessage );
        LOG.debug( "[FrameworkServices] =>LiqFD Request json is -:" + pMessage.getRequestObject().getRequestJson() );
        LOG.debug( "[FrameworkServices] =>LiqFD Request json is -:" + gLiquiFDInitialReq );
        // A request with "action" is the first leg (Query or Confirm); one without it must carry
        // trnRefNo, req and interfaceId.
        if ( gLiquiFDInitialReq.has( "action" ) )
        {
            String lAction = ( String ) gLiquiFDInitialReq.get( "action" );
            if ( lAction.equals( "Query" ) )
            {
                // Nothing is recorded for a query
            }
            else if ( lAction.equals( "Confirm" ) )
            {
                // Sets gRefNo when a row is created, which the extension then uses to attach the
                // OTP step to this transaction.
                lStatus = CreateInternalTxn( pMessage, pContext );
            }
        }
        else
        {
            LOG.debug( "[FrameworkServices] =>In else 1" );
            
            gRefNo = gLiquiFDInitialReq.getString( "trnRefNo" ) ;
            LOG.debug( "[FrameworkServices] =>In else 2" );            
            // The OTP_V update must pass both the stage-transition check and the commit for the
            // transaction to be completed below.
            lUpdateJson.put( "trnRefNo",  gRefNo );
            lUpdateJson.put( "txnStage", "OTP_V" ) ;
            lStatus = UpdateInternalTxn( pMessage, lUpdateJson );
            LOG.debug( "[FrameworkServices] =>In else 3" );
            JSONObject lReqJson = gLiquiFDInitialReq.getJSONObject("req") ;
            LOG.debug( "[FrameworkServices] =>In else 4" + lReqJson );
            // From here the message carries only the inner "req" object and the interface id named
            // by the request. The later UpdateInternalTxn calls therefore look up the logging flag
            // under that id, and the extension sees the replaced request.
            pMessage.getRequestObject().setRequestJson( lReqJson );
            pMessage.getHeader().setInterfaceId( gLiquiFDInitialReq.getString( "interfaceId" ) );

            LOG.debug( "[FrameworkServices] =>In else 5" );
            Utils lUtils = new Utils() ;
            LOG.debug( "[FrameworkServices] =>In else 5A" );
            LOG.debug( "[FrameworkServices] =>In else 6" + lStatus );
            if ( lStatus )
            {
                LOG.debug( "[FrameworkServices] =>In else 7" );
                lUpdateJson = new JSONObject();
                lUpdateJson.put( "trnRefNo", gRefNo  );
                lUpdateJson.put( "txnStage", "COMPLETED" );
                // The master entry is marked S whatever this COMPLETED update returns.
                UpdateInternalTxn( pMessage, lUpdateJson );
                lUtils.UpdateTxnMaster(pMessage, gRefNo, "S" ) ;
                buildResponse( pMessage, "success", "destroy", "", "SUC-001", "" );
            }
            else
            {
                LOG.debug( "[FrameworkServices] =>In else 8" );
                lUpdateJson = new JSONObject();
                lUpdateJson.put( "trnRefNo", gRefNo );
                lUpdateJson.put( "txnStage", "FAILED" );
                // The master entry is marked F only when the FAILED stage is actually stored.
                if ( UpdateInternalTxn( pMessage, lUpdateJson ) )
                    lUtils.UpdateTxnMaster(pMessage, gRefNo, "F" ) ;
                buildResponse( pMessage, "failure", "msg", "", "", "" );
            }
        }

        // Runs for every request, including a Query, with gRefNo null when no row was created or
        // named; any exception is swallowed, so the response already built stays in place.
        try
        {
            ProcessLiquidateFDExt lProcessLiquiFDExt = new ProcessLiquidateFDExt();
            lStatus = lProcessLiquiFDExt.ProcessCustom( gRefNo, pMessage, pContext );
        }
        catch ( Exception e )
        {
            // Failures of the extension step are ignored
        }
    }

    /**
     * Returns true without writing anything when the interface does not require the transaction
     * log or the request has no depositDtls. Otherwise the master entry is created first so its
     * reference can key the detail row; for example, depositAmount "5000.00" becomes BigDecimal
     * 5000.00 for both. Numeric fields are parsed with new BigDecimal, which throws
     * NumberFormatException on non-numeric text, and that exception leaves this method.
     */
    private Boolean CreateInternalTxn( Message pMessage, SpringCamelContext pContext )
    {
        LOG.info( "[FrameworkServices] =>Entering LiquiFD.CreateInternalTransaction -->1" );
        Boolean lReturnStatus = true;
        JSONObject lRequestJSON = gLiquiFDInitialReq;
        Utils lUtils = new Utils() ;
        LOG.info( "[FrameworkServices] =>Entering LiquiFD.CreateInternalTransaction -->11 " + gRefNo );
        if ( InterfaceMasterService.getInterfaceMasterMap().get( pMessage.getHeader().getAppId() ).get( pMessage.getHeader().getInterfaceId() ).getDgTxnLogRequired().equals( "Y" ) )
        {
            if ( lRequestJSON.has( "depositDtls" ) )
            {
                JSONObject lNodeJSON = lRequestJSON.getJSONObject( "depositDtls" );
                gRefNo = lUtils.CreateTxnMaster( pMessage, lNodeJSON.getString("customerId"), new BigDecimal( lNodeJSON.getString( "depositAmount" ) ), "LIQU_FD");
                LOG.info( "[FrameworkServices] =>Entering LiquiFD.CreateInternalTransaction -->111 "+ gRefNo ) ;
                tbDbtpLiquidateFd lTbDbtpLiquiFD= new tbDbtpLiquidateFd() ;
                lTbDbtpLiquiFD.setTxnRefNo(gRefNo);
                lTbDbtpLiquiFD.setInterestType(lNodeJSON.getString("interestType"));
                lTbDbtpLiquiFD.setAccountNo(lNodeJSON.getString("accountNo"));
                lTbDbtpLiquiFD.setMaturityType(lNodeJSON.getString("maturityType"));
                lTbDbtpLiquiFD.setDepositAmount(new BigDecimal(lNodeJSON.getString("depositAmount")));
                lTbDbtpLiquiFD.setInterestEarned(new BigDecimal(lNodeJSON.getString("interestEarned")));
                // Issue, liquidation and maturity dates are all set to the current transaction
                // date from Utils, not taken from the request.
                lTbDbtpLiquiFD.setIssueDate(lUtils.CreateTxnDate());
                lTbDbtpLiquiFD.setLiquidationDate(lUtils.CreateTxnDate());
                lTbDbtpLiquiFD.setPenalty(new BigDecimal(lNodeJSON.getString("penalty")));
                lTbDbtpLiquiFD.setMaturityDate(lUtils.CreateTxnDate());
                lTbDbtpLiquiFD.setCustomerId(lNodeJSON.getString("customerId"));
                lTbDbtpLiquiFD.setInterestRate(new BigDecimal(lNodeJSON.getString("interestRate")));
                lTbDbtpLiquiFD.setCreditAccountNo(lNodeJSON.getString("creditAccountNo"));
                lTbDbtpLiquiFD.setTxnStage("INIT");
                // maturityAmount goes through toString, so it may arrive as a JSON number or as a
                // string.
                lTbDbtpLiquiFD.setMaturityAmount(new BigDecimal(lNodeJSON.get("maturityAmount").toString()));
                lTbDbtpLiquiFD.setAuthenticationType(lNodeJSON.getString("authenticationType"));
                lTbDbtpLiquiFD.setAuthenticationTarget(lNodeJSON.getString("authenticationTarget"));

                // The method's result is whatever PostTxn reports for inserting the new row.
                lReturnStatus = lUtils.PostTxn( lTbDbtpLiquiFD, "New" ) ;
                LOG.info( "[FrameworkServices] =>Entering LiquiFD.CreateInternalTransaction -->1" );
            }
        }
        return lReturnStatus;
    }

    /**
     * Applies only when the interface's transaction log is enabled, and otherwise reports success.
     * The row is looked up by trnRefNo, and the stage is replaced only if
     * Utils.isStageChangeAllowed accepts the move from the current stage. The result is true only
     * when both that check and the commit succeed.
     */
    public Boolean UpdateInternalTxn( Message pMessage, JSONObject lReqJson )
    {
        if ( InterfaceMasterService.getInterfaceMasterMap().get( pMessage.getHeader().getAppId() ).get( pMessage.getHeader().getInterfaceId() ).getDgTxnLogRequired().equals( "Y" ) )
        {
            if ( lReqJson.has( "trnRefNo" ) )
            {
                // Setting gRefNo here also makes later buildResponse calls on this instance report
                // that reference.
                gRefNo = lReqJson.getString("trnRefNo") ;
            }
            tbDbtpLiquidateFd lTbDbtpFixedDeposit = UpdateInternalTxnStep1();
            Boolean lStageOk = Utils.isStageChangeAllowed(lTbDbtpFixedDeposit.getTxnStage(), lReqJson.getString("txnStage"));
            if ( lReqJson.has( "txnStage" ) && lStageOk )
            {
                lTbDbtpFixedDeposit.setTxnStage(lReqJson.getString("txnStage") );                
                if ( lReqJson.getString("txnStage").equalsIgnoreCase( "OTP_V" ) )
                {
                    Utils lUtils = new Utils() ;
                    lTbDbtpFixedDeposit.setAuthenticationTs(lUtils.CreateTxnDate());
                }                                
            }
            // Step2 is evaluated first so the transaction and entity manager opened in Step1 are
            // always ended, even when the stage change was refused.
            return UpdateInternalTxnStep2( lTbDbtpFixedDeposit ) && lStageOk;
        }
        return true;
    }

    /**
     * Loads the row by reference with a named query, and only when exactly one row matches does it
     * return that managed entity and begin a transaction. With zero or several matches it returns
     * a new unmanaged entity with no transaction open, so the commit in Step2 throws
     * IllegalStateException and that step returns false.
     */
    public tbDbtpLiquidateFd UpdateInternalTxnStep1()
    {
        LOG.info( "[FrameworkServices] =>Entering LiquidateFD.UpdateDetailTxn -->1" + gRefNo );

        Utils lUtils = new Utils();
        gEntityManager = lUtils.getEntityManager();
        tbDbtpLiquidateFd lTbDbtpFixedDeposit = new tbDbtpLiquidateFd() ;
        LOG.info( "[FrameworkServices] =>Entering LiquidateFD.UpdateDetailTxn -->2" );
        Query lTbDbtpFixedDepositNQ = gEntityManager.createNamedQuery( "liqdfd.FD.tbDbtpLiquidateFd.Select.PK" );
        LOG.info( "[FrameworkServices] =>Entering LiquidateFD.UpdateDetailTxn -->3" );
        lTbDbtpFixedDepositNQ.setParameter( "Param1", gRefNo );

        LOG.info( "[FrameworkServices] =>Entering LiquidateFD.UpdateDetailTxn -->4" );

        List lTbDbtpFixedDepositNQResult = lTbDbtpFixedDepositNQ.getResultList();
        int lTbDbtpFixedDepositNQResultLen = lTbDbtpFixedDepositNQResult.size();
        if ( lTbDbtpFixedDepositNQResultLen != 1 )
        {
            LOG.debug( "[FrameworkServices] => No single record returned  ...." );
        }
        else
        {
            lTbDbtpFixedDeposit = ( tbDbtpLiquidateFd ) lTbDbtpFixedDepositNQResult.get( 0 );
            // Changes made to the returned managed entity are written when Step2 commits, so no
            // explicit merge is needed.
            gEntityManager.getTransaction().begin();
        }
        LOG.info( "[FrameworkServices] =>Exiting LiquidateFD.QueryTxn -->1" );
        return lTbDbtpFixedDeposit;
    }

    /**
     * Commits whatever the caller changed on the entity loaded by Step1, rolling back an open
     * transaction on failure. The entity manager is closed in every case, so Step1 must run again
     * before another update.
     */
    public Boolean UpdateInternalTxnStep2( tbDbtpLiquidateFd ptbDbtpFixedDeposit )
    {
        Boolean lStatus = true ;
        try
        {
            gEntityManager.getTransaction().commit();
        }
        catch ( Exception ex )
        {
            LOG.debug( "[FrameworkServices] => Exception  ...." + ex.getMessage() );
            lStatus = false ;
            if ( gEntityManager.getTransaction().isActive() )
            {
                gEntityManager.getTransaction().rollback();
            }
        }
        LOG.debug( "[FrameworkServices] => Exiting PostTxn 1 ...." );
        gEntityManager.close();
        return lStatus ;
    }
    /**
     * Wraps the status fields in a depositDtls object, sets it as the message response and also
     * returns it. pAction is stored under respCd, and txnRefNo comes from this instance's gRefNo.
     */
    public JSONObject buildResponse( Message pMessage, String pStatus, String pAction, String pExtMsg, String pIntMsgCd, Object pData )
    {
        JSONObject lResponse = new JSONObject();
        JSONObject lDepositDtls = new JSONObject();

        lDepositDtls.put( "txnRefNo", gRefNo );
        lDepositDtls.put( "status", pStatus );
        lDepositDtls.put( "respCd", pAction );
        lDepositDtls.put( "extMsg", pExtMsg );
        lDepositDtls.put( "intMsgCd", pIntMsgCd );
        lDepositDtls.put( "data", pData );
        lResponse.put( "depositDtls", lDepositDtls );
        pMessage.getResponseObject().setResponseJson( lResponse );
        return lResponse;
    }
}
