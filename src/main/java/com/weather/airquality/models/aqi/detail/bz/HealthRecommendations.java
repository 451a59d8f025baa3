package com.weather.airquality.models.aqi.detail.bz;

import com.google.gson.annotations.SerializedName;

/**
 * Represents health recommendations for various demographics based on air quality information.
 */
public class HealthRecommendations {

    /**
     * Unlike the other classes in this package, this one has public setters. Any holder of a
     * reference can overwrite these texts after they are filled.
     */
    @SerializedName("general_population") private String generalPopulation;
    @SerializedName("elderly") private String elderly;
    @SerializedName("lung_diseases") private String lungDiseases;
    @SerializedName("heart_diseases") private String heartDiseases;
    @SerializedName("active") private String active;
    @SerializedName("pregnant_women") private String pregnantWomen;
    /**
     * Each field stands alone. Nothing here falls back to generalPopulation when a group-specific
     * text is null.
     */
    @SerializedName("children") private String children;

    /**
     * Gets the health recommendations for active individuals.
     * @return Health recommendations for active individuals.
     */
    public String getActive() {
        // Returns the stored reference, which is null when nothing assigned the field.
        return active;
    }

    /**
     * Gets the health recommendations for children.
     * @return Health recommendations for children.
     */
    public String getChildren() {
        return children;
    }

    /**
     * Gets the health recommendations for the elderly.
     * @return Health recommendations for the elderly.
     */
    public String getElderly() {
        return elderly;
    }

    /**
     * Gets the health recommendations for the general population.
     * @return Health recommendations for the general population.
     */
    public String getGeneralPopulation() {
        // Not used as a default by the other getters; each getter returns only its own field.
        return generalPopulation;
    }

    /**
     * Gets the health recommendations for individuals with heart diseases.
     * @return Health recommendations for individuals with heart diseases.
     */
    public String getHeartDiseases() {
        return heartDiseases;
    }

    /**
     * Gets the health recommendations for individuals with lung diseases.
     * @return Health recommendations for individuals with lung diseases.
     */
    public String getLungDiseases() {
        return lungDiseases;
    }

    /**
     * Gets the health recommendations for pregnant women.
     * @return Health recommendations for pregnant women.
     */
    public String getPregnantWomen() {
        return pregnantWomen;
    }

    /**
     * Sets the health recommendations for active individuals.
     * @param active The health recommendations for active individuals.
     */
    public void setActive(String active) {
        // No validation, so null or an empty string is stored exactly as given.
        this.active = active;
    }

    /**
     * Sets the health recommendations for children.
     * @param children The health recommendations for children.
     */
    public void setChildren(String children) {
        this.children = children;
    }

    /**
     * Sets the health recommendations for the elderly.
     * @param elderly The health recommendations for the elderly.
     */
    public void setElderly(String elderly) {
        this.elderly = elderly;
    }

    /**
     * Sets the health recommendations for the general population.
     * @param generalPopulation The health recommendations for the general population.
     */
    public void setGeneralPopulation(String generalPopulation) {
        this.generalPopulation = generalPopulation;
    }

    /**
     * Sets the health recommendations for individuals with heart diseases.
     * @param heartDiseases The health recommendations for individuals with heart diseases.
     */
    public void setHeartDiseases(String heartDiseases) {
        this.heartDiseases = heartDiseases;
    }

    /**
     * Sets the health recommendations for individuals with lung diseases.
     * @param lungDiseases The health recommendations for individuals with lung diseases.
     */
    public void setLungDiseases(String lungDiseases) {
        this.lungDiseases = lungDiseases;
    }

    /**
     * Sets the health recommendations for pregnant women.
     * @param pregnantWomen The health recommendations for pregnant women.
     */
    public void setPregnantWomen(String pregnantWomen) {
        // Each field must be set on its own. No method here resets all of them together.
        this.pregnantWomen = pregnantWomen;
    }
}
