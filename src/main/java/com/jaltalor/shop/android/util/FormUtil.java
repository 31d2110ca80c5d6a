package com.jaltalor.shop.android.util;

import android.content.Context;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.http.ResponseBean;
import com.jaltalor.shop.android.model.DayLimitBean;
import com.jaltalor.shop.android.model.UserBean;

import java.util.Calendar;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Helpers shared by the shop's form screens (add / edit a campaign or post, shop album, recharge): the fields typed,
 * the minute-precise date picker with its bounds, the shop's request fields and the id of a created record.
 */
public class FormUtil {

    private FormUtil() {
    }

    /**
     * The id of the created record (key, else "id" in info); 0 when the answer has none.
     */
    public static int newId(ResponseBean bean, String key) {
        // Any failure, including a null bean, yields 0, so 0 means only that no id was found.
        try {
            JSONObject info = bean.parseInfoToObject();
            if (info == null) {
                return 0;
            }
            // Falls back to "id" when key is absent, and getIntValue gives 0 for a missing value.
            // For example, {"id":5} with key "tId" gives 5.
            return info.getIntValue(info.containsKey(key) ? key : "id");
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * userId, token and shopId of the logged-in merchant; null (and a message) when the shop is unknown.
     */
    public static Map<String, Object> shopParams(JaltaLorBaseActivity activity) {
        UserBean userBean = activity.getUserInfo();
        if (!activity.checkShopInfo(userBean)) {
            return null;
        }
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", activity.getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(activity));
        params.put("shopId", userBean.getShopId());
        return params;
    }

    public interface DateChosen {
        void onChosen(Calendar calendar);
    }

    /**
     * Shows a minute-precise picker limited to [min, max], opening on the current choice when it is in range.
     */
    public static void showPicker(Context context, Calendar min, Calendar max, Calendar current, DateChosen chosen) {
        // The columns stop at minutes: a bound with seconds is moved up to the next whole minute.
        if (min.get(Calendar.SECOND) > 0 || min.get(Calendar.MILLISECOND) > 0) {
            // Copied so the caller's Calendar is left unchanged.
            min = copy(min);
            min.set(Calendar.SECOND, 0);
            min.set(Calendar.MILLISECOND, 0);
            // For example, 10:15:30 becomes 10:16:00, while 10:15:00.000 is left as it is.
            min.add(Calendar.MINUTE, 1);
        }
        // If rounding moved min past max, the range shrinks to the single minute min. For example,
        // 10:15:30 to 10:15:45 becomes 10:16 to 10:16.
        if (max.before(min)) {
            max = copy(min);
        }
        // A null or out-of-range current opens the picker at min.
        Calendar date = current == null || current.before(min) || current.after(max) ? min : current;
        new TimePickerView.Builder(context, (d, v) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            // There is no seconds column. Zeroing seconds and millis makes the choice compare
            // equal to now() within the same minute.
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            chosen.onChosen(calendar);
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "点", "分", "")
                .isCenterLabel(false)
                .setContentSize(20)
                .isLinkHour(true)
                .setRangDate(min, max)
                .setDate(date)
                .build()
                .show();
    }

    /**
     * Now (server time when known), to the minute.
     */
    public static Calendar now() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateFormatUtil.Instance.currentTimeMillis());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static Calendar copy(Calendar calendar) {
        Calendar result = Calendar.getInstance();
        // Copies only the instant; time zone and other settings come from Calendar.getInstance(),
        // the device default.
        result.setTimeInMillis(calendar.getTimeInMillis());
        return result;
    }

    /**
     * The limit's amount (dValue) of the Calendar field dCompany, added to base.
     */
    public static Calendar add(Calendar base, DayLimitBean limit) {
        Calendar result = copy(base);
        // For example, dCompany Calendar.DAY_OF_MONTH with dValue 7 moves day 1 at 10:00 to day 8
        // at 10:00; base is untouched.
        result.add(limit.getDCompany(), limit.getDValue());
        return result;
    }

    public static String textOf(EditText editText) {
        // Trimmed, so text of only spaces gives "".
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    /**
     * The amount typed, or 0 when the field is empty or not a number.
     */
    public static double parseMoney(EditText editText) {
        try {
            // Empty or non-numeric text gives 0, the same as a typed 0.
            return Double.parseDouble(textOf(editText));
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseInt(EditText editText) {
        try {
            // Text such as "12.5" is not an int and also gives 0, as does a number beyond int
            // range.
            return Integer.parseInt(textOf(editText));
        } catch (Exception e) {
            return 0;
        }
    }
}
