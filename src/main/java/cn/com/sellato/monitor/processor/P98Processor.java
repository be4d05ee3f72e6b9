package cn.com.sellato.monitor.processor;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.monitor.protocol.P98;

/**
 * Processor of text protocol P98: P00Processor's work with its own protocol.
 */
public class P98Processor extends P00Processor {

	public P98Processor(CommunicateHandlerInterface handler) {
		super(handler);
	}

	public void setVoltronicProtocol() {
		setVoltronicProtocol(new P98());
	}
}
