/*
 * Maps one row of TB_DBMI_CUSTLVL_TXN_LIMIT to a JPA entity that Jackson also serialises under the
 * same property names. A row is identified by channelId, txnType and customerId together, with
 * tbDbmiCustlvlTxnLimit_PK named as the IdClass. equals and hashCode use exactly those three
 * fields. Amounts are BigDecimal, the maker and checker Dates move through JSON as yyyy-MM-dd
 * HH:mm:ss text, and authStatus is one of the filters in the CustLmt query. Setters store values
 * as given, with no checks between fields.
 */
package com.obrorex.db.limits.entities;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;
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
 * The persistent class for the TB_DBMI_CUSTLVL_TXN_LIMIT database table.
 * 
 */
@Entity(name = "com.obrorex.db.limits.entities.tbDbmiCustlvlTxnLimit")
@Table(name="TB_DBMI_CUSTLVL_TXN_LIMIT")
@IdClass(value = com.obrorex.db.limits.entities.tbDbmiCustlvlTxnLimit_PK.class)
@NamedQueries({
		
	// Select.PK binds :Param1, :Param2 and :Param3 to channelId, txnType and customerId, in that
	// order. Query.CustLmt leaves out channelId, so for one customer and txnType it can match one
	// row per channel that has the given authStatus. Select.Parent has the same text as
	// Select.ALL.
	@NamedQuery(name = "txnlim.Entity.tbDbmiCustlvlTxnLimit.Select.ALL", query = " SELECT t FROM com.obrorex.db.limits.entities.tbDbmiCustlvlTxnLimit t "),
	@NamedQuery(name = "txnlim.Entity.tbDbmiCustlvlTxnLimit.Select.PK", query = " SELECT t FROM com.obrorex.db.limits.entities.tbDbmiCustlvlTxnLimit t  WHERE t.channelId= :Param1 AND  t.txnType= :Param2 AND  t.customerId= :Param3"),
	@NamedQuery(name = "txnlim.Entity.tbDbmiCustlvlTxnLimit.Select.Parent", query = " SELECT t FROM com.obrorex.db.limits.entities.tbDbmiCustlvlTxnLimit t "),
	@NamedQuery(name = "txnlim.Entity.tbDbmiCustlvlTxnLimit.Query.CustLmt", query = " SELECT t FROM com.obrorex.db.limits.entities.tbDbmiCustlvlTxnLimit t " 
	+ "WHERE t.txnType = :txnType AND t.customerId = :custId AND t.authStatus = :authStatus")
})
@JsonIgnoreProperties(ignoreUnknown=true)
public class tbDbmiCustlvlTxnLimit implements Serializable {
	/** Attribute channelId. */

	@Id
	@Column(name = "CHANNEL_ID")
	@JsonProperty(value = "channelId")
	private String channelId;

	/** Attribute txnType. */

	@Id
	@Column(name = "TXN_TYPE")
	@JsonProperty(value = "txnType")
	private String txnType;

	/** Attribute customerId. */

	@Id
	@Column(name = "CUSTOMER_ID")
	@JsonProperty(value = "customerId")
	private String customerId;

	/** Attribute currency. */
	@Column(name="CURRENCY")
	@JsonProperty(value = "currency")
	private String currency;

	/** Attribute txnMinLmt. */
	@Column(name="TXN_MIN_LMT")
	@JsonProperty(value = "txnMinLmt")
	private BigDecimal txnMinLmt;

	/** Attribute txnMaxLmt. */
	@Column(name="TXN_MAX_LMT")
	@JsonProperty(value = "txnMaxLmt")
	private BigDecimal txnMaxLmt;

	/** Attribute dailyLmt. */
	@Column(name="DAILY_LMT")
	@JsonProperty(value = "dailyLmt")
	private BigDecimal dailyLmt;

	/** Attribute monthlyLmt. */
	@Column(name="MONTHLY_LMT")
	@JsonProperty(value = "monthlyLmt")
	private BigDecimal monthlyLmt;

	/** Attribute makerId. */
	@Column(name="MAKER_ID")
	@JsonProperty(value = "makerId")
	private String makerId;

