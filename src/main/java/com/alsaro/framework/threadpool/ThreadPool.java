package com.alsaro.framework.threadpool;

import com.xwohi.framework.util.Property;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A single consumer thread hands queued tasks to idle workers, keeping at most MAX_RUNNING_THREAD
 * running at once.
 */
public class ThreadPool {
	/** 空闲线程超时时间(毫秒) */
	private static long IDLE_TIMEOUT = 60000;
	/** 同时运行的线程数 */
	private static int MAX_RUNNING_THREAD = 10;
	/**
	 * This pool's own count, as only its own workers wake its consumer. The consumer increments it,
	 * and each worker decrements it when its task ends: atomic, as they are different threads.
	 */
	private AtomicInteger current_running_thread = new AtomicInteger();
	/** 线程池名称 */
	private String name;
	/** 线程池的最小值 */
	private static int minsize = 5;
	/** 设置线程池的最大值 */
	private static int maxsize = 10;
	/** 运行编号 */
	private int nextWorkerId = 0;
	/** 线程池 */
	@SuppressWarnings({ "rawtypes" })
	private LinkedList pool = new LinkedList();
	private TaskQueue threadQueue = new TaskQueue();
	Consumer consumer = new Consumer();
	private boolean destory;

	static {
		// If a property is missing or invalid, that value and the ones after it keep their
		// defaults.
		try {
			IDLE_TIMEOUT = Long.parseLong(Property
					.getProperty("thread-pool.idle-timeout"));
			MAX_RUNNING_THREAD = Integer.parseInt(Property
					.getProperty("thread-pool.max-running-size"));
			minsize = Integer.parseInt(Property
					.getProperty("thread-pool.min-pooled-size"));
			maxsize = Integer.parseInt(Property
					.getProperty("thread-pool.max-pooled-size"));
		} catch (Exception ex) {
		}
	}

	public ThreadPool() {
		this("PooledThread");
	}

	public ThreadPool(String name) {
		this.name = name;
		// minsize workers start up front and wait idle.
		for (int i = 0; i < minsize; i++) {
			Worker worker = new Worker(name + "-" + (++nextWorkerId));
			worker.start();
			pool.add(worker);
		}
		consumer.start();
	}

	/**
	 * 将runner加入到等待池中,执行方法结束后该runnable即被自动回收
	 */
	public synchronized void run(RunnableTask task) {
		threadQueue.push(task);
		consumer.wakeup();
	}

	/**
	 * 从线程池中取一个空闲线程执行任务,没有空闲线程时新建一个
	 */
	private synchronized void runTask(RunnableTask runner) {
		if (runner == null) {
			throw new NullPointerException();
		}
		Worker worker;
		// Reuses the oldest idle worker. A newly started worker joins the pool only when
		// notifyFree accepts it.
		if (!pool.isEmpty()) {
			worker = (Worker) pool.removeFirst();
		} else {
			worker = new Worker(name + "-" + (++nextWorkerId));
			worker.start();
		}
		worker.wakeup(runner);
	}

	/**
	 * Notifies the idle thread pool that the specified worker has idled for too
	 * long. This method will do nothing if the worker is not in the idle pool
	 * or the pool size is already at its minimum size.
	 */
	synchronized boolean notifyTimeout(Worker worker) {
		// A worker that was handed a task after its wait timed out stays alive.
		if (worker.runner != null)
			return false;
		if (pool.size() > minsize) {
			pool.remove(worker);
			return true;
		}
		return false;
	}

	/**
	 * Returns a worker to the idle thread pool. True is returned if the thread
	 * is not eligible to idled and should be die, for instance if the pool is
	 * over its desired size.
	 */
	synchronized boolean notifyFree(Worker worker) {
		// After destory, workers that finish are not pooled and exit.
		if (destory) {
			return true;
		}
		if (pool.size() < maxsize) {
			pool.addLast(worker);
			return false;
		}
		return true;
	}

	public final void destory() {
		System.out.println("Thrad pool.destory...");
		destory = true;
		consumer.wakeup();
	}

	class Consumer extends Thread {
		public synchronized void wakeup() {
			notify();
		}

		@Override
		public void run() {
			// Keeps dispatching after destory until the queue is empty.
			while (!destory || !threadQueue.empty()) {
				if (current_running_thread.get() < MAX_RUNNING_THREAD
						&& !threadQueue.empty()) {
					Task task = threadQueue.pop();
					current_running_thread.incrementAndGet();
					runTask((RunnableTask) task);
				} else {
					synchronized (this) {
						try {
							// checked again under the lock, so that a wakeup in between is not lost
							if (threadQueue.empty() ? !destory
									: current_running_thread.get() >= MAX_RUNNING_THREAD)
								wait();
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}
					}
				}
			}
			// Stops only the idle workers in the pool. Busy workers exit through notifyFree once
			// their task ends.
			// Under the pool's lock, so that no woken worker leaves the pool while it is walked.
			synchronized (ThreadPool.this) {
				for (int i = 0; i < pool.size(); i++) {
					Worker worker = (Worker) pool.get(i);
					worker.stopWork();
					worker.wakeup(null);
				}
			}
		}
	}

	class Worker extends Thread {
		// runnable任务
		Runnable runner = null;
		boolean stop;

		public Worker(String name) {
			super(name);
		}

		/**
		 * Calling this with null after stopWork releases an idle worker from its wait so its loop
		 * can end.
		 */
		synchronized void wakeup(Runnable runner) {
			this.runner = runner;
			notify();
		}

		public void stopWork() {
			stop = true;
		}

		public void run() {
			while (!stop) {
				synchronized (this) {
					if (runner == null) {
						try {
							// idle for a while
							wait(IDLE_TIMEOUT);
						} catch (InterruptedException ex) {
						}
					}
				}
				// A timeout or spurious wakeup leaves runner null.
				if (runner == null) {
					// still null, check whether this idle worker should quit
					if (notifyTimeout(this)) {
						// ok i have been idled for too much time
						break;
					}
					continue;
				}
				// if i reach here, runner != null
				try {
					runner.run();
				} catch (RuntimeException ex) {
					// the worker outlives a failing task, as it goes back to the idle pool
					ex.printStackTrace();
				} finally {
					runner = null;
					current_running_thread.decrementAndGet();
					consumer.wakeup();
					if (notifyFree(this)) {
						// should i quit?
						break;
					}
				}
			}
		}
	}
}
