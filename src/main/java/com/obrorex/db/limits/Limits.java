/*
 * Holds four amounts of one channel's limits, or the amounts a user has used of them, as a plain
 * value object.
 */
package com.obrorex.db.limits;

import java.math.BigDecimal;

/**
 * Daily, monthly and per-transaction limits of one channel, or the amounts a user has used of them.
 */
public class Limits {

	/**
	 * Every amount starts at BigDecimal.ZERO, so an unset limit reads as zero, not null. The
	 * setters still accept null.
	 */
	private BigDecimal dailyLimit = BigDecimal.ZERO;
	private BigDecimal monthlyLimit = BigDecimal.ZERO;
	private BigDecimal minAmt = BigDecimal.ZERO;
	private BigDecimal maxAmt = BigDecimal.ZERO;

	public BigDecimal getDailyLimit() {
		return dailyLimit;
	}
	public void setDailyLimit(BigDecimal dailyLimit) {
		this.dailyLimit = dailyLimit;
	}
	public BigDecimal getMonthlyLimit() {
		return monthlyLimit;
	}
	public void setMonthlyLimit(BigDecimal monthlyLimit) {
		this.monthlyLimit = monthlyLimit;
	}
	public BigDecimal getMinAmt() {
		return minAmt;
	}
	public void setMinAmt(BigDecimal minAmt) {
		this.minAmt = minAmt;
	}
	public BigDecimal getMaxAmt() {
		return maxAmt;
	}
	public void setMaxAmt(BigDecimal maxAmt) {
		this.maxAmt = maxAmt;
	}
}
