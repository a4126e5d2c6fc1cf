package com.torravel.foreign.user.cache;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.torravel.foreign.domain.time.DateUtils;
import com.torravel.foreign.other.toast.ToastUtil;
import com.yolanda.foreign.R;

public class Message2 implements Parcelable {

    public long msgId;
    public String type;
    public String path;
    public int category;
    public int status;
    public int flag;
    public long createTime;
    public String content;
    public String time;

    public String feedbackType = "feedbacks";

    public Message2() {
    }

    protected Message2(Parcel in) {
        msgId = in.readLong();
        type = in.readString();
        path = in.readString();
        category = in.readInt();
        status = in.readInt();
        flag = in.readInt();
        createTime = in.readLong();
        content = in.readString();
        time = in.readString();
    }

    public static final Creator<Message2> CREATOR = new Creator<Message2>() {
        @Override
        public Message2 createFromParcel(Parcel in) {
            return new Message2(in);
        }

        @Override
        public Message2[] newArray(int size) {
            return new Message2[size];
        }
    };

    public String getTimeText(Context context) {
        // time must be in yyyy-MM-dd HH:mm:ss form; it is parsed and re-formatted with the
        // date_format_second string resource.
        return DateUtils.formatDateWithPattern(DateUtils.parseDateWithPattern(time, "yyyy-MM-dd HH:mm:ss"), context.getResources().getString(R.string.date_format_second));
    }

    public String getUri() {
        return "kitnew://" + type + "/" + path + "?msg_id=" + msgId;
    }

    public boolean isFeedback() {
        // Throws if type is null, because equals is called on type.
        return type.equals(feedbackType);
    }

    public boolean openMessage(Context context) {
        Uri uri = Uri.parse(getUri());
        // When no activity handles the URI, startActivity throws; the exception is caught to show
        // a toast and return false.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.putExtra("message_content", content);
            intent.putExtra("message_time", time);
            intent.putExtra("message_id", msgId);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            ToastUtil.show(context, context.getResources().getString(R.string.messageCenter_no_hand));
            return false;
        }
    }

    public boolean isPending() {
        // Pending requires both flag 0 and status 1.
        return flag == 0 && status == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(msgId);
        dest.writeString(type);
        dest.writeString(path);
        dest.writeInt(category);
        dest.writeInt(status);
        dest.writeInt(flag);
        dest.writeLong(createTime);
        dest.writeString(content);
        dest.writeString(time);
    }
}
