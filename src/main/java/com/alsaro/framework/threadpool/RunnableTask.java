/*
 * Combines Runnable with Task's ID and name; ThreadPool runs this type.
 */
package com.alsaro.framework.threadpool;

public interface RunnableTask extends Runnable, Task {

}
