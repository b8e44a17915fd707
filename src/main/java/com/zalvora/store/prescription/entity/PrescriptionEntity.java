/*
 * Holds the patient details for a prescription request and passes them between Android components
 * as a Parcelable. The details are the patient's identity fields, a nested DiseaseHistory, the
 * condition being treated, a prescription-drug flag, and lists of image and file entries.
 * writeToParcel and the Parcel constructor must keep the same field order for a round trip to
 * restore every field.
 */
package com.zalvora.store.prescription.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionEntity implements Parcelable {

    /**
     * The string fields start as empty strings, not null; diseaseHistory and recipeImg start as
     * null.
     */
    public String name = "";
    public String identityCard = "";
    public String birthday = "";
    public String gender = "1";
    public String mobile = "";
    /**
     * Null until set; a null value is written to and read from the parcel as null.
     */
    public DiseaseHistory diseaseHistory;
    public String adaptationDisease = "";
    public String isRecipe = "1"; // 是否是处方药
    public String[] recipeImg;

    /**
     * Starts empty. getFileList returns this same list, so a caller's changes show up here.
     * setFileList may replace it, even with null.
     */
    public List<String> fileList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public List<String> getFileList() {
        return fileList;
    }

    public void setFileList(List<String> fileList) {
        this.fileList = fileList;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public DiseaseHistory getDiseaseHistory() {
        return diseaseHistory;
    }

    public void setDiseaseHistory(DiseaseHistory diseaseHistory) {
        this.diseaseHistory = diseaseHistory;
    }

    public String getAdaptationDisease() {
        return adaptationDisease;
    }

    public void setAdaptationDisease(String adaptationDisease) {
        this.adaptationDisease = adaptationDisease;
    }

    public String getIsRecipe() {
        return isRecipe;
    }

    public void setIsRecipe(String isRecipe) {
        this.isRecipe = isRecipe;
    }

    public String[] getRecipeImg() {
        return recipeImg;
    }

    public void setRecipeImg(String[] recipeImg) {
        this.recipeImg = recipeImg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.identityCard);
        dest.writeString(this.birthday);
        dest.writeString(this.gender);
        dest.writeString(this.mobile);
        // The nested history is written with its class name so it can be rebuilt on read; a null
        // history reads back as null.
        dest.writeParcelable(this.diseaseHistory, flags);
        dest.writeString(this.adaptationDisease);
        dest.writeString(this.isRecipe);
        // A null array or list is written as such, so createStringArray and createStringArrayList
        // return null for it rather than an empty value.
        dest.writeStringArray(this.recipeImg);
        dest.writeStringList(this.fileList);
    }

    public PrescriptionEntity() {
    }

    /**
     * Must read in exactly the order that writeToParcel writes.
     */
    protected PrescriptionEntity(Parcel in) {
        this.name = in.readString();
        this.identityCard = in.readString();
        this.birthday = in.readString();
        this.gender = in.readString();
        this.mobile = in.readString();
        // The DiseaseHistory class loader is passed so that the nested object's CREATOR can be
        // found when reading.
        this.diseaseHistory = in.readParcelable(DiseaseHistory.class.getClassLoader());
        this.adaptationDisease = in.readString();
        this.isRecipe = in.readString();
        this.recipeImg = in.createStringArray();
        this.fileList= in.createStringArrayList();
    }

    /**
     * Android uses this to rebuild single instances and arrays of this type from a Parcel.
     */
    public static final Parcelable.Creator<PrescriptionEntity> CREATOR = new Parcelable.Creator<PrescriptionEntity>() {
        @Override
        public PrescriptionEntity createFromParcel(Parcel source) {
            return new PrescriptionEntity(source);
        }

        @Override
        public PrescriptionEntity[] newArray(int size) {
            return new PrescriptionEntity[size];
        }
    };
}
