package jc.lib.lang.variable;

/**
 * Has one abstract method, so a lambda can implement it.
 */
@FunctionalInterface
public interface JcIComparableEnum<T>
{
    /**
     * Compares this value to another one, for enums where Enum::compareTo(Enum pOther) cannot be used.
     * 
     * @param pOther: the other value
     * @return a negative value, zero or a positive value
     */
    int compareToEnum(T pOther);
}
