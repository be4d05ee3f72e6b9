/*
 * Stand-in for a Modbus RTU UPS (unit 1) with the holding registers TaurusProcessor reads and writes.
 * jamod's RTU transport cannot read requests, so this class frames RTU itself and lets jamod's request
 * classes build the answers from the process image. Line power, battery low, the flag registers 25..29
 * (addresses 0..4) and the test length come from the state file, read again before every request.
 * Register 5098 takes the password (-Dupssim.modbusPassword, default 1234); 92 and 93 can be written
 * only after it was written correctly; 93=1 starts a battery test: 93 reads 1 for testSeconds (10) seconds.
 */
package upssim;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import net.wimpi.modbus.ModbusCoupler;
import net.wimpi.modbus.io.BytesOutputStream;
import net.wimpi.modbus.msg.ModbusRequest;
import net.wimpi.modbus.msg.ModbusResponse;
import net.wimpi.modbus.procimg.IllegalAddressException;
import net.wimpi.modbus.procimg.Register;
import net.wimpi.modbus.procimg.SimpleProcessImage;
import net.wimpi.modbus.util.ModbusUtil;

public class ModbusUps {

	private static final int SIZE = 5110;
	private final int[] regs = new int[SIZE];
	private final File stateFile;
	private final int password = Integer.getInteger("upssim.modbusPassword", 1234);
	private boolean unlocked;
	private long testEnd;
	private Properties state = new Properties();

	public ModbusUps(File stateFile) {
		this.stateFile = stateFile;
		SimpleProcessImage image = new SimpleProcessImage();
		for (int i = 0; i < SIZE; i++) {
			image.addRegister(new Reg(i));
		}
		ModbusCoupler.getReference().setProcessImage(image);
		ModbusCoupler.getReference().setUnitID(1);
		ModbusCoupler.getReference().setMaster(false);
		// rating and identity (TaurusProcessor.queryUpsInfo)
		int[] rating = { 400, 20, 15, 230, 10, 10, 720, 20, 100, 230, 230, 435, 1 };
		System.arraycopy(rating, 0, regs, 4799, rating.length);
		set(4814, 1, 4818, 4, 4825, 1, 4826, 20, 4827, 1000, 4828, 5, 4845, 0, 4847, 1, 4849, 1);
		text(5016, "MCU 01.02");
		text(5043, "DSP 01.03");
		// inverter 4662.., bypass 4668.., output 4675.. (x0.1)
		set(4662, 2300, 4663, 2300, 4664, 2300, 4668, 2300, 4669, 2300, 4670, 2300, 4671, 500);
		set(4675, 2300, 4676, 2300, 4677, 2300, 4678, 500, 4679, 50, 4680, 50, 4681, 50);
		// load 4696.., battery voltages 4702/4703, temperatures 4708..4710
		set(4696, 250, 4697, 250, 4698, 250, 4699, 250, 4708, 35, 4709, 38, 4710, 30);
		refresh();
	}

	private void set(int... pairs) {
		for (int i = 0; i < pairs.length; i += 2) {
			regs[pairs[i]] = pairs[i + 1];
		}
	}

	/** Six registers of two ASCII characters each, padded with spaces. */
	private void text(int address, String s) {
		String t = (s + "            ").substring(0, 12);
		for (int i = 0; i < 6; i++) {
			regs[address + i] = (t.charAt(2 * i) << 8) | t.charAt(2 * i + 1);
		}
	}

	private void refresh() {
		state = TextUps.load(stateFile);
		boolean power = !"off".equalsIgnoreCase(state.getProperty("power", "on").trim());
		boolean low = Boolean.parseBoolean(state.getProperty("batteryLow", "false").trim());
		// input 4638..4647: line-line V, phase V, frequency, currents
		int[] input = power ? new int[] { 4000, 4000, 4000, 2300, 2300, 2300, 500, 50, 50, 50 } : new int[10];
		System.arraycopy(input, 0, regs, 4638, input.length);
		set(4702, low ? 2000 : 2700, 4703, low ? 2000 : 2700, 4711, low ? 5 : 60, 4712, low ? 20 : 100);
		for (int i = 0; i < 5; i++) {
			regs[i] = Integer.parseInt(state.getProperty("flag" + (25 + i), "0").trim());
		}
		if (low) {
			regs[2] |= 1 << 4;
		}
		regs[93] = System.currentTimeMillis() < testEnd ? 1 : 0;
		text(5070, state.getProperty("sn", "SIM000000001").trim());
	}

	private void write(int address, int value) {
		if (address == 5098) {
			unlocked = (short) value == (short) password;
		} else if ((address != 92 && address != 93) || !unlocked) {
			throw new IllegalAddressException("register " + address + " refuses the write");
		} else if (address == 93) {
			long seconds = Long.parseLong(state.getProperty("testSeconds", "10").trim());
			testEnd = value == 1 ? System.currentTimeMillis() + seconds * 1000 : 0;
			System.out.println(value == 1 ? "battery test started" : "battery test cancelled");
		}
		regs[address] = value;
	}

	/** Answers RTU requests for unit 1 until the stream ends. */
	public void serve(InputStream input, OutputStream out) throws IOException {
		DataInputStream in = new DataInputStream(input);
		BytesOutputStream frame = new BytesOutputStream(256);
		while (true) {
			int unit = in.readUnsignedByte();
			ModbusRequest request = ModbusRequest.createModbusRequest(in.readUnsignedByte());
			request.setHeadless();
			request.setUnitID(unit);
			request.readData(in);
			int crcLow = in.readUnsignedByte();
			int crcHigh = in.readUnsignedByte();
			frame.reset();
			boolean known = true;
			try {
				request.writeTo(frame);
			} catch (RuntimeException e) {
				// an unknown function (such as a text command on the line) has no frame to check
				known = false;
			}
			int[] crc = ModbusUtil.calculateCRC(frame.getBuffer(), 0, frame.size());
			if (!known || crc[0] != crcLow || crc[1] != crcHigh) {
				// out of step: drop what is left of the frame
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
				in.skip(in.available());
				continue;
			}
			if (unit != ModbusCoupler.getReference().getUnitID()) {
				continue;
			}
			ModbusResponse response;
			synchronized (this) {
				refresh();
				response = request.createResponse();
			}
			// jamod's exception responses leave the unit id out when headless
			response.setUnitID(unit);
			response.setHeadless();
			frame.reset();
			response.writeTo(frame);
			crc = ModbusUtil.calculateCRC(frame.getBuffer(), 0, frame.size());
			frame.writeByte(crc[0]);
			frame.writeByte(crc[1]);
			out.write(frame.getBuffer(), 0, frame.size());
			out.flush();
		}
	}

	/** A holding register backed by the simulator's table; writes go through the password check. */
	private class Reg implements Register {
		private final int address;

		Reg(int address) {
			this.address = address;
		}

		public int getValue() {
			return regs[address] & 0xFFFF;
		}

		public int toUnsignedShort() {
			return getValue();
		}

		public short toShort() {
			return (short) regs[address];
		}

		public byte[] toBytes() {
			return new byte[] { (byte) (regs[address] >> 8), (byte) regs[address] };
		}

		public void setValue(int v) {
			write(address, v & 0xFFFF);
		}

		public void setValue(short s) {
			setValue((int) s);
		}

		public void setValue(byte[] bytes) {
			setValue(ModbusUtil.registerToUnsignedShort(bytes));
		}
	}
}
