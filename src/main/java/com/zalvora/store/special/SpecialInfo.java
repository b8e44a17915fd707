package com.zalvora.store.special;

/**
 * A special page's own data: title, description, colour, link and share image.
 */
public class SpecialInfo {
    public String special_color;
    public String special_title;
    public String special_desc;
    public String special_url;
    public String special_image;
}
