/*
 * Maps each row of table TB_DBTP_ODONFD_DET to a JPA entity whose fields also read and write JSON
 * under the same property names. A row is keyed by txnRefNo and holds customer, account and TD
 * account identifiers, an integer odPerc, an application date, authentication type, target and
 * timestamp, a stage, external reference, status, error and charge, and five free-text custom
 * fields. Three named queries read rows, and identity in Java follows the key alone through equals
 * and hashCode.
 */
package com.obrorex.db.ovdrfd.overdraftfd;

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
 * The entity name is the fully qualified class name, so JPQL must use that exact string, as all
 * three named queries do. The ignoreUnknown setting below makes Jackson skip JSON properties that
 * match no field instead of failing.
 */
@Entity(name = "com.obrorex.db.ovdrfd.overdraftfd.tbDbtpOdonfdDet")
@Table(name = "TB_DBTP_ODONFD_DET")
@NamedQueries({
		// Select.ALL and Select.Parent hold the same unfiltered query and return every row.
		// Select.PK expects the key bound as Param1 and returns at most one row, because txnRefNo
		// is the identifier.
		@NamedQuery(name = "ovdrfd.OD.tbDbtpOdonfdDet.Select.ALL", query = " SELECT t "
				+ "FROM com.obrorex.db.ovdrfd.overdraftfd.tbDbtpOdonfdDet t "),
		@NamedQuery(name = "ovdrfd.OD.tbDbtpOdonfdDet.Select.PK", query = " SELECT t "
				+ "FROM com.obrorex.db.ovdrfd.overdraftfd.tbDbtpOdonfdDet t " + " WHERE t.txnRefNo= :Param1"),
		@NamedQuery(name = "ovdrfd.OD.tbDbtpOdonfdDet.Select.Parent", query = " SELECT t "
				+ "FROM com.obrorex.db.ovdrfd.overdraftfd.tbDbtpOdonfdDet t ") })

@JsonIgnoreProperties(ignoreUnknown = true)
public class tbDbtpOdonfdDet implements Serializable {

	// Primary key. It is the only field read by the PK query, equals and hashCode.
	@Id
	@Column(name = "TXN_REF_NO")
	@JsonProperty("txnRefNo")
	private String txnRefNo;

	@Column(name = "CUSTOMER_ID")
	@JsonProperty("customerId")
	private String customerId;

	@Column(name = "ACCOUNT_NO")
	@JsonProperty("accountNo")
	private String accountNo;

	@Column(name = "ACCOUNT_BRN")
	@JsonProperty("accountBrn")
	private String accountBrn;

	@Column(name = "ACCOUNT_CCY")
	@JsonProperty("accountCcy")
	private String accountCcy;

	@Column(name = "TD_ACCOUNT_NO")
	@JsonProperty("tdAccountNo")
	private String tdAccountNo;

	@Column(name = "TD_ACCOUNT_BRN")
	@JsonProperty("tdAccountBrn")
	private String tdAccountBrn;

	@Column(name = "TD_ACCOUNT_CCY")
	@JsonProperty("tdAccountCcy")
	private String tdAccountCcy;

	// An Integer rather than int, so a NULL column loads as null instead of failing.
	@Column(name = "OD_PERC")
	@JsonProperty("odPerc")
	private Integer odPerc;

	// Only the date part is stored. In JSON it is a string of a four-digit year, two-digit month
	// and two-digit day joined by hyphens, and any time of day is dropped.
	@Temporal(TemporalType.DATE)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
	@Column(name = "APPLICATION_DT")
	@JsonProperty("applicationDt")
	private Date applicationDt;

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

	// BigDecimal holds the charge as an exact decimal, so values such as 0.10 do not pick up
	// binary rounding.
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

	// JPA and Jackson both create instances through this no-argument constructor and then fill in
	// the fields.
	public tbDbtpOdonfdDet() {
	}

	public String getTxnRefNo() {
		return this.txnRefNo;
	}

	// If an instance already sits in a hash-based collection, changing its key changes its hash
	// code, and the collection can no longer find it.
	public void setTxnRefNo(String txnRefNo) {
		this.txnRefNo = txnRefNo;
	}

	public String getCustomerId() {
		return this.customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getAccountNo() {
		return this.accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public String getAccountBrn() {
		return this.accountBrn;
	}

	public void setAccountBrn(String accountBrn) {
		this.accountBrn = accountBrn;
	}

	public String getAccountCcy() {
		return this.accountCcy;
	}

	public void setAccountCcy(String accountCcy) {
		this.accountCcy = accountCcy;
	}

	public String getTdAccountNo() {
		return this.tdAccountNo;
	}

	public void setTdAccountNo(String tdAccountNo) {
		this.tdAccountNo = tdAccountNo;
	}

	public String getTdAccountBrn() {
		return this.tdAccountBrn;
	}

	public void setTdAccountBrn(String tdAccountBrn) {
		this.tdAccountBrn = tdAccountBrn;
	}

	public String getTdAccountCcy() {
		return this.tdAccountCcy;
	}

	public void setTdAccountCcy(String tdAccountCcy) {
		this.tdAccountCcy = tdAccountCcy;
	}

	public Integer getOdPerc() {
		return this.odPerc;
	}

	public void setOdPerc(Integer odPerc) {
		this.odPerc = odPerc;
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

	// Two instances are equal when both keys are null or the keys match by String.equals. All
	// other fields are ignored, so two copies of the same row compare equal even if their other
	// columns differ.
	public boolean equals(Object pobj) {
		boolean lequal = false;
		if (this == pobj) {
			lequal = true;
		} else if (pobj instanceof tbDbtpOdonfdDet) {
			tbDbtpOdonfdDet lobj = (tbDbtpOdonfdDet) pobj;

			try {
				// The && binds tighter than the ||, so the both-null test short-circuits first. If
				// only this key is null, the equals call throws, and the catch below turns that
				// into false.
				if (this.txnRefNo == null && lobj.txnRefNo == null || this.txnRefNo.equals(lobj.txnRefNo)) {
					lequal = true;
				}
			} catch (Exception ifexp) {
				// Any exception during the comparison prints its stack trace and yields false
				// instead of propagating.
				lequal = false;
				ifexp.printStackTrace();
			}
		}

		return lequal;
	}

	// Uses the same single field as equals, so instances that compare equal always get the same
	// hash.
	public int hashCode() {
		int prime = 31;
		int hash = 17;
		if (this.txnRefNo != null) {
			// With a key whose String hash is h, the result is 17 * 31 + h, which is 527 + h and
			// may overflow and wrap like any int arithmetic.
			hash = hash * 31 + this.txnRefNo.hashCode();
		} else {
			// A null key adds zero, giving 527, the same hash for every instance without a key.
			hash = hash * 31 + 0;
		}
		return hash;
	}

}
