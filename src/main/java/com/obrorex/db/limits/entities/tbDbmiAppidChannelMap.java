/*
 * Maps one row of TB_DBMI_APPID_CHANNEL_MAP, keyed by the pair of originating channel and channel,
 * with a description for that pair. JPA uses tbDbmiAppidChannelMap_PK as the composite id and
 * reads rows through the named queries below. Jackson reads and writes the same fields under their
 * @JsonProperty names. Equality and hashing look only at the two key fields, so two entities for
 * the same pair are equal even if their descriptions differ.
 */
package com.obrorex.db.limits.entities;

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

/**
 * The entity name is the fully qualified class name, so every JPQL string must name the type in
 * full, as these queries do.
 */
@Entity(name = "com.obrorex.db.limits.entities.tbDbmiAppidChannelMap")
@Table(name = "TB_DBMI_APPID_CHANNEL_MAP")
@IdClass(value = tbDbmiAppidChannelMap_PK.class)
@NamedQueries({ // find all queries
		// Select.ALL and Select.Parent both return every row with no filter. Select.PK binds
		// originatingChannelId as Param1 and channelId as Param2. Query.Channels returns every
		// channel mapped to the originating channel bound as Param1.
		@NamedQuery(name = "txnlim.Entity.tbDbmiAppidChannelMap.Select.ALL", query = " SELECT t FROM com.obrorex.db.limits.entities.tbDbmiAppidChannelMap t ")
		// find by primary key queries
		,@NamedQuery(name = "txnlim.Entity.tbDbmiAppidChannelMap.Select.PK", query = " SELECT t FROM com.obrorex.db.limits.entities.tbDbmiAppidChannelMap t  WHERE t.originatingChannelId= :Param1 AND  t.channelId= :Param2")
		// getParent queries
		,@NamedQuery(name = "txnlim.Entity.tbDbmiAppidChannelMap.Select.Parent", query = " SELECT t FROM com.obrorex.db.limits.entities.tbDbmiAppidChannelMap t ")
		
		,@NamedQuery(name = "txnlim.Entity.tbDbmiAppidChannelMap.Query.Channels", query = " SELECT t FROM com.obrorex.db.limits.entities.tbDbmiAppidChannelMap t WHERE t.originatingChannelId= :Param1")

})	
@JsonIgnoreProperties(ignoreUnknown = true)
public class tbDbmiAppidChannelMap implements Serializable {

/* Fields */

// Primary Key Fields
	@Id
	@Column(name = "ORIGINATING_CHANNEL_ID")
	@JsonProperty(value = "originatingChannelId")
	private String originatingChannelId ;

// Primary Key Fields
	@Id
	@Column(name = "CHANNEL_ID")
	@JsonProperty(value = "channelId")
	private String channelId ;
	// Not part of the key, so it plays no part in equals or hashCode.
	@Column(name = "CHANNEL_DESC")
	@JsonProperty(value = "channelDesc")
	private String channelDesc ;

/* getters and setters */

	public String getOriginatingChannelId() {
		return this.originatingChannelId;
	}

	public void setOriginatingChannelId(String originatingChannelId) {
		 this.originatingChannelId = originatingChannelId;
	}
	public String getChannelId() {
		return this.channelId;
	}

	public void setChannelId(String channelId) {
		 this.channelId = channelId;
	}
	public String getChannelDesc() {
		return this.channelDesc;
	}

	public void setChannelDesc(String channelDesc) {
		 this.channelDesc = channelDesc;
	}

	public boolean equals(Object pobj) {
		boolean lequal = false;

		if (this == pobj)
			lequal = true;
		else if (pobj instanceof tbDbmiAppidChannelMap) {
			tbDbmiAppidChannelMap lobj = (tbDbmiAppidChannelMap) pobj;

			try {
				// A key field matches when both sides are null or when equals agrees. If this side
				// is null and the other is not, the equals call throws, and the catch prints the
				// trace and returns false.
				if (   ( ( (this.originatingChannelId ==null) && (lobj.originatingChannelId==null)) || this.originatingChannelId.equals(lobj.originatingChannelId))
						&& (((this.channelId ==null) && (lobj.channelId==null)) || this.channelId.equals(lobj.channelId))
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

		// With both keys null this gives 17*31 = 527, then 527*31 = 16337. For real strings the
		// int products may overflow and wrap without error.
		if (this.originatingChannelId !=null)
		hash = hash * prime + this.originatingChannelId.hashCode();
		else
		hash = hash * prime + 0;
		
		
		if (this.channelId !=null)
		hash = hash * prime + this.channelId.hashCode();
		else
		hash = hash * prime + 0;
		

		return hash;
	}


}
