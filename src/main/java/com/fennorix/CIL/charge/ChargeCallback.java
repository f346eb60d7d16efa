package com.fennorix.CIL.charge;

/**
 * 支付(或激励广告)结果回调
 */
public interface ChargeCallback {
	/** 结果: 已支付 */
	public static final int RESULT_PAID = 1;
	/** 结果: 未支付(取消或失败) */
	public static final int RESULT_NOT_PAID = 0;

	/**
	 * @param result {@link #RESULT_PAID} 或 {@link #RESULT_NOT_PAID}
	 * @param starCoin 得到的星币(未支付时为0)
	 * @param response 平台的响应数据
	 */
	public void receiveChargeResult(int result, int starCoin, Object response);
}
