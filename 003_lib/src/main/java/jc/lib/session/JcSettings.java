/*
 * Stores and restores settings in the Java Preferences user node for a class's package, with every
 * key scoped by a settings tag. The typed save and load pairs send their tag through getKey, which
 * adds the tag as a prefix, keeps only the last MAX_KEY_LENGTH characters and lowercases the
 * result. Swing helpers take a component's tag from an explicit name, from the component's own
 * name, or from the name of the field that holds it. saveLoadContainer reads a container's fields
 * by reflection and calls the matching save or load overload for each component. It recurses into
 * child containers that have no overload. Serialization writes only the class name and the tag,
 * and readExternal rebuilds the Preferences node from them.
 */
package jc.lib.session;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.text.JTextComponent;

import jc.lib.gui.JcComponentTreeExplorer;
import jc.lib.io.serialization.JcUSerializable;
import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;
import jc.lib.lang.exception.handling.JcEExceptionHandling;
import jc.lib.lang.exception.handling.JcUExceptionHandler;
import jc.lib.lang.reflect.JcFieldAccess;
import jc.lib.lang.reflect.JcUClass;
import jc.lib.logging.JcLogger;

public class JcSettings implements Externalizable {

	/**
	 * Prints the four name forms that Class offers for this class, so the results of getName,
	 * getCanonicalName and getSimpleName can be compared.
	 */
	public static void main(String[] args) {
		System.out.println(JcSettings.class);
		System.out.println(JcSettings.class.getName());
		System.out.println(JcSettings.class.getCanonicalName());
		System.out.println(JcSettings.class.getSimpleName());
	}

	private static final long serialVersionUID = 5153466002842805814L;
	/**
	 * Marker stored in place of a null string value, so loadString can tell a saved null apart
	 * from a missing key.
	 */
	private static final String NULL_STRING = "[NULL]";
	private final Class<?> mProjectClass;
	
	private final String mClassName;
	private final transient Preferences mPrefs;
	private final String mSettingsTag;
	private JcComponentTreeExplorer mComponentTreeExplorer;
	
	/**
	 * The Preferences node depends only on the package, so settings objects for classes in the
	 * same package share one node and are kept apart only by mSettingsTag, which defaults to the
	 * class's simple name.
	 */
	public JcSettings(final Class<?> pProjectClass, final String pTag) {
		mProjectClass = pProjectClass;
		mClassName = "" + mProjectClass.getName();
		mPrefs = Preferences.userNodeForPackage(mProjectClass);
		mSettingsTag = pTag != null ? pTag : pProjectClass.getSimpleName();
	}
	
	public JcSettings(final Class<?> pProjectClass) {
		this(pProjectClass, null);
	}
	
	public JcSettings(final Object pObject) {
		this(pObject.getClass());
	}
	
	/**
	 * No-argument constructor needed for Externalizable; it leaves every field null until
	 * readExternal sets them through reflection.
	 */
	public JcSettings() {
		mProjectClass=null;
		mSettingsTag = null;
		mPrefs=null;
		mClassName=null;	
	}
	
	
	/**
	 * Chooses the tag in this order: the explicit name, then the component's name, then the name
	 * of the field that holds the component, searched from its parent with getParent as the step,
	 * and finally the package name of the component's class. For example, an unnamed JTextField
	 * held in a field txtName gives "txtName".
	 */
	public static String getComponentTag(final Component c, final String pComponentName) {
		if (pComponentName != null) return pComponentName;
		if (c.getName() != null) return c.getName();
		final Field matchingField = JcUClass.getMatchingFieldRecursive(c.getParent(), c, p->p.getParent());
		if (matchingField != null) return matchingField.getName();
		return c.getClass().getPackage().getName();
	}
	
	public static String getComponentTag(final Component c) {
		return getComponentTag(c, c.getName());
	}

	/**
	 * Uses the same class and node and appends the sub-tag, e.g. tag "Main" with "grid" becomes
	 * "Main->grid", so keys become "main->grid_x" after lowercasing.
	 */
	public JcSettings clone(final String pSubTag) {
		return new JcSettings(mProjectClass, mSettingsTag+"->"+pSubTag);
	}

	@Override
	public final void writeExternal(ObjectOutput pOut) throws IOException {
		pOut.writeUTF(mClassName);
		pOut.writeUTF(mSettingsTag);	
	}

