/*
 * A JPA entity for table TB_DBTP_MANAGE_BILLER, where each row is keyed by a transaction reference
 * and each field maps to one column. The same class is read from and written to JSON by Jackson
 * under the field names, and unknown JSON properties are ignored. Three named queries select rows
 * by JPQL. The getters and setters are plain field access. Equality and hashing depend only on the
 * key, so two instances with the same txnRefNo count as the same row whatever their other fields
 * hold.
 */
package com.obrorex.db.bilpay.managebiller;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The entity name is the fully qualified class name, so any JPQL against this table must use that
 * full name, as each named query here does.
 */
@javax.persistence.Entity(name = "com.obrorex.db.bilpay.managebiller.tbDbtpManageBiller")
@Table(name = "TB_DBTP_MANAGE_BILLER")
@javax.persistence.NamedQueries(
{
    // This query and the Parent query below have identical JPQL, so both return every row with no
    // filter.
    @javax.persistence.NamedQuery(name = "bilpay.MB.tbDbtpManageBiller.Select.ALL", query = " SELECT t FROM com.obrorex.db.bilpay.managebiller.tbDbtpManageBiller t "),
    @javax.persistence.NamedQuery(name = "bilpay.MB.tbDbtpManageBiller.Select.PK", query = " SELECT t FROM com.obrorex.db.bilpay.managebiller.tbDbtpManageBiller t  WHERE t.txnRefNo= :Param1"),
        
    @javax.persistence.NamedQuery(name = "bilpay.MB.tbDbtpManageBiller.Select.Parent", query = " SELECT t FROM com.obrorex.db.bilpay.managebiller.tbDbtpManageBiller t ")
})
@JsonIgnoreProperties(ignoreUnknown = true)
public class tbDbtpManageBiller implements java.io.Serializable
{  	
	// The primary key. JPA identity, equals and hashCode all rest on this one field.
	@Id
	@Column(name = "TXN_REF_NO")
	@JsonProperty("txnRefNo")
	private String txnRefNo;
	
        @Column(name = "CUSTOMER_ID")
	@JsonProperty("customerId")
        private String customerId;
	
        @Column(name = "SERVICE_PROVIDER")
	@JsonProperty("serviceProvider")
	private String serviceProvider;
	
        @Column(name = "CONSUMER_NUMBER")
	@JsonProperty("consumerNumber")
        private String consumerNumber;
	
	@Column(name = "NICKNAME")
	@JsonProperty("nickname")
        private String nickname;

	@Column(name = "SI_REQ")
	@JsonProperty("siReq")
        private String siReq;
        
        // BigDecimal keeps the column's decimal value exact, so an amount such as 100.10 is not
        // rounded the way a double would round it.
        @Column(name = "TXN_LIMIT")
	@JsonProperty("txnLimit")
	private BigDecimal txnLimit;

	@Column(name = "ACCOUNT")
	@JsonProperty("account")
        private String account;
        
        // Integer wrappers are used here and for prefPayday so that a NULL column reads back as
        // null instead of 0.
        @Column(name = "RETRY_COUNT")
	@JsonProperty("retryCount")
	private Integer retryCount;
	
        @Column(name = "PREF_PAYDAY")
	@JsonProperty("prefPayday")
        private Integer prefPayday;
	
	@Column(name = "ACTION")
	@JsonProperty("action")
        private String action;
	
        @Column(name = "AUTHENTICATION_TYPE")
	@JsonProperty("authenticationType")
	private String authenticationType;
	
	@Column(name = "AUTHENTICATION_TARGET")
	@JsonProperty("authenticationTarget")
        private String authenticationTarget;
        
	// The column and the JSON pattern both keep the full date and time.
	@Temporal(TemporalType.TIMESTAMP)
        @JsonFormat(shape= JsonFormat.Shape.STRING, pattern="yyyy-MM-dd HH:mm:ss")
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

	
    // Like every accessor in this class, this one has no validation or conversion. It reads or
    // writes the field directly.
    public String getTxnRefNo()
    {
        return txnRefNo;
    }    
    public void setTxnRefNo(String txnRefNo)
    {
        this.txnRefNo = txnRefNo;
    }

    public String getCustomerId()
    {
        return customerId;
    }     
    public void setCustomerId(String customerId)
    {
        this.customerId = customerId;
    }

    public String getServiceProvider()
    {
        return serviceProvider;
    }
    public void setServiceProvider(String serviceProvider)
    {
        this.serviceProvider = serviceProvider;
    }

    public String getConsumerNumber()
    {
        return consumerNumber;
    }     
    public void setConsumerNumber(String consumerNumber)
    {
        this.consumerNumber = consumerNumber;
    }
    
    public String getNickname()
    {
        return nickname;
    }     
    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public String getSiReq()
    {
        return siReq;
    }
    public void setSiReq(String siReq)
    {
        this.siReq = siReq;
    }
    
