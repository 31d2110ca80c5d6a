/*
 * Static helpers for Android view code, grouped around scrolling, sizing, popups and text. Scroll
 * helpers post their work to a Handler on the calling thread so it runs after pending layout.
 * Sizing helpers rewrite a view's existing LayoutParams, either from dp through ElementUtil.dip2px
 * or by scaling a length designed for a 480 or 720 pixel wide screen to the real screen width. The
 * popup helpers wrap a BaseAdapter in a ListView inside a PopupWindow and show it below or above
 * an anchor view. The rest cover an underline slide animation, compound drawables, LayoutParams
 * factories, hiding the soft keyboard and appending styled text.
 */
package com.lornera.elementlib.common;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

/**
 * view相关的工具方法
 *
 */
public class ViewUtil {

    /**
     * Log tag for exceptions caught by the popup builders.
     */
    private static final String TAG = "ViewUtil";

    public static void scrollToTop(final ScrollView sv, final boolean needSmooth) {
        // Posting defers the scroll until the current message, such as a layout pass, has
        // finished; the Handler binds to the caller's Looper, so call from the UI thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // The null check runs inside the deferred task, so a null view is silently
                // ignored.
                if (sv == null)
                    return;
                if (needSmooth) {
                    sv.smoothScrollTo(0, 0);
                } else {
                    sv.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * Scroll scroll-view to bottom.
     * <p>
     * 第二个参数不是一定为ScrollView里的唯一子节点，
     * 但是（有且仅有）应该是像ScrollView显示的一样大，并且总长度比ScrollView要长；简单来说就是如下的实例中：
     * <ScrollView>
     * <LinearLayout>
     * </LinearLayout>
     * </ScrollView>
     *
     * @param sv
     * @param inner
     * @param needSmooth
     */
    public static void scrollToBottom(final ScrollView sv, final View inner, final boolean needSmooth) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (sv == null || inner == null) {
                    return;
                }
                // The target is content height minus visible height: 1500 px inside an 800 px
                // ScrollView gives 700, while 600 px gives -200, clamped to 0 below; inner must
                // already be measured.
                int offset = inner.getMeasuredHeight() - sv.getHeight();
                if (offset < 0) {
                    offset = 0;
                }
                if (needSmooth) {
                    sv.smoothScrollTo(0, offset);
                } else {
                    sv.scrollTo(0, offset);
                }
            }

        });
    }

    /**
     * Auto layout view parameters by density.
     *
     * @param context the context.
     * @param view    the view.
     * @param width   the width(unit is dp).
     * @param height  the height(unit is dp).
     */
    public static void autoLayoutParamsByDensity(Context context, View view, int width, int height) {
        // Requires the view to already have LayoutParams, from inflation or an earlier
        // setLayoutParams; a view without them throws here.
        ViewGroup.LayoutParams p = view.getLayoutParams();
        p.width = ElementUtil.dip2px(context, width);
        p.height = ElementUtil.dip2px(context, height);
        // Setting the params again is what requests a new layout with the changed size.
        view.setLayoutParams(p);
    }

    /**
     * Auto layout view parameters directly.
     *
     * @param view   the view.
     * @param width  the width(unit is px).
     * @param height the height(unit is px).
     */
    public static void autoLayoutParamsDirectly(View view, int width, int height) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        p.width = width;
        p.height = height;
        view.setLayoutParams(p);
    }

    /**
     * Auto layout view parametes by screen width 480.
     *
     * @param context the context.
     * @param view    the view.
     * @param width   the width
     * @param height  the height.
     */
    public static void autoLayoutParamsBy480(Context context, View view, int width, int height) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        // Both dimensions scale against the screen width, so heights follow width too and the
        // designed proportions are kept.
        p.width = autoLengthBy480(context, width);
        p.height = autoLengthBy480(context, height);
        view.setLayoutParams(p);
    }

    /**
     * Auto layout view parametes by screen width 720.
     *
     * @param context the context.
     * @param view    the view.
     * @param width   the width
     * @param height  the height.
     */
    public static void autoLayoutParamsBy720(Context context, View view, int width, int height) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        p.width = autoLengthBy720(context, width);
        p.height = autoLengthBy720(context, height);
        view.setLayoutParams(p);
    }

    /**
     * Auto get length by width 480
     *
     * @param context the context.
     * @param length  the length.
     * @return the length by width 480.
     */
    public static int autoLengthBy480(Context context, int length) {
        // Multiplies before dividing so integer truncation happens once: on a 1080 px wide screen
        // a length of 100 becomes 108000 / 480 = 225.
        return ElementUtil.getScreenWidth(context) * length / 480;
    }

    /**
     * Auto get length by width 720
     *
     * @param context the context.
     * @param length  the length.
     * @return the length by width 720.
     */
    public static int autoLengthBy720(Context context, int length) {
        // On a 1080 px wide screen, 100 becomes 108000 / 720 = 150.
        return ElementUtil.getScreenWidth(context) * length / 720;
    }

    /**
     * Calculate the real length of specific words.
     *
     * @param v
     * @param str
     * @return
     */
    public static float getRealWidth(TextView v, String str) {
        // Measures with the TextView's current paint, so the px result reflects its text size and
        // typeface but not padding or line wrapping.
        return v.getPaint().measureText(str);
    }

    /**
     * @param context
     * @param parent    需要显示的widget引用
     * @param xoff
     * @param yoff
     * @param adapter
     * @param itemClick
     * @return
     */
    public static PopupWindow showMenuDown(Context context, View parent, int xoff, int yoff, BaseAdapter adapter, AdapterView.OnItemClickListener itemClick) {
        try {
            // The container and list are built in code, so no layout resource is needed.
            LinearLayout contentView = new LinearLayout(context);
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ListView itemList = new ListView(context);
            // A zero cache color hint and no divider, fading edge or scroll bar leave the list
            // drawing only its adapter's rows.
            itemList.setCacheColorHint(0);
            itemList.setDivider(null);
            itemList.setVerticalFadingEdgeEnabled(false);
            itemList.setVerticalScrollBarEnabled(false);
            contentView.addView(itemList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            // Width is the anchor's width minus xoff on each side: a 600 px anchor with xoff 20
            // gives a 560 px window shown 20 px in, leaving equal margins.
            PopupWindow popuWindow = new PopupWindow(contentView, parent.getWidth() - 2 * xoff, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popuWindow.setFocusable(true);
            popuWindow.setOutsideTouchable(true);
            // A background drawable is set together with outside-touchable so that a tap outside
            // the window dismisses it.
            popuWindow.setBackgroundDrawable(new BitmapDrawable());
            if (itemList != null) {
                itemList.setCacheColorHint(0);
                itemList.setAdapter(adapter);
                itemList.setFocusable(true);
                itemList.setOnItemClickListener(itemClick);
            }
            // Shows below the anchor, shifted by xoff and yoff.
            popuWindow.showAsDropDown(parent, xoff, yoff);
            return popuWindow;
        } catch (Exception e) {
            LogTool.e(TAG, e);
            return null;
        }
    }

    /**
     * @param context
     * @param parent    需要显示的widget引用
     * @param xoff
     * @param yoff
     * @param height    弹出窗口的高度 单位是px
     * @param adapter
     * @param itemClick
     * @return
     */
    public static PopupWindow showMenuUp(Context context, View parent, int xoff, int yoff, int height, BaseAdapter adapter, AdapterView.OnItemClickListener itemClick) {
        try {
            LinearLayout contentView = new LinearLayout(context);
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ListView itemList = new ListView(context);
            itemList.setCacheColorHint(0);
            itemList.setDivider(null);
            itemList.setVerticalFadingEdgeEnabled(false);
            itemList.setVerticalScrollBarEnabled(false);
            contentView.addView(itemList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            PopupWindow popuWindow = new PopupWindow(contentView, parent.getWidth() - 2 * xoff, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popuWindow.setFocusable(true);
            popuWindow.setOutsideTouchable(true);
            popuWindow.setBackgroundDrawable(new BitmapDrawable());
            if (itemList != null) {
                itemList.setCacheColorHint(0);
                itemList.setAdapter(adapter);
                itemList.setFocusable(true);
                itemList.setOnItemClickListener(itemClick);
            }
            // Screen coordinates of the anchor: [0] is x, [1] is its top edge.
            int[] location = getViewLocation(parent);
            // Placing the window's top height px above the anchor's top makes its bottom meet the
            // anchor: top 900 with height 300 gives y 600 before yoff.
            int viewheight = location[1] - height;
            // Replaces the WRAP_CONTENT height from the constructor so the position computed above
            // matches the drawn size.
            popuWindow.setHeight(height);
            // Gravity 0 applies no gravity, so x and y count from the screen's top-left, matching
            // getLocationOnScreen.
            popuWindow.showAtLocation(parent, 0, location[0] + xoff, viewheight + yoff);
            return popuWindow;
        } catch (Exception e) {
            LogTool.e(TAG, e);
            return null;
        }
    }

    public static int[] getViewLocation(View parent) {
        // A fresh array on each call, filled with the view's on-screen x and y in px.
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        return location;
    }

    public static void moveLine(ImageView iv, int fromXDelta, int toXDelta) {
        // -1 falls through to the 80 ms default below.
        moveLine(iv, fromXDelta, toXDelta, -1);
    }

    /**
     * 下划线动画
     *
     * @param iv
     * @param fromXDelta
     * @param toXDelta
     * @param duration   小于等于0时使用80毫秒
     */
    public static void moveLine(ImageView iv, int fromXDelta, int toXDelta, long duration) {
        // Only x moves, measured from the view's laid-out position rather than from where an
        // earlier animation left it.
        TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
        animation.setDuration(duration <= 0 ? 80 : duration);
        // Keeps the line at toXDelta after the animation ends instead of jumping back.
        animation.setFillAfter(true);
        // Raised above its siblings so the moving line is not drawn beneath them.
        iv.bringToFront();
        iv.startAnimation(animation);
    }

    /**
     * 设置文本框左右顶底贴图(dp)
     *
     * @param context
     * @param textView
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @param drawablePadding(dp)
     */
    public static void setTextViewDrawable(Context context, TextView textView, int left, int top, int right, int bottom, int drawablePadding) {
        // Each side is resolved separately, so a resource id of 0 or below leaves that side empty.
        textView.setCompoundDrawables(getTextViewDrawable(context, left), getTextViewDrawable(context, top), getTextViewDrawable(context, right),
                getTextViewDrawable(context, bottom));
        // The padding is given in dp and converted to px here.
        textView.setCompoundDrawablePadding(ElementUtil.dip2px(context, drawablePadding));
    }

    public static Drawable getTextViewDrawable(Context context, int drawableId) {
        Drawable returning = null;
        if (drawableId > 0) {
            Drawable drawable = context.getResources().getDrawable(drawableId);
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            returning = drawable;
        }
        return returning;
    }

    public static LinearLayout.LayoutParams getLLP() {
        // Defaults are full width and content height; FrameLayout.LayoutParams.WRAP_CONTENT is the
        // same inherited ViewGroup constant.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    public static LinearLayout.LayoutParams getLLP(int height) {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height);
    }

    public static LinearLayout.LayoutParams getLLP(int width, int height) {
        return new LinearLayout.LayoutParams(width, height);
    }

    public static LinearLayout.LayoutParams getTLP() {
        // Returns a TableLayout.LayoutParams, a LinearLayout.LayoutParams subclass, under the
        // wider type.
        return new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    public static TableLayout.LayoutParams getTLP(int height) {
        return new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height);
    }

    public static TableLayout.LayoutParams getTLP(int width, int height) {
        return new TableLayout.LayoutParams(width, height);
    }

    public static RelativeLayout.LayoutParams getRLP() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    public static RelativeLayout.LayoutParams getRLP(int height) {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height);
    }

    public static RelativeLayout.LayoutParams getRLP(int width, int height) {
        return new RelativeLayout.LayoutParams(width, height);
    }

    public static FrameLayout.LayoutParams getFLP() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    public static FrameLayout.LayoutParams getFLP(int height) {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height);
    }

    public static FrameLayout.LayoutParams getFLP(int width, int height) {
        return new FrameLayout.LayoutParams(width, height);
    }

    public static void hideSoftInput(Context context, IBinder token) {
        if (token != null) {
            // A null token, as a detached view reports, skips the call.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 给TextView设置追加的一段Style样式
     *
     * @param oTextView 需要添加的view
     * @param stringStr 需要添加的字串
     * @param stringSty 给此字体加一个style
     */
    public static void appendSpecialText(TextView oTextView, String stringStr, int stringSty) {
        SpannableString spannableString = new SpannableString(stringStr);
        // stringSty is a style resource whose text appearance attributes are applied.
        TextAppearanceSpan style = new TextAppearanceSpan(oTextView.getContext(), stringSty);
        // The span covers only the new string, and EXCLUSIVE_EXCLUSIVE keeps text later inserted
        // at either edge unstyled.
        spannableString.setSpan(style, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // append keeps the existing text and its styling and adds the styled run at the end.
        oTextView.append(spannableString);
    }
}
