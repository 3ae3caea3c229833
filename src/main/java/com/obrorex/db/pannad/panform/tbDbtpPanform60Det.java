/*
 * Maps one row of TB_DBTP_PANFORM60_DET to a JPA entity that also serves as a Jackson JSON object,
 * so one instance can be loaded through the named queries, filled from JSON and written back out.
 * Each column has a private field with a plain getter and setter, and each @JsonProperty name
 * matches its Java field name. Identity rests only on txnRefNo: it is the @Id, the value the PK
 * query binds, and the sole input to equals and hashCode. The date fields carry both a JPA
 * temporal type and a JSON string pattern, so a change to one side needs the matching change on
 * the other.
 */
package com.obrorex.db.pannad.panform;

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
 * The entity name is the fully qualified class name, so JPQL must refer to the type by that full
 * name, as the named queries below do, and not by the simple class name.
 */
@Entity(name = "com.obrorex.db.pannad.panform.tbDbtpPanform60Det")
@Table(name = "TB_DBTP_PANFORM60_DET")
@NamedQueries({
	// Select.ALL and Select.Parent both read the whole table with no filter. Select.PK binds the
	// transaction reference to the named parameter Param1 and, because it compares the @Id column,
	// matches at most one row.
	@NamedQuery(name = "pannad.Form60.tbDbtpPanform60Det.Select.ALL", query = 
            " SELECT t FROM com.obrorex.db.pannad.panform.tbDbtpPanform60Det t "),
	
	@NamedQuery(name = "pannad.Form60.tbDbtpPanform60Det.Select.PK", query = 
	   " SELECT t FROM com.obrorex.db.pannad.panform.tbDbtpPanform60Det t "
	   + " WHERE t.txnRefNo= :Param1")
	   ,
	
	   @NamedQuery(name = "pannad.Form60.tbDbtpPanform60Det.Select.Parent", query = 
	   " SELECT t FROM com.obrorex.db.pannad.panform.tbDbtpPanform60Det t "
		  
		   )
	   })
@JsonIgnoreProperties(ignoreUnknown = true)
public class tbDbtpPanform60Det implements Serializable{

	// No generator is declared, so the caller must set this before persisting; it is also the only
	// field that equals and hashCode read.
	@Id
	@Column(name="TXN_REF_NO")
	@JsonProperty("txnRefNo")
    private String txnRefNo;
	
	@Column(name="CUSTOMER_ID")
	@JsonProperty("customerId")
    private String customerId;
		
	@Column(name="RECIPIENT_NAME")
	@JsonProperty("recipientName")
    private String recipientName;
	
	@Column(name="RECIPIENT_ADDR")
	@JsonProperty("recipientAddr")
    private String recipientAddr;
	
	// BigDecimal keeps the exact decimal scale of the amount instead of the rounding that binary
	// floating point would bring.
	@Column(name="TRN_AMOUNT")
	@JsonProperty("trnAmount")
    private BigDecimal trnAmount;	
	
	@Column(name="TRN_DTLS")
	@JsonProperty("trnDtls")
    private String trnDtls;	
	
	@Column(name="AADHAAR_NO")
	@JsonProperty("aadhaarNo")
    private String aadhaarNo;	
	
	@Column(name="ASSESSED_TO_TAX")
	@JsonProperty("assessedToTax")
    private String assessedToTax;	
	
	@Column(name="WARD_DTLS")
	@JsonProperty("wardDtls")
    private String wardDtls;	
	
	@Column(name="REASON_PF_PANNA")
	@JsonProperty("reasonPfPanna")
    private String reasonPfPanna;	
	
	@Column(name="ID_PROOF")
	@JsonProperty("idProof")
    private String idProof;	
	
	@Column(name="ID_PROOF_ID")
	@JsonProperty("idProofId")
    private String idProofId;
	
	
	@Column(name="ADDRESS_PROOF")
	@JsonProperty("addressProof")
    private String addressProof;
	
	@Column(name="ADDRESS_PROOF_ID")
	@JsonProperty("addressProofId")
    private String addressProofId;
	
	// The DATE column drops any time of day held in the Date. In JSON the value must be a
	// year-month-day string in this pattern, and text in another layout fails to parse. Jackson
	// formats it in UTC unless @JsonFormat names a timezone.
	@Temporal(TemporalType.DATE)
	@JsonFormat(shape=JsonFormat.Shape.STRING, pattern="yyyy-MM-dd")	
	@Column(name="APPLICATION_DT")
	@JsonProperty("applicationDt")
	private Date applicationDt;
	
	@Column(name="AUTHENTICATION_TYPE")
	@JsonProperty("authenticationType")
    private String authenticationType;
	
	@Column(name="AUTHENTICATION_TARGET")
	@JsonProperty("authenticationTarget")
    private String authenticationTarget;
	
	// The column and the JSON pattern both keep the full date and time.
	@Temporal(TemporalType.TIMESTAMP)
	@JsonFormat(shape=JsonFormat.Shape.STRING, pattern="yyyy-MM-dd HH:mm:ss")	
	@Column(name="AUTHENTICATION_TS")
	@JsonProperty("authenticationTs")
	private Date authenticationTs;	
	
	@Column(name="TXN_STAGE")
	@JsonProperty("txnStage")
    private String txnStage;
	
	@Column(name="EXTERNAL_REF_NO")
	@JsonProperty("externalRefNo")
    private String externalRefNo;
	
	@Column(name="EXTERNAL_STATUS")
	@JsonProperty("externalStatus")
    private String externalStatus;
	
