package com.solnero.asn1j.runtime;

import java.io.IOException;

/**
 * Converts ISO 8601 style date, time, duration and interval strings to and from PER bits. A
 * dateType bit mask names the fields present, and encoder and decoder must handle those fields in
 * the same order.
 */
public class Asn1PerTime {

	// indiv date field components
	public static final int DIFF = 0x20;
	public static final int UTC = 0x40;
	public static final int SECONDS = 0x80;
	public static final int MINUTES = 0x100;
	public static final int HOURS = 0x200;
	public static final int DAY = 0x400;
	public static final int WEEK = 0x800;
	public static final int MONTH = 0x1000;
	public static final int YEAR = 0x2000;
	public static final int CENTURY = 0x4000;
	public static final int ANY = 0x8000;

	// extras
	public static final int DURATION = 0x10;
	/**
	 * The low four bits hold the number of fraction digits, 0 to 15; DT_SECONDS_AND_FRACTION
	 * (0x383) means three digits.
	 */
	public static final int FRACTION = 0x0f;

	// combined fields
	public static final int TIME_OF_DAY = 0x380;

	// date time combinations (fraction variants use three fraction digits)
	public static final int DT_CENTURY = 0x4000;
	public static final int DT_YEAR = 0x2000;
	public static final int DT_YEAR_WEEK = 0x2800;
	public static final int DT_YEAR_WEEK_DAY = 0x2C00;
	public static final int DT_YEAR_DAY = 0x2400;
	public static final int DT_YEAR_MONTH = 0x3000;
	public static final int DT_YEAR_MONTH_DAY = 0x3400;
	public static final int DT_HOURS = 0x200;
	public static final int DT_HOURS_AND_FRACTION = DT_HOURS | 3;
	public static final int DT_HOURS_AND_DIFF = DT_HOURS | 0x20;
	public static final int DT_HOURS_AND_DIFF_AND_FRACTION =
		DT_HOURS | 0x20 | 3;
	public static final int DT_HOURS_UTC = DT_HOURS | 0x40;
	public static final int DT_HOURS_UTC_AND_FRACTION =
		DT_HOURS_UTC | 3;
	public static final int DT_MINUTES = 0x300;
	public static final int DT_MINUTES_AND_FRACTION = DT_MINUTES | 3;
	public static final int DT_MINUTES_AND_DIFF = DT_MINUTES | 0x20;
	public static final int DT_MINUTES_AND_DIFF_AND_FRACTION =
		DT_MINUTES_AND_DIFF | 3;
	public static final int DT_MINUTES_UTC = DT_MINUTES | 0x40;
	public static final int DT_MINUTES_UTC_AND_FRACTION =
		DT_MINUTES_UTC | 3;
	public static final int DT_SECONDS = 0x380;
	public static final int DT_SECONDS_AND_FRACTION = DT_SECONDS | 3;
	public static final int DT_SECONDS_AND_DIFF = DT_SECONDS | DIFF;
	public static final int DT_SECONDS_AND_DIFF_AND_FRACTION
		= DT_SECONDS_AND_DIFF | 3;
	public static final int DT_SECONDS_UTC = DT_SECONDS | UTC;
	public static final int DT_SECONDS_UTC_AND_FRACTION =
		DT_SECONDS_UTC | 3;
	public static final int DT_ANY_YEAR = ANY | YEAR;
	public static final int DT_ANY_YEAR_WEEK = DT_ANY_YEAR | WEEK;
	public static final int DT_ANY_YEAR_WEEK_DAY = DT_ANY_YEAR_WEEK | DAY;
	public static final int DT_ANY_YEAR_DAY = DT_ANY_YEAR | DAY;
	public static final int DT_ANY_YEAR_MONTH = DT_ANY_YEAR | MONTH;
	public static final int DT_ANY_YEAR_MONTH_DAY = DT_ANY_YEAR_MONTH | DAY;
	public static final int DT_ANY_CENTURY = ANY | CENTURY;
	/**
	 * 0x3780 combines year, month, day, hours, minutes and seconds.
	 */
	public static final int DATE_TIME = DT_SECONDS | 0x3400;

	// some simple defns
	public static final int DATE = 0x3400;

	/**
	 * Index k holds 10 to the power k+1, so index len-2 is the smallest number with len digits.
	 */
	private final static int[] POWERS_OF_TEN =
		new int[] { 10         // 10^01
					, 100      // 10^02
					, 1000     // 10^03
					, 10000    // 10^04
					, 100000   // 10^05
					, 1000000  // 10^06
					, 10000000 // 10^07
					, 100000000 // 10^08
					, 1000000000 };  // 10^09

	/** maximum values for component fields of duration. **/
	private static final int[] MAX_VALUES =
		new int[] { 31        // year
					, 15       // month
					, 63       // week
					, 31       // day
					, 31       // hour
					, 63       // minute
					, 63       // second
					, 3        // fraction length
					, 999    // fraction value
		};

	/** mapping of designators for each component of duration.  **/
	private static final char[] DESIGNATORS =
		new char[] { 'Y', 'M', 'W', 'D', 'H', 'M', 'S'
		};

