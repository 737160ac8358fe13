/*
 * Annotated type with a zero id and an EnumClass constant picked at random: the index is
 * floor(random × 6), so 0 to 5, one per constant.
 */
package jc.lib.container.db.persistence.exp;

import jc.lib.container.db.persistence.interfaces.JcPaClass;

@JcPaClass
public class ClassWithEnum {
  public final int				mId;
  public final EnumClass	mEnum;

  public ClassWithEnum( ) {
    mId = 0;
    mEnum = EnumClass.values()[(int) (Math.random() * EnumClass.values().length)];
  }

  @Override
  public String toString() {
    return "ClassWithEnum[ID=" + this.mId + ",Enum=" + this.mEnum + "]";
  }

}
