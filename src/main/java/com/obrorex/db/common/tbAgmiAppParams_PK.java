/*
 * Composite key class for the parameter entity, holding the application id and parameter code. JPA
 * needs the public no-argument constructor and value-based equals and hashCode to build and
 * compare entity identities. Both methods here follow the same field rules and hash formula as the
 * entity, so equal keys hash alike.
 */
package com.obrorex.db.common;

import java.io.Serializable;

public class tbAgmiAppParams_PK implements Serializable{
	private String appId;
	private String appParamCode;

	public tbAgmiAppParams_PK(){
		
	}

	/**
	 * @return the appId
	 */
	public String getAppId() {
		return appId;
	}

	/**
	 * @param pAPP_ID the appId to set
	 */
	public void setAppId(String pAPP_ID) {
		appId = pAPP_ID;
	}

	/**
	 * @return the appParamCode
	 */
	public String getAppParamCode() {
		return appParamCode;
	}

	/**
	 * @param pAPP_PARAM_CODE the appParamCode to set
	 */
	public void setAppParamCode(String pAPP_PARAM_CODE) {
		appParamCode = pAPP_PARAM_CODE;
	}

	public boolean equals(Object pobj) {
		boolean lequal = false;
		if (this == pobj) {
			lequal = true;
		} else if (pobj instanceof tbAgmiAppParams_PK) {
			tbAgmiAppParams_PK lobj = (tbAgmiAppParams_PK) pobj;
			try {
				// Both fields null counts as equal; a null field here against a non-null one
				// throws inside the try and yields false.
				if (((appId == null && lobj.appId == null) || appId.equals(lobj.appId))
						&& ((appParamCode == null && lobj.appParamCode == null)
								|| appParamCode.equals(lobj.appParamCode))) {
					lequal = true;
				}
			} catch (Exception ifexp) {
				lequal = false;
				ifexp.printStackTrace();
			}
		}

		return lequal;
	}

	public int hashCode() {
		final int prime = 31;
		int hash = 17;

		if (appId != null) {
			hash = hash * prime + appId.hashCode();
		} else {
			hash = hash * prime + 0;
		}

		if (appParamCode != null) {
			hash = hash * prime + appParamCode.hashCode();
		} else {
			hash = hash * prime + 0;
		}

		return hash;
	}
}
