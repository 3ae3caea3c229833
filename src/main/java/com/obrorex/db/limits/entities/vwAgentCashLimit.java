/*
 * Maps rows of VW_AGENT_CASH_LIMIT, one per agent id, giving each agent's cash limit, cash in
 * hand, available limit and a version number as BigDecimal values. Beyond plain accessors, the
 * class defines only its own equals and hashCode.
 */
package com.obrorex.db.limits.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity(name = "com.obrorex.db.limits.entities.vwAgentCashLimit")
@Table(name = "VW_AGENT_CASH_LIMIT")

public class vwAgentCashLimit  implements Serializable{

	/**
	 * AGENT_ID alone is the primary key, so within one persistence context each agent id maps to a
	 * single managed instance.
	 */
	@Id
	@Column(name = "AGENT_ID")
	private String agentId;
	@Column(name = "CASH_LIMIT")
	private BigDecimal cashLimit;
	@Column(name = "VERSION_NO")
	private BigDecimal versionNo;
	@Column(name = "CASH_IN_HAND")
	private BigDecimal cashInHand;
	/**
	 * The column name has to match the view's column exactly as spelled here, and the field name
	 * is what JPQL queries refer to.
	 */
	@Column(name = "AVAILBLE_LIMIT")
	private BigDecimal availbleLimit;
	
	/**
	 * @return the agentId
	 */
	public String getAgentId() {
		return agentId;
	}
	/**
	 * @param agentId the agentId to set
	 */
	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}
	/**
	 * @return the cashLimit
	 */
	public BigDecimal getCashLimit() {
		return cashLimit;
	}
	/**
	 * @param cashLimit the cashLimit to set
	 */
	public void setCashLimit(BigDecimal cashLimit) {
		this.cashLimit = cashLimit;
	}

	/**
	 * @return the versionNo
	 */
	public BigDecimal getVersionNo() {
		return versionNo;
	}
	/**
	 * @param versionNo the versionNo to set
	 */
	public void setVersionNo(BigDecimal versionNo) {
		this.versionNo = versionNo;
	}
	/**
	 * @return the cashInHand
	 */
	public BigDecimal getCashInHand() {
		return cashInHand;
	}
	/**
	 * @param cashInHand the cashInHand to set
	 */
	public void setCashInHand(BigDecimal cashInHand) {
		this.cashInHand = cashInHand;
	}
	/**
	 * @return the availbleLimit
	 */
	public BigDecimal getAvailbleLimit() {
		return availbleLimit;
	}
	/**
	 * @param availbleLimit the availbleLimit to set
	 */
	public void setAvailbleLimit(BigDecimal availbleLimit) {
		this.availbleLimit = availbleLimit;
	}
	@Override
	public boolean equals(Object pobj) {
		boolean lequal = false;
		if (this == pobj) {
			lequal = true ;
		}
		else if (pobj instanceof vwAgentCashLimit){
			vwAgentCashLimit limit = (vwAgentCashLimit)pobj;
		}	
		return lequal ;
	}

	@Override
	public int hashCode(){
		// Folds all five fields in declaration order from a seed of 17 with multiplier 31, adding
		// 0 for each null field. For example, all null gives 527, 16337, 506447, 15699857 and
		// finally 486695567. BigDecimal.hashCode depends on scale, so 1.0 and 1.00 in any amount
		// give different hashes, and int arithmetic wraps silently on overflow.
		final int prime = 31;
		int hash = 17 ;

		if(agentId != null){
			hash = hash * prime  + agentId.hashCode();
		}
		else{
			hash  = hash *prime +0;
		}
		if(cashLimit != null){
			hash = hash * prime + cashLimit.hashCode();
		}
		else{
			hash  = hash *prime +0;
		}
		if(versionNo != null){
			hash = hash * prime + versionNo.hashCode();
		}
		else{
			hash  = hash *prime +0;
		}
		if(cashInHand != null){
			hash = hash * prime + cashInHand.hashCode();
		}
		else{
			hash  = hash *prime +0;
		}
		if(availbleLimit != null){
			hash = hash * prime + availbleLimit.hashCode();
		}
		else{
			hash  = hash *prime +0;
		}


		return hash;
	}
	
}
