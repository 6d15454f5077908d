/*
 * Feeds a ResTable a two-field table definition. It generates the VO and bean sources into a
 * temporary folder, compiles them with the system Java compiler, and compares the table-map XML.
 * The class names decide the source paths: "h8gen.GenVO" becomes h8gen/GenVO.java under rootPath.
 */
package com.alsaro.framework.lollop.resource;

import static org.junit.Assert.assertEquals;

import com.alsaro.framework.lollop.Lollop;
import com.alsaro.framework.lollop.LollopBean;
import com.alsaro.framework.lollop.LollopField;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;

import javax.tools.ToolProvider;

import org.junit.Test;

public class ResTableTest {

	@Test
	public void generatesCompilingSourcesAndTheTableMap() throws Exception {
		File dir = Files.createTempDirectory("h8res").toFile();
		try {
			ResTable t = new ResTable();
			// rootPath is private, so reflection points it at the temporary folder. The trailing
			// "/" lets the generated package folders sit directly inside it.
			Field root = ResTable.class.getDeclaredField("rootPath");
			root.setAccessible(true);
			root.set(t, dir.getPath() + "/");
			t.setlollopName("h8Gen");
			t.setDbmsTableName("T_H8_GEN");
			t.setlollopClassName("h8gen.GenVO");
			t.setlollopBeanClassName("h8gen.GenVOBean");
			ArrayList fields = new ArrayList();
			// Each row gives the field name, type, column and primary-key flag. The null flag on
			// title yields a lollop-field with no attributes in the XML.
			for (String[] d : new String[][] { { "id", "long", "ID", "true" }, { "title", "String", "TITLE", null } }) {
				LollopField f = new LollopField();
				f.setlollopFieldName(d[0]);
				f.setClassType(d[1]);
				f.setDbmsColumnName(d[2]);
				f.setIsPrimarykey(d[3]);
				fields.add(f);
			}
			t.setFields(fields);
			t.generateLollopClass();
			t.generateLollopBeanClass();

			// Compiles against the location of Lollop's classes so the generated code can use
			// framework types. A result of 0 means both files compiled.
			String classes = Lollop.class.getProtectionDomain().getCodeSource().getLocation().getPath();
			assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", classes, "-d", dir.getPath(),
					dir + "/h8gen/GenVO.java", dir + "/h8gen/GenVOBean.java"));
			assertEquals("<table-map><lollop-name>h8Gen</lollop-name><dbms-table-name>T_H8_GEN</dbms-table-name>"
					+ "<vo-class>h8gen.GenVO</vo-class><vo-bean-class>h8gen.GenVOBean</vo-bean-class>"
					+ "<field-map><lollop-field primaryKey=\"true\" type=\"long\">id</lollop-field><dbms-column>ID</dbms-column></field-map>"
					+ "<field-map><lollop-field>title</lollop-field><dbms-column>TITLE</dbms-column></field-map>"
					+ "<sql><select /></sql></table-map>", t.generateConfigXML(LollopBean.voConfigFileName));
			// The XML is the same whether the default config file name or a fresh path is passed.
			assertEquals(t.generateConfigXML(LollopBean.voConfigFileName), t.generateConfigXML(dir + "/new.xml"));
		} finally {
			// Reverse order deletes files before the folders that hold them.
			Files.walk(dir.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}
}
