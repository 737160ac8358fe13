/*
 * Builds an HTML page as text in a single StringBuilder, with chainable methods that each append
 * one fragment. A small state machine (ELocation, held in mLocation) tracks how far the document
 * skeleton has been written. Head-only writers call startHead and body writers call startBody, and
 * each step forward emits the doctype, html, head and body tags in order. toString closes the
 * document and hands the text to the SCRIPT manager. Static get* helpers return markup strings
 * without touching any builder, and compileOptions turns extra attribute strings into a
 * space-prefixed suffix.
 */
package jc.lib.format.html;

import jc.lib.lang.variable.JcUVariable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.function.Function;

import jc.lib.collection.tree.JcTreeListItem;
import jc.lib.collection.tree.JcUTree;
import jc.lib.container.collection.array.JcArrayList;
import jc.lib.format.html.enums.TableCellAlign;
import jc.lib.io.textencoded.javascript.JcJavaScriptManager;
import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;
import jc.lib.lang.JcUArray;
import jc.lib.lang.JcUObject;
import jc.lib.lang.date.JcUDate;
import jc.lib.lang.lambdas.JcULambda;
import jc.lib.lang.string.JcUString;

/**
 * Location is one-way: once the builder has moved past a stage, asking for an earlier stage throws
 * IllegalStateException. A head element such as a title therefore has to be added before anything
 * that calls startBody.
 */
public class JcHtmlBuilder {
	/**
	 * toString passes the finished markup through SCRIPT.insertInto and returns that result, so
	 * scripts registered here reach the output only when the builder is rendered.
	 */
	public final JcJavaScriptManager SCRIPT = new JcJavaScriptManager();
	/**
	 * Holds all markup written so far; replace and getStringBuilder work on this same buffer.
	 */
	private final StringBuilder mSB;
	/**
	 * When false, completeDocumentTo returns at once, so no doctype, html, head or body tags are
	 * ever written and only the caller's fragments appear.
	 */
	private final boolean mLocationControl;
	/**
	 * Starts before DOCTYPE, so the first startHead or startBody call writes the whole opening
	 * skeleton from the beginning.
	 */
	private ELocation mLocation = ELocation.$INVALID$;
	/**
	 * Checked when the body is entered; only addMetaCharset_utf8 sets it, so a charset written
	 * through addMetaCharset alone still gets the utf-8 fallback as well.
	 */
	private boolean mHasEncodingSet = false;

	public JcHtmlBuilder() {
		this(true); //Location control adds the surrounding document structure automatically.
	}

	public JcHtmlBuilder(boolean pLocationControl) {
		this.mSB = new StringBuilder();
		this.mLocationControl = pLocationControl;
	}

	//###############################################
	//# Tools
	//############################################
	public JcHtmlBuilder add(String pString) {
		// A null string appends nothing, which lets addLine(null) and addTableCell(null) produce
		// just their surrounding tags.
		if (pString == null) return this;
		mSB.append(pString);
		return this;
	}

	public JcHtmlBuilder addText(String pString) {
		startBody();
		//Convert line breaks to html breaks
		pString = pString.replace("\n", "<br />\n");
		add(pString);
		return this;
	}

	//###############################################
	//# Meta
	//############################################
	public JcHtmlBuilder addMetaCharset(String pCharset) {
		startHead();
		add("		<meta charset='" + pCharset + "' />\n");
		return this;
	}

	public JcHtmlBuilder addMetaCharset_utf8() {
		startHead();
		addMetaCharset("utf-8");
		// Set after the meta tag is written so enterLocation skips its own utf-8 fallback when the
		// body starts.
		this.mHasEncodingSet = true;
		return this;
	}

	public JcHtmlBuilder addMetaViewport(Float pInitialScale, Float pMinimumScale, Float pMaximumScale, Boolean pUserScalable) {
		startHead();
		// Each supplied scale ends in a comma. With the defaults from addMetaViewport (1F, null,
		// null, TRUE) the content becomes "width=device-width,  initial-scale=1.0,
		// user-scalable=true,".
		add("		<meta content='width=device-width, ");
		if (pInitialScale != null) add(" initial-scale=" + pInitialScale + ",");
		if (pMinimumScale != null) add(" minimum-scale=" + pMinimumScale + ",");
		if (pMaximumScale != null) add(" maximum-scale=" + pMaximumScale + ",");
		if (pUserScalable != null) add(" user-scalable=" + pUserScalable + ",");
		add("' name='viewport' />\n");
		return this;
	}