	/** Attribute makerDtStamp. */
	@Column(name="MAKER_DT_STAMP")
	@Temporal(TemporalType.TIMESTAMP)
	@JsonFormat(shape= JsonFormat.Shape.STRING, pattern="yyyy-MM-dd HH:mm:ss")
	@JsonProperty(value = "makerDtStamp")
	private Date makerDtStamp;

	/** Attribute checkerId. */
	@Column(name="CHECKER_ID")
	@JsonProperty(value = "checkerId")
	private String checkerId;

	/** Attribute checkerDtStamp. */
	@Column(name="CHECKER_DT_STAMP")
	@Temporal(TemporalType.TIMESTAMP)
	@JsonFormat(shape= JsonFormat.Shape.STRING, pattern="yyyy-MM-dd HH:mm:ss")
	@JsonProperty(value = "checkerDtStamp")
	private Date checkerDtStamp;

	/** Attribute authStatus. */
	@Column(name="AUTH_STATUS")
	@JsonProperty(value = "authStatus")
	private String authStatus;

	/** Attribute customField1. */
	@Column(name="CUSTOM_FIELD1")
	@JsonProperty(value = "customField1")
	private String customField1;

	/** Attribute customField2. */
	@Column(name="CUSTOM_FIELD2")
	@JsonProperty(value = "customField2")
	private String customField2;

	/** Attribute customField3. */
	@Column(name="CUSTOM_FIELD3")
	@JsonProperty(value = "customField3")
	private String customField3;

	/** Attribute customField4. */
	@Column(name="CUSTOM_FIELD4")
	@JsonProperty(value = "customField4")
	private String customField4;

	/** Attribute customField5. */
	@Column(name="CUSTOM_FIELD5")
	@JsonProperty(value = "customField5")
	private String customField5;
	
	/**
	 * channelId Getter and Setter Methods
	 */

	public String getChannelId() {
		// channelId, txnType and customerId form the key. Any of them may be null, and two nulls
		// in the same position compare as equal.
		return channelId;
	}
	public void setChannelId(String channelId) {
		// Changing any key field after the object is put in a hash-based collection changes its
		// hash, so the collection can no longer find it.
		this.channelId = channelId;

	}	




	/**
	 * txnType Getter and Setter Methods
	 */  
	public String getTxnType() {
		return this.txnType;
	}

	public void setTxnType(String txnType) {
		this.txnType = txnType;
	}


	/**
	 * customerId Getter and Setter Methods
	 */
	public String getCustomerId() {
		return this.customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}


	/**
	 * currency Getter and Setter Methods
	 */
	public String getCurrency() {
		return this.currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}


	/**
	 * txnMinLmt Getter and Setter Methods
	 */
	public BigDecimal getTxnMinLmt() {
		// The setters never compare the four amounts with each other, so this class does not check
		// any ordering between the minimum, maximum, daily and monthly values. A null is accepted
		// for each one.
		return this.txnMinLmt;
	}

	public void setTxnMinLmt(BigDecimal txnMinLmt) {
		this.txnMinLmt = txnMinLmt;
	}


	/**
	 * txnMaxLmt Getter and Setter Methods
	 */
	public BigDecimal getTxnMaxLmt() {
		return this.txnMaxLmt;
	}

	public void setTxnMaxLmt(BigDecimal txnMaxLmt) {
		this.txnMaxLmt = txnMaxLmt;
	}


	/**
	 * dailyLmt Getter and Setter Methods
	 */
	public BigDecimal getDailyLmt() {
		return this.dailyLmt;
	}

	public void setDailyLmt(BigDecimal dailyLmt) {
		this.dailyLmt = dailyLmt;
	}


	/**
	 * monthlyLmt Getter and Setter Methods
	 */
	public BigDecimal getMonthlyLmt() {
		return this.monthlyLmt;
	}

	public void setMonthlyLmt(BigDecimal monthlyLmt) {
		this.monthlyLmt = monthlyLmt;
	}


	/**
	 * makerId Getter and Setter Methods
	 */
	public String getMakerId() {
		return this.makerId;
	}

	public void setMakerId(String makerId) {
		this.makerId = makerId;
	}


	/**
	 * makerDtStamp Getter and Setter Methods
	 */
	public Date getMakerDtStamp() {
		// Returns the stored Date object itself, not a copy, so a caller who changes it also
		// changes this entity; checkerDtStamp behaves the same way.
		return this.makerDtStamp;
	}

