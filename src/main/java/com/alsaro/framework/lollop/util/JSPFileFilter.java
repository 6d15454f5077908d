package com.alsaro.framework.lollop.util;

/**
 * Picks the files FileReplace works on.
 */
public class JSPFileFilter {

	public static boolean accept(String fileName) {
		return fileName != null && fileName.endsWith(".jsp");
	}
}
