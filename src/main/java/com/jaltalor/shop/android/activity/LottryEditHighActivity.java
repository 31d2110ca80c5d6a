/*
 * Edits an existing lottery draw passed in the intent under "KEY_OBJECT": init fills the form and
 * one editable row per award, and the user can change the draw condition, draw date, linked
 * activity, cover image and award rows. drawType ("0" draws automatically at a date, "1" draws by
 * hand for a linked activity) decides whether the time row or the activity row is visible and
 * which fields saveNewAct requires. Saving sends nothing itself; it validates the rows and opens
 * LottryPushPreviewActivity with a LottryInfoPreViewBean. Deleting posts to the server and, on
 * success, broadcasts refresh and finish events over EventBus. Cover images come back through
 * onActivityResult from the gallery or the camera and are cropped before use.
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
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.http.ResponseBean;
import com.jaltalor.shop.android.model.InvitationActBean;
import com.jaltalor.shop.android.model.LottryInfoPreViewBean;
import com.jaltalor.shop.android.model.LottryItemBean;
import com.jaltalor.shop.android.model.LottryListDetailBean;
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
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

//高级设置
public class LottryEditHighActivity extends ChoosePhotoActivity {

    /**
     * Compressed cover that FileCompress uploads; the upload listener deletes it whether or not
     * the upload succeeded.
     */
    private File compressFile = null;
    /**
     * Server id of an uploaded cover, set by the upload listener and reset to null whenever a new
     * crop is shown.
     */
    private String imgId=null;

    private boolean titleflag=false;
    private boolean addressflag=false;
    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("高级抽奖");

        // The caller must put the draw under "KEY_OBJECT", because init reads its drawAct
        // directly.
        preBean=getIntent().getParcelableExtra("KEY_OBJECT");

        // drawType is kept as a string so it can be compared with the picker's show ids "0" and
        // "1"; the int 0 becomes "0".
        drawType=String.valueOf(preBean.getDrawAct().getDrawType());
        // Any drawType other than 0 shows the manual-draw text, matching the else branch below.
        condition_tv.setText(preBean.getDrawAct().getDrawType()==0?"到达开奖时间，自动开奖":"成功报名活动，现场手动开奖");
        lottry_time.setText(preBean.getDrawAct().getDrawTime());
        if(preBean.getDrawAct().getBdAct()!=null)
            lottry_act.setText(preBean.getDrawAct().getBdAct().getName());
        // Loads the current cover by its image id, with the prize drawable as placeholder; a newly
        // cropped file replaces it in onActivityResult.
        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(preBean.getDrawAct().getImg()), R.drawable.prize,image);

        // Seeds actBean from the linked activity, copying only its id and name, so saveNewAct can
        // send the link id and pass the drawType "1" check without a new pick.
        if(actBean==null&&preBean.getDrawAct().getBdAct()!=null)
        {
            actBean=new InvitationActBean();
            actBean.setId(preBean.getDrawAct().getBdAct().getId());
            actBean.setName(preBean.getDrawAct().getBdAct().getName());
        }

        // Shows the date row for automatic draws and the activity row otherwise; the condition
        // dialog's OK handler repeats this toggle.
        if("0".equals(drawType)){
            drawTypeDes="到达开奖时间，自动开奖";
            timelay.setVisibility(View.VISIBLE);
            actlay.setVisibility(View.GONE);
        }
        else{
            drawTypeDes="成功报名活动，现场手动开奖";
            timelay.setVisibility(View.GONE);
            actlay.setVisibility(View.VISIBLE);
        }

        // Clearing first leaves exactly one row per award; saveNewAct later reads every row back
        // from content by index.
        content.removeAllViews();
        for(LottryListDetailBean.LottrydrawActBean.AwardListItemBean bean:preBean.getDrawAct().getAwardList()){
            View v = View.inflate(this, R.layout.activity_highlottry_item,null);
            EditText lottry_name=(EditText) v.findViewById(R.id.lottry_name);
            EditText lottry_pinname=(EditText) v.findViewById(R.id.lottry_pinname);
            EditText lottry_num=(EditText) v.findViewById(R.id.lottry_num);
            lottry_name.setText(bean.getTitle());
            lottry_pinname.setText(bean.getName());
            lottry_num.setText(""+bean.getCount());
            content.addView(v);
        }

        delact.setVisibility(View.VISIBLE);
        lottry_content.setText(preBean.getDrawAct().getContent());
        initDatePicker();
    }

    /**
     * Views bound by ButterKnife from activity_highlottry_add; the OnClick annotation below lists
     * which of them react to taps.
     */
    @BindView(R.id.editCondition)
    TextView editCondition;
    @BindView(R.id.condition_tv)
    TextView condition_tv;

    @BindView(R.id.lottry_time)
    TextView lottry_time;

    @BindView(R.id.image)
    RatioImageView image;

    @BindView(R.id.timelay)
    LinearLayout timelay;

    @BindView(R.id.content)
    LinearLayout content;

    @BindView(R.id.update_lottry)
    TextView update_lottry;

    @BindView(R.id.actlay)
    LinearLayout actlay;

    @BindView(R.id.lottry_act)
    TextView lottry_act;

    @BindView(R.id.addlottry)
    TextView addlottry;

    @BindView(R.id.delact)
    TextView delact;

    @BindView(R.id.lottry_content)
    EditText lottry_content;

    @BindView(R.id.test_submit)
    TextView test_submit;
    //选择抽奖条件
    private String drawType="0";
    /**
     * Text shown in condition_tv and sent as drawDes; init and the OK handler keep it in step with
     * drawType.
     */
    private String drawTypeDes="到达开奖时间，自动开奖";

    /**
     * Created once in initDatePicker and reused on every tap on the time row.
     */
    private CustomDatePicker customDatePicker1;
    /**
     * Linked activity, filled from preBean in init or from the SelectActCode result; saveNewAct
     * requires it when drawType is "1".
     */
    private InvitationActBean actBean;

    private LottryListDetailBean preBean;

    /**
     * Sets up a date-only picker; whatever day is chosen is stored with a fixed 08:00 time.
     */
    private void initDatePicker() {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());

        // Zero-padded HH:mm strings sort like times: at 09:30, "09:30" is greater than "08:00"; at
        // 07:15 or exactly 08:00 it is not.
        String inttime=UtilityTool.getDefineDayDateString(System.currentTimeMillis(),"HH:mm");
        String maxTime;
        if(inttime.compareTo("08:00")>0){
            // After 08:00 the bound becomes the same clock time tomorrow, e.g. 09:30 today gives
            // tomorrow's date at 09:30; it is passed as the picker's first range argument, with
            // getPickerEndDateString as the second.
            maxTime=UtilityTool.getDefineDayDateString(System.currentTimeMillis()+(24*60*60*1000),"yyyy-MM-dd HH:mm");
        }else{
            maxTime=now;
        }
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // The picker returns "yyyy-MM-dd HH:mm"; only the date before the space is kept
                // and 08:00 is appended, so every draw time chosen here is 08:00.
                String[] temArray=time.split(" ");
                lottry_time.setText(temArray[0]+" 08:00");
            }
        }, maxTime, UtilityTool.getPickerEndDateString()); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(true); // 允许循环滚动
    }

    @OnClick({R.id.lottry_act,R.id.testlottryqrcode,R.id.addlottry,R.id.delact, R.id.test_submit, R.id.editCondition, R.id.timelay,R.id.actlay,R.id.update_lottry, R.id.lottry_time})
    public void OnClick(View view){
        // Routes taps by view id; actlay and lottry_act share one branch, as do lottry_time and
        // timelay.
        switch (view.getId()){
            case R.id.actlay:
            case R.id.lottry_act:
                // SelectActCode lets onActivityResult tell the activity pick apart from the image
                // request codes.
                AppPageDispatch.startBindInvitation(this, SelectActCode);
                break;
            case R.id.addlottry:
                // Adds an empty award row that saveNewAct validates and sends like the rows filled
                // from the draw.
                View v = View.inflate(this, R.layout.activity_highlottry_item,null);
                EditText lottry_name=(EditText) v.findViewById(R.id.lottry_name);
                EditText lottry_pinname=(EditText) v.findViewById(R.id.lottry_pinname);
                EditText lottry_num=(EditText) v.findViewById(R.id.lottry_num);
                content.addView(v);
                break;
            case R.id.delact:
                delact();
                break;
            case R.id.editCondition:
                // The dialog's choice takes effect only through the OK listener set up in
                // setPickDialog.
                Dialog dialog = DialogUtil.showSelfDefineViewDialog(this, R.layout.picker_layout);
                setPickDialog(dialog);
                dialog.show();
                break;
            case R.id.lottry_time:
            case R.id.timelay:
                // The picker opens on the current time, not on the date already shown in
                // lottry_time.
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                customDatePicker1.show(now);
                break;
            case R.id.test_submit:
                saveNewAct();
                break;
            case R.id.update_lottry:
                // The image choice dialog is inherited; picked and cropped images return through
                // onActivityResult.
                showChoosePicDialog();
                break;
        }
    }

    /**
     * Deletes the whole draw on the server, identified by the dId of the first award entry.
     */
    private void delact(){
        showProgressDialog("操作中……",false);
        // Disabling the button blocks repeated delete requests while one is pending; both failure
        // paths enable it again.
        delact.setEnabled(false);
        showProgressDialog("加载中……");
        Map<String, Object> params = new WeakHashMap<>();
        params.put("shopId", getUserInfo().getShopId());
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        params.put("actId", preBean.getDrawAct().getAwardList().get(0).getdId());
        // On success the same id is posted under four tags, so the lottery list, detail and test
        // screens can refresh or close before this screen returns RESULT_OK.
        Post(UrlHelper.delAct, params, (ResponseBean bean) ->{
            hideProgressDialog();
            if (bean.isSuccess()) {
                EventBus.getDefault().post(preBean.getDrawAct().getAwardList().get(0).getdId(), "Event_Refresh_LottryActivity");
                EventBus.getDefault().post(preBean.getDrawAct().getAwardList().get(0).getdId(), "Event_Finish_LottryActivity");
                EventBus.getDefault().post(preBean.getDrawAct().getAwardList().get(0).getdId(), "Event_Finish_LottryDetailActivity");
                EventBus.getDefault().post(preBean.getDrawAct().getAwardList().get(0).getdId(), "Event_Refresh_LottryTest");
                setResult(RESULT_OK);
                finish();
            } else {
                delact.setEnabled(true);
                showGetDataErrorDialog(bean.getMsg());
            }
        },
                (error) ->{
                    // The error can arrive after the screen has gone, and then no view is touched.
                    if (isAlive() == false) {
                        return;
                    }
                    if (progressIsShow()) {
                        hideProgressDialog();
                    }
                    delact.setEnabled(true);
                    showGetDataErrorDialog(getErrorMsg(error));
                });
    }

    /**
     * Fills the condition picker with two options whose show ids "0" and "1" are the drawType
     * values used throughout, and wires the cancel and OK buttons.
     */
    private void setPickDialog(Dialog dialog){

        PickerScrollView pickerScrollView= (PickerScrollView) dialog.findViewById(R.id.pickerscrlllview);
        TextView cancel= (TextView) dialog.findViewById(R.id.cancel);
        TextView ok= (TextView) dialog.findViewById(R.id.ok);
        ArrayList<Pickers> pickerList=new ArrayList<>();
        String[] tc={"0","1"};
        String[] tc_tips={"到达开奖时间，自动开奖","成功报名活动，现场手动开奖"};
        for(int i=0;i<tc_tips.length;i++){
            Pickers pickers=new Pickers(tc_tips[i],tc[i]);
            pickerList.add(pickers);
        }
        pickerScrollView.setData(pickerList);
        pickerScrollView.setSelected(0);
        //滚动监听
        pickerScrollView.setOnSelectListener(new PickerScrollView.onSelectListener() {
            @Override
            public void onSelect(Pickers pickers){
                System.out.println("选择："+pickers.getShowId()+"--银行："+pickers.getShowConetnt());
                // The scrolled option is kept on the OK button. drawType, drawTypeDes and the
                // visible rows change only on OK, and cancel only closes the dialog.
                ok.setTag(pickers);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A null tag means onSelect never ran, so drawType and drawTypeDes keep their
                // values and only the rows and text are redrawn from them.
                Pickers selected=(Pickers) ok.getTag();
                if(selected!=null){
                    drawType=selected.getShowId();
                    drawTypeDes=selected.getShowConetnt();
                }
                if("0".equals(drawType)){
                    timelay.setVisibility(View.VISIBLE);
                    actlay.setVisibility(View.GONE);
                }
                else{
                    timelay.setVisibility(View.GONE);
                    actlay.setVisibility(View.VISIBLE);
                }
                condition_tv.setText(drawTypeDes);
            }
        });
    }

    /**
     * Validates the form, then packs it into a LottryInfoPreViewBean for the preview screen; any
     * failed check shows a snack message and returns before that screen opens.
     */
    private void saveNewAct(){


        // Every row is checked before any bean is built, stopping at the first empty award name,
        // prize name or count in row order.
        for(int i = 0;i<content.getChildCount();i++){
            View v = content.getChildAt(i);
            EditText lottry_name=(EditText) v.findViewById(R.id.lottry_name);
            EditText lottry_pinname=(EditText) v.findViewById(R.id.lottry_pinname);
            EditText lottry_num=(EditText) v.findViewById(R.id.lottry_num);

            if(UtilityTool.isNull(lottry_name.getText().toString())){
                snackShow("奖项名称不能为空");
                return;
            }
            if(UtilityTool.isNull(lottry_pinname.getText().toString())) {
                snackShow("奖品名称不能为空");
                return;
            }
            if(UtilityTool.isNull(lottry_num.getText().toString())) {
                snackShow("奖品数量不能为空");
                return;
            }
        }


        String opentime="";
        // The draw time is read only for automatic draws, so opentime stays empty when drawType is
        // "1".
        if (lottry_time.getText() != null && lottry_time.getText().length() > 0 && "0".equals(drawType)) {
            opentime = lottry_time.getText().toString().trim();
        }
        if (TextUtils.isEmpty(opentime)&& "0".equals(drawType)) {
            snackShow("开奖时间不能为空");
            return;
        }

        // Manual draws need a linked activity, taken from init or from the activity picker.
        if("1".equals(drawType)&&actBean==null){
            snackShow("请选择关联的活动");
            return;
        }

        if(drawType==null){
            snackShow("开奖条件不能为空");
            return;
        }

        LottryInfoPreViewBean infoPreViewBean=new LottryInfoPreViewBean();
        infoPreViewBean.setDrawDes(drawTypeDes);
        infoPreViewBean.setDrawType(drawType);
        // A newly cropped cover is sent as a local path; otherwise the existing image id is
        // reused.
        if(cropPicFile!=null)
            infoPreViewBean.setImagepath(cropPicFile.getAbsolutePath());
        else{
            if(preBean.getDrawAct()!=null)
                infoPreViewBean.setImageid(preBean.getDrawAct().getImg());
        }
        infoPreViewBean.setLottryInfo(lottry_content.getText().toString().trim());
        infoPreViewBean.setDrawTime(opentime);
        // The link id is set whenever actBean exists, including automatic draws whose actBean was
        // seeded in init.
        if(actBean!=null)
            infoPreViewBean.setLinkid(actBean.getId());
        List<LottryItemBean> list=new ArrayList<>();
        for(int i = 0;i<content.getChildCount();i++){
            View v = content.getChildAt(i);
            EditText lottry_name=(EditText) v.findViewById(R.id.lottry_name);
            EditText lottry_pinname=(EditText) v.findViewById(R.id.lottry_pinname);
            EditText lottry_num=(EditText) v.findViewById(R.id.lottry_num);
            LottryItemBean itemBean=new LottryItemBean();
            itemBean.setTitle(lottry_name.getText().toString().trim());
            itemBean.setName(lottry_pinname.getText().toString().trim());
            // Only emptiness was checked above. A non-numeric or too-large count stops the save
            // with a message.
            try {
                itemBean.setCount(Integer.valueOf(lottry_num.getText().toString().trim()));
            } catch (NumberFormatException e) {
                snackShow("奖品数量格式不正确");
                return;
            }
            // Every row, including rows added with addlottry, gets the draw id of the first
            // original award.
            itemBean.setDid(preBean.getDrawAct().getAwardList().get(0).getdId());

            list.add(itemBean);
        }
        infoPreViewBean.setList(list);

        //预览push信息
        startActivity(new Intent(this,LottryPushPreviewActivity.class).putExtra("KEY_OBJECT",infoPreViewBean));

    }

    @Subscriber(tag = "Event_Finish_LottryActivity")
    public void onFinishActivity(int id){
        finish();
    }


    private File cropTempPicFile = null;
    private File cropPicFile = null;
    private File localPicFile = null;


    /**
     * Deletes the kept camera photo and clears the reference so the next call has nothing stale to
     * delete.
     */
    protected void deleteTakePicFile() {
        FileUtil.deleteDir(takeCurrentFile);
        takeCurrentFile = null;
    }
    private File takeCurrentFile = null;
    /**
     * Request codes passed to startPhotoZoom and startBindInvitation and matched in
     * onActivityResult; ChooseLocalPicCode and TakePictureCode come from the base class.
     */
    public static final int CropPictureCode = 3;
    public static final int SelectActCode = 4;
    public static final int SelectCoverCode = 5;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave the current cover and activity unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case SelectActCode:
                if(data!=null){
                    // The activity picker returns its choice under "Data_Params"; a missing intent
                    // or extra shows the same failure message.
                    actBean=data.getParcelableExtra("Data_Params");
                    if(actBean!=null){
                        lottry_act.setText(actBean.getName());
                    }else{
                        snackShow("活动选择失败");
                    }
                }else{
                    snackShow("活动选择失败");
                }

                break;
            case ChooseLocalPicCode:
                /** 从相册中选图 **/
                if (data != null) {
                    // The gallery Uri is resolved to a file path; an empty path, a missing intent
                    // or a non-image file all end in the same message.
                    String path = FileUtil.getFileAbsolutePath(this, data.getData());
                    if (!TextUtils.isEmpty(path)) {
                        localPicFile = new File(path);
                        // A camera photo kept from an earlier pick is deleted once a gallery image
                        // replaces it.
                        deleteTakePicFile();
                        if (FileUtil.isImageFile(localPicFile)) {
                            /** 返回后进行图片裁剪 **/
                            if (PhotographUtil.makeCropPhotoDir()) {
                                cropTempPicFile = PhotographUtil.getCropPhotoFile();
                                // Crops into a fresh temp file at 500x400; the result returns
                                // under CropPictureCode.
                                PhotographUtil.startPhotoZoom(this, Uri.fromFile(localPicFile), Uri.fromFile(cropTempPicFile), 500, 400, CropPictureCode);
                            }
                        } else {
                            snackShow("无法打开选择的图片");
                        }
                    } else {
                        snackShow("无法打开选择的图片");
                    }
                } else {
                    snackShow("无法打开选择的图片");
                }
                break;
            case TakePictureCode:
                /** 从相机中拍照 **/
                if (FileUtil.isImageFile(takePicFile)) {
                    /** 返回后,将照片添加到相册并进行图片裁剪 **/
                    FileUtil.scanMediaFile(this, takePicFile);
                    deleteTakePicFile();
                    // Any earlier tracked photo is deleted first, then the new photo is tracked by
                    // the same path.
                    takeCurrentFile = new File(takePicFile.getAbsolutePath());
                    if (PhotographUtil.makeCropPhotoDir()) {
                        cropTempPicFile = PhotographUtil.getCropPhotoFile();
                        PhotographUtil.startPhotoZoom(this, Uri.fromFile(takeCurrentFile), Uri.fromFile(cropTempPicFile), 500, 400, CropPictureCode);
                    }
                }
                break;
            case CropPictureCode:
                // The crop counts only if the temp file is an image; then the camera original and
                // the previous crop are deleted and the temp file becomes cropPicFile, which
                // saveNewAct sends.
                if (FileUtil.isImageFile(cropTempPicFile)) {
                    FileUtil.deleteDir(takeCurrentFile);
                    takeCurrentFile = null;

                    FileUtil.deleteDir(cropPicFile);
                    cropPicFile = new File(cropTempPicFile.getAbsolutePath());
                    if (FileUtil.isImageFile(cropPicFile)) {
                        PicassoImageUtil.loadImage(this, cropPicFile, image);
                        // A new local cover replaces any uploaded id, so the next save uses the
                        // file path.
                        imgId = null;
                    } else {
                        snackShow("选择图片失败");
                    }
                } else {
                    snackShow("保存失败");
                }
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_highlottry_add;
    }

    /*图片上传结果回调*/
    private EventUploadListener uploadFile = new EventUploadListener() {

        // A null result means the upload failed; otherwise it is the server's image id as a
        // String, and saveNewAct runs again to open the preview.
        @Override
        public <T> void onFinish(T t) {
            FileUtil.deleteDir(compressFile);
            if (t == null) {
                hideProgressDialog();
                snackShow("图片上传失败");
            } else {
                /*上传到服务器后返回的图片下载流水号*/
                imgId = (String) t;
                /*进入预览*/
                saveNewAct();
            }
        }
    };

    /**
     * Compression callbacks: success uploads compressFile with uploadFile as listener, and an
     * error closes the progress dialog.
     */
    private class FileCompress extends DialogueCompressListener {

        @Override
        public void onStart() {
            LogUtil.d("Compress start");
        }

        @Override
        public void onSuccess() {
            LogUtil.d("Compress success");
            // compressFile must already hold the compressed output here, because its path is what
            // gets uploaded.
            FileHttpUtil.uploadFile(
                    UrlHelper.UploadFile,
                    compressFile.getAbsolutePath(),
                    uploadFile);
        }

        @Override
        public void onError(Throwable e) {
            snackShow("图片压缩失败");
            hideProgressDialog();
            LogUtil.d("Compress Error:" + e.getMessage());
        }
    }

}
