/*
 * Maps each row of TB_DBTP_DBT_DET to one JPA entity keyed by TXN_REF_NO, and lets the same object
 * be read from and written to JSON by Jackson under matching property names. Three named JPQL
 * queries load rows: every row, one row by key, or every row again under a third name. The
 * accessors only read and write fields, so the persistence provider and Jackson share the same
 * mutable state. Equality and hashing look only at the key, so two instances with the same
 * txnRefNo count as equal whatever their other columns hold.
 */
package com.obrorex.db.dbtlpg.dbtforlpg;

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
 * The entity name is the fully qualified class name, so JPQL must refer to it by that long name,
 * as the queries below do. Renaming the entity means editing all three query strings. Because of
 * the class-level ignoreUnknown setting, JSON input with extra properties is accepted and those
 * properties are dropped rather than causing a failure.
 */
@Entity(name = "com.obrorex.db.dbtlpg.dbtforlpg.tbDbtpDbtDet")
@Table(name = "TB_DBTP_DBT_DET")
@NamedQueries({
        // Named queries are looked up by these exact strings, so renaming one breaks any lookup by
        // the old name. Select.PK takes a single String parameter named Param1 and returns at most
        // one row, since txnRefNo is the primary key.
        @NamedQuery(name = "dbtlpg.DBTLPG.tbDbtpDbtDet.Select.ALL", query = " SELECT t FROM com.obrorex.db.dbtlpg.dbtforlpg.tbDbtpDbtDet t "),
        @NamedQuery(name = "dbtlpg.DBTLPG.tbDbtpDbtDet.Select.PK", query = " SELECT t FROM com.obrorex.db.dbtlpg.dbtforlpg.tbDbtpDbtDet t  WHERE t.txnRefNo= :Param1"),
        @NamedQuery(name = "dbtlpg.DBTLPG.tbDbtpDbtDet.Select.Parent", query = " SELECT t FROM com.obrorex.db.dbtlpg.dbtforlpg.tbDbtpDbtDet t ")
})
@JsonIgnoreProperties(ignoreUnknown = true)
public class tbDbtpDbtDet implements Serializable {

  // The primary key has no generation strategy, so it must be set before the entity is persisted.
  // It is also the only input to equals and hashCode.
  @Id
  @Column(name = "TXN_REF_NO")
  @JsonProperty("txnRefNo")
  private String txnRefNo;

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

  @Column(name = "OIL_COMPANY_NAME")
  @JsonProperty("oilCompanyName")
  private String oilCompanyName;

  @Column(name = "OIL_COMPANY_CODE")
  @JsonProperty("oilCompanyCode")
  private String oilCompanyCode;

  @Column(name = "IFSC_CODE")
  @JsonProperty("ifscCode")
  private String ifscCode;

  @Column(name = "LPG_ID")
  @JsonProperty("lpgId")
  private String lpgId;

  @Column(name = "MOBILENUMBER")
  @JsonProperty("mobilenumber")
  private String mobilenumber;

  @Column(name = "EMAIL")
  @JsonProperty("email")
  private String email;

  @Column(name = "AADHAAR_NO")
  @JsonProperty("aadhaarNo")
  private String aadhaarNo;

  // With TemporalType.DATE only the calendar day is stored, and the JSON form uses the yyyy-MM-dd
  // pattern. Any time of day set through the setter is not kept in the database.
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

  // BigDecimal holds the charge as an exact decimal, so a JSON number read by Jackson keeps all of
  // its digits instead of being rounded to a double.
  @Column(name = "EXTERNAL_CHARGE_AMOUNT")
  @JsonProperty("externalChargeAmount")
  private BigDecimal externalChargeAmount;

  // The five custom fields are free text columns. Nothing in this class gives them a type or a
  // meaning.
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

  // The accessors do no validation or copying. Null is accepted everywhere, and a Date passed in
  // is stored as the same object.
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

  public String getOilCompanyName() {
    return oilCompanyName;
  }
  public void setOilCompanyName(String oilCompanyName) {
    this.oilCompanyName = oilCompanyName;
  }

  public String getOilCompanyCode() {
    return oilCompanyCode;
  }
  public void setOilCompanyCode(String oilCompanyCode) {
    this.oilCompanyCode = oilCompanyCode;
  }

  public String getIfscCode() {
    return ifscCode;
  }
  public void setIfscCode(String ifscCode) {
    this.ifscCode = ifscCode;
  }

  public String getLpgId() {
    return lpgId;
  }
  public void setLpgId(String lpgId) {
    this.lpgId = lpgId;
  }

  public String getMobilenumber() {
    return mobilenumber;
  }
  public void setMobilenumber(String mobilenumber) {
    this.mobilenumber = mobilenumber;
  }

  public String getEmail() {
    return email;
  }
  public void setEmail(String email) {
    this.email = email;
  }

  public String getAadhaarNo() {
    return aadhaarNo;
  }
  public void setAadhaarNo(String aadhaarNo) {
    this.aadhaarNo = aadhaarNo;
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

  // Equality depends only on txnRefNo. This matches hashCode, which is what hash-based collections
  // need.
  @Override
  public boolean equals(Object pobj) {
    boolean lequal = false;

    // When the argument is the same instance, the method returns true without comparing the keys.
    if (this == pobj) {
      lequal = true;
    }
    else if (pobj instanceof tbDbtpDbtDet) {
      // The instanceof test on the branch above has already rejected null and any other type, so
      // this cast cannot fail.
      tbDbtpDbtDet lobj = (tbDbtpDbtDet) pobj;

      try {
        // Two instances whose keys are both null are treated as equal. Otherwise the keys are
        // compared with String.equals, so matching is case-sensitive and exact.
        if (((this.txnRefNo == null) && (lobj.txnRefNo == null)) || this.txnRefNo.equals(lobj.txnRefNo)) {
          lequal = true;
        }
      }
      catch (Exception ifexp) {
        // Any exception thrown during the comparison leaves the result false. Its stack trace goes
        // to standard error instead of reaching the caller.
        lequal = false;
        ifexp.printStackTrace();
      }
    }
    return lequal;
  }
  // The hash starts at 17 and mixes in the key's hash with a multiplier of 31. With a null key the
  // result is 17*31+0 = 527, and with key "A" (String hash 65) it is 527+65 = 592.
  @Override
  public int hashCode() {
    int prime = 31;
    int hash = 17;

    // Changing txnRefNo after the instance has been placed in a HashSet or HashMap changes this
    // value, and the entry can then no longer be found.
    if (this.txnRefNo != null) {
      hash = hash*31 + this.txnRefNo.hashCode();
    }
    else {
      // A null key adds 0, so every instance with a null key hashes to 527, which is consistent
      // with equals treating them as equal.
      hash = hash*31 + 0;
    }
    return hash;
  }
}
