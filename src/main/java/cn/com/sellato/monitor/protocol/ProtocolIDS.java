package cn.com.sellato.monitor.protocol;

/**
 * Marks the class that works with the protocol ids (CommConnector); the ids themselves are the
 * protocol classes' getProtocolID().
 */
public interface ProtocolIDS {
}
