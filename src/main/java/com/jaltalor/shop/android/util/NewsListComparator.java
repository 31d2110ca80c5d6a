/*
 * Sorts news beans by timestamp in descending order, so the newest item lands first and equal
 * timestamps keep their relative order under a stable sort.
 */
package com.jaltalor.shop.android.util;

import com.jaltalor.dialoguelibrary.bean.NewsDataBean;

import java.util.Comparator;

public class NewsListComparator implements Comparator<NewsDataBean> {

    @Override
    public int compare(NewsDataBean bean1, NewsDataBean bean2) {
        return bean1.getTimestamp() > bean2.getTimestamp()?-1:(bean1.getTimestamp() == bean2.getTimestamp()?0:1);
    }

}
