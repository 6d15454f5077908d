package com.alsaro.framework.thread.action;

import com.alsaro.framework.thread.schedule.Scheduler;
import com.alsaro.framework.xwohi.common.action.AbstractAction;

public class SchedulerStartAction extends AbstractAction {

	public SchedulerStartAction() {
		super();
	}

	/**
	 * Starts the scheduler thread unless it is already running, and returns "success".
	 */
	public String doExecute() throws Exception {
		Scheduler.start();
		return "success";
	}
}
