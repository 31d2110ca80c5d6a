/*
 * Loads the user's holiday greeting templates with the GetHldTplList request and shows them as
 * pages in a ViewPager, with a circle page indicator. The edit button opens the edit screen for
 * the template on the current page. The promote button copies that template and the shop name into
 * a WishCreateBean and opens the full-screen view. Both buttons first check that templates have
 * loaded, then that the write-storage permission is granted, using request code 10. The screen
 * closes itself when an "Event_Build_Invitation" event arrives.
 */
package com.jaltalor.shop.android.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.adapter.WishesTemplateListAdapter;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.InvitationBean;
import com.jaltalor.shop.android.model.WishCreateBean;
import com.jaltalor.shop.android.model.WishesTemplateBean;
import com.jaltalor.shop.android.util.ShareUtil;
import com.jaltalor.shop.android.http.UrlHelper;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.Subscriber;

/**
 * 节日祝福选择模板页面
 */

public class WishesTemplateActivity extends JaltaLorBaseActivity {
    /**
     * 编辑按钮
     */
    @BindView(R.id.actionbar_right)
    TextView actionbarRight;
    @BindView(R.id.actionbar_right_line)
    View actionbar_right_line;
    @BindView(R.id.actionbar_right_two)
    TextView actionbar_right_two;

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.pageIndicator)
    CirclePageIndicator pageIndicator;


    /**
     * Null until the first successful load; both button handlers treat null or an empty adapter as
     * nothing to act on.
     */
    private WishesTemplateListAdapter adapter;
    private View mPopView;
    private PopupWindow mPopupWindow;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wishes_template;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("选择模板");

        // Pages are set 15dp apart; an offscreen limit of 3 keeps up to three pages on each side
        // of the current one alive, so nearby templates are not rebuilt while swiping.
        viewPager.setPageMargin(DisplayUtil.dp2px(15));
        viewPager.setOffscreenPageLimit(3);

        actionbarRight.setText("编辑");
        actionbarRight.setVisibility(View.VISIBLE);
        // Posted to the button's message queue, so the request and its progress dialog start after
        // init has returned rather than inside it.
        actionbarRight.post(this::getData);

        // The second button and its divider line are shown only on this screen, which uses both
        // action bar buttons.
        actionbar_right_two.setText("推广");
        actionbar_right_two.setVisibility(View.VISIBLE);
        actionbar_right_line.setVisibility(View.VISIBLE);

    }

    private void getData() {
        showProgressDialog("获取数据中……");
        // Only the user id and device token are sent; the server picks which templates to return.
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        Post(UrlHelper.GetHldTplList, params, responseBean -> {
            hideProgressDialog();
            if (responseBean.isSuccess()) {
                // There are three outcomes: a parsed list fills the pager, an unparsable success
                // shows "加载失败", and a server failure shows the server's own message.
                List<WishesTemplateBean> wishesTemplateBeans = responseBean.parseInfoToArray(WishesTemplateBean.class);
                if (wishesTemplateBeans != null) {
                    // Each successful load builds a new adapter, and the indicator is bound to the
                    // pager again so that it follows the new page count.
                    adapter = new WishesTemplateListAdapter(this, wishesTemplateBeans);
                    viewPager.setAdapter(adapter);
                    pageIndicator.setViewPager(viewPager);
                } else {
                    showGetDataErrorDialog("加载失败");
                }
            } else {
                showGetDataErrorDialog(responseBean.getMsg());
            }
        }, error -> {
            // The error path shows its dialog only while the activity is alive, so nothing is
            // drawn for a screen that has already closed.
            if (isAlive()) {
                hideProgressDialog();
                String msg = getErrorMsg(error);
                showGetDataErrorDialog(msg);
            }
        });
    }

    @Override
    protected void onGetDataPositive() {
        getData();
    }


    /**
     * Any event with this tag closes the screen; the bean carried by the event is not read.
     */
    @Subscriber(tag = "Event_Build_Invitation")
    public void onBuild(InvitationBean bean) {
        finish();
    }


    @OnClick({R.id.actionbar_right,R.id.actionbar_right_two})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_right:      //编辑
                // Guards against taps before the load finishes and against an empty template list.
                if (adapter == null || adapter.getCount() == 0) {
                    snackShow("当前没有模版可编辑");
                    return;
                }
                // When the permission check returns false, the user is told to grant storage
                // access in settings and no screen opens.
                if (baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        10)) {
                    // The pager's current index doubles as the adapter position, since the pages
                    // come straight from the adapter's list.
                    WishesTemplateBean item = (WishesTemplateBean) adapter.getItem(viewPager.getCurrentItem());
                    if (item != null) {
                        AppPageDispatch.startWishesEdit(this, item);
                    }
                } else {
                    snackShow("请在设置中开启APP存储卡权限");
                }
                break;
            case R.id.actionbar_right_two: //推广
                if (adapter == null || adapter.getCount() == 0) {
                    snackShow("当前没有模版可推广");
                    return;
                }
                //显示图片
                WishesTemplateBean item = (WishesTemplateBean) adapter.getItem(viewPager.getCurrentItem());
                WishCreateBean bean = new WishCreateBean();
                bean.setPublishUserName(getUserInfo().getShopName());
                bean.setBless(item.getTplBless());
                bean.setDate(item.getHldDate());
                bean.setName(item.getName());
                bean.setCoverImg(item.getCoverImg());
                // Unlike the edit branch, a false permission result here shows no message and
                // simply opens nothing.
                if (baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        10)) {
                    AppPageDispatch.startWishesFullScreen(this, bean);
                }
                break;
        }
    }

    private void startShare(WishesTemplateBean bean) {
        //截屏
        View childAt = viewPager.getChildAt(viewPager.getCurrentItem());
        cutScreen(childAt);
        if (bean != null) {
            String screenshotPath = Environment
                    .getExternalStorageDirectory().getPath() + File.separator + "screenshot.png";
            ShareUtil.Instance.shareImageByFile(this,
                    screenshotPath, new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            String screenshotPath = Environment
                                    .getExternalStorageDirectory().getPath() + File.separator + "screenshot.png";
                            File file = new File(screenshotPath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(Platform platform, int i) {

                        }
                    });
        }
    }

    // 截屏
    private void cutScreen(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        if (null != bitmap) {
            try {
                String screenshotPath = Environment
                        .getExternalStorageDirectory().getPath()
                        + File.separator + "screenshot.png";
                File screenshotFile = new File(screenshotPath);
                FileOutputStream fos = new FileOutputStream(screenshotFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                bitmap.recycle();
            }
        }

    }


}
