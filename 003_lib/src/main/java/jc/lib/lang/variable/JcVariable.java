/*
 * Wraps a single value together with a fixed kind from JcVariableType, and that kind is chosen
 * once by whichever constructor overload the compiler picks. The get and set families are strict:
 * each first asks JcUVariable.checkAccess whether the declared kind may be used as the requested
 * kind, and throws IllegalStateException when it may not. The to family is lenient: it skips that
 * check and hands the raw value to JcUVariable conversions, with ';' as the default array
 * delimiter. toString formats by the declared kind, and toField uses the to family to write the
 * value into a reflected field according to that field's own declared kind.
 */
package jc.lib.lang.variable;

import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.Date;

import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;
import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedMethodException;
import jc.lib.lang.string.JcStringBuilder;

public class JcVariable {

	/**
	 * Declared kind, fixed at construction. The strict getters and setters check against it, and
	 * toString and getSizeOnStream switch on it. It is never derived from mValue, so kind and
	 * value can disagree; for example, new JcVariable(JcVariableType.INT) starts with a null
	 * value.
	 */
	protected final JcVariableType	mType;
	/**
	 * Current value. It is boxed for primitive kinds, so an int 5 is held as an Integer, and it is
	 * held by reference for array kinds. Within this class it is written only through setValue, so
	 * an overriding subclass sees every change, including the one each constructor makes.
	 */
	protected Object				mValue;

	////////////////////////////////////////////////////////////////////////////
	////// ctor
	////////////////////////////////////////////////////////////////////////////

	/** Defaults to null */
	public JcVariable(final JcVariableType pType) {
		// Because setValue is protected and overridable, calling it from a constructor means a
		// subclass override runs before the subclass's own fields are initialised.
		this.mType = pType;
		this.setValue(null);
	}

	/**
	 * Each typed constructor sets mType from its parameter's static type, which Java resolves at
	 * compile time. new JcVariable(5) picks the int overload and yields INT, an Integer-typed
	 * argument yields INT_R, and an argument typed as Object yields OBJECT whatever its runtime
	 * class. Primitives are autoboxed when they reach setValue's Object parameter.
	 */
	public JcVariable(final boolean     pValue) {	mType = JcVariableType.BOOL;			setValue(pValue); }
	public JcVariable(final Boolean     pValue) {	mType = JcVariableType.BOOL_R;			setValue(pValue); }
	/**
	 * The varargs array constructors store the array reference itself. When a caller passes an
	 * existing array rather than a comma list, later changes to that array show through this
	 * variable.
	 */
	public JcVariable(final boolean ... pValue) {	mType = JcVariableType.BOOL_ARRAY;		setValue(pValue); }
	public JcVariable(final Boolean ... pValue) {	mType = JcVariableType.BOOL_R_ARRAY;	setValue(pValue); }
	public JcVariable(final byte        pValue) {	mType = JcVariableType.BYTE;			setValue(pValue); }
	public JcVariable(final Byte        pValue) {	mType = JcVariableType.BYTE_R;			setValue(pValue); }
	public JcVariable(final byte    ... pValue) {	mType = JcVariableType.BYTE_ARRAY;		setValue(pValue); }
	public JcVariable(final Byte    ... pValue) {	mType = JcVariableType.BYTE_R_ARRAY;	setValue(pValue); }
	public JcVariable(final char        pValue) {	mType = JcVariableType.CHAR;			setValue(pValue); }
	public JcVariable(final Character   pValue) {	mType = JcVariableType.CHAR_R;			setValue(pValue); }
	public JcVariable(final char    ... pValue) {	mType = JcVariableType.CHAR_ARRAY;		setValue(pValue); }
	public JcVariable(final Character...pValue) {	mType = JcVariableType.CHAR_R_ARRAY;	setValue(pValue); }
	public JcVariable(final short       pValue) {	mType = JcVariableType.SHORT;			setValue(pValue); }
	public JcVariable(final Short       pValue) {	mType = JcVariableType.SHORT_R;			setValue(pValue); }
	public JcVariable(final short   ... pValue) {	mType = JcVariableType.SHORT_ARRAY;		setValue(pValue); }
	public JcVariable(final Short   ... pValue) {	mType = JcVariableType.SHORT_R_ARRAY;	setValue(pValue); }
	public JcVariable(final int         pValue) {	mType = JcVariableType.INT;				setValue(pValue); }
	public JcVariable(final Integer     pValue) {	mType = JcVariableType.INT_R;			setValue(pValue); }
	public JcVariable(final int     ... pValue) {	mType = JcVariableType.INT_ARRAY;		setValue(pValue); }
	public JcVariable(final Integer ... pValue) {	mType = JcVariableType.INT_R_ARRAY;		setValue(pValue); }
	public JcVariable(final long        pValue) {	mType = JcVariableType.LONG;			setValue(pValue); }
	public JcVariable(final Long        pValue) {	mType = JcVariableType.LONG_R;			setValue(pValue); }
	public JcVariable(final long    ... pValue) {	mType = JcVariableType.LONG_ARRAY;		setValue(pValue); }
	public JcVariable(final Long    ... pValue) {	mType = JcVariableType.LONG_R_ARRAY;	setValue(pValue); }
	public JcVariable(final float       pValue) {	mType = JcVariableType.FLOAT;			setValue(pValue); }
	public JcVariable(final Float       pValue) {	mType = JcVariableType.FLOAT_R;			setValue(pValue); }
	public JcVariable(final float   ... pValue) {	mType = JcVariableType.FLOAT_ARRAY;		setValue(pValue); }
	public JcVariable(final Float   ... pValue) {	mType = JcVariableType.FLOAT_R_ARRAY;	setValue(pValue); }
	public JcVariable(final double      pValue) {	mType = JcVariableType.DOUBLE;			setValue(pValue); }
	public JcVariable(final Double      pValue) {	mType = JcVariableType.DOUBLE_R;		setValue(pValue); }
	public JcVariable(final double  ... pValue) {	mType = JcVariableType.DOUBLE_ARRAY;	setValue(pValue); }
	public JcVariable(final Double  ... pValue) {	mType = JcVariableType.DOUBLE_R_ARRAY;	setValue(pValue); }
	/**
	 * Date is mutable and stored by reference, so changing the passed Date afterwards also changes
	 * the value seen here.
	 */
	public JcVariable(final Date        pValue) {	mType = JcVariableType.DATE;			setValue(pValue); }
	public JcVariable(final Date    ... pValue) {	mType = JcVariableType.DATE_ARRAY;		setValue(pValue); }
	public JcVariable(final String      pValue) {	mType = JcVariableType.STRING;			setValue(pValue); }
	public JcVariable(final String  ... pValue) {	mType = JcVariableType.STRING_ARRAY;	setValue(pValue); }
	/**
	 * Only arguments with no more specific overload here land in this constructor; a List
	 * argument, for instance, becomes OBJECT.
	 */
	public JcVariable(final Object      pValue) {	mType = JcVariableType.OBJECT;			setValue(pValue); }
	public JcVariable(final Object  ... pValue) {	mType = JcVariableType.OBJECT_ARRAY;	setValue(pValue); }
	/**
	 * pVariantDummy is never read. Passing any boolean first only steers overload resolution to
	 * VARIANT instead of STRING, so new JcVariable(true, "7") is VARIANT while new JcVariable("7")
	 * is STRING.
	 */
	public JcVariable(final boolean pVariantDummy, final String       pValue) {  mType = JcVariableType.VARIANT;			setValue(pValue); }
	/**
	 * The same leading boolean selects VARIANT_ARRAY: new JcVariable(false, "a", "b") stores the
	 * String[] {"a", "b"} under that kind.
	 */
	public JcVariable(final boolean pVariantDummy, final String  ...  pValue) {  mType = JcVariableType.VARIANT_ARRAY;	setValue(pValue); }