	/**
	 * Decodes time of day portion.
	 */
	private static void decodeTimeOfDay(Asn1PerDecodeBuffer buf,
										StringBuffer result,
										int dateType)
		 throws IOException {
		// Fields are read in the order hour, minute, second, fraction, time zone, the same order
		// encodeTimeOfDay writes them, so both sides must change together.
		long hour = 0;
		long minute = 0;
		long second = 0;
		long fraction = 0;

		// hour is always included
		hour = Asn1Integer.decodeValue(buf, 0, 24);

		// minutes
		if ((dateType & MINUTES) != 0) {
		   minute = Asn1Integer.decodeValue(buf, 0, 59);
		}

		// seconds
		if ((dateType & SECONDS) != 0) {
		   second = Asn1Integer.decodeValue(buf, 0, 60);
		}

		// fraction
		if ((dateType & FRACTION) != 0) {
		   // A set bit means the fraction exceeded 999 and was written as an unconstrained
		   // integer.
		   boolean lengthExceedsLimit = buf.decodeBit();
		   if (lengthExceedsLimit) {
			  fraction = Asn1Integer.decodeValue(buf);
			} else {
			   fraction = Asn1Integer.decodeValue(buf, 0, 999);
		   }
		}


		// append hour
		appendPadded(result, (int) hour, 2);
		if ((dateType & MINUTES) != 0) {
			result.append(':');
			appendPadded(result, (int) minute, 2);
		}
		if ((dateType & SECONDS) != 0) {
			result.append(':');
			appendPadded(result, (int) second, 2);
		}
		if ((dateType & FRACTION) != 0) {
		   result.append('.');
		   // The low four bits of dateType give the digit count, so fraction 5 with three digits
		   // prints as "005".
		   appendPaddedLong(result, fraction, (int) (dateType & FRACTION));
		}
		// UTC is checked first, so a time zone is read only when the UTC bit is clear.
		if ((dateType & UTC) != 0) {
			result.append('Z');
		} else if ((dateType & DIFF) != 0) {
		   decodeTimeZone(buf, result);
		}
	}

	/**
	 * Decodes a duration, the constrained whole number is decoded.
	 */
	private static void decodeDurationFields(Asn1PerDecodeBuffer buf,
											 StringBuffer s)
		 throws IOException {

		long[] values = new long[9];
		boolean[] comps = new boolean[9];
		// Only eight presence bits are read; the fraction value shares the bit of its length.
		for (int i = 0; i < 8; i++) {
			comps[i] = buf.decodeBit();
		}
		// the fraction value is present whenever its length is
		comps[8] = comps[7];

		for (int i = 0; i < 9; i++) {
			if (comps[i]) {
			   boolean unConstrained = buf.decodeBit();
			   if (unConstrained) {
				  values[i] = Asn1Integer.decodeValue(buf);
				} else {
				   // These bounds must equal those encodeDurationFields uses for the same index,
				   // or the field widths will differ between encoder and decoder.
				   long ub = MAX_VALUES[i];
				   long lb = i >= 7 ? 1 : 0;

				   // if this is the fraction, then the lower bound is 1
				   values[i] = Asn1Integer.decodeValue(buf, lb, ub);
			   }
			}
		}

		// now construct string
		boolean firstTime = true;
		// Each value is preceded by the designator of the component before it, starting with 'P',
		// and the last designator is written after the loop. For example, year 1 and day 2 give
		// "P1Y2D", and no components at all give just "P".
		char prev = 'P';
		for (int i = 0; i < 7; i++) {
			if (comps[i]) {
			   // append the previous designator before the current value
			   s.append(prev);
			   // append T for designators between hours and seconds
			   if ((i >= 4) && (i <= 6) && firstTime) {
				  s.append('T');
				  firstTime = false;
			   }
			   // append value
			   s.append(values[i]);
			   // record designator and append later
			   prev = DESIGNATORS[i];
			}
		}
		// if fraction
		if (comps[7]) {
		   // The fraction goes after the last value and before its designator, so seconds 1 with
		   // fraction length 2 and value 50 give "PT1.50S".
		   s.append('.');

		   int len = (int) values[7];

		   // append fraction
		   appendPaddedLong(s, values[8], len);
		}

		// append designator
		s.append(prev);
	}

	/**
	 * Decodes recurrence.
	 */
	private static void decodeRecurrence(Asn1PerDecodeBuffer buf,
										 StringBuffer s)
		 throws IOException {

		// Writes "R", then the count when its bit is set, then '/', giving "R5/" or "R/".
		long reps = 0;
		boolean repsGiven = buf.decodeBit();
		s.append('R');
		if (repsGiven) {
		   reps = Asn1Integer.decodeValue(buf);
		   s.append(reps);
		}
		s.append('/');

	}

	/**
	 * Encodes one part of an interval.
	 */
	private static void encodeIntervalPart(Asn1PerEncoder pe,
										   String start,
										   int sIdx,
										   int endIdx,
										   int dateType)
	throws IOException {

		if ((dateType & DURATION) != 0) {
		   encodeDurationFields(pe, start, sIdx, endIdx);
		   return;
		}

		boolean hasDate =
			((dateType & (CENTURY | YEAR | MONTH | WEEK | DAY)) != 0);
		// Order matters: a duration bit wins over all others, then date with time, then date
		// alone, and time alone last.
		if (hasDate && ((dateType & TIME_OF_DAY) != 0)) {
			encodeDateTimeFields(pe, start, sIdx, endIdx, dateType);
			return;
		}
		if (hasDate) {
			encodeDateFields(pe, start, sIdx, endIdx, dateType);
			return;
		}
		encodeTimeOfDay(pe, start, sIdx, endIdx, dateType);
	}

