/*
 * Modal dialog showing a VIP member's avatar, nickname, full name, user name and membership end
 * time, built through the nested Builder that carries the context, data bean and listener.
 * onCreate inflates the layout, binds views with Butter Knife, sets isCreate and fills the views;
 * refreshDetailBean swaps the bean in the shared Builder and redraws only once views exist. The
 * close button dismisses the dialog, while submit only reports onFinish(true) to the listener and
 * leaves dismissal to it.
 */
package com.jaltalor.shop.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.VipInfoBean;
import com.jaltalor.shop.android.util.UtilityTool;

public class VipInfoDialog extends Dialog{

    @BindView(R.id.headImg)
    RoundedImageView headImg;

    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.fullname)
    TextView fullname;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.time)
    TextView time;

    @BindView(R.id.submit)
    TextView submit;

    /**
     * Becomes true only after views are bound, so refreshDetailBean never writes to view fields
     * that are still null.
     */
    private boolean isCreate = false;
    /**
     * Shared with the caller's Builder; refreshDetailBean writes the new bean into it, so
     * updateInfo always reads the latest one.
     */
    private Builder builder;


    public VipInfoDialog(Builder builder, int themeResId) {
        super(builder.context, themeResId);
        this.builder = builder;
    }
    public VipInfoDialog(Builder builder) {
        this(builder, R.style.loading_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the dialog do not close it, so it closes only through the close button
        // or code.
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        if (window != null) {
            // The layout is inflated against the content frame with attachToRoot false so its root
            // layout params resolve; setContentView then attaches it once.
            ViewGroup contentView = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);

            View parentView = LayoutInflater.from(builder.context)
                    .inflate(R.layout.dialog_get_vipinfosign, contentView, false);
            setContentView(parentView);
            // Binding must follow setContentView, because the binding searches the window's decor
            // view for each id.
            ButterKnife.bind(this);
            isCreate = true;
            updateInfo();
        }
    }

    private void updateInfo(){
        if(builder.detailBean!=null){
            VipInfoBean detailBean = builder.detailBean;
            // With no vip or no vip user, nothing is written and the views keep the layout's
            // initial content.
            if(detailBean!=null&&detailBean.getVip() != null&& detailBean.getVip().getVipUser()!=null){
                nickname.setText(detailBean.getVip().getVipUser().getNickName());
                fullname.setText(detailBean.getVip().getVipUser().getFullName());
                phone.setText(detailBean.getVip().getVipUser().getUserName());
                // The end time is compared as text, which matches time order only because both
                // strings use the same fixed-width, zero-padded pattern; an end value in any other
                // format would compare wrongly.
                String nowDate = UtilityTool.getDefineDayDateString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss");
                // A positive result means the end lies after now; equal or earlier falls to the
                // expired branch.
                if(detailBean.getVip().getAllAbleTimeEnd().compareTo(nowDate)>0){
                    time.setText(detailBean.getVip().getAllAbleTimeEnd());
                }else{
                    // Expired memberships show fixed text instead of a time, coloured red.
                    time.setText("已过期");
                    time.setTextColor(builder.context.getResources().getColor(R.color.red_spread_color));
                }
                // The head image value is turned into a URL by FileHttpUtil; the default avatar
                // shows while loading or on failure.
                PicassoImageUtil.loadImage(builder.context, FileHttpUtil.getImgUrl(detailBean.getVip().getVipUser().getHeadImg()), R.drawable.ic_default_avatar, headImg);
            }
        }
    }

    @OnClick({R.id.close,R.id.submit})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.close:
                // Skips dismiss when the dialog is not on screen.
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.submit:
                // No listener set means submit does nothing.
                if(builder.listener!=null){
                    builder.listener.onFinish(true);
                }
                break;
        }
    }


    public void refreshDetailBean(VipInfoBean vipInfoBean) {
        // The bean is stored even before onCreate; onCreate's updateInfo then picks it up.
        builder.detailBean = vipInfoBean;
        if(isCreate){
            updateInfo();
        }
    }


    /**
     * Collects the context, bean and listener; build creates the dialog with the default
     * loading_dialog theme.
     */
    public static class Builder{
        private Context context;
        private VipInfoBean detailBean;
        private EventObjectListener listener;

        public Builder(Context context){
            this.context = context;
        }

        public Builder setDetailBean(VipInfoBean detailBean){
            this.detailBean = detailBean;
            return this;
        }

        public Builder setListener(EventObjectListener listener){
            this.listener = listener;
            return this;
        }

        public VipInfoDialog build(){
            return new VipInfoDialog(this);
        }

    }
}
