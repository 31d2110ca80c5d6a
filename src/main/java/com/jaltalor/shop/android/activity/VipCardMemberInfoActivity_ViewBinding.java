/*
 * Binds the views of VipCardMemberInfoActivity into its fields and routes taps on calllay, chatlay
 * and update_remark to its one onClick, which tells them apart by view id. The constructor looks
 * up every view under the given root and fails at once if any is missing or of the wrong type. The
 * three clickable views are also kept in private fields so unbind can remove their listeners after
 * nulling the activity's fields. unbind may run only once.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class VipCardMemberInfoActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  /**
   * Null after unbind, which is how the guard there detects a repeated call.
   */
  private VipCardMemberInfoActivity target;

  /**
   * Each of these three fields keeps one clickable view only so its listener can be removed in
   * unbind.
   */
  private View view2131296369;

  private View view2131296381;

  private View view2131297186;

  @UiThread
  public VipCardMemberInfoActivity_ViewBinding(VipCardMemberInfoActivity target) {
    // Searches the whole activity window by using its decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipCardMemberInfoActivity_ViewBinding(final VipCardMemberInfoActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.actionbarTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_title, "field 'actionbarTitle'", TextView.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.headImg, "field 'headImg'", RoundedImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.fullname = Utils.findRequiredViewAsType(source, R.id.fullname, "field 'fullname'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.startTime, "field 'startTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.endTime, "field 'endTime'", TextView.class);
    target.vipFee = Utils.findRequiredViewAsType(source, R.id.vipFee, "field 'vipFee'", TextView.class);
    // Fetched as a plain View first because the same object is cast into the field and given the
    // listener.
    view = Utils.findRequiredView(source, R.id.calllay, "field 'calllay' and method 'onClick'");
    target.calllay = Utils.castView(view, R.id.calllay, "field 'calllay'", LinearLayout.class);
    view2131296369 = view;
    // The debouncing listener drops repeat taps until its re-enable step runs on the main thread,
    // so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chatlay, "field 'chatlay' and method 'onClick'");
    target.chatlay = Utils.castView(view, R.id.chatlay, "field 'chatlay'", LinearLayout.class);
    view2131296381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_remark, "field 'update_remark' and method 'onClick'");
    target.update_remark = Utils.castView(view, R.id.update_remark, "field 'update_remark'", TextView.class);
    view2131297186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound after the clickable views; lookups are independent, so their order does not matter.
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
  }

  @Override
  public void unbind() {
    VipCardMemberInfoActivity target = this.target;
    // A second call throws rather than clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step so the guard holds even if a later line throws.
    this.target = null;

    target.actionbarTitle = null;
    target.headImg = null;
    target.name = null;
    target.fullname = null;
    target.phone = null;
    target.startTime = null;
    target.endTime = null;
    target.vipFee = null;
    target.calllay = null;
    target.chatlay = null;
    target.update_remark = null;
    target.remark = null;

    // Removing each listener drops the anonymous class that captures target, so the views stop
    // holding the activity.
    view2131296369.setOnClickListener(null);
    view2131296369 = null;
    view2131296381.setOnClickListener(null);
    view2131296381 = null;
    view2131297186.setOnClickListener(null);
    view2131297186 = null;

    // The base binding is cleared last, after this class has finished with the target.
    super.unbind();
  }
}
