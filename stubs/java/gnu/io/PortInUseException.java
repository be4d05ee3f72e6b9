/* Stand-in for the RXTX serial API (gnu.io): the exception of that name. */
package gnu.io;

public class PortInUseException extends Exception {
	private static final long serialVersionUID = 1L;

	public PortInUseException(String message) {
		super(message);
	}
}
