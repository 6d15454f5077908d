/*
 * Wraps one JDBC connection, opened in the constructor from jdbc.* settings either through a
 * driver class or a JNDI data source, and runs SQL on it. Callers pass text to setSQL, which
 * closes the statements left from the previous command; setColumn or registOutParameter then
 * prepare a statement lazily from that text, and an execute method runs it. Query methods keep
 * their result in rs, which getResultList, getResultRowSet and getResultByPage read afterwards, so
 * those must follow an execute on the same instance. Statements are scroll-sensitive and
 * read-only, which the paging and list methods rely on to reposition the cursor.
 */
package com.alsaro.framework.db;

import com.xwohi.framework.common.XWohiConfigration;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;
import javax.sql.RowSet;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;
import javax.sql.rowset.RowSetMetaDataImpl;

public class ConnectionBean {

    /**
     * The single connection every statement is created on; set by connectJDBC or connectDatasource
     * and reused until close.
     */
    Connection conn;
    /**
     * Plain, prepared and callable handles for the current SQL text; setSQL closes and clears all
     * three.
     */
    Statement stmt;
    PreparedStatement pstmt;
    CallableStatement cstmt;
    /**
     * Result of the last execute or executePrepared, read later by getResultList, getResultRowSet
     * and getResultByPage.
     */
    ResultSet rs;
    /**
     * Kept so close can release the row set built by getResultRowSet.
     */
    CachedRowSet crs;

    // Result from the Database Connection
    List list = new ArrayList();

    // Flag For Prepared Statement
    boolean isPrepared = false;

    // For Callable Statement
    boolean isCallable = false;
    /**
     * Number of registOutParameter calls so far; executeCallable reads out parameters 1 through
     * this count.
     */
    int callOutCount;

    /**
     * Chooses the connect path in getConnection; loadProperties overwrites this default from the
     * configuration.
     */
    String jdbcType = "jdbc"; //jdbc or datasource
    String databaseName = "";
    /**
     * driver is a class name loaded by reflection; url is the JDBC URL in jdbc mode and the JNDI
     * provider URL in datasource mode.
     */
    String driver = "";
    String url = "";
    String username;
    String password;

    /**
     * JNDI name of the DataSource, the initial context factory class and the URL package prefixes,
     * used only in datasource mode.
     */
    String jndi;
    String factoryInitial;
    String urlPkgs;

    // SQL
    String sql;

