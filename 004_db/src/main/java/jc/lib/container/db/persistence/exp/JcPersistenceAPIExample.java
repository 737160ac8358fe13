/*
 * Manual tests of the persistence API against a MySQL or MariaDB database; main runs only test7.
 * Each database test builds a JcDbConfig from the host, user and password settings, wraps it in a
 * JcDb, a MySQL connector and a JcPersistenceAPI, then saves sample objects and reloads them with
 * loadInstance or loadInstances, printing the results. test2 and test3 print class names and probe
 * object creation without touching the database.
 */
package jc.lib.container.db.persistence.exp;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;

import jc.lib.container.db.JcDb;
import jc.lib.container.db.persistence.JcPersistenceAPI;
import jc.lib.container.db.persistence.connectors.JcPaConnectorIf;
import jc.lib.container.db.persistence.connectors.JcPaConnectorMySQL;
import jc.lib.container.db.persistence.interfaces.JcPaClass;
import jc.lib.container.db.util.connection.JcDbConfig;

import org.objenesis.Objenesis;
import org.objenesis.ObjenesisStd;
import org.objenesis.instantiator.ObjectInstantiator;

public class JcPersistenceAPIExample {
  // connection settings: -Djc.db.host=... -Djc.db.user=... -Djc.db.password=...
  private static final String DB_HOST = System.getProperty("jc.db.host", "db.example");
  /**
   * These are read once when the class initializes, so a property set later in the run has no
   * effect.
   */
  private static final String DB_USER = System.getProperty("jc.db.user", "test");
  private static final String DB_PASSWORD = System.getProperty("jc.db.password", "<db-password>");

  public static void main(String[] args) throws Exception {
    // Only test7 runs; any other test must be called here to be exercised.
    test7();
  }

  private static void test7() throws ClassNotFoundException, SQLException, IllegalArgumentException, IllegalAccessException {
    // Uses port 3306 and the "test" name; the remaining flags and the count are passed through as
    // given.
    final JcDbConfig dbConfig = JcDbConfig.createMySQL(DB_HOST, 3306, "test", true, DB_USER, DB_PASSWORD, false, false, false, false, 6, false);
    final JcDb db = new JcDb(dbConfig);

    // The API is built on the connector, which in turn wraps the database handle.
    final JcPaConnectorIf connector = new JcPaConnectorMySQL(db);
    final JcPersistenceAPI api = new JcPersistenceAPI(connector);

    System.out.println("Old values:");
    // Prints the rows already stored before adding one, so the two listings can be compared around
    // the single save.
    final ArrayList<ClassWithInteger> inst= api.loadInstances(ClassWithInteger.class);
    for (ClassWithInteger cwi : inst) System.out.println("\t"+cwi);

    System.out.println("Class 1:");
    // A fresh instance has random Integer and Long fields, each possibly null, so nulls get stored
    // too.
    final ClassWithInteger cwi = new ClassWithInteger();
    api.save(cwi);
    System.out.println("new: "+cwi);

    System.out.println("New values:");
    final ArrayList<ClassWithInteger> newInst= api.loadInstances(ClassWithInteger.class);
    for (ClassWithInteger c : newInst) System.out.println("\t"+c);
  }

  /**
   * Prints the four name forms reflection gives for the object's runtime class, plus the class
   * itself; used by test2.
   */
  private static void test(Object instance) {
    System.out.println("Class:\t" + instance.getClass());
    System.out.println("Name:\t" + instance.getClass().getName());
    System.out.println("SimpleName:\t" + instance.getClass().getSimpleName());
    System.out.println("CanonicalName:\t" + instance.getClass().getCanonicalName());
    System.out.println("TypeName:\t" + instance.getClass().getTypeName());
    System.out.println();
  }

