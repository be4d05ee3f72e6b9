/*
 * Modbus RTU master for one serial port, with settings taken from the ModBusConfig stored for that
 * port name. Every coil and register method forwards to ModbusSerialMaster with the configured
 * machine id as the slave address. All of them are synchronized on this handler, so requests from
 * different threads never overlap on the line. The text-command and checksum members of the
 * handler interface do nothing here.
 */
package cn.com.sellato.communicate;

import cn.com.sellato.data.bean.ModBusConfig;
import cn.com.sellato.utilities.PropertiesUtils;

import gnu.io.CommPortIdentifier;

import java.io.IOException;

import net.wimpi.modbus.ModbusException;
import net.wimpi.modbus.facade.ModbusSerialMaster;
import net.wimpi.modbus.procimg.InputRegister;
import net.wimpi.modbus.procimg.Register;
import net.wimpi.modbus.util.BitVector;
import net.wimpi.modbus.util.SerialParameters;

/**
 * ModbusHandler,对接ModBus的技通道
 */
public class ModbusHandler implements CommunicateHandlerInterface {

	private ModbusSerialMaster _modbus;
	private CommPortIdentifier _portId;
	
	/**
	 * Read once in the constructor, so later property changes do not affect this handler.
	 */
	private ModBusConfig _config;
	
	@SuppressWarnings("restriction")
	public ModbusHandler(CommPortIdentifier portId) {
		_portId = portId;
		_config = PropertiesUtils.getModBusConfigbyComPort(portId.getName());
		// Baud rate, data bits, stop bits and parity come from the config, with 0 for both
		// flow-control arguments, echo off and 500 as the last argument.
		SerialParameters params = new SerialParameters(portId.getName(), _config.getBaudRate(), 0, 0, _config.getDataBit(), _config.getStopBit(), _config.getEfficacy(), false, 500);
		params.setEncoding("rtu");
	
		_modbus = new ModbusSerialMaster(params);
	}

	@SuppressWarnings("restriction")
	public synchronized BitVector readCoils(int ref, int count) throws ModbusException {
		// Every request addresses the configured machine id, so one handler talks to exactly one
		// slave.
		return _modbus.readCoils(_config.getMachineId(), ref, count);
	}

	@SuppressWarnings("restriction")
	public synchronized boolean writeCoil(int ref, boolean state) throws ModbusException {
		return _modbus.writeCoil(_config.getMachineId(), ref, state);
	}

	@SuppressWarnings("restriction")
	public synchronized void writeMultipleCoils(int ref, BitVector coils) throws ModbusException {
		_modbus.writeMultipleCoils(_config.getMachineId(), ref, coils);
	}

	@SuppressWarnings("restriction")
	public synchronized BitVector readInputDiscretes(int ref, int count) throws ModbusException {
		return _modbus.readInputDiscretes(_config.getMachineId(), ref, count);
	}

	@SuppressWarnings("restriction")
	public synchronized InputRegister[] readInputRegisters(int ref, int count) throws ModbusException {
		return _modbus.readInputRegisters(_config.getMachineId(), ref, count);
	}

	@SuppressWarnings("restriction")
	public synchronized Register[] readMultipleRegisters(int ref, int count) throws ModbusException {
		return _modbus.readMultipleRegisters(_config.getMachineId(), ref, count);
	}

	public synchronized void writeSingleRegister(int ref, Register register) throws ModbusException {
		_modbus.writeSingleRegister(_config.getMachineId(), ref, register);
	}

	public synchronized void writeMultipleRegisters(int ref, Register[] registers) throws ModbusException {
		_modbus.writeMultipleRegisters(_config.getMachineId(), ref, registers);
	}

	@SuppressWarnings("restriction")
	public void open() {
		try {
			_modbus.connect();
		} catch (Exception e) {
		}
	}

	@SuppressWarnings("restriction")
	public void close() {
		_modbus.disconnect();
	}

	/**
	 * Always returns null.
	 */
	public String excuteCommand(String command, boolean checksum) throws IOException {
		//未使用
		return null;
	}

	public String excuteSimpleCommand(String command) throws IOException {
		//未使用
		return null;
	}

	@SuppressWarnings("restriction")
	public String getDeviceName() {
		// Keeps the part after the last "/": "/dev/ttyS0" becomes "ttyS0", while "COM3" stays
		// unchanged.
		String portName = _portId.getName();
		int index = portName.lastIndexOf("/");
		if (index > 0) {
			portName = portName.substring(index + 1, portName.length());
		}
		return portName;
	}

	/**
	 * No-op, as is setCheckSum.
	 */
	public void setCrcCheck(boolean crcCheck) {
		//未使用
	}

	public void setCheckSum(boolean checkSum) {
		//未使用
	}

}
