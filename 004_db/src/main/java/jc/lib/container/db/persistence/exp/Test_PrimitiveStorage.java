/*
 * Wraps one name string and exposes it through JcPrimitiveIf's get and set methods and toString;
 * test6 saves it directly and as a field of another object.
 */
package jc.lib.container.db.persistence.exp;

import jc.lib.lang.variable.JcPrimitiveIf;

class Test_PrimitiveStorage implements JcPrimitiveIf{
  private String				mName;

  Test_PrimitiveStorage(String pName){
    mName = pName;
  }

  @Override
  public String getPrimitiveData() {
    return mName;
  }

  @Override
  public void setPrimitiveData(String pString) {
    mName = pString;
  }

  @Override
  public String toString() {
    return mName;
  }
}
