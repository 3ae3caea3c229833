/*
 * Maps each row of the TB_DBTP_NOMINEE table to one object that JPA can load and save and that
 * Jackson can read from or write as JSON. Each field is bound to one column and one JSON key. The
 * named queries give two full-table selects and one lookup by transaction reference. The getters
 * and setters hold no logic, so any value, null included, passes straight through. Equality and
 * hashing rest on txnRefNo alone, the table's key, so two objects with the same reference count as
 * equal whatever their other fields hold.
 */
package com.obrorex.db.nomimt.nomineesummary;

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
 * The entity name is the fully qualified class name rather than the simple default, so every JPQL
 * string must refer to the entity by that full name, as the three named queries do. Select.ALL and
 * Select.Parent have the same text and return every row. Select.PK needs Param1 bound to a
 * transaction reference and returns at most one row, because it matches the id column.
 */
@Entity(name = "com.obrorex.db.nomimt.nomineesummary.tbDbtpNominee")
@Table(name = "TB_DBTP_NOMINEE")
@NamedQueries({ @NamedQuery(name = "nomimt.tbDbtpNominee.Select.ALL", query = " SELECT t FROM com.obrorex.db.nomimt.nomineesummary.tbDbtpNominee t "),

		@NamedQuery(name = "nomimt.tbDbtpNominee.Select.PK", query = " SELECT t FROM com.obrorex.db.nomimt.nomineesummary.tbDbtpNominee t "
				+ " WHERE t.txnRefNo= :Param1"),

		@NamedQuery(name = "nomimt.tbDbtpNominee.Select.Parent", query = " SELECT t FROM com.obrorex.db.nomimt.nomineesummary.tbDbtpNominee t ") })

@JsonIgnoreProperties(ignoreUnknown = true)
public class tbDbtpNominee implements Serializable {

	// Primary key with no generation strategy declared, so the caller must set it before the
	// entity is persisted.
	@Id
	@Column(name = "TXN_REF_NO")
	@JsonProperty("txnRefNo")
	private String txnRefNo;

	@Column(name = "CUSTOMER_ID")
	@JsonProperty("customerId")
	private String customerId;

	@Column(name = "ACTION")
	@JsonProperty("action")
	private String action;

	@Column(name = "NOMINEE_ID")
	@JsonProperty("nomineeId")
	private String nomineeId;

	@Column(name = "NOMINEE_NAME")
	@JsonProperty("nomineeName")
	private String nomineeName;

	@Column(name = "NOMINEE_ADDRESS")
	@JsonProperty("nomineeAddress")
	private String nomineeAddress;

	@Column(name = "NOMINEE_RELATION")
	@JsonProperty("nomineeRelation")
	private String nomineeRelation;

	// Stored as a date without time of day, and written to and read from JSON as a string in
	// year-month-day form, for example 2000-01-31.
	@Temporal(TemporalType.DATE)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
	@Column(name = "NOMINEE_DOB")
	@JsonProperty("nomineeDob")
	private Date nomineeDob;

	@Column(name = "NOMINEE_PHNO")
	@JsonProperty("nomineePhno")
	private String nomineePhno;

	@Column(name = "NOMINEE_EMAIL")
	@JsonProperty("nomineeEmail")
	private String nomineeEmail;

	@Column(name = "GUARDIAN_NAME")
	@JsonProperty("guardianName")
	private String guardianName;

	@Column(name = "GUARDIAN_ADDRESS")
	@JsonProperty("guardianAddress")
	private String guardianAddress;

	// A boxed Integer, so an unset share stays null instead of becoming 0; nothing in this class
	// limits its range.
	@Column(name = "PERC_OF_NOMINATION")
	@JsonProperty("percOfNomination")
	private Integer percOfNomination;

	@Column(name = "TXN_STAGE")
	@JsonProperty("txnStage")
	private String txnStage;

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

	@Column(name = "EXTERNAL_REF_NO")
	@JsonProperty("externalRefNo")
	private String externalRefNo;

	@Column(name = "EXTERNAL_STATUS")
	@JsonProperty("externalStatus")
	private String externalStatus;

