/*
 * Builds the rows of a deal post's detail page in a RecyclerView from one DeserveDetailBean.
 * setData turns the bean into two parallel lists, rowTypes and images, with one entry per row, and
 * getItemViewType, onCreateViewHolder and onBindViewHolder read them by position. The context
 * field doubles as the live flag. After destroy nulls it, getItemCount reports no rows and binding
 * does nothing. Created head and image views are collected so destroy can cancel their picture
 * loads.
 */
package com.jaltalor.shop.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.util.StringUtil;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.DeserveDetailBean;
import com.jaltalor.shop.android.model.ImageBean;
import com.jaltalor.shop.android.util.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Body of the deal post detail page: a head block (cover, title, kind, prices, time), the text
 * content and the content pictures, one row each.
 */
public class DeserveDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_CONTENT = 1;
    private static final int TYPE_IMAGE = 2;

    /**
     * Nulled by destroy; every method that reaches the image loader checks it first.
     */
    private Context context;
    /** Id of the post this page shows; data of another post is ignored. */
    private final int id;
    /**
     * Null until setData accepts a bean and again after clearData; binding skips all rows while it
     * is null.
     */
    private DeserveDetailBean detailBean;
    /** Row types in order; image rows keep their picture in {@link #images} at the same index. */
    private final List<Integer> rowTypes = new ArrayList<>();
    /**
     * Head and content rows hold null here, so that images.get(position) always lines up with
     * rowTypes.get(position).
     */
    private final List<ImageBean> images = new ArrayList<>();
    /** Image views of the created rows, so destroy can cancel their pending loads. */
    private final List<ImageView> imageViews = new ArrayList<>();

    public DeserveDetailAdapter(Context context, int id) {
        this.context = context;
        this.id = id;
    }

    /**
     * Shows the post. A bean of another post (other id) is ignored.
     */
    public void setData(DeserveDetailBean bean) {
        // With an id of 0 or less, any bean is accepted. A null context means the page was
        // destroyed, so a late network result is dropped here.
        if (bean == null || (id > 0 && bean.getId() != id) || context == null) {
            return;
        }
        detailBean = bean;
        rowTypes.clear();
        images.clear();
        // The head row is always first. Content and picture rows follow only when they have
        // something to show.
        rowTypes.add(TYPE_HEAD);
        images.add(null);
        // Checked on the stripped text, so a content made only of inline img tags adds no content
        // row.
        if (!TextUtils.isEmpty(getContentText(bean))) {
            rowTypes.add(TYPE_CONTENT);
            images.add(null);
        }
        if (bean.getContentFootImgList() != null) {
            for (ImageBean image : bean.getContentFootImgList()) {
                // Entries that are null or have an empty image path are skipped, so no picture row
                // is ever blank.
                if (image != null && !TextUtils.isEmpty(image.getImg())) {
                    rowTypes.add(TYPE_IMAGE);
                    images.add(image);
                }
            }
        }
        // A full refresh is needed because the row count and types may all change between posts.
        notifyDataSetChanged();
    }

    public void clearData() {
        detailBean = null;
        rowTypes.clear();
        images.clear();
        notifyDataSetChanged();
    }

    /**
     * Cancels the pending picture loads and lets go of the page; the adapter shows nothing after.
     */
    public void destroy() {
        if (context != null) {
            for (ImageView imageView : imageViews) {
                // Cancels any load still aimed at a recycled view, so it cannot finish into a view
                // of a dead page.
                PicassoImageUtil.init(context).cancelRequest(imageView);
            }
        }
        // Cleared only here, so the list grows by one per head or image holder created until
        // destroy.
        imageViews.clear();
        context = null;
    }

    /**
     * The text of the post: the editor text if present, else the content, without inline
     * pictures (those are shown as picture rows).
     */
    private static String getContentText(DeserveDetailBean bean) {
        String text = !TextUtils.isEmpty(bean.getContentEdit()) ? bean.getContentEdit() : bean.getContent();
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Newlines become br tags because Html.fromHtml treats raw newlines as plain whitespace.
        // For example, "a\n<img src=x>b" becomes "a<br/>b".
        return text.replaceAll("<img[^>]*>", "").replace("\n", "<br/>").trim();
    }

    @Override
    public int getItemViewType(int position) {
        return rowTypes.get(position);
    }

    @Override
    public int getItemCount() {
        // Zero rows after destroy keeps RecyclerView from binding against a null context.
        return context == null ? 0 : rowTypes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEAD:
                HeadHolder headHolder = new HeadHolder(inflater.inflate(R.layout.item_deserve_detail_head, parent, false));
                imageViews.add(headHolder.cover);
                return headHolder;
            case TYPE_CONTENT:
                return new ContentHolder(inflater.inflate(R.layout.item_deserve_detail_content, parent, false));
            // Covers TYPE_IMAGE, the only remaining type setData adds.
            default:
                ImageHolder imageHolder = new ImageHolder(inflater.inflate(R.layout.item_deserve_detail_image, parent, false));
                imageViews.add(imageHolder.image);
                return imageHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (detailBean == null || context == null) {
            return;
        }
        if (holder instanceof HeadHolder) {
            bindHead((HeadHolder) holder);
        } else if (holder instanceof ContentHolder) {
            ((ContentHolder) holder).content.setText(Html.fromHtml(getContentText(detailBean)));
        } else if (holder instanceof ImageHolder) {
            // images holds null for non-picture positions, but only image rows reach this call.
            bindImage((ImageHolder) holder, images.get(position));
        }
    }

    private void bindHead(HeadHolder holder) {
        int width = DisplayUtil.getScreenWidth();
        // The cover is requested at 3:2; on a 1080 px wide screen that is 1080 x 720.
        PicassoImageUtil.loadImage(context, FileHttpUtil.getImgUrl(detailBean.getCover()), R.drawable.ic_loading_image_default_m,
                width, width * 2 / 3, holder.cover);
        holder.title.setText(detailBean.getTitle());
        boolean showPrice = true;
        // Any type other than 1 or 2 falls into the news branch and hides the price block.
        switch (detailBean.getSalesType()) {
            case 1:
                holder.tag.setText("好货");
                break;
            case 2:
                holder.tag.setText("好价");
                break;
            default:
                // 3 is news: no price.
                holder.tag.setText("资讯");
                showPrice = false;
                break;
        }
        holder.priceLayout.setVisibility(showPrice ? View.VISIBLE : View.GONE);
        String unit = TextUtils.isEmpty(detailBean.getUnit()) ? "" : "/" + detailBean.getUnit();
        // A current price of exactly 0 shows the free label instead of a number. The unit, when
        // present, is appended after a slash.
        holder.currPrice.setText(detailBean.getCurrPrice() == 0 ? "免费"
                : String.format(Locale.getDefault(), "¥%1$s%2$s", StringUtil.getDecimalString(detailBean.getCurrPrice()), unit));
        // The cost price is shown only as a real discount: positive and different from the current
        // price.
        if (detailBean.getCostPrice() > 0 && detailBean.getCostPrice() != detailBean.getCurrPrice()) {
            holder.costPrice.setVisibility(View.VISIBLE);
            holder.costPrice.setText(String.format(Locale.getDefault(), "原价¥%1$s", StringUtil.getDecimalString(detailBean.getCostPrice())));
        } else {
            holder.costPrice.setVisibility(View.GONE);
        }
        // Sales state 2 shows the sold-out mark; every other state hides it.
        holder.soldOut.setVisibility(detailBean.getSalesState() == 2 ? View.VISIBLE : View.GONE);
        // A missing or zero publish time hides the whole time line rather than showing an epoch
        // date.
        if (detailBean.getPublishTime() != null && detailBean.getPublishTime().getTime() > 0) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(String.format(Locale.getDefault(), "%1$s - %2$s",
                    DateFormatUtil.Instance.getDateYearTime(detailBean.getPublishTime()),
                    DateFormatUtil.Instance.getDateYearTime(detailBean.getTimeEnd())));
        } else {
            holder.time.setVisibility(View.GONE);
        }
    }

    private void bindImage(ImageHolder holder, ImageBean image) {
        if (image == null) {
            return;
        }
        // Width is the screen minus 32 dp of side space.
        int width = DisplayUtil.getScreenWidth() - DisplayUtil.dp2px(32);
        // With a known size the row keeps the picture's aspect ratio before it has loaded.
        int height = image.getWidth() > 0 && image.getHeight() > 0 ? width * image.getHeight() / image.getWidth() : width * 3 / 4;
        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        // Layout params are only reset when the height changes, which avoids an extra layout pass
        // on rebinding the same picture.
        if (params.height != height) {
            params.height = height;
            holder.image.setLayoutParams(params);
        }
        // The image bean gives its own URL here; the head cover goes through FileHttpUtil instead.
        PicassoImageUtil.loadImage(context, image.getImgUrl(), R.drawable.ic_loading_image_default_m, width, height, holder.image);
    }

    /**
     * Holds the views of the single head row; its cover is also registered for cancelling in
     * destroy.
     */
    private static class HeadHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        TextView tag;
        View priceLayout;
        TextView currPrice;
        TextView costPrice;
        TextView soldOut;
        TextView time;

        HeadHolder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.item_deserve_detail_cover);
            title = (TextView) view.findViewById(R.id.item_deserve_detail_title);
            tag = (TextView) view.findViewById(R.id.item_deserve_detail_tag);
            priceLayout = view.findViewById(R.id.item_deserve_detail_price_layout);
            currPrice = (TextView) view.findViewById(R.id.item_deserve_detail_curr_price);
            costPrice = (TextView) view.findViewById(R.id.item_deserve_detail_cost_price);
            soldOut = (TextView) view.findViewById(R.id.item_deserve_detail_sold_out);
            time = (TextView) view.findViewById(R.id.item_deserve_detail_time);
        }
    }

    private static class ContentHolder extends RecyclerView.ViewHolder {
        TextView content;

        ContentHolder(View view) {
            super(view);
            content = (TextView) view.findViewById(R.id.item_deserve_detail_content);
        }
    }

    private static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ImageHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.item_deserve_detail_image);
        }
    }
}
