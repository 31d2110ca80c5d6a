/*
 * Base for dialog helpers holding a context and the current dialog. Subclasses implement the
 * five-argument showNormalDialog; dismiss closes the stored dialog only when it is set and
 * showing.
 */
package com.lornera.elementlib.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public abstract class ElementDialog {

	protected final String TAG = ElementDialog.class.getSimpleName();
	protected final Context context;

	protected Dialog dialog;

	public ElementDialog(Context context) {
		this.context = context;
	}

	/**
	 * Passes null sub-content and a null negative listener to the subclass.
	 */
	public Dialog showNormalDialog(String title,
			String content, View.OnClickListener positiveListener) {
		return showNormalDialog(title, content, null,
				positiveListener, null);
	}

	public abstract Dialog showNormalDialog(String title,
			String content, String subContent,
			View.OnClickListener positiveListener,
			View.OnClickListener negativeListener);

	public void dismiss() {
		if (null != dialog) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

}
