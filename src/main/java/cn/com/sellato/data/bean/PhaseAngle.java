/*
 * Carries the input and output phase angles as strings exactly as set, with no parsing or unit
 * handling; both stay null until a setter is called.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * Input and output phase angle.
 */
public class PhaseAngle implements Serializable {

	private static final long serialVersionUID = 1L;

	private String inputPhaseAngle;
	private String outputPhaseAngle;

	public String getInputPhaseAngle() {
		return inputPhaseAngle;
	}

	public void setInputPhaseAngle(String inputPhaseAngle) {
		this.inputPhaseAngle = inputPhaseAngle;
	}

	public String getOutputPhaseAngle() {
		return outputPhaseAngle;
	}

	public void setOutputPhaseAngle(String outputPhaseAngle) {
		this.outputPhaseAngle = outputPhaseAngle;
	}
}