	public JcHtmlBuilder addMetaViewport() {
		startHead();
		// Float 1F prints as "1.0", and user-scalable prints as "true".
		return this.addMetaViewport(Float.valueOf(1F), null, null, Boolean.TRUE);
	}

	public JcHtmlBuilder addMetaTitle(String pTitle) {
		startHead();
		add("		<title>" + pTitle + "</title>\n");
		return this;
	}

	public void addMetaStyle(String pStlyes) {
		startHead();
		add("		<style>\n" + pStlyes + "\n" + "		</style>\n");
	}

	public void addMetaStyle_borderCollapse() {
		addMetaStyle("table {border:1px solid black; border-collapse:collapse; }");
	}

	/**
	 * Writes the refresh meta tag without indentation or a trailing newline, and it must be called
	 * while the builder can still return to the head stage.
	 */
	public void addMetaRedirect(String pURL, int pWaitSeconds) {
		startHead();
		add("<meta http-equiv='refresh' content='" + pWaitSeconds + "; url=" + pURL + "' />");
	}
	//###############################################
	//# Anchor
	//############################################
	public JcHtmlBuilder addAnchor(String pLink, String pText, EAnchorTargetType pTarget) {
		startBody();
		// A null target yields a null option, which compileOptions skips, so the anchor gets no
		// target attribute.
		final String targetValue = pTarget == null ? null : "target='" + pTarget.HtmlString + "'";
		add(getAnchor(pLink, pText, targetValue) + "\n");
		return this;
	}

	public JcHtmlBuilder addAnchor(String pLink, String pText) {
		startBody();
		add(getAnchor(pLink, pText) + "\n");
		return this;
	}

	/**
	 * Options are joined by compileOptions, so each non-null one is added after a space between
	 * the href and the closing bracket.
	 */
	public static String getAnchor(String pLink, String pText, String... pOptions) {
		return "<a href='" + pLink + "'" + JcHtmlBuilder.compileOptions(pOptions) + ">" + pText + "</a>";
	}

	public static String getAnchor(String pLink, String pText, boolean pNewWindow) {
		// For false the option is the empty string, which compileOptions still prefixes with a
		// space. This gives "<a href='x' >text</a>" rather than dropping the attribute slot.
		final String target = pNewWindow ? "target='_blank'" : "";
		return getAnchor(pLink, pText, target);
	}

	public static String getAnchor(String pLink, String pText) {
		return getAnchor(pLink, pText, false);
	}

	//###############################################
	//# Tools
	//############################################
	public JcHtmlBuilder addB(String pString) {
		startBody();
		add("<b>" + pString + "</b>\n");
		return this;
	}

	public JcHtmlBuilder addBR() {
		startBody();
		add("<br />\n");
		return this;
	}

	public JcHtmlBuilder addH1(String pString, String... pOptions) {
		startBody();
		add("<h1" + compileOptions(pOptions) + ">" + pString + "</h1>\n");
		return this;
	}

	public JcHtmlBuilder addH2(String pString, String... pOptions) {
		startBody();
		add("<h2" + compileOptions(pOptions) + ">" + pString + "</h2>\n");
		return this;
	}

	public JcHtmlBuilder addH3(String pString, String... pOptions) {
		startBody();
		add("<h3" + compileOptions(pOptions) + ">" + pString + "</h3>\n");
		return this;
	}

	public JcHtmlBuilder addH4(String pString, String... pOptions) {
		startBody();
		add("<h4" + compileOptions(pOptions) + ">" + pString + "</h4>\n");
		return this;
	}

	/**
	 * The line's text goes first and the break second; a null text emits only "<br />".
	 */
	public JcHtmlBuilder addLine(String pString) {
		startBody();
		add(pString);
		addBR();
		return this;
	}

	public JcHtmlBuilder addLine() {
		return addLine(null);
	}

	public JcHtmlBuilder addRed(String pString) {
		startBody();
		addFont(pString, "color='red'");
		return this;
	}

	public JcHtmlBuilder addOrange(String pString) {
		startBody();
		addFont(pString, "color='orange'");
		return this;
	}

	public JcHtmlBuilder addGreen(String pString) {
		startBody();
		addFont(pString, "color='green'");
		return this;
	}

	public JcHtmlBuilder addBlue(String pString) {
		startBody();
		addFont(pString, "color='blue'");
		return this;
	}

	public JcHtmlBuilder addNBSP() {
		startBody();
		add("&nbsp");
		return this;
	}

	/**
	 * A count of zero or less adds nothing, and it does not trigger startBody either.
	 */
	public JcHtmlBuilder addNBSP(int pTimes) {
		for (int i = 0; i < pTimes; i++) {
			addNBSP();
		}
		return this;
	}

