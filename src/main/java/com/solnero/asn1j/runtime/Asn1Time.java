/*
 * Base of the two time types, whose value is text. getTime walks the text with a moving index:
 * year, month, day and hour are required, minutes, seconds and a fraction are optional, and a zone
 * suffix closes it before a calendar is built. setTime does the reverse, always in UTC.
 * yearDigits, set by the subclass, chooses 2- or 4-digit years and whether a fraction is written.
 */
package com.solnero.asn1j.runtime;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Shared parsing and formatting of the two time types, whose value is their text form. Time
 * zone: 'Z' is UTC, +hhmm/-hhmm an offset, none local time. Under DER rules a set time is
 * written in UTC with seconds.
 */
abstract class Asn1Time extends Asn1VisibleString {

	private static final long serialVersionUID = 1L;

	protected boolean useDerRules;

	protected Asn1Time (short typeCode, boolean useDerRules) {
		super (typeCode);
		this.useDerRules = useDerRules;
	}

	protected Asn1Time (String value, short typeCode, boolean useDerRules) {
		super (value, typeCode);
		this.useDerRules = useDerRules;
	}

	/** Number of digits of the year: 4 for GeneralizedTime, 2 for UTCTime. */
	protected abstract int yearDigits ();

	public Calendar getTime () {
		String s = value;
		try {
			int p = 0;
			// p += n inside substring both takes the field and advances past it.
			int year = Integer.parseInt (s.substring (p, p += yearDigits ()));
			// Two-digit years 00-49 map to 2000-2049 and 50-99 to 1950-1999; for example "49"
			// gives 2049 and "50" gives 1950.
			if (yearDigits () == 2) year += (year < 50) ? 2000 : 1900;
			int month = Integer.parseInt (s.substring (p, p += 2));
			int day = Integer.parseInt (s.substring (p, p += 2));
			int hour = Integer.parseInt (s.substring (p, p += 2));
			int minute = 0, second = 0, millis = 0;
			// Minutes and seconds are read only when two more characters exist and the next one is
			// a digit.
			if (p + 2 <= s.length () && Character.isDigit (s.charAt (p))) minute = Integer.parseInt (s.substring (p, p += 2));
			if (p + 2 <= s.length () && Character.isDigit (s.charAt (p))) second = Integer.parseInt (s.substring (p, p += 2));
			if (p < s.length () && (s.charAt (p) == '.' || s.charAt (p) == ',')) {
				int start = ++p;
				while (p < s.length () && Character.isDigit (s.charAt (p))) p++;
				// The fraction is cut or padded to milliseconds: ".5" gives 500 and ".12345" gives
				// 123.
				String frac = (s.substring (start, p) + "000").substring (0, 3);
				millis = Integer.parseInt (frac);
			}
			TimeZone zone;
			// With no zone suffix, the default time zone is used.
			if (p == s.length ()) zone = TimeZone.getDefault ();
			else if (s.charAt (p) == 'Z' && p + 1 == s.length ()) zone = TimeZone.getTimeZone ("UTC");
			else if ((s.charAt (p) == '+' || s.charAt (p) == '-') && s.length () - p == 5)
				zone = TimeZone.getTimeZone ("GMT" + s.substring (p, p + 3) + ":" + s.substring (p + 3));
			else throw new Asn1Exception ("Invalid time value " + s);
			GregorianCalendar cal = new GregorianCalendar (zone);
			// clear removes the current time the calendar was created with, so no field comes from
			// now.
			cal.clear ();
			cal.set (year, month - 1, day, hour, minute, second);
			cal.set (Calendar.MILLISECOND, millis);
			return cal;
		}
		catch (RuntimeException e) {
			if (e instanceof Asn1Exception) throw e;
			throw new Asn1Exception ("Invalid time value " + s);
		}
	}

	/** Sets the value to the given time in UTC ('Z' form). */
	public void setTime (Calendar time) {
		// Copying the instant into a UTC calendar makes the fields UTC whatever zone the input
		// had.
		GregorianCalendar utc = new GregorianCalendar (TimeZone.getTimeZone ("UTC"));
		utc.setTimeInMillis (time.getTimeInMillis ());
		StringBuilder sb = new StringBuilder ();
		int year = utc.get (Calendar.YEAR);
		// UTCTime keeps only year mod 100, so 2031 is written as "31".
		if (yearDigits () == 2) pad (sb, year % 100, 2);
		else pad (sb, year, 4);
		pad (sb, utc.get (Calendar.MONTH) + 1, 2);
		pad (sb, utc.get (Calendar.DAY_OF_MONTH), 2);
		pad (sb, utc.get (Calendar.HOUR_OF_DAY), 2);
		pad (sb, utc.get (Calendar.MINUTE), 2);
		pad (sb, utc.get (Calendar.SECOND), 2);
		int millis = utc.get (Calendar.MILLISECOND);
		// A fraction is written only for four-digit years and only when non-zero, with trailing
		// zeros dropped: 250 ms gives ".25".
		if (millis != 0 && yearDigits () == 4) {
			StringBuilder frac = new StringBuilder ();
			pad (frac, millis, 3);
			while (frac.charAt (frac.length () - 1) == '0') frac.setLength (frac.length () - 1);
			sb.append ('.').append (frac);
		}
		value = sb.append ('Z').toString ();
	}

	private static void pad (StringBuilder sb, int n, int width) {
		String s = Integer.toString (n);
		for (int i = s.length (); i < width; i++) sb.append ('0');
		sb.append (s);
	}
}
