/*
 * Reads one named request parameter and converts its text into booleans, integers, floats, dates,
 * strings, string arrays, enums or variable wrappers. An implementor supplies only the name, the
 * raw value, the split values and the missing flag; every other method here builds on those four.
 * Each strict typed getter first runs the three checks in order (missing, then null, then empty)
 * and then parses, turning a parse failure into a parameter exception. The overloads that take a
 * default catch any exception and return that default, and the Var methods build an empty wrapper
 * when the parameter is missing.
 */
package jc.lib.lang.variable.resolver;

import java.lang.reflect.Type;
import java.util.Date;

import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterFormatException;
import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterInvalidException;
import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterInvalidStringException;
import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterMissingException;
import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterNullException;
import jc.lib.lang.JcUEnum;
import jc.lib.lang.date.JcUDate;
import jc.lib.lang.variable.JcUBool;
import jc.lib.lang.variable.resolver.variables.JcVariableBool;
import jc.lib.lang.variable.resolver.variables.JcVariableByte;
import jc.lib.lang.variable.resolver.variables.JcVariableDate;
import jc.lib.lang.variable.resolver.variables.JcVariableDouble;
import jc.lib.lang.variable.resolver.variables.JcVariableEnum;
import jc.lib.lang.variable.resolver.variables.JcVariableFloat;
import jc.lib.lang.variable.resolver.variables.JcVariableInt;
import jc.lib.lang.variable.resolver.variables.JcVariableLong;
import jc.lib.lang.variable.resolver.variables.JcVariableShort;
import jc.lib.lang.variable.resolver.variables.JcVariableString;
import jc.lib.lang.variable.resolver.variables.JcVariableStringArray;

/**
 * T is a self-referencing bound, and the fluent guard methods return this instance typed with it
 * so checks and getters can be chained.
 */
public interface JcIValueResolver<T extends JcIValueResolver<?>> {


    /**
     * Each sentinel is created with new, so it is a separate instance and not == to cached boxes
     * such as Boolean.FALSE or Integer.valueOf(-1).
     */
    public final static Boolean MISSING_BOOL    = new Boolean( false );
    public final static Byte    MISSING_BYTE    = new Byte( (byte) -1 );
    public final static Short   MISSING_SHORT   = new Short( (short) -1 );
    public final static Integer MISSING_INT     = new Integer( -1 );
    public final static Long    MISSING_LONG    = new Long( -1 );
    public final static Float   MISSING_FLOAT   = new Float( -1.0f );
    public final static Double  MISSING_DOUBLE  = new Double( -1.0d );
    /**
     * new String() is an instance distinct from the literal "", so only an identity check can tell
     * this sentinel apart from a real empty value.
     */
    public final static String  MISSING_STRING  = new String();
    /**
     * Holds the time at which this interface was first initialized, not a fixed date.
     */
    public final static Date    MISSING_DATE    = new Date();

    /**
     * Used in every exception message built by the default methods.
     */
    String   getParamName  (         );
    String   getParamValue (         );
    /**
     * Declared to throw a format exception, which getStringArray and getStringArrayVar pass on to
     * their callers.
     */
    String[] getParamValues(         ) throws JcXParameterFormatException;

    /**
     * Missing is a separate state from null; ensureValidValue tests it first, before the null and
     * empty checks.
     */
    boolean  isMissing     (         );


    /**
     * Only a null raw value counts as null; an empty string does not.
     */
    default boolean isNull ()  { if (getParamValue() == null) return true;     return false; }
    /**
     * A null value returns false here, so null and empty are separate checks and each gets its own
     * exception type.
     */
    default boolean isEmpty()  { final var pv = getParamValue(); if (pv == null) return false; if (pv.length()<1) return true; return false; }

    /**
     * Each guard returns this on success so a caller can chain, for example
     * notMissing().notNull().getInt().
     */
    default JcIValueResolver<T> notMissing() throws JcXParameterMissingException    { ensureValidValue_notMissing(); return this; }
    default JcIValueResolver<T> notNull   () throws JcXParameterNullException       { ensureValidValue_notNull   (); return this; }
    default JcIValueResolver<T> notEmpty  () throws JcXParameterInvalidStringException { ensureValidValue_notEmpty  (); return this; }