	public JcHtmlBuilder addP(String pString, String... pOptions) {
		startBody();
		addPStart(pOptions);
		add(pString);
		addPEnd();
		return this;
	}

	public JcHtmlBuilder addPStart(String... pOptions) {
		startBody();
		add("<p" + compileOptions(pOptions) + ">");
		return this;
	}

	/**
	 * Unlike addPStart, this does not call startBody, because it expects an open paragraph already
	 * written in the body.
	 */
	public JcHtmlBuilder addPEnd() {
		add("</p>\n");
		return this;
	}

	public JcHtmlBuilder addFont(String pText, String pOptions) {
		startBody();
		add("<font" + trimOptions(pOptions) + ">" + pText + "</font>\n");
		return this;
	}

	/**
	 * When JcUObject.isValid accepts pOptions, the result is a single leading space plus the
	 * trimmed text; otherwise it is empty, so addFont writes a bare "<font>".
	 */
	public static String trimOptions(String pOptions) {
		return JcUObject.isValid(pOptions) ? " " + pOptions.trim() : "";
	}

	public JcHtmlBuilder addCode(String pString) {
		startBody();
		add("<code>" + pString + "</code>\n");
		return this;
	}

	public JcHtmlBuilder addCode_oInline(String pString) {
		startBody();
		add("<code class='inlinecode'>" + pString + "</code>\n");
		return this;
	}

	public JcHtmlBuilder addCode_oBlock(String pString) {
		startBody();
		add("<code class='codeblock'>" + pString + "</code>\n");
		return this;
	}

	public JcHtmlBuilder addCode_noWrap(String pString) {
		startBody();
		add("<pre><code>" + pString + "</code></pre>\n");
		return this;
	}

	public JcHtmlBuilder addPre(String pString) {
		startBody();
		add("<pre>" + pString + "</pre>\n");
		return this;
	}

	public JcHtmlBuilder addSamp(String pString) {
		startBody();
		add("<samp>" + pString + "</samp>\n");
		return this;
	}

	//###############################################
	//# Table
	//############################################
	public JcHtmlBuilder addTableStart(String... pOptions) {
		// compileOptions already begins with a space, so the tag has two spaces before any
		// options; with no options the result is "<table >".
		startBody();
		add("<table " + compileOptions(pOptions) + ">\n");
		return this;
	}

	public JcHtmlBuilder addTableStart_thinBorders(String... pOptions) {
		// Uses the two-array overload, so the caller's options come before the border style and
		// "border=1". The combined string is then passed on as one option.
		return addTableStart(compileOptions(pOptions, "style='border: 0px; border-collapse: collapse;'", "border=1"));
	}

	public JcHtmlBuilder addTableStart_Border1() {
		return this.addTableStart("border=1");
	}

	public JcHtmlBuilder addTableEnd() {
		startBody();
		add("</table>\n");
		return this;
	}

	/**
	 * Writes one header row in which every title becomes a centred bold th cell with no extra
	 * options.
	 */
	public JcHtmlBuilder addTableHeader(String... pTitles) {
		addTableHeaderStart();
		for (final String title : pTitles) {
			addTableHeaderCell(title);
		}
		addTableHeaderEnd();
		return this;
	}

	public JcHtmlBuilder addTableHeaderStart(String... pOptions) {
		startBody();
		add("	<tr" + compileOptions(pOptions) + ">\n");
		return this;
	}

	/**
	 * Does not call startBody, because it is meant to run between addTableHeaderStart and
	 * addTableHeaderEnd.
	 */
	public JcHtmlBuilder addTableHeaderCell(String pText, String... pCellOptions) {
		add("		<th align='center' " + compileOptions(pCellOptions) + "><b>" + pText + "</b></th>\n");
		return this;
	}

	public JcHtmlBuilder addTableHeaderEnd() {
		add("	</tr>\n");
		return this;
	}

