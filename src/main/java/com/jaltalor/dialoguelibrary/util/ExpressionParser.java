package com.jaltalor.dialoguelibrary.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.jaltalor.common.util.LogUtil;
import com.jaltalor.dialoguelibrary.R;
import com.jaltalor.dialoguelibrary.bean.ExpressionBean;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the expression phrases of {@link ExpressionUtil} (e.g. "[微笑]") in message text: shows
 * them as pictures, or writes them as Unicode emoji.
 */
public enum ExpressionParser {
    /**
     * The single instance; its phrase map and pattern are built once, when the enum is first used.
     */
    Instance;

    private final Map<String, ExpressionBean> byPhrase = new HashMap<>();
    private final Pattern pattern;
    /** Scaled pictures, keyed by drawable name and height. */
    private final Map<String, Bitmap> bitmapCache = new HashMap<>();

    ExpressionParser() {
        // One alternation of all phrases. Each is quoted because "[" and "]" are regex
        // metacharacters. Phrases are tried in panel order.
        StringBuilder regex = new StringBuilder();
        for (ExpressionBean bean : ExpressionUtil.getAllExpressions()) {
            byPhrase.put(bean.getPhrase(), bean);
            if (regex.length() > 0) {
                regex.append('|');
            }
            regex.append(Pattern.quote(bean.getPhrase()));
        }
        pattern = Pattern.compile(regex.toString());
    }

    /**
     * The text with every known phrase drawn as its picture, scaled to the given line height in
     * pixels. The phrase text stays underneath, so copying the text keeps it.
     */
    public CharSequence addSmileySpansByHeight(Context context, float height, String text) {
        if (TextUtils.isEmpty(text)) {
            // Null becomes ""; empty text comes back unchanged.
            return text == null ? "" : text;
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            // group() is always a key of byPhrase, as the pattern is built from its phrases only.
            // The height is rounded to whole pixels, which also keys the cache.
            Bitmap bitmap = getBitmap(context, byPhrase.get(matcher.group()).getImageName(), Math.round(height));
            // A phrase whose picture is missing stays plain text.
            if (bitmap != null) {
                // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span.
                spannable.setSpan(new VerticalImageSpan(context, bitmap), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * The text with every known phrase replaced by its Unicode emoji, for use outside the app
     * (e.g. the clipboard).
     */
    public String replaceSmileyText(String text) {
        if (TextUtils.isEmpty(text)) {
            // Null and empty text come back unchanged.
            return text;
        }
        Matcher matcher = pattern.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            // quoteReplacement stops "$" or "\" in an emoji from being read as a group reference.
            matcher.appendReplacement(out, Matcher.quoteReplacement(byPhrase.get(matcher.group()).getEmoji()));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    /**
     * Synchronized because the cache is a plain HashMap shared by every caller.
     */
    private synchronized Bitmap getBitmap(Context context, String imageName, int height) {
        // E.g. "dialogue_face_01@42": each height is scaled and cached on its own. Entries are
        // never removed.
        String key = imageName + "@" + height;
        Bitmap cached = bitmapCache.get(key);
        if (cached != null) {
            return cached;
        }
        try {
            // The picture is a drawable named after the expression, looked up like the panel does.
            int resId = R.drawable.class.getDeclaredField(imageName).getInt(R.drawable.class);
            Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId);
            if (source == null) {
                return null;
            }
            // Height is at least 1 px. Width keeps the aspect ratio, e.g. a 96x64 source at height
            // 42 gives round(96 * 42 / 64) = 63.
            int targetHeight = Math.max(1, height);
            int targetWidth = Math.max(1, Math.round(source.getWidth() * (targetHeight / (float) source.getHeight())));
            Bitmap scaled = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
            bitmapCache.put(key, scaled);
            return scaled;
        } catch (Exception e) {
            // An unknown drawable name (no such field) ends here. Nothing is cached, so the next
            // call tries again; the phrase stays text.
            LogUtil.e("expression " + imageName + ":" + e.getMessage());
            return null;
        }
    }

    /**
     * An image span centred on the middle of the text line instead of sitting on the baseline.
     */
    public static class VerticalImageSpan extends ImageSpan {

        public VerticalImageSpan(Context context, Bitmap bitmap) {
            super(context, bitmap);
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable drawable = getDrawable();
            int imageHeight = drawable.getBounds().height();
            if (fm != null) {
                Paint.FontMetricsInt textMetrics = paint.getFontMetricsInt();
                // Ascent is negative and descent positive, so centerY sits just above the
                // baseline.
                int centerY = (textMetrics.ascent + textMetrics.descent) / 2;
                // The line must be at least as tall as the image, around the same centre.
                fm.ascent = Math.min(textMetrics.ascent, centerY - imageHeight / 2);
                fm.descent = Math.max(textMetrics.descent, centerY + imageHeight / 2);
                // top and bottom follow ascent and descent, so the line gets no extra room beyond
                // the image.
                fm.top = fm.ascent;
                fm.bottom = fm.descent;
            }
            // The advance is the right edge of the bounds, which is the image width when the
            // bounds start at 0.
            return drawable.getBounds().right;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                         int top, int y, int bottom, @NonNull Paint paint) {
            Drawable drawable = getDrawable();
            Paint.FontMetricsInt textMetrics = paint.getFontMetricsInt();
            // y is the baseline; the same centre as in getSize keeps the image inside the room
            // reserved there.
            int centerY = y + (textMetrics.ascent + textMetrics.descent) / 2;
            // save and restore undo the translate, so later text draws at its own position.
            canvas.save();
            canvas.translate(x, centerY - drawable.getBounds().height() / 2f);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
