/* Small replacement of the missing com.xwohi.framework framework, written from its callers:
 * a first-in first-out queue. */
package com.xwohi.framework.util;

import java.util.LinkedList;

public class Queue {

	private LinkedList<Object> list = new LinkedList<Object>();

	public void push(Object o) {
		list.addLast(o);
	}

	/** The oldest element, removed; null when empty. */
	public Object pop() {
		return list.pollFirst();
	}

	public boolean empty() {
		return list.isEmpty();
	}

	public int size() {
		return list.size();
	}

	public Object elementAt(int index) {
		return list.get(index);
	}
}
