/*
 * Binds NewsFragment's action bar, list and three state layouts, and routes taps on the right
 * action-bar button to target.OnClick through a debouncing listener. unbind clears the fields and
 * that listener once, and throws if called again.
 */
package com.jaltalor.shop.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.widget.SideSlipListView;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  /**
   * The only clickable view here, kept so unbind can remove its listener.
   */
  private View actionbarRightView;

  @UiThread
  public NewsFragment_ViewBinding(final NewsFragment target, View source) {
    this.target = target;

    View view;
    target.actionbarTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_title, "field 'actionbarTitle'", TextView.class);
    target.actionbar_Left = Utils.findRequiredViewAsType(source, R.id.actionbar_Left, "field 'actionbar_Left'", RoundedImageView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.news_listview, "field 'mListView'", SideSlipListView.class);
    target.unAuthLayout = Utils.findRequiredViewAsType(source, R.id.news_un_auth_layout, "field 'unAuthLayout'", LinearLayout.class);
    target.goAuthLayout = Utils.findRequiredViewAsType(source, R.id.news_go_auth_layout, "field 'goAuthLayout'", LinearLayout.class);
    target.newsEmptyLayout = Utils.findRequiredViewAsType(source, R.id.news_empty_layout, "field 'newsEmptyLayout'", LinearLayout.class);
    // This view is bound only for clicks, so no fragment field refers to it.
    view = Utils.findRequiredView(source, R.id.actionbar_right, "method 'OnClick'");
    actionbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFragment target = this.target;
    // A cleared target means unbind already ran; nulling target on the next line makes a second
    // call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbarTitle = null;
    target.actionbar_Left = null;
    target.mListView = null;
    target.unAuthLayout = null;
    target.goAuthLayout = null;
    target.newsEmptyLayout = null;

    actionbarRightView.setOnClickListener(null);
    actionbarRightView = null;
  }
}
