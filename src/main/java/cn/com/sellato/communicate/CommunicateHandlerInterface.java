package cn.com.sellato.communicate;

import java.io.IOException;

/**
 * One channel to a UPS: a serial port, a USB device or a Modbus line. The text-command members send
 * one command and return the reply without its CR; a channel that has no text commands returns null.
 */
public interface CommunicateHandlerInterface {

	public String excuteCommand(String command, boolean isResponse) throws IOException;

	public String excuteSimpleCommand(String command) throws IOException;

	public String getDeviceName();

	public void close();

	public void setCrcCheck(boolean crcCheck);

	public void setCheckSum(boolean checkSum);
}
