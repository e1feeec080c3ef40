/*
 * Carries a launch ad's image and URL, and implements Parcelable so it can travel inside an
 * Intent. writeToParcel and the Parcel constructor must handle the same fields in the same order.
 * CREATOR is what the platform uses to rebuild instances.
 */
package org.sellerix.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 启动广告, 经 Intent 以 Parcelable 传给 AdActivity
 */
public class LaunchAdBean implements Parcelable {
    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The public no-argument constructor leaves both fields null.
     */
    public LaunchAdBean() {
    }

    protected LaunchAdBean(Parcel in) {
        // Reads in the order writeToParcel writes, image then url; changing one side alone swaps
        // or corrupts the values.
        image = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<LaunchAdBean> CREATOR = new Creator<LaunchAdBean>() {
        @Override
        public LaunchAdBean createFromParcel(Parcel in) {
            return new LaunchAdBean(in);
        }

        @Override
        public LaunchAdBean[] newArray(int size) {
            return new LaunchAdBean[size];
        }
    };
}
