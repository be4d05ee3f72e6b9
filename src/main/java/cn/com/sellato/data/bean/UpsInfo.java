/*
 * Groups the protocol type with the UpsIdentity, RatingInfo, BatteryNumber and BuyInfo parts for
 * one UPS. All are set once in the constructor, and there are no setters to replace them.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * The UPS of one port of a computer, as CommConnector.conventElement reads it back from the XML
 * that getLocalUpsInfoXML writes.
 */
public class UpsInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String protocolType;
	private UpsIdentity identity;
	private RatingInfo ratingInfo;
	private BatteryNumber batteryNumber;
	private BuyInfo buyInfo;

	/**
	 * References are stored as passed, without copies or null checks, so later changes to the
	 * given UpsIdentity or RatingInfo show through this object.
	 */
	public UpsInfo(String protocolType, UpsIdentity identity, RatingInfo ratingInfo, BatteryNumber batteryNumber, BuyInfo buyInfo) {
		this.protocolType = protocolType;
		this.identity = identity;
		this.ratingInfo = ratingInfo;
		this.batteryNumber = batteryNumber;
		this.buyInfo = buyInfo;
	}

	public String getProtocolType() {
		return protocolType;
	}

	public UpsIdentity getIdentity() {
		return identity;
	}

	public RatingInfo getRatingInfo() {
		return ratingInfo;
	}

	public BatteryNumber getBatteryNumber() {
		return batteryNumber;
	}

	public BuyInfo getBuyInfo() {
		return buyInfo;
	}
}
