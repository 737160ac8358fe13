/*
 * Tests for JcUClass reflection helpers. They cover listing a package's top-level classes from
 * class folders and from a jar, instance and static field lookup, choosing the most specific
 * method for given argument types, and finding the field that holds a given object by walking up a
 * chain of parents.
 */
package jc.lib.lang.reflect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jc.lib.lang.reflect.fixture.JcUClassFixture;

class JcUClassTest {

	/**
	 * Base and Child give fields on two levels, a static field, and two load overloads, where
	 * CharSequence is more specific than Object.
	 */
	static class Base {
		int mId;
	}
	static class Child extends Base {
		static int sCount;
		String mName;
		public void load(final Object pValue, final String pTag) { /* candidate */ }
		public void load(final CharSequence pValue, final String pTag) { /* more specific candidate */ }
	}

	/**
	 * Class names make comparisons and failure messages readable.
	 */
	private static List<String> names(final List<Class<?>> pClasses) {
		final ArrayList<String> ret = new ArrayList<>();
		for (final Class<?> c : pClasses) ret.add(c.getName());
		return ret;
	}

	@Test
	void getClasses_fromClassFolders_withSubPackages_withoutNestedClasses() throws Exception {
		// Listing starts from a class, takes in its sub-package, where JcUClassFixture lives, and
		// leaves out nested classes, whose names contain $.
		final List<String> names = names(JcUClass.getClasses(JcUClassTest.class));
		assertTrue(names.contains(JcUClass.class.getName()));
		assertTrue(names.contains(JcUClassTest.class.getName()));
		assertTrue(names.contains(JcUClassFixture.class.getName()));
		assertFalse(names.stream().anyMatch(p -> p.contains("$")), names.toString());
	}

	@Test
	void getClasses_fromJarWithoutDirectoryEntries(@TempDir final Path pDir) throws Exception {
		final Path jar = pDir.resolve("classes.jar");
		// The jar gets only class file entries and no directory entries. Base is nested, so it
		// must not be listed.
		try (JarOutputStream jos = new JarOutputStream(Files.newOutputStream(jar))) {
			for (final Class<?> c : new Class<?>[] { JcFieldAccess.class, JcUClassFixture.class, Base.class }) {
				final String entry = c.getName().replace('.', '/') + ".class";
				jos.putNextEntry(new JarEntry(entry));
				try (InputStream is = c.getClassLoader().getResourceAsStream(entry)) {
					is.transferTo(jos);
				}
			}
		}
		// The parent is the platform loader, so classes come from the jar's own loader. The
		// assertSame checks that the listed classes come from that same loader.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { jar.toUri().toURL() }, ClassLoader.getPlatformClassLoader())) {
			final Class<?> inJar = loader.loadClass(JcFieldAccess.class.getName());
			final ArrayList<Class<?>> classes = JcUClass.getClasses(inJar);
			assertEquals(List.of(JcFieldAccess.class.getName(), JcUClassFixture.class.getName()), names(classes));
			assertSame(loader, classes.get(1).getClassLoader());
		}
	}

	@Test
	void getFields_instanceFieldsOnly_superclassesOnRequest() throws Exception {
		// Without the flag only the class's own instance fields are listed. With true the
		// superclass fields follow. Static fields are listed apart, and getObjectField does not
		// return a static field.
		assertEquals(List.of("mName"), fieldNames(JcUClass.getFields(Child.class)));
		assertEquals(List.of("mName", "mId"), fieldNames(JcUClass.getFields(Child.class, true)));
		assertEquals(List.of("sCount"), fieldNames(JcUClass.getStaticFields(Child.class, true)));
		assertNull(JcUField.getObjectField(Child.class, "sCount"));
	}
	private static List<String> fieldNames(final Iterable<Field> pFields) {
		final ArrayList<String> ret = new ArrayList<>();
		for (final Field f : pFields) ret.add(f.getName());
		return ret;
	}

	@Test
	void getMethod_mostSpecificAssignable() throws Exception {
		// A String argument fits both overloads, and the CharSequence one wins. An Integer fits
		// only Object. The wrong number of arguments gives null.
		assertEquals(CharSequence.class, JcUClass.getMethod(Child.class, "load", String.class, String.class).getParameterTypes()[0]);
		assertEquals(Object.class, JcUClass.getMethod(Child.class, "load", Integer.class, String.class).getParameterTypes()[0]);
		assertNull(JcUClass.getMethod(Child.class, "load", String.class));
	}

	@Test
	void getMatchingFieldRecursive_walksUpTheParents() {
		final Child child = new Child();
		child.mName = "value";
		final Object start = new Base();
		// The lambda maps start to child and then ends the walk with null. The field is found only
		// by identity: an equal but distinct String is not found.
		assertEquals("mName", JcUClass.getMatchingFieldRecursive(start, child.mName, p -> p == start ? child : null).getName());
		assertNull(JcUClass.getMatchingFieldRecursive(start, new String("value"), p -> p == start ? child : null));
	}

}
