/*
 * Collects small functional interfaces for lambdas of different arities and return types, two
 * wrapper classes that route equals or hashCode through a supplied lambda, two null-tolerant
 * toString resolvers, and static iteration helpers. Interfaces whose names end in _Ex declare
 * throws Exception, so lambdas assigned to them may throw checked exceptions and callers must
 * handle them. The forEach helpers accept Iterables, return at once for a null Iterable, can pass
 * a running zero-based index, and in their abortable forms stop when the lambda returns false.
 */
package jc.lib.lang.lambdas;

public class JcULambda {

	@FunctionalInterface
	public static interface JcLambda {
		public void run();
	}

	@FunctionalInterface
	public static interface JcLambda_Ex {

		public void run() throws Exception;

	}

	@FunctionalInterface
	public static interface JcLambda_T<T> {
		public void run(T a);
	}

	@FunctionalInterface
	public static interface JcLambda_T_Ex<T> {

		public void run(T a) throws Exception ;

	}

	/**
	 * Takes two values of the same type and answers a boolean; JcLambdaEqualsWrapper uses it as
	 * its equality test.
	 */
	@FunctionalInterface
	public static interface JcLambda_TTrBool<T> {

		public boolean run(T a, T b);

	}

	/**a,b -> long*/
	@FunctionalInterface
	public static interface JcLambda_TTrLong<T> {

		public long run(T a, T b);

	}

	@FunctionalInterface
	public static interface JcLambda_TTrT<T> {

		public T run(T a, T b);

	}

	@FunctionalInterface
	public static interface JcLambda_TTrU<T, U> {

		public U run(T a, T b);

	}

	@FunctionalInterface
	public static interface JcLambda_TU<T, U> {
		public void run(T a, U b);
	}

	@FunctionalInterface
	public static interface JcLambda_TUrBool<T, U> {
		public boolean run(T a, U b);
	}

	@FunctionalInterface
	public static interface JcLambda_TUrV<T, U, V> {
		/**
		 * @return Einen wert. nicht void.
		 */
		public V run(T a, U b) ;
	}

	@FunctionalInterface
	public static interface JcLambda_TUrV_Ex<T, U, V> {
		/**
		 * @return Einen wert. nicht void.
		 */
		public V run(T a, U b) throws Exception ;
	}

	@FunctionalInterface
	public static interface JcLambda_TUV_Ex<T, U, V> {
		public void run(T a, U b, V c) throws Exception ;
	}

	@FunctionalInterface
	public static interface JcLambda_TUVrBool_Ex<T, U, V> {

		public boolean run(T a, U b, V c) throws Exception;

	}


	@FunctionalInterface
	public static interface JcLambda_TrBool<T> {
		public boolean run(T a);
	}

	@FunctionalInterface
	public static interface JcLambda_TrDouble<T> {
		public double run(T a);
	}

	@FunctionalInterface
	public static interface JcLambda_TrInt<T> {
		public int run(T a) ;
	}

	@FunctionalInterface
	public static interface JcLambda_TrT<T> {

		public T run(T a) ;

	}

	/**
	 * Maps one value to another type; both resolvers implement it with String results, and
	 * JcLambdaHashcodeWrapper uses it with Long results.
	 */
	@FunctionalInterface
	public static interface JcLambda_TrU<T,U> {

		public U run(T a) ;

	}

	@FunctionalInterface
	public static interface JcLambda_TrU_Ex<T,U> {

		public U run(T a) throws Exception ;

	}

	/** a->b */
	@FunctionalInterface
	public static interface JcLambda_Generic2Int<T> {
		int get(T aBufferEntry);
	}

	@FunctionalInterface
	public static interface JcLambda_rBool {
		public boolean run();
	}

	@FunctionalInterface
	public static interface JcLambda_rBool_Ex {
		public boolean run() throws Exception;
	}

	@FunctionalInterface
	public static interface JcLambda_rChar_Ex {
		public boolean run() throws Exception;
	}

	@FunctionalInterface
	public static interface JcLambda_rByte {
		public byte run();
	}

	@FunctionalInterface
	public static interface JcLambda_rByte_Ex {
		public byte run() throws Exception;
	}

	@FunctionalInterface
	public static interface JcLambda_rShort {
		public short run();
	}

	@FunctionalInterface
	public static interface JcLambda_rShort_Ex {
		public short run() throws Exception;
	}

