package jc.lib.lang.date;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;

import jc.lib.Jc;
import jc.lib.lang.lambdas.JcULambda;
import jc.lib.lang.reflect.JcUClass;
import jc.lib.lang.string.JcUStringTable;

@SuppressWarnings({ "nls" })
public final class JcUDate {

	public static final long JAVA_ZERO_DATE_MS = -62135773200000L;
	
	public static final long MIN_DATE_MS = Long.MIN_VALUE;
	public static final long MAX_DATE_MS = Long.MAX_VALUE;

    private JcUDate() {}

    /** Gives you a Date Object with the lowest possible value.
     * All other dates will have a value higher than this.
     * */
	public static final Date	MIN_DATE 					= new Date(Long.MIN_VALUE);

    /** Gives you a Date Object with the highest possible value.
     * All other dates will have a value lower than this.
     * */
	public static final Date	MAX_DATE 					= new Date(Long.MAX_VALUE);

	public static final String 				FORMAT_DEFAULT 				= "yyyy-MM-dd HH:mm:ss";
    public static final SimpleDateFormat 	SCIENTIFIC_DATE 			= new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat 	SCIENTIFIC 					= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat 	SCIENTIFIC_LONG 			= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	public static final SimpleDateFormat 	SCIENTIFIC_FILE 			= new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
	public static final SimpleDateFormat 	SCIENTIFIC_SHORT 			= new SimpleDateFormat("yyMMdd");
	public static final SimpleDateFormat	JSON_FORMAT 				= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
	public static final SimpleDateFormat 	JSON_FORMAT2 				= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	public static final SimpleDateFormat	JSON_MATERIAL_FORMAT 		= SCIENTIFIC; // possible json import/export material format
	public static final SimpleDateFormat	JSON_MATERIAL_SHORT_FORMAT 	= new SimpleDateFormat("yyyy-MM-dd");// possible json import/export material format
	public static final SimpleDateFormat 	GERMAN_DATE_FORMAT 			= new SimpleDateFormat("dd.MM.yyyy");
	public static final SimpleDateFormat 	GERMAN_TIME_FORMAT 			= new SimpleDateFormat("HH:mm");
	public static final SimpleDateFormat 	GERMAN_DATETIME_FORMAT 		= new SimpleDateFormat("dd.MM.yyyy HH:mm");
	public static final SimpleDateFormat 	GERMAN_DATETIMESEC_FORMAT 	= new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
	public static final SimpleDateFormat    GERMAN_DAYDATETIMESEC_FORMAT = new SimpleDateFormat("EEE dd.MM.yyyy HH:mm:ss");
	public static final SimpleDateFormat 	SQL_DATE_FORMAT 			= new SimpleDateFormat("{'d' ''yyyy-MM-dd''}");
	public static final SimpleDateFormat 	EXCEL_IMPORT_DATE_FORMAT_EN = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
	public static final SimpleDateFormat 	EXCEL_IMPORT_DATE_FORMAT_DE = new SimpleDateFormat("dd-MMM-yyyy", Locale.GERMAN);
	public static final SimpleDateFormat 	CSV_EXCEL_EXPORT_FORMAT 	= new SimpleDateFormat("dd/MM/yyyy", Locale.US);
	public static final SimpleDateFormat 	BMW_FORMAT 					= new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
	public static final SimpleDateFormat 	DEFAULT_FORMAT 				= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat 	iCal_Format 				= new SimpleDateFormat("yyyyMMdd'T'HHmm'00'");
	public static final SimpleDateFormat    US_DATE                     = new SimpleDateFormat("EEE MMM dd yyyy", Locale.US);
	public static final SimpleDateFormat    US_LONG                     = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
	public static final SimpleDateFormat    PAYARA_LOGFILE_DATE         = new SimpleDateFormat("dd/MMM/yyyy:HH:mm:ss XX", Locale.US);
	
	/** 
	 * <p>['d ]'yyyy-MM-dd'[']</p>
	 * <p>JPQL Date format, wrap your date param in e.g. 
	 * <code>String format = JPQL_DATE.format(new Date()); 
	 * qUser.setParameter("date", format);</code></p>
	 */
	public static final SimpleDateFormat 	JPQL_DATE 	= new SimpleDateFormat("'{d '''yyyy-MM-dd'''}'");
	
	/** 
	 * <p>['t ]'HH:mm:ss.SSS'[']</p>
	 */
	public static final SimpleDateFormat 	JPQL_TIME 	= new SimpleDateFormat("'{t '''HH:mm:ss.SSS'''}'");
	
	/** <p>{ts [yyyy-MM-dd HH:mm:ss.SSS]}</p>
	 * <p>For sql date="yyyy-MM-dd"</p>
	 */
	public static final SimpleDateFormat 	JPQL_TIMESTAMP 	= new SimpleDateFormat("'{ts '''yyyy-MM-dd HH:mm:ss.SSS'''}'");
	
