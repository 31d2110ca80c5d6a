/*
 * Lets a shop edit an existing single-prize draw and then save it or delete it on the server. init
 * fills the form from the draw passed under KEY_OBJECT, and the fields drawType, imgId,
 * cropPicFile and actBean hold the user's choices until saveNewAct reads them. drawType "0" means
 * a draw at a set time and shows the time row, while "1" shows the linked-activity row instead. A
 * newly cropped image clears imgId, so saving first compresses and uploads the crop; the upload
 * callback then sets imgId and calls saveNewAct again. When either request succeeds, the activity
 * posts EventBus events carrying the draw id and finishes.
 */
package com.jaltalor.shop.android.activity;

import android.app.Activity;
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
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.InvitationActBean;
import com.jaltalor.shop.android.model.LottryItemBean;
import com.jaltalor.shop.android.model.LottryListDetailBean;
import com.jaltalor.shop.android.model.Pickers;
import com.jaltalor.shop.android.util.DialogUtil;
import com.jaltalor.shop.android.util.PhotographUtil;
import com.jaltalor.shop.android.util.UtilityTool;
import com.jaltalor.shop.android.widget.CustomDatePicker;
import com.jaltalor.shop.android.widget.PickerScrollView;
import com.jaltalor.shop.android.http.UrlHelper;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;

public class LottryEditActivity extends ChoosePhotoActivity {

    /**
     * These request codes share one onActivityResult switch with ChooseLocalPicCode and
     * TakePictureCode, so all five values must differ.
     */
    public static final int CropPictureCode = 3;//得到裁剪后的图片
    public static final int SelectActCode = 4;
    public static final int SelectCoverCode = 5;///背景图

    @BindView(R.id.lottry_name)
    EditText lottry_name;
    @BindView(R.id.lottry_num)
    EditText lottry_num;
    @BindView(R.id.editCondition)
    TextView editCondition;
    @BindView(R.id.lottry_time)
    TextView lottry_time;

    @BindView(R.id.image)
    RatioImageView image;

    @BindView(R.id.update_lottry)
    TextView update_lottry;
    @BindView(R.id.delact)
    TextView delact;

    private CustomDatePicker customDatePicker;

    /**
     * Compressed copy of cropPicFile that gets uploaded. The upload callback passes it to
     * FileUtil.deleteDir whether or not the upload worked.
     */
    private File compressFile = null;

    /**
     * Server id of the prize image. It starts as the draw's image, is cleared when a new crop is
     * accepted, and is set again by the upload callback.
     */
    private String imgId = null;


    @BindView(R.id.test_submit)
    TextView test_submit;



    @BindView(R.id.actionbar_right)
    TextView actionbarRight;
    @BindView(R.id.lottry_act)
    TextView lottry_act;
    @BindView(R.id.actlay)
    LinearLayout actlay;
    @BindView(R.id.timelay)
    LinearLayout timelay;
    @BindView(R.id.condition_tv)
    TextView condition_tv;

    private boolean titleflag = false;
    private boolean addressflag = false;

    /**
     * cropTempPicFile is where the crop tool writes, cropPicFile holds the accepted crop once it
     * checks out as an image, and localPicFile is the gallery pick.
     */
    private File cropTempPicFile = null;
    private File cropPicFile = null;
    private File localPicFile = null;
    private LottryListDetailBean preBean;
    /**
     * "0" is a draw at a set time and "1" is a manual on-site draw for people who signed up to a
     * linked activity. drawTypeDes is the label for the choice pending in the picker.
     */
    private String drawType = "0";
    private String drawTypeDes = "到达开奖时间，自动开奖";
    /**
     * Linked activity, sent as linkId only when drawType is "1". It is built from the draw's bdAct
     * in init or replaced by a pick returned under SelectActCode.
     */
    private InvitationActBean actBean;


