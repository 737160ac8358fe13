/*
 * Wraps a single JDBC connection, opened in the constructor from a JcDbConfig, and runs
 * parameterized SQL through it. Every query and update goes through prepareStatement, which binds
 * the varargs values by type in fillStatement. autoInsert and autoUpdate build INSERT and UPDATE
 * text from an IJcDbObject's column titles and values, where a null title splits id columns from
 * the rest. Write methods refuse to run when the config is read-only. close asks each registered
 * listener first and closes the connection only if none denies, while the keep-alive manager and
 * finalize handle registration with JcDbManager.
 */
package jc.lib.container.db;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

import jc.lib.collection.comm.JcEDeniabilityType;
import jc.lib.container.db.simplest.IJcDbObject;
import jc.lib.container.db.util.JcDbListenerIf;
import jc.lib.container.db.util.JcDbManager;
import jc.lib.container.db.util.compatibility.JcDbMetaHandlerIf;
import jc.lib.container.db.util.connection.JcDbConfig;

/** Simple class for simple database access*/
public class JcDb {
	/**
	 * A single shared instance, thrown by sqlUpdate, sqlUpdate_getId, sqlExecute and
	 * sqlUpdateBLOB_getId before any statement is prepared.
	 */
	public static final SQLException	READONLYEXCEPTION	= new SQLException("This Database is read only, thus does not allow any changes!");
	private final LinkedList<JcDbListenerIf>	mListeners	= new LinkedList<>();//Dont move! must be initialized BEFORE connection is opened!

	/**
	 * When true, sqlQuery prints each prepared statement to stdout before running it.
	 */
	public static boolean DEBUG = false;
	/**
	 * Binds pValues to the statement's placeholders in order, using JDBC's 1-based index c+1, so
	 * the value count must match the "?" count in the template.
	 */
	private static void fillStatement(final PreparedStatement s, final Object[] pValues) throws SQLException {
		for (int c=0;c < pValues.length;c++) {
			final Object value = pValues[c];
			// Type checks run in order: streams become blobs, java.util.Date becomes java.sql.Date
			// from its millisecond time, null and String go through setString, and anything else
			// falls back to setObject.
			if (value instanceof InputStream)
				s.setBlob(c + 1,(InputStream) value);
			else if (value instanceof Date)
				s.setDate(c + 1,new java.sql.Date(((Date)value).getTime()));
			else if (value == null || value instanceof String)
				s.setString(c + 1,(String) value);
			else
				s.setObject(c + 1,value);
		}
	}

	private static String concat(final String pSeparator, final String...pStrings) {
		return internal_concat(pSeparator,false,pStrings);
	}

	private static String concatSpacers(final String pSeparator, final String...pStrings) {
		return internal_concat(pSeparator,true,pStrings);
	}

	/**
	 * Joins the strings with pSeparator, or with pInsertSpacer writes one "?" per element instead;
	 * for example ["a","b"] with "," gives "a,b", or "?,?" as spacers, and an empty or null array
	 * gives "".
	 */
	private static String internal_concat(final String pSeparator, final boolean pInsertSpacer, final String...pStrings) {
		final StringBuilder sb = new StringBuilder();
		if(pStrings==null || pStrings.length<1)return "";
		for (int i=0;i < pStrings.length;i++)
			if(pInsertSpacer)
				sb.append("?"+pSeparator);
			else
				sb.append(pStrings[i]+pSeparator);
		// Removes the separator left after the last element.
		if (sb.length()>0) sb.setLength(sb.length()-pSeparator.length());
		return sb.toString();
	}

	/**
	 * Returns the values before the first null title, which are the id columns; for titles
	 * [id,null,name] startIndex is 2 and copyList(values,0,1) yields just the value at index 0,
	 * and with no null title the result is empty.
	 */
	private static String[] getIdValues(final String[] pTitles, final String[] pValues){
		final int startIndex = findStartIndexByTitles(pTitles);
		if(startIndex==0)return new String[0];
		return copyList(pValues, 0, startIndex-1);
	}
	/**
	 * Returns the values after the first null title, so for titles [id,null,name,age] this yields
	 * the values at indices 2 and 3, and with no null title it yields all values.
	 */
	private static String[] getNonIdValues(final String[] pTitles, final String[] pValues){
		final int startIndex = findStartIndexByTitles(pTitles);
		return copyList(pValues, startIndex, pValues.length);
	}
	/**
	 * pLength is an end index, not a count: the copy covers pStartIndex up to pLength exclusive,
	 * so len is their difference.
	 */
	private static String[] copyList(final String[] pValues, final int pStartIndex, final int pLength) {
		final int len = pLength - pStartIndex;
		final String[] ret = new String[len];
		System.arraycopy(pValues, pStartIndex, ret, 0, len);
		return ret;
	}


