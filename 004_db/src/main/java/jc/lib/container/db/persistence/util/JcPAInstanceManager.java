/*
 * Adapts JcPersistenceAPI to JcInstanceManagerIf by forwarding each call to the API. The
 * parent-instance argument is accepted but used by none of the methods.
 */
package jc.lib.container.db.persistence.util;

import java.sql.SQLException;
import java.util.Collection;

import jc.lib.container.db.persistence.JcPersistenceAPI;
import jc.lib.lang.JcInstanceManagerIf;

public class JcPAInstanceManager implements JcInstanceManagerIf {


	private final JcPersistenceAPI mAPI;

	public JcPAInstanceManager(JcPersistenceAPI pAPI) {
		mAPI = pAPI;
	}

	@Override
	public <T, U> boolean matches(Class<T> pClass, U pParentInstance) {
		// Accepts every class, so this manager never declines a request.
		return true;
	}

	@Override
	public <T, U> T createNewInstance(Class<T> pClass, U pParentInstance) throws IllegalArgumentException, IllegalAccessException, ClassNotFoundException, SQLException {


		final T ret = JcPAClassInstatiation.createInstance(pClass);
		// The new object is saved before it is returned, so a failing save throws and the caller
		// gets no instance. The boolean result of the save is discarded.
		saveInstance(pClass, pParentInstance, ret);
		return ret;
	}


	@Override
	public <T, U> boolean saveInstance(Class<T> pClass, U pParentInstance, T pInstance)
			throws IllegalArgumentException, IllegalAccessException, ClassNotFoundException, SQLException {
		return mAPI.save(pInstance);
	}

	@Override
	public <T, U> Collection<T> getInstances(Class<T> pClass, U pParentInstance)
			throws IllegalArgumentException, IllegalAccessException, ClassNotFoundException, SQLException {

		return mAPI.loadInstances(pClass);
	}

	@Override
	public <T, U> boolean deleteInstance(Class<T> pClass, U pParentInstance, T pInstance)
			throws IllegalArgumentException, IllegalAccessException, SQLException {
		return mAPI.delete(pInstance);
	}

}
