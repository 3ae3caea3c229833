/*
 * Persists one entity in its own JPA transaction on the "obrorex-domain" persistence unit and
 * reports the outcome as a Boolean. PostTxn gets a fresh EntityManager from getEntityManager, then
 * begins a transaction, persists the object, and commits. Each of the three stages has its own
 * catch block, which rolls back, closes the manager and returns false. The factory for the unit is
 * built once and kept in a static map, so later calls only open a new EntityManager.
 */
package com.obrorex.db.stnint.standingInstruction;

import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

public class PostTxnInsert {
	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest",
            PostTxnInsert.class.toString());
	
	
	/**
	 * Returns true only when begin, the optional persist and commit all finish without an
	 * exception. The EntityManager it opens is closed on every return path, so the caller never
	 * holds it.
	 */
	public  Boolean PostTxn(Object pObject,String pAction)
	{
		LOG.debug("[FrameworkServices] => Entering PostTxn 1 ....");
		Boolean lStatus = true;
		EntityManager entityManager = getEntityManager();
		
		LOG.debug("[FrameworkServices] => Entering PostTxn 2 ....");
		
		
		 
		try
		{
	    	LOG.debug("[FrameworkServices] => Entering PostTxn A ....");
	    	entityManager.getTransaction().begin();
	    	LOG.debug("[FrameworkServices] => Entering PostTxn B ....");

		} 
		catch (Exception ex) 
		{
			LOG.debug("[FrameworkServices] => Entering PostTxn C ....");
			LOG.debug("[FrameworkServices] => Exception  ...." + ex.getMessage());
			LOG.debug("[FrameworkServices] => Exception  ...." +  ex.getLocalizedMessage());
			LOG.debug("[FrameworkServices] => Exception  ...." +  ex.getStackTrace());

			lStatus = false;
			// Rollback is guarded by isActive because the transaction may not have started if
			// begin itself threw.
			if (entityManager.getTransaction().isActive())
				entityManager.getTransaction().rollback();
			entityManager.close();
			return lStatus;
    		//Unable to create transaction 
  	    }	
		
		
		LOG.debug("[FrameworkServices] => Entering PostTxn 3 ....");

		try
		{
			// Any action other than New, or a null object, skips persist; the empty transaction is
			// still committed and true is returned.
			if(pAction.equalsIgnoreCase("New")) 
			{
		    	LOG.debug("[FrameworkServices] => Entering PostTxn 4 ....");

				if(pObject != null) 
				{
			    	entityManager.persist(pObject);
			    	LOG.debug("[FrameworkServices] => Entering PostTxn 5 ....");

				}
	    	}
			
			
		} 
		catch (Exception ex) 
		{
			LOG.debug("[FrameworkServices] => Exception  ...." + ex.getMessage());
			LOG.debug("[FrameworkServices] => Exception  ...." +  ex.getLocalizedMessage());
			LOG.debug("[FrameworkServices] => Exception  ...." +  ex.getStackTrace());

			lStatus = false;
			entityManager.getTransaction().rollback();
			entityManager.close();
			return lStatus;
    	}
	    try
	    {
	    	entityManager.getTransaction().commit();
        } 
		catch (Exception ex) 
		{
	    	LOG.debug("[FrameworkServices] => Exception  1...." +  ex.getStackTrace());
			LOG.debug("[FrameworkServices] => Exception  2...." +  ex.getLocalizedMessage());
			LOG.debug("[FrameworkServices] => Exception  3...." +  ex.getMessage());

			lStatus = false;
			if (entityManager.getTransaction().isActive())
				entityManager.getTransaction().rollback();
			entityManager.close();
			return lStatus;
    	}	
		LOG.debug("[FrameworkServices] => Exiting PostTxn 1 ....");

		// Closing here detaches the persisted entity, so later changes to that object are not
		// written back through this manager.
		entityManager.close();
		return lStatus;		
		
	}

	// one factory for the unit, made at the first call and kept
	private static Map<String , EntityManagerFactory> entityManagerFactoryMap = new HashMap<String , EntityManagerFactory>();

	public EntityManager getEntityManager() {
		LOG.debug("[FrameworkServices] => Entering getEntityManager 1 ....");		

		EntityManagerFactory entityManagerFactory = null;
 		EntityManager entityManager = null;
		
		String lPersistenceUnit = "obrorex-domain";

        // Only the first call creates the factory for the unit. Later calls reuse the one stored
        // in the static map, which all instances share.
        if(!entityManagerFactoryMap.containsKey(lPersistenceUnit))
        {
	           entityManagerFactory = Persistence.createEntityManagerFactory(lPersistenceUnit);
	           entityManagerFactoryMap.put(lPersistenceUnit, entityManagerFactory);
        }	
        else
        	entityManagerFactory = entityManagerFactoryMap.get(lPersistenceUnit);
        
         // Each call hands out a new EntityManager, which the caller is responsible for closing.
         entityManager = entityManagerFactory.createEntityManager();
        
         
         LOG.debug("[FrameworkServices] => Exiting getEntityManager 1 ....");		
 		
         
		
		return entityManager;
	}
	
	
}
