package com.lorrilio.today.news.model;

/**
 * One row of the country table: display name, the letter it is grouped under and its dialling code.
 */
public class CityModel {
    private String cityName;
    /**
     * The letter this row is grouped under; rows with the same value form one section.
     */
    private String nameSort;
    private String areaCode;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getNameSort() {
        return nameSort;
    }

    public void setNameSort(String nameSort) {
        this.nameSort = nameSort;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