	/**
	 * Walks pValues as a small token stream. A TableCellAlign or a COLSPAN/ROWSPAN marker adds to
	 * the options for the next plain value, and that value becomes a td cell. For example
	 * (ETdOption.COLSPAN, 2, "x") writes a cell with COLSPAN='2' and content x. Options left after
	 * the last plain value are dropped.
	 */
	public JcHtmlBuilder addTableRow(String[] pOptions, Object... pValues) {
		addTableRowStart(pOptions);
		// Holds the attributes waiting for the next cell. Several of them are appended one after
		// another with no separator.
		final StringBuilder options = new StringBuilder();
		for (int i = 0; i < pValues.length; i++) {
			Object o = pValues[i];
			// Uses the alignment's toString as the align value and writes no cell yet.
			if (o instanceof TableCellAlign) {
				options.append("align='" + o + "'");
			} else if (o instanceof ETdOption) {
				// COLSPAN, ROWSPAN and RAW each take the following element as their argument
				// through ++i, so one of them in the last position throws
				// ArrayIndexOutOfBoundsException.
				ETdOption tdo = (ETdOption) o;
				switch (tdo) {
				case COLSPAN:
				case ROWSPAN:
					options.append(o + "='" + pValues[++i] + "'");
					break;

				// The next value is written as a raw line inside the row, not wrapped in a td, and
				// it leaves the pending options untouched.
				case RAW:
					add("		" + pValues[++i] + "\n");
					break;
				default:
					throw new JcXNotImplementedCaseException(tdo);
				}
			} else {
				// Concatenating with "" turns any value into text, and a null value appears as
				// "null".
				addTableCell(o + "", options.toString());
				// Clears the pending options so each alignment or span applies to exactly one
				// cell.
				options.setLength(0);
			}
		}
		addTableRowEnd();

		return this;
	}

	/**
	 * Passes a null options array, which compileOptions turns into an empty string, so the tr has
	 * no attributes.
	 */
	public JcHtmlBuilder addTableRow(Object... pValues) {
		return addTableRow(null, pValues);
	}

	/**
	 * Writes a row holding exactly one cell, with row and cell attributes given as single strings.
	 */
	public JcHtmlBuilder addTableRow_(String pRowOptions, String pCellOptions, String pContent) {
		addTableRowStart(pRowOptions);
		addTableCell(pContent, pCellOptions);
		addTableRowEnd();
		return this;
	}

	public JcHtmlBuilder addTableRowStart(String... pOptions) {
		startBody();
		final String o = compileOptions(pOptions);
		add("	<tr" + o + ">\n");
		return this;
	}

	public JcHtmlBuilder addTableRowEnd() {
		startBody();
		add("	</tr>\n");
		return this;
	}

	public JcHtmlBuilder addTableCellStart(String... pOptions) {
		startBody();
		final String o = compileOptions(pOptions);
		add("		<td" + o + ">");
		return this;
	}

	public JcHtmlBuilder addTableCellEnd() {
		startBody();
		add("</td>\n");
		return this;
	}

	public JcHtmlBuilder addTableCell(String pContent, String... pOptions) {
		addTableCellStart(pOptions);
		add(pContent);
		return addTableCellEnd();
	}

	/**
	 * The null goes to pContent with an empty options array, so this emits an empty "<td></td>".
	 */
	public JcHtmlBuilder addTableCell() {
		return addTableCell(null);
	}

	public JcHtmlBuilder addTableCell_title(String pContent) {
		final String cont = "<b>" + pContent + "</b>";
		final String opt = "align='center'";
		return addTableCell(cont, opt);
	}

	public JcHtmlBuilder addTableCell_centered(String pContent) {
		return addTableCell(pContent, "align='center'");
	}

	/**
	 * Null or empty input gives "", and null entries are skipped. Every other entry is prefixed
	 * with one space, so ("a", null, "b") gives " a b", ready to follow a tag name.
	 */
	public static String compileOptions(String... pOptions) {
		if (pOptions == null || pOptions.length < 1) return "";
		String link = "";
		for (final String o : pOptions)
			if (o != null) link += " " + o;
		return link;
	}

	/**
	 * Joins both groups in order; either array may be null.
	 */
	public static String compileOptions(String[] pOptions1, String... pOptions2) {
		return compileOptions(pOptions1) + compileOptions(pOptions2);
	}

	//###############################################
	//# Forms
	//############################################

	public enum EInputType {
		button,
		checkbox,
		color,
		date,
		datetime_local,
		email,
		file,
		hidden,
		image,
		month,
		number,
		password,
		radio,
		range,
		reset,
		search,
		submit,
		tel,
		text,
		time,
		url,
		week;

		/**
		 * Enum names cannot hold hyphens, so underscores stand in for them; datetime_local prints
		 * as "datetime-local", the form the type attribute expects.
		 */
		@Override
		public String toString() {
			return super.toString().replace('_', '-');
		}
	}

	/**
	 * Each of type, name and value is left out entirely when null. The tag is written without a
	 * closing slash.
	 */
	public static String getInput(EInputType pType, String pName, String pValue, String... pOptions) {
		final String type = pType == null ? "" : " type='" + pType + "'";
		final String name = pName == null ? "" : " name='" + pName + "'";
		final String value = pValue == null ? "" : " value='" + pValue + "'";
		return "<input" + type + name + value + compileOptions(pOptions) + ">";
	}

