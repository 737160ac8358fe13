/*
 * Base for one database table. A subclass lists the columns through loadProperties, and the model
 * builds SQL statements from templates and runs them through the JcDb connection. It can also
 * create the table and any missing columns during construction. Each template holds ?tablename?,
 * ?tags?, ?values?, ?tagValues? and ?where? markers, which are replaced by the table name and by
 * text compiled from the column list or from an entity. The id column is always first, so column
 * index 0 means id everywhere.
 */
package jc.lib.container.db.simplest;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;

import jc.lib.container.db.JcDb;

public abstract class JcDbTableModel {

	/**
	 * Markers are replaced with plain string replace, so each marker must not occur elsewhere in a
	 * template.
	 */
	protected final static String TABLENAME 	= "?tablename?";
	protected final static String WHERE 		= "?where?";
	protected final static String TAGS 			= "?tags?";
	protected final static String VALUES 		= "?values?";
	protected final static String TAG_VALUES	= "?tagValues?";

	protected static String getSqlDeleteQuery() 	{
		return "DELETE FROM "+JcDbTableModel.TABLENAME+" "+JcDbTableModel.WHERE+";";
	}

	protected static String getSqlInsertQuery() 	{
		return "INSERT INTO "+JcDbTableModel.TABLENAME+" ("+JcDbTableModel.TAGS+") VALUES('"+JcDbTableModel.VALUES+"');";
	}

	protected static String getSqlSelectQuery() 	{
		return "SELECT "+JcDbTableModel.TAGS+" FROM "+JcDbTableModel.TABLENAME+" "+JcDbTableModel.WHERE+";";
	}

	protected static String getSqlUpdateQuery() 	{
		return "UPDATE "+JcDbTableModel.TABLENAME+" SET "+JcDbTableModel.TAG_VALUES+" "+JcDbTableModel.WHERE+";";
	}

	/**
	 * Column definitions in table order: id first, then whatever loadProperties appends.
	 */
	private final 		LinkedList<JcDbProperty> 		mProperties = new LinkedList<>();
	private final		JcDb							mDataBase;
	protected final 	String 							mTableName;
	/**
	 * Comma-separated tag list, cached on the first compileTags call. Columns added later are not
	 * in it.
	 */
	private				String							mTags;



	public JcDbTableModel(final JcDb pDataBase, final String pTableName, final boolean pCheckTables) throws SQLException {
		this.mDataBase	= pDataBase;
		this.mTableName	= pTableName;

		// Adding id before loadProperties makes it index 0, and subclass columns follow it.
		this.mProperties.add(new JcDbProperty("id", "INT NOT NULL PRIMARY KEY AUTO_INCREMENT"));
		// This runs inside the constructor, before the subclass's own field initializers have run,
		// so loadProperties cannot rely on subclass fields.
		loadProperties(this.mProperties);

		// checkCreate must come first, because checkColumns runs DESCRIBE on the table and the
		// table has to exist.
		if (pCheckTables) {
			checkCreate(); // creates the table if it does not exist yet
			checkColumns();
		} else
			System.out.println("Skipping table <" + this.mTableName + ">");
	}

	public JcDbTableModel(final JcDb pDataBase, final String pTableName) throws SQLException {
		this(pDataBase, pTableName, true);
	}


	/**  creates a row if it is new, else updates the row */
	public int saveInDatabase(final JcDbEntity pEntity) throws SQLException  {
		// An insert returns the new id, which is positive. An update returns its result count
		// negated, e.g. -1 for one changed row.
		if (pEntity.isPresentInTable()) return -sqlUpdate(pEntity);
		else							return sqlInsert(pEntity);
	}

	public JcDb getDataBase() { return this.mDataBase; }
	public String getTableName() { return this.mTableName; }

	/**
	 * The list is new, but its elements are the model's own property objects.
	 */
	public LinkedList<JcDbProperty> getDeepCopyOfProperties() {
		final LinkedList<JcDbProperty> ret = new LinkedList<JcDbProperty>();
		for (final JcDbProperty p : this.mProperties)
			ret.add(p);
		return ret;
	}

