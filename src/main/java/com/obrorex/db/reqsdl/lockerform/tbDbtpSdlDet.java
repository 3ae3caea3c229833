/*
 * Maps each row of TB_DBTP_SDL_DET to one object that JPA persists and Jackson reads and writes as
 * JSON, with the same property names in both. The row is keyed by txnRefNo alone, and equals and
 * hashCode look only at that key, so two instances with the same key count as equal whatever their
 * other columns hold. Every other member is a plain field with a getter and setter that store and
 * return the value unchanged, with no checks or conversion. Callers reach rows through the named
 * queries, binding the key to Param1 for the single-row lookup.
 */
package com.obrorex.db.reqsdl.lockerform;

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
 * The entity name is the fully qualified class name, and the JPQL in the named queries must use
 * that exact name, not the simple class name. With ignoreUnknown set, JSON properties that match
 * no field are dropped silently instead of failing deserialization.
 */
@Entity(name="com.obrorex.db.reqsdl.lockerform.tbDbtpSdlDet")
@Table(name="TB_DBTP_SDL_DET")
@NamedQueries (value = { 
	@NamedQuery(name = "reqsdl.LockerFormData.tbDbtpSdlDet.Select.ALL", query = " SELECT t FROM com.obrorex.db.reqsdl.lockerform.tbDbtpSdlDet t "),			
	@NamedQuery(name = "reqsdl.LockerFormData.tbDbtpSdlDet.Select.PK", query = " SELECT t FROM com.obrorex.db.reqsdl.lockerform.tbDbtpSdlDet t  WHERE t.txnRefNo= :Param1"),			
	@NamedQuery(name = "reqsdl.LockerFormData.tbDbtpSdlDet.Select.Parent", query = " SELECT t FROM com.obrorex.db.reqsdl.lockerform.tbDbtpSdlDet t ")		,			
	})
@JsonIgnoreProperties(ignoreUnknown=true)
public class tbDbtpSdlDet implements Serializable{

    // The primary key, and the only field that equals and hashCode read. Two instances are equal
    // if their keys match, even when every other column differs.
    @Id
    @Column(name="TXN_REF_NO")
    @JsonProperty("txnRefNo")
	private	String	txnRefNo;
	
    
    @Column(name="BRANCH_NAME")
    @JsonProperty("branchName")			
	private	String	branchName;
    
    
    @Column(name="BRANCH_CODE")
    @JsonProperty("branchCode")			
	private	String	branchCode;
    

    @Column(name="LOCKER_SIZE")
    @JsonProperty("lockerSize")			
	private	String	lockerSize;
    

    @Column(name="LOCKER_ID")
    @JsonProperty("lockerId")			
	private	String	lockerId;
    

    @Column(name="ACCOUNT_FOR_RENT_COLL")
    @JsonProperty("accountForRentColl")			
	private	String	accountForRentColl;
    

    @Column(name="CUSTOMER_ID")
    @JsonProperty("customerId")			
	private	String	customerId;
    

    @Column(name="MODE_OF_OPERATION")
    @JsonProperty("modeOfOperation")			
	private	String	modeOfOperation;
    

    @Column(name="NAME_OF_HIRER")
    @JsonProperty("nameOfHirer")			
	private	String	nameOfHirer;
    

    @Column(name="HIRER_ADDR")
    @JsonProperty("hirerAddr")			
	private	String	hirerAddr;
    

    @Column(name="NOMINEE_NAME")
    @JsonProperty("nomineeName")			
	private	String	nomineeName;
    
    
    // With DATE temporal type, only the calendar day is kept in the column. JSON reads and writes
    // it as a string such as 2020-01-31, and a value with another layout fails to parse.
    @Temporal(TemporalType.DATE)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd" )
    @Column(name="DOB_OF_NOMINEE")
    @JsonProperty("dobOfNominee")			
	private	Date	dobOfNominee;
    

    @Column(name="NOMINEE_REL")
    @JsonProperty("nomineeRel")			
	private	String	nomineeRel;
    