	////////////////////////////////////////////////////////////////////////////////
	//// set
	////////////////////////////////////////////////////////////////////////////////

	public void setBool     (final boolean     pValue) {  checkAccess(JcVariableType.BOOL  );		setValue(pValue);	}
	/**
	 * Each strict setter calls checkAccess with its own kind before storing anything. When the
	 * check rejects the call, the exception leaves mValue untouched and the previous value stays.
	 * The boxed and array setters accept null, which simply replaces the stored value.
	 */
	public void setBoolR    (final Boolean     pValue) {  checkAccess(JcVariableType.BOOL_R);		setValue(pValue);	}
	public void setBoolArray(final boolean ... pValue) {  checkAccess(JcVariableType.BOOL_ARRAY  ); setValue(pValue);  }
	public void setBoolRArray(final Boolean ... pValue) { checkAccess(JcVariableType.BOOL_R_ARRAY); setValue(pValue);  }

	public void setByte     (final byte        pValue) {  checkAccess(JcVariableType.BYTE  );		setValue(pValue); }
	public void setByteR    (final Byte        pValue) {  checkAccess(JcVariableType.BYTE_R);		setValue(pValue); }
	public void setByteArray(final byte    ... pValue) {  checkAccess(JcVariableType.BYTE_ARRAY  ); setValue(pValue);  }
	public void setByteRArray(final Byte ... pValue) {    checkAccess(JcVariableType.BYTE_R_ARRAY); setValue(pValue);  }

	public void setShort    (final short       pValue) {  checkAccess(JcVariableType.SHORT  );		setValue(pValue); }
	public void setShortR    (final Short       pValue) {  checkAccess(JcVariableType.SHORT_R);		setValue(pValue); }
	public void setShortArray(final short   ... pValue) {  checkAccess(JcVariableType.SHORT_ARRAY  ); setValue(pValue);  }
	public void setShortRArray(final Short ... pValue) {  checkAccess(JcVariableType.SHORT_R_ARRAY); setValue(pValue);  }

	public void setInt      (final int           pValue) {  checkAccess(JcVariableType.INT  );		setValue(pValue); }
	public void setIntR     (final Integer       pValue) {  checkAccess(JcVariableType.INT_R);		setValue(pValue); }
	public void setIntArray (final int       ... pValue) {  checkAccess(JcVariableType.INT_ARRAY  ); setValue(pValue); }
	public void setIntRArray(final Integer   ... pValue) {  checkAccess(JcVariableType.INT_R_ARRAY); setValue(pValue); }

	public void setLong     (final long          pValue) {  checkAccess(JcVariableType.LONG  );		setValue(pValue); }
	public void setLongR    (final Long          pValue) {  checkAccess(JcVariableType.LONG_R);		setValue(pValue); }
	public void setLongArray(final long      ... pValue) { 	checkAccess(JcVariableType.LONG_ARRAY  ); setValue(pValue);  }
	public void setLongRArray(final Long ... pValue) { 	checkAccess(JcVariableType.LONG_R_ARRAY); setValue(pValue);  }

	public void setFloat    (final float       pValue) {  checkAccess(JcVariableType.FLOAT  );		setValue(pValue); }
	public void setFloatR   (final Float       pValue) {  checkAccess(JcVariableType.FLOAT_R);		setValue(pValue); }
	public void setFloatArray(final float    ... pValue) { 	checkAccess(JcVariableType.FLOAT_ARRAY  ); setValue(pValue);  }
	public void setFloatRArray(final Float ... pValue) { 	checkAccess(JcVariableType.FLOAT_R_ARRAY); setValue(pValue);  }