	/**
	 * Encodes duration as defined by ISO 8601.
	 */
	private static void encodeDurationFields(Asn1PerEncoder pe, String str,
											 int startIdx, int endIdx)
		 throws IOException {

		char[] ca = new char[endIdx - startIdx];
		str.getChars(startIdx, endIdx, ca, 0);

		int sIdx = 0;
		final int len = ca.length;

		// store the values in this array
		long[] values = new long[9];

		// set markers to indicate presence for each designator
		boolean[] comps = new boolean[9];

		if (ca[sIdx++] != 'P') {
		   throw new Asn1Exception("Duration must begin with 'P'");
		}

		// Check for Y, M, D, then check for Td,m,s
		char designator;
		long value = 0;

		// iterate through up to 7 components
		for (int i = 0; (i < 7) && !(comps[7] || comps[2]) && (sIdx < len);
				 i++) {
			// After the four date components, the next character must be the time separator.
			if ((i == 4) && (ca[sIdx] != 'T')) {
			   throw new Asn1Exception("Expected T separator in duration");
			}

			// if i not passed time separator
			if ((i <= 4) && (ca[sIdx] == 'T')) {
			   // skip
			   sIdx++;
			   i = 4;
			   value = 0;
			}

			// if not at end of string then collect value
			value = 0;
			while ((sIdx < len) && (('0' <= ca[sIdx]) && (ca[sIdx] <= '9'))) {
			   int val = ca[sIdx] - '0';
			   // A first digit of zero is rejected, which also rejects a component written as a
			   // single 0.
			   if ((value == 0) && (val == 0)) {
				  throw new Asn1Exception("leading zero not allowed");
			   }
			   value *= 10;
			   value += val;
			   ++sIdx;
			}

			// get designator at current position and advance
			designator = ca[sIdx++];

			// if fraction indicator
			if ((designator == '.') || (designator == ',')) {
			   // collect fraction value and length
			   comps[8] = comps[7] = true;
			   // Index 7 counts the fraction digits and index 8 holds their value, so ".25" gives
			   // length 2 and value 25. The designator after the digits names the component the
			   // fraction belongs to.
			   values[8] = values[7] = 0L;
			   // check length of fraction
			   while ((sIdx < len) && ((('0' <= ca[sIdx]) &&
										  (ca[sIdx] <= '9')))) {
				  values[7]++;
				  values[8] *= 10;
				  values[8] += (ca[sIdx] - '0');
				  ++sIdx;
			   }

			   designator = ca[sIdx++];
			}

			// scan the chars until match is found
			int j;
			// The search starts at the current index, so designators must appear in the order Y,
			// M, W, D, H, M, S. The repeated 'M' means months before 'T' and minutes after it.
			for (j = i; j < 7; j++) {
			   // if not got T character and trying to set
			   if ((i < 4) && (j == 4)) {
				  throw new Asn1Exception("Expected T separator in duration");
			   }
			   if (designator == DESIGNATORS[j]) {
				  comps[j] = true;
				  // must be set because 'value' subsequently reset
				  values[j] = value;
				  break;
			   }
			}
			if (j == 7) {
			   throw new Asn1Exception("Incorrect duration suffix");
			}

			// Weeks cannot follow years or months, and nothing can follow weeks because the loop
			// ends there.
			if ((j == 2) && (comps[0] || comps[1])) {
			   throw new Asn1Exception("durations with weeks cannot have " +
									   "other fields");
			}

			// continue after the matched designator
			i = j;
		}

		// Any character left after the last designator is rejected.
		if (sIdx != len) {
		   throw new Asn1Exception("duration does not end when expected");
		}
		// do the encoding
		// first encode components with tcm's
		for (int i = 0; i < 8; i++) {
		   // Eight presence bits cover indexes 0 to 7. The fraction value at index 8 has no bit of
		   // its own and follows its length, matching decodeDurationFields.
		   pe.encodeBit(comps[i]);
		}

		for (int i = 0; i < 9; i++) {
		   if (comps[i]) {
			  // MAX_VALUES lists year, month, week, day, hour, minute, second, fraction length and
			  // fraction value. A value above its bound is flagged and written as an unconstrained
			  // integer. Otherwise it uses the bounded range, with lower bound 1 for the fraction
			  // length and value and 0 for the rest.
			  boolean unConstrained = values[i] > MAX_VALUES[i];
			  pe.encodeBit(unConstrained);
			  if (unConstrained) {
				 pe.encodeInt(values[i], true, true);

			  } else {
				 // if this is the fraction, then the lower bound is 1
				 long lb = (i >= 7) ? 1 : 0;
				 Asn1Integer.encodeValue(pe, values[i], lb, MAX_VALUES[i]);
			  }
		   }
		}
	}

