/*
 * Catalogs the default boxes. Each constant gives its creation process, German and English name,
 * level, parent, default X and Y, icon source flag and icon, and German and English description.
 * Level 0 marks the five main boxes; every other constant is level 1 and names a main box as its
 * parent. getMains and isMainLevel classify the constants by level, and main prints that
 * classification.
 */
package biz.k4d.gremienplaner.prozesstafel.util;

import java.util.ArrayList;

public enum EDefaultBoxes {

	/**
	 * Argument order is process, name, English name, level, parent, X, Y, icon source, icon,
	 * description, English description. A parent must be declared above its children, because a
	 * constant cannot be named in these arguments before its own declaration. MAIN_LEVEL is a
	 * compile-time constant, so it can be used here although it is declared below.
	 */
	UNSER_TEAM(EDefaultBoxCreationProcess.DEFAULT_PAGE,			"Unser Team",							"Our Team",									EDefaultBoxes.MAIN_LEVEL,	null,								1, 2, 0,			"fa-users",			"Wer sind wir?",											"Who are we?"),
	TEAM_MITGLIEDER(EDefaultBoxCreationProcess.DEFAULT_PAGE,	"Team-Mitglieder",						"Team Members",								EDefaultBoxes.MAIN_LEVEL+1, UNSER_TEAM,					0, 1, 0,			"fa-address-card",	"Überblick aller Teammitglieder",							"Overview of all team members"),
	ANWESENHEIT_URLAUBSPLANUNG(EDefaultBoxCreationProcess.DEFAULT_PAGE,
																"Anwesenheit / Urlaubsplanung",			"Attendance / Holiday Planning",			EDefaultBoxes.MAIN_LEVEL+1, UNSER_TEAM,					0, 2, 1,			"palm.png",			"",															""),
	LEITBILD_PRAESENTATION(EDefaultBoxCreationProcess.DEFAULT_PAGE,
																"Leitbild / Präsentation",				"Mission Statement / Presentation",			EDefaultBoxes.MAIN_LEVEL+1, UNSER_TEAM,					1, 1, 0,			"fa-book",			"",															""),
	SAMMELPLATZ(EDefaultBoxCreationProcess.DEFAULT_PAGE,		"Sammelplatz",							"Hazard Duty Point",						EDefaultBoxes.MAIN_LEVEL+1, UNSER_TEAM,					1, 3, 1,			"gather.png",		"",															""),

	/**
	 * NONE entries are listed but tied to no creation process, and their English name is empty.
	 */
	MPM_PROZESSLÄTTER(EDefaultBoxCreationProcess.NONE,							"MPM - Prozessblätter",					"",											EDefaultBoxes.MAIN_LEVEL+1, UNSER_TEAM,					2, 1, 0,			"fa-money-check",	"",															""),
	UNSER_PROZESS(EDefaultBoxCreationProcess.DEFAULT_PAGE,		"Unser Prozess",						"Our Process",								EDefaultBoxes.MAIN_LEVEL+1, UNSER_TEAM,					2, 1, 0,			"fa-money-check",	"Dokumentation der Kernprozesse",							"Documentation of the core processes"),
	WEITERFUEHRENDE_INFORMATIONEN(EDefaultBoxCreationProcess.NONE,
																"Weiterführende Informationen",			"",											EDefaultBoxes.MAIN_LEVEL+1, UNSER_TEAM,					2, 2, 0,			"fa-question-circle",	"",														""),

