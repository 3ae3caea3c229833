/*
 * Maps one row of TB_DBMI_BENEFICIARY_DETAILS to a JPA entity that Jackson also reads and writes
 * as JSON. Each field is tied to a column by @Column and to a JSON name by @JsonProperty. The row
 * is keyed by customerId plus beneficiaryId, declared as @Id fields here and as the fields of the
 * IdClass tbDbmiBeneficiaryDetails_PK. equals and hashCode read only those two key fields, so no
 * other column affects identity. Unknown JSON properties are skipped on input, and the two Date
 * fields travel as text in the pattern yyyy-MM-dd HH:mm:ss.
 */
package com.obrorex.db.limits.entities;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The persistent class for the TB_DBMI_BENEFICIARY_DETAILS database table.
 * 
 */
@Entity(name = "com.obrorex.db.limits.entities.tbDbmiBeneficiaryDetails")
@Table(name="TB_DBMI_BENEFICIARY_DETAILS")
@IdClass(value = com.obrorex.db.limits.entities.tbDbmiBeneficiaryDetails_PK.class)
@NamedQueries({
		
	// Select.ALL and Select.Parent have the same text, and both return every row with no filter.
	// Select.PK binds :custId and :benId to the two key columns.
	@NamedQuery(name = "txnlim.Entity.tbDbmiBeneficiaryDetails.Select.ALL", query = " SELECT t FROM com.obrorex.db.limits.entities.tbDbmiBeneficiaryDetails t "),
	@NamedQuery(name = "txnlim.Entity.tbDbmiBeneficiaryDetails.Select.PK", query = " SELECT t FROM com.obrorex.db.limits.entities.tbDbmiBeneficiaryDetails t  WHERE t.customerId= :custId AND  t.beneficiaryId= :benId"),
	@NamedQuery(name = "txnlim.Entity.tbDbmiBeneficiaryDetails.Select.Parent", query = " SELECT t FROM com.obrorex.db.limits.entities.tbDbmiBeneficiaryDetails t ")
})
@JsonIgnoreProperties(ignoreUnknown=true)
public class tbDbmiBeneficiaryDetails implements Serializable {
	
	

	/** Attribute customerId. */

	@Id
	@Column(name = "CUSTOMER_ID")
	@JsonProperty(value = "customerId")
	private String customerId;

	/** Attribute beneficiaryId. */

	@Id
	@Column(name = "BENEFICIARY_ID")
	@JsonProperty(value = "beneficiaryId")
	private String beneficiaryId;

	/** Attribute beneficiaryType. */

	@Column(name="BENEFICIARY_TYPE")
	@JsonProperty(value = "beneficiaryType")
	private String beneficiaryType;

	/** Attribute beneficiaryName. */
	@Column(name="BENEFICIARY_NAME")
	@JsonProperty(value = "beneficiaryName")
	private String beneficiaryName;

	/** Attribute beneficiaryShortName. */
	@Column(name="BENEFICIARY_SHORT_NAME")
	@JsonProperty(value = "beneficiaryShortName")
	private String beneficiaryShortName;

	/** Attribute beneficiaryEmail. */
	@Column(name="BENEFICIARY_EMAIL")
	@JsonProperty(value = "beneficiaryEmail")
	private String beneficiaryEmail;

	/** Attribute beneficiaryMobilenumber. */
	@Column(name="BENEFICIARY_MOBILENUMBER")
	@JsonProperty(value = "beneficiaryMobilenumber")
	private String beneficiaryMobilenumber;

	/** Attribute beneficiaryAccountNo. */
	@Column(name="BENEFICIARY_ACCOUNT_NO")
	@JsonProperty(value = "beneficiaryAccountNo")
	private String beneficiaryAccountNo;

	/** Attribute beneficiaryIfsc. */
	@Column(name="BENEFICIARY_IFSC")
	@JsonProperty(value = "beneficiaryIfsc")
	private String beneficiaryIfsc;

	/** Attribute beneficiaryBankName. */
	@Column(name="BENEFICIARY_BANK_NAME")
	@JsonProperty(value = "beneficiaryBankName")
	private String beneficiaryBankName;

	/** Attribute beneficiaryBankAddress. */
	@Column(name="BENEFICIARY_BANK_ADDRESS")
	@JsonProperty(value = "beneficiaryBankAddress")
	private String beneficiaryBankAddress;

	/** Attribute beneficiaryAccountType. */
	@Column(name="BENEFICIARY_ACCOUNT_TYPE")
	@JsonProperty(value = "beneficiaryAccountType")
	private String beneficiaryAccountType;

	/** Attribute beneficiaryPreferredMode. */
	@Column(name="BENEFICIARY_PREFERRED_MODE")
	@JsonProperty(value = "beneficiaryPreferredMode")
	private String beneficiaryPreferredMode;

	/** Attribute beneficiaryAadharNo. */
	@Column(name="BENEFICIARY_AADHAR_NO")
	@JsonProperty(value = "beneficiaryAadharNo")
	private String beneficiaryAadharNo;

