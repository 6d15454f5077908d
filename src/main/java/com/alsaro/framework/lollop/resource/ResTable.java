/*
 * Turns the table settings and field list into Java source for a value class and an empty bean
 * class, and into an XML table-map fragment that maps each field to a database column. Both
 * generators split a name such as "a.b.Foo.java" into a package and a simple class name. parsePath
 * then turns the package into a directory under rootPath and creates that directory. Callers must
 * first set lollopClassName, lollopBeanClassName and fields through the setters. generateConfigXML
 * also reads lollopName and dbmsTableName.
 */
package com.alsaro.framework.lollop.resource;

import com.alsaro.framework.lollop.LollopField;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jdom.adapters.DOMAdapter;
import org.jdom.input.DOMBuilder;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

public class ResTable
{

	private String lollopName;

	private String dbmsTableName;

	private String lollopClassName;

	private String lollopBeanClassName;

	private String classPath;

	/**
	 * Every element is cast to LollopField. A null list makes the field loops throw a
	 * NullPointerException.
	 */
	private ArrayList fields;

	/**
	 * Source root the generated classes are written under.
	 */
	private String rootPath = "src/";

	public ResTable()
	{

	}

	/**
	 * Writes the Java source of the value class with a field, setter and getter per column.
	 */
	public void generateLollopClass()
	{
		String packageName = null;
		// lollopClassName must be non-null. Surrounding spaces are trimmed off before the name is
		// split.
		String className = lollopClassName.trim();
		int lastDotIdx = className.lastIndexOf('.');
		// Example: "com.x.Foo.java" first finds the dot before "java" and strips it to
		// "com.x.Foo". The search then finds the dot before "Foo", giving package "com.x" and
		// class "Foo".
		if (className.endsWith(".java"))
		{
			className = className.substring(0, lastDotIdx);
			lastDotIdx = className.lastIndexOf('.');
		}

		// A name with no dot, such as "Foo", leaves packageName null. The file then goes straight
		// under rootPath and gets no package line.
		if (lastDotIdx < 0)
			lastDotIdx = 0;
		else
		{
			packageName = className.substring(0, lastDotIdx);
			className = className.substring(lastDotIdx + 1);
		}
		String fileName = className.concat(".java");
		RandomAccessFile raf = null;
		try
		{
			File newFile = new File(parsePath(packageName) + "/" + fileName);
			// The old file is deleted because opening it in "rw" mode does not truncate it. Bytes
			// left over from a longer earlier version would otherwise remain after the new text.
			if (newFile.exists())
			{
				newFile.delete();
			}
			raf = new RandomAccessFile(newFile, "rw");

			if (packageName != null)
			{
				// writeBytes writes only the low eight bits of each char, so names should stay
				// ASCII.
				raf.writeBytes("package " + packageName + ";\n");
			}
			raf.writeBytes("\n");
			raf.writeBytes("public class " + className + " extends com.alsaro.framework.lollop.Lollop");
			raf.writeBytes("{\n");
			// All field declarations come first. The second loop writes a setter and getter pair
			// per field, using the names and type LollopField supplies.
			for (int i = 0; i < fields.size(); i++)
			{
				LollopField field = (LollopField) fields.get(i);
				raf.writeBytes("\tprivate " + field.getClassType() + " " + field.getlollopFieldName() + ";\n");
			}
			raf.writeBytes("\n");
			for (int i = 0; i < fields.size(); i++)
			{
				LollopField field = (LollopField) fields.get(i);
				String fieldName = field.getlollopFieldName();
				raf.writeBytes("\tpublic void " + field.getlollopSetMethodName() + "(" + field.getClassType() + " "
						+ fieldName + ")\n");
				raf.writeBytes("\t{\n");
				raf.writeBytes("\t\tthis." + fieldName + " = " + fieldName + ";\n");
				raf.writeBytes("\t}\n");

				raf.writeBytes("\tpublic " + field.getClassType() + " " + field.getlollopGetMethodName() + "( )\n");
				raf.writeBytes("\t{\n");
				raf.writeBytes("\t\treturn this." + fieldName + ";\n");
				raf.writeBytes("\t}\n");
			}
			raf.writeBytes("}\n");
			// The finally block closes the file again. Any exception there is ignored, including
			// the one raised when raf was never opened.
			raf.close();

		} catch (IOException ex)
		{
			ex.printStackTrace();
			// The failure is printed and then rethrown unchecked, so callers need not declare
			// IOException.
			throw new UncheckedIOException(ex);
		} finally
		{
			try
			{
				raf.close();
			} catch (Exception e)
			{
			}
		}
	}

