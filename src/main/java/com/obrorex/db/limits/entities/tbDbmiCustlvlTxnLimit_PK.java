/*
 * Holds a three-string key of channel id, transaction type and customer id, and gives it value
 * equality. equals and hashCode both read all three fields and count two nulls in the same field
 * as a match, so keys that compare equal always produce the same hash.
 */
package com.obrorex.db.limits.entities;

import java.io.Serializable;

public class tbDbmiCustlvlTxnLimit_PK implements Serializable{

private String channelId;
private String txnType;
private String customerId;


	public String getChannelId() {
		return channelId;
	}


	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}


	public String getTxnType() {
		return txnType;
	}


	public void setTxnType(String txnType) {
		this.txnType = txnType;
	}


	public String getCustomerId() {
		return customerId;
	}


	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}


	@Override
	public boolean equals(Object pobj)
	{
		// If this key holds null in a field where the other key holds text, the equals call on
		// that null throws, the catch prints the stack trace, and the result stays false.
		boolean lequal = false;
		tbDbmiCustlvlTxnLimit_PK lobj;
		if (this == pobj)
		{
			lequal = true;
		} // if (this == pobj)
		else
		{
			if(pobj instanceof tbDbmiCustlvlTxnLimit_PK)
			{
				lobj = (tbDbmiCustlvlTxnLimit_PK) pobj;
				try
				{
					if ( (
							(this.channelId == null && lobj.channelId == null)
							|| this.channelId.equals(lobj.channelId)
					) &&
							(
									(this.txnType == null && lobj.txnType == null)
									|| this.txnType.equals(lobj.txnType)
							) &&
							(
									(this.customerId == null && lobj.customerId == null)
									|| this.customerId.equals(lobj.customerId)
							)
					)
					{
						lequal = true;
					}
				} // try
				catch (Exception ifexp)
				{
					lequal = false;
					ifexp.printStackTrace();
				} // catch (Exception ifexp)
			}
		} // else

		return lequal;
	}
	
	@Override
	public int hashCode() {
		// Each field is folded in as hash*31 plus its hash, with null adding 0; with all three
		// fields null the result is 17*31*31*31 = 506447.
		int prime = 31;
		int hash = 17;

		if (channelId != null)
			hash= hash * prime + this.channelId.hashCode();
		else
			hash= hash * prime + 0;
		
		if (txnType != null)
            hash= hash * prime + this.txnType.hashCode();
        else
            hash= hash * prime + 0;
		
		if (customerId != null)
            hash= hash * prime + this.customerId.hashCode();
        else
            hash= hash * prime + 0;



		return hash;
	}	
}
