/*
 * Binds the rows of the free-trial list in a ListView through the shared BaseAdapter. Each row
 * reuses a ViewHolder stored in the view's tag. It fills the text from the bean's counters and
 * dates and maps the current state code to a label. A state the code does not know hides the
 * label.
 */
package com.jaltalor.shop.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalor.common.adapter.BaseAdapter;
import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.util.StringUtil;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.FreeTestListBean;
import com.jaltalor.shop.android.util.DateFormatUtil;

import java.util.List;
import java.util.Locale;

/**
 * Rows of the free-trial list: first image, title, value and amount, sign-up counters, the
 * sign-up period and the running state.
 */
public class FreeTestAdapter extends BaseAdapter<FreeTestListBean.FreeTestBean> {

    public FreeTestAdapter(Context context, List<FreeTestListBean.FreeTestBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Holders are made only for freshly inflated rows. Recycled rows get theirs back from the
        // tag.
        if (convertView == null) {
            convertView = inflate(R.layout.item_free_test, parent);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FreeTestListBean.FreeTestBean item = getItem(position);
        if (item == null) {
            // A null item leaves the view as inflated or as last bound.
            return convertView;
        }
        // Only the first picture of the list is shown. A null or empty list passes null to the URL
        // helper.
        String img = item.getImgList() != null && item.getImgList().size() > 0 ? item.getImgList().get(0).getImg() : null;
        // A 100 x 75 dp target keeps the 4:3 thumbnail shape.
        PicassoImageUtil.loadImage(mContext, FileHttpUtil.getImgUrl(img), R.drawable.ic_loading_image_default_m,
                DisplayUtil.dp2px(100), DisplayUtil.dp2px(75), holder.image);
        holder.title.setText(item.getTitle());
        // The value uses the shared decimal formatter, and the amount is printed as an integer.
        holder.price.setText(String.format(Locale.getDefault(), "价值¥%1$s  共%2$d份",
                StringUtil.getDecimalString(item.getPrice()), item.getFreeSum()));
        // Three sign-up counters on one line: signed up, succeeded and used.
        holder.count.setText(String.format(Locale.getDefault(), "报名%1$d  成功%2$d  已使用%3$d",
                item.getSignNum(), item.getSignSucNum(), item.getSignUsedNum()));
        // The period runs from the start date to the end date, both in the year-and-time format.
        holder.time.setText(String.format(Locale.getDefault(), "报名时间：%1$s - %2$s",
                DateFormatUtil.Instance.getDateYearTime(item.getSignTimeStart()),
                DateFormatUtil.Instance.getDateYearTime(item.getSignTimeEnd())));

        String state = getStateText(item.getCurState());
        holder.state.setText(state);
        // Any code outside 11 to 13 gives null, so the label is hidden rather than left empty.
        holder.state.setVisibility(state == null ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * Tab states of the free-trial market: 11 not started, 12 running, 13 ended.
     */
    private static String getStateText(int curState) {
        switch (curState) {
            case 11:
                return "未开始";
            case 12:
                return "进行中";
            case 13:
                return "已结束";
            default:
                return null;
        }
    }

    private static class ViewHolder {
        ImageView image;
        TextView title;
        TextView state;
        TextView price;
        TextView count;
        TextView time;

        /**
         * Lookups run once per inflated row; getView then only sets values.
         */
        ViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.item_free_test_image);
            title = (TextView) view.findViewById(R.id.item_free_test_title);
            state = (TextView) view.findViewById(R.id.item_free_test_state);
            price = (TextView) view.findViewById(R.id.item_free_test_price);
            count = (TextView) view.findViewById(R.id.item_free_test_count);
            time = (TextView) view.findViewById(R.id.item_free_test_time);
        }
    }
}
