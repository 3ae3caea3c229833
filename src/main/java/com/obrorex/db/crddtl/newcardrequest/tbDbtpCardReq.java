/*
 * Maps each row of the TB_DBTP_CARD_REQ table to one object that also serves as a JSON body, so a
 * request read from JSON can be persisted and a stored row can be written back as JSON without
 * conversion. Every column field carries both a JPA column mapping and a Jackson property name
 * equal to the Java field name, and the getters and setters are the only way to reach them.
 * Identity rests on txnRefNo alone: it is the @Id, the value bound by the PK named query, and the
 * sole input to equals and hashCode.
 */
package com.obrorex.db.crddtl.newcardrequest;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The entity name is the fully qualified class name, and each JPQL string in the named queries
 * refers to the entity by exactly that text, so changing one means changing the other. Select.PK
 * binds its Param1 argument to txnRefNo and returns at most one row because that field is the
 * primary key. Select.ALL and Select.Parent have the same query text, and both return every row.
 * Because unknown JSON keys are ignored, a payload with extra fields still deserializes, and those
 * extra values are dropped.
 */
@Entity(name="com.obrorex.db.crddtl.newcardrequest.tbDbtpCardReq")
@Table(name="TB_DBTP_CARD_REQ")
@NamedQueries({ @NamedQuery(name = "crddtl.DB.tbDbtpCardReq.Select.ALL", query = " SELECT t FROM com.obrorex.db.crddtl.newcardrequest.tbDbtpCardReq t "), @NamedQuery(name = "crddtl.DB.tbDbtpCardReq.Select.PK", query = " SELECT t FROM com.obrorex.db.crddtl.newcardrequest.tbDbtpCardReq t  WHERE t.txnRefNo= :Param1"), @NamedQuery(name = "crddtl.DB.tbDbtpCardReq.Select.Parent", query = " SELECT t FROM com.obrorex.db.crddtl.newcardrequest.tbDbtpCardReq t ")})
@JsonIgnoreProperties(ignoreUnknown = true)
public class tbDbtpCardReq implements Serializable{

// Primary key, assigned by the caller, since no generation strategy is declared; two objects with
// the same value are the same row to JPA and are also equal under equals below.
@Id
@Column(name="TXN_REF_NO")
@JsonProperty("txnRefNo")
private String txnRefNo;


@Column(name="CUSTOMER_ID")
@JsonProperty("customerId")
private String customerId;


@Column(name="PRODUCT")
@JsonProperty("product")
private String product;


@Column(name="CARD_TYPE")
@JsonProperty("cardType")
private String cardType;


@Column(name="ACCOUNT_NO")
@JsonProperty("accountNo")
private String accountNo;


@Column(name="ACCOUNT_CCY")
@JsonProperty("accountCcy")
private String accountCcy;


@Column(name="NAME_ON_CARD")
@JsonProperty("nameOnCard")
private String nameOnCard;


@Column(name="CUST_IMAGE")
@JsonProperty("custImage")
private String custImage;


@Column(name="CUST_NAME")
@JsonProperty("custName")
private String custName;


@Column(name="MOBILE_NO")
@JsonProperty("mobileNo")
private String mobileNo;


@Column(name="EMAIL_ID")
@JsonProperty("emailId")
private String emailId;


@Column(name="ADDRESS")
@JsonProperty("address")
private String address;


@Column(name="ADDRESS_PROOF_DOC")
@JsonProperty("addressProofDoc")
private String addressProofDoc;


@Column(name="ADDRESS_PROOF_DOC_ID")
@JsonProperty("addressProofDocId")
private String addressProofDocId;


@Column(name="ID_PROOF_DOC")
@JsonProperty("idProofDoc")
private String idProofDoc;


@Column(name="ID_PROOF_DOC_ID")
@JsonProperty("idProofDocId")
private String idProofDocId;


// BigDecimal keeps the exact decimal value read from the column or from JSON, with no rounding
// through a floating-point type.
@Column(name="AMOUNT")
@JsonProperty("amount")
private BigDecimal amount;


@Column(name="VALIDITY")
@JsonProperty("validity")
private String validity;


// TemporalType.DATE keeps only the calendar day, so any time of day set on the Date is not stored;
// JSON reads and writes the same day as text such as 2024-03-15.
@Column(name="ISSUE_DATE")
@Temporal(TemporalType.DATE)
@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
@JsonProperty("issueDate")
private Date issueDate;


// Same date-only handling as issueDate; the column and JSON names both end in DATE_DATE and
// dateDate, and any rename must keep the column name matching the table.
@Column(name="EXPIRY_DATE_DATE")
@Temporal(TemporalType.DATE)
@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
@JsonProperty("expiryDateDate")
private Date expiryDateDate;


@Column(name="CARD_REQ_DATE")
@Temporal(TemporalType.DATE)
@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
@JsonProperty("cardReqDate")
private Date cardReqDate;


// Date-only column, like the other date fields; a JSON value in another layout than yyyy-MM-dd
// fails to parse.
@Column(name="APPLICATION_DT")
@Temporal(TemporalType.DATE)
@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
@JsonProperty("applicationDt")
private Date applicationDt;


@Column(name="AUTHENTICATION_TYPE")
@JsonProperty("authenticationType")
private String authenticationType;


@Column(name="AUTHENTICATION_TARGET")
@JsonProperty("authenticationTarget")
private String authenticationTarget;


// The column and the JSON pattern both keep the full date and time.
@Column(name="AUTHENTICATION_TS")
@Temporal(TemporalType.TIMESTAMP)
@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss")
@JsonProperty("authenticationTs")
private Date authenticationTs;


// Free-text stage value; nothing in this class limits which values it may hold.
@Column(name="TXN_STAGE")
@JsonProperty("txnStage")
private String txnStage;


// External reference, status, error and charge are stored just as given, and this class does not
// check them against each other.
@Column(name="EXTERNAL_REF_NO")
@JsonProperty("externalRefNo")
private String externalRefNo;


@Column(name="EXTERNAL_STATUS")
@JsonProperty("externalStatus")
private String externalStatus;


@Column(name="EXTERNAL_ERROR")
@JsonProperty("externalError")
private String externalError;


// Exact decimal charge, handled like amount.
@Column(name="EXTERNAL_CHARGE_AMOUNT")
@JsonProperty("externalChargeAmount")
private BigDecimal externalChargeAmount;


// Five generic text columns, mapped one-to-one to customField1 through customField5 in JSON.
@Column(name="CUSTOM_FIELD_1")
@JsonProperty("customField1")
private String customField1;


@Column(name="CUSTOM_FIELD_2")
@JsonProperty("customField2")
private String customField2;


@Column(name="CUSTOM_FIELD_3")
@JsonProperty("customField3")
private String customField3;


@Column(name="CUSTOM_FIELD_4")
@JsonProperty("customField4")
private String customField4;


@Column(name="CUSTOM_FIELD_5")
@JsonProperty("customField5")
private String customField5;



// Plain accessors with no checks or copying: a setter keeps the reference it is given, including
// null, and the Date getters return the stored Date object itself.
public String getTxnRefNo(){return this.txnRefNo;}
public void setTxnRefNo(String txnRefNo){this.txnRefNo = txnRefNo;}
public String getCustomerId(){return this.customerId;}
public void setCustomerId(String customerId){this.customerId = customerId;}
public String getProduct(){return this.product;}
public void setProduct(String product){this.product = product;}
public String getCardType(){return this.cardType;}
public void setCardType(String cardType){this.cardType = cardType;}
public String getAccountNo(){return this.accountNo;}
public void setAccountNo(String accountNo){this.accountNo = accountNo;}
public String getAccountCcy(){return this.accountCcy;}
public void setAccountCcy(String accountCcy){this.accountCcy = accountCcy;}
public String getNameOnCard(){return this.nameOnCard;}
public void setNameOnCard(String nameOnCard){this.nameOnCard = nameOnCard;}
public String getCustImage(){return this.custImage;}
public void setCustImage(String custImage){this.custImage = custImage;}
public String getCustName(){return this.custName;}
public void setCustName(String custName){this.custName = custName;}
public String getMobileNo(){return this.mobileNo;}
public void setMobileNo(String mobileNo){this.mobileNo = mobileNo;}
public String getEmailId(){return this.emailId;}
public void setEmailId(String emailId){this.emailId = emailId;}
public String getAddress(){return this.address;}
public void setAddress(String address){this.address = address;}
public String getAddressProofDoc(){return this.addressProofDoc;}
public void setAddressProofDoc(String addressProofDoc){this.addressProofDoc = addressProofDoc;}
public String getAddressProofDocId(){return this.addressProofDocId;}
public void setAddressProofDocId(String addressProofDocId){this.addressProofDocId = addressProofDocId;}
public String getIdProofDoc(){return this.idProofDoc;}
public void setIdProofDoc(String idProofDoc){this.idProofDoc = idProofDoc;}
public String getIdProofDocId(){return this.idProofDocId;}
public void setIdProofDocId(String idProofDocId){this.idProofDocId = idProofDocId;}
public BigDecimal getAmount(){return this.amount;}
public void setAmount(BigDecimal amount){this.amount = amount;}
public String getValidity(){return this.validity;}
public void setValidity(String validity){this.validity = validity;}
public Date getIssueDate(){return this.issueDate;}
public void setIssueDate(Date issueDate){this.issueDate = issueDate;}
public Date getExpiryDateDate(){return this.expiryDateDate;}
public void setExpiryDateDate(Date expiryDateDate){this.expiryDateDate = expiryDateDate;}
public Date getCardReqDate(){return this.cardReqDate;}
public void setCardReqDate(Date cardReqDate){this.cardReqDate = cardReqDate;}
public Date getApplicationDt(){return this.applicationDt;}
public void setApplicationDt(Date applicationDt){this.applicationDt = applicationDt;}
public String getAuthenticationType(){return this.authenticationType;}
public void setAuthenticationType(String authenticationType){this.authenticationType = authenticationType;}
public String getAuthenticationTarget(){return this.authenticationTarget;}
public void setAuthenticationTarget(String authenticationTarget){this.authenticationTarget = authenticationTarget;}
public Date getAuthenticationTs(){return this.authenticationTs;}
public void setAuthenticationTs(Date authenticationTs){this.authenticationTs = authenticationTs;}
public String getTxnStage(){return this.txnStage;}
public void setTxnStage(String txnStage){this.txnStage = txnStage;}
public String getExternalRefNo(){return this.externalRefNo;}
public void setExternalRefNo(String externalRefNo){this.externalRefNo = externalRefNo;}
public String getExternalStatus(){return this.externalStatus;}
public void setExternalStatus(String externalStatus){this.externalStatus = externalStatus;}
public String getExternalError(){return this.externalError;}
public void setExternalError(String externalError){this.externalError = externalError;}
public BigDecimal getExternalChargeAmount(){return this.externalChargeAmount;}
public void setExternalChargeAmount(BigDecimal externalChargeAmount){this.externalChargeAmount = externalChargeAmount;}
public String getCustomField1(){return this.customField1;}
public void setCustomField1(String customField1){this.customField1 = customField1;}
public String getCustomField2(){return this.customField2;}
public void setCustomField2(String customField2){this.customField2 = customField2;}
public String getCustomField3(){return this.customField3;}
public void setCustomField3(String customField3){this.customField3 = customField3;}
public String getCustomField4(){return this.customField4;}
public void setCustomField4(String customField4){this.customField4 = customField4;}
public String getCustomField5(){return this.customField5;}
public void setCustomField5(String customField5){this.customField5 = customField5;}




