/*
 * Offers a build entry point that takes a task name and does nothing with it.
 */
package com.alsaro.framework.xwohi;

public class Ant{
	
	public static void build(String task){
	}
}