    /**
     * The message embeds the parameter name so the caller can tell which input failed.
     */
    default void ensureValidValue_notMissing() throws JcXParameterMissingException       { if (isMissing()) throw new JcXParameterMissingException      ("Parameter [" + getParamName() +"] is missing!"); }
    default void ensureValidValue_notNull   () throws JcXParameterNullException          { if (isNull   ()) throw new JcXParameterNullException         ("Parameter [" + getParamName() +"] is null!"); }
    default void ensureValidValue_notEmpty  () throws JcXParameterInvalidStringException { if (isEmpty  ()) throw new JcXParameterInvalidStringException("Parameter [" + getParamName() +"] is invalid!"); }

    /**
     * The order matters: the missing check comes first, and the null check runs before the empty
     * one, so isEmpty never has to handle null.
     */
    default void ensureValidValue      () throws JcXParameterMissingException, JcXParameterNullException, JcXParameterInvalidStringException  { ensureValidValue_notMissing(); ensureValidValue_notNull(); ensureValidValue_notEmpty(); }

    /**
     * This method never returns normally; the message records the expected type and the raw value,
     * and the cause is passed on.
     */
    default void raiseException       ( Type pType, Exception pParentException ) throws JcXParameterInvalidException { throw new JcXParameterInvalidException("Parameter [" + getParamName() +"] has invalid "+ pType +" value: ["+ getParamValue() +"]!", pParentException); }

    /**
     * Only accepts text that JcUBool.parse accepts after lower-casing; anything else becomes a
     * format exception that keeps the original cause.
     */
    default boolean getBool   ( )          throws JcXParameterFormatException, JcXParameterMissingException, JcXParameterNullException, JcXParameterInvalidStringException {
        ensureValidValue();
        try {
            // ensureValidValue has already rejected null, so toLowerCase cannot fail with a
            // NullPointerException here.
            return JcUBool.parse( getParamValue().toLowerCase() );
        } catch (Exception e) {
            throw new JcXParameterFormatException("Parameter [" + getParamName() +"] has invalid boolean value: ["+ getParamValue() +"]!", e);
        }
    }

    /**
     * Catches every exception, checked or not, so a missing, null, empty or unparsable value all
     * give pDefault.
     */
    default boolean getBool   ( boolean pDefault )  { try { final boolean ret = getBool(); return ret; } catch (Exception e) { return pDefault;} }
    /**
     * Returns a boxed result; the no-arg form below passes null, so a failed lookup gives null
     * instead of a primitive default.
     */
    default Boolean getBoolR  ( Boolean pDefault )  { try { final boolean ret = getBool(); return ret; } catch (Exception e) { return pDefault;} }
    default Boolean getBoolR  (         )           { return getBoolR( null ); }

    /**
     * A missing parameter gets the no-arg wrapper, while a present one, even if null or empty, is
     * passed its raw text.
     */
    default JcVariableBool getBoolVar() { if (isMissing()) return new JcVariableBool(); return new JcVariableBool( getParamValue() );}


    default byte getByte   ( )          throws JcXParameterFormatException, JcXParameterMissingException,  JcXParameterNullException, JcXParameterInvalidStringException {
        ensureValidValue();
        try {
            // Range is -128 to 127; "200" makes parseByte throw, and that is wrapped into the
            // format exception below.
            final byte ret = Byte.parseByte(getParamValue());
            return ret;
        } catch (Exception e) {
            throw new JcXParameterFormatException("Parameter [" + getParamName() +"] has invalid long value: ["+ getParamValue() +"]!", e);
        }
    }

    default byte getByte   ( byte pDefault )        { try { final byte ret = getByte(); return ret; } catch (Exception e) { return pDefault;} }
    /**
     * For example, with value "x", getByteR() returns null and getByteR((byte)0) returns 0.
     */
    default Byte getByteR  ( Byte pDefault )        { try { final byte ret = getByte(); return ret; } catch (Exception e) { return pDefault;} }
    default Byte getByteR  (           )            { return getByteR( null ); }

    default JcVariableByte getByteVar() { if (isMissing()) return new JcVariableByte(); return new JcVariableByte( getParamValue() );}


    default short getShort   ( )            throws JcXParameterFormatException, JcXParameterMissingException, JcXParameterNullException, JcXParameterInvalidStringException {
        ensureValidValue();
        try {
            // Range is -32768 to 32767; values outside it throw and are wrapped just like
            // non-numeric text.
            final short ret = Short.parseShort(getParamValue());
            return ret;
        } catch (Exception e) {
            throw new JcXParameterFormatException("Parameter [" + getParamName() +"] has invalid long value: ["+ getParamValue() +"]!", e);
        }
    }

