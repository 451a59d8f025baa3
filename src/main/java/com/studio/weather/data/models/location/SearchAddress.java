package com.studio.weather.data.models.location;

/**
 * A search text whose results are cached (key is the lowered text).
 */
public class SearchAddress {

    private Long id;
    private String key;

    public SearchAddress(Long id, String key) {
        this.id = id;
        this.key = key;
    }

    public SearchAddress() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
