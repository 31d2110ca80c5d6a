/*
 * Shows the sync code and URL for running a prize draw on a big screen. init reads the draw passed
 * under KEY_OBJECT, and getHtmlDrawCode then posts the user id, device token, the first award's
 * dId and the shop id. It writes the returned code and URL into the two bound views. If no draw
 * was passed, it shows a message and sends no request.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.BigScreenBean;
import com.jaltalor.shop.android.model.LottryListDetailBean;
import com.jaltalor.shop.android.http.UrlHelper;

import java.util.Map;
import java.util.WeakHashMap;

public class LottryBigScreenInfoActivity extends ChoosePhotoActivity {

    private LottryListDetailBean preBean;

    @BindView(R.id.url_edit)
    EditText url_edit;

    @BindView(R.id.code)
    TextView code;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lottry_bigscreeninfo;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("大屏抽奖");

        // preBean must be set before getHtmlDrawCode runs, because the request reads the draw id
        // from it.
        preBean = getIntent().getParcelableExtra("KEY_OBJECT");

        // Returning here leaves both the code and URL views untouched.
        if(null == preBean){
            snackShow("参数有误");
            return;
        }


        getHtmlDrawCode();

    }

    @OnClick({})
    public void OnClick(View view){
        switch (view.getId()){


        }
    }


    //获取同步码
    private void getHtmlDrawCode() {
        showProgressDialog(false);
        Map<String,Object> params = new WeakHashMap<>();
        params.put("userId",getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        // The award list must hold at least one entry, and only the first entry's dId is sent as
        // actId.
        params.put("actId",preBean.getDrawAct().getAwardList().get(0).getdId());
        params.put("shopId",getUserInfo().getShopId());//店铺id
        String url = UrlHelper.getHtmlDrawCode;
        // On a failed response the server message is shown instead and the two views are left
        // unchanged.
        Post(url,params,(bean)->{
            hideProgressDialog();
            if (bean.isSuccess()){
                BigScreenBean bigScreenBean = bean.parseInfoToObject(BigScreenBean.class);
                code.setText(bigScreenBean.getCode());
                url_edit.setText(bigScreenBean.getUrl());
            }else{
                snackShow(bean.getMsg());
            }
        });

    }

}
