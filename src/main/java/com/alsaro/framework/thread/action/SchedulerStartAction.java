package com.alsaro.framework.thread.action;

import com.alsaro.framework.thread.schedule.Scheduler;
import com.alsaro.framework.xwohi.common.action.AbstractAction;

public class SchedulerStartAction extends AbstractAction {

	public SchedulerStartAction() {
		super();
	}

	/**
	 * Each call starts a new scheduler thread and returns "success".
	 */
	public String doExecute() throws Exception {
		Scheduler.start();
		return "success";
	}
}
