/*
 * Converts arbitrary objects, read through their toString text, into booleans, chars, numbers,
 * boxed numbers, dates, enums and arrays of these, and decides which variable types may be read as
 * which. Most scalar conversions come in a form taking a default, returned on null or on a parse
 * failure, and a form without one that returns null, uses a fixed fallback, or lets the exception
 * through. Array converters first split the text with toStringArray, then feed each piece to the
 * matching single-value converter without a default, so that converter's failure rules apply piece
 * by piece. Enum conversion tries an ordinal first and then a name, both resolved by JcUEnum.
 * Apart from two constants, no state is held.
 */
package jc.lib.lang.variable;

import jc.lib.lang.JcUObject;
import java.util.Date;

import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;
import jc.lib.lang.JcUEnum;
import jc.lib.lang.date.JcUDate;
import jc.lib.lang.string.JcUString;

@SuppressWarnings({
        "doc",
        "nls"
})
public class JcUVariable {

    // Separator used by the one-argument array converters; it is handed to String.split, so it is
    // read as a regular expression.
    public static final String      DEFAULT_ARRAY_SEPARATOR    = ";";
    // Shared zero-length result that toStringArray(Object, String) returns for null input, so the
    // array converters give empty arrays instead of throwing.
    public static final String[]    DEFAULT_ARRAY_RETURN_VALUE = {};
    // Tells whether a value of type pCheckType may be read as pToType. Each primitive and its _R
    // form accept each other and nothing else, so INT accepts INT_R but not LONG. BIGINT, DATE,
    // STRING and the array types accept only their own exact type. OBJECT and VARIANT accept any
    // target, even a null one. A null pCheckType fails on the enum switch with a
    // NullPointerException.
    public static boolean           checkAccess                ( final JcVariableType pCheckType, final JcVariableType pToType ) {
        switch ( pCheckType ) {
            case BOOL:
            case BOOL_R:
                if ( pToType == JcVariableType.BOOL )
                    return true;
                if ( pToType == JcVariableType.BOOL_R )
                    return true;
                return false;
            case CHAR:
            case CHAR_R:
                if ( pToType == JcVariableType.CHAR )
                    return true;
                if ( pToType == JcVariableType.CHAR_R )
                    return true;
                return false;
            case BYTE:
            case BYTE_R:
                if ( pToType == JcVariableType.BYTE )
                    return true;
                if ( pToType == JcVariableType.BYTE_R )
                    return true;
                return false;
            case SHORT:
            case SHORT_R:
                if ( pToType == JcVariableType.SHORT )
                    return true;
                if ( pToType == JcVariableType.SHORT_R )
                    return true;
                return false;
            case INT:
            case INT_R:
                if ( pToType == JcVariableType.INT )
                    return true;
                if ( pToType == JcVariableType.INT_R )
                    return true;
                return false;
            case LONG:
            case LONG_R:
                if ( pToType == JcVariableType.LONG )
                    return true;
                if ( pToType == JcVariableType.LONG_R )
                    return true;
                return false;
            case FLOAT:
            case FLOAT_R:
                if ( pToType == JcVariableType.FLOAT )
                    return true;
                if ( pToType == JcVariableType.FLOAT_R )
                    return true;
                return false;
            case DOUBLE:
            case DOUBLE_R:
                if ( pToType == JcVariableType.DOUBLE )
                    return true;
                if ( pToType == JcVariableType.DOUBLE_R )
                    return true;
                return false;
            case BIGINT:
            case DATE:
            case STRING:

            case BOOL_ARRAY:
            case CHAR_ARRAY:
            case BYTE_ARRAY:
            case SHORT_ARRAY:
            case INT_ARRAY:
            case LONG_ARRAY:
            case FLOAT_ARRAY:
            case DOUBLE_ARRAY:

            case BOOL_R_ARRAY:
            case CHAR_R_ARRAY:
            case BYTE_R_ARRAY:
            case SHORT_R_ARRAY:
            case INT_R_ARRAY:
            case LONG_R_ARRAY:
            case FLOAT_R_ARRAY:
            case DOUBLE_R_ARRAY:

            case BIGINT_ARRAY:
            case DATE_ARRAY:
            case STRING_ARRAY:

            case OBJECT_ARRAY:
            case VARIANT_ARRAY:
                // Exact identity is required here, e.g. INT_ARRAY against INT_R_ARRAY returns
                // false.
                if ( pCheckType == pToType )
                    return true;
                return false;

            case OBJECT:
            case VARIANT:
                return true;
            // Reached by a JcVariableType constant with no case above, so a new constant needs a
            // case to avoid this exception.
            default:
                throw new JcXNotImplementedCaseException( pCheckType );
        }
    }