	/**
	 * Returns the index just past the first null title, or 0 when there is none; 0 tells the
	 * callers that no id columns exist.
	 */
	private static int findStartIndexByTitles(final String[] pTitles) {
		for (int c=0;c < pTitles.length;c++) if (pTitles[c]==null) return c+1;
		return 0; // no id's available
	}

	/**
	 * Prints a row of column names, then a row of type names, then each row tab-separated, and
	 * leaves the ResultSet cursor at its end.
	 */
	public static void printResult(final ResultSet pRS) throws SQLException {
		final ResultSetMetaData md = pRS.getMetaData();
		final int cols = md.getColumnCount();
		System.out.println();
		for (int i=1;i <= cols;i++) System.out.print(md.getColumnName(i)+"\t");
		System.out.println();
		for (int i=1;i <= cols;i++) System.out.print(md.getColumnTypeName(i)+"\t");
		System.out.println();
		while (pRS.next()){
			for (int i=1;i <= cols;i++) System.out.print(pRS.getString(i)+"\t");
			System.out.println();
		}
		System.out.println();
	}

	private final JcDbConfig			mDbConfig;
	private final Connection			mConnection;
	private final JcDbMetaHandlerIf		mMetaHandler;

	public JcDb(final JcDbConfig pDbSettings) throws ClassNotFoundException, SQLException {
		mDbConfig = pDbSettings;

		// ### Check if Driver is available ###
		Class.forName(mDbConfig.mDriverName);

		// Sets DriverManager's login timeout, a JVM-wide setting, only for positive values.
		if (mDbConfig.mTimeOutSec > 0) DriverManager.setLoginTimeout(mDbConfig.mTimeOutSec);

		System.out.println("	CONNECTION URL: " + mDbConfig.getConnectionUrl());
		mConnection = DriverManager.getConnection(mDbConfig.getConnectionUrl(), mDbConfig.mUsername, mDbConfig.mPassword);

		// Must run after mConnection is assigned, since the meta handler is created from this
		// instance.
		mMetaHandler = JcDbMetaHandlerIf.getMetaHandler(this);

		// With auto keep-alive, the default manager holds this database until finalize removes it.
		if (mDbConfig.mAutoKeepAlive)
			JcDbManager.getDefaultDbManager().addDataBase(this);
	}

	/** Handles everything from prepareStatement, filling, execution, and answer to return.*/
	public ResultSet sqlQuery(final String pQueryTemplate, final String... pValues) throws SQLException {
		// The String varargs are cast to Object[] so they are passed as the values array rather
		// than as one element.
		final PreparedStatement statement = prepareStatement(pQueryTemplate, (Object[]) pValues);
		if(DEBUG)System.out.println("JcDb.sqlQuery() => "+statement);
		final ResultSet ret;
		try {
			ret = statement.executeQuery();
		} catch (final SQLException e) {
			// Closes the statement on failure, since the caller never gets a handle to it.
			statement.close();
			throw e;
		}
		// On success the statement closes once the caller closes the returned ResultSet, so
		// callers must close it.
		statement.closeOnCompletion();
		return ret;
	}
	/** Handles everything from prepareStatement, filling, execution, and answer to return.*/
	public ResultSet sqlQueryNE(final String pQueryTemplate, final String... pValues) {
		try {
			return sqlQuery(pQueryTemplate, pValues);
		} catch (final SQLException e) {
			e.printStackTrace();
			// Callers get null rather than an exception on any SQL error, after its stack trace is
			// printed.
			return null;
		}
	}

	/** Handles everything from prepareStatement, filling, execution and answer to return.
	 * @return number of changed lines*/
	public int sqlUpdate(final String pQueryTemplate, final Object... pValues) throws SQLException {
		if (mDbConfig.mReadOnly) throw READONLYEXCEPTION ;
		try (PreparedStatement statement = prepareStatement(pQueryTemplate, pValues);) {
			return statement.executeUpdate();
		}
	}