	public void sqlDelete(final JcDbEntity pEntity) throws SQLException {
		String query	= getSqlDeleteQuery();
		query			= query.replace(TABLENAME,	this.mTableName);
		// The id is quoted in the clause, e.g. WHERE id='7'.
		query			= query.replace(WHERE,		new StringBuilder().append("WHERE id='").append(pEntity.getId()).append("'").toString());

		final boolean res = this.mDataBase.sqlExecute(query);
		System.out.println("* DELETE: " + res);
	}

	/** Returns created ID */
	public int sqlInsert(final JcDbEntity pEntity) throws SQLException {
		String query	= getSqlInsertQuery();
		query			= query.replace(TABLENAME,	this.mTableName);
		query			= query.replace(TAGS,		pEntity.compileTags());
		query			= query.replace(VALUES,		pEntity.compileValues());

		final boolean res = this.mDataBase.sqlExecute(query);
		System.out.println("* INERST: " + res);

		// In MySQL, LAST_INSERT_ID() reports the last auto-increment value on this connection, so
		// it has to run on the same connection right after the insert.
		try (ResultSet rs = this.mDataBase.sqlQuery("SELECT LAST_INSERT_ID()")) {
			rs.next();
			// Once marked present, the next saveInDatabase call on this entity updates instead of
			// inserting.
			pEntity.setPresentInTable(true);
			final int id = rs.getInt(1);
			pEntity.setId(id);
			return id;
		}
	}


	public ResultSet sqlSelect(final String pSqlWhere) throws SQLException  {
		// The caller passes a full clause including the WHERE keyword. Null becomes an empty
		// clause, which selects all rows.
		final String where	= pSqlWhere != null ? pSqlWhere : "";
		String query		= getSqlSelectQuery();
		query				= query.replace(TAGS,		compileTags());
		query 				= query.replace(TABLENAME,	this.mTableName);
		query 				= query.replace(WHERE,		where);

		ResultSet rs = null;
		try {
			// The caller owns the returned result set and must close it, as getAllEntities does
			// with try-with-resources.
			rs = this.mDataBase.sqlQuery(query);
		} catch (final SQLException e) {
			// Only the message is kept, with the query text appended. The original exception is
			// not attached as the cause.
			throw new SQLException(e.getLocalizedMessage() + "\nQuery was: " + query);
		}

		return rs;
	}


	public int sqlUpdate(final JcDbEntity pEntity) throws SQLException  {
		String query	= getSqlUpdateQuery();
		query			= query.replace(TABLENAME,		this.mTableName);
		query			= query.replace(TAG_VALUES,		pEntity.compileTagValues());
		query			= query.replace(WHERE,			new StringBuilder().append("WHERE id='").append(pEntity.getId()).append("'").toString());

		final int res = this.mDataBase.sqlUpdate(query);
		System.out.println("* UPDATE: " + res);
		return res;
	}

	public int getPropertiesCount() { return this.mProperties.size(); }

	public String getPropertyName(final int pColumnIndex) {
		return this.mProperties.get(pColumnIndex).getDisplayTitle();
	}



	String compileTags() {
		// Reuses the cached list after the first call.
		if (this.mTags != null) return this.mTags;
		final StringBuilder sb = new StringBuilder();
		for (final JcDbProperty p : this.mProperties) {
			sb.append(new StringBuilder().append(p.getTag()).append(",").toString());
		}
		// E.g. properties id, name and age give "id,name,age".
		if (sb.length() > 0) sb.setLength(sb.length()-1); // cut last ,
		this.mTags = sb.toString();
		return this.mTags;
	}


	/**
	 * Each row becomes an entity of pTable, which need not be this model.
	 */
	protected LinkedList<JcDbEntity> getAllEntities(final JcDbTableModel pTable, final String pFilter) throws SQLException {
		final LinkedList<JcDbEntity> ret = new LinkedList<>();
		try (ResultSet rs = sqlSelect(pFilter)) {
			while (rs.next()) {
				final JcDbEntity e = new JcDbEntity(pTable, rs);
				ret.add(e);
			}
		}
		return ret;
	}


