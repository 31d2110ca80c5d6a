/*
 * Creates a lottery draw with a single prize: the user enters a prize name and count, picks a draw
 * condition from a two-entry picker, then sets either a draw date or a linked invitation activity,
 * and may attach a cropped cover image. On submit, saveNewAct validates the inputs. If a cropped
 * image is present but has no server id yet, it compresses and uploads the image first; the upload
 * listener stores the returned id in imgId and calls saveNewAct again, and that second pass posts
 * the form. Image input flows through onActivityResult: a gallery pick or camera shot is sent to
 * cropping, and the crop result becomes cropPicFile and resets imgId. A successful save posts an
 * EventBus event and closes the screen.
 */
package com.jaltalor.shop.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.jaltalor.shop.android.model.LottryNewBean;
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
import org.simple.eventbus.Subscriber;

public class LottryAddActivity extends ChoosePhotoActivity {
    /**
     * Request codes handled in onActivityResult alongside the inherited ChooseLocalPicCode and
     * TakePictureCode; all of them must stay distinct, or the switch there cannot tell the results
     * apart.
     */
    public static final int CropPictureCode = 3;
    public static final int SelectActCode = 4;
    public static final int SelectCoverCode = 5;
    @BindView(R.id.actionbar_right)
    TextView actionbarRight;

    /**
     * Set from the SelectActCode result; its id is sent as linkId only when drawType is "1".
     */
    private InvitationActBean actBean;
    @BindView(R.id.lottry_name)
    TextView lottry_name;

    @BindView(R.id.lottry_num)
    TextView lottry_num;
    @BindView(R.id.lottry_act)
    TextView lottry_act;

    @BindView(R.id.lottry_time)
    TextView lottry_time;

    @BindView(R.id.test_submit)
    TextView test_submit;

    @BindView(R.id.update_lottry)
    TextView update_lottry;

    @BindView(R.id.image)
    RatioImageView image;

    /**
     * Holds the compressed copy that gets uploaded; the upload listener deletes this file, so a
     * later save finds it missing and compresses again.
     */
    private File compressFile = null;
    /**
     * Stays null until an upload succeeds and is reset whenever a new crop arrives, so each image
     * is uploaded once.
     */
    private String imgId = null;//已上传至服务器的图片的id

    @BindView(R.id.editCondition)
    TextView editCondition;
    @BindView(R.id.timelay)
    LinearLayout timelay;

    @BindView(R.id.actlay)
    LinearLayout actlay;

    @BindView(R.id.condition_tv)
    TextView condition_tv;
    private boolean titleflag = false;
    private boolean addressflag = false;

    private File cropTempPicFile = null;//将要裁减的图片
    private File cropPicFile = null;//裁减后的图片
    private File localPicFile = null;//从本地选择的图片

    /**
     * "0" and "1" are the two picker values: "0" requires a draw time, and "1" allows a linked
     * activity. The default matches the picker's first entry.
     */
    private String drawType="0";

    /**
     * Label that condition_tv shows after the picker's OK is pressed; it follows the picker's
     * current selection while the dialog is open.
     */
    private String drawTypeDes="到达开奖时间，自动开奖";



    private CustomDatePicker customDatePicker;


    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("活动抽奖");
        actionbarRight.setVisibility(View.VISIBLE);
        actionbarRight.setText("高级抽奖");