	public static final SimpleDateFormat 	JPQL_DATE_SIMPLE = new SimpleDateFormat("yyyy-MM-dd");

	public static SimpleDateFormat createSimpleDateFormat() { return new SimpleDateFormat("dd.MM.yyyy"); }
	public static SimpleDateFormat createSimpleTimeFormat() { return new SimpleDateFormat("HH:mm:ss"); }
	public static SimpleDateFormat createHourMinuteFormat() { return new SimpleDateFormat("HH:mm"); }
	public static SimpleDateFormat createSimpleFormat() { return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss"); }
	public static SimpleDateFormat createScientificFormat() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); }

	public static SimpleDateFormat createScientificMsFormat() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS"); }
	public static SimpleDateFormat createDateTimeLocalFormatSec() { return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"); }		
	public static SimpleDateFormat createDateTimeLocalFormat()    { return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm"); }		
	
	public static ArrayList<JcULambda.JcLambda_rT<SimpleDateFormat>> getFormatLambdas(){
		ArrayList<JcULambda.JcLambda_rT<SimpleDateFormat>> ret = new ArrayList<>();
		ret.add(() -> createDateTimeLocalFormat());
		ret.add(() -> createDateTimeLocalFormatSec());
			
		ret.add(() -> createScientificMsFormat());
		ret.add(() -> createScientificFormat());
		ret.add(() -> createSimpleFormat());
		ret.add(() -> createHourMinuteFormat());
		ret.add(() -> createSimpleTimeFormat());
		ret.add(() -> createSimpleDateFormat());
		ret.add(() -> (SimpleDateFormat) SCIENTIFIC_DATE.clone());
		return ret;
	}

	public static Date parseString(String pDateString) throws ParseException {
		final ArrayList<JcULambda.JcLambda_rT<SimpleDateFormat>> lambdas = getFormatLambdas();

		for (final JcULambda.JcLambda_rT<SimpleDateFormat> lambda : lambdas) {
			final SimpleDateFormat dateFormat = lambda.run();
			try {
				final Date value = dateFormat.parse(pDateString);
				return value;
			} catch (final ParseException e) {}
		}
		return createSimpleDateFormat().parse(pDateString);
	}
	
	public static Date parseString(String pDateString, Date pDefault) {
		if (pDateString == null) return pDefault;
		try {
			return parseString(pDateString);
		} catch (final ParseException e) {
			return pDefault;
		}
	}

	public static boolean equalsDay(Date pDate1, Date pDate2) {
		if (pDate1 == null || pDate2 == null) {
			if (pDate2 == pDate1) return true;
			return false;
		}
		return new JcDay(pDate1).isSameDay(pDate2);
	}

	public static String getToday () {
		final Date date = new Date();
		return createSimpleDateFormat().format(date);
	}
    
    public static int getCurrentYear(){
        return Calendar.getInstance().get(Calendar.YEAR);
    }

	public static String toString(Date pTime) {
		if (pTime == null) return null;
		return createSimpleDateFormat().format(pTime);
	}

	public static Date parseTime(String pText) throws ParseException {
		return createSimpleTimeFormat().parse(pText);
	}
	
	/**
	 * Creates a fake time in milliseconds
	 * @param pYears
	 * @param pMonths
	 * @param pDays
	 * @param pHours
	 * @param pMinutes
	 * @param pSeconds
	 * @param pMilliSeconds
	 * @return
	 */
	public static long createArtificialTimeMs(int pYears, int pMonths, int pDays, int pHours, int pMinutes, int pSeconds, int pMilliSeconds) {
		long t = 0;
		t = t *             1L +     pYears;
		t = t *            12L +    pMonths;
		t = t *            30L +      pDays;
		t = t *            24L +     pHours;
		t = t *            60L +   pMinutes;
		t = t *            60L +   pSeconds;
		t = t *				  1000L + pMilliSeconds;
		return t;
	}
	
	public static long createArtificialTimeNs(int pYears, int pMonths, int pDays, int pHours, int pMinutes, int pSeconds, int pMilliSeconds, int pMicroSeconds, int pNanoSeconds) {
		long t = createArtificialTimeMs(pYears, pMonths, pDays, pHours, pMinutes, pSeconds, pMilliSeconds);
		t = t *                 1000L +  pMicroSeconds;
		t = t *                 1000L +  pNanoSeconds;
		
		return t;
	}
	
	public static String toHMS_selective_ns (long pTimeNs, JcTimeUnit...pUnits) {
		long rest = pTimeNs;
		final StringBuilder sb = new StringBuilder();
		for (final JcTimeUnit unit : pUnits) {
			final long value = rest / unit.getAbsoluteDivisor();

			sb.append(""+value + unit.getUnit() + " ");

			rest = rest - (value * unit.getAbsoluteDivisor());
		}
		return sb.toString();
	}
	public static String toHMS_selective (long pTimeMs, JcTimeUnit...pUnits) {
		return toHMS_selective_ns(pTimeMs * 1000L * 1000L, pUnits);
	}
	
	/** 
	 * 
	 * @param pTimeNs										Time to parse
	 * @param pMaxUnit
	 * @param pMinUnit
	 * @param pStartDynamically								if true, it stops as soon as no time is left
	 * @param pEndDynamically								if true, it will jump over the biggest 0-values
	 * @return
	 */
	public static String toHMS_ns (long pTimeNs, JcTimeUnit pMaxUnit, JcTimeUnit pMinUnit, boolean pStartDynamically, boolean pEndDynamically) {					
		long rest = pTimeNs;
		final StringBuilder sb = new StringBuilder();
		boolean flip = pEndDynamically == false;

		for (final JcTimeUnit tu : JcTimeUnit.valuesReversed()) {
			final long value = rest / tu.getAbsoluteDivisor();

			if (pStartDynamically && value == 0 && rest == 0) break;

			flip |= value != 0;
			if (flip) {
				final boolean inDisplayRange = pMinUnit.ordinal() <= tu.ordinal()  &&  tu.ordinal() <= pMaxUnit.ordinal();  
				if (inDisplayRange) {
					sb.append(""+value + tu.getUnit() + " ");
					rest = rest - (value * tu.getAbsoluteDivisor());
				}
			}}
		return sb.toString();
	}
	public static String toHMS_ns (long pTimeNs) { return toHMS_ns (pTimeNs, JcTimeUnit.DAY, JcTimeUnit.SECOND, true, false);}	
	public static String toHMS_ns (long pTimeNs, JcTimeUnit pMaxUnit, JcTimeUnit pMinUnit) { return toHMS_ns (pTimeNs, pMaxUnit, pMinUnit, false, false);}
	
	public static String toHMS (long pTimeMs, JcTimeUnit pMaxUnit, JcTimeUnit pMinUnit, boolean pStartDynamically, boolean pEndDynamically) { return toHMS_ns (pTimeMs * 1000L * 1000L, pMaxUnit, pMinUnit, pStartDynamically, pEndDynamically);}
	public static String toHMS (long pTimeMs) { return toHMS (pTimeMs, JcTimeUnit.DAY, JcTimeUnit.SECOND, true, false);}	
	public static String toHMS (long pTimeMs, JcTimeUnit pMaxUnit, JcTimeUnit pMinUnit) { return toHMS (pTimeMs, pMaxUnit, pMinUnit, false, false);}
	
	@SuppressWarnings("unused")
	public static void main(String[] args) throws IllegalArgumentException, IllegalAccessException {
		final Date 					now 		= new Date();
		final HashSet<Field> 		fields 		= JcUClass.getStaticFields(JcUDate.class, true);
		final StringBuilder 		sb 			= new StringBuilder();
		for (final Field f : fields) {
			String message;
			if (f.getType() != SimpleDateFormat.class) {
				message = "UNKNOWN:\t" + f.getName() + "\t" + f.get(null);
			} else {
				final SimpleDateFormat value = (SimpleDateFormat) f.get(null);
				message = "\t" + f.getName() + "\t" + value.format(now);
			}
			sb.append(message + "\n");
		}
		System.out.println(JcUStringTable.formatAsTable(sb.toString(), false));
		
		
		System.exit(0);
		
		final Calendar c = Calendar.getInstance();
		c.set(2020, 0, 0);
		for (int i = 0; i < 366; ++i ) {
			c.add(Calendar.DATE, 1);
			final Date d 				= c.getTime();
			final LocalDate ld 			= toLocalDate(d);
			final LocalDateTime ldt 	= toLocalDateTime(d);
			
			final int dateQuarter 		= getQuarter(d);
			final int ldQuarter 		= getQuarter(ld);
			final int ldtQuarter 		= getQuarter(ldt);
			
			System.out.println(i + "\t" + d+"\t"+dateQuarter+"\t"+ldQuarter+"\t"+ldtQuarter+"\t"+(dateQuarter == ldQuarter && ldQuarter == ldtQuarter));
		}
		
		
		
		System.exit(0);
		
		
		
		final Date t = new Date();
		System.out.println("Now Time:\t"+t);
		System.out.println("Later 1:\t"+addSeconds(t, 60));
		System.out.println("Later 2:\t"+addSeconds(t, 60*60));
		System.out.println("Later 3:\t"+addSeconds(t, 60*60*24));
		
		System.exit(0);
		
		
		
		final Date today = new Date();
        final GregorianCalendar cal = new GregorianCalendar();
        cal.add(Calendar.DAY_OF_YEAR, -20);
		for (int i = 0; i < 40; ++i) {
			final Date test = cal.getTime();
			System.out.println(today+"\t"+test + "\t" + countWorkDays(today, test));
			cal.add(Calendar.DAY_OF_YEAR, 1);
		}
		
		
		
		System.exit(0);
		
		String ans[] = new String[0];
		ans = getDayNames_long();
		for (final String m : ans) {
			System.out.println(m);
		}
		if (Jc.getTrue()) return;
		
		
		final ArrayList<Long> testDates = new ArrayList<>();
		testDates.add(new Long( createArtificialTimeMs(3,5,7,11,13,17,23) ));
		testDates.add(new Long( createArtificialTimeMs(0,5,0,11,0,17,0) ));
		testDates.add(new Long( createArtificialTimeMs(0,0,0,11,12,17,0) ));
		testDates.add(new Long( createArtificialTimeMs(0,5,0,0,0,0,23) ));

		final long now1 = System.currentTimeMillis() - (5 * 1000 * 60 * 60);
		System.out.println(JcUDate.toHMS_ns(now1, JcTimeUnit.MILLENNIUM ,JcTimeUnit.MILLISECOND));
		for (final Long date : testDates) {
			System.out.println("\n -=Test=- " + date);
			final long art = date;
			System.out.println("NS "+JcUDate.toHMS(art, JcTimeUnit.NANOSECOND, JcTimeUnit.NANOSECOND, false, false));
			System.out.println("MS "+JcUDate.toHMS(art, JcTimeUnit.MILLISECOND, JcTimeUnit.MILLISECOND, false, false));
			System.out.println("AL "+JcUDate.toHMS(art, JcTimeUnit.YEAR, JcTimeUnit.NANOSECOND, false, false));
			System.out.println("00 "+JcUDate.toHMS(art, JcTimeUnit.YEAR, JcTimeUnit.MILLISECOND, false, false));
			System.out.println("0- "+JcUDate.toHMS(art, JcTimeUnit.YEAR, JcTimeUnit.MILLISECOND, false, true));
			System.out.println("-0 "+JcUDate.toHMS(art, JcTimeUnit.YEAR, JcTimeUnit.MILLISECOND, true, false));
			System.out.println("-- "+JcUDate.toHMS(art, JcTimeUnit.YEAR, JcTimeUnit.MILLISECOND, true, true));
			System.out.println("DY "+JcUDate.toHMS(art, JcTimeUnit.DAY, JcTimeUnit.MILLISECOND, false, false));
			System.out.println("@1 "+JcUDate.toHMS_selective(art, JcTimeUnit.DAY, JcTimeUnit.HOUR, JcTimeUnit.MINUTE));
			System.out.println("@2 "+JcUDate.toHMS_selective(art, JcTimeUnit.DAY, JcTimeUnit.SECOND));
		}
		
		

		System.out.println("SQL FORMAT: "+SQL_DATE_FORMAT.format(new Date()));
	}
	

	/** Gets long month names for your current locale */
	public static String [] getMonthNames_long 		() {return new DateFormatSymbols().getMonths();}
	/** Gets short month names for your current locale */
	public static String [] getMonthNames_short 	() {return new DateFormatSymbols().getShortMonths();}
	/** Gets long day names for your current locale */
	public static String [] getDayNames_long 		() {return new DateFormatSymbols().getWeekdays();}
	/** Gets short day names for your current locale */
	public static String [] getDayNames_short 		() {return new DateFormatSymbols().getShortWeekdays();}

	/* ========================================================================	
	 *   Get Date Properties
	 * 
	 */

	/** Get the year of this date calendar-wide */
	public static int 		getYear 	(Date pDate) {return getProperty(pDate, Calendar.YEAR);}
	/** Get the month of this date calendar-wide */
	public static int 		getMonth 	(Date pDate) {return getProperty(pDate, Calendar.MONTH);}
	/** Get the day / dayOfMonth of this date calendar-wide */
	public static int 		getDay 		(Date pDate) {return getProperty(pDate, Calendar.DAY_OF_MONTH);}
	/** Gets the week within this year. */
	public static int 		getWeekInYear (Date pDate) {return getProperty(pDate, Calendar.WEEK_OF_YEAR);}
	/** Gets the day of week modulo 7 calendar-wide. Sa=0, Su=1 ... Fr=6 */
	public static int 		getWeekDay 	(Date pDate) {return getProperty(pDate, Calendar.DAY_OF_WEEK) % 7;}
	/** Gets the day of week modulo 7 calendar-wide. Sa=0, Su=1 ... Fr=6 */
	public static int 		getWeekDay 	(Long pDate) {Date d = new Date(pDate);  return getWeekDay(d);}
	/** Gets the name of weekday input as a Date. */
	public static String 	getWeekDayName 	(Date pDate) {return getDayNames_long()[getProperty(pDate, Calendar.DAY_OF_WEEK)];}

	/** Gets the name of weekday input as epoch milliseconds. */
	public static String 	getWeekDayName 	(Long pDate) {return getDayNames_long()[getProperty(new Date(pDate), Calendar.DAY_OF_WEEK)];}

	/** Gets the short name of weekday input as a Date. */
	public static String 	getWeekDayNameShort 	(Date pDate) {return getDayNames_short()[getProperty(pDate, Calendar.DAY_OF_WEEK)];}
	
	/** Gets the short name of weekday input as epoch milliseconds. */
	public static String 	getWeekDayNameShort 	(Long pDate) {return getDayNames_short()[getProperty(new Date(pDate), Calendar.DAY_OF_WEEK)];}

	public static boolean 	isWeekend 	(Date pDate) {
		final GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(pDate);
		return JcUCalendar.isWeekend(cal);}
	public static boolean 	isWeekend 	(Long pDate) {return isWeekend(new Date(pDate));}

	public static int 		getProperty 	(Date pDate, int pCode) {
		final GregorianCalendar CAL 			= new GregorianCalendar();
		CAL.setTime(pDate);
		return CAL.get(pCode);
	}

	public static Date getDayOnly(Date pDate) {
		final GregorianCalendar CAL 			= new GregorianCalendar();
		final GregorianCalendar cal = CAL;
		cal.setTime(pDate);
		cal.set(Calendar.HOUR_OF_DAY, 13);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return new Date(cal.getTimeInMillis());
	}

	/** Validates on calendar-wide level if the two dates are of the same day */
	public static boolean isSameDay (Date pDate1, Date pDate2) {
		if (pDate1 == pDate2)      { return true;  } // Catches nulls AND fast check of references
		if (pDate1 == null || pDate2 == null) { return false; }

		boolean sameDay;
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal1.setTime(pDate1);
		cal2.setTime(pDate2);
		sameDay = cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR) &&
				  cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
		return sameDay;
	}

	private static final SimpleDateFormat SAME_DAY_COMPARISON = new SimpleDateFormat("yyyyMMdd");
	public static boolean isSameDay_hackFast (Date pDate1, Date pDate2) {
		if (pDate1 == pDate2) { return true; } // Catches nulls AND fast check of references
		if (pDate1 == null || pDate2 == null) { return false; }
		synchronized (SAME_DAY_COMPARISON) {
			return SAME_DAY_COMPARISON.format(pDate1).equals(SAME_DAY_COMPARISON.format(pDate2));
		}
	}

	
	private static SimpleDateFormat sSimpleDateFormat = createSimpleFormat();
	public static SimpleDateFormat getSimpleDateFormat() { return sSimpleDateFormat; }
	public static void setSimpleDateFormat(SimpleDateFormat pSimpleDateFormat) { sSimpleDateFormat = pSimpleDateFormat; }

	public static SimpleDateFormat createHttpFormat() { final SimpleDateFormat f = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		return f;
	}
	public static SimpleDateFormat createFilenameFormat() { return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
	}
	
	public static Date getDateFrom(Date pStartDate, int pDaysDiff) {
	    final int MS_PER_DAY = 24 * 60 * 60 * 1000;
		final long diff = pDaysDiff * (long) MS_PER_DAY;
		final long value = pStartDate.getTime() + diff;
		final Date ret = new Date(value);
		return ret;
	}
	
	public static Date getDateFromNow(int pDaysDiff) {
		return getDateFrom(new Date(), pDaysDiff);
	}

	/** For JSON date format */
	public static Date fromJson (String pJsonDate) throws ParseException {
		final SimpleDateFormat format = (SimpleDateFormat) JSON_FORMAT.clone();
		final Date json = format.parse(pJsonDate);
		return json;
	}

	/** Does a try/catch on {@link #fromJson(String)} and returns null instead */
	public static Date fromJson_Safe (String pJsonDate) {
		try {
			return fromJson(pJsonDate);
		} catch (final Exception e) {
			return null;
		}
	}

	/** Parses a date that was imported from excel, trying the english month names first, then the german ones. */
	public static Date parseExcelDate(String pExcelDate) throws ParseException {
		try {
			final Date ret = EXCEL_IMPORT_DATE_FORMAT_EN.parse(pExcelDate);
			return ret;
		} catch (final ParseException e) {}
		final Date ret = EXCEL_IMPORT_DATE_FORMAT_DE.parse(pExcelDate);
		return ret;
	}

	/** Returns an exception-less and a stable parse */
	public static Date tryParse(String pString, SimpleDateFormat pFormat, Date pDefault) {
		try {
			synchronized (pFormat) {
				final Date date = pFormat.parse(pString);
				return date; 
			}
		} catch (ParseException e) {}
		return pDefault;
	}
	/** Trys to parse all known date/time formats from this class. Given a default if every atempt failed. */
	public static Date tryParseAll(String pString, Date pDefault) {
		final ArrayList<SimpleDateFormat> all = getAllFormats();
		for(SimpleDateFormat format:all) {
			Date res = tryParse(pString, format, null);
			if (res != null) return res;
		}
		return pDefault;
	}

	private static ArrayList<SimpleDateFormat> getAllFormats_ = null;
	/** Returns all static SimpleDateFormat from this class, sorted by pattern length with the longest first, and no list-distinct. */
	public static ArrayList<SimpleDateFormat> getAllFormats(){
		if (getAllFormats_ != null) return getAllFormats_;
		
		ArrayList<SimpleDateFormat> ret = new ArrayList<>();
		for (Field field: JcUDate.class.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers())) continue; 					// Fields without Static cannot be fetched in the first place
			if (field.getType() != SimpleDateFormat.class) continue; 					// We only want SimpleDateFormats
			
			// Try to fetch the field as SimpleDateFormat...
			try {
				SimpleDateFormat f = (SimpleDateFormat) field.get(null);
				ret.add(f);
				
			} catch (Exception e) {
				System.err.println("Cannot access field "+field+"; skipping...");
			}
		}

		// DESC
		ret.sort((p,q) -> q.toPattern().length() - p.toPattern().length());
		
		getAllFormats_ = ret;
		return getAllFormats_;
	}

	/** Gets the amount of (<b>full</b>) days between two different times (excluding sat/sun). Is signed. */
	public static int countWorkDays(Date pStart, Date pEnd) {
		if (pStart == null) throw new IllegalArgumentException("pStart");
		if (pEnd == null)   throw new IllegalArgumentException("pEnd");

		if (pStart.equals(pEnd)) return 0;

		final Date first = pStart.before(pEnd) ? pStart : pEnd;
		final Date last = pStart.before(pEnd) ? pEnd : pStart;

		final Calendar startCal = Calendar.getInstance();
		startCal.setTime(first);

		final long endTimeMs = last.getTime();

		int workDays = 0;

		do {
			startCal.add(Calendar.DAY_OF_MONTH, 1);

			final int dayOfWeek = startCal.get(Calendar.DAY_OF_WEEK);
			if (startCal.getTimeInMillis() <= endTimeMs && dayOfWeek != Calendar.SATURDAY && dayOfWeek != Calendar.SUNDAY) {
				++workDays;
			}
		} while (startCal.getTimeInMillis() < endTimeMs);

		return pStart.before(pEnd) ? workDays : -workDays;
	}
	
	// ##########################################
	// ### Java Converters
	public static Date toDate(LocalDate pDate) {
		if (pDate == null) return null;
		return toDate(pDate.atStartOfDay());
	}
	public static Date toDate(LocalDateTime pDate) {
		if (pDate == null) return null;
		return Date.from(pDate.atZone(ZoneId.systemDefault()).toInstant());
	}
	
	public static LocalDate toLocalDate(Calendar pCalendar) {
		return toLocalDate(toLocalDateTime(pCalendar));
	}
	public static LocalDate toLocalDate(Date pDate) {
		return toLocalDate(toLocalDateTime(pDate));
	}
	public static LocalDate toLocalDate(LocalDateTime pDate) {
		if (pDate == null) return null;
		return pDate.toLocalDate();
	}
	
	public static LocalDateTime toLocalDateTime (Calendar calendar) {
	    TimeZone tz = calendar.getTimeZone();
	    ZoneId zid = tz == null ? ZoneId.systemDefault() : tz.toZoneId();
	    return LocalDateTime.ofInstant(calendar.toInstant(), zid);
	}
	public static LocalDateTime toLocalDateTime (Date pDate) {
		if (pDate == null) return null;
		return pDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
	}
	public static LocalDateTime toLocalDateTime (LocalDate pDate) {
		if (pDate == null) return null;
		return pDate.atStartOfDay();
	}
	public static Date getSkippedWorkDays(Date pDate, int pDeltaWorkDays) {
		if (pDeltaWorkDays == 0) return pDate;
		
		final Calendar cal = Calendar.getInstance();
		cal.setTime(pDate);
		final Calendar ret = JcUCalendar.getSkippedWorkDays(cal, pDeltaWorkDays);
		return ret.getTime();
	}
	public static Date earliest(Date...pDates) {
		if (pDates == null || pDates.length < 1) return null;
		
		Date earliest = null;
		for (Date date: pDates) {
			if (date != null &&   (earliest == null || date.before(earliest))) 	earliest = date;
		}
		return earliest;
	}
	
	/** Gets the latest date out of all given or null if none or all are null */
	public static Date latest(Date...pDates) {
		if (pDates == null || pDates.length < 1) return null;
		
		Date latest = null;
		for (Date date: pDates) {
			if (date != null &&   (latest == null || date.after(latest))) 	latest = date;
		}
		return latest;
	}
	
	public static int compareTo_nullLast(Date p1, Date p2) {
		if (p1 == p2) return 0; //happens especially null==null
		if (p1 == null) return  1;
		if (p2 == null) return -1;
		return p1.compareTo(p2);
	}
	
	public static int compareTo_nullLast(LocalDateTime p1, LocalDateTime p2) {
		if (p1 == p2) return 0; //happens especially null==null
		if (p1 == null) return  1;
		if (p2 == null) return -1;
		return p1.compareTo(p2);
	}
	
	/** Checks if pCheckDate lies before pBeforeDate, like {@link Date#before(Date)}.
	 * If any date is null, the matching default value is returned instead.
	 * See also {@link #isBefore(Date, Date, boolean, boolean, boolean)}. */
	public static boolean isBefore(Date pCheckDate, Date pBeforeDate, boolean pCheckDateNullDefault, boolean pBeforeDateNullDefault, boolean pBothDatesNullDefault) {
		// Same reference, which also covers both dates being null
		if (pCheckDate == pBeforeDate) 			return pBothDatesNullDefault;
		
		if (pCheckDate  == null)   				return pCheckDateNullDefault;
		if (pBeforeDate == null)				return pBeforeDateNullDefault;
		
		return pCheckDate.before(pBeforeDate);
	}
	// ONE Version for ALL:
	public static boolean isBefore(Date pCheckDate, Date pBeforeDate, boolean pAnyDateNullDefault) {
		return isBefore(pCheckDate, pBeforeDate, pAnyDateNullDefault, pAnyDateNullDefault, pAnyDateNullDefault);
	}
	/** <p>Standard: True if only the check date is NULL, false for the other NULL cases</p> */
	public static boolean isBefore(Date pCheckDate, Date pBeforeDate) {
		return isBefore(pCheckDate, pBeforeDate, true, false, false);
	}
	public static boolean isAfter(Date pCheckDate, Date pAfterDate, boolean pCheckDateNullDefault, boolean pAfterDateNullDefault, boolean pBothDatesNullDefault) {
		// Same reference, which also covers both dates being null
		if (pCheckDate == pAfterDate) 			return pBothDatesNullDefault;
		
		if (pCheckDate  == null)   				return pCheckDateNullDefault;
		if (pAfterDate == null)					return pAfterDateNullDefault;
		
		return pCheckDate.after(pAfterDate);
	}
	// ONE Version for ALL:
		public static boolean isAfter(Date pCheckDate, Date pAfterDate, boolean pAnyDateNullDefault) {
			return isAfter(pCheckDate, pAfterDate, pAnyDateNullDefault, pAnyDateNullDefault, pAnyDateNullDefault);
		}
	/** <p>Standard: True if only the after date is NULL, false for the other NULL cases</p> */
	public static boolean isAfter(Date pCheckDate, Date pAfterDate) {
		return isAfter(pCheckDate, pAfterDate, false, true, false);
	}
	
	/** Creates a new date by adding milliseconds without changing the input one (inmutable date) */
	public static Date addMilliSeconds(Date pDate, long pMilliSeconds) {
		if (pDate == null) return null;
		return new Date(pDate.getTime() + pMilliSeconds);
	}
	/** Creates a new date by adding seconds without changing the input one (inmutable date) */
	public static Date addSeconds(Date pDate, long pSeconds) {
		if (pDate == null) return null;
		return new Date(pDate.getTime() + pSeconds * 1000L);
	}
	/** Creates a new date by adding minutes without changing the input one (inmutable date) */
	public static Date addMinutes(Date pDate, long pMinutes) {
		if (pDate == null) return null;
		return new Date(pDate.getTime() + pMinutes * 1000L * 60L);
	}
	/** Creates a new date by adding hours without changing the input one (inmutable date) */
	public static Date addHours(Date pDate, long pHours) {
		if (pDate == null) return null;
		return new Date(pDate.getTime() + pHours * 1000L*60L * 60L);
	}
	public static Date addDays(Date pDate, long pDays) {
		if (pDate == null) return null;
		return new Date(
				pDate.getTime()
				+ pDays *
				1000L *
				60L *
				60L *
				24L
				);
	}
	public static Date addWeeks(Date pDate, long pWeeks) {
		if (pDate == null) return null;
		return new Date(
				pDate.getTime()
				+ pWeeks * 1000L * 60L * 60L * 24L * 7L
				);
	}
	public static Date addMonths(Date pDate, int pMonths) {
		final Calendar c = Calendar.getInstance();
		c.setTime(pDate);
		c.add(Calendar.MONTH, pMonths);

		return c.getTime();
	}
	
	/** Adds years to a date. <b>ATTENTION:</b> leap years may casue inacuracies*/
	public static Date addYears(Date pDate, int pYears) {
		final Calendar c = Calendar.getInstance();
		c.setTime(pDate);
		c.add(Calendar.YEAR, pYears);

		return c.getTime();
	}
	
	/** Converts a date object to a string. By all cases yyyyMMdd -leading-zeroed (String natural-compare match)*/
	public static String toDayString(Date pDate) {
		if (pDate == null) return null;
		synchronized (SAME_DAY_COMPARISON) {
			return SAME_DAY_COMPARISON.format(pDate);
		}
	}
	
	/** Either takes your Date object or gives you the earliest date available */
	public static Date thisOrMinDate(Date pDate) {return pDate != null 	?	 pDate  :  MIN_DATE;}
	/** Either takes your Date object or gives you the latest date available */
	public static Date thisOrMaxDate(Date pDate) {return pDate != null 	?	 pDate  :  MAX_DATE;}
	
	
	/** Gets the quarter of an Date Object. Its a number from 1 to 4. */
	public static int getQuarter(Date pDate) {
		Calendar c = Calendar.getInstance();
		c.setTime(pDate);
		int month = c.get(Calendar.MONTH);
		int quarter = (month / 3) + 1;
		return quarter;
	}
	/** Gets the quarter of your Date Object. Its a number from 1 to 4. This function is to be used on JDK8+ Date/Time classes. */
	public static int getQuarter(TemporalAccessor pDate) {
		return pDate.get(IsoFields.QUARTER_OF_YEAR);
	}
	
	public static abstract class Mod{		public final int mValue;
		public Mod(int pValue) {mValue = pValue;}
		public boolean isDelta() {return this instanceof Delta;}
		public boolean isFix() {return this instanceof Fix;}}
	public static class Delta extends Mod{	public Delta	(int pValue) {super(pValue);}}
	public static class Fix extends Mod{		public Fix	(int pValue) {super(pValue);}}
	public static Fix fix(int pValue) {return new Fix(pValue);}
	public static Delta delta(int pValue) {return new Delta(pValue);}

	public static Date modify(Date pDate, Mod pYear, Mod pMonth, Mod pDay, Mod pHour, Mod pMinute, Mod pSecond, Mod pMillisecond) {
		final Calendar c = Calendar.getInstance();
		c.setTime(pDate);

		modify(c, Calendar.YEAR, 			pYear);
		modify(c, Calendar.MONTH, 			pMonth);
		modify(c, Calendar.DAY_OF_MONTH, 	pDay);
		modify(c, Calendar.HOUR_OF_DAY, 	pHour);        // 24 Hour-Clock
		modify(c, Calendar.MINUTE, 			pMinute);
		modify(c, Calendar.SECOND, 			pSecond);
		modify(c, Calendar.MILLISECOND, 	pMillisecond);
		
		return c.getTime();
		
	}
	private static void modify(Calendar pCalendar, int pCalField, Mod pValue) {
		if (pValue == null) return;
		
		if(pValue.isDelta()) pCalendar.add(pCalField, pValue.mValue);
		if(pValue.isFix()) pCalendar.set(pCalField, pValue.mValue);
	}
	
	/** Standard constructor for a calendar object in the default time zone. <p>APRIL = 3; JANUARY = 0; <p>E.g.: of(2020, 2, 18, 10, 0, 0) */
	public static Calendar of(int pYear, int pMonth, int pDay, int pHour, int pMinute, int pSecond) {
		final Calendar cal = Calendar.getInstance();
		cal.set(pYear, pMonth, pDay, pHour, pMinute, pSecond);
		return cal;
	}

	/** Creates a new calendar object initializing the zero in Unix-Time (1. Jan 1970) */
	public static Calendar ofUnixZero() {
		return of(1970, Calendar.JANUARY, 1, 0, 0, 0);
	}
	
	/** Gets the date when the amound of days past January 1, 1970 */
	public static LocalDate toUnixDays(int pValue) {
		final Calendar calendar = ofUnixZero();
		calendar.add(Calendar.DAY_OF_MONTH, pValue);
		return toLocalDate(calendar);
	}
	/** Gets the date the given amount of seconds past January 1, 1970 */ 
	public static LocalDate toUnixSeconds(int pValue) {
		final Calendar calendar = ofUnixZero();
		calendar.add(Calendar.SECOND, pValue);
		return toLocalDate(calendar);
	}
	/** Gets the date the given amount of milliseconds past January 1, 1970 */ 
	public static LocalDate toUnixMilliseconds(long pMilliSeconds) {
		final Calendar calendar = ofUnixZero();
		calendar.setTimeInMillis(calendar.getTimeInMillis() + pMilliSeconds);
		return toLocalDate(calendar);
	}

	/**
	 * All-inclusive
	 */
	public static int getDaysBetween(Date pDate1, Date pDate2) {
		if (pDate1 == null || pDate2 == null) throw new IllegalArgumentException("Given date cannot be null! Date1="+pDate1+", Date2="+pDate2);
		
		final Date d1 = pDate1.before(pDate2) ? pDate1 : pDate2;
		final Date d2 = pDate1.before(pDate2) ? pDate2 : pDate1;

		final Calendar startCal = Calendar.getInstance();
		startCal.setTime(d1);

		final long endTimeMs = d2.getTime();
		
		int days = 0;
		do {
			startCal.add(Calendar.DAY_OF_MONTH, 1);
			days++;
		} while (startCal.getTimeInMillis() <= endTimeMs);

		return days;
	}
}//end class
