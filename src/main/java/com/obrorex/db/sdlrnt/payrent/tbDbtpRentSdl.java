/*
 * Maps one row of table TB_DBTP_RENT_SDL to a JPA entity and to JSON, using the same camel-case
 * names for both. Every column is a private field with a plain getter and setter, so values go in
 * and out unchanged and nothing is computed or checked here. Three named queries read rows, either
 * all of them or one by key. Identity rests only on txnRefNo: equals and hashCode compare and hash
 * that single field.
 */
package com.obrorex.db.sdlrnt.payrent;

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
 * The entity name is the fully qualified class name, so JPQL must use that name; the three named
 * queries do. The ALL and Parent queries have the same JPQL and both return every row. The PK
 * query binds the key as the named parameter Param1. Unknown JSON keys are skipped instead of
 * failing deserialization, so extra fields sent by a caller do not break reading.
 */
@Entity(name = "com.obrorex.db.sdlrnt.payrent.tbDbtpRentSdl")
@Table(name = "TB_DBTP_RENT_SDL")

@NamedQueries(
        {@NamedQuery(name = "sdlrnt.PayRentData.tbDbtpRentSdl.Select.ALL", query = " SELECT t FROM com.obrorex.db.sdlrnt.payrent.tbDbtpRentSdl t "),
                @NamedQuery(name = "sdlrnt.PayRentData.tbDbtpRentSdl.Select.PK", query = " SELECT t FROM com.obrorex.db.sdlrnt.payrent.tbDbtpRentSdl t  WHERE t.txnRefNo= :Param1"),
                @NamedQuery(name = "sdlrnt.PayRentData.tbDbtpRentSdl.Select.Parent", query = " SELECT t FROM com.obrorex.db.sdlrnt.payrent.tbDbtpRentSdl t ")
        }
)
@JsonIgnoreProperties(ignoreUnknown = true)
public class tbDbtpRentSdl implements Serializable {

    // txnRefNo is the primary key and the only field used by equals and hashCode, so two instances
    // with the same value count as the same record.
    @Id
    @Column(name = "TXN_REF_NO")
    @JsonProperty("txnRefNo")
    private String txnRefNo;
    @Column(name = "BRANCH_NAME")
    @JsonProperty("branchName")
    private String branchName;
    @Column(name = "BRANCH_CODE")
    @JsonProperty("branchCode")
    private String branchCode;
    @Column(name = "LOCKER_ID")
    @JsonProperty("lockerId")
    private String lockerId;
    @Column(name = "ACCOUNT_FOR_RENT_COLL")
    @JsonProperty("accountForRentColl")
    private String accountForRentColl;
    @Column(name = "ACCOUNT_CCY")
    @JsonProperty("accountCcy")
    private String accountCcy;
    @Column(name = "CUSTOMER_ID")
    @JsonProperty("customerId")
    private String customerId;
    // Money values are BigDecimal and keep the scale they are given; setters store them as passed,
    // with no rounding.
    @Column(name = "RENT_AMOUNT")
    @JsonProperty("rentAmount")
    private BigDecimal rentAmount;
    // TemporalType.DATE keeps only the calendar date in the column, and the JSON pattern likewise
    // writes and reads only year, month and day, so any time of day on the Date is not kept.
    @Temporal(TemporalType.DATE)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
    @Column(name = "RENT_PAID_DATE")
    @JsonProperty("rentPaidDate")
    private Date rentPaidDate;
    @Temporal(TemporalType.DATE)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
    @Column(name = "RENT_DUE_DATE_ON")
    @JsonProperty("rentDueDateOn")
    private Date rentDueDateOn;
    @Column(name = "PENALTY_AMT")
    @JsonProperty("penaltyAmt")
    private BigDecimal penaltyAmt;
    // penaltyRate, penaltyAmt, rentAmount and totalAmount are independent fields here; nothing in
    // this class derives one from another, so callers must keep them consistent.
    @Column(name = "PENALTY_RATE")
    @JsonProperty("penaltyRate")
    private BigDecimal penaltyRate;
    @Column(name = "TOTAL_AMOUNT")
    @JsonProperty("totalAmount")
    private BigDecimal totalAmount;
    @Column(name = "REMARKS")
    @JsonProperty("remarks")
    private String remarks;
    // applicationDt follows the same date-only rule as the two rent dates above.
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
    // txnStage and the external fields are free-form strings; this class puts no limits on their
    // values.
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
    // externalChargeAmount is separate from totalAmount and is not added into it by this class.
    @Column(name = "EXTERNAL_CHARGE_AMOUNT")
    @JsonProperty("externalChargeAmount")
    private BigDecimal externalChargeAmount;
    // customField1 to customField5 are untyped string columns; each setter stores its argument as
    // given, null included.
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

