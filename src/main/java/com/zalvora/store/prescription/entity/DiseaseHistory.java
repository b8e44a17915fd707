/*
 * Holds a patient's answers about past illness, allergy, family illness, liver and kidney
 * problems, and pregnancy or nursing. Each answer is a yes/no flag, and most have a text detail
 * beside them. The object can travel between Android components as a Parcelable; writeToParcel and
 * the Parcel constructor share one field order. getHistory joins all the answers into one summary
 * string.
 */
package com.zalvora.store.prescription.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DiseaseHistory implements Parcelable {
    /**
     * getHistory prints this text only when hasDisease is true; otherwise that section shows the
     * none marker.
     */
    public String disease;

    public boolean hasDisease;

    public boolean hasAllergy;

    /**
     * getHistory prints this text only when hasAllergy is true.
     */
    public String allergy;

    public boolean hasFamilyDisease;

    /**
     * getHistory prints this text only when hasFamilyDisease is true.
     */
    public String familyDisease;

    public boolean hasLiver;
    public boolean hasRenal;

    public boolean hasPregnancy;

    /**
     * getHistory prints this text in the last section only when hasPregnancy is true.
     */
    public String pregnancyType;

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public boolean isHasDisease() {
        return hasDisease;
    }

    public void setHasDisease(boolean hasDisease) {
        this.hasDisease = hasDisease;
    }

    public boolean isHasAllergy() {
        return hasAllergy;
    }

    public void setHasAllergy(boolean hasAllergy) {
        this.hasAllergy = hasAllergy;
    }

    public boolean isHasPregnancy() {
        return hasPregnancy;
    }

    public void setHasPregnancy(boolean hasPregnancy) {
        this.hasPregnancy = hasPregnancy;
    }

    public String getAllergy() {
        return allergy;
    }

    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    public boolean isHasFamilyDisease() {
        return hasFamilyDisease;
    }

    public void setHasFamilyDisease(boolean hasFamilyDisease) {
        this.hasFamilyDisease = hasFamilyDisease;
    }

    public String getFamilyDisease() {
        return familyDisease;
    }

    public void setFamilyDisease(String familyDisease) {
        this.familyDisease = familyDisease;
    }

    public boolean isHasLiver() {
        return hasLiver;
    }

    public void setHasLiver(boolean hasLiver) {
        this.hasLiver = hasLiver;
    }

    public boolean isHasRenal() {
        return hasRenal;
    }

    public void setHasRenal(boolean hasRenal) {
        this.hasRenal = hasRenal;
    }

    public String getPregnancyType() {
        return pregnancyType;
    }

    public void setPregnancyType(String pregnancyType) {
        this.pregnancyType = pregnancyType;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as single bytes, 1 for true and 0 for false. The Parcel constructor
        // must read in exactly this order, including hasPregnancy before hasRenal, or fields would
        // receive each other's values.
        dest.writeString(this.disease);
        dest.writeByte(this.hasDisease ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasAllergy ? (byte) 1 : (byte) 0);
        dest.writeString(this.allergy);
        dest.writeByte(this.hasFamilyDisease ? (byte) 1 : (byte) 0);
        dest.writeString(this.familyDisease);
        dest.writeByte(this.hasLiver ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasPregnancy ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasRenal ? (byte) 1 : (byte) 0);
        dest.writeString(this.pregnancyType);
    }

    public DiseaseHistory() {
    }

    /**
     * Reads fields in the same order that writeToParcel writes them; any byte other than 0 reads
     * back as true.
     */
    protected DiseaseHistory(Parcel in) {
        this.disease = in.readString();
        this.hasDisease = in.readByte() != 0;
        this.hasAllergy = in.readByte() != 0;
        this.allergy = in.readString();
        this.hasFamilyDisease = in.readByte() != 0;
        this.familyDisease = in.readString();
        this.hasLiver = in.readByte() != 0;
        this.hasPregnancy = in.readByte() != 0;
        this.hasRenal = in.readByte() != 0;
        this.pregnancyType = in.readString();
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel; PrescriptionEntity
     * depends on it when it reads its nested history.
     */
    public static final Parcelable.Creator<DiseaseHistory> CREATOR = new Parcelable.Creator<DiseaseHistory>() {
        @Override
        public DiseaseHistory createFromParcel(Parcel source) {
            return new DiseaseHistory(source);
        }

        @Override
        public DiseaseHistory[] newArray(int size) {
            return new DiseaseHistory[size];
        }
    };

    /**
     * 返回拼接之后的完整描述疾病史
     */
    public String getHistory(){

        // Builds six sections separated by '|', always in this order: past illness, allergy,
        // family illness, liver, kidney, pregnancy. A section whose flag is false shows the none
        // marker instead of its text. A true flag with a null text appends the word null. Example:
        // with only hasAllergy true and allergy set, the result has six parts, and only the
        // allergy part carries that text.
        StringBuffer sb = new StringBuffer();
        if(hasDisease){
            sb.append("过往病史：");
            sb.append(disease);
            sb.append("|");
        }else{
            sb.append("过往病史：");
            sb.append("无");
            sb.append("|");
        }
        if(hasAllergy){
            sb.append("过敏史：");
            sb.append(allergy);
            sb.append("|");
        }else{
            sb.append("过敏史：");
            sb.append("无").append("|");
        }
        if(hasFamilyDisease){
            sb.append("家族病史：");
            sb.append(familyDisease);
            sb.append("|");
        }else{
            sb.append("家族病史：");
            sb.append("无").append("|");
        }

        // Liver and kidney have no detail text, so these two sections only show yes or none from
        // the flag.
        sb.append(hasLiver?"肝功能异常：有":"肝功能异常：无").append("|");

        sb.append(hasRenal?"肾功能异常：有":"肾功能异常：无").append("|");

        // The last section has no trailing separator, so the string never ends in '|'.
        sb.append("是否妊娠哺乳：").append(hasPregnancy?this.pregnancyType:"无");
        return sb.toString();
    }


}
