/*
 * Checked exception that also keeps its message in errorMessage, returned by getErrorMessage.
 */
package ro.milatra.adevVech.exceptions;

public class AdevException
		  extends Exception {

	private static final long serialVersionUID = 1L;

	private String errorMessage = "";
	
	public AdevException(String message) {
		super(message);
		
		this.errorMessage = message;
	}
	 //Getter method
	public  String getErrorMessage() {
			return errorMessage;   
	}
}
