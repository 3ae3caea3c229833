/*
 * Maps one row of TB_DBMI_BEN_COOLPERIOD_LIMIT. Each row holds a currency and a limit amount for
 * one combination of app id, transaction type and coolingperiod value, plus maker and checker
 * audit data, an authorisation status and five custom fields. JPA keys the row by all three of
 * those values through the id class below and reads it through the named queries. Jackson maps the
 * same fields by their @JsonProperty names and skips unknown input properties. equals and hashCode
 * use the three key fields only.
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
 * The id class must declare appId, txnType and coolingperiod with these same types for JPA to
 * accept this mapping.
 */
@Entity(name = "com.obrorex.db.limits.entities.tbDbmiBenCoolperiodLimit")
@Table(name = "TB_DBMI_BEN_COOLPERIOD_LIMIT")
@IdClass(value = tbDbmiBenCoolperiodLimit_PK.class)
@NamedQueries({ // find all queries
		// Select.ALL and Select.Parent return the whole table. Select.PK binds appId, txnType and
		// coolingperiod as Param1 to Param3. Query.BenCoolPrd binds appId, txnType and authStatus
		// by name and leaves coolingperiod open, so it can return one row for each coolingperiod
		// value.
		@NamedQuery(name = "txnlim.Entity.tbDbmiBenCoolperiodLimit.Select.ALL", query = " SELECT t FROM com.obrorex.db.limits.entities.tbDbmiBenCoolperiodLimit t ")
		// find by primary key queries
		,@NamedQuery(name = "txnlim.Entity.tbDbmiBenCoolperiodLimit.Select.PK", query = " SELECT t FROM com.obrorex.db.limits.entities.tbDbmiBenCoolperiodLimit t  WHERE t.appId= :Param1 AND  t.txnType= :Param2 AND  t.coolingperiod= :Param3")
		// getParent queries
		,@NamedQuery(name = "txnlim.Entity.tbDbmiBenCoolperiodLimit.Select.Parent", query = " SELECT t FROM com.obrorex.db.limits.entities.tbDbmiBenCoolperiodLimit t ")
		,@NamedQuery(name = "txnlim.Entity.tbDbmiBenCoolperiodLimit.Query.BenCoolPrd", query = " SELECT t FROM com.obrorex.db.limits.entities.tbDbmiBenCoolperiodLimit t WHERE t.appId= :appId AND  t.txnType= :txnType AND t.authStatus = :authStatus")

})	
@JsonIgnoreProperties(ignoreUnknown = true)
public class tbDbmiBenCoolperiodLimit implements Serializable {

/* Fields */

// Primary Key Fields
	@Id
	@Column(name = "APP_ID")
	@JsonProperty(value = "appId")
	private String appId ;

// Primary Key Fields
	@Id
	@Column(name = "TXN_TYPE")
	@JsonProperty(value = "txnType")
	private String txnType ;

// Primary Key Fields
	@Id
	@Column(name = "COOLINGPERIOD")
	@JsonProperty(value = "coolingperiod")
	private BigDecimal coolingperiod ;
	// Applies to limitAmt and is not part of the key.
	@Column(name = "CURRENCY")
	@JsonProperty(value = "currency")
	private String currency ;
	// The amount for this key's combination. BigDecimal keeps the column's exact value and is null
	// when the column is null.
	@Column(name = "LIMIT_AMT")
	@JsonProperty(value = "limitAmt")
	private BigDecimal limitAmt ;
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
	// Query.BenCoolPrd matches this value exactly, so rows with another status are left out of its
	// results.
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

	public String getAppId() {
		return this.appId;
	}

	public void setAppId(String appId) {
		 this.appId = appId;
	}
	public String getTxnType() {
		return this.txnType;
	}

	public void setTxnType(String txnType) {
		 this.txnType = txnType;
	}
	public BigDecimal getCoolingperiod() {
		return this.coolingperiod;
	}

	public void setCoolingperiod(BigDecimal coolingperiod) {
		 this.coolingperiod = coolingperiod;
	}
	public String getCurrency() {
		return this.currency;
	}

	public void setCurrency(String currency) {
		 this.currency = currency;
	}
	public BigDecimal getLimitAmt() {
		return this.limitAmt;
	}

	public void setLimitAmt(BigDecimal limitAmt) {
		 this.limitAmt = limitAmt;
	}
	public String getMakerId() {
		return this.makerId;
	}

	public void setMakerId(String makerId) {
		 this.makerId = makerId;
	}
	public Date getMakerDtStamp() {
		// Returns the stored Date itself, so changes made by the caller reach this entity.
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
		else if (pobj instanceof tbDbmiBenCoolperiodLimit) {
			tbDbmiBenCoolperiodLimit lobj = (tbDbmiBenCoolperiodLimit) pobj;

			try {
				// coolingperiod is compared with BigDecimal.equals, which also compares scale, so
				// 30 and 30.0 are not equal here although they are numerically the same.
				if (   ( ( (this.appId ==null) && (lobj.appId==null)) || this.appId.equals(lobj.appId))
						&& (((this.txnType ==null) && (lobj.txnType==null)) || this.txnType.equals(lobj.txnType))
						&& (((this.coolingperiod ==null) && (lobj.coolingperiod==null)) || this.coolingperiod.equals(lobj.coolingperiod))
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

		// With all three keys null: 17*31 = 527, 527*31 = 16337, 16337*31 = 506447.
		// BigDecimal.hashCode also depends on scale, which keeps it consistent with equals.
		if (this.appId !=null)
		hash = hash * prime + this.appId.hashCode();
		else
		hash = hash * prime + 0;
		
		
		if (this.txnType !=null)
		hash = hash * prime + this.txnType.hashCode();
		else
		hash = hash * prime + 0;
		
		
		if (this.coolingperiod !=null)
		hash = hash * prime + this.coolingperiod.hashCode();
		else
		hash = hash * prime + 0;
		

		return hash;
	}


}
