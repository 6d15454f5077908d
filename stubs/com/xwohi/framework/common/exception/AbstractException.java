/* Small replacement of the missing com.xwohi.framework framework, written from its callers:
 * the framework's base exception. */
package com.xwohi.framework.common.exception;

public abstract class AbstractException extends Exception {

	private static final long serialVersionUID = 1L;
}
