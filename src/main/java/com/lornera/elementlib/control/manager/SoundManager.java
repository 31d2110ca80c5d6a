/*
 * Plays short sound effects from a fixed array of raw resources. The constructor loads every
 * resource into a SoundPool and maps each array index to the sound ID that load returns. playSound
 * then looks up that ID and plays it once at the current music-stream volume. destroySounds
 * releases the pool, and later calls end in the catch blocks, which only log.
 */
package com.lornera.elementlib.control.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.lornera.elementlib.common.LogTool;

import java.util.HashMap;

public class SoundManager {
    private static final String TAG = SoundManager.class.getSimpleName();
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundPoolMap;
    private Context context;
    // 音频资源文件
    private int[] rawResArray;

    public SoundManager(Context context, int[] rawResArray) {
        this.context = context;
        this.rawResArray = rawResArray;
        initSounds();
    }

    /**
     * 创建池
     */
    private void initSounds() {
        try {
            Log.i(TAG, "initSounds");
            // The pool allows up to 4 streams at once on the music stream.
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
            soundPoolMap = new HashMap<>();
            for (int i = 0; i < rawResArray.length; i++) {
                // The map key is the index into rawResArray, not the resource ID, so callers pass
                // that index to playSound.
                soundPoolMap.put(i, soundPool.load(context, rawResArray[i], 1));
            }
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }

    /**
     * 播放声音
     */
    public void playSound(int id) {
        try {
            Log.i(TAG, "playSound: " + id);
            // The volume is the ratio of the current music volume to its maximum: at 7 of 15 both
            // channels play at about 0.47.
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            float streamVolumeCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            float streamVolumeMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float volumeRatio = streamVolumeCurrent / streamVolumeMax;

            // Priority is 1, the loop count is 0 (play once) and the rate is 1f. An index with no
            // loaded sound gives a null lookup, which fails on unboxing and is logged.
            soundPool.play(soundPoolMap.get(id), volumeRatio, volumeRatio, 1, 0, 1f);
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }

    /**
     * 销毁声音
     */
    public void destroySounds() {
        try {
            Log.i(TAG, "destroySounds");
            soundPool.release();
            soundPoolMap.clear();

            // After this, playSound and destroySounds only log the resulting exception.
            soundPool = null;
            soundPoolMap = null;
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }
}
