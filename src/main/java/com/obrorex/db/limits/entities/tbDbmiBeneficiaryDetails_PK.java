/*
 * Carries the two-part key customerId and beneficiaryId that tbDbmiBeneficiaryDetails names as its
 * IdClass, using the same field names and String types as that entity's @Id fields. equals and
 * hashCode use both fields, matching the entity's own key comparison.
 */
package com.obrorex.db.limits.entities;

import java.io.Serializable;

public class tbDbmiBeneficiaryDetails_PK  implements Serializable {

	/** Attribute customerId. */

	private String customerId;

	/** Attribute beneficiaryId. */

	private String beneficiaryId;


	/**
	 * customerId Getter and Setter Methods
	 */
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;

	}		


	/**
	 * beneficiaryId Getter and Setter Methods
	 */

	public String getBeneficiaryId() {
		return beneficiaryId;
	}

	public void setBeneficiaryId(String beneficiaryId) {
		this.beneficiaryId = beneficiaryId;
	}

	/**
	 * The equals method.
	 */
	public boolean equals(Object pobj) {
		boolean lequal = false;

		if (this == pobj) {
			lequal = true;

		} else if (pobj instanceof tbDbmiBeneficiaryDetails_PK) {

			tbDbmiBeneficiaryDetails_PK lobj = (tbDbmiBeneficiaryDetails_PK) pobj;

			try {
				// A null value on this side against a non-null value on the other throws
				// NullPointerException inside equals; the catch returns false.
				if (((this.customerId == null 		&&  lobj.customerId == null) 	  	 	|| this.customerId.equals(lobj.customerId))				
						&&	((this.beneficiaryId == null 		&&  lobj.beneficiaryId == null) 	  	 		|| this.beneficiaryId.equals(lobj.beneficiaryId))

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

		// With customerId "a" (hash 97) and beneficiaryId null: 31*17+97 = 624, then 624*31 =
		// 19344. This is the same value the entity computes for that key.
		int prime = 31;
		int hash = 17;

		if (customerId != null) {
			hash =prime*hash + customerId.hashCode();
		} else {
			hash = prime*hash + 0;
		}


		if (beneficiaryId != null) {
			hash =prime*hash + beneficiaryId.hashCode();
		} else {
			hash = prime*hash + 0;
		}


		return hash;
	}
}
