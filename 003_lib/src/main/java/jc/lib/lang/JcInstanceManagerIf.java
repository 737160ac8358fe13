package jc.lib.lang;

import java.sql.SQLException;
import java.util.Collection;

/** creates, saves, loads and deletes instances of a class, optionally below a parent instance */
public interface JcInstanceManagerIf {

	<T, U> boolean matches(Class<T> pClass, U pParentInstance);

	<T, U> T createNewInstance(Class<T> pClass, U pParentInstance) throws IllegalArgumentException, IllegalAccessException, ClassNotFoundException, SQLException;

	<T, U> boolean saveInstance(Class<T> pClass, U pParentInstance, T pInstance) throws IllegalArgumentException, IllegalAccessException, ClassNotFoundException, SQLException;

	<T, U> Collection<T> getInstances(Class<T> pClass, U pParentInstance) throws IllegalArgumentException, IllegalAccessException, ClassNotFoundException, SQLException;

	<T, U> boolean deleteInstance(Class<T> pClass, U pParentInstance, T pInstance) throws IllegalArgumentException, IllegalAccessException, SQLException;

}
