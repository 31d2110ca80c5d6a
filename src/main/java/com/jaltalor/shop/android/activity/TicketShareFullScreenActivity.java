/*
 * Shows a full-screen coupon card and shares a screenshot of it. The card is filled from the
 * ticket passed in the intent and from the current user's shop details, including a QR image whose
 * URL carries the shop and ticket ids. One second later cutScreen writes the whole window to a
 * fixed PNG path on external storage, and on success startShare hands that file to ShareUtil for
 * the platform named in the intent. Both methods build the same path, so the file must be written
 * before sharing begins. Every share outcome closes the screen, and onDestroy drops a capture that
 * is still pending.
 */
package com.jaltalor.shop.android.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.TicketListBean;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.DateFormatUtil;
import com.jaltalor.shop.android.util.ShareUtil;
import com.jaltalor.shop.android.http.UrlHelper;
import com.lornera.elementlib.control.listener.SuccessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class TicketShareFullScreenActivity extends JaltaLorBaseActivity {

  private static final int wh = DisplayUtil.dp2px(100);
  @BindView(R.id.contentlay)
  LinearLayout contentlay;
  @BindView(R.id.image)
  ImageView image;
  @BindView(R.id.date)
  TextView date;
  @BindView(R.id.title)
  TextView title;
  @BindView(R.id.shopname)
  TextView shopname;
  @BindView(R.id.tip)
  TextView tip;
  @BindView(R.id.qrCode)
  ImageView qrCode;
  @BindView(R.id.shopImg)
  RoundedImageView shopImg;
  /**
   * Ticket read from the "Data_Params" extra; init finishes the screen when it is absent, so
   * initData and startShare only ever run with a non-null value.
   */
  private TicketListBean.TicketBean bean;
  /**
   * Target platform name from the "KEY_NAME" extra, passed unchanged to ShareUtil.
   */
  private String platform;
  /**
   * Holds the delayed capture posted in initData; onDestroy clears it.
   */
  private final Handler handler = new Handler();

  @Override
  protected void init(Bundle savedInstanceState) {
    // Returning right after finish() keeps initData from dereferencing a null ticket.
    bean = getIntent().getParcelableExtra("Data_Params");
    if (bean == null) {
      toast("参数错误！");
      finish();
      return;
    }
    initData();
  }

  private void initData() {
    tip.setText("长按识别小程序码领券");
    image.setImageResource(R.drawable.quan);
    title.setText(bean.getTitle());
    UserBean userBean = getUserInfo();
    date.setText(DateFormatUtil.Instance.getDataItemTime(bean.getCreateTime()));
    shopname.setText(userBean.getShopName());
    //显示门店图片
    PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(userBean.getShopImg()), shopImg);
    // Example: with shop id 12 and ticket id 34 the QR image is loaded from UrlHelper.XcxQrCode +
    // "?info=4,12,34,0".
    platform = getIntent().getStringExtra("KEY_NAME");
    String urlPath = UrlHelper.XcxQrCode + "?info=4,";
    urlPath += userBean.getShopId();
    urlPath += ",";
    urlPath += bean.getId();
    urlPath += ",0";
    PicassoImageUtil.loadImage(this, urlPath, qrCode);
    contentlay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    // A tap on the card would finish the screen, so tapping is blocked until the screenshot has
    // been written; it stays blocked if the capture fails.
    contentlay.setEnabled(false);
    // The capture runs 1000 ms after the views are filled, so only images that Picasso has loaded
    // by then appear in the screenshot.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        cutScreen(new SuccessListener() {
          @Override
          public void Success() {
            contentlay.setEnabled(true);
            startShare();
          }

          @Override
          public void fail() {
            snackShow("分享失败");
          }
        });
      }
    }, 1000);
  }

  /**
   * The path must match the one cutScreen writes to, or ShareUtil is handed a file that was never
   * created.
   */
  private void startShare() {
    if (bean != null) {
      String path = Environment.getExternalStorageDirectory().getPath() + File.separator +
          "screenshot.png";
      ShareUtil.Instance.shareImageByFileWithPlatform(this, path, new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i,
            HashMap<String, Object> hashMap) {
          String path = Environment.getExternalStorageDirectory().getPath() + File.separator +
              "screenshot.png";
          // Only a completed share removes the screenshot; on error or cancel the file stays on
          // external storage and is overwritten by the next capture.
          File fi = new File(path);
          if (fi.exists()) {
            fi.delete();
          }
          finish();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
          finish();
        }

        @Override
        public void onCancel(Platform platform, int i) {
          finish();
        }
      }, platform);
    }
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fullscreen_deserver;
  }

  @Override
  protected boolean isFullActivity() {
    return true;
  }

  @Override
  protected void onDestroy() {
    // Removes the pending capture so it cannot run against a destroyed window.
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  /**
   * Captures the decor view's drawing cache, which is the whole window including status areas in
   * full-screen mode, and saves it as PNG. Success() is called after the stream has been flushed
   * and closed, so the sharer reads a complete file.
   */
  private void cutScreen(SuccessListener listener) {
    View decorview = getWindow().getDecorView();
    decorview.setDrawingCacheEnabled(true);
    decorview.buildDrawingCache();
    Bitmap cache = decorview.getDrawingCache();
    // Bitmap.createBitmap copies the cache, so the saved image does not depend on the view's own
    // cached bitmap.
    Bitmap bm = cache == null ? null : Bitmap.createBitmap(cache);
    if (null != bm) {
      try {
        String path = Environment.getExternalStorageDirectory().getPath() + File.separator +
            "screenshot.png";
        File fi = new File(path);
        FileOutputStream fos = new FileOutputStream(fi);
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.flush();
        fos.close();
        listener.Success();
      } catch (Exception e) {
        bm.recycle();
        listener.fail();
      }
    }
  }
}