	@FunctionalInterface
	public static interface JcLambda_rInt {
		public int run();
	}

	@FunctionalInterface
	public static interface JcLambda_rInt_Ex {
		public int run() throws Exception;
	}

	@FunctionalInterface
	public static interface JcLambda_rLong {
		public long run();
	}

	@FunctionalInterface
	public static interface JcLambda_rLong_Ex {
		public long run() throws Exception;
	}

	@FunctionalInterface
	public static interface JcLambda_rDouble {
		public double run();
	}

	@FunctionalInterface
	public static interface JcLambda_rDouble_Ex {
		public double run() throws Exception;
	}

	@FunctionalInterface
	public static interface JcLambda_rFloat {
		public float run();
	}

	@FunctionalInterface
	public static interface JcLambda_rFloat_Ex {
		public float run() throws Exception;
	}


	@FunctionalInterface
	public static interface JcLambda_rT<T> {

		public T run() ;

	}

	@FunctionalInterface
	public static interface JcLambda_rT_Ex<T> {

		public T run() throws Exception ;

	}

	@FunctionalInterface
	public static interface JcLambda_TUV<T,U,V> {
		public void run(T aFirst, U aSecond, V aThird) ;
	}

	@FunctionalInterface
	public static interface JcLambda_TUVrW<T, U, V, W> {
		public W run(T zuBehandelnderFahrplan, U intMinHalteDauer, V intMaxHalteZeit);
	}

	@FunctionalInterface
	public static interface JcLambda_TUVW<T, U, V, W> {
		public void run(T aFirst, U aSecond, V aThird, W fourth) ;
	}

	/**Parameter sind immer (Source, Target)*/
	@FunctionalInterface
	public static interface JcSourceParam<T, U> {
		/**Parameter sind immer (Source, Target)*/
		public void run(T aFirst, U aSecond);
	}

	/**Führt etwas mit einem Objekt aus.
	 */
	@FunctionalInterface
	public static interface JcProgressParam<T> {
		/**
		 * @param aParam führt etwas mit diesem Parameter aus
		 * @param aProgressCurrent derzeitiger Counter
		 * @param aProgressTotal maximaler Counter
		 */
		public void run(T aParam, int aProgressCurrent, int aProgressTotal);
	}


	/**
	 * Lets items without a suitable equals be compared by a caller-supplied test, for example for
	 * contains or removal checks in collections.
	 */
	public static class JcLambdaEqualsWrapper<T> {

		public final T 			mItem;
		private final JcLambda_TTrBool<T> mEqualsLambda;


		public JcLambdaEqualsWrapper(final T aItem, final JcLambda_TTrBool<T> aEqualsLambda) {
			this.mItem = aItem;
			this.mEqualsLambda = aEqualsLambda;
		}


		@SuppressWarnings("unchecked")
		@Override
		public boolean equals(final Object aObj) {
			if (this == aObj) { return true; }
			if (aObj == null) { return false; }
			// The exact class comparison means an instance of a subclass is never equal to a plain
			// wrapper, even when the items match.
			if (this.getClass() != aObj.getClass()) { return false; }

			// Only this wrapper's lambda decides; the other wrapper's lambda is ignored, so
			// a.equals(b) and b.equals(a) can differ if the two were built with different lambdas.
			final T aItem = ((JcLambdaEqualsWrapper<T>)aObj).mItem;

			return this.mEqualsLambda.run(this.mItem, aItem);
		}




		@Override
		public int hashCode() {
			// A constant hash puts every wrapper in the same bucket, so hash-based sets and maps
			// fall back on equals for every lookup, which stays consistent with any lambda at the
			// cost of linear search.
			return 0;
		}


	}




	/**
	 * Pairs an item with a lambda that supplies its hash code, while equality stays object
	 * identity.
	 */
	public static class JcLambdaHashcodeWrapper<T> {

		public final T 						mItem;
		private final JcLambda_TrU<T, Long> mEqualsLambda;


		public JcLambdaHashcodeWrapper(final T aBufferEntry, final JcLambda_TrU<T, Long> aHashcodeLambda) {
			this.mItem = aBufferEntry;
			this.mEqualsLambda = aHashcodeLambda;
		}

		@Override
		public boolean equals(final Object aObj) {
			// Object.equals is identity, so two wrappers around equal items are still different
			// unless they are the same instance.
			return super.equals(aObj);
		}

