package com.alsaro.framework.threadpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import com.xwohi.framework.util.Queue;

public class ThreadPoolTest {

	static class T implements RunnableTask {
		int id;
		Runnable body;

		T(int id, Runnable body) {
			this.id = id;
			this.body = body;
		}

		public int getTaskID() {
			return id;
		}

		public String getTaskName() {
			return "";
		}

		public void run() {
			body.run();
		}
	}

	static boolean workersAlive(String pool) {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().startsWith(pool + "-") && t.isAlive())
				return true;
		return false;
	}

	/**
	 * All tasks run, at most thread-pool.max-running-size (5) at once; destory after the tasks are
	 * over still ends the consumer and every worker.
	 */
	@Test(timeout = 30000)
	public void poolRunsAllTasksAndEndsAfterDestory() throws Exception {
		final AtomicInteger running = new AtomicInteger(), most = new AtomicInteger(), done = new AtomicInteger();
		ThreadPool pool = new ThreadPool("h10pool");
		for (int i = 0; i < 12; i++)
			pool.run(new T(i % 2, () -> {
				most.accumulateAndGet(running.incrementAndGet(), Math::max);
				try {
					Thread.sleep(100);
				} catch (InterruptedException ex) {
				}
				running.decrementAndGet();
				done.incrementAndGet();
			}));
		while (done.get() < 12)
			Thread.sleep(10);
		Thread.sleep(200);
		pool.destory();
		pool.consumer.join(5000);
		assertFalse(pool.consumer.isAlive());
		assertEquals(5, most.get());
		for (int i = 0; i < 150 && workersAlive("h10pool"); i++)
			Thread.sleep(100);
		assertFalse(workersAlive("h10pool"));
	}

	/**
	 * After a task throws, every worker still runs the tasks it is given; a second pool whose tasks
	 * fill the running limit holds back no task of this pool.
	 */
	@Test(timeout = 30000)
	public void failingTaskOrSecondPoolStopsNoLaterTask() throws Exception {
		ThreadPool pool = new ThreadPool("h19pool"), other = new ThreadPool("h19other");
		pool.run(new T(0, () -> {
			throw new IllegalStateException("h19 task fails");
		}));
		for (int i = 0; i < 11; i++) {
			CountDownLatch done = new CountDownLatch(1);
			pool.run(new T(0, done::countDown));
			assertTrue(done.await(5, TimeUnit.SECONDS));
		}
		CountDownLatch started = new CountDownLatch(5), release = new CountDownLatch(1), done = new CountDownLatch(1);
		for (int i = 0; i < 5; i++)
			other.run(new T(0, () -> {
				started.countDown();
				try {
					release.await();
				} catch (InterruptedException ex) {
				}
			}));
		assertTrue(started.await(5, TimeUnit.SECONDS));
		pool.run(new T(0, done::countDown));
		boolean ran = done.await(5, TimeUnit.SECONDS);
		release.countDown();
		assertTrue(ran);
		pool.destory();
		other.destory();
	}

	/**
	 * Past its size per task ID a task goes a level down and pop drains level 0 first; the default
	 * size is thread-pool.queue-client-size (10), whatever size another queue has.
	 */
	@Test
	public void queueSpillsToTheNextLevelAndPopsLevelZeroFirst() {
		TaskQueue queue = new TaskQueue(2);
		T a = new T(1, null), b = new T(1, null), c = new T(1, null), d = new T(2, null);
		queue.push(a);
		queue.push(b);
		queue.push(c);
		queue.push(d);
		assertEquals(2, queue.taskLinks.size());
		assertEquals(Arrays.asList(a, b, d, c), queue.pop(5));

		TaskQueue byDefault = new TaskQueue();
		new TaskQueue(3);
		for (int i = 0; i < 11; i++)
			byDefault.push(new T(1, null));
		assertEquals(10, ((Queue) byDefault.taskLinks.get(0)).size());
		assertEquals(1, ((Queue) byDefault.taskLinks.get(1)).size());
	}
}