    /**
     * Loads the configuration and opens the connection.
     */
    public ConnectionBean() {
        System.out.println("start loadProperties");
        loadProperties();
        System.out.println("end loadProperties");
        // A failed connect is printed, not thrown, so the object is still built with conn null;
        // isConnected tells the caller whether it can be used.
        try {
            getConnection();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Dynamic connection based on JDBC properties file
     * @throws SQLException
     */
    private void connectJDBC() throws SQLException{
        try {
            // The driver is instantiated and called directly instead of going through
            // DriverManager registration.
            Driver myDriver = (Driver) Class.forName(driver).newInstance();
            Properties p = null;
            // Credentials are sent when either value is non-blank and not the literal text "null";
            // otherwise the driver gets no properties. A null password is sent as an empty string.
            if ((username != null && !username.trim().equals("") && !username.equals("null"))
                || ((password != null && !password.trim().equals("") && !password.equals("null")))) {
                p = new Properties();
                p.put("user", username);
                p.put("password", (password == null) ? "" : password);
                // By the JDBC contract Driver.connect returns null when the driver does not accept
                // the URL, which leaves conn null.
                conn = myDriver.connect(url, p);
            } else {
                conn = myDriver.connect(url, null);
            }
        } catch (Exception ex) {
        	ex.printStackTrace();
        	// Any failure, including an unknown driver class, reaches the caller as an
        	// SQLException holding only the original's text.
        	throw new SQLException(ex.toString());
        }
    }

    /**
     * Returns the connection, opening it on first use.
     *
     * @return Connection
     * @throws SQLException
     */
    public Connection getConnection() throws SQLException {
    	
    	// Opens only while conn is null; every later call returns the same connection object.
    	if(conn == null){
    		try{
    			// A jdbcType other than these two values leaves conn null and returns null; a null
    			// jdbcType makes equals throw, which the catch below rethrows as SQLException.
    			if(jdbcType.equals("jdbc")){
    				connectJDBC();
    			}else if(jdbcType.equals("datasource")){
    				connectDatasource();
    			}
    		}catch(Exception ex){
    			ex.printStackTrace();
    			throw new SQLException("Can not create database connection\ufffd\ufffd" + ex.toString());
    		}
    	}
    	return conn;
    }

    /**
     * Connection from a JNDI data source.
     * @throws SQLException
     */
    private void connectDatasource() throws SQLException {
        try {
            Properties properties = new Properties();
            // An unset or blank factory or package prefix is left to the environment's default.
            if (factoryInitial != null && !factoryInitial.equals("")) {
                properties.put(Context.INITIAL_CONTEXT_FACTORY, factoryInitial);
            }
            properties.put(Context.PROVIDER_URL, url);
            if (urlPkgs != null && !urlPkgs.equals("")) {
                properties.put(Context.URL_PKG_PREFIXES, urlPkgs);
            }

            // Unlike connectJDBC, credentials are sent whenever username is non-null, even when it
            // is blank.
            if (username != null) {
                properties.put(Context.SECURITY_PRINCIPAL, username);
                properties.put(Context.SECURITY_CREDENTIALS,
                               (password == null) ? "" : password);
            }
            Context initCtx = new InitialContext(properties);

            // If the bound object is not a DataSource the cast throws ClassCastException, which
            // these catches skip and getConnection's catch then wraps.
            DataSource ds = (DataSource) initCtx.lookup(jndi);
            conn = ds.getConnection();
        } catch(SQLException ex){
            ex.printStackTrace();
            throw ex;
        }
        catch (NamingException ex) {
            ex.printStackTrace();
            throw new SQLException(ex.toString());
        }
    }

    /**
     * get Statement.
     *
     * @return Statement
     * @throws SQLException
     */
    public Statement getStatement() throws SQLException {
        // Uses conn as it is, so getConnection must have succeeded first; the scroll-sensitive
        // type is what lets absolute and beforeFirst move the cursor later.
        stmt = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
                                    ResultSet.CONCUR_READ_ONLY);
        return stmt;
    }

    /**
     * get Prepared Statement.
     *
     * @param sql
     * @return PreparedStatement
     * @throws SQLException
     */
    public PreparedStatement getPreparedStatement(String sql) throws SQLException {

        // The statement is also stored in pstmt, so setColumn calls that follow bind values on it.
        pstmt = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                                      ResultSet.CONCUR_READ_ONLY);

        return pstmt;
    }

    /**
     * get Callable Statement.
     *
     * @param sql
     * @return CallableStatement
     * @throws SQLException
     */
    public CallableStatement getCallableStatement(String sql) throws SQLException {
        // Stored in cstmt as well, so registOutParameter and executeCallable work on this same
        // call.
        cstmt = conn.prepareCall(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                                 ResultSet.CONCUR_READ_ONLY);
        return cstmt;
    }

    /**
     * Closes the open statements and sets the SQL to run next.
     *
     * @param sql
     */
    public void setSQL(String sql) {
        // Close errors are swallowed so the handles are still cleared and the new SQL is still
        // set.
        try {
            if (stmt != null) {
                stmt.close();
            }

            if (pstmt != null) {
                pstmt.close();
            }

            if (cstmt != null) {
                cstmt.close();
            }
        } catch (SQLException ex) {}

        // Clearing the handles makes the next bind or execute prepare from the new text instead of
        // reusing a statement built for the old one.
        stmt = null;
        pstmt = null;
        cstmt = null;
        this.sql = sql;
    }

    /**
     * The first bind after setSQL prepares the statement from sql; positions are 1-based as in
     * JDBC.
     */
    public void setColumn(int position, String value) throws SQLException {
        if (pstmt == null) {
            pstmt = getPreparedStatement(sql);
        }

        pstmt.setString(position, value);
    }

    public void setColumn(int position, int value) throws SQLException {
        if (pstmt == null) {
            pstmt = getPreparedStatement(sql);
        }

        pstmt.setInt(position, value);
    }

    public void setColumn(int position, long value) throws SQLException {
        if (pstmt == null) {
            pstmt = getPreparedStatement(sql);
        }

        pstmt.setLong(position, value);
    }

