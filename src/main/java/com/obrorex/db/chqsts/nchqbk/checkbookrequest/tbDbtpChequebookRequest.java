package com.obrorex.db.chqsts.nchqbk.checkbookrequest;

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
 * Model class to store  Cheque Book Request information */

@Entity(name = "com.iexceed.obrorex.services.nchqbk.CBR.tbDbtpChequebookRequest")
@Table(name = "TB_DBTP_CHEQUEBOOK_REQUEST")
@NamedQueries(value = { @NamedQuery(name = "nchqbk.CBR.tbDbtpChequebookRequest.Select.ALL", query = " SELECT t FROM com.obrorex.db.chqsts.nchqbk.checkbookrequest.tbDbtpChequebookRequest t "),
		@NamedQuery(name = "nchqbk.CBR.tbDbtpChequebookRequest.Select.PK", query = " SELECT t FROM com.obrorex.db.chqsts.nchqbk.checkbookrequest.tbDbtpChequebookRequest t  WHERE t.txnRefNo= :Param1"),
		@NamedQuery(name = "nchqbk.CBR.tbDbtpChequebookRequest.Select.Parent", query = " SELECT t FROM com.obrorex.db.chqsts.nchqbk.checkbookrequest.tbDbtpChequebookRequest t ") })
@JsonIgnoreProperties(ignoreUnknown = true)
public class tbDbtpChequebookRequest implements Serializable {

	// JPA and Jackson both need this no-argument constructor.
	public tbDbtpChequebookRequest() {
	}

	@Column(name = "CUSTOMER_ID")
	@JsonProperty("customerId")
	private String customerId;

	// The primary key is taken from the reference number returned by CreateTxnMaster. It is not
	// generated here. Select.PK binds it as Param1.
	@Id
	@Column(name = "TXN_REF_NO")
	@JsonProperty("txnRefNo")
	private String txnRefNo;

	@Column(name = "ACCOUNT_NO")
	@JsonProperty("accountNo")
	private String accountNo;

	@Column(name = "NUMBER_OF_LEAVES")
	@JsonProperty("numberOfLeaves")
	private BigDecimal numberOfLeaves;

	@Column(name = "REMARKS")
	@JsonProperty("remarks")
	private String remarks;

	@Column(name = "AUTHENTICATION_TYPE")
	@JsonProperty("authenticationType")
	private String authenticationType;

	@Column(name = "AUTHENTICATION_TARGET")
	@JsonProperty("authenticationTarget")
	private String authenticationTarget;

	// Stored as a timestamp and written to JSON as "yyyy-MM-dd HH:mm:ss".
	@Temporal(TemporalType.TIMESTAMP)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "AUTHENTICATION_TS")
	@JsonProperty("authenticationTs")
	private Date authenticationTs;
	
	// Values written by the shown code are INIT, OTP_S, OTP_V, COMPLETED, FAILED and LimitCheck.
	// Utils.isStageChangeAllowed reads this field to decide moves.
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

	/**
	 * @return the customerId
	 */
	public String getCustomerId() {
		return customerId;
	}

	/**
	 * @param customerId
	 *            the customerId to set
	 */
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	/**
	 * @return the txnRefNo
	 */
	public String getTxnRefNo() {
		return txnRefNo;
	}

	/**
	 * @param txnRefNo
	 *            the txnRefNo to set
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
	 * @param accountNo
	 *            the accountNo to set
	 */
	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	/**
	 * @return the numberOfLeaves
	 */
	public BigDecimal getNumberOfLeaves() {
		return numberOfLeaves;
	}

	/**
	 * @param numberOfLeaves
	 *            the numberOfLeaves to set
	 */
	public void setNumberOfLeaves(BigDecimal numberOfLeaves) {
		this.numberOfLeaves = numberOfLeaves;
	}

	/**
	 * @return the remarks
	 */
	public String getRemarks() {
		return remarks;
	}

	/**
	 * @param remarks
	 *            the remarks to set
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
	 * @param authenticationType
	 *            the authenticationType to set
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
	 * @param authenticationTarget
	 *            the authenticationTarget to set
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
	 * @param authenticationTs
	 *            the authenticationTs to set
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
	 * @param txnStage
	 *            the txnStage to set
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
	 * @param externalRefNo
	 *            the externalRefNo to set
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
	 * @param externalStatus
	 *            the externalStatus to set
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
	 * @param externalError
	 *            the externalError to set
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
	 * @param customField1
	 *            the customField1 to set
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
	 * @param customField2
	 *            the customField2 to set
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
	 * @param customField3
	 *            the customField3 to set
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
	 * @param customField4
	 *            the customField4 to set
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
	 * @param customField5
	 *            the customField5 to set
	 */
	public void setCustomField5(String customField5) {
		this.customField5 = customField5;
	}

	/**
	 * 
	 * method to override the equals methos
	 *  @param pobj
	 * @return boolean value
	 */
	@Override
	public boolean equals(final Object pobj) {
		// Identity depends on txnRefNo only, which matches hashCode. Two null keys are equal. A
		// null key on this side only gives false.
		boolean lequal = false;
		if (this == pobj) {
			lequal = true;
		} else if (pobj instanceof tbDbtpChequebookRequest) {
			final tbDbtpChequebookRequest lobj = (tbDbtpChequebookRequest) pobj;
			try {
				// && binds tighter than ||, so this reads as (both null) || equals.
				if (this.txnRefNo == null && lobj.txnRefNo == null || this.txnRefNo.equals(lobj.txnRefNo)) {
					lequal = true;
				}
			} catch (Exception ifexp) {
				lequal = false;
				ifexp.printStackTrace();

			}
		}
		return lequal;
	}

	/**
	 * method to override the hashcode
	 */
	@Override
	public int hashCode() {
		// Built from txnRefNo alone, to agree with equals. A null key gives 17 * 31 = 527.
		// Otherwise the result is 527 + txnRefNo.hashCode(), with int overflow wrapping.
		final int prime = 31;
		int hash = 17;
		if (this.txnRefNo != null) {
			hash = hash * prime + this.txnRefNo.hashCode();
		} else {
			hash = hash * prime + 0;
		}

		return hash;
	}

}