	/**
	 * Writes the Java source of an empty bean class.
	 */
	public void generateLollopBeanClass()
	{
		String packageName = null;
		// Names are handled exactly as in generateLollopClass. Only the base class and the empty
		// body differ.
		String className = lollopBeanClassName.trim();
		int lastDotIdx = className.lastIndexOf('.');
		if (className.endsWith(".java"))
		{
			className = className.substring(0, lastDotIdx);
			lastDotIdx = className.lastIndexOf('.');
		}
		if (lastDotIdx < 0)
			lastDotIdx = 0;
		else
		{
			packageName = className.substring(0, lastDotIdx);
			className = className.substring(lastDotIdx + 1);
		}
		String fileName = className.concat(".java");
		RandomAccessFile raf = null;
		try
		{
			File newFile = new File(parsePath(packageName) + "/" + fileName);
			if (newFile.exists())
				newFile.delete();
			raf = new RandomAccessFile(newFile, "rw");

			if (packageName != null)
			{
				raf.writeBytes("package " + packageName + ";\n");
			}
			raf.writeBytes("\n");
			raf.writeBytes("public class " + className + " extends com.alsaro.framework.lollop.LollopBean");
			raf.writeBytes("{\n");
			raf.writeBytes("\n");
			raf.writeBytes("}\n");
			raf.close();
		} catch (IOException ex)
		{
			ex.printStackTrace();
			throw new UncheckedIOException(ex);
		} finally
		{
			try
			{
				raf.close();
			} catch (Exception e)
			{
			}
		}
	}

