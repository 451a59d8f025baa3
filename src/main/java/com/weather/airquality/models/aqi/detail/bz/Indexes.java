package com.weather.airquality.models.aqi.detail.bz;

import com.google.gson.annotations.SerializedName;

/**
 * Represents various air quality indexes (AQI) for a specific location.
 */
public class Indexes {

	/**
	 * The same Baqi type that AqiInformation carries for each pollutant.
	 */
	@SerializedName("baqi") // BAQI index
	private Baqi baqi;

	/**
	 * Its aqi is Object, so reading it needs a type check, unlike the int-typed indexes.
	 */
	@SerializedName("deu_uba") // Air quality index specific to Germany (DEU) by UBA (Umweltbundesamt)
	private DeuUba deuUba;

	/**
	 * The only index here whose max prefix is a typed MaxPrefix rather than Object.
	 */
	@SerializedName("can_ec") // Air quality index specific to Canada (CAN) by Environment Canada (EC)
	private CanEc canEc;

	@SerializedName("gbr_defra") // Air quality index specific to the UK (GBR) by DEFRA (Department for Environment, Food, and Rural Affairs)
	private GbrDefra gbrDefra;

	@SerializedName("vnm_vea") // Air quality index specific to Vietnam (VNM) by VEA (Vietnam Environment Administration)
	private VnmVea vnmVea;

	@SerializedName("usa_epa") // Air quality index specific to the USA by EPA (Environmental Protection Agency)
	private UsaEpa usaEpa;

	/**
	 * Like DeuUba, its aqi and aqiDisplay are Object, not int and String.
	 */
	@SerializedName("fra_atmo") // Air quality index specific to France (FRA) by ATMO
	private FraAtmo fraAtmo;

	/**
	 * A separate type from UsaEpa, though their fields match one for one. A change to one class is
	 * not reflected in the other.
	 */
	@SerializedName("usa_epa_nowcast") // USA EPA nowcast
	private UsaEpaNowcast usaEpaNowcast;

	/**
	 * Gets the BAQI index.
	 *
	 * @return The BAQI index for the location.
	 */
	public Baqi getBaqi() {
		return baqi;
	}

	/**
	 * Gets the Canada EC air quality index.
	 *
	 * @return The Canada EC index for the location.
	 */
	public CanEc getCanEc() {
		return canEc;
	}

	/**
	 * Gets the Germany UBA air quality index.
	 *
	 * @return The Germany UBA index for the location.
	 */
	public DeuUba getDeuUba() {
		return deuUba;
	}

	/**
	 * Gets the France ATMO air quality index.
	 *
	 * @return The France ATMO index for the location.
	 */
	public FraAtmo getFraAtmo() {
		return fraAtmo;
	}

	/**
	 * Gets the UK DEFRA air quality index.
	 *
	 * @return The UK DEFRA index for the location.
	 */
	public GbrDefra getGbrDefra() {
		return gbrDefra;
	}

	/**
	 * Gets the USA EPA air quality index.
	 *
	 * @return The USA EPA index for the location.
	 */
	public UsaEpa getUsaEpa() {
		return usaEpa;
	}

	/**
	 * Gets the USA EPA nowcast air quality index.
	 *
	 * @return The USA EPA nowcast index for the location.
	 */
	public UsaEpaNowcast getUsaEpaNowcast() {
		return usaEpaNowcast;
	}

	/**
	 * Gets the Vietnam VEA air quality index.
	 *
	 * @return The Vietnam VEA index for the location.
	 */
	public VnmVea getVnmVea() {
		return vnmVea;
	}
}