	/**
	 * Encodes date.
	 */
	private static void encodeDateFields(Asn1PerEncoder pe, String str,
										 int startIdx, int endIdx,
										 int dateType)
		 throws IOException {

		// record position of subs
		int bIdx = 0, eIdx;
		// length is the range end, not the string length, so the 'C' check looks at the last
		// character of this part.
		int length = endIdx;

		char mSign = '\0';
		char tmpChar;
		boolean unConstrained;
		long val = 0L;

		// decode optional sign
		mSign = str.charAt(startIdx);

		// handle sign
		if ((mSign == '+') || (mSign == '-')) {
			bIdx = startIdx + 1;   // mark start of number
		} else {
			mSign = '\0';
			bIdx = startIdx;      // mark start of number
		}

		if (str.charAt(length - 1) == 'C') {

			if ((dateType & CENTURY) == 0) {
				throw new Asn1Exception("Century designator not expected");
			}
			eIdx = length - 1;
		} else {
			if ((dateType & CENTURY) != 0) {
				throw new Asn1Exception("Century designator expected");
			} else {
				// Without a century, the year runs to the first '-' or to the range end.
				eIdx = indexOfBounded(str, '-', bIdx, endIdx);
			}
		}

		val = Long.parseLong(str.substring(bIdx, eIdx));
		if (mSign == '-') {
		   val = -val;
		}

		// Only digits are counted; the sign is excluded.
		int valLength = eIdx - bIdx;

		// determine values to restrict bounds by
		boolean decodeYear = (dateType & YEAR) != 0;
		int maxYear = decodeYear ? 9999 : 99;
		int maxYrDigits = decodeYear ? 4 : 2;
		String compName = decodeYear ? "year" : "century";

		if (valLength > maxYrDigits) {
		   // more digits than needed must not start with zero
		   tmpChar = str.charAt(bIdx);
		   if (tmpChar == '0') {
			  throw new Asn1Exception(
				 "leading zero not allowed or too many leading zeros"
			  );
		   }
		}

		// if any values are indicated
		unConstrained = (dateType & ANY) != 0;

		// Without ANY, or with neither year nor century, the value must be unsigned and within 0
		// to 9999, or 0 to 99 for a century.
		if (!unConstrained || ((dateType & (YEAR | CENTURY)) == 0)) {
			if (val < 0) {
			   throw new Asn1Exception("negative " + compName +
									   " not expected");
			}
			// if mSign given
			if (mSign == '+') {
			   throw new Asn1Exception("leading sign not allowed");
			}
			if (val > maxYear) {
			   throw new Asn1Exception(compName + " > " + maxYear);
			}
		} else {
		   // With ANY the value must lie outside the ordinary range: either negative, or above it
		   // with a leading '+'. For example, "+10000" is accepted but "2000" and "10000" are not.
		   if ((val >= 0) && (val <= maxYear)) {
			  throw new Asn1Exception("year out of range 100000...");
		   }
		   // if no mSign
		   if ((mSign == '\0') && (val > maxYear)) {
			  throw new Asn1Exception("leading '+' required for " + compName +
									  " > " + maxYear);
		   }
		}

		// if too few digits
		if (((dateType & (YEAR | CENTURY)) != 0) && (valLength < maxYrDigits)) {
		   throw new Asn1Exception(compName + " requires at least " +
								   maxYrDigits + " digits");
		}

		// update bIdx if CENTURY indicated
		if ((dateType & CENTURY) != 0) {
			// Skips the 'C' so that month or week parsing starts after it.
			bIdx = eIdx + 1;
		} else {
			bIdx = eIdx;
		}

		int weekOrMonthOrdinal = 0;
		int weekOrMonthBounds = 0;

		// handle month or week
		if ((dateType & (WEEK | MONTH)) != 0) {
		   boolean foundMonths =
			  (dateType & MONTH) != 0;

		   // Months take "-MM" (three characters) and weeks "-Wnn" (four); the values are bounded
		   // to 1..12 and 1..53.
		   weekOrMonthBounds = foundMonths ? 12 : 53;

		   String weekOrMonth = foundMonths ? "month" : "week";

		   // ensure at least enough chars left
		   if ((endIdx - bIdx) < (foundMonths ? 3 : 4)) {
			  throw new Asn1Exception(
				 "string ends unexpectedly at " + weekOrMonth
			  );
		   }
		   // consume '-'
		   if (str.charAt(bIdx++) != '-') {
			  throw new Asn1Exception("expected '-' separator");
		   }

		   // consume 'W' char
		   if (!foundMonths) {
			  if (str.charAt(bIdx++) != 'W') {
				 throw new Asn1Exception("week designator 'W' expected");
			  }
		   }

		   // parse the two digit month or week
		   weekOrMonthOrdinal = parseDigits(str, bIdx, bIdx += 2, false);
		   if ((weekOrMonthOrdinal < 1) ||
								 (weekOrMonthOrdinal > weekOrMonthBounds)) {
			  throw new Asn1Exception("bad value for " + weekOrMonth);
		   }
		}

		// handle days
		int dayBounds = 0;
		int dayOrdinal = 0;
		if ((dateType & DAY) != 0) {
			// The day range depends on what precedes it: day of year is 1..366 in three digits,
			// day of month 1..31 in two, and day of week 1..7 in one.
			dayBounds = 366;
			int daysLength = 3;

			if ((dateType & MONTH) != 0) {
				dayBounds = 31;
				daysLength = 2;
			} else {
				if ((dateType & WEEK) != 0) {
					dayBounds = 7;
					daysLength = 1;
				}
			}

			if ((endIdx - bIdx) < (daysLength + 1)) {
				throw new Asn1Exception("string ends unexpectedly at day");
			}
			// consume '-'
			if (str.charAt(bIdx++) != '-') {
				throw new Asn1Exception("expected '-' separator");
			}

			dayOrdinal = parseDigits(str, bIdx, bIdx += daysLength, false);

		}

		// Characters left after the last expected field are rejected.
		if (endIdx > bIdx) {
			throw new Asn1Exception("unexpected input for date");
		}
		// Fields are written as year or century, then month or week, then day, the order
		// decodeDateFields reads them.
		if ((dateType & ANY) != 0) {
			pe.encodeInt(val, true, true);
		} else if ((dateType & CENTURY) != 0) {
			Asn1Integer.encodeValue(pe, val, 0, 99);
		} else if ((dateType & YEAR) != 0) {
			encodeYear(pe, val);
		}
		if ((dateType & (WEEK | MONTH)) != 0) {
			Asn1Integer.encodeValue(pe, weekOrMonthOrdinal, 1, weekOrMonthBounds);
		}
		// if we did encode a day value
		if ((dateType & DAY) != 0) {
			Asn1Integer.encodeValue(pe, dayOrdinal, 1, dayBounds);
		}
	}

	/**
	 * Encodes date time.
	 */
	private static void encodeDateTimeFields(Asn1PerEncoder pe, String str,
											 int startIdx, int endIdx,
											 int dateType)
		 throws IOException {

		// record position of subs
		int bIdx = startIdx;
		bIdx = startIdx;
		// The first 'T' splits date from time. The whole dateType goes to both halves, since each
		// looks only at its own bits.
		int tSepIdx = indexOfBounded(str, 'T', bIdx, endIdx);
		if (tSepIdx == endIdx) {
		   throw new Asn1Exception("Missing time separator 'T'");
		}
		encodeDateFields(pe, str, startIdx, tSepIdx, dateType);
		encodeTimeOfDay(pe, str, tSepIdx + 1, endIdx, dateType);
	}

	/**
	 * Decodes a year using the YEAR-ENCODING choice.
	 */
	private static long decodeYear(Asn1PerDecodeBuffer buf)
		 throws IOException {

		// decode index for representation
		long val = 0L;
		// A two-bit index selects the range: 0 for 2005..2020, 1 for 2021..2276, 2 for 1749..2004,
		// and 3 for an unconstrained integer. This must agree with encodeYear.
		int index = (int) buf.decodeConsWholeNumber(4, "index");
		switch (index) {
			case 0:
				val = Asn1Integer.decodeValue(buf, 2005, 2020);
				break;
			case 1:
				val = Asn1Integer.decodeValue(buf, 2021, 2276);
				break;
			case 2:
				val = Asn1Integer.decodeValue(buf, 1749, 2004);
				break;
			case 3:
				val = Asn1Integer.decodeValue(buf);
				break;
			default:
				throw new Asn1Exception("unexpected index for YEAR-ENCODING"
										+ ": " + index);
		}
		return val;
	}

