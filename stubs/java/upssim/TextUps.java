/*
 * Stand-in for a UPS device that speaks the serial text protocol (P00 family): a command and its reply are
 * ASCII ended by CR; a set command is answered (ACK or (NAK, an unknown one (NAK. The commands are those of
 * answer() below, and status() builds the QS status word.
 * It keeps the settings it is given, so a value set is read back, and takes line power, battery low, fault
 * kind and test result from a state file (java.util.Properties) that it reads again on every QS and QF.
 */
package upssim;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUps {

	private static final String ACK = "(ACK";
	private static final String NAK = "(NAK";
	private static final String NUM = "(\\d+(?:\\.\\d+)?)";

	private String protocolId;
	private File stateFile;
	private Properties state = new Properties();

	private TreeSet<Character> enabled, disabled;
	private String bypassLowV, bypassHighV, bypassLowF, bypassHighF, heHigh, heLow;
	private String inputAngle, outputAngle, batLow, pbt, pgr, batn, batgn;
	private Map<String, String> outletDelay;
	private boolean buzzer;

	// battery test: end time (0 none), deep test until battery low, result bits of the last finished test
	private long testEnd;
	private boolean deepTest;
	private char testFailed = '0', testPassed = '0';
	// output: off at offAt, back on at onAt (0 = nothing pending)
	private boolean outputOn = true;
	private long offAt, onAt;

	public TextUps(String protocolId, File stateFile) {
		this.protocolId = protocolId;
		this.stateFile = stateFile;
		state = load(stateFile);
		defaults();
	}

	static Properties load(File file) {
		Properties p = new Properties();
		if (file != null && file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				p.load(in);
			} catch (Exception e) {
				System.out.println("state file " + file + ": " + e);
			}
		}
		return p;
	}

	private void defaults() {
		enabled = chars("bjo");
		disabled = chars("asvx");
		bypassLowV = "176";
		bypassHighV = "264";
		bypassLowF = "46.0";
		bypassHighF = "54.0";
		heHigh = "242";
		heLow = "218";
		inputAngle = "000";
		outputAngle = "000";
		batLow = "21.0";
		pbt = "0";
		pgr = "0";
		batn = "02";
		batgn = "01";
		outletDelay = new HashMap<String, String>();
		buzzer = false;
	}

	private static TreeSet<Character> chars(String s) {
		TreeSet<Character> set = new TreeSet<Character>();
		for (char c : s.toCharArray()) {
			set.add(c);
		}
		return set;
	}

	private boolean flag(String key) {
		return Boolean.parseBoolean(state.getProperty(key, "false").trim());
	}

	private boolean powerOn() {
		return !"off".equalsIgnoreCase(state.getProperty("power", "on").trim());
	}

	private String fault() {
		return state.getProperty("fault", "").trim();
	}

	private long minutes(String m) {
		return (long) (Double.parseDouble(m) * 60000);
	}

	/** Moves the test and output timers on to the current time. */
	private void tick() {
		long now = System.currentTimeMillis();
		if (testEnd > 0 && (deepTest ? flag("batteryLow") : now >= testEnd)) {
			testEnd = 0;
			boolean pass = !"fail".equalsIgnoreCase(state.getProperty("testResult", "pass").trim());
			testPassed = pass ? '1' : '0';
			testFailed = pass ? '0' : '1';
		}
		if (offAt > 0 && now >= offAt) {
			offAt = 0;
			outputOn = false;
		}
		if (onAt > 0 && offAt == 0 && now >= onAt) {
			onAt = 0;
			outputOn = true;
		}
	}

	private String startTest(long millis, boolean deep) {
		if (!powerOn()) {
			return NAK;
		}
		testEnd = System.currentTimeMillis() + millis;
		deepTest = deep;
		testPassed = '0';
		testFailed = '0';
		return ACK;
	}

	private String status() {
		boolean power = powerOn();
		boolean low = flag("batteryLow");
		int battery = Integer.parseInt(state.getProperty("battery", low ? "20" : "100").trim());
		StringBuilder s = new StringBuilder("(");
		s.append(power ? "230.0 50.0 " : "000.0 00.0 ");
		s.append(outputOn ? "230.0 50.0 025 " : "000.0 00.0 000 ");
		s.append(low ? "22.0 " : "27.0 ").append(String.format("%03d", battery)).append(" 30.0 ");
		s.append(state.getProperty("topology", "10").trim());
		s.append(power ? '0' : '1').append(low ? '1' : '0').append(flag("bypass") ? '1' : '0');
		s.append(fault().length() > 0 ? '1' : '0').append(testEnd > 0 ? '1' : '0');
		s.append(offAt > 0 ? '1' : '0').append(buzzer ? '1' : '0').append('0');
		s.append(testFailed).append(testPassed);
		return s.toString();
	}

	private String qbv() {
		boolean low = flag("batteryLow");
		return "(" + (low ? "22.0 " : "27.0 ") + batn + " " + batgn + " " + (low ? "020 005" : "100 060");
	}

	private static String letters(TreeSet<Character> set) {
		StringBuilder s = new StringBuilder();
		for (char c : set) {
			s.append(c);
		}
		return s.toString();
	}

	public synchronized String answer(String command) {
		if ("QS".equals(command) || "QF".equals(command)) {
			state = load(stateFile);
		}
		tick();
		switch (command) {
		case "QPI":
			return "(PI" + (protocolId.startsWith("P") ? protocolId.substring(1) : protocolId);
		case "QID":
			String sn = state.getProperty("sn", "SIM000000001").trim();
			return sn.length() == 0 ? NAK : "(" + sn;
		case "F":
			return "#230.0 004 024.0 50.0";
		case "QS":
			return status();
		case "QF":
			return fault().length() == 0 ? "(OK" : "(" + fault();
		case "QBV":
			return qbv();
		case "RE0":
			return "(" + batLow;
		case "QBT":
			return "(" + pbt;
		case "QGR":
			return "(" + pgr;
		case "QCP":
			return "(E" + letters(enabled) + "D" + letters(disabled);
		case "QBY":
			return "(" + bypassLowV + " " + bypassHighV + " " + bypassLowF + " " + bypassHighF;
		case "QHE":
			return "(" + heHigh + " " + heLow;
		case "QPD":
			return "(" + inputAngle + " " + outputAngle;
		case "PF":
			defaults();
			return ACK;
		case "T":
			return startTest(Long.parseLong(state.getProperty("testSeconds", "10").trim()) * 1000, false);
		case "TL":
			return startTest(1, true);
		case "CT":
			if (testEnd == 0) {
				return NAK;
			}
			testEnd = 0;
			return ACK;
		case "C":
			offAt = 0;
			onAt = 0;
			return ACK;
		case "SON":
			offAt = 0;
			onAt = 0;
			outputOn = true;
			return ACK;
		case "BZON":
		case "BZOFF":
			buzzer = "BZON".equals(command);
			return ACK;
		}
		Matcher m;
		if ((m = match("P([ED])([a-zA-Z])", command)) != null) {
			Character x = m.group(2).charAt(0);
			boolean on = "E".equals(m.group(1));
			(on ? disabled : enabled).remove(x);
			(on ? enabled : disabled).add(x);
		} else if ((m = match("(PLV|PHV)(\\d{3})", command)) != null) {
			if ("PLV".equals(m.group(1))) {
				bypassLowV = m.group(2);
			} else {
				bypassHighV = m.group(2);
			}
		} else if ((m = match("(PSF|PGF|HEH|HEL|W0E|FREH|FREL)" + NUM, command)) != null) {
			String v = m.group(2);
			switch (m.group(1)) {
			case "PSF": bypassLowF = v; break;
			case "PGF": bypassHighF = v; break;
			case "HEH": heHigh = v; break;
			case "HEL": heLow = v; break;
			case "W0E": batLow = v; break;
			default: // FREH, FREL: output frequency limits, nothing reads them back
			}
		} else if ((m = match("PPD(\\d+)", command)) != null) {
			outputAngle = m.group(1);
		} else if ((m = match("(PBT|PGR)(\\w+)", command)) != null) {
			if ("PBT".equals(m.group(1))) {
				pbt = m.group(2);
			} else {
				pgr = m.group(2);
			}
		} else if ((m = match("BATN(\\d+)", command)) != null) {
			batn = m.group(1);
		} else if ((m = match("BATGN(\\d+)", command)) != null) {
			batgn = m.group(1);
		} else if ((m = match("PSK(\\w+?)(\\d{3})", command)) != null) {
			outletDelay.put(m.group(1), m.group(2));
		} else if ((m = match("QSKT(\\w+)", command)) != null) {
			String d = outletDelay.get(m.group(1));
			return "(" + (d == null ? "000" : d);
		} else if (match("SK(ON|OFF)\\w+", command) != null) {
			// outlet groups switch, nothing reads their state back
		} else if ((m = match("T(\\d\\d)", command)) != null) {
			return startTest(minutes(m.group(1)), false);
		} else if ((m = match("S(\\.[1-9]|\\d\\d)(?:R(\\d{4}))?", command)) != null) {
			offAt = System.currentTimeMillis() + minutes(m.group(1));
			onAt = m.group(2) == null ? 0 : offAt + minutes(m.group(2));
		} else {
			return NAK;
		}
		return ACK;
	}

	private static Matcher match(String regex, String command) {
		Matcher m = Pattern.compile(regex).matcher(command);
		return m.matches() ? m : null;
	}
}
