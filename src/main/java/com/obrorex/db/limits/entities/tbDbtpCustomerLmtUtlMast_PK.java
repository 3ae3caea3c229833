/*
 * Holds the three key values of a tbDbtpCustomerLmtUtlMast row as a separate object, which JPA
 * uses as the id type through @IdClass, and compares and hashes them the same way the entity does.
 */
package com.obrorex.db.limits.entities;

import java.io.Serializable;

public class tbDbtpCustomerLmtUtlMast_PK implements Serializable {

	private String channelId;
	private String customerId;
	private String txnType;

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

	@Override
	public boolean equals(Object pobj) {
		// Both-null counts as a match. A null on this side only throws, and the catch turns that
		// into false. A null on the other side only makes String.equals return false.
		boolean lequal = false;
		if (this == pobj) {
			lequal = true;
		} else if (pobj instanceof tbDbtpCustomerLmtUtlMast_PK) {
			tbDbtpCustomerLmtUtlMast_PK lobj = (tbDbtpCustomerLmtUtlMast_PK) pobj;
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
		// Uses the same seed, multiplier and field order as the entity's hashCode, so a key object
		// and an entity holding the same three values get the same hash, for example 506447 when
		// all are null.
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