	public void setDouble   (final double      pValue) {  checkAccess(JcVariableType.DOUBLE  );		setValue(pValue); }
	public void setDoubleR  (final Double      pValue) {  checkAccess(JcVariableType.DOUBLE_R);		setValue(pValue); }
	public void setDoubleArray(final double  ... pValue) { 	checkAccess(JcVariableType.DOUBLE_ARRAY  ); setValue(pValue);  }
	public void setDoubleRArray(final Double ... pValue) { 	checkAccess(JcVariableType.DOUBLE_R_ARRAY); setValue(pValue);  }

	public void setDate     (final Date        pValue) {  checkAccess(JcVariableType.DATE  );		setValue(pValue); }
	public void setDateArray     (final Date...    pValue) { checkAccess(JcVariableType.DATE_ARRAY  );		setValue(pValue); }

	public void setString   (final String        pValue) { 	checkAccess(JcVariableType.STRING  );    setValue(pValue); }
	public void setStringArray(final String  ... pValue) { 	checkAccess(JcVariableType.STRING_ARRAY); setValue(pValue); }

	public void setObject   (final Object        pValue) { 	checkAccess(JcVariableType.OBJECT  );    setValue(pValue); }
	public void setObjectArray(final Object  ... pValue) { 	checkAccess(JcVariableType.OBJECT_ARRAY); setValue(pValue); }

	////////////////////////////////////////////////////////////////////////////
	//// setVariant
	////////////////////////////////////////////////////////////////////////////

	public void set(final boolean     pValue) { setBool(       pValue);	}
	/**
	 * The set overloads add no logic of their own. They let the compiler pick the strict setter
	 * from the argument's static type, so set(5) reaches setInt and set(Integer.valueOf(5))
	 * reaches setIntR, each with its own access check.
	 */
	public void set(final Boolean     pValue) { setBoolR(      pValue);	}
	public void set(final boolean ... pValue) { setBoolArray(pValue);   }
	public void set(final Boolean ... pValue) { setBoolRArray(pValue);  }

	public void set(final byte        pValue) { setByte(       pValue); }
	public void set(final Byte        pValue) { setByteR(      pValue); }
	public void set(final byte    ... pValue) { setByteArray(pValue);   }
	public void set(final Byte...     pValue) { setByteRArray(pValue);  }

	public void set(final short       pValue) { setShort(       pValue); }
	public void set(final Short       pValue) { setShortR(      pValue); }
	public void set(final short   ... pValue) { setShortArray(pValue);   }
	public void set(final Short...    pValue) { setShortRArray(pValue);  }

	public void set(final int           pValue) { setInt(       pValue); }
	public void set(final Integer       pValue) { setIntR(      pValue); }
	public void set(final int       ... pValue) { setIntArray(pValue);   }
	public void set(final Integer...    pValue) { setIntRArray(pValue);  }

	public void set(final long          pValue) { setLong(       pValue); }
	public void set(final Long          pValue) { setLongR(      pValue); }
	public void set(final long      ... pValue) { setLongArray(pValue);   }
	public void set(final Long...       pValue) { setLongRArray(pValue);  }

	public void set(final float      pValue) { setFloat(       pValue); }
	public void set(final Float      pValue) { setFloatR(      pValue); }
	public void set(final float  ... pValue) { setFloatArray(pValue);   }
	public void set(final Float...   pValue) { setFloatRArray(pValue);  }

	public void set(final double      pValue) { setDouble(       pValue); }
	public void set(final Double      pValue) { setDoubleR(      pValue); }
	public void set(final double  ... pValue) { setDoubleArray(pValue);   }
	public void set(final Double...   pValue) { setDoubleRArray(pValue);  }

	public void set(final Date        pValue) { setDate(       pValue); }
	public void set(final Date...     pValue) { setDateArray(pValue); }

	public void set(final String        pValue) { 	setString(  pValue); }
	public void set(final String  ... pValue) { 	setStringArray(pValue); }

	/**
	 * An argument typed only as Object resolves here even when it holds an Integer at runtime, so
	 * it is checked as OBJECT and not as INT_R.
	 */
	public void set(final Object        pValue) { 	setObject(  pValue); }
	public void set(final Object  ... pValue) { 	setObjectArray(pValue); }

	////////////////////////////////////////////////////////////////////////////////
	//// get
	////////////////////////////////////////////////////////////////////////////////

	public boolean     getBool()              {checkAccess(JcVariableType.BOOL       );   return (Boolean) getValue(); }
	/**
	 * Each strict getter checks access and then casts the stored Object. The primitive-returning
	 * getters such as getBool also unbox, so calling one while the value is null throws
	 * NullPointerException, which is why toString tests mValue before using them. A stored value
	 * of a class other than the one the cast expects throws ClassCastException.
	 */
	public Boolean     getBoolR()             {checkAccess(JcVariableType.BOOL_R     );   return (Boolean) getValue(); }
	public boolean[]   getBoolArray()         {checkAccess(JcVariableType.BOOL_ARRAY );   return (boolean[]) getValue();  }
	public Boolean[]   getBoolRArray()        {checkAccess(JcVariableType.BOOL_R_ARRAY );     return (Boolean[]) getValue(); }

	public byte        getByte()              {checkAccess(JcVariableType.BYTE       );   return (Byte   ) getValue(); }
	public Byte        getByteR()             {checkAccess(JcVariableType.BYTE_R     );   return (Byte   ) getValue(); }
	public byte[]      getByteArray()         {checkAccess(JcVariableType.BYTE_ARRAY );   return (byte[]) getValue();  }
	public Byte[]      getByteRArray()        {checkAccess(JcVariableType.BYTE_R_ARRAY );     return (Byte[]  ) getValue(); }

