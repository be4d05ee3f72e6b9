package cn.com.sellato.monitor.processor;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.monitor.protocol.P08;

/**
 * Processor of text protocol P08: P00Processor's work with its own protocol.
 */
public class P08Processor extends P00Processor {

	public P08Processor(CommunicateHandlerInterface handler) {
		super(handler);
	}

	public void setVoltronicProtocol() {
		setVoltronicProtocol(new P08());
	}
}
