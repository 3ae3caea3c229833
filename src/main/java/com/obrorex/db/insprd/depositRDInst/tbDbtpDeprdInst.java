package com.obrorex.db.insprd.depositRDInst;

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
 * The entity name is fully qualified, and every named query below refers to it. Renaming the class
 * or package means editing these query strings too.
 */
@Entity(name="com.obrorex.db.insprd.depositRDInst.tbDbtpDeprdInst")
@Table(name="TB_DBTP_DEPRD_INST")
@NamedQueries(value={
		@NamedQuery(name = "insprd.PayRDInstData.tbDbtpDeprdInst.Select.ALL", query = " SELECT t FROM com.obrorex.db.insprd.depositRDInst.tbDbtpDeprdInst t "),
		@NamedQuery(name = "insprd.PayRDInstData.tbDbtpDeprdInst.Select.PK" , query = " SELECT t FROM com.obrorex.db.insprd.depositRDInst.tbDbtpDeprdInst t " +
		 " WHERE t.txnRefNo= :Param1"),
		@NamedQuery(name="insprd.PayRDInstData.tbDbtpDeprdInst.Select.Parent", query= " SELECT t FROM com.obrorex.db.insprd.depositRDInst.tbDbtpDeprdInst t ") 
        } )
@JsonIgnoreProperties(ignoreUnknown=true)
public class tbDbtpDeprdInst implements Serializable{

	// Primary key with no generation strategy. The caller must set txnRefNo before persisting, and
	// it drives both equals and hashCode.
	@Id
	@Column(name="TXN_REF_NO")
	@JsonProperty("txnRefNo")
	private String txnRefNo;
	
	@Column(name="ACCOUNT_NO")
	@JsonProperty("accountNo")
	private String accountNo;
	
	@Column(name="CUSTOMER_ID")
	@JsonProperty("customerId")
	private String customerId;
	
	@Column(name="BRANCH_CD")
	@JsonProperty("branchCd")
	private String branchCd;
	
	@Column(name="ACCOUNT_CCY")
	@JsonProperty("accountCcy")
	private String accountCcy;
	
	// The from-account fields describe the account the instalment is debited from. They are kept
	// apart from the deposit account fields above.
	@Column(name="FROM_ACCOUNT_NO")
	@JsonProperty("fromAccountNo")
	private String fromAccountNo;
	
	@Column(name="FROM_ACCOUNT_BRN")
	@JsonProperty("fromAccountBrn")
	private String fromAccountBrn;
	
	@Column(name="FROM_ACCOUNT_CCY")
	@JsonProperty("fromAccountCcy")
	private String fromAccountCcy;
	
	// BigDecimal keeps exact decimal amounts. Compare values with compareTo rather than equals,
	// because equals also compares scale.
	@Column(name="INST_AMT")
	@JsonProperty("instAmt")
	private BigDecimal instAmt;
	
	// Stored separately from instAmt, so the amount paid can differ from the amount due.
	@Column(name="INST_AMT_PAID")
	@JsonProperty("instAmtPaid")
	private BigDecimal instAmtPaid;
	
	
	// TemporalType.DATE stores only the calendar day, and the JSON pattern matches that. For
	// example, 2020-03-05 in JSON maps to that day with no time part.
	@Temporal(TemporalType.DATE)
	@JsonFormat(shape=JsonFormat.Shape.STRING, pattern="yyyy-MM-dd")
	@Column(name="INST_DATE")
	@JsonProperty("instDate")
	private Date instDate;
	
	// Same day-only storage and yyyy-MM-dd JSON form as instDate.
	@Temporal(TemporalType.DATE)
	@JsonFormat(shape=JsonFormat.Shape.STRING, pattern="yyyy-MM-dd")
	@Column(name="INST_PAID_DATE")
	@JsonProperty("instPaidDate")
	private Date instPaidDate;
	
	@Column(name="REMARKS")
	@JsonProperty("remarks")
	private String remarks;
	
	@Column(name="AUTHENTICATION_TYPE")
	@JsonProperty("authenticationType")
	private String authenticationType;
	
	@Column(name="AUTHENTICATION_TARGET")
	@JsonProperty("authenticationTarget")
	private String authenticationTarget;
	
	// The column and the JSON pattern both keep the full date and time.
	@Temporal(TemporalType.TIMESTAMP)
	@JsonFormat(shape=JsonFormat.Shape.STRING, pattern="yyyy-MM-dd HH:mm:ss")
	@Column(name="AUTHENTICATION_TS")
	@JsonProperty("authenticationTs")
	private Date authenticationTs;
	
