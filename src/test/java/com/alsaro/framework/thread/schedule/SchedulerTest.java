package com.alsaro.framework.thread.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

import com.xwohi.framework.common.XWohiConfigration;
import com.xwohi.framework.common.dao.OperationManagementImpl;

public class SchedulerTest {

	/** The program the test's schedule.xml names. */
	public static class H10Program extends Program {
		static String ran;

		public void execute() {
			ran = getName();
			System.out.println("ran " + getName());
		}
	}

	static String project(String name, String beginTime, String lastRunTime) {
		return "<project><name>" + name + "</name><description/><class>" + H10Program.class.getName()
				+ "</class><type>day</type><begin-time>" + beginTime + "</begin-time><end-time>" + beginTime
				+ "</end-time><last-run-time>" + lastRunTime + "</last-run-time><pri>1</pri><sms/></project>";
	}

	/**
	 * Scheduler.main on a schedule.xml of the test's own: the due program, last run on this day of
	 * the year a year ago, runs once and its row shows the new last run; the one not due yet does
	 * not run, and one whose class is missing stops no other.
	 */
	@Test
	public void dueDailyProgramRunsOnceAndIsSaved() throws Exception {
		Calendar yearAgo = Calendar.getInstance();
		int day = yearAgo.get(Calendar.DAY_OF_YEAR);
		yearAgo.add(Calendar.YEAR, -1);
		yearAgo.set(Calendar.DAY_OF_YEAR, day);
		String last = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(yearAgo.getTime());
		File home = Files.createTempDirectory("h10home").toFile();
		Files.write(new File(home, "schedule.xml").toPath(), ("<schedule>" + project("h10due", "2000-01-01 00:00:00", last)
				+ project("h10notdue", "2000-01-01 23:59:00", last)
				+ project("h19missing", "2000-01-01 00:00:00", last).replace(H10Program.class.getName(), "h19.Missing")
				+ "</schedule>").getBytes());
		File out = new File(home, "out.txt");
		new OperationManagementImpl(ProgramImpl.class).close(); // Hibernate makes T_PROGRAM
		long started = System.currentTimeMillis();
		Process scheduler = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "-Dxwohi.home=" + home, Scheduler.class.getName())
				.redirectErrorStream(true).redirectOutput(out).start();
		try (Connection con = DriverManager.getConnection(XWohiConfigration.getProperty("jdbc.url"),
				XWohiConfigration.getProperty("jdbc.username"), XWohiConfigration.getProperty("jdbc.password"))) {
			try {
				PreparedStatement ps = con.prepareStatement("select lastRunTime from T_PROGRAM where name = ?");
				ps.setString(1, "h10due");
				Timestamp lastRun = null;
				for (int i = 0; i < 300 && lastRun == null; i++) {
					Thread.sleep(100);
					ResultSet rs = ps.executeQuery();
					lastRun = rs.next() ? rs.getTimestamp(1) : null;
				}
				Thread.sleep(2500);
				scheduler.destroy();
				scheduler.waitFor();
				String log = new String(Files.readAllBytes(out.toPath()));
				assertEquals(log, 1, log.split("ran h10due").length - 1);
				assertFalse(log.contains("ran h10notdue"));
				assertTrue(lastRun.getTime() >= started);
			} finally {
				scheduler.destroy();
				PreparedStatement delete = con.prepareStatement("delete from T_PROGRAM where name in (?, ?)");
				delete.setString(1, "h10due");
				delete.setString(2, "h10notdue");
				delete.executeUpdate();
				for (File f : home.listFiles())
					f.delete();
				home.delete();
			}
		}
	}

	static int loops() {
		int n = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement e : stack)
				if (e.getClassName().equals(Scheduler.class.getName()) && e.getMethodName().equals("run"))
					n++;
		return n;
	}

	/**
	 * After stop() a new start() runs the loop again, and only the new loop, however often it is
	 * called; stop() ends it.
	 */
	@Test
	public void restartAfterStopRunsAgain() throws Exception {
		Scheduler.start();
		Scheduler.stop();
		Scheduler.start();
		Scheduler.start();
		Thread.sleep(1500);
		assertEquals(1, loops());
		Scheduler.stop();
		Thread.sleep(1500);
		assertEquals(0, loops());
	}

	/** A ProgramImpl made from a program runs a new instance of its class with its values. */
	@Test
	public void programImplRunsItsClassWithItsValues() {
		H10Program program = new H10Program();
		program.setName("h10impl");
		program.setClassName(H10Program.class.getName());
		new ProgramImpl(program).execute();
		assertEquals("h10impl", H10Program.ran);
	}
}
