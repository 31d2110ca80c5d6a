package com.jaltalor.dialoguelibrary.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Where chat files live and how they are named. Each user has its own folder under the dialogue
 * root: {root}/{userId}/{image|voice}. A file received from the server is named after its file
 * id, so it is found again on the next visit; a file made on this device gets a time-based
 * random name.
 */
public class DialogueUtil {

    private static final Random random = new Random();

    /**
     * The image folder of a user: {rootDir}/{userId}/{dirName}. The folder is not created here.
     */
    public static String getImageFilePathByUser(String rootDir, String userId, String dirName) {
        // Only dirName tells the image folder from the voice folder; both methods build the same
        // path and create nothing.
        return rootDir + File.separator + userId + File.separator + dirName;
    }

    /**
     * The voice folder of a user: {rootDir}/{userId}/{dirName}. The folder is not created here.
     */
    public static String getVoiceFilePathByUser(String rootDir, String userId, String dirName) {
        return rootDir + File.separator + userId + File.separator + dirName;
    }

    /**
     * A new unique image name without extension, e.g. "img_20180305_140501_123_4821".
     */
    public static String getRandomImageFileName() {
        return "img_" + timeStamp();
    }

    /**
     * The local name of the image with this server file id.
     */
    public static String getRandomImageFileName(String imageId) {
        return "img_" + safeName(imageId);
    }

    /**
     * A new unique voice file name, e.g. "voice_20180305_140501_123_4821.amr".
     */
    public static String getRandomVoiceFileName() {
        return "voice_" + timeStamp() + ".amr";
    }

    /**
     * The local name of the voice with this server file id.
     */
    public static String getRandomVoiceFileName(String voiceId) {
        return "voice_" + safeName(voiceId) + ".amr";
    }

    private static String timeStamp() {
        // Locale.US keeps the digits ASCII whatever the device language, so names sort and compare
        // the same on every device.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        // The suffix runs 1000..9999, so two names made in the same millisecond match only when
        // both draws agree, 1 in 9000.
        return time + "_" + (1000 + random.nextInt(9000));
    }

    /**
     * Keeps a file id usable as a file name (path separators and other odd characters become
     * "_").
     */
    private static String safeName(String id) {
        // Every other character becomes "_", e.g. "a/b:c" gives "a_b_c". Every null id maps to the
        // same name.
        return id == null ? "" : id.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
