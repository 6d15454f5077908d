/*
 * Identifies a queued task; TaskQueue groups tasks into levels by getTaskID.
 */
package com.alsaro.framework.threadpool;

public interface Task {
	/** 任务的唯一标识号 */
	public int getTaskID();

	/** 任务的名称 */
	public String getTaskName();
}
