/*
 * Wraps a spike_list of TimeLimitbean entries that starts empty; setSpike_list replaces the list
 * itself, including with null.
 */
package com.zalvora.store.bean;

import java.util.ArrayList;

public class TimiLimitList {

    ArrayList<TimeLimitbean> spike_list = new ArrayList<TimeLimitbean>();

    public ArrayList<TimeLimitbean> getSpike_list() {
        return spike_list;
    }

    public void setSpike_list(ArrayList<TimeLimitbean> spike_list) {
        this.spike_list = spike_list;
    }
}
