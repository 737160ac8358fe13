/*
 * Static helpers for null-tolerant checks, casts, comparisons and a reflective field dump.
 * Validity means non-null with a non-empty toString for objects, and non-null with at least one
 * element for collections; the vararg checks and ensureValid build on this. Most compareTo
 * overloads order null before non-null and return -1, 0 or 1, but the Object[] overload uses its
 * own rules. toString_introspect reads every field through JcUClass and JcFieldAccess and recurses
 * into object fields up to a depth limit. An identity set of the objects on the current path stops
 * unlimited recursion at back-references.
 */
package jc.lib.lang;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;

import jc.lib.lang.lambdas.JcULambda;
import jc.lib.lang.reflect.JcFieldAccess;
import jc.lib.lang.reflect.JcUClass;
import jc.lib.lang.string.JcUString;
import jc.lib.lang.variable.JcIComparableEnum;

public class JcUObject {

	public static void main(String[] args) throws IllegalArgumentException, IllegalAccessException {
		// Prints the introspection of a fresh A for each depth from -1 (unlimited) to 9.
		for (int i = -1 ; i < 10; i++) {
			System.out.println("Introspect level " + i + ": " + JcUObject.toString_introspect(new A(), i));
		}
		System.exit(0);
		System.out.println(compareTo("hey", "hey"));
		System.out.println(compareTo("hey", "yo"));
		System.out.println(compareTo(null, "hey"));
		System.out.println(compareTo("hey", null));
		System.out.println(compareTo((String)null, (String)null));
	}
	static class A {
		B b = new B();
	}
	static class B {
		int inB;
		C c = new C();
	}
	static class C {
		int inC;
		String bier = "Schnaps!";
		String wein = "Milch@schnaps!";
	}
	static class B2{
		int inB2;
	}

	/**
	 * Class.isInstance(null) is false, so a null pObject also yields null instead of throwing.
	 */
	public static <T> T as(Class<T>pClass, Object pObject) {
		return pClass.isInstance(pObject) ? pClass.cast(pObject):null;
	}
	public static <T> T ensureInstanceOf(Class<T>pClass, Object pObject) {
		if (!pClass.isInstance(pObject))
			throw new IllegalArgumentException("Class '"+ pObject.getClass() +"' is not of type '"+ pClass +"'!");
		return as(pClass, pObject);
	}

	/**
	 * Goes through toString, so an empty String or any object whose toString is empty counts as
	 * invalid.
	 */
	public static <T> boolean isValid(T pObject) {
		if (pObject==null)
			return false;
		if (pObject.toString().length()<=0)
			return false;
		return true;
	}
	public static <T> boolean isInvalid(T pObject) {
		return !isValid(pObject);
	}

	public static <T> boolean isValid(Collection<T> pCollection) {
		return pCollection!=null && pCollection.size()>0;
	}
	public static <T> boolean isInvalid(Collection<T> pCollection) {
		return !isValid(pCollection);
	}

	/**
	 * The loop variable is typed Object, so this resolves to isValid(T), not the Collection
	 * overload: an empty ArrayList prints "[]" (length 2) and counts as valid here. With no items
	 * this returns false, while isValid_all returns true.
	 */
	public static boolean isValid_any(Object ... pItems) {
		for (final Object o : pItems) {
			if (isValid(o))
				return true;
		}
		return false;
	}
	public static boolean isValid_all(Object ... pItems) {
		for (final Object o : pItems) {
			if (!isValid(o))
				return false;
		}
		return true;
	}
	public static boolean isValidFile(String pText) {
		return new File(pText).exists();
	}

	public static <T> void ensureValid(T pObject) {
		if (!isValid(pObject))
			throw new IllegalArgumentException("Invalid parameter!");
	}


	/**
	 * The equalizer runs only when both arguments are non-null and pOtherObject is an instance of
	 * pThisObject's runtime class. A subclass instance passes as the other object, but a
	 * superclass instance does not, so swapping the arguments can change the result.
	 */
	@SuppressWarnings("unchecked")
	public static <T> boolean equals_internal(T pThisObject, Object pOtherObject, JcULambda.JcLambda_TTrBool<T> pEqualizer) {
		if (pThisObject == pOtherObject)
			return true;
		if (pThisObject == null) {
			if (pOtherObject == null)
				return true;
			else
				return false;
		}
		if (pOtherObject == null)
			return false;
		final Class<?> thisClass = pThisObject.getClass();
		if (!thisClass.isInstance(pOtherObject))
			return false;
		final T other = (T) pOtherObject;

		final boolean res = pEqualizer.run(pThisObject, other);
		return res;
	}
	public static boolean equals(Object pO1, Object pO2) {
		return Objects.equals(pO1,pO2);
	}