	@Column(name="EXTERNAL_ERROR")
	@JsonProperty("externalError")
    private String externalError;
	
	// Also a BigDecimal, so it can be compared with or added to trnAmount without rounding.
	@Column(name="EXTERNAL_CHARGE_AMOUNT")
	@JsonProperty("externalChargeAmount")
    private BigDecimal externalChargeAmount;
	
	// Nothing in this class gives the five custom fields a meaning; they are stored and serialized
	// exactly as set.
	@Column(name="CUSTOM_FIELD_1")
	@JsonProperty("customField1")
    private String customField1;
	
	@Column(name="CUSTOM_FIELD_2")
	@JsonProperty("customField2")
    private String customField2;
	
	@Column(name="CUSTOM_FIELD_3")
	@JsonProperty("customField3")
    private String customField3;
	
	@Column(name="CUSTOM_FIELD_4")
	@JsonProperty("customField4")
    private String customField4;	

	@Column(name="CUSTOM_FIELD_5")
	@JsonProperty("customField5")
    private String customField5;
	
	// JPA needs a public or protected no-argument constructor to build each loaded row, and
	// Jackson creates instances through it before filling the fields.
	public tbDbtpPanform60Det() {
		super();
	}

	public String getTxnRefNo() {
		return txnRefNo;
	}

	// The setters store the value given, with no null, length or format check, so any validation
	// has to happen before they are called.
	public void setTxnRefNo(String txnRefNo) {
		this.txnRefNo = txnRefNo;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getRecipientName() {
		return recipientName;
	}

	public void setRecipientName(String recipientName) {
		this.recipientName = recipientName;
	}

	public String getRecipientAddr() {
		return recipientAddr;
	}

	public void setRecipientAddr(String recipientAddr) {
		this.recipientAddr = recipientAddr;
	}

	public BigDecimal getTrnAmount() {
		return trnAmount;
	}

	public void setTrnAmount(BigDecimal trnAmount) {
		this.trnAmount = trnAmount;
	}

	public String getTrnDtls() {
		return trnDtls;
	}

	public void setTrnDtls(String trnDtls) {
		this.trnDtls = trnDtls;
	}

	public String getAadhaarNo() {
		return aadhaarNo;
	}

	public void setAadhaarNo(String aadhaarNo) {
		this.aadhaarNo = aadhaarNo;
	}

	public String getAssessedToTax() {
		return assessedToTax;
	}

	public void setAssessedToTax(String assessedToTax) {
		this.assessedToTax = assessedToTax;
	}

	public String getWardDtls() {
		return wardDtls;
	}

	public void setWardDtls(String wardDtls) {
		this.wardDtls = wardDtls;
	}

	public String getReasonPfPanna() {
		return reasonPfPanna;
	}

	public void setReasonPfPanna(String reasonPfPanna) {
		this.reasonPfPanna = reasonPfPanna;
	}

	public String getIdProof() {
		return idProof;
	}

	public void setIdProof(String idProof) {
		this.idProof = idProof;
	}

	public String getIdProofId() {
		return idProofId;
	}

	public void setIdProofId(String idProofId) {
		this.idProofId = idProofId;
	}

	public String getAddressProof() {
		return addressProof;
	}

	public void setAddressProof(String addressProof) {
		this.addressProof = addressProof;
	}

	public String getAddressProofId() {
		return addressProofId;
	}

	public void setAddressProofId(String addressProofId) {
		this.addressProofId = addressProofId;
	}

	public Date getApplicationDt() {
		return applicationDt;
	}

	public void setApplicationDt(Date applicationDt) {
		this.applicationDt = applicationDt;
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

	public BigDecimal getExternalChargeAmount() {
		return externalChargeAmount;
	}

	public void setExternalChargeAmount(BigDecimal externalChargeAmount) {
		this.externalChargeAmount = externalChargeAmount;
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

	// Implement the equals and hashCode method based on the Primary keys of the entity
	@Override
    public boolean equals(Object obj) {
        // result starts false, so anything that is neither this same instance nor of this type
        // compares unequal, including null, for which instanceof is false.
        boolean result = false;
        if (this == obj)
        	result = true;
        else if (obj instanceof tbDbtpPanform60Det) {
        	tbDbtpPanform60Det other = (tbDbtpPanform60Det)obj;
            try {
            	// Two records are equal when both keys are null or the keys match under
            	// String.equals. Every other field is ignored, so two records with the same
            	// reference but different amounts are equal. Any exception thrown during the
            	// comparison is caught below and leaves the result false.
            	if ((this.txnRefNo== null && other.txnRefNo== null) || this.txnRefNo.equals(other.txnRefNo)) {
            		result = true;
            	}
            } catch (Exception ex) {
            	result = false;
            	// The stack trace goes to standard error and equals still returns normally.
            	ex.printStackTrace();
            }
        }
    	return result;
    }
	
	@Override
	public int hashCode() {
		final int prime = 31;
		// The hash starts at 17 and folds in the key as 17 * 31 + key hash. A null key adds 0 and
		// gives 527 for every such record, which agrees with equals treating two null keys as
		// equal.
		int hash = 17;
		if (this.txnRefNo!= null)
			hash = hash * 31 + this.txnRefNo.hashCode();
		else
			hash = hash * 31 + 0; 
	
		// Only txnRefNo feeds the hash, so changing it while the object sits in a HashSet or
		// HashMap leaves it filed under its old hash.
		return hash;
	}
	

}