    // Only static members exist, so the private constructor keeps the class from being
    // instantiated.
    private JcUVariable() {}

    // Boolean.parseBoolean does not throw and yields true only for "true" ignoring case, so "yes"
    // gives false, not pDefault; pDefault comes back only for null input or a throwing toString.
    public static boolean toBool(final Object pObject, final boolean pDefault) {
        if (pObject == null)
            return pDefault;
        try {
            return Boolean.parseBoolean(pObject.toString());
        } catch (final Exception e) {
            return pDefault;
        }
    }

    // Text outside -128..127, with a fraction or with blanks makes parseByte throw, so pDefault is
    // returned, e.g. "200" gives pDefault.
    public static byte toByte(final Object pObject, final byte pDefault) {
        if (pObject == null)
            return pDefault;
        try {
            return Byte.parseByte(pObject.toString());
        } catch (final Exception e) {
            return pDefault;
        }
    }

    // The int default is narrowed with a cast before delegating, so a default of 300 becomes 44
    // (the low eight bits of 0x12C) while -1 stays -1.
    public static byte toByte(final Object pObject, final int pDefault) {
        return toByte(pObject, (byte) pDefault);
    }

    // Same rule with the short range -32768..32767; "40000" gives pDefault.
    public static short toShort(final Object pObject, final short pDefault) {
        if (pObject == null)
            return pDefault;
        try {
            return Short.parseShort(pObject.toString());
        } catch (final Exception e) {
            return pDefault;
        }
    }

    // Overflowing text returns pDefault instead of wrapping, e.g. "3000000000" with default 7
    // gives 7; unlike toInt(Object) there is no decimal fallback, so "2.5" also gives the default.
    public static int toInt(final Object pObject, final int pDefault) {
        if (pObject == null)
            return pDefault;
        try {
            return Integer.parseInt(pObject.toString());
        } catch (final Exception e) {
            return pDefault;
        }
    }

    public static long toLong(final Object pObject, final long pDefault) {
        if (pObject == null)
            return pDefault;
        try {
            return Long.parseLong(pObject.toString());
        } catch (final Exception e) {
            return pDefault;
        }
    }

    // Float.parseFloat trims surrounding whitespace and accepts forms such as "1e3" or "NaN", so
    // these parse instead of returning pDefault.
    public static float toFloat(final Object pObject, final float pDefault) {
        if (pObject == null)
            return pDefault;
        try {
            return Float.parseFloat(pObject.toString());
        } catch (final Exception e) {
            return pDefault;
        }
    }

    public static double toDouble(final Object pObject, final double pDefault) {
        if (pObject == null)
            return pDefault;
        try {
            return Double.parseDouble(pObject.toString());
        } catch (final Exception e) {
            return pDefault;
        }
    }

    // Any non-null object yields its own toString, so pDefault is used only for null.
    public static String toString(final Object pObject, final String pDefault) {
        if (pObject == null)
            return pDefault;
        return pObject.toString();
    }

    /**
     * @return null if null
     */
    public static String toString(final Object pObject) {
        return toString(pObject, null);
    }

    /**
     * @return "" if null
     */
    public static String toValidString(final Object pObject) {
        // Also covers objects whose toString returns null, which the other toString overloads pass
        // on unchanged.
        if (pObject == null)
            return "";
        final String ret = pObject.toString();
        if (ret == null)
            return "";
        return ret;
    }

    // No default and no null check: a null pObject throws NullPointerException, other text behaves
    // as in Boolean.parseBoolean.
    public static boolean toBool(final Object pObject) {
        return Boolean.parseBoolean(pObject.toString());
    }

    // The '/' character is the fallback for null or empty text; longer text keeps only its first
    // char, so "abc" gives 'a'.
    public static char toChar(final Object pObject) {
        if (pObject == null) return '/';
        if (pObject.toString().length() < 1) return '/';
        return pObject.toString().charAt(0);
    }