	/**
	 * The submitted value is always "true". When unchecked, the null option is skipped by
	 * compileOptions, so no checked attribute appears.
	 */
	public static String getInput_Checkbox(String pName, boolean pChecked) {
		return getInput(EInputType.checkbox, pName, "true", pChecked ? "checked" : null);
	}

	public static String getInput_Hidden(String pName, String pValue, String... pOptions) {
		return getInput(EInputType.hidden, pName, pValue, pOptions);
	}

	public static String getInput_Text(String pName, String pValue, String... pOptions) {
		return getInput(EInputType.text, pName, pValue, pOptions);
	}

	/**
	 * Unlike getInput, the name attribute is always written, and the value goes through
	 * JcUVariable.toValidString before it becomes the element body.
	 */
	public static String getInput_Text_Multiline(String pName, String pValue, String... pOptions) {
		return "<textarea name='" + pName + "'" + compileOptions(pOptions) + ">" + JcUVariable.toValidString(pValue) + "</textarea>";
	}

	/**
	 * Adds "readonly" to the caller's options through JcUArray.mergeInto.
	 */
	public static String getInput_Text_Locked(String pName, String pValue, String... pOptions) {
		return getInput(EInputType.text, pName, pValue, JcUArray.mergeInto(pOptions, "readonly"));
	}

	/**
	 * Combines autofocus with click and focus handlers that select the whole current value.
	 */
	public static String getInput_Text_AutoFocus(String pName, String pValue, String... pOptions) {
		final String[] options = JcUArray.mergeInto(pOptions, "autofocus", "onClick='this.setSelectionRange(0, this.value.length)'", "onFocus='this.setSelectionRange(0, this.value.length)'");
		return getInput(EInputType.text, pName, pValue, options);
	}

	public static String getInput_Password(String pName, String pValue, String... pOptions) {
		return getInput(EInputType.password, pName, pValue, pOptions);
	}

	/**
	 * A null date gives a null value, so the value attribute is left out; otherwise the date is
	 * formatted with JcUDate.createDateTimeLocalFormat.
	 */
	public static String getInput_Text_DateTime(String pName, Date pDate, String... pOptions) {
		final String value = pDate == null ? null : JcUDate.createDateTimeLocalFormat().format(pDate);
		return getInput(EInputType.datetime_local, pName, value, pOptions);
	}

	public static String getInput_Submit(String pName, String pValue, String... pOptions) {
		return getInput(EInputType.submit, pName, pValue, pOptions);
	}

	/**
	 * The one string is used as both the name and the visible value of the button.
	 */
	public static String getInput_Submit(String pNameAndValue) {
		return getInput(EInputType.submit, pNameAndValue, pNameAndValue);
	}

	/**
	 * @param pOptions Options can be used to set an id via "id='YourIDHere'"
	 */
	public static String getInput_Radio(String pName, String pValue, boolean pChecked, String... pOptions) {
		// An unchecked radio passes an empty option in place of "checked".
		final String[] options = JcUArray.mergeInto(pOptions, pChecked ? "checked" : "");
		return getInput(EInputType.radio, pName, pValue, options);
	}

	/**
	 * Resolves each item's value and title through the two lambdas and marks an option selected
	 * when JcUObject.equals matches it to pSelectedItem. pVerticalSize becomes the select's size
	 * attribute, and pItems must not be null.
	 */
	public static <T> String getInput_List(String pName, int pVerticalSize, Iterable<T> pItems, JcULambda.JcLambda_TrU<T, String> pValueResolver, JcULambda.JcLambda_TrU<T, String> pTitleResolver, T pSelectedItem) {
		final StringBuilder sb = new StringBuilder();
		sb.append("<select name='" + pName + "' size='" + pVerticalSize + "'>\n");
		for (final T item : pItems) {
			final String value = pValueResolver.run(item);
			final String title = pTitleResolver.run(item);
			final String selected = JcUObject.equals(item, pSelectedItem) ? " selected" : "";
			sb.append("	<option value='" + value + "'" + selected + ">" + title + "</option>\n");
		}
		sb.append("</select>\n");
		return sb.toString();
	}

	/**
	 * Wraps the array in a JcArrayList so the Iterable overload does the work.
	 */
	public static <T> String getInput_List(String pName, int pVerticalSize, T[] pItems, JcULambda.JcLambda_TrU<T, String> pValueResolver, JcULambda.JcLambda_TrU<T, String> pTitleResolver, T pSelectedItem) {
		return JcHtmlBuilder.getInput_List(pName, pVerticalSize, new JcArrayList<>(pItems), pValueResolver, pTitleResolver, pSelectedItem);
	}

