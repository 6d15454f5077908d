package com.alsaro.framework.thread.schedule;

import java.util.Date;

/**
 * A program the Scheduler runs; the values come from schedule.xml (ProgramManager.getPrograms).
 */
public abstract class Program {

	private String name;
	private String className;
	private Date beginTime;
	private Date endTime;
	private Date lastRunTime;
	private int pri;
	private int type;
	private String sms;

	/**
	 * The program's work.
	 */
	public abstract void execute();

	/**
	 * Runs the program, marks it as run now, so that it runs once that day, and records it.
	 */
	public void run() {
		execute();
		setLastRunTime(new Date());
		new ProgramManager().save(new ProgramImpl(this));
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public Date getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Date getLastRunTime() {
		return lastRunTime;
	}

	public void setLastRunTime(Date lastRunTime) {
		this.lastRunTime = lastRunTime;
	}

	public int getPri() {
		return pri;
	}

	public void setPri(int pri) {
		this.pri = pri;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSms() {
		return sms;
	}

	public void setSms(String sms) {
		this.sms = sms;
	}
}
