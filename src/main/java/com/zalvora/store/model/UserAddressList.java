/*
 * Holds a user's addresses as UserAddress entries. Each has a receiver, phone, region names with
 * their ids, street detail, postcode and a default flag, all strings with getters only.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.List;

/**
 * 用户的收货地址
 */
public class UserAddressList extends Base {

    private List<UserAddress> addr_list;

    public List<UserAddress> getAddr_list() {
        return addr_list;
    }

    /** 一个收货地址；area 为省，default_addr 为 "1" 时是默认地址 */
    public static class UserAddress extends Base {

        private String addr_id;
        private String receiver_name;
        private String telephone;
        /**
         * Names and ids of the three region levels are stored separately: area_name with areaid,
         * city_name with cityid, district_name with districtid. Code that edits an address must
         * change both members of a pair.
         */
        private String area_name;
        private String city_name;
        private String district_name;
        private String addr_info;
        /**
         * Kept as a string, which preserves any leading zeros.
         */
        private String post;
        private String areaid;
        private String cityid;
        private String districtid;
        /**
         * A string, so test it with equals("1") rather than by parsing.
         */
        private String default_addr;

        public String getAddr_id() {
            return addr_id;
        }

        public String getReceiver_name() {
            return receiver_name;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getDistrict_name() {
            return district_name;
        }

        public String getAddr_info() {
            return addr_info;
        }

        public String getPost() {
            return post;
        }

        public String getAreaid() {
            return areaid;
        }

        public String getCityid() {
            return cityid;
        }

        public String getDistrictid() {
            return districtid;
        }

        public String getDefault_addr() {
            return default_addr;
        }

    }

}