	/**
	 * Encodes a year using the YEAR-ENCODING choice.
	 */
	private static void encodeYear(Asn1PerEncoder pe, long year)
		 throws IOException {
		// Picks the narrowest range that holds the year. Years 0..1748 and 2277..9999 use index 3,
		// and negative years or those above 9999 are rejected here.
		if (year >= 2005) {
			if (year <= 2020) {
				Asn1Integer.encodeValue(pe, 0, 0, 3);
				Asn1Integer.encodeValue(pe, year, 2005, 2020);
			} else if (year <= 2276) {
				Asn1Integer.encodeValue(pe, 1, 0, 3);
				Asn1Integer.encodeValue(pe, year, 2021, 2276);
			} else if (year <= 9999) {
				Asn1Integer.encodeValue(pe, 3, 0, 3);
				pe.encodeInt(year, true, true);
			} else {
				throw new Asn1Exception("year out of range 0..9999.");
			}
		} else if (year >= 1749) {
			Asn1Integer.encodeValue(pe, 2, 0, 3);
			Asn1Integer.encodeValue(pe, year, 1749, 2004);
		} else if (year >= 0) {
			Asn1Integer.encodeValue(pe, 3, 0, 3);
			pe.encodeInt(year, true, true);
		} else {
			throw new Asn1Exception("year out of range 0..9999.");
		}
	}

	/**
	 * Encodes recurrence .
	 */
	private static int encodeRecurrence(Asn1PerEncoder pe, String str)
		 throws IOException {
		// Expects "R", an optional count, then '/'. Returns the index after the slash, for example
		// 4 for "R12/P1D".
		final int len = str.length();

		if (str.charAt(0) != 'R') {
		   throw new Asn1Exception("Recurring interval " +
								   "should begin with R");
		}

		int mIdx = indexOfBounded(str, '/', 1, len);
		if (mIdx == len) {
		   throw new Asn1Exception("missing / after recurrences");
		}

		// "R/" writes only a false bit; a count writes a true bit followed by an unconstrained
		// integer.
		long reps = 0;
		// if more digits than are displayed for 'R'
		if (mIdx >= 2) {
			// if sufficient digits for reps, check for leading zeroes
			if (str.charAt(1) == '0') {
				throw new Asn1Exception(
					"leading zero not allowed on recurrence"
				);
			}

			// get reps
			reps = parseDigits(str, 1, mIdx, false);
			pe.encodeBit(true);
			pe.encodeInt(reps, true, true);
		} else {
			pe.encodeBit(false);
		}

		// increment i for '/'
		return mIdx + 1;
	}

	/**
	 * Append zeros to padded field in order to ensure field length
	 */
	private static void appendPaddedLong(StringBuffer sb, long l, int len) {
		// appendPadded takes an int, so longer values are appended unpadded; they already have at
		// least ten digits.
		if ((len == 1) || (l > Integer.MAX_VALUE)) {
			sb.append(l);
		} else {
			appendPadded(sb, (int) l, len);
		}
	}

	/**
	 * Encodes time as defined by ISO 8601.
	 */
	public static void encodeTime(Asn1PerEncoder pe, String s, int dateType) {
		// IOException is rethrown as Asn1Exception, which needs no throws clause here.
		try {
			encodeTimeOfDay(pe, s, 0, s.length(), dateType);
		} catch (IOException ex) {
			throw new Asn1Exception(ex.toString());
		}
	}
	/**
	 * Encodes duration.
	 */
	public static void encodeDuration(Asn1PerEncoder pe, String str,
									  boolean hasRecurrence) {
		try {
			int startIdx = hasRecurrence ? encodeRecurrence(pe, str) : 0;
			encodeDurationFields(pe, str, startIdx, str.length());
		} catch (IOException ex) {
			throw new Asn1Exception(ex.toString());
		}
	}
	/**
	 * Encodes interval 'DE'
	 */
	public static void encodeIntervalDE(Asn1PerEncoder pe, String s,
										boolean hasRecurrence,
										int dateType) {
		// The start is a duration and the end follows dateType.
		encodeInterval(pe, s, hasRecurrence, DURATION, dateType);
		return;
	}
	/**
	 * Encodes interval 'SD'
	 */
	public static void encodeIntervalSD(Asn1PerEncoder pe, String s,
										boolean hasRecurrence,
										int dateType) {
		// The start follows dateType and the end is a duration.
		encodeInterval(pe, s, hasRecurrence, dateType, DURATION);
		return;
	}
	/**
	 * Encodes interval 'SE'.
	 */
	public static void encodeIntervalSE(Asn1PerEncoder pe, String s,
										boolean hasRecurrence,
										int dateType) {
		encodeInterval(pe, s, hasRecurrence, dateType, dateType);
		return;
	}
	/**
	 * Encodes date-time.
	 */
	public static void encodeDateTime(Asn1PerEncoder pe, String str,
									  int dateType) {
		try {
			encodeDateTimeFields(pe, str, 0, str.length(), dateType);
		} catch (IOException ex) {
			throw new Asn1Exception(ex.toString());
		}
	}
	/**
	 * Encodes date.
	 */
	public static void encodeDate(Asn1PerEncoder pe, String str,
								  int dateType) {
		try {
			encodeDateFields(pe, str, 0, str.length(), dateType);
		} catch (IOException ex) {
			throw new Asn1Exception(ex.toString());
		}
	}

