package cn.com.sellato.exception;

/**
 * Thrown when a UPS does not support the requested operation.
 */
public class UnsupportException extends Exception {

	private static final long serialVersionUID = 1L;

	public UnsupportException() {
		super();
	}

	public UnsupportException(String message) {
		super(message);
	}
}
