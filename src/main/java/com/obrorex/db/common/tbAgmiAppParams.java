/*
 * Persistent row of the application parameter table, keyed by the pair of application id and
 * parameter code through a separate id class. Named queries select all rows or one row by both key
 * parts, and the Jackson property names match the field names, so the same object can be read from
 * or written to JSON. equals and hashCode use only the two key fields, so two rows with the same
 * key but different values count as equal.
 */
package com.obrorex.db.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity(name = "com.obrorex.db.common.tbAgmiAppParams")
@Table(name = "TB_AGMI_APP_PARAMS")
@IdClass(tbAgmiAppParams_PK.class)
@NamedQueries({
		// GetParamsList runs this query to fill its cache; the Parent query below has the same
		// text. The PK query expects parameters Param1 for appId and Param2 for appParamCode.
		@NamedQuery(name = "Custom.com.tbAgmiAppParams.Select.ALL", query = " SELECT t FROM com.obrorex.db.common.tbAgmiAppParams t "),
		@NamedQuery(name = "Custom.com.tbAgmiAppParams.Select.PK", query = " SELECT t FROM com.obrorex.db.common.tbAgmiAppParams t  WHERE t.appId= :Param1 AND  t.appParamCode= :Param2"),
		@NamedQuery(name = "Custom.com.tbAgmiAppParams.Select.Parent", query = " SELECT t FROM com.obrorex.db.common.tbAgmiAppParams t "), })
@JsonIgnoreProperties(ignoreUnknown = true)
public class tbAgmiAppParams implements Serializable{

	// Both @Id fields must keep the same names and types as those in tbAgmiAppParams_PK, because
	// the id class is matched to these fields by name.
	@Id
	@Column(name = "APP_ID")
	@JsonProperty("appId")
	private String appId;

	@Id
	@Column(name = "APP_PARAM_CODE")
	@JsonProperty("appParamCode")
	private String appParamCode;

   
	// This is the value GetParamsList hands out for the row's key; it may be null.
	@Column(name = "APP_PARAM_VALUE")
	@JsonProperty("appParamValue")
    private String appParamValue;
    
	// The description and custom columns are mapped and serialized but take no part in identity or
	// in the parameter cache.
	@Column(name = "DESCRIPTION")
	@JsonProperty("description")
    private String description;
    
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

	/**
	 * @return the appParamValue
	 */
	public String getAppParamValue() {
		return appParamValue;
	}

	/**
	 * @param pAPP_PARAM_VALUE the appParamValue to set
	 */
	public void setAppParamValue(String pAPP_PARAM_VALUE) {
		appParamValue = pAPP_PARAM_VALUE;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param pDESCRIPTION the description to set
	 */
	public void setDescription(String pDESCRIPTION) {
		description = pDESCRIPTION;
	}

	/**
	 * @return the customField1
	 */
	public String getCustomField1() {
		return customField1;
	}

	/**
	 * @param pCUSTOM_FIELD1 the customField1 to set
	 */
	public void setCustomField1(String pCUSTOM_FIELD1) {
		customField1 = pCUSTOM_FIELD1;
	}

	/**
	 * @return the customField2
	 */
	public String getCustomField2() {
		return customField2;
	}

	/**
	 * @param pCUSTOM_FIELD2 the customField2 to set
	 */
	public void setCustomField2(String pCUSTOM_FIELD2) {
		customField2 = pCUSTOM_FIELD2;
	}

	/**
	 * @return the customField3
	 */
	public String getCustomField3() {
		return customField3;
	}

	/**
	 * @param pCUSTOM_FIELD3 the customField3 to set
	 */
	public void setCustomField3(String pCUSTOM_FIELD3) {
		customField3 = pCUSTOM_FIELD3;
	}

	/**
	 * @return the customField4
	 */
	public String getCustomField4() {
		return customField4;
	}

	/**
	 * @param pCUSTOM_FIELD4 the customField4 to set
	 */
	public void setCustomField4(String pCUSTOM_FIELD4) {
		customField4 = pCUSTOM_FIELD4;
	}

	/**
	 * @return the customField5
	 */
	public String getCustomField5() {
		return customField5;
	}

	/**
	 * @param pCUSTOM_FIELD5 the customField5 to set
	 */
	public void setCustomField5(String pCUSTOM_FIELD5) {
		customField5 = pCUSTOM_FIELD5;
	}

	public boolean equals(Object pobj) {
		boolean lequal = false;
		if (this == pobj) {
			lequal = true;
		} else if (pobj instanceof tbAgmiAppParams) {
			tbAgmiAppParams lobj = (tbAgmiAppParams) pobj;
			try {
				// If only this object's key field is null, calling equals on it throws, and the
				// catch below turns that into false; both fields null counts as a match.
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
		// Combines the two key hashes as (17*31 + h(appId))*31 + h(appParamCode), with a null
		// field adding 0; when both are null the result is 527*31 = 16337.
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
