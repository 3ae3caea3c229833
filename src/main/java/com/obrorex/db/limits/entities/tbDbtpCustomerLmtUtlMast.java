/*
 * Maps one row of TB_DBTP_CUSTOMER_LMT_UTL_MAST. Each row is keyed by channel, customer and
 * transaction type, and holds that key's currency, daily and monthly utilised amounts, last update
 * date and five free text columns. Jackson reads and writes the same fields under matching JSON
 * names, and unknown JSON properties are ignored. The three-part key is declared through
 * tbDbtpCustomerLmtUtlMast_PK, and equals and hashCode look only at those key fields, so two rows
 * with the same key compare equal whatever their amounts. The named queries let callers look up
 * rows by the full key, or by customer and transaction type across all channels.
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
 * The entity name is the fully qualified class name, and the JPQL FROM clauses below must use that
 * exact name. Select.ALL and Select.Parent run the same unfiltered query. Select.PK binds Param1,
 * Param2 and Param3 to channel, customer and transaction type in that order, so it matches a
 * single key. UtlMaster leaves the channel open and can return one row per channel.
 */
@Entity(name = "com.obrorex.db.limits.entities.tbDbtpCustomerLmtUtlMast")
@Table(name = "TB_DBTP_CUSTOMER_LMT_UTL_MAST")
@IdClass(tbDbtpCustomerLmtUtlMast_PK.class)
@NamedQueries({ @NamedQuery(name = "txnlim.Entity.tbDbtpUserLmtUtlMaster.Select.ALL", query = " SELECT t FROM com.obrorex.db.limits.entities.tbDbtpCustomerLmtUtlMast t "),
	@NamedQuery(name = "txnlim.Entity.tbDbtpUserLmtUtlMaster.Select.PK", query = " SELECT t FROM com.obrorex.db.limits.entities.tbDbtpCustomerLmtUtlMast t  WHERE t.channelId= :Param1 AND  t.customerId= :Param2 AND  t.txnType= :Param3"),
	@NamedQuery(name = "txnlim.Entity.tbDbtpUserLmtUtlMaster.Select.Parent", query = " SELECT t FROM com.obrorex.db.limits.entities.tbDbtpCustomerLmtUtlMast t "),
	@NamedQuery(name = "txnlim.Entity.tbDbtpUserLmtUtlMaster.Query.UtlMaster", 
	 query = " SELECT t FROM com.obrorex.db.limits.entities.tbDbtpCustomerLmtUtlMast t WHERE t.customerId = :custId AND t.txnType = :txnType") })


@JsonIgnoreProperties(ignoreUnknown = true)
public class tbDbtpCustomerLmtUtlMast implements Serializable {
	// Together with customerId and txnType this forms the composite key, and @IdClass needs these
	// three names and types to match the fields of tbDbtpCustomerLmtUtlMast_PK.
	@Id
	@Column(name = "CHANNEL_ID")
	@JsonProperty("channelId")
	private String channelId;
	@Id
	@Column(name = "CUSTOMER_ID")
	@JsonProperty("customerId")
	private String customerId;
	@Id
	@Column(name = "TXN_TYPE")
	@JsonProperty("txnType")
	private String txnType;
	@Column(name = "CURRENCY")
	@JsonProperty("currency")
	private String currency;
	// BigDecimal keeps amounts at their exact scale, and neither utilisation amount takes part in
	// equals or hashCode.
	@Column(name = "DAILY_TXN_UTIL_AMT")
	@JsonProperty("dailyTxnUtilAmt")
	private BigDecimal dailyTxnUtilAmt;
	@Column(name = "MONTHLY_TXN_UTIL_AMT")
	@JsonProperty("monthlyTxnUtilAmt")
	private BigDecimal monthlyTxnUtilAmt;
	// Both the DATE mapping and the yyyy-MM-dd JSON pattern keep only the calendar date, so a time
	// of day set on this Date is not carried through either form.
	@Temporal(TemporalType.DATE)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
	@Column(name = "LAST_UPD_DATE")
	@JsonProperty("lastUpdDate")
	private Date lastUpdDate;
	@Column(name = "CUSTOM_FIELD1")
	@JsonProperty("customField1")
	private String customField1;
	@Column(name = "CUSTOM_FIELD2")
	@JsonProperty("customField2")
	private String customField2;
	@Column(name = "CUSTOM_FIELD3")
	@JsonProperty("customField3")
	private String customField3;
	@Column(name = "CUSTOM_FIELD4")
	@JsonProperty("customField4")
	private String customField4;
	@Column(name = "CUSTOM_FIELD5")
	@JsonProperty("customField5")
	private String customField5;

	/**
	 * @return the channelId
	 */
	public String getChannelId() {
		return channelId;
	}

	/**
	 * @param channelId the channelId to set
	 */
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	/**
	 * @return the customerId
	 */
	public String getCustomerId() {
		return customerId;
	}

