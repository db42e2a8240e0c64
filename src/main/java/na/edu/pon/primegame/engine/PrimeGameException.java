/*
 * A checked exception whose four constructors pass a message, a cause, both or neither straight to
 * Exception.
 */
package na.edu.pon.primegame.engine;

public class PrimeGameException extends Exception {

	public PrimeGameException() {
		super();
	}

	/**
	 * @param message
	 * @param cause
	 */
	public PrimeGameException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param message
	 */
	public PrimeGameException(String message) {
		super(message);
	}

	/**
	 * @param cause
	 */
	public PrimeGameException(Throwable cause) {
		// The detail message becomes cause.toString(), or null when cause is null.
		super(cause);
	}



}