    @Column(name="NOMINEE_ADDR")
    @JsonProperty("nomineeAddr")			
	private	String	nomineeAddr;
    

    @Column(name="GUARDIAN_NAME")
    @JsonProperty("guardianName")			
	private	String	guardianName;
    

    @Column(name="GUARDIAN_ADDR")
    @JsonProperty("guardianAddr")			
	private	String	guardianAddr;
    

    @Column(name="EMAIL")
    @JsonProperty("email")			
	private	String	email;
    

    @Column(name="MOBILENUMBER")
    @JsonProperty("mobilenumber")			
	private	String	mobilenumber;
    
    
    // Same handling as dobOfNominee: the column keeps only the day, and the JSON string must be in
    // the yyyy-MM-dd form.
    @Temporal(TemporalType.DATE)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd" )
    @Column(name="APPLICATION_DT")
    @JsonProperty("applicationDt")			
	private	Date	applicationDt;
    

    @Column(name="AUTHENTICATION_TYPE")
    @JsonProperty("authenticationType")			
	private	String	authenticationType;
    

    @Column(name="AUTHENTICATION_TARGET")
    @JsonProperty("authenticationTarget")			
	private	String	authenticationTarget;
    
    
    // The column and the JSON pattern both keep the full date and time.
    @Temporal(TemporalType.TIMESTAMP)
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss" )
    @Column(name="AUTHENTICATION_TS")
    @JsonProperty("authenticationTs")			
	private	Date	authenticationTs;
    

    // Stored as free text. Nothing here limits which stage values are allowed or in what order
    // they change.
    @Column(name="TXN_STAGE")
    @JsonProperty("txnStage")			
	private	String	txnStage;
    

    @Column(name="EXTERNAL_REF_NO")
    @JsonProperty("externalRefNo")			
	private	String	externalRefNo;
    

    @Column(name="EXTERNAL_STATUS")
    @JsonProperty("externalStatus")			
	private	String	externalStatus;
    

    @Column(name="EXTERNAL_ERROR")
    @JsonProperty("externalError")			
	private	String	externalError;
    

    // Held as BigDecimal so the amount keeps its exact decimal digits rather than passing through
    // a binary floating-point type.
    @Column(name="EXTERNAL_CHARGE_AMOUNT")
    @JsonProperty("externalChargeAmount")			
	private	BigDecimal	externalChargeAmount;
    

    // The five custom fields are plain string columns. No code here gives them a meaning or a
    // format.
    @Column(name="CUSTOM_FIELD_1")
    @JsonProperty("customField1")			
	private	String	customField1;
    

    @Column(name="CUSTOM_FIELD_2")
    @JsonProperty("customField2")			
	private	String	customField2;
    

    @Column(name="CUSTOM_FIELD_3")
    @JsonProperty("customField3")			
	private	String	customField3;
    

    @Column(name="CUSTOM_FIELD_4")
    @JsonProperty("customField4")			
	private	String	customField4;
    

    @Column(name="CUSTOM_FIELD_5")
    @JsonProperty("customField5")			
	private	String	customField5;



	public String getTxnRefNo()
	{
		    	return txnRefNo;
	}
			    	 
	// Changing the key changes hashCode, so an instance already stored in a hash-based set or map
	// can no longer be found there after this call.
	public void setTxnRefNo(String txnRefNo) {
		this.txnRefNo = txnRefNo;
	}
			    	
			    
			    	