		@Override
		public int hashCode() {
			// The lambda's result is unboxed on the next line, so a lambda returning null throws a
			// NullPointerException there.
			Long lRun = this.mEqualsLambda.run(this.mItem);
			// Narrowing long to int keeps only the low 32 bits; for example 4294967297L, which is
			// 2^32 + 1, becomes 1.
			return (int)(long)lRun;
		}


	}

	/**
	 * Liefert .toString() des Elements, oder "" für null
	 */
	public static class JcArrayResolver<T> implements JcLambda_TrU<T, String> {

		public JcArrayResolver() {
		}

		@Override
		public String run(final T aArrayItem) {
			if (aArrayItem == null) { return ""; }
			return aArrayItem.toString();
		}

	}

	/**
	 * Liefert .toString() des Elements, oder "[ null ]" für null
	 */
	static public class JcDefaultResolver<T> implements JcLambda_TrU<T, String> {

		@Override
		public String run(final T aArrayItem) {
			if (aArrayItem == null) { return "[ null ]"; }

			return aArrayItem.toString();
		}

	}

	@FunctionalInterface
	public interface ForEachIf<T> {
		void run(T aItem);
	}
	/**
	 * An empty Iterable never invokes the lambda; a null lambda only fails once there is a first
	 * element to pass to it.
	 */
	public static <T> void forEach(final Iterable<T> pIterable, final ForEachIf<T> pLambdaCode) {
		if (pIterable == null) { return; }
		for (final T lT : pIterable) {
			pLambdaCode.run(lT);
		}
	}

	/**
	 * Redeclares the inherited method with the same signature, so any instance also works wherever
	 * a JcGenericLambdaTest is expected.
	 */
	@FunctionalInterface
	public interface ForEachAbortableIf<T> extends JcGenericLambdaTest<T> {
		@Override
		public boolean run(T aItem);
	}
	/**Iteriert über alles. Wenn der lambdacode <b>false</b> zurückgibt, wird die iteration abgebrochen*/
	public static <T> void forEachAbortable(final Iterable<T> pIterable, final ForEachAbortableIf<T> pLambdaCode) {
		if (pIterable == null) { return; }
		for (final T lT : pIterable) {
			final boolean lOK = pLambdaCode.run(lT);
			// The element for which the lambda returned false has already been handled by it; only
			// the elements after it are skipped.
			if (!lOK) { break; }
		}
	}

	@FunctionalInterface
	public interface ForEachCountingIf<T> {
		void run(T aItem, int aI);
	}
	public static <T> void forEachCounting(final Iterable<T> pIterable, final ForEachCountingIf<T> pLambdaCode) {
		if (pIterable == null) { return; }
		// The index counts delivered elements starting at 0, independent of any index the Iterable
		// itself might have.
		int lI = 0;
		for (final T lT : pIterable) {
			// Post-increment passes the current value and then advances, so a, b, c are delivered
			// as (a,0), (b,1), (c,2); past Integer.MAX_VALUE elements the int wraps to negative.
			pLambdaCode.run(lT, lI++);
		}
	}

	@FunctionalInterface
	public interface ForEachCountingAbortableIf<T> {
		boolean run(T aItem, int aI);
	}
	public static <T> void forEachCountingAbortable(final Iterable<T> pIterable, final ForEachCountingAbortableIf<T> pLambdaCode) {
		if (pIterable == null) { return; }
		int lI = 0;
		for (final T lT : pIterable) {
			// The index advances even for the element that aborts; with a, b, c and false returned
			// for b, the calls are (a,0) and (b,1), and c is never seen.
			final boolean lOK = pLambdaCode.run(lT, lI++);
			if (!lOK) { break; }
		}
	}

	/** Testet ob ein objekt korrekt ist.<br>
	 * wird als lambda übergeben */
	@FunctionalInterface
	public static interface JcGenericLambdaTest<T> {
		/**
		 * ForEachAbortableIf extends this interface, so its lambdas double as tests whose false
		 * result means stop.
		 */
		public boolean run(T aT);
	}

	/**Dasselbe wie ein Predicate&lt;T&gt; aber mit Index*/
	@FunctionalInterface
	public static interface JcIndexedPredicate<T> {
		public boolean run(T aT, int aIndex);
	}


}