   // Two objects are equal when they are the same instance or when both are of this type and hold
   // equal txnRefNo values; no other field is compared.
   @Override
   public boolean equals(Object pobj) {
      // Starts false, so an argument that is null or not of this type falls through and returns
      // false.
      boolean lequal = false;
      if(this == pobj) {
              lequal = true;
      } else if(pobj instanceof tbDbtpCardReq) {
         tbDbtpCardReq lobj = (tbDbtpCardReq)pobj;
       	try {
       		// When both keys are null, the first test is true and the objects are equal. When only
       		// the other key is null, String.equals returns false. When this key is null and the
       		// other is not, calling equals on null throws, and the catch yields false.
       		if((this.txnRefNo == null && lobj.txnRefNo == null) || this.txnRefNo.equals(lobj.txnRefNo)) {
                      lequal = true;
       		}
       	} catch(Exception ifexp) {
       		// Any exception raised during the comparison leads to an unequal result instead of
       		// propagating to the caller.
       		lequal = false;
       		// The stack trace goes to standard error.
       		ifexp.printStackTrace();
       	}
       }
      return lequal;
   }

   // Built from txnRefNo alone, so objects that equals treats as equal get the same hash.
   @Override
   public int hashCode() {
      int prime = 31;
      int hash = 17;	
      // With key "A", whose String.hashCode is 65, the result is 17*31 + 65 = 592.
      if(this.txnRefNo != null ) {
          hash = hash * 31 + this.txnRefNo.hashCode();
      } else {
          // A null key contributes 0, giving 17*31 = 527 for every object with no txnRefNo.
          hash = hash * 31 + 0;
      }      
      // Setting txnRefNo after the object is placed in a HashSet or used as a HashMap key changes
      // this value, and lookups for that entry then miss.
      return hash;
   }
}