    public static byte toByte(final Object pObject) {
        try {
            return Byte.parseByte(pObject.toString());
        } catch (final NumberFormatException e) {
            return (byte) toDouble(pObject);
        }
    }

    // Same fallback for short: "40000" parses as 40000.0 and narrows to -25536, "-1.9" gives -1.
    public static short toShort(final Object pObject) {
        try {
            return Short.parseShort(pObject.toString());
        } catch (final NumberFormatException e) {
            return (short) toDouble(pObject);
        }
    }

    // The fallback cast from double truncates toward zero and saturates: "2.9" gives 2, "-2.9"
    // gives -2 and "3000000000" gives 2147483647 rather than wrapping.
    public static int toInt(final Object pObject) {
        try {
            return Integer.parseInt(pObject.toString());
        } catch (final NumberFormatException e) {
            return (int) toDouble(pObject);
        }
    }

    // "1e3" fails parseLong, parses as 1000.0 and yields 1000; values beyond the long range
    // saturate in the cast.
    public static long toLong(final Object pObject) {
        try {
            return Long.parseLong(pObject.toString());
        } catch (final NumberFormatException e) {
            return (long) toDouble(pObject);
        }
    }

    // No fallback or default: null throws NullPointerException and bad text throws
    // NumberFormatException to the caller.
    public static float toFloat(final Object pObject) {
        return Float.parseFloat(pObject.toString());
    }

    public static double toDouble(final Object pObject) {
        return Double.parseDouble(pObject.toString());
    }

    // Boolean.valueOf(String) does not throw, so any non-null input yields TRUE or FALSE and
    // pDefault comes back only for null.
    public static Boolean toBoolR(final Object pObject, final Boolean pDefault) {
        if (pObject == null)
            return pDefault;
        try {
            return Boolean.valueOf(pObject.toString());
        } catch (final Exception e) {
            return pDefault;
        }
    }

    // Empty text is caught before charAt, so it returns pDefault instead of throwing.
    public static Character toCharR(final Object pObject, final Character pDefault) {
        if (pObject == null)
            return pDefault;
        if (pObject.toString().length() < 1)
            return pDefault;
        try {
            return pObject.toString().charAt(0);
        } catch (final Exception e) {
            return pDefault;
        }
    }

    public static Byte toByteR(final Object pObject, final Byte pDefault) {
        if (pObject == null)
            return pDefault;
        try {
            return Byte.valueOf(pObject.toString());
        } catch (final Exception e) {
            return pDefault;
        }
    }

    public static Short toShortR(final Object pObject, final Short pDefault) {
        if (pObject == null)
            return pDefault;
        try {
            return Short.valueOf(pObject.toString());
        } catch (final Exception e) {
            return pDefault;
        }
    }

    // Unlike toInt(Object) there is no decimal fallback: "2.5" and overflowing text both give
    // pDefault, which may itself be null.
    public static Integer toIntR(final Object pObject, final Integer pDefault) {
        if (pObject == null)
            return pDefault;
        try {
            return Integer.valueOf(pObject.toString());
        } catch (final Exception e) {
            return pDefault;
        }
    }

    public static Long toLongR(final Object pObject, final Long pDefault) {
        if (pObject == null)
            return pDefault;
        try {
            return Long.valueOf(pObject.toString());
        } catch (final Exception e) {
            return pDefault;
        }
    }

    public static Float toFloatR(final Object pObject, final Float pDefault) {
        if (pObject == null)
            return pDefault;
        try {
            return Float.valueOf(pObject.toString());
        } catch (final Exception e) {
            return pDefault;
        }
    }

    public static Double toDoubleR(final Object pObject, final Double pDefault) {
        if (pObject == null)
            return pDefault;
        try {
            return Double.valueOf(pObject.toString());
        } catch (final Exception e) {
            return pDefault;
        }
    }

    // Text rejected by JcUObject.isInvalid becomes pDefault without a parse attempt; any exception
    // from JcUDate.parseString also yields pDefault.
    public static Date toDate(final Object pObject, final Date pDefault) {
        if (pObject == null)
            return pDefault;
        final String s = pObject.toString();
        if (JcUObject.isInvalid(s))
            return pDefault;
        try {
            return JcUDate.parseString(s);
        } catch (final Exception e) {
            return pDefault;
        }
    }

