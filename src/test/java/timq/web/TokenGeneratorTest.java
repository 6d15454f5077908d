/*
 * Tests TokenGenerator's one-time form tokens with Spring's mock session and request. A token is
 * issued into the session as a hidden input and submitted back as a request parameter. It must be
 * accepted once and refused in every other case.
 */
package timq.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

public class TokenGeneratorTest {

	@Test
	public void generateGivesLenCharactersOfTheAlphabet() {
		// The alphabet leaves out the letter O and the digit 0.
		assertTrue(TokenGenerator.generate(40).matches("[A-NP-Z1-9]{40}"));
	}

	/** A request in session that submits the token of the hidden input, with value replaced when given. */
	private static MockHttpServletRequest submit(MockHttpSession session, String input, String value) {
		// The issued markup must be exactly one hidden input whose name and value are 16 word
		// characters each.
		Matcher m = Pattern.compile("<input type=\"hidden\" name=\"(\\w{16})\" value=\"(\\w{16})\">").matcher(input);
		assertTrue(input, m.matches());
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setSession(session);
		request.setParameter(m.group(1), value == null ? m.group(2) : value);
		return request;
	}

	@Test
	public void tokenIsAcceptedOnceOnly() {
		MockHttpSession session = new MockHttpSession();
		String input = TokenGenerator.gererateOneTimeToken(session);
		// The session keeps the input's name under ONETIME_TOKEN and the token value under that
		// name.
		assertEquals(session.getAttribute((String) session.getAttribute("ONETIME_TOKEN")), input.replaceAll(".*value=\"(\\w+)\".*", "$1"));
		assertTrue(TokenGenerator.isTokenValid(submit(session, input, null)));
		// Resubmitting the same token fails because the first successful check used it up.
		assertFalse(TokenGenerator.isTokenValid(submit(session, input, null)));
	}

	@Test
	public void wrongValueOrNoIssuedTokenIsRefused() {
		MockHttpSession session = new MockHttpSession();
		// A request without a session or an issued token is refused.
		assertFalse(TokenGenerator.isTokenValid(new MockHttpServletRequest()));
		String input = TokenGenerator.gererateOneTimeToken(session);
		assertFalse(TokenGenerator.isTokenValid(submit(session, input, "WRONG")));
		// a second submission that finds the name before the first one removed the value
		session.setAttribute("ONETIME_TOKEN", "NAME");
		MockHttpServletRequest second = new MockHttpServletRequest();
		second.setSession(session);
		// With no attribute called NAME and no matching parameter, the check must return false
		// instead of throwing.
		assertFalse(TokenGenerator.isTokenValid(second));
	}
}
