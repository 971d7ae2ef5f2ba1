/*
 * Countdown record that LitePalSupport stores in a database and that Parcelable lets Android pass
 * between components. Fields are written to a Parcel and read back in one fixed order. Equality
 * depends on the id alone.
 */
package com.talvaZa.biorhythms.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.a_2;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class CountDown extends LitePalSupport implements Parcelable {
    private long id;
    private String name;
    private int displayType;
    private long data;
    /**
     * LitePal gives this column a default value of 0.
     */
    @Column(defaultValue = "0")
    private long userID;

    /**
     * Reads the fields in exactly the order writeToParcel writes them (long, String, int, long,
     * long). Reordering or adding a field in only one of the two methods misreads everything after
     * it.
     */
    public CountDown(Parcel in){
        id = in.readLong();
        name = in.readString();
        displayType = in.readInt();
        data = in.readLong();
        userID = in.readLong();
    }

    public CountDown(){

    }

    /**
     * Two countdowns with the same id are equal even if their name, data, display type or user
     * differ.
     */
    @Override
    public boolean equals(Object object) {
        return (object instanceof CountDown) && ((CountDown)object).id == this.id;
    }

    // 与 equals 一致，只由 id 决定
    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public int describeContents() {
        // Returning 0 marks the parcel as holding no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(displayType);
        dest.writeLong(data);
        dest.writeLong(userID);
    }

    /**
     * Android finds this static CREATOR by name when it rebuilds a CountDown from a Parcel.
     */
    public static final Parcelable.Creator<CountDown> CREATOR = new a_2(24);

    public long getData() {
        return data;
    }

    public int getDisplayType() {
        return displayType;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getUserID() {
        return userID;
    }

    public void setData(long data) {
        this.data = data;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }
}
