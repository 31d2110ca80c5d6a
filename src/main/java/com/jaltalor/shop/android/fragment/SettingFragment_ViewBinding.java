/*
 * Binds a SettingFragment's view fields to views found under a layout root and routes clicks on
 * thirteen of those views to the fragment's one onClick method. The constructor does all the
 * lookups and listener wiring in one pass and must run on the UI thread. Each clickable view is
 * also kept in one of this binding's own fields so that unbind can detach its listener later.
 * unbind undoes the wiring: it nulls every bound field on the fragment and every listener, and it
 * may be called only once per binding.
 */
package com.jaltalor.shop.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;

/**
 * Holds the fragment plus a reference to each view that got a click listener; views bound only as
 * fields need no reference here because they carry no listener.
 */
public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is how unbind detects that the
   * bindings were already cleared.
   */
  private SettingFragment target;

  /**
   * Each of these thirteen fields holds a view whose click listener calls back into target, so
   * unbind can reach the view again to remove that listener.
   */
  private View view2131296979;

  private View view2131296978;

  private View view2131296983;

  private View view2131296989;

  private View view2131296999;

  private View view2131296996;

  private View view2131296986;

  private View view2131296980;

  private View view2131296982;

  private View view2131297002;

  private View view2131297227;

  private View view2131296977;

  private View view2131297004;

  /**
   * Every lookup here is required: a view missing from source, or of the wrong type, stops the
   * binding with an error that quotes the description string, so the layout must contain every id
   * used below.
   */
  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    // One local is reused for each clickable view: it is looked up, cast into the fragment field
    // where there is one, saved in its own binding field, then given its listener.
    View view;
    target.actionbarTitle = Utils.findRequiredViewAsType(source, R.id.actionbar_title, "field 'actionbarTitle'", TextView.class);
    target.workTime = Utils.findRequiredViewAsType(source, R.id.workTime, "field 'workTime'", TextView.class);
    // The description names both the field and the method, so an error for a missing view points
    // at both uses of this id.
    view = Utils.findRequiredView(source, R.id.setting_accountlayout, "field 'accountLayout' and method 'onClick'");
    target.accountLayout = Utils.castView(view, R.id.setting_accountlayout, "field 'accountLayout'", LinearLayout.class);
    view2131296979 = view;
    // All thirteen listeners forward the clicked view to the same target.onClick, so the fragment
    // must tell the sources apart from the view it receives; the debouncing base class drops taps
    // that follow too quickly after one already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_accountcaiwu, "field 'caiwuLayout' and method 'onClick'");
    target.caiwuLayout = Utils.castView(view, R.id.setting_accountcaiwu, "field 'caiwuLayout'", LinearLayout.class);
    view2131296978 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.phone = Utils.findRequiredViewAsType(source, R.id.setting_phone, "field 'phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_nickname, "field 'nickName' and method 'onClick'");
    target.nickName = Utils.castView(view, R.id.setting_nickname, "field 'nickName'", TextView.class);
    view2131296983 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_avatar, "field 'avatar' and method 'onClick'");
    target.avatar = Utils.castView(view, R.id.setting_avatar, "field 'avatar'", ImageView.class);
    view2131296980 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_shopinfolayout, "field 'shopInfoLayout' and method 'onClick'");
    target.shopInfoLayout = Utils.castView(view, R.id.setting_shopinfolayout, "field 'shopInfoLayout'", LinearLayout.class);
    view2131296989 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These status views are bound as plain View with no cast, so any view type in the layout fits
    // them; they get no listener.
    target.shopInfoUnAuth = Utils.findRequiredView(source, R.id.setting_shopinfounauth, "field 'shopInfoUnAuth'");
    target.shopInfoUnAuthText = Utils.findRequiredViewAsType(source, R.id.setting_shopinfounauth_text, "field 'shopInfoUnAuthText'", TextView.class);
    target.shopInfoAuth = Utils.findRequiredView(source, R.id.setting_shopinfoauth, "field 'shopInfoAuth'");
    target.shopInfoAuthText = Utils.findRequiredViewAsType(source, R.id.setting_shopinfoauth_text, "field 'shopInfoAuthText'", TextView.class);
    target.shopInfoPicture = Utils.findRequiredViewAsType(source, R.id.setting_shopinfopicture, "field 'shopInfoPicture'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.setting_shoplicenselayout, "field 'shopLicenseLayout' and method 'onClick'");
    target.shopLicenseLayout = Utils.castView(view, R.id.setting_shoplicenselayout, "field 'shopLicenseLayout'", LinearLayout.class);
    view2131296999 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.shopLicenseUnAuth = Utils.findRequiredView(source, R.id.setting_shoplicenseunauth, "field 'shopLicenseUnAuth'");
    target.shopLicenseUnAuthText = Utils.findRequiredViewAsType(source, R.id.setting_shoplicenseunauth_text, "field 'shopLicenseUnAuthText'", TextView.class);
    target.shopLicenseAuth = Utils.findRequiredView(source, R.id.setting_shoplicenseauth, "field 'shopLicenseAuth'");
    target.shopLicenseAuthText = Utils.findRequiredViewAsType(source, R.id.setting_shoplicenseauth_text, "field 'shopLicenseAuthText'", TextView.class);
    target.cacheText = Utils.findRequiredViewAsType(source, R.id.setting_cachesize, "field 'cacheText'", TextView.class);
    target.versionText = Utils.findRequiredViewAsType(source, R.id.setting_version, "field 'versionText'", TextView.class);
    target.masterLayout = Utils.findRequiredView(source, R.id.shopinfo_masterlayout, "field 'masterLayout'");
    // kfLayout and shopImageLayout are stored uncast, unlike the layouts above that go through
    // castView.
    view = Utils.findRequiredView(source, R.id.setting_shopkflayout, "field 'kfLayout' and method 'onClick'");
    target.kfLayout = view;
    view2131296996 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_shopImageLayout, "field 'shopImageLayout' and method 'onClick'");
    target.shopImageLayout = view;
    view2131296986 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.kfImage1 = Utils.findRequiredViewAsType(source, R.id.setting_shopkf1, "field 'kfImage1'", ImageView.class);
    target.kfImage2 = Utils.findRequiredViewAsType(source, R.id.setting_shopkf2, "field 'kfImage2'", ImageView.class);
    target.kfImage3 = Utils.findRequiredViewAsType(source, R.id.setting_shopkf3, "field 'kfImage3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.wxprogram, "field 'wxprogram' and method 'onClick'");
    target.wxprogram = Utils.castView(view, R.id.wxprogram, "field 'wxprogram'", RelativeLayout.class);
    view2131297227 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last four clickable views have no fragment field; only the binding fields hold them,
    // which unbind needs in order to detach their listeners.
    view = Utils.findRequiredView(source, R.id.setting_clearcachelayout, "method 'onClick'");
    view2131296982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_aboutuslayout, "method 'onClick'");
    view2131296977 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_versionlayout, "method 'onClick'");
    view2131297004 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_shopwelcomelayout, "method 'onClick'");
    view2131297002 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Marked CallSuper, so an override must still call this to release the fragment's views and
   * listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the field before the rest of the teardown means any later call fails at the check
    // above even if this one stops partway.
    this.target = null;

    // Nulling the 27 bound fields keeps the fragment from holding views of a layout it no longer
    // shows.
    target.actionbarTitle = null;
    target.workTime = null;
    target.accountLayout = null;
    target.caiwuLayout = null;
    target.phone = null;
    target.nickName = null;
    target.avatar = null;
    target.shopInfoLayout = null;
    target.shopInfoUnAuth = null;
    target.shopInfoUnAuthText = null;
    target.shopInfoAuth = null;
    target.shopInfoAuthText = null;
    target.shopInfoPicture = null;
    target.shopLicenseLayout = null;
    target.shopLicenseUnAuth = null;
    target.shopLicenseUnAuthText = null;
    target.shopLicenseAuth = null;
    target.shopLicenseAuthText = null;
    target.cacheText = null;
    target.versionText = null;
    target.masterLayout = null;
    target.kfLayout = null;
    target.shopImageLayout = null;
    target.kfImage1 = null;
    target.kfImage2 = null;
    target.kfImage3 = null;
    target.wxprogram = null;

    // The anonymous listeners capture target, so removing them from the views drops the last links
    // from those views back to the fragment.
    view2131296979.setOnClickListener(null);
    view2131296979 = null;
    view2131296978.setOnClickListener(null);
    view2131296978 = null;
    view2131296983.setOnClickListener(null);
    view2131296983 = null;
    view2131296980.setOnClickListener(null);
    view2131296980 = null;
    view2131296989.setOnClickListener(null);
    view2131296989 = null;
    view2131296999.setOnClickListener(null);
    view2131296999 = null;
    view2131296996.setOnClickListener(null);
    view2131296996 = null;
    view2131296986.setOnClickListener(null);
    view2131296986 = null;
    view2131297227.setOnClickListener(null);
    view2131297227 = null;
    view2131296982.setOnClickListener(null);
    view2131296982 = null;
    view2131296977.setOnClickListener(null);
    view2131296977 = null;
    view2131297004.setOnClickListener(null);
    view2131297004 = null;
    view2131297002.setOnClickListener(null);
    view2131297002 = null;
  }
}
