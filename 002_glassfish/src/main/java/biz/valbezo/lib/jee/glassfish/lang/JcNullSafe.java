/*
 * Chains single-argument functions over a value, returning null as soon as the input or any step
 * yields null, and maps a list through up to six functions in turn. Each longer exec overload
 * delegates to the one with one fewer function and passes that result to its last function, so all
 * null handling sits in the single-function form. The exec2 overloads build a whole intermediate
 * list per function before applying the next one.
 */
package biz.valbezo.lib.jee.glassfish.lang;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class JcNullSafe {

    /**************/
    /** 1 PARAM **/
    /**************/

    public static <T, U> U exec(final T pT, final Function<T, U> pF1) {
        // A null input short-circuits, so the function is never called with null; a function that
        // returns null makes every later step in a chain return null too.
        if (pT == null) { return null; }
        final U u = pF1.apply(pT);
        return u;
    }

    /**************/
    /** 2 PARAM **/
    /**************/

    public static <T, U, V> V exec(final T pT, final Function<T, U> pF1, final Function<U, V> pF2) {
        // Example: exec(" abc ", String::trim, String::length) trims to "abc" and gives 3, while
        // exec(null, String::trim, String::length) gives null without calling either function.
        return exec(exec(pT, pF1), pF2);
    }

    /**************/
    /** 3 PARAM **/
    /**************/

    public static <T, U, V, W> W exec(final T pT, final Function<T, U> pF1, final Function<U, V> pF2, final Function<V, W> pF3) {
        return exec(exec(pT, pF1, pF2), pF3);
    }

    /**************/
    /** 4 PARAM **/
    /**************/

    public static <T, U, V, W, X> X exec(final T pT, final Function<T, U> pF1, final Function<U, V> pF2, final Function<V, W> pF3, final Function<W, X> pF4) {
        return exec(exec(pT, pF1, pF2, pF3), pF4);
    }

    /**************/
    /** 5 PARAM **/
    /**************/

    public static <T, U, V, W, X, Y> Y exec(final T pT, final Function<T, U> pF1, final Function<U, V> pF2, final Function<V, W> pF3, final Function<W, X> pF4, final Function<X, Y> pF5) {
        return exec(exec(pT, pF1, pF2, pF3, pF4), pF5);
    }

    /**************/
    /** 6 PARAM **/
    /**************/

    public static <T, U, V, W, X, Y, Z> Z exec(final T pT, final Function<T, U> pF1, final Function<U, V> pF2, final Function<V, W> pF3, final Function<W, X> pF4, final Function<X, Y> pF5, final Function<Y, Z> pF6) {
        return exec(exec(pT, pF1, pF2, pF3, pF4, pF5), pF6);
    }

    /**************/
    /** EXEC 2 **/
    /**************/

    public static <T, R> List<R> exec2(final Function<T, R> pF1, final List<T> pParams) {
        // Only the list itself is checked: null elements are passed to the function as they are. A
        // null list returns null, which the chained overloads pass on unchanged.
        if (pParams == null) { return null; }
        // Sized to the input so the list does not grow while it is filled.
        final List<R> ret = new ArrayList<>(pParams.size());
        for (int i = 0; i < pParams.size(); i++) {
            final T param = pParams.get(i);
            final R retVal = pF1.apply(param);
            // Index i always equals the current size here, so add(i, ...) appends and the output
            // keeps the input order.
            ret.add(i, retVal);
        }
        return ret;
    }

    /**************/
    /** 2 PARAM  **/
    /**************/

    public static <T, U, R> List<R> exec2(final Function<T, U> pF1, final Function<U, R> pF2, final List<T> pParams) {
        // Example: exec2(String::trim, String::length, [" a ", "bc"]) first builds ["a", "bc"],
        // then [1, 2].
        return exec2(pF2, exec2(pF1, pParams));
    }

    /**************/
    /** 3 PARAM  **/
    /**************/

    public static <T, U, V, R> List<R> exec2(final Function<T, U> pF1, final Function<U, V> pF2, final Function<V, R> pF3, final List<T> pParams) {
        return exec2(pF3, exec2(pF1, pF2, pParams));
    }

    /**************/
    /** 4 PARAM  **/
    /**************/

    public static <T, U, V, W, R> List<R> exec2(final Function<T, U> pF1, final Function<U, V> pF2, final Function<V, W> pF3, final Function<W, R> pF4, final List<T> pParams) {
        return exec2(pF4, exec2(pF1, pF2, pF3, pParams));
    }

    /**************/
    /** 5 PARAM  **/
    /**************/

    public static <T, U, V, W, X, R> List<R> exec2(final Function<T, U> pF1, final Function<U, V> pF2, final Function<V, W> pF3, final Function<W, X> pF4, final Function<X, R> pF5, final List<T> pParams) {
        return exec2(pF5, exec2(pF1, pF2, pF3, pF4, pParams));
    }

    /**************/
    /** 6 PARAM  **/
    /**************/

    public static <T, U, V, W, X, Y, R> List<R> exec2(final Function<T, U> pF1, final Function<U, V> pF2, final Function<V, W> pF3, final Function<W, X> pF4, final Function<X, Y> pF5, final Function<Y, R> pF6, final List<T> pParams) {
        return exec2(pF6, exec2(pF1, pF2, pF3, pF4, pF5, pParams));
    }

}
