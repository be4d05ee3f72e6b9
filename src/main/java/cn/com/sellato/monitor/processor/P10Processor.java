package cn.com.sellato.monitor.processor;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.monitor.protocol.P10;

/**
 * Processor of text protocol P10: P00Processor's work with its own protocol.
 */
public class P10Processor extends P00Processor {

	public P10Processor(CommunicateHandlerInterface handler) {
		super(handler);
	}

	public void setVoltronicProtocol() {
		setVoltronicProtocol(new P10());
	}
}
