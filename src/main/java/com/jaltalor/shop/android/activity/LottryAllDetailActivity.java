/*
 * Shows the detail of one prize-draw activity, received as the intent extra "KEY_OBJECT", and lets
 * the shop owner edit or promote it. init fills the award rows, the draw-type text, the shop
 * header and the linked activity. It then starts getList, which loads up to 50 sign-ups into the
 * grid, and initFullScreen, which fills the poster layout contentlay. Promoting shows contentlay,
 * waits one second and snapshots it to a PNG through cutScreen. It then opens a share dialog that
 * either sends a WeChat mini-program card or previews the saved image. preBean is the shared
 * state: init, getList, initFullScreen and the click handlers all read it without a null check, so
 * the extra must be present.
 */
package com.jaltalor.shop.android.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.widget.RatioImageView;
import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.adapter.GridMoldelAdapter;
import com.jaltalor.shop.android.interfaces.OnImageShotSuccessListener;
import com.jaltalor.shop.android.model.LottryListDetailBean;
import com.jaltalor.shop.android.model.LottrySignedListBean;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.DialogUtil;
import com.jaltalor.shop.android.util.ShareUtil;
import com.jaltalor.shop.android.util.UrlUtil;
import com.jaltalor.shop.android.util.UtilityTool;
import com.jaltalor.shop.android.http.UrlHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.Subscriber;

/**
 * 抽奖活动详情
 */
public class LottryAllDetailActivity extends ChoosePhotoActivity {

