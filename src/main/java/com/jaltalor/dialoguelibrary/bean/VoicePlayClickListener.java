package com.jaltalor.dialoguelibrary.bean;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import com.jaltalor.common.util.LogUtil;
import com.jaltalor.dialoguelibrary.adapter.DialogueAdapter;
import com.jaltalor.dialoguelibrary.util.MediaPlayerUtil;

import java.io.File;

/**
 * Click on a voice bubble: plays the message's local voice file with a MediaPlayer, or stops it
 * when this message is already playing. Only one voice plays at a time; the static fields say
 * which one, and the adapter draws the playing bubble animated from them, so the list is
 * refreshed on every start and stop. Playing a received voice marks it as listened.
 */
public class VoicePlayClickListener implements View.OnClickListener {

    /** Whether a voice is playing now. */
    public static boolean isPlaying = false;
    /** Server id (fingerprint) of the playing message. */
    public static String playMsgId;
    /** The listener that started the playing voice. */
    public static VoicePlayClickListener currentPlayListener;

    private final DialogueBean bean;
    private final DialogueAdapter adapter;
    private final Context context;
    private final DialogueAdapter.DialogueFileListener fileListener;
    private MediaPlayer mediaPlayer;

    public VoicePlayClickListener(DialogueBean bean, DialogueAdapter adapter, Context context,
                                  DialogueAdapter.DialogueFileListener fileListener) {
        this.bean = bean;
        this.adapter = adapter;
        this.context = context;
        this.fileListener = fileListener;
    }

    @Override
    public void onClick(View v) {
        // The static state is shared by all bubbles, so any tap first stops whichever voice is
        // playing, even one started from another bubble.
        if (isPlaying) {
            // Checked before stopping, because stopping clears playMsgId.
            boolean samePlaying = TextUtils.equals(playMsgId, bean.getMsgServerId());
            if (currentPlayListener != null) {
                currentPlayListener.stopPlayVoice();
            }
            // A second tap on the playing bubble only stops it.
            if (samePlaying) {
                return;
            }
        }
        playVoice(bean.getLocalFileUri());
    }

    private void playVoice(String filePath) {
        // A voice with no local file does nothing on tap. Any voice stopped above stays stopped.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        mediaPlayer = MediaPlayerUtil.buildMediaPlayer(context, audioManager, filePath,
                mp -> stopPlayVoice(),
                (mp, what, extra) -> {
                    LogUtil.d("voice play error:" + what + "," + extra);
                    stopPlayVoice();
                    return true;
                });
        // The player could not be built: the shared state stays cleared and no bubble shows as
        // playing.
        if (mediaPlayer == null) {
            return;
        }
        // Set before start so that the completion and error callbacks, which call stopPlayVoice,
        // find this listener as current and clear the state.
        isPlaying = true;
        playMsgId = bean.getMsgServerId();
        currentPlayListener = this;
        mediaPlayer.start();

        // Only the first play of a received voice reports it as read; sent voices and replays do
        // not.
        if (bean.getDirect() == MessageDirect.RECEIVE && !bean.isAcked()) {
            bean.setAcked(true);
            if (fileListener != null) {
                fileListener.OnMessageRead(bean);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Stops and releases the player and clears the playing state.
     */
    public void stopPlayVoice() {
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException when the player is in a state that cannot
                // stop; release still runs afterwards.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                LogUtil.d("voice stop error:" + e.getMessage());
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Only the listener that started the voice clears the shared state, so an older listener
        // cannot wipe out the state of a newer voice.
        if (currentPlayListener == this) {
            isPlaying = false;
            playMsgId = null;
            currentPlayListener = null;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The chat screen went to the background: the voice stops.
     */
    public void OnActivityPause() {
        stopPlayVoice();
    }
}
