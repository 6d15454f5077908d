/*
 * Holds pending tasks in a list of levels, each a Queue. push puts a task on the first level
 * holding fewer than size tasks with its ID, adding a level when needed. pop takes from the lowest
 * non-empty level, so no ID has more than size tasks on level 0. The public methods synchronize on
 * the queue, and that lock also guards the recursive private helpers.
 */
package com.alsaro.framework.threadpool;

import com.xwohi.framework.util.Property;
import com.xwohi.framework.util.Queue;

import java.util.LinkedList;

public class TaskQueue {
	/** The default size: thread-pool.queue-client-size, read at class load. */
	private static int QUEUED_SIZE = 5;
	/** This queue's own size. */
	private int size;
	// 分层存储,每层中同一任务ID最多QUEUED_SIZE个,超出的放入下一层
	@SuppressWarnings({ "rawtypes" })
	LinkedList taskLinks = new LinkedList();
	static {
		try {
			QUEUED_SIZE = Integer
					.parseInt(Property
							.getProperty("thread-pool.queue-client-size"));
		} catch (NumberFormatException ex) {
		} catch (Exception ex) {
		}
	}

	public TaskQueue() {
		this(QUEUED_SIZE);
	}

	/**
	 * size must be at least 1: with 0, count >= size holds on every level, so put keeps adding
	 * levels.
	 */
	public TaskQueue(int size) {
		this.size = size;
		Queue queue = new Queue();
		taskLinks.addLast(queue);
	}

	public synchronized void push(Task task) {
		put(task, 0);
	}

	/**
	 * 将任务放入level层,若该层同一任务ID已达size个则放入下一层
	 * 
	 * @param task
	 * @param level
	 */
	private void put(Task task, int level) {
		int count = 0;
		Queue queue = null;
		if (taskLinks.size() <= level) {
			queue = new Queue();
			taskLinks.addLast(queue);
		} else
			queue = (Queue) taskLinks.get(level);
		for (int i = 0; i < queue.size(); i++) {
			Task queuedTask = (Task) queue.elementAt(i);
			if (queuedTask.getTaskID() == task.getTaskID())
				count++;
		}
		// For example, with size 2 and two ID-7 tasks on level 0, a third ID-7 task goes to level
		// 1, while an ID-3 task still joins level 0.
		if (count >= size) {
			level++;
			put(task, level);
		} else
			queue.push(task);
	}

	public synchronized Task pop() {
		return get(0);
	}

	/**
	 * 从level层开始递归取任务,本层为空则取下一层
	 * 
	 * @param level
	 * @return 取到的任务,所有层都为空时返回null
	 */
	private Task get(int level) {
		if (taskLinks.size() <= level) {
			return null;
		}
		Queue queue = (Queue) taskLinks.get(level);
		if (queue.size() == 0) {
			level++;
			return get(level);
		}
		return (Task) queue.pop();
	}

	/**
	 * Gives up to count tasks in pop order, and fewer once every level is empty.
	 */
	public synchronized LinkedList pop(int count) {
		LinkedList list = new LinkedList();
		for (int i = 0; i < count; i++) {
			Task task = pop();
			if (task == null)
				break;
			list.addLast(task);
		}
		return list;
	}

	public synchronized boolean empty() {
		boolean isEmpty = true;
		for (int i = 0; i < taskLinks.size(); i++) {
			Queue queue = (Queue) taskLinks.get(i);
			if (!queue.empty()) {
				isEmpty = false;
				break;
			}
		}
		return isEmpty;

	}

	public synchronized int size() {
		int size = 0;
		for (int i = 0; i < taskLinks.size(); i++) {
			Queue queue = (Queue) taskLinks.get(i);
			size += queue.size();
		}
		return size;
	}
}
