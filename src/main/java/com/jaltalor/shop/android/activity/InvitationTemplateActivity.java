/*
 * Lets the user browse invitation templates in a paged carousel and pass the one on screen to the
 * invitation editor. init sizes the pager and posts getData, which fills the pager and its circle
 * indicator from the server. Failures show an error dialog, and the inherited onGetDataPositive
 * hook calls getData again. The screen finishes when an invitation is built.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.adapter.InvitationTemplateListAdapter;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.InvitationBean;
import com.jaltalor.shop.android.model.InvitationTemplateBean;
import com.jaltalor.shop.android.http.UrlHelper;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.Subscriber;

public class InvitationTemplateActivity extends JaltaLorBaseActivity {


    @BindView(R.id.actionbar_right)
    TextView actionbarRight;
    @BindView(R.id.selected_tv)
    TextView selected_tv;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.pageIndicator)
    CirclePageIndicator pageIndicator;

    /**
     * Width-to-height factor used both for the pager height and by the adapter, so the cards and
     * the pager share one aspect.
     */
    private float ratio = 0.5622189f;
    private InvitationTemplateListAdapter adapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("选择模板");
        viewPager.setPageMargin(DisplayUtil.dp2px(15));
        // Keeps three pages on each side alive so neighbouring cards stay rendered while swiping.
        viewPager.setOffscreenPageLimit(3);
        // Height is the screen width minus 105dp, divided by ratio. For example, a 562px remainder
        // gives 562 / 0.5622189 ≈ 999.6, cast down to 999px.
        viewPager.getLayoutParams().height = (int) ((DisplayUtil.getScreenWidth() - DisplayUtil.dp2px(105)) / ratio);
        actionbarRight.setText("下一步");
        actionbarRight.setVisibility(View.VISIBLE);
        // Posting runs the request after the current UI pass instead of inside init.
        actionbarRight.post(this::getData);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The selected label is shown only while the pager is at rest. INVISIBLE keeps its
                // space, so the layout does not shift during a swipe.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    selected_tv.setVisibility(View.VISIBLE);
                } else {
                    selected_tv.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void getData() {
        showProgressDialog("获取数据中……");
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        Post(UrlHelper.GetInvTplList, params, bean -> {
            hideProgressDialog();
            if (bean.isSuccess()) {
                List<InvitationTemplateBean> list = bean.parseInfoToArray(InvitationTemplateBean.class);
                // A null list and a failed response both end in the error dialog, with a fixed
                // message or the server's message.
                if (list != null) {
                    adapter = new InvitationTemplateListAdapter(this, list, ratio);
                    viewPager.setAdapter(adapter);
                    pageIndicator.setViewPager(viewPager);
                } else {
                    showGetDataErrorDialog("加载失败");
                }
            } else {
                showGetDataErrorDialog(bean.getMsg());
            }
        }, e -> {
            // Only touches the dialogs while the activity is still alive.
            if (isAlive()) {
                hideProgressDialog();
                showGetDataErrorDialog(getErrorMsg(e));
            }
        });
    }

    @Override
    protected void onGetDataPositive() {
        getData();
    }

    @Subscriber(tag = "Event_Build_Invitation")
    public void onBuild(InvitationBean bean){
        // Closes the template picker once an invitation is built.
        finish();
    }

    @OnClick({R.id.actionbar_right})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_right:
                // Before data arrives, adapter is null and the tap does nothing. Afterwards, the
                // current pager item is turned into a new InvitationBean for editing.
                if (adapter != null) {
                    InvitationTemplateBean bean = adapter.getItem(viewPager.getCurrentItem());
                    if (bean != null) {
                        AppPageDispatch.startEditInvitation(this, InvitationBean.createByModel(bean));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invitation_template;
    }
}
