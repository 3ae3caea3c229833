/*
 * Holds a key made of appId, txnType and coolingperiod, with plain accessors and value-based
 * equals and hashCode. Both methods read all three fields, so two keys with matching values land
 * in the same bucket of a hash-based collection.
 */
package com.obrorex.db.limits.entities;

import java.io.Serializable;
import java.math.BigDecimal;

public class tbDbmiBenCoolperiodLimit_PK  implements Serializable {


	

	/** Attribute appId. */
	
	 private String appId;
	  
	 private String txnType;
	 

	 private BigDecimal coolingperiod;

	/** appId Getter and Setter Methods */
	public String getAppId() {
	    return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	   
	}	
	
	
	public String getTxnType() {
		return txnType;
	}
	public void setTxnType(String txnType) {
		this.txnType = txnType;
	}
	

	public BigDecimal getCoolingperiod() {
		return coolingperiod;
	}
	/**
	 * BigDecimal equality also compares scale, so a period of 5 and a period of 5.0 are different
	 * keys and usually hash differently.
	 */
	public void setCoolingperiod(BigDecimal coolingperiod) {
		this.coolingperiod = coolingperiod;
	}
	 

	/**
	* The equals method.
	*/
	public boolean equals(Object pobj) {
	boolean lequal = false;

	if (this == pobj) {
			lequal = true;

	} else if (pobj instanceof tbDbmiBenCoolperiodLimit_PK) {

			tbDbmiBenCoolperiodLimit_PK lobj = (tbDbmiBenCoolperiodLimit_PK) pobj;

			try {
					// A field matches when both sides are null or this side's value equals the
					// other's. If this side is null and the other is not, the equals call throws
					// NullPointerException, and the catch returns false after printing the trace.
					if (((this.appId == null 		&&  lobj.appId == null) 	  	 	|| this.appId.equals(lobj.appId))				
						&&	((this.txnType== null 		&&  lobj.txnType == null) 	  	 		|| this.txnType.equals(lobj.txnType)) &&
						((this.coolingperiod== null 		&&  lobj.coolingperiod == null) 	  	 		|| this.coolingperiod.equals(lobj.coolingperiod))
						
							) {
						lequal = true;
					} else {
						lequal = false;
					}
			} catch(Exception ifexp) {
				lequal = false;
				ifexp.printStackTrace();
			}
		}

		return lequal;
	}
	 
	/**
	* The hashCode method.
	*/
	public int hashCode() {
	 
		// Starts at 17 and folds in each field as 31*hash plus its hash, using 0 for null. With
		// all three fields null this gives 527, then 16337, then 506447.
		int prime = 31;
	    int hash = 17;

		if (appId != null) {
		    hash =prime*hash + appId.hashCode();
		} else {
		    hash = prime*hash + 0;
		}
		
		
	 
		if (txnType != null) {
		    hash =prime*hash + txnType.hashCode();
		} else {
		    hash = prime*hash + 0;
		}

		
		if (coolingperiod != null) {
		    hash =prime*hash + coolingperiod.hashCode();
		} else {
		    hash = prime*hash + 0;
		}
		
	 
		return hash;
	}
}