	public static int hashCode(Object pObject) {
		if (pObject==null)
			return 0;
		return pObject.hashCode();
	}

	/**
	 * Silently does nothing for an invalid name or when no desktop is available; an IOException
	 * from opening the file propagates.
	 */
	public static void openDefaultApp(String pFileName) throws IOException {
		if (!JcUObject.isValid(pFileName))
			return;
		if (!Desktop.isDesktopSupported()) // Desktop not supported
			return;
		final Desktop d = Desktop.getDesktop();
		if (d == null)
			return;
		d.open(new File(pFileName));
	}
	public static boolean isPrimitiveOrPrimitiveWrapperOrString(Class<?> type) {
		// Class.isPrimitive is true for void.class, which is why void is excluded explicitly.
		if ( (type.isPrimitive() && type != void.class) || isPrimitiveWrapper(type) || type == String.class) {
			return true;
		}else {
			return false;
		}
	}

	public static boolean isPrimitiveWrapper(Class<?> pClass) {
		if ( pClass == Byte.class      ||
				pClass == Short.class     ||
				pClass == Integer.class   ||
				pClass == Long.class      ||
				pClass == Float.class     ||
				pClass == Double.class    ||
				pClass == Character.class ||
				pClass == Boolean.class
				) {
			return true;
		}else {
			return false;
		}
	}
	public static String toString(Object pObject) {
		if (pObject == null)
			return "";
		return pObject.toString();
	}
	public static String toString_introspect(Object pObject, int pMaxDepth) throws IllegalArgumentException, IllegalAccessException {
		// An identity-based set lets two distinct objects that are equal by equals both be
		// printed.
		return toString_introspect(pObject, pMaxDepth,0, Collections.newSetFromMap(new IdentityHashMap<>()));
	}
	/**
	 * Don't use directly, use
	 * {@link #toString_introspect(Object, int) toString_introspect(Object pObject, int pMaxDepth)}
	 * instead.
	 * Introspects pObject down to the given pMaxDepth.
	 *
	 * @param pObject = object to introspect
	 * @param pMaxDepth -1=all (recursively), 0=self only, 1=self and one nested level, ...
	 * @param pCurrentDepth current recursion depth
	 * @param pParents the objects being introspected on the way down to pObject (a field back to one of them is not followed)
	 * @return a printable representation of the object and its fields
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	private static String toString_introspect(Object pObject, int pMaxDepth, int pCurrentDepth, Set<Object> pParents) throws IllegalArgumentException, IllegalAccessException {
		// A null field therefore prints as "name=[]" when it is recursed into.
		if (pObject==null)
			return ""; // don't output null objects inside other objects
		// Added here and removed again after the loop, so the set holds only ancestors: an object
		// shared by two sibling fields is still printed twice.
		pParents.add(pObject);
		final String SEP = ", ";
		final StringBuilder sb = new StringBuilder();
		final HashSet<Field> fields = JcUClass.getFields(pObject.getClass());
		for(final Field field : fields){
			try (JcFieldAccess fa = new JcFieldAccess(field)){
				final Object val = field.get(pObject);
				final Class<?> type = field.getType();
				// False only for primitive field types, whose boxed values are printed directly.
				if(Object.class.isAssignableFrom(type)) {
					if (String.class.isAssignableFrom(type)) {
						sb.append(field.getName()+"=\""+val+"\""+SEP);
					}else if(pMaxDepth == -1 && !pParents.contains(val) || pCurrentDepth < pMaxDepth) { // case: inner depth: introspect class fields
						sb.append(field.getName()+"=["+ toString_introspect(val, pMaxDepth, pCurrentDepth+1, pParents) +"]"+SEP);
					}else {
						// A null value becomes "null". The default Object.toString contains '@',
						// so it is replaced by the type's simple name in braces, for example
						// "{C}".
						String s = val+"";
						if (s.contains("@")) // check if toString is natural nonsense
							s = "{"+type.getSimpleName()+"}";
						sb.append(field.getName()+"=["+ s +"]"+SEP);
					}
				}else {
					sb.append(field.getName()+"=["+val+"]"+SEP);
				}
			}
		}
		// remove last sep
		if (sb.length()>0)
			sb.setLength(sb.length()-SEP.length());
		// The trailing separator has already been cut off above.
		pParents.remove(pObject);
		// Fields are bracketed only when there are any, so an object with no fields prints just
		// its simple class name.
		return pObject.getClass().getSimpleName() + (sb.length()<1 ? "" : "["+sb.toString()+"]");
	}
	/**
	 * pLambda is not called when pNullObj is null.
	 */
	public static <T, U> U valueOf (T pNullObj, U pDefault, JcULambda.JcLambda_TrU<T, U> pLambda) {
		if (pNullObj == null)
			return pDefault;
		return pLambda.run(pNullObj);
	}
	public static int compareTo(long pT1, long pT2) {
		if (pT1 < pT2) {
			return -1;
		} else if (pT1 > pT2) {
			return 1;
		} else {
			return 0;
		}
	}
	/**
	 * A NaN operand makes both comparisons false, so NaN compares as equal to every value.
	 */
	public static int compareTo(double pT1, double pT2) {
		if (pT1 < pT2) {
			return -1;
		} else if (pT1 > pT2) {
			return 1;
		} else {
			return 0;
		}
	}
	/**
	 * When both values implement JcIComparableEnum, their compareToEnum decides instead of
	 * compareTo.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static <T extends Comparable<T>> int compareTo(T pT1, T pT2) {
		if (pT1 == pT2)
			return 0;
		if (pT1 == null)
			return -1;
		if (pT2 == null)
			return 1;
		if (pT1 instanceof JcIComparableEnum && pT2 instanceof JcIComparableEnum) {
			final JcIComparableEnum t1 = (JcIComparableEnum)pT1;
			final JcIComparableEnum t2 = (JcIComparableEnum)pT2;
			return t1.compareToEnum(t2);
		}
		return pT1.compareTo(pT2);
	}
	public static <T extends JcIComparableEnum<T>> int compareToEnum(T pT1, T pT2) {
		if (pT1 == pT2)
			return 0;
		if (pT1 == null)
			return -1;
		if (pT2 == null)
			return 1;
		return pT1.compareToEnum(pT2);
	}
	/**
	 * An exception from the key function is swallowed and that key becomes null, so such items
	 * sort before items with real keys.
	 */
	public static <T, U extends Comparable<U>> int compareTo(T pT1, T pT2, Function<T, U> pLambda) {
		U u1 = null;
		U u2 = null;
		try {u1 = pLambda.apply(pT1);} catch (Exception e) {} // NOSONAR illegal pT1
		try {u2 = pLambda.apply(pT2);} catch (Exception e) {} // NOSONAR illegal pT2
		return compareTo(u1, u2);
	}
	/**
	 * A Comparator over a key function, usable with List.sort or Collections.sort; it inherits the
	 * null and exception handling of compareTo(T, T, Function).
	 */
	public static class Comparatorr <T, U extends Comparable<U>> implements Comparator<T>{
		private final Function<T, U> mLambda;

