package com.jaltalor.dialoguelibrary.util;

import com.jaltalor.dialoguelibrary.bean.ExpressionBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The emoji set of the chat: each phrase (as written into the message text), the drawable
 * resource name of its picture and the Unicode emoji it stands for. The expression panel shows
 * them page by page, {@link #PAGE_SIZE} per page (a grid of 7 columns and 3 rows).
 */
public class ExpressionUtil {

    /** Expressions per panel page: 7 columns x 3 rows. */
    public static final int PAGE_SIZE = 21;

    /**
     * Each row holds phrase, drawable name and emoji. Phrases must be unique, since they key the
     * parser's map. Each drawable name must exist, or the phrase shows as text. Row order is panel
     * order.
     */
    private static final String[][] EXPRESSIONS = {
            {"[微笑]", "dialogue_face_01", "\uD83D\uDE42"},
            {"[大笑]", "dialogue_face_02", "\uD83D\uDE04"},
            {"[害羞]", "dialogue_face_03", "\uD83D\uDE0A"},
            {"[眨眼]", "dialogue_face_04", "\uD83D\uDE09"},
            {"[色]", "dialogue_face_05", "\uD83D\uDE0D"},
            {"[亲亲]", "dialogue_face_06", "\uD83D\uDE18"},
            {"[调皮]", "dialogue_face_07", "\uD83D\uDE1C"},
            {"[得意]", "dialogue_face_08", "\uD83D\uDE0E"},
            {"[惊讶]", "dialogue_face_09", "\uD83D\uDE2E"},
            {"[流泪]", "dialogue_face_10", "\uD83D\uDE22"},
            {"[大哭]", "dialogue_face_11", "\uD83D\uDE2D"},
            {"[发怒]", "dialogue_face_12", "\uD83D\uDE20"},
            {"[尴尬]", "dialogue_face_13", "\uD83D\uDE05"},
            {"[疑问]", "dialogue_face_14", "\uD83E\uDD14"},
            {"[睡觉]", "dialogue_face_15", "\uD83D\uDE34"},
            {"[晕]", "dialogue_face_16", "\uD83D\uDE35"},
            {"[再见]", "dialogue_face_17", "\uD83D\uDC4B"},
            {"[强]", "dialogue_face_18", "\uD83D\uDC4D"},
            {"[OK]", "dialogue_face_19", "\uD83D\uDC4C"},
            {"[鼓掌]", "dialogue_face_20", "\uD83D\uDC4F"},
            {"[抱拳]", "dialogue_face_21", "\uD83D\uDE4F"},
            {"[爱心]", "dialogue_face_22", "\u2764\uFE0F"},
            {"[玫瑰]", "dialogue_face_23", "\uD83C\uDF39"},
            {"[礼物]", "dialogue_face_24", "\uD83C\uDF81"},
    };

    private static final List<ExpressionBean> ALL;

    static {
        List<ExpressionBean> list = new ArrayList<>();
        for (String[] item : EXPRESSIONS) {
            // Columns are read by position: 0 phrase, 1 image name, 2 emoji.
            list.add(new ExpressionBean(item[0], item[1], item[2]));
        }
        // Unmodifiable, because getAllExpressions hands out this shared list itself.
        ALL = Collections.unmodifiableList(list);
    }

    /** Number of panel pages. */
    public static final int maxPage = (ALL.size() + PAGE_SIZE - 1) / PAGE_SIZE;

    /**
     * Every expression, in panel order.
     */
    public static List<ExpressionBean> getAllExpressions() {
        return ALL;
    }

    /**
     * The expressions of one panel page (0-based); empty for a page past the end.
     */
    public static List<ExpressionBean> getExpressionList(int page) {
        // E.g. with 24 expressions: page 0 holds 0..20, page 1 holds 21..23, and page 2 is empty.
        // maxPage is (24 + 20) / 21 = 2.
        int from = page * PAGE_SIZE;
        if (page < 0 || from >= ALL.size()) {
            return new ArrayList<>();
        }
        // This is a fresh copy, so the caller may change it without touching ALL.
        return new ArrayList<>(ALL.subList(from, Math.min(from + PAGE_SIZE, ALL.size())));
    }
}