  @SuppressWarnings("unused")
  private static void test1() throws ClassNotFoundException, SQLException, IllegalArgumentException, IllegalAccessException {
    // test1 uses createMariaDB where test7 uses createMySQL; both then go through the same MySQL
    // connector.
    final JcDbConfig dbConfig = JcDbConfig.createMariaDB(DB_HOST, 3306, "test", true, DB_USER, DB_PASSWORD, false, false, false, false, 6, false);
    final JcDb db = new JcDb(dbConfig);

    final JcPaConnectorIf connector = new JcPaConnectorMySQL(db);
    final JcPersistenceAPI api = new JcPersistenceAPI(connector);

    System.out.println("Class 1:");
    final Class1 c1 = new Class1("Muahaha!!!");
    // Overwrites the constructor's title with a random number from 0 to 99, e.g. 0.427 gives "Bier
    // #42!".
    c1.mTitle = "Bier #" + (int) (Math.random() * 100) + "!";
    api.save(c1);
    System.out.println("All-natural object:\t" + c1);
    System.out.println("C1 ID: " + c1.mId);
    System.out.println("C2 ID: " + c1.mClass.mId);
    System.out.println();

    System.out.println("\nSINGLE INSTANCE LOADING");
    // Loads by the fixed id 14, passed as a long here while test5 passes an int.
    final Class1 c2 = api.loadInstance(Class1.class, 14L, null);
    System.out.println("Created c2:\t\t" + c2);

    System.out.println("\nMULTI INSTANCE LOADING WHERE ID=1");
    // Passes a WHERE clause as text to restrict the loaded rows to id 1.
    final ArrayList<Class1> arr = api.loadInstances(Class1.class, "WHERE id=1");
    for (Class1 c : arr)
      System.out.println("CREATED:\t\t" + c);

    System.out.println("\nMULTI INSTANCE LOADING, ALL DATA");
    final ArrayList<Class1> arr2 = api.loadInstances(Class1.class);
    for (Class1 c : arr2)
      System.out.println("CREATED 2:\t\t" + c);

    System.out.println("\n\tClass Manipulation:");
    System.out.println("\tObj before manipulation: " + c1);
    // Swaps in the nested Class2 of the fourth loaded row, which needs at least four rows, then
    // saves and reloads c1 by its id to show whether the new reference was stored.
    c1.mClass = arr2.get(3).mClass;
    System.out.println("\tObj after manipulation: " + c1);
    api.save(c1);
    System.out.println("\tObj after save: " + c1);
    final Class1 cNew = api.loadInstance(Class1.class, c1.mId, null);
    System.out.println("\tNew obj after load: " + cNew);

    System.out.println("\nMULTI INSTANCE LOADING 3, ALL DATA");
    final Collection<Class1> arr3 = api.loadInstances(Class1.class);
    for (Class1 c : arr3)
      System.out.println("CREATED 4:\t\t" + c);

    System.exit(0);
    System.out.println();

    System.out.println("Class 2:");
    final Class2 c3 = new Class2();
    api.save(c3);
  }

  @SuppressWarnings("unused")
  private static void test2() {
    // Compares the name forms for a library class, a calendar, an int array and a sample type.
    test(new Date());
    test(new GregorianCalendar());
    test(new int[] { 1, 3, 5, 7 });
    test(new Class2());
  }

  @SuppressWarnings("unused")
  private static void test3() throws NoSuchMethodException, SecurityException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
    final Objenesis objenesis = new ObjenesisStd(); // or ObjenesisSerializer / ObjenesisStd / or ...

    // Objenesis creates the object without calling a constructor or field initializers, so no
    // message prints and mItems is left null.
    final ObjectInstantiator<ClassWithArrayList> thingyInstantiator = objenesis.getInstantiatorOf(ClassWithArrayList.class);

    final ClassWithArrayList newInstance = thingyInstantiator.newInstance();
    System.out.println(newInstance);
    System.out.println("ECON: " + ClassWithArrayList.class.getEnclosingConstructor());
    System.out.println("getConstructors");
    // getConstructors lists only public constructors, so ClassWithArrayList's private one is not
    // among them.
    for (Constructor<?> c : ClassWithArrayList.class.getConstructors()) {
      System.out.println("\t" + c + "\t" + c.getParameterCount());
      c.setAccessible(true);
      final Object object = c.newInstance();
      System.out.println(object);
    }
    System.out.println("getDeclaredConstructors");
    for (Constructor<?> c : ClassWithArrayList.class.getDeclaredConstructors()) {
      // Only declared constructors with no parameters are invoked, after setAccessible lifts the
      // private access check.
      if (c.getParameterCount() == 0) {
        c.setAccessible(true);
        final Object object = c.newInstance();
        System.out.println("LOOP SUCCESS: " + object);
      }
    }
    System.out.println("getDeclaredConstructor 1");
    final Constructor<ClassWithArrayList> c = ClassWithArrayList.class.getDeclaredConstructor();
    if (c.getParameterCount() == 0) {
      c.setAccessible(true);
      final Object object = c.newInstance();
      System.out.println("HIT SUCCESS: " + object);
    }

