package com.torravel.foreign.main.update;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One hole of the guide overlay (SpotlightView): a circle (x, y = top left of its bounding box,
 * radius) or a rectangle (x, y, width, height), in pixels, with a hint image drawn at offset.
 */
public class SpotlightItem implements Parcelable {

    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_RECT = 1;

    public int type;
    public int x;
    public int y;
    public int radius;
    public int width;
    public int height;
    public int imageResId;
    public int[] offset = new int[2];

    public SpotlightItem() {
    }

    protected SpotlightItem(Parcel in) {
        type = in.readInt();
        x = in.readInt();
        y = in.readInt();
        radius = in.readInt();
        width = in.readInt();
        height = in.readInt();
        imageResId = in.readInt();
        offset = in.createIntArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeInt(radius);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(imageResId);
        dest.writeIntArray(offset);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SpotlightItem> CREATOR = new Creator<SpotlightItem>() {
        @Override
        public SpotlightItem createFromParcel(Parcel in) {
            return new SpotlightItem(in);
        }

        @Override
        public SpotlightItem[] newArray(int size) {
            return new SpotlightItem[size];
        }
    };
}