	/**
	 * Estimates the number of characters of a decoded value of the
	 * given date type.
	 */
	private static int fieldBitLength(int dateType) {
		// Counts characters and is used only as the initial StringBuffer capacity, which grows as
		// needed. For DATE_TIME it gives 4+3+3+1+2+3+3 = 19, the length of "YYYY-MM-DDThh:mm:ss".
		int result = 0;
		if ((dateType & (CENTURY | YEAR | MONTH | WEEK | DAY)) != 0) {
			if ((dateType & ANY) != 0) {
				// Leaves room for a sign and up to ten digits.
				result = 11;
			} else if ((dateType & CENTURY) != 0) {
				result += 3;
			} else if ((dateType & YEAR) != 0) {
				result += 4;
			}
			if ((dateType & MONTH) != 0) {
				result += 3;
				if ((dateType & DAY) != 0) {
					// append after month
					result += 3;
				}
			} else {
				if ((dateType & WEEK) != 0) {
					result += 4;
					if ((dateType & DAY) != 0) {
						result += 2;
					}
				} else if ((dateType & DAY) != 0) {
					result += 4;
				}
			}
		}
		if ((dateType & TIME_OF_DAY) != 0) {
			// if date also appended, then append timeseparator 'T'
			if (result > 0) {
				result++;
			}
			// add for hours
			if ((dateType & HOURS) != 0) {
				result += 2;
			}
			if ((dateType & MINUTES) != 0) {
				result += 3;
			}
			if ((dateType & SECONDS) != 0) {
				result += 3;
			}
			int fractionType = dateType & FRACTION;
			if (fractionType != 0) {
				// digits plus separator
				result += fractionType + 1;
			}
			if ((dateType & UTC) != 0) {
				result += 1;
			}
			if ((dateType & DIFF) != 0) {
				// "+hh:mm" is six characters.
				result += 6;
			}
		}
		return (result);
	}
	/**
	 * Decodes date.
	 */
	public static String decodeDate(Asn1PerDecodeBuffer buf, int dateType) {
		try {
			StringBuffer result = new StringBuffer(fieldBitLength(dateType));

			decodeDateFields(buf, result, dateType);
			return result.toString();
		} catch (IOException ex) {
			throw new Asn1Exception(ex.toString());
		}
	}	

	/**
	 * Decodes date-time.
	 */
	public static String decodeDateTime(Asn1PerDecodeBuffer buf, int dateType) {

		StringBuffer result = new StringBuffer(fieldBitLength(dateType));

		try {
			decodeDateFields(buf, result, dateType);
			result.append('T');
			decodeTimeOfDay(buf, result, dateType);
		} catch (IOException ex) {
			throw new Asn1Exception(ex.toString());
		}

		return (result.toString());
	}	

	/**
	 * Decodes time.
	 */
	public static String decodeTime(Asn1PerDecodeBuffer buf, int dateType) {

		StringBuffer result = new StringBuffer(fieldBitLength(dateType));
		try {
			decodeTimeOfDay(buf, result, dateType);
		} catch (IOException ex) {
			throw new Asn1Exception(ex.toString());
		}
		return (result.toString());
	}

	/**
	 * Decodes duration.
	 */
	public static String decodeDuration(Asn1PerDecodeBuffer buf,
										boolean hasRecurrence) {

		StringBuffer result = new StringBuffer(90);
		try {
			if (hasRecurrence) {
				decodeRecurrence(buf, result);
			}
			decodeDurationFields(buf, result);
		} catch (IOException ex) {
			throw new Asn1Exception(ex.toString());
		}
		return (result.toString());
	}	

	/**
	 * Decodes interval 'DE'
	 */
	public static String decodeIntervalDE(Asn1PerDecodeBuffer buf,
										  boolean hasRecurrence,
										  int dateType) {
		return (decodeInterval(buf,
							   hasRecurrence,
							   DURATION, dateType));
	}	

	/**
	 * Decodes interval 'SD'
	 */
	public static String decodeIntervalSD(Asn1PerDecodeBuffer buf,
										  boolean hasRecurrence,
										  int dateType) {
		return (decodeInterval(buf,
							   hasRecurrence, dateType, DURATION));
	}	

	/**
	 * Decodes interval 'SE'.
	 */
	public static String decodeIntervalSE(Asn1PerDecodeBuffer buf,
										  boolean hasRecurrence,
										  int dateType) {
		return (decodeInterval(buf,
							   hasRecurrence, dateType, dateType));
	}	

	/**
	 * Encodes interval.
	 */
	private static void encodeInterval(Asn1PerEncoder pe, String s,
									   boolean hasRecurrence, int startMod,
									   int endMod) {
		try {
			final int len = s.length();

			// if hasRecurrence, then find slash
			int startIdx = hasRecurrence ? encodeRecurrence(pe, s) : 0;

			// The first '/' after the recurrence separates start from end.
			int mIdx = indexOfBounded(s, '/', startIdx, len);
			if (mIdx == len) {
				throw new Asn1Exception("interval missing '/' separator");
			}
			if (((startMod & endMod) & DURATION) != 0) {
				throw new Asn1Exception("intervals cannot have two durations");
			}
			encodeIntervalPart(pe, s, startIdx, mIdx, startMod);
			mIdx++; // skipover separator
			encodeIntervalPart(pe, s, mIdx, len, endMod);
		} catch (IOException ex) {
			throw new Asn1Exception(ex.toString());
		}
	}

