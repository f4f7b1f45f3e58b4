/*
 * Holds account totals (the balance and the lucky, deposit and cost amounts) and builds them from
 * a JSON object string through GsonUtil.
 */
package com.ralnevio.wuhuashenghuoquan.data;

import com.ralnevio.wuhuashenghuoquan.utils.GsonUtil;

import java.io.Serializable;

public class BalanceCountBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = -6584273347324139968L;
	// 余额
	public double balance;
	// 幸运奖励
	public double lucky_amount;

	// 充值金额
	public double deposit_amount;
	
	// 花费金额
	public double cost_amount;

	@SuppressWarnings("unchecked")
	@Override
	public <T> T parser(T data) {
		BalanceCountBean mBalanceCountBean = null;
		// Null, "[]" or empty input yields null. Otherwise a new instance is returned and this one
		// stays unchanged.
		if (data != null && !data.equals("[]") && !data.equals("")) {
			String res = data.toString();

			mBalanceCountBean = GsonUtil.toBean(res, BalanceCountBean.class);
		}
		return (T) mBalanceCountBean;
	}

	@Override
	public String toString() {
		return "balance=" + balance + ", lukcy_amount=" + lucky_amount
				 + ", deposit_amount=" + deposit_amount + ", cost_amount=" + cost_amount;
	}

}
