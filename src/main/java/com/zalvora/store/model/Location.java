package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

/**
 * 定位所得的省、市、区
 */
public class Location extends Base {

    /** Empty, not null, until a fix sets them: the address form compares them with region names. */
    private String province = "";
    private String city = "";
    private String district = "";

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    @Override
    public String toString() {
        return province + " " + city + " " + district;
    }
}
