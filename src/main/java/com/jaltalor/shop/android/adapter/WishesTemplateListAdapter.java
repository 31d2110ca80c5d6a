/*
 * Supplies pages for a ViewPager, each a greeting card built from one wishes template: cover
 * image, blessing text, holiday date line, the shop's name and a QR code image for the shop.
 * instantiateItem inflates the page, binds it through WishesHolder, adds it to the container and
 * returns the view itself as the page key. That is why isViewFromObject compares identity and
 * destroyItem removes that same view.
 */
package com.jaltalor.shop.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.model.WishesTemplateBean;
import com.jaltalor.shop.android.util.DateFormatUtil;
import com.jaltalor.shop.android.util.UserInfoUtil;
import com.jaltalor.shop.android.http.UrlHelper;

import java.util.ArrayList;
import java.util.List;

public class WishesTemplateListAdapter extends PagerAdapter {

    private List<WishesTemplateBean> mList;
    private Context mContext;
    private static final int wh = DisplayUtil.dp2px(100);
    /**
     * Cover size in pixels, used for both width and height: screen width less 75dp, so on a 1080
     * px screen at density 3 it is 1080 - 225 = 855.
     */
    private int imgWH;

    public WishesTemplateListAdapter(Context context, List<WishesTemplateBean> data) {
        imgWH=DisplayUtil.getScreenWidth() - DisplayUtil.dp2px(75);
        mContext = context;
        // Data is copied into a new list, so later changes to the caller's list do not affect the
        // pager; null data gives zero pages.
        mList = new ArrayList<>();
        if (data != null) {
            mList.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public WishesTemplateBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.pageritem_wishes, container, false);
        WishesHolder holder = new WishesHolder(itemView);

        WishesTemplateBean bean = getItem(position);
        if (bean != null) {
            PicassoImageUtil.loadImage(mContext, FileHttpUtil.getImgUrl(bean.getCoverImg()), R.drawable.ic_loading_image_default_b, imgWH, imgWH, holder.image);
            // The holiday date arrives as a JSON string whose time field holds epoch milliseconds;
            // that value drives both the year text and the weekday.
            JSONObject holiday = JSON.parseObject(bean.getHldDate());
            long time = holiday.getLong("time");
            UserBean user = UserInfoUtil.Instance.getUserInfo(mContext, false);
            // Double spaces in the blessing become line breaks.
            holder.title.setText(bean.getTplBless().replaceAll("  ", "\n"));
            holder.company.setText(user.getShopName() + " 恭祝");
            holder.date.setText(DateFormatUtil.Instance.getChinaYearTime(time) + " " + DateFormatUtil.getWeek(DateFormatUtil.Instance.getDateYearTime(time)) + " " + bean.getName());
            // The QR code image is requested from a URL built from the user's shop id.
            String url = UrlHelper.XcxQrCode + "?info=8," + user.getShopId() + ",0,0";
            PicassoImageUtil.loadImage(mContext, url, holder.qrCode);
        }
        container.addView(itemView);
        return itemView;
    }

    class WishesHolder {

        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.company)
        TextView company;
        @BindView(R.id.qrCode)
        ImageView qrCode;

        public WishesHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
