/*
 * JPA entity for TB_DBTP_BILL_PAY, holding one row per bill payment keyed by the transaction
 * reference and the customer id together. Jackson maps it to JSON with the same property names and
 * ignores unknown properties. The PK named query selects by both key fields, which BillPay runs
 * before each stage update; the ALL and Parent queries both select every row. equals and hashCode
 * look only at the two key fields, so two instances with the same pair are equal whatever their
 * other columns hold.
 */
package com.obrorex.db.bllpay.billpay;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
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
 * The entity name is the fully qualified class name, and the named queries use that name in FROM,
 * so a rename must change both.
 */
@Entity(name = "com.obrorex.db.bllpay.billpay.tbDbtpBillPay")
@Table(name = "TB_DBTP_BILL_PAY")
@NamedQueries({
	@NamedQuery(name = "bllpay.BillPayDB.tbDbtpBillPay.Select.ALL", query = " SELECT t FROM com.obrorex.db.bllpay.billpay.tbDbtpBillPay t "),
	@NamedQuery(name = "bllpay.BillPayDB.tbDbtpBillPay.Select.PK", query = " SELECT t FROM com.obrorex.db.bllpay.billpay.tbDbtpBillPay t  WHERE t.txnRefNo= :Param1 AND  t.customerid= :Param2"),
	@NamedQuery(name = "bllpay.BillPayDB.tbDbtpBillPay.Select.Parent", query = " SELECT t FROM com.obrorex.db.bllpay.billpay.tbDbtpBillPay t ")
})

@JsonIgnoreProperties(ignoreUnknown = true)

public class tbDbtpBillPay  implements Serializable{
	// txnRefNo and customerid together form the key and match the PK query's Param1 and Param2.
	@Id
	@Column(name="TXN_REF_NO")
	@JsonProperty(value = "txnRefNo")
	private String txnRefNo;
	@Id
	@Column(name="CUSTOMERID")
	@JsonProperty(value = "customerid")
	private String customerid;

	@Column(name="ACCOUNT_NO")
	@JsonProperty(value = "accountNo")
	private String accountNo;

	@Column(name="BILL_TYPE")
	@JsonProperty(value = "billType")
	private String billType;

	@Column(name="PAYMENT_TYPE")
	@JsonProperty(value = "paymentType")
	private String paymentType;

	@Column(name="OPERATOR_NAME")
	@JsonProperty(value = "operatorName")
	private String operatorName;

	@Column(name="MOBILE_NUMBER")
	@JsonProperty(value = "mobileNumber")
	private String mobileNumber;

	@Column(name="AMOUNT")
	@JsonProperty(value = "amount")
	private Integer amount;

	@Column(name="NICKNAME")
	@JsonProperty(value = "nickname")
	private String nickname;

	@Column(name="SUBSCRIBERID")
	@JsonProperty(value = "subscriberid")
	private String subscriberid;

	// Workflow stage. It is INIT on creation, then OTP_S, OTP_V, COMPLETED or FAILED as set
	// through BillPay.UpdateInternalTxn, subject to Utils.isStageChangeAllowed.
	@Column(name="TXN_STAGE")
	@JsonProperty(value = "txnStage")
	private String txnStage;

	@Column(name="AUTHENTICATION_TYPE")
	@JsonProperty(value = "authenticationType")
	private String authenticationType;

	@Column(name="AUTHENTICATION_TARGET")
	@JsonProperty(value = "authenticationTarget")
	private String authenticationTarget;

	@Column(name="EXTERNAL_REF_NO")
	@JsonProperty(value = "externalRefNo")
	private String externalRefNo;

	@Column(name="EXTERNAL_STATUS")
	@JsonProperty(value = "externalStatus")
	private String externalStatus;

	@Column(name="EXTERNAL_ERROR")
	@JsonProperty(value = "externalError")
	private String externalError;

            
    // Set to Utils.CreateTxnDate() when the stage becomes OTP_V. It is stored as a timestamp and
    // written to JSON as a "yyyy-MM-dd HH:mm:ss" string.
    @Temporal(TemporalType.TIMESTAMP)
    @JsonFormat  (shape = JsonFormat.Shape.STRING,pattern = "yyyy-MM-dd HH:mm:ss")
	@Column(name="AUTHENTICATION_TS")
	@JsonProperty(value = "authenticationTs")
	private Date authenticationTs;

	public String getTxnRefNo() {
		return txnRefNo;
	}

	public void setTxnRefNo(String txnRefNo) {
		this.txnRefNo = txnRefNo;
	}

	public String getCustomerid() {
		return customerid;
	}

	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public String getBillType() {
		return billType;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSubscriberid() {
		return subscriberid;
	}

	public void setSubscriberid(String subscriberid) {
		this.subscriberid = subscriberid;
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

	public Date getAuthenticationTs() {
		return authenticationTs;
	}

	public void setAuthenticationTs(Date authenticationTs) {
		this.authenticationTs = authenticationTs;
	}
    // Two instances are equal when they are the same object, or when both key fields match; a
    // field that is null on both sides counts as a match. If only this side's field is null,
    // calling equals on it throws inside the try, and the catch prints the trace and returns
    // false. Example: null vs "A" gives false through the catch, and "A" vs null gives false from
    // String.equals.
    @Override
    public boolean equals(Object pobj) {
        
        boolean lequal = false;

        if(this == pobj)
            {
            lequal = true;

            }
        else if(pobj instanceof tbDbtpBillPay) {
            tbDbtpBillPay lobj = (tbDbtpBillPay)pobj;
            try {
                if ( ( (txnRefNo == null && lobj.txnRefNo==null) || txnRefNo.equals(lobj.txnRefNo)) && ( (customerid == null && lobj.customerid==null) || customerid.equals(lobj.customerid)) ) {
                    lequal = true;
                }
            }catch(Exception ifexp) {
                lequal = false;
                ifexp.printStackTrace();
            }

        }

        return lequal;

    }

    // Combines only the key fields, like equals: 17*31 + hash(txnRefNo), then that total *31 +
    // hash(customerid), with a null field adding 0. Example: with both fields null, (17*31+0)*31+0
    // = 527*31 = 16337.
    @Override
    public int hashCode() {
        final int prime = 31;
        int hash = 17;

        if(txnRefNo != null)
            hash = hash * prime + txnRefNo.hashCode();
        else
			hash = hash * prime + 0;
        if(customerid != null)
            hash = hash * prime + customerid.hashCode();
        else
			hash = hash * prime + 0;

        return hash;
	}

}
