/*
 * Demo task that prints 0 to 9 at half-second intervals. main submits two such tasks, both with ID
 * 0, to a new ThreadPool and then calls destory; the pool's consumer still runs the queued tasks
 * before it ends.
 */
package com.alsaro.framework.threadpool;

public class TestThreadStub implements RunnableTask {
	public int getTaskID() {
		return 0;
	}

	public String getTaskName() {
		return "";
	}

	public void run() {
		for (int i = 0; i < 10; i++) {
			System.out.println(i);
			try {
				Thread.sleep(500);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}

	public static void main(String[] args) {
		ThreadPool threadPool = new ThreadPool();
		TestThreadStub t = new TestThreadStub();
		TestThreadStub t1 = new TestThreadStub();
		threadPool.run(t);
		threadPool.run(t1);
		threadPool.destory();
	}
}