    // When JcUString.isNumeric accepts the input, its text is read as an ordinal and the result of
    // that lookup is returned as is, even when it is pDefault, so numeric text is not tried as a
    // name. Only if Integer.parseInt or the ordinal lookup throws is the exception swallowed and
    // the text looked up by name instead.
    public static <U extends Enum< U >> U toEnum( Object pObject, final Class< U > pClass, final U pDefault ) {
        if (JcUString.isNumeric(pObject)) try {
            final String s = JcUObject.toString(pObject);
            final int ordinal = Integer.parseInt(s);
            return toEnum(ordinal, pClass, pDefault);
        } catch (Exception e) {
        }
        final String name = JcUObject.toString(pObject);
        return toEnum(name, pClass, pDefault);
    }

    // Passes null as the default through the Object overload, so numeric text is still tried as an
    // ordinal first.
    public static <U extends Enum< U >> U toEnum( Object pObject, final Class< U > pClass) {
        return toEnum(pObject, pClass, null);
    }

    public static <U extends Enum< U >> U toEnum( String pName, final Class< U > pClass, final U pDefault ) {
        return JcUEnum.resolve(pClass, pName, pDefault);
    }

    public static <U extends Enum< U >> U toEnum( String pName, final Class< U > pClass ) {
        return JcUEnum.resolve(pClass, pName);
    }

    public static <U extends Enum< U >> U toEnum( int pOrdinal, final Class< U > pClass, final U pDefault ) {
        return JcUEnum.resolve(pClass, pOrdinal, pDefault);
    }

    public static <U extends Enum< U >> U toEnum( int pOrdinal, final Class< U > pClass ) {
        return JcUEnum.resolve(pClass, pOrdinal);
    }

    /**** noDefaultToDefaultNULL ****/

    public static Boolean toBoolR(final Object pObject) {
        return toBoolR(pObject, null);
    }

    public static Character toCharR(final Object pObject) {
        return toCharR(pObject, null);
    }

    public static Byte toByteR(final Object pObject) {
        return toByteR(pObject, null);
    }

    public static Short toShortR(final Object pObject) {
        return toShortR(pObject, null);
    }

    public static Integer toIntR(final Object pObject) {
        return toIntR(pObject, null);
    }

    public static Long toLongR(final Object pObject) {
        return toLongR(pObject, null);
    }

    public static Float toFloatR(final Object pObject) {
        return toFloatR(pObject, null);
    }

    public static Double toDoubleR(final Object pObject) {
        return toDoubleR(pObject, null);
    }

    public static Date toDate(final Object pObject) {
        return toDate(pObject, null);
    }


    /** Viele weitere Array Varianten sind möglich */
    public static boolean[] toBoolArray(final Object pObject, final String pDelimiter) {
        // Each piece goes through toBool, so "true;TRUE;no" gives {true, true, false}; null input
        // splits into the empty default and gives an empty array.
        final String[] strings = toStringArray(pObject, pDelimiter);
        final boolean[] ret = new boolean[strings.length];
        for (int i = 0; i < strings.length; i++) {
            final String str = strings[i];
            ret[i] = toBool(str);
        }
        return ret;
    }

    public static char[] toCharArray(final Object pObject, final String pDelimiter) {
        // Empty pieces become '/', e.g. "a;;bc" gives {'a', '/', 'b'}.
        final String[] strings = toStringArray(pObject, pDelimiter);
        final char[] ret = new char[strings.length];
        for (int i = 0; i < strings.length; i++) {
            final String str = strings[i];
            ret[i] = toChar(str);
        }
        return ret;
    }

    public static byte[] toByteArray(final Object pObject, final String pDelimiter) {
        // Each piece uses the double fallback of toByte, so "1;2.5" gives {1, 2}, but one
        // non-numeric piece throws NumberFormatException and aborts the whole conversion.
        final String[] strings = toStringArray(pObject, pDelimiter);
        final byte[] ret = new byte[strings.length];
        for (int i = 0; i < strings.length; i++) {
            final String str = strings[i];
            ret[i] = toByte(str);
        }
        return ret;
    }

    public static short[] toShortArray(final Object pObject, final String pDelimiter) {
        final String[] strings = toStringArray(pObject, pDelimiter);
        final short[] ret = new short[strings.length];
        for (int i = 0; i < strings.length; i++) {
            final String str = strings[i];
            ret[i] = toShort(str);
        }
        return ret;
    }

