/*
 * ButterKnife view binding for the VIP search screen. After the base binding runs, the
 * constructors look up four views by id under the given root and store them in the activity's
 * fields. unbind clears those fields again before handing off to the base class.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class SerachVipUserActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
  private SerachVipUserActivity target;

  @UiThread
  public SerachVipUserActivity_ViewBinding(SerachVipUserActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SerachVipUserActivity_ViewBinding(SerachVipUserActivity target, View source) {
    super(target, source);

    this.target = target;

    target.actionbarTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_title, "field 'actionbarTitle'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.search_ed = Utils.findRequiredViewAsType(source, R.id.search_ed, "field 'search_ed'", EditText.class);
    target.img_unath = Utils.findRequiredViewAsType(source, R.id.img_unath, "field 'img_unath'", ImageView.class);
  }

  @Override
  public void unbind() {
    SerachVipUserActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbarTitle = null;
    target.listview = null;
    target.search_ed = null;
    target.img_unath = null;

    super.unbind();
  }
}
