/*
 * Carries review statistics for a goods item as strings: an image, counts of good, normal, bad and
 * all reviews, their percentages and star values. Implementing Parcelable lets these statistics
 * pass between Android components. writeToParcel writes the ten fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.zalvora.store.bean.goods.evaluateinfo;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsEvaluateInfoBean implements Parcelable {

    /**
     * Every field is a String, counts and percentages included, so callers must parse them before
     * doing arithmetic; Parcel's string methods write and read back a null field as null.
     */
    private String img;
    private String good;
    private String normal;
    private String bad;
    private String all;
    private String good_percent;
    private String normal_percent;
    private String bad_percent;
    private String good_star;
    private String star_average;

    @Override
    public String toString() {
        return "GoodsEvaluateInfoBean{" +
                "img='" + img + '\'' +
                ", good='" + good + '\'' +
                ", normal='" + normal + '\'' +
                ", bad='" + bad + '\'' +
                ", all='" + all + '\'' +
                ", good_percent='" + good_percent + '\'' +
                ", normal_percent='" + normal_percent + '\'' +
                ", bad_percent='" + bad_percent + '\'' +
                ", good_star='" + good_star + '\'' +
                ", star_average='" + star_average + '\'' +
                '}';
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getGood() {
        return good;
    }

    public void setGood(String good) {
        this.good = good;
    }

    public String getNormal() {
        return normal;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public String getBad() {
        return bad;
    }

    public void setBad(String bad) {
        this.bad = bad;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public String getGood_percent() {
        return good_percent;
    }

    public void setGood_percent(String good_percent) {
        this.good_percent = good_percent;
    }

    public String getNormal_percent() {
        return normal_percent;
    }

    public void setNormal_percent(String normal_percent) {
        this.normal_percent = normal_percent;
    }

    public String getBad_percent() {
        return bad_percent;
    }

    public void setBad_percent(String bad_percent) {
        this.bad_percent = bad_percent;
    }

    public String getGood_star() {
        return good_star;
    }

    public void setGood_star(String good_star) {
        this.good_star = good_star;
    }

    public String getStar_average() {
        return star_average;
    }

    public void setStar_average(String star_average) {
        this.star_average = star_average;
    }

    /**
     * Android looks up this public static CREATOR when unparceling; createFromParcel delegates to
     * the protected Parcel constructor, and newArray returns a null-filled array of the requested
     * size.
     */
    public static final Creator<GoodsEvaluateInfoBean> CREATOR = new Creator<GoodsEvaluateInfoBean>() {
        @Override
        public GoodsEvaluateInfoBean createFromParcel(Parcel source) {
            return new GoodsEvaluateInfoBean(source);
        }

        @Override
        public GoodsEvaluateInfoBean[] newArray(int size) {
            return new GoodsEvaluateInfoBean[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is a contract with the Parcel constructor: adding, removing or reordering a
     * field in one place but not the other shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.img);
        dest.writeString(this.good);
        dest.writeString(this.normal);
        dest.writeString(this.bad);
        dest.writeString(this.all);
        dest.writeString(this.good_percent);
        dest.writeString(this.normal_percent);
        dest.writeString(this.bad_percent);
        dest.writeString(this.good_star);
        dest.writeString(this.star_average);
    }

    /**
     * All fields start null until the setters fill them.
     */
    public GoodsEvaluateInfoBean() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them; for example, the fifth read
     * lands in all because all was the fifth field written.
     */
    protected GoodsEvaluateInfoBean(Parcel in) {
        this.img = in.readString();
        this.good = in.readString();
        this.normal = in.readString();
        this.bad = in.readString();
        this.all = in.readString();
        this.good_percent = in.readString();
        this.normal_percent = in.readString();
        this.bad_percent = in.readString();
        this.good_star = in.readString();
        this.star_average = in.readString();
    }
}
