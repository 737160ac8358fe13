/*
 * Builds login credentials: an e-mail address from a prefix with a fixed domain, and a temporary
 * password made from one random German noun and one random verb. The word lists are kept as
 * delimited string constants and split into the VERBS and NOUNS arrays during class
 * initialization, so they are filled before any static method can run. generateTempPassword joins
 * the two words, lowercases them, spells out umlauts, then swaps exactly one letter for a
 * look-alike digit. main prints a hundred sample passwords for manual inspection.
 */
package biz.k4d.gremienplaner.prozesstafel.util;

import java.security.SecureRandom;

import jc.lib.java.lang.exceptions.clientside.parameter.JcXParameterInvalidException;
import jc.lib.lang.string.JcUString;

public class ULoginTokenCreator {

	/**
	 * One verb per entry, separated by CRLF; the last entry has no trailing separator, so
	 * splitting yields no empty element at the end.
	 */
	private static final String VERBS_TEMPLATE = "abfahren\r\n" + "aktivieren\r\n" + "anbeten\r\n" + "anhalten\r\n"
			+ "antreffen\r\n" + "arbeiten\r\n" + "ärgern\r\n" + "aufatmen\r\n" + "austeilen\r\n" + "ausstellen\r\n"
			+ "backen\r\n" + "baden\r\n" + "befehlen\r\n" + "beginnen\r\n" + "beißen\r\n" + "bejahen\r\n"
			+ "belegen\r\n" + "bestimmen\r\n" + "bilden\r\n" + "bluten\r\n" + "bremsen\r\n"
			+ "charakterisieren\r\n" + "chippen\r\n" + "codieren\r\n" + "covern\r\n" + "dableiben\r\n"
			+ "dagegenhalten\r\n" + "dahinplätschern\r\n" + "dämmern\r\n" + "danken\r\n" + "decken\r\n"
			+ "deklinieren\r\n" + "denken\r\n" + "deuten\r\n" + "dienen\r\n" + "dolmetschen\r\n" + "drucken\r\n"
			+ "drücken\r\n" + "durchgeben\r\n" + "ehelichen\r\n" + "eifern\r\n" + "einbauen\r\n" + "einfallen\r\n"
			+ "ekeln\r\n" + "emporblicken\r\n" + "entbinden\r\n" + "entriegeln\r\n" + "entwickeln\r\n"
			+ "ergreifen\r\n" + "erziehen\r\n" + "essen\r\n" + "explodieren\r\n" + "fahren\r\n" + "fallen\r\n"
			+ "fällen\r\n" + "fangen\r\n" + "fasten\r\n" + "feilen\r\n" + "festlegen\r\n" + "fiebern\r\n"
			+ "fixieren\r\n" + "fließen\r\n" + "folgen\r\n" + "fördern\r\n" + "freuen\r\n" + "funken\r\n"
			+ "gackern\r\n" + "galoppieren\r\n" + "garantieren\r\n" + "gebrauchen\r\n" + "gedenken\r\n"
			+ "genehmigen\r\n" + "genießen\r\n" + "gleichen\r\n" + "glühen\r\n" + "garnieren\r\n" + "greifen\r\n"
			+ "gründen\r\n" + "haben\r\n" + "hacken\r\n" + "halten\r\n" + "handeln\r\n" + "hassen\r\n"
			+ "hauen\r\n" + "heften\r\n" + "heilen\r\n" + "herumlaufen\r\n" + "hoffen\r\n" + "honorieren\r\n"
			+ "idealisieren\r\n" + "illuminieren\r\n" + "implizieren\r\n" + "infiltrieren\r\n" + "inserieren\r\n"
			+ "investieren\r\n" + "irren\r\n" + "jagen\r\n" + "jammern\r\n" + "jauchzen\r\n" + "joggen\r\n"
			+ "jubeln\r\n" + "justieren\r\n" + "kalkulieren\r\n" + "kaltmachen\r\n" + "kämmen\r\n" + "kämpfen\r\n"
			+ "kapitulieren\r\n" + "kegeln\r\n" + "kellnern\r\n" + "kichern\r\n" + "klagen\r\n" + "klären\r\n"
			+ "klumpen\r\n" + "knacken\r\n" + "konsumieren\r\n" + "kreisen\r\n" + "kurieren\r\n" + "labern\r\n"
			+ "lachen\r\n" + "landen\r\n" + "lassen\r\n" + "leben\r\n" + "leeren\r\n" + "leihen\r\n" + "lenken\r\n"
			+ "leuchten\r\n" + "liefern\r\n" + "loben\r\n" + "lohnen\r\n" + "losziehen\r\n" + "lüften\r\n"
			+ "machen\r\n" + "malen\r\n" + "manipulieren\r\n" + "marschieren\r\n" + "mäßigen\r\n" + "messen\r\n"
			+ "mindern\r\n" + "mischen\r\n" + "mosern\r\n" + "mühen\r\n" + "nachbereiten\r\n" + "nachgucken\r\n"
			+ "nächtigen\r\n" + "nähen\r\n" + "nähren\r\n" + "neiden\r\n" + "nerven\r\n" + "niedermachen\r\n"
			+ "niesen\r\n" + "normalisieren\r\n" + "nötigen\r\n" + "nutzen\r\n" + "obsiegen\r\n" + "öden\r\n"
			+ "offenbaren\r\n" + "ökonomisieren\r\n" + "ölen\r\n" + "operieren\r\n" + "ordnen\r\n" + "orten\r\n"
			+ "paaren\r\n" + "pachten\r\n" + "packen\r\n" + "parken\r\n" + "passen\r\n" + "pauken\r\n"
			+ "peitschen\r\n" + "personalisieren\r\n" + "pfeifen\r\n" + "pflegen\r\n" + "picken\r\n" + "planen\r\n"
			+ "praktizieren\r\n" + "proben\r\n" + "protokollieren\r\n" + "quadrieren\r\n" + "quaken\r\n"
			+ "quälen\r\n" + "qualifizieren\r\n" + "qualmen\r\n" + "quatschen\r\n" + "quengeln\r\n"
			+ "querlegen\r\n" + "quietschen\r\n" + "quittieren\r\n" + "radieren\r\n" + "rahmen\r\n"
			+ "rangieren\r\n" + "ranken\r\n" + "rankommen\r\n" + "raten\r\n" + "räumen\r\n" + "rechnen\r\n"
			+ "reden\r\n" + "regeln\r\n" + "reichen\r\n" + "reinigen\r\n" + "reparieren\r\n" + "respektieren\r\n"
			+ "rinnen\r\n" + "rollen\r\n" + "rosten\r\n" + "rückkehren\r\n" + "ruhen\r\n" + "rutschen\r\n"
			+ "sabbern\r\n" + "sagen\r\n" + "sägen\r\n" + "salzen\r\n" + "saugen\r\n" + "schaben\r\n"
			+ "schenken\r\n" + "schießen\r\n" + "schlemmen\r\n" + "schlingern\r\n" + "schnappen\r\n"
			+ "schnitzen\r\n" + "schwärzen\r\n" + "sehen\r\n" + "setzen\r\n" + "sichern\r\n" + "sprechen\r\n"
			+ "stehen\r\n" + "strömen\r\n" + "studieren\r\n" + "tafeln\r\n" + "tagen\r\n" + "tanken\r\n"
			+ "tauschen\r\n" + "teilen\r\n" + "telefonieren\r\n" + "testen\r\n" + "tieferlegen\r\n" + "tippen\r\n"
			+ "töten\r\n" + "träumen\r\n" + "trinken\r\n" + "twittern\r\n" + "üben\r\n" + "überanstrengen\r\n"
			+ "überbacken\r\n" + "umändern\r\n" + "umhören\r\n" + "unterbrechen\r\n" + "unternehmen\r\n"
			+ "urteilen\r\n" + "vakuumieren\r\n" + "variieren\r\n" + "verabreden\r\n" + "verallgemeinern\r\n"
			+ "verbinden\r\n" + "verderben\r\n" + "vergeben\r\n" + "verlangen\r\n" + "vertragen\r\n"
			+ "vierteln\r\n" + "vollziehen\r\n" + "vorangehen\r\n" + "vorausahnen\r\n" + "vorbringen\r\n" + "voten\r\n"
			+ "wachen\r\n" + "wagen\r\n" + "wählen\r\n" + "wahren\r\n" + "wallfahren\r\n" + "wandern\r\n"
			+ "wärmen\r\n" + "wässern\r\n" + "weggehen\r\n" + "weichen\r\n" + "weitermachen\r\n" + "werben\r\n"
			+ "wertschätzen\r\n" + "wichteln\r\n" + "widersprechen\r\n" + "wiederholen\r\n" + "wollen\r\n"
			+ "wurzeln\r\n" + "zahlen\r\n" + "zahnen\r\n" + "zappeln\r\n" + "zaubern\r\n" + "zeichnen\r\n"
			+ "zelten\r\n" + "zerdrücken\r\n" + "zeugen\r\n" + "ziehen\r\n" + "zieren\r\n" + "zischen\r\n"
			+ "zivilisieren\r\n" + "zubereiten\r\n" + "zucken\r\n" + "zudecken\r\n" + "zurückweichen\r\n"
			+ "zusammenleben\r\n" + "zustoßen\r\n" + "zwingen";
	/**
	 * Entries are separated by commas followed by a space, so split elements keep a leading space.
	 * The three concatenated groups end in a bare comma, so each group's first word still splits
	 * off cleanly. Kuchen appears twice and is therefore drawn twice as often.
	 */
	private static final String NOUNS_TEMPLATE = "Anruf, Anzug, Apfel, April, Arm, Arzt, August, Ausweis, Bahnhof, Balkon, Baum, Berg, Beruf, Bildschirm, Bus, Computer, Dezember, Dienstag, Durst, Drucker, Eintrittskarte, Einwohner, Fahrschein, Februar, Fernseher, Finger, Flughafen, Flur, Frühling, Füller, Fuß, Fußboden, Garten, Gast, Geburtstag, Hafen, Hamburger, Herbst, Herr, Himmel, Hut, Hunger, Januar, Juli, Juni, Kaffee, Kakao, Keller, Kellner, Kleiderhaken, Koch, Kognak, Kuchen, Kugelschreiber, Kuchen, Kunde, Laden, Lehrer, Locher, Löffel, Mai, März, Mann, Markt, Marktplatz, Monitor, Name, November, Oktober, Opa, Park, Pass, Passant, Platz, Projektor, Pullover, Radiergummi, Regen, Rock, Schinken, Schlüssel, Schnaps, Schnee, Schrank, September, Sessel, Sommer, Star, Strumpf, Stuhl, Supermarkt, Tag, Tee, Teppich, Test, Tisch, Tourist, Urlaub, Vater, Wagen, Wein, Wind, Winter, Wunsch, Zeiger, Zucker, Zug, Zuschauer,"
			+ "Adresse, Apfelsine, Apotheke, Bank, Bankkarte, Bedienung, Beschreibung, Bestellung, Bibliothek, Bluse, Brille, Brücke, City, Cola, Decke, Diskette, Dolmetscherin, Dose, Dusche, Eile, Einladung, Etage, Fahrkarte, Festung, Fotografie, Frage, Funktion, Gabel, Garage, Gardine, Gasse, Gitarre, Größe, Hilfe, Hose, Hütte, Information, Kasse, Kassette, Kirche, Krawatte, Kreditkarte, Kreide, Küche, Kultur, Lampe, Landkarte, Landschaft, Mandarine, Maschine, Maus, Milch, Mutter, Mütze, Nachricht, Nacht, Nase, Natur, Nummer, Oma, Oper, Ordnung, Pause, Pflanze, Pizza, Polizistin, Post, Postkarte, Prüfung, Reparatur, Reservierung, Sache, Sahne, Schule, Sehenswürdigkeit, SMS, Socke, Sonne, Straße, Straßenbahn, Tasche, Tasse, Toilette, Torte, U-Bahn, Überraschung, Übung, Uhr, Umwelt, Universität, Verbindung, Wand, Wanderung, Welt, Werbung, Werkstatt, Wirtschaft, Woche, Wurst, Zeitung,"
			+ "Auge, Auto, Bad, Bein, Bett, Bier, Bild, Brötchen, Buch, Café, Einkaufszentrum, Fahrrad, Fest, Flugzeug, Foto, Fräulein, Frühstück, Gefühl, Gemüse, Geschäft, Glas, Gleis, Handy, Haus, Heft, Hemd, Hotel, Huhn, Kännchen, Internet, Kind, Kino, Kleid, Klo, Leben, Mädchen, Messer, Motorrad, Museum, Radio, Regal, Restaurant, Schiff, Schnitzel, Sofa, Spiel, Steak, Stück, Taxi, Telefon, Theater, Ticket, Tonbandgerät, Warenhaus, Wasser, Wetter, Wunder";

