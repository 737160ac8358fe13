/*
 * Stateless EJB with read-only JPQL queries on User entities. It counts all users, finds one user
 * by address, and filters users by admin flag, level, missing data or last login; it also lists
 * every email address. The per-level helpers pass a fixed UserLevel to getUserByLevel or
 * countUserByLevel, so a change to those two methods changes all the helpers.
 */
package biz.k4d.gremienplaner.prozesstafel.cruds;

import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.entities.enums.UserLevel;
import biz.k4d.gremienplaner.prozesstafel.util.crudbase.CrudBase_BaseEntity;

import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import jc.lib.lang.date.JcUDate;

@Stateless
public class UserCRUD extends CrudBase_BaseEntity<User> {

	public UserCRUD() {
		super(User.class);
	}

	public long getRegisteredUsersCount() {

		final StringBuilder sql = new StringBuilder();
		sql.append("SELECT COUNT(d) FROM ").append(this.getTableName()).append(" d");
		final Query q = this.mEM.createQuery(sql.toString());
		final Long count = (Long) q.getSingleResult();

		// A null result becomes 0, so callers always get a number.
		return count == null ? 0 : count;
	}

	public User findUserByUsernameOrEmail(String pUid, String pMail) {
		// Both arguments are compared case-insensitively against the email column. When several
		// users match, the first row of the unordered result is returned; when none match, the
		// result is null.
		final TypedQuery<User> query = this.mEM.createQuery("SELECT i FROM " + this.getTableName() + " i WHERE lower(i.email)=lower(:userid) OR lower(i.email)=lower(:usermail)", this.mType);
		query.setParameter("userid", pUid);
		query.setParameter("usermail", pMail);
		final List<User> list = query.getResultList();
		return (list != null && list.size() >= 1)
			? list.get(0)
			: null;
	}

	public List<User> getAllAdmins() {
		// Filters on the isAdmin boolean and ignores userLevel; getMasterAdmins filters by level
		// instead.
		final TypedQuery<User> query = this.mEM.createQuery("SELECT i FROM " + this.getTableName() + " i WHERE i.isAdmin = TRUE", this.mType);
		final List<User> list = query.getResultList();
		return list;
	}

	public List<User> getInvalidUsers() {
		// A user matches only when email is null and username or fullname is also null; for
		// example, a user with a null username but an email set does not match.
		final TypedQuery<User> query = this.mEM.createQuery(
			"SELECT i FROM " + this.getTableName() + " i "
			+ "WHERE (i.username IS NULL OR i.fullname IS NULL)"
			+ " AND i.email IS NULL", this.mType
		);
		final List<User> list = query.getResultList();
		return list;
	}

	public List<User> getInactiveUsers() {

		// The cutoff is 365 days before now. Users whose lastLogin is null count as inactive as
		// well.
		final Date matchDate = JcUDate.addDays(new Date(), -365);
		final TypedQuery<User> query = this.mEM.createQuery(""
			+ "SELECT i FROM " + this.getTableName() + " i "
			+ " WHERE i.lastLogin < :matchDate"
			+ " OR i.lastLogin IS NULL", this.mType
		);

		query.setParameter("matchDate", matchDate);
		final List<User> list = query.getResultList();
		return list;
	}

	public List<User> getUserByLevel(UserLevel pUserLevel) {
		// Create query for User table and return all entries of UserLevel matching pUserLevel
		final String queryString = ""
			+ "SELECT i from " + this.getTableName() + " i"
			+ " WHERE i.userLevel=:pUserLevel";
		final TypedQuery<User> query = this.mEM.createQuery(queryString, this.mType);
		query.setParameter("pUserLevel", pUserLevel);

		return query.getResultList();
	}

	public List<User> getMasterAdmins() {
		// Get all MasterAdmins
		return this.getUserByLevel(UserLevel.ADMIN);
	}

	public long countUserByLevel(UserLevel pUserLevel) {
		// Create query for User table and return count of all entries of UserLevel matching pUserLevel
		final String queryString = ""
			+ "SELECT count(o) from " + this.getTableName() + " o"
			+ " WHERE o.userLevel=:pUserLevel";
		// COUNT returns a Long, which is cast and unboxed into the long return value.
		final Query query = this.mEM.createQuery(queryString);
		query.setParameter("pUserLevel", pUserLevel);

		// return count of all entries of UserLevel matching pUserLevel
		return (Long) query.getSingleResult();
	}

	public long countMasterAdmins() {
		// Get count of all MasterAdmins
		return this.countUserByLevel(UserLevel.ADMIN);
	}

	public long countResponsibles() {
		// return count of all Responsibles
		return this.countUserByLevel(UserLevel.RESPONSIBLE);
	}

	public long countLocalResponsibles() {
		// Get count of all LocalResponsibles
		return this.countUserByLevel(UserLevel.LOCAL_RESPONSIBLE);
	}

	public long countUsers() {
		// Get count of all Users
		return this.countUserByLevel(UserLevel.USER);
	}


	public List<String> getAllEmailAddresses() {
		// Create query for User table and return all mail addresses
		final String queryString = ""
			+ "SELECT i.email"
			+ " from " + this.getTableName() + " i";
		// Returns one entry per user, with no DISTINCT, so the list can hold null for users
		// without an email and repeated addresses.
		final TypedQuery<String> query = this.mEM.createQuery(queryString, String.class);

		return query.getResultList();
	}

}
