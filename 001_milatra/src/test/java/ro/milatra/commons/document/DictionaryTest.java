/*
 * Checks that a rule stored under a bare key is found when the key is asked for in braces, and
 * that an unknown key gives null.
 */
package ro.milatra.commons.document;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class DictionaryTest {

	@Test
	public void getValueFindsTheFieldOfTheKeyContained() throws Exception {
		Dictionary<String, FieldElement<?>> dictionary = new Dictionary<>();
		FieldElement<String> nume = new FieldElement<>("Pop Andrei", 30, 0);
		dictionary.putRule("SALARIAT.NUME", nume);
		assertSame(nume, dictionary.getValue("{SALARIAT.NUME}"));
		assertNull(dictionary.getValue("{SALARIAT.CNP}"));
	}
}
