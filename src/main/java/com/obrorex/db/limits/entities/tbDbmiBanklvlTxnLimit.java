/*
 * Maps one row of TB_DBMI_BANKLVL_TXN_LIMIT. For each channel and transaction type it holds a
 * currency, per-transaction minimum and maximum amounts, daily and monthly amounts, maker and
 * checker ids with timestamps, an authorisation status and five custom fields. JPA persists it
 * with tbDbmiBanklvlTxnLimit_PK as the composite id and reads it through the named queries.
 * Jackson exposes the same fields under their @JsonProperty names and skips unknown properties on
 * input. equals and hashCode use only channelId and txnType, so two rows with the same key but
 * different limits are equal.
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
 * Query.BankLmt binds its values by the names txnType and authStatus rather than Param1 and
 * Param2. It leaves channelId open, so it can return one row per channel for the same type and
 * status.
 */
@Entity(name = "com.obrorex.db.limits.entities.tbDbmiBanklvlTxnLimit")
@Table(name = "TB_DBMI_BANKLVL_TXN_LIMIT")
@IdClass(value = tbDbmiBanklvlTxnLimit_PK.class)
@NamedQueries({ // find all queries
		// Select.ALL and Select.Parent return the whole table, and Select.PK takes the channelId
		// as Param1 and the txnType as Param2. Query.BankLmt filters on txnType and authStatus.
		@NamedQuery(name = "txnlim.Entity.tbDbmiBanklvlTxnLimit.Select.ALL", query = " SELECT t FROM com.obrorex.db.limits.entities.tbDbmiBanklvlTxnLimit t ")
		// find by primary key queries
		,@NamedQuery(name = "txnlim.Entity.tbDbmiBanklvlTxnLimit.Select.PK", query = " SELECT t FROM com.obrorex.db.limits.entities.tbDbmiBanklvlTxnLimit t  WHERE t.channelId= :Param1 AND  t.txnType= :Param2")
		// getParent queries
		,@NamedQuery(name = "txnlim.Entity.tbDbmiBanklvlTxnLimit.Select.Parent", query = " SELECT t FROM com.obrorex.db.limits.entities.tbDbmiBanklvlTxnLimit t ")
		,@NamedQuery(name = "txnlim.Entity.tbDbmiBanklvlTxnLimit.Query.BankLmt", query = " SELECT t FROM com.obrorex.db.limits.entities.tbDbmiBanklvlTxnLimit t WHERE t.txnType = :txnType AND t.authStatus = :authStatus")
})	
@JsonIgnoreProperties(ignoreUnknown = true)
public class tbDbmiBanklvlTxnLimit implements Serializable {

/* Fields */

// Primary Key Fields
	@Id
	@Column(name = "CHANNEL_ID")
	@JsonProperty(value = "channelId")
	private String channelId ;

// Primary Key Fields
	@Id
	@Column(name = "TXN_TYPE")
	@JsonProperty(value = "txnType")
	private String txnType ;
	// One currency covers all four amounts of the row. It is not part of the key.
	@Column(name = "CURRENCY")
	@JsonProperty(value = "currency")
	private String currency ;
	// BigDecimal keeps the exact decimal value and scale read from the column, and is null when
	// the column is null.
	@Column(name = "TXN_MIN_LMT")
	@JsonProperty(value = "txnMinLmt")
	private BigDecimal txnMinLmt ;
	@Column(name = "TXN_MAX_LMT")
	@JsonProperty(value = "txnMaxLmt")
	private BigDecimal txnMaxLmt ;
	// Stored as given, like the per-transaction amounts, and ignored by equals and hashCode.
	@Column(name = "DAILY_LMT")
	@JsonProperty(value = "dailyLmt")
	private BigDecimal dailyLmt ;
	@Column(name = "MONTHLY_LMT")
	@JsonProperty(value = "monthlyLmt")
	private BigDecimal monthlyLmt ;
	// The maker pair and the checker pair each hold an id and a timestamp. The annotations on the
	// timestamps give no time zone, so Jackson's configured default zone applies when formatting
	// or parsing them.
	@Column(name = "MAKER_ID")
	@JsonProperty(value = "makerId")
	private String makerId ;
	// The column and the JSON pattern both keep the full date and time.
	@Column(name = "MAKER_DT_STAMP")
	@JsonFormat(shape=JsonFormat.Shape.STRING, pattern="yyyy-MM-dd HH:mm:ss")
	@Temporal(TemporalType.TIMESTAMP)
	@JsonProperty(value = "makerDtStamp")
	private Date makerDtStamp;
	@Column(name = "CHECKER_ID")
	@JsonProperty(value = "checkerId")
	private String checkerId ;
	// Same JSON format as makerDtStamp.
	@Column(name = "CHECKER_DT_STAMP")
	@JsonFormat(shape=JsonFormat.Shape.STRING, pattern="yyyy-MM-dd HH:mm:ss")
	@Temporal(TemporalType.TIMESTAMP)
	@JsonProperty(value = "checkerDtStamp")
	private Date checkerDtStamp;
	// Query.BankLmt matches this value exactly, so rows in any other status are never returned by
	// that query.
	@Column(name = "AUTH_STATUS")
	@JsonProperty(value = "authStatus")
	private String authStatus ;
	// The five custom fields are free text that the code here neither reads nor checks.
	@Column(name = "CUSTOM_FIELD1")
	@JsonProperty(value = "customField1")
	private String customField1 ;
	@Column(name = "CUSTOM_FIELD2")
	@JsonProperty(value = "customField2")
	private String customField2 ;
	@Column(name = "CUSTOM_FIELD3")
	@JsonProperty(value = "customField3")
	private String customField3 ;
	@Column(name = "CUSTOM_FIELD4")
	@JsonProperty(value = "customField4")
	private String customField4 ;
	@Column(name = "CUSTOM_FIELD5")
	@JsonProperty(value = "customField5")
	private String customField5 ;

/* getters and setters */