	/**
	 * JcUTree.toList_tree flattens pItems into entries that carry a depth. Each title is then
	 * prefixed by JcUString.createString(pDepthFiller, mDepth - pDepthOffset); for example depth 3
	 * with offset 1 passes 2.
	 */
	public static <T> String getInput_Tree(String pName, int pVerticalSize, Iterable<T> pItems, JcULambda.JcLambda_TrU<T, String> pValueResolver, JcULambda.JcLambda_TrU<T, String> pTitleResolver, T pSelectedItem, JcUTree.JcTreeParentResolver<T> pParentResolver, String pDepthFiller, int pDepthOffset) {
		final ArrayList<JcTreeListItem<T>> treeList = JcUTree.toList_tree(pItems, null, pParentResolver);
		final StringBuilder sb = new StringBuilder();
		sb.append("<select name='" + pName + "' size='" + pVerticalSize + "'>\n");
		for (final JcTreeListItem<T> i : treeList) {
			final T item = i.mItem;
			final String value = pValueResolver.run(item);
			// pDepthOffset lets the caller shift the depth count so a chosen level of the tree
			// gets no prefix.
			final String title = JcUString.createString(pDepthFiller, i.mDepth - pDepthOffset) + pTitleResolver.run(item);
			final String selected = JcUObject.equals(item, pSelectedItem) ? " selected" : "";
			sb.append("	<option value='" + value + "'" + selected + ">" + title + "</option>\n");
		}
		sb.append("</select>\n");
		return sb.toString();
	}

	/**
	 * Same output as the other tree overload, but the parent is resolved through a JcLambda_TrT
	 * and selection is compared with Objects.equals.
	 */
	public static <T> String getInput_Tree(String pName, int pVerticalSize, Iterable<T> pItems, JcULambda.JcLambda_TrU<T, String> pValueResolver, JcULambda.JcLambda_TrU<T, String> pTitleResolver, T pSelectedItem, JcULambda.JcLambda_TrT<T> pParentResolver, String pDepthFiller, int pDepthOffset) {
		final ArrayList<JcTreeListItem<T>> treeList = JcUTree.toList_tree(pItems, null, pParentResolver);
		final StringBuilder sb = new StringBuilder();
		sb.append("<select name='" + pName + "' size='" + pVerticalSize + "'>\n");
		for (final JcTreeListItem<T> i : treeList) {
			final T item = i.mItem;
			final String value = pValueResolver.run(item);
			final String title = JcUString.createString(pDepthFiller, i.mDepth - pDepthOffset) + pTitleResolver.run(item);
			final String selected = Objects.equals(item, pSelectedItem) ? " selected" : "";
			sb.append("	<option value='" + value + "'" + selected + ">" + title + "</option>\n");
		}
		sb.append("</select>\n");
		return sb.toString();
	}

	/**
	 * Writes a button element with the caption between its opening and closing tags; a null
	 * caption leaves it empty.
	 */
	public JcHtmlBuilder addButton(EInputType pType, String pName, String pValue, String pCaption, String... pOptions) {
		addButtonStart(pType, pName, pValue, pOptions);
		add(pCaption);
		return addButtonEnd();
	}

	public JcHtmlBuilder addButtonStart(EInputType pType, String pName, String pValue, String... pOptions) {
		startBody();
		final String type = pType == null ? "" : " type='" + pType + "'";
		final String name = pName == null ? "" : " name='" + pName + "'";
		final String value = pValue == null ? "" : " value='" + pValue + "'";
		add("<button" + type + name + value + compileOptions(pOptions) + ">");
		return this;
	}

	public JcHtmlBuilder addButtonEnd() {
		startBody();
		add("</button>\n");
		return this;
	}

	/**
	 * The tab before the input and the newline after it only indent the generated source.
	 */
	public JcHtmlBuilder addInput_Hidden(String pName, String pValue, String... pOptions) {
		startBody();
		return add("	" + getInput_Hidden(pName, pValue, pOptions) + "\n");
	}

	public JcHtmlBuilder addInput_Text(String pName, String pValue, String... pOptions) {
		startBody();
		return add("	" + getInput_Text(pName, pValue, pOptions) + "\n");
	}

	public JcHtmlBuilder addInput_Text_MultiLine(String pName, String pValue, String... pOptions) {
		startBody();
		return add("	" + getInput_Text_Multiline(pName, pValue, pOptions) + "\n");
	}

