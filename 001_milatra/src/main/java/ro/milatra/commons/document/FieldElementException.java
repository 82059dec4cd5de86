/*
 * Checked exception thrown by FieldElement when a value's runtime class has no matching
 * VariableType; its constructors pass message, cause and suppression settings straight to
 * Exception.
 */
package ro.milatra.commons.document;

public class FieldElementException extends Exception {
	private static final long serialVersionUID = 1L;

	public FieldElementException() {
		super();
	}

	public FieldElementException(final String message) {
		super(message);
	}

	public FieldElementException(final Throwable cause) {
		super(cause);
	}

	public FieldElementException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public FieldElementException(final String message, final Throwable cause, final boolean enableSuppression, final boolean writableStackTrace) {
	    super(message, cause, enableSuppression, writableStackTrace);
	}	
}