	/**
	 * A single shared generator supplies the word indices and the digit positions.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * @param pEmailPrefix
	 * @return the complete e-mail address
	 * @throws JcXParameterInvalidException
	 */
	public static String createEmail(String pEmailPrefix) throws JcXParameterInvalidException {
		// The prefix is rejected before any endsWith or contains call, so those calls below never
		// run on an input that fails this check.
		if (JcUString.isInvalid(pEmailPrefix, true))
			throw new JcXParameterInvalidException("EMail prefix " + pEmailPrefix + " is invalid!");
		if (pEmailPrefix.endsWith("@"))
			return pEmailPrefix + "corp.example";
		if (pEmailPrefix.contains("@"))
			return pEmailPrefix;
		return pEmailPrefix + "@corp.example";
	}

	/**
	 * Returns "noun verb" in lowercase with umlauts spelled out and one letter replaced by a
	 * digit. It retries with fresh words when no replaceable letter is hit.
	 */
	public static String generateTempPassword() {

		// nextInt(length) gives a uniform index from 0 to length minus 1. Both picks go through
		// JcUString.trim because noun entries carry the space that followed each comma.
		final String lVerb = JcUString.trim(VERBS[RANDOM.nextInt(VERBS.length)]);
		final String lNoun = JcUString.trim(NOUNS[RANDOM.nextInt(NOUNS.length)]);
		final String lExpr = lNoun + " " + lVerb;
		// Lowercasing comes first, so uppercase umlauts such as the Ü in Übung become ü before
		// replaceUmlaute, which only handles lowercase forms. Transliteration lengthens the
		// string, and it runs before any position is chosen, so positions index the final text.
		final String lModified = replaceUmlaute(lExpr.toLowerCase());

		// replace one random character with a look-alike digit
		for (int i = 0, max = 2000; ++i <= max;) {
			// nextDouble is in [0,1), so the floored product lies between 0 and length minus 1.
			// For "tisch sagen" (length 11), 0.5 gives 5.5, which becomes 5: that is the space, so
			// the loop draws again. 0.02 gives 0, the 't', which becomes '7'.
			final int lPosChar = (int) (RANDOM.nextDouble() * lModified.length());
			final char lPopular = lModified.charAt(lPosChar);
			final char lLeet;
			switch (lPopular) {
			case 'a'://->4
				lLeet = '4';
				break;
			case 'e'://->3
				lLeet = '3';
				break;
			case 'i':
			case 'l':
				lLeet = '1';
				break;
			case 's':
				lLeet = '5';
				break;
			case 'o'://->0
				lLeet = '0';
				break;
			case 'z'://->2
				lLeet = '2';
				break;
			case 'g'://->9
				lLeet = '9';
				break;
			case 't'://->7
				lLeet = '7';
				break;
			case 'b':// -> 6
				lLeet = '6';
				break;
			// Letters without a mapping and the separating space fall through here, and the loop
			// draws another position. At most 2000 draws are made per word pair.
			default:
				continue; // not leetable
			}
			// The digit is placed after the prefix before lPosChar and before whatever
			// JcUString.subStringAfter returns for lPosChar+1. The result is returned at once, so
			// exactly one letter is replaced.
			final String lModifiedWithSpecialChar = lModified.substring(0, lPosChar)+lLeet+JcUString.subStringAfter(lModified, lPosChar+1);
			return lModifiedWithSpecialChar;
		}
		// Reached only if all 2000 draws hit non-mappable characters; it starts over with a new
		// noun and verb.
		return generateTempPassword();
	}

	/**
	 * Only ä, ö and ü are rewritten, each to its two-letter form; all other characters pass
	 * through unchanged.
	 */
	private static String replaceUmlaute(String pString) {
		pString = pString.replace("ä", "ae");
		pString = pString.replace("ö", "oe");
		pString = pString.replace("ü", "ue");
		return pString;
	}

	public static void main(String[] args) {
		for (int i = 0; i < 100; i++)
			System.out.println(generateTempPassword());
	}

	/**
	 * These non-final statics are declared last but still initialize during class loading, so the
	 * static methods above always see them filled.
	 */
	private static String[] VERBS = VERBS_TEMPLATE.split("\r\n");
	private static String[] NOUNS = NOUNS_TEMPLATE.split(",");

}
