package cn.com.sellato.monitor;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The registered protocols, in the order of registration, each with the processor class that
 * speaks it.
 */
public class MonitorAdpater {
	private static final Logger logger = Logger.getLogger(MonitorAdpater.class);

	private List<IProtocol> protocols = new ArrayList<IProtocol>();

	private List<Class<? extends MonitorProcessor>> processors = new ArrayList<Class<? extends MonitorProcessor>>();

	public void registerMonitor(IProtocol protocol, Class<? extends MonitorProcessor> processor) {
		protocols.add(protocol);
		processors.add(processor);
	}

	/**
	 * Asks the device its protocol (QPI) once, then creates the processor of the first registered
	 * protocol that matches, with the handler. Null when none matches or the processor cannot be
	 * created.
	 */
	public MonitorProcessor getMonitorProcesser(CommunicateHandlerInterface handler) {
		String answer = null;
		try {
			answer = handler.excuteCommand("QPI", true);
		} catch (Exception e) {
		}
		for (int i = 0; i < protocols.size(); i++) {
			if (protocols.get(i).isMatch(handler, answer)) {
				try {
					return processors.get(i).getConstructor(CommunicateHandlerInterface.class).newInstance(handler);
				} catch (Exception e) {
					logger.error(handler.getDeviceName() + " " + protocols.get(i).getProtocolID(), e);
					return null;
				}
			}
		}
		return null;
	}
}