    default short getShort    ( short pDefault )        { try { final short ret = getShort(); return ret; } catch (Exception e) { return pDefault;} }
    default Short getShortR   ( Short pDefault )        { try { final short ret = getShort(); return ret; } catch (Exception e) { return pDefault;} }
    default Short getShortR   (            )            { return getShortR( null ); }

    default JcVariableShort getShortVar() { if (isMissing()) return new JcVariableShort(); return new JcVariableShort( getParamValue() );}


    default int getInt   ( )            throws JcXParameterFormatException, JcXParameterMissingException, JcXParameterNullException, JcXParameterInvalidStringException {
        ensureValidValue();
        try {
            // parseInt does not trim, so " 5" fails, and "2147483648" overflows int and fails too.
            final int ret = Integer.parseInt(getParamValue());
            return ret;
        } catch (Exception e) {
            throw new JcXParameterFormatException("Parameter [" + getParamName() +"] has invalid long value: ["+ getParamValue() +"]!", e);
        }
    }

    /**
     * For example, with value "abc", getInt(5) returns 5, and with value "42" it returns 42.
     */
    default int getInt    ( int pDefault )         { try { final int ret = getInt(); return ret; } catch (Exception e) { return pDefault;} }
    default Integer getIntR   ( Integer pDefault ) { try { final int ret = getInt(); return ret; } catch (Exception e) { return pDefault;} }
    default Integer getIntR   (             )      { return getIntR( null ); }

    default JcVariableInt getIntVar() { if (isMissing()) return new JcVariableInt(); return new JcVariableInt( getParamValue() );}




    default long getLong   ( )          throws JcXParameterFormatException, JcXParameterMissingException, JcXParameterNullException, JcXParameterInvalidStringException {
        ensureValidValue();
        try {
            // Accepts an optional sign and decimal digits only; "1.0" or "1L" fail and are
            // wrapped.
            final long ret = Long.parseLong(getParamValue());
            return ret;
        } catch (Exception e) {
            throw new JcXParameterFormatException("Parameter [" + getParamName() +"] has invalid long value: ["+ getParamValue() +"]!", e);
        }
    }
    default long getLong  ( long pDefault )         { try { final long ret = getLong(); return ret; } catch (Exception e) { return pDefault;} }
    default Long getLongR ( Long  pDefault )        { try { final long ret = getLong(); return ret; } catch (Exception e) { return pDefault;} }
    default Long getLongR (             )           { return getLongR( null ); }

    default JcVariableLong getLongVar() { if (isMissing()) return new JcVariableLong(); return new JcVariableLong( getParamValue() );}


    default float getFloat   ( )            throws JcXParameterFormatException, JcXParameterMissingException, JcXParameterNullException, JcXParameterInvalidStringException {
        ensureValidValue();
        try {
            // parseFloat trims surrounding whitespace and accepts forms such as "1e3", "NaN" and
            // "Infinity", so these pass without an exception.
            final float ret = Float.parseFloat(getParamValue());
            return ret;
        } catch (Exception e) {
            throw new JcXParameterFormatException("Parameter [" + getParamName() +"] has invalid double value: ["+ getParamValue() +"]!", e);
        }
    }
    default float getFloat    ( final float pDefault )            { try { final float ret = getFloat  ();  return ret; } catch (Exception e) { return pDefault;} }
    default Float getFloatR   ( final Float pDefault )            { try { final float ret = getFloat  ();  return ret; } catch (Exception e) { return pDefault;} }
    default Float getFloatR   (                 )                 { return getFloatR(null); }


    default JcVariableFloat getFloatVar() { if (isMissing()) return new JcVariableFloat(); return new JcVariableFloat( getParamValue() );}



