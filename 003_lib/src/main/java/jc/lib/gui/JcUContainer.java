/*
 * Resizes and walks the components of a Swing container tree, and names components by a dotted
 * path of field names. alignElements gathers matching components through getAllSubcomponents,
 * measures their span on screen and widens each one so all right edges line up, then relayouts.
 * iterateOverAllComponents walks the same tree depth-first and passes matching components to a
 * callback. ComponentLocation builds a path from a top-level class name, plus any name stored in
 * ToplevelContainerNames, and field names found through JcUComponent, and caches each result in a
 * static map.
 */
package jc.lib.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jc.lib.collection.tuples.JcPair;
import jc.lib.lang.lambdas.JcULambda;

public class JcUContainer {

	/**
	 * Aligns the input fields for a set of labels and their respective data input fields.<br>
	 * labels and data field must be in the same container, pContainer<br>
	 * 
	 * Make sure all components have the layout set correctly already.<br>
	 * 
	 * @param pContainer
	 *            container with the components.
	 * @param pRecursive
	 *            if this is true, we also check and adjust components in subcontainers.
	 * @param pAcceptedComponents
	 *            only components of these classes are taken as reference.
	 */
	public static void alignElements (Container pContainer, boolean pRecursive, final Class<?>... pAcceptedComponents) {
		// The start values are the neutral extremes, so the first measured component sets all
		// three bounds; a component whose measurement throws is printed and adds no bounds.
		int maxWidth = Integer.MIN_VALUE;
		int minScreenX = Integer.MAX_VALUE;
		int maxScreenX = Integer.MIN_VALUE;
		// getLocationOnScreen needs each component to be showing, so call this after the window is
		// visible and laid out.
		final HashSet<Component> labels = getAllSubcomponents (pContainer, pRecursive, pAcceptedComponents);
		for (final Component label : labels) {
			try {
				minScreenX = Math.min (minScreenX, label.getLocationOnScreen ().x);
				maxScreenX = Math.max (maxScreenX, label.getLocationOnScreen ().x + label.getWidth ());
				maxWidth = Math.max (maxWidth, label.getWidth ());
			} catch (Exception e) {
				e.printStackTrace ();
			}
		}
		System.out.println (minScreenX + "/" + maxScreenX + " w:" + maxWidth);

		final HashSet<Container> parentContainers = new HashSet<> ();

		// Each component keeps its left edge and gets the total minus its offset from the leftmost
		// one, so all end at one right edge: components at x=10 width 50 and x=20 width 100 give
		// min 10, max 120, total 111, and new widths 111 and 101, both ending at 121.
		final int totalSpace = maxScreenX - minScreenX+1;
		for (final Component label : labels) {
			int spaceLeft = totalSpace;
			spaceLeft -= label.getLocationOnScreen ().x - minScreenX;
			JcUComponent.setWidth (label, spaceLeft, JcUComponent.ETarget.ALL);
			final Container pc = label.getParent ();
			if (pc != null)
				parentContainers.add (pc);
		}
		// Parents are gathered in a set so each is invalidated once; the revalidation of the root
		// then lays them out again with the new widths.
		for (final Container pc : parentContainers)
			pc.invalidate ();
		pContainer.revalidate ();
	}

	public static void alignLabeledElements (Container pContainer, boolean pRecursive) {
		alignElements (pContainer, pRecursive, JLabel.class);
	}

	/**
	 * Returns a set, so a component reached twice appears once; each accepted class is tested with
	 * isAssignableFrom, so subclasses match and an empty class list matches nothing.
	 */
	public static HashSet<Component> getAllSubcomponents (final Container pContainer, boolean pRecursive, final Class<?>... pAccept) {
		final HashSet<Container> checked = new HashSet<> ();
		final HashSet<Component> components = new HashSet<> ();
		getAllSubcomponents_ (checked, components, pContainer, pRecursive, pAccept);
		return components;
	}

	private static void getAllSubcomponents_ (final HashSet<Container> pChecked, final HashSet<Component> pComponents, final Container pContainer, final boolean pRecursive, final Class<?>... pAccept) {
		if (pChecked.contains (pContainer))
			return;
		for (final Component c : pContainer.getComponents ()) {
			if (getAllSubcomponents_accepts (c, pAccept))
				pComponents.add (c);
			if (c instanceof Container && pRecursive) {
				getAllSubcomponents_ (pChecked, pComponents, (Container) c, pRecursive, pAccept);
			}
		}
	}

	private static boolean getAllSubcomponents_accepts (final Component pComponent, final Class<?>... pAccept) {
		for (final Class<?> checkClass : pAccept)
			if (checkClass.isAssignableFrom (pComponent.getClass ()))
				return true;
		return false;
	}

