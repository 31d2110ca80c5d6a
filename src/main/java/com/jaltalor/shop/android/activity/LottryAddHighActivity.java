/*
 * Gathers a multi-prize lottery form and hands it to a preview screen. Prize rows are inflated
 * into the content layout on demand. A picker dialog sets drawType ("0" draws automatically at a
 * set time, "1" draws on site), and that choice decides whether the draw-time row or the
 * linked-activity row is shown. The draw time comes from a date picker built once in init, while
 * the linked activity and the cover image come back through onActivityResult and are kept in
 * fields. saveNewAct reads this shared state, validates it, packs it into a LottryInfoPreViewBean
 * and starts the preview activity.
 */
package com.jaltalor.shop.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.util.FileUtil;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.common.widget.RatioImageView;
import com.jaltalor.dialoguelibrary.interfaces.DialogueCompressListener;
import com.jaltalor.dialoguelibrary.interfaces.EventUploadListener;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.ImageCompressUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.InvitationActBean;
import com.jaltalor.shop.android.model.LottryInfoPreViewBean;
import com.jaltalor.shop.android.model.LottryItemBean;
import com.jaltalor.shop.android.model.Pickers;
import com.jaltalor.shop.android.util.DialogUtil;
import com.jaltalor.shop.android.util.PhotographUtil;
import com.jaltalor.shop.android.util.UtilityTool;
import com.jaltalor.shop.android.widget.CustomDatePicker;
import com.jaltalor.shop.android.widget.PickerScrollView;
import com.jaltalor.shop.android.http.UrlHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.Subscriber;

public class LottryAddHighActivity extends ChoosePhotoActivity {

    /**
     * saveNewAct treats every child as a prize row and looks in it for the name, prize-name and
     * count fields.
     */
    @BindView(R.id.content)
    LinearLayout content;//最外层布局
    @BindView(R.id.lottry_content)
    EditText lottry_content;
    @BindView(R.id.addlottry)
    TextView addlottry;
    @BindView(R.id.test_submit)
    TextView test_submit;
    @BindView(R.id.editCondition)
    TextView editCondition;
    @BindView(R.id.condition_tv)
    TextView condition_tv;

    @BindView(R.id.timelay)
    LinearLayout timelay;
    @BindView(R.id.actlay)
    LinearLayout actlay;
    @BindView(R.id.lottry_time)
    TextView lottry_time;
    @BindView(R.id.lottry_act)
    TextView lottry_act;
    @BindView(R.id.image)
    RatioImageView image;
    @BindView(R.id.update_lottry)
    TextView update_lottry;

    /**
     * Built once in init and reused by every click on the time row, so its earliest selectable
     * date is fixed when the screen opens.
     */
    private CustomDatePicker customDatePicker;
    //--------------------------------------------------
    private File compressFile = null;// 需要上传的文件
    /**
     * Holds the id string returned by a finished upload; a newly cropped cover resets it to null.
     */
    private String imgId = null;// 图片的id
    private boolean titleflag = false;//标题
    private boolean addressflag = false;

    private InvitationActBean actBean;//关联的活动

    private File cropTempPicFile = null;// 截图产生的图片文件
    /**
     * The cover shown in image; saveNewAct puts its path into the preview bean, or an empty path
     * when no cover has been cropped.
     */
    private File cropPicFile = null;// 经过截取后生成的头像文件
    private File localPicFile = null;// 从本地图片库获取的图片文件
    /**
     * Starts at "0", matching the first picker entry, and changes only when the picker dialog's ok
     * button is pressed.
     */
    private String drawType = "0";//开奖类型0自动，1现场开
    private String drawTypeDes = "到达开奖时间，自动开奖";//开奖方式描述

    /**
     * Request codes matched in onActivityResult, alongside the gallery and camera codes this class
     * inherits.
     */
    public static final int SelectActCode = 4;

    public static final int CropPictureCode = 3;
    public static final int SelectCoverCode = 5;

    /**
     * The date picker is built here so it exists before any click on the time row.
     */
    @Override
    protected void init(Bundle savedInstanceState) {

        setActionbarTitle("高级抽奖");

        initDatePicker();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_highlottry_add;
    }

