/*
 * Frequent-passenger record, stored in the friendList table, that also travels between Android
 * components as a Parcelable and can be cloned. Server fields describe identity, document and age
 * range, and isHalf, hasChild and allowHalf are order-screen flags kept beside them. writeToParcel
 * and the Parcel constructor must stay in step, and Android uses CREATOR to rebuild instances.
 */
package com.wellebex.ticket.sichuan.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.pc.ioc.db.annotation.Table;

/**
 * 常用乘车人，/user/friendlist.htm 返回 content.friendList。isHalf, hasChild and allowHalf are
 * set on the order screens only; they and isSelected travel in the parcel.
 */
@Table(name = "friendList")
public class Passenger extends SelectedBaseData implements Parcelable, Cloneable {

	private int friendId;// 乘车人编号
	private String name;// 姓名
	private String idType;// 证件类型编码，1为身份证
	private String idTypeValue;// 证件类型名称
	private String idCode;// 证件号码
	private String mobilePhone;// 手机号
	private int ageRange;// 1成人 2儿童
	private String ageRangeValue;// 成人/儿童
	private int choice;// 1可选；非身份证类型为0，不能选

	private boolean isHalf;// 购买半票
	private boolean hasChild;// 携带免票儿童
	private boolean allowHalf;// 该班次可售半票

	public Passenger() {

	}

	/**
	 * Does not take allowHalf, which stays false until setAllowHalf runs. The two booleans sit
	 * between mobilePhone and choice, so swapping them compiles without complaint.
	 */
	public Passenger(int friendId, String name, String idType, String idTypeValue, String idCode,
			String mobilePhone, boolean isHalf, boolean hasChild, int choice, int ageRange,
			String ageRangeValue) {
		this.friendId = friendId;
		this.name = name;
		this.idType = idType;
		this.idTypeValue = idTypeValue;
		this.idCode = idCode;
		this.mobilePhone = mobilePhone;
		this.isHalf = isHalf;
		this.hasChild = hasChild;
		this.choice = choice;
		this.ageRange = ageRange;
		this.ageRangeValue = ageRangeValue;
	}

	public int getFriendId() {
		return friendId;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getIdType() {
		return idType;
	}

	public String getIdTypeValue() {
		return idTypeValue;
	}

	public String getIdCode() {
		return idCode;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public int getAgeRange() {
		return ageRange;
	}

	public String getAgeRangeValue() {
		return ageRangeValue;
	}

	/**
	 * Converts the int code: only 1 is selectable, so 0 or any other value gives false.
	 */
	public boolean getChoice() {
		return choice == 1;
	}

	public boolean isHalf() {
		return isHalf;
	}

	public void setIsHalf(boolean isHalf) {
		this.isHalf = isHalf;
	}

	public boolean isHasChild() {
		return hasChild;
	}

	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
	}

	public void setAllowHalf(boolean allowHalf) {
		this.allowHalf = allowHalf;
	}

	/**
	 * 浅拷贝：所有字段都是基本类型或字符串，副本上的标记不影响原对象
	 */
	@Override
	public Passenger clone() {
		try {
			// super.clone returns an object of the same runtime class, so the cast holds.
			return (Passenger) super.clone();
		} catch (CloneNotSupportedException e) {
			// Passenger implements Cloneable, so this branch is not reached in practice.
			throw new AssertionError(e);
		}
	}

	@Override
	public int describeContents() {
		// 0 means no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The read order in the Parcel constructor must match this one.
		dest.writeInt(this.friendId);
		dest.writeString(this.name);
		dest.writeString(this.idType);
		dest.writeString(this.idTypeValue);
		dest.writeString(this.idCode);
		dest.writeString(this.mobilePhone);
		dest.writeInt(this.ageRange);
		dest.writeString(this.ageRangeValue);
		dest.writeInt(this.choice);
		// Booleans go as single bytes, 1 for true and 0 for false, and are read back with
		// readByte.
		dest.writeByte(this.isHalf ? (byte) 1 : (byte) 0);
		dest.writeByte(this.hasChild ? (byte) 1 : (byte) 0);
		dest.writeByte(this.allowHalf ? (byte) 1 : (byte) 0);
		// isSelected comes from SelectedBaseData; it is written last, so the reader must read it
		// last too.
		dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
	}

	protected Passenger(Parcel in) {
		this.friendId = in.readInt();
		this.name = in.readString();
		this.idType = in.readString();
		this.idTypeValue = in.readString();
		this.idCode = in.readString();
		this.mobilePhone = in.readString();
		this.ageRange = in.readInt();
		this.ageRangeValue = in.readString();
		this.choice = in.readInt();
		// Any nonzero byte reads as true, matching the 1 or 0 written above.
		this.isHalf = in.readByte() != 0;
		this.hasChild = in.readByte() != 0;
		this.allowHalf = in.readByte() != 0;
		this.isSelected = in.readByte() != 0;
	}

	public static final Parcelable.Creator<Passenger> CREATOR = new Parcelable.Creator<Passenger>() {
		@Override
		public Passenger createFromParcel(Parcel source) {
			return new Passenger(source);
		}

		@Override
		public Passenger[] newArray(int size) {
			// Returns an array of nulls of the requested size, as Parcelable.Creator expects.
			return new Passenger[size];
		}
	};
}
