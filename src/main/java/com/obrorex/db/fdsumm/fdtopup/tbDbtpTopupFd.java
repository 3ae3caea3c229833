/*
 * Maps each row of TB_DBTP_TOPUP_FD to a JPA entity that Jackson can also read and write as JSON,
 * keyed by a transaction reference number. Its fields hold the target account, the source account,
 * a top-up amount and paid date, authentication details, a transaction stage, an external
 * reference, status and error, and five free custom columns. The accessors read and write the
 * fields without checks. Equality and hashing depend only on the key, so two instances with the
 * same reference match whatever their other values are.
 */
package com.obrorex.db.fdsumm.fdtopup;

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
 * The entity name is the fully qualified class name, so JPQL must name the entity that way, as the
 * queries below do. When Jackson reads JSON, it skips any properties it does not know instead of
 * failing.
 */
@Entity(name = "com.obrorex.db.fdsumm.fdtopup.tbDbtpTopupFd")
@Table(name = "TB_DBTP_TOPUP_FD")
@NamedQueries({
    // The ALL and Parent queries have the same JPQL and both return every row. The PK query binds
    // the key to the named parameter Param1 and, because txnRefNo is the id, it yields at most one
    // row.
    @NamedQuery(name = "fdsumm.FdTop.tbDbtpTopupFd.Select.ALL", query = " SELECT t FROM com.obrorex.db.fdsumm.fdtopup.tbDbtpTopupFd t "),
    @NamedQuery(name = "fdsumm.FdTop.tbDbtpTopupFd.Select.PK", query = " SELECT t FROM com.obrorex.db.fdsumm.fdtopup.tbDbtpTopupFd t  WHERE t.txnRefNo= :Param1"),
    @NamedQuery(name = "fdsumm.FdTop.tbDbtpTopupFd.Select.Parent", query = " SELECT t FROM com.obrorex.db.fdsumm.fdtopup.tbDbtpTopupFd t ")
})
@JsonIgnoreProperties(ignoreUnknown = true)
public class tbDbtpTopupFd implements Serializable{

    // Each accessor copies the reference straight in or out with no null or format checks. Calling
    // setTxnRefNo on an instance that is already in a hash-based collection changes its hashCode,
    // so the collection can no longer find it.
    public String getTxnRefNo() {
        return txnRefNo;
    }

    public void setTxnRefNo(String txnRefNo) {
        this.txnRefNo = txnRefNo;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAccountCcy() {
        return accountCcy;
    }

    public void setAccountCcy(String accountCcy) {
        this.accountCcy = accountCcy;
    }

    public String getBranchCd() {
        return branchCd;
    }

    public void setBranchCd(String branchCd) {
        this.branchCd = branchCd;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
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

    public BigDecimal getTopupAmt() {
        return topupAmt;
    }

    public void setTopupAmt(BigDecimal topupAmt) {
        this.topupAmt = topupAmt;
    }

    public Date getTopupPaidDate() {
        return topupPaidDate;
    }

    public void setTopupPaidDate(Date topupPaidDate) {
        this.topupPaidDate = topupPaidDate;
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

   // This is the sole primary key and the only field that equals, hashCode and the PK query read.
   // Two instances that share it are treated as the same row.
   @Id
   @Column(name = "TXN_REF_NO")
   @JsonProperty("txnRefNo")
   private String txnRefNo;

   @Column(name = "ACCOUNT_NO")
   @JsonProperty("accountNo")
   private String accountNo;

   @Column(name = "ACCOUNT_CCY")
   @JsonProperty("accountCcy")
   private String accountCcy;

   @Column(name = "BRANCH_CD")
   @JsonProperty("branchCd")
   private String branchCd;

   @Column(name = "CUSTOMER_ID")
   @JsonProperty("customerId")
   private String customerId;

   @Column(name = "FROM_ACCOUNT_NO")
   @JsonProperty("fromAccountNo")
   private String fromAccountNo;

   @Column(name = "FROM_ACCOUNT_BRN")
   @JsonProperty("fromAccountBrn")
   private String fromAccountBrn;

   @Column(name = "FROM_ACCOUNT_CCY")
   @JsonProperty("fromAccountCcy")
   private String fromAccountCcy;

   // BigDecimal keeps the amount as an exact decimal, so scale and precision pass through to the
   // column and to JSON without binary rounding.
   @Column(name = "TOPUP_AMT")
   @JsonProperty("topupAmt")
   private BigDecimal topupAmt;

   // With TemporalType.DATE only the calendar date is persisted, and the JSON pattern writes and
   // reads only year, month and day. A time of day set on this Date is therefore lost on both
   // paths.
   @Temporal(TemporalType.DATE)
   @JsonFormat(shape=JsonFormat.Shape.STRING, pattern="yyyy-MM-dd")
   @Column(name = "TOPUP_PAID_DATE")
   @JsonProperty("topupPaidDate")
   private Date topupPaidDate;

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
   @JsonFormat(shape=JsonFormat.Shape.STRING, pattern="yyyy-MM-dd HH:mm:ss")
   @Column(name = "AUTHENTICATION_TS")
   @JsonProperty("authenticationTs")
   private Date authenticationTs;

   // The stage and the three external fields are free strings. Nothing in this class limits their
   // values or ties them to each other.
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

    // Identity is decided by txnRefNo alone, which matches the field that hashCode uses, so equal
    // objects always hash alike.
    @Override
    public boolean equals(Object pobj) {
        boolean lequal = false;
        // The same reference counts as equal at once, without reading the key.
        if (this == pobj) {
            lequal = true;
        } else {
            // instanceof is false for null and for other types, so those arguments fall through
            // and the method returns false.
            if (pobj instanceof tbDbtpTopupFd) {
                tbDbtpTopupFd lobj = (tbDbtpTopupFd) pobj;
                try {
                    // If both keys are null, the objects count as equal. Otherwise the key of this
                    // object is compared with String.equals. If only this key is null, the call on
                    // it throws, and the catch below turns that into false.
                    if (((this.txnRefNo == null) && (lobj.txnRefNo == null)) || (this.txnRefNo.equals(lobj.txnRefNo))) {
                        lequal = true;
                    }
                    
                } catch (Exception ifexp) {
                    lequal = false;
                    // The trace goes to standard error, and the comparison still returns false
                    // instead of passing the exception on.
                    ifexp.printStackTrace();
                }
            }
        }
        return lequal;
    }

    // The result uses the usual seed 17 and multiplier 31 over the single key field. Because it
    // depends only on txnRefNo, it stays stable while the other fields change.
    @Override
    public int hashCode() {
        int prime = 31;
        int hash = 17;
        if (this.txnRefNo != null) {
            hash = hash * prime + this.txnRefNo.hashCode();
        } else {
            // A null key contributes zero, so every instance without a key hashes to 17 * 31 =
            // 527. With key "A", whose String hash is 65, the result is 527 + 65 = 592.
            hash = hash * prime + 0;
        }
        return hash;
    }
}
