package cn.com.sellato.monitor.processor;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.monitor.protocol.PMV;

/**
 * Processor of text protocol PMV: P00Processor's work with its own protocol.
 */
public class PMVProcessor extends P00Processor {

	public PMVProcessor(CommunicateHandlerInterface handler) {
		super(handler);
	}

	public void setVoltronicProtocol() {
		setVoltronicProtocol(new PMV());
	}
}
