/*
 * Holds the identity fields a UPS reports, all as strings that start empty, so an unreported value
 * reads as "" rather than null. Accessors store and return values unchanged; morphological, for
 * example, is not checked against the three topologies.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * What a UPS tells of itself: its topology (standby, line-interactive, on-line), phases, ratings,
 * serial number ("" when it has none) and firmware.
 */
public class UpsIdentity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String morphological = "";
	private String ioPhase = "";
	private String inputRatingVoltage = "";
	/**
	 * RatingInfo holds its own outputRatingVoltage, and nothing here keeps the two copies in step.
	 */
	private String outputRatingVoltage = "";
	/**
	 * productSN is "" both by default and when the device has none, so a blank serial alone does
	 * not tell whether the device was read.
	 */
	private String productSN = "";
	private String fwVersion = "";
	private String parallelUps = "";

	public String getMorphological() {
		return morphological;
	}

	public void setMorphological(String morphological) {
		this.morphological = morphological;
	}

	public String getIoPhase() {
		return ioPhase;
	}

	public void setIoPhase(String ioPhase) {
		this.ioPhase = ioPhase;
	}

	public String getInputRatingVoltage() {
		return inputRatingVoltage;
	}

	public void setInputRatingVoltage(String inputRatingVoltage) {
		this.inputRatingVoltage = inputRatingVoltage;
	}

	public String getOutputRatingVoltage() {
		return outputRatingVoltage;
	}

	public void setOutputRatingVoltage(String outputRatingVoltage) {
		this.outputRatingVoltage = outputRatingVoltage;
	}

	public String getProductSN() {
		return productSN;
	}

	public void setProductSN(String productSN) {
		this.productSN = productSN;
	}

	public String getFwVersion() {
		return fwVersion;
	}

	public void setFwVersion(String fwVersion) {
		this.fwVersion = fwVersion;
	}

	public String getParallelUps() {
		return parallelUps;
	}

	public void setParallelUps(String parallelUps) {
		this.parallelUps = parallelUps;
	}
}
