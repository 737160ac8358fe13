/*
 * Makes sure each user in a fixed semicolon-separated list exists as an admin, for a caller who is
 * a logged-in admin. Each entry is parsed into last name, first name, Kurzzeichen and email. A
 * user whose email matches, ignoring case and surrounding spaces, is reused, otherwise one is
 * created through the user Create servlet; either way its fields are overwritten and stored. The
 * stored users are sent back as a JSON list in entry order.
 */
package biz.k4d.gremienplaner.prozesstafel.servlets.util.db;

import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletDescription;
import biz.valbezo.lib.jee.glassfish.lang.annotations.WebServletParams;
import biz.k4d.gremienplaner.prozesstafel.cruds.BoxCRUD;
import biz.k4d.gremienplaner.prozesstafel.cruds.UserCRUD;
import biz.k4d.gremienplaner.prozesstafel.entities.User;
import biz.k4d.gremienplaner.prozesstafel.servlets.user.Create;
import biz.k4d.gremienplaner.prozesstafel.servlets.util.BaseServlet;
import biz.k4d.gremienplaner.prozesstafel.util.json.JSON;
import biz.k4d.gremienplaner.prozesstafel.util.session.USessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jc.lib.lang.string.JcUString;

@WebServlet("/dyn/db/setupUsers")
@WebServletParams ({})
@WebServletDescription()
public class SetupUsers extends BaseServlet {
	
	private static final long serialVersionUID = 253925424990722512L;
	
	@EJB private UserCRUD mUserCRUD;
	@EJB private BoxCRUD  mBoxCRUD;
	
	
	@Override
	protected void doGet_ (HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		USessionManager.ensureUserLoggedInAndAdmin(pReq);
		
		String defaultUser = "User DEV Test, xXx <qx>;";
		String newUsers = "Muster Max, DEV <Max.Muster@partner.example>;Beispiel Bernd, DEV <Bernd.Beispiel@partner.example>;Grün Lena, DEV <Lena.Gruen@partner.example>;Probe Paul, DEV <Paul.Probe@partner.example>;Testmann Tim, TP-100 <Tim.Testmann@customer.example>;Sample Sam, TP-100 <Sam.Sample@customer.example>;Demo Dora, TP-10 <Dora.Demo@customer.example>;Fiktiv Fiona, ??? <Fiona.Fiktiv@customer.example>;Norm Nora, TP-14 <Nora.Norm@customer.example>;Vorlage Viktor, TP-100 <Viktor.Vorlage@customer.example>;Ersatz Erika, TP-16 <Erika.Ersatz@customer.example>;Dummy Dieter, TP-131 <Dieter.Dummy@customer.example>;Platzhalter Karl-Heinz, TP-133 <Karl-heinz.Platzhalter@customer.example>;Exempel Egon, ??? <Egon.Exempel@customer.example>;Kunde Kai, TP-100 <Kai.Kunde@customer.example>;Nutzer Nils, TP-10 <Nils.Nutzer@customer.example>;Anwender Anna, TP-100 <Anna.Anwender@customer.example>;";
		
		String [] entries = (defaultUser + newUsers).split(";");
		
		// Loaded once before the loop, so users created in this run are not seen by later lookups,
		// and two entries with the same email would each create a user.
		final List<User> allUsers = this.mUserCRUD.getAll();
		final ArrayList<User> createdUsers = new ArrayList<>();
		
		for (final String entry : entries) {
			if (entry.trim().length() < 1) { continue; }
			// The default entry 'User DEV Test, xXx <qx>' yields last name 'User', first name 'DEV
			// Test', Kurzzeichen 'xXx' and email 'qx', so username and fullname become 'DEV Test
			// User'. The name part needs a space, since names[1] is read.
			final String [] names = JcUString.left(entry, ",").trim().split(" ", 2);
			final String firstName = names[1];
			final String lastName = names[0];
			final String kz = JcUString.trim(JcUString.getBetween(entry, ",", "<"));
			
			System.out.println("KZ: "+ entry);
			System.out.println(" - "+ kz);
			
			final String email = JcUString.getBetween(entry, "<", ">");
			
			User user = findUserByEmail(allUsers, email);
			if (user == null) {
				user = Create.createUser(this.mUserCRUD, this.mBoxCRUD, null, pResp);
				// Only newly created users get this flag, while admin, email, names and
				// Kurzzeichen are overwritten for new and existing users alike.
				user.setShowInterfaceDetails(true);
			}
			user.setAdmin(true);
			user.setEmail(email);
			user.setUsername( firstName + " " + lastName );
			user.setFullname( firstName + " " + lastName );
			user.setKurzzeichen(kz);
			user = this.mUserCRUD.update(user);
			createdUsers.add(user);
			
			System.out.println("Created "+ user);
			
		}
		
		JSON.send(createdUsers, pResp);
	}
	
	
	// Returns the first user in list order whose email equals the sought one once both are trimmed
	// and lower-cased; users without an email never match, and a null email or empty list gives
	// null.
	private static User findUserByEmail (List<User> pAllUsers, String pFindEmail) {
		if (pFindEmail == null) { return null; }
		if (pAllUsers == null || pAllUsers.size() < 1) { return null; }
		final String findEmail = pFindEmail.toLowerCase().trim();
		
		for (final User user : pAllUsers) {
			final String email = user.getEmail();
			
			if (email == null || !findEmail.equals(email.trim().toLowerCase())) { continue; }
			return user;
		}
		
		return null;
	}
	
	
}
