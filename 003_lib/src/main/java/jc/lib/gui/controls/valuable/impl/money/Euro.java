/*
 * Euro amount stored as whole cents, parsed from text with a decimal comma or point and printed
 * with a comma and a euro sign.
 */
package jc.lib.gui.controls.valuable.impl.money;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Euro extends MoneyValue {

	public Euro(final long pCents) {
		super(pCents);
	}

	/** @param pText e.g. "12", "12,5", "-3.20 €"; decimal comma or point, rounded to cents */
	public Euro(final String pText) throws NumberFormatException {
		super(parseCents(pText));
	}

	private static long parseCents(final String pText) throws NumberFormatException {
		if (pText == null) throw new NumberFormatException("No amount given");
		final String number = pText.replace("€", "").trim().replace(',', '.');
		try {
			// Moving the point two places and rounding half up turns "12,345" into 1235 cents;
			// longValueExact fails beyond the long range.
			return new BigDecimal(number).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
		} catch (final ArithmeticException e) {
			throw new NumberFormatException("Amount out of range: " + pText);
		}
	}

	@Override
	public String toString() {
		// Scale 2 restores the cents, so 1235 prints as "12,35 €".
		return BigDecimal.valueOf(mCents, 2).toPlainString().replace('.', ',') + " €";
	}
}
