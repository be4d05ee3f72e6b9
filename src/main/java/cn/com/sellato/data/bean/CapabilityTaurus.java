/*
 * Adds four boolean flags to the inherited letter strings, which this class leaves untouched; each
 * flag defaults to false, so a bit that was never read looks the same as one read as cleared.
 */
package cn.com.sellato.data.bean;

/**
 * The Modbus UPS's flag bits that the code reads; TaurusProcessor skips the others.
 */
public class CapabilityTaurus extends Capability {

	/**
	 * A separate serialVersionUID from Capability's, since each Serializable class has its own.
	 */
	private static final long serialVersionUID = 1L;

	private boolean capable25b2;
	private boolean capable25b8;
	private boolean capable26b1;
	private boolean capable27b4;

	public boolean isCapable25b2() {
		return capable25b2;
	}

	public void setCapable25b2(boolean capable25b2) {
		this.capable25b2 = capable25b2;
	}

	public boolean isCapable25b8() {
		return capable25b8;
	}

	public void setCapable25b8(boolean capable25b8) {
		this.capable25b8 = capable25b8;
	}

	public boolean isCapable26b1() {
		return capable26b1;
	}

	public void setCapable26b1(boolean capable26b1) {
		this.capable26b1 = capable26b1;
	}

	public boolean isCapable27b4() {
		return capable27b4;
	}

	public void setCapable27b4(boolean capable27b4) {
		this.capable27b4 = capable27b4;
	}
}
