/*
 * Two strings of capability letters, stored as given; nothing checks that a letter present in one
 * string is absent from the other.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * The capability letters a UPS has enabled and disabled.
 */
public class Capability implements Serializable {

	private static final long serialVersionUID = 1L;

	private String enabled;
	private String disabled;

	public String getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	public String getDisabled() {
		return disabled;
	}

	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}
}
