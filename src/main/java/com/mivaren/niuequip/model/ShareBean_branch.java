/*
 * Share content with icon URL, title, description, link and a type, made Parcelable so it can be
 * passed between Android components. It is written and read as five strings in a fixed order, with
 * type last, so writeToParcel and the Parcel constructor must change together.
 */
package com.mivaren.niuequip.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享 bean
 */

public class ShareBean_branch implements Parcelable {
    public String imgUrl;//分享图标
    public String title;//分享标题
    public String desc;//分享描述
    public String link;//分享链接
    public String type;//分享类型


    public ShareBean_branch() {
    }

    /**
     * Reads in the same order writeToParcel writes, type last; an added or reordered read would
     * shift every later field.
     */
    protected ShareBean_branch(Parcel in) {
        imgUrl = in.readString();
        title = in.readString();
        desc = in.readString();
        link = in.readString();
        type = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ShareBean_branch> CREATOR = new Creator<ShareBean_branch>() {
        @Override
        public ShareBean_branch createFromParcel(Parcel in) {
            return new ShareBean_branch(in);
        }

        @Override
        public ShareBean_branch[] newArray(int size) {
            return new ShareBean_branch[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgUrl);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(link);
        dest.writeString(type);
    }

    @Override
    public String toString() {
        return "ShareBean_branch{" +
                "imgUrl='" + imgUrl + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", link='" + link + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