	public char        getChar()              {checkAccess(JcVariableType.CHAR       );   return (Character) getValue(); }
	public Character   getCharR()             {checkAccess(JcVariableType.CHAR_R     );   return (Character) getValue(); }
	public char[]      getCharArray()         {checkAccess(JcVariableType.CHAR_ARRAY );   return (char[]) getValue();  }
	public Character[] getCharRArray()        {checkAccess(JcVariableType.CHAR_R_ARRAY );     return (Character[]  ) getValue(); }

	public short       getShort()             {checkAccess(JcVariableType.SHORT      );   return (Short  ) getValue(); }
	public Short       getShortR()            {checkAccess(JcVariableType.SHORT_R    );   return (Short  ) getValue(); }
	public short[]     getShortArray()        {checkAccess(JcVariableType.SHORT_ARRAY);   return (short[]) getValue();   }
	public Short[]     getShortRArray()       {checkAccess(JcVariableType.SHORT_R_ARRAY);     return (Short[]  ) getValue(); }

	public int         getInt()               {checkAccess(JcVariableType.INT        );   return (Integer) getValue(); }
	public Integer     getIntR()              {checkAccess(JcVariableType.INT_R      );   return (Integer) getValue(); }
	public int[]       getIntArray()          {checkAccess(JcVariableType.INT_ARRAY  );   return (int[]  ) getValue();  }
	public Integer[]   getIntRArray()         {checkAccess(JcVariableType.INT_R_ARRAY);       return (Integer[]) getValue(); }

	public long        getLong()              {checkAccess(JcVariableType.LONG       );   return (Long   ) getValue(); }
	public Long        getLongR()             {checkAccess(JcVariableType.LONG_R     );   return (Long   ) getValue(); }
	public long[]      getLongArray()         {checkAccess(JcVariableType.LONG_ARRAY  );   return (long[]  ) getValue();  }
	public Long[]      getLongRArray()        {checkAccess(JcVariableType.LONG_R_ARRAY);       return (Long[]  ) getValue(); }

	public float       getFloat()             {checkAccess(JcVariableType.FLOAT      );   return (Float  ) getValue(); }
	public Float       getFloatR()            {checkAccess(JcVariableType.FLOAT_R    );   return (Float  ) getValue(); }
	public float[]     getFloatArray()        {checkAccess(JcVariableType.FLOAT_ARRAY  );   return (float[]  ) getValue();  }
	public Float[]     getFloatRArray()       {checkAccess(JcVariableType.FLOAT_R_ARRAY);       return (Float[]  ) getValue(); }

	public double      getDouble()            {checkAccess(JcVariableType.DOUBLE     );   return (Double ) getValue(); }
	public Double      getDoubleR()           {checkAccess(JcVariableType.DOUBLE_R    );   return (Double ) getValue(); }
	public double[]    getDoubleArray()       {checkAccess(JcVariableType.DOUBLE_ARRAY);   return (double[]) getValue();   }
	public Double[]    getDoubleRArray()      {checkAccess(JcVariableType.DOUBLE_R_ARRAY);       return (Double[]  ) getValue(); }

	public Date        getDate()              {checkAccess(JcVariableType.DATE       );   return (Date   ) getValue(); }
	public Date[]      getDateArray()         {checkAccess(JcVariableType.DATE_ARRAY );      return (Date[]  ) getValue();  }

	public String      getString()            {checkAccess(JcVariableType.STRING     );        return (String  ) getValue(); }
	public String[]    getStringArray()       {checkAccess(JcVariableType.STRING_ARRAY);       return (String[]) getValue(); }

	/**
	 * After the OBJECT check, the stored reference is returned uncast, so it may be of any class
	 * or null.
	 */
	public Object      getObject()            {checkAccess(JcVariableType.OBJECT     );        return         getValue(); }
	/**
	 * Java arrays are covariant, so this cast accepts any reference array, such as a String[]; a
	 * primitive array such as int[] would throw ClassCastException.
	 */
	public Object[]    getObjectArray()       {checkAccess(JcVariableType.OBJECT_ARRAY  );     return         (Object[]) getValue(); }

	////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////

	/** Returns true if the stored reference changed */
	protected boolean setValue(final Object pValue) {
		// The comparison is by reference, not equals. Storing 1000 twice through autoboxing
		// normally gives two distinct Integer objects and returns true, while 5 comes from the
		// Integer cache both times and returns false. No caller in this class reads the result.
		final Object oldValue = this.mValue;
		this.mValue = pValue;
		if (oldValue != pValue) {
			return true;
		}
		return false;
	}

	public Object getValue() { return this.mValue; }
	/**
	 * True only for a null stored value; an empty array or an empty String counts as not null.
	 */
	public boolean isNull() { if (getValue() == null) return true; return false; }

	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////

	protected void checkAccess(final JcVariableType pType) {
		// The compatibility rule lives in JcUVariable.checkAccess, which receives the declared
		// kind first and the requested kind second. On rejection, the message names both kinds,
		// for example "Cannot access actual type 'INT' as 'STRING'" when the enum constants print
		// as their names.
		final boolean isOK = JcUVariable.checkAccess(this.mType, pType);
		if (!isOK) throw new IllegalStateException(new StringBuilder().append("Cannot access actual type '").append(this.mType).append("' as '").append(pType).append("'").toString());
	}

	public JcVariableType getType() {
		return this.mType;
	}

	/**
	 * Unlike toString(), this ignores mType and formats the raw value through JcUVariable, passing
	 * pDefault along as that helper's fallback.
	 */
	public String toString(final String pDefault) {
		return JcUVariable.toString(getValue(), pDefault);
	}

