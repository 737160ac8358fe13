/*
 * Annotated type whose boxed fields get random values from 0 to 99, each replaced by null when
 * below 30; for example 0.25 becomes 25 and then null.
 */
package jc.lib.container.db.persistence.exp;

import jc.lib.container.db.persistence.interfaces.JcPaClass;

@JcPaClass
public class ClassWithInteger {
  int		mID;
  Integer	ficken;
  Long lol;

  public ClassWithInteger() {
    ficken = new Integer((int) (Math.random()*100));
    if (ficken < 30) ficken =null;
    lol = new Long((long) (Math.random()*100));
    if (lol < 30) lol =null;
  }

  @Override
  public String toString() {
    return "This is object of class '" + getClass().getSimpleName() + "' with: " + mID + " " + ficken+" "+lol;
  }
}
