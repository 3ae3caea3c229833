/*
 * Maps one row of TB_DBTP_BOOK_RD to a JPA entity that Jackson can also read from and write to
 * JSON, so one object serves as both the stored record and a request or response body. Each column
 * is a private field with a plain getter and setter, and every JSON property name equals its field
 * name. Unknown JSON properties are skipped on input instead of failing the read. Three named
 * queries load rows, one of them by key. Equality and hashing rest only on txnRefNo, so two
 * instances with the same key match whatever their other fields hold.
 */
package com.obrorex.db.bookrd.bookrecurringdeposit;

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
 * The entity name is set to the fully qualified class name, so every JPQL string, including the
 * named queries below, must name the entity that way rather than by the simple class name.
 */
@Entity(name = "com.obrorex.db.bookrd.bookrecurringdeposit.tbDbtpBookRd")
@Table(name = "TB_DBTP_BOOK_RD")
@NamedQueries({
    // Select.ALL returns every row. Select.PK, on the next line, binds the caller's :Param1 to
    // txnRefNo, and because that column is the @Id it yields at most one row. Callers choose a
    // query by its name string, which must match exactly.
    @NamedQuery(name = "bookrd.RD.tbDbtpBookRd.Select.ALL", query =  " SELECT t FROM com.obrorex.db.bookrd.bookrecurringdeposit.tbDbtpBookRd t " ),
    @NamedQuery(name = "bookrd.RD.tbDbtpBookRd.Select.PK", query =  " SELECT t FROM com.obrorex.db.bookrd.bookrecurringdeposit.tbDbtpBookRd t  WHERE t.txnRefNo= :Param1" ),
    @NamedQuery(name = "bookrd.RD.tbDbtpBookRd.Select.Parent", query = " SELECT t FROM com.obrorex.db.bookrd.bookrecurringdeposit.tbDbtpBookRd t ")
})
@JsonIgnoreProperties(ignoreUnknown = true)
public class tbDbtpBookRd implements  Serializable {
    
    // txnRefNo is the primary key and has no @GeneratedValue, so the caller must set it before
    // persisting. It is also the only field that equals and hashCode read.
    @Id
    @Column(name = "TXN_REF_NO")
    @JsonProperty("txnRefNo")
    private String txnRefNo;    
    @Column(name = "CUSTOMER_ID")
    @JsonProperty("customerId")
    private String customerId;    
    @Column(name = "DEBIT_ACCOUNT_NO")
    @JsonProperty("debitAccountNo")
    private String debitAccountNo;    
    @Column(name = "BRANCH_CD")
    @JsonProperty("branchCd")
    private String branchCd;    
    @Column(name = "BRANCH_NAME")
    @JsonProperty("branchName")
    private String branchName;    
    @Column(name = "CITY")
    @JsonProperty("city")
    private String city;    
    @Column(name = "STATE")
    @JsonProperty("state")
    private String state;    
    // BigDecimal keeps the amount exact in decimal, with none of the binary rounding a double
    // would bring. maturityAmount and interestRate use the same type for the same reason.
    @Column(name = "INSTALLMENT_AMOUNT")
    @JsonProperty("installmentAmount")
    private BigDecimal installmentAmount;    
    @Column(name = "INTEREST_TYPE")
    @JsonProperty("interestType")
    private String interestType;    
    // Integer rather than int lets the column hold NULL. A missing value stays null instead of
    // becoming 0, so code that unboxes numOfMonths, numOfYears or dueDay must check for null
    // first.
    @Column(name = "NUM_OF_MONTHS")
    @JsonProperty("numOfMonths")
    private Integer numOfMonths;    
    @Column(name = "NUM_OF_YEARS")
    @JsonProperty("numOfYears")
    private Integer numOfYears;    
    // No range check is made here, so any Integer, null included, is stored exactly as given.
    @Column(name = "DUE_DAY")
    @JsonProperty("dueDay")
    private Integer dueDay;    
    @Column(name = "FREQUENCY_UNIT")
    @JsonProperty("frequencyUnit")
    private String frequencyUnit;    
    @Column(name = "MATURITY_TYPE")
    @JsonProperty("maturityType")
    private String maturityType;    
    @Column(name = "CREDIT_ACCOUNT_NO")
    @JsonProperty("creditAccountNo")
    private String creditAccountNo;    
    @Column(name = "MATURITY_AMOUNT")
    @JsonProperty("maturityAmount")
    private BigDecimal maturityAmount;    
    @Column(name = "SENIOR_CITIZEN")
    @JsonProperty("seniorCitizen")
    private String seniorCitizen;    
    @Column(name = "INTEREST_RATE")
    @JsonProperty("interestRate")
    private BigDecimal interestRate;    
    // TemporalType.DATE keeps only the calendar date, so any time of day set on bookDate is not
    // kept by the column. JSON carries it as a year-month-day string in the pattern shown.
    @Temporal(TemporalType.DATE)
    @JsonFormat(shape=JsonFormat.Shape.STRING, pattern="yyyy-MM-dd")
    @Column(name = "BOOK_DATE")
    @JsonProperty("bookDate")
    private Date bookDate;    
    // Same date-only handling as bookDate. Nothing in this class checks that maturityDate falls
    // after bookDate.
    @Temporal(TemporalType.DATE)
    @JsonFormat(shape=JsonFormat.Shape.STRING, pattern="yyyy-MM-dd")
    @Column(name = "MATURITY_DATE")
    @JsonProperty("maturityDate")
    private Date maturityDate;    
    @Column(name = "ATTACH_NOMINEE")
    @JsonProperty("attachNominee")
    private String attachNominee;    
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
    @Column(name = "EXTERNAL_ACC_NO")
    @JsonProperty("externalAccNo")
    private String externalAccNo;    
    // The five custom fields are plain nullable strings with no constraint in this class, so their
    // meaning is set wholly by the code that fills them.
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
    
