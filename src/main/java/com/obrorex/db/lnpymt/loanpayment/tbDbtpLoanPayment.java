/*
 * Maps one row of TB_DBTP_LOAN_PAYMENT to a JPA entity that Jackson can also read from and write
 * to JSON. Each column field has a JSON property of the same name and a plain getter and setter.
 * The same object can therefore be loaded by the named queries, filled from a JSON body and
 * persisted without any conversion step. Identity rests only on the transaction reference, which
 * is the primary key and the sole input to equals and hashCode.
 */
package com.obrorex.db.lnpymt.loanpayment;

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
 * The entity name is the full class name, so JPQL must refer to that string rather than the simple
 * class name, as each named query here does.
 */
@Entity(name = "com.obrorex.db.lnpymt.loanpayment.tbDbtpLoanPayment")
@Table(name = "TB_DBTP_LOAN_PAYMENT")
@NamedQueries({
        // ALL and Parent run the same unfiltered select and return every row; PK binds Param1 to
        // the primary key and so yields at most one row.
        @NamedQuery(name = "lnpymt.LP.tbDbtpLoanPayment.Select.ALL", query = " SELECT t FROM com.obrorex.db.lnpymt.loanpayment.tbDbtpLoanPayment t "),
        @NamedQuery(name = "lnpymt.LP.tbDbtpLoanPayment.Select.PK", query = " SELECT t FROM com.obrorex.db.lnpymt.loanpayment.tbDbtpLoanPayment t  WHERE t.txnRefNo= :Param1"),
        @NamedQuery(name = "lnpymt.LP.tbDbtpLoanPayment.Select.Parent", query = " SELECT t FROM com.obrorex.db.lnpymt.loanpayment.tbDbtpLoanPayment t ") })
@JsonIgnoreProperties(ignoreUnknown = true)
public class tbDbtpLoanPayment implements Serializable {
 
	// As the primary key this must be set before the row is persisted. It is also the only field
	// that equals and hashCode look at, so two objects with the same reference count as the same
	// payment whatever their other fields hold.
	@Id
	@Column(name = "TXN_REF_NO")
	@JsonProperty("txnRefNo")
	private String txnRefNo;

	@Column(name = "CUSTOMER_ID")
        @JsonProperty("customerId")	
	private String customerId;

	@Column(name = "LOAN_ACCOUNT_NO")
        @JsonProperty("loanAccountNo")	
	private String loanAccountNo;

	@Column(name = "LOAN_ACCOUNT_BRANCH")
        @JsonProperty("loanAccountBranch")	
	private String loanAccountBranch;

	@Column(name = "CURRENCY")
        @JsonProperty("currency")	
	private String currency;

	// The due, principal, interest, overdue and payment amounts are all stored and exchanged as
	// text, so any arithmetic on them needs the caller to parse them first; among the amounts only
	// externalChargeAmount is numeric.
	@Column(name = "AMOUNT_DUE")
        @JsonProperty("amountDue")	
	private String amountDue;

	@Column(name = "PRINCIPAL")
        @JsonProperty("principal")	
	private String principal;

	@Column(name = "INTEREST")
        @JsonProperty("interest")	
	private String interest;

	@Column(name = "AMOUNT_OVERDUE")
        @JsonProperty("amountOverdue")	
	private String amountOverdue;

	// TemporalType.DATE keeps only the calendar day and drops any time of day, and the JSON
	// pattern matches that with a year-month-day string that has no time part; paymentDate is
	// handled the same way.
	@Temporal(TemporalType.DATE)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
	@Column(name = "AMOUNT_DUE_DATE")
        @JsonProperty("amountDueDate")	
	private Date amountDueDate;

	@Column(name = "PAYMENT_AMOUNT")
        @JsonProperty("paymentAmount")	
	private String paymentAmount;

	@Temporal(TemporalType.DATE)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
	@Column(name = "PAYMENT_DATE")
        @JsonProperty("paymentDate")	
	private Date paymentDate;