	@Override
	public final void readExternal(ObjectInput pIn) throws IOException, ClassNotFoundException {
		// Reads the values in the same order writeExternal wrote them: class name first, then tag.
		final String className = pIn.readUTF();
		final String tag = pIn.readUTF();
		System.out.println("Loading class name: " + className);
		// The class is resolved through the system class loader, and the package Preferences node
		// is rebuilt from it, because mPrefs is transient.
		final Class<?> clazz = ClassLoader.getSystemClassLoader().loadClass(className);
		System.out.println("Class: " + clazz);
		final Preferences prefs = Preferences.userNodeForPackage(clazz);
		// final fields can only be restored via reflection here
		{
			// Each field is set in its own try block, so a failure on one field is printed and
			// does not stop the remaining fields from being restored.
			try {
				final Field f = getClass().getDeclaredField("mProjectClass");
				f.setAccessible(true);
				f.set(this, clazz);
			} catch (Exception e) {e.printStackTrace();}
			try {
				final Field f = getClass().getDeclaredField("mPrefs");
				f.setAccessible(true);
				f.set(this, prefs);
			} catch (Exception e) {e.printStackTrace();}
			try {
				final Field f = getClass().getDeclaredField("mClassName");
				f.setAccessible(true);
				f.set(this, className);
			} catch (Exception e) {e.printStackTrace();}
			try {
				final Field f = getClass().getDeclaredField("mSettingsTag");
				f.setAccessible(true);
				f.set(this, tag);
			} catch (Exception e) {e.printStackTrace();}
		}
	}
	
	public void remove(final String pTag) {
		mPrefs.remove(getKey(pTag));
	}

	/**
	 * Reads with a null default, so any stored value counts as present, including the NULL_STRING
	 * marker.
	 */
	public boolean exists(final String pTag) {
		final String key =  getKey(pTag);
		final boolean ret = mPrefs.get(key, null) != null;
		return ret;
	}
	
	/**
	 * Every typed accessor goes through this method, so lookups ignore letter case: "Width" and
	 * "width" map to the same entry.
	 */
	private String getKey(final String pTag) {
		return getKey_(pTag).toLowerCase();
	}
	private String getKey_(final String pTag) {
		final String key = mSettingsTag+"_"+pTag;
		final int MAX_SIZE = Preferences.MAX_KEY_LENGTH;
		// Overlong keys keep their tail, so the tag prefix is cut rather than pTag. For example, a
		// 90-character key loses its first 10 characters to fit the 80-character limit.
		if (key.length() <= MAX_SIZE) return key;

		final String ret = key.substring(key.length()-MAX_SIZE);
		return ret;
	}

	public void saveString(final String pTag, final String pValue) {
		final String value = pValue == null ? NULL_STRING : pValue;
		mPrefs.put(getKey(pTag), value);
	}
	public String loadString(final String pTag, final String pDefault) {
		final String val = mPrefs.get(getKey(pTag), pDefault);
		// A stored marker maps back to null, and so does a null default when the key is missing.
		if (val == null || val.equals(NULL_STRING)) {return null;}
		return val;
	}

	public void saveBoolean(final String pTag, final boolean pValue) {
		mPrefs.putBoolean(getKey(pTag), pValue);
	}
	public boolean loadBoolean(final String pTag, final boolean pDefault) {
		return mPrefs.getBoolean(getKey(pTag), pDefault);
	}

	public void saveInt(final String pTag, final int pValue) {
		mPrefs.putInt(getKey(pTag), pValue);
	}
	public int loadInt(final String pTag, final int pDefault) {
		return mPrefs.getInt(getKey(pTag), pDefault);
	}

	public void saveLong(final String pTag, final long pValue) {
		mPrefs.putLong(getKey(pTag), pValue);
	}
	public long loadLong(final String pTag, final long pDefault) {
		return mPrefs.getLong(getKey(pTag), pDefault);
	}

	public void saveFloat(final String pTag, final float pValue) {
		mPrefs.putFloat(getKey(pTag), pValue);
	}
	public float loadFloat(final String pTag, final float pDefault) {
		return mPrefs.getFloat(getKey(pTag), pDefault);
	}

	public void saveDouble(final String pTag, final double pValue) {
		mPrefs.putDouble(getKey(pTag), pValue);
	}
	public double loadDouble(final String pTag, final double pDefault) {
		return mPrefs.getDouble(getKey(pTag), pDefault);
	}

