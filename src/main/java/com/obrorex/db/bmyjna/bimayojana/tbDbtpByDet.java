/*
 * Maps one row of table TB_DBTP_BY_DET to a JPA entity that Jackson can also read and write as
 * JSON, with each column exposed under a camel-case JSON name through a plain getter and setter
 * pair. The row is identified only by txnRefNo, which serves as the primary key, the target of the
 * by-key named query, and the sole input to equals and hashCode. Two date-only columns and one
 * timestamp column are formatted as strings for JSON, and JSON properties the class does not
 * declare are ignored when reading rather than causing an error.
 */
package com.obrorex.db.bmyjna.bimayojana;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**********************************************************************/
/*   Description   : Entity Class for Table "tb_dbtp_by_det".         */
/**********************************************************************/

@Entity(name="com.obrorex.db.bmyjna.bimayojana.tbDbtpByDet")
@Table(name = "TB_DBTP_BY_DET")
@NamedQueries({            
    // The three named queries carry the prefix pmjjby.bmjjby.tbDbtpByDet, so callers must use
    // these exact strings; the ALL and Parent queries have identical text and both return every
    // row without a filter.
    @NamedQuery(name = "pmjjby.bmjjby.tbDbtpByDet.Select.ALL", query = " SELECT t FROM com.obrorex.db.bmyjna.bimayojana.tbDbtpByDet t "),
    @NamedQuery(name = "pmjjby.bmjjby.tbDbtpByDet.Select.PK", query = " SELECT t FROM com.obrorex.db.bmyjna.bimayojana.tbDbtpByDet t  WHERE t.txnRefNo= :Param1"),
    @NamedQuery(name = "pmjjby.bmjjby.tbDbtpByDet.Select.Parent", query = " SELECT t FROM com.obrorex.db.bmyjna.bimayojana.tbDbtpByDet t ")
})
@JsonIgnoreProperties(ignoreUnknown = true)
public class tbDbtpByDet implements Serializable {

    // The primary key, and the only field that equals and hashCode read, so two instances holding
    // the same txnRefNo count as the same row whatever their other fields hold.
    @Id
    @Column (name = "TXN_REF_NO")
    @JsonProperty("txnRefNo")
    private String txnRefNo;
    @Column (name = "CUSTOMER_ID")
    @JsonProperty("customerId")
    private String customerId;
    @Column (name = "FROM_ACCOUNT_NO")
    @JsonProperty("fromAccountNo")
    private String fromAccountNo;
    @Column (name = "FROM_ACCOUNT_BRN")
    @JsonProperty("fromAccountBrn")
    private String fromAccountBrn;
    @Column (name = "FROM_ACCOUNT_CCY")
    @JsonProperty("fromAccountCcy")
    private String fromAccountCcy;
    // BigDecimal keeps the amount as an exact decimal, so a value such as 330.00 is stored and
    // compared without the rounding a double would add.
    @Column (name = "AMOUNT")
    @JsonProperty("amount")
    private java.math.BigDecimal amount;
    @Column (name = "GENDER")
    @JsonProperty("gender")
    private String gender;
    @Column (name = "AADHAAR_NO")
    @JsonProperty("aadhaarNo")
    private String aadhaarNo;
    @Column (name = "NOMINEE_NAME")
    @JsonProperty("nomineeName")
    private String nomineeName;
    // With TemporalType.DATE any time of day is dropped when the row is saved, and JSON reads and
    // writes the value as text such as 1990-05-17.
    @Temporal(TemporalType.DATE)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
    @Column (name = "DOB_OF_NOMINEE")
    @JsonProperty("dobOfNominee")
    private java.util.Date dobOfNominee;
    @Column (name = "NOMINEE_REL")
    @JsonProperty("nomineeRel")
    private String nomineeRel;
    @Column (name = "NOMINEE_ADDR")
    @JsonProperty("nomineeAddr")
    private String nomineeAddr;
    @Column (name = "GUARDIAN_NAME")
    @JsonProperty("guardianName")
    private String guardianName;
    @Column (name = "GUARDIAN_ADDR")
    @JsonProperty("guardianAddr")
    private String guardianAddr;
    @Column (name = "EMAIL")
    @JsonProperty("email")
    private String email;
    @Column (name = "MOBILENUMBER")
    @JsonProperty("mobilenumber")
    private String mobilenumber;
    @Column (name = "TYPE_OF_INSURANCE")
    @JsonProperty("typeOfInsurance")
    private String typeOfInsurance;
    // Stored and serialized the same way as dobOfNominee: date only, in yyyy-MM-dd form.
    @Temporal(TemporalType.DATE)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
    @Column (name = "APPLICATION_DT")
    @JsonProperty("applicationDt")
    private java.util.Date applicationDt;
    @Column (name = "AUTHENTICATION_TYPE")
    @JsonProperty("authenticationType")
    private String authenticationType;
    @Column (name = "AUTHENTICATION_TARGET")
    @JsonProperty("authenticationTarget")
    private String authenticationTarget;
    // The column and the JSON pattern both keep the full date and time.
    @Temporal(TemporalType.TIMESTAMP)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss")
    @Column (name = "AUTHENTICATION_TS")
    @JsonProperty("authenticationTs")
    private java.util.Date authenticationTs;
    // Held as free text with no check in this class, so any string a caller sets is persisted as
    // given.
    @Column (name = "TXN_STAGE")
    @JsonProperty("txnStage")
    private String txnStage;
    // This field and the three after it are plain columns that this class neither fills nor
    // cross-checks; the class keeps no rule linking status, error and charge amount.
    @Column (name = "EXTERNAL_REF_NO")
    @JsonProperty("externalRefNo")
    private String externalRefNo;
    @Column (name = "EXTERNAL_STATUS")
    @JsonProperty("externalStatus")
    private String externalStatus;
    @Column (name = "EXTERNAL_ERROR")
    @JsonProperty("externalError")
    private String externalError;
    // A BigDecimal like amount, so it keeps exact scale, and it is left null until a caller sets
    // it.
    @Column (name = "EXTERNAL_CHARGE_AMOUNT")
    @JsonProperty("externalChargeAmount")
    private java.math.BigDecimal externalChargeAmount;
    // The five custom columns are independent nullable strings with identical mappings, and this
    // class gives none of them any fixed meaning.
    @Column (name = "CUSTOM_FIELD_1")
    @JsonProperty("customField1")
    private String customField1;
    @Column (name = "CUSTOM_FIELD_2")
    @JsonProperty("customField2")
    private String customField2;
    @Column (name = "CUSTOM_FIELD_3")
    @JsonProperty("customField3")
    private String customField3;
    @Column (name = "CUSTOM_FIELD_4")
    @JsonProperty("customField4")
    private String customField4;
    @Column (name = "CUSTOM_FIELD_5")
    @JsonProperty("customField5")
    private String customField5;

