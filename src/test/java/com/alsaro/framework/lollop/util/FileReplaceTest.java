/*
 * Writes the same text to a nested .jsp and a .txt, then calls replaceDirectory. In the .jsp,
 * ".do" becomes ".go" wherever it ends a token, before "?", "<", a space or the line end. "a.doc"
 * and the .txt file stay unchanged.
 */
package com.alsaro.framework.lollop.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

import org.junit.Test;

public class FileReplaceTest {

	@Test
	public void replacesTheTokenBeforeASeparatorInJspFilesOnly() throws Exception {
		Path dir = Files.createTempDirectory("h8fr");
		try {
			String text = "<a href=\"list.do?p=1\">x.do</a> a.doc b.do\nform.do";
			Path jsp = Files.createDirectories(dir.resolve("sub")).resolve("page.jsp");
			Path txt = dir.resolve("notes.txt");
			Files.write(jsp, text.getBytes("iso8859-1"));
			Files.write(txt, text.getBytes("iso8859-1"));
			new FileReplace().replaceDirectory(dir.toString(), ".do", ".go");
			// The replaced file gains a "\n" after its last line, "form.do", which had none.
			assertEquals("<a href=\"list.go?p=1\">x.go</a> a.doc b.go\nform.go\n", new String(Files.readAllBytes(jsp), "iso8859-1"));
			assertEquals(text, new String(Files.readAllBytes(txt), "iso8859-1"));
		} finally {
			Files.walk(dir).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
	}
}