    public void setColumn(int position, float value) throws SQLException {
        if (pstmt == null) {
            pstmt = getPreparedStatement(sql);
        }

        pstmt.setFloat(position, value);
    }

    public void setColumn(int position, double value) throws SQLException {
        if (pstmt == null) {
            pstmt = getPreparedStatement(sql);
        }

        pstmt.setDouble(position, value);
    }

    public void setColumn(int position, byte value) throws SQLException {
        if (pstmt == null) {
            pstmt = getPreparedStatement(sql);
        }

        pstmt.setByte(position, value);
    }

    public void setColumn(int position, short value) throws SQLException {
        if (pstmt == null) {
            pstmt = getPreparedStatement(sql);
        }

        pstmt.setShort(position, value);
    }

    public void setColumn(int position, Date date) throws SQLException {
        if (pstmt == null) {
            pstmt = getPreparedStatement(sql);
        }

        pstmt.setDate(position, date);
    }

    /**
     * setObject leaves the SQL type to the driver's mapping of obj's Java class.
     */
    public void setColumn(int position, Object obj) throws SQLException {
        if (pstmt == null) {
            pstmt = getPreparedStatement(sql);
        }

        pstmt.setObject(position, obj);
    }

    /**
     * The call is prepared from sql on first use; i is the 1-based parameter index and type a
     * java.sql.Types code.
     */
    public void registOutParameter(int i, int type) throws SQLException {
        if (cstmt == null) {
            cstmt = getCallableStatement(sql);
        }

        cstmt.registerOutParameter(i, type);
        // executeCallable reads indexes 1 through callOutCount, so the out parameters must be the
        // leading ones.
        callOutCount++;
    }

    public int executeUpdate() throws SQLException {
        // Runs sql as plain text on a new Statement, so values bound with setColumn are not used
        // here.
        stmt = getStatement();

        return stmt.executeUpdate(sql);
    }

    public int executePreparedUpdate() throws SQLException {
        // Reuses the statement setColumn built, or prepares one when the SQL has no parameters to
        // bind.
        if (pstmt == null) {
            pstmt = getPreparedStatement(sql);
        }

        return pstmt.executeUpdate();
    }

    public ResultSet execute() throws SQLException {
        stmt = getStatement();
        // The result stays in rs for the getResult methods.
        rs = stmt.executeQuery(sql);

        return rs;
    }

    public ResultSet executePrepared() throws SQLException {
        if (pstmt == null) {
            pstmt = getPreparedStatement(sql);
        }

        rs = pstmt.executeQuery();

        return rs;
    }

    /**
     * Runs the call that registOutParameter prepared and returns its first callOutCount out
     * values.
     *
     * @return List
     * @throws SQLException
     */
    public List executeCallable() throws SQLException {
        // A new local list, separate from the field of the same name, is returned on each call.
        List list = new ArrayList();

        if (cstmt == null) {
            cstmt = getCallableStatement(sql);
        }
        cstmt.execute();

        // With two registOutParameter calls, getObject(1) and getObject(2) are returned in that
        // order.
        for (int i = 1; i <= callOutCount; i++) {
            list.add(cstmt.getObject(i));
        }

        return list;
    }

    /**
     * Rows of the last result set as column-name maps.
     *
     * @return List
     * @throws SQLException
     */
    public List getResultList() throws SQLException {
        return packetResultSet(rs);
    }

    public RowSet getResultRowSet() throws SQLException {
        // populate reads rs from its current position onward, so it belongs right after an
        // execute, before anything else advances rs.
        crs = RowSetProvider.newFactory().createCachedRowSet();
        crs.populate(rs);
        return crs;
    }

