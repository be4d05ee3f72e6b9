package cn.com.sellato.monitor.processor;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.monitor.protocol.P13;

/**
 * Processor of text protocol P13: P00Processor's work with its own protocol.
 */
public class P13Processor extends P00Processor {

	public P13Processor(CommunicateHandlerInterface handler) {
		super(handler);
	}

	public void setVoltronicProtocol() {
		setVoltronicProtocol(new P13());
	}
}
