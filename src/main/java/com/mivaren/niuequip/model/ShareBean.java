/*
 * Share content made of icon URL, title, description and link, made Parcelable so it can be passed
 * between Android components. writeToParcel and the Parcel constructor must handle the four
 * strings in the same order, so adding a field means changing both together.
 */
package com.mivaren.niuequip.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享 bean
 */

public class ShareBean implements Parcelable {
    public String imgUrl;//分享图标
    public String title;//分享标题
    public String desc;//分享描述
    public String link;//分享链接


    public ShareBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a reordering would put each
     * string into the wrong field.
     */
    protected ShareBean(Parcel in) {
        imgUrl = in.readString();
        title = in.readString();
        desc = in.readString();
        link = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ShareBean> CREATOR = new Creator<ShareBean>() {
        @Override
        public ShareBean createFromParcel(Parcel in) {
            return new ShareBean(in);
        }

        @Override
        public ShareBean[] newArray(int size) {
            return new ShareBean[size];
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
    }

    @Override
    public String toString() {
        return "ShareBean{" +
                "imgUrl='" + imgUrl + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", link='" + link + '\'' +
                '}';
    }
}
