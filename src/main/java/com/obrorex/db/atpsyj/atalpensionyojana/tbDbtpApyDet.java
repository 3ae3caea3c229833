/*
 * Holds one row of TB_DBTP_APY_DET as a JPA entity that Jackson can also read from and write to
 * JSON, using the same camel-case key for each column. Each column is a private field reached
 * through a plain getter and setter pair, so the persistence provider and Jackson work on one
 * shared object state. Identity rests on txnRefNo alone: it is the @Id, the only value the by-key
 * named query filters on, and the only input to equals and hashCode. Dates travel as pattern
 * strings in JSON and as DATE or TIMESTAMP columns in the database.
 */
package com.obrorex.db.atpsyj.atalpensionyojana;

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
 * The entity name is the fully qualified class name, so JPQL must refer to that full name, as the
 * named queries below do; ignoreUnknown makes Jackson skip JSON keys that match no field instead
 * of failing the whole read.
 */
@Entity(name="com.obrorex.db.atpsyj.atalpensionyojana.tbDbtpApyDet")
@Table(name="TB_DBTP_APY_DET")
@NamedQueries({
	// Select.PK binds the key through the named parameter Param1; the ALL and Parent queries carry
	// no WHERE clause, so both return every row of the table.
	@NamedQuery(
	name = "atpsyj.APY.tbDbtpApyDet.Select.ALL",
	query = " SELECT t FROM com.obrorex.db.atpsyj.atalpensionyojana.tbDbtpApyDet t "
	),
	@NamedQuery(
	name = "atpsyj.APY.tbDbtpApyDet.Select.PK",
	query = " SELECT t FROM com.obrorex.db.atpsyj.atalpensionyojana.tbDbtpApyDet t "
	+ " WHERE t.txnRefNo= :Param1"
	),
	@NamedQuery(
	name = "atpsyj.APY.tbDbtpApyDet.Select.Parent",
	query = " SELECT t FROM com.obrorex.db.atpsyj.atalpensionyojana.tbDbtpApyDet t "
	)
})
@JsonIgnoreProperties(ignoreUnknown = true)
public class tbDbtpApyDet implements Serializable {

	// Primary key; the persistence context treats two rows with the same value as one entity, and
	// equals and hashCode below read only this field.
	@Id
	@Column(name="TXN_REF_NO")
	@JsonProperty("txnRefNo") 
	private String txnRefNo;

	@Column(name="CUSTOMER_ID")
	@JsonProperty("customerId") 
	private String customerId;

	@Column(name="FROM_ACCOUNT_NO")
	@JsonProperty("fromAccountNo") 
	private String fromAccountNo;

	@Column(name="FROM_ACCOUNT_BRN")
	@JsonProperty("fromAccountBrn") 
	private String fromAccountBrn;

	@Column(name="FROM_ACCOUNT_CCY")
	@JsonProperty("fromAccountCcy") 
	private String fromAccountCcy;

	// Kept as BigDecimal so the amount keeps its exact decimal digits and scale from the column
	// and from JSON, with no binary floating-point rounding.
	@Column(name="AMOUNT")
	@JsonProperty("amount") 
	private BigDecimal amount;

	@Column(name="CONTRIBUTION_FREQ")
	@JsonProperty("contributionFreq") 
	private String contributionFreq;

	@Column(name="REL_STATUS")
	@JsonProperty("relStatus") 
	private String relStatus;

	@Column(name="SPOUSE_NAME")
	@JsonProperty("spouseName") 
	private String spouseName;

	@Column(name="NOMINEE_NAME")
	@JsonProperty("nomineeName") 
	private String nomineeName;

	@Column(name="NOMINEE_REL")
	@JsonProperty("nomineeRel") 
	private String nomineeRel;

	@Column(name="NOMINEE_ADDR")
	@JsonProperty("nomineeAddr") 
	private String nomineeAddr;

	// TemporalType.DATE stores only the calendar day, so any time part set on the Date is not kept
	// in the column; JSON reads and writes it as a four-digit year, month and day joined by
	// dashes.
	@Temporal(TemporalType.DATE)
	@JsonFormat(shape=JsonFormat.Shape.STRING, pattern="yyyy-MM-dd")
	@Column(name="DOB_OF_NOMINEE")
	@JsonProperty("dobOfNominee") 
	private Date dobOfNominee;

	@Column(name="GUARDIAN_NAME")
	@JsonProperty("guardianName") 
	private String guardianName;

	@Column(name="GUARDIAN_ADDR")
	@JsonProperty("guardianAddr") 
	private String guardianAddr;

	@Column(name="BENEFICIARY_OF_SSS")
	@JsonProperty("beneficiaryOfSss") 
	private String beneficiaryOfSss;