	public long sqlUpdate_getId(final String pQueryTemplate, final Object...pValues) throws SQLException {
		if (mDbConfig.mReadOnly)throw JcDb.READONLYEXCEPTION;

		try (PreparedStatement statement = prepareStatement_getId(pQueryTemplate, pValues);) {
			statement.executeUpdate();
			return getIdFromStatement(statement);
		}
	}
	public static long getIdFromStatement(final Statement pStatement) throws SQLException {
		// Reads the first column of the first generated-key row, returning -1 when the statement
		// produced no keys.
		try (ResultSet rs = pStatement.getGeneratedKeys();) {
			if (rs.next())
				return rs.getLong(1);
			else
				return -1;
		}
	}

	/** Handles everything from prepareStatement, filling, execution and answer to return.
	 * @return true if success*/
	public boolean sqlExecute(final String pQueryTemplate, final String... pValues) throws SQLException {
		if (mDbConfig.mReadOnly) throw READONLYEXCEPTION ;
		try (PreparedStatement statement = prepareStatement(pQueryTemplate, (Object[]) pValues);) {
			// Success means a non-null result set, or an update count above zero, so a statement
			// that changes no rows returns false.
			final boolean isAnswerResultSet = statement.execute(); // true if result was a resultset, false if it was count or void
			if (isAnswerResultSet)
				return statement.getResultSet() != null;
			else
				return statement.getUpdateCount() > 0;
		}
	}

	public long sqlUpdateBLOB_getId(final String pQueryTemplate, final Object... pValues) throws SQLException {
		if (mDbConfig.mReadOnly)throw JcDb.READONLYEXCEPTION;

		try (PreparedStatement statement = prepareStatement_getId(pQueryTemplate, pValues);) {
			statement.executeUpdate();
			return JcDb.getIdFromStatement(statement);
		}
	}

	/** Prepares and Initializes PreparedStatement with ReturnKeys. This is basically the kernel of all sql interaction with the wrapper.*/
	public final PreparedStatement prepareStatement(final String pQueryTemplate, final Object... pValues) throws SQLException {
		// Every statement requests generated keys, so the same statement can serve sqlUpdate_getId
		// through getIdFromStatement.
		final PreparedStatement statement = mConnection.prepareStatement(pQueryTemplate, Statement.RETURN_GENERATED_KEYS);
		fillStatement(statement, pValues);
		return statement;
	}

	public final PreparedStatement prepareStatement_getId(final String pQueryTemplate, final Object... pValues) throws SQLException {
		final PreparedStatement statement = mConnection.prepareStatement(pQueryTemplate, Statement.RETURN_GENERATED_KEYS);
		fillStatement(statement, pValues);
		return statement;
	}

	public String getDbName() { return mDbConfig.mDbName;			}
	public Connection getConnection() { return mConnection; 		}
	public JcDbConfig getDbConfig() { return mDbConfig; 			}
	public JcDbMetaHandlerIf getMetaHandler() { return mMetaHandler; }

	/**
	 * Reads pColName from the first row only and returns null when the query returns no rows;
	 * closing rs also closes its statement through closeOnCompletion.
	 */
	public String getOneValueString(final String query, final String pColName, final String... pValues) throws SQLException {
		try (ResultSet rs = sqlQuery(query, pValues);) {
			if (rs.next()) {
				return rs.getString(pColName);
			}
			return null;
		}
	}

	public boolean addListener(final JcDbListenerIf pListener)		{ return mListeners.add(pListener);			}
	public boolean removeListener(final JcDbListenerIf pListener)	{ return mListeners.remove(pListener);		}

	/** calls each listener and returns overally valiation state.
	 * !!! You must assume that the listeners commit DENY ( like for instance user is still in work ) and therefor refuse to close before looking if close was allowed!!! */
	public boolean close() {
		// Every listener is asked even after a DENY, so all of them see the pending close.
		boolean veto = false;
		for (final JcDbListenerIf l : mListeners)
			if (l.iJcDbDataBaseListener_beforeClose(this) == JcEDeniabilityType.DENY)
				veto=true;

		if(!veto)
			try {
				mConnection.close();
			} catch (final SQLException e) {/*this leads to true anyway*/}
		return !veto;
	}
	public boolean sendKeepAlive() {
		// Runs a statement with no result as a minimal round trip, and reports false on any SQL
		// error.
		try (PreparedStatement statement = prepareStatement("DO 0;");) {
			statement.execute();
			return true;
		} catch (final SQLException e) {
			return false;
		}
	}

