package cn.com.sellato.monitor.processor;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.monitor.protocol.P99;

/**
 * Processor of text protocol P99: P00Processor's work with its own protocol.
 */
public class P99Processor extends P00Processor {

	public P99Processor(CommunicateHandlerInterface handler) {
		super(handler);
	}

	public void setVoltronicProtocol() {
		setVoltronicProtocol(new P99());
	}
}
