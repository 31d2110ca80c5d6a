/*
 * Connects ShopCodeActivity to its layout: it fills the action-bar text view and image view fields
 * and routes clicks on the action-bar button and the download button to OnClick through debouncing
 * listeners. unbind clears those fields and listeners and may run only once per binding.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class ShopCodeActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
	private ShopCodeActivity target;

	private View view2131296287;

	private View view2131297006;

	@UiThread
	public ShopCodeActivity_ViewBinding(ShopCodeActivity target) {
		// The window's decor view serves as the root for every lookup.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ShopCodeActivity_ViewBinding(final ShopCodeActivity target, View source) {
		super(target, source);

		this.target = target;

		View view;
		// A required lookup throws if the id is missing from the layout.
		view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbarRight' and method 'OnClick'");
		target.actionbarRight = Utils.castView(view, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
		// The view is kept so unbind can detach its listener.
		view2131296287 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.OnClick(clicked);
			}
		});
		target.imageView = Utils.findRequiredViewAsType(source, R.id.shopCode_img, "field 'imageView'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.shopCode_download, "method 'OnClick'");
		view2131297006 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.OnClick(clicked);
			}
		});
	}

	@Override
	public void unbind() {
		ShopCodeActivity target = this.target;
		// A second unbind throws, since the first one already set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.actionbarRight = null;
		target.imageView = null;

		view2131296287.setOnClickListener(null);
		view2131296287 = null;
		view2131297006.setOnClickListener(null);
		view2131297006 = null;

		super.unbind();
	}
}
