/*
 * A TextView that lets the normal measure pass run and then replaces one dimension, worked out
 * from the other through the width:height ratio. The ratio comes from XML attributes or from
 * setRatio, and widthStandard picks which side is kept. Only the quotient of the two numbers
 * matters.
 */
package com.jaltalor.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.jaltalor.common.R;

/**
 * 带比例的TextView
 *  按 width_ratio : height_ratio 控制宽高，默认 16 : 9。
 *  widthStandard 为 true 时以宽为基准计算高，否则以高为基准计算宽。
 *  两个数字只有相对关系，绝对值没有区别。
 */
public class RatioTextView extends android.support.v7.widget.AppCompatTextView {
    // 是否以宽限制， 默认为true
    private boolean isWidthStandard = true;

    private float width_ratio = 16; // 宽比例
    private float height_ratio = 9; // 高比例

    public RatioTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Ratio);
            width_ratio = typedArray.getFloat(R.styleable.Ratio_width_ratio, 16);
            height_ratio = typedArray.getFloat(R.styleable.Ratio_height_ratio, 9);
            isWidthStandard = typedArray.getBoolean(R.styleable.Ratio_widthStandard, true);
            typedArray.recycle();
        }
    }

    public RatioTextView(Context context) {
        this(context, null);
    }

    public RatioTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (isWidthStandard) {
            // Width kept: a measured width of 320 at 16:9 gives a height of 320 × 9 / 16 = 180.
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * height_ratio / width_ratio));
        } else {
            // Height kept: a measured height of 90 at 16:9 gives a width of 90 × 16 / 9 = 160.
            setMeasuredDimension((int) (getMeasuredHeight() * width_ratio / height_ratio), getMeasuredHeight());
        }

    }

    // ratio 为宽高比
    public void setRatio(float ratio) {
        // A ratio of 1.5 gives 100 : 66.67, the same quotient as 3 : 2; the fields are read in
        // onMeasure, so the new ratio applies from the next measure pass.
        width_ratio = 100;
        height_ratio = width_ratio / ratio;
    }

    public void setWidthStandard(boolean widthStandard) {
        isWidthStandard = widthStandard;
    }
}
