package cn.com.sellato.monitor.processor;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.monitor.protocol.P01;

/**
 * Processor of text protocol P01: P00Processor's work with its own protocol.
 */
public class P01Processor extends P00Processor {

	public P01Processor(CommunicateHandlerInterface handler) {
		super(handler);
	}

	public void setVoltronicProtocol() {
		setVoltronicProtocol(new P01());
	}
}