    public BigDecimal getTxnLimit()
    {
        return txnLimit;
    }
    public void setTxnLimit(BigDecimal txnLimit)
    {
        this.txnLimit = txnLimit;
    }
    
    public String getAccount()
    {
        return account;
    }     
    public void setAccount(String account)
    {
        this.account = account;
    }

    public Integer getRetryCount()
    {
        return retryCount;
    } 
    public void setRetryCount(Integer retryCount)
    {
        this.retryCount = retryCount;
    }

    public Integer getPrefPayday()
    {
        return prefPayday;
    }
    public void setPrefPayday(Integer prefPayday)
    {
        this.prefPayday = prefPayday;
    }
    
    public String getAction()
    {
        return action;
    }     
    public void setAction(String action)
    {
        this.action = action;
    }
    
    public String getAuthenticationType()
    {
        return authenticationType;
    }     
    public void setAuthenticationType(String authenticationType)
    {
        this.authenticationType = authenticationType;
    }

    public String getAuthenticationTarget()
    {
        return authenticationTarget;
    }     
    public void setAuthenticationTarget(String authenticationTarget)
    {
        this.authenticationTarget = authenticationTarget;
    }

    public Date getAuthenticationTs()
    {
        return authenticationTs;
    }     
    public void setAuthenticationTs(Date authenticationTs)
    {
        // The caller's Date object is stored as it is. Mutating that Date later also changes this
        // entity's timestamp.
        this.authenticationTs = authenticationTs;
    }

    public String getTxnStage()
    {
        return txnStage;
    }     
    public void setTxnStage(String txnStage)
    {
        this.txnStage = txnStage;
    }

    public String getExternalRefNo()
    {
        return externalRefNo;
    }     
    public void setExternalRefNo(String externalRefNo)
    {
        this.externalRefNo = externalRefNo;
    }

    public String getExternalStatus()
    {
        return externalStatus;
    }     
    public void setExternalStatus(String externalStatus)
    {
        this.externalStatus = externalStatus;
    }

    public String getExternalError()
    {
        return externalError;
    }     
    public void setExternalError(String externalError)
    {
        this.externalError = externalError;
    }
    
    public String getCustomField1()
    {
        return customField1;
    }
    public void setCustomField1(String customField1)
    {
        this.customField1 = customField1;
    }
    
    public String getCustomField2()
    {
        return customField2;
    }
    public void setCustomField2(String customField2)
    {
        this.customField2 = customField2;
    }
    
    public String getCustomField3()
    {
        return customField3;
    }
    public void setCustomField3(String customField3)
    {
        this.customField3 = customField3;
    }
    
    public String getCustomField4()
    {
        return customField4;
    }
    public void setCustomField4(String customField4)
    {
        this.customField4 = customField4;
    }
    
    public String getCustomField5()
    {
        return customField5;
    }
    public void setCustomField5(String customField5)
    {
        this.customField5 = customField5;
    }
    
    // Only txnRefNo is compared. Two instances that share a reference but differ in every other
    // column are equal.
    @Override
    public boolean equals(java.lang.Object pobj)
    {
        // The default stays false when pobj is null or of another type, because instanceof is
        // false for null.
        boolean lequal = false;
        if (this == pobj)
        {
            lequal = true;
        }

        else if (pobj instanceof tbDbtpManageBiller)
        {
            tbDbtpManageBiller lobj = (tbDbtpManageBiller) pobj;
            try
            {
                // Both keys null gives true. This key non-null gives the result of String.equals,
                // which is false when the other key is null. This key null while the other is not
                // makes the right side of the || dereference null and throw, and that throw is
                // handled by the catch below.
                if ((((this.txnRefNo == null && lobj.txnRefNo == null) || this.txnRefNo.equals(lobj.txnRefNo))))
                {
                  lequal = true;
                }
                
            }
            catch (Exception ifexp)
            {
                // Any exception from the comparison yields false rather than propagating to the
                // caller, so equals itself never throws here.
                lequal = false;
                // The trace goes to standard error, and the method still returns normally.
                ifexp.printStackTrace();
            }
        }
        return lequal;
    }

    // The hash comes from txnRefNo alone, which matches equals, so equal instances always share a
    // hash code.
    @Override
    public int hashCode()
    {
        // 17 and 31 are the usual seed and multiplier for combining field hashes. With a single
        // field the result is 17*31 plus the key's hash.
        int prime = 31;
        int hash = 17;
        
        // A null key contributes 0, giving 527. For key "A", whose String hashCode is 65, the
        // result is 527+65=592. Integer overflow on long keys wraps silently, and the value stays
        // deterministic.
        if(this.txnRefNo!=null) hash = hash*prime +this.txnRefNo.hashCode(); else hash = hash*prime +0;
       
        return hash;
    }
}