	/** Attribute beneficiaryMmid. */
	@Column(name="BENEFICIARY_MMID")
	@JsonProperty(value = "beneficiaryMmid")
	private String beneficiaryMmid;

	/** Attribute beneficiaryVpa. */
	@Column(name="BENEFICIARY_VPA")
	@JsonProperty(value = "beneficiaryVpa")
	private String beneficiaryVpa;

	/** Attribute benefImage. */
	@Column(name="BENEF_IMAGE")
	@JsonProperty(value = "benefImage")
	private String benefImage;

	/** Attribute authenticationTs. */
	@Column(name="AUTHENTICATION_TS")
	@Temporal(TemporalType.TIMESTAMP)
	@JsonFormat(shape= JsonFormat.Shape.STRING, pattern="yyyy-MM-dd HH:mm:ss")
	@JsonProperty(value = "authenticationTs")
	private Date authenticationTs;

	/** Attribute beneficiaryStatus. */
	@Column(name="BENEFICIARY_STATUS")
	@JsonProperty(value = "beneficiaryStatus")
	private String beneficiaryStatus;

	/** Attribute authenticationType. */
	@Column(name="AUTHENTICATION_TYPE")
	@JsonProperty(value = "authenticationType")
	private String authenticationType;

	/** Attribute authenticationTarget. */
	@Column(name="AUTHENTICATION_TARGET")
	@JsonProperty(value = "authenticationTarget")
	private String authenticationTarget;

	/** Attribute createdBy. */
	@Column(name="CREATED_BY")
	@JsonProperty(value = "createdBy")
	private String createdBy;

	/** Attribute creationTs. */
	@Column(name="CREATION_TS")
	@Temporal(TemporalType.TIMESTAMP)
	@JsonFormat(shape= JsonFormat.Shape.STRING, pattern="yyyy-MM-dd HH:mm:ss")
	@JsonProperty(value = "creationTs")
	private Date creationTs;


	/** Attribute txnStage. */
	@Column(name="TXN_STAGE")
	@JsonProperty(value = "txnStage")
	private String txnStage;

	/** Attribute modifiedBy. */
	@Column(name="MODIFIED_BY")
	@JsonProperty(value = "modifiedBy")
	private String modifiedBy;


	/** Attribute modifiedTs. */
	@Column(name="MODIFIED_TS")
	@JsonProperty(value = "modifiedTs")
	private String modifiedTs;


	

	/**
	 * customerId Getter and Setter Methods
	 */
	public String getCustomerId() {
		// customerId is one half of the key. Its name and String type have to stay the same as in
		// tbDbmiBeneficiaryDetails_PK, because JPA matches IdClass fields to @Id fields by name.
		return this.customerId;
	}

	public void setCustomerId(String customerId) {
		// Setting either key field changes equals and hashCode. An instance already held in a
		// HashSet, or used as a HashMap key, is then no longer found under its old hash.
		this.customerId = customerId;
	}




	/**
	 * beneficiaryId Getter and Setter Methods
	 */


	public String getBeneficiaryId() {
		// beneficiaryId is the second key part, and with customerId it is the only data that
		// equals compares.
		return beneficiaryId;
	}

	public void setBeneficiaryId(String beneficiaryId) {
		this.beneficiaryId = beneficiaryId;
	}

	public String getBeneficiaryType() {
		return beneficiaryType;
	}

	public void setBeneficiaryType(String beneficiaryType) {
		this.beneficiaryType = beneficiaryType;
	}

	public String getBeneficiaryName() {
		return beneficiaryName;
	}

	public void setBeneficiaryName(String beneficiaryName) {
		this.beneficiaryName = beneficiaryName;
	}

	public String getBeneficiaryShortName() {
		return beneficiaryShortName;
	}

	public void setBeneficiaryShortName(String beneficiaryShortName) {
		this.beneficiaryShortName = beneficiaryShortName;
	}

	public String getBeneficiaryEmail() {
		return beneficiaryEmail;
	}

	public void setBeneficiaryEmail(String beneficiaryEmail) {
		this.beneficiaryEmail = beneficiaryEmail;
	}

	public String getBeneficiaryMobilenumber() {
		return beneficiaryMobilenumber;
	}

	public void setBeneficiaryMobilenumber(String beneficiaryMobilenumber) {
		this.beneficiaryMobilenumber = beneficiaryMobilenumber;
	}

	public String getBeneficiaryAccountNo() {
		// The account number is kept as a String, so leading zeros survive and no numeric format
		// is checked.
		return beneficiaryAccountNo;
	}

	public void setBeneficiaryAccountNo(String beneficiaryAccountNo) {
		this.beneficiaryAccountNo = beneficiaryAccountNo;
	}

	public String getBeneficiaryIfsc() {
		return beneficiaryIfsc;
	}

	public void setBeneficiaryIfsc(String beneficiaryIfsc) {
		this.beneficiaryIfsc = beneficiaryIfsc;
	}

	public String getBeneficiaryBankName() {
		return beneficiaryBankName;
	}

	public void setBeneficiaryBankName(String beneficiaryBankName) {
		this.beneficiaryBankName = beneficiaryBankName;
	}

