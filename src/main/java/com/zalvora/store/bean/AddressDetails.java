/*
 * Read-only address record filled by Gson through BeanParser.object; field names match the
 * server's JSON keys, and every value, is_default included, stays a string.
 */
package com.zalvora.store.bean;

/**
 * One address of the member, as the checkout shows it.
 */
public class AddressDetails {
    private String address_id;
    private String true_name;
    private String area_info;
    private String address;
    private String mob_phone;
    private String city_id;
    private String is_default;

    public String getAddress_id() {
        return address_id;
    }

    public String getTrue_name() {
        return true_name;
    }

    public String getArea_info() {
        return area_info;
    }

    public String getAddress() {
        return address;
    }

    public String getMob_phone() {
        return mob_phone;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getIs_default() {
        return is_default;
    }

    public static AddressDetails newInstanceDetails(String json) {
        // Returns null when json cannot be read, because BeanParser.object catches the parse
        // failure.
        return BeanParser.object(json, AddressDetails.class);
    }
}