	/**
	 * Formats by the declared kind rather than by the runtime class of the value. Primitive kinds,
	 * DATE and STRING return a null reference for a null value. The boxed kinds never do, because
	 * they append through StringBuilder.append(Object), which writes null as text.
	 */
	@Override
	public String toString() {
		switch (this.mType) {
			// An $INVALID$ kind is treated as a broken state and throws rather than producing
			// text.
			case $INVALID$ :	throw new IllegalStateException(new StringBuilder().append("State '").append(this.mType).append("' is not valid!").toString());

			// The NULL kind yields a null reference whatever mValue holds.
			case NULL:			return null;

			// The null test must come first. The getter unboxes, so without it a null value would
			// throw NullPointerException instead of returning null.
			case BOOL:			return this.mValue == null ? null : new StringBuilder().append(getBool()  ).toString();
			case CHAR:			return this.mValue == null ? null : new StringBuilder().append(getChar()  ).toString();
			case BYTE:			return this.mValue == null ? null : new StringBuilder().append(getByte()  ).toString();
			case SHORT:			return this.mValue == null ? null : new StringBuilder().append(getShort() ).toString();
			case INT:			return this.mValue == null ? null : new StringBuilder().append(getInt()   ).toString();
			case LONG:			return this.mValue == null ? null : new StringBuilder().append(getLong()  ).toString();
			case FLOAT:			return this.mValue == null ? null : new StringBuilder().append(getFloat() ).toString();
			case DOUBLE:		return this.mValue == null ? null : new StringBuilder().append(getDouble()).toString();

			// No null test is needed here. The boxed getters return the reference as is, so an
			// INT_R variable holding null gives the four-letter text "null" rather than a null
			// reference.
			case BOOL_R:		return new StringBuilder().append(getBoolR()  ).toString();
			case CHAR_R:		return new StringBuilder().append(getCharR()  ).toString();
			case BYTE_R:		return new StringBuilder().append(getByteR()  ).toString();
			case SHORT_R:		return new StringBuilder().append(getShortR() ).toString();
			case INT_R:			return new StringBuilder().append(getIntR()   ).toString();
			case LONG_R:		return new StringBuilder().append(getLongR()  ).toString();
			case FLOAT_R:		return new StringBuilder().append(getFloatR() ).toString();
			case DOUBLE_R:		return new StringBuilder().append(getDoubleR()).toString();

			// DATE goes through the lenient toDate() conversion rather than getDate(), and STRING
			// appends mValue directly; neither path runs an access check.
			case DATE:			return this.mValue == null ? null : new StringBuilder().append(toDate()).toString();
			case STRING:		return this.mValue == null ? null : new StringBuilder().append(    (this.mValue)).toString();

			// Array kinds pass the array to JcStringBuilder.buildFromArray with ';' as the
			// delimiter argument.
			case BOOL_ARRAY:	return JcStringBuilder.buildFromArray(";", getBoolArray()  );
			case CHAR_ARRAY:	return JcStringBuilder.buildFromArray(";", getCharArray()  );
			case BYTE_ARRAY:	return JcStringBuilder.buildFromArray(";", getByteArray()  );
			case SHORT_ARRAY:	return JcStringBuilder.buildFromArray(";", getShortArray() );
			case INT_ARRAY:		return JcStringBuilder.buildFromArray(";", getIntArray()   );
			case LONG_ARRAY:	return JcStringBuilder.buildFromArray(";", getLongArray()  );
			case FLOAT_ARRAY:	return JcStringBuilder.buildFromArray(";", getFloatArray() );
			case DOUBLE_ARRAY:	return JcStringBuilder.buildFromArray(";", getDoubleArray());

			case BOOL_R_ARRAY:	return JcStringBuilder.buildFromArray(";", getBoolRArray()  );
			case CHAR_R_ARRAY:	return JcStringBuilder.buildFromArray(";", getCharRArray()  );
			case BYTE_R_ARRAY:	return JcStringBuilder.buildFromArray(";", getByteRArray()  );
			case SHORT_R_ARRAY:	return JcStringBuilder.buildFromArray(";", getShortRArray() );
			case INT_R_ARRAY:	return JcStringBuilder.buildFromArray(";", getIntRArray()   );
			case LONG_R_ARRAY:	return JcStringBuilder.buildFromArray(";", getLongRArray()  );
			case FLOAT_R_ARRAY:	return JcStringBuilder.buildFromArray(";", getFloatRArray() );
			case DOUBLE_R_ARRAY:return JcStringBuilder.buildFromArray(";", getDoubleRArray());

			// DATE_ARRAY and STRING_ARRAY use the lenient converters toDateArray() and
			// toStringArray(), so they skip checkAccess and let JcUVariable interpret the value.
			case DATE_ARRAY:	return JcStringBuilder.buildFromArray(";", toDateArray() );
			case STRING_ARRAY:	return JcStringBuilder.buildFromArray(";", (Object[]) toStringArray());

			// Every kind without its own case, such as OBJECT, OBJECT_ARRAY, VARIANT and
			// VARIANT_ARRAY, is formatted by JcUVariable.toString on the raw value.
			default:			return JcUVariable.toString(getValue());
		}
	}

	/**
	 * Delegates to JcUVariable.toValidString on the raw value; mType plays no part.
	 */
	public String toValidString() {
		return JcUVariable.toValidString(getValue());
	}

	//////////////////////////////////////////////////////////////////////////
	/// to
	//////////////////////////////////////////////////////////////////////////

