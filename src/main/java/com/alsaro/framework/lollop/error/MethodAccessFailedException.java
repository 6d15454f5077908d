package com.alsaro.framework.lollop.error;

/**
 * Thrown when a lollop object's getter or setter cannot be called; wraps the cause.
 */
public class MethodAccessFailedException extends Exception {

	private static final long serialVersionUID = 1L;

	public MethodAccessFailedException(Throwable cause) {
		super(cause);
	}
}