	STANDORT_BESTIMMUNG(EDefaultBoxCreationProcess.DEFAULT_PAGE,"Standort- Bestimmung",					"Location Determination",					EDefaultBoxes.MAIN_LEVEL, null,				3, 2, 1,			"location.png",		"Wo stehen wir?",											"Where are we?"),
	ZIELEPFEIL(EDefaultBoxCreationProcess.DEFAULT_PAGE,			"Unsere Ziele",							"Targets",									EDefaultBoxes.MAIN_LEVEL+1, STANDORT_BESTIMMUNG,			2, 1, 1,			"next.png",			"",															""),
	EFQM(EDefaultBoxCreationProcess.DEFAULT_PAGE,				"EFQM",									"",											EDefaultBoxes.MAIN_LEVEL+1, STANDORT_BESTIMMUNG,			2, 2, 1,			"efqm.png",			"",															""),
	BEFAEHIGER(EDefaultBoxCreationProcess.DEFAULT_PAGE,			"Befähiger - Steckbriefe",				"Enabler - Profiles",						EDefaultBoxes.MAIN_LEVEL+1, STANDORT_BESTIMMUNG,			3, 1, 0,			"fa-tasks",			"",															""),
	BENCHMARK(EDefaultBoxCreationProcess.DEFAULT_PAGE,			"Benchmark",							"",											EDefaultBoxes.MAIN_LEVEL+1, STANDORT_BESTIMMUNG,			3, 3, 0,			"fa-trophy",		"",															""),
	MITARBEITER_BEFRAGUNG(EDefaultBoxCreationProcess.DEFAULT_PAGE,"Mitarbeiter - Befragung",			"Employees - Survey",						EDefaultBoxes.MAIN_LEVEL+1, STANDORT_BESTIMMUNG,			4, 1, 0,			"fa-user-check",	"",															""),
	WEITERE_INFORMATIONEN(EDefaultBoxCreationProcess.NONE,		"Weitere Informationen",				"",											EDefaultBoxes.MAIN_LEVEL+1, STANDORT_BESTIMMUNG,			4, 2, 0,			"fa-question-circle",	"",														""),

	TOP_THEMEN(EDefaultBoxCreationProcess.DEFAULT_PAGE,			"Top-Themen",							"Top Topics",								EDefaultBoxes.MAIN_LEVEL, null,				5, 2, 1,			"topTopics.png",	"Wie werden wir besser?",									"How do we get better?"),
	INDIVIDUELLE_TOP_THEMEN(EDefaultBoxCreationProcess.DEFAULT_PAGE,
																"Individuelle TOP- Themen",				"Individual TOP Topics",					EDefaultBoxes.MAIN_LEVEL+1, TOP_THEMEN,					4, 1, 0,			"fa-question-circle",	"Hier können individuelle TOP Themen, wie etwa \"Verbesserungen der Woche\", \"(Befähiger) Projekte\" oder ähnliches aufgeführt werden.",																"Individual TOP topics such as \"Improvements of the Week\", \"(Enabler) Projects\" or anything simliarly can be listed here."),
	UNSERE_KENNZAHLEN(EDefaultBoxCreationProcess.DEFAULT_PAGE,	"Unsere Kennzahlen",					"Our Key Figures",							EDefaultBoxes.MAIN_LEVEL, null,				7, 2, 0,			"fa-chart-pie",	"Wie messen wir uns?",										"How do we measure ourselves?"),
	KENNZAHLEN_COCKPIT(EDefaultBoxCreationProcess.DEFAULT_PAGE, "Kennzahlen - Cockpit",					"Key Figures - Cockpit",					EDefaultBoxes.MAIN_LEVEL+1, UNSERE_KENNZAHLEN,			6, 1, 0,			"fa-tachometer-alt",	"",														""),
	BEISPIEL_KPI(EDefaultBoxCreationProcess.DEFAULT_PAGE,		"Beispiel KPI",							"Example KPI",								EDefaultBoxes.MAIN_LEVEL+1, UNSERE_KENNZAHLEN,			7, 1, 0,			"fa-user-md",	"",															""),

	/**
	 * A main box whose children, like itself, carry the MEINE_ARBEITSWELT process instead of
	 * DEFAULT_PAGE.
	 */
	MEINE_ARBEITSWELT(EDefaultBoxCreationProcess.MEINE_ARBEITSWELT,
																"Meine Arbeitswelt",					"My Workplace",								EDefaultBoxes.MAIN_LEVEL, null,				4, 3, 1,			"myWorkspace.png",	"Individuelle Gestaltung eigener Waben. Dieser Bereich ist nicht durch andere Personen einsehbar.",							"Individual storage for own hexagons. This area is not visible to other users."),