	// Free-form stage text. No values are enforced in this class.
	@Column(name="TXN_STAGE")
	@JsonProperty("txnStage")
	private String txnStage;
	
	// The external fields hold the reference, status and error text returned by another system for
	// this transaction.
	@Column(name="EXTERNAL_REF_NO")
	@JsonProperty("externalRefNo")
	private String externalRefNo;
	
	@Column(name="EXTERNAL_STATUS")
	@JsonProperty("externalStatus")
	private String externalStatus;
	
	@Column(name="EXTERNAL_ERROR")
	@JsonProperty("externalError")
	private String externalError;
	
	// Generic spare columns with no meaning fixed in this class.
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
	

	/**
	 * @return the txnRefNo
	 */
	public String getTxnRefNo() {
		return txnRefNo;
	}

	/**
	 * @param txnRefNo the txnRefNo to set
	 */
	public void setTxnRefNo(String txnRefNo) {
		this.txnRefNo = txnRefNo;
	}

	/**
	 * @return the accountNo
	 */
	public String getAccountNo() {
		return accountNo;
	}

	/**
	 * @param accountNo the accountNo to set
	 */
	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	/**
	 * @return the customerId
	 */
	public String getCustomerId() {
		return customerId;
	}

	/**
	 * @param customerId the customerId to set
	 */
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	/**
	 * @return the branchCd
	 */
	public String getBranchCd() {
		return branchCd;
	}

	/**
	 * @param branchCd the branchCd to set
	 */
	public void setBranchCd(String branchCd) {
		this.branchCd = branchCd;
	}

	/**
	 * @return the accountCcy
	 */
	public String getAccountCcy() {
		return accountCcy;
	}

	/**
	 * @param accountCcy the accountCcy to set
	 */
	public void setAccountCcy(String accountCcy) {
		this.accountCcy = accountCcy;
	}

	/**
	 * @return the fromAccountNo
	 */
	public String getFromAccountNo() {
		return fromAccountNo;
	}

	/**
	 * @param fromAccountNo the fromAccountNo to set
	 */
	public void setFromAccountNo(String fromAccountNo) {
		this.fromAccountNo = fromAccountNo;
	}

	/**
	 * @return the fromAccountBrn
	 */
	public String getFromAccountBrn() {
		return fromAccountBrn;
	}

	/**
	 * @param fromAccountBrn the fromAccountBrn to set
	 */
	public void setFromAccountBrn(String fromAccountBrn) {
		this.fromAccountBrn = fromAccountBrn;
	}

	/**
	 * @return the fromAccountCcy
	 */
	public String getFromAccountCcy() {
		return fromAccountCcy;
	}

	/**
	 * @param fromAccountCcy the fromAccountCcy to set
	 */
	public void setFromAccountCcy(String fromAccountCcy) {
		this.fromAccountCcy = fromAccountCcy;
	}

	/**
	 * @return the instAmt
	 */
	public BigDecimal getInstAmt() {
		return instAmt;
	}

	/**
	 * @param instAmt the instAmt to set
	 */
	public void setInstAmt(BigDecimal instAmt) {
		this.instAmt = instAmt;
	}

	/**
	 * @return the instAmtPaid
	 */
	public BigDecimal getInstAmtPaid() {
		return instAmtPaid;
	}

	/**
	 * @param instAmtPaid the instAmtPaid to set
	 */
	public void setInstAmtPaid(BigDecimal instAmtPaid) {
		this.instAmtPaid = instAmtPaid;
	}

	/**
	 * @return the instDate
	 */
	public Date getInstDate() {
		return instDate;
	}

	/**
	 * @param instDate the instDate to set
	 */
	public void setInstDate(Date instDate) {
		this.instDate = instDate;
	}

	/**
	 * @return the instPaidDate
	 */
	public Date getInstPaidDate() {
		return instPaidDate;
	}

	/**
	 * @param instPaidDate the instPaidDate to set
	 */
	public void setInstPaidDate(Date instPaidDate) {
		this.instPaidDate = instPaidDate;
	}

	/**
	 * @return the remarks
	 */
	public String getRemarks() {
		return remarks;
	}

	/**
	 * @param remarks the remarks to set
	 */
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	/**
	 * @return the authenticationType
	 */
	public String getAuthenticationType() {
		return authenticationType;
	}