	/**
	 * Builds the table-map XML fragment for this table.
	 * 
	 * @param fileName existing configuration file to add the mapping to
	 * @return the table-map element as text, or null on failure
	 */
	public String generateConfigXML(String fileName)
	{
		Reader inputReader = null;
		Document doc = null;

		Element root = null;
		try
		{
			File fXML = new File(fileName);

			// An existing file is read as GBK text with external general and parameter entities
			// switched off. Otherwise a fresh document with a lollop-config root is built.
			if (fXML.exists())
			{
				inputReader = new InputStreamReader(new FileInputStream(fileName), "GBK");
				InputSource is = new InputSource(inputReader);
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				dbf.setNamespaceAware(true);
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				DocumentBuilder db = dbf.newDocumentBuilder();
				doc = db.parse(is);
				root = doc.getDocumentElement();

			} else
			{
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				dbf.setNamespaceAware(true);
				DocumentBuilder db = dbf.newDocumentBuilder();
				doc = db.newDocument();
				root = doc.createElement("lollop-config");
				doc.appendChild(root);
			}
			/* create new table_map element and append to dOM tree */
			Element table_map = doc.createElement("table-map");
			Element lollop_name = doc.createElement("lollop-name");
			Text text = doc.createTextNode(lollopName);
			lollop_name.appendChild(text);
			table_map.appendChild(lollop_name);
			Element dbms_table_name = doc.createElement("dbms-table-name");
			text = doc.createTextNode(dbmsTableName);
			dbms_table_name.appendChild(text);
			table_map.appendChild(dbms_table_name);
			Element vo_class = doc.createElement("vo-class");
			text = doc.createTextNode(lollopClassName);
			vo_class.appendChild(text);
			table_map.appendChild(vo_class);
			Element vo_bean_class = doc.createElement("vo-bean-class");
			text = doc.createTextNode(lollopBeanClassName);
			vo_bean_class.appendChild(text);
			table_map.appendChild(vo_bean_class);
			// Example: a primary-key int field id on column ID gives lollop-field
			// primaryKey="true" type="int" holding id, then dbms-column holding ID. A string field
			// gets no type attribute.
			for (int i = 0; i < fields.size(); i++)
			{
				LollopField field = (LollopField) fields.get(i);
				Element field_map = doc.createElement("field-map");
				Element lollop_field = doc.createElement("lollop-field");
				text = doc.createTextNode(field.getlollopFieldName());
				lollop_field.appendChild(text);
				if (field.isPrimarykey())
				{
					lollop_field.setAttribute("primaryKey", "true");
				}
				if (!field.getClassType().equalsIgnoreCase("string"))
				{
					lollop_field.setAttribute("type", field.getClassType());
				}
				field_map.appendChild(lollop_field);
				Element dbms_column = doc.createElement("dbms-column");
				text = doc.createTextNode(field.getDbmsColumnName());
				dbms_column.appendChild(text);
				field_map.appendChild(dbms_column);
				table_map.appendChild(field_map);

				// Appending a node that is already in root moves it to the end rather than copying
				// it. Repeating this per field still leaves one table-map.
				root.appendChild(table_map);
			}
			// An sql element holding an empty select is added after all field-maps.
			Element sql = doc.createElement("sql");
			/* select sql */
			Element select = doc.createElement("select");
			sql.appendChild(select);
			table_map.appendChild(sql);
			root.appendChild(table_map);
			Writer writer = null;
			try
			{
				Class parserClass = Class.forName("org.jdom.adapters.XercesDOMAdapter");
				DOMAdapter domAdapter = (DOMAdapter) parserClass.newInstance();
			} catch (Exception e)
			{

				e.printStackTrace();
			}

			DOMBuilder builder = new DOMBuilder("org.jdom.adapters.XercesDOMAdapter");
			builder.build(doc);
			XMLOutputter xmlo = new XMLOutputter();
			StringWriter sw = new StringWriter();
			// DOMBuilder converts only the table-map element to JDOM for output. The returned
			// string therefore holds just that element, and nothing is written back to fileName.
			xmlo.output(builder.build(table_map),sw);
			return sw.toString();
		} catch (Exception e)
		{
			// Any parse, build or output failure is printed, and the caller gets null.
			e.printStackTrace();
			return null;
		} finally
		{
			try
			{
				// inputReader is null when the file did not exist. The resulting exception is
				// ignored.
				inputReader.close();
			} catch (Exception e)
			{
			}
		}
	}

	public String getDbmsTableName()
	{
		return dbmsTableName;
	}

	public String getlollopBeanClassName()
	{
		return lollopBeanClassName;
	}

	public String getlollopClassName()
	{
		return lollopClassName;
	}

	public String getlollopName()
	{
		return lollopName;
	}

	public void setDbmsTableName(String dbmsTableName)
	{
		this.dbmsTableName = dbmsTableName;
	}

	public void setlollopBeanClassName(String lollopBeanClassName)
	{
		this.lollopBeanClassName = lollopBeanClassName;
	}

	public void setlollopClassName(String lollopClassName)
	{
		this.lollopClassName = lollopClassName;
	}

	public void setlollopName(String lollopName)
	{
		this.lollopName = lollopName;
	}

	/**
	 * The live list is returned, so changes made by the caller alter what the generators emit.
	 */
	public ArrayList getFields()
	{
		return fields;
	}

	public void setFields(ArrayList fields)
	{
		this.fields = fields;
	}

	public String getClassPath()
	{
		return classPath;
	}

	/**
	 * Only stored and returned here; the generators use rootPath instead.
	 */
	public void setClassPath(String classPath)
	{
		this.classPath = classPath;
	}

	/**
	 * Maps a package name to a directory under rootPath and creates it when absent. "com.foo"
	 * gives "src//com/foo", which File reads as src/com/foo; null gives rootPath itself.
	 */
	String parsePath(String packageName)
	{
		String path = rootPath + ((packageName == null) ? "" : "." + packageName);
		path = path.replace('.', '/');
		File f = new File(path);
		if (f.exists())
		{
			if (!f.isDirectory())
				f.mkdirs();
		} else
		{
			// The result of mkdirs is not checked. A directory that could not be created surfaces
			// later, when RandomAccessFile fails to open the file.
			f.mkdirs();
		}

		return path;
	}
}
