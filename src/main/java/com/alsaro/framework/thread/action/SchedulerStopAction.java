/*
 * Action that clears the scheduler's running flag and drops its instance through Scheduler.stop,
 * then returns "success".
 */
package com.alsaro.framework.thread.action;

import com.alsaro.framework.thread.schedule.Scheduler;
import com.alsaro.framework.xwohi.common.action.AbstractAction;

public class SchedulerStopAction extends AbstractAction {

	public SchedulerStopAction() {
		super();
	}

	public String doExecute() throws Exception {
		Scheduler.stop();
		return "success";
	}
}
