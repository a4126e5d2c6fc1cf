/*
 * Describes a sound by id, name, volume and duration, parcelled in that order. A static helper
 * plays a fixed raw sound through PlaySoundService.
 */
package com.torravel.foreign.system.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.system.view.widget.PlaySoundService;
import com.yolanda.foreign.R;

public class SoundSetting implements Parcelable {
    public int soundId;
    public String soundName;
    public int volume;
    public int duration;
    /**
     * Static and not parcelled, so all instances share it. playSound does not read it.
     */
    public static boolean enabled = true;

    public static void playSound(Context context) {
        boolean allowSound = AppConfig.getExistingInstance().getBoolean("voice_switch", true, true);
        // When the voice_switch preference is off (it defaults to on), raw id 0 is passed instead
        // of the sound resource.
        int rawId = allowSound ? R.raw.bai_gan_jiao_ji : 0;
        PlaySoundService.play(context, rawId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.soundId);
        dest.writeString(this.soundName);
        dest.writeInt(this.volume);
        dest.writeInt(this.duration);
    }

    public SoundSetting() {
    }

    private SoundSetting(Parcel in) {
        this.soundId = in.readInt();
        this.soundName = in.readString();
        this.volume = in.readInt();
        this.duration = in.readInt();
    }

    public static final Creator<SoundSetting> CREATOR = new Creator<SoundSetting>() {
        @Override
        public SoundSetting createFromParcel(Parcel source) {
            return new SoundSetting(source);
        }

        @Override
        public SoundSetting[] newArray(int size) {
            return new SoundSetting[size];
        }
    };
}