	@Column(name = "EXTERNAL_ERROR")
	@JsonProperty("externalError")
	private String externalError;

	// BigDecimal keeps the amount exact, so a value such as 10.05 is held as written rather than
	// as the nearest binary double.
	@Column(name = "EXTERNAL_CHARGE_AMOUNT")
	@JsonProperty("externalChargeAmount")
	private BigDecimal externalChargeAmount;

	// The five custom columns are free-form strings whose meaning this class does not define.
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

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getNomineeId() {
		return nomineeId;
	}

	public void setNomineeId(String nomineeId) {
		this.nomineeId = nomineeId;
	}

	public String getNomineeName() {
		return nomineeName;
	}

	public void setNomineeName(String nomineeName) {
		this.nomineeName = nomineeName;
	}

	public String getNomineeAddress() {
		return nomineeAddress;
	}

	public void setNomineeAddress(String nomineeAddress) {
		this.nomineeAddress = nomineeAddress;
	}

	public String getNomineeRelation() {
		return nomineeRelation;
	}

	public void setNomineeRelation(String nomineeRelation) {
		this.nomineeRelation = nomineeRelation;
	}

	public Date getNomineeDob() {
		return nomineeDob;
	}

	public void setNomineeDob(Date nomineeDob) {
		this.nomineeDob = nomineeDob;
	}

	public String getNomineePhno() {
		return nomineePhno;
	}

	public void setNomineePhno(String nomineePhno) {
		this.nomineePhno = nomineePhno;
	}

	public String getNomineeEmail() {
		return nomineeEmail;
	}

	public void setNomineeEmail(String nomineeEmail) {
		this.nomineeEmail = nomineeEmail;
	}

	public String getGuardianName() {
		return guardianName;
	}

	public void setGuardianName(String guardianName) {
		this.guardianName = guardianName;
	}

	public String getGuardianAddress() {
		return guardianAddress;
	}

	public void setGuardianAddress(String guardianAddress) {
		this.guardianAddress = guardianAddress;
	}

	public Integer getPercOfNomination() {
		return percOfNomination;
	}

	public void setPercOfNomination(Integer percOfNomination) {
		this.percOfNomination = percOfNomination;
	}

	public String getTxnStage() {
		return txnStage;
	}

	public void setTxnStage(String txnStage) {
		this.txnStage = txnStage;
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

	// Returns true for the same instance, or for another tbDbtpNominee whose txnRefNo is equal or
	// where both keys are null. Any other type, including null, gives false because the instanceof
	// test fails.
	@Override
	public boolean equals(Object pobj) {
		boolean lequal = false;
		tbDbtpNominee lobj = null;
		if (this == pobj) {
			lequal = true;
		} else if (pobj instanceof tbDbtpNominee) {
			lobj = (tbDbtpNominee) pobj;
			try {
				// When both keys are null, the first clause decides. When only this key is null,
				// calling equals on it throws, and the catch below turns that into false. When
				// only the other key is null, String.equals returns false.
				if ((this.txnRefNo == null && lobj.txnRefNo == null) || this.txnRefNo.equals(lobj.txnRefNo)) {
					lequal = true;
				}

			} catch (Exception ifexp) {
				// Reached only through that exception; it prints the stack trace and leaves the
				// result false, so a null key never makes this method throw.
				lequal = false;
				ifexp.printStackTrace();
			}
		}
		return lequal;
	}

	// Uses the same single field as equals, so equal objects get equal hashes. With txnRefNo null
	// the result is 17 * 31 = 527; with "A" (string hash 65) it is 527 + 65 = 592. Large string
	// hashes wrap around in int arithmetic without error.
	@Override
	public int hashCode() {
		int hash = 17;
		int prime = 31;

		if (this.txnRefNo != null) {
			hash = hash * prime + this.txnRefNo.hashCode();
		} else {
			// Adding 0 gives every object with a null key the same hash, 527, which matches equals
			// treating two null keys as equal.
			hash = hash * prime + 0;
		}
		return hash;
	}
}
