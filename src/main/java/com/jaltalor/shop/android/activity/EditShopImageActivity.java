/*
 * Loads and edits the shop's promotional text and album pictures. init wires the picture picker
 * and calls getShopContent. On success it records the saved text and the comma-separated ids as
 * oldContent and oldImgs, shows them, and sets loaded. submit refuses while loading is unfinished
 * or uploads are still pending, when text and pictures are both empty, and when nothing differs
 * from the loaded values. Otherwise it posts the trimmed text and the joined file ids, keeping the
 * button disabled while the request runs. A failed load can be retried through onGetDataPositive.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.widget.EmoJiFilter;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.http.ResponseBean;
import com.jaltalor.shop.android.http.UrlHelper;
import com.jaltalor.shop.android.model.ImageBean;
import com.jaltalor.shop.android.util.FormUtil;
import com.jaltalor.shop.android.widget.ScrollEditText;
import com.jaltalor.shop.android.widget.upload.UploadFileLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 宣传海报: the shop's promotional text and its album pictures, as the customer side shows them on the shop page.
 * The current content is loaded first; pictures upload as soon as they are picked, and saving sends the text with
 * the uploaded file ids.
 */
public class EditShopImageActivity extends PhotoGridActivity {
    @BindView(R.id.shopimage_scrollView)
    ScrollView scrollView;
    @BindView(R.id.shopimage_content)
    ScrollEditText content;
    @BindView(R.id.shopimage_uploadLayout)
    UploadFileLayout uploadLayout;
    @BindView(R.id.shopimage_submit)
    TextView submit;

    /**
     * Empty until a load succeeds; absent server values are also kept as empty strings. submit
     * compares against these two to find "no change".
     */
    private String oldContent = "";
    private String oldImgs = "";
    /**
     * Saving before the current content is known would overwrite the album with what little is on screen.
     */
    private boolean loaded = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_shopimage;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("宣传海报");
        content.setScrollView(scrollView);
        EmoJiFilter.AddEmoJiFilter(content);
        uploadLayout.setChooseFileListener(new EventObjectListener() {
            @Override
            public <T> void onFinish(T t) {
                ContextUtil.hideKeyboard(EditShopImageActivity.this);
                showChoosePicDialog();
            }
        });
        getShopContent();
    }

    /**
     * Reads the saved text and album (file ids, comma separated).
     */
    private void getShopContent() {
        // A null from FormUtil.shopParams ends the load without a message, and loaded stays false.
        Map<String, Object> params = FormUtil.shopParams(this);
        if (params == null) {
            return;
        }
        showProgressDialog("加载中……");
        Post(UrlHelper.GetShopContentAndImgs, params, (ResponseBean bean) -> {
            hideProgressDialog();
            if (!bean.isSuccess()) {
                showGetDataErrorDialog(bean.getMsg());
                return;
            }
            // An empty info body counts as "nothing saved yet": both old values stay "", but the
            // page is still marked loaded.
            JSONObject info = TextUtils.isEmpty(bean.getInfo()) ? null : bean.parseInfoToObject();
            if (info != null) {
                oldContent = info.getString("content") == null ? "" : info.getString("content");
                oldImgs = info.getString("albumImgs") == null ? "" : info.getString("albumImgs");
            }
            // Set before the views are filled, and set even when no info came back.
            loaded = true;
            content.setText(oldContent);
            List<ImageBean> images = new ArrayList<>();
            // Blank pieces are skipped and each id is trimmed. For example, "12, 34,," splits into
            // "12" and " 34", which gives two images with ids "12" and "34".
            for (String id : oldImgs.split(",")) {
                if (!TextUtils.isEmpty(id.trim())) {
                    images.add(new ImageBean(id.trim()));
                }
            }
            uploadLayout.showNetImage(images);
        }, error -> {
            // A network failure hides the progress dialog and shows the retry dialog with the
            // error text.
            hideProgressDialog();
            showGetDataErrorDialog(getErrorMsg(error));
        });
    }

    @Override
    protected void onGetDataPositive() {
        // The retry from the error dialog simply loads again.
        getShopContent();
    }

    @OnClick({R.id.shopimage_submit})
    public void OnClick(View view) {
        // Once isFinishCallBack is set, taps on save are ignored.
        if (isFinishCallBack) {
            return;
        }
        if (view.getId() == R.id.shopimage_submit) {
            submit();
        }
    }

    private void submit() {
        if (!loaded) {
            snackShow("正在读取店铺的宣传内容，请稍候");
            // Saving before the load has finished starts another load instead of saving.
            getShopContent();
            return;
        }
        if (!uploadLayout.checkAllUpload()) {
            snackShow("图片还未全部上传成功，请稍候或删除失败的图片");
            return;
        }
        String contentStr = content.getText() == null ? "" : content.getText().toString().trim();
        // File ids are joined with plain commas; for example, ["12","34"] becomes "12,34". This
        // text is what the change check compares against oldImgs.
        String imgs = TextUtils.join(",", uploadLayout.getFileIds());
        if (TextUtils.isEmpty(contentStr) && TextUtils.isEmpty(imgs)) {
            snackShow("请填写宣传文字或添加图片");
            return;
        }
        // Both values must match oldContent and oldImgs exactly, as text, for the save to be
        // refused as unchanged.
        if (TextUtils.equals(contentStr, oldContent) && TextUtils.equals(imgs, oldImgs)) {
            snackShow("内容没有变化");
            return;
        }
        Map<String, Object> params = FormUtil.shopParams(this);
        if (params == null) {
            return;
        }
        params.put("content", contentStr);
        params.put("albumImgs", imgs);
        showProgressDialog("保存中……");
        // Disabled while the request runs. Both failure paths enable it again; on success it stays
        // off.
        submit.setEnabled(false);
        Post(UrlHelper.SetShopContentAndAlbumImgs, params, (ResponseBean bean) -> {
            hideProgressDialog();
            if (bean.isSuccess()) {
                snackShowFinish("保存成功");
            } else {
                snackShow(bean.getMsg());
                submit.setEnabled(true);
            }
        }, error -> {
            onErrorResponse(error);
            submit.setEnabled(true);
        });
    }

    /**
     * Gives the picture base class the grid that picked photos are added to.
     */
    @Override
    protected UploadFileLayout photoGrid() {
        return uploadLayout;
    }
}