	public boolean isClosed() {
		try {
			return mConnection.isClosed();
		} catch (final SQLException e) {
			// A connection whose state cannot be read is treated as closed.
			return true;
		}
	}

	/**
	 * For titles [id,null,name,age] this builds "INSERT INTO t(name,age) VALUES (?,?);" and binds
	 * only the non-id values, leaving the id columns to the database.
	 */
	public int autoInsert(final String pTableName, final IJcDbObject pDbObj) throws SQLException {
		final String[] titles	= getNonIdValues(pDbObj.getDbColumnTitles(), pDbObj.getDbColumnTitles());
		final Object[] values	= getNonIdValues(pDbObj.getDbColumnTitles(), pDbObj.getDbValues());
		final String colNames	= concat(",", titles);
		final String valueSpacers=concatSpacers(",", titles);
		final String query		= "INSERT INTO "+pTableName+"("+colNames+") VALUES ("+valueSpacers+");";
		return sqlUpdate(query, values);
	}
	/**
	 * For titles [id,null,name] this builds "UPDATE t SET name=? WHERE id=?;"; without a null
	 * title there are no id columns and the query has no WHERE clause.
	 */
	public int autoUpdate(final String pTableName, final IJcDbObject pDbObj) throws SQLException {
		final String[] titles	= getNonIdValues(pDbObj.getDbColumnTitles(), pDbObj.getDbColumnTitles());
		final String[] tagValues= new String[titles.length];
		for (int c=0;c<tagValues.length;c++) tagValues[c] = titles[c] + "=?";
		final String tagValueString = concat(",", tagValues);

		final String[] titles1 = getIdValues(pDbObj.getDbColumnTitles(), pDbObj.getDbColumnTitles());
		final String[] tagValues1 = new String[titles1.length];
		for (int c=0;c<tagValues1.length;c++) tagValues1[c] = titles1[c] + "=?";
		String tmp = concat(" AND ", tagValues1);
		if(!tmp.equals(""))tmp = " WHERE " + tmp;
		final String whereClause = tmp;

		final String[] nonIdValues = getNonIdValues(pDbObj.getDbColumnTitles(), pDbObj.getDbValues());
		final String[] idValues = getIdValues(pDbObj.getDbColumnTitles(), pDbObj.getDbValues());
		// Non-id values come first and id values after them, matching the order of the "?" markers
		// in SET and then WHERE.
		final Object[] allValues = new String[nonIdValues.length+idValues.length];
		final int nonLen = nonIdValues.length;
		for (int c=0;c<nonLen;c++) allValues[c] = nonIdValues[c];
		for (int c=0;c<idValues.length;c++) allValues[nonLen+c] = idValues[c];

		final String query	= "UPDATE "+pTableName+" SET "+tagValueString+whereClause+";";
		return sqlUpdate(query, allValues);
	}

	@Override
	public String toString() {
		return "JcDataBase[" + mDbConfig.mDbName + "]";
	}


	/**
	 * Unlike prepareStatement, this prepares without requesting generated keys; it returns column
	 * labels, a dashed line, then rows with tab-separated values, where SQL NULL appears as
	 * "null".
	 */
	public String printSelectCommandResults (final String pQuery, final Object... pParams) throws SQLException {
		final StringBuilder sb = new StringBuilder();
		try (PreparedStatement ps = getConnection().prepareStatement(pQuery);) {
			fillStatement(ps, pParams);
			try (ResultSet rs = ps.executeQuery();) {
				final ResultSetMetaData rsmd = rs.getMetaData();
				final int numberCols = rsmd.getColumnCount();
				for (int i=1; i<=numberCols; i++)
					sb.append(rsmd.getColumnLabel(i)+"\t\t");
				sb.append("\n------------------------------------------------------------------------------------------------------------\n");
				while(rs.next()) {
					for (int i=1; i<=numberCols; i++)
						sb.append(rs.getString(i)+"\t\t");
					sb.append("\n");
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Removes this instance from the default manager when it is garbage collected, undoing the
	 * registration made in the constructor.
	 */
	@Override public void finalize() throws Throwable {
		System.out.println("JcDb.finalize()");
		JcDbManager.getDefaultDbManager().removeDataBase(this);
		super.finalize();
	};
}
