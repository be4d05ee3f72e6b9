package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * Environment readings of a network-attached UPS; the serial, USB and Modbus devices have none, so
 * it stays empty.
 */
public class SnmpEnvInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