    public static int[] toIntArray(final Object pObject, final String pDelimiter) {
        // String.split drops trailing empty pieces, so "1;2;" gives {1, 2}, but an inner empty
        // piece as in "1;;2", or an empty input text, yields an empty string that toInt rejects
        // with NumberFormatException.
        final String[] strings = toStringArray(pObject, pDelimiter);
        final int[] ret = new int[strings.length];
        for (int i = 0; i < strings.length; i++) {
            final String str = strings[i];
            ret[i] = toInt(str);
        }
        return ret;
    }

    public static long[] toLongArray(final Object pObject, final String pDelimiter) {
        final String[] strings = toStringArray(pObject, pDelimiter);
        final long[] ret = new long[strings.length];
        for (int i = 0; i < strings.length; i++) {
            final String str = strings[i];
            ret[i] = toLong(str);
        }
        return ret;
    }

    public static float[] toFloatArray(final Object pObject, final String pDelimiter) {
        // toFloat has no fallback, so any bad piece throws; "1.5;x" fails on the second piece.
        final String[] strings = toStringArray(pObject, pDelimiter);
        final float[] ret = new float[strings.length];
        for (int i = 0; i < strings.length; i++) {
            final String str = strings[i];
            ret[i] = toFloat(str);
        }
        return ret;
    }

    public static double[] toDoubleArray(final Object pObject, final String pDelimiter) {
        final String[] strings = toStringArray(pObject, pDelimiter);
        final double[] ret = new double[strings.length];
        for (int i = 0; i < strings.length; i++) {
            final String str = strings[i];
            ret[i] = toDouble(str);
        }
        return ret;
    }

    public static boolean[] toBoolArray(final Object pObject) {
        return toBoolArray(pObject, DEFAULT_ARRAY_SEPARATOR);
    }

    public static byte[] toByteArray(final Object pObject) {
        return toByteArray(pObject, DEFAULT_ARRAY_SEPARATOR);
    }

    public static short[] toShortArray(final Object pObject) {
        return toShortArray(pObject, DEFAULT_ARRAY_SEPARATOR);
    }

    public static int[] toIntArray(final Object pObject) {
        // Example: "10;20.9;-3" splits on ";" into three pieces and gives {10, 20, -3}.
        return toIntArray(pObject, DEFAULT_ARRAY_SEPARATOR);
    }

    public static long[] toLongArray(final Object pObject) {
        return toLongArray(pObject, DEFAULT_ARRAY_SEPARATOR);
    }

    public static float[] toFloatArray(final Object pObject) {
        return toFloatArray(pObject, DEFAULT_ARRAY_SEPARATOR);
    }

    public static double[] toDoubleArray(final Object pObject) {
        return toDoubleArray(pObject, DEFAULT_ARRAY_SEPARATOR);
    }

    /** Viele weitere Array Varianten sind möglich */
    public static Boolean[] toBoolRArray(final Object pObject, final String pDelimiter) {
        // Split text pieces give TRUE or FALSE; a null entry of a String[] input becomes null.
        final String[] strings = toStringArray(pObject, pDelimiter);
        final Boolean[] ret = new Boolean[strings.length];
        for (int i = 0; i < strings.length; i++) {
            final String str = strings[i];
            ret[i] = toBoolR(str);
        }
        return ret;
    }

    public static Character[] toCharRArray(final Object pObject, final String pDelimiter) {
        // Empty pieces become null here, where toCharArray uses '/'.
        final String[] strings = toStringArray(pObject, pDelimiter);
        final Character[] ret = new Character[strings.length];
        for (int i = 0; i < strings.length; i++) {
            final String str = strings[i];
            ret[i] = toCharR(str);
        }
        return ret;
    }

    public static Byte[] toByteRArray(final Object pObject, final String pDelimiter) {
        final String[] strings = toStringArray(pObject, pDelimiter);
        final Byte[] ret = new Byte[strings.length];
        for (int i = 0; i < strings.length; i++) {
            final String str = strings[i];
            ret[i] = toByteR(str);
        }
        return ret;
    }

    public static Short[] toShortRArray(final Object pObject, final String pDelimiter) {
        final String[] strings = toStringArray(pObject, pDelimiter);
        final Short[] ret = new Short[strings.length];
        for (int i = 0; i < strings.length; i++) {
            final String str = strings[i];
            ret[i] = toShortR(str);
        }
        return ret;
    }