    @BindView(R.id.actionbar_right)
    TextView actionbarRight;
    @BindView(R.id.actionbar_right_line)
    View actionbarRightLine;
    @BindView(R.id.actionbar_right_two)
    TextView actionbarRightTwo;
    @BindView(R.id.image_bar)
    RatioImageView image;
    @BindView(R.id.lottry_content)
    LinearLayout lottry_content;
    @BindView(R.id.openLottry_tv)
    TextView openLottry_tv;
    @BindView(R.id.offerimg)
    ImageView offerimg;
    @BindView(R.id.offerName)
    TextView offerName;
    @BindView(R.id.lottry_info)
    TextView lottry_info;
    @BindView(R.id.actCover)
    ImageView actCover;
    @BindView(R.id.actTitle)
    TextView actTitle;
    @BindView(R.id.actPrice)
    TextView actPrice;
    @BindView(R.id.nums)
    TextView nums;
    @BindView(R.id.share)
    TextView share;
    @BindView(R.id.actlay)
    LinearLayout actlay;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.contentlay)
    LinearLayout contentlay;
    @BindView(R.id.image)
    ImageView image_bg;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.title)
    TextView titletv;
    @BindView(R.id.shopname)
    TextView shopname;
    @BindView(R.id.qrCode)
    ImageView qrCode;
    @BindView(R.id.shopImg)
    RoundedImageView shopImg;
    @BindView(R.id.tip)
    TextView tip;


    /**
     * Default share image URL on the download endpoint; share() replaces it with the activity's
     * own image when one is set.
     */
    String img = UrlHelper.DownloadFile + "?id=37131a1b-8421-4e70-be97-8df4e56098c3";

    /**
     * Activity detail taken from the intent in init; onActivityResult changes its state in place,
     * so later edit clicks see the new state.
     */
    private LottryListDetailBean preBean;
    /**
     * Written only by share(), as the award names joined into one share title.
     */
    private String title;

    private String imgId;
    private File compressFile;
    private File cropPicFile;

    /**
     * preBean must be read first, because every later step here, including getList and
     * initFullScreen, dereferences it.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("活动抽奖");
        actionbarRight.setText("编辑");
        actionbarRightTwo.setText("推广");
        actionbarRight.setVisibility(View.VISIBLE);
        actionbarRightLine.setVisibility(View.VISIBLE);
        actionbarRightTwo.setVisibility(View.VISIBLE);
        preBean = getIntent().getParcelableExtra("KEY_OBJECT");
        // Top banner shows the activity image, with R.drawable.prize as placeholder.
        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(preBean.getDrawAct().getImg()), R.drawable.prize, image);
        // 添加前端显示参数
        for (int i = 0; i < preBean.getDrawAct().getAwardList().size(); i++) {
            // One row is inflated per award and appended to lottry_content in list order; an empty
            // award list adds no rows.
            View view = View.inflate(this, R.layout.listitem_lottry_pre, null);
            TextView lottry_title = (TextView) view.findViewById(R.id.lottry_title);
            TextView lottry_name = (TextView) view.findViewById(R.id.lottry_name);
            TextView lottry_num = (TextView) view.findViewById(R.id.lottry_num);
            // When UtilityTool.isNull reports the award title as missing, the row shows "奖品：";
            // otherwise it shows the title plus a full-width colon, so the title "一等奖" becomes
            // "一等奖：".
            lottry_title.setText(UtilityTool.isNull(preBean.getDrawAct().getAwardList().get(i).getTitle()) ? "奖品：" : preBean.getDrawAct().getAwardList().get(i).getTitle() + "：");
            lottry_name.setText(preBean.getDrawAct().getAwardList().get(i).getName());
            lottry_num.setText("数量：" + preBean.getDrawAct().getAwardList().get(i).getCount());
            lottry_content.addView(view);
        }

        // Draw type 0 gets the automatic-opening text; any other value gets the manual on-site
        // text.
        openLottry_tv.setText(preBean.getDrawAct().getDrawType() == 0 ? "达到开奖时间，自动开奖" : "成功报名活动，现场手动开奖");
        lottry_info.setText(preBean.getDrawAct().getContent());
        // 加载店铺信息
        offerName.setText(getUserInfo().getShopName());
        // Shop avatar is requested at 24dp by 24dp, with R.drawable.tou as placeholder.
        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(getUserInfo().getShopImg()), R.drawable.tou, DisplayUtil.dp2px(24), DisplayUtil.dp2px(24), offerimg);
        // 加载关联活动
        if (preBean.getDrawAct().getBdAct() != null) {
            PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(preBean.getDrawAct().getBdAct().getCover()), actCover);
            actTitle.setText(preBean.getDrawAct().getBdAct().getName());
            actPrice.setText(preBean.getDrawAct().getBdAct().getPrice() == 0 ? "免费" : preBean.getDrawAct().getBdAct().getPrice() + "元");
        }
        // Draw type 0 hides the linked-activity block whether or not it was filled above.
        if (preBean.getDrawAct().getDrawType() == 0) {
            actlay.setVisibility(View.GONE);
        }
        // getList returns at once and fills the grid later in its callback, so initFullScreen runs
        // before the sign-up list arrives.
        getList();
        initFullScreen();
    }

    /**
     * EventBus handler for the tag "Event_Finish_LottryActivity"; the int argument is ignored, and
     * any post on that tag closes this screen.
     */
    @Subscriber(tag = "Event_Finish_LottryActivity")
    public void onFinishActivity(int id) {
        finish();
    }


    /**
     * Requests the first page of at most 50 sign-ups. The award list must hold at least one entry,
     * because actId is read from the first award's dId.
     */
    private void getList() {
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        // The token sent is the device UUID from PhoneInfoUtil, not a login token.
        params.put("token", PhoneInfoUtil.getUuid(this));
        params.put("actId", preBean.getDrawAct().getAwardList().get(0).getdId());
        params.put("pageNum", 1);
        params.put("pageSize", 50);
        Post(
                UrlHelper.getOrderList,
                params, bean -> {
                    if (bean.isSuccess()) {
                        // Sign-ups are parsed from the "list" key of the response into
                        // LottrySignItem objects.
                        List<LottrySignedListBean.LottrySignItem> list = bean.parseInfoKeyToArray("list", LottrySignedListBean.LottrySignItem.class);
                        // A null list leaves the grid empty and the participant count unchanged.
                        if (null != list) {
                            GridMoldelAdapter adapter = new GridMoldelAdapter(this);
                            adapter.setList(list);
                            gridView.setAdapter(adapter);
                            // Sets the grid view's height from the adapter's items through
                            // UtilityTool, so the grid takes the size of its contents.
                            UtilityTool.setGridViewHeightBasedOnApp(this, gridView, adapter, 10);
                            // The count is the size of the fetched page only, so it never exceeds
                            // 50; 12 items show "12位参与者".
                            nums.setText(list.size() + "位参与者");
                        }
                    } else {
                        bean.getMsg();
                    }
                }, throwable -> {
                }
        );
    }

    /**
     * Both promote buttons, actionbar_right_two and share, take the same snapshot-and-share path;
     * actionbar_right opens an edit screen.
     */
    @OnClick({R.id.actionbar_right, R.id.share, R.id.actionbar_right_two})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_right_two:
            case R.id.share:
                // Nothing happens unless baseCheckPermission returns true for external-storage
                // writes (request code 51); the snapshot must write to external storage.
                if (baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 51)) {
                    // The poster layout is made visible first, and the snapshot runs 1000 ms
                    // later, so the view has been laid out and drawn before its drawing cache is
                    // read.
                    contentlay.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            cutScreen(new OnImageShotSuccessListener() {
                                @Override
                                public void getpath(String fileName) {
                                    shareLottry(fileName);
                                }

                                // A failed snapshot produces no message and no dialog.
                                @Override
                                public void fail() {
                                }
                            });
                        }
                    }, 1000);
                }
                break;
            case R.id.actionbar_right:
                // Empty content selects the old-template screens, non-empty content the "High"
                // screens. In both branches, state 1 or 3 opens the GetDown screen for a result
                // with request code 0, state 2 opens the edit screen, and any other state does
                // nothing.
                if (UtilityTool.isNull(preBean.getDrawAct().getContent())) {  // 编辑旧模板
                    if (preBean.getDrawAct().getState() == 1 || preBean.getDrawAct().getState() == 3) {
                        startActivityForResult(
                                new Intent(LottryAllDetailActivity.this, LottryGetDownActivity.class).putExtra("KEY_OBJECT", preBean), 0);
                    } else if (preBean.getDrawAct().getState() == 2) {
                        startActivity(new Intent(LottryAllDetailActivity.this, LottryEditActivity.class).putExtra("KEY_OBJECT", preBean));
                    }
                } else {  // 编辑新模板
                    if (preBean.getDrawAct().getState() == 1 || preBean.getDrawAct().getState() == 3) {
                        startActivityForResult(
                                new Intent(LottryAllDetailActivity.this, LottryGetDownHighActivity.class).putExtra("KEY_OBJECT", preBean), 0);
                    } else if (preBean.getDrawAct().getState() == 2) {
                        startActivity(new Intent(LottryAllDetailActivity.this, LottryEditHighActivity.class).putExtra("KEY_OBJECT", preBean));
                    }
                }
                break;
        }
    }

    /**
     * 截屏
     */
    private void cutScreen(OnImageShotSuccessListener onImageShotSuccessListener) {
        // Renders contentlay into a bitmap, saves it as a PNG and reports the full path to the
        // listener.
        View rootView = contentlay;
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        Bitmap cache = rootView.getDrawingCache();
        // The cache bitmap is copied with createBitmap; a null cache skips everything, and neither
        // listener method is then called.
        Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
        if (bitmap != null) {
            try {
                /** 保存到本地 **/
                String dir_path = Environment.getExternalStorageDirectory().getPath() + File.separator + "bdz";
                // Screenshots go to the "bdz" folder at the external storage root; mkdir creates
                // only that one level.
                File dir = new File(dir_path);
                if (!dir.exists()) {
                    dir.mkdir();
                }

                // The name embeds a second-resolution timestamp, "screenshot" +
                // "yyyy-MM-dd_HH-mm-ss" + ".png", so two snapshots in the same second write to the
                // same file.
                String fileName = dir_path + File.separator + "screenshot" + UtilityTool.getDefineDayDateString(System.currentTimeMillis(), "yyyy-MM-dd_HH-mm-ss") + ".png";

                File file = new File(fileName);
                FileOutputStream fos = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                // The listener gets the absolute path only after the stream has been flushed and
                // closed.
                onImageShotSuccessListener.getpath(fileName);
            } catch (Exception e) {
                // On any exception the copied bitmap is recycled before fail is called.
                bitmap.recycle();
                onImageShotSuccessListener.fail();
            }
        }
    }


    /**
     * 分享
     */
    protected void shareLottry(String fileName) {
        // With a null preBean no dialog is shown.
        if (null != preBean) {
            final Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialog_share_onlywechat);
            dialog.show();
            ShareLottryDialogManager(dialog, fileName);
        }
    }

    /**
     * Wires the share dialog by child position: the first child of pagelay sends the mini-program
     * card, and the second opens the image preview. Reordering the layout's children swaps these
     * actions.
     */
    private void ShareLottryDialogManager(Dialog dialog, String fileName) {

        LinearLayout pagelay = (LinearLayout) dialog.findViewById(R.id.pagelay);
        ImageView closeImg = (ImageView) dialog.findViewById(R.id.closeImg);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        pagelay.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (preBean.getDrawAct().getAwardList().isEmpty()) {
                    return;
                }

                // Each award name is appended with a trailing slash, so awards "A" and "B" give
                // "奖品：A/B/".
                String awardTitle = "奖品：";
                for (LottryListDetailBean.LottrydrawActBean.AwardListItemBean itemBean : preBean.getDrawAct().getAwardList()) {
                    awardTitle = awardTitle + itemBean.getName() + "/";
                }
                String img = UrlHelper.DownloadFile + "?id=37131a1b-8421-4e70-be97-8df4e56098c3";
                // The activity's own image replaces the default share image when isNotNull accepts
                // it.
                if (UtilityTool.isNotNull(preBean.getDrawAct().getImg())) {
                    img = FileHttpUtil.getImgUrl(preBean.getDrawAct().getImg());
                }
                // The mini-program path carries both the activity id and the linkId. The content
                // URL uses the first award's id, so an empty award list shares nothing.
                ShareUtil.Instance.shareOnlyWeCaht(LottryAllDetailActivity.this, awardTitle, UrlUtil.Instance.buildDrawActContentUrl(preBean.getDrawAct().getAwardList().get(0).getId() + ""), "参与抽奖", img, "pages/draw/draw_detail/draw_detail?id=" + preBean.getDrawAct().getId() + "&linkId=" + preBean.getDrawAct().getLinkId());
            }
        });


        pagelay.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preview opens as a second dialog on top; the share dialog stays open under
                // it.
                final Dialog dialog = DialogUtil.showSelfDefineViewDialog(LottryAllDetailActivity.this, R.layout.dialog_share_img);
                dialog.show();
                ShareImageDialogManager(dialog, fileName);
            }

            private void ShareImageDialogManager(Dialog dialog, String fileName) {
                ImageView img_share = (ImageView) dialog.findViewById(R.id.img_share);
                ImageView closeImg = (ImageView) dialog.findViewById(R.id.closeImg);
                LinearLayout saveLay = (LinearLayout) dialog.findViewById(R.id.savebtn);
                // The preview is loaded from the file cutScreen already wrote.
                img_share.setImageURI(Uri.fromFile(new File(fileName)));
                saveLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Saving writes nothing new, because the file already exists. The toast
                        // reports its path, and the media-scanner broadcast asks the system to
                        // index the file so gallery apps can list it.
                        Toast.makeText(LottryAllDetailActivity.this, "图片已保存到本地+" + fileName + "文件夹中", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                        Uri uri = Uri.fromFile(new File(fileName));
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    }
                });
                closeImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }


        });

    }

    /**
     * Fills the poster inside contentlay that cutScreen later snapshots, using the same image
     * fallback and award title that the mini-program share builds.
     */
    private void initFullScreen() {


        tip.setText("长按识别小程序码参与抽奖");

        String img = UrlHelper.DownloadFile + "?id=37131a1b-8421-4e70-be97-8df4e56098c3";
        if (UtilityTool.isNotNull(preBean.getDrawAct().getImg())) {
            img = FileHttpUtil.getImgUrl(preBean.getDrawAct().getImg());
        }
        String awardTitle = "奖品：";
        for (LottryListDetailBean.LottrydrawActBean.AwardListItemBean itemBean : preBean.getDrawAct().getAwardList()) {
            awardTitle = awardTitle + itemBean.getName() + "/";
        }


        // 加载新图片
        PicassoImageUtil.loadImage(this, img, image_bg, DisplayUtil.getScreenWidth(), DisplayUtil.getScreenWidth());
        // Same slash-joined award title as in the share card, for example "奖品：A/B/".
        titletv.setText(awardTitle);

        UserBean user = getUserInfo();

        // The creation time is shown exactly as the server sent it, with no formatting.
        date.setText(preBean.getDrawAct().getCreateTime());
        shopname.setText(user.getShopName());
        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(user.getShopImg()), shopImg);
        // The QR image URL passes a comma-separated info value: "6", then the shop id, activity id
        // and linkId. Shop 5, activity 10 and link 3 give "?info=6,5,10,3".
        PicassoImageUtil.loadImage(this, UrlHelper.XcxQrCode + "?info=6," + user.getShopId() + "," + preBean.getDrawAct().getId() + "," + preBean.getDrawAct().getLinkId(), qrCode);
    }


    /**
     * Only request code 0 with RESULT_OK counts, which is the GetDown screen started from OnClick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // The local state becomes 2, so the next edit click goes to the edit screen, and
            // RESULT_OK is passed on to whoever opened this screen.
            preBean.getDrawAct().setState(2);
            setResult(RESULT_OK);
        }
    }

    /**
     * 分享
     */
    protected void share() {
        if (null != preBean) {
            title = "奖品：";
            for (LottryListDetailBean.LottrydrawActBean.AwardListItemBean itemBean : preBean.getDrawAct().getAwardList()) {
                title = title + itemBean.getName() + "/";
            }

            if (UtilityTool.isNotNull(preBean.getDrawAct().getImg())) {
                img = FileHttpUtil.getImgUrl(preBean.getDrawAct().getImg());
            }

            final Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.dialog_share_onlywechat);
            dialog.show();
            ShareDialogManager(dialog);
        }
    }

    private void ShareDialogManager(Dialog dialog) {

        LinearLayout pagelay = (LinearLayout) dialog.findViewById(R.id.pagelay);
        pagelay.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LottryAllDetailActivity.this, LottryShareFullScreenActivity.class).putExtra("Data_Params", preBean).putExtra("KEY_NAME", Wechat.NAME));
            }
        });

        pagelay.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LottryAllDetailActivity.this, LottryShareFullScreenActivity.class).putExtra("Data_Params", preBean).putExtra("KEY_NAME", WechatMoments.NAME));
            }
        });

    }


    @Override
    protected int getLayoutResId() {
        // The base activity inflates this layout, and the view fields above are bound to ids
        // inside it.
        return R.layout.activity_lottry_alldetail;
    }
}
