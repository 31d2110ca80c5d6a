/*
 * Binds the views of InvitationEditActivity's layout into its fields and routes clicks on seven
 * views to its OnClick method. Each clickable view is also kept in a field of this class, so
 * unbind() can detach its listener. unbind() clears the activity's view fields as well, and it
 * throws if called a second time.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class InvitationEditActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private InvitationEditActivity target;

  private View view2131296287;

  private View view2131296416;

  private View view2131296423;

  private View view2131297050;

  private View view2131297152;

  private View view2131296425;

  private View view2131296348;

  /**
   * Uses the window's decor view as the root in which all views are looked up.
   */
  @UiThread
  public InvitationEditActivity_ViewBinding(InvitationEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationEditActivity_ViewBinding(final InvitationEditActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is not in the layout, and
    // castView checks the view's type before it is stored.
    view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbarRight' and method 'OnClick'");
    target.actionbarRight = Utils.castView(view, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
    view2131296287 = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a rapid double tap
    // reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.imageBg = Utils.findRequiredViewAsType(source, R.id.image_bg, "field 'imageBg'", ImageView.class);
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cover, "field 'cover' and method 'OnClick'");
    target.cover = Utils.castView(view, R.id.cover, "field 'cover'", TextView.class);
    view2131296416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", EditText.class);
    view = Utils.findRequiredView(source, R.id.date, "field 'date' and method 'OnClick'");
    target.date = Utils.castView(view, R.id.date, "field 'date'", TextView.class);
    view2131296423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'OnClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    view2131297050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // title_edit, date_edit and address_edit are bound only for their click listeners and have no
    // field in the activity.
    view = Utils.findRequiredView(source, R.id.title_edit, "method 'OnClick'");
    view2131297152 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.date_edit, "method 'OnClick'");
    view2131296425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.address_edit, "method 'OnClick'");
    view2131296348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InvitationEditActivity target = this.target;
    // target doubles as the bound flag. It is nulled before anything else, so a second unbind()
    // throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbarRight = null;
    target.scrollView = null;
    target.imageBg = null;
    target.imageIcon = null;
    target.cover = null;
    target.title = null;
    target.date = null;
    target.address = null;
    target.submit = null;

    // Detaching the listeners stops these views from calling back into the activity after
    // unbinding.
    view2131296287.setOnClickListener(null);
    view2131296287 = null;
    view2131296416.setOnClickListener(null);
    view2131296416 = null;
    view2131296423.setOnClickListener(null);
    view2131296423 = null;
    view2131297050.setOnClickListener(null);
    view2131297050 = null;
    view2131297152.setOnClickListener(null);
    view2131297152 = null;
    view2131296425.setOnClickListener(null);
    view2131296425 = null;
    view2131296348.setOnClickListener(null);
    view2131296348 = null;

    // The parent is unbound last, after this class's own fields and listeners are cleared.
    super.unbind();
  }
}
