/*
 * Maps one row of TB_DBTP_LIQUIDATE_FD, keyed by txnRefNo, to a JPA entity, with a named query
 * that loads the row by that key. Besides the deposit's terms, the row records interest earned,
 * penalty, and issue, liquidation and maturity dates. These values are filled only through
 * setters. txnStage is the only field that can also be read back, which lets callers check the
 * stage of a liquidation.
 */
package com.obrorex.db.liqdfd.liquidatefd;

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
 * The JPQL in the named query refers to the entity by this fully qualified name, so the two must
 * change together.
 */
@Entity(name = "com.obrorex.db.liqdfd.liquidatefd.tbDbtpLiquidateFd")
@Table(name = "TB_DBTP_LIQUIDATE_FD")
@NamedQueries({
    // The reference number is bound to Param1. Because txnRefNo is the @Id, the query yields at
    // most one row.
    @NamedQuery(name = "liqdfd.FD.tbDbtpLiquidateFd.Select.PK", query =  " SELECT t FROM com.obrorex.db.liqdfd.liquidatefd.tbDbtpLiquidateFd t  WHERE t.txnRefNo= :Param1" )
})
public class tbDbtpLiquidateFd implements  Serializable {
    
    // No generator is declared, so the caller supplies the key before persisting. A repeated
    // reference clashes on the primary key.
    @Id
    @Column(name = "TXN_REF_NO")
    private String txnRefNo;    
    @Column(name = "CUSTOMER_ID")
    private String customerId;    
    @Column(name = "ACCOUNT_NO")
    private String accountNo;    
    @Column(name = "INTEREST_TYPE")
    private String interestType;    
    @Column(name = "MATURITY_TYPE")
    private String maturityType;    
    @Column(name = "DEPOSIT_AMOUNT")
    private BigDecimal depositAmount;    
    @Column(name = "INTEREST_EARNED")
    private BigDecimal interestEarned;    
    @Column(name = "PENALTY")
    private BigDecimal penalty;    
    // This is one of three date-only columns: issue, liquidation and maturity. Each stores the
    // calendar day without the time.
    @Temporal(TemporalType.DATE)
    @Column(name = "ISSUE_DATE")
    private Date issueDate;    
    @Temporal(TemporalType.DATE)
    @Column(name = "LIQUIDATION_DATE")
    private Date liquidationDate;    
    @Temporal(TemporalType.DATE)
    @Column(name = "MATURITY_DATE")
    private Date maturityDate;    
    @Column(name = "INTEREST_RATE")
    private BigDecimal interestRate;    
    @Column(name = "CREDIT_ACCOUNT_NO")
    private String creditAccountNo;    
    @Column(name = "MATURITY_AMOUNT")
    private BigDecimal maturityAmount;    
    @Column(name = "TXN_STAGE")
    private String txnStage;    
    @Column(name = "AUTHENTICATION_TYPE")
    private String authenticationType;    
    @Column(name = "AUTHENTICATION_TARGET")
    private String authenticationTarget;    
    // TIMESTAMP keeps the time of day, unlike the three date columns.
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "AUTHENTICATION_TS")
    private Date authenticationTs;    
    public void setTxnRefNo(String txnRefNo) {
        this.txnRefNo = txnRefNo;
    }
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }
    public void setInterestType(String interestType) {
        this.interestType = interestType;
    }
    public void setMaturityType(String maturityType) {
        this.maturityType = maturityType;
    }
    public void setDepositAmount(BigDecimal depositAmount) {
        this.depositAmount = depositAmount;
    }
    public void setInterestEarned(BigDecimal interestEarned) {
        this.interestEarned = interestEarned;
    }
    public void setPenalty(BigDecimal penalty) {
        this.penalty = penalty;
    }
    public void setIssueDate(Date issueDate) {
        this.issueDate = issueDate;
    }
    public void setLiquidationDate(Date liquidationDate) {
        this.liquidationDate = liquidationDate;
    }
    public void setMaturityDate(Date maturityDate) {
        this.maturityDate = maturityDate;
    }
    public void setInterestRate(BigDecimal interestRate) {
        this.interestRate = interestRate;
    }
    public void setCreditAccountNo(String creditAccountNo) {
        this.creditAccountNo = creditAccountNo;
    }
    public void setMaturityAmount(BigDecimal maturityAmount) {
        this.maturityAmount = maturityAmount;
    }
    // txnStage is the only field with a getter.
    public String getTxnStage() {
        return txnStage;
    }
    public void setTxnStage(String txnStage) {
        this.txnStage = txnStage;
    }
    public void setAuthenticationType(String authenticationType) {
        this.authenticationType = authenticationType;
    }
    public void setAuthenticationTarget(String authenticationTarget) {
        this.authenticationTarget = authenticationTarget;
    }
    public void setAuthenticationTs(Date authenticationTs) {
        this.authenticationTs = authenticationTs;
    }
}
