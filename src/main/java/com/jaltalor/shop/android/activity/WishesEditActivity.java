/*
 * Lets the user edit a holiday greeting built from a template passed in the intent extra
 * "Data_Params", and publish it through the CreateBless request. On start it shows the template's
 * cover image and blessing text, the shop name as the default author, and the holiday date.
 * Confirm trims and checks both text fields, posts them, and opens the detail screen with the bean
 * the server returns. The tplid field carries state across submits: the first submit sends the
 * template id, and after a successful create later submits send the returned tplId together with
 * the template id as "id". The confirm button stays disabled while a request is in flight, and
 * every response path turns it back on.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.WishCreateBean;
import com.jaltalor.shop.android.model.WishesTemplateBean;
import com.jaltalor.shop.android.util.DateFormatUtil;
import com.jaltalor.shop.android.util.ScrollHandler;
import com.jaltalor.shop.android.http.UrlHelper;
import com.bigkoo.pickerview.TimePickerView;

import java.util.Calendar;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 编辑节日祝福模板页面
 */

public class WishesEditActivity extends ChoosePhotoActivity {
    /**
     * 提交按钮
     */
    @BindView(R.id.actionbar_right)
    TextView actionbarRight;
    /**
     * Its label is set to "节日祝福" in init so that it names the screen the user came from.
     */
    @BindView(R.id.actionbar_back)
    TextView actionbar_back;
    /**
     * 发布者
     */
    @BindView(R.id.auther_ed)
    EditText auther_ed;
    /**
     * Holds the blessing text; it starts with the template's text and must not be blank on submit.
     */
    @BindView(R.id.wishyu_ed)
    EditText wishyu_ed;
    @BindView(R.id.image_bg)
    ImageView imageBg;
    @BindView(R.id.date)
    TextView date;
    private Calendar selectTime;


    private TimePickerView timePicker;


    /**
     * Set from the intent in init; when init returns normally it is non-null, and both initData
     * and submit rely on that.
     */
    private WishesTemplateBean bean;

    @BindView(R.id.scrollView)
    ScrollView scrollView;
    private ScrollHandler scrollHandler;
    /**
     * 0 means nothing has been created yet on this screen; a successful submit replaces it with
     * the server's tplId.
     */
    private int tplid = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wishes_edit;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A missing extra ends the screen at once with a toast, before any view is filled in.
        bean = (WishesTemplateBean) getIntent().getParcelableExtra("Data_Params");
        if (bean == null) {
            toast("参数错误！");
            finish();
            return;
        }
        setActionbarTitle("编辑");
        actionbar_back.setText("节日祝福");
        actionbarRight.setText("确定");
        actionbarRight.setVisibility(View.VISIBLE);

        // Wraps the scroll view so that a field failing validation can be scrolled into sight.
        scrollHandler = new ScrollHandler(this, scrollView);

        initData();
    }

    private void initData() {
        // The image is requested at screen width for both sides, giving a square target.
        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(
            bean.getCoverImg()), imageBg, DisplayUtil.getScreenWidth(),
                DisplayUtil.getScreenWidth());
        wishyu_ed.setText(bean.getTplBless());
        // The author field defaults to the logged-in user's shop name, and the user can change it.
        auther_ed.setText(getUserInfo().getShopName());
        // hldDate is a JSON string; its "time" field is read as epoch milliseconds.
        JSONObject obj = JSON.parseObject(bean.getHldDate());
        long milis = obj.getLong("time") ;
        // The text is joined with single spaces in this order: the formatted date, the weekday
        // worked out from the same milliseconds, and the template name.
        date.setText(DateFormatUtil.Instance.getChinaYearTime(milis) + " " +
                DateFormatUtil.getWeek(DateFormatUtil.Instance.getDateYearTime(milis))  + " " + bean.getName() );
    }

    @OnClick(R.id.actionbar_right)
    public void OnClick(View v) {
        // Only the confirm button is bound to this handler.
        switch (v.getId()) {
            case R.id.actionbar_right:      //提交
                submit();
                break;
        }
    }

    // 请求焦点
    private void requestFocus(EditText contentEd) {
        contentEd.requestFocus();
        ContextUtil.showKeyboard(contentEd);
    }

    /**
     * Delegates to ScrollHandler so the validation steps do not touch the scroll view directly.
     */
    private void scrollView(View view) {
        scrollHandler.scrollView(view);
    }

    private void submit() {
        String wishesEd = "";
        // Trimming makes whitespace-only input count as empty; for example "  " becomes "" and
        // shows the empty-blessing message.
        if (wishyu_ed.getText() != null && wishyu_ed.getText().length() > 0) {
            wishesEd = wishyu_ed.getText().toString().trim();
        }
        if (TextUtils.isEmpty(wishesEd)) {
            snackShow("祝福语不能为空");
            scrollView(wishyu_ed);
            return;
        }
        String authorEd = "";
        if (auther_ed.getText() != null && auther_ed.getText().length() > 0) {
            authorEd = auther_ed.getText().toString().trim();
        }
        // The fields are checked blessing first, then author, so only the first failing field is
        // reported and scrolled to.
        if (TextUtils.isEmpty(authorEd)) {
            snackShow("发布者不能为空");
            scrollView(auther_ed);
            return;
        }
        showProgressDialog("操作中……", false);
        // Disabled so that a second tap cannot start another request while this one is running.
        actionbarRight.setEnabled(false);

        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        // With tplid at 0 this is a create from the template; otherwise it sends the created tplId
        // plus the template's own id as "id".
        if (tplid == 0) {
            params.put("tplId", bean.getId());
        } else {
            params.put("tplId", tplid);
            params.put("id", bean.getId());
        }
        params.put("bless", wishesEd);
        params.put("publishUserName", authorEd);
        // The success callback hides the progress dialog before checking the result, so a failed
        // result still clears it.
        Post(UrlHelper.CreateBless, params, responseBean -> {
            hideProgressDialog();
            if (responseBean.isSuccess()) {
                WishCreateBean createBean = responseBean.parseInfoToObject(WishCreateBean.class);
                if (createBean != null) {
                    //设置当前模板id，用于更新
                    tplid = createBean.getTplId();
                    // The server's bean is completed with the template's date and name and the
                    // trimmed author text before the detail screen receives it.
                    createBean.setDate(bean.getHldDate());
                    createBean.setName(bean.getName());
                    createBean.setPublishUserName(auther_ed.getText().toString().trim());
                    //跳转到详情
                    AppPageDispatch.startWishesDetail(this, createBean);
                    // Enabled again after the detail screen is launched, so the user can come back
                    // and submit again.
                    actionbarRight.setEnabled(true);
                    return;
                }
            }
            // Reached both when the server reports failure and when the info cannot be parsed into
            // a WishCreateBean.
            snackShow("创建失败");
            actionbarRight.setEnabled(true);
        }, error -> {
            // On a network error the base handler deals with the error, and the button is enabled
            // again for a retry.
            onErrorResponse(error);
            actionbarRight.setEnabled(true);
        });
    }


}
