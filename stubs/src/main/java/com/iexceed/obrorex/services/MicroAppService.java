// Stand-in for the framework's transaction master service (the framework is not to be had):
// stores TbDbtpTxnMaster through the project's persistence unit.
package com.iexceed.obrorex.services;

import com.iexceed.obrorex.domain.entity.TbDbtpTxnMaster;
import com.iexceed.obrorex.message.Message;
import com.obrorex.db.common.Utils;

import java.util.UUID;

import javax.persistence.EntityManager;

public class MicroAppService {

	public TbDbtpTxnMaster saveMicroAppTxnDetails(Message pMessage, TbDbtpTxnMaster pTxnMaster) {
		pTxnMaster.setTxnRefNo(UUID.randomUUID().toString().replace("-", "").substring(0, 20).toUpperCase());
		EntityManager lEntityManager = new Utils().getEntityManager();
		try {
			lEntityManager.getTransaction().begin();
			lEntityManager.persist(pTxnMaster);
			lEntityManager.getTransaction().commit();
		} finally {
			lEntityManager.close();
		}
		return pTxnMaster;
	}

	public void updateMicroAppTxnDetails(Message pMessage, TbDbtpTxnMaster pTxnMaster, String pFlag) {
		EntityManager lEntityManager = new Utils().getEntityManager();
		try {
			lEntityManager.getTransaction().begin();
			TbDbtpTxnMaster lRow = lEntityManager.find(TbDbtpTxnMaster.class, pTxnMaster.getTxnRefNo());
			if (lRow != null) {
				lRow.setTxnStatus(pTxnMaster.getTxnStatus());
			}
			lEntityManager.getTransaction().commit();
		} finally {
			lEntityManager.close();
		}
	}
}
