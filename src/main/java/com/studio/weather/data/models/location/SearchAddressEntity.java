package com.studio.weather.data.models.location;

/**
 * One cached result of a SearchAddress.
 */
public class SearchAddressEntity {

    private Long id;
    private Long searchAddressId;

    public SearchAddressEntity(Long id, Long searchAddressId) {
        this.id = id;
        this.searchAddressId = searchAddressId;
    }

    public SearchAddressEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSearchAddressId() {
        return this.searchAddressId;
    }

    public void setSearchAddressId(Long searchAddressId) {
        this.searchAddressId = searchAddressId;
    }
}
