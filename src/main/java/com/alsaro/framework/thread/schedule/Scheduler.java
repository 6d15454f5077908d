/*
 * Runs one background loop over the programs read from schedule.xml when the class loads. Each
 * pass runs every daily program that has not run today once its begin time of day is reached, then
 * sleeps a second. start and stop synchronize on the class. start launches a thread over the
 * single instance, and stop clears the flag and drops the instance so the loop ends at its next
 * check.
 */
package com.alsaro.framework.thread.schedule;

import java.util.Calendar;
import java.util.List;

public class Scheduler implements Runnable {
	private static volatile boolean running = true;
	private static ProgramManager pm = new ProgramManager();
	@SuppressWarnings("unchecked")
	private static List programs = pm.getPrograms();
	private static Scheduler scheduler;
	private static Thread thread;

	private Scheduler() {

	}

	/**
	 * Returns null while stopped, or when no loaded program has that class name.
	 */
	public static Program getInstanceOf(String className) {
		if (!running)
			return null;
		for (int i = 0; i < programs.size(); i++) {
			Program program = (Program) programs.get(i);
			if (program.getClassName().equals(className))
				return program;
		}
		return null;
	}

	public void run() {
		// A loop whose scheduler was dropped by stop() ends, even when start() has set running again.
		while (running && scheduler == this) {
			for (int i = 0; i < programs.size(); i++) {
				Program program = (Program) programs.get(i);
				Calendar cal = Calendar.getInstance();
				Calendar pcal = Calendar.getInstance();
				pcal.setTime(program.getLastRunTime());
				Calendar beginTime = Calendar.getInstance();
				beginTime.setTime(program.getBeginTime());
				Calendar endTime = Calendar.getInstance();
				endTime.setTime(program.getEndTime());
				switch (program.getType()) {
					// Compares minutes since midnight: a begin time of 08:30 gives 510, so at
					// 08:29 (509) nothing runs. From 08:30 on, the program runs if its last run
					// fell on another day or year.
					case 1 :
						// daily: not yet run today and the begin time of day has been reached
						if ((pcal.get(Calendar.DAY_OF_YEAR) != cal
								.get(Calendar.DAY_OF_YEAR) || pcal.get(Calendar.YEAR) != cal
								.get(Calendar.YEAR))
								&& cal.get(Calendar.HOUR_OF_DAY) * 60
										+ cal.get(Calendar.MINUTE) >= beginTime
										.get(Calendar.HOUR_OF_DAY)
										* 60
										+ beginTime.get(Calendar.MINUTE)) {
							System.out.println("pri:" + program.getPri());
							program.run();
						}

						break;
					default :
						break;
				}
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}

	private static final synchronized Scheduler getInstance() {
		if (scheduler == null) {
			scheduler = new Scheduler();
		}
		return scheduler;
	}

	public final static synchronized void start() {
		// a scheduler already started and not stopped keeps its one loop
		if (scheduler != null && thread.isAlive())
			return;
		running = true;
		thread = new Thread(getInstance());
		thread.start();
	}

	public final static synchronized void stop() {
		getInstance();
		running = false;
		scheduler = null;
	}

	public static void main(String[] args) {
		Scheduler.start();
	}
}
