/*
 * Records microphone audio to an AMR narrow-band file and, while recording, reports level and
 * elapsed time to a caller's Handler. startRecording opens the recorder and starts a 100 ms timer
 * loop on timeHandler; then either stopRecoding keeps the file and returns its length in seconds,
 * or discardRecording deletes it. The recorder, file, start time and recording flag are shared by
 * all three, and every public method that touches the recorder is synchronized.
 */
package com.jaltalor.dialoguelibrary.util;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.jaltalor.common.util.FileUtil;
import com.jaltalor.common.util.LogUtil;

import java.io.File;
import java.io.IOException;

/**
 * Not tied to one recording: each startRecording replaces the recorder and target file of the
 * previous one.
 */
public class VoiceRecorderUtil {
    private MediaRecorder recorder;

    // 正在录音标志
    private boolean isRecording = false;

    // 声音文件名
    private String voiceFilePath = null;
    private String voiceFileName = null;
    private File file;

    public static final int INVALID_FILE = 10100;
    public static final int STOP_FAIL = 10101;

    private long startTime;
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructs this
     * object, and the timer runs there.
     */
    private Handler timeHandler = new Handler();
    private Handler handler;

    /**
     * Sends one Message per tick: what is a level from 0 to 4 and obj the whole seconds since
     * start. The loop reposts only while recording with a live recorder, so clearing recorder ends
     * it.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            if (isRecording && recorder != null) {
                Message message = new Message();
                //范围是0~32767
                message.what = recorder.getMaxAmplitude() * 4 / 32767;
                message.obj = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
                if (handler != null) {
                    handler.sendMessage(message);
                }
                timeHandler.postDelayed(this, 100);
            }
        }
    };

    public VoiceRecorderUtil(Handler handler) {
        this.handler = handler;
    }

    public synchronized String startRecording(String voiceFilePath,String voiceFileName) throws IOException {
        file = null;

        // A recorder still recording is stopped and released before a new one takes its place.
        if (null != recorder) {
            if(isRecording) {
                recorder.stop();
                recorder.release();
                recorder = null;
            }
        }
        recorder = new MediaRecorder();
        recorder.setOnErrorListener(new OnRecorderError());
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setAudioChannels(1);
        recorder.setAudioSamplingRate(8000);
        recorder.setAudioEncodingBitRate(64);
        this.voiceFileName = voiceFileName;
        this.voiceFilePath = voiceFilePath;
        // mkdirs creates any missing parent directories of the target folder, so a nested path
        // works on first use.
        if (!new File(this.voiceFilePath).exists()) {
            new File(this.voiceFilePath).mkdirs();
        }
        file = new File(this.voiceFilePath,this.voiceFileName);
        recorder.setOutputFile(file.getAbsolutePath());
        // The source, format, encoder and output file must all be set before prepare, and prepare
        // must come before start.
        recorder.prepare();
        recorder.start();
        isRecording = true;
        // Removing first keeps a restart from leaving two timer loops running.
        timeHandler.removeCallbacks(timeRunnable);
        timeHandler.post(timeRunnable);
        startTime = SystemClock.elapsedRealtime();
        LogUtil.d("start voice recording to file:" + file.getAbsolutePath());
        return file == null ? null : file.getAbsolutePath();
    }

    public synchronized void discardRecording() {
        if (recorder != null) {
            try {
                timeHandler.removeCallbacks(timeRunnable);
                try {
                    recorder.stop();
                } finally {
                    recorder.release();
                    recorder = null;
                    FileUtil.deleteDir(file);
                }
            } catch (RuntimeException e) {
                LogUtil.d("error:" + e.getMessage());
            }
            isRecording = false;
        }
    }

    /**
     * Returns 0 when no recorder or no file exists, INVALID_FILE when the file is empty, else the
     * elapsed whole seconds; a result of 0 or less also deletes the file, so 0 means nothing was
     * kept.
     */
    public synchronized int stopRecoding() {
        if (recorder != null) {
            // stop throws when no data was captured; the failure is only logged so that release
            // and the file checks still run.
            try {
                recorder.stop();
            }catch (Exception e){
                LogUtil.d("stopRecoding fail:"+e.getMessage());
            }
            recorder.release();
            recorder = null;
            if (file == null || !file.exists() || !file.isFile()) {
                return 0;
            }
            if (file.length() == 0) {
                return INVALID_FILE;
            }
            int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
            if(seconds<=0){//录音时长是负数或者0,直接删除文件
                FileUtil.deleteDir(file);
            }
            LogUtil.d("voice recording finished. seconds:" + seconds + " file length:" + file.length());
            return seconds;
        }
        return 0;
    }

    protected void finalize() throws java.lang.Throwable {
        super.finalize();
        if (recorder != null) {
            recorder.release();
        }
    }

    public String getVoiceFileName() {
        return voiceFileName;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    public File getFile() {
        return file;
    }

    /**
     * Resets the recorder to its idle state after a media error; a failure of reset itself is only
     * logged.
     */
    private class OnRecorderError implements MediaRecorder.OnErrorListener{


        @Override
        public void onError(MediaRecorder mr,int what,int extra) {
            if(mr!=null) {
                try {
                    mr.reset();
                }catch (Exception e){
                    LogUtil.d("MediaRecorder.OnErrorListener:"+e.getMessage());
                }
            }
        }
    }

}