    public String getTxnRefNo() {
        return this.txnRefNo;
    }

    // Changing the key after the object has been put into a HashSet or used as a HashMap key
    // changes its hashCode, so the collection can no longer find it; set the key before any such
    // insert.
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

    public java.math.BigDecimal getAmount() {
        return this.amount;
    }

    public void setAmount(java.math.BigDecimal amount) {
        this.amount = amount;
    }

    public String getGender() {
        return this.gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAadhaarNo() {
        return this.aadhaarNo;
    }

    public void setAadhaarNo(String aadhaarNo) {
        this.aadhaarNo = aadhaarNo;
    }

    public String getNomineeName() {
        return this.nomineeName;
    }

    public void setNomineeName(String nomineeName) {
        this.nomineeName = nomineeName;
    }

    // Returns the stored Date object itself rather than a copy, so mutating the result also
    // changes this entity's nominee date.
    public java.util.Date getDobOfNominee() {
        return this.dobOfNominee;
    }

    // Keeps a reference to the caller's Date, so later changes the caller makes to that object
    // show up in this entity.
    public void setDobOfNominee(java.util.Date dobOfNominee) {
        this.dobOfNominee = dobOfNominee;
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

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobilenumber() {
        return this.mobilenumber;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public String getTypeOfInsurance() {
        return this.typeOfInsurance;
    }

    public void setTypeOfInsurance(String typeOfInsurance) {
        this.typeOfInsurance = typeOfInsurance;
    }

    public java.util.Date getApplicationDt() {
        return this.applicationDt;
    }

    public void setApplicationDt(java.util.Date applicationDt) {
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

    public java.util.Date getAuthenticationTs() {
        return this.authenticationTs;
    }

    public void setAuthenticationTs(java.util.Date authenticationTs) {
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

    public java.math.BigDecimal getExternalChargeAmount() {
        return this.externalChargeAmount;
    }

    public void setExternalChargeAmount(java.math.BigDecimal externalChargeAmount) {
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

    /**
     * Equals Method
     */
    @Override
     public boolean equals(Object pobj) {
        // Starts as false, so an argument that is null or not a tbDbtpByDet falls through both
        // branches and yields false.
        boolean lequal = false;
        // The same reference is equal without reading any field, which also covers an instance
        // whose key is null.
        if ( this == pobj ) {
            lequal = true;
        } else if ( pobj instanceof tbDbtpByDet ) {
            tbDbtpByDet lobj = ( tbDbtpByDet ) pobj;
            try {
                // Two instances whose keys are both null compare equal, so two new rows that have
                // no key yet are treated as one. When only this key is null, calling equals on it
                // throws a NullPointerException, which the catch below turns into false.
                if ( ( ( this.txnRefNo == null && lobj.txnRefNo == null ) || this.txnRefNo.equals( lobj.txnRefNo )) ) {
                    lequal = true;
                }
            }
            catch ( Exception ifexp ) {
                // Any exception from the key comparison yields false after the stack trace is
                // printed, so callers of equals never see an exception escape.
                lequal = false;
                ifexp.printStackTrace();
            }
        }
        return lequal;
    }

    /**
     * hashCode Method
     */
    @Override
     public int hashCode() {
        // The hash depends only on txnRefNo, matching equals: instances with equal keys always get
        // equal hashes.
        int prime = 31;
        int hash = 17;
        if (this.txnRefNo != null ) {
            // Worked example: key "A" has String hash 65, so the result is 17 * 31 + 65 = 592.
            hash = hash * prime + this.txnRefNo.hashCode();
        } else {
            // A null key gives 17 * 31 = 527, the same for every keyless instance, which agrees
            // with equals treating two null keys as equal.
            hash = hash * prime + 0;
        }
        return hash;
    }

}