	public String getBeneficiaryBankAddress() {
		return beneficiaryBankAddress;
	}

	public void setBeneficiaryBankAddress(String beneficiaryBankAddress) {
		this.beneficiaryBankAddress = beneficiaryBankAddress;
	}

	public String getBeneficiaryAccountType() {
		return beneficiaryAccountType;
	}

	public void setBeneficiaryAccountType(String beneficiaryAccountType) {
		this.beneficiaryAccountType = beneficiaryAccountType;
	}

	public String getBeneficiaryPreferredMode() {
		return beneficiaryPreferredMode;
	}

	public void setBeneficiaryPreferredMode(String beneficiaryPreferredMode) {
		this.beneficiaryPreferredMode = beneficiaryPreferredMode;
	}

	public String getBeneficiaryAadharNo() {
		return beneficiaryAadharNo;
	}

	public void setBeneficiaryAadharNo(String beneficiaryAadharNo) {
		this.beneficiaryAadharNo = beneficiaryAadharNo;
	}

	public String getBeneficiaryMmid() {
		return beneficiaryMmid;
	}

	public void setBeneficiaryMmid(String beneficiaryMmid) {
		this.beneficiaryMmid = beneficiaryMmid;
	}

	public String getBeneficiaryVpa() {
		return beneficiaryVpa;
	}

	public void setBeneficiaryVpa(String beneficiaryVpa) {
		this.beneficiaryVpa = beneficiaryVpa;
	}

	public String getBenefImage() {
		return benefImage;
	}

	public void setBenefImage(String benefImage) {
		this.benefImage = benefImage;
	}

	// JSON carries this timestamp with its time of day.
	public Date getAuthenticationTs() {
		return authenticationTs;
	}

	public void setAuthenticationTs(Date authenticationTs) {
		// Stores the caller's Date object itself, so changing that object later also changes this
		// entity. The getter likewise hands out the stored object rather than a copy.
		this.authenticationTs = authenticationTs;
	}

	public String getBeneficiaryStatus() {
		return beneficiaryStatus;
	}

	public void setBeneficiaryStatus(String beneficiaryStatus) {
		this.beneficiaryStatus = beneficiaryStatus;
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

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	// Serialised with its time of day, like authenticationTs.
	public Date getCreationTs() {
		return creationTs;
	}

	public void setCreationTs(Date creationTs) {
		// @Temporal TIMESTAMP keeps both the date and the time in the column, the same as for
		// authenticationTs.
		this.creationTs = creationTs;
	}

	public String getTxnStage() {
		return txnStage;
	}

	public void setTxnStage(String txnStage) {
		this.txnStage = txnStage;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getModifiedTs() {
		// modifiedTs is a String, unlike creationTs and authenticationTs. No @Temporal mapping or
		// JSON date pattern applies, so the text passes through unchanged to the column and to
		// JSON.
		return modifiedTs;
	}

	public void setModifiedTs(String modifiedTs) {
		this.modifiedTs = modifiedTs;
	}

	/** The equals method. */
	public boolean equals(Object pobj) {
		// Only customerId and beneficiaryId are compared, so a copy with a different name, status
		// or timestamp still equals this one. This agrees with hashCode, which reads the same two
		// fields.
		boolean lequal = false;

		if (this == pobj) {
			lequal = true;

		} else if (pobj instanceof tbDbmiBeneficiaryDetails) {

			// The instanceof test has already ruled out null and unrelated types, so this cast
			// cannot fail; a subclass instance also gets here.
			tbDbmiBeneficiaryDetails lobj = (tbDbmiBeneficiaryDetails) pobj;

			try {
				// Each key matches when both sides are null or this side's value equals the
				// other's. A non-null value against a null one simply gives false. A null value
				// against a non-null one makes the equals call throw NullPointerException, which
				// the catch turns into false.
				if (((this.customerId == null && lobj.customerId == null)
						|| this.customerId.equals(lobj.customerId)) && ((this.beneficiaryId == null
						&& lobj.beneficiaryId == null) || this.beneficiaryId.equals(lobj.beneficiaryId))) {
					lequal = true;
				} else {
					lequal = false;
				}
			} catch (Exception ifexp) {
				lequal = false;
				// The printed trace is the only record of the exception; the caller just receives
				// false.
				ifexp.printStackTrace();
			}
		}

		return lequal;
	}

	/** The hashCode method. */
	public int hashCode() {

		// Begins at 17, and for each key multiplies the running value by 31 and adds the field's
		// hash. Example: customerId "a" (hash 97) with beneficiaryId null gives 31*17+97 = 624,
		// then 31*624 = 19344. Any overflow wraps in int arithmetic.
		int prime = 31;
		int hash = 17;

		if (this.customerId != null) {
			hash = prime * hash + this.customerId.hashCode();
		} else {
			// Adding 0 still multiplies by 31, so a null key shifts the hash exactly as a field
			// whose hash is 0 would.
			hash = prime * hash + 0;
		}

		if (this.beneficiaryId != null) {
			hash = prime * hash + this.beneficiaryId.hashCode();
		} else {
			hash = prime * hash + 0;
		}

		return hash;
	}

}
