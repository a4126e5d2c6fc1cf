/*
 * Carries one feedback entry between components as a Parcelable and offers display helpers: a
 * formatted creation time, an unread test, and image items built from the file paths.
 * writeToParcel and the Parcel constructor must use the same field order (id, feedbackId, content,
 * email, createdTimestamp, fileHost, filePaths). If they differ, fields are read back shifted.
 */
package com.torravel.foreign.system.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.torravel.foreign.domain.time.DateUtils;
import com.torravel.health.model.image.ImageData;
import com.yolanda.foreign.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackItem implements Parcelable {
    public long id;
    public String email;
    public String content;
    public String createdTimestamp;
    public String fileHost;
    public String[] filePaths;
    public long feedbackId;

    /**
     * A null timestamp returns an empty string. Otherwise the date_format_second pattern from
     * resources is applied through DateUtils.
     */
    public String formatCreatedTime(Context context) {
        if (createdTimestamp == null) return "";

        String pattern = context.getResources().getString(R.string.date_format_second);
        String dateTime = DateUtils.formatTimestamp(createdTimestamp, pattern);
        return dateTime;
    }

    /**
     * True only when the item has no id of its own but a positive feedbackId. For example, id 0
     * with feedbackId 42 returns true.
     */
    public boolean isUnread() {
        return id == 0 && feedbackId > 0;
    }

    /**
     * Both image URLs are fileHost and the path joined directly, with no separator added. Null or
     * empty filePaths give an empty list.
     */
    public List<ImageData> toImageItems() {
        List<ImageData> imageItemList=new ArrayList<>();
        if(filePaths!=null&&filePaths.length>0){
            for(String filePath:filePaths){
                ImageData data=new ImageData(fileHost+filePath,fileHost+filePath);
                imageItemList.add(data);
            }
        }
        return imageItemList;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.feedbackId);
        dest.writeString(this.content);
        dest.writeString(this.email);
        dest.writeString(this.createdTimestamp);
        dest.writeString(this.fileHost);
        // Parcel's writeStringArray and createStringArray both accept a null array, so items
        // without attachments round-trip with filePaths still null.
        dest.writeStringArray(this.filePaths);
    }

    public FeedbackItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Change both methods together.
     */
    protected FeedbackItem(Parcel in) {
        this.id = in.readLong();
        this.feedbackId = in.readLong();
        this.content = in.readString();
        this.email = in.readString();
        this.createdTimestamp = in.readString();
        this.fileHost = in.readString();
        this.filePaths = in.createStringArray();
    }

    public static final Creator<FeedbackItem> CREATOR = new Creator<FeedbackItem>() {
        @Override
        public FeedbackItem createFromParcel(Parcel source) {
            return new FeedbackItem(source);
        }

        @Override
        public FeedbackItem[] newArray(int size) {
            return new FeedbackItem[size];
        }
    };
}
