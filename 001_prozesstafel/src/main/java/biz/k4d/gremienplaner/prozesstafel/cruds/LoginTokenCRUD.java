/*
 * Stateless EJB that resolves an email address and token id pair to the stored LoginToken, turning
 * a miss into InvalidLoginTokenException.
 */
package biz.k4d.gremienplaner.prozesstafel.cruds;

import biz.k4d.gremienplaner.prozesstafel.entities.LoginToken;
import biz.k4d.gremienplaner.prozesstafel.util.crudbase.CrudBase_Simple;
import biz.k4d.gremienplaner.prozesstafel.util.exceptions.InvalidLoginTokenException;

import javax.ejb.Stateless;
import javax.persistence.NoResultException;
import javax.persistence.TypedQuery;

@Stateless
public class LoginTokenCRUD extends CrudBase_Simple<LoginToken> {
  public LoginTokenCRUD() { super(LoginToken.class); }
  
  /**
   * Both the id and the email must match. LOWER on both sides makes the email comparison
   * case-insensitive, so mixed-case input matches a lower-case stored value. Only
   * NoResultException is converted; other query errors propagate unchanged.
   */
  public LoginToken getMatchingLoginToken(final String pEmail, final long pTokenId) throws InvalidLoginTokenException {
    try {
      final TypedQuery<LoginToken> q = this.mEM.createQuery("SELECT i FROM " + this.getTableName() + " i"
                                                                + " WHERE i.mID = :pTokenId"
                                                                + " AND LOWER(i.mEmail) = LOWER(:pEmail)",
                                                            this.mType);
      q.setParameter("pEmail", pEmail);
      q.setParameter("pTokenId", pTokenId);
      final LoginToken and = q.getSingleResult();
      return and;
    } catch (final NoResultException e) {
      throw new InvalidLoginTokenException();
    }
  }
}
