package com.alsaro.framework.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

public class ReaderTest {

	/** The file Reader opens: its name, as written, in the working folder. */
	File file = new File("d:\\503.txt");

	@After
	public void remove() {
		file.delete();
	}

	static void press(Reader reader, int key) {
		for (KeyListener l : reader.content.getKeyListeners())
			l.keyPressed(new KeyEvent(reader.content, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
	}

	/**
	 * Two display lines a page, a long line broken after 39 bytes; Down shows the next page, up to
	 * the file's last byte; Up the page before, and on the first page that page again.
	 */
	@Test
	public void pagesForwardAndBack() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		String line = "abcdefghij abcdefghij abcdefghij abcdefghij abcde";
		Files.write(file.toPath(), (line + "\ntwo\nthree\nfour").getBytes());
		Reader reader = new Reader(null);
		String first = line.substring(0, 39) + "\n" + line.substring(39);
		assertEquals(first, reader.content.getText());
		press(reader, KeyEvent.VK_DOWN);
		assertEquals("two\nthree", reader.content.getText());
		press(reader, KeyEvent.VK_DOWN);
		assertEquals("four", reader.content.getText());
		press(reader, KeyEvent.VK_UP);
		assertEquals("two\nthree", reader.content.getText());
		press(reader, KeyEvent.VK_UP);
		assertEquals(first, reader.content.getText());
		press(reader, KeyEvent.VK_UP);
		assertEquals(first, reader.content.getText());
		reader.dispose();
	}
}
