/*
 * Binds InvitationCoverActivity's action-bar button and grid view by id after the base binding,
 * and sends button clicks to the activity's OnClick through a debouncing listener. unbind clears
 * both fields and detaches that listener, throwing if the bindings were already cleared.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class InvitationCoverActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
    private InvitationCoverActivity target;

    private View actionbarRightView;

    @UiThread
    public InvitationCoverActivity_ViewBinding(InvitationCoverActivity target) {
        // Searches the window's decor view when no root is passed.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InvitationCoverActivity_ViewBinding(final InvitationCoverActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.actionbar_right, "field 'actionbarRight' and method 'OnClick'");
        target.actionbarRight = Utils.castView(view, R.id.actionbar_right, "field 'actionbarRight'", TextView.class);
        // Kept in its own field because unbind must still reach the view after target and its
        // fields are nulled.
        actionbarRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        // Fails naming gridView if the layout has no GridView with this id.
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    }

    @Override
    public void unbind() {
        InvitationCoverActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionbarRight = null;
        target.gridView = null;

        actionbarRightView.setOnClickListener(null);
        actionbarRightView = null;

        super.unbind();
    }
}
