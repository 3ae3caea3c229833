/*
 * Maps one row of table TB_DBTP_TDSFORM15GH_DET to a JPA entity that Jackson can also read from
 * and write to JSON, with every column exposed through a plain getter and setter pair. The row is
 * keyed by txnRefNo alone, and equals and hashCode compare only that key, so two instances with
 * the same transaction reference count as the same record whatever their other fields hold. The
 * three named queries read rows of this table, one of them by key.
 */
package com.obrorex.db.tdsfrm.tdsform;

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
 * The entity name is the fully qualified class name, so each JPQL query must use that exact string
 * as the entity name. The PK query binds its single parameter under the name Param1 and compares
 * it with txnRefNo.
 */
@Entity(name="com.obrorex.db.tdsfrm.tdsform.tbDbtpTdsform15ghDet")
@Table(name="TB_DBTP_TDSFORM15GH_DET")
@NamedQueries(value={
	@NamedQuery(name="tdsfrm.TDSFormData.tbDbtpTdsform15ghDet.Select.ALL",
		query=" SELECT t FROM com.obrorex.db.tdsfrm.tdsform.tbDbtpTdsform15ghDet t "),
	@NamedQuery(name="tdsfrm.TDSFormData.tbDbtpTdsform15ghDet.Select.PK",
		query=" SELECT t FROM com.obrorex.db.tdsfrm.tdsform.tbDbtpTdsform15ghDet t "
				+ " WHERE t.txnRefNo= :Param1"),
	@NamedQuery(name="tdsfrm.TDSFormData.tbDbtpTdsform15ghDet.Select.Parent",
		query=" SELECT t FROM com.obrorex.db.tdsfrm.tdsform.tbDbtpTdsform15ghDet t ")
	})
