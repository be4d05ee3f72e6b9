package cn.com.sellato.monitor.processor;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.monitor.protocol.P02;

/**
 * Processor of text protocol P02: P00Processor's work with its own protocol.
 */
public class P02Processor extends P00Processor {

	public P02Processor(CommunicateHandlerInterface handler) {
		super(handler);
	}

	public void setVoltronicProtocol() {
		setVoltronicProtocol(new P02());
	}
}