    System.out.println("\nMore testing...");
    Object object = ClassWithArrayList.class.newInstance();
    System.out.println(object);
  }

  private static void test4() throws ClassNotFoundException, SQLException, IllegalArgumentException, IllegalAccessException {
    System.out.println("JcPersistenceAPIExample.test4()");
    final JcDbConfig dbConfig = JcDbConfig.createMariaDB(DB_HOST, 3306, "test", true, DB_USER, DB_PASSWORD, false, false, false, false, 6, false);
    final JcDb db = new JcDb(dbConfig);

    final JcPaConnectorIf connector = new JcPaConnectorMySQL(db);
    final JcPersistenceAPI api = new JcPersistenceAPI(connector);
    // Builds the collection object with three Class2 entries, each loaded by a random id through
    // the same API or newly made.
    final ClassWithCollection c = new ClassWithCollection(api, 3);
    System.out.println(c);
    api.save(c);
    System.out.println(c);

    // Reloads by the fixed id 3, not by the id of the object just saved.
    ClassWithCollection nc = api.loadInstance(ClassWithCollection.class, 3L, null);
    System.out.println("\n\n*** NEW MAGIC ***");
    System.out.println(nc);
  }

  private static void test5() throws ClassNotFoundException, SQLException, IllegalArgumentException, IllegalAccessException {
    final JcDbConfig dbConfig = JcDbConfig.createMariaDB(DB_HOST, 3306, "test", true, DB_USER, DB_PASSWORD, false, false, false, false, 6, false);
    final JcDb db = new JcDb(dbConfig);

    final JcPaConnectorIf connector = new JcPaConnectorMySQL(db);
    final JcPersistenceAPI api = new JcPersistenceAPI(connector);

    final ClassWithEnum e = new ClassWithEnum();
    System.out.println("Original: " + e);
    api.save(e);
    // Reads the id after save and loads by it, so the two prints compare the saved enum with the
    // reloaded one.
    final int id = e.mId;
    ClassWithEnum newE = api.loadInstance(ClassWithEnum.class, id, null);
    System.out.println("Created: " + newE);
  }

  private static void test6() throws ClassNotFoundException, SQLException, IllegalArgumentException, IllegalAccessException {
    final JcDbConfig dbConfig = JcDbConfig.createMySQL(DB_HOST, 3306, "test", true, DB_USER, DB_PASSWORD, false, false, false, false, 6, false);
    final JcDb db = new JcDb(dbConfig);

    final JcPaConnectorIf connector = new JcPaConnectorMySQL(db);
    final JcPersistenceAPI api = new JcPersistenceAPI(connector);

    // Saves a standalone JcPrimitiveIf object first, then a local class that holds one as a field.
    final Test_PrimitiveStorage p= new Test_PrimitiveStorage("Peter");
    api.save(p);

    // A local class declared inside the method and annotated like the top-level samples; its
    // mPrimitive is named from the random value, e.g. 57 gives prim57.
    @JcPaClass class Test_PrimitiveStorage2 {
      private final int				mId;
      private final int mValue;
      private final Test_PrimitiveStorage mPrimitive;

      public Test_PrimitiveStorage2() {
        mId = 0;
        mValue = (int) (Math.random()*100);
        mPrimitive = new Test_PrimitiveStorage("prim"+mValue);
      }

      @Override
      public String toString() {
        return mId+"\t" + mValue+"\t" + mPrimitive;
      }
    }
    final Test_PrimitiveStorage2 q = new Test_PrimitiveStorage2();
    api.save(q);
    // Loads every stored Test_PrimitiveStorage2 row and prints id, value and primitive,
    // tab-separated.
    final Collection<Test_PrimitiveStorage2> r = api.loadInstances(Test_PrimitiveStorage2.class);
    for (Test_PrimitiveStorage2 s : r) {
      System.out.println("\t"+s);
    }
  }

}