	public void setMakerDtStamp(Date makerDtStamp) {
		this.makerDtStamp = makerDtStamp;
	}


	/**
	 * checkerId Getter and Setter Methods
	 */
	public String getCheckerId() {
		return this.checkerId;
	}

	public void setCheckerId(String checkerId) {
		this.checkerId = checkerId;
	}


	/**
	 * checkerDtStamp Getter and Setter Methods
	 */
	public Date getCheckerDtStamp() {
		return this.checkerDtStamp;
	}

	public void setCheckerDtStamp(Date checkerDtStamp) {
		this.checkerDtStamp = checkerDtStamp;
	}


	/**
	 * authStatus Getter and Setter Methods
	 */
	public String getAuthStatus() {
		// Query.CustLmt matches authStatus with =, so only rows whose stored text equals the bound
		// value are returned.
		return this.authStatus;
	}

	public void setAuthStatus(String authStatus) {
		this.authStatus = authStatus;
	}


	/**
	 * customField1 Getter and Setter Methods
	 */
	public String getCustomField1() {
		// The five custom fields are free-form Strings, each with its own column and JSON name;
		// none of them takes part in equality.
		return this.customField1;
	}

	public void setCustomField1(String customField1) {
		this.customField1 = customField1;
	}


	/**
	 * customField2 Getter and Setter Methods
	 */
	public String getCustomField2() {
		return this.customField2;
	}

	public void setCustomField2(String customField2) {
		this.customField2 = customField2;
	}


	/**
	 * customField3 Getter and Setter Methods
	 */
	public String getCustomField3() {
		return this.customField3;
	}

	public void setCustomField3(String customField3) {
		this.customField3 = customField3;
	}


	/**
	 * customField4 Getter and Setter Methods
	 */
	public String getCustomField4() {
		return this.customField4;
	}

	public void setCustomField4(String customField4) {
		this.customField4 = customField4;
	}


	/**
	 * customField5 Getter and Setter Methods
	 */
	public String getCustomField5() {
		return this.customField5;
	}

	public void setCustomField5(String customField5) {
		this.customField5 = customField5;
	}


	/**
	 * The equals method.
	 */
	public boolean equals(Object pobj) {
		// Only the three key fields decide equality. Currency, the amounts, the maker and checker
		// data and the custom fields are ignored.
		boolean lequal = false;

		if (this == pobj) {
			lequal = true;

		} else if (pobj instanceof tbDbmiCustlvlTxnLimit) {

			// The cast cannot fail, because instanceof has already excluded null and unrelated
			// types.
			tbDbmiCustlvlTxnLimit lobj = (tbDbmiCustlvlTxnLimit) pobj;

			try {
				// Each key part matches when both sides are null or this side's value equals the
				// other's. A null on this side against a non-null value throws
				// NullPointerException inside equals, and the catch returns false.
				if (((this.channelId == null 		&&  lobj.channelId == null) 	  	 	|| this.channelId.equals(lobj.channelId))				
						&&	((this.txnType == null 		&&  lobj.txnType == null) 	  	 		|| this.txnType.equals(lobj.txnType)) &&
						((this.customerId == null 		&&  lobj.customerId == null) 	  	 		|| this.customerId.equals(lobj.customerId))
						) {
					lequal = true;
				} else {
					lequal = false;
				}
			} catch(Exception ifexp) {
				lequal = false;
				// The trace goes to standard error, and the method still returns false.
				ifexp.printStackTrace();
			}
		}

		return lequal;
	}

	/**
	 * The hashCode method.
	 */
	public int hashCode() {

		// With all three keys null, the hash goes from 17 to 527, then 16337, then 506447. Each
		// non-null field adds its own hash before the next multiply by 31, and any overflow wraps.
		int prime = 31;
		int hash = 17;

		if (channelId != null) {
			hash =prime*hash + channelId.hashCode();
		} else {
			hash = prime*hash + 0;
		}



		if (txnType != null) {
			hash =prime*hash + txnType.hashCode();
		} else {
			hash = prime*hash + 0;
		}


		if (customerId != null) {
			hash =prime*hash + customerId.hashCode();
		} else {
			hash = prime*hash + 0;
		}


		return hash;
	}

}
