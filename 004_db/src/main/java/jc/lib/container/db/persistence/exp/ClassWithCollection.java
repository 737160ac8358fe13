/*
 * Annotated type holding a list of Class2 objects, a list of Integers and a JcDate; the no-arg
 * constructor leaves both lists empty, while the other fills each with pAmount entries, loading
 * the Class2 items through the given API.
 */
package jc.lib.container.db.persistence.exp;

import java.sql.SQLException;
import java.util.ArrayList;

import jc.lib.container.db.persistence.JcPersistenceAPI;
import jc.lib.container.db.persistence.interfaces.JcPaClass;
import jc.lib.lang.JcDate;

@JcPaClass
public class ClassWithCollection {
  public int							mID;

  private final ArrayList<Class2>		mItems	= new ArrayList<>();
  private final ArrayList<Integer>			mPrims	= new ArrayList<>();

  private final JcDate					mDateHardcore;

  public ClassWithCollection() {
    this.mDateHardcore = new JcDate();
  }

  public ClassWithCollection(JcPersistenceAPI pPA, int pAmount) throws IllegalArgumentException, IllegalAccessException, SQLException, ClassNotFoundException {
    this.mDateHardcore = new JcDate();
    for (int i = 0; i < pAmount; i++) {
      // The id is random from 0 to 9; when loadInstance returns null a new Class2 is used instead,
      // so each pass adds exactly one item.
      final int id = (int) (Math.random() * 10);
      Class2 v = pPA.loadInstance(Class2.class, id, null);
      if (v == null) v = new Class2();
      mItems.add(v);
    }
    for (int i = 0; i < pAmount; i++)
      mPrims.add( (int) (Math.random() * 100));
  }

  @Override
  public String toString() {
    return "This is object of class '" + getClass().getSimpleName() + "' with: " + mID + " " + mItems + " AND " + mPrims + " AT " + mDateHardcore;
  }
}