	/**
	 * @param customerId the customerId to set
	 */
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	/**
	 * @return the txnType
	 */
	public String getTxnType() {
		return txnType;
	}

	/**
	 * @param txnType the txnType to set
	 */
	public void setTxnType(String txnType) {
		this.txnType = txnType;
	}

	/**
	 * @return the currency
	 */
	public String getCurrency() {
		return currency;
	}

	/**
	 * @param currency the currency to set
	 */
	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * @return the dailyTxnUtilAmt
	 */
	public BigDecimal getDailyTxnUtilAmt() {
		return dailyTxnUtilAmt;
	}

	/**
	 * @param dailyTxnUtilAmt the dailyTxnUtilAmt to set
	 */
	public void setDailyTxnUtilAmt(BigDecimal dailyTxnUtilAmt) {
		this.dailyTxnUtilAmt = dailyTxnUtilAmt;
	}

	/**
	 * @return the monthlyTxnUtilAmt
	 */
	public BigDecimal getMonthlyTxnUtilAmt() {
		return monthlyTxnUtilAmt;
	}

	/**
	 * @param monthlyTxnUtilAmt the monthlyTxnUtilAmt to set
	 */
	public void setMonthlyTxnUtilAmt(BigDecimal monthlyTxnUtilAmt) {
		this.monthlyTxnUtilAmt = monthlyTxnUtilAmt;
	}

	/**
	 * @return the lastUpdDate
	 */
	public Date getLastUpdDate() {
		return lastUpdDate;
	}

	/**
	 * @param lastUpdDate the lastUpdDate to set
	 */
	public void setLastUpdDate(Date lastUpdDate) {
		this.lastUpdDate = lastUpdDate;
	}

	/**
	 * @return the customField1
	 */
	public String getCustomField1() {
		return customField1;
	}

	/**
	 * @param customField1 the customField1 to set
	 */
	public void setCustomField1(String customField1) {
		this.customField1 = customField1;
	}

	/**
	 * @return the customField2
	 */
	public String getCustomField2() {
		return customField2;
	}

	/**
	 * @param customField2 the customField2 to set
	 */
	public void setCustomField2(String customField2) {
		this.customField2 = customField2;
	}

	/**
	 * @return the customField3
	 */
	public String getCustomField3() {
		return customField3;
	}

	/**
	 * @param customField3 the customField3 to set
	 */
	public void setCustomField3(String customField3) {
		this.customField3 = customField3;
	}

	/**
	 * @return the customField4
	 */
	public String getCustomField4() {
		return customField4;
	}

	/**
	 * @param customField4 the customField4 to set
	 */
	public void setCustomField4(String customField4) {
		this.customField4 = customField4;
	}

	/**
	 * @return the customField5
	 */
	public String getCustomField5() {
		return customField5;
	}

	/**
	 * @param customField5 the customField5 to set
	 */
	public void setCustomField5(String customField5) {
		this.customField5 = customField5;
	}

	@Override
	public boolean equals(Object pobj) {
		// Compares only channelId, customerId and txnType, and a field counts as matching when
		// both sides are null.
		boolean lequal = false;
		if (this == pobj) {
			lequal = true;
		} else if (pobj instanceof tbDbtpCustomerLmtUtlMast) {
			tbDbtpCustomerLmtUtlMast lobj = (tbDbtpCustomerLmtUtlMast) pobj;
			// When this object's field is null and the other's is not, the call on null throws,
			// and the catch prints the trace and returns false. When only the other's field is
			// null, String.equals gives false.
			try {
				if (((this.channelId == null && lobj.channelId == null)
						|| (this.channelId.equals(lobj.channelId)))

						&& ((this.customerId == null && lobj.customerId == null)
								|| (this.customerId.equals(lobj.customerId)))

						&& ((this.txnType == null && lobj.txnType == null) || (this.txnType.equals(lobj.txnType)))) {

					lequal = true;
				}

			} catch (Exception ifexp) {
				lequal = false;
				ifexp.printStackTrace();
			}
		}
		return lequal;
	}

	@Override
	public int hashCode() {
		// Folds the key fields in order from a seed of 17 with multiplier 31, adding 0 for a null
		// field. For example, all three null gives 17*31=527, then 527*31=16337, then
		// 16337*31=506447. It uses the same fields as equals, so equal objects get equal hashes,
		// and int arithmetic wraps silently on overflow.
		final int prime = 31;
		int hash = 17;

		if (channelId != null) {
			hash = hash * prime + channelId.hashCode();
		} else {
			hash = hash * prime + 0;
		}
		if (customerId != null) {
			hash = hash * prime + customerId.hashCode();
		} else {
			hash = hash * prime + 0;
		}
		if (txnType != null) {
			hash = hash * prime + txnType.hashCode();
		} else {
			hash = hash * prime + 0;
		}

		return hash;
	}

}
