/*
 * Vibrates and plays a short sound on request, each only if its constructor flag is set. The
 * player is built on the first beep that is allowed to sound, then kept and rewound for each later
 * beep. close() drops it, and the next beep builds a new one. Both public methods are
 * synchronized, so calls from several threads use the player one at a time.
 */
package com.zxing.support.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import java.io.IOException;

/**
 * Beep and/or vibration after a successful scan. The beep is the raw resource "qr_sacn", played
 * on the music stream and only when the ringer is in normal mode; the activity's volume keys then
 * control that stream.
 */
public class BeepManager {

    private static final String TAG = "BeepManager";
    private static final String BEEP_RESOURCE = "qr_sacn";
    /**
     * A gain from 0 to 1 for both channels, so the beep plays at a tenth of the music stream's
     * volume.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;

    private final Context context;
    private final boolean playBeep;
    private final boolean vibrate;
    private MediaPlayer mediaPlayer;

    public BeepManager(Activity activity, boolean playBeep, boolean vibrate) {
        // Only the application context is kept; the activity itself is not referenced after the
        // constructor.
        this.context = activity.getApplicationContext();
        this.playBeep = playBeep;
        this.vibrate = vibrate;
        if (playBeep) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    public synchronized void playBeepSoundAndVibrate() {
        if (playBeep && isRingerNormal()) {
            if (mediaPlayer == null) {
                mediaPlayer = buildMediaPlayer();
            }
            // Null when the sound is missing or fails to load: there is no beep but vibration
            // still runs, and the next call tries to build the player again.
            if (mediaPlayer != null) {
                // Rewinds a reused player, which stops at the end of the sound after each beep, so
                // it plays again from the start.
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            }
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                try {
                    vibrator.vibrate(VIBRATE_DURATION);
                } catch (SecurityException e) {
                    Log.w(TAG, "no permission to vibrate");
                }
            }
        }
    }

    /**
     * Releases the player; the next beep builds a new one.
     */
    public synchronized void close() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private boolean isRingerNormal() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    private MediaPlayer buildMediaPlayer() {
        // Looked up by name: the sound ships in the app's resources.
        int resId = context.getResources().getIdentifier(BEEP_RESOURCE, "raw", context.getPackageName());
        // getIdentifier returns 0 when no raw resource has this name.
        if (resId == 0) {
            Log.w(TAG, "beep sound missing");
            return null;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            AssetFileDescriptor file = context.getResources().openRawResourceFd(resId);
            try {
                player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            } finally {
                // Closed in finally, so the descriptor is closed even when setDataSource throws.
                file.close();
            }
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setLooping(false);
            player.setVolume(BEEP_VOLUME, BEEP_VOLUME);
            // prepare() blocks, so the first allowed beep waits while the sound loads.
            player.prepare();
            return player;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot play beep: " + e.getMessage());
            // Frees the half-set player; returning null lets a later beep try again.
            player.release();
            return null;
        }
    }
}
