/*
 * Parcelable record of identity verification data: a numeric id, a name, a number and two card
 * image strings, carried between components through a Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, and CREATOR is what the platform uses to
 * rebuild single instances and arrays.
 */
package com.zalvora.store.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 实名认证信息
 */
public class Authentication implements Parcelable {
	public int id;

	public String id_name;

	public String id_number;

	public String id_card_img1;

	public String id_card_img2;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getId_name() {
		return id_name;
	}

	public void setId_name(String id_name) {
		this.id_name = id_name;
	}

	public String getId_number() {
		return id_number;
	}

	public void setId_number(String id_number) {
		this.id_number = id_number;
	}

	@Override
	public int describeContents() {
		// Zero, because the record holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flag) {
		// The order is one int, then four strings; the Parcel constructor reads them back in
		// exactly this order, so reordering one side corrupts every later field.
		out.writeInt(id);
		out.writeString(id_name);
		out.writeString(id_number);
		out.writeString(id_card_img1);
		out.writeString(id_card_img2);
	}

	public Authentication() {
		super();
	}

	protected Authentication(Parcel e) {
		this.id = e.readInt();
		this.id_name = e.readString();
		this.id_number = e.readString();
		this.id_card_img1 = e.readString();
		this.id_card_img2 = e.readString();
	}

	public static final Parcelable.Creator<Authentication> CREATOR = new Parcelable.Creator<Authentication>() {
		@Override
		public Authentication createFromParcel(Parcel in) {
			return new Authentication(in);
		}

		@Override
		public Authentication[] newArray(int size) {
			return new Authentication[size];
		}
	};


	public String getId_card_img1() {
		return id_card_img1;
	}

	public void setId_card_img1(String id_card_img1) {
		this.id_card_img1 = id_card_img1;
	}

	public String getId_card_img2() {
		return id_card_img2;
	}

	public void setId_card_img2(String id_card_img2) {
		this.id_card_img2 = id_card_img2;
	}
}
