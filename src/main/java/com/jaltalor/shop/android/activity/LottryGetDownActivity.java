/*
 * Shows a read-only summary of a draw with one award and lets the user close it from this screen.
 * The draw arrives as a parcelable under "KEY_OBJECT"; init copies its first award, draw
 * condition, time, linked activity and image into the bound views. The close button leads through
 * OnClick to getdown, which posts the draw id to the close endpoint. On success it broadcasts
 * three tagged events, returns RESULT_OK and finishes; on failure it re-enables the button and
 * shows the error.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.widget.RatioImageView;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.http.ResponseBean;
import com.jaltalor.shop.android.model.InvitationActBean;
import com.jaltalor.shop.android.model.LottryListDetailBean;
import com.jaltalor.shop.android.widget.CustomDatePicker;
import com.jaltalor.shop.android.http.UrlHelper;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;

public class LottryGetDownActivity extends ChoosePhotoActivity {
    @BindView(R.id.editCondition)
    TextView editCondition;
    @BindView(R.id.actionbar_right)
    TextView actionbarRight;
    @BindView(R.id.lottry_name)
    TextView lottry_name;
    @BindView(R.id.lottry_num)
    TextView lottry_num;
    @BindView(R.id.condition_tv)
    TextView condition_tv;
    @BindView(R.id.lottry_time)
    TextView lottry_time;
    @BindView(R.id.lottry_act)
    TextView lottry_act;
    @BindView(R.id.timelay)
    LinearLayout timelay;
    @BindView(R.id.actlay)
    LinearLayout actlay;
    @BindView(R.id.getdown)
    TextView getdown;
    @BindView(R.id.image)
    RatioImageView image;
    public static final int CropPictureCode = 3;
    public static final int SelectActCode = 4;
    public static final int SelectCoverCode = 5;


    /**
     * Filled in init and read again in getdown; both methods assume it is non-null with a
     * non-empty award list.
     */
    private LottryListDetailBean preBean;
    private InvitationActBean actBean;
    private CustomDatePicker customDatePicker;
    private File compressFile = null;
    private String imgId = null;
    private boolean titleflag = false;
    private boolean addressflag = false;
    private File cropTempPicFile = null;
    private File cropPicFile = null;
    private File localPicFile = null;

    /**
     * Holds the numeric draw type as text; "0" means the draw runs automatically at its time, any
     * other value means a manual draw on site.
     */
    private String drawType = "0";
    private String drawTypeDes = "到达开奖时间，自动开奖";


    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("活动抽奖");

        // getParcelableExtra returns null when the extra is missing, and the next line would then
        // throw a NullPointerException.
        preBean = getIntent().getParcelableExtra("KEY_OBJECT");
        // Only the first award is shown; an empty award list throws IndexOutOfBoundsException
        // here.
        lottry_name.setText(preBean.getDrawAct().getAwardList().get(0).getName());
        // Concatenating with "" passes a String, since setText with an int would treat the count
        // as a string resource id.
        lottry_num.setText("" + preBean.getDrawAct().getAwardList().get(0).getCount());
        drawType = String.valueOf(preBean.getDrawAct().getDrawType());
        // The condition text follows the numeric type directly: 0 gives the automatic-time text
        // and, for example, 1 gives the manual on-site text.
        condition_tv.setText(preBean.getDrawAct().getDrawType() == 0 ? "到达开奖时间，自动开奖" : "成功报名活动，现场手动开奖");
        lottry_time.setText(preBean.getDrawAct().getDrawTime());
        // With no linked activity, lottry_act keeps whatever text the layout gives it.
        if (preBean.getDrawAct().getBdAct() != null) {
            lottry_act.setText(preBean.getDrawAct().getBdAct().getName());
        }
        PicassoImageUtil.loadImage(LottryGetDownActivity.this, FileHttpUtil.getImgUrl(preBean.getDrawAct().getImg()), R.drawable.prize, image);

        // Exactly one of the two rows is visible: type "0" shows the time row, while for example
        // "1" hides it and shows the activity row.
        if ("0".equals(drawType)) {
            timelay.setVisibility(View.VISIBLE);
            actlay.setVisibility(View.GONE);
        } else {
            timelay.setVisibility(View.GONE);
            actlay.setVisibility(View.VISIBLE);
        }
        // Once getOrderNum is above zero the close button is hidden, so getdown can't be reached
        // from this screen.
        if (preBean.getcMap().getOrderNum() > 0) {
            getdown.setVisibility(View.GONE);
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lottry_getdown;

    }


    @OnClick({R.id.getdown})
    public void OnClick(View v) {
        if (v.getId() == R.id.getdown) {
            getdown();
        }
    }


    /**
     * Sends the close request for the draw of the first award. The button is enabled again after a
     * failure, so a failed close can be retried on this screen.
     */
    private void getdown() {
        showProgressDialog("操作中……", false);
        // Disabling the button blocks repeat taps while the request is in flight; both failure
        // paths enable it again.
        getdown.setEnabled(false);
        showProgressDialog("加载中……");
        Map params = new WeakHashMap();
        params.put("shopId", getUserInfo().getShopId());
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(LottryGetDownActivity.this));
        // The first award's dId serves as the id of the draw to close.
        params.put("id", preBean.getDrawAct().getAwardList().get(0).getdId());

        // The first callback handles a server response, the second a request error such as a
        // network failure.
        Post(UrlHelper.setClose, params, (ResponseBean bean) -> {
            hideProgressDialog();
            if (bean.isSuccess()) {
                // Each event carries the dId and is told apart only by its string tag, so
                // subscribers must register with exactly these tags.
                EventBus.getDefault().post(preBean.getDrawAct().getAwardList().get(0).getdId(), "Event_Refresh_LottryActivity");
                EventBus.getDefault().post(preBean.getDrawAct().getAwardList().get(0).getdId(), "Event_Finish_LottryActivity");
                EventBus.getDefault().post(preBean.getDrawAct().getAwardList().get(0).getdId(), "Event_Refresh_LottryTest");
                // RESULT_OK is set before finish so that a caller that started this screen for a
                // result sees the close succeed.
                setResult(RESULT_OK);
                finish();
            } else {
                // A response the server marks as failed leaves the draw open and lets the user try
                // again.
                getdown.setEnabled(true);
                showGetDataErrorDialog(bean.getMsg());
            }

        }, (Throwable e) -> {
            // The error may arrive after the activity is gone, so UI work is skipped then.
            if (!isAlive()) {
                return;
            }
            // Hiding only a dialog that is showing keeps this path from touching a dialog that was
            // already dismissed.
            if (progressIsShow()) {
                hideProgressDialog();
            }
            getdown.setEnabled(true);
            showGetDataErrorDialog(getErrorMsg(e));
        });
    }
}
