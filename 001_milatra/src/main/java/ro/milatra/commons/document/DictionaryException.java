package ro.milatra.commons.document;

/**
 * Checked exception raised when a rule cannot be put into a Dictionary.
 */
public class DictionaryException extends Exception {
	private static final long serialVersionUID = 1L;

	public DictionaryException(final String message) {
		super(message);
	}
}