    /**
     * Runs when an upload ends. A null result means failure. Any other result is cast to String as
     * the image id, and saveNewAct then runs again and now passes its imgId check.
     */
    private EventUploadListener uploadFile = new EventUploadListener() {
        @Override
        public <T> void onFinish(T result) {
            FileUtil.deleteDir(compressFile);
            if (result == null) {
                hideProgressDialog();
                snackShow("图片上传失败");
            } else {
                imgId = (String) result;
                saveNewAct();
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lottry_add;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("活动抽奖编辑");

        preBean = getIntent().getParcelableExtra("KEY_OBJECT");
        // The draw and its award list must be present, and only the first award is edited.
        lottry_name.setText(preBean.getDrawAct().getAwardList().get(0).getName());
        lottry_num.setText(preBean.getDrawAct().getAwardList().get(0).getCount()+"");
        // drawType is kept as a string so it matches the "0"/"1" picker tags and the comparisons
        // elsewhere.
        drawType= String.valueOf(preBean.getDrawAct().getDrawType());
        condition_tv.setText(preBean.getDrawAct().getDrawType()==0?"到达开奖时间，自动开奖":"成功报名活动，现场手动开奖");
        lottry_time.setText(preBean.getDrawAct().getDrawTime());
        if (preBean.getDrawAct().getBdAct()!=null) {
            lottry_act.setText(preBean.getDrawAct().getBdAct().getName());
        }
        // Keeping the existing image id lets a save without a new picture reuse the server image.
        imgId = preBean.getDrawAct().getImg();
        PicassoImageUtil.loadImage(LottryEditActivity.this, FileHttpUtil.getImgUrl(preBean.getDrawAct().getImg()), R.drawable.prize, image);
        // Rebuilds the linked activity from only its id and name, the two fields this activity
        // reads.
        if (actBean==null&&preBean.getDrawAct().getBdAct()!=null) {
            actBean = new InvitationActBean();
            actBean.setId(preBean.getDrawAct().getBdAct().getId());
            actBean.setName(preBean.getDrawAct().getBdAct().getName());
        }
        if ("0".equals(drawType)){
            timelay.setVisibility(View.VISIBLE);
            actlay.setVisibility(View.GONE);
        }else{
            timelay.setVisibility(View.GONE);
            actlay.setVisibility(View.VISIBLE);
        }
        delact.setVisibility(View.VISIBLE);
        initDatePicker();

    }

    /**
     * The picker range starts now, or at this time tomorrow once the clock is past 08:00. At
     * 09:30, "09:30".compareTo("08:00") > 0, so the earliest choice is tomorrow 09:30; at exactly
     * 08:00 it stays today. The zero-padded HH:mm format is what makes this string comparison
     * order times correctly.
     */
    private void initDatePicker() {

        String beginTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());

        String currTime = UtilityTool.getDefineDayDateString(System.currentTimeMillis(), "HH:mm");

        if (currTime.compareTo("08:00") > 0) {
            beginTime = UtilityTool.getDefineDayDateString(System.currentTimeMillis() + 86400000, "yyyy-MM-dd HH:mm");
        }

        String endTime = UtilityTool.getPickerEndDateString();

        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间

                // Only the yyyy-MM-dd part before the space is kept, so any picked time becomes
                // that day at 08:00.
                lottry_time.setText(time.split(" ")[0]+" 08:00");

            }
        }, beginTime, endTime);
        customDatePicker.showSpecificTime(true); // 显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动

    }


    /**
     * Each id maps to one action below. lottry_act/actlay and lottry_time/timelay are paired so
     * that tapping either the text or its row does the same thing.
     */
    @OnClick({R.id.update_lottry, R.id.test_submit, R.id.editCondition, R.id.lottry_time,
            R.id.actionbar_right, R.id.lottry_act, R.id.actlay,R.id.timelay,R.id.delact})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.lottry_act:
            case R.id.actlay:
                AppPageDispatch.startBindInvitation(this, SelectActCode);
                break;
            case R.id.actionbar_right:
                AppPageDispatch.startAddHighLottry(this);
                break;
            case R.id.update_lottry:
                showChoosePicDialog();
                break;

            case R.id.test_submit:
                saveNewAct();
                break;
            case R.id.editCondition:
                Dialog pickerDialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.picker_layout);
                setPickDialog(pickerDialog);
                pickerDialog.show();
                break;
            case R.id.lottry_time:
            case R.id.timelay:
                // The picker opens positioned at the current moment, not at the time already
                // shown.
                String beginTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                customDatePicker.show(beginTime);
                break;
            case R.id.delact:
                delact();
                break;
        }
    }

    /**
     * Each opening resets the picker to option "0" and its label, while drawType itself changes
     * only on ok. Cancel therefore keeps the previous choice.
     */
    private void setPickDialog(Dialog pickerDialog) {
        PickerScrollView pickerScrollview0 = (PickerScrollView) pickerDialog.findViewById(R.id.pickerscrlllview);
        TextView cancel = (TextView) pickerDialog.findViewById(R.id.cancel);
        TextView ok = (TextView) pickerDialog.findViewById(R.id.ok);
        ArrayList<Pickers> list0 = new ArrayList<>();
        String[] ids = new String[]{"0", "1"};
        String[] names = new String[]{"到达开奖时间，自动开奖", "成功报名活动，现场手动开奖"};
        for (int i = 0; i < names.length; i++) {
            list0.add(new Pickers(names[i], ids[i]));
        }
        pickerScrollview0.setData(list0);
        pickerScrollview0.setSelected(0);
        // The ok button's tag holds the pending id. It starts as "0" to match the preselected row,
        // so pressing ok without scrolling picks "0".
        ok.setTag("0");
        drawTypeDes = "到达开奖时间，自动开奖";

        pickerScrollview0.setOnSelectListener(new PickerScrollView.onSelectListener() {
            @Override
            public void onSelect(Pickers pickers) {
                System.out.println("选择：" + pickers.getShowId() + "--银行：" + pickers.getShowConetnt());
                ok.setTag(pickers.getShowId());

                // drawType changes only when ok is pressed; ok also updates the visible
                // layouts and the label.
                drawTypeDes = pickers.getShowConetnt();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickerDialog.dismiss();

            }
        });
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pickerDialog.dismiss();
                drawType = ok.getTag().toString();
                // The same rule as in init: a timed draw shows the time row, any other value shows
                // the activity row.
                if ("0".equals(ok.getTag().toString())){
                    timelay.setVisibility(View.VISIBLE);
                    actlay.setVisibility(View.GONE);
                }else{
                    timelay.setVisibility(View.GONE);
                    actlay.setVisibility(View.VISIBLE);
                }
                condition_tv.setText(drawTypeDes);
            }
        });

    }

    /**
     * Deletes the draw identified by the first award's dId. The button stays disabled while the
     * request runs and is enabled again after a failed response or an error. On success the id is
     * posted under four EventBus tags and RESULT_OK is set before finishing.
     */
    private void delact() {
        showProgressDialog("操作中……",false);
        delact.setEnabled(false);
        showProgressDialog("加载中……");
        Map<String, Object> params = new WeakHashMap<>();
        params.put("shopId", getUserInfo().getShopId());
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        params.put("actId",preBean.getDrawAct().getAwardList().get(0).getdId());
        String url = UrlHelper.delAct;
        Post(url, params, (bean) -> {
            hideProgressDialog();
            if (bean.isSuccess()) {
                EventBus.getDefault().post(preBean.getDrawAct().getAwardList().get(0).getdId(), "Event_Refresh_LottryActivity");
                EventBus.getDefault().post(preBean.getDrawAct().getAwardList().get(0).getdId(), "Event_Finish_LottryActivity");
                EventBus.getDefault().post(preBean.getDrawAct().getAwardList().get(0).getdId(), "Event_Finish_LottryDetailActivity");
                EventBus.getDefault().post(preBean.getDrawAct().getAwardList().get(0).getdId(), "Event_Refresh_LottryTest");
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                delact.setEnabled(true);
                showGetDataErrorDialog(bean.getMsg());
            }
        },(e)->{
            // The error path touches views only while the activity is alive, and hides the
            // progress dialog only if it is still showing.
            if (isAlive()) {

                if (progressIsShow()) {
                    hideProgressDialog();
                }
                delact.setEnabled(true);
                showGetDataErrorDialog(getErrorMsg(e));
            }
        });
    }


    /**
     * Checks run in this order: time (only when drawType is "0"), name, count, drawType, then the
     * image. The first failure shows a message and stops. A new crop without an imgId goes to
     * uploadFile, which calls back here.
     */
    private void saveNewAct() {
        String name = "";
        if (lottry_name.getText() != null) {
            if (lottry_name.getText().length() > 0) {


                name = lottry_name.getText().toString().trim();
            }

        }
        String time = "";
        if (lottry_time.getText() != null) {
            if (lottry_time.getText().length() > 0) {
                // time stays empty when drawType is "1", so the empty-time check and the drawTime
                // parameter apply only to timed draws.
                if ("0".equals(drawType)) {
                    time = lottry_time.getText().toString().trim();
                }
            }
        }
        if (TextUtils.isEmpty(time)&&"0".equals(drawType)) {
            snackShow("开奖时间不能为空");
            return;
        }

        if (TextUtils.isEmpty(name)) {
            snackShow("奖品名称不能为空");
            return;
        }


        String count = "";
        if (lottry_num.getText() != null) {

            if (lottry_num.getText().length() > 0) {

                count = lottry_num.getText().toString().trim();

            }
        }
        if (TextUtils.isEmpty(count)) {
            snackShow("奖品数量不能为空");
            return;
        }
        if (drawType == null) {
            snackShow("开奖条件不能为空");
            return;
        }
        // An accepted crop clears imgId, so this branch sends the save through the upload first.
        if (cropPicFile != null && TextUtils.isEmpty(imgId)) {
            uploadFile();
            return;
        }
        // Without a new crop, imgId is the value loaded from the draw in init.
        if (null == imgId){
            snackShow("请选择奖品图片");
            return;
        }
        showProgressDialog("操作中……",false);
        test_submit.setEnabled(false);
        showProgressDialog("加载中……");
        Map<String, Object> params = new WeakHashMap<>();
        params.put("shopId", getUserInfo().getShopId());
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        params.put("img",imgId);
        params.put("drawType", drawType);
        if ("0".equals(drawType)) {
            // Picker values end in HH:mm, so appending ":00" adds seconds; a value ending in
            // "08:00" is sent ending in "08:00:00".
            params.put("drawTime", time+":00");
        }
        if ("1".equals(drawType)) {
            if (actBean != null) {
                params.put("linkId", actBean.getId());
            }
        }
        // The first award's dId is sent as id, the same value used to delete the draw and to tag
        // the events.
        params.put("id", preBean.getDrawAct().getAwardList().get(0).getdId());
        params.put("state", 1);
        LottryItemBean item = new LottryItemBean();
        item.setTitle("奖品");
        item.setName(name);
        // count is only checked for emptiness above, and Integer.valueOf accepts only integer
        // text.
        item.setCount(Integer.valueOf(count));
        List<LottryItemBean> list = new ArrayList<LottryItemBean>();
        list.add(item);
        // The awards go as a JSON string in awardListStr holding one item with its title, name and
        // count.
        String drawActItems = new Gson().toJson(list);
        params.put("awardListStr", drawActItems);
        String url = UrlHelper.saveNewAct;
        Post(url, params, (bean) -> {
            hideProgressDialog();
            if (bean.isSuccess()) {
                // A save posts three tags, not the detail-finish one used by delete, and sets no
                // result code.
                EventBus.getDefault().post(preBean.getDrawAct().getAwardList().get(0).getdId(), "Event_Refresh_LottryActivity");
                EventBus.getDefault().post(preBean.getDrawAct().getAwardList().get(0).getdId(), "Event_Finish_LottryActivity");
                EventBus.getDefault().post(preBean.getDrawAct().getAwardList().get(0).getdId(), "Event_Refresh_LottryTest");

                finish();

            } else {
                // After a failed response the submit button works again so the user can retry.
                test_submit.setEnabled(true);
                showGetDataErrorDialog(bean.getMsg());
            }
        },(e)->{
            if (isAlive()) {

                if (progressIsShow()) {
                    hideProgressDialog();
                }
                test_submit.setEnabled(true);
                showGetDataErrorDialog(getErrorMsg(e));
            }
        });
    }

    /**
     * Uploads compressFile directly if it already exists. Otherwise it compresses cropPicFile into
     * a new file in the crop directory, and FileCompress uploads that file on success. The upload
     * callback deletes compressFile, so a retry normally compresses again. If the crop directory
     * cannot be made, the progress dialog is hidden and nothing is uploaded.
     */
    private void uploadFile() {
        showProgressDialog("上传图片中……", false);

        if (compressFile != null && compressFile.exists()) {

            FileHttpUtil.uploadFile(UrlHelper.UploadFile, compressFile.getAbsolutePath(), uploadFile);
        } else {

            if (PhotographUtil.makeCropPhotoDir()) {
                compressFile = PhotographUtil.getCropPhotoFile();
                ImageCompressUtil compressUtil = new ImageCompressUtil(this, cropPicFile, compressFile, new FileCompress(), 100, 120, 80, 100);
                compressUtil.start();

            } else {
                hideProgressDialog();
            }
        }

    }

    /**
     * Reports the compression result. Success starts the upload with the shared uploadFile
     * listener, while an error hides progress and shows a message, so saveNewAct is not reached.
     */
    private class FileCompress extends DialogueCompressListener {

        @Override
        public void onStart() {
            LogUtil.d("Compress start");
        }

        @Override
        public void onSuccess() {
            LogUtil.d("Compress success");
            FileHttpUtil.uploadFile(UrlHelper.UploadFile, compressFile.getAbsolutePath(), uploadFile);
        }

        @Override
        public void onError(Throwable e) {
            snackShow("图片压缩失败");
            hideProgressDialog();
            LogUtil.d("Compress Error:" + e.getMessage());
        }
    }

    /**
     * Latest camera photo, kept so it can be deleted when a gallery pick replaces it or a crop is
     * accepted.
     */
    private File takeCurrentFile = null;


    protected void deleteTakePicFile() {
        FileUtil.deleteDir(takeCurrentFile);
        takeCurrentFile = null;
    }

    /**
     * Results that are not RESULT_OK are ignored. Gallery and camera results both start the crop
     * tool writing into cropTempPicFile, and the crop result then becomes cropPicFile.
     * SelectActCode stores the chosen linked activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case ChooseLocalPicCode:
                if (data != null) {
                    String path = FileUtil.getFileAbsolutePath(this, data.getData());
                    if (TextUtils.isEmpty(path)) {
                        snackShow("无法打开选择的图片");
                        return;
                    }

                    localPicFile = new File(path);
                    // A gallery pick replaces any earlier camera photo, so that photo is deleted.
                    deleteTakePicFile();
                    if (FileUtil.isImageFile(localPicFile)) {
                        // If the crop directory cannot be made, no crop starts and no message is
                        // shown.
                        if (PhotographUtil.makeCropPhotoDir()) {
                            cropTempPicFile = PhotographUtil.getCropPhotoFile();
                            PhotographUtil.startPhotoZoom(this, Uri.fromFile(localPicFile), Uri.fromFile(cropTempPicFile), 500, 400, CropPictureCode);
                        }

                    } else {
                        snackShow("无法打开选择的图片");
                    }

                } else {
                    snackShow("无法打开选择的图片");
                }
                break;
            case TakePictureCode:
                if (FileUtil.isImageFile(takePicFile)) {
                    FileUtil.scanMediaFile(this, takePicFile);
                    deleteTakePicFile();//删除旧的拍照图片
                    takeCurrentFile = new File(takePicFile.getAbsolutePath());
                    if (PhotographUtil.makeCropPhotoDir()) {//创建图片裁剪目录，并裁剪图片
                        cropTempPicFile = PhotographUtil.getCropPhotoFile();//创建图片裁剪的文件
                        PhotographUtil.startPhotoZoom(this, Uri.fromFile(takeCurrentFile), Uri.fromFile(cropTempPicFile), 500, 400,
                                CropPictureCode);
                    }

                }
                break;
            case CropPictureCode:
                if (FileUtil.isImageFile(cropTempPicFile)) {
                    // Once a crop is accepted, both the source photo and the previous crop file
                    // are deleted.
                    FileUtil.deleteDir(takeCurrentFile);
                    takeCurrentFile = null;
                    FileUtil.deleteDir(cropPicFile);//删除旧的上传图片
                    cropPicFile = new File(cropTempPicFile.getAbsolutePath());
                    if (FileUtil.isImageFile(cropPicFile)) {
                        PicassoImageUtil.loadImage(LottryEditActivity.this, cropPicFile, image);
                        // Clearing imgId marks the new image as not uploaded yet, so the next save
                        // uploads cropPicFile first.
                        imgId = null;
                    } else {
                        snackShow("选择图片失败");
                    }
                } else {
                    snackShow("保存失败");
                }
                break;
            case SelectActCode:
                if (data != null) {
                    // The chosen activity comes back under Data_Params. A null value sets actBean
                    // to null and shows a message.
                    actBean = data.getParcelableExtra("Data_Params");
                    if (actBean != null) {
                        lottry_act.setText(actBean.getName());

                    } else {
                        snackShow("活动选择失败");
                    }

                } else {
                    snackShow("活动选择失败");
                }
                break;
        }
    }
}
