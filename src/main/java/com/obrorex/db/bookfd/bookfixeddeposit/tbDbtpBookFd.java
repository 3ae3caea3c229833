/*
 * Maps one row of TB_DBTP_BOOK_FD, keyed by txnRefNo, to a JPA entity, with one named query that
 * loads that row by its key. Callers fill the row through setters. txnStage is the only field with
 * a getter, so it is the only value that code outside the entity reads back. The maturity and
 * booking dates are stored as dates only, while the authentication time keeps its time of day.
 */
package com.obrorex.db.bookfd.bookfixeddeposit;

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
 * The entity name is the fully qualified class name, so JPQL must refer to the entity by that
 * whole string, as the named query does.
 */
@Entity(name = "com.obrorex.db.bookfd.bookfixeddeposit.tbDbtpBookFd")
@Table(name = "TB_DBTP_BOOK_FD")
@NamedQueries({
    // Callers bind the reference number to Param1. Because TXN_REF_NO is the @Id, the query
    // returns at most one row.
    @NamedQuery(name = "bookfd.FD.tbDbtpBookFd.Select.PK", query =  " SELECT t FROM com.obrorex.db.bookfd.bookfixeddeposit.tbDbtpBookFd t  WHERE t.txnRefNo= :Param1" )
})
public class tbDbtpBookFd implements  Serializable {
    
    // The key has no generator, so txnRefNo must be set before the entity is persisted. Two
    // bookings with the same reference collide on the primary key.
    @Id
    @Column(name = "TXN_REF_NO")
    private String txnRefNo;    
    @Column(name = "CUSTOMER_ID")
    private String customerId;    
    @Column(name = "DEBIT_ACCOUNT_NO")
    private String debitAccountNo;    
    @Column(name = "INTEREST_TYPE")
    private String interestType;    
    @Column(name = "MATURITY_TYPE")
    private String maturityType;    
    @Column(name = "DEPOSIT_AMOUNT")
    private BigDecimal depositAmount;    
    // The term is kept in three separate columns for years, months and days. Nothing here combines
    // them or checks them against maturityDate.
    @Column(name = "NUM_OF_YEARS")
    private Integer numOfYears;    
    @Column(name = "NUM_OF_MONTHS")
    private Integer numOfMonths;    
    @Column(name = "NUM_OF_DAYS")
    private Integer numOfDays;    
    @Column(name = "MATURITY_AMOUNT")
    private BigDecimal maturityAmount;    
    // TemporalType.DATE drops the time of day, so only the calendar day of maturity is stored.
    @Temporal(TemporalType.DATE)
    @Column(name = "MATURITY_DATE")
    private Date maturityDate;    
    // Stored as a date only, like maturityDate.
    @Temporal(TemporalType.DATE)
    @Column(name = "BOOK_DATE")
    private Date bookDate;    
    @Column(name = "INTEREST_RATE")
    private BigDecimal interestRate;    
    @Column(name = "CREDIT_ACCOUNT_NO")
    private String creditAccountNo;    
    @Column(name = "ATTACH_NOMINEE")
    private String attachNominee;    
    @Column(name = "TXN_STAGE")
    private String txnStage;    
    @Column(name = "AUTHENTICATION_TYPE")
    private String authenticationType;    
    @Column(name = "AUTHENTICATION_TARGET")
    private String authenticationTarget;    
    // TemporalType.TIMESTAMP keeps the full time, unlike the two date-only columns above.
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "AUTHENTICATION_TS")
    private Date authenticationTs;    
    public void setTxnRefNo(String txnRefNo) {
        this.txnRefNo = txnRefNo;
    }
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
    public void setDebitAccountNo(String debitAccountNo) {
        this.debitAccountNo = debitAccountNo;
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
    public void setNumOfYears(Integer numOfYears) {
        this.numOfYears = numOfYears;
    }
    public void setNumOfMonths(Integer numOfMonths) {
        this.numOfMonths = numOfMonths;
    }
    public void setNumOfDays(Integer numOfDays) {
        this.numOfDays = numOfDays;
    }
    public void setMaturityAmount(BigDecimal maturityAmount) {
        this.maturityAmount = maturityAmount;
    }
    public void setMaturityDate(Date maturityDate) {
        this.maturityDate = maturityDate;
    }
    public void setBookDate(Date bookDate) {
        this.bookDate = bookDate;
    }
    public void setInterestRate(BigDecimal interestRate) {
        this.interestRate = interestRate;
    }
    public void setCreditAccountNo(String creditAccountNo) {
        this.creditAccountNo = creditAccountNo;
    }
    public void setAttachNominee(String attachNominee) {
        this.attachNominee = attachNominee;
    }
    // This is the only read accessor in the entity.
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
