/*
 * Binds the three views of the registration screen to the activity's fields by id and clears them
 * on unbind. The one-argument constructor searches the activity window's decor view. Unbind works
 * once only, because the first call drops the target and later calls throw.
 */
package com.jaltalor.shop.android.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity_ViewBinding;

public class RegisterActivity_ViewBinding extends JaltaLorBaseActivity_ViewBinding {
    private RegisterActivity target;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
        // The base binding runs first. Each lookup fails if the id is absent or the view has
        // another type.
        super(target, source);

        this.target = target;

        target.registerNickName = Utils.findRequiredViewAsType(source, R.id.register_nickname, "field 'registerNickName'", EditText.class);
        target.registerRealName = Utils.findRequiredViewAsType(source, R.id.register_realname, "field 'registerRealName'", EditText.class);
        target.registerSubmit = Utils.findRequiredViewAsType(source, R.id.register_submit, "field 'registerSubmit'", TextView.class);
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.registerNickName = null;
        target.registerRealName = null;
        target.registerSubmit = null;

        // This class's fields are cleared before the base class unbinds its part.
        super.unbind();
    }
}