	/**
	 * Decodes interval
	 */
	private static String decodeInterval(Asn1PerDecodeBuffer buf,
										 boolean hasRecurrence, int startMod,
										 int endMod) {

		int curFields = startMod;

		StringBuffer result = new StringBuffer();

		try {
			// if duration present in intervals
			if ((startMod & endMod & DURATION) != 0) {
				throw new Asn1Exception("interval cannot have two durations");
			}
			if (hasRecurrence) {
				decodeRecurrence(buf, result);
			}
			// handle both start and end fields
			for (short n = 0; n < 2; n++) {
				// The loop runs once for the start fields and once for the end fields, with '/'
				// written between them.
				if ((curFields & DURATION) != 0) {
				   decodeDurationFields(buf, result);
				} else {
					if ((curFields & (CENTURY | YEAR | MONTH | WEEK | DAY)) != 0) {
					   decodeDateFields(buf, result, curFields);
					   if ((curFields & TIME_OF_DAY) != 0) {
						  result.append('T');
					   }
					}
					if ((curFields & TIME_OF_DAY) != 0) {
					   decodeTimeOfDay(buf, result, curFields);
					}
				}
				// after the start part, switch to the end part's fields
				if (n == 0) {
				   result.append('/');
				   curFields = endMod;
				}
			}

		} catch (IOException ex) {
			throw new Asn1Exception(ex.toString());
		}

		// return string
		return (result.toString());
	}

	/**
	 * Decodes a time zone difference such as +hh or -hh:mm.
	 */
	private static void decodeTimeZone(Asn1PerDecodeBuffer buf,
									   StringBuffer s) throws IOException {
		boolean haveMinutes = false;

		// Bits are read as: minutes-present flag, sign (0 for '+', 1 for '-'), hours 0..15, then
		// minutes 1..59 only when flagged.
		haveMinutes = buf.decodeBit();
		int offsetSign = (int) buf.decodeConsWholeNumber(2);
		int offsetHour = (int) Asn1Integer.decodeValue(buf, 0, 15);
		int offsetMinute = (haveMinutes) ?
						(int) Asn1Integer.decodeValue(buf, 1, 59) : 0;

		if (offsetSign == 0) {
		   s.append('+');
		} else {
		   s.append('-');
		}

		appendPadded(s, offsetHour, 2);

		if (haveMinutes) {
			s.append(':');
			appendPadded(s, offsetMinute, 2);
		}

	}

	/**
	 * Takes name/value pair adds the required number of zeroes and appends
	 * to string buffer
	 */
	private static void appendPadded(StringBuffer s, int v, int len) {
		// len 1 appends the value as is. A value of at least 10^(len-1) needs no padding;
		// otherwise zeros fill it to len digits, so 7 with len 3 gives "007". A len above 10
		// always pads, since an int has at most ten digits.
		if (len == 1)  {
			s.append(v);
			return;
		}

		// if already large enough
		if ((len <= 10) && (v >= POWERS_OF_TEN[(len - 2)])) {
			s.append(v);
			return;
		}
		int prec = digitCount(v);
		while (prec < len) {
			s.append('0');
			++prec;
		}
		s.append(v);
	}

	/**
	 * Encodes a time zone difference such as +hh or -hh:mm.
	 */
	private static void encodeTimeZone(Asn1PerEncoder pe, String s,
									   int startIdx, int endIdx)
		 throws IOException {

		boolean haveMinutes = false;
		boolean negative = false;
		int offsetHour = 0, offsetMinute = 0;

		int idx = startIdx;
		// The sign is mandatory, and exactly two hour digits follow.
		char c = s.charAt(idx++);
		if (c == '-') {
			negative = true;
		} else if (c != '+') {
			throw new Asn1Exception("timezone diff require sign");
		}
		idx += 2;
		offsetHour = parseDigits(s, idx - 2, idx, false);

		if (offsetHour > 15) {
		   throw new Asn1Exception("timezone diff hours out of range "+
								   "-15..15");
		}

		// if not at end of string
		if (idx < endIdx) {
		   if (s.charAt(idx++) != ':') {
			  throw new Asn1Exception("only colon should follow 2 digit hour");
		   }

		   // must have two digits
		   if (endIdx - idx != 2) {
			  throw new Asn1Exception("timezone diff requires two digits " +
									  "for minutes");
		   }
		   // After ':', exactly two minute digits must end the range.
		   offsetMinute = parseDigits(s, idx, endIdx, false);
		   // compute significance
		   if (offsetMinute > 0) {
			  // Zero minutes are not written, which fits the 1..59 range, so "+05:00" decodes as
			  // "+05".
			  haveMinutes = true;
		   }

		   if (offsetMinute > 59) {
			  throw new Asn1Exception("timezone minutes out of range 0..59");
		   }
		}

		pe.encodeBit(haveMinutes);
		pe.encodeConsWholeNumber((negative) ? 1 : 0, 2);
		Asn1Integer.encodeValue(pe, offsetHour, 0, 15);

		if (haveMinutes) {
		   Asn1Integer.encodeValue(pe, offsetMinute, 1, 59);
		}
	}

	/**
	 * Parses s from ofs up to endIdx as a non-negative decimal. Any other character throws
	 * NumberFormatException, as does a value beyond int range, detected when the result wraps
	 * negative. An empty range gives 0.
	 */
	private static int parseDigits(String s, int ofs, int endIdx,
								   boolean allowMinInt) {
		int val = 0;
		for (int idx = ofs; idx < endIdx; idx++) {
			char c = s.charAt(idx);
			if ((c < '0') || (c > '9')) {
				throw new NumberFormatException(c + "");
			}
			val = (val * 10) + (c - '0');
			if (val < 0) {
				if ((allowMinInt) && (val == Integer.MIN_VALUE) &&
										(ofs == endIdx)) {
					return val;
				}
				throw new NumberFormatException("value outside range of int");
			}
		}
		return (val);
	}

	/**
	 * For example, 999 gives 3 and 1000 gives 4; values of 10^9 and above give 10.
	 */
	private static int digitCount(int val) {
		if (val < POWERS_OF_TEN[POWERS_OF_TEN.length - 1]) {
			for (int idx = 0; idx < POWERS_OF_TEN.length; idx++) {
				if (val < POWERS_OF_TEN[idx]) {
					return (idx + 1);
				}
			}
		}
		// an int has at most ten digits
		return 10;
	}

