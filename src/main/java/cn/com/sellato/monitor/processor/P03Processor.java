package cn.com.sellato.monitor.processor;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.monitor.protocol.P03;

/**
 * Processor of text protocol P03: P00Processor's work with its own protocol.
 */
public class P03Processor extends P00Processor {

	public P03Processor(CommunicateHandlerInterface handler) {
		super(handler);
	}

	public void setVoltronicProtocol() {
		setVoltronicProtocol(new P03());
	}
}