    public static Integer[] toIntRArray(final Object pObject, final String pDelimiter) {
        // An unparsable piece becomes a null element instead of aborting, e.g. "1;x;2.5" gives {1,
        // null, null}, since toIntR has no decimal fallback.
        final String[] strings = toStringArray(pObject, pDelimiter);
        final Integer[] ret = new Integer[strings.length];
        for (int i = 0; i < strings.length; i++) {
            final String str = strings[i];
            ret[i] = toIntR(str);
        }
        return ret;
    }

    public static Long[] toLongRArray(final Object pObject, final String pDelimiter) {
        final String[] strings = toStringArray(pObject, pDelimiter);
        final Long[] ret = new Long[strings.length];
        for (int i = 0; i < strings.length; i++) {
            final String str = strings[i];
            ret[i] = toLongR(str);
        }
        return ret;
    }

    public static Float[] toFloatRArray(final Object pObject, final String pDelimiter) {
        final String[] strings = toStringArray(pObject, pDelimiter);
        final Float[] ret = new Float[strings.length];
        for (int i = 0; i < strings.length; i++) {
            final String str = strings[i];
            ret[i] = toFloatR(str);
        }
        return ret;
    }

    public static Double[] toDoubleRArray(final Object pObject, final String pDelimiter) {
        final String[] strings = toStringArray(pObject, pDelimiter);
        final Double[] ret = new Double[strings.length];
        for (int i = 0; i < strings.length; i++) {
            final String str = strings[i];
            ret[i] = toDoubleR(str);
        }
        return ret;
    }

    public static Date[] toDateArray(final Object pObject, final String pDelimiter) {
        // Pieces that toDate cannot read become null elements.
        final String[] strings = toStringArray(pObject, pDelimiter);
        final Date[] ret = new Date[strings.length];
        for (int i = 0; i < strings.length; i++) {
            final String str = strings[i];
            ret[i] = toDate(str);
        }
        return ret;
    }

    // A String[] input is returned itself, neither split nor copied, so callers get the same array
    // object and pDelimiter is ignored. Other objects are split on pDelimiter as a regular
    // expression, so a delimiter such as "|" or "." must be escaped.
    public static String[] toStringArray(final Object pObject, final String pDelimiter, final String[] pDefault) {
        if (pObject == null)
            return pDefault;
        if (pObject instanceof String[])
            return (String[]) pObject;
        final String str = pObject.toString();
        // Covers objects whose toString returns null.
        if (str == null)
            return pDefault;
        final String[] args = str.split(pDelimiter);
        return args;
    }

    public static String[] toStringArray(final Object pObject, final String pDelimiter) {
        // Null input returns the shared DEFAULT_ARRAY_RETURN_VALUE instance.
        return toStringArray(pObject, pDelimiter, DEFAULT_ARRAY_RETURN_VALUE);
    }

    public static String[] toStringArray(final Object pObject) {
        // Uses ";" as separator, e.g. "a;b;;" gives {"a", "b"} after split drops the trailing
        // empty pieces.
        return toStringArray(pObject, DEFAULT_ARRAY_SEPARATOR);
    }

    public static Boolean[] toBoolRArray(final Object pObject) {
        return toBoolRArray(pObject, DEFAULT_ARRAY_SEPARATOR);
    }

    public static Byte[] toByteRArray(final Object pObject) {
        return toByteRArray(pObject, DEFAULT_ARRAY_SEPARATOR);
    }

    public static Short[] toShortRArray(final Object pObject) {
        return toShortRArray(pObject, DEFAULT_ARRAY_SEPARATOR);
    }

    public static Integer[] toIntRArray(final Object pObject) {
        return toIntRArray(pObject, DEFAULT_ARRAY_SEPARATOR);
    }

    public static Long[] toLongRArray(final Object pObject) {
        return toLongRArray(pObject, DEFAULT_ARRAY_SEPARATOR);
    }

    public static Float[] toFloatRArray(final Object pObject) {
        return toFloatRArray(pObject, DEFAULT_ARRAY_SEPARATOR);
    }

    public static Double[] toDoubleRArray(final Object pObject) {
        return toDoubleRArray(pObject, DEFAULT_ARRAY_SEPARATOR);
    }

    public static Date[] toDateArray(final Object pObject) {
        return toDateArray(pObject, DEFAULT_ARRAY_SEPARATOR);
    }

}
