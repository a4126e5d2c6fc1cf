/*
 * Holds the result of a version check. It can be passed between Android components as a
 * Parcelable, and it can record and announce that a new version exists.
 */
package com.torravel.foreign.main.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.torravel.foreign.domain.prefs.AppConfig;

public class UpdateInfo implements Parcelable {
    public String version;
    public String downloadUrl;
    public boolean forceUpdate;
    public boolean silent;

    /**
     * Sets key_new_version before broadcasting action_new_version locally, so a receiver that
     * reads the flag sees it. The launcher's migrate route later clears it.
     */
    public void notifyNewVersion(Context context, AppConfig config){
        SharedPreferences.Editor edit = config.editPersistent();
        edit.putBoolean("key_new_version", true);
        edit.apply();

        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_new_version"));
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor; booleans travel as one byte, 1 or 0,
        // and any nonzero byte reads back as true.
        dest.writeString(this.version);
        dest.writeString(this.downloadUrl);
        dest.writeByte(this.forceUpdate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.silent ? (byte) 1 : (byte) 0);
    }

    public UpdateInfo() {
    }

    protected UpdateInfo(Parcel in) {
        this.version = in.readString();
        this.downloadUrl = in.readString();
        this.forceUpdate = in.readByte() != 0;
        this.silent = in.readByte() != 0;
    }

    public static final Parcelable.Creator<UpdateInfo> CREATOR = new Parcelable.Creator<UpdateInfo>() {
        public UpdateInfo parseParcel(Parcel source) {
            return new UpdateInfo(source);
        }

        @Override
        public UpdateInfo[] newArray(int size) {
            return new UpdateInfo[size];
        }

        @Override
        public UpdateInfo createFromParcel(Parcel source) {
            return parseParcel(source);
        }
    };
}
