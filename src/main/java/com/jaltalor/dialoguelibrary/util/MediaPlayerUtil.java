/*
 * Builds a prepared, non-looping MediaPlayer for a local file path. Audio goes through the speaker
 * on the music stream, and the caller's completion and error listeners are attached. On API 19 and
 * later it also tries, by reflection on hidden framework classes, to give the player a
 * SubtitleController whose handler belongs to the calling thread; a failure there is logged and
 * the player is still returned. Only a failure while setting the source or preparing makes the
 * method release the player and return null.
 */
package com.jaltalor.dialoguelibrary.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;

import com.jaltalor.common.util.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MediaPlayerUtil {

    /**
     * 创建MediaPlayer
     */
    public static MediaPlayer buildMediaPlayer(Context context, AudioManager audioManager, String filePath, MediaPlayer.OnCompletionListener completionListener, MediaPlayer.OnErrorListener errorListener) {
        // Build MediaPlayer.
        MediaPlayer mp = new MediaPlayer();
        // These two calls change the device-wide audio mode and speakerphone state, not just this
        // player's, before playback is set up.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setOnCompletionListener(completionListener);
        mp.setOnErrorListener(errorListener);
        try {

            mp.setDataSource(filePath);
            // prepare() is synchronous, so this call blocks the calling thread until the file is
            // ready or fails.
            mp.prepare();
            mp.setLooping(false);
            //低于API 19直接返回，不设置字幕控制器
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return mp;
            }

            //通过反射给MediaPlayer设置字幕控制器
            try {
                Class<?> mediaTimeProviderClazz = Class.forName("android.media.MediaTimeProvider");
                Class<?> subtitleControllerClazz = Class.forName("android.media.SubtitleController");
                Class<?> subtitleAnchorClazz = Class.forName("android.media.SubtitleController$Anchor");
                Class<?> anchorListenerClazz = Class.forName("android.media.SubtitleController$Listener");

                Constructor<?> constructor = subtitleControllerClazz.getConstructor(new Class[]{Context.class, mediaTimeProviderClazz, anchorListenerClazz});
                // Only the context is supplied; the time provider and listener arguments are
                // passed as null.
                Object subtitleController = constructor.newInstance(new Object[]{context, null, null});
                Field fieldMHandler = subtitleControllerClazz.getDeclaredField("mHandler");

                //先设置访问权限
                fieldMHandler.setAccessible(true);
                //再赋值
                try {
                    // new Handler() binds to the calling thread's Looper; on a thread without one
                    // it throws, the enclosing catch logs it, and the player is returned without a
                    // subtitle controller.
                    fieldMHandler.set(subtitleController, new Handler());
                } catch (IllegalAccessException e) {
                    return mp;
                } finally {
                    fieldMHandler.setAccessible(false);
                }
                Method method = mp.getClass().getMethod("setSubtitleAnchor", subtitleControllerClazz, subtitleAnchorClazz);
                //再调用
                method.invoke(mp, subtitleController, null);
            } catch (Exception e) {
                LogUtil.d("buildMediaPlayer Error:" + e.getMessage());
            }
            return mp;

        } catch (Exception e) {
            LogUtil.d("Error:" + e.getMessage());
            // Frees the half-built player before returning null, so callers must check the result.
            mp.release();
            return null;
        }
    }

}