        // The date picker is built once here and reused by every click on the time views.
        initDatePicker();
    }





    /**
     * Finishes this screen when an event with this tag is delivered; the int payload is ignored.
     */
    @Subscriber(tag = "Event_Refresh_LottryTest")
    public void onRefreshActivity(int result) {
        finish();
    }





    private void initDatePicker(){
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        String nextdayStr = "";

        String currentTimeStr=UtilityTool.getDefineDayDateString(System.currentTimeMillis(),"HH:mm");
        // The zero-padded "HH:mm" string compares in time order, so at 09:15 the picker starts at
        // the next day's 00:00, while at 07:30 it starts now.
        if(currentTimeStr.compareTo("08:00")>0){
            String nextDay=UtilityTool.getDefineDayDateString(System.currentTimeMillis()+24*60*60*1000,"yyyy-MM-dd 00:00");
            nextdayStr=nextDay;
        }else{
            nextdayStr=now;
        }
        // The handler keeps only the date part of the chosen "yyyy-MM-dd HH:mm" text and fixes the
        // time to 08:00, which fits the hidden hour and minute columns.
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                String[] tims=time.split(" ");
                time=tims[0]+" 08:00";
                lottry_time.setText(time);
            }
        }, nextdayStr, UtilityTool.getPickerEndDateString()); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
    }

    @OnClick({R.id.actionbar_right,R.id.test_submit,R.id.lottry_time,R.id.update_lottry,R.id.lottry_act,R.id.actlay,R.id.timelay,R.id.editCondition})
    public void OnClick(View v) {
        // Every id in the annotation above needs a case here; the time and activity rows share
        // cases with their labels.
        switch (v.getId()) {

            case R.id.actionbar_right:
                AppPageDispatch.startAddHighLottry(this);
                break;

            case R.id.lottry_time:
            case R.id.timelay:
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                // Passes the current time as the picker's initial position each time it opens.
                customDatePicker.show(now);
                break;
            case R.id.editCondition:
                Dialog dialog = DialogUtil.showSelfDefineViewDialog(LottryAddActivity.this, R.layout.picker_layout);
                // The dialog is rebuilt on each click, so its picker starts again at the first
                // entry.
                setPickDialog(dialog);
                dialog.show();
                break;
            case R.id.lottry_act:
            case R.id.actlay:
                AppPageDispatch.startBindInvitation(LottryAddActivity.this, SelectActCode);
                break;
            case R.id.update_lottry:
                showChoosePicDialog();
                break;
            case R.id.test_submit:

                saveNewAct();
                break;
        }

    }
    private void setPickDialog(Dialog dialog){


        final PickerScrollView pickerView = (PickerScrollView) dialog.findViewById(R.id.pickerscrlllview);
        TextView cancelv=(TextView) dialog.findViewById(R.id.cancel);
        TextView ok=(TextView) dialog.findViewById(R.id.ok);
        ArrayList<Pickers> list=new ArrayList<>();

        // Values and descriptions are paired by index: "0" goes with the first description and "1"
        // with the second.
        String[] listValue={"0","1"};
        String[] listDesc={"到达开奖时间，自动开奖","成功报名活动，现场手动开奖"};
        for(int i=0;i<listDesc.length;i++){
            list.add(new Pickers(listDesc[i],listValue[i]));
        }


        pickerView.setData(list);
        // Selection, OK tag and label are reset together, so all three agree on entry 0 before the
        // user scrolls.
        pickerView.setSelected(0);
        ok.setTag("0");
        drawTypeDes="到达开奖时间，自动开奖";

        //滚动监听
        pickerView.setOnSelectListener(new PickerScrollView.onSelectListener() {

            @Override
            public void onSelect(Pickers pickers) {
                System.out.println("选择："+pickers.getShowId()+"--银行："+pickers.getShowConetnt());
                // The OK button's tag carries the selected value until OK is pressed; drawType
                // itself changes only in the OK handler.
                ok.setTag(pickers.getShowId());

                drawTypeDes=pickers.getShowConetnt();

            }
        });

        cancelv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // "0" shows the time row and hides the activity row, and any other value does the
                // reverse, which matches how saveNewAct chooses between drawTime and linkId.
                drawType=ok.getTag().toString();
                if("0".equals(ok.getTag().toString())){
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

    private void saveNewAct() {


        String name = "";
        if(lottry_name.getText()!=null && lottry_name.getText().length()>0){
            name=lottry_name.getText().toString().trim();
        }
        String drawTime="";
        // The draw time is read only for condition "0"; for "1" it stays empty and is neither
        // checked nor sent.
        if(lottry_time.getText()!=null && lottry_time.getText().length()>0 && "0".equals(drawType)){
            drawTime=lottry_time.getText().toString().trim();
        }



        // The checks run in this order and return at the first failure, so only one missing field
        // is reported at a time.
        if(TextUtils.isEmpty(drawTime) && "0".equals(drawType)){
            snackShow("开奖时间不能为空");
            return;
        }
        if(TextUtils.isEmpty(name)){
            snackShow("奖品名称不能为空");
            return;
        }
        String count="";
        if(lottry_num.getText()!=null&&lottry_num.getText().length()>0){
            count=lottry_num.getText().toString().trim();
        }
        if(TextUtils.isEmpty(count)){
            snackShow("奖品数量不能为空");
            return;
        }
        if(drawType==null){
            snackShow("开奖条件不能为空");
            return;
        }


        // On the first pass with a fresh crop, this uploads and stops; the upload listener calls
        // this method again once imgId is set, and that pass continues to the request.
        if (cropPicFile != null && TextUtils.isEmpty(imgId)) {
            uploadFile();
            return;
        }

        showProgressDialog("操作中……", false);

        // Submit stays disabled unless the request fails, so a second tap cannot send the form
        // twice; on success the screen finishes instead.
        test_submit.setEnabled(false);
        showProgressDialog("加载中……");
        Map<String, Object> params = new WeakHashMap<>();
        params.put("shopId", getUserInfo().getShopId());
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));

        if(UtilityTool.isNotNull(imgId)){
            params.put("img", imgId);
        }
        params.put("drawType", drawType);
        if("0".equals(drawType)){
            // The picker text carries minutes only, so seconds are appended: a value ending in "
            // 08:00" becomes " 08:00:00".
            params.put("drawTime", drawTime+":00");
        }
        if("1".equals(drawType)){
            if(actBean!=null){
                params.put("linkId", actBean.getId());
            }
        }
        params.put("state", 1);



        LottryItemBean item=new LottryItemBean();
        item.setTitle("奖品");
        item.setName(name);
        // Integer.valueOf parses the trimmed text, so count must be a plain integer at this point.
        item.setCount(Integer.valueOf(count));
        List<LottryItemBean> list=new ArrayList<>();
        list.add(item);


        // The award list is sent as a JSON string holding one item with the fixed title, the
        // entered name and the count.
        params.put("awardListStr", new Gson().toJson(list));


        Post(UrlHelper.saveNewAct, params, result -> {
            hideProgressDialog();
            if (result.isSuccess()) {
                LottryNewBean companyBean=result.parseInfoToObject(LottryNewBean.class);
                // Listeners for this tag receive true before finish closes the screen.
                EventBus.getDefault().post(true, "Event_Build_LottryTest");
                finish();
            } else {
                test_submit.setEnabled(true);
                showGetDataErrorDialog(result.getMsg());
            }
        }, error -> {
            // The error path touches the UI only while the activity is alive, and it hides the
            // progress dialog only if that dialog is showing.
            if (isAlive()) {
                if (progressIsShow()) {
                    hideProgressDialog();
                }
                test_submit.setEnabled(true);
                showGetDataErrorDialog(getErrorMsg(error));
            }
        });
    }

    private void uploadFile() {
        showProgressDialog("上传图片中……", false);
        // A compressed file left from an earlier attempt is uploaded directly; otherwise
        // cropPicFile is compressed first, and FileCompress.onSuccess starts the upload.
        if (compressFile != null && compressFile.exists()) {
            FileHttpUtil.uploadFile(UrlHelper.UploadFile, compressFile.getAbsolutePath(), uploadFile);
        } else {
            if (PhotographUtil.makeCropPhotoDir()) {
                compressFile = PhotographUtil.getCropPhotoFile();
                //压缩裁减后的图片再上传
                new ImageCompressUtil(this, cropPicFile, compressFile, new FileCompress(), 100, 120, 80, 100).start();
            } else {
                // Without the crop directory there is nowhere to write the compressed file, so the
                // progress dialog is closed and nothing is sent.
                hideProgressDialog();
            }
        }
    }

    /**
     * 删除拍照的临时文件
     */
    protected void deleteTakePicFile() {
        // Removes the previous camera photo, if there is one, and forgets it.
        FileUtil.deleteDir(takeCurrentFile);
        takeCurrentFile = null;
    }

    /**
     * 设置文件上传监听事件
     */
    private EventUploadListener uploadFile = new EventUploadListener() {

        @Override
        public <T> void onFinish(T response) {
            // The compressed copy is deleted whether or not the upload succeeded, so a retry
            // compresses the image again.
            FileUtil.deleteDir(compressFile);
            if (response == null) {
                hideProgressDialog();
                snackShow("图片上传失败");
            } else {
                // A non-null response is taken as the uploaded image's id string; re-entering
                // saveNewAct skips the upload because imgId is now set.
                imgId = (String) response;
                saveNewAct();
            }
        }
    };

    /**
     * 图片压缩监听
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
            // Compression failure ends the submit attempt: the progress dialog closes and no
            // upload starts.
            snackShow("图片压缩失败");
            hideProgressDialog();
            LogUtil.d("Compress Error:" + e.getMessage());
        }
    }

    /**
     * 本次拍照的图片文件
     */
    private File takeCurrentFile = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case ChooseLocalPicCode://从相册里选择照片后
                if (data == null) {
                    snackShow("无法打开选择的图片");
                } else {
                    // The content Uri is resolved to a file path; an empty path means the picked
                    // item cannot be read as a file.
                    String filePath = FileUtil.getFileAbsolutePath(this, data.getData());
                    if (TextUtils.isEmpty(filePath)) {
                        snackShow("无法打开选择的图片");
                    } else {
                        localPicFile = new File(filePath);
                        // A gallery pick replaces any earlier camera photo, so that photo's file
                        // is deleted.
                        deleteTakePicFile();
                        if (FileUtil.isImageFile(localPicFile)) {
                            if (PhotographUtil.makeCropPhotoDir()) {
                                cropTempPicFile = PhotographUtil.getCropPhotoFile();
                                // The crop writes into cropTempPicFile and comes back through
                                // CropPictureCode.
                                PhotographUtil.startPhotoZoom(this, Uri.fromFile(localPicFile), Uri.fromFile(cropTempPicFile), 500, 400, CropPictureCode);
                            }
                        } else {
                            snackShow("无法打开选择的图片");
                        }
                    }
                }
                break;
            case TakePictureCode://立即拍摄
                if (FileUtil.isImageFile(takePicFile)) {
                    FileUtil.scanMediaFile(this, takePicFile);
                    deleteTakePicFile();
                    // takePicFile's path is copied into takeCurrentFile so that the crop step can
                    // delete this photo once cropping succeeds.
                    takeCurrentFile = new File(takePicFile.getAbsolutePath());//本次拍照的图片
                    if (PhotographUtil.makeCropPhotoDir()) {
                        cropTempPicFile = PhotographUtil.getCropPhotoFile();
                        PhotographUtil.startPhotoZoom(this, Uri.fromFile(takeCurrentFile), Uri.fromFile(cropTempPicFile), 500, 400, CropPictureCode);
                    }
                }
                break;
            case CropPictureCode://裁减照片成功后
                if (FileUtil.isImageFile(cropTempPicFile)) {
                    // Once the crop has succeeded, the source camera photo and the previous crop
                    // are no longer needed.
                    FileUtil.deleteDir(takeCurrentFile);
                    takeCurrentFile = null;
                    FileUtil.deleteDir(cropPicFile);
                    cropPicFile = new File(cropTempPicFile.getAbsolutePath());
                    if (FileUtil.isImageFile(cropPicFile)) {
                        PicassoImageUtil.loadImage(this, cropPicFile, image);
                        // Clearing imgId makes the next save upload this new image rather than
                        // reuse the old id.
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
                    // The chosen activity arrives as a parcelable under "Data_Params"; if that
                    // extra is missing, actBean stays null and the failure message is shown.
                    actBean = (InvitationActBean) data.getParcelableExtra("Data_Params");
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


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lottry_add;
    }
}
