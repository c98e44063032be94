/*
 * Debounces clicks: isFastClick returns true for a call within interval milliseconds after the
 * last accepted click, and only an accepted click updates lastClickTime.
 */
package com.huawei.hwmfoundation.utils;

public class FastClickJudge {

	private long lastClickTime = 0L;
	private long interval = 1000L;

	public boolean isFastClick() {
		long nowTime = System.currentTimeMillis();
		if (nowTime > lastClickTime && nowTime - lastClickTime < interval) {
			return true;
		}

		lastClickTime = nowTime;
		return false;
	}

	public void setInterval(long time) {
		this.interval = time;
	}

}