	public String getBranchName()
	{
		    	return branchName;
	}
			    	 
	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}
			    	
			    
			    
			    
			    	
	public String getBranchCode()
	{
		    	return branchCode;
	}
			    	 
	public void setBranchCode(String branchCode) {
		this.branchCode = branchCode;
	}
			    	
			    
			    
			    
			    	
	public String getLockerSize()
	{
		    	return lockerSize;
	}
			    	 
	public void setLockerSize(String lockerSize) {
		this.lockerSize = lockerSize;
	}
			    	
			    
			    
			    
			    	
	public String getLockerId()
	{
		    	return lockerId;
	}
			    	 
	public void setLockerId(String lockerId) {
		this.lockerId = lockerId;
	}
			    	
			    
			    
			    
			    	
	public String getAccountForRentColl()
	{
		    	return accountForRentColl;
	}
			    	 
	public void setAccountForRentColl(String accountForRentColl) {
		this.accountForRentColl = accountForRentColl;
	}
			    	
			    
			    
			    
			    	
	public String getCustomerId()
	{
		    	return customerId;
	}
			    	 
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
			    	
			    
			    
			    
			    	
	public String getModeOfOperation()
	{
		    	return modeOfOperation;
	}
			    	 
	public void setModeOfOperation(String modeOfOperation) {
		this.modeOfOperation = modeOfOperation;
	}
			    	
			    
			    
			    
			    	
	public String getNameOfHirer()
	{
		    	return nameOfHirer;
	}
			    	 
	public void setNameOfHirer(String nameOfHirer) {
		this.nameOfHirer = nameOfHirer;
	}
			    	
			    
			    
			    
			    	
	public String getHirerAddr()
	{
		    	return hirerAddr;
	}
			    	 
	public void setHirerAddr(String hirerAddr) {
		this.hirerAddr = hirerAddr;
	}
			    	
			    
			    
			    
			    	
	public String getNomineeName()
	{
		    	return nomineeName;
	}
			    	 
	public void setNomineeName(String nomineeName) {
		this.nomineeName = nomineeName;
	}
			    	
			    
			    
			    
			    	
	public Date getDobOfNominee()
	{
		    	return dobOfNominee;
	}
			    	
			    	
	// The caller's Date object is stored itself, not a copy, so mutating that Date afterwards also
	// changes this field.
	public void setDobOfNominee(Date dobOfNominee) {
		this.dobOfNominee = dobOfNominee;
	}
	
			    
			    
			    
			    	
	public String getNomineeRel()
	{
		    	return nomineeRel;
	}
			    	 
	public void setNomineeRel(String nomineeRel) {
		this.nomineeRel = nomineeRel;
	}
			    	
			    
			    
			    
			    	
	public String getNomineeAddr()
	{
		    	return nomineeAddr;
	}
			    	 
	public void setNomineeAddr(String nomineeAddr) {
		this.nomineeAddr = nomineeAddr;
	}
			    	
			    
			    
			    
			    	
	public String getGuardianName()
	{
		    	return guardianName;
	}
			    	 
	public void setGuardianName(String guardianName) {
		this.guardianName = guardianName;
	}
			    	
			    
			    
			    
			    	
	public String getGuardianAddr()
	{
		    	return guardianAddr;
	}
			    	 
	public void setGuardianAddr(String guardianAddr) {
		this.guardianAddr = guardianAddr;
	}
			    	
			    
			    
			    
			    	
	public String getEmail()
	{
		    	return email;
	}
			    	 
	public void setEmail(String email) {
		this.email = email;
	}
			    	
			    
			    
			    
			    	
	public String getMobilenumber()
	{
		    	return mobilenumber;
	}
			    	 
	public void setMobilenumber(String mobilenumber) {
		this.mobilenumber = mobilenumber;
	}
			    	
			    
			    
			    
			    	
	public Date getApplicationDt()
	{
		    	return applicationDt;
	}
			    	
			    	
	// Like the other Date setters, this keeps a reference to the caller's object.
	public void setApplicationDt(Date applicationDt) {
		this.applicationDt = applicationDt;
	}
	
			    
			    
			    
			    	
	public String getAuthenticationType()
	{
		    	return authenticationType;
	}
			    	 
	public void setAuthenticationType(String authenticationType) {
		this.authenticationType = authenticationType;
	}
			    	
			    
			    
			    
			    	
	public String getAuthenticationTarget()
	{
		    	return authenticationTarget;
	}
			    	 
	public void setAuthenticationTarget(String authenticationTarget) {
		this.authenticationTarget = authenticationTarget;
	}
			    	
			    
			    
			    
			    	
	public Date getAuthenticationTs()
	{
		    	return authenticationTs;
	}
			    	
			    	
	public void setAuthenticationTs(Date authenticationTs) {
		this.authenticationTs = authenticationTs;
	}
	
			    
			    
			    
			    	
	public String getTxnStage()
	{
		    	return txnStage;
	}
			    	 
	public void setTxnStage(String txnStage) {
		this.txnStage = txnStage;
	}
			    	
			    
			    
			    
			    	
	public String getExternalRefNo()
	{
		    	return externalRefNo;
	}
			    	 
	public void setExternalRefNo(String externalRefNo) {
		this.externalRefNo = externalRefNo;
	}
			    	
			    
			    
			    
			    	
	public String getExternalStatus()
	{
		    	return externalStatus;
	}
			    	 
	public void setExternalStatus(String externalStatus) {
		this.externalStatus = externalStatus;
	}
			    	
			    
			    
			    
			    	
	public String getExternalError()
	{
		    	return externalError;
	}
			    	 
	public void setExternalError(String externalError) {
		this.externalError = externalError;
	}
			    	
			    
			    
			    
			    	
	public BigDecimal getExternalChargeAmount()
	{
		    	return externalChargeAmount;
	}
			    	
			    	
	// Stores the given BigDecimal as is. Its scale is not adjusted here.
	public void setExternalChargeAmount(BigDecimal externalChargeAmount) {
		this.externalChargeAmount = externalChargeAmount;
	}
	
			    
			    
			    
			    	
	public String getCustomField1()
	{
		    	return customField1;
	}
			    	 
	public void setCustomField1(String customField1) {
		this.customField1 = customField1;
	}
			    	
			    
			    
			    
			    	
	public String getCustomField2()
	{
		    	return customField2;
	}
			    	 
	public void setCustomField2(String customField2) {
		this.customField2 = customField2;
	}
			    	
			    
			    
			    
			    	
	public String getCustomField3()
	{
		    	return customField3;
	}
			    	 
	public void setCustomField3(String customField3) {
		this.customField3 = customField3;
	}
			    	
			    
			    
			    
			    	
	public String getCustomField4()
	{
		    	return customField4;
	}
			    	 
	public void setCustomField4(String customField4) {
		this.customField4 = customField4;
	}
			    	
			    
			    
			    
			    	
	public String getCustomField5()
	{
		    	return customField5;
	}
			    	 
	public void setCustomField5(String customField5) {
		this.customField5 = customField5;
	}
			    	
			    
			    

							    
    	@Override
	public boolean equals(Object obj) {
        boolean equal = false;
        // The same reference is equal at once, without reading the key.
        if (this == obj) {
            equal = true;
        } else if(obj instanceof tbDbtpSdlDet){
            tbDbtpSdlDet other = (tbDbtpSdlDet) obj;
            try
            {
                // Because && binds tighter than ||, this reads as (both keys null) or (this key
                // equals the other). Both null gives true. A non-null key compared with a null one
                // gives false from String.equals. A null key on this side and a non-null one on
                // the other throws NullPointerException on the right-hand side, which the catch
                // below turns into false.
                if(this.txnRefNo == null && other.txnRefNo == null || this.txnRefNo.equals(other.txnRefNo))
                {
                    equal = true;
                }
            }
            catch(Exception e) 
			{
                equal = false;
                // Any failure during the comparison is printed to standard error, and the method
                // then returns false instead of throwing.
                e.printStackTrace();
            }
        }
        
        // Objects that are not this class, including null, skip both branches and keep the initial
        // false.
        return equal;
    }
    
    @Override
	public int hashCode() {
        // This local is never read. The multiplier 31 is written out directly below.
        int prime = 31;
        int hash = 17;
        	if(this.txnRefNo!= null) {
            	// Only the key feeds the hash, which matches equals. For example, the key "A" has
            	// String hashCode 65, so the result is 17*31+65 = 592.
            	hash	= hash*31	+ this.txnRefNo.hashCode();
		}
		   else {
        	// With a null key the result is 17*31 = 527, so all instances with a null key share
        	// one hash value.
        	hash	= hash*31	+ 0;
		}
            
        
        return hash;
    }
    
}