    /**
     * Copies one page of the last result set; a pagesize of 0 or less copies
     * all remaining rows.
     *
     * @param page
     * @param pagesize
     * @return RowSet
     * @throws SQLException
     */
    public RowSet getResultByPage(int page, int pagesize) throws SQLException {
        CachedRowSet result = null;

        try {
            result = RowSetProvider.newFactory().createCachedRowSet();
            RowSetMetaDataImpl md = new RowSetMetaDataImpl();
            // The column metadata is copied first so the new row set has the same columns before
            // any row is inserted into it.
            ResultSetMetaData rsmd = rs.getMetaData();

            int columnCount = rsmd.getColumnCount();
            md.setColumnCount(columnCount);

            // set meta data
            for (int i = 1; i <= columnCount; i++) {
                md.setColumnDisplaySize(i, rsmd.getColumnDisplaySize(i));
                md.setColumnName(i, rsmd.getColumnName(i));
                md.setColumnLabel(i, rsmd.getColumnLabel(i));
                md.setColumnType(i, rsmd.getColumnType(i));
                md.setColumnTypeName(i, rsmd.getColumnTypeName(i));
                md.setTableName(i, rsmd.getTableName(i));

                md.setAutoIncrement(i, rsmd.isAutoIncrement(i));
                md.setSearchable(i, rsmd.isSearchable(i));
                md.setCaseSensitive(i, rsmd.isCaseSensitive(i));
                md.setCatalogName(i, rsmd.getCatalogName(i));
                md.setCurrency(i, rsmd.isCurrency(i));
                md.setNullable(i, rsmd.isNullable(i));
                md.setPrecision(i, rsmd.getPrecision(i));
            }


            result.setMetaData(md);

            // set record
            if (page > 1 && pagesize > 0) {
                rs.absolute((page - 1) * pagesize);
            }

            int count = 0;

            while (rs.next()) {
                // A row is inserted before the cursor, so the cursor goes past the last row first
                // to keep the result's order.
                result.afterLast();
                result.moveToInsertRow();

                for (int i = 1; i <= columnCount; i++) {
                    result.updateObject(i, rs.getObject(i));
                }

                result.insertRow();
                result.moveToCurrentRow();
                count++;

                if(pagesize > 0 && count >= pagesize) break;
            }
            // Rewinds the copy so the caller's first next returns its first row.
            result.beforeFirst();

        } catch (SQLException ex) {
            // Errors are printed and thrown to the caller.
            ex.printStackTrace();
            throw ex;
        }

        return result;
    }

    /**
     * Converts every row of the result set into a map of column name to value.
     *
     * @param rs
     * @return List
     * @throws SQLException
     */
    private List packetResultSet(ResultSet rs) throws SQLException {
        List list = new ArrayList();
        ResultSetMetaData md = rs.getMetaData();
        // absolute(0) puts the cursor before the first row, so every row is read even if rs was
        // partly consumed; this needs the scrollable statements created above.
        rs.absolute(0);

        while (rs.next()) {
            // TreeMap orders keys by column name, so each map iterates alphabetically rather than
            // in column order, and a repeated column name keeps only the last column's value.
            Map map = new TreeMap();

            for (int i = 1; i <= md.getColumnCount(); i++) {
                map.put(md.getColumnName(i), rs.getObject(i));
            }

            list.add(map);
            map = null;
        }

        return list;
    }

    public boolean isConnected() {
        // True once a connection object exists; close does not reset conn, so this stays true
        // after close.
        return (conn == null) ? false : true;
    }

    /**
     * Releases the result sets and statement, then closes the connection.
     */
    public void close() {
        // All releases share one try, so if rs or crs is null or fails to close, the steps after
        // it up to stmt are skipped; the finally still closes conn.
        try {
            rs.close();

            crs.close();
            crs = null;
            list = null;
            stmt.close();
        } catch (Exception ex) {
        } finally {
            try {
                conn.close();
            } catch (Exception ex) {}
        }
    }

    /**
     * Reads the jdbc.* settings from the configuration.
     */
    public void loadProperties() {
        System.out.println(XWohiConfigration.getHome());
        // Each field is overwritten with what the configuration returns, replacing the defaults
        // above; the constructor calls this before connecting, so a later call does not affect an
        // open connection.
        jdbcType = XWohiConfigration.getProperty("jdbc.jdbc-driver-type");
        databaseName = XWohiConfigration.getProperty("jdbc.database");

        driver = XWohiConfigration.getProperty("jdbc.driver");
        url = XWohiConfigration.getProperty("jdbc.url");

        username = XWohiConfigration.getProperty("jdbc.username");
        password = XWohiConfigration.getProperty("jdbc.password");

        jndi = XWohiConfigration.getProperty("jdbc.jndi");
        factoryInitial = XWohiConfigration.getProperty("jdbc.initial-factory");
        urlPkgs = XWohiConfigration.getProperty("jdbc.url-pkgs");
        System.out.println(driver);
    }
}