    // Changing the key on an instance already held in a hash-based collection changes its
    // hashCode, so the collection may no longer find it.
    public void setTxnRefNo(String txnRefNo) {
        this.txnRefNo = txnRefNo;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public String getLockerId() {
        return lockerId;
    }

    public void setLockerId(String lockerId) {
        this.lockerId = lockerId;
    }

    public String getAccountForRentColl() {
        return accountForRentColl;
    }

    public void setAccountForRentColl(String accountForRentColl) {
        this.accountForRentColl = accountForRentColl;
    }

    public String getAccountCcy() {
        return accountCcy;
    }

    public void setAccountCcy(String accountCcy) {
        this.accountCcy = accountCcy;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public BigDecimal getRentAmount() {
        return rentAmount;
    }

    public void setRentAmount(BigDecimal rentAmount) {
        this.rentAmount = rentAmount;
    }

    public Date getRentPaidDate() {
        return rentPaidDate;
    }

    public void setRentPaidDate(Date rentPaidDate) {
        this.rentPaidDate = rentPaidDate;
    }

    public Date getRentDueDateOn() {
        return rentDueDateOn;
    }

    public void setRentDueDateOn(Date rentDueDateOn) {
        this.rentDueDateOn = rentDueDateOn;
    }

    public BigDecimal getPenaltyAmt() {
        return penaltyAmt;
    }

    public void setPenaltyAmt(BigDecimal penaltyAmt) {
        this.penaltyAmt = penaltyAmt;
    }

    public BigDecimal getPenaltyRate() {
        return penaltyRate;
    }

    public void setPenaltyRate(BigDecimal penaltyRate) {
        this.penaltyRate = penaltyRate;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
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

    // Returns true for the same reference, or for another tbDbtpRentSdl whose txnRefNo matches;
    // objects of any other type, and null, give false.
    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        if (this == obj) {
            equal = true;
        } else {
            // instanceof also accepts subclasses, and a null obj fails this test, so equal stays
            // false.
            if (obj instanceof tbDbtpRentSdl) {
                tbDbtpRentSdl other = (tbDbtpRentSdl) obj;
                try {
                    // Two instances with null keys count as equal. When this key is null but the
                    // other is not, the left test fails and the call on the null key throws; the
                    // catch below turns that into false.
                    if ((this.txnRefNo == null && other.txnRefNo == null ) || (this.txnRefNo.equals(other.txnRefNo))) {
                        equal = true;
                    }
                } catch (Exception ex) {
                    equal = false;
                    ex.printStackTrace();
                }
            }
        }
        return equal;
    }

    // The hash depends only on txnRefNo, so it agrees with equals: instances that are equal have
    // the same key and so the same hash.
    @Override
    public int hashCode() {
        int prime = 31;
        int hash = 17;
        // For key "A" the hash is 17 * 31 + 65 = 592, since "A".hashCode() is 65.
        if (this.txnRefNo != null) {
            hash = hash * prime + this.txnRefNo.hashCode();
        } else {
            // A null key adds 0, giving 17 * 31 = 527 for every instance without a key, which
            // matches equals treating all null keys as equal.
            hash = hash * prime + 0;
        }
        return hash;
    }
}
