/*
 * Gives the base activity its layout id and, in init, writes the title and both texts.
 * AboutUsActivity_ViewBinding sets the name and version fields, so binding must happen before init
 * runs or init dereferences null.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltalor.shop.android.BuildConfig;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;

import java.util.Locale;

/**
 * 关于我们: shows the app's name and the version of this build. SettingFragment opens it without extras.
 */
public class AboutUsActivity extends JaltaLorBaseActivity {

    @BindView(R.id.about_name)
    TextView name;
    @BindView(R.id.about_version)
    TextView version;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("关于我们");
        name.setText(R.string.app_name);
        // A %s argument is inserted unchanged, so the text is the label followed by the build's
        // version name.
        version.setText(String.format(Locale.getDefault(), "版本：%s", BuildConfig.VERSION_NAME));
    }
}
