/*
 * Holds the composite identifier of tbDbtpBenUtilization: application id, transaction type and
 * customer id, matching that entity's @Id fields by name. equals and hashCode read all three
 * fields and treat two nulls in the same field as a match, so keys that are equal always produce
 * the same hash.
 */
package com.obrorex.db.limits.entities;

import java.io.Serializable;

public class tbDbtpBenUtilization_PK implements Serializable{

    /**
     * The setters let these fields change after construction; changing one while the key sits in a
     * HashMap or HashSet changes its hash, and the entry can no longer be found.
     */
    private String appId;
    private String txnType;
    private String customerId;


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

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    @Override
    public boolean equals(Object pobj)
    {
        boolean lequal = false;
        tbDbtpBenUtilization_PK lobj;
        if (this == pobj)
        {
            lequal = true;
        } // if (this == pobj)
        else
        {
            if(pobj instanceof tbDbtpBenUtilization_PK)
            {
                lobj = (tbDbtpBenUtilization_PK) pobj;
                try
                {
                    // Null in this key against text in the other key makes the equals call throw;
                    // the catch prints the stack trace and the keys count as unequal.
                    if ( (
                            (this.appId == null && lobj.appId == null)
                                    || this.appId.equals(lobj.appId)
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
        // Uses the same fields in the same order with the same folding as the entity's hashCode,
        // so an entity and its key built from the same three values hash alike.
        int prime = 31;
        int hash = 17;

        if (appId != null)
            hash= hash * prime + this.appId.hashCode();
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
