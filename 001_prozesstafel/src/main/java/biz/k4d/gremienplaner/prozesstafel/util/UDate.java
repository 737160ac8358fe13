/*
 * Scheduling date helpers. getStartDate supplies a start date, defaulting to now. getNextDate adds
 * the interval chosen by a numeric code to that date.
 */
package biz.k4d.gremienplaner.prozesstafel.util;

import java.util.Calendar;
import java.util.Date;

import jc.lib.lang.variable.resolver.variables.JcVariableDate;
import jc.lib.lang.variable.resolver.variables.JcVariableInt;

public class UDate {

    public static final Date SET_NULL_DATE = null;
    /**
     * Created once at class loading. getNextDate returns it when the code or start date is
     * missing, which keeps it distinct from SET_NULL_DATE, the null returned for code 0.
     */
    public static final Date DONT_SET_DATE = new Date();


    public static Date getStartDate(JcVariableDate pDateVar) {
        if (pDateVar == null || pDateVar.isMissing())
            return new Date();
        return pDateVar.getValue();
    }




    public static Date getNextDate(Date pStartDate, JcVariableInt pCodeVar) {
        if (pCodeVar == null || pCodeVar.isMissing() || pCodeVar.getValue() == null)
            return DONT_SET_DATE;
        if (pStartDate == null)
            return DONT_SET_DATE;

        final int code = pCodeVar.getValue();
        final Calendar c = Calendar.getInstance();
        c.setTime(pStartDate);
        // Codes 1 to 3 add 1, 7 or 14 days, codes 4 to 7 add 1, 2, 3 or 6 months, and code 8 adds
        // a year. Calendar clamps month steps, so day 31 plus code 4 lands on the last day of a
        // shorter month. Other codes throw.
        switch (code) {
        case 0:  return 					SET_NULL_DATE;
        case 1:  c.add(Calendar.DAY_OF_YEAR,  1);  return c.getTime();
        case 2:  c.add(Calendar.DAY_OF_YEAR,  7);  return c.getTime();
        case 3:  c.add(Calendar.DAY_OF_YEAR, 14);  return c.getTime();
        case 4:  c.add(Calendar.MONTH,   1);  return c.getTime();
        case 5:  c.add(Calendar.MONTH,   2);  return c.getTime();
        case 6:  c.add(Calendar.MONTH,   3);  return c.getTime();
        case 7:  c.add(Calendar.MONTH,   6);  return c.getTime();
        case 8:  c.add(Calendar.YEAR,    1);  return c.getTime();
        default:
            throw new RuntimeException("getNextDate() case '" + pCodeVar + "' not implemented!");
        }
    }

}
