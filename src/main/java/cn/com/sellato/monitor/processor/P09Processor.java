package cn.com.sellato.monitor.processor;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.monitor.protocol.P09;

/**
 * Processor of text protocol P09: P00Processor's work with its own protocol.
 */
public class P09Processor extends P00Processor {

	public P09Processor(CommunicateHandlerInterface handler) {
		super(handler);
	}

	public void setVoltronicProtocol() {
		setVoltronicProtocol(new P09());
	}
}
