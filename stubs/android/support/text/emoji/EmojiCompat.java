// Plain stand-in for the support EmojiCompat library (com.android.support:support-emoji, not served):
// init keeps the configuration and nothing else; text is shown with the platform's own emoji.
package android.support.text.emoji;

/** Holds the emoji configuration App sets up at start. */
public class EmojiCompat {

    private static volatile EmojiCompat instance;

    private final Config config;

    private EmojiCompat(Config config) {
        this.config = config;
    }

    /** Keeps the configuration; the first call wins, like the library's singleton. */
    public static EmojiCompat init(Config config) {
        if (config == null) {
            throw new IllegalArgumentException("config == null");
        }
        synchronized (EmojiCompat.class) {
            if (instance == null) {
                instance = new EmojiCompat(config);
            }
            return instance;
        }
    }

    /** The configuration passed to {@link #init(Config)}. */
    public Config getConfig() {
        return config;
    }

    /** Base of the emoji configurations. */
    public abstract static class Config {
        protected Config() {
        }
    }
}
