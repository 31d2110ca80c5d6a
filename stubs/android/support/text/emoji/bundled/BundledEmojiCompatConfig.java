// Plain stand-in for the support EmojiCompat library (com.android.support:support-emoji-bundled, not
// served): the configuration for the bundled emoji font; it only remembers the context here.
package android.support.text.emoji.bundled;

import android.content.Context;
import android.support.text.emoji.EmojiCompat;

/** Configuration that would load the emoji font bundled with the app. */
public class BundledEmojiCompatConfig extends EmojiCompat.Config {

    private final Context context;

    public BundledEmojiCompatConfig(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }
}
