/*
 * Holds one entry of TimiLimitList's spike_list as twenty string fields that callers set and read
 * through plain getters and setters. There is no parser and no constructor logic, so every field
 * is null until its setter runs.
 */
package com.zalvora.store.bean;

public class TimeLimitbean {
    /**
     * Unlike the other fields it is all capitals, and its accessors keep that case as getSTART and
     * setSTART.
     */
    private String START;
    private String end_time;
    /**
     * Counts such as entered_number, reviewed_number and upper_limit are kept as text; a caller
     * needing arithmetic must parse them, for example Integer.parseInt("12") gives 12, while a
     * null or empty value throws NumberFormatException.
     */
    private String entered_number;
    private String i;
    private String is_reviewed;
    /**
     * isstart, is_reviewed and spike_state are strings too, so any test of them compares text
     * rather than a boolean.
     */
    private String isstart;
    private String platform_spike_explain;
    private String platform_spike_id;
    private String platform_spike_name;
    private String platform_spike_title;
    private String reviewed_number;
    private String season;
    /**
     * Two pairs of time fields exist, spike_start_time/spike_end_time and start_time/end_time,
     * each set on its own; nothing here links them or checks their order.
     */
    private String spike_end_time;
    private String spike_start_time;
    private String spike_state;
    private String start_day;
    private String start_time;

    private String title_short;
    private String upper_limit;

    private String date;//日期


    public String getSTART() {
        return START;
    }

    public void setSTART(String START) {
        this.START = START;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getEntered_number() {
        return entered_number;
    }

    public void setEntered_number(String entered_number) {
        this.entered_number = entered_number;
    }

    public String getI() {
        return i;
    }

    public void setI(String i) {
        this.i = i;
    }

    public String getIs_reviewed() {
        return is_reviewed;
    }

    public void setIs_reviewed(String is_reviewed) {
        this.is_reviewed = is_reviewed;
    }

    public String getIsstart() {
        return isstart;
    }

    public void setIsstart(String isstart) {
        this.isstart = isstart;
    }

    public String getPlatform_spike_explain() {
        return platform_spike_explain;
    }

    public void setPlatform_spike_explain(String platform_spike_explain) {
        this.platform_spike_explain = platform_spike_explain;
    }

    public String getPlatform_spike_id() {
        return platform_spike_id;
    }

    public void setPlatform_spike_id(String platform_spike_id) {
        this.platform_spike_id = platform_spike_id;
    }

    public String getPlatform_spike_name() {
        return platform_spike_name;
    }

    public void setPlatform_spike_name(String platform_spike_name) {
        this.platform_spike_name = platform_spike_name;
    }

    public String getPlatform_spike_title() {
        return platform_spike_title;
    }

    public void setPlatform_spike_title(String platform_spike_title) {
        this.platform_spike_title = platform_spike_title;
    }

    public String getReviewed_number() {
        return reviewed_number;
    }

    public void setReviewed_number(String reviewed_number) {
        this.reviewed_number = reviewed_number;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getSpike_end_time() {
        return spike_end_time;
    }

    public void setSpike_end_time(String spike_end_time) {
        this.spike_end_time = spike_end_time;
    }

    public String getSpike_start_time() {
        return spike_start_time;
    }

    public void setSpike_start_time(String spike_start_time) {
        this.spike_start_time = spike_start_time;
    }

    public String getSpike_state() {
        return spike_state;
    }

    public void setSpike_state(String spike_state) {
        this.spike_state = spike_state;
    }

    public String getStart_day() {
        return start_day;
    }

    public void setStart_day(String start_day) {
        this.start_day = start_day;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getTitle_short() {
        return title_short;
    }

    public void setTitle_short(String title_short) {
        this.title_short = title_short;
    }

    public String getUpper_limit() {
        return upper_limit;
    }

    public void setUpper_limit(String upper_limit) {
        this.upper_limit = upper_limit;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
