/*
 * Checks that formatDate turns both database date forms into 01.03.2019 and throws ParseException
 * on text that is no date.
 */
package ro.milatra.commons.strings;

import static org.junit.Assert.assertEquals;

import java.text.ParseException;

import org.junit.Test;

public class TextNormalizerTest {

	@Test
	public void formatDateTakesTheDatabaseForms() throws ParseException {
		assertEquals("01.03.2019", TextNormalizer.formatDate("2019-03-01"));
		assertEquals("01.03.2019", TextNormalizer.formatDate("2019-03-01 00:00:00"));
	}

	@Test(expected = ParseException.class)
	public void formatDateRefusesTextThatIsNoDate() throws ParseException {
		TextNormalizer.formatDate("Consemnare");
	}
}
