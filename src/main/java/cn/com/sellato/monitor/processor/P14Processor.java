package cn.com.sellato.monitor.processor;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.monitor.protocol.P14;

/**
 * Processor of text protocol P14: P00Processor's work with its own protocol.
 */
public class P14Processor extends P00Processor {

	public P14Processor(CommunicateHandlerInterface handler) {
		super(handler);
	}

	public void setVoltronicProtocol() {
		setVoltronicProtocol(new P14());
	}
}
