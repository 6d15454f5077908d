/*
 * Maps value objects to database tables using an XML configuration file, which the static
 * initializer reads once along with the database type. The constructor finds the table-map entry
 * for the runtime subclass and takes the Lollop, the field map, the table name and the sequence
 * name from it. load, insert, update and remove each build SQL, either from the configuration or
 * generated from the fields, rewrite its #names with parseLollopQL, and run it on their own
 * ConnectionBean. The query methods instead use the shared conn field: setSQL, setDBSQL or
 * findAllByPage sets the statement, setColumn binds it, and an execute method runs it. Objects
 * that have no relations and no nested fields are cached in VOCache by lollop name and key string,
 * which load reads, update replaces and remove drops.
 */
package com.alsaro.framework.lollop;

import com.alsaro.framework.db.ConnectionBean;
import com.alsaro.framework.lollop.error.CreateLollopObjectException;
import com.alsaro.framework.lollop.error.MethodAccessFailedException;
import com.xwohi.framework.util.Property;
import com.xwohi.framework.util.Toolkit;
import com.xwohi.framework.util.XMLProperties;
import com.xwohi.framework.util.XMLToolkit;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

import javax.sql.RowSet;

import org.w3c.dom.Element;

/**
 * 
 * The base class of all lollop bean object
 * 
 */
public abstract class LollopBean {

	/**
	 * The runtime subclass, whose name selects this bean's table-map entry in the constructor.
	 */
	Class _beanClass = this.getClass();

	private String _beanClassName = _beanClass.getName();

	/**
	 * Value object supplied by LollopTable; every reflective getter and setter call in the CRUD
	 * methods targets it.
	 */
	private Lollop _lollop;

	/**
	 * Shared parsed configuration; it stays null if reading the file threw IOException.
	 */
	private static XMLProperties _xml;

	/**
	 * Table-map element for this bean class; the sql.*, sequence-name and sequence-class
	 * properties are read from it.
	 */
	private Element _tableElement;

	/**
	 * Shared connection for the query API. setSQL, setDBSQL, findAllByPage and getVOCount create
	 * it on demand, and setColumn and the execute methods need it to exist already.
	 */
	private ConnectionBean conn = null;

	private LollopTable _lollopTable;

	// field map
	private TreeMap _fieldMap;

	/**
	 * Physical table name that parseLollopQL substitutes for #lollopName and that the default SQL
	 * uses directly.
	 */
	private String _dbmsTableName;

	/**
	 * Serves as the cache region, the fallback sequence label and the # name that parseLollopQL
	 * maps to the table.
	 */
	private String _lollopName;

	/**
	 * Created lazily by getSequenceNext and reused after that; it stays null when the configured
	 * class cannot be instantiated, and insert checks for that.
	 */
	private Sequence seq;

	/**
	 * Label passed to Sequence.getNext when insert assigns a primary key.
	 */
	private String sequenceName = "";

	// vo configure parameters
	public static String voConfigFileName = Property.getHome()
			+ "/Lollop-config.xml";

	// DBMS type
	public static String DBMSType = "";

	// VO Object instance cache
	private static VOCache cache = VOCache.getInstance();

	static {

		// The check runs inside the once-per-class static initializer; the lock is taken on the
		// shared config-file-name string, which the constructor and the lookup methods also use.
		if (_xml == null) {
			synchronized (voConfigFileName) {
				if (_xml == null) {
					try {
						_xml = new XMLProperties(voConfigFileName);
						// The database type only matters later, when getSequenceNext has to choose
						// a default sequence class.
						DBMSType = _xml.getProperty("database-map.database-type");
					} catch (IOException ex) {
						// The failure is printed and not rethrown, so _xml stays null and DBMSType
						// keeps its empty value.
						ex.printStackTrace();
					}
				}
			}
		}
	}