	public void save(final IJcSaveable pControl) {
		pControl.save(this);
	}

	/**
	 * When the control is held in a field of pParent, that field's name is used as its name;
	 * otherwise the control picks its own key. Exceptions are printed, not thrown.
	 */
	public void save(final Object pParent, final IJcSaveable pControl) {
		try {
			final Field f = JcUClass.getMatchingField(pParent, pControl);
			if (f != null)
				pControl.save(this, f.getName());
			else
				save(pControl);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public void load(final IJcLoadable pControl, final Object pDefault) {
		pControl.load(this, pDefault);
	}

	public void load(final Object pParent, final IJcLoadable pControl, final Object pDefault) {
		try {
			final Field f = JcUClass.getMatchingField(pParent, pControl);
			if (f != null)
				pControl.load(this, f.getName(), pDefault);
			else
				load(pControl, pDefault);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public void saveFont(final String pString, final Font pFont) {
		if (pFont == null) return;
		saveString(pString+"-name",  pFont.getName());
		saveInt(pString+"-style",  pFont.getStyle());
		saveInt(pString+"-size",  pFont.getSize());		
	}

	/**
	 * The font name decides whether a font was saved at all. If the name is present but the other
	 * keys are missing, style falls back to 0 and size to 11.
	 */
	public Font loadFont(final String pString, final Font pDefaultFont) {
		final String name = loadString(pString+"-name", null);
		if (name == null) return pDefaultFont;
		final int style = loadInt(pString+"-style", 0);
		final int size = loadInt(pString+"-size", 11);
		return new Font(name, style, size);		
	}
	

	/**
	 * A null file is saved as the NULL_STRING marker through saveString, so loadFile returns null
	 * for it.
	 */
	public void saveFile(final String pString, final File pFile) {
		final String filename = pFile == null ? null : pFile.getAbsolutePath();
		saveString(pString, filename);
	}

	/**
	 * With pMustExist set, a stored path that no longer exists gives null, and a message is
	 * printed.
	 */
	public File loadFile(final String pString, final boolean pMustExist) {
		final String fileName = loadString(pString, null);
		if (fileName == null) return null;
		final File ret = new File(fileName);
		if (pMustExist && !ret.exists()) {
			System.out.println("File to load: "+fileName+" does not exist!");
			return null;
		}
		return ret;
	}

	public void save(final JTextComponent pComponent) {
		saveString(getComponentTag(pComponent), pComponent.getText());
	}

	public void save(final JTextComponent pComponent, final String pComponentName) {
		saveString(getComponentTag(pComponent, pComponentName), pComponent.getText());
	}

	public void load(final JTextComponent pComponent, final String pDefault) {
		pComponent.setText(loadString(getComponentTag(pComponent), pDefault));
	}

	public void load(final JTextComponent pComponent, final String pComponentName, final String pDefault) {
		pComponent.setText(loadString(getComponentTag(pComponent, pComponentName), pDefault));
	}
	
	
	public void save(final JLabel pComponent)
	{
		this.saveString(getComponentTag(pComponent), pComponent.getText());
	}
	public void load(final JLabel pComponent, final String pDefault)
	{
		pComponent.setText(this.loadString(getComponentTag(pComponent), pDefault));
	}
	
	
	public void save(final JCheckBox pComponent) {
		saveBoolean(getComponentTag(pComponent), pComponent.isSelected());
	}

	public void load(final JCheckBox pComponent, final boolean pDefault) {
		// set the inverted state, then click so the stored state is restored and listeners fire
		pComponent.setSelected(!loadBoolean(getComponentTag(pComponent), pDefault));
		pComponent.doClick();
	}

	public void save(final JComboBox<?> pComponent) {
		saveInt(getComponentTag(pComponent), pComponent.getSelectedIndex());
	}

	public void load(final JComboBox<?> pComponent, final int pDefaultIndex) {
		pComponent.setSelectedIndex(loadInt(getComponentTag(pComponent), pDefaultIndex));
	}

	public void save(final JSlider pSlider) {
		saveInt(getComponentTag(pSlider), pSlider.getValue());
	}
	public void load(final JSlider pSlider, final int pDefault) {
		pSlider.setValue(loadInt(getComponentTag(pSlider), pDefault));
	}

	

	/**
	 * Keys are built from the frame's name, so frames that share a name overwrite each other's
	 * geometry.
	 */
	public void saveFrame(final Frame c) {
		this.saveInt(c.getName() + "-X", c.getX());
		this.saveInt(c.getName() + "-Y", c.getY());
		this.saveInt(c.getName() + "-W", c.getWidth());
		this.saveInt(c.getName() + "-H", c.getHeight());
		this.saveInt(c.getName() + "-ES", c.getExtendedState());
	}

	/**
	 * The bounds are set before the extended state, so a restored maximized state is applied on
	 * top of the saved normal bounds. Missing values default to 0, 0, 400 and 300, and the state
	 * defaults to the current one.
	 */
	public void loadFrame(final Frame c) {
		final int x = this.loadInt(c.getName() + "-X", 0);
		final int y = this.loadInt(c.getName() + "-Y", 0);
		final int w = this.loadInt(c.getName() + "-W", 400);
		final int h = this.loadInt(c.getName() + "-H", 300);
		final int es = this.loadInt(c.getName() + "-ES", c.getExtendedState());
		c.setBounds(x, y, w, h);
		c.setExtendedState(es);
	}
	
	/**
	 * A null color removes the key, so a later loadColor returns its default.
	 */
	public void saveColor(final String pTag, final Color pColor) {
		final String key = getKey(pTag);
		if (pColor == null)
			mPrefs.remove(key);
		else
			mPrefs.putInt(key, pColor.getRGB());
	}
	/**
	 * The existence check comes first, so pDefaultColor is only needed when nothing is stored. new
	 * Color(int) builds an opaque color, so any alpha saved by getRGB is not restored.
	 */
	public Color loadColor(final String pTag, final Color pDefaultColor) {
		if (!exists(pTag)) return pDefaultColor;
		final String key = getKey(pTag);
		final int code = mPrefs.getInt(key, pDefaultColor.getRGB());
		return new Color(code);
	}
	
	
	/**
	 * Stored as four int keys with suffixes -x, -y, -w and -h on the alias. Each passes through
	 * getKey, so the keys are lowercased.
	 */
	public void saveRectangle(final String pAlias, final Rectangle pRect) {
		saveInt(pAlias+"-x", pRect.x);
		saveInt(pAlias+"-y", pRect.y);
		saveInt(pAlias+"-w", pRect.width);
		saveInt(pAlias+"-h", pRect.height);
	}
	public Rectangle loadRectangle(final String pAlias,final int pDefX, final int pDefY, final int pDefW, final int pDefH) {
		final int x = loadInt(pAlias+"-x", pDefX);
		final int y = loadInt(pAlias+"-y", pDefY);
		final int w = loadInt(pAlias+"-w", pDefW);
		final int h = loadInt(pAlias+"-h", pDefH);
		return new Rectangle(x,y,w,h);
	}
	public Rectangle loadRectangle(final String pAlias, final Rectangle pDefault) {
		return loadRectangle(pAlias, pDefault.x, pDefault.y, pDefault.width, pDefault.height);
	}
	
	
	
	/**
	 * The explorer is created lazily and re-explores pContainer on each call, including the
	 * recursive calls, so getPath can resolve each component's path. Null and non-Component field
	 * values are skipped.
	 */
	public void saveLoadContainer(final JcESettingsAction pAction, final Container pContainer) throws IllegalArgumentException, IllegalAccessException, SecurityException, InvocationTargetException {

		if (pAction == null) throw new IllegalArgumentException("pAction must not be null!");
		
		if (mComponentTreeExplorer == null) {
			mComponentTreeExplorer = new JcComponentTreeExplorer();
		}
		this.mComponentTreeExplorer.explore(pContainer);
		final HashSet<Field> fields = JcUClass.getFields(pContainer.getClass());
		for (final Field field : fields) {
			// Each field is read inside a JcFieldAccess resource scope, which is closed after that
			// field.
			try (JcFieldAccess fa = new JcFieldAccess(field)) {
				final Object fieldValue = field.get(pContainer);
				if (fieldValue == null) continue;
				if (fieldValue instanceof Component) {
					final Component component = (Component) fieldValue;					
					saveLoadComponent(pAction, component);
					continue;
				}				
			}
		}

	}
	
	/**
	 * The lowercased component path from the explorer becomes the tag, and the lowercased action
	 * name ("load" or "save") becomes the method name looked up on this class.
	 */
	private void saveLoadComponent(final JcESettingsAction pAction, final Component pComponent) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		final String fullComponentPathName = this.mComponentTreeExplorer.getPath(pComponent).toLowerCase();				
		final String methodName = pAction.name() != null ? pAction.name().toLowerCase() : null;
		final Method callMethod = getCallMethod(pAction, methodName, pComponent.getClass());
		
		boolean handled = false;
		if (callMethod != null) {
			switch (pAction) {
			case LOAD:
				JcLogger.logFinest("JcSettings.saveLoadContainer( LOAD "+this+", "+pComponent.getClass().getSimpleName()+", PATH="+fullComponentPathName+")");
				// LOAD calls an overload taking the component, a tag and a default, and passes
				// null as the default.
				callMethod.invoke(this, pComponent, fullComponentPathName, null);
				handled = true;
				break;
			case SAVE:
				JcLogger.logFinest("JcSettings.saveLoadContainer( SAVE "+this+", "+pComponent.getClass().getSimpleName()+", PATH="+fullComponentPathName+")");
				callMethod.invoke(this, pComponent, fullComponentPathName);
				handled = true;
				break;		
			default: throw new JcXNotImplementedCaseException(pAction);
			}
		} else {
			JcLogger.logFinest("JcSettings.saveLoadContainer() ERROR: No "+methodName+" action method found matching "+getClass().getSimpleName()+"."+methodName+"("+pComponent.getClass().getSimpleName()+", "+String.class.getSimpleName()+", "+String.class.getSimpleName()+")");
		}
		
		// Only components that no overload handled are descended into, so handled containers such
		// as text components are not walked further.
		if (handled == false) {
			if (pComponent instanceof Container) {
				final Container container = (Container) pComponent;
				saveLoadContainer(pAction, container);
			}
		}
	}
	
	/**
	 * LOAD looks for the parameter shape (component type, String, String), and SAVE looks for
	 * (component type, String). The lookup uses the component's runtime class.
	 */
	private Method getCallMethod(final JcESettingsAction pAction, final String pMethodName, final Class<?> pType) {
		if (pMethodName == null) return null;
		switch (pAction) {
			case LOAD:	
				return JcUClass.getMethod(getClass(), pMethodName, pType, String.class, String.class);
			case SAVE:		
				return JcUClass.getMethod(getClass(), pMethodName, pType, String.class);
			default: throw new JcXNotImplementedCaseException(pAction);
		}
	}


	/**
	 * Passes the checked reflection exceptions of the walk to JcUExceptionHandler in the chosen
	 * handling mode instead of throwing them.
	 */
	public void saveLoadContainer(final JcESettingsAction pAction, final Container pContainer, final JcEExceptionHandling pExceptionHandling) {
		try {
			saveLoadContainer(pAction, pContainer);
		} catch (final Exception e) {
			JcUExceptionHandler.handleException(e, pExceptionHandling);
		}
	}

	/**
	 * Stores under pTag as given, without getKey's prefix and lowercasing, so this entry is shared
	 * by every JcSettings on the same package node.
	 */
	public void saveBytes(final String pTag, final byte[] pBytes) {
		mPrefs.putByteArray(pTag, pBytes);
	}

	public byte[] loadBytes(final String pTag, final byte[] pDefault) {
		return mPrefs.getByteArray(pTag, pDefault);
	}

	@Override
	public String toString() {
		// Used as the identity in the finest-level log lines of saveLoadComponent.
		return "JcSettings["+mClassName+"_"+mSettingsTag+"]";
	}

	/**
	 * The bytes from JcUSerializable are stored through saveBytes, so they use the raw pTag as
	 * their key.
	 */
	public void saveSerializable(final String pTag, final Serializable pValue) throws IOException {
		final byte[] bytes = JcUSerializable.serialize(pValue);
		saveBytes(pTag, bytes);
	}

	/**
	 * Returns null when nothing is stored under pTag; otherwise it deserializes the stored bytes.
	 */
	public Serializable loadSerializable(final String pTag) throws IOException, ClassNotFoundException {
		final byte[] bytes = loadBytes(pTag, null);
		if (bytes == null) return null;
		final Serializable ret = JcUSerializable.deserialize(bytes);
		return ret;
	}

	/**
	 * Selects the direction for saveLoadContainer; its lowercased name is also the reflective
	 * method name.
	 */
	public enum JcESettingsAction {
		LOAD, SAVE;
	}

}
