/*
 * Serves an admin page that either lists every user with optional responsibility counts, or
 * removes one user's responsibilities from boxes and links. doGet_ checks the session and reads
 * userId and showResponsibilityCounts. A missing or non-positive id leads to listUsers, any other
 * id to deleteUser. Both write into one JcHtmlBuilder that is sent once at the end. Each row of
 * the list links back to this servlet with that user's id, which is how a reset starts.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.sanity;

import biz.valbezo.lib.jee.glassfish.io.transport.JcHttpAndJsonParamResolver;
import biz.valbezo.lib.jee.glassfish.io.transport.http.params.UHttpParam;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletName;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.LinkCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.NewsfeedItemCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.OptionCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.PageCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.ProtocolEntryCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.Box;
import biz.k4d.gremienplaner.prozesstafel.entities.Link;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.user.GetResponsibilityStatistics;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.EUserLanguage;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.format.html.JcHtmlBuilder;
import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityNotFoundException;
import jc.lib.lang.lambdas.JcULambda;
import jc.lib.lang.string.JcUString;
import jc.lib.lang.variable.JcULong;

// @formatter:off
@WebServlet ("/dyn/sanity/resetUserResponsibilities")
@WebServletParams ({
	"userId*=[long]" ,
	"showResponsibilityCounts*=[boolean:false]",
	})
@WebServletName ("Verantwortungen eines Benutzers zurücksetzen")
@WebServletDescription ("Setzt die Verantwortungen eines Benutzers auf Waben und Links zurück. Admin-Rechte (Master, Abt, PT) bleiben erhalten.")
// @formatter:on
public class ResetUserResponsibilities extends BaseServlet {

    private static final long serialVersionUID = -3798983736819601938L;

    public static final String TEXTAREA_HEIGHT = "rows='20'";
    public static final String TEXTAREA_WIDTH = "cols='200'";

    @EJB private PageCRUD mPageCRUD;
    @EJB private BoxCRUD  mBoxCRUD;
    @EJB private LinkCRUD mLinkCRUD;

    @EJB private UserCRUD              mUserCRUD;
    @EJB private NewsfeedItemCRUD      mNewsfeedItemCRUD;
    @EJB private ProtocolEntryCRUD     mProtocolEntryCRUD;
    @EJB private OptionCRUD            mOptionCRUD;

    @Override
    protected void doGet_(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
        // The session check comes first, and the user it returns supplies the language used for
        // the list labels.
        final User user = USessionManager.ensureUserLoggedInAndAdmin(pReq);
        EUserLanguage lang = EUserLanguage.resolve(user.getPreferredLanguage());
        final JcHtmlBuilder html = new JcHtmlBuilder();
        html.addMetaTitle("PT: " + getName());

        final JcHttpAndJsonParamResolver resolver = new JcHttpAndJsonParamResolver(pReq);
        // A missing userId resolves to 0, which the test below treats as list mode.
        long userId = resolver.get("userId").getLong(0);
        boolean showResponsibilityCounts = UHttpParam.checkParam(pReq, "showResponsibilityCounts").getBool(false);

        html.addH1("Server Sanity - " + getName());
        // For example, userId=0 or no parameter shows the list, while userId=7 resets user 7.
        if(userId < 1) listUsers(pReq, html, showResponsibilityCounts, lang);
        else          deleteUser(pReq, html, userId);

        JSON.sendPureHtml(html, pResp);
    }

    private void listUsers(HttpServletRequest pReq, JcHtmlBuilder html, boolean showResponsibilityCounts, EUserLanguage pLanguage) {
        final List<User> users = this.mUserCRUD.getAll();


        String showResponsibilityCountsText = showResponsibilityCounts ? pLanguage.select("Verantwortungs-Zähler ausblenden", "Hide responsibility counters") : pLanguage.select("Verantwortungs-Zähler berechnen und anzeigen (sehr langsam)", "Calculate and display responsibility counters (very slow)"); 
        html.addText(pLanguage.select("Verantwortungs-Zähler ausblenden: ", "Display responsibility counters: "));
        // The anchor carries only the toggled flag and no userId, so following it always lands
        // back in list mode.
        html.addAnchor("?showResponsibilityCounts=" + !showResponsibilityCounts, showResponsibilityCountsText);

        html.addBR();
        html.addBR();

        // Filled only while counting is on, and read afterwards to build the ranking table.
        HashMap<User, Long> user2Counter = new HashMap<>();

        html.addTableStart_thinBorders();
        html.addTableHeader("User", "EMail", "Abteilungen", "Prozesstafeln", "Waben", "Links", "Zurücksetzen", "Verantwortungen anzeigen");
        // Rows are ordered by Nachname using JcUString.compareTo before any counting, so the main
        // table and the counts follow that order.
        Collections.sort(users, (p, q) -> JcUString.compareTo(p.getNachname(), q.getNachname(), false));
        for(User user : users) {
            // With counting off, getCounter never runs these lambdas, so no count queries reach
            // the CRUDs and every count cell renders as "?".
            final long pageRespos = getCounter(showResponsibilityCounts, () -> this.mPageCRUD.countResponsibilitiesOf(user)); 
            final long pageLocalRespos = getCounter(showResponsibilityCounts, () -> this.mPageCRUD.countLocalResponsibilitiesOf(user)); 
            final long boxRespos = getCounter(showResponsibilityCounts, () -> this.mBoxCRUD.countResponsibilitiesOf(user));
            final long linkRespos = getCounter(showResponsibilityCounts, () -> this.mLinkCRUD.countResponsibilitiesOf(user));

            final String showRespos = //
                href(GetResponsibilityStatistics.class, pReq, "?userId=" + user.getID(), "Verantwortungen von " + escapeHtml(user.getFullname()));

            // The Reset cell re-enters this servlet with the user's id, which sends doGet_ into
            // deleteUser on the next request.
            html.addTableRow(//
                escapeHtml(user.getFullname()), escapeHtml(user.getEmail()), 
                colorize(pageRespos), colorize(pageLocalRespos), 
                colorize(boxRespos), colorize(linkRespos), 
                href(this.getClass(), pReq, "?userId=" + user.getID(), "<font color='red'>Reset</font>"), 
                showRespos
            );
            if(showResponsibilityCounts) {
                // The four counts are summed only when they are real, since the -1 placeholders
                // would otherwise be added in.
                user2Counter.put(user, pageRespos + pageLocalRespos + boxRespos + linkRespos);
            }
        }
        html.addTableEnd();

        if(showResponsibilityCounts) {
            ArrayList<Map.Entry<User, Long>> list = new ArrayList<>(user2Counter.entrySet());
            // The comparator compares q to p, so the list is ordered from highest total to lowest.
            list.sort((p,q)->JcULong.compare(q.getValue(), p.getValue()));
            html.addH2("Ranking");
            html.addTableStart_thinBorders();
            html.addTableHeader("User", "EMail", "Total Count");
            for(Map.Entry<User, Long> e : list) {
                final User user = e.getKey();
                final Long counter = e.getValue();
                html.addTableRow(escapeHtml(user.getFullname()), escapeHtml(user.getEmail()), colorize(counter));
            }
            html.addTableEnd();
        }
    }

    // Returns -1 as a marker for "not counted" without calling the lambda; colorize turns that
    // marker into "?".
    private static long getCounter(boolean showResponsibilityCounts, JcULambda.JcLambda_rLong pLambda) {
        if(!showResponsibilityCounts)return -1L;
        return pLambda.run();
    }

    // Values above 100 are magenta, 51 to 100 orange, and anything else is plain text; e.g. 120 is
    // magenta, 75 orange, 50 plain, and -1 becomes "?".
    private static String colorize(final long pCounter) {
        if(pCounter == -1L) return "?"; 
        if(pCounter > 100L) return "<font color='magenta'>" + pCounter + "</font>";
        if(pCounter > 50L ) return "<font color='orange'>" + pCounter + "</font>";
        return pCounter + "";
    }

    // Replaces the five HTML-special characters so user-supplied names can go into table cells;
    // e.g. "A&B" becomes "A&amp;B". A null text is returned as null.
    private static String escapeHtml(final String pText) {
        if(pText == null) return null;
        final StringBuilder sb = new StringBuilder(pText.length());
        for(int i = 0; i < pText.length(); i++) {
            final char c = pText.charAt(i);
            switch(c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private void deleteUser(HttpServletRequest pReq, JcHtmlBuilder html, long pUserId) throws JcXEntityNotFoundException {

        // If find returns null, only a red message is written and nothing is changed.
        final User user = this.mUserCRUD.find(pUserId);
        if(user == null) {
            html.addRed("User mit ID " + pUserId + " konnte nicht gefunden werden!");
            return;
        }

        // A null query string links to this servlet without a userId, which shows the list again.
        html.add(href(this.getClass(), pReq, null, "zurück zur Liste"));

        int boxCounter = 0;
        int linkCounter = 0;


        // RESET Boxes
        html.addH2("Waben");
        html.addTableStart("border=1");
        html.addTableHeader("ID", "Name");
        {
            // The list is fetched before the user's own box is re-added below, so that box may be
            // stripped here and then restored.
            final List<Box> boxes = this.mBoxCRUD.getResponsibilitiesOf(user);
            for(Box b : boxes) {
                b.removeResponsible(user, false);
                this.mBoxCRUD.update(b);
                boxCounter++;
                html.addTableRow(b.getID()+"", escapeHtml(b.getName()));
            }

            // The user's own box gets the user back as responsible after the loop, and this step
            // is also counted in boxCounter.
            final Box maw = user.getMeineArbeitswelt();
            if(maw != null) {
                maw.addResponsible(user);
                this.mBoxCRUD.update(maw);
                html.addTableRow(maw.getID()+"", "Rechte auf [" + escapeHtml(String.valueOf(maw)) + "] wiederhergestellt.");                
                boxCounter++;
            }
        }
        html.addTableEnd();


        // RESET Links
        html.addH2("Links");
        html.addTableStart("border=1");
        html.addTableHeader("ID", "Name");
        {
            // Every returned link gets a table row, but a link is cleared and counted only when
            // the user is its direct responsible.
            final List<Link> links = this.mLinkCRUD.getResponsibilitiesOf(user);
            for(Link l : links) {
                if(user.equals(l.getResponsible())) {
                    l.setResponsible(null);
                    this.mLinkCRUD.update(l);
                    linkCounter++;
                }
                html.addTableRow(l.getID()+"", escapeHtml(l.getName()));
            }
        }
        html.addTableEnd();


        html.addBR();
        // These totals count updates, not rows: the link total can be lower than the number of
        // rows in the Links table.
        html.add("Updated Boxes: " + boxCounter);
        html.addBR();
        html.add("Updated Links: " + linkCounter);
    }
}
