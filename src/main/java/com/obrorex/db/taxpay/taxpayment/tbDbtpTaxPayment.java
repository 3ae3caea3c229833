/*
 * Maps each row of the TB_DBTP_TAX_PAYMENT table to one object. JPA fills its fields from columns,
 * and Jackson fills them from JSON keys with the same camel-case names, so one instance can be
 * loaded, persisted, and sent or received as JSON. Rows are keyed by the transaction reference,
 * which is also the only field that equals and hashCode look at. Three named queries are declared
 * under the entity name given in @Entity, and JPQL must use that full dotted name, not the simple
 * class name. Unknown JSON keys are ignored on reading rather than causing a failure.
 */
package com.obrorex.db.taxpay.taxpayment;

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

/**
 * This model contains Database mapping of table(s) and column(s) in a Java class with predefined
 * queries
 */
@Entity(name = "com.obrorex.db.taxpay.taxpayment.TaxPaymentDBIntf.tbDbtpTaxPayment")
@Table(name = "TB_DBTP_TAX_PAYMENT")
@NamedQueries(
	{
		// The ALL and Parent queries carry the same JPQL and both return every row unfiltered. The
		// PK query selects by transaction reference and needs its value bound to the named
		// parameter Param1, so callers must use exactly that name.
		@NamedQuery(name = "taxpay.TaxPaymentDBIntf.tbDbtpTaxPayment.Select.ALL", query = " SELECT t FROM com.obrorex.db.taxpay.taxpayment.TaxPaymentDBIntf.tbDbtpTaxPayment t "),
		@NamedQuery(name = "taxpay.TaxPaymentDBIntf.tbDbtpTaxPayment.Select.PK", query = " SELECT t FROM com.obrorex.db.taxpay.taxpayment.TaxPaymentDBIntf.tbDbtpTaxPayment t  WHERE t.txnRefNo= :Param1"),
		@NamedQuery(name = "taxpay.TaxPaymentDBIntf.tbDbtpTaxPayment.Select.Parent", query = " SELECT t FROM com.obrorex.db.taxpay.taxpayment.TaxPaymentDBIntf.tbDbtpTaxPayment t "),
	})
