/* Stand-in for the RXTX serial API (gnu.io): the exception of that name. */
package gnu.io;

public class UnsupportedCommOperationException extends Exception {
	private static final long serialVersionUID = 1L;

	public UnsupportedCommOperationException(String message) {
		super(message);
	}
}
