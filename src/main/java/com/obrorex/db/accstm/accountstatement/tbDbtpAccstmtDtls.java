/*
 * Maps one row of TB_DBTP_ACCSTMT_DTLS to a JPA entity that Jackson can also read from and write
 * to JSON, with each field carrying both its column name and its JSON property name. Rows are
 * identified by the pair txnRefNo and trnId, and equals and hashCode use only that pair, so two
 * instances with the same key but different amounts or descriptions compare equal. Select.PK
 * expects both Param1 and Param2 to be bound, while Select.ALL and Select.Parent run the same
 * unfiltered query over every row.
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
 * The entity name is the full class path, so JPQL against this type, including the named queries
 * below, must use that full name in its FROM clause rather than the simple class name.
 */
@Entity(name = "com.obrorex.db.accstm.accountstatement.tbDbtpAccstmtDtls")
@Table(name = "TB_DBTP_ACCSTMT_DTLS")
@NamedQueries({
    // Parameters are bound by the exact names Param1 and Param2, so renaming them here requires
    // the same change wherever the query is run.
    @NamedQuery(
            name = "accstm.accountstatement.tbDbtpAccstmtDtls.Select.ALL",
            query = " SELECT t FROM com.obrorex.db.accstm.accountstatement.tbDbtpAccstmtDtls t "
    ),
    @NamedQuery(
            name = "accstm.accountstatement.tbDbtpAccstmtDtls.Select.PK",
            query = " SELECT t FROM com.obrorex.db.accstm.accountstatement.tbDbtpAccstmtDtls t  WHERE t.txnRefNo= :Param1 AND  t.trnId= :Param2"
    ),
    @NamedQuery(
            name = "accstm.accountstatement.tbDbtpAccstmtDtls.Select.Parent",
            query = " SELECT t FROM com.obrorex.db.accstm.accountstatement.tbDbtpAccstmtDtls t "
    )
})
@JsonIgnoreProperties(ignoreUnknown = true)
public class tbDbtpAccstmtDtls implements Serializable
{
    // JPA creates instances through this constructor when loading rows, and Jackson uses it when
    // reading JSON; every field stays null until set.
    public tbDbtpAccstmtDtls()
    {
    }

    // First half of the two-part key; equals, hashCode and Select.PK all match on it together with
    // trnId.
    @Id
	@Column(name = "TXN_REF_NO")
    @JsonProperty("txnRefNo")
    private String        txnRefNo;

    @Id
	@Column(name = "TRN_ID")
    @JsonProperty("trnId")
    private String        trnId;

	@Column(name = "ACCOUNT_NO")
    @JsonProperty("accountNo")
    private String        accountNo;

	// TemporalType.DATE keeps only the calendar day, so a time of day set on this Date is not
	// stored, and JSON carries it as yyyy-MM-dd text.
	@Temporal(TemporalType.DATE)
    @JsonFormat(shape=JsonFormat.Shape.STRING, pattern="yyyy-MM-dd")
	@Column(name = "TRN_DATE")
    @JsonProperty("trnDate")
    private Date          trnDate;

	// BigDecimal keeps the exact decimal value and scale, so amounts are not rounded as a double
	// would round them.
	@Column(name = "TRN_AMOUNT")
    @JsonProperty("trnAmount")
    private BigDecimal    trnAmount;

	@Column(name = "DRCR_IND")
    @JsonProperty("drcrInd")
    private String        drcrInd;

	@Column(name = "TRN_DESCRIPTION")
    @JsonProperty("trnDescription")
    private String        trnDescription;

	@Column(name = "PAGE_NO")
    @JsonProperty("pageNo")
    private Integer       pageNo;

	@Column(name = "RUNNING_BALANCE")
    @JsonProperty("runningBalance")
    private BigDecimal    runningBalance;

	@Column(name = "EXTERNAL_REF_NO")
    @JsonProperty("externalRefNo")
    private String        externalRefNo;

	@Column(name = "EXTERNAL_STATUS")
    @JsonProperty("externalStatus")
    private String        externalStatus;

	@Column(name = "EXTERNAL_ERROR")
    @JsonProperty("externalError")
    private String        externalError;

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

    public String getTrnId()
    {
        return trnId;
    }

    public void setTrnId(String trnId)
    {
        this.trnId = trnId;
    }

    public String getAccountNo()
    {
        return accountNo;
    }

    public void setAccountNo(String accountNo)
    {
        this.accountNo = accountNo;
    }

    public Date getTrnDate()
    {
        return trnDate;
    }

    public void setTrnDate(Date trnDate)
    {
        this.trnDate = trnDate;
    }

    public BigDecimal getTrnAmount()
    {
        return trnAmount;
    }

    public void setTrnAmount(BigDecimal trnAmount)
    {
        this.trnAmount = trnAmount;
    }

    public String getDrcrInd()
    {
        return drcrInd;
    }

    public void setDrcrInd(String drcrInd)
    {
        this.drcrInd = drcrInd;
    }

    public String getTrnDescription()
    {
        return trnDescription;
    }

    public void setTrnDescription(String trnDescription)
    {
        this.trnDescription = trnDescription;
    }

    public Integer getPageNo()
    {
        return pageNo;
    }

    public void setPageNo(Integer pageNo)
    {
        this.pageNo = pageNo;
    }

    public BigDecimal getRunningBalance()
    {
        return runningBalance;
    }

    public void setRunningBalance(BigDecimal runningBalance)
    {
        this.runningBalance = runningBalance;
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

    // Equal means both key fields match, each pair being either both null or equal strings; null
    // and objects of other types fail the instanceof test and give false.
    public boolean equals(Object pobj)
    {
        boolean lequal = false;
        if (this == pobj)
        {
            lequal = true;
        }
        else if (pobj instanceof tbDbtpAccstmtDtls)
        {
            tbDbtpAccstmtDtls lobj = (tbDbtpAccstmtDtls) pobj;
            try
            {
                // When this object's field is null but the other's is not, calling equals on the
                // null field throws a NullPointerException that the catch turns into false; when
                // only the other's is null, String.equals returns false directly.
                if ((((txnRefNo == null) && (lobj.txnRefNo == null)) || txnRefNo.equals(lobj.txnRefNo)) && (((trnId == null) && (lobj.trnId == null)) || trnId.equals(lobj.trnId)))
                {
                    lequal = true;
                }
            } catch (Exception ifexp)
            {
                // Any exception here counts as not equal, and its stack trace goes to standard
                // error instead of reaching the caller.
                lequal = false;
                ifexp.printStackTrace();
            }
        }
        return lequal;
    }

    // Uses the same two fields as equals, so equal instances get the same hash. With both keys
    // null the result is (17 * 31 + 0) * 31 + 0 = 16337; larger hashes overflow and wrap as int
    // arithmetic does.
    public int hashCode()
    {
        final int prime = 31;
        int hash = 17;
        if (txnRefNo != null) {
            hash = ((hash * prime) + txnRefNo.hashCode());
        } else {
            // Null adds 0 but the hash is still multiplied by 31, so the next field's contribution
            // lands in the same position either way.
            hash = ((hash * prime) + 0);
        }

        if (trnId != null) {
            hash = ((hash * prime) + trnId.hashCode());
        } else {
            hash = ((hash * prime) + 0);
        }

      return hash;
    }
}
