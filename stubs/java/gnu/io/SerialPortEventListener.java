/* Stand-in for the RXTX serial API (gnu.io): the listener jamod registers on its port. */
package gnu.io;

import java.util.EventListener;

public interface SerialPortEventListener extends EventListener {
	public void serialEvent(SerialPortEvent event);
}
