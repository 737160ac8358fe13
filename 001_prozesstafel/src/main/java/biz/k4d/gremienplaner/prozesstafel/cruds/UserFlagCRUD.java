/*
 * Stateless EJB for per-user flag entities, which are keyed by optionKey and userId. Each instance
 * method declared here first checks that the requesting user may reach the target user's flags.
 * ensureAccess lets users reach only their own flags unless they are admins, and throws
 * JcXInsufficientRightsException otherwise. Lookups by ID load the entity first so the check can
 * use its stored owner. The name-based lookups all go through findAll, and getOneByName and
 * getElevated pick a single flag from the list it returns.
 */
package biz.k4d.gremienplaner.prozesstafel.cruds;

import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.UserFlag;
import biz.k4d.gremienplaner.prozesstafel.util.EDefaultUserFlags;
import biz.k4d.gremienplaner.prozesstafel.util.crudbase.CrudBase_BaseEntity;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.TypedQuery;

import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;
import jc.lib.java.lang.exceptions.clientside.parameter.user.JcXInsufficientRightsException;

@Stateless
public class UserFlagCRUD extends CrudBase_BaseEntity<UserFlag>{

	public UserFlagCRUD() {
		super(UserFlag.class);
	}

	public static void ensureAccess(User pRequestingUser, long pUserID) throws JcXInsufficientRightsException {
		// Access is granted when the IDs are equal or the requester is an admin; for example,
		// requester 5 asking for user 7 passes only if isAdmin() is true.
		if (pRequestingUser.getID() != pUserID && !pRequestingUser.isAdmin()) {
			throw new JcXInsufficientRightsException("User ["+pRequestingUser+"] cannot access a setting that belongs to another user!");
		}
	}

	public static void ensureAccess(User pRequestingUser, UserFlag pUserFlag) throws JcXInsufficientRightsException {
		// Uses the owner ID stored on the flag, so the check follows the flag's real owner and not
		// an ID the caller supplies.
		UserFlagCRUD.ensureAccess(pRequestingUser, pUserFlag.getUserId());
	}

	public UserFlag getOption(User pRequestingUser, String pKey, long pUserID) throws JcXInsufficientRightsException {
		UserFlagCRUD.ensureAccess(pRequestingUser, pUserID);

		// Filters on both key and owner. If several flags share the key, the first row of the
		// unordered result is returned; if none exist, the result is null.
		final TypedQuery<UserFlag> query = this.mEM.createQuery("SELECT i FROM "+this.getTableName()+" i WHERE i.optionKey=:pKey AND i.userId=:pUserID", this.mType);
        query.setParameter("pKey", pKey);
		query.setParameter("pUserID", pUserID);
		final List<UserFlag> list = query.getResultList();
		return (list != null && list.size() >= 1) ? list.get(0) : null;
	}

	public UserFlag getOption(User pRequestingUser, String pKey, User pUser) throws JcXInsufficientRightsException {
		return this.getOption(pRequestingUser, pKey, pUser.getID());
	}

	public UserFlag delete(User pRequestingUser, long pId) throws JcXEntityNotFoundException, JcXInsufficientRightsException {
		// The flag is loaded before it is deleted so its owner can be checked; if super.find
		// fails, the method stops before delete runs.
		final UserFlag uf = super.find(pId);
		UserFlagCRUD.ensureAccess(pRequestingUser, uf);
		return super.delete(pId);
	}

	public UserFlag find(User pRequestingUser, long pId) throws JcXInsufficientRightsException, JcXEntityNotFoundException {
		// Unlike the inherited find, this overload returns the flag only after the ownership check
		// passes.
		final UserFlag uf = super.find(pId);
		UserFlagCRUD.ensureAccess(pRequestingUser, uf);
		return uf;
	}

	public List<UserFlag> getAllOfUser(User pRequestingUser, long pTargetUserID) throws JcXInsufficientRightsException{
		UserFlagCRUD.ensureAccess(pRequestingUser, pTargetUserID);

		final String tableName = this.getTableName();
		final TypedQuery<UserFlag> query = this.mEM.createQuery("SELECT i FROM "+tableName+" i WHERE i.userId=:pUserID", this.mType);
		query.setParameter("pUserID", pTargetUserID);

		return query.getResultList();
	}

	public List<UserFlag> findAll(User pRequestingUser, long pUserID, String pColName, String pValue) throws JcXInsufficientRightsException{
		UserFlagCRUD.ensureAccess(pRequestingUser, pUserID);

		// pColName is placed into the JPQL text as an attribute name, so it must name a UserFlag
		// field; the value and the user ID are bound as parameters.
		final String queryString = ""
			+ "SELECT i FROM "+this.getTableName()+" i"
			+ " WHERE i."+pColName+"=:pValue"
			+ " AND i.userId=:pUserID";

		final TypedQuery<UserFlag> query = this.mEM.createQuery(queryString, this.mType);
		query.setParameter("pValue", pValue);
		query.setParameter("pUserID", pUserID);

		return query.getResultList();
	}

	public List<UserFlag> getAllByName(User pRequestingUser, long pUserID, String pName) throws JcXInsufficientRightsException{
		// Matches on optionKey, the same field that getOption filters by.
		return this.findAll(pRequestingUser, pUserID, "optionKey", pName);
	}

	public List<UserFlag> getAllByName(User pRequestingUser, long pUserID, EDefaultUserFlags pFlagName) throws JcXInsufficientRightsException{
		// The key is the enum constant's name(); for example, a constant FOO looks up the
		// optionKey "FOO".
		return this.getAllByName(pRequestingUser, pUserID, pFlagName.name());
	}

	public UserFlag getOneByName(User pRequestingUser, long pUserID, String pName) throws JcXInsufficientRightsException{
		final List<UserFlag> all = this.getAllByName(pRequestingUser, pUserID, pName);
		// Returns the first of possibly several matches, in whatever order the query returns them,
		// or null if there are none.
		return (all == null || all.size() < 1) ? null : all.get(0);
	}

	public UserFlag getElevated(User pRequestingUser, long pUserID, String pName) throws JcXInsufficientRightsException{
		final List<UserFlag> all = this.getAllByName(pRequestingUser, pUserID, pName);
		if (all == null || all.size() < 1) {
			return null;
		}
		// Returns the first flag marked elevated, or null if the list is empty or no flag in it is
		// elevated.
		for (final UserFlag f : all) {
			if (f.isElevated()) {
				return f;
			}
		}
		return null;
	}

	public UserFlag getElevated(User pRequestingUser, long pUserID, EDefaultUserFlags pFlagName) throws JcXInsufficientRightsException{
		return this.getElevated(pRequestingUser, pUserID, pFlagName.name());
	}
}