	/*
	 * Decodes the date portion.
	 */
	private static void decodeDateFields(Asn1PerDecodeBuffer buf,
										 StringBuffer result,
										 int dateType)
		 throws IOException {

		// year
		long val = 0L;

		// Read order must match encodeDateFields: year or century, then month or week, then day.
		// Text is built only after all are read.
		if ((dateType & YEAR) != 0) {
			if ((dateType & ANY) != 0) {
				val = Asn1Integer.decodeValue(buf);
			} else {
				val = decodeYear(buf);
			}
		}

		// otherwise century
		else if ((dateType & CENTURY) != 0) {
			if (((dateType & ANY) != 0)) {
				val = Asn1Integer.decodeValue(buf);
			} else {
				val = Asn1Integer.decodeValue(buf, 0, 99);
			}

		}

		long bValue = 0;
		int upperBound = 0;

		// handle month or week
		if ((dateType & (WEEK | MONTH)) != 0) {
		   boolean containsMonths = (dateType & MONTH) != 0;
		   upperBound = containsMonths ? 12 : 53;
		   bValue = Asn1Integer.decodeValue(buf, 1, upperBound);
		}

		// handle days
		int bndsVal;
		int dayValue = 0;
		if ((dateType & DAY) != 0) {
			// assume year with 366 days (for constraint check)
			bndsVal = 366;
			if ((dateType & MONTH) != 0) {
				// contains days
				bndsVal = 31;
			}
			// if not not a day
			else if ((dateType & WEEK) != 0) {
				// contains days
				bndsVal = 7;
			}
			dayValue = (int) Asn1Integer.decodeValue(buf, 1, bndsVal);
		}

		// year or century, with sign where needed
		if ((dateType & (YEAR | CENTURY)) != 0) {
			// Values above 9999 (99 for a century) get '+', and negatives get '-' before their
			// magnitude, so 12345 gives "+12345" and -50 gives "-0050".
			if (val > (((dateType & YEAR) != 0) ? 9999 : 99)) {
				result.append('+');
			} else if (val < 0) {
				val = -val;
				result.append("-");
			}
			if ((dateType & YEAR) != 0) {
				appendPaddedLong(result, val, 4);
			} else {
				appendPaddedLong(result, val, 2);
			}

			if ((dateType & CENTURY) != 0) {
				result.append('C');
			}
		}

		if ((dateType & (WEEK | MONTH)) != 0) {
			result.append('-');
			if ((dateType & WEEK) != 0) {
				result.append('W');
			}
			appendPadded(result, (int) bValue, 2);
		}

		if ((dateType & DAY) != 0) {
			result.append('-');
			if ((dateType & MONTH) != 0) {
			   appendPadded(result, dayValue, 2);
			} else if ((dateType & WEEK) == 0) {
			   // day of year
			   appendPadded(result, dayValue, 3);
			} else {
			   // Day of week is a single digit, 1..7, so it needs no padding.
			   result.append(dayValue);
			}
		}
	}

	/*
	 * Finds next occurence of a specified character in a string but not
	 * beyond a specified limit
	 */
	private static int indexOfBounded(String s,
									  char c, int startIdx, int endIdx) {
		int ofs = s.indexOf(c, startIdx);
		// Returns endIdx rather than -1 when the character is absent or beyond the limit; callers
		// test for endIdx.
		return ((ofs >= endIdx) || (ofs == -1)) ? endIdx : ofs;
	}

	/*
	 * Encodes time of day portion.
	 */
	private static void encodeTimeOfDay(Asn1PerEncoder pe, String str,
										int startIdx, int endIdx,
										int dateType)
		 throws IOException {
		// Fields sit at fixed positions: "hh", then ":mm" and ":ss", then '.' or ',' followed by
		// exactly as many fraction digits as the low four bits of dateType give.
		int idx = startIdx + 2;
		int hour = parseDigits(str, startIdx, idx, false);
		if (hour > 24) {
			throw new Asn1Exception("hour > 24");
		}

		// minutes
		int minute = 0;
		if ((dateType & MINUTES) != 0) {
			if (str.charAt(idx++) != ':') {
				throw new Asn1Exception("expected minutes");
			}
			minute = parseDigits(str, idx, idx += 2, false);
			if (minute > 59) {
				throw new Asn1Exception("minute > 59");
			}
		}

		// seconds
		int second = 0;
		if ((dateType & SECONDS) != 0) {
			if (str.charAt(idx++) != ':') {
				throw new Asn1Exception("expected seconds");
			}
			second = parseDigits(str, idx, idx += 2, false);
			if (second > 60) {
				throw new Asn1Exception("second > 60");
			}
		}

		// fraction with a fixed number of digits
		int fractionLength = dateType & FRACTION;
		long fraction = 0L;
		if (fractionLength != 0) {
			char sep = str.charAt(idx++);
			if ((sep != '.') && (sep != ',')) {
				throw new Asn1Exception("expected fraction");
			}
			fraction = Long.parseLong(str.substring(idx, idx += fractionLength));
		}

		// 'Z' is checked but not consumed.
		if (((dateType & UTC) != 0) && (str.charAt(idx) != 'Z')) {
			throw new Asn1Exception("expected UTC designation 'Z'");
		}

		Asn1Integer.encodeValue(pe, hour, 0, 24);
		if ((dateType & MINUTES) != 0) {
			Asn1Integer.encodeValue(pe, minute, 0, 59);
		}
		if ((dateType & SECONDS) != 0) {
			Asn1Integer.encodeValue(pe, second, 0, 60);
		}
		if (fractionLength != 0) {
			// This is only possible with more than three fraction digits; the flag mirrors the one
			// decodeTimeOfDay reads.
			boolean unConstrained = fraction > 999;
			pe.encodeBit(unConstrained);
			if (unConstrained) {
				pe.encodeInt(fraction, true, true);
			} else {
				Asn1Integer.encodeValue(pe, fraction, 0, 999);
			}
		}
		if ((dateType & DIFF) != 0) {
			encodeTimeZone(pe, str, idx, endIdx);
		}
	}
}
