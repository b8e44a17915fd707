/*
 * Read-only address entry that holds the ID number and its confirmation state beside the address.
 * Gson fills the fields by name from the server keys, so renaming a field leaves it null.
 */
package com.zalvora.store.bean;

/**
 * One address of the member's address list.
 */
public class AddressList {
    private String address_id;
    private String true_name;
    private String area_id;
    private String city_id;
    private String area_info;
    private String address;
    private String mob_phone;
    private String is_default;
    private String id_number;
    private String identity_confirmed;

    public String getAddress_id() {
        return address_id;
    }

    public String getTrue_name() {
        return true_name;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getCity_id() {
        return city_id;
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

    public String getIs_default() {
        return is_default;
    }

    public String getId_number() {
        return id_number;
    }

    public String getIdentity_confirmed() {
        return identity_confirmed;
    }

    public static java.util.ArrayList<AddressList> newInstanceList(String json) {
        // Returns an empty list rather than null when json is not a readable array, and a nested
        // object in any field arrives as its JSON text.
        return BeanParser.list(json, AddressList.class);
    }
}
