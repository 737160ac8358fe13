package jc.lib.lang.reflect;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import jc.lib.lang.lambdas.JcULambda;

public class JcUClass {

	/**
	 * All top-level classes in the package of pClass and its sub-packages, sorted by name, loaded (not initialized) by the class loader of pClass.
	 * Works for class folders (also exploded WEB-INF/classes) and jars.
	 */
	public static ArrayList<Class<?>> getClasses(final Class<?> pClass) throws ClassNotFoundException, IOException {
		final ClassLoader loader = pClass.getClassLoader() != null ? pClass.getClassLoader() : ClassLoader.getSystemClassLoader();
		final String packageName = pClass.getPackageName();
		final String path = packageName.replace('.', '/');
		final TreeSet<String> classNames = new TreeSet<>();

		final Enumeration<URL> urls = loader.getResources(path);
		while (urls.hasMoreElements()) {
			collectClassNames(urls.nextElement(), path, classNames);
		}
		// jars without directory entries are not found by getResources(): scan the code source of pClass too
		final CodeSource cs = pClass.getProtectionDomain().getCodeSource();
		if (cs != null && cs.getLocation() != null) {
			final URL root = cs.getLocation();
			try {
				final boolean isDir = "file".equals(root.getProtocol()) && root.getPath().endsWith("/");
				collectClassNames(isDir ? new URL(root, path) : new URL("jar:" + root + "!/"), path, classNames);
			} catch (final IOException e) {
				// not a folder or jar we can read: the class loader's resources have to do
			}
		}

		final ArrayList<Class<?>> ret = new ArrayList<>(classNames.size());
		for (final String name : classNames) {
			ret.add(Class.forName(name, false, loader));
		}
		return ret;
	}
	private static void collectClassNames(final URL pUrl, final String pPath, final TreeSet<String> pClassNames) throws IOException {
		if ("file".equals(pUrl.getProtocol())) {
			final File dir;
			try {
				dir = new File(pUrl.toURI());
			} catch (final URISyntaxException e) {
				throw new IOException(e);
			}
			collectClassNames(dir, pPath, pClassNames);
			return;
		}
		final URLConnection con = pUrl.openConnection();
		if (!(con instanceof JarURLConnection)) return;
		con.setUseCaches(false);
		try (final JarFile jar = ((JarURLConnection) con).getJarFile()) {
			final Enumeration<JarEntry> entries = jar.entries();
			while (entries.hasMoreElements()) {
				final String name = entries.nextElement().getName();
				if (name.startsWith(pPath + "/")) addClassName(name, pClassNames);
			}
		}
	}
	private static void collectClassNames(final File pDir, final String pPath, final TreeSet<String> pClassNames) {
		final File[] files = pDir.listFiles();
		if (files == null) return;
		for (final File f : files) {
			final String path = pPath + "/" + f.getName();
			if (f.isDirectory()) collectClassNames(f, path, pClassNames);
			else addClassName(path, pClassNames);
		}
	}
	private static void addClassName(final String pResourcePath, final TreeSet<String> pClassNames) {
		if (!pResourcePath.endsWith(".class") || pResourcePath.contains("$") || pResourcePath.endsWith("-info.class")) return;
		pClassNames.add(pResourcePath.substring(0, pResourcePath.length() - ".class".length()).replace('/', '.'));
	}



	/** Instance fields (not static, not synthetic) of pClass, in declaration order; with pIncludeSuperclasses also those of all superclasses. */
	public static HashSet<Field> getFields(final Class<?> pClass, final boolean pIncludeSuperclasses) {
		return collectFields(pClass, pIncludeSuperclasses, false);
	}
	/** Instance fields declared by pClass itself. */
	public static HashSet<Field> getFields(final Class<?> pClass) {
		return getFields(pClass, false);
	}
	/** Static fields (not synthetic) of pClass; with pIncludeSuperclasses also those of all superclasses. */
	public static HashSet<Field> getStaticFields(final Class<?> pClass, final boolean pIncludeSuperclasses) {
		return collectFields(pClass, pIncludeSuperclasses, true);
	}
	private static HashSet<Field> collectFields(final Class<?> pClass, final boolean pIncludeSuperclasses, final boolean pStatic) {
		final LinkedHashSet<Field> ret = new LinkedHashSet<>();
		for (Class<?> c = pClass; c != null; c = pIncludeSuperclasses ? c.getSuperclass() : null) {
			for (final Field f : c.getDeclaredFields()) {
				if (!f.isSynthetic() && Modifier.isStatic(f.getModifiers()) == pStatic) ret.add(f);
			}
		}
		return ret;
	}

