/*
 * Describes one table column by its tag and SQL type, and carries that column's current string
 * value.
 */
package jc.lib.container.db.simplest;

public class JcDbProperty {

	private final String mTag;
	private final String mSqlType;
	private String mValue = null;

	public JcDbProperty(final String pTag, final String pSqlType) {
		this.mTag = pTag;
		this.mSqlType = pSqlType;
	}

	public String getTag		() {return this.mTag;}
	public String getSqlType	() {return this.mSqlType;}


	public void setValue(final String pValue) { this.mValue = pValue; }

	public String getValue() { return this.mValue; }


	@Override
	public JcDbProperty clone() {
		// Tag, type and current value carry over, so the copy starts equal but later setValue
		// calls affect only one of them.
		final JcDbProperty ret = new JcDbProperty(this.mTag, this.mSqlType);
		ret.setValue(this.mValue);
		return ret;
	}


	public String getDisplayTitle() {
		System.out.println("JcSimplestTableProperty.getTitle()");
		return null;
	}


	public String getColumnDisplayWidth() {
		System.out.println("JcSimplestTableProperty.getColumnDisplayWidth()");
		return null;
	}

}
