/*
 * Maps one row of TB_DBTP_CUSTOMER_LMT_UTL_DTLS to a JPA entity that Jackson can read and write as
 * JSON. Each row is a transaction record keyed by its reference number, with channel, customer,
 * type, amount, date, debit and credit accounts, status and five free text custom columns. The
 * named queries are registered under names beginning txnlim.Entity.tbDbtpCustomerUtilDetails
 * rather than the class name. They fetch all rows, one row by reference number, or one row by
 * reference number checked against customer and transaction type. Identity in JPA and in equals
 * and hashCode rests on txnRefNo alone.
 */
package com.obrorex.db.limits.entities;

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

/**
 * As in the other entities, the entity name is the full class name, so each JPQL query names the
 * class in full.
 */
@Entity(name = "com.obrorex.db.limits.entities.tbDbtpCustomerLmtUtlDtls")
@Table(name = "TB_DBTP_CUSTOMER_LMT_UTL_DTLS")
@NamedQueries
        ({
                // ALL and Parent are identical unfiltered selects, and PK binds Param1 to
                // txnRefNo. UtlDetail also filters on txnRefNo, the id, so it returns at most one
                // row, and none when the stored customer or type differ from the values passed.
                @NamedQuery(name = "txnlim.Entity.tbDbtpCustomerUtilDetails.Select.ALL", query = " SELECT t FROM com.obrorex.db.limits.entities.tbDbtpCustomerLmtUtlDtls t "),
                @NamedQuery(name = "txnlim.Entity.tbDbtpCustomerUtilDetails.Select.PK", query = " SELECT t FROM com.obrorex.db.limits.entities.tbDbtpCustomerLmtUtlDtls t "
                        + " WHERE t.txnRefNo= :Param1"),
                @NamedQuery(name = "txnlim.Entity.tbDbtpCustomerUtilDetails.Select.Parent", query = " SELECT t FROM com.obrorex.db.limits.entities.tbDbtpCustomerLmtUtlDtls t ")
                ,@NamedQuery(name = "txnlim.Entity.tbDbtpCustomerUtilDetails.Query.UtlDetail", query = " SELECT t FROM com.obrorex.db.limits.entities.tbDbtpCustomerLmtUtlDtls t "
                        + "WHERE t.customerId = :custId "
                        + "AND t.txnRefNo = :trnRefNo "
                        + "AND t.txnType = :txnType")

        })
@JsonIgnoreProperties(ignoreUnknown = true)
public class tbDbtpCustomerLmtUtlDtls implements Serializable
{
    // The only @Id, so JPA treats the reference number as unique and find by id needs just this
    // string, with no separate key class.
    @Id
    @Column(name="TXN_REF_NO")
    @JsonProperty("txnRefNo")
    private String txnRefNo;

    @Column(name="CHANNEL_ID")
    @JsonProperty("channelId")
    private String channelId;

    @Column(name="CUSTOMER_ID")
    @JsonProperty("customerId")
    private String customerId;

    @Column(name="TXN_TYPE")
    @JsonProperty("txnType")
    private String txnType;

    @Column(name="TXN_AMT")
    @JsonProperty("txnAmt")
    private BigDecimal txnAmt;