	/** Names of the instance fields of pClass and its superclasses. */
	public static HashSet<String> getFieldNames(final Class<?> pClass) {
		final HashSet<String> ret = new LinkedHashSet<>();
		for (final Field f : getFields(pClass, true)) {
			ret.add(f.getName());
		}
		return ret;
	}

	/** The field named pName, declared by pClass or one of its superclasses. */
	public static Field getFieldByName(final Class<?> pClass, final String pName) {
		for (Class<?> c = pClass; c != null; c = c.getSuperclass()) {
			for (final Field f : c.getDeclaredFields()) {
				if (f.getName().equals(pName)) return f;
			}
		}
		throw new IllegalArgumentException("Class '" + pClass.getName() + "' has no field '" + pName + "'!");
	}

	/** The first field of pParent (its class or superclasses) that holds exactly the instance pValue, or null. Fields that cannot be opened are skipped. */
	public static Field getMatchingField(final Object pParent, final Object pValue) {
		if (pParent == null || pValue == null) return null;
		for (Class<?> c = pParent.getClass(); c != null; c = c.getSuperclass()) {
			for (final Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) continue;
				try (JcFieldAccess fa = new JcFieldAccess(f)) {
					if (f.get(pParent) == pValue) return f;
				} catch (final IllegalAccessException e) {
					// not accessible (closed module): skip
				}
			}
		}
		return null;
	}

	/** Like {@link #getMatchingField(Object, Object)}, starting at pStart and going up through pGetParent until a field is found or the parent is null. */
	public static <T> Field getMatchingFieldRecursive(final T pStart, final Object pValue, final JcULambda.JcLambda_TrT<T> pGetParent) {
		for (T parent = pStart; parent != null; parent = pGetParent.run(parent)) {
			final Field f = getMatchingField(parent, pValue);
			if (f != null) return f;
		}
		return null;
	}

	/**
	 * The public method pName of pClass that can be called with arguments of pArgTypes (exact or assignable parameter types), or null.
	 * Of several candidates the most specific one is returned.
	 */
	public static Method getMethod(final Class<?> pClass, final String pName, final Class<?>... pArgTypes) {
		Method best = null;
		for (final Method m : pClass.getMethods()) {
			if (!m.getName().equals(pName) || !isAssignable(m.getParameterTypes(), pArgTypes)) continue;
			if (best == null || isAssignable(best.getParameterTypes(), m.getParameterTypes())) best = m;
		}
		return best;
	}
	private static boolean isAssignable(final Class<?>[] pParamTypes, final Class<?>[] pArgTypes) {
		if (pParamTypes.length != pArgTypes.length) return false;
		for (int i = 0; i < pParamTypes.length; i++) {
			if (!pParamTypes[i].isAssignableFrom(pArgTypes[i])) return false;
		}
		return true;
	}

	/** All constructors declared by pClass, including non-public ones. */
	public static <T> Constructor<?>[] getConstructors(final Class<T> pClass) {
		return pClass.getDeclaredConstructors();
	}

	/** true if pClass is pSuperType or extends/implements it. */
	public static boolean isSubclassOf(final Class<?> pClass, final Class<?> pSuperType) {
		return pSuperType.isAssignableFrom(pClass);
	}

	/** Identity hash of pObject (independent of its equals/hashCode). */
	public static Integer getSystemIdR(final Object pObject) {
		return Integer.valueOf(System.identityHashCode(pObject));
	}

}