	// primitives
	public boolean 		toBool  (final boolean     pDefault) { return JcUVariable.toBool  (getValue(), pDefault); }
	/**
	 * The to family never calls checkAccess, so it works whatever mType is and leaves
	 * interpretation to JcUVariable. For example, toInt(0) on a STRING variable hands the String
	 * itself to JcUVariable.toInt, with 0 as the fallback. Forms with pDefault forward it, while
	 * the no-argument forms call JcUVariable's single-argument overloads.
	 */
	public byte    		toByte  (final byte        pDefault) { return JcUVariable.toByte  (getValue(), pDefault); }
	public short   		toShort (final short       pDefault) { return JcUVariable.toShort (getValue(), pDefault); }
	public int     		toInt   (final int         pDefault) { return JcUVariable.toInt   (getValue(), pDefault); }
	public long    		toLong  (final long        pDefault) { return JcUVariable.toLong  (getValue(), pDefault); }
	public float   		toFloat (final float       pDefault) { return JcUVariable.toFloat (getValue(), pDefault); }
	public double  		toDouble(final double      pDefault) { return JcUVariable.toDouble(getValue(), pDefault); }
	public boolean 		toBool  ()                          { return JcUVariable.toBool  (getValue()); }
	/**
	 * toChar exists here only in the no-argument form.
	 */
	public char    		toChar  ()                          { return JcUVariable.toChar  (getValue()); }
	public byte    		toByte  ()                          { return JcUVariable.toByte  (getValue()); }
	public short   		toShort ()                          { return JcUVariable.toShort (getValue()); }
	public int     		toInt   ()                          { return JcUVariable.toInt   (getValue()); }
	public long    		toLong  ()                          { return JcUVariable.toLong  (getValue()); }
	public float   		toFloat ()                          { return JcUVariable.toFloat (getValue()); }
	public double  		toDouble()                          { return JcUVariable.toDouble(getValue()); }
	/**
	 * The Def forms fix the fallback to false or to a zero of the matching type, so toIntDef()
	 * makes the same call as toInt(0).
	 */
	public boolean		toBoolDef  () {return JcUVariable.toBool  (getValue(),     false); }
	public byte    		toByteDef  () {return JcUVariable.toByte  (getValue(),    (byte  )0); }
	public short   		toShortDef () {return JcUVariable.toShort (getValue(),    (short )0); }
	public int     		toIntDef   () {return JcUVariable.toInt   (getValue(),    0); }
	public long    		toLongDef  () {return JcUVariable.toLong  (getValue(),   (long   )0); }
	public float   		toFloatDef () {return JcUVariable.toFloat (getValue(),  (float  )0); }
	public double  		toDoubleDef() {return JcUVariable.toDouble(getValue(), (double  )0); }


	// reference
	public Boolean   	toBoolR  (Boolean   pDefault) {  return JcUVariable.toBoolR  (getValue(), pDefault) ; }
	/**
	 * The reference conversions take a boxed fallback, which may itself be null.
	 */
	public Character 	toCharR  (Character pDefault) {  return JcUVariable.toCharR  (getValue(), pDefault) ; }
	public Byte      	toByteR  (Byte      pDefault) {  return JcUVariable.toByteR  (getValue(), pDefault) ; }
	public Short    	toShortR (Short     pDefault) {  return JcUVariable.toShortR (getValue(), pDefault) ; }
	public Integer    	toIntR   (Integer   pDefault) {  return JcUVariable.toIntR   (getValue(), pDefault) ; }
	public Long      	toLongR  (Long      pDefault) {  return JcUVariable.toLongR  (getValue(), pDefault) ; }
	public Float     	toFloatR (Float     pDefault) {  return JcUVariable.toFloatR (getValue(), pDefault) ; }
	public Double    	toDoubleR(Double    pDefault) {  return JcUVariable.toDoubleR(getValue(), pDefault) ; }
	public Date      	toDate   (Date      pDefault) {  return JcUVariable.toDate   (getValue(), pDefault) ; }
	/**
	 * The no-argument reference forms forward null as the fallback to the pDefault overloads
	 * above.
	 */
	public Boolean   	toBoolR  () {  return toBoolR  ((Boolean)null)  ; }
	public Character 	toCharR  () {  return toCharR  ((Character)null)  ; }
	public Byte      	toByteR  () {  return toByteR  ((Byte)null)      ; }
	public Short     	toShortR () {  return toShortR ((Short)null)     ; }
	public Integer   	toIntR   () {  return toIntR   ((Integer)null)   ; }
	public Long      	toLongR  () {  return toLongR  ((Long)null)     ; }
	public Float     	toFloatR () {  return toFloatR ((Float)null)  ; }
	public Double    	toDoubleR() {  return toDoubleR((Double)null); }
	public Date      	toDate   () {  return toDate   ((Date)null)   ; }

	// more or special cases
	public Object      toObject          ( )  { return getValue(); }
	/**
	 * Enum conversion is left to JcUVariable.toEnum with the target class; the one-argument form
	 * below passes null as the fallback.
	 */
	public <U extends Enum<U>> U	   toEnum            (final Class<U> pClass,  final U pDefault) {  return JcUVariable.toEnum(getValue(), pClass, pDefault);  }
	public <U extends Enum<U>> U	   toEnum            (final Class<U> pClass                   ) {  return JcUVariable.toEnum(getValue(), pClass, null);  }

	//	toStringArray
	public String[]  toStringArray  (String pDelimiter, String[]		pDefault) { return JcUVariable.toStringArray (getValue(), pDelimiter, pDefault) ;}
	public String[]   toStringArray  (String pDelimiter     ) { return JcUVariable.toStringArray (getValue(), pDelimiter, JcUVariable.DEFAULT_ARRAY_RETURN_VALUE) ;}
	/**
	 * With no delimiter given, the two-argument JcUVariable overload is called with ';'.
	 */
	public String[]   toStringArray  (                      ) { return JcUVariable.toStringArray (getValue(), ";" ) ;}