	public LollopBean() {

		// Holding the config lock keeps construction from overlapping the cache lookups. Any
		// exception is printed and swallowed, which leaves the table fields null.
		synchronized (voConfigFileName) {
			try {
				_tableElement = getTableElement(_beanClassName);
				_lollopTable = new LollopTable(_tableElement);
				_lollop = _lollopTable.getLollop();
				_fieldMap = _lollopTable.getFields();
				_dbmsTableName = _lollopTable.getDbmsTableName();
				_lollopName = _lollopTable.getlollopName();

				// An empty or missing sequence-name falls back to the lollop name; for example,
				// lollop name "order" gives sequence label "order".
				String seqName = XMLProperties.getProperty(_tableElement, "sequence-name");
				if (seqName == null || seqName.equals("")) {
					sequenceName = _lollopName;
				} else {
					sequenceName = seqName;
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * find table properties by vo bean class name
	 * 
	 * @param voBeanClassName
	 * @return
	 */
	public static Element getTableElement(String voBeanClassName) {

		Element ele;
		synchronized (voConfigFileName) {

			// Results are cached in the "_tableElement" region keyed by class name, so only the
			// first call for a class searches the XML.
			if (VOCache.getInstance().hasVOObject("_tableElement",
					voBeanClassName)) {

				ele = (Element) VOCache.getInstance().get("_tableElement",
						voBeanClassName);
			} else {

				ele = _xml.getProperty("table-map", "vo-bean-class",
						voBeanClassName);
				// Whatever the first XML search returned is stored, so later calls for the same
				// class get that same element.
				VOCache.getInstance().put("_tableElement", voBeanClassName, ele);

			}
		}

		return ele;
	}

	/**
	 * Returns the LollopTable, not a DOM element, despite sharing a name with the static lookup.
	 */
	public LollopTable getTableElement() {

		return _lollopTable;

	}

	/**
	 * Reverse lookup from lollop name to vo-bean-class, cached in its own "voBeanClassName"
	 * region.
	 */
	public static String getVOBeanClassName(String lollopName) {

		String voBeanClassName;
		synchronized (voConfigFileName) {

			if (VOCache.getInstance().hasVOObject("voBeanClassName", lollopName)) {

				voBeanClassName = (String) VOCache.getInstance().get("voBeanClassName",
						lollopName);

			} else {

				Element tableElement = _xml.getProperty("table-map", "lollop-name",
						lollopName);

				voBeanClassName = XMLProperties.getProperty(tableElement, "vo-bean-class");

				VOCache.getInstance().put("voBeanClassName", lollopName, voBeanClassName);
			}
		}
		return voBeanClassName;
	}

	/**
	 * get a Lollop's instence and set a instence of lollop Bean
	 */
	public synchronized Lollop create() {

		// Links the Lollop back to this bean and returns that same instance on every call.
		_lollop._setLollopBean(this);

		return _lollop;
	}

	/**
	 * Loads the lollop by its primary key value.
	 * 
	 * @throws SQLException
	 * @throws CreateLollopObjectException
	 * @throws MethodAccessFailedException
	 */
	synchronized void load()
			throws SQLException, CreateLollopObjectException, MethodAccessFailedException {

		LollopField keyField = null;

		// The first field flagged as primary key, in the TreeMap's sorted key order, is used; one
		// must exist or keyField stays null.
		Iterator keySet = _fieldMap.keySet().iterator();
		while (keySet.hasNext()) {

			String fieldName = (String) keySet.next();

			LollopField field = (LollopField) _fieldMap.get(fieldName);
			if (field.isPrimarykey()) {
				keyField = field;
				break;
			}
		}

		Object keyFieldValue = null;
		try {

			// The key value is read through the Lollop's getter; any reflection failure is
			// wrapped.
			keyFieldValue = keyField.getlollopGetMethod().invoke(_lollop);

		} catch (Exception ex) {
			throw new MethodAccessFailedException(ex);
		}

		// only objects without relations or nested fields are cached by primary key
		if ((!this.hasRelation()) && (!this.hasNested())
				&& (cache.hasVOObject(_lollopName, keyFieldValue.toString()))) {

			// get Object from cache
			Toolkit.copyVOValue(cache.get(_lollopName, keyFieldValue.toString()),
					_lollop, null);
			// On a cache hit the cached values are copied into this Lollop and no SQL runs. The
			// key string is the value's toString, so key 42 becomes "42".
			return;
		}

		String sql = XMLProperties.getProperty(_tableElement,
				"sql.select.select-by-primary-key");
		// Configured SQL takes priority; otherwise, for table ORDERS with key column ID, this
		// gives "select * from ORDERS where ID = ?".
		if (sql == null || sql.equals("")) {
			sql = "select * from " + _dbmsTableName + " where "
					+ keyField.getDbmsColumnName() + " = ?";
		}

		sql = parseLollopQL(sql);

		// load, insert, update and remove each use a fresh ConnectionBean, closed when done, and
		// leave the shared conn field and its SQL untouched.
		ConnectionBean conn = new ConnectionBean();
		try {
			conn.setSQL(sql);
			conn.setColumn(1, keyFieldValue);

			java.sql.ResultSet rs = conn.executePrepared();

			// Only the first row is mapped. With no row, the Lollop is left unchanged and nothing
			// is cached.
			if (rs.next()) {
				// mapping vo value
				Toolkit.mapResultColumn2VO(rs, _lollop);

				if (hasRelation()) {
					// Relations load after the column mapping, so the getters that supply relation
					// parameters return the freshly loaded values.
					loadRelations(this, _lollop);
				}

				// only objects without relations or nested fields are cached by primary key
				if ((!this.hasRelation()) && (!this.hasNested())) {
					cache.put(_lollopName, keyFieldValue.toString(), _lollop);
				}
			}
		} finally {
			// Closes the per-call connection on success and on exception alike.
			conn.close();
		}
	}

	/**
	 * @param lollopBean
	 * @param lollop
	 * 
	 */
	public void loadRelations(LollopBean lollopBean, Lollop lollop)
			throws SQLException, CreateLollopObjectException {
		// load Relations

		LollopTable lollopTable = lollopBean._lollopTable;
		// Relations come from the given bean's table, and their parameter values are read from the
		// given Lollop.
		Relationships r = lollopTable.getRelationship();

		ArrayList relations = r.getRelations();
		// A failure in any relation is thrown to the caller.
		for (int i = 0; i < relations.size(); i++) {
			try {
				Relation relation = (Relation) relations.get(i);

				String voName = relation.getAssociatedLollopName();
				// The associated entry is found by lollop-name; its vo-bean-class names the
				// LollopBean subclass that runs the relation query.
				Element associated = _xml.getProperty("table-map", "lollop-name",
						voName);

				String voBeanClassName = XMLToolkit.getTxtChildValue(associated,
						"vo-bean-class");

				// The new bean's constructor resolves its own table configuration.
				LollopBean voBean = (LollopBean) Class.forName(voBeanClassName)
						.newInstance();

				// setSQL treats the map-sql value as a property name in the associated bean's
				// table, not as raw SQL.
				voBean.setSQL(relation.getMapSql());

				ArrayList paramNames = relation.getParameterFields();

				// Parameters are bound 1-based in the listed order; for example, ["customerId"]
				// binds getCustomerId's value to position 1.
				for (int j = 0; j < paramNames.size(); j++) {
					LollopField field = lollopBean._lollopTable
							.getField((String) paramNames.get(j));

					Method getMethod = field.getlollopGetMethod();
					Object value = getMethod.invoke(lollop);
					voBean.setColumn(j + 1, value);
				}

				Collection relationValue = voBean.executeQuery();
				// Results are already collected, so the associated bean's shared connection can be
				// closed here.
				voBean.closeConnection();

				LollopField voField = relation.getVoField();
				String setMethodName = voField.getlollopSetMethodName();

				// The setter is looked up with exactly one Collection parameter; a setter with a
				// narrower type is not found.
				Method setMethod = lollop.getClass().getMethod(setMethodName,
						new Class[] { Collection.class });

				setMethod.invoke(lollop, new Object[] { relationValue });

			} catch (NoSuchMethodException ex1) {
				// Reflection failures are wrapped as CreateLollopObjectException, while
				// SQLException and CreateLollopObjectException pass through unchanged.
				throw new CreateLollopObjectException(ex1);
			} catch (SecurityException ex1) {
				throw new CreateLollopObjectException(ex1);
			} catch (InstantiationException ex1) {
				throw new CreateLollopObjectException(ex1);
			} catch (ClassNotFoundException ex1) {
				throw new CreateLollopObjectException(ex1);
			} catch (CreateLollopObjectException ex1) {
				throw ex1;
			} catch (SQLException ex1) {
				throw ex1;
			} catch (InvocationTargetException ex1) {
				throw new CreateLollopObjectException(ex1);
			} catch (IllegalArgumentException ex1) {
				throw new CreateLollopObjectException(ex1);
			} catch (IllegalAccessException ex1) {
				throw new CreateLollopObjectException(ex1);
			}
		}

	}

	/**
	 * @param relationName
	 * @param lollop
	 */
	public void loadRelations(String relationName, Lollop lollop)
			throws SQLException, CreateLollopObjectException {

		// Follows the same steps as the other overload, with this bean's own table as the source
		// of relations and fields.
		LollopTable lollopTable = this._lollopTable;
		Relationships r = lollopTable.getRelationship();

		ArrayList relations = r.getRelations();
		for (int i = 0; i < relations.size(); i++) {
			try {
				Relation relation = (Relation) relations.get(i);

				String voName = relation.getAssociatedLollopName();
				Element associated = _xml.getProperty("table-map", "lollop-name",
						voName);

				String voBeanClassName = XMLToolkit.getTxtChildValue(associated,
						"vo-bean-class");

				LollopBean voBean = (LollopBean) Class.forName(voBeanClassName)
						.newInstance();

				voBean.setSQL(relation.getMapSql());

				ArrayList paramNames = relation.getParameterFields();

				for (int j = 0; j < paramNames.size(); j++) {
					LollopField field = _lollopTable
							.getField((String) paramNames.get(j));
					Method getMethod = field.getlollopGetMethod();
					Object value = getMethod.invoke(lollop);
					voBean.setColumn(j + 1, value);
				}

				Collection relationValue = voBean.executeQuery();
				voBean.closeConnection();

				LollopField voField = relation.getVoField();
				String setMethodName = voField.getlollopSetMethodName();

				Method setMethod = lollop.getClass().getMethod(setMethodName,
						new Class[] { Collection.class });

				setMethod.invoke(lollop, new Object[] { relationValue });

			} catch (NoSuchMethodException ex1) {
				throw new CreateLollopObjectException(ex1);
			} catch (SecurityException ex1) {
				throw new CreateLollopObjectException(ex1);
			} catch (InstantiationException ex1) {
				throw new CreateLollopObjectException(ex1);
			} catch (ClassNotFoundException ex1) {
				throw new CreateLollopObjectException(ex1);
			} catch (CreateLollopObjectException ex1) {
				throw ex1;
			} catch (SQLException ex1) {
				throw ex1;
			} catch (InvocationTargetException ex1) {
				throw new CreateLollopObjectException(ex1);
			} catch (IllegalArgumentException ex1) {
				throw new CreateLollopObjectException(ex1);
			} catch (IllegalAccessException ex1) {
				throw new CreateLollopObjectException(ex1);
			}
		}

	}

	/**
	 * Inserts the lollop into the database. The primary key takes the next
	 * sequence value when one is available; other fields with null values are
	 * left out of the SQL.
	 * 
	 * @throws CreateLollopObjectException
	 * @throws SQLException
	 * @throws MethodAccessFailedException
	 */

	synchronized void insert()
			throws CreateLollopObjectException, SQLException, MethodAccessFailedException {
		String sql = null;

		if (sql == null || sql.equals("")) {
			sql = createDefaultInsertSQL();
		}

		// Turns the #field and #lollop names in the generated SQL into column and table names.
		sql = parseLollopQL(sql);

		ConnectionBean conn = new ConnectionBean();
		conn.setSQL(sql);

		Iterator keySet = _fieldMap.keySet().iterator();
		int i = 1;
		while (keySet.hasNext()) {
			String fieldName = (String) keySet.next();

			LollopField lollopField = (LollopField) _fieldMap.get(fieldName);

			if (lollopField.isNested()) {
				continue;
			}

			Method getMethod = lollopField.getlollopGetMethod();
			try {
				Object value = null;
				if (lollopField.isPrimarykey()) {
					// The key is taken from the sequence. When the sequence class cannot be made,
					// getSequenceNext returns a negative Long error code instead.
					value = this.getSequenceNext(sequenceName);
					// Without a sequence object its class could not be made, and the value is
					// only the error code.
					if (seq == null) {
						// The connection is closed before throwing, because this path skips the
						// finally block below.
						conn.close();
						throw new CreateLollopObjectException(new InstantiationException(
								"sequence class, error " + value));
					}
					// A non-null sequence value is written back into the Lollop so the caller sees
					// the new key; a null keeps the key the Lollop already holds.
					if (value != null) {
						(lollopField.getlollopSetMethod()).invoke(_lollop, value);
					} else {
						value = getMethod.invoke(_lollop);
					}
				} else {
					value = getMethod.invoke(_lollop);
				}

				if (value != null || lollopField.isPrimarykey()) {
					// The parameter index advances only for the key and non-null values.
					// createDefaultInsertSQL walks the same sorted _fieldMap, skips nested fields
					// and emits one "?" for the key and per non-null value, so the n-th bound value
					// must match the n-th placeholder.
					conn.setColumn(i++, value);
				}

			} catch (SQLException ex1) {

			} catch (InvocationTargetException ex1) {
				ex1.printStackTrace();
				// Getter or setter failures are wrapped so the caller receives
				// MethodAccessFailedException.
				throw new MethodAccessFailedException(ex1);

			} catch (IllegalArgumentException ex1) {
				throw new MethodAccessFailedException(ex1);

			} catch (IllegalAccessException ex1) {
				throw new MethodAccessFailedException(ex1);
			}
		}

		try {
			conn.executePreparedUpdate();
		} catch (SQLException ex) {
			throw ex;
		} finally {
			// The per-call connection is closed whether the update succeeds or fails.
			conn.close();
		}
	}

	private String createDefaultInsertSQL()
			throws MethodAccessFailedException, SQLException {

		// Builds the column list and the placeholder list in one pass. With amount=5, id as key
		// and note=null, the sorted walk gives "insert into #order(#amount,#id)values(?,?)".
		String fieldString = "";
		String fieldValueString = "";

		Iterator keySet = this._fieldMap.keySet().iterator();
		while (keySet.hasNext()) {
			String fieldName = (String) keySet.next();

			LollopField lollopField = (LollopField) _fieldMap.get(fieldName);

			if (lollopField.isNested()) {
				continue;
			}

			Method getMethod = lollopField.getlollopGetMethod();

			Object value = null;
			try {
				// A getter failure leaves the value null, so that field is left out unless it is
				// the key.
				value = getMethod.invoke(this._lollop);
			} catch (Exception ex) {
				// ignore
			}

			// The key is always written, since insert binds the sequence value to it.
			if (value != null || lollopField.isPrimarykey()) {
				fieldString = fieldString + "#" + fieldName + ",";
				fieldValueString = fieldValueString + "?,";
			}
		}

		// Trims the trailing comma; with no fields both lists stay empty.
		if (fieldString.length() > 0) {
			fieldString = fieldString.substring(0, fieldString.length() - 1);
		}
		if (fieldValueString.length() > 0) {
			fieldValueString = fieldValueString.substring(0,
					fieldValueString.length() - 1);
		}

		return "insert into #" + _lollopName + "(" + fieldString + ")"
				+ "values(" + fieldValueString + ")";
	}

	public String parseLollopQL(String lollopql) {
		// A # name ends at any of these characters or at the end of the string; '#' itself is not
		// a separator.
		String separator = "() ,'''\"{}=-+/%*!><^&|;.?][";
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < lollopql.length(); i++) {
			char c = lollopql.charAt(i);
			// Every # name must be either the lollop name or a key in the field map. For example,
			// "select * from #order where #id = ?" with table ORDERS and id mapped to ID becomes
			// "select * from ORDERS where ID = ?".
			if (c == '#') {
				i++;
				StringBuffer temp = new StringBuffer();

				while ((i < lollopql.length())
						&& (separator.indexOf(lollopql.charAt(i)) < 0)) {
					temp.append(lollopql.charAt(i));
					i++;
				}

				String name = new String(temp);

				if (name.equals(_lollopName)) {
					buffer.append(_dbmsTableName);
				} else {
					LollopField field = (LollopField) _fieldMap.get(name);
					String dbmsName = field.getDbmsColumnName();
					// A field with no column name keeps its original #name in the output.
					if (dbmsName == null || dbmsName.equals("")) {
						buffer.append("#" + temp);
					} else {
						buffer.append(dbmsName);
					}
				}

				// Steps back one position so the outer loop's increment lands on the separator
				// that ended the name, and that separator is then copied.
				i--;

			} else {
				buffer.append(c);
			}
		}

		return new String(buffer);
	}

	/**
	 * @return
	 * @throws MethodAccessFailedException
	 * @throws SQLException
	 */
	private String createDefaultUpdateSQL()
			throws MethodAccessFailedException, SQLException {

		// Every non-null field, including the key, goes into SET. With amount=5, id=42 and
		// note=null this gives "update  #order set #amount = ?,#id = ? where ID = ?".
		LollopField keyField = null;
		StringBuffer fieldUpdateString = new StringBuffer();
		String fieldValueString = "";

		Iterator keySet = _fieldMap.keySet().iterator();
		while (keySet.hasNext()) {

			String fieldName = ((String) keySet.next());
			LollopField field = (LollopField) _fieldMap.get(fieldName);

			// The key is recorded before the nested check, so a nested key field is still found.
			if (field.isPrimarykey()) {
				keyField = field;
			}

			if (field.isNested()) {
				continue;
			}

			Method getMethod = field.getlollopGetMethod();

			Object value = null;
			try {
				value = getMethod.invoke(this._lollop);
			} catch (Exception ex) {
				// Unlike the insert builder, a getter failure here aborts with
				// MethodAccessFailedException.
				throw new MethodAccessFailedException(ex);
			}

			if (value != null) {
				fieldUpdateString.append("#");
				fieldUpdateString.append(fieldName);
				fieldUpdateString.append(" = ");
				fieldUpdateString.append('?');
				fieldUpdateString.append(",");
			}
		}

		if (fieldUpdateString.length() > 0) {
			fieldUpdateString.deleteCharAt(fieldUpdateString.length() - 1);
		}

		// The WHERE clause uses the column name directly rather than a #name.
		return "update  #" + _lollopName + " set "
				+ fieldUpdateString.toString() + " where "
				+ keyField.getDbmsColumnName() + " = ?";

	}

	/**
	 * 1.獲得主鍵 2.獲得每個字段的值 3.通過主鍵更新數據
	 */

	synchronized void update()
			throws CreateLollopObjectException, SQLException, MethodAccessFailedException {
		LollopField keyField = null;

		String sql = null;
		if (sql == null || sql.equals("")) {
			sql = createDefaultUpdateSQL();
		}

		sql = parseLollopQL(sql);

		ConnectionBean conn = null;
		Object keyFieldValue;
		try {
			conn = new ConnectionBean();
			conn.setSQL(sql);

			Iterator keySet = _fieldMap.keySet().iterator();
			int i = 1;

			// Binds values in the same sorted order and with the same non-null test as
			// createDefaultUpdateSQL, so each value lines up with its SET placeholder.
			while (keySet.hasNext()) {
				String fieldName = ((String) keySet.next());
				LollopField field = (LollopField) _fieldMap.get(fieldName);

				if (field.isPrimarykey()) {
					keyField = field;
				}

				if (field.isNested()) {
					continue;
				}

				Method getMethod = field.getlollopGetMethod();
				Object value = getMethod.invoke(this._lollop);

				if (value != null) {
					conn.setColumn(i++, getMethod.invoke(this._lollop));
				}
			}
			keyFieldValue = keyField.getlollopGetMethod().invoke(this._lollop);
			// The key fills the final WHERE placeholder at the next free index i.
			conn.setColumn(i, keyFieldValue);
		} catch (InvocationTargetException ex) {
			throw new MethodAccessFailedException(ex);

		} catch (IllegalArgumentException ex) {
			throw new MethodAccessFailedException(ex);

		} catch (IllegalAccessException ex) {
			throw new MethodAccessFailedException(ex);
		}

		try {
			conn.executePreparedUpdate();
		} finally {
			conn.close();
		}

		// the cache is refreshed only for objects without relations or nested fields
		if ((!this.hasRelation()) && (!this.hasNested())) {
			// Runs only after the update succeeds, so the cache then holds this Lollop.
			cache.replace(_lollopName, keyFieldValue.toString(), _lollop);
		}
	}

	synchronized void remove()
			throws CreateLollopObjectException, SQLException, MethodAccessFailedException {
		LollopField keyField = null;

		// 解决主键问题
		Iterator keySet = _fieldMap.keySet().iterator();
		// Same first-key rule as load.
		while (keySet.hasNext()) {
			String fieldName = (String) keySet.next();

			LollopField field = (LollopField) _fieldMap.get(fieldName);
			if (field.isPrimarykey()) {
				keyField = field;
				break;
			}
		}

		String sql = XMLProperties.getProperty(_tableElement,
				"sql.delete.delete-by-primary-key");
		// Configured delete SQL takes priority; otherwise it deletes by the key column, for
		// example "delete from ORDERS where ID = ?".
		if (sql == null || sql.equals("")) {
			sql = "delete from " + _dbmsTableName + " where "
					+ keyField.getDbmsColumnName() + " = ?";
		}

		sql = parseLollopQL(sql);

		ConnectionBean conn = null;
		try {
			conn = new ConnectionBean();
			conn.setSQL(sql);

			Object keyFieldValue = keyField.getlollopGetMethod()
					.invoke(this._lollop);
			// The cache entry is dropped before the delete executes, so it is gone even if the
			// delete then fails.
			cache.remove(_lollopName, keyFieldValue.toString());
			conn.setColumn(1, keyFieldValue);

			conn.executePreparedUpdate();

		} catch (IllegalAccessException ex) {
			throw new MethodAccessFailedException(ex);

		} catch (IllegalArgumentException ex) {
			throw new MethodAccessFailedException(ex);

		} catch (InvocationTargetException ex) {
			ex.printStackTrace();
			throw new MethodAccessFailedException(ex);
		} finally {
			conn.close();
		}
	}

	/**
	 * 通过VO bean 中配置的sql name set sql string 到 conn 对象
	 * 
	 * @param sqlMapName
	 */
	public void setSQL(String sqlMapName) {

		// The argument is a property name in this table's configuration; its SQL text is parsed
		// and stored on the shared connection, which is reused when it already exists.
		String sql = _lollopTable.getProperty(sqlMapName);

		sql = parseLollopQL(sql);

		if (conn == null) {
			conn = new ConnectionBean();
		}

		conn.setSQL(sql);
	}

	/**
	 * 直接设置数据库查询语句, SQL 字串中#开头的实体变量也会被解译,使用前须熟悉数据库架构
	 * 
	 * @param dbSQL
	 */
	public void setDBSQL(String dbSQL) {

		// The text is used as-is apart from #name substitution.
		String sql = parseLollopQL(dbSQL);

		if (conn == null) {
			conn = new ConnectionBean();
		}

		conn.setSQL(sql);
	}

	/**
	 * All setColumn overloads delegate to the shared conn, so a statement must be set first;
	 * positions are 1-based.
	 */
	public void setColumn(int position, String value) throws SQLException {
		conn.setColumn(position, value);
	}

	public void setColumn(int position, int value) throws SQLException {
		conn.setColumn(position, value);

	}

	public void setColumn(int position, long value) throws SQLException {
		conn.setColumn(position, value);

	}

	public void setColumn(int position, Date date) throws SQLException {
		conn.setColumn(position, date);
	}

	public void setColumn(int position, Object obj) throws SQLException {
		conn.setColumn(position, obj);
	}

	public void setColumn(int position, float value) throws SQLException {
		conn.setColumn(position, value);

	}

	public void setColumn(int position, double value) throws SQLException {
		conn.setColumn(position, value);

	}

	public void setColumn(int position, byte value) throws SQLException {

		conn.setColumn(position, value);
	}

	public void setColumn(int position, short value) throws SQLException {
		conn.setColumn(position, value);

	}

	public Collection executeQuery() throws SQLException, CreateLollopObjectException {
		Collection list = new ArrayList();

		// Runs whatever statement was last set on the shared connection.
		java.sql.ResultSet rs = conn.executePrepared();

		Iterator keySet = _fieldMap.keySet().iterator();

		while (rs.next()) {
			Lollop lollop = null;
			try {
				// Each row gets a fresh bean of the configured bean class, and that bean's Lollop
				// comes from create.
				LollopBean lb = (LollopBean) Class
						.forName(_lollopTable.getlollopBeanClassName()).newInstance();
				lollop = lb.create();

				mapResultColumn2Lollop(rs, lollop);

				// Relation parameters are read from the new Lollop, but the relation definitions
				// come from this bean's table.
				if (hasRelation()) {
					loadRelations(this, lollop);
				}

			} catch (SQLException e) {
				// SQL errors pass through unchanged; any other failure is wrapped, which ends the
				// whole query.
				throw e;
			} catch (Exception ex) {
				ex.printStackTrace();
				throw new CreateLollopObjectException(ex);
			}

			list.add(lollop);
		}

		return list;
	}

	public RowSet executeRowSetQuery() throws SQLException {

		conn.executePrepared();

		return conn.getResultRowSet();

	}

	public Collection findAllByPage(int page, int pagesize)
			throws SQLException, CreateLollopObjectException {
		String sql = XMLProperties.getProperty(_tableElement,
				"sql.select.select-all");
		if (sql == null || sql.equals("")) {
			// Without configured select-all SQL, every row of the table is read.
			sql = "select * from " + _dbmsTableName;
		}

		sql = parseLollopQL(sql);

		if (conn == null) {
			conn = new ConnectionBean();
		}

		conn.setSQL(sql);

		return executeQueryByPage(page, pagesize);
	}

	public RowSet executeRowSetQueryByPage(int page, int pagesize) throws SQLException {
		conn.executePrepared();
		return conn.getResultByPage(page, pagesize);
	}

	public Collection executeQueryByPage(int page, int pagesize) throws SQLException,
			CreateLollopObjectException {
		Collection list = new ArrayList();

		conn.executePrepared();

		RowSet rs = conn.getResultByPage(page, pagesize);

		while (rs.next()) {
			Lollop lollop = null;
			try {
				// Unlike executeQuery, this instantiates the Lollop class directly and maps the
				// row with Toolkit rather than the field-type mapping.
				lollop = (Lollop) Class.forName(_lollopTable.getlollopClassName())
						.newInstance();
				lollop = (Lollop) Toolkit.mapResultColumn2VO(rs, lollop);

				if (hasRelation()) {
					loadRelations(this, lollop);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				throw new CreateLollopObjectException(ex);
			}

			list.add(lollop);
		}

		return list;
	}

	/**
	 * 把resultSet指定的数据映射到VO对象
	 * 
	 * @param rs
	 * @param lollop
	 * @throws SQLException
	 * @throws CreateLollopObjectException
	 */
	private Lollop mapResultColumn2Lollop(java.sql.ResultSet rs, Lollop lollop)
			throws SQLException, CreateLollopObjectException {
		Iterator keySet = _fieldMap.keySet().iterator();
		try {

			while (keySet.hasNext()) {
				String fieldName = (String) keySet.next();

				LollopField field = (LollopField) _fieldMap.get(fieldName);

				// The ResultSet getter is chosen from the simple name of the setter's parameter
				// type, prefixed with "get". For java.sql.Date the name "Date" gives
				// getDate(String); a type with no matching getter throws NoSuchMethodException,
				// which is wrapped below.
				String paraTypeClassName = field.getMethodSetArgs().getName();

				String paraTypeShortName = paraTypeClassName
						.substring(paraTypeClassName.lastIndexOf('.') + 1);

				String rsGetMethodName = "get"
						+ Toolkit.upperFirstChar(paraTypeShortName);

				Method rsGetMethod = ResultSet.class.getMethod(rsGetMethodName,
						new Class[] { String.class });

				Object[] args;
				Object value = null;

				String dbmsColName = field.getDbmsColumnName();

				try {
					// A read failure leaves the value null. With JDBC, getInt on an SQL NULL
					// returns 0, so primitive fields receive 0 rather than being skipped.
					value = rsGetMethod.invoke(rs, new Object[] { dbmsColName });
				} catch (Exception ex) {
				}

				// Null values skip the setter, so those fields keep their current values.
				if (value == null) {
					continue;

				}

				args = new Object[] { value };

				try {

					// A setter failure is printed and only that field is skipped.
					field.getlollopSetMethod().invoke(lollop, args);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		} catch (Exception ex) {

			ex.printStackTrace();
			throw new CreateLollopObjectException(ex);
		}

		return lollop;
	}

	public int executeUpdate() throws SQLException {
		// Returns the row count from the shared connection's prepared update.
		return conn.executePreparedUpdate();
	}

	public synchronized long getVOCount() throws SQLException {
		long count = 0;

		if (conn == null) {
			conn = new ConnectionBean();
		}

		// Replaces any statement previously set on the shared connection.
		conn.setSQL("select count(*) from " + _dbmsTableName);
		java.sql.ResultSet rs = conn.executePrepared();
		if (rs.next()) {
			count = rs.getLong(1);
		}

		try {
			// Closes only the result set; the shared connection stays open.
			rs.close();
		} catch (SQLException ex) {
			// ignore
		}

		return count;
	}

	public synchronized Object getSequenceNext(String seqLabel) {
		try {
			if (seq == null) {
				// The class is chosen in order from the table's sequence-class, then the
				// configuration's default-sequence-class, then DBMSType, then SequenceDefaultImpl;
				// for example, DBMSType "oracle" selects SequenceOracleImpl.
				String seqClass = XMLProperties.getProperty(_tableElement, "sequence-class");

				if (seqClass == null || seqClass.trim().equals("")) {
					seqClass = _xml.getProperty("default-sequence-class");
					if (seqClass == null || seqClass.trim().equals("")) {
						if (DBMSType.equalsIgnoreCase("oracle")) {
							seqClass = "com.alsaro.framework.lollop.SequenceOracleImpl";
						}
						if (DBMSType.equalsIgnoreCase("DBMSTable")) {
							seqClass = "com.alsaro.framework.lollop.SequenceTableImpl";
						}
						if (DBMSType.equalsIgnoreCase("Mysql")) {
							seqClass = "com.alsaro.framework.lollop.SequenceDefaultImpl";
						}
						if (seqClass == null || seqClass.trim().equals("")) {
							seqClass = "com.alsaro.framework.lollop.SequenceDefaultImpl";
						}
					}
				}

				seq = (Sequence) Class.forName(seqClass).newInstance();
			}
		} catch (ClassNotFoundException ex) {
			// ClassNotFound, IllegalAccess and Instantiation failures return -1, -2 and -3 as
			// Longs, and seq stays null.
			return new Long(-1);
		} catch (IllegalAccessException ex) {
			return new Long(-2);
		} catch (InstantiationException ex) {
			return new Long(-3);
		}

		return seq.getNext(seqLabel);
	}

	public synchronized void destroy() {
		try {
			// Any exception is ignored, including the case where conn was never created.
			conn.close();
		} catch (Exception ex) {

			// ignore it
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		// Closes the shared connection if the bean is finalized without an explicit destroy.
		this.destroy();
	}

	/**
	 * Together with hasNested, this decides whether load, update and remove use the cache.
	 */
	public boolean hasRelation() {
		return this._lollopTable.hasRelation();
	}

	public boolean hasNested() {
		return this._lollopTable.hasNested();
	}

	public void closeConnection() {
		// Same as destroy; loadRelations calls it on each associated bean.
		this.destroy();
	}

}
