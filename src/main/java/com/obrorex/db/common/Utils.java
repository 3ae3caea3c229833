/*
 * Gathers helpers for request processing: reading classpath property and JSON files, handing a
 * Message to the FrameworksStartup dispatcher or to a service bean looked up in a Spring Camel
 * context, writing and updating transaction master rows, persisting entities through JPA, masking
 * numbers, session storage, and posting a request over HTTP. Static state is shared by every
 * caller: Properties keyed by file name and EntityManagerFactory keyed by persistence unit, both
 * in plain HashMaps. The instance field httpDtls is filled by getHttpDetails and read straight
 * after by createEndpointURI, which callHttpClient uses to build its target URL. Most failures are
 * caught and logged, then reported as false or "fail"; sendMail instead rethrows them as
 * ExternalServicesRouterException.
 */
package com.obrorex.db.common;

import com.iexceed.obrorex.dao.HttpDetails;
import com.iexceed.obrorex.domain.entity.TbDbtpTxnMaster;
import com.iexceed.obrorex.exception.ObrorexException;
import com.iexceed.obrorex.frameworks.FrameworksStartup;
import com.iexceed.obrorex.iface.ExternalServicesRouter;
import com.iexceed.obrorex.iface.IServicesBean;
import com.iexceed.obrorex.json.JSONArray;
import com.iexceed.obrorex.json.JSONException;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;
import com.iexceed.obrorex.message.Header;
import com.iexceed.obrorex.message.Message;
import com.iexceed.obrorex.propertyutils.PropertyUtils;
import com.iexceed.obrorex.services.MicroAppService;
import com.iexceed.obrorex.services.SessionStorageService;
import com.iexceed.obrorex.utils.ExternalServicesRouterException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.sql.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.apache.camel.InvalidPayloadException;
import org.apache.camel.spring.SpringCamelContext;
import org.apache.commons.httpclient.URIException;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClientBuilder;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class Utils {
private static final Logger LOG = LoggerFactory.getLoggerFactory().getLogger("com.iexceed.obrorex.rest");
	
	/**
	 * Loaded Properties keyed by resource file name; getPropValue refills the entry on each call,
	 * so it holds the most recent load.
	 */
	private static Map<String,Properties> mapPropObj = new HashMap<String,Properties>();
	private static JSONObject appConfig = new JSONObject();
	/**
	 * One EntityManagerFactory per persistence unit name, created on first use by getEntityManager
	 * and kept for the life of the class.
	 */
	private static Map<String, EntityManagerFactory> entityManagerFactoryMap = new HashMap<String, EntityManagerFactory>();
	/**
	 * Filled by getHttpDetails from a Spring bean named appId_interfaceId; createEndpointURI reads
	 * its timeout right after that call.
	 */
	protected HttpDetails httpDtls;
		
	/**
	 * When the resource is missing, getResourceAsStream yields null and load throws
	 * NullPointerException, which is logged. The empty Properties object is still stored, so later
	 * lookups return null instead of failing.
	 */
	private static void loadProperties(String propertyFileName){
		Properties propfile = new Properties();
		try{
			LOG.debug("Properties file name found : "+Utils.class.getClassLoader().getResourceAsStream(propertyFileName));
			propfile.load(PropertyUtils.class.getClassLoader().getResourceAsStream(propertyFileName));
		}catch (NullPointerException e){
			LOG.error("Properties file not found",e);
        } catch (IOException e) {
        	LOG.error("Properties file not found",e);
		} catch (IllegalArgumentException e) {
			LOG.error("Properties file not found",e);
		}
		mapPropObj.put(propertyFileName, propfile);
	}
	
	/**
	 * Reloads the file before each read; returns null when the file or the key is absent.
	 */
	public static String getPropValue(String propertyFileName,String key) {
			loadProperties(propertyFileName);
		return mapPropObj.get(propertyFileName).getProperty(key);
	}

/**
 * Reads /resources/BaseAppConfig.json from the classpath and parses the trimmed text. A read error
 * is printed and leaves lResult empty; a JSONException from parsing is declared and passes to the
 * caller.
 */
public JSONObject loadAppConfig() throws JSONException{
		
		JSONObject lResponseJson = new JSONObject();
	    String lResult = "";
			    try {
						    
				BufferedReader br = new BufferedReader(new InputStreamReader(this.getClass()
			            .getResourceAsStream("/resources/BaseAppConfig.json")));
				StringBuilder sb = new StringBuilder();
		        String line = br.readLine();
	
				while (line != null) {
					// Lines are joined with no separator, which JSON tolerates between tokens, but
					// a string value broken across lines would be joined.
					sb.append(line);
					line = br.readLine();
				}
					br.close();
		        lResult = sb.toString();
		    }
			catch(Exception e){
				e.printStackTrace();
		    }
				
				// equalsIgnoreCase(null) is false for any string, so this test passes and parsing
				// runs even when lResult is empty.
				if (!lResult.equalsIgnoreCase(null)){	
						lResponseJson= new JSONObject(lResult.trim());		
					}
					return lResponseJson;
			}
	
	
	/**
	 * Wraps the four mail fields under "obrorexMailRequest" and sends the given Message through
	 * the FrameworksStartup singleton. Returns "success" once processRequest returns and "fail" on
	 * a JSONException. The other four caught exceptions are turned into
	 * ExternalServicesRouterException with code APZ_FM_EX_044 and thrown, so the caller sees no
	 * return value in those cases.
	 */
	public static String sendMail(com.iexceed.obrorex.message.Message pMessage,String pEmailId, String pCC, String pSubject, String pBody){
		
		LOG.debug("inside sendMail().. Message Body : "+pBody);
		String lResponse="";
		try {	
		JSONObject lMailBody = new JSONObject();
			
			lMailBody.put("emailid",pEmailId);
			lMailBody.put("CC",pCC);
			lMailBody.put("subject",pSubject);
			lMailBody.put("body",pBody);
			
		JSONObject lMailRequest = new JSONObject();
		 	lMailRequest.put("obrorexMailRequest", lMailBody);
		 // The caller's Message is changed in place: its interface id, interface type and request
		 // JSON are overwritten by the mail request.
		 pMessage.getHeader().setInterfaceId("obrorexMailRequest");
		 pMessage.getIntfDtls().setType("MAIL");
		 pMessage.getRequestObject().setRequestJson(lMailRequest);
		 FrameworksStartup frameworkDispatcher = FrameworksStartup.getInstance();
		 frameworkDispatcher.processRequest(pMessage);
		 lResponse="success";
		}catch(JSONException jsone){
		
		lResponse="fail";
		   LOG.error("[SMS] => jsonexceptionb4sending mail : ",jsone);
		}
		catch(ObrorexException ex) {
			lResponse="fail";
			LOG.debug("AbstractObrorexException");
			ExternalServicesRouterException exsrvcallexp= ExternalServicesRouterException. getExternalServicesRouterExceptionInstance();
			exsrvcallexp.setCode("APZ_FM_EX_044");
			exsrvcallexp.setMessage("Check Mail Configuration.");
			throw exsrvcallexp;
		}
		catch (InvalidPayloadException e) {
				lResponse="fail";
				LOG.error("[SMS] => InvalidPayloadException:",e);
				ExternalServicesRouterException exsrvcallexp= ExternalServicesRouterException. getExternalServicesRouterExceptionInstance();
				exsrvcallexp.setCode("APZ_FM_EX_044");
				exsrvcallexp.setMessage("Check Mail Configuration.");
				throw exsrvcallexp;
			} catch (URIException e) {
				lResponse="fail";
				LOG.error("[SMS] => URIException:",e);
				ExternalServicesRouterException exsrvcallexp= ExternalServicesRouterException. getExternalServicesRouterExceptionInstance();
				exsrvcallexp.setCode("APZ_FM_EX_044");
				exsrvcallexp.setMessage("Check Mail Configuration.");
				throw exsrvcallexp;
			} catch (ClassNotFoundException e) {
				lResponse="fail";
				LOG.error("[SMS] => ClassNotFoundException:",e);
				ExternalServicesRouterException exsrvcallexp= ExternalServicesRouterException. getExternalServicesRouterExceptionInstance();
				exsrvcallexp.setCode("APZ_FM_EX_044");
				exsrvcallexp.setMessage("Check Mail Configuration.");
				throw exsrvcallexp;
			}
		return lResponse;
	}
	
	/**
	 * Builds the bean id as appId_interfaceId_service; app "mb" with interface "login" gives
	 * "mb_login_service". Any exception from callService gives false. A missing bean or a bean of
	 * the wrong type throws from getBean or the cast, which lie outside the try, so that exception
	 * reaches the caller.
	 */
	public Boolean callService1(Message pMessage, SpringCamelContext pContext) {
		Boolean lReturnStatus = true;
		/* Get the CamelID using the AppId and InterfaceId using the request message. */
		String lCamelID = pMessage.getHeader().getAppId() + "_"
				+ pMessage.getHeader().getInterfaceId() + "_service";
		LOG.debug("[FrameworkServices] =>Service Camel Id -:"
				+ lCamelID);

		IServicesBean serviceBean = (IServicesBean) pContext.getApplicationContext().getBean(lCamelID);
		LOG.debug("[FrameworkServices] =>Service Bean is injected -:"+serviceBean);
		/* Call the callService method of the Service Bean injected above. */
		LOG.info("[FrameworkServices] =>Calling Service Bean callService Method to post request and process the response....");
		try {
			serviceBean.callService(pMessage, pMessage.getRequestObject().getRequestJson(), pContext);
		} catch (Exception e) {
			lReturnStatus = false;
		}
		return lReturnStatus;
	}

	
	/**
	 * Two id patterns meet in the same shape. With ifaceName "acc__list" and app "mb" the first
	 * branch gives "mb_acc__list__service". With microAppId "acc" and ifaceName "list" the second
	 * branch gives the same "mb_acc__list__service". A null ifaceName throws at indexOf.
	 */
	public Boolean callService2(Message pMessage, SpringCamelContext pContext, String microAppId, String ifaceName) {
		Boolean lReturnStatus = true;
		/* Get the CamelID using the AppId and InterfaceId using the request message. */
		String lCamelID = "";
		if(ifaceName.indexOf("__")>-1) {
			lCamelID = pMessage.getHeader().getAppId() + "_"
					+ ifaceName + "_"
					+ "_service";			
		}
		else {
			lCamelID = pMessage.getHeader().getAppId() + "_"
					+ microAppId + "__"
					+ ifaceName + "_"
					+ "_service";
		}
		LOG.debug("[FrameworkServices] =>Service Camel Id -:"
				+ lCamelID);
		
		IServicesBean serviceBean = (IServicesBean) pContext.getApplicationContext().getBean(lCamelID);
		LOG.debug("[FrameworkServices] =>Service Bean is injected -:"+serviceBean);
		/* Call the callService method of the Service Bean injected above. */
		LOG.info("[FrameworkServices] =>Calling Service Bean callService Method to post request and process the response....");
		try {
			serviceBean.callService(pMessage, pMessage.getRequestObject().getRequestJson(), pContext);
		} catch (Exception e) {
			lReturnStatus = false;
		}
		return lReturnStatus;
	}

	
	/**
	 * Runs the message through the FrameworksStartup dispatcher and returns true unless one of the
	 * listed exceptions is caught. Only the RuntimeException branch marks the header as failed and
	 * adds an Error to the message; the other branches only log and return false.
	 */
	public Boolean handleRequest(com.iexceed.obrorex.message.Message pMessage)
	{
		LOG.debug("[FrameworkServices] =>Entering Util.handleRequest");
		Boolean lReturnStatus = true;
		try{
			FrameworksStartup frameworkDispatcher = FrameworksStartup.getInstance();
			frameworkDispatcher.processRequest(pMessage);
			// If the dispatcher leaves no response JSON, this toString throws
			// NullPointerException, and the request is then reported through the RuntimeException
			// branch below.
			LOG.debug("[FrameworkServices] =>Exiting Util.handleRequest 0"
					+ pMessage.getResponseObject().getResponseJson().toString());
			LOG.debug("[FrameworkServices] =>Exiting Util.handleRequest "
					+ pMessage.getResponseObject().getResponseJson().toString());

		}catch(ExternalServicesRouterException externalServicesRouterException) {
			LOG.error("[RequestDispatcher] => externalServicesRouterException",externalServicesRouterException);
			lReturnStatus = false;
		}catch(JSONException ex) {
			LOG.error("[RequestDispatcher] => Exception:",ex);
			lReturnStatus = false;
		}
		catch (ClassNotFoundException ex) {
			LOG.error("[RequestDispatcher] => Exception:",ex);
			lReturnStatus = false;
		}
		catch (InvalidPayloadException ex) {
			LOG.error("[RequestDispatcher] => Exception:",ex);
			lReturnStatus = false;
		}
		catch (URIException ex) {
			LOG.error("[RequestDispatcher] => Exception:",ex);
			lReturnStatus = false;
		}
		catch(RuntimeException re) {
			LOG.debug("[RequestDispatcher] => In RuntimeException Block 123");
			LOG.debug("[RequestDispatcher] => Error Localized Message : 123"
					+ re.getLocalizedMessage());
			LOG.error("[RequestDispatcher] => RuntimeException 123", re);
			Header lHeader = pMessage.getHeader();
			com.iexceed.obrorex.message.Error lError = com.iexceed.obrorex.message.Error.getInstance();
			lHeader.setStatus(false);
			lError.setErrorCode("REX_0");
			// A NullPointerException gets a fixed description because its localized message may be
			// null.
			if(re instanceof NullPointerException)
			{
				lError.setErrorDesc("NullPointerException");
			}
			else
			{
				lError.setErrorDesc(re.getLocalizedMessage());
				
			}
			pMessage.getErrors().add(lError);
			lReturnStatus = false;
		}
		finally {
			LOG.debug("[FrameworkServices] =>Exiting Util.handleRequest 1");
			LOG.debug("[FrameworkServices] =>Exiting Util.handleRequest 2"
					+ pMessage);
			LOG.debug("[FrameworkServices] =>Exiting Util.handleRequest 3"
					+ pMessage.getErrors());
			LOG.debug("[FrameworkServices] =>Exiting Util.handleRequest 3"
					+ pMessage.getErrors().toString());
			LOG.debug("[FrameworkServices] =>Exiting Util.handleRequest 3"
					+ pMessage.getErrors().size());
			// Guarded so that get(0) is read only when at least one error exists.
			if (pMessage.getErrors().size() > 0) {
				LOG.debug("[FrameworkServices] =>Exiting Util.handleRequest 3"
						+ pMessage.getErrors().get(0));
			}
		}

		LOG.debug("[FrameworkServices] =>Exiting Util.handleRequest");
		return lReturnStatus;
	}
	
	
	
		/**
		 * Concatenates the user id, the current epoch milliseconds and a random number from 0 to
		 * 999999 with no padding. User "u1", millis 1000 and random 42 give "u1100042", so the
		 * length varies from call to call.
		 */
		public String CreateTxnRefNo(String pUserId)
		{
			
			
			Random lRandom = new Random();
		    int lRandomNo = lRandom.nextInt(1000000);
		    
			String lTxnRefNo = pUserId+java.lang.System.currentTimeMillis()+""+lRandomNo;
			return lTxnRefNo;
		}
		
		

		
		

		
		/**
		 * Builds a master row with status "U" and returns the reference number carried by the
		 * entity that saveMicroAppTxnDetails returns. For app id "mblbnk" the customer id also
		 * serves as user id; any other app takes the header's user id. A null app id throws at
		 * equals.
		 */
		public String CreateTxnMaster(Message pMessage, String pCustomerId,BigDecimal pAmount, String pTxnType)
		{
			String lRefNo = null;		
				MicroAppService lMicroAppService = new MicroAppService();
			
				
				TbDbtpTxnMaster lTbDbtpTxnMaster = new TbDbtpTxnMaster();
				
				lTbDbtpTxnMaster.setAppId(pMessage.getHeader().getAppId());
				
				if (pMessage.getHeader().getAppId().equals("mblbnk"))
				{
					lTbDbtpTxnMaster.setUserId(pCustomerId);
				}
				else
				{
					lTbDbtpTxnMaster.setUserId(pMessage.getHeader().getUserId());
				}
				
				
				
				lTbDbtpTxnMaster.setCustomerId(pCustomerId);
				lTbDbtpTxnMaster.setAmount(pAmount);
				lTbDbtpTxnMaster.setTxnType(pTxnType);
				lTbDbtpTxnMaster.setTxnStatus("U");
				
				lTbDbtpTxnMaster = lMicroAppService.saveMicroAppTxnDetails(pMessage, lTbDbtpTxnMaster);
				lRefNo = lTbDbtpTxnMaster.getTxnRefNo();
				
			return lRefNo;
		}
		
		/**
		 * Passes a new entity that holds only the reference number and the status; every other
		 * field on it is left unset. The "N" flag goes to updateMicroAppTxnDetails unchanged.
		 */
		public void UpdateTxnMaster(Message pMessage, String pTrnRefNo,String pStatus)
		{
		
			MicroAppService lMicroAppService = new MicroAppService();
		
			TbDbtpTxnMaster lTbDbtpTxnMaster = new TbDbtpTxnMaster();
			lTbDbtpTxnMaster.setTxnRefNo(pTrnRefNo);
			lTbDbtpTxnMaster.setTxnStatus(pStatus);
			lMicroAppService.updateMicroAppTxnDetails(pMessage, lTbDbtpTxnMaster,"N");
			

		}
		
		/**
		 * Whether a detail row at pStoredStage may move to pNewStage: a COMPLETED or FAILED row
		 * keeps its stage, and OTP_V only follows OTP_S, the OTP sent.
		 */
		public static Boolean isStageChangeAllowed(String pStoredStage, String pNewStage)
		{
			// COMPLETED and FAILED are matched case-sensitively against the stored stage, while
			// the new stage is matched against OTPVERIFIED ignoring case. Stored OTP_S with new
			// "otp_v" gives true; any other stored stage with that new stage gives false. A null
			// stored stage counts as neither terminal stage.
			return !Constants.COMPLETED.equals(pStoredStage) && !Constants.FAILED.equals(pStoredStage)
					&& (!Constants.OTPVERIFIED.equalsIgnoreCase(pNewStage) || Constants.OTPSENT.equals(pStoredStage));
		}

		/**
		 * java.sql.Date built from the current time in milliseconds, for date columns.
		 */
		public Date CreateTxnDate()
		{
			
			
			Date lSqlDate = new Date(new java.util.Date().getTime());
		
			return lSqlDate;
		}
		
		
		
		
		
		/**
		 * The factory for unit "obrorex-domain" is built on the first call and reused afterwards.
		 * Each call returns a new EntityManager, which the caller has to close; PostTxn closes the
		 * one it takes.
		 */
		public EntityManager getEntityManager() {
			
			LOG.debug("[FrameworkServices] => Entering getEntityManager 1 ....");
			
			EntityManagerFactory entityManagerFactory = null; 
			EntityManager entityManager = null;
			
			
			String lPersistenceUnit = "obrorex-domain";
			
			if (!entityManagerFactoryMap.containsKey(lPersistenceUnit)) {
				entityManagerFactory =  Persistence
						.createEntityManagerFactory(lPersistenceUnit);
				entityManagerFactoryMap.put(lPersistenceUnit, entityManagerFactory);
			} else
				entityManagerFactory = entityManagerFactoryMap.get(lPersistenceUnit);
			
			entityManager = entityManagerFactory.createEntityManager();
			
			LOG.debug("[FrameworkServices] => Exiting getEntityManager 1 ....");
			
			return entityManager;
		}
		
		
		/**
		 * Begins a transaction, persists pObject only when pAction is "New" in any case and the
		 * object is non-null, then commits. Any other action commits an empty transaction and
		 * still returns true. Each failure branch rolls back where it can, closes the manager and
		 * returns false.
		 */
		public Boolean PostTxn(Object pObject,String pAction) {

			LOG.debug("[FrameworkServices] => Entering PostTxn 1 ....");
			LOG.info("Request Object :-"+pObject);
			Boolean lStatus = true;
			 EntityManager entityManager=getEntityManager();

	
			LOG.debug("[FrameworkServices] => Entering PostTxn 2 ....");
			
		
		try
		{
			LOG.debug("[FrameworkServices] => Entering PostTxn A ....");
			entityManager.getTransaction().begin();
			LOG.debug("[FrameworkServices] => Entering PostTxn B ....");
		}
		catch(Exception ex)
		{
			LOG.debug("[FrameworkServices] => Entering PostTxn C ....");
			LOG.debug("[FrameworkServices] => Exception  ...." + ex.getMessage());
			LOG.debug("[FrameworkServices] => Exception  ...." + ex.getLocalizedMessage());
			LOG.debug("[FrameworkServices] => Exception  ...." + ex.getStackTrace());
			lStatus = false;
			if (entityManager.getTransaction().isActive())
				entityManager.getTransaction().rollback();
			entityManager.close();
			return lStatus;
		}
		
			LOG.debug("[FrameworkServices] => Entering PostTxn 3 ....");
			
			
			
			try {
				// A null pAction throws NullPointerException here; the catch below turns it into a
				// rollback and a false result.
				if (pAction.equalsIgnoreCase("New")) {
					LOG.debug("[FrameworkServices] => Entering PostTxn 4 ....");
						
						if(pObject!= null) {
						
							entityManager.persist(pObject);
							
							LOG.debug("[FrameworkServices] => Entering PostTxn 5 ....");
						}
					}
			} catch (Exception ex) {
				LOG.debug("[FrameworkServices] => Exception  ...." + ex.getMessage());
				LOG.debug("[FrameworkServices] => Exception  ...." + ex.getLocalizedMessage());
				LOG.debug("[FrameworkServices] => Exception  ...." + ex.getStackTrace());
				lStatus = false;
				entityManager.getTransaction().rollback();
				entityManager.close();
				return lStatus;
			}

			
				try
				{
					entityManager.getTransaction().commit();
				}
				
				catch (Exception ex)
				{
					LOG.debug("[FrameworkServices] => Exception  1...." + ex.getStackTrace());
					LOG.debug("[FrameworkServices] => Exception  2...." + ex.getLocalizedMessage());
					LOG.debug("[FrameworkServices] => Exception  3...." + ex.getMessage());
					LOG.error("Exception:-",ex);
					lStatus = false;
					// Checked first because a failed commit may already have ended the
					// transaction.
					if (entityManager.getTransaction().isActive())
						entityManager.getTransaction().rollback();
					entityManager.close();
					return lStatus;
				}
				
				
				
				LOG.debug("[FrameworkServices] => Exiting PostTxn 1 ....");
	            entityManager.close();
				return lStatus;
			
			
				
		}
		
		
		
		
		
		/**
		 * Walks the mask one character at a time. '#' copies the next character of number, 'x'
		 * writes 'x' and skips one character of number, and any other character is copied without
		 * consuming input. Number "123456" with mask "xxxx-##" gives "xxxx-56". A '#' reached
		 * after number is used up throws StringIndexOutOfBoundsException.
		 */
		public static String maskNumber(String number, String mask) {
		    int index = 0;
		    StringBuilder masked = new StringBuilder();
		    for (int i = 0; i < mask.length(); i++) {
		        char c = mask.charAt(i);
		        if(c == '#') {
		            masked.append(number.charAt(index));
		            index++;
		        } else if(c == 'x') {
		            masked.append(c);
		            index++;
		        } else {
		            masked.append(c);
		        }
		    }
		    return masked.toString();
		}		
		
		/**
		 * Stores the value as JSON text under the key in a one-element array; a null pValue throws
		 * at toString.
		 */
		public void storeInSession(Message pMessage,String pKey,JSONObject pValue) {
			
		  JSONObject lJsonObj = new JSONObject();
		  JSONArray lJsonArray = new JSONArray();
		  lJsonObj.put("key", pKey);
		  lJsonObj.put("value", pValue.toString());
		  lJsonArray.put(0, lJsonObj);
		  SessionStorageService lSessionStorageService = new SessionStorageService();
		  lSessionStorageService.saveOrUpdateSessionStorage(pMessage, lJsonArray);
		}
		
		/**
		 * Reads "value" from the first returned element and parses it back into JSON, mirroring
		 * how storeInSession writes it as a string.
		 */
		public JSONObject retrieveFromSession(Message pMessage,String pKey) {
			JSONObject lJsonObj = new JSONObject();
			JSONArray lJsonArray = new JSONArray();
			lJsonObj.put("key", pKey);
			lJsonArray.put(0, lJsonObj);
			
			SessionStorageService lSessionStorageService = new SessionStorageService();
			JSONArray lResponseArray = lSessionStorageService.getSessionStorage(pMessage, lJsonArray);
			String lJsonValue = lResponseArray.getJSONObject(0).getString("value");
			JSONObject lResponseObj = new JSONObject(lJsonValue);
			
			return lResponseObj;
		}

		
		/**
		 * Random version-4 UUID in its 36-character text form.
		 */
		public static String getUUID() {
			return UUID.randomUUID().toString();
		}	
		
		
		 /**
		  * Both placeholders are replaced through replaceAll, so the OTP and reference number are
		  * used as regex replacement text, in which '$' and '\' have special meaning. A missing
		  * OTP_MSG_TEXT key makes getString throw MissingResourceException.
		  */
		 public static String getOTPText(String pOtp,String pRefNo){
		         String lResultStr = "";
		                 ResourceBundle bundle = I18N.getMessageBundle();
		         String lOtpTemplate = bundle.getString("OTP_MSG_TEXT");
		         LOG.debug("OTP MESSAGE TEMPLATE " + lOtpTemplate);  
		         lResultStr = lOtpTemplate.replaceAll("#GENERATEDOTP",pOtp);
		         lResultStr = lResultStr.replaceAll("#GENERATEDREFNO",pRefNo);
		         return lResultStr;
		       }
		 
		 
		 /**
		  * Posts the request JSON to the URL from createEndpointURI with usrtk and hmval sent as
		  * HTTP headers, then stores the parsed reply as the message's response JSON. Returns true
		  * only when the whole reply has been read and parsed; URL errors and I/O errors give
		  * false.
		  */
		 public Boolean callHttpClient(Message pMessage, String mop, SpringCamelContext pContext) throws ParseException {
			 Boolean lStatus = false;
			 LOG.debug("In Calling HTTP Client...."+pMessage+"MOP"+mop);
			 String lUrl="";
			 HttpClient client;
			 String req="";
			 JSONObject request=pMessage.getRequestObject().getRequestJson();
			 String usrtk = request.getJSONObject("header").getString("usrtk");
			 String hmval = request.getJSONObject("header").getString("hmval");
			 // Removing the tokens also changes the Message's request JSON for any later use of
			 // the message.
			 request.getJSONObject("header").remove("usrtk");
			 request.getJSONObject("header").remove("hmval");
			 
			 JSONParser parser = new JSONParser();	 
			 // The json-simple serialization of the request, not the original text, becomes the
			 // POST body.
			 org.json.simple.JSONObject newobj = (org.json.simple.JSONObject)parser.parse(request.toString());
				LOG.debug("After Parsing...."+newobj);
				req=newobj.toString();
			 
				try
					{ 
					lUrl = createEndpointURI(pMessage,pContext);
					LOG.debug("End Point URL ...."+lUrl);
					
			 		}
					catch(Exception e){
						LOG.debug("Exception In Getting End Point URL.."+e);
						LOG.info("Exception In Getting End Point URL.."+e);
						return false;
					}
				 
				 HttpEntityEnclosingRequestBase reqPost=new HttpPost(lUrl);
				 reqPost.setHeader("Content-Type", "application/json");
				 reqPost.setHeader("Accept", "application/json");
				 reqPost.setHeader("usrtk", usrtk);
				 reqPost.setHeader("hmval", hmval);
				 reqPost.setHeader("ralg", "3");
				 
				 HttpEntity entity = new StringEntity(req,
						ContentType.APPLICATION_JSON);
				 reqPost.setEntity(entity);
				 
				 
				 // A new client is built for each call and closed in the outer finally.
				 client = HttpClientBuilder.create().build();
				 
				 try {
					 LOG.debug("sending request..");
					HttpResponse response = client.execute(reqPost);
					 LOG.debug("Status From the Service...."+response.getStatusLine().getStatusCode());
					 HttpEntity httpEntity = response.getEntity();
		             LOG.debug("res - "+httpEntity.getContent().toString());
		             
		             BufferedReader br = null;
		             try{
		            		 StringBuilder sb = new StringBuilder();
		                
		                     br = new BufferedReader(
		                      new InputStreamReader((httpEntity.getContent())));
		 
		                     String line;
		                     LOG.debug("Final Output : ");
		                     while ((line = br.readLine()) != null) {
		                             sb.append(line);
		                     }
		                     LOG.debug("Final Response...."+sb.toString());
		                     
		                     // A body that is not valid JSON makes this constructor throw. That
		                     // exception is not caught here and leaves the method, though both
		                     // finally blocks still close the reader and the client.
		                     JSONObject responseObject = new JSONObject(sb.toString());
		                     pMessage.getResponseObject().setResponseJson(responseObject);
		                     lStatus = true;
		             }
		             catch (IOException e) {
		            	 lStatus = false;
		            	 LOG.debug("Exception in calling HTTP Service.."+e);
		            	 e.printStackTrace();
		             } 
		             finally {
		                     if (br != null) {
		                             try {
										br.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
		                     }
		             }
					
				} catch (ClientProtocolException e) {
					lStatus = false;
					LOG.debug("Exception in calling HTTP Service.."+e);
					e.printStackTrace();
				} catch (IOException e) {
					lStatus = false;
					LOG.debug("Exception in calling HTTP Service.."+e);
					e.printStackTrace();
				} finally {
					HttpClientUtils.closeQuietly(client);
				}
			return lStatus;
		 }
		 
		 /**
		  * The Camel endpoint id is appId__interfaceId with every dot turned into "__"; app "mb"
		  * with interface "acc.list" gives "mb__acc__list". The timeout from httpDtls, in seconds,
		  * is appended in milliseconds, so 30 becomes "?httpClient.soTimeout=30000".
		  */
		 public String createEndpointURI(Message pMessage, SpringCamelContext pContext) {

				String appId = pMessage.getHeader().getAppId();
				String interfaceId = pMessage.getHeader().getInterfaceId();
				String camelID=(appId+"__"+interfaceId).replaceAll("[\\.]","__");

				LOG.info("[FrameWorks] Getting endpoint with id " + camelID);
				StringBuilder endpoint = new StringBuilder(pContext
						.getEndpoint(camelID).getEndpointUri());
				LOG.debug("[FrameWorks] URI enpoint id: " + camelID);

				// This call has to come before httpDtls is read below, since it loads the bean and
				// resolves a zero timeout.
				getHttpDetails(interfaceId,appId,pContext);
				LOG.debug("[FrameWorks] timeout value in secs"
						+ httpDtls.getTimeOut());
				int timeOut=httpDtls.getTimeOut()*1000;
				StringBuilder appendOption = new StringBuilder("?httpClient.soTimeout="+timeOut);
				
				endpoint.append(appendOption);
				LOG.debug("[FrameWorks] Option appended " + appendOption);
				
				LOG.debug("[FrameWorks] Endpoint used after adding params "
						+ endpoint);

				return endpoint.toString();
			}

			/**
			 * Looks up the HttpDetails bean by appId_interfaceId, with one underscore, unlike the
			 * double underscore in createEndpointURI. A zero timeout falls back to SERVICETIMEOUT
			 * from the app's property file. A missing key throws NullPointerException at trim, and
			 * a non-numeric value throws NumberFormatException.
			 */
			public void getHttpDetails(String pInterfaceID, String pAppId,
					SpringCamelContext pContext) {

				LOG.debug("[FrameWorks] getTargetNameSpace ifID:" + pInterfaceID);

				httpDtls = (HttpDetails) ExternalServicesRouter
						.injectBeanFromSpringContext(pAppId
								+ "_" + pInterfaceID, pContext);

				LOG.debug("[FrameWorks] QueryParameters"
						+ httpDtls.getQueryParameters() + "call Type: "
						+ httpDtls.getCallType() + ", requestType :"
						+ httpDtls.getRequestType());

				int timeOut = httpDtls.getTimeOut();
				if (timeOut == 0) {
					LOG.warn("[FrameworkServices] =>Timeout value not configured will use default timeOut");
					timeOut = Integer.parseInt(PropertyUtils
							.getPropValue(pAppId, "SERVICETIMEOUT").trim());
				}
				// The resolved timeout is written back onto the HttpDetails object returned by the
				// lookup.
				httpDtls.setTimeOut(timeOut);
			}	 

}
