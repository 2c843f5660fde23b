/*
 * Plain holder of the start and end times, repeat count and repeat interval for one trigger, with
 * no checks in its setters.
 */
package com.alroRex.mq.activemq.job;

import java.util.Date;

/**
 * SimpleTrigger的时间设置：开始、结束时间，重复次数及间隔（毫秒）
 */
public class TriggerTimeConfig {
	private Date startTime;
	private Date endTime;
	private int repeatCount;
	/**
	 * This value, like repeatCount, is 0 when its setter is never called.
	 */
	private long repeatInterval;

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public int getRepeatCount() {
		return repeatCount;
	}

	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}

	public long getRepeatInterval() {
		return repeatInterval;
	}

	public void setRepeatInterval(long repeatInterval) {
		this.repeatInterval = repeatInterval;
	}
}