	public String getChannelId() {
		return this.channelId;
	}

	public void setChannelId(String channelId) {
		 this.channelId = channelId;
	}
	public String getTxnType() {
		return this.txnType;
	}

	public void setTxnType(String txnType) {
		 this.txnType = txnType;
	}
	public String getCurrency() {
		return this.currency;
	}

	public void setCurrency(String currency) {
		 this.currency = currency;
	}
	public BigDecimal getTxnMinLmt() {
		return this.txnMinLmt;
	}

	public void setTxnMinLmt(BigDecimal txnMinLmt) {
		 this.txnMinLmt = txnMinLmt;
	}
	public BigDecimal getTxnMaxLmt() {
		return this.txnMaxLmt;
	}

	public void setTxnMaxLmt(BigDecimal txnMaxLmt) {
		 this.txnMaxLmt = txnMaxLmt;
	}
	public BigDecimal getDailyLmt() {
		return this.dailyLmt;
	}

	public void setDailyLmt(BigDecimal dailyLmt) {
		 this.dailyLmt = dailyLmt;
	}
	public BigDecimal getMonthlyLmt() {
		return this.monthlyLmt;
	}

	public void setMonthlyLmt(BigDecimal monthlyLmt) {
		 this.monthlyLmt = monthlyLmt;
	}
	public String getMakerId() {
		return this.makerId;
	}

	public void setMakerId(String makerId) {
		 this.makerId = makerId;
	}
	public Date getMakerDtStamp() {
		// Returns the stored Date itself, not a copy, so changing it through the caller also
		// changes this entity.
		return this.makerDtStamp;
	}

	public void setMakerDtStamp(Date makerDtStamp) {
		 this.makerDtStamp = makerDtStamp;
	}
	public String getCheckerId() {
		return this.checkerId;
	}

	public void setCheckerId(String checkerId) {
		 this.checkerId = checkerId;
	}
	public Date getCheckerDtStamp() {
		return this.checkerDtStamp;
	}

	public void setCheckerDtStamp(Date checkerDtStamp) {
		 this.checkerDtStamp = checkerDtStamp;
	}
	public String getAuthStatus() {
		return this.authStatus;
	}

	public void setAuthStatus(String authStatus) {
		 this.authStatus = authStatus;
	}
	public String getCustomField1() {
		return this.customField1;
	}

	public void setCustomField1(String customField1) {
		 this.customField1 = customField1;
	}
	public String getCustomField2() {
		return this.customField2;
	}

	public void setCustomField2(String customField2) {
		 this.customField2 = customField2;
	}
	public String getCustomField3() {
		return this.customField3;
	}

	public void setCustomField3(String customField3) {
		 this.customField3 = customField3;
	}
	public String getCustomField4() {
		return this.customField4;
	}

	public void setCustomField4(String customField4) {
		 this.customField4 = customField4;
	}
	public String getCustomField5() {
		return this.customField5;
	}

	public void setCustomField5(String customField5) {
		 this.customField5 = customField5;
	}

	public boolean equals(Object pobj) {
		boolean lequal = false;

		if (this == pobj)
			lequal = true;
		else if (pobj instanceof tbDbmiBanklvlTxnLimit) {
			tbDbmiBanklvlTxnLimit lobj = (tbDbmiBanklvlTxnLimit) pobj;

			try {
				// Same null rules as the id class: two nulls match, null against non-null gives
				// false, and the null-on-this-side case reaches false through the catch.
				if (   ( ( (this.channelId ==null) && (lobj.channelId==null)) || this.channelId.equals(lobj.channelId))
						&& (((this.txnType ==null) && (lobj.txnType==null)) || this.txnType.equals(lobj.txnType))
				){lequal = true;}
			} catch (Exception ifexp) {
				lequal = false;
				ifexp.printStackTrace();
			}
		}

		return lequal;
	}

	public int hashCode() {
		int prime = 31;
		int hash = 17;

		// Example: channelId "A" has hashCode 65, giving 17*31+65 = 592. A null txnType then gives
		// 592*31 = 18352.
		if (this.channelId !=null)
		hash = hash * prime + this.channelId.hashCode();
		else
		hash = hash * prime + 0;
		
		
		if (this.txnType !=null)
		hash = hash * prime + this.txnType.hashCode();
		else
		hash = hash * prime + 0;
		

		// Equals and hash depend on the same two fields, so equal entities always hash alike.
		return hash;
	}


}
