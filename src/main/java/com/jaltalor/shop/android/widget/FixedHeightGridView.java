/*
 * Grid view that can size itself to the full height of all its rows. While auto-fixing is on and
 * the layout is flagged as changed, onMeasure measures once with a very large AT_MOST height and
 * pins the layout height to the result. Later passes use the ordinary measure until the adapter
 * reports a change or is replaced. The flag is shared between the adapter observer, setAdapter and
 * onMeasure. Over-scroll is turned off in every constructor.
 */
package com.jaltalor.shop.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.jaltalor.common.util.LogUtil;

import java.lang.reflect.Method;

/**
 * 由于GridView现实问题（高度始终只有一列）解决方法 <br/>
 */
public class FixedHeightGridView extends GridView {
  private boolean isAutoFixed = true;
  private boolean hasLayoutChanged = true;  //标识数据适配器是否需要重新layout控件
  /**
   * Registered on the current adapter by setAdapter; any data change or invalidation forces the
   * next measure to recompute the full height.
   */
  private DataSetObserver dataSetObserver = new DataSetObserver() {
    @Override
    public void onChanged() { //适配器中的内容发生变化时调用
      super.onChanged();
      hasLayoutChanged = true;
    }

    @Override
    public void onInvalidated() {
      super.onInvalidated();
      hasLayoutChanged = true;
    }
  };
  private ListAdapter fixedAdapter;

  public FixedHeightGridView(Context context) {
    super(context);
    setOverScrollMode(View.OVER_SCROLL_NEVER);
  }

  public FixedHeightGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOverScrollMode(View.OVER_SCROLL_NEVER);
  }

  public FixedHeightGridView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setOverScrollMode(View.OVER_SCROLL_NEVER);
  }

  public boolean isAutoFixed() {
    return isAutoFixed;
  }

  public void setIsAutoFixed(boolean autoFixed) {
    isAutoFixed = autoFixed;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (hasLayoutChanged && isAutoFixed) {
      ViewGroup.LayoutParams params = getLayoutParams();
      params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
      setLayoutParams(params);

      // Integer.MAX_VALUE >> 2 fits in the size bits of a MeasureSpec, whose top two bits hold the
      // mode. It is still large enough that the grid is not cut short.
      int allViewHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
      super.onMeasure(widthMeasureSpec, allViewHeight);
      params = getLayoutParams();
      // Stores the full measured height as a fixed layout height and clears the flag, so following
      // passes take the plain branch.
      params.height = getMeasuredHeight();
      setLayoutParams(params);
      hasLayoutChanged = false;
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  public void fixedMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    try {
      // Looks up GridView's declared onMeasure by reflection and invokes it on this view; any
      // exception is only logged, never rethrown.
      Method onMeasureMethod = GridView.class.getDeclaredMethod("onMeasure", new Class<?>[]{int.class, int.class});
      onMeasureMethod.invoke(this, widthMeasureSpec, heightMeasureSpec);
    } catch (Exception e) {
      LogUtil.e("FixedHeightGridView fixedMeasure:" + e.getMessage());
    }
  }

  @Override
  public void setAdapter(ListAdapter adapter) {
    super.setAdapter(adapter);
    // Detaches from the old adapter before switching so it can no longer set the flag; a null
    // adapter leaves no observer registered.
    if (this.fixedAdapter != null) {
      this.fixedAdapter.unregisterDataSetObserver(dataSetObserver);
    }
    this.fixedAdapter = adapter;
    hasLayoutChanged = true;
    if (this.fixedAdapter != null) {
      this.fixedAdapter.registerDataSetObserver(dataSetObserver);
    }
  }
}
