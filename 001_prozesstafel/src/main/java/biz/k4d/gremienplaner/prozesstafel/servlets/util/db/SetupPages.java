/*
 * Builds a tree of pages from a tab-indented template for an admin, replacing the %%PREFIX%%
 * placeholder and optionally keeping only its first lines, then hands the root page to the page
 * CRUD and answers with JSON success. Each line becomes a page made by the page Create servlet's
 * createPage. Its count of leading tabs sets its depth, and a per-depth array of the latest page
 * links each new page to the one last seen a level up.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.db;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Page;
import biz.k4d.gremienplaner.prozesstafel.servlets.page.Create;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.ArrayList;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.transaction.Transactional;

import jc.lib.lang.string.JcStringBuilder;
import jc.lib.lang.string.JcUString;

@WebServlet (value="/dyn/db/setupPages", asyncSupported=true)
@WebServletParams ({
	"prefix=[string]",
	"lines*=[int]"
})
@WebServletDescription ("If prefix is not given, will use 'TP-1'. lines limits created pages, for shorter creation times or testing.")
public class SetupPages extends BaseServlet {
	
	private static final long serialVersionUID = -8539714025704264177L;
	
	@EJB private PageCRUD mPageCRUD;
	@EJB private BoxCRUD  mBoxCRUD;
	@EJB private UserCRUD mUserCRUD;
	
	
	// One page per line, with tabs giving depth: the root is at depth 0, its children at 1,
	// grandchildren at 2. Lines are joined with CRLF and the last has none.
	private static final String HIERARCHY =
			"%%PREFIX%%\r\n" +
			"	%%PREFIX%%0\r\n" +
			"		%%PREFIX%%00\r\n" +
			"		%%PREFIX%%01\r\n" +
			"		%%PREFIX%%02\r\n" +
			"		%%PREFIX%%03\r\n" +
			"	%%PREFIX%%1\r\n" +
			"		%%PREFIX%%10\r\n" +
			"		%%PREFIX%%11\r\n" +
			"		%%PREFIX%%12\r\n" +
			"		%%PREFIX%%13\r\n" +
			"	%%PREFIX%%2\r\n" +
			"		%%PREFIX%%20\r\n" +
			"		%%PREFIX%%21\r\n" +
			"		%%PREFIX%%22\r\n" +
			"		%%PREFIX%%23\r\n" +
			"	%%PREFIX%%3\r\n" +
			"		%%PREFIX%%3-O\r\n" +
			"		%%PREFIX%%30\r\n" +
			"		%%PREFIX%%31\r\n" +
			"		%%PREFIX%%32\r\n" +
			"		%%PREFIX%%33\r\n" +
			"	%%PREFIX%%4\r\n" +
			"		%%PREFIX%%41\r\n" +
			"		%%PREFIX%%42\r\n" +
			"		%%PREFIX%%43\r\n" +
			"		%%PREFIX%%44\r\n" +
			"		%%PREFIX%%45\r\n" +
			"		%%PREFIX%%46\r\n" +
			"	%%PREFIX%%5\r\n" +
			"		%%PREFIX%%50\r\n" +
			"		%%PREFIX%%51\r\n" +
			"		%%PREFIX%%52\r\n" +
			"		%%PREFIX%%53\r\n" +
			"		%%PREFIX%%54\r\n" +
			"		%%PREFIX%%55\r\n" +
			"		%%PREFIX%%56\r\n" +
			"		%%PREFIX%%57\r\n" +
			"		%%PREFIX%%58\r\n" +
			"		%%PREFIX%%59\r\n" +
			"	%%PREFIX%%6\r\n" +
			"		%%PREFIX%%60\r\n" +
			"		%%PREFIX%%61\r\n" +
			"		%%PREFIX%%62\r\n" +
			"		%%PREFIX%%63\r\n" +
			"		%%PREFIX%%64\r\n" +
			"		%%PREFIX%%65\r\n" +
			"		%%PREFIX%%66\r\n" +
			"		%%PREFIX%%67\r\n" +
			"	%%PREFIX%%7\r\n" +
			"		%%PREFIX%%70\r\n" +
			"		%%PREFIX%%71"
			;
	
	@Override
	@Transactional
	protected void doGet_ (HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		USessionManager.ensureUserLoggedInAndAdmin(pReq);
		
		final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
		String prefix = resolver.get("prefix").getString(null);
		// With prefix TP-1 the root is named TP-1, its first child TP-10 and that child's first
		// child TP-100.
		if (prefix == null) { prefix = "TP-1"; }
		
		final Integer lines = resolver.get("lines").getIntR();
		
		String hierarchy = HIERARCHY;
		// Truncation happens before prefix replacement and keeps the first min(length, lines)
		// template lines in order; lines=3 keeps the root, its first child and that child's first
		// child.
		if (lines != null) {
			final String [] linesArr = JcUString.toLines(hierarchy);
			final int max  = Math.min(linesArr.length, lines);
			final ArrayList<String> outLines = new ArrayList<>();
			for (int i=0; i<max; i++) {
				final String li = linesArr[i];
				outLines.add(li);
			}
			hierarchy = JcStringBuilder.buildFromIterable("\r\n", outLines);
		}
		hierarchy = hierarchy.replace("%%PREFIX%%", prefix);
		
		// Slot i holds the page last created at depth i, so each line must be at most one tab
		// deeper than the one before it for the parent slot to hold its real parent.
		final Page [] previousPageHierarchy = new Page[100];
		final String [] processLines = JcUString.toLines(hierarchy);
		boolean firstPage = true;
		for (final String line : processLines) {
			if (line == null || line.trim().length() < 1) { continue; }
			// the number of leading tabs gives the depth in the hierarchy
			final String [] parts = line.split("	");
			// A line with two leading tabs splits into two empty strings and the name, so parts
			// has length 3, indent is 2 and name is the last element.
			final int indent = parts.length - 1;
			final String name = parts[parts.length-1];
			System.out.println("Creating '"+ name +"'...");
			final Page newPage = Create.createPage(null, null, name, null, pReq, null);
			System.out.println("Created, saving...'");
			if (firstPage) {
				firstPage=false;
			}
			System.out.println("Saved '"+ name +"'.");
			previousPageHierarchy[indent] = newPage;
			
			// Depth 0 pages get no parent; deeper pages are linked both ways, child to parent and
			// parent to child.
			if (indent > 0) {
				final Page parent =  previousPageHierarchy[indent-1];
				newPage.setParent(parent);
				parent.addSubPage(newPage);
				previousPageHierarchy[indent-1] = parent;
				System.out.println("Setting parent("+ parent +") and child("+ newPage +")");
			}
		}
		
		System.out.println("Saving Top Page...");
		// Only the page in slot 0 is passed to create, which for the shown template is the single
		// root; its descendants are not passed here themselves.
		this.mPageCRUD.create(previousPageHierarchy[0]);
		System.out.println("Saving Done.");
		
		JSON.sendSuccess(pResp);
	}
	
}
