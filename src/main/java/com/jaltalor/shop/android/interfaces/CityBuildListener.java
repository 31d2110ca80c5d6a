/*
 * Base class with empty methods, so subclasses override only what they need; onSuccess gets three
 * nested CityBean levels, each indexed by its parent levels.
 */
package com.jaltalor.shop.android.interfaces;

import com.jaltalor.shop.android.model.CityBean;

import java.util.ArrayList;

public class CityBuildListener {
    public void onSuccess(ArrayList<CityBean> options1Items, ArrayList<ArrayList<CityBean>> options2Items,
                          ArrayList<ArrayList<ArrayList<CityBean>>> options3Items) {
    }

    public void onError() {
    }
}
