/* Small replacement of the missing com.xwohi.framework framework, written from its callers:
 * JavaBean helpers (print, copy, fill from a result row). */
package com.xwohi.framework.util;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Toolkit {

	public static String upperFirstChar(String s) {
		return s == null || s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}

	/** Prints each readable property as name=value. */
	public static void printVOField(Object vo) {
		if (vo == null) {
			System.out.println("null");
			return;
		}
		for (PropertyDescriptor p : properties(vo.getClass())) {
			if (p.getReadMethod() == null) continue;
			try {
				System.out.println(p.getName() + "=" + p.getReadMethod().invoke(vo));
			} catch (Exception ex) {
				System.out.println(p.getName() + "=(" + ex + ")");
			}
		}
	}

	/** Copies every property that from reads and to writes with a matching type, except the excluded names. */
	public static void copyVOValue(Object from, Object to, String[] excludes) {
		Map<String, PropertyDescriptor> writers = new HashMap<String, PropertyDescriptor>();
		for (PropertyDescriptor p : properties(to.getClass())) {
			if (p.getWriteMethod() != null) writers.put(p.getName(), p);
		}
		for (PropertyDescriptor r : properties(from.getClass())) {
			PropertyDescriptor w = writers.get(r.getName());
			if (w == null || r.getReadMethod() == null
					|| (excludes != null && Arrays.asList(excludes).contains(r.getName()))
					|| !box(w.getPropertyType()).isAssignableFrom(box(r.getPropertyType()))) continue;
			try {
				Object value = r.getReadMethod().invoke(from);
				if (value != null || !w.getPropertyType().isPrimitive()) w.getWriteMethod().invoke(to, value);
			} catch (Exception ex) {
				throw new RuntimeException("copy of " + r.getName() + " failed", ex);
			}
		}
	}

	/**
	 * Sets each writable property whose name equals a column label, case and underscores
	 * ignored, from the current row; returns the vo.
	 */
	public static Object mapResultColumn2VO(ResultSet rs, Object vo) throws SQLException {
		Map<String, Method> setters = new HashMap<String, Method>();
		for (PropertyDescriptor p : properties(vo.getClass())) {
			if (p.getWriteMethod() != null) setters.put(p.getName().toLowerCase(), p.getWriteMethod());
		}
		ResultSetMetaData md = rs.getMetaData();
		for (int i = 1; i <= md.getColumnCount(); i++) {
			Method setter = setters.get(md.getColumnLabel(i).replace("_", "").toLowerCase());
			if (setter == null) continue;
			Class<?> type = setter.getParameterTypes()[0];
			Object value = columnValue(rs, i, type);
			if (value == null ? type.isPrimitive() : !box(type).isInstance(value)) continue;
			try {
				setter.invoke(vo, value);
			} catch (Exception ex) {
				throw new SQLException("cannot set " + setter.getName() + " from column " + i, ex);
			}
		}
		return vo;
	}

	private static Object columnValue(ResultSet rs, int i, Class<?> t) throws SQLException {
		Object v;
		if (t == String.class) v = rs.getString(i);
		else if (t == int.class || t == Integer.class) v = rs.getInt(i);
		else if (t == long.class || t == Long.class) v = rs.getLong(i);
		else if (t == double.class || t == Double.class) v = rs.getDouble(i);
		else if (t == float.class || t == Float.class) v = rs.getFloat(i);
		else if (t == short.class || t == Short.class) v = rs.getShort(i);
		else if (t == byte.class || t == Byte.class) v = rs.getByte(i);
		else if (t == boolean.class || t == Boolean.class) v = rs.getBoolean(i);
		else if (t == BigDecimal.class) v = rs.getBigDecimal(i);
		else if (t == java.sql.Date.class) v = rs.getDate(i);
		else if (t == Time.class) v = rs.getTime(i);
		else if (t == Timestamp.class || t == java.util.Date.class) v = rs.getTimestamp(i);
		else if (t == byte[].class) v = rs.getBytes(i);
		else v = rs.getObject(i);
		return rs.wasNull() ? null : v;
	}

	private static PropertyDescriptor[] properties(Class<?> c) {
		try {
			return Introspector.getBeanInfo(c, Object.class).getPropertyDescriptors();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	private static Class<?> box(Class<?> c) {
		if (!c.isPrimitive()) return c;
		if (c == int.class) return Integer.class;
		if (c == long.class) return Long.class;
		if (c == double.class) return Double.class;
		if (c == float.class) return Float.class;
		if (c == short.class) return Short.class;
		if (c == byte.class) return Byte.class;
		if (c == boolean.class) return Boolean.class;
		return c == char.class ? Character.class : Void.class;
	}
}
