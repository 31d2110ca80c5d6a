/*
 * Connects RedExactActivity's annotated fields and handlers to views under a root view, and
 * releases them again. The constructor looks up each required view by id, casts it to the field's
 * type and attaches click or checked-change listeners that forward to OnClick, OnFixedCheckChanged
 * and OnRandomCheckChanged. Views that carry listeners are also kept in private fields so unbind
 * can detach them; unbind works once, and a second call throws.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class RedExactActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
    /**
     * Set by the constructor and cleared by unbind; null marks the binding as already released.
     */
    private RedExactActivity target;

    /**
     * Views that carry listeners, kept only so unbind can remove them; the submit button has no
     * activity field of its own.
     */
    private View view2131296565;
    private View view2131296555;
    private View view2131296384;
    private View view2131296388;
    private View view2131296566;

    @UiThread
    public RedExactActivity_ViewBinding(RedExactActivity target) {
        // Uses the window's decor view as the root, so every id is searched in the activity's
        // whole view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RedExactActivity_ViewBinding(final RedExactActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws with the quoted description when the id is missing or the
        // view has another type, so a layout mismatch fails at bind time instead of leaving a null
        // field.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.exact_scrollView, "field 'scrollView'", ScrollView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.exact_name, "field 'name'", EditText.class);
        view = Utils.findRequiredView(source, R.id.exact_startTime, "field 'startTime' and method 'OnClick'");
        target.startTime = Utils.castView(view, R.id.exact_startTime, "field 'startTime'", TextView.class);
        view2131296565 = view;
        // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a fast
        // double tap opens one picker or submits once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.exact_endTime, "field 'endTime' and method 'OnClick'");
        target.endTime = Utils.castView(view, R.id.exact_endTime, "field 'endTime'", TextView.class);
        view2131296555 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.count = Utils.findRequiredViewAsType(source, R.id.exact_count, "field 'count'", EditText.class);
        view = Utils.findRequiredView(source, R.id.check_fixed, "field 'checkFixed' and method 'OnFixedCheckChanged'");
        target.checkFixed = Utils.castView(view, R.id.check_fixed, "field 'checkFixed'", RadioButton.class);
        view2131296384 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                // The raw checked state is passed through; the activity's handler ignores
                // unchecked events.
                target.OnFixedCheckChanged(p1);
            }
        });
        target.fixed = Utils.findRequiredViewAsType(source, R.id.exact_fixed, "field 'fixed'", EditText.class);
        view = Utils.findRequiredView(source, R.id.check_random, "field 'checkRandom' and method 'OnRandomCheckChanged'");
        target.checkRandom = Utils.castView(view, R.id.check_random, "field 'checkRandom'", RadioButton.class);
        view2131296388 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.OnRandomCheckChanged(p1);
            }
        });
        target.randomMin = Utils.findRequiredViewAsType(source, R.id.exact_randomMin, "field 'randomMin'", EditText.class);
        target.randomMax = Utils.findRequiredViewAsType(source, R.id.exact_randomMax, "field 'randomMax'", EditText.class);
        target.multiple = Utils.findRequiredViewAsType(source, R.id.exact_multiple, "field 'multiple'", EditText.class);
        target.full = Utils.findRequiredViewAsType(source, R.id.exact_full, "field 'full'", EditText.class);
        target.fullMultiple = Utils.findRequiredViewAsType(source, R.id.exact_fullMultiple, "field 'fullMultiple'", EditText.class);
        target.limit = Utils.findRequiredViewAsType(source, R.id.exact_limit, "field 'limit'", EditText.class);
        // Submit button is bound only for its click, with no field in the activity.
        view = Utils.findRequiredView(source, R.id.exact_submit, "method 'OnClick'");
        view2131296566 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RedExactActivity target = this.target;
        // Guards against a second unbind, since target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollView = null;
        target.name = null;
        target.startTime = null;
        target.endTime = null;
        target.count = null;
        target.checkFixed = null;
        target.fixed = null;
        target.checkRandom = null;
        target.randomMin = null;
        target.randomMax = null;
        target.multiple = null;
        target.full = null;
        target.fullMultiple = null;
        target.limit = null;

        // Listeners are removed because the anonymous listener classes hold the activity through
        // the captured target.
        view2131296565.setOnClickListener(null);
        view2131296565 = null;
        view2131296555.setOnClickListener(null);
        view2131296555 = null;
        ((CompoundButton) view2131296384).setOnCheckedChangeListener(null);
        view2131296384 = null;
        ((CompoundButton) view2131296388).setOnCheckedChangeListener(null);
        view2131296388 = null;
        view2131296566.setOnClickListener(null);
        view2131296566 = null;

        // Base class unbind runs last, after this class has cleared its own fields and listeners.
        super.unbind();
    }
}
