/*
 * Renders I18nTag through TagDriver. It shows the resource text for a known key and the key itself
 * for an unknown one.
 */
package com.alsaro.framework.xwohi.taglib;

import static org.junit.Assert.assertEquals;

import com.alsaro.framework.web.taglib.TagDriver;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

public class I18nTagTest {

	private static String i18n(String key) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// Decoding the response body as UTF-8 keeps the Chinese text intact in getContentAsString.
		response.setCharacterEncoding("UTF-8");
		I18nTag tag = new I18nTag();
		tag.setText(key);
		return TagDriver.run(new MockPageContext(new MockServletContext(), new MockHttpServletRequest(), response), tag, null);
	}

	@Test
	public void printsTheTextOfAKeyAndTheKeyItselfWhenThereIsNone() throws Exception {
		assertEquals("新闻类型", i18n("newsTypes.title"));
		assertEquals("no.such.key", i18n("no.such.key"));
	}
}