    // Accessors read and write the fields directly, with no checks or copies. A setter accepts
    // null, and the Date getters hand back the same Date object they hold, so changing that object
    // changes the entity.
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
    public String getDebitAccountNo() {
        return debitAccountNo;
    }
    public void setDebitAccountNo(String debitAccountNo) {
        this.debitAccountNo = debitAccountNo;
    }
    public String getBranchCd() {
        return branchCd;
    }
    public void setBranchCd(String branchCd) {
        this.branchCd = branchCd;
    }
    public String getBranchName() {
        return branchName;
    }
    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }
    public String getCity() {
        return city;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public String getState() {
        return state;
    }
    public void setState(String state) {
        this.state = state;
    }
    public BigDecimal getInstallmentAmount() {
        return installmentAmount;
    }
    public void setInstallmentAmount(BigDecimal installmentAmount) {
        this.installmentAmount = installmentAmount;
    }
    public String getInterestType() {
        return interestType;
    }
    public void setInterestType(String interestType) {
        this.interestType = interestType;
    }
    public Integer getNumOfMonths() {
        return numOfMonths;
    }
    public void setNumOfMonths(Integer numOfMonths) {
        this.numOfMonths = numOfMonths;
    }
    public Integer getNumOfYears() {
        return numOfYears;
    }
    public void setNumOfYears(Integer numOfYears) {
        this.numOfYears = numOfYears;
    }
    public Integer getDueDay() {
        return dueDay;
    }
    public void setDueDay(Integer dueDay) {
        this.dueDay = dueDay;
    }
    public String getFrequencyUnit() {
        return frequencyUnit;
    }
    public void setFrequencyUnit(String frequencyUnit) {
        this.frequencyUnit = frequencyUnit;
    }
    public String getMaturityType() {
        return maturityType;
    }
    public void setMaturityType(String maturityType) {
        this.maturityType = maturityType;
    }
    public String getCreditAccountNo() {
        return creditAccountNo;
    }
    public void setCreditAccountNo(String creditAccountNo) {
        this.creditAccountNo = creditAccountNo;
    }
    public BigDecimal getMaturityAmount() {
        return maturityAmount;
    }
    public void setMaturityAmount(BigDecimal maturityAmount) {
        this.maturityAmount = maturityAmount;
    }
    public String getSeniorCitizen() {
        return seniorCitizen;
    }
    public void setSeniorCitizen(String seniorCitizen) {
        this.seniorCitizen = seniorCitizen;
    }
    public BigDecimal getInterestRate() {
        return interestRate;
    }
    public void setInterestRate(BigDecimal interestRate) {
        this.interestRate = interestRate;
    }
    public Date getBookDate() {
        return bookDate;
    }
    public void setBookDate(Date bookDate) {
        this.bookDate = bookDate;
    }
    public Date getMaturityDate() {
        return maturityDate;
    }
    public void setMaturityDate(Date maturityDate) {
        this.maturityDate = maturityDate;
    }
    public String getAttachNominee() {
        return attachNominee;
    }
    public void setAttachNominee(String attachNominee) {
        this.attachNominee = attachNominee;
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
    public String getExternalAccNo() {
        return externalAccNo;
    }
    public void setExternalAccNo(String externalAccNo) {
        this.externalAccNo = externalAccNo;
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
    
    // Compares by txnRefNo alone. The same reference is equal, anything that is not an instance of
    // this class is not, and otherwise the two keys decide.
    @Override
    public boolean equals(Object obj) {
        // equal starts false and stays false for a null obj, because null is not an instance of
        // any class.
        boolean equal = false;
        if(this == obj) {
            equal = true;
        } else if(obj instanceof tbDbtpBookRd) {
            tbDbtpBookRd other = (tbDbtpBookRd)obj;
            try{
    	        // Two null keys count as equal, so two instances that have no key yet match each
    	        // other. When only this instance's key is null, calling equals on it throws a
    	        // NullPointerException, and the catch below turns that into false.
    	        if((this.txnRefNo==null && other.txnRefNo ==null)|| this.txnRefNo.equals(other.txnRefNo)){
        	    	equal=true;
	            }
        	} catch (Exception e) {
            	// Any exception from the comparison yields false after its stack trace is printed,
            	// so no exception leaves equals.
            	equal=false;
            	e.printStackTrace();
            }
        }
        return equal;
    }
    
    // Uses only txnRefNo, the field equals uses, so equal instances give equal hashes. Starting
    // from 17 and multiplying by 31, a key whose String hash is 5 gives 17*31+5 = 532. Int
    // arithmetic may overflow and wrap, which still gives a usable hash.
    @Override
    public int hashCode(){
        int prime = 31;
        int hash = 17;

        if (this.txnRefNo != null) {
            hash = (hash * prime) + this.txnRefNo.hashCode();
        } else {
            // The null branch still multiplies by the prime, so every null-keyed instance hashes
            // to 17*31+0 = 527. This agrees with equals, where two null keys are equal.
            hash = (hash * prime +0);
        }

        return hash;
    }
    
}