    /**
     * Sets up the draw-time picker with a start of now or one day later, ending at UtilityTool's
     * picker end date.
     */
    private void initDatePicker() {
        String now;
        now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        String startTimenull = UtilityTool.getDefineDayDateString(System.currentTimeMillis(), "HH:mm");//获取当前时间
        // The comparison works on zero-padded "HH:mm" strings: at "09:30" the value is greater
        // than "08:00", so the start moves forward 86,400,000 ms (one day); at "07:15" the start
        // stays at the current moment.
        if (startTimenull.compareTo("08:00") > 0) {
            now = UtilityTool.getDefineDayDateString(System.currentTimeMillis() + 86400 * 1000, "yyyy-MM-dd HH:mm");
        }

        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // Whatever time the user scrolls to, only the date part before the space is kept
                // and " 08:00" is appended, so every draw time falls at that hour.
                String tv = time.split(" ")[0] + " 08:00";
                lottry_time.setText(tv);
            }
        }, now, UtilityTool.getPickerEndDateString());
        customDatePicker.showSpecificTime(true);
        customDatePicker.setIsLoop(true);
    }

    /**
     * All clickable ids route here; ids that share a case (actlay with lottry_act, timelay with
     * lottry_time) make a whole row act like its text.
     */
    @OnClick(value = {R.id.editCondition, R.id.actionbar_right, R.id.lottry_time, R.id.lottry_act, R.id.addlottry, R.id.timelay, R.id.actlay, R.id.test_submit, R.id.update_lottry})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.addlottry:
                // Each tap appends one empty prize row to content; its fields are read back only
                // in saveNewAct.
                final View view_item = View.inflate(this, R.layout.activity_highlottry_item, null);
                EditText v_name = (EditText) view_item.findViewById(R.id.lottry_name);
                EditText v_pin_name = (EditText) view_item.findViewById(R.id.lottry_pinname);
                EditText v_count = (EditText) view_item.findViewById(R.id.lottry_num);
                content.addView(view_item);
                break;
            case R.id.editCondition://选择开奖方式
                // A new dialog is built on each tap, so setPickDialog starts the selection at the
                // first entry every time.
                Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.picker_layout);
                setPickDialog(dialog);
                dialog.show();
                break;
            case R.id.actlay:
            case R.id.lottry_act:
                //选择关联的活动
                AppPageDispatch.startBindInvitation(this, SelectActCode);
                break;
            case R.id.timelay:
            case R.id.lottry_time:
                // The picker opens at the current time, not at any draw time chosen earlier.
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                customDatePicker.show(now);
                break;
            case R.id.update_lottry://选择图片
                showChoosePicDialog();
                break;
            case R.id.test_submit://预览抽奖
                // saveNewAct validates the form and opens the preview screen; it sends nothing
                // itself.
                saveNewAct();
                break;
            default:
                break;
        }
    }

    /**
     * Fills the picker with two draw types whose ids "0" and "1" line up by index with their
     * descriptions, and applies the choice only when ok is pressed.
     */
    private void setPickDialog(final Dialog dialog) {
        //开奖方式选择框
        PickerScrollView pickerView = (PickerScrollView) dialog.findViewById(R.id.pickerscrlllview);
        TextView v_cancel = (TextView) dialog.findViewById(R.id.cancel);
        final TextView ok = (TextView) dialog.findViewById(R.id.ok);

        ArrayList<Pickers> list = new ArrayList<>();

        final String[] ids = {"0", "1"};
        final String[] name = {"到达开奖时间，自动开奖", "成功报名活动，现场手动开奖"};
        for (int i = 0; i < name.length; i++) {
            list.add(new Pickers(name[i], ids[i]));
        }
        pickerView.setData(list);
        pickerView.setSelected(0);
        // ok's tag holds the id of the current selection and starts at "0", so confirming without
        // scrolling picks the automatic draw; drawTypeDes also takes the first description as soon
        // as the dialog opens.
        ok.setTag(ids[0]);
        drawTypeDes = name[0];
        pickerView.setOnSelectListener(new PickerScrollView.onSelectListener() {
            @Override
            public void onSelect(Pickers pickers) {
                System.out.println("选择：" + pickers.getShowId() + "--银行：" + pickers.getShowConetnt());
                // Scrolling only retags ok; drawType keeps its value until ok is pressed, and
                // cancel leaves it as it was.
                ok.setTag(pickers.getShowId());
            }
        });
        v_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                drawType = ok.getTag().toString();
                // The description is looked up by matching id, so tag "1" finds index 1 and the
                // on-site description.
                for (int i = 0; i < ids.length; i++) {
                    if (ids[i].equals(drawType)) {
                        drawTypeDes = name[i];
                    }
                }
                // Type "0" shows the time row and hides the activity row; any other id does the
                // reverse, so only the input the draw type needs is visible.
                if ("0".equals(ok.getTag().toString())) {
                    timelay.setVisibility(View.VISIBLE);
                    actlay.setVisibility(View.GONE);
                } else {
                    timelay.setVisibility(View.GONE);
                    actlay.setVisibility(View.VISIBLE);
                }
                condition_tv.setText(drawTypeDes);
            }
        });
    }

    /**
     * Validation stops at the first problem, shows a snackbar message and opens nothing; on
     * success the preview bean carries the draw type, description, cover path, intro text, draw
     * time, optional activity id and prize list.
     */
    private void saveNewAct() {

        // The first row must be filled in completely, so this pass checks child 0 alone before
        // anything else is read.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (i == 0) {
                final View view_item0 = content.getChildAt(i);
                EditText v_name0 = (EditText) view_item0.findViewById(R.id.lottry_name);
                EditText v_pin_name0 = (EditText) view_item0.findViewById(R.id.lottry_pinname);
                EditText v_count0 = (EditText) view_item0.findViewById(R.id.lottry_num);

                if (UtilityTool.isNull(v_name0.getText().toString())) {
                    snackShow("奖项名称不能为空");//首先判断输入是否为空
                    return;
                }
                if (UtilityTool.isNull(v_pin_name0.getText().toString())) {
                    snackShow("奖品名称不能为空");//首先判断输入是否为空
                    return;
                }

                if (UtilityTool.isNull(v_count0.getText().toString())) {
                    snackShow("奖品数量不能为空");//首先判断输入是否为空
                    return;
                }
            }
        }

        String drawTime = "";
        // The draw time is read only for the automatic type; for type "1" it stays empty and a
        // linked activity is required instead.
        if (lottry_time.getText() != null && lottry_time.getText().length() > 0 && "0".equals(drawType)) {
            drawTime = lottry_time.getText().toString().trim();
        }
        if (TextUtils.isEmpty(drawTime) && "0".equals(drawType)) {
            snackShow("开奖时间不能为空");
            return;
        }
        if ("1".equals(drawType)) {
            if (actBean == null) {
                snackShow("请选择关联的活动");
                return;
            }
        }
        if (drawType == null) {
            snackShow("开奖条件不能为空");
            return;
        }

        LottryInfoPreViewBean lottryInfoPreViewBean = new LottryInfoPreViewBean();
        lottryInfoPreViewBean.setDrawDes(drawTypeDes);
        lottryInfoPreViewBean.setDrawType(drawType);//0自动，1现场开
        if (cropPicFile != null)
            lottryInfoPreViewBean.setImagepath(cropPicFile.getAbsolutePath());
        else
            lottryInfoPreViewBean.setImagepath("");
        lottryInfoPreViewBean.setLottryInfo(lottry_content.getText().toString().trim());
        lottryInfoPreViewBean.setDrawTime(drawTime);
        if (actBean != null) {
            lottryInfoPreViewBean.setLinkid(actBean.getId());
        }
        List<LottryItemBean> lottryItemBeen = new ArrayList<>();
        // Later rows may be left wholly blank and are skipped, but a partly filled row must be
        // complete: with three rows where the second is empty and the third has no count, the
        // second is skipped and the third stops the save with the count message.
        for (int i = 0; i < content.getChildCount(); i++) {
            final View view_item = content.getChildAt(i);
            EditText v_name = (EditText) view_item.findViewById(R.id.lottry_name);
            EditText v_pin_name = (EditText) view_item.findViewById(R.id.lottry_pinname);
            EditText v_count = (EditText) view_item.findViewById(R.id.lottry_num);

            if (UtilityTool.isNull(v_name.getText().toString()) && UtilityTool.isNull(v_pin_name.getText().toString()) && UtilityTool.isNull(v_count.getText().toString())) {
                //全为空的内容不需要提交
            } else {
                if (UtilityTool.isNull(v_name.getText().toString())) {
                    snackShow("奖项名称不能为空");//首先判断输入是否为空
                    return;
                }
                if (UtilityTool.isNull(v_pin_name.getText().toString())) {
                    snackShow("奖品名称不能为空");//首先判断输入是否为空
                    return;
                }

                if (UtilityTool.isNull(v_count.getText().toString())) {
                    snackShow("奖品数量不能为空");//首先判断输入是否为空
                    return;
                }
                LottryItemBean lottryItemBean = new LottryItemBean();
                lottryItemBean.setTitle(v_name.getText().toString().trim());
                lottryItemBean.setName(v_pin_name.getText().toString().trim());
                // Integer.valueOf throws NumberFormatException if the count text is not a whole
                // number in int range; such a count is reported and the preview is not opened.
                int count;
                try {
                    count = Integer.valueOf(v_count.getText().toString().trim());
                } catch (NumberFormatException e) {
                    snackShow("奖品数量不正确");
                    return;
                }
                lottryItemBean.setCount(count);
                lottryItemBeen.add(lottryItemBean);
            }
        }
        // Blank rows are left out, so the list can be shorter than the number of rows in content.
        lottryInfoPreViewBean.setList(lottryItemBeen);

        // The bean is passed under "KEY_OBJECT", so the preview screen must read it back with that
        // key.
        startActivity(new Intent(this, LottryPushPreviewActivity.class).putExtra("KEY_OBJECT", lottryInfoPreViewBean));
    }

    /**
     * Any event posted with this tag closes the screen, whatever subCode carries.
     */
    @Subscriber(tag = "Event_Refresh_LottryTest")
    public void onRefreshActivity(int subCode) {
        finish();
    }

    // 上传图片
    private EventUploadListener uploadFile = new EventUploadListener() {
        // A null param means the upload failed; otherwise param is taken as the image id string
        // and saveNewAct runs again.
        @Override
        public <T> void onFinish(T param) {
            // 尽快删除当前压缩文件
            FileUtil.deleteDir(compressFile);
            if (param == null) {// 上传失败
                hideProgressDialog();
                snackShow("图片上传失败");
            } else {// 上传成功,保存图片的id
                imgId = (String) param;
                // 保存活动
                saveNewAct();
            }
        }
    };

    /**
     * A copy of the latest camera file; deleteTakePicFile removes it when a gallery image, a new
     * photo or a finished crop replaces it.
     */
    private File takeCurrentFile = null;

    // 开始上传文件
    private void uploadFile() {
        showProgressDialog("上传图片中……", false);
        if (compressFile != null && compressFile.exists()) {// 需要上传的文件已预先生成
            FileHttpUtil.uploadFile(UrlHelper.UploadFile, compressFile.getAbsolutePath(), uploadFile);
        } else {
            if (PhotographUtil.makeCropPhotoDir()) {// 存放压缩产生的临时图片
                compressFile = PhotographUtil.getCropPhotoFile();
                // 使用独立线程压缩并上传图片
                new ImageCompressUtil(this, cropPicFile, compressFile
                    , new FileCompress(), 100, 120, 80, 100).start();
            } else {
                hideProgressDialog();
            }
        }
    }

    // 删除拍照产生的图片文件
    protected void deleteTakePicFile() {
        FileUtil.deleteDir(takeCurrentFile);
        takeCurrentFile = null;
    }

    // 图片压缩的回调
    private class FileCompress extends DialogueCompressListener {
        @Override
        public void onStart() {
            LogUtil.d("Compress start");
        }

        @Override
        public void onSuccess() {
            LogUtil.d("Compress success");
            // 开始上传文件
            FileHttpUtil.uploadFile(UrlHelper.UploadFile, compressFile.getAbsolutePath(), uploadFile);
        }

        @Override
        public void onError(Throwable e) {
            snackShow("图片压缩失败");
            hideProgressDialog();
            LogUtil.d("Compress Error:" + e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so a cancelled gallery, camera, crop or
        // activity pick leaves the current state as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Gallery and camera results both end in a crop request under CropPictureCode, and only
        // that crop result sets the cover.
        switch (requestCode) {
            case ChooseLocalPicCode:// 从图片库选择图片
                if (data == null) {
                    snackShow("无法打开选择的图片");
                    return;
                }
                //获取图片的绝对路径
                String picPath = FileUtil.getFileAbsolutePath(this, data.getData());
                if (TextUtils.isEmpty(picPath)) {
                    snackShow("无法打开选择的图片");
                    return;
                }

                // The gallery file serves only as the crop source; the crop writes to a new file
                // in the crop photo directory.
                localPicFile = new File(picPath);
                deleteTakePicFile();
                if (FileUtil.isImageFile(localPicFile)) {
                    // 指定裁剪产生的图片路径及格式
                    if (PhotographUtil.makeCropPhotoDir()) {
                        cropTempPicFile = PhotographUtil.getCropPhotoFile();
                        PhotographUtil.startPhotoZoom(this, Uri.fromFile(localPicFile), Uri.fromFile(cropTempPicFile)
                            , 500, 400, CropPictureCode);
                    }
                } else {
                    snackShow("无法打开选择的图片");
                }
                break;
            case TakePictureCode:// 拍照获取图片
                // 判断拍照产生的图片是否有效
                if (FileUtil.isImageFile(takePicFile)) {
                    // 刷新图库
                    FileUtil.scanMediaFile(this, takePicFile);

                    // 删除之前拍照产生的图片文件
                    deleteTakePicFile();
                    // 重新获取并保存现有拍照的图片文件
                    takeCurrentFile = new File(takePicFile.getAbsolutePath());
                    // 必须新建一个文件承载裁剪输出的图片
                    if (PhotographUtil.makeCropPhotoDir()) {
                        cropTempPicFile = PhotographUtil.getCropPhotoFile();
                        // 对已拍摄的图片进行裁剪
                        PhotographUtil.startPhotoZoom(this, Uri.fromFile(takeCurrentFile), Uri.fromFile(cropTempPicFile)
                            , 500, 400, CropPictureCode);
                    }
                }
                break;
            case CropPictureCode:// 裁剪图片的结果
                // Acts only when the crop output is a valid image; the previous cover file is
                // deleted before cropPicFile points at the new one.
                if (FileUtil.isImageFile(cropTempPicFile)) {
                    // 删除之前生成的拍照文件
                    deleteTakePicFile();

                    // 删除之前已经选择的活动头像
                    FileUtil.deleteDir(cropPicFile);
                    // 存放截取后的图片，用于最终的头像图片，避免文件被删除
                    cropPicFile = new File(cropTempPicFile.getAbsolutePath());

                    if (FileUtil.isImageFile(cropPicFile)) {// 将裁剪后的图片展示在前端界面
                        PicassoImageUtil.loadImage(this, cropPicFile, image);
                        // imgId belonged to the old cover, so it is cleared.
                        imgId = null;
                    } else {
                        snackShow("选择图片失败");
                    }
                } else {
                    snackShow("保存失败");
                }
                break;
            case SelectActCode:
                // The assignment happens inside the test, so when data exists but has no
                // "Data_Params" extra, actBean becomes null and any earlier choice is lost.
                if (data != null && (actBean = data.getParcelableExtra("Data_Params")) != null) {
                    lottry_act.setText(actBean.getName());
                } else {
                    snackShow("活动选择失败");
                }
                break;
            default:
                break;
        }

    }
}
