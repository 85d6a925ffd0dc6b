package SQLite3;

/**
 * Stand-in for the SQLite Java wrapper's checked exception (package renamed SQLite3).
 */
public class Exception extends java.lang.Exception {
	public Exception(String message) {
		super(message);
	}
}
