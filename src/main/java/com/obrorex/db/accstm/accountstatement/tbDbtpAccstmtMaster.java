/*
 * Maps one row of TB_DBTP_ACCSTMT_MASTER to a JPA entity that Jackson can also read from and write
 * to JSON, each field naming its column and its JSON property. A row is keyed by txnRefNo alone,
 * the only field that equals, hashCode and the Select.PK query look at. Select.ALL and
 * Select.Parent are the same unfiltered query over every row. No JPA relationship is mapped in
 * this class; it holds plain column values only.
 */
package com.obrorex.db.accstm.accountstatement;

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
 * JPQL must name this type by the full entity name given here, as the named queries do, not by the
 * simple class name.
 */
@Entity(name = "com.obrorex.db.accstm.accountstatement.tbDbtpAccstmtMaster")
@Table(name = "TB_DBTP_ACCSTMT_MASTER")
@NamedQueries({
    // Select.PK binds its single key value by the name Param1, so callers must use that exact
    // string.
    @NamedQuery(
            name = "accstm.accountstatement.tbDbtpAccstmtMaster.Select.ALL",
            query = " SELECT t FROM com.obrorex.db.accstm.accountstatement.tbDbtpAccstmtMaster t "
    ),
    @NamedQuery(
            name = "accstm.accountstatement.tbDbtpAccstmtMaster.Select.PK",
            query = " SELECT t FROM com.obrorex.db.accstm.accountstatement.tbDbtpAccstmtMaster t  WHERE t.txnRefNo= :Param1"
    ),
    @NamedQuery(
            name = "accstm.accountstatement.tbDbtpAccstmtMaster.Select.Parent",
            query = " SELECT t FROM com.obrorex.db.accstm.accountstatement.tbDbtpAccstmtMaster t "
    )
})
@JsonIgnoreProperties(ignoreUnknown = true)
public class tbDbtpAccstmtMaster implements Serializable
{
    // Used by JPA when materialising rows and by Jackson when reading JSON; all fields start as
    // null.
    public tbDbtpAccstmtMaster()
    {
    }

    // Single-column key; unlike the row type with a two-part key, one value is enough to find a
    // row.
    @Id
	@Column(name = "TXN_REF_NO")
    @JsonProperty("txnRefNo")
    private String        txnRefNo;

	@Column(name = "ACCOUNT_NO")
    @JsonProperty("accountNo")
    private String        accountNo;

	@Column(name = "STATEMENT_TYPE")
    @JsonProperty("statementType")
    private String        statementType;

	// Only the calendar day is stored and sent as yyyy-MM-dd text; any time portion on the Date is
	// not kept.
	@Temporal(TemporalType.DATE)
    @JsonFormat(shape=JsonFormat.Shape.STRING, pattern="yyyy-MM-dd")
	@Column(name = "FROM_DT")
    @JsonProperty("fromDt")
    private Date          fromDt;

	// Same day-only handling as fromDt.
	@Temporal(TemporalType.DATE)
    @JsonFormat(shape=JsonFormat.Shape.STRING, pattern="yyyy-MM-dd")
	@Column(name = "TO_DT")
    @JsonProperty("toDt")
    private Date          toDt;

	// Held as BigDecimal rather than an integer type, so callers must use BigDecimal methods such
	// as add or intValue to compute with it.
	@Column(name = "PAGE_NO")
    @JsonProperty("pageNo")
    private BigDecimal    pageNo;

	// A plain string column with no mapped link to any other table.
	@Column(name = "LAST_TRN_ID")
    @JsonProperty("lastTrnId")
    private String        lastTrnId;

	// BigDecimal keeps the exact decimal value and its scale, so balances are not subject to
	// floating-point rounding.
	@Column(name = "OPENING_BALANCE")
    @JsonProperty("openingBalance")
    private BigDecimal    openingBalance;

	@Column(name = "CLOSING_BALANCE")
    @JsonProperty("closingBalance")
    private BigDecimal    closingBalance;

	@Column(name = "TXN_STAGE")
    @JsonProperty("txnStage")
    private String        txnStage;

	@Column(name = "EXT_REF_NO")
    @JsonProperty("extRefNo")
    private String        extRefNo;

	@Column(name = "EXT_STATUS")
    @JsonProperty("extStatus")
    private String        extStatus;

	// Also a BigDecimal, like pageNo, so any arithmetic between the two stays in BigDecimal.
	@Column(name = "PAGE_SIZE")
    @JsonProperty("pageSize")
    private BigDecimal    pageSize;

	@Column(name = "AUTHENTICATION_TYPE")
    @JsonProperty("authenticationType")
    private String        authenticationType;

	@Column(name = "AUTHENTICATION_TARGET")
    @JsonProperty("authenticationTarget")
    private String        authenticationTarget;