		public Comparatorr(Function<T, U> pLambda) {
			mLambda = pLambda;
		}

		@Override
		public int compare(T pO1, T pO2) {
			return JcUObject.compareTo(pO1, pO2, mLambda);
		}
	}
	@SafeVarargs
	public static <T> T getFirstNotNull(T ... pItems) {
		if (pItems == null)
			return null;
		for(T item : pItems){
			if (item != null)
				return item;
		}
		return null;
	}
	@SafeVarargs
	public static <T> T getFirstNotNull_throwEx(T ... pItems) {
		final T ret = getFirstNotNull(pItems);
		if (ret == null)
			throw new IllegalArgumentException("You only provided null items!");
		return ret;
	}
	/**
	 * Here a null array orders after a non-null one, and a null element orders after a non-null
	 * one. Arrays of different lengths return pValues2.length minus pValues1.length: lengths 2 and
	 * 3 give 1. Elements are compared as strings, so 10 orders before 9.
	 */
	public static int compareTo(Object[] pValues1, Object[] pValues2) {
		if (pValues1 == null) {
			if (pValues2 == null) {
				return 0;
			}
			return 1;
		}
		if (pValues2 == null) {
			return -1;
		}
		int sizes = pValues2.length - pValues1.length;
		if (sizes != 0) {
			return sizes;
		}
		for (int i=0; i<pValues1.length; i++) {
			final Object o1 = pValues1[i];
			final Object o2 = pValues2[i];
			if (o1 == null) {
				if (o2 != null)
					return 1;
				else
					continue;
			}
			if (o2 == null)
				return -1;
			int diff = JcUObject.compareTo(o1.toString(), o2.toString());
			if (diff != 0)
				return diff;
		}
		return 0;
	}
	/**
	 * The suppliers run in order, and evaluation stops at the first non-zero result.
	 */
	public static int compareToCascading(JcULambda.JcLambda_rInt... pLambdas) {
		for (JcULambda.JcLambda_rInt l : pLambdas) {
			int result = l.run();
			if (result != 0)
				return result;
		}
		return 0;
	}
}
