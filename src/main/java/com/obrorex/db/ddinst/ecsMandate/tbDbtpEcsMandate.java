package com.obrorex.db.ddinst.ecsMandate;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The entity name is a fully qualified name in another package. All three named queries refer to
 * that string, not to this class's own name, so they must change together with it.
 */
@javax.persistence.Entity(name = "com.iexceed.obrorex.services.ddinst.ecsMandateDetails.tbDbtpEcsMandate")
@javax.persistence.Table(name = "TB_DBTP_ECS_MANDATE")
@javax.persistence.NamedQueries(value = {
		@javax.persistence.NamedQuery(name = "ddinst.ecsMandateDetails.tbDbtpEcsMandate.Select.ALL", query = " SELECT t FROM com.iexceed.obrorex.services.ddinst.ecsMandateDetails.tbDbtpEcsMandate t "),
		@javax.persistence.NamedQuery(name = "ddinst.ecsMandateDetails.tbDbtpEcsMandate.Select.PK", query = " SELECT t FROM com.iexceed.obrorex.services.ddinst.ecsMandateDetails.tbDbtpEcsMandate t  WHERE t.txnRefNo= :Param1"),
		@javax.persistence.NamedQuery(name = "ddinst.ecsMandateDetails.tbDbtpEcsMandate.Select.Parent", query = " SELECT t FROM com.iexceed.obrorex.services.ddinst.ecsMandateDetails.tbDbtpEcsMandate t  WHERE t.txnRefNo = :Param1") })
@JsonIgnoreProperties(ignoreUnknown = true)
public class tbDbtpEcsMandate implements Serializable {

	// TXN_REF_NO is the primary key and the only field that equals and hashCode read. Changing it
	// after the object sits in a hash set or map leaves it filed under the old hash.
	@Id
	@Column(name = "TXN_REF_NO")
	@JsonProperty("txnRefNo")
	private String txnRefNo;

	@Column(name = "CUSTOMER_ID")
	@JsonProperty("customerId")
	private String customerId;

	@Column(name = "OB_CUSTOMER_NAME")
	@JsonProperty("obCustomerName")
	private String obCustomerName;

	@Column(name = "OB_BANK_NAME")
	@JsonProperty("obBankName")
	private String obBankName;

	@Column(name = "OB_BANK_CODE")
	@JsonProperty("obBankCode")
	private String obBankCode;

	@Column(name = "OB_ACCOUNT_NUMBER")
	@JsonProperty("obAccountNumber")
	private String obAccountNumber;

	@Column(name = "OB_ACCOUNT_BRANCH")
	@JsonProperty("obAccountBranch")
	private String obAccountBranch;

	@Column(name = "OB_ACCOUNT_CCY")
	@JsonProperty("obAccountCcy")
	private String obAccountCcy;

	@Column(name = "CR_ACCOUNT_NO")
	@JsonProperty("crAccountNo")
	private String crAccountNo;

	@Column(name = "CR_ACCOUNT_BRANCH")
	@JsonProperty("crAccountBranch")
	private String crAccountBranch;

	@Column(name = "CR_ACCOUNT_CCY")
	@JsonProperty("crAccountCcy")
	private String crAccountCcy;

	// BigDecimal keeps the exact decimal scale of money values, which a double could not hold.
	@Column(name = "AMOUNT")
	@JsonProperty("amount")
	private BigDecimal amount;

	// START_DATE, END_DATE and MANDATE_CR_DATE are stored as dates only. JSON uses yyyy-MM-dd, for
	// example 2024-03-05, so any time part is lost.
	@Temporal(TemporalType.DATE)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
	@Column(name = "START_DATE")
	@JsonProperty("startDate")
	private Date startDate;

	@Temporal(TemporalType.DATE)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
	@Column(name = "END_DATE")
	@JsonProperty("endDate")
	private Date endDate;

	@Column(name = "FREQUENCY")
	@JsonProperty("frequency")
	private String frequency;

	// This is a boxed Integer, so a missing instalment count stays null and does not become 0.
	@Column(name = "NO_OF_INST")
	@JsonProperty("noOfInst")
	private Integer noOfInst;

	@Column(name = "ECS_MANDATE_CHARGE_AMT")
	@JsonProperty("ecsMandateChargeAmt")
	private BigDecimal ecsMandateChargeAmt;

	@Column(name = "ECS_STATUS")
	@JsonProperty("ecsStatus")
	private String ecsStatus;

	@Temporal(TemporalType.DATE)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
	@Column(name = "MANDATE_CR_DATE")
	@JsonProperty("mandateCrDate")
	private Date mandateCrDate;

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
	 * @return the obCustomerName
	 */
	public String getObCustomerName() {
		return obCustomerName;
	}

	/**
	 * @param obCustomerName the obCustomerName to set
	 */
	public void setObCustomerName(String obCustomerName) {
		this.obCustomerName = obCustomerName;
	}

	/**
	 * @return the obBankName
	 */
	public String getObBankName() {
		return obBankName;
	}

	/**
	 * @param obBankName the obBankName to set
	 */
	public void setObBankName(String obBankName) {
		this.obBankName = obBankName;
	}

	/**
	 * @return the obBankCode
	 */
	public String getObBankCode() {
		return obBankCode;
	}

