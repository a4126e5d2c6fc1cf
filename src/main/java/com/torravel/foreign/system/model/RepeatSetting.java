/*
 * Pairs an int mode with a LanguageType and makes the pair Parcelable so it can travel in an
 * Intent or Bundle.
 */
package com.torravel.foreign.system.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torravel.foreign.system.view.settings.LanguageSetting.LanguageType;

public class RepeatSetting implements Parcelable {
    private int mode;
    private LanguageType type;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public LanguageType getType() {
        return type;
    }

    public void setType(LanguageType type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mode);
        // The enum is stored as its ordinal, with -1 for null. Reordering the LanguageType
        // constants therefore changes which value a parcel decodes to.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
    }

    public RepeatSetting() {
    }

    protected RepeatSetting(Parcel in) {
        this.mode = in.readInt();
        int tmpType = in.readInt();
        // Reads mode and then type, in the order they were written, and turns -1 back into null.
        // Any other value indexes LanguageType.values().
        this.type = tmpType == -1 ? null : LanguageType.values()[tmpType];
    }

    public static final Parcelable.Creator<RepeatSetting> CREATOR = new Parcelable.Creator<RepeatSetting>() {
        @Override
        public RepeatSetting createFromParcel(Parcel source) {
            return new RepeatSetting(source);
        }

        @Override
        public RepeatSetting[] newArray(int size) {
            return new RepeatSetting[size];
        }
    };
}