	@Column(name="BENEFICIARY_TAX_PAYER")
	@JsonProperty("beneficiaryTaxPayer") 
	private String beneficiaryTaxPayer;

	// Held as a String, so leading zeros and any symbols in the number survive, which a numeric
	// type would drop.
	@Column(name="BENEFICIARY_MOBILENUMBER")
	@JsonProperty("beneficiaryMobilenumber") 
	private String beneficiaryMobilenumber;

	@Column(name="BENEFICIARY_EMAIL")
	@JsonProperty("beneficiaryEmail") 
	private String beneficiaryEmail;

	@Column(name="BENEFICIARY_AADHAAR_NO")
	@JsonProperty("beneficiaryAadhaarNo") 
	private String beneficiaryAadhaarNo;

	// Same date-only column mapping and JSON pattern as dobOfNominee.
	@Temporal(TemporalType.DATE)
	@JsonFormat(shape=JsonFormat.Shape.STRING, pattern="yyyy-MM-dd")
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
	@JsonFormat(shape=JsonFormat.Shape.STRING, pattern="yyyy-MM-dd HH:mm:ss")
	@Column(name="AUTHENTICATION_TS")
	@JsonProperty("authenticationTs") 
	private Date authenticationTs;

	// Stored as free text; this class checks no allowed values, so whatever a caller sets is
	// written to the column as is.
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

	// Like amount, a BigDecimal for exact values; it stays null until set, as does every other
	// non-primitive field here.
	@Column(name="EXTERNAL_CHARGE_AMOUNT")
	@JsonProperty("externalChargeAmount") 
	private BigDecimal externalChargeAmount;

	// The five custom fields are plain text columns with no mapping rule or check of their own in
	// this class.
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

	// Every accessor reads or writes its field directly with no check or conversion, so a null
	// passes straight through to the column and to JSON.
	public String getTxnRefNo() {
	  	return this.txnRefNo;
	}
	public void setTxnRefNo(String txnRefNo) {
		this.txnRefNo = txnRefNo;
	}

