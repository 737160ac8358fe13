/*
 * Annotated type with a zero id and a random value from 0 to 9, shown as Class2[ID=..,RV=..].
 */
package jc.lib.container.db.persistence.exp;

import jc.lib.container.db.persistence.interfaces.JcPaClass;

@JcPaClass
public class Class2 {
  public final int		mId;
  public final int	mRandomValue;

  public Class2() {
    mId = 0;
    mRandomValue = (int) (Math.random() * 10);
  }

  @Override
  public String toString() {
    return "Class2[ID=" + this.mId + ",RV=" + this.mRandomValue + "]";
  }

}
