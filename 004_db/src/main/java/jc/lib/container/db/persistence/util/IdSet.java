/*
 * Tracks membership by id rather than by equals. add and contains both turn the object into the
 * Integer returned by JcUClass.getSystemIdR, and only that Integer is stored. Two objects
 * therefore count as the same member exactly when that call gives them equal ids.
 */
package jc.lib.container.db.persistence.util;

import java.util.ArrayList;
import java.util.HashSet;

import jc.lib.lang.reflect.JcUClass;

public class IdSet {

	private final HashSet <Integer>	mSet	= new HashSet<>();


	public boolean add(Object pObject) {
		final Integer id = JcUClass.getSystemIdR (pObject);
		// Returns false when the id is already present, and leaves the set unchanged in that case.
		return mSet.add (id);
	}

	public void addAll(ArrayList<?> pInserts) {
		// Each element goes through add on its own, and the per-element results are dropped.
		for (final Object o : pInserts)
			add (o);
	}

	public boolean contains(Object pObject) {
		final Integer id = JcUClass.getSystemIdR (pObject);
		return mSet.contains (id);
	}

	public int size() {
		return mSet.size();
	}

	/**
	 * Prints membership before and after adding a plain object, a string literal and a local-class
	 * instance, then again after changing that instance's field.
	 */
	public static void main(String[] args) {

		final IdSet s = new IdSet();

		Object o = new Object();
		System.out.println ("OK: " + s.contains (o));
		s.add (o);
		System.out.println ("OK: " + s.contains (o));

		String str = "Ficken!";
		System.out.println ("OK: " + s.contains ("Ficken!"));
		s.add ("Ficken!");
		System.out.println ("OK: " + s.contains ("Ficken!"));


		class Damn {
			String mName;
		}
		Damn d = new Damn();

		System.out.println ("OK: " + s.contains (d));
		s.add (d);
		System.out.println ("OK: " + s.contains (d));
		d.mName = "Lol!!!1";
		System.out.println ("OK: " + s.contains (d));
		d.mName = "Na ja... toll!";
		System.out.println ("OK: " + s.contains (d));

		System.out.println ("Fucking name: " + d.mName);
	}

}
