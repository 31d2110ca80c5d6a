/*
 * Told whether a trigger or focus-view touch switched to the panel (true) or keyboard (false).
 */
package com.jaltalor.common.util.keyboard;

import android.view.View;

public interface SwitchClickListener {
    void onClickSwitch(boolean switchToPanel, View triggerView);
}