	//	arrays
	public Boolean[]   toBoolRArray   (String pDelimiter) { return JcUVariable.toBoolRArray  (getValue(), pDelimiter) ;}
	public Byte[]      toByteRArray   (String pDelimiter) { return JcUVariable.toByteRArray  (getValue(), pDelimiter) ;}
	public Short[]     toShortRArray  (String pDelimiter) { return JcUVariable.toShortRArray (getValue(), pDelimiter) ;}
	public Integer[]   toIntRArray    (String pDelimiter) { return JcUVariable.toIntRArray   (getValue(), pDelimiter) ;}
	public Long[]      toLongRArray   (String pDelimiter) { return JcUVariable.toLongRArray  (getValue(), pDelimiter) ;}
	public Float[]     toFloatRArray  (String pDelimiter) { return JcUVariable.toFloatRArray (getValue(), pDelimiter) ;}
	public Double[]    toDoubleRArray (String pDelimiter) { return JcUVariable.toDoubleRArray(getValue(), pDelimiter) ;}
	public Date[]      toDateArray    (String pDelimiter) { return JcUVariable.toDateArray   (getValue(), pDelimiter) ;}

	/**
	 * The no-argument forms fix the delimiter to ';', the same separator toString passes when it
	 * joins array kinds.
	 */
	public Boolean[]   toBoolRArray   ( ) { return JcUVariable.toBoolRArray  (getValue(), ";" ) ;}
	/**
	 * toCharRArray exists only with the default delimiter.
	 */
	public Character[] toCharRArray   ( ) { return JcUVariable.toCharRArray  (getValue(), ";" ) ;}
	public Byte[]      toByteRArray   ( ) { return JcUVariable.toByteRArray  (getValue(), ";" ) ;}
	public Short[]     toShortRArray  ( ) { return JcUVariable.toShortRArray (getValue(), ";" ) ;}
	public Integer[]   toIntRArray    ( ) { return JcUVariable.toIntRArray   (getValue(), ";" ) ;}
	public Long[]      toLongRArray   ( ) { return JcUVariable.toLongRArray  (getValue(), ";" ) ;}
	public Float[]     toFloatRArray  ( ) { return JcUVariable.toFloatRArray (getValue(), ";" ) ;}
	public Double[]    toDoubleRArray ( ) { return JcUVariable.toDoubleRArray(getValue(), ";" ) ;}
	public Date[]      toDateArray    ( ) { return JcUVariable.toDateArray   (getValue(), ";" ) ;}

	//	arrays primitiv
	public boolean[] toBoolArray  (String pDelimiter) { return JcUVariable.toBoolArray  (getValue(), pDelimiter) ;}
	public byte[]       toByteArray  (String pDelimiter) { return JcUVariable.toByteArray  (getValue(), pDelimiter) ;}
	public short[]      toShortArray (String pDelimiter) { return JcUVariable.toShortArray (getValue(), pDelimiter) ;}
	public int[]        toIntArray   (String pDelimiter) { return JcUVariable.toIntArray   (getValue(), pDelimiter) ;}
	public long[]       toLongArray  (String pDelimiter) { return JcUVariable.toLongArray  (getValue(), pDelimiter) ;}
	public float[]      toFloatArray (String pDelimiter) { return JcUVariable.toFloatArray (getValue(), pDelimiter) ;}
	public double[]     toDoubleArray(String pDelimiter) { return JcUVariable.toDoubleArray(getValue(), pDelimiter) ;}

	/**
	 * These forms use ';'; toCharArray exists only in this no-argument form.
	 */
	public boolean[] toBoolArray  () { return JcUVariable.toBoolArray  (getValue(), ";") ;}
	public char[]    toCharArray  () { return JcUVariable.toCharArray  (getValue(), ";") ;}
	public byte[]    toByteArray  () { return JcUVariable.toByteArray  (getValue(), ";") ;}
	public short[]   toShortArray () { return JcUVariable.toShortArray (getValue(), ";") ;}
	public int[]     toIntArray   () { return JcUVariable.toIntArray   (getValue(), ";") ;}
	public long[]    toLongArray  () { return JcUVariable.toLongArray  (getValue(), ";") ;}
	public float[]   toFloatArray () { return JcUVariable.toFloatArray (getValue(), ";") ;}
	public double[]  toDoubleArray() { return JcUVariable.toDoubleArray(getValue(), ";") ;}

	//////////////////////////////////////////////////////////////////////////
	///		toField
	//////////////////////////////////////////////////////////////////////////

	public static void toField_reducedEx(final JcVariable pValue, final Object pToObject, final Field pInField) {
		// Lets IllegalStateException and JcXNotImplementedCaseException pass through unchanged.
		// Every other exception, checked or unchecked, is wrapped in RuntimeException, including
		// the IllegalAccessException and IllegalArgumentException that toField declares, so
		// callers need no throws clause. The two specific catches must come before the general
		// one, or Java would reject them as unreachable.
		try { toField(pValue, pToObject, pInField); }
		catch (final IllegalStateException e)            { throw e; }
		catch (final JcXNotImplementedCaseException e) { throw e; }
		catch (final Exception e)                    { throw new RuntimeException(e); }
	}

	/**
	 * When pThrowEx is true, any failure propagates from toField_reducedEx. Otherwise, a failed
	 * write is retried once with a new variable holding pDefaultValue, and an exception from that
	 * retry is not caught.
	 */
	public void toField(final Object pObject, final Field pField, final Object pDefaultValue, final boolean pThrowEx) {
		if (pThrowEx) { toField_reducedEx(this, pObject, pField); }
		else {
			try { toField_reducedEx(this, pObject, pField); }
			catch (final Exception e) {
				// pDefaultValue has static type Object, so the OBJECT constructor is chosen even
				// when it holds an Integer. The field's own case in toField still decides how the
				// value is converted.
				final JcVariable newVar = new JcVariable(pDefaultValue);
				toField_reducedEx(newVar, pObject, pField);
			}
		}
	}

