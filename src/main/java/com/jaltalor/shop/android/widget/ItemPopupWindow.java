/*
 * Drop-down popup listing strings, configured through a Builder with data, size and an item
 * listener. The constructor inflates the list layout and wraps the builder's list in an
 * ArrayAdapter. It then sets size, focus, outside-touch handling and the animation style.
 * showPopupWindow toggles: it shows the popup under an anchor when hidden and dismisses it when
 * visible. It does nothing for a null anchor or an empty list. Selecting a row passes its position
 * to the listener and then closes the popup.
 */
package com.jaltalor.shop.android.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.shop.android.R;

import java.util.ArrayList;
import java.util.List;

public class ItemPopupWindow extends PopupWindow {
  private Builder builder;
  private ArrayAdapter<String> mAdapter;

  public ItemPopupWindow(Builder builder) {
    this(R.style.popupWindowScaleAnimation, builder);
  }

  public ItemPopupWindow(int animStyle, Builder builder) {
    super(builder.context);
    this.builder = builder;
    init(animStyle);
  }

  private void init(int animStyle) {
    View view = LayoutInflater.from(builder.context).inflate(R.layout.popupwindow_item, null);
    ListView listView = view.findViewById(R.id.listView);
    // A null data list becomes an empty list, so the adapter always exists and showPopupWindow
    // then treats the popup as empty.
    if (mAdapter == null) {
      mAdapter = new ArrayAdapter<>(builder.context, R.layout.listitem_item_popup, R.id.text,
          builder.data != null ? builder.data : new ArrayList<String>());
    }

    listView.setAdapter(mAdapter);
    listView.setOnItemClickListener(new ItemClickListener());
    setContentView(view);
    // A tap on the root view itself closes the popup.
    view.setOnClickListener(v -> dismiss());

    setWidth(DisplayUtil.getScreenWidth());
    // Height and width are WRAP_CONTENT unless the builder set explicit values.
    setHeight(builder.height);
    setWidth(builder.width);

    setFocusable(true);
    // Focusable plus outside-touchable lets a touch outside the window close it; the background
    // comes from the transparent color resource.
    setOutsideTouchable(true);
    setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(builder.context, R.color.transparent)));

    setAnimationStyle(animStyle);
    update();
  }

  public void showPopupWindow(View parent) {
    if (null == parent || mAdapter == null || mAdapter.getCount() == 0) {
      return;
    }

    if (!isShowing()) {
      // Notifies the adapter before each show so the rows redraw from its current data.
      mAdapter.notifyDataSetChanged();
      showAsDropDown(parent);
    } else {
      // A call while showing closes the popup, so one anchor button can both open and close it.
      dismiss();
    }
  }

  public void showPopupWindow(View parent, int xoff, int yoff) {
    if (null == parent || mAdapter == null || mAdapter.getCount() == 0) {
      return;
    }

    if (!isShowing()) {
      mAdapter.notifyDataSetChanged();
      // Same toggle as the anchor-only form, with the offsets applied to the drop-down position.
      showAsDropDown(parent, xoff, yoff);
    } else {
      dismiss();
    }
  }

  private class ItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      if (builder.listener != null) {
        builder.listener.onOnItemClick(position);
      }

      // Closes after any row click, whether or not a listener is set.
      dismiss();
    }
  }

  public interface OnItemClickListener {
    void onOnItemClick(int position);
  }

  public static class Builder {
    private Context context;
    private OnItemClickListener listener;
    private List<String> data;
    private int height = LayoutParams.WRAP_CONTENT;
    private int width = LayoutParams.WRAP_CONTENT;
    private int gravity = Gravity.END;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder setListener(OnItemClickListener listener) {
      this.listener = listener;
      return this;
    }

    public Builder setData(List<String> data) {
      this.data = data;
      return this;
    }

    public Builder setHeight(int height) {
      this.height = height;
      return this;
    }

    public Builder setWidth(int width) {
      this.width = width;
      return this;
    }

    public Builder setGravity(int gravity) {
      this.gravity = gravity;
      return this;
    }

    /**
     * Creates the popup with the default scale animation style.
     */
    public ItemPopupWindow builder() {
      return new ItemPopupWindow(this);
    }
  }
}