    // TemporalType.DATE keeps only the calendar day, and the JSON pattern has no time part either,
    // so a value read back from the database or from JSON carries no time of day.
    @Temporal(javax.persistence.TemporalType.DATE)
    @JsonFormat( shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
    @Column(name="TXN_DATE")
    @JsonProperty("txnDate")
    private Date txnDate;

    @Column(name="INTERNAL_REF_NO")
    @JsonProperty("internalRefNo")
    private String internalRefNo;

    @Column(name="RELATED_CUSTOMER")
    @JsonProperty("relatedCustomer")
    private String relatedCustomer;

    @Column(name="BENEFICIARY_ID")
    @JsonProperty("beneficiaryId")
    private String beneficiaryId;

    @Column(name="DEBIT_AC_NO")
    @JsonProperty("debitAcNo")
    private String debitAcNo;

    @Column(name="CREDIT_AC_NO")
    @JsonProperty("creditAcNo")
    private String creditAcNo;

    @Column(name="STATUS")
    @JsonProperty("status")
    private String status;

    // The five custom fields are plain text columns with no meaning fixed in this class; what goes
    // in them is left to the callers.
    @Column(name="CUSTOM_FIELD1")
    @JsonProperty("customField1")
    private String customField1;

    @Column(name="CUSTOM_FIELD2")
    @JsonProperty("customField2")
    private String customField2;

    @Column(name="CUSTOM_FIELD3")
    @JsonProperty("customField3")
    private String customField3;

    @Column(name="CUSTOM_FIELD4")
    @JsonProperty("customField4")
    private String customField4;

    @Column(name="CUSTOM_FIELD5")
    @JsonProperty("customField5")
    private String customField5;

    public String getTxnRefNo() {
        return txnRefNo;
    }

    public void setTxnRefNo(String txnRefNo) {
        this.txnRefNo = txnRefNo;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getTxnType() {
        return txnType;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public BigDecimal getTxnAmt() {
        return txnAmt;
    }

    public void setTxnAmt(BigDecimal txnAmt) {
        this.txnAmt = txnAmt;
    }

    public Date getTxnDate() {
        return txnDate;
    }

    public void setTxnDate(Date txnDate) {
        this.txnDate = txnDate;
    }

    public String getInternalRefNo() {
        return internalRefNo;
    }

    public void setInternalRefNo(String internalRefNo) {
        this.internalRefNo = internalRefNo;
    }

    public String getRelatedCustomer() {
        return relatedCustomer;
    }

    public void setRelatedCustomer(String relatedCustomer) {
        this.relatedCustomer = relatedCustomer;
    }

    public String getBeneficiaryId() {
        return beneficiaryId;
    }

    public void setBeneficiaryId(String beneficiaryId) {
        this.beneficiaryId = beneficiaryId;
    }

    public String getDebitAcNo() {
        return debitAcNo;
    }

    public void setDebitAcNo(String debitAcNo) {
        this.debitAcNo = debitAcNo;
    }

    public String getCreditAcNo() {
        return creditAcNo;
    }

    public void setCreditAcNo(String creditAcNo) {
        this.creditAcNo = creditAcNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    // Two records are equal when their reference numbers match, whatever the other columns hold,
    // in line with the single-column id.
    @Override
    public boolean equals(Object pobj)
    {
        boolean lequal = false;
        tbDbtpCustomerLmtUtlDtls lobj;
        if (this == pobj)
        {
            lequal = true;
        } // if (this == pobj)
        else
        {
            // Null or an object of another class fails instanceof and leaves the result false.
            if(pobj instanceof tbDbtpCustomerLmtUtlDtls)
            {
                lobj = (tbDbtpCustomerLmtUtlDtls) pobj;
                // If this record's txnRefNo is null and the other's is not, the equals call on
                // null throws; the catch prints the stack trace and returns false. Two null
                // references compare equal.
                try
                {
                    if ((this.txnRefNo == null && lobj.txnRefNo == null) || this.txnRefNo.equals(lobj.txnRefNo))
                    {
                        lequal = true;
                    }
                } // try
                catch (Exception ifexp)
                {
                    lequal = false;
                    ifexp.printStackTrace();
                } // catch (Exception ifexp)
            }
        } // else

        return lequal;
    }


    @Override
    public int hashCode() {
        // With one field, the hash is 17*31 plus the reference's hash, or 527 when it is null; for
        // txnRefNo "A" that gives 527+65 = 592.
        int prime = 31;
        int hash = 17;

        if (this.txnRefNo != null)
            hash= hash * prime + this.txnRefNo.hashCode();
        else
            hash= hash * prime + 0;

        return hash;
    }
}
