/*
 * Maps one row of TB_DBTP_CARD_OPERATIONS to a JPA entity that Jackson also reads and writes as
 * JSON under the same property names, skipping unknown JSON properties. A row's identity is the
 * pair of transaction reference and customer id, and that pair is all that equals, hashCode and
 * the key lookup query use. The other fields are plain string columns plus one timestamp, each
 * read and written through its getter and setter with no checks.
 */
package com.obrorex.db.crddtl.cardoperation;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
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
 * The entity name is the fully qualified class name, so JPQL must refer to it by that name rather
 * than the simple class name, as the named queries below do.
 */
@Entity(name = "com.obrorex.db.crddtl.cardoperation.tbDbtpCardOperations")
@Table(name = "TB_DBTP_CARD_OPERATIONS")

@NamedQueries({
    // Select.PK binds Param1 to txnRefNo and Param2 to customerId, so callers must set both.
    // Select.Parent has no WHERE clause and returns the same rows as Select.ALL.
    @NamedQuery(name = "crddtl.tbDbtpCardOperations.Select.ALL",
        query = 
		 " SELECT t FROM com.obrorex.db.crddtl.cardoperation.tbDbtpCardOperations t " ),
    @NamedQuery(name = "crddtl.tbDbtpCardOperations.Select.PK",
        query = 
		 " SELECT t FROM com.obrorex.db.crddtl.cardoperation.tbDbtpCardOperations t " +
		 " WHERE t.txnRefNo= :Param1" + " AND " + " t.customerId= :Param2" ),
	@NamedQuery(name = "crddtl.tbDbtpCardOperations.Select.Parent",
                 query = 
		  " SELECT t FROM com.obrorex.db.crddtl.cardoperation.tbDbtpCardOperations t " )
                 })		  
@JsonIgnoreProperties(ignoreUnknown = true)
public class tbDbtpCardOperations  implements Serializable{
	
    // First half of the identity; together with customerId it forms the key matched by Select.PK
    // and compared in equals and hashCode.
    @Id
	@Column(name = "TXN_REF_NO")
	@JsonProperty("txnRefNo")
	private String txnRefNo;	
    // Second half of the identity; a row is found only when both this and txnRefNo match.
    @Id
	@Column(name = "CUSTOMER_ID")
	@JsonProperty("customerId")
	private String customerId;	
	@Column(name = "ACCOUNT_NUMBER")
	@JsonProperty("accountNumber")
	private String accountNumber;	
	@Column(name = "CARD_TYPE")
	@JsonProperty("cardType")
	private String cardType;	
	@Column(name = "CARD_PRODUCT")
	@JsonProperty("cardProduct")
	private String cardProduct;	
	@Column(name = "CARD_NUMBER")
	@JsonProperty("cardNumber")
	private String cardNumber;	
	@Column(name = "ACTION")
	@JsonProperty("action")
	private String action;	
	@Column(name = "REASON")
	@JsonProperty("reason")
	private String reason;	
	@Column(name = "RE_ISSUE_CARD")
	@JsonProperty("reIssueCard")
	private String reIssueCard;	
	@Column(name = "TXN_STAGE")
	@JsonProperty("txnStage")
	private String txnStage;	
	@Column(name = "AUTHENTICATION_TYPE")
	@JsonProperty("authenticationType")
	private String authenticationType;	
	@Column(name = "AUTHENTICATION_TARGET")
	@JsonProperty("authenticationTarget")
	private String authenticationTarget;	
	@Column(name = "EXTERNAL_REF_NO")
	@JsonProperty("externalRefNo")
	private String externalRefNo;	
	@Column(name = "EXTERNAL_STATUS")
	@JsonProperty("externalStatus")
	private String externalStatus;	
	@Column(name = "EXTERNAL_ERROR")
	@JsonProperty("externalError")
	private String externalError;	
	// The five custom columns are free-form strings; this class gives them no format or meaning.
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
	
	// The column and the JSON pattern both keep the full date and time.
	@Temporal(TemporalType.TIMESTAMP)
	@JsonFormat(shape=JsonFormat.Shape.STRING, pattern="yyyy-MM-dd HH:mm:ss")
	@Column(name = "AUTHENTICATION_TS")
	@JsonProperty("authenticationTs")
    private Date authenticationTs;
	
	public String getTxnRefNo() {
		return txnRefNo;
	}
	// Changing either key field changes hashCode, so an instance already held in a HashSet or used
	// as a HashMap key will no longer be found after this setter runs.
	public void setTxnRefNo(String txnRefNo) {
		this.txnRefNo = txnRefNo;
	}
	
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public String getAccountNumber() {
		return accountNumber;
	}
	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}
	public String getCardType() {
		return cardType;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public String getCardProduct() {
		return cardProduct;
	}
	public void setCardProduct(String cardProduct) {
		this.cardProduct = cardProduct;
	}
	public String getCardNumber() {
		return cardNumber;
	}
	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getReIssueCard() {
		return reIssueCard;
	}
	public void setReIssueCard(String reIssueCard) {
		this.reIssueCard = reIssueCard;
	}
	public String getTxnStage() {
		return txnStage;
	}
	public void setTxnStage(String txnStage) {
		this.txnStage = txnStage;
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
	
	// The stored Date object itself is returned and stored, so changing it from outside changes
	// this entity's timestamp.
	public Date getAuthenticationTs() {
		return authenticationTs;
	}
	public void setAuthenticationTs(Date authenticationTs) {
		this.authenticationTs = authenticationTs;
	}
	
	// Only txnRefNo and customerId are compared; all other fields are ignored. For example,
	// ("T1","C1") against ("T1","C1") is true even if every other field differs, and ("T1","C1")
	// against ("T1","C2") is false. A pair of nulls on both sides counts as equal.
	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		
		if(this == obj) {
			result = true;
		} else if(obj instanceof tbDbtpCardOperations) {
			tbDbtpCardOperations other = (tbDbtpCardOperations)obj;
			
			// If this side's key is null but the other side's is not, the equals call throws
			// NullPointerException. It is caught below, so the result stays false and a stack
			// trace is printed.
			try {
			
				if ((((txnRefNo == null) && (other.txnRefNo == null)) || (this.txnRefNo.equals(other.txnRefNo))) &&
					(((customerId == null) && (other.customerId == null)) || (this.customerId.equals(other.customerId)))) {
		
					result = true;
				}
			}
			catch(Exception ex) {
				result = false;
				ex.printStackTrace();
			}
		}
		
		return result;
	}
	
	// Starts at 17, then for each key field multiplies by 31 and adds that field's hash, with null
	// adding 0. Equal keys therefore give equal hashes, as equals requires. For example, both keys
	// null gives (17*31+0)*31+0 = 16337.
	@Override
	public int hashCode() {
	
		final int prime = 31;
		
		int hash = 17;
		
		if(txnRefNo != null) {
			hash = hash*prime + this.txnRefNo.hashCode();
		} else {
			hash = hash*prime + 0;
		}
		
		if(customerId != null) {
			hash = hash*prime + this.customerId.hashCode();
		} else {
			hash = hash*prime + 0;
		}
		
		return hash;	
	}
	
	// JPA needs a public no-argument constructor to create instances when loading rows, and
	// Jackson uses it before filling fields from JSON.
	public tbDbtpCardOperations() {
	}
	
}
