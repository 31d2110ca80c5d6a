/*
 * Shows a full-screen, non-cancelable overlay while a voice message is recorded, with one panel
 * for the send state and one for the cancel state. onCreate builds the view, updateVolume swaps
 * the level image, changeRecording switches panels, and dismiss returns to the send panel. The
 * isRecording field is the state shared by these; because the views are found in onCreate, the
 * other methods need the dialog to have been shown once.
 */
package com.jaltalor.dialoguelibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.dialoguelibrary.R;

public class DialogueSpeakDialog extends Dialog {

    private LinearLayout sendLayout;
    private LinearLayout cancelLayout;
    private Context context;
    private ImageView sendVolume;
    /**
     * True shows the send panel and lets volume updates through; false shows the cancel panel.
     */
    private boolean isRecording = true;

    /**
     * Five level images, so updateVolume accepts 0 to 4, the same range as the level
     * VoiceRecorderUtil puts in message.what.
     */
    private static final int[] volumeResIds = new int[]{R.drawable.ic_voice_volume1, R.drawable.ic_voice_volume2
            , R.drawable.ic_voice_volume3, R.drawable.ic_voice_volume4, R.drawable.ic_voice_volume5};

    public DialogueSpeakDialog(Context context) {
        this(context,R.style.speak_dialog);
    }

    public DialogueSpeakDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are off, so a touch outside or the back key can't close the dialog mid-recording;
        // only dismiss closes it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        Window window = getWindow();
        if(window!=null){
            ViewGroup content = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
            // Inflating against the content view without attaching it lets the root's layout
            // attributes take effect.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_dialoguespeak,content,false);
            setContentView(view);

            sendLayout = (LinearLayout) view.findViewById(R.id.dialogue_recordingsendlayout);
            sendVolume = (ImageView) view.findViewById(R.id.dialogue_recordingvolume);
            cancelLayout = (LinearLayout) view.findViewById(R.id.dialogue_recordingcancellayout);

            WindowManager.LayoutParams params = window.getAttributes();
            // Sizing the window to the screen lets the overlay cover the whole display.
            params.width = DisplayUtil.getScreenWidth();
            params.height = DisplayUtil.getScreenHeight();
            window.setAttributes(params);
        }
    }

    public void updateVolume(int volume) {
        // In the cancel state the level image stays as it was.
        if(isRecording){
            sendVolume.setImageResource(volumeResIds[volume]);
        }
    }

    public void changeRecording(boolean isRecording) {
        // Views change only when the state really flips.
        if(this.isRecording != isRecording) {
            this.isRecording = isRecording;
            if(isRecording){
                sendLayout.setVisibility(View.VISIBLE);
                cancelLayout.setVisibility(View.GONE);
            }else {
                sendLayout.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void dismiss() {
        // Restores the send panel so the next show starts in the send state. The isRecording field
        // is reset along with the panels.
        super.dismiss();
        isRecording = true;
        sendLayout.setVisibility(View.VISIBLE);
        cancelLayout.setVisibility(View.GONE);
    }
}
