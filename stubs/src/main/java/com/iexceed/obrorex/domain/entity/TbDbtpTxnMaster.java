// Stand-in for the framework's transaction master entity (the framework is not to be had).
package com.iexceed.obrorex.domain.entity;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "TB_DBTP_TXN_MASTER")
public class TbDbtpTxnMaster {

	@Id
	@Column(name = "TXN_REF_NO")
	private String txnRefNo;

	@Column(name = "APP_ID")
	private String appId;

	@Column(name = "USER_ID")
	private String userId;

	@Column(name = "CUSTOMER_ID")
	private String customerId;

	@Column(name = "AMOUNT")
	private BigDecimal amount;

	@Column(name = "TXN_TYPE")
	private String txnType;

	@Column(name = "TXN_STATUS")
	private String txnStatus;

	public String getTxnRefNo() {
		return txnRefNo;
	}

	public void setTxnRefNo(String pTxnRefNo) {
		txnRefNo = pTxnRefNo;
	}

	public void setAppId(String pAppId) {
		appId = pAppId;
	}

	public void setUserId(String pUserId) {
		userId = pUserId;
	}

	public void setCustomerId(String pCustomerId) {
		customerId = pCustomerId;
	}

	public void setAmount(BigDecimal pAmount) {
		amount = pAmount;
	}

	public void setTxnType(String pTxnType) {
		txnType = pTxnType;
	}

	public String getTxnStatus() {
		return txnStatus;
	}

	public void setTxnStatus(String pTxnStatus) {
		txnStatus = pTxnStatus;
	}
}
