package com.alsaro.framework.lollop.error;

/**
 * Thrown when a lollop object or its table description cannot be created; wraps the cause.
 */
public class CreateLollopObjectException extends Exception {

	private static final long serialVersionUID = 1L;

	public CreateLollopObjectException(Throwable cause) {
		super(cause);
	}
}