	/**
	 * @param obBankCode the obBankCode to set
	 */
	public void setObBankCode(String obBankCode) {
		this.obBankCode = obBankCode;
	}

	/**
	 * @return the obAccountNumber
	 */
	public String getObAccountNumber() {
		return obAccountNumber;
	}

	/**
	 * @param obAccountNumber the obAccountNumber to set
	 */
	public void setObAccountNumber(String obAccountNumber) {
		this.obAccountNumber = obAccountNumber;
	}

	/**
	 * @return the obAccountBranch
	 */
	public String getObAccountBranch() {
		return obAccountBranch;
	}

	/**
	 * @param obAccountBranch the obAccountBranch to set
	 */
	public void setObAccountBranch(String obAccountBranch) {
		this.obAccountBranch = obAccountBranch;
	}

	/**
	 * @return the obAccountCcy
	 */
	public String getObAccountCcy() {
		return obAccountCcy;
	}

	/**
	 * @param obAccountCcy the obAccountCcy to set
	 */
	public void setObAccountCcy(String obAccountCcy) {
		this.obAccountCcy = obAccountCcy;
	}

	/**
	 * @return the crAccountNo
	 */
	public String getCrAccountNo() {
		return crAccountNo;
	}

	/**
	 * @param crAccountNo the crAccountNo to set
	 */
	public void setCrAccountNo(String crAccountNo) {
		this.crAccountNo = crAccountNo;
	}

	/**
	 * @return the crAccountBranch
	 */
	public String getCrAccountBranch() {
		return crAccountBranch;
	}

	/**
	 * @param crAccountBranch the crAccountBranch to set
	 */
	public void setCrAccountBranch(String crAccountBranch) {
		this.crAccountBranch = crAccountBranch;
	}

	/**
	 * @return the crAccountCcy
	 */
	public String getCrAccountCcy() {
		return crAccountCcy;
	}

	/**
	 * @param crAccountCcy the crAccountCcy to set
	 */
	public void setCrAccountCcy(String crAccountCcy) {
		this.crAccountCcy = crAccountCcy;
	}

	/**
	 * @return the amount
	 */
	public BigDecimal getAmount() {
		return amount;
	}

	/**
	 * @param amount the amount to set
	 */
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	/**
	 * @return the startDate
	 */
	public Date getStartDate() {
		return startDate;
	}

	/**
	 * @param startDate the startDate to set
	 */
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	/**
	 * @return the endDate
	 */
	public Date getEndDate() {
		return endDate;
	}

	/**
	 * @param endDate the endDate to set
	 */
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/**
	 * @return the frequency
	 */
	public String getFrequency() {
		return frequency;
	}

	/**
	 * @param frequency the frequency to set
	 */
	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	/**
	 * @return the noOfInst
	 */
	public Integer getNoOfInst() {
		return noOfInst;
	}

	/**
	 * @param noOfInst the noOfInst to set
	 */
	public void setNoOfInst(Integer noOfInst) {
		this.noOfInst = noOfInst;
	}

	/**
	 * @return the ecsMandateChargeAmt
	 */
	public BigDecimal getEcsMandateChargeAmt() {
		return ecsMandateChargeAmt;
	}

	/**
	 * @param ecsMandateChargeAmt the ecsMandateChargeAmt to set
	 */
	public void setEcsMandateChargeAmt(BigDecimal ecsMandateChargeAmt) {
		this.ecsMandateChargeAmt = ecsMandateChargeAmt;
	}

	/**
	 * @return the ecsStatus
	 */
	public String getEcsStatus() {
		return ecsStatus;
	}

	/**
	 * @param ecsStatus the ecsStatus to set
	 */
	public void setEcsStatus(String ecsStatus) {
		this.ecsStatus = ecsStatus;
	}

	/**
	 * @return the mandateCrDate
	 */
	public Date getMandateCrDate() {
		return mandateCrDate;
	}

	/**
	 * @param mandateCrDate the mandateCrDate to set
	 */
	public void setMandateCrDate(Date mandateCrDate) {
		this.mandateCrDate = mandateCrDate;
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

	/**
	 * Overriding default equals Method
	 */
	@Override
	public boolean equals(Object pobj) {
		boolean lequal = false;
		if (this == pobj) {
			lequal = true;
		} else if (pobj instanceof tbDbtpEcsMandate) {
			tbDbtpEcsMandate lobj = (tbDbtpEcsMandate) pobj;
			try {
				// Two null keys count as equal. If only this key is null, the equals call throws,
				// and the catch below turns that into false, so a null key never matches a
				// non-null one.
				if (((this.txnRefNo == null) && (lobj.txnRefNo == null)) || this.txnRefNo.equals(lobj.txnRefNo)) {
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
	 * Overriding default hashCode Method
	 */
	@Override
	public int hashCode() {
		// The hash depends only on txnRefNo, matching equals. With a null key the result is always
		// 17 * 31 + 0 = 527, so all unsaved rows share one bucket.
		int prime = 31;
		int hash = 17;
		if (this.txnRefNo != null) {
			hash = (hash * prime) + this.txnRefNo.hashCode();
		} else {
			hash = (hash * prime) + 0;
		}
		return hash;
	}

}
