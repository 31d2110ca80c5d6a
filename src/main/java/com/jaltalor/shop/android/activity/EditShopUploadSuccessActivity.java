/*
 * Confirmation page shown after shop info or shop qualifications are submitted, chosen by an int
 * extra. The title reflects which, and for the info case CityBuildUtil.Instance is reset. The
 * button then routes by the current user's check state: to the license page or the service
 * protocol page when the state matches the case, otherwise to the main page.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.CityBuildUtil;

import org.simple.eventbus.EventBus;

public class EditShopUploadSuccessActivity extends JaltaLorBaseActivity{
    /**
     * Values of the "EditShop_UploadSuccess_Type" extra; a missing extra counts as Type_Info.
     */
    public static final int Type_Info=1;
    public static final int Type_Qualification=2;
    @BindView(R.id.success_title)
    TextView title;
    @BindView(R.id.success_description)
    TextView description;
    @BindView(R.id.success_submit)
    TextView submit;
    private int type;

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("店铺信息");
        type=getIntent().getIntExtra("EditShop_UploadSuccess_Type",Type_Info);
        // Any other value closes the page before the views are touched.
        if(type!=Type_Info&&type!=Type_Qualification){
            toast("参数错误");
            finish();
            return;
        }
        switch (type){
            case Type_Info:
                title.setText("店铺信息认证已提交");
                CityBuildUtil.Instance.reset();
                break;
            case Type_Qualification:
                title.setText("店铺资质认证已提交");
                break;
        }
        // Reads the user on each click rather than once at init.
        submit.setOnClickListener(v->{
            UserBean userBean=getUserInfo();
            switch (type){
                case Type_Info:
                    title.setText("店铺信息认证已提交");
                    CityBuildUtil.Instance.reset();
                    // Info case: check state 1 or 4 moves on to the license page and posts
                    // "Event_Upload_ShopInfo"; the return skips the main-page fallback.
                    if(userBean.getCheckState()==1||userBean.getCheckState()==4){
                        AppPageDispatch.startEditShopLicense(this);
                        EventBus.getDefault().post(true,"Event_Upload_ShopInfo");
                        finish();
                        return;
                    }
                    break;
                case Type_Qualification:
                    // Qualification case: check state 2 or 5 moves on to the service protocol page
                    // and posts "Event_Upload_ShopLicense".
                    if(userBean.getCheckState()==2||userBean.getCheckState()==5){
                        AppPageDispatch.startServiceProtocol(this);
                        EventBus.getDefault().post(true,"Event_Upload_ShopLicense");
                        finish();
                        return;
                    }
                    break;
            }
            // Any other state, in either case, opens the main page; this page is not finished on
            // that path.
            AppPageDispatch.startMainPage(this);
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_upload_success;
    }
}
