/*
 * Static text helpers: space padding through StringUtils, and conversion of database dates to
 * day.month.year.
 */
package ro.milatra.commons.strings;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.apache.commons.lang3.StringUtils;

public class TextNormalizer {

	public static String padStringRight(String text, int size) {
		return StringUtils.rightPad(text, size);
	}

	public static String padStringLeft(String text, int size) {
		return StringUtils.leftPad(text, size);
	}

	/**
	 * Data din baza de date (2019-03-01 sau 2019-03-01 00:00:00) in forma 01.03.2019.
	 */
	public static String formatDate(String date) throws ParseException {
		SimpleDateFormat dbFormat = new SimpleDateFormat("yyyy-MM-dd");
		dbFormat.setLenient(false);
		// parse reads from the start and ignores trailing text, so the time in 2019-03-01 00:00:00
		// is dropped; non-lenient parsing rejects a month 13 instead of rolling it over.
		return new SimpleDateFormat("dd.MM.yyyy").format(dbFormat.parse(date));
	}
}
