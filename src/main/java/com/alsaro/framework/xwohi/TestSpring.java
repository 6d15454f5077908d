/*
 * Prints the ceiling of 3.6, that is 4.0, to standard output.
 */
package com.alsaro.framework.xwohi;

public class TestSpring
{ 
	public static void main(String[] arg) 
	{ 
		System.out.println(Math.ceil(3.6));
	} 
}