	// The column and the JSON pattern both keep the full date and time.
	@Temporal(TemporalType.TIMESTAMP)
    @JsonFormat(shape=JsonFormat.Shape.STRING, pattern="yyyy-MM-dd HH:mm:ss")
	@Column(name = "AUTHENTICATION_TS")
    @JsonProperty("authenticationTs")
    private Date          authenticationTs;

	// Free text; nothing in this class reads or checks its contents.
	@Column(name = "EXTERNAL_ERROR")
    @JsonProperty("externalError")
    private String        externalError;

	// The five custom fields are plain strings with no format enforced here.
	@Column(name = "CUSTOM_FIELD_1")
    @JsonProperty("customField1")
    private String        customField1;

	@Column(name = "CUSTOM_FIELD_2")
    @JsonProperty("customField2")
    private String        customField2;

	@Column(name = "CUSTOM_FIELD_3")
    @JsonProperty("customField3")
    private String        customField3;

	@Column(name = "CUSTOM_FIELD_4")
    @JsonProperty("customField4")
    private String        customField4;

	@Column(name = "CUSTOM_FIELD_5")
    @JsonProperty("customField5")
    private String        customField5;

    public String getTxnRefNo()
    {
        return txnRefNo;
    }

    public void setTxnRefNo(String txnRefNo)
    {
        this.txnRefNo = txnRefNo;
    }

    public String getAccountNo()
    {
        return accountNo;
    }

    public void setAccountNo(String accountNo)
    {
        this.accountNo = accountNo;
    }

    public String getStatementType()
    {
        return statementType;
    }

    public void setStatementType(String statementType)
    {
        this.statementType = statementType;
    }

    public Date getFromDt()
    {
        return fromDt;
    }

    public void setFromDt(Date fromDt)
    {
        this.fromDt = fromDt;
    }

    public Date getToDt()
    {
        return toDt;
    }

    public void setToDt(Date toDt)
    {
        this.toDt = toDt;
    }

    public BigDecimal getPageNo()
    {
        return pageNo;
    }

    public void setPageNo(BigDecimal pageNo)
    {
        this.pageNo = pageNo;
    }

    public String getLastTrnId()
    {
        return lastTrnId;
    }

    public void setLastTrnId(String lastTrnId)
    {
        this.lastTrnId = lastTrnId;
    }

    public BigDecimal getOpeningBalance()
    {
        return openingBalance;
    }

    public void setOpeningBalance(BigDecimal openingBalance)
    {
        this.openingBalance = openingBalance;
    }

    public BigDecimal getClosingBalance()
    {
        return closingBalance;
    }

    public void setClosingBalance(BigDecimal closingBalance)
    {
        this.closingBalance = closingBalance;
    }

    public String getTxnStage()
    {
        return txnStage;
    }

    public void setTxnStage(String txnStage)
    {
        this.txnStage = txnStage;
    }

    public String getExtRefNo()
    {
        return extRefNo;
    }

    public void setExtRefNo(String extRefNo)
    {
        this.extRefNo = extRefNo;
    }

    public String getExtStatus()
    {
        return extStatus;
    }

    public void setExtStatus(String extStatus)
    {
        this.extStatus = extStatus;
    }

    public BigDecimal getPageSize()
    {
        return pageSize;
    }

    public void setPageSize(BigDecimal pageSize)
    {
        this.pageSize = pageSize;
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
        this.authenticationTs = authenticationTs;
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

    // Two instances are equal when their txnRefNo values are both null or are equal strings; every
    // other field is ignored, so copies with different balances or stages compare equal.
    public boolean equals(Object pobj)
    {
        boolean lequal = false;
        if (this == pobj)
        {
            lequal = true;
        }
        else if (pobj instanceof tbDbtpAccstmtMaster)
        {
            tbDbtpAccstmtMaster lobj = (tbDbtpAccstmtMaster) pobj;
            try
            {
                // A null txnRefNo here against a non-null one on the other object makes the equals
                // call throw, and the catch below turns that into false; the reverse case returns
                // false from String.equals.
                if ((((txnRefNo == null) && (lobj.txnRefNo == null)) || txnRefNo.equals(lobj.txnRefNo)))
                {
                    lequal = true;
                }
            } catch (Exception ifexp)
            {
                // Any failure during comparison is treated as not equal, and the stack trace is
                // printed to standard error rather than rethrown.
                lequal = false;
                ifexp.printStackTrace();
            }
        }
        return lequal;
    }

    // Uses only txnRefNo, matching equals, so equal instances always hash alike. A null key gives
    // 17 * 31 + 0 = 527; a key of "A", whose String hash is 65, gives 527 + 65 = 592.
    public int hashCode()
    {
        final int prime = 31;
        int hash = 17;
        if (txnRefNo != null) {
            hash = ((hash * prime) + txnRefNo.hashCode());
        } else {
            // A null key adds 0, giving the same 527 for every instance whose key is unset.
            hash = ((hash * prime) + 0);
        }

      return hash;
    }
}