	MYWORKPLACE(EDefaultBoxCreationProcess.MEINE_ARBEITSWELT,	"MYWorkplace",							"",											EDefaultBoxes.MAIN_LEVEL+1, MEINE_ARBEITSWELT,			2, 3, 1,			"mws.png",			"",														""),
	PLAZA(EDefaultBoxCreationProcess.MEINE_ARBEITSWELT,			"PLAZA",								"",											EDefaultBoxes.MAIN_LEVEL+1, MEINE_ARBEITSWELT,			3, 3, 1,			"plaza.png",		"",														""),
	GREMIEN_MANAGEMENT(EDefaultBoxCreationProcess.MEINE_ARBEITSWELT,"Gremien Management",				"",											EDefaultBoxes.MAIN_LEVEL+1, MEINE_ARBEITSWELT,			4, 2, 0,			"fa-calendar-alt",		"",														""),
	GSS(EDefaultBoxCreationProcess.MEINE_ARBEITSWELT,			"GSS",									"",											EDefaultBoxes.MAIN_LEVEL+1, MEINE_ARBEITSWELT,			5, 3, 1,			"gss.png",			"",														""),
	ORDNER(EDefaultBoxCreationProcess.MEINE_ARBEITSWELT,		"Ordner",								"",											EDefaultBoxes.MAIN_LEVEL+1, MEINE_ARBEITSWELT,			6, 3, 0,			"fa-folder-open",		"",														""),
	;

	/**
	 * Level of the top boxes; child boxes use MAIN_LEVEL+1.
	 */
	public static final int MAIN_LEVEL = 0;

	public final EDefaultBoxCreationProcess	PROCESS;
	public final String			NAME;
	public final String			NAME_EN;
	public final int			LEVEL;
	/**
	 * null for the main boxes.
	 */
	public final EDefaultBoxes	PARENT;
	/**
	 * Across all constants, DEFAULT_X runs from 0 to 7 and DEFAULT_Y from 1 to 3.
	 */
	public final int			DEFAULT_X;
	public final int			DEFAULT_Y;
	/**
	 * In every constant, source 0 is paired with an fa- icon name and source 1 with a .png file
	 * name.
	 */
	public final int			DEFAULT_ICON_SOURCE;
	public final String			DEFAULT_ICON;
	public final String			DESCRIPTION;
	public final String			DESCRIPTION_EN;

	/**
	 * Collects the main-level constants in declaration order into a new list on each call:
	 * UNSER_TEAM, STANDORT_BESTIMMUNG, TOP_THEMEN, UNSERE_KENNZAHLEN, MEINE_ARBEITSWELT.
	 */
	public static ArrayList<EDefaultBoxes> getMains() {
		final ArrayList<EDefaultBoxes> ret = new ArrayList<>();
		for (final EDefaultBoxes b : EDefaultBoxes.values()) {
			if (b.isMainLevel()) {
				ret.add(b);
			}
		}
		return ret;
	}

	private EDefaultBoxes(final EDefaultBoxCreationProcess pProcess, final String pName, final String pNameEN, final int pLevel, final EDefaultBoxes pParent, final int pDefaultX, final int pDefaultY, final int pDefaultIconSource, final String pDefaultIcon, final String pDescription, final String pDescriptionEN) {
		this.PROCESS			= pProcess;
		this.NAME				= pName;
		this.NAME_EN			= pNameEN;
		this.LEVEL				= pLevel;
		this.PARENT				= pParent;
		this.DEFAULT_X			= pDefaultX;
		this.DEFAULT_Y			= pDefaultY;
		this.DEFAULT_ICON_SOURCE= pDefaultIconSource;
		this.DEFAULT_ICON		= pDefaultIcon;
		this.DESCRIPTION		= pDescription;
		this.DESCRIPTION_EN		= pDescriptionEN;
	}

	/**
	 * Any level at or below MAIN_LEVEL counts as main, so a negative level would count too.
	 */
	public boolean isMainLevel() {
		if (this.LEVEL <= EDefaultBoxes.MAIN_LEVEL) return true;
		return false;
	}

	/**
	 * Prints one tab-separated line per constant, with label, level and name, such as Hauptwabe, 0
	 * and Unser Team.
	 */
	public static void main(final String[] args) {
		for (final EDefaultBoxes sb : EDefaultBoxes.values()) {
			final String type = sb.isMainLevel() ? "Hauptwabe" : "Unterwabe";
			System.out.println(type + "\t" + sb.LEVEL + "\t" + sb.NAME);
		}
	}

}
