package com.alsaro.framework.lollop.util;

/**
 * Picks the files FileReplace works on.
 */
public class JSPFileFilter {

	public static boolean accept(String fileName, String fileExt) {
		return fileName != null && fileName.endsWith(fileExt);
	}
}