	public String getCustomerId() {
	  	return this.customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getFromAccountNo() {
	  	return this.fromAccountNo;
	}
	public void setFromAccountNo(String fromAccountNo) {
		this.fromAccountNo = fromAccountNo;
	}

	public String getFromAccountBrn() {
	  	return this.fromAccountBrn;
	}
	public void setFromAccountBrn(String fromAccountBrn) {
		this.fromAccountBrn = fromAccountBrn;
	}

	public String getFromAccountCcy() {
	  	return this.fromAccountCcy;
	}
	public void setFromAccountCcy(String fromAccountCcy) {
		this.fromAccountCcy = fromAccountCcy;
	}

	public BigDecimal getAmount() {
	  	return this.amount;
	}
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public String getContributionFreq() {
	  	return this.contributionFreq;
	}
	public void setContributionFreq(String contributionFreq) {
		this.contributionFreq = contributionFreq;
	}

	public String getRelStatus() {
	  	return this.relStatus;
	}
	public void setRelStatus(String relStatus) {
		this.relStatus = relStatus;
	}

	public String getSpouseName() {
	  	return this.spouseName;
	}
	public void setSpouseName(String spouseName) {
		this.spouseName = spouseName;
	}

	public String getNomineeName() {
	  	return this.nomineeName;
	}
	public void setNomineeName(String nomineeName) {
		this.nomineeName = nomineeName;
	}

	public String getNomineeRel() {
	  	return this.nomineeRel;
	}
	public void setNomineeRel(String nomineeRel) {
		this.nomineeRel = nomineeRel;
	}

	public String getNomineeAddr() {
	  	return this.nomineeAddr;
	}
	public void setNomineeAddr(String nomineeAddr) {
		this.nomineeAddr = nomineeAddr;
	}

	// The getter returns and the setter keeps the very Date instance passed in, so changing that
	// object after setting it also changes this entity's state.
	public Date getDobOfNominee() {
	  	return this.dobOfNominee;
	}
	public void setDobOfNominee(Date dobOfNominee) {
		this.dobOfNominee = dobOfNominee;
	}

	public String getGuardianName() {
	  	return this.guardianName;
	}
	public void setGuardianName(String guardianName) {
		this.guardianName = guardianName;
	}

	public String getGuardianAddr() {
	  	return this.guardianAddr;
	}
	public void setGuardianAddr(String guardianAddr) {
		this.guardianAddr = guardianAddr;
	}

	public String getBeneficiaryOfSss() {
	  	return this.beneficiaryOfSss;
	}
	public void setBeneficiaryOfSss(String beneficiaryOfSss) {
		this.beneficiaryOfSss = beneficiaryOfSss;
	}

	public String getBeneficiaryTaxPayer() {
	  	return this.beneficiaryTaxPayer;
	}
	public void setBeneficiaryTaxPayer(String beneficiaryTaxPayer) {
		this.beneficiaryTaxPayer = beneficiaryTaxPayer;
	}

	public String getBeneficiaryMobilenumber() {
	  	return this.beneficiaryMobilenumber;
	}
	public void setBeneficiaryMobilenumber(String beneficiaryMobilenumber) {
		this.beneficiaryMobilenumber = beneficiaryMobilenumber;
	}

	public String getBeneficiaryEmail() {
	  	return this.beneficiaryEmail;
	}
	public void setBeneficiaryEmail(String beneficiaryEmail) {
		this.beneficiaryEmail = beneficiaryEmail;
	}

	public String getBeneficiaryAadhaarNo() {
	  	return this.beneficiaryAadhaarNo;
	}
	public void setBeneficiaryAadhaarNo(String beneficiaryAadhaarNo) {
		this.beneficiaryAadhaarNo = beneficiaryAadhaarNo;
	}

	public Date getApplicationDt() {
	  	return this.applicationDt;
	}
	public void setApplicationDt(Date applicationDt) {
		this.applicationDt = applicationDt;
	}

	public String getAuthenticationType() {
	  	return this.authenticationType;
	}
	public void setAuthenticationType(String authenticationType) {
		this.authenticationType = authenticationType;
	}

	public String getAuthenticationTarget() {
	  	return this.authenticationTarget;
	}
	public void setAuthenticationTarget(String authenticationTarget) {
		this.authenticationTarget = authenticationTarget;
	}

	public Date getAuthenticationTs() {
	  	return this.authenticationTs;
	}
	public void setAuthenticationTs(Date authenticationTs) {
		this.authenticationTs = authenticationTs;
	}

	public String getTxnStage() {
	  	return this.txnStage;
	}
	public void setTxnStage(String txnStage) {
		this.txnStage = txnStage;
	}

	public String getExternalRefNo() {
	  	return this.externalRefNo;
	}
	public void setExternalRefNo(String externalRefNo) {
		this.externalRefNo = externalRefNo;
	}

	public String getExternalStatus() {
	  	return this.externalStatus;
	}
	public void setExternalStatus(String externalStatus) {
		this.externalStatus = externalStatus;
	}

	public String getExternalError() {
	  	return this.externalError;
	}
	public void setExternalError(String externalError) {
		this.externalError = externalError;
	}

	public BigDecimal getExternalChargeAmount() {
	  	return this.externalChargeAmount;
	}
	public void setExternalChargeAmount(BigDecimal externalChargeAmount) {
		this.externalChargeAmount = externalChargeAmount;
	}

	public String getCustomField1() {
	  	return this.customField1;
	}
	public void setCustomField1(String customField1) {
		this.customField1 = customField1;
	}

	public String getCustomField2() {
	  	return this.customField2;
	}
	public void setCustomField2(String customField2) {
		this.customField2 = customField2;
	}

	public String getCustomField3() {
	  	return this.customField3;
	}
	public void setCustomField3(String customField3) {
		this.customField3 = customField3;
	}

	public String getCustomField4() {
	  	return this.customField4;
	}
	public void setCustomField4(String customField4) {
		this.customField4 = customField4;
	}

	public String getCustomField5() {
	  	return this.customField5;
	}
	public void setCustomField5(String customField5) {
		this.customField5 = customField5;
	}

// Returns true for the same reference, or for another tbDbtpApyDet whose txnRefNo is equal or also
// null; every other field is ignored.
@Override
  public boolean equals(Object pobj) {
	boolean lequal = false;
	if(this == pobj){
	lequal = true;
	}else if(pobj instanceof tbDbtpApyDet){
	tbDbtpApyDet lobj = (tbDbtpApyDet) pobj;
	// Any exception in the key test, such as the NullPointerException when only this side's key is
	// null, is printed to standard error and leaves lequal false.
	try{
	 // a null txnRefNo on this side only throws here and counts as unequal
	 if((txnRefNo==null && lobj.txnRefNo==null)||(txnRefNo.equals(lobj.txnRefNo))){
	lequal = true;
	}
	}catch (Exception ifexp) {
	lequal = false;
	ifexp.printStackTrace();
	}
	}
	return lequal;
	}

// Hashes only txnRefNo so that it agrees with equals: entities with equal keys always get equal
// hashes.
@Override
public int hashCode() {
	int prime = 31; 
	int hash = 17;
	if(txnRefNo != null){
	// For a key whose String hash is h, the result is 17*31 + h = 527 + h in int arithmetic, which
	// wraps around silently on overflow.
	hash = hash*prime + txnRefNo.hashCode();
	}else{
	// A null key adds zero, so every entity with a null key hashes to 527, which matches equals
	// treating two null keys as equal.
	hash = hash*prime + 0;
	}
	return hash;
}
}