	/**
	 * @param authenticationType the authenticationType to set
	 */
	public void setAuthenticationType(String authenticationType) {
		this.authenticationType = authenticationType;
	}

	/**
	 * @return the authenticationTarget
	 */
	public String getAuthenticationTarget() {
		return authenticationTarget;
	}

	/**
	 * @param authenticationTarget the authenticationTarget to set
	 */
	public void setAuthenticationTarget(String authenticationTarget) {
		this.authenticationTarget = authenticationTarget;
	}

	/**
	 * @return the authenticationTs
	 */
	public Date getAuthenticationTs() {
		return authenticationTs;
	}

	/**
	 * @param authenticationTs the authenticationTs to set
	 */
	public void setAuthenticationTs(Date authenticationTs) {
		this.authenticationTs = authenticationTs;
	}

	/**
	 * @return the txnStage
	 */
	public String getTxnStage() {
		return txnStage;
	}

	/**
	 * @param txnStage the txnStage to set
	 */
	public void setTxnStage(String txnStage) {
		this.txnStage = txnStage;
	}

	/**
	 * @return the externalRefNo
	 */
	public String getExternalRefNo() {
		return externalRefNo;
	}

	/**
	 * @param externalRefNo the externalRefNo to set
	 */
	public void setExternalRefNo(String externalRefNo) {
		this.externalRefNo = externalRefNo;
	}

	/**
	 * @return the externalStatus
	 */
	public String getExternalStatus() {
		return externalStatus;
	}

	/**
	 * @param externalStatus the externalStatus to set
	 */
	public void setExternalStatus(String externalStatus) {
		this.externalStatus = externalStatus;
	}

	/**
	 * @return the externalError
	 */
	public String getExternalError() {
		return externalError;
	}

	/**
	 * @param externalError the externalError to set
	 */
	public void setExternalError(String externalError) {
		this.externalError = externalError;
	}

	/**
	 * @return the customField1
	 */
	public String getCustomField1() {
		return customField1;
	}

	/**
	 * @param customField1 the customField1 to set
	 */
	public void setCustomField1(String customField1) {
		this.customField1 = customField1;
	}

	/**
	 * @return the customField2
	 */
	public String getCustomField2() {
		return customField2;
	}

	/**
	 * @param customField2 the customField2 to set
	 */
	public void setCustomField2(String customField2) {
		this.customField2 = customField2;
	}

	/**
	 * @return the customField3
	 */
	public String getCustomField3() {
		return customField3;
	}

	/**
	 * @param customField3 the customField3 to set
	 */
	public void setCustomField3(String customField3) {
		this.customField3 = customField3;
	}

	/**
	 * @return the customField4
	 */
	public String getCustomField4() {
		return customField4;
	}

	/**
	 * @param customField4 the customField4 to set
	 */
	public void setCustomField4(String customField4) {
		this.customField4 = customField4;
	}

	/**
	 * @return the customField5
	 */
	public String getCustomField5() {
		return customField5;
	}

	/**
	 * @param customField5 the customField5 to set
	 */
	public void setCustomField5(String customField5) {
		this.customField5 = customField5;
	}

	@Override
    public boolean equals(Object pobj) 
      {
      boolean lequal = false;
      // The same instance is always equal to itself, before any field is checked.
      if(this == pobj) 
         {
         lequal = true;
         }
      else  if(pobj instanceof tbDbtpDeprdInst) 
         {
         tbDbtpDeprdInst lobj = (tbDbtpDeprdInst) pobj;
         try 
            {
            // Equality rests only on the transaction reference, the same field that is the primary
            // key and the only field hashCode reads. Two instances with the same txnRefNo are
            // equal even when every other column differs.
            if((this.txnRefNo == null && lobj.txnRefNo == null) || (this.txnRefNo.equals(lobj.txnRefNo))) 
               {
               lequal = true;
               }
            } 
         catch(Exception ifexp)
            {
            lequal = false;
            ifexp.printStackTrace();
            }
         }
      return lequal;
      }



@Override
public int hashCode()
   {
   // The hash uses only txnRefNo, so equal objects always hash alike. For example, a null
   // reference gives 17 * 31 + 0 = 527. Any field added here must also be compared in equals, or
   // the two methods stop agreeing.
   int hash = 17;
   int prime = 31;

   if(this.txnRefNo != null) 
      {
      hash = hash * prime + this.txnRefNo.hashCode();
      } 
   else 
      {
      hash = hash* prime + 0;
      }
   return hash;
   }
}