	public JcHtmlBuilder addInput_Password(String pName, String pValue, String... pOptions) {
		startBody();
		return add("	" + getInput_Password(pName, pValue, pOptions) + "\n");
	}

	public JcHtmlBuilder addInput_Submit(String pName, String pValue, String... pOptions) {
		startBody();
		return add("	" + getInput_Submit(pName, pValue, pOptions) + "\n");
	}

	/**
	 * Passes the name as the value too, giving the same input as the one-argument getInput_Submit.
	 */
	public JcHtmlBuilder addInput_Submit(String pNameAndValue) {
		startBody();
		return add("	" + getInput_Submit(pNameAndValue, pNameAndValue) + "\n");
	}

	public JcHtmlBuilder addInput_Radio(String pName, String pValue, boolean pChecked, String... pOptions) {
		startBody();
		return add("	" + getInput_Radio(pName, pValue, pChecked, pOptions) + "\n");
	}

	/**
	 * Same hidden input as addInput_Hidden but without the indent or newline, so it can sit inline
	 * with other markup.
	 */
	public JcHtmlBuilder addHiddenParameter(String pParamName, String pValue, String... pOptions) {
		startBody();
		return add(getInput_Hidden(pParamName, pValue, pOptions));
	}

	/**
	 * The constant name is written straight into the form's method attribute.
	 */
	public enum EFormSubmitType {
		GET,
		POST
	}

	/**
	 * Opens a form that stays open until addFormEnd; the form tags do not check that they are
	 * nested correctly.
	 */
	public JcHtmlBuilder addForm(String pLinkTo, EFormSubmitType pType, String... pOptions) {
		startBody();
		add("<form action='" + pLinkTo + "' method='" + pType + "'" + compileOptions(pOptions) + ">\n");
		return this;
	}

	/**
	 * Defaults to POST with no extra attributes.
	 */
	public JcHtmlBuilder addForm(String pLinkTo) {
		addForm(pLinkTo, EFormSubmitType.POST);
		return this;
	}

	public JcHtmlBuilder addFormEnd() {
		startBody();
		add("</form>\n");
		return this;
	}

	/**
	 * Declaration order defines the document order, because completeDocumentTo steps through
	 * ordinals one at a time and enterLocation writes the markup for each stage.
	 */
	private enum ELocation {
		$INVALID$,
		DOCTYPE,
		HTML,
		HEAD,
		BODY,
		END;
	}

	/**
	 * From $INVALID$ to BODY this writes the doctype, <html>, <head>, any charset fallback and the
	 * head closing, then <body>, in that order. Reaching a location that is already current does
	 * nothing.
	 */
	public JcHtmlBuilder completeDocumentTo(ELocation pTo) {
		if (!this.mLocationControl) return this;

		// Going back would reopen a section whose closing tags are already in the buffer, so that
		// is refused outright.
		if (this.mLocation.ordinal() > pTo.ordinal()) throw new IllegalStateException("Cannot step back in location! Current='" + this.mLocation + "' Target='" + pTo + "'");
		// Steps one location at a time so no stage's tags are skipped, even when the target is
		// several stages ahead.
		while (this.mLocation.ordinal() < pTo.ordinal()) {
			final ELocation nextLocation = ELocation.values()[this.mLocation.ordinal() + 1];
			enterLocation(nextLocation);
		}
		return this;
	}

	/**
	 * Writes the markup that belongs to entering pLocation and then records it as current. The
	 * record comes after the writing, so a nested startHead call made during the BODY step still
	 * sees HEAD.
	 */
	private void enterLocation(ELocation pLocation) {
		switch (pLocation) {
		case BODY:
			// This runs while mLocation is still HEAD, so the startHead inside addMetaCharset_utf8
			// does not recurse, and the meta tag lands before </head>.
			if (!this.mHasEncodingSet) this.addMetaCharset_utf8(); //Fall back to utf-8 if no charset was set.
			this.add("		<!-- scripts -->\n");
			this.add("	</head>\n");
			this.add("	<body>\n\n");
			break;
		case DOCTYPE:
			this.add("<!DOCTYPE html>\n");
			break;
		case END:
			this.add("\n	</body>\n");
			this.add("</html>\n");
			break;
		case HEAD:
			this.add("	<head>\n");
			break;
		case HTML:
			this.add("<html>\n");
			break;
		case $INVALID$:
			break;
		default:
			throw new JcXNotImplementedCaseException(pLocation);
		}
		// Updating only after the tags are written keeps mLocation equal to the last stage whose
		// markup is fully in the buffer.
		this.mLocation = pLocation;
	}

