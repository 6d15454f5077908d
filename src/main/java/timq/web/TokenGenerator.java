package timq.web;

import java.security.SecureRandom;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/** 
 * <code>TokenGenerator</code> represents a one-time HTML token 
 * generator that prevents from double-form submission (also known 
 * as two-clicks).
 */
public class TokenGenerator {    

    public static String generate(int len) {
	String tokens = 
	    "ABCDEFGHIJKLMNPQRSTUVWXYZ123456789"
	    + "ABCDEFGHIJKLMNPQRSTUVWXYZ123456789";

	String sRand = "";
	Random random = new SecureRandom();
	for (int i = 0; i < len; i++) {
	    // Repeating the alphabet leaves each character equally likely.
	    char rand = tokens.charAt(random.nextInt(tokens.length()));
            sRand += rand;
	}
	return sRand;
    }

    public static String gererateOneTimeToken(HttpSession session) {
	String name = generate(16);
	String value = generate(16);
	// Only the latest token per session is checked, so generating again makes earlier forms fail.
	session.setAttribute("ONETIME_TOKEN", name);
	session.setAttribute(name, value);
	String token = 
	    "<input type=\"hidden\" "
	    + "name=\""+name+"\""
	    + " value=\""+value+"\">"; 
	return token;
    }

    // Synchronized, so of two requests that submit the same token only the first can read it.
    public static synchronized boolean isTokenValid(HttpServletRequest request) {
	HttpSession session = request.getSession();
	if (session.getAttribute("ONETIME_TOKEN") == null)
	    return false;
	String sName = (String) session.getAttribute("ONETIME_TOKEN");
	String sValue = (String) session.getAttribute(sName);
	// Both attributes are removed before comparing, so a token passes at most once and a repeated
	// submission fails.
	session.removeAttribute("ONETIME_TOKEN");
	session.removeAttribute(sName);
	String rValue = request.getParameter(sName);
	if (sValue != null && sValue.equals(rValue)) 
	    return true;
	else 
	    return false;
    }

}
