/*
 * Sample type for the persistence API whose single constructor fills every field: a fixed id of 0,
 * the given title, a random scale, fixed arrays, the current Date and a fresh Class2.
 */
package jc.lib.container.db.persistence.exp;

import java.util.Date;

import jc.lib.container.db.persistence.interfaces.JcPAIgnore;
import jc.lib.container.db.persistence.interfaces.JcPaClass;

@JcPaClass(idVarName = "mId")
public class Class1 {
  public final int		mId;
  public String		mTitle;
  @JcPAIgnore
  public final boolean	mTrue;
  public final float	mScale;
  public int[]			mRandoms;
  public String[]		mAliases;
  public Date			mDate;
  public Class2		mClass;

  public Class1(String pTitle) {
    mId = 0;
    mTitle = pTitle;
    mTrue = true;
    mScale = (float) Math.random();
    mRandoms = new int[] { 4, 5, 7, 9 };
    // The last alias holds a backslash before a semicolon inside one element.
    mAliases = new String[] { "bier", "schnaps", "wein", "sekt\\;tee" };
    mDate = new Date();
    mClass = new Class2();
  }

  @Override
  public String toString() {
    return this.mId + "/" + mTitle + "/" + mTrue + "/" + mScale + "/" + mDate + "/" + mClass;
  }

}
