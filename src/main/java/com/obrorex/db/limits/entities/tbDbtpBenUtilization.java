/*
 * Maps one row of TB_DBTP_BEN_UTILIZATION to a JPA entity that Jackson can also read and write as
 * JSON, ignoring unknown JSON properties. A row is identified by application id, transaction type
 * and customer id together, and the id class tbDbtpBenUtilization_PK mirrors those fields by name.
 * Beneficiary, currency, utilised amount, cool-period flag and two timestamps are plain columns.
 * The named queries fetch all rows, one row by its three key values, or rows by customer and
 * beneficiary with or without the transaction type. equals and hashCode look only at the three key
 * fields.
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
import javax.persistence.IdClass;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;

/**
 * The entity name is set to the fully qualified class name, so each JPQL query here has to name
 * the class in full rather than by its short name.
 */
@Entity(name = "com.obrorex.db.limits.entities.tbDbtpBenUtilization")
@Table(name = "TB_DBTP_BEN_UTILIZATION")
@IdClass(value = tbDbtpBenUtilization_PK.class)
@NamedQueries
        ({
                // ALL and Parent run the same unfiltered select. PK binds Param1 to appId, Param2
                // to txnType and Param3 to customerId, so callers must bind each parameter name to
                // that field.
                @NamedQuery(name = "txnlim.Entity.tbDbtpBenUtilization.Select.ALL", query = " SELECT t FROM com.obrorex.db.limits.entities.tbDbtpBenUtilization t "),
                @NamedQuery(name = "txnlim.Entity.tbDbtpBenUtilization.Select.PK", query = " SELECT t FROM com.obrorex.db.limits.entities.tbDbtpBenUtilization t "
                        + " WHERE t.appId= :Param1 AND "
                        + " t.txnType= :Param2 AND "
                        + " t.customerId= :Param3"),
                @NamedQuery(name = "txnlim.Entity.tbDbtpBenUtilization.Select.Parent", query = " SELECT t FROM com.obrorex.db.limits.entities.tbDbtpBenUtilization t ")
               ,@NamedQuery(name = "txnlim.Entity.tbDbtpBenUtilization.Query.BenUtl", query = " SELECT t FROM com.obrorex.db.limits.entities.tbDbtpBenUtilization t "
                        + "WHERE t.customerId = :custId "
                        + "AND t.beneficiaryId = :benId "
                        + "AND t.txnType = :txnType")
               ,@NamedQuery(name = "txnlim.Entity.tbDbtpBenUtilization.Query.BenUtl.NoTxnType", query = " SELECT t FROM com.obrorex.db.limits.entities.tbDbtpBenUtilization t "
                        + "WHERE t.customerId = :custId "
                        + "AND t.beneficiaryId = :benId")

        })
@JsonIgnoreProperties(ignoreUnknown = true)
public class tbDbtpBenUtilization implements Serializable
{

    // appId, txnType and customerId together form the key; their names and String types match the
    // fields of tbDbtpBenUtilization_PK, which JPA needs to pair the id class with this entity.
    @Id
    @Column(name="APP_ID")
    @JsonProperty("appId")
    private String appId;

    @Id
    @Column(name="TXN_TYPE")
    @JsonProperty("txnType")
    private String txnType;

    @Id
    @Column(name="CUSTOMER_ID")
    @JsonProperty("customerId")
    private String customerId;

    // Not part of the key, so the BenUtl queries that filter on customer and beneficiary can match
    // several rows, for example one per appId, and the NoTxnType variant can also return one per
    // transaction type.
    @Column(name="BENEFICIARY_ID")
    @JsonProperty("beneficiaryId")
    private String beneficiaryId;

    @Column(name="COOL_PERIOD_TRACK_REQ")
    @JsonProperty("coolPeriodTrackReq")
    private String coolPeriodTrackReq;

    @Column(name="CURRENCY")
    @JsonProperty("currency")
    private String currency;

    @Column(name="UTIL_AMT")
    @JsonProperty("utilAmt")
    private BigDecimal utilAmt;


    // The column and the JSON pattern both keep the full date and time.
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
	@JsonFormat( shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss")
    @Column(name="LAST_UPDATED_ON")
    @JsonProperty("lastUpdatedOn")
    private Date lastUpdatedOn;

    // Same JSON format as lastUpdatedOn.
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
	@JsonFormat( shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss")
    @Column(name="EXPIRY_DATE_TS")
    @JsonProperty("expiryDateTs")
    private Date expiryDateTs;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTxnType() {
        return txnType;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getBeneficiaryId() {
        return beneficiaryId;
    }

    public void setBeneficiaryId(String beneficiaryId) {
        this.beneficiaryId = beneficiaryId;
    }

    public String getCoolPeriodTrackReq() {
        return coolPeriodTrackReq;
    }

    public void setCoolPeriodTrackReq(String coolPeriodTrackReq) {
        this.coolPeriodTrackReq = coolPeriodTrackReq;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public BigDecimal getUtilAmt() {
        return utilAmt;
    }

    public void setUtilAmt(BigDecimal utilAmt) {
        this.utilAmt = utilAmt;
    }

    public Date getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    // Both timestamp fields serialise through a pattern that stops at seconds, so a value carrying
    // milliseconds comes back from a JSON round trip truncated to the second.
    public void setLastUpdatedOn(Date lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public Date getExpiryDateTs() {
        return expiryDateTs;
    }

    public void setExpiryDateTs(Date expiryDateTs) {
        this.expiryDateTs = expiryDateTs;
    }

    // Rows compare equal when appId, txnType and customerId all match, whatever their amounts,
    // dates or beneficiary, in line with how JPA identifies the row.
    @Override
    public boolean equals(Object pobj)
    {
        boolean lequal = false;
        tbDbtpBenUtilization lobj;
        if (this == pobj)
        {
            lequal = true;
        } // if (this == pobj)
        else
        {
            if(pobj instanceof tbDbtpBenUtilization)
            {
                lobj = (tbDbtpBenUtilization) pobj;
                // When this entity holds null in a key field and the other holds text, calling
                // equals on the null field throws; the catch prints the trace and returns false,
                // so null never matches non-null while two nulls do match.
                try
                {
                    if ( (
                            (this.appId == null && lobj.appId == null)
                                    || this.appId.equals(lobj.appId)
                    ) &&
                            (
                                    (this.txnType == null && lobj.txnType == null)
                                            || this.txnType.equals(lobj.txnType)
                            ) &&
                            (
                                    (this.customerId == null && lobj.customerId == null)
                                            || this.customerId.equals(lobj.customerId)
                            )
                    )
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
        // Folds the key fields in order as hash*31 plus the field's hash, with null adding 0; for
        // appId "A" with the other two fields null the result is ((17*31+65)*31)*31 = 568912.
        int prime = 31;
        int hash = 17;

        if (appId != null)
            hash= hash * prime + this.appId.hashCode();
        else
            hash= hash * prime + 0;

        if (txnType != null)
            hash= hash * prime + this.txnType.hashCode();
        else
            hash= hash * prime + 0;

        if (customerId != null)
            hash= hash * prime + this.customerId.hashCode();
        else
            hash= hash * prime + 0;



        return hash;
    }

}
