package com.weather.airquality.models.aqi.detail.bz;

import com.google.gson.annotations.SerializedName;

/**
 * Represents information about various pollutants for a specific location.
 */
public class Pollutants {

	/**
	 * Each field is a different class with identical fields, so there is no common type to loop
	 * over.
	 */
	@SerializedName("co") // Carbon Monoxide
	private Co co;

	@SerializedName("no2") // Nitrogen Dioxide
	private No2 no2;

	/**
	 * The key and getter say o3 while the type is Ozone. Renaming one side leaves the other
	 * unchanged.
	 */
	@SerializedName("o3") // Ozone
	private Ozone o3;

	@SerializedName("pm10") // Particulate matter PM10
	private Pm10 pm10;

	@SerializedName("pm25") // Particulate matter PM2.5
	private Pm25 pm25;

	/**
	 * Any of these may be null when that pollutant was never assigned.
	 */
	@SerializedName("so2") // Sulphur dioxide
	private So2 so2;

	/**
	 * Gets information about carbon monoxide (CO) in the location.
	 *
	 * @return Information about carbon monoxide.
	 */
	public Co getCo() {
		return co;
	}

	/**
	 * Gets information about nitrogen dioxide (NO2) in the location.
	 *
	 * @return Information about nitrogen dioxide.
	 */
	public No2 getNo2() {
		return no2;
	}

	/**
	 * Gets information about ozone (O3) in the location.
	 *
	 * @return Information about ozone.
	 */
	public Ozone getO3() {
		return o3;
	}

	/**
	 * Gets information about particulate matter less than 10 micrometers in diameter (PM10) in the location.
	 *
	 * @return Information about particulate matter (PM10).
	 */
	public Pm10 getPm10() {
		return pm10;
	}

	/**
	 * Gets information about fine particulate matter less than 2.5 micrometers in diameter (PM2.5) in the location.
	 *
	 * @return Information about particulate matter (PM2.5).
	 */
	public Pm25 getPm25() {
		return pm25;
	}

	/**
	 * Gets information about sulfur dioxide (SO2) in the location.
	 *
	 * @return Information about sulfur dioxide.
	 */
	public So2 getSo2() {
		return so2;
	}
}
