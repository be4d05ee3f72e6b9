package cn.com.sellato.monitor.processor;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.exception.FaultHandler;
import cn.com.sellato.monitor.protocol.P31;

/**
 * Processor of text protocol P31: P00Processor's work with its own protocol and its own table of
 * fault kinds.
 */
public class P31Processor extends P00Processor {

	public P31Processor(CommunicateHandlerInterface handler) {
		super(handler);
	}

	public void setVoltronicProtocol() {
		setVoltronicProtocol(new P31());
	}

	protected void doFaultEvent(String kind, String port, String ptid) {
		FaultHandler.doFaultEventP31(kind, port, ptid);
	}
}