	/**
	 * A null class runs the lambda on every component; parents are visited before their children,
	 * and pContainer itself is never passed.
	 */
	public static <T> void iterateOverAllComponents (final Container pContainer, boolean pRecursive, Class<T> pOnlyTriggerLambdaOnClass, JcULambda.JcLambda_T<T> pLambda) {
		for (final Component c : pContainer.getComponents ()) {
			if (pOnlyTriggerLambdaOnClass == null || pOnlyTriggerLambdaOnClass.isInstance (c)) {
				@SuppressWarnings("unchecked")
				final T inst = (T) c;
				pLambda.run (inst);
			}
			if (c instanceof Container && pRecursive) {
				iterateOverAllComponents ((Container) c, pRecursive, pOnlyTriggerLambdaOnClass, pLambda);
			}
		}
	}

	@Deprecated
	public static class ComponentLocation {
		/**
		 * Created on first registration; a cached path is returned as stored even if the component
		 * later moves.
		 */
		private static HashMap<Component, String> sLocationMap = null;

		private static String registerLocation (Component pComponent, String pLocation) {
			if (sLocationMap == null)
				sLocationMap = new HashMap<> ();
			return sLocationMap.put (pComponent, pLocation);
		}

		private static String getLocation (Component pComponent) {
			if (sLocationMap == null)
				return null;
			return sLocationMap.get (pComponent);
		}

		/**
		 * Only this entry point caches, and only non-null paths; paths of the parents built during
		 * recursion are not stored.
		 */
		public static String getComponentLocation (Component pComponent) {
			final String location = getComponentLocation_ (pComponent);
			if (location == null)
				return null;
			registerLocation (pComponent, location);
			return location;
		}

		private static String getComponentLocation_ (Component pComponent) {
			if (pComponent == null)
				return null;

			final String retLocation = getLocation (pComponent);
			if (retLocation != null)
				return retLocation;

			// A component with no parent is the root of the path: its class name, an @, and its
			// registered name in quotes if one exists, such as jc.lib.gui.JcUContainer$Test$UI@
			// for an unnamed test frame.
			final Container parent = pComponent.getParent ();
			if (parent == null) {
				final String assignedName = ToplevelContainerNames.get (pComponent);
				final String ret = "" + pComponent.getClass ().getName () + "@" + (assignedName == null ? "" : "'" + assignedName + "'");
				return ret;
			}

			// The pair holds a container with a field that refers to this component, and that
			// field; recursing on the container puts its own path first, as in a frame path
			// followed by .gTxtTest.
			final JcPair<Container, Field> pair = JcUComponent.getMatchingField_recursive (parent, pComponent);
			if (pair == null)
				throw new IllegalStateException ();
			final Field field = pair.Second;
			final Container realParent = pair.First;


			final String nameInParent = field.getName ();
			final String parentName = getComponentLocation_ (realParent);

			final String fullName = parentName + "." + nameInParent;
			return fullName;
		}
	}

	public static class ToplevelContainerNames {

		/**
		 * Created by the first put; until then get returns null for every component.
		 */
		private static HashMap<Component, String> sMap = null;

		public static void put (Component pComponent, String pName) {
			if (sMap == null)
				sMap = new HashMap<> ();
			sMap.put (pComponent, pName);
		}

		public static String get (Component pComponent) {
			if (sMap == null)
				return null;
			return sMap.get (pComponent);
		}

	}

	/**
	 * Builds a frame where the field names gTxtTest and gPanInternal occur at several nesting
	 * levels, so one field name appears under different paths.
	 */
	static class Test {
		private static class MyPanel1 extends JPanel {
			private static final long serialVersionUID = -9041723691720289220L;
			private final JTextField gTxtTest = new JTextField ();

			public MyPanel1 () {
				add (this.gTxtTest);
			}
		};

		private static class MyPanel2 extends JPanel {
			private static final long serialVersionUID = 500880870644457305L;
			private final MyPanel1 gPanInternal = new MyPanel1 ();

			public MyPanel2 () {
				add (this.gPanInternal);
			}
		};

		private static class UI extends JFrame {
			private static final long serialVersionUID = -7591202466914331674L;
			private final MyPanel2 gPanMain = new MyPanel2 ();
			private final MyPanel1 gPanInternal = new MyPanel1 ();
			private final JTextField gTxtTest = new JTextField ();

			public UI () {
				setLayout (new BorderLayout ());
				add (this.gPanMain, BorderLayout.NORTH);
				add (this.gPanInternal, BorderLayout.CENTER);
				add (this.gTxtTest, BorderLayout.SOUTH);

				this.gPanMain.gPanInternal.gTxtTest.setText ("In internal panel in frame");
				this.gPanInternal.gTxtTest.setText ("In internal panel");
				this.gTxtTest.setText ("In here");

				setBounds (100, 100, 200, 200);
			}
		};

		public static void main (String[] args) {
			final UI ui = new UI ();
			ui.setVisible (true);
		}
	}

}
