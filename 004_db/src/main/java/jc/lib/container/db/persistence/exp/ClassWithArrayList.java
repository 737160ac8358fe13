/*
 * Type with only a private one-argument constructor that just prints a line; the example's
 * Objenesis and reflection test creates instances of it.
 */
package jc.lib.container.db.persistence.exp;

import java.util.ArrayList;

public class ClassWithArrayList {
  int	mID;
  private final ArrayList<String> mItems = new ArrayList<>();

  private ClassWithArrayList(int bier) {
    System.out.println("ClassWithArrayList.ClassWithArrayList()");
  }

  @Override
  public String toString() {
    return "This is object of class '" + getClass().getSimpleName() + "' with: " + mID + " " + mItems;
  }
}
