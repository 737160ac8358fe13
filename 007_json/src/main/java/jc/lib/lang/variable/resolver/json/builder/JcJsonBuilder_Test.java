/*
 * A manual demo in which main runs only test2. test2 switches the shared config to drop nulls and
 * empty arrays, links Person and Work objects, and prints the JSON from the recursive serialize
 * overloads. The settings are static, so they stay in force for any builder made later in the same
 * process. test1 writes a hand-built object containing a nested array and a string that needs
 * escaping.
 */
package jc.lib.lang.variable.resolver.json.builder;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;

import jc.lib.Jc;
import jc.lib.lang.date.JcUDate;

public class JcJsonBuilder_Test {

	public static void main(String[] args) {
		test2();
	}

	static void test1() {
		JcJsonBuilder.globalConfig.SerializeNulls = false;

		final JcJsonBuilder sb = new JcJsonBuilder();
		sb.openObject("meta");
		{
			sb.add("id", 77L);
			sb.add("title", "B\"i\te\tr und S<hn@ps\\");
			sb.add("parent", Jc.safe(() -> System.in.available(), 0));
			sb.openArray("responsibles");
			{
				for (int i = 0; i < 3; i++) {
					sb.openObject();
					{
						sb.add("name", "peter" + i);
						// The int widens to the long overload.
						sb.add("index", i);
					}
					sb.closeObject();
				}
			}
			sb.closeArray();
			sb.add("satan", 666L);
		}
		sb.closeObject();

		System.out.println(" - - - Result - - - ");
		System.out.println(sb.toString());
		System.out.println(" - - - DONE - - - ");
	}

	static void test2() {
		JcJsonBuilder.globalConfig.SerializeNulls = false;
		JcJsonBuilder.globalConfig.SerializeEmptyArrays = false;

		final Work engineer = new Work();
		engineer.name = "Ingenieur";
		engineer.pay = 80_000;
		
		final Person hermann = new Person();
		hermann.name = "Karl Weber";
		hermann.born = JcUDate.toDate(LocalDate.of(1952, 9, 2));
		hermann.works.add(engineer);
		hermann.siblings = new Person[]{};

		final Work softwareengineer = new Work();
		softwareengineer.name = "Software-Entwickler";
		softwareengineer.pay = 160_000;
		
		final Person michael = new Person();
		michael.parent = hermann;
		michael.name = "Jonas Weber";
		michael.born = JcUDate.toDate(LocalDate.of(1985, 5, 9));
		michael.works.add(engineer);
		
		final Person chris = new Person();
		chris.parent = hermann;
		chris.name = "Lukas Weber";
		chris.born = JcUDate.toDate(LocalDate.of(1983, 10, 14));
		chris.works.add(softwareengineer);
		chris.works.add(engineer);
		chris.siblings = new Person[] { michael };
		
		final JcJsonBuilder sb = new JcJsonBuilder();
		// A null name makes the top level an unnamed object, so the text after the first line
		// break starts with "{".
		serialize(sb, null, chris);

		System.out.println(" - - - Result - - - ");
		System.out.println( sb.toString() );
		System.out.println(" - - - DONE - - - ");
	}



	static class Person {
		Person parent;
		Person[] siblings;
		String name;
		Date born;
		final ArrayList<Work> works = new ArrayList<>();
	}

	static class Work {
		String name;
		int pay;
	}



	/**
	 * pay is an int and goes through the long overload.
	 */
	public static JcJsonBuilder serialize(JcJsonBuilder pBuilder, String pName, Work pItem) {
		if (pItem == null)  return pBuilder.addNull(pName);

		pBuilder.openObject(pName);
		pBuilder.add("name", pItem.name);
		pBuilder.add("pay", pItem.pay);
		pBuilder.closeObject();

		return pBuilder;
	}

	/**
	 * The parent chain recurses into nested objects. "workings" uses openArray directly, so it is
	 * always written, even when empty. siblings goes through addArray, so with this config the
	 * empty array of the person named Karl Weber and the null array of the person named Jonas
	 * Weber are both left out.
	 */
	public static JcJsonBuilder serialize(JcJsonBuilder pBuilder, String pName, Person pItem) {
		if (pItem == null)  return pBuilder.addNull(pName);

		pBuilder.openObject(pName);
		pBuilder.add("name", pItem.name);
		pBuilder.add("born", pItem.born);
		// With SerializeNulls off, a null parent writes nothing.
		serialize(pBuilder, "parent", pItem.parent);
		pBuilder.openArray("workings");
		for (Work w : pItem.works) {
			serialize(pBuilder, null, w);
		}
		pBuilder.closeArray();
		// The lambda passes a null name, so each sibling appears as an unnamed object inside the
		// array.
		pBuilder.addArray("siblings", item -> serialize(pBuilder, null, item), pItem.siblings);
		pBuilder.closeObject();

		return pBuilder;
	}

}