	public JcHtmlBuilder startHead() {
		return this.completeDocumentTo(ELocation.HEAD);
	}

	public JcHtmlBuilder startBody() {
		return this.completeDocumentTo(ELocation.BODY);
	}

	@Override
	public String toString() {
		// Closes the body and html tags first. After this the location is END, so any later call
		// that needs startHead or startBody throws, while add still appends after </html>.
		this.completeDocumentTo(ELocation.END);
		final String ret1 = this.mSB.toString();
		// The buffer itself is left as it was; only the returned string carries whatever
		// insertInto adds.
		final String ret2 = this.SCRIPT.insertInto(ret1);
		return ret2;
	}

	/**
	 * Replaces only the first occurrence; when pFind is not found the buffer is unchanged.
	 */
	public JcHtmlBuilder replace(String pFind, String pInsert) {
		final int start = this.mSB.indexOf(pFind);
		if (start < 0) return this;
		final int end = start + pFind.length();
		this.mSB.replace(start, end, pInsert);
		return this;
	}

	/**
	 * This should never be needed but if really needed, you can directly access the StringBuilder.
	 */
	public StringBuilder getStringBuilder() {
		// Returns the live buffer, so text written here bypasses location tracking and appears
		// wherever the buffer currently ends.
		return this.mSB;
	}

	public static void main(String[] args) {
		// With location control off, the printed text is only the raw fragment, and the replace
		// turns it into "Bier bevorzugt Schnaps und Wein!".
		final JcHtmlBuilder html = new JcHtmlBuilder(false);
		html.add("Bier und Schnaps und Wein!");
		html.replace("und", "bevorzugt");
		System.out.println(html.toString());
	}

	//###############################################
	//# Lists
	//############################################
	public JcHtmlBuilder startList(boolean pOrdered, String... pOptions) {
		// pOptions go to the ol or ul element itself, not to its items.
		return pOrdered ? startOL(pOptions) : startUL(pOptions);
	}

	public JcHtmlBuilder startOL(String... pOptions) {
		startBody();
		add("<ol" + compileOptions(pOptions) + ">");
		return this;
	}

	public JcHtmlBuilder startUL(String... pOptions) {
		startBody();
		add("<ul" + compileOptions(pOptions) + ">");
		return this;
	}

	public JcHtmlBuilder endList(boolean pOrdered) {
		return pOrdered ? endOL() : endUL();
	}

	public JcHtmlBuilder endOL() {
		startBody();
		add("</ol>\n");
		return this;
	}

	public JcHtmlBuilder endUL() {
		startBody();
		add("</ul>\n");
		return this;
	}

	public JcHtmlBuilder addListItem(String pItem, String... pOptions) {
		startBody();
		add("	<li" + compileOptions(pOptions) + ">" + pItem + "</li>\n");
		return this;
	}

	public JcHtmlBuilder addLI(String pItem, String... pOptions) {
		return addListItem(pItem, pOptions);
	}

	public <T> JcHtmlBuilder addList(boolean pOrdered, Iterable<T> pItems, Function<T, String> oToStringLambda, String... pOptions) {
		// Without a mapper, null items become empty strings and others use toString.
		final Function<T, String> lambda = oToStringLambda != null ? oToStringLambda : p -> p == null ? "" : p.toString();
		startList(pOrdered, pOptions);
		for (final T t : pItems) {
			final String title = lambda.apply(t);
			addListItem(title);
		}
		endList(pOrdered);
		return this;
	}

	/**
	 * Returns the markup as a String typed as Object; the type is written as the enum's lower-case
	 * constant name.
	 */
	public static Object createButton(String pCaption, EButtonType pType, String... pOptions) {
		return "<button type='" + pType + "'" + compileOptions(pOptions) + ">" + pCaption + "</button>";
	}

	/**
	 * Each constant holds the literal target value written into an anchor's target attribute.
	 */
	public static enum EAnchorTargetType {
		SELF("_self"),
		BLANK("_blank"),
		PARENT("_parent"),
		TOP("_top"),
		;
		public final String HtmlString;

		EAnchorTargetType(String pHtmlString) {
			this.HtmlString = pHtmlString;
		}
	}

	public static enum EButtonType {
		button,
		submit,
		reset,
	}

	/**
	 * Markers read by addTableRow: COLSPAN and ROWSPAN are written as attribute names from their
	 * constant names, and RAW passes the next value through unchanged.
	 */
	public static enum ETdOption {
		COLSPAN,
		ROWSPAN,
		RAW,
	}
}