@JsonIgnoreProperties(ignoreUnknown=true)
public class tbDbtpTdsform15ghDet implements Serializable {
	// A fixed version id means serialized instances are still accepted after fields are added or
	// removed.
	private static final long serialVersionUID=1L;
	// The transaction reference is the only key column, and equals and hashCode below depend on it
	// alone.
	@Id
	@Column(name="TXN_REF_NO")
	@JsonProperty("txnRefNo")
	private String txnRefNo;
	@Column(name="CUSTOMER_ID")
	@JsonProperty("customerId")
	private String customerId;
	@Column(name="ACCOUNT_NO")
	@JsonProperty("accountNo")
	private String accountNo;
	@Column(name="PAN")
	@JsonProperty("pan")
	private String pan;
	// Stored as a date only, so any time of day set on the Date is not kept in the column; JSON
	// carries it as a four-digit year, month and day joined by hyphens.
	@Temporal(TemporalType.DATE)
	@JsonFormat(shape=JsonFormat.Shape.STRING,pattern="yyyy-MM-dd")
	@Column(name="DOB")
	@JsonProperty("dob")
	private Date dob;
	@Column(name="STATUS")
	@JsonProperty("status")
	private String status;
	@Column(name="ASSESSED_ITACT")
	@JsonProperty("assessedItact")
	private String assessedItact;
	@Column(name="LATEST_ASSESSED_YEAR")
	@JsonProperty("latestAssessedYear")
	private String latestAssessedYear;
	@Column(name="ASSESSMENT_YEAR")
	@JsonProperty("assessmentYear")
	private String assessmentYear;
	// Money and income amounts use BigDecimal so values keep exact decimal digits rather than
	// binary floating-point approximations.
	@Column(name="EST_INC_BY_DEPOSIT")
	@JsonProperty("estIncByDeposit")
	private BigDecimal estIncByDeposit;
	@Column(name="TOTAL_INC")
	@JsonProperty("totalInc")
	private BigDecimal totalInc;
	// A boxed Integer lets a missing count stay null instead of becoming 0.
	@Column(name="NO_OF_FORMS_FILED")
	@JsonProperty("noOfFormsFiled")
	private Integer noOfFormsFiled;
	@Column(name="AGGR_AMOUNT")
	@JsonProperty("aggrAmount")
	private BigDecimal aggrAmount;
	// Uses the same date-only storage and JSON pattern as dob.
	@Temporal(TemporalType.DATE)
	@JsonFormat(shape=JsonFormat.Shape.STRING,pattern="yyyy-MM-dd")
	@Column(name="APPLICATION_DT")
	@JsonProperty("applicationDt")
	private Date applicationDt;
	@Column(name="AUTHENTICATION_TYPE")
	@JsonProperty("authenticationType")
	private String authenticationType;
	@Column(name="AUTHENTICATION_TARGET")
	@JsonProperty("authenticationTarget")
	private String authenticationTarget;
	// The column and the JSON pattern both keep the full date and time.
	@Temporal(TemporalType.TIMESTAMP)
	@JsonFormat(shape=JsonFormat.Shape.STRING,pattern="yyyy-MM-dd HH:mm:ss")
	@Column(name="AUTHENTICATION_TS")
	@JsonProperty("authenticationTs")
	private Date authenticationTs;
	@Column(name="TXN_STAGE")
	@JsonProperty("txnStage")
	private String txnStage;
	@Column(name="EXTERNAL_REF_NO")
	@JsonProperty("externalRefNo")
	private String externalRefNo;
	@Column(name="EXTERNAL_STATUS")
	@JsonProperty("externalStatus")
	private String externalStatus;
	@Column(name="EXTERNAL_ERROR")
	@JsonProperty("externalError")
	private String externalError;
	@Column(name="EXTERNAL_CHARGE_AMOUNT")
	@JsonProperty("externalChargeAmount")
	private BigDecimal externalChargeAmount;
	// The five custom fields are free-form strings that the entity does not interpret.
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
	public String getAccountNo() {
		return accountNo;
	}
	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}
	public String getPan() {
		return pan;
	}
	public void setPan(String pan) {
		this.pan = pan;
	}
	public Date getDob() {
		return dob;
	}
	public void setDob(Date dob) {
		this.dob = dob;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getAssessedItact() {
		return assessedItact;
	}
	public void setAssessedItact(String assessedItact) {
		this.assessedItact = assessedItact;
	}
	public String getLatestAssessedYear() {
		return latestAssessedYear;
	}
	public void setLatestAssessedYear(String latestAssessedYear) {
		this.latestAssessedYear = latestAssessedYear;
	}
	public String getAssessmentYear() {
		return assessmentYear;
	}
	public void setAssessmentYear(String assessmentYear) {
		this.assessmentYear = assessmentYear;
	}
	public BigDecimal getEstIncByDeposit() {
		return estIncByDeposit;
	}
	public void setEstIncByDeposit(BigDecimal estIncByDeposit) {
		this.estIncByDeposit = estIncByDeposit;
	}
	public BigDecimal getTotalInc() {
		return totalInc;
	}
	public void setTotalInc(BigDecimal totalInc) {
		this.totalInc = totalInc;
	}
	public Integer getNoOfFormsFiled() {
		return noOfFormsFiled;
	}
	public void setNoOfFormsFiled(Integer noOfFormsFiled) {
		this.noOfFormsFiled = noOfFormsFiled;
	}
	public BigDecimal getAggrAmount() {
		return aggrAmount;
	}
	public void setAggrAmount(BigDecimal aggrAmount) {
		this.aggrAmount = aggrAmount;
	}
	public Date getApplicationDt() {
		return applicationDt;
	}
	public void setApplicationDt(Date applicationDt) {
		this.applicationDt = applicationDt;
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

	// Two instances are equal when both keys are null or the keys hold the same characters; the
	// other columns are never compared.
	@Override
	public boolean equals(Object pobj){
		boolean lequal=false;
		// The same reference is equal at once, without reading the key.
		if (this==pobj){
			lequal=true;
 		}else if(pobj instanceof tbDbtpTdsform15ghDet){
			tbDbtpTdsform15ghDet lobj=(tbDbtpTdsform15ghDet)pobj;
			try{
				// If both keys are null the first test is true. If only this key is null, calling
				// equals on it throws a NullPointerException, which the catch turns into false. If
				// this key is set and the other is null, String.equals returns false.
				if(((this.txnRefNo==null)&&(lobj.txnRefNo==null))
						||this.txnRefNo.equals(lobj.txnRefNo)){
				 lequal=true;
				}
			}catch(Exception ifexp){
				lequal=false;
				ifexp.printStackTrace();
			}
		}
		return lequal;
	}
	// Uses only txnRefNo, matching equals, so equal instances always give equal hashes.
	@Override
	public int hashCode(){
		// With seed 17 and multiplier 31, a key of "A", whose String hash is 65, gives 17*31+65 =
		// 592; int arithmetic wraps silently on overflow.
		final int prime=31; int hash=17;
		if(txnRefNo!=null){
			hash=hash*prime+txnRefNo.hashCode();
		}else{
			// A null key gives 17*31 = 527, the same value for every instance without a key, which
			// agrees with equals treating two null keys as equal.
			hash=hash*prime+0;
		}
		return hash;
	}	
}
