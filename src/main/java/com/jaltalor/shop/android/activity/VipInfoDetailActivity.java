/*
 * Shows the member-center page: the card image, the card text and one row per benefit come from
 * the VipConfigStatusBean in the intent. The list below is filled from a server request started at
 * the end of init. setQyUI builds the benefit rows and then resets the scroll position after a
 * delay. The request callback hands the returned link list to VipFLDataAdapter and then adjusts
 * the list view.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.adapter.VipFLDataAdapter;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.http.ResponseBean;
import com.jaltalor.shop.android.model.VipConfigStatusBean;
import com.jaltalor.shop.android.model.VipSelectedBean;
import com.jaltalor.shop.android.util.UtilityTool;
import com.jaltalor.shop.android.http.UrlHelper;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * @Description 会员中心
 */
public class VipInfoDetailActivity extends JaltaLorBaseActivity {

    @BindView(R.id.actionbar_title)
    TextView actionbarTitle;
    @BindView(R.id.image)
    RoundedImageView image;
    @BindView(R.id.nameoncard)
    TextView nameoncard;
    @BindView(R.id.qylay)
    LinearLayout qylay;
    @BindView(R.id.fllistview)
    ListView fllistview;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    private VipFLDataAdapter mAdapter;
    /**
     * Read from "KEY_OBJECT"; init dereferences its config directly, so the launcher must supply a
     * bean with a config.
     */
    private VipConfigStatusBean listBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vipdetail;
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        super.init(savedInstanceState);
        actionbarTitle.setText("会员中心");
        listBean = getIntent().getParcelableExtra("KEY_OBJECT");
        // R.drawable.tou is passed as the default image for the card.
        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(listBean.getConfig().getCardImg()), R.drawable.tou, image);
        setQyUI();
        nameoncard.setText(listBean.getConfig().getCardStr());
        mAdapter = new VipFLDataAdapter(this);
        fllistview.setAdapter(mAdapter);
        // The adapter is attached before the request, so the callback only has to set its data.
        getLinkActListByShopIdNew2();

    }

    private void setQyUI() {
        // Each benefit adds one inflated row to qylay; an empty list adds none.
        for (int i = 0; i < listBean.getConfig().getBenefitsList().size(); i++) {
            View inflate = View.inflate(VipInfoDetailActivity.this, R.layout.detail_qy_item, null);
            // Takes the row's second child as the text view, so detail_qy_item must keep a
            // LinearLayout root with the text at index 1.
            TextView item_product_tv = (TextView) ((LinearLayout) inflate).getChildAt(1);
            // Seven leading spaces indent the benefit text inside the row.
            item_product_tv.setText("       " + listBean.getConfig().getBenefitsList().get(i).getContent());
            qylay.addView(inflate);
        }
        // After one second the page scrolls back to the top, once the added rows and the list have
        // had time to lay out.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 1000);
    }

    private void getLinkActListByShopIdNew2() {
        Map<String, Object> map = new WeakHashMap<>();
        map.put("userId", getUserInfoId());
        map.put("shopId", getUserInfo().getShopId());
        map.put("token", PhoneInfoUtil.getUuid(this));
        // pageSize 1000 with pageNum 1 asks for everything in one page, and no further pages are
        // requested.
        map.put("types", "1,2,3,4,7");
        map.put("vipListFlag", 1);
        map.put("showAllFlag", 1);
        map.put("pageSize", 1000);
        map.put("pageNum", 1);
        Post(UrlHelper.getLinkActListByShopIdNew2, map, (ResponseBean bean) -> {
            if (bean.isSuccess()) {
                VipSelectedBean selectedBean = bean.parseInfoToObject(VipSelectedBean.class);
                // The adapter receives the link list from the parsed VipSelectedBean.
                mAdapter.setDatas(selectedBean.getLinkList());
                // Runs after setDatas, so it works from the adapter's new rows.
                UtilityTool.setListViewHeightBasedOnApp(this, fllistview, mAdapter);
            }
        }, (Throwable e) -> {
        });
    }
}
