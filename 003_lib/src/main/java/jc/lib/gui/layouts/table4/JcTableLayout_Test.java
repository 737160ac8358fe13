/*
 * Opens a demo frame laid out by JcTableLayout4, a 3-column by 4-row grid with fixed outer
 * columns, fixed top and bottom rows and weighted middle lines. It mixes single cells with
 * components that span columns and rows. The overridden add without constraints logs the component
 * and gives it a randomly coloured border. The add with constraints gives it a magenta border, so
 * the spanned cells stand out. Both overrides cast the component to JComponent.
 */
package jc.lib.gui.layouts.table4;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

import jc.lib.gui.colors.JcUColor;

public class JcTableLayout_Test extends JFrame {
	
	private static final long serialVersionUID = -7604750814277087539L;
	
	public static void main(String pArgs[]) {
		new JcTableLayout_Test();
	}
	
	public JcTableLayout_Test() {
		this.setTitle(JcTableLayout_Test.class.getSimpleName());
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		// Rows {-20, 0.8f, 0.8f, -20}: 20-pixel top and bottom rows, with two equally weighted
		// middle rows.
		this.setLayout(new JcTableLayout4(new float[] {-50,0.99f,-50}, new float[] {-20,0.8f,0.8f, -20}, 0));
		JLabel la1 = new JLabel("A1xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
		la1.setMinimumSize(new Dimension(100,10));
		// The components fill the cells row by row: A1 at (0,0), BC1 across row 0, AB23 over the
		// 2x2 block at row 1, column 0, then C2, and C34 down column 2 in rows 2 and 3.
		add(la1);
		add(new JLabel("BC1"), new JcTL4Constr().setColSpan(2));
		add(new JLabel("AB23"), new JcTL4Constr().setColSpan(2).setRowSpan(2));
		add(new JLabel("C2"));
		JTextArea ta;
		add(ta = new JTextArea("C34"), new JcTL4Constr().setRowSpan(2));
		add(new JLabel("A4"));
		add(new JLabel("B4"));
		
		ta.setPreferredSize(new Dimension(400,400));

		this.setBounds(100, 100, 300, 400);
		this.setVisible(true);
	}
	
	@Override
	public Component add(final Component pComp) {
		System.out.println("JcTableLayout_Test.add(1) " + pComp);
		final JComponent x = (JComponent)pComp;
		final Color color = JcUColor.getColor((int)(Math.random()*1000));
		x.setBorder(new LineBorder(color));
		return super.add(pComp);
	}
	
	@Override
	public void add(final Component pComp, final Object pConstraints) {
		final JComponent x = (JComponent)pComp;
		x.setBorder(new LineBorder(Color.MAGENTA));
		super.add(pComp, pConstraints);
	}
	
	@Override
	public Component add(final Component pComp, final int pIndex) {
		return super.add(pComp, pIndex);
	}
	
	@Override
	public void add(final Component pComp, final Object pConstraints, final int pIndex) {
		super.add(pComp, pConstraints, pIndex);
	}
	
	@Override
	public Component add(final String pName, final Component pComp) {
		return super.add(pName, pComp);
	}

}