	/**
	 * The conversion is chosen from the field's declared kind via JcVariableType.of, not from
	 * pValue's kind. For example, an INT_R variable holding 7 written into a String field goes
	 * through pValue.toString(), which formats by INT_R and stores "7". Field.set's own rules on
	 * access and instance type apply and surface as IllegalAccessException or
	 * IllegalArgumentException.
	 */
	public static void toField(final JcVariable pValue, final Object pObject, final Field pField) throws IllegalArgumentException, IllegalAccessException {

		final JcVariableType type = JcVariableType.of(pField);

		switch (type) {
			case $INVALID$ :	throw new IllegalStateException(new StringBuilder().append("State '").append(type).append("' is not valid!").toString());

			// For the NULL kind, the JcVariable wrapper itself, not its value, is passed to
			// Field.set.
			case NULL:			pField.set		(pObject, pValue); break;

			// Primitive fields get the lenient no-argument conversions and Field's matching typed
			// setter, which avoids boxing.
			case BOOL:			pField.setBoolean(pObject, pValue.toBool  ()); break;
			case CHAR:			pField.setChar   (pObject, pValue.toChar  ()); break;
			case BYTE:			pField.setByte   (pObject, pValue.toByte  ()); break;
			case SHORT:			pField.setShort  (pObject, pValue.toShort ()); break;
			case INT:			pField.setInt    (pObject, pValue.toInt   ()); break;
			case LONG:			pField.setLong   (pObject, pValue.toLong  ()); break;
			case FLOAT:			pField.setFloat  (pObject, pValue.toFloat ()); break;
			case DOUBLE:		pField.setDouble (pObject, pValue.toDouble()); break;

			// Boxed fields receive the no-argument reference conversions, whose fallback is null.
			case BOOL_R:		pField.set(pObject, pValue.toBoolR  ()); break;
			case CHAR_R:		pField.set(pObject, pValue.toCharR  ()); break;
			case BYTE_R:		pField.set(pObject, pValue.toByteR  ()); break;
			case SHORT_R:		pField.set(pObject, pValue.toShortR ()); break;
			case INT_R:			pField.set(pObject, pValue.toIntR   ()); break;
			case LONG_R:		pField.set(pObject, pValue.toLongR  ()); break;
			case FLOAT_R:		pField.set(pObject, pValue.toFloatR ()); break;
			case DOUBLE_R:		pField.set(pObject, pValue.toDoubleR()); break;

			case DATE:			pField.set(pObject, pValue.toDate  ()); break;
			// STRING uses the kind-driven toString(), so an array variable writes its ';'-joined
			// text and a primitive kind holding null writes null.
			case STRING:		pField.set(pObject, pValue.toString()); break;
			// OBJECT and VARIANT fields receive the raw stored reference without conversion.
			case OBJECT:		pField.set(pObject, pValue.toObject()); break;
			case VARIANT:		pField.set(pObject, pValue.toObject()); break;

			// Array fields receive the ';'-delimited conversions, whatever kind pValue declares.
			case BOOL_ARRAY:	pField.set(pObject, pValue.toBoolArray()); break;
			case CHAR_ARRAY:	pField.set(pObject, pValue.toCharArray()); break;
			case BYTE_ARRAY:	pField.set(pObject, pValue.toByteArray()); break;
			case SHORT_ARRAY:	pField.set(pObject, pValue.toShortArray()); break;
			case INT_ARRAY:		pField.set(pObject, pValue.toIntArray()); break;
			case LONG_ARRAY:	pField.set(pObject, pValue.toLongArray()); break;
			case FLOAT_ARRAY:	pField.set(pObject, pValue.toFloatArray()); break;
			case DOUBLE_ARRAY:	pField.set(pObject, pValue.toDoubleArray()); break;

			case BOOL_R_ARRAY:	pField.set(pObject, pValue.toBoolRArray()); break;
			case CHAR_R_ARRAY:	pField.set(pObject, pValue.toCharRArray()); break;
			case BYTE_R_ARRAY:	pField.set(pObject, pValue.toByteRArray()); break;
			case SHORT_R_ARRAY:	pField.set(pObject, pValue.toShortRArray()); break;
			case INT_R_ARRAY:	pField.set(pObject, pValue.toIntRArray()); break;
			case LONG_R_ARRAY:	pField.set(pObject, pValue.toLongRArray()); break;
			case FLOAT_R_ARRAY:	pField.set(pObject, pValue.toFloatRArray()); break;
			case DOUBLE_R_ARRAY:pField.set(pObject, pValue.toDoubleRArray()); break;

			case DATE_ARRAY:	pField.set(pObject, pValue.toDateArray    ()); break;
			case STRING_ARRAY:	pField.set(pObject, pValue.toStringArray  ()); break;

			// Kinds without a case, including OBJECT_ARRAY and VARIANT_ARRAY, throw
			// JcXNotImplementedCaseException, which toField_reducedEx rethrows unwrapped.
			default:			throw new JcXNotImplementedCaseException(type);
		}
	}

	//////////////////////////////////////////////////////////////////////////
	/// Linear Stream IO
	//////////////////////////////////////////////////////////////////////////

	public int getSizeOnStream() {
		// The kind's LinearBytesNeeded may be null, and that is reported as 0. The size depends
		// only on mType, never on the stored value.
		return this.mType.LinearBytesNeeded == null ? 0 : this.mType.LinearBytesNeeded.intValue();
	}

	public void writeToStream(final RandomAccessFile pDataRAF) {
		throw new JcXNotImplementedMethodException();
	}
}
