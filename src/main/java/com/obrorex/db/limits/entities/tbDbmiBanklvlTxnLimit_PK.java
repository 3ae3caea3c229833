/*
 * Composite id for tbDbmiBanklvlTxnLimit, holding channelId and txnType with the same names and
 * types as the entity's @Id fields, as @IdClass requires. Its equals and hashCode mirror the
 * entity's, so a key built from these two values finds the row JPA loaded under them.
 */
package com.obrorex.db.limits.entities;

import java.io.Serializable;

public class tbDbmiBanklvlTxnLimit_PK implements Serializable {

/* Fields */
	//Primary Key Fields
	private String  channelId ;
	//Primary Key Fields
	private String  txnType ;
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

	public boolean equals(Object pobj) {
		boolean lequal = false;

		if (this == pobj)
			lequal = true;
		else if (pobj instanceof tbDbmiBanklvlTxnLimit_PK) {
			tbDbmiBanklvlTxnLimit_PK lobj = (tbDbmiBanklvlTxnLimit_PK) pobj;

			try {
				if (   	( ( (this.channelId ==null) && (lobj.channelId==null)) || this.channelId.equals(lobj.channelId))
						&& (((this.txnType ==null) && (lobj.txnType==null)) || this.txnType.equals(lobj.txnType))){lequal = true;}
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

		// Same arithmetic as the entity: channelId "A" with a null txnType gives 592, then 18352.
		if (this.channelId !=null)
		hash = hash * prime + this.channelId.hashCode();
		else
		hash = hash * prime + 0;
		
		
		if (this.txnType !=null)
		hash = hash * prime + this.txnType.hashCode();
		else
		hash = hash * prime + 0;
		

		return hash;
	}


}