@JsonIgnoreProperties(ignoreUnknown=true)
public class tbDbtpTaxPayment implements Serializable {
	// The transaction reference is the primary key, and no generation strategy is declared, so it
	// must be assigned before persisting. It also decides equality and the hash code below.
	@Id
	@Column(name = "TXN_REF_NO")
	@JsonProperty("txnRefNo")
	private String txnRefNo;
	@Column(name = "CUSTOMER_ID")
	@JsonProperty("customerId")
	private String customerId;
	@Column(name = "CUSTOMER_NAME")
	@JsonProperty("customerName")
	private String customerName;
	@Column(name = "LOAN_ACCOUNT_NO")
	@JsonProperty("loanAccountNo")
	private String loanAccountNo;
	@Column(name = "MOBILE_NO")
	@JsonProperty("mobileNo")
	private String mobileNo;
	@Column(name = "EMAIL_ID")
	@JsonProperty("emailId")
	private String emailId;
	@Column(name = "AADHAAR_NO")
	@JsonProperty("aadhaarNo")
	private String aadhaarNo;
	@Column(name = "ADDRESS")
	@JsonProperty("address")
	private String address;
	@Column(name = "TAX_TYPE")
	@JsonProperty("taxType")
	private String taxType;
	@Column(name = "FROM_ACCOUNT_NO")
	@JsonProperty("fromAccountNo")
	private String fromAccountNo;
	@Column(name = "FROM_ACCOUNT_BRN")
	@JsonProperty("fromAccountBrn")
	private String fromAccountBrn;
	@Column(name = "FROM_ACCOUNT_CCY")
	@JsonProperty("fromAccountCcy")
	private String fromAccountCcy;
	// Each amount is held as a BigDecimal, which keeps the scale it was given. So 10.5 and 10.50
	// are not equal under BigDecimal.equals, even though compareTo treats them as the same.
	@Column(name = "TAX_AMOUNT")
	@JsonProperty("taxAmount")
	private BigDecimal taxAmount;
	@Column(name = "TAX_INTEREST")
	@JsonProperty("taxInterest")
	private BigDecimal taxInterest;
	@Column(name = "TAX_PENALTY")
	@JsonProperty("taxPenalty")
	private BigDecimal taxPenalty;
	@Column(name = "TAX_FEE")
	@JsonProperty("taxFee")
	private BigDecimal taxFee;
	@Column(name = "TAX_OTHER")
	@JsonProperty("taxOther")
	private BigDecimal taxOther;
	// The total is its own column, and nothing in this class computes it from the tax, interest,
	// penalty, fee and other amounts. Whoever sets these fields must keep them consistent.
	@Column(name = "TAX_TOTAL_AMOUNT")
	@JsonProperty("taxTotalAmount")
	private BigDecimal taxTotalAmount;
	// The DATE temporal type keeps only the calendar day in the column, and the JSON form is a
	// yyyy-MM-dd string. Any time of day set on this Date is therefore dropped on storing and not
	// written to JSON.
	@Temporal(javax.persistence.TemporalType.DATE)
	@JsonFormat( shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
	@Column(name = "CHALLAN_GEN_DATE")
	@JsonProperty("challanGenDate")
	private Date challanGenDate;
	@Temporal(javax.persistence.TemporalType.DATE)
	@JsonFormat( shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
	@Column(name = "CHALLAN_EXP_DATE")
	@JsonProperty("challanExpDate")
	private Date challanExpDate;
	@Temporal(javax.persistence.TemporalType.DATE)
	@JsonFormat( shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
	@Column(name = "TAX_PAYMENT_DATE")
	@JsonProperty("taxPaymentDate")
	private Date taxPaymentDate;
	// Status, stage and the external fields are free strings, and nothing here limits them to a
	// fixed set of values.
	@Column(name = "TAX_PAYMENT_STATUS")
	@JsonProperty("taxPaymentStatus")
	private String taxPaymentStatus;
	@Column(name = "AUTHENTICATION_TYPE")
	@JsonProperty("authenticationType")
	private String authenticationType;
	@Column(name = "AUTHENTICATION_TARGET")
	@JsonProperty("authenticationTarget")
	private String authenticationTarget;
	// The column and the JSON pattern both keep the full date and time.
	@Temporal(javax.persistence.TemporalType.TIMESTAMP)
	@JsonFormat( shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "AUTHENTICATION_TS")
	@JsonProperty("authenticationTs")
	private Date authenticationTs;
	@Column(name = "TXN_STAGE")
	@JsonProperty("txnStage")
	private String txnStage;
	@Column(name = "EXTERNAL_REF_NO")
	@JsonProperty("externalRefNo")
	private String externalRefNo;
	@Column(name = "EXTERNAL_STATUS")
	@JsonProperty("externalStatus")
	private String externalStatus;
	@Column(name = "EXTERNAL_ERROR")
	@JsonProperty("externalError")
	private String externalError;
	@Column(name = "EXTERNAL_CHARGE_AMOUNT")
	@JsonProperty("externalChargeAmount")
	private BigDecimal externalChargeAmount;
	@Column(name = "CUSTOM_FIELD_1")
	@JsonProperty("customField1")
	private String customField1;
	@Column(name = "CUSTOM_FIELD_2")
	@JsonProperty("customField2")
	private String customField2;
	@Column(name = "CUSTOM_FIELD_3")
	@JsonProperty("customField3")
	private String customField3;
	@Column(name = "CUSTOM_FIELD_4")
	@JsonProperty("customField4")
	private String customField4;
	@Column(name = "CUSTOM_FIELD_5")
	@JsonProperty("customField5")
	private String customField5;

	// Each accessor below returns or stores the field as is, with no null check, validation or
	// copying.
	public String getTxnRefNo() {
		return txnRefNo;
	}
	
	public void setTxnRefNo(String txnRefNo) {
		this.txnRefNo = txnRefNo;
	}

	public String getCustomerId() {
		return customerId;
	}
	
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerName() {
		return customerName;
	}
	
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getLoanAccountNo() {
		return loanAccountNo;
	}
	
	public void setLoanAccountNo(String loanAccountNo) {
		this.loanAccountNo = loanAccountNo;
	}

	public String getMobileNo() {
		return mobileNo;
	}
	
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getEmailId() {
		return emailId;
	}
	
	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getAadhaarNo() {
		return aadhaarNo;
	}
	
	public void setAadhaarNo(String aadhaarNo) {
		this.aadhaarNo = aadhaarNo;
	}

	public String getAddress() {
		return address;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}

	public String getTaxType() {
		return taxType;
	}
	
	public void setTaxType(String taxType) {
		this.taxType = taxType;
	}

	public String getFromAccountNo() {
		return fromAccountNo;
	}
	
	public void setFromAccountNo(String fromAccountNo) {
		this.fromAccountNo = fromAccountNo;
	}

	public String getFromAccountBrn() {
		return fromAccountBrn;
	}
	
	public void setFromAccountBrn(String fromAccountBrn) {
		this.fromAccountBrn = fromAccountBrn;
	}

	public String getFromAccountCcy() {
		return fromAccountCcy;
	}
	
	public void setFromAccountCcy(String fromAccountCcy) {
		this.fromAccountCcy = fromAccountCcy;
	}

	public BigDecimal getTaxAmount() {
		return taxAmount;
	}
	
	public void setTaxAmount(BigDecimal taxAmount) {
		this.taxAmount = taxAmount;
	}

	public BigDecimal getTaxInterest() {
		return taxInterest;
	}
	
	public void setTaxInterest(BigDecimal taxInterest) {
		this.taxInterest = taxInterest;
	}

	public BigDecimal getTaxPenalty() {
		return taxPenalty;
	}
	
	public void setTaxPenalty(BigDecimal taxPenalty) {
		this.taxPenalty = taxPenalty;
	}

	public BigDecimal getTaxFee() {
		return taxFee;
	}
	
	public void setTaxFee(BigDecimal taxFee) {
		this.taxFee = taxFee;
	}

	public BigDecimal getTaxOther() {
		return taxOther;
	}
	
	public void setTaxOther(BigDecimal taxOther) {
		this.taxOther = taxOther;
	}

	public BigDecimal getTaxTotalAmount() {
		return taxTotalAmount;
	}
	
	public void setTaxTotalAmount(BigDecimal taxTotalAmount) {
		this.taxTotalAmount = taxTotalAmount;
	}

	// The stored Date object itself is returned, so changing it through the returned reference
	// also changes this entity's field. The setter likewise keeps the caller's instance.
	public Date getChallanGenDate() {
		return challanGenDate;
	}
	
	public void setChallanGenDate(Date challanGenDate) {
		this.challanGenDate = challanGenDate;
	}

	public Date getChallanExpDate() {
		return challanExpDate;
	}
	
	public void setChallanExpDate(Date challanExpDate) {
		this.challanExpDate = challanExpDate;
	}

	public Date getTaxPaymentDate() {
		return taxPaymentDate;
	}
	
	public void setTaxPaymentDate(Date taxPaymentDate) {
		this.taxPaymentDate = taxPaymentDate;
	}

	public String getTaxPaymentStatus() {
		return taxPaymentStatus;
	}
	
	public void setTaxPaymentStatus(String taxPaymentStatus) {
		this.taxPaymentStatus = taxPaymentStatus;
	}

	public String getAuthenticationType() {
		return authenticationType;
	}
	
	public void setAuthenticationType(String authenticationType) {
		this.authenticationType = authenticationType;
	}

	public String getAuthenticationTarget() {
		return authenticationTarget;
	}
	
	public void setAuthenticationTarget(String authenticationTarget) {
		this.authenticationTarget = authenticationTarget;
	}

	public Date getAuthenticationTs() {
		return authenticationTs;
	}
	
	public void setAuthenticationTs(Date authenticationTs) {
		this.authenticationTs = authenticationTs;
	}

	public String getTxnStage() {
		return txnStage;
	}
	
	public void setTxnStage(String txnStage) {
		this.txnStage = txnStage;
	}

	public String getExternalRefNo() {
		return externalRefNo;
	}
	
	public void setExternalRefNo(String externalRefNo) {
		this.externalRefNo = externalRefNo;
	}

	public String getExternalStatus() {
		return externalStatus;
	}
	
	public void setExternalStatus(String externalStatus) {
		this.externalStatus = externalStatus;
	}

	public String getExternalError() {
		return externalError;
	}
	
	public void setExternalError(String externalError) {
		this.externalError = externalError;
	}

	public BigDecimal getExternalChargeAmount() {
		return externalChargeAmount;
	}
	
	public void setExternalChargeAmount(BigDecimal externalChargeAmount) {
		this.externalChargeAmount = externalChargeAmount;
	}

	public String getCustomField1() {
		return customField1;
	}
	
	public void setCustomField1(String customField1) {
		this.customField1 = customField1;
	}

	public String getCustomField2() {
		return customField2;
	}
	
	public void setCustomField2(String customField2) {
		this.customField2 = customField2;
	}

	public String getCustomField3() {
		return customField3;
	}
	
	public void setCustomField3(String customField3) {
		this.customField3 = customField3;
	}

	public String getCustomField4() {
		return customField4;
	}
	
	public void setCustomField4(String customField4) {
		this.customField4 = customField4;
	}

	public String getCustomField5() {
		return customField5;
	}
	
	public void setCustomField5(String customField5) {
		this.customField5 = customField5;
	}

	// Two objects are equal when they are the same instance, or when both are tbDbtpTaxPayment
	// with equal transaction references. Every other field is ignored.
	@Override
	public boolean equals(Object pobj) {
		boolean lequal = false;
		if (this == pobj){ 
			lequal = true;
		} else if (pobj instanceof tbDbtpTaxPayment) {
			final tbDbtpTaxPayment lobj = (tbDbtpTaxPayment) pobj;
			try {
				// When both references are null, the first test succeeds. When only the other one
				// is null, String.equals returns false. When only this one is null, calling equals
				// on it throws NullPointerException, which the catch turns into false.
				if((txnRefNo == null && lobj.txnRefNo == null) || txnRefNo.equals(lobj.txnRefNo)) {
					lequal = true;
				}
			} catch (final Exception ifexp) {
				lequal = false;
				// The stack trace goes to standard error each time the null-reference case above
				// is hit, so comparing a keyless entity against a keyed one leaves output there.
				ifexp.printStackTrace();
			}
		}
		// A null argument falls through both branches because instanceof is false for null, so the
		// result stays false.
		return lequal;
	}

	// Hash codes follow equals by using only the transaction reference, so objects that compare
	// equal always get the same hash.
	@Override
	public int hashCode() {
		final int lprime = 31;
		int lresult = 17;
		if (txnRefNo != null) {
			// Starting from 17, a reference of "A" with String hash 65 gives 17 * 31 + 65 = 592.
			// Large string hashes wrap around in int arithmetic without error.
			lresult = lresult * 31 + txnRefNo.hashCode();
		}else {
			// A null reference yields 17 * 31 = 527 for every keyless entity. Since equals treats
			// two null references as equal, several unsaved objects added to a HashSet collapse
			// into one entry.
			lresult = lresult * 31 + 0;
		}
		return lresult;
	}
}
