/*
 * Builds iCalendar text for a single event and writes it to an HTTP response. buildICalText joins
 * the calendar header, one VEVENT that embeds a display alarm, and the footer. sendICalText sets
 * the calendar content type and an optional inline filename before writing the text.
 */
package biz.valbezo.lib.jee.glassfish.io.transport.mail;

import java.io.IOException;
import java.util.Date;
import java.util.UUID;

import javax.servlet.http.HttpServletResponse;

import jc.lib.lang.date.JcUDate;

public class UICal {

	public static String buildICalText(final String pOrganizerMail, final Date pStart, final Date pEnd, final String pTitle, final String pDescription) {
		return
				buildICalText_Start()+

				buildICalText_Event(pOrganizerMail, pStart, pEnd, pTitle, pDescription)+

				buildICalText_End();
	}

	public static String buildICalText_Start() {

		return
				"BEGIN:VCALENDAR\n"+
				"METHOD:PUBLISH\n"+
				"PRODID: BCP - Meeting\n"+
				"VERSION:2.0\n";
	}

	public static String buildICalText_End() {
		return
				"END:VCALENDAR\n";
	}

	public static String buildICalText_Event(
			final String pOrganizerMail,
			final Date pStart,
			final Date pEnd,
			final String pTitle,
			final String pDescription
			) {
		// DTSTAMP reuses the start time, and DTEND is left out when pEnd is null. The UID is a
		// fresh random UUID on each call, so two builds of the same event carry different UIDs.
		return
				"BEGIN:VEVENT\n"+
				"DTSTAMP:"+JcUDate.iCal_Format.format(pStart)+"\n"+
				"DTSTART:"+JcUDate.iCal_Format.format(pStart)+"\n"+
				((pEnd == null) ? "" : "DTEND:"+JcUDate.iCal_Format.format(pEnd)+"\n")+
				"SUMMARY:"+escapeText(pTitle)+"\n"+
				"UID:"+UUID.randomUUID()+"\n"+
				"ATTENDEE;ROLE=REQ-PARTICIPANT;PARTSTAT=NEEDS-ACTION;RSVP=TRUE:MAILTO:"+pOrganizerMail+"\n"+
				"ORGANIZER:MAILTO:"+pOrganizerMail+"\n"+
				"DESCRIPTION:"+escapeText(pDescription)+"\n"+
				"SEQUENCE:0\n"+
				"PRIORITY:5\n"+
				"CLASS:PUBLIC\n"+
				"STATUS:CONFIRMED\n"+
				"TRANSP:OPAQUE\n"+
				buildICalText_Alarm()+
				"END:VEVENT\n";
	}

	private static String escapeText(final String pText) {
		// Backslashes are escaped first, so the backslashes added for ; and , are not doubled:
		// "a,b" becomes a\,b. A null text becomes "null". CRLF is replaced before a lone LF or CR,
		// so it yields one \n, not two.
		return String.valueOf(pText).replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,")
				.replace("\r\n", "\\n").replace("\n", "\\n").replace("\r", "\\n");
	}

	public  static String buildICalText_Alarm() {
		// The trigger is a duration of 15 minutes before the event start.
		return
				"BEGIN:VALARM\n"+
				"ACTION:DISPLAY\n"+
				"DESCRIPTION:REMINDER\n"+
				"TRIGGER;RELATED=START:-PT00H15M00S\n"+
				"END:VALARM\n";
	}

	public static void applyContentTypeToResponse(final HttpServletResponse pResp, final String pOptionalFilename) {
		pResp.setContentType("text/calendar");
		if (pOptionalFilename != null)
			pResp.addHeader("Content-Disposition", "inline; filename=\""+pOptionalFilename+"\"");
	}

	public static void sendICalText(final String pICal, final HttpServletResponse pResp, final String pOptionalFilename) throws IOException {
		applyContentTypeToResponse(pResp, pOptionalFilename);
		pResp.getWriter().write(pICal);
	}

}