    default double getDouble   ( )            throws JcXParameterFormatException, JcXParameterMissingException, JcXParameterNullException, JcXParameterInvalidStringException {
        ensureValidValue();
        try {
            // Same parsing rules as parseFloat, but with double precision and range.
            double ret = Double.parseDouble(getParamValue());
            return ret;
        } catch (Exception e) {
            throw new JcXParameterFormatException("Parameter [" + getParamName() +"] has invalid double value: ["+ getParamValue() +"]!", e);
        }
    }
    default double getDouble    ( double pDefault )            { try { double ret = getDouble  ();  return ret; } catch (Exception e) { return pDefault;} }
    default Double getDoubleR   ( Double pDefault )            { try { double ret = getDouble  ();  return ret; } catch (Exception e) { return pDefault;} }
    default Double getDoubleR   (                 )            { return getDoubleR(null); }

    default JcVariableDouble getDoubleVar() { if (isMissing()) return new JcVariableDouble(); return new JcVariableDouble( getParamValue() );}


    /**
     * Only the missing check runs here, so a null or empty value is returned as it is.
     */
    default String getString   ( )            throws JcXParameterMissingException {
        ensureValidValue_notMissing();
        return getParamValue();
    }

    /**
     * A present but null value returns null, not pDefault, because getString throws only when the
     * parameter is missing.
     */
    default String getString   (String pDefault) {
        try { final String ret = getString();  return ret; } catch (Exception e) { return pDefault;}
    }

    default JcVariableString getStringVar() { if (isMissing()) return new JcVariableString(); return new JcVariableString( getParamValue() );}


    /**
     * Runs the same three checks as the numeric getters, but a parse failure is reported through
     * an unchecked exception.
     */
    default Date getDate   ( )           throws JcXParameterMissingException, JcXParameterNullException, JcXParameterInvalidStringException {
        ensureValidValue();
        try {
            // tryParseAll gets null as its fallback, so a null return means no format matched.
            final Date ret = JcUDate.tryParseAll(getParamValue(), null);
            if (ret != null) return ret;
        } catch (Exception e) {}
        // Reached both when the parse threw and when it returned null; NumberFormatException is
        // unchecked, so it is missing from the throws clause.
        throw new NumberFormatException("Parameter [" + getParamName() +"] has invalid Date value: ["+ getParamValue() +"]!");
    }

    /**
     * The catch covers the unchecked exception above, so every failure path gives pDefault.
     */
    default Date getDate    ( Date pDefault ) { try { final Date ret = getDate(); return ret; } catch (Exception e) { return pDefault;} }

    default JcVariableDate getDateVar() { if (isMissing()) return new JcVariableDate(); return new JcVariableDate( getParamValue() );}


    /**
     * Checks only that the parameter is present; the split is left entirely to getParamValues.
     */
    default String[] getStringArray ( ) throws JcXParameterFormatException, JcXParameterMissingException {
        ensureValidValue_notMissing();
        final String[] values = getParamValues();
        return values;
    }

    default String[] getStringArray ( String[] pDefault ) { try { final String[] ret = getStringArray(); return ret; } catch (Exception e) { return pDefault;} }

    /**
     * Not wrapped in a try block, so a format exception from getParamValues reaches the caller.
     */
    default JcVariableStringArray getStringArrayVar () throws JcXParameterFormatException { if (isMissing()) return new JcVariableStringArray(); return new JcVariableStringArray( getParamValues() );}


    /**
     * No missing, null or empty check runs here; the raw value, even null, goes straight to
     * JcUEnum.resolve along with pDefault.
     */
    default <TEnum extends Enum<TEnum>> TEnum getEnum (Class<TEnum> pEnumClass, TEnum pDefault) {
        return JcUEnum.resolve( pEnumClass, this.getParamValue(), pDefault );
    }

    /**
     * Passes null as the default, so a null result means the value did not resolve and is reported
     * as a format exception.
     */
    default <TEnum extends Enum<TEnum>> TEnum getEnum (Class<TEnum> pEnumClass) throws JcXParameterFormatException {
        var val = getEnum(pEnumClass, null);
        if (val == null) throw new JcXParameterFormatException("Parameter [" + getParamName() +"] has invalid enum value: ["+ getParamValue() +"]!");
        return val;
    }

    /**
     * An unresolvable value passes null to the wrapper constructor, while a missing parameter uses
     * the no-arg constructor.
     */
    default <TEnum extends Enum<TEnum>> JcVariableEnum<TEnum> getEnumVar(Class<TEnum> pEnumClass) { if (isMissing()) return new JcVariableEnum<TEnum>(); return new JcVariableEnum<TEnum>( getEnum(pEnumClass, null) );}

}
