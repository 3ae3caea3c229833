/*
 * Carries the two key values of a tbDbmiAppidChannelMap row as the composite id JPA uses to find
 * that entity. Its field names and types mirror the entity's @Id fields, which @IdClass requires.
 * Its equals and hashCode follow the same rules as the entity's, so an id built here hashes and
 * compares the same way as the key of a loaded entity.
 */
package com.obrorex.db.limits.entities;

import java.io.Serializable;

public class tbDbmiAppidChannelMap_PK implements Serializable {

/* Fields */
	//Primary Key Fields
	private String  originatingChannelId ;
	//Primary Key Fields
	private String  channelId ;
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

	public boolean equals(Object pobj) {
		boolean lequal = false;

		if (this == pobj)
			lequal = true;
		else if (pobj instanceof tbDbmiAppidChannelMap_PK) {
			tbDbmiAppidChannelMap_PK lobj = (tbDbmiAppidChannelMap_PK) pobj;

			try {
				// A null originatingChannelId here against a non-null one on the other side lands
				// in the catch and yields false.
				if (   	( ( (this.originatingChannelId ==null) && (lobj.originatingChannelId==null)) || this.originatingChannelId.equals(lobj.originatingChannelId))
						&& (((this.channelId ==null) && (lobj.channelId==null)) || this.channelId.equals(lobj.channelId))){lequal = true;}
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
