/*
 * Adds swipe-to-go-back to activities that extend it, on API levels above Jelly Bean. onCreate
 * sets up the swipe page through SwipeBackHelper, and onPostCreate and onDestroy forward to the
 * same helper under the same SDK check. Subclasses override the protected hooks to turn the
 * gesture off, keep the window translucent, or let the gesture close the app.
 */
package com.jaltalor.common.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.widget.swipebackhelper.SwipeBackHelper;
import com.jaltalor.common.widget.swipebackhelper.SwipeBackPage;
import com.jaltalor.common.widget.swipebackhelper.Utils;

public class BaseActivity extends AppCompatActivity {
	
	/**
	 * Built once per activity and handed to the swipe page, so the page asks isAutoFinish at
	 * gesture time and a subclass override takes effect.
	 */
	private SwipeBackPage.AutoFinishListener autoFinishListener = new SwipeBackPage.AutoFinishListener() {
        @Override
        public boolean autoFinish() {
            return isAutoFinish();
        }
    };
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isEnableSdk()) {
            SwipeBackHelper.onCreate(this);

            if (isEnableSwipeBack()) {
                // True when no conversion is wanted or when converting the window to opaque
                // succeeds, so only a failed conversion leaves the page marked translucent below.
                boolean needSetTranslucent = !needConvertNoTranslucent() || Utils.convertActivityFromTranslucent(this);
                // The related offset is 30% of the screen width, for example 324 px on a screen
                // 1080 px wide.
                SwipeBackHelper.getCurrentPage(this).setSwipeEdgePercent(0.2f)
                        .setClosePercent(0.35f)
                        .setSwipeSensitivity(1f)
                        .setCompared(0.2f)
                        .setSwipeRelateOffset((int) (DisplayUtil.getScreenWidth() * 0.30))
                        .setSwipeRelateEnable(true)
                        .setAutoFinishListener(autoFinishListener)
                        .setPageTranslucent(!needSetTranslucent);
            } else {
                SwipeBackHelper.getCurrentPage(this)
                        .setSwipeBackEnable(false)
                        .setSwipeRelateEnable(true)
                        .setAutoFinishListener(autoFinishListener);
            }
        }
    }
	
	@Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isEnableSdk()) {
            SwipeBackHelper.onPostCreate(this);
        }
    }
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        if (isEnableSdk()) {
            SwipeBackHelper.onDestroy(this);
        }
    }
	
	// 需要 SDK 版本大于 16
    protected boolean isEnableSdk() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN;
    }

    // 是否可以退出app
    protected boolean isAutoFinish() {
        return false;
    }

    // 是否使用左滑退出功能
    protected boolean isEnableSwipeBack() {
        return true;
    }

    // 是否需要将透明的页面转换成不透明的（仅在开启左滑退出时生效）
    protected boolean needConvertNoTranslucent() {
        return true;
    }
    
    @Override
    public void onBackPressed() {
        // While the swipe layout is still doing its related scroll, the back press is swallowed;
        // otherwise normal back handling runs.
        if (!isEnableSdk() || !isEnableSwipeBack() || !SwipeBackHelper.getCurrentPage(this).getSwipeBackLayout().isRelateScroll()) {
            super.onBackPressed();
        }
    }
}