	///////////////// FILL TAG LIST

	protected void addProp(final String pTag, final String pSqlType) {
		// Appends after id. It has to be called before the first compileTags, because the tag list
		// is cached.
		this.mProperties.add(new JcDbProperty(pTag, pSqlType));
	}

	/**
	 * Receives the same list that already holds id. Implementations append their columns to it,
	 * normally through addProp.
	 */
	protected abstract void loadProperties(LinkedList<JcDbProperty> pProperties);

	/////////////////// TABLE CHECKINGS


	private void checkCreate() throws SQLException {
		final String tableName = this.mTableName;
		System.out.println("\nChecking table <" + this.mTableName + "> in <" + this.mDataBase.getDbName() + ">");
		// DESCRIBE serves as an existence probe: it throws SQLException when the table is missing.
		final String describeQuery = "DESCRIBE " + tableName + ";";

		try {
			this.mDataBase.sqlQuery(describeQuery);
			System.out.println("\tTable <" + tableName + "> OK");
		} catch (final SQLException e) {
			System.out.println("\tSQL Error code: " + e.getErrorCode());
			// A missing table is recognized by the message suffix, e.g. "Table 'mydb.users'
			// doesn't exist" ends with ".users' doesn't exist". Any other SQL error is only
			// logged, and construction continues.
			if (e.getLocalizedMessage().endsWith("." + tableName + "' doesn't exist")) {
				System.out.println("\tCreating table <" + tableName + ">... ");
				// The new table gets only the id column. checkColumns adds the rest.
				final String query = "CREATE TABLE " + tableName + "(id INT PRIMARY KEY NOT NULL AUTO_INCREMENT)";
				this.mDataBase.sqlExecute(query);
				System.out.println("\tTable <" + tableName + "> created.");

				// Running DESCRIBE again confirms the creation and throws if the table still does
				// not exist.
				this.mDataBase.sqlQuery(describeQuery);
				System.out.println("\tTable <" + tableName + "> OK");
			}
		}
	}

	private void checkColumns() {
		System.out.println("Checking table columns in <" + this.mTableName + ">");
		try {
			final LinkedList<String> present = getPresentColumns();
			final LinkedList<JcDbProperty> needed = this.mProperties;
			for (final JcDbProperty neededColumn : needed) {
				System.out.print("\tChecking column <" + neededColumn.getTag() + ">... ");
				boolean contains = false;
				for (final String col : present) {
					// Names are compared exactly and case-sensitively against the field names from
					// DESCRIBE.
					if (col.equals(neededColumn.getTag())) {
						contains = true;
						break;
					}
				}

				if (!contains) {
					System.out.println("not found!");
					System.out.println("\tCreating " + neededColumn.getTag() + " as " + neededColumn.getSqlType() + "... ");

					// E.g. tag age with type INT on table users gives ALTER TABLE users ADD age
					// INT;.
					final String query2 = "ALTER TABLE " + this.mTableName + " ADD " + neededColumn.getTag() + " " + neededColumn.getSqlType() + ";";
					try {
						this.mDataBase.sqlUpdate(query2);
					} catch (final SQLException e) {
						// Only a MySQL driver duplicate-column error is ignored. Any other error
						// ends the check.
						if (!e.toString().startsWith("com.mysql.jdbc.exceptions.jdbc4.MySQLSyntaxErrorException: Duplicate column name '")) throw e;
					}
					System.out.println("\tColumn <" + neededColumn.getTag() + "> OK");
				} else System.out.println("OK");
			}
		} catch (final SQLException e) {
			// Errors are printed, not thrown, so construction completes even if some columns could
			// not be added.
			e.printStackTrace();
		}
	}

	private LinkedList<String> getPresentColumns() throws SQLException {
		final LinkedList<String> ret = new LinkedList<>();

		final String query = "DESCRIBE " + this.mTableName + ";";
		try (ResultSet res = this.mDataBase.sqlQuery(query)) {
			while (res.next())  {
				// The first DESCRIBE column holds the field name.
				final String col = res.getString(1);
				ret.add(col);
			}
		}
		return ret;
	}

}
