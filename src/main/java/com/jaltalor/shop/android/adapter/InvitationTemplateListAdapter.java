/*
 * Supplies a ViewPager with one full-size ratio image per invitation template, copied at
 * construction from the list given. instantiateItem creates each page: it loads the template
 * image, tags the view with the template id and records that id in changeArray. getItemPosition
 * reads that tag back and answers POSITION_NONE for ids not marked true, which makes the pager
 * drop and recreate that page. destroyItem removes pages from the container.
 */
package com.jaltalor.shop.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import com.jaltalor.common.widget.RatioImageView;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.InvitationTemplateBean;

import java.util.ArrayList;
import java.util.List;

public class InvitationTemplateListAdapter extends PagerAdapter {
    private float ratio;
    private Context mContext;
    private List<InvitationTemplateBean> mList;
    /**
     * Maps a template id to true once a page for that template has been instantiated.
     */
    private SparseBooleanArray changeArray;

    public InvitationTemplateListAdapter(Context context, List<InvitationTemplateBean> list, float ratio) {
        mContext = context;
        changeArray = new SparseBooleanArray();
        this.ratio = ratio;
        // Copies the entries, so later changes to the caller's list do not alter the pager. A null
        // list yields an empty pager.
        mList = new ArrayList<>();
        if (list != null)
            mList.addAll(list);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public InvitationTemplateBean getItem(int position) {
        // There is no bounds check, so position must lie in 0..getCount()-1.
        return mList.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RatioImageView imageView = new RatioImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setRatio(ratio);
        InvitationTemplateBean bean = getItem(position);
        // A page for a null template is added without an image, a tag or a changeArray entry.
        if (bean != null) {
            String url = FileHttpUtil.getImgUrl(bean.getTplImg());
            PicassoImageUtil.loadImage(mContext, url, R.drawable.ic_loading_image_default_b, imageView);
            // getItemPosition later reads this id tag to find which template the page shows.
            imageView.setTag(R.id.inv_tag_id, bean.getId());
            changeArray.put(bean.getId(), true);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public int getItemPosition(Object object) {
        if (object != null) {
            // Example: a page tagged with id 7 keeps its place while changeArray holds true for 7.
            // If 7 is absent, the method returns POSITION_NONE.
            int id = (int) ((View) object).getTag(R.id.inv_tag_id);
            if (!changeArray.get(id, false)) {
                return POSITION_NONE;
            }
        }
        // Otherwise the answer comes from the base PagerAdapter, which keeps the page unchanged.
        return super.getItemPosition(object);
    }
}
