/*
 * Keeps at most one MediaPlayer in a static field. Each play releases the previous player before
 * creating the next, so a new sound cuts off one still playing. Each player releases itself when
 * it finishes.
 */
package com.torravel.foreign.system.view.widget;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a short raw sound once (the measurement-finished tone). A raw id of 0 plays nothing.
 */
public class PlaySoundService {

    private static MediaPlayer player;

    public static synchronized void play(Context context, int rawId) {
        if (rawId == 0) {
            return;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        // The application context keeps the player from holding the calling activity. create
        // returns null when the sound cannot be prepared, and then nothing plays.
        MediaPlayer mp = MediaPlayer.create(context.getApplicationContext(), rawId);
        if (mp == null) {
            return;
        }
        player = mp;
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer finished) {
                // This locks the same class monitor as the static synchronized play. It clears the
                // field only when no newer player has replaced this one.
                synchronized (PlaySoundService.class) {
                    finished.release();
                    if (player == finished) {
                        player = null;
                    }
                }
            }
        });
        mp.start();
    }
}
