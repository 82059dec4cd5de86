/*
 * Holds one JUnit test whose body is empty, so it always passes.
 */
package ro.milatra.adevVech;

import ro.milatra.commons.document.FieldElementException;

import org.junit.Test;

public class RepositoryTest {

	@Test
	public void test() throws FieldElementException {
	}

}