	@Column(name = "PAYMENT_ACCOUNT_NO")
        @JsonProperty("paymentAccountNo")
	private String paymentAccountNo;


	@Column(name = "REMARKS")
        @JsonProperty("remarks")
	private String remarks;

	@Column(name = "AUTHENTICATION_TYPE")
    @JsonProperty("authenticationType")
	private String authenticationType;

	@Column(name = "AUTHENTICATION_TARGET")
    @JsonProperty("authenticationTarget")
	private String authenticationTarget;

	// The column and the JSON pattern both keep the full date and time.
	@Temporal(TemporalType.TIMESTAMP)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss")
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


	// BigDecimal keeps the charge exact, with none of the rounding that binary floating point
	// would add.
	@Column(name = "EXTERNAL_CHARGE_AMOUNT")
        @JsonProperty("externalChargeAmount")
	private BigDecimal externalChargeAmount;

	// The five custom fields are free text columns; this class applies no rule to their content.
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

	// JPA providers and Jackson both create instances through this no-arg constructor and then
	// fill the fields, so it must stay public and parameterless.
	public tbDbtpLoanPayment() {
	}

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

	public String getLoanAccountNo() {
		return loanAccountNo;
	}

	public void setLoanAccountNo(String loanAccountNo) {
		this.loanAccountNo = loanAccountNo;
	}

	public String getLoanAccountBranch() {
		return loanAccountBranch;
	}

	public void setLoanAccountBranch(String loanAccountBranch) {
		this.loanAccountBranch = loanAccountBranch;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getAmountDue() {
		return amountDue;
	}

	public void setAmountDue(String amountDue) {
		this.amountDue = amountDue;
	}

	public String getPrincipal() {
		return principal;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getAmountOverdue() {
		return amountOverdue;
	}

	public void setAmountOverdue(String amountOverdue) {
		this.amountOverdue = amountOverdue;
	}

	public Date getAmountDueDate() {
		return amountDueDate;
	}

	public void setAmountDueDate(Date amountDueDate) {
		this.amountDueDate = amountDueDate;
	}

	public String getPaymentAmount() {
		return paymentAmount;
	}

	public void setPaymentAmount(String paymentAmount) {
		this.paymentAmount = paymentAmount;
	}

	public Date getPaymentDate() {
		return paymentDate;
	}

	public void setPaymentDate(Date paymentDate) {
		this.paymentDate = paymentDate;
	}

	public String getPaymentAccountNo() {
		return paymentAccountNo;
	}

	public void setPaymentAccountNo(String paymentAccountNo) {
		this.paymentAccountNo = paymentAccountNo;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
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

	@Override
	public boolean equals(Object pobj) {
		// The result starts as false, so a null argument or an object of another type is unequal,
		// since instanceof is false for both.
		boolean lequal = false;
		if (this == pobj)
			lequal = true;
		else if (pobj instanceof tbDbtpLoanPayment) {
			tbDbtpLoanPayment lobj = (tbDbtpLoanPayment) pobj;
			try {
				// Two null keys count as equal. When only the other key is null, String.equals
				// returns false. When only this key is null, the call throws a
				// NullPointerException, which the catch turns into false after printing the stack
				// trace.
				if ( (this.txnRefNo == null && lobj.txnRefNo == null)
				|| (this.txnRefNo.equals(lobj.txnRefNo)))				
				lequal = true;
			} catch (Exception ifexp) {
				lequal = false;
				ifexp.printStackTrace();
			}
		}
		return lequal;
	}

	@Override
	public int hashCode() {
		// The hash is seeded with 17 and multiplied by 31. A null key gives 17 * 31 = 527;
		// otherwise the result is 527 plus the key's String hash, and int overflow wraps silently.
		// Equal keys give equal hashes, which keeps hashCode consistent with equals, and every row
		// with a null key shares 527.
		int prime = 31;
		int hash = 17;
		if (this.txnRefNo != null)
			hash = (hash * prime) + this.txnRefNo.hashCode();
		else
			hash = (hash * prime) + 0;
		return hash;
	}

}
