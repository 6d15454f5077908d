package timq.web;

import javax.servlet.ServletException;

/** 
 * <code>TokenException</code> represents the exception when a
 * request with an invalid one-time token is submitted.
 */
public class TokenException extends ServletException { 

    public TokenException() {
	super();
    }

    /**
     * The message is passed unchanged to ServletException.
     */
    public TokenException(String msg) {
	super(msg);
    }

}
