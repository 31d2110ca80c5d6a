/*
 * Edits an invitation passed in through the intent: the user sets a title, a time, an address, a
 * cover image and a linked activity, and the form is then posted to the invitation endpoint. A
 * cover comes either from the album or the camera, which both go through the crop screen, or from
 * a cover library, which returns an id. submit() validates the fields. When a cropped cover has no
 * upload id yet, submit() hands off to compression and upload, and the upload callback stores
 * imgId and calls submit() again. The steps share state through cropPicFile, compressFile, imgId,
 * selectTime and actBean.
 */
package com.jaltalor.shop.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.util.FileUtil;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.common.widget.EmoJiFilter;
import com.jaltalor.dialoguelibrary.interfaces.DialogueCompressListener;
import com.jaltalor.dialoguelibrary.interfaces.EventUploadListener;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.ImageCompressUtil;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.model.InvitationActBean;
import com.jaltalor.shop.android.model.InvitationBean;
import com.jaltalor.shop.android.util.DateFormatUtil;
import com.jaltalor.shop.android.util.PhotographUtil;
import com.jaltalor.shop.android.util.ScrollHandler;
import com.jaltalor.shop.android.http.UrlHelper;
import com.bigkoo.pickerview.TimePickerView;

import java.io.File;
import java.util.Calendar;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;

public class InvitationEditActivity extends ChoosePhotoActivity {

    /**
     * Request codes for the crop screen, the activity picker and the cover library.
     * onActivityResult switches on them together with the parent's album and camera codes, so each
     * must differ from those.
     */
    public static final int CropPictureCode = 3;
    public static final int SelectActCode = 4;
    public static final int SelectCoverCode = 5;

    @BindView(R.id.actionbar_right)
    TextView actionbarRight;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.image_bg)
    ImageView imageBg;
    @BindView(R.id.image_icon)
    ImageView imageIcon;
    @BindView(R.id.cover)
    TextView cover;
    @BindView(R.id.title)
    EditText title;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.address)
    EditText address;
    @BindView(R.id.submit)
    TextView submit;
    /**
     * cropPicFile holding an image file means a local cover is waiting to be uploaded, unless imgId
     * already holds the id returned by an upload of it.
     */
    private File cropPicFile = null;
    /**
     * Destination of the compressed cover. It is kept across calls so uploadFile can upload an
     * existing compressed file instead of compressing again.
     */
    private File compressFile = null;
    /**
     * Chosen invitation time. It is null until the picker returns or edit mode prefills it, and
     * submit() refuses to post while it is null.
     */
    private Calendar selectTime;
    private ScrollHandler scrollHandler;
    private InvitationBean bean;
    /**
     * Activity the invitation is linked to. submit() requires it and posts its id as actId.
     */
    private InvitationActBean actBean;
    private String imgId = null;
    private TimePickerView timePicker;
    /**
     * These record which of the two text fields gained focus last, so the keyboard layout listener
     * can keep that field's hint gray while the keyboard is open.
     */
    private boolean titleflag = false;
    private boolean addressflag = false;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The invitation arrives as a parcelable under Data_Params. Without it nothing else is set
        // up and the screen closes at once.
        bean = getIntent().getParcelableExtra("Data_Params");
        if (bean == null) {
            toast("参数错误！");
            finish();
            return;
        }
        setActionbarTitle("邀请函");
        actionbarRight.setText("确定");
        actionbarRight.setVisibility(View.VISIBLE);
        scrollHandler = new ScrollHandler(this, scrollView);
        EmoJiFilter.AddEmoJiFilter(title);
        EmoJiFilter.AddEmoJiFilter(address);
        // initData fills the form from bean. refreshSelectTime then builds the picker once, and
        // OnClick only shows it.
        initData();
        refreshSelectTime();
        controlKeyboardLayout(scrollView, this);
    }

    /**
     * Scrolls the form so the focused field stays above the soft keyboard, and resets the scroll
     * when the keyboard closes. The listener runs on every global layout pass, so it repeats the
     * same checks each time rather than reacting once.
     */
    private void controlKeyboardLayout(final ScrollView root, final Activity context) {
        root.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        // r将位置存放在一个矩形中
                        root.getWindowVisibleDisplayFrame(r);
                        // This is the height hidden below the visible frame, and more than 100
                        // pixels is taken as the keyboard being open. Example: a root height of
                        // 1920 and a visible bottom of 1100 give 820, so the keyboard counts as
                        // open.
                        int heightDiff = root.getRootView().getHeight() - r.bottom;
                        if (heightDiff > 100) {
                            int[] local = new int[2];
                            /*
                             * getCurrentFocus()
                             * 返回当前在指定的视图中具有焦点。这是用户最近
                             * 手动点击或触摸的视图
                             *
                             */
                            View view = context.getCurrentFocus();
                            // Example: a focused field at y 1000 with height 150 ends at 1150,
                            // below the visible bottom of 1100, so the view scrolls to 50. A field
                            // that ends above 1100 causes no scroll.
                            if (view != null) {
                                // 获取editText在屏幕的位置存放在local中
                                view.getLocationInWindow(local);
                                // scrollView需要滚动的距离
                                int scrollHeight = local[1] + view.getHeight() - r.bottom;
                                // 只需要滚动一次，即光标刚刚到键盘上方就行
                                if (r.bottom < local[1] + view.getHeight())
                                    root.scrollTo(0, scrollHeight);
                            }
                            // While the keyboard is open, the field that last took focus keeps the
                            // gray hint and the other field gets its resting color.
                            if (titleflag) {
                                title.setHintTextColor(getResources().getColor(R.color.hint_gray));
                            } else
                                title.setHintTextColor(getResources().getColor(R.color.black));
                            if (addressflag)
                                address.setHintTextColor(getResources().getColor(R.color.hint_gray));
                            else
                                address.setHintTextColor(getResources().getColor(R.color.gray_dark));

                        } else {
                            // 否则恢复原位
                            root.scrollTo(0, 0);
                            // With the keyboard closed, both hints return to the same resting
                            // colors the focus listeners set on focus loss.
                            title.setHintTextColor(getResources().getColor(R.color.black));
                            address.setHintTextColor(getResources().getColor(R.color.gray_dark));
                        }
                    }
                });
    }

    /**
     * Loads the cover and word images from the bean's ids and prefills the form in edit mode. It
     * also attaches listeners that swap hint colors on focus changes and when a field is cleared.
     */
    private void initData() {
        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(bean.getCoverImg()), imageBg,
                DisplayUtil.getScreenWidth(), DisplayUtil.getScreenWidth());
        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(bean.getInvWordsImg()), imageIcon,
                DisplayUtil.getScreenWidth(), DisplayUtil.getScreenWidth());

        if (isEdit()) {
            title.setText(bean.getTitle());
            address.setText(bean.getAddr());
            // Edit mode starts with the stored time and with an activity built from the bean's
            // actId and title, so submit() can pass without reopening either picker.
            selectTime = Calendar.getInstance();
            selectTime.setTimeInMillis(bean.getInvTime().getTime());
            date.setText(DateFormatUtil.Instance.chinaYearMinuteFormat.format(selectTime.getTime()));
            submit.setText(bean.getTitle());
            actBean = new InvitationActBean();
            actBean.setId(bean.getActId());
            actBean.setName(bean.getTitle());
        }
        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field resets the hint to its resting color even while the field
                // still has focus.
                if (s.toString().equals(""))
                    title.setHintTextColor(getResources().getColor(R.color.black));
            }
        });

        title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    title.setHintTextColor(getResources().getColor(R.color.hint_gray));
                    // Focus is kept on one field at a time, and the two flags set here are what
                    // the layout listener reads.
                    address.clearFocus();
                    titleflag = true;
                    addressflag = false;
                } else
                    title.setHintTextColor(getResources().getColor(R.color.black));
            }
        });

        address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    address.setHintTextColor(getResources().getColor(R.color.hint_gray));
                    title.clearFocus();
                    titleflag = false;
                    addressflag = true;
                } else
                    address.setHintTextColor(getResources().getColor(R.color.gray_dark));
            }
        });

        address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals(""))
                    address.setHintTextColor(getResources().getColor(R.color.gray_dark));
            }
        });
    }

    /**
     * Builds the time picker with a range that starts at the next full hour and ends one year
     * later. Example: at 14:25, adding one hour gives 15:25 and clearing the minutes gives 15:00,
     * so the maximum is 15:00 on the same day next year.
     */
    private void refreshSelectTime() {
        Calendar minDate = Calendar.getInstance();
        minDate.setTimeInMillis(DateFormatUtil.Instance.currentTimeMillis());
        minDate.add(Calendar.HOUR, 1);
        minDate.set(Calendar.MINUTE, 0);
        minDate.set(Calendar.SECOND, 0);
        minDate.set(Calendar.MILLISECOND, 0);
        Calendar maxDate = Calendar.getInstance();
        maxDate.setTimeInMillis(minDate.getTimeInMillis());
        maxDate.add(Calendar.YEAR, 1);
        // Picking a time replaces selectTime with a fresh Calendar and writes the formatted text
        // into the date view. The qualified name is needed because the lambda parameter date hides
        // the field.
        timePicker = new TimePickerView.Builder(this, (date, v) -> {
            selectTime = Calendar.getInstance();
            selectTime.setTime(date);
            InvitationEditActivity.this.date
                    .setText(
                            DateFormatUtil.Instance.chinaYearMinuteFormat.format(selectTime.getTime()));
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "点", "分", "")
                .isCenterLabel(false)
                .setContentSize(20)
                .isLinkHour(true)
                .setRangDate(minDate, maxDate)
                .setDate(minDate)
                .build();
    }

    @OnClick({R.id.actionbar_right, R.id.cover, R.id.title_edit, R.id.date_edit, R.id.date, R.id.address_edit, R.id.submit})
    public void OnClick(View view) {
        // The confirm button in the action bar posts the form, while the submit view opens the
        // activity picker rather than submitting.
        switch (view.getId()) {
            case R.id.actionbar_right:
                //button
                submit();
                break;
            case R.id.cover:
                //底图
                showChoosePicDialog();
                break;
            case R.id.title_edit:
                //标题
                requestFocus(title);
                break;
            case R.id.date:
            case R.id.date_edit:
                //时间
                ContextUtil.hideKeyboard(this);
                timePicker.show();
                break;
            case R.id.address_edit:
                //地址
                requestFocus(address);
                break;
            case R.id.submit:
                AppPageDispatch.startBindInvitation(this, SelectActCode);
                break;
        }
    }

    @Override
    protected String[] otherChooseItem() {
        return new String[]{"从封面图库选择"};
    }

    @Override
    protected void onOtherChoose(int index) {
        AppPageDispatch.startInvitationCover(this, SelectCoverCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled crop, are ignored and leave the
        // previous cover and activity in place.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case ChooseLocalPicCode://相册选择
                    if (data != null) {
                        // The picked Uri is resolved to a file path, and an empty path or a
                        // non-image file stops here with a message.
                        String path = FileUtil.getFileAbsolutePath(this, data.getData());
                        if (TextUtils.isEmpty(path)) {
                            snackShow("无法打开选择的图片");
                            return;
                        }
                        File file = new File(path);
                        if (FileUtil.isImageFile(file)) {
                            // The crop result goes to a new file in the crop directory. If that
                            // directory cannot be made, no crop starts and no message is shown.
                            if (PhotographUtil.makeCropPhotoDir()) {
                                cropPicFile = PhotographUtil.getCropPhotoFile();
                                PhotographUtil.startPhotoZoom(InvitationEditActivity.this, Uri.fromFile(file),
                                        Uri.fromFile(cropPicFile), cropWH(),
                                        cropWH(), CropPictureCode);
                            }
                        } else {
                            snackShow("无法打开选择的图片");
                        }
                    } else {
                        snackShow("无法打开选择的图片");
                    }
                    break;
                case TakePictureCode://拍照
                    // takePicFile is the parent's field for the camera output. The photo is handed
                    // to the media scanner before it is cropped.
                    if (FileUtil.isImageFile(takePicFile)) {
                        FileUtil.scanMediaFile(this, takePicFile);
                        if (PhotographUtil.makeCropPhotoDir()) {
                            cropPicFile = PhotographUtil.getCropPhotoFile();
                            PhotographUtil.startPhotoZoom(InvitationEditActivity.this, Uri.fromFile(takePicFile),
                                    Uri.fromFile(cropPicFile), cropWH(),
                                    cropWH(), CropPictureCode);
                        }
                    } else {
                        snackShow("拍照失败");
                    }
                    break;
                case CropPictureCode://3
                    // A valid crop is shown at once but not uploaded yet. Clearing imgId marks it
                    // as pending, so submit() uploads it first.
                    if (FileUtil.isImageFile(cropPicFile)) {
                        PicassoImageUtil.loadImage(this, cropPicFile, imageBg,
                                DisplayUtil.getScreenWidth(),
                                DisplayUtil.getScreenWidth());
                        imgId = null;
                    } else {
                        snackShow("选择图片失败");
                    }
                    break;
                case SelectActCode://4
                    if(data!=null){
                        actBean = data.getParcelableExtra("Data_Params");
                        if(actBean!=null){
                            submit.setText(actBean.getName());
                        }else{
                            snackShow("活动选择失败");
                            // In edit mode, a failed pick rebuilds actBean from the stored
                            // invitation, which also replaces any activity chosen earlier on this
                            // screen. In create mode, a null result leaves actBean null, so
                            // submit() asks for an activity again.
                            if(bean.getUserId()>0) {
                                actBean = new InvitationActBean();
                                actBean.setId(bean.getActId());
                                actBean.setName(bean.getTitle());
                            }
                        }
                    }else{
                        snackShow("活动选择失败");
                        if(bean.getUserId()>0) {
                            actBean = new InvitationActBean();
                            actBean.setId(bean.getActId());
                            actBean.setName(bean.getTitle());
                        }
                    }
                    break;
                case SelectCoverCode://5
                    if(data!=null){
                        String coverImg = data.getStringExtra("Id_Params");
                        if(!TextUtils.isEmpty(coverImg)){
                            // A library cover is stored as an id directly on the bean. Any earlier
                            // crop and its upload id are dropped, so submit() posts this id.
                            cropPicFile = null;
                            imgId = null;
                            bean.setCoverImg(coverImg);
                            PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(coverImg), imageBg,
                                    DisplayUtil.getScreenWidth(),
                                    DisplayUtil.getScreenHeight());
                        }else{
                            snackShow("选择图片失败");
                        }
                    }else{
                        snackShow("选择图片失败");
                    }
                    break;
            }
    }

    /**
     * Uploads the cover in one or two steps. An existing compressed file is uploaded directly;
     * otherwise the cropped file is compressed into a new crop-directory file, and FileCompress
     * uploads it on success. The progress dialog stays open until the upload callback or a failure
     * closes it.
     */
    private void uploadFile() {
        showProgressDialog("上传图片中……",false);
        if (compressFile != null && compressFile.exists()) {
            FileHttpUtil.uploadFile(UrlHelper.UploadFile,compressFile.getAbsolutePath(), uploadFile);
        } else if (PhotographUtil.makeCropPhotoDir()) {
            compressFile = PhotographUtil.getCropPhotoFile();
            new ImageCompressUtil(this,this.cropPicFile, compressFile, new FileCompress(), 100L, 120L,
                    80L, 100L).start();
        } else {
            // Without a crop directory there is nowhere to compress to, so the dialog is closed
            // and submit() is not resumed.
            hideProgressDialog();
        }
    }

    /**
     * Gives the field focus and opens the keyboard, then sets the same gray hint the focus
     * listener applies.
     */
    private void requestFocus(EditText v) {
        v.requestFocus();
        ContextUtil.showKeyboard(v);
        v.setHintTextColor(getResources().getColor(R.color.hint_gray));
    }

    private void scrollView(View view) {
        scrollHandler.scrollView(view);
    }

    private boolean isEdit() {
        // Edit mode requires both a positive userId and a positive invitation id; anything else is
        // treated as creating a new invitation.
        return bean != null && bean.getUserId() > 0 && bean.getId() > 0;
    }

    /**
     * Validates title, time, address and activity in that order and scrolls to the first field
     * that fails. One post can enter this method twice: once from the button, and again from the
     * upload callback once imgId is known.
     */
    private void submit() {
        String Title = "";
        if (title.getText() != null && title.getText().length() > 0)
            Title = title.getText().toString().trim();
        if (TextUtils.isEmpty(Title)) {
            snackShow("标题不能为空");
            scrollView(title);
            return;
        }
        if (selectTime == null) {
            snackShow("时间不能为空");
            scrollView(date);
            return;
        }
        String Address = "";
        if (address.getText() != null && address.getText().length() > 0)
            Address = address.getText().toString().trim();
        if (TextUtils.isEmpty(Address)) {
            snackShow("地址不能为空");
            scrollView(address);
            return;
        }

        if(actBean == null){
            snackShow("活动不能为空");
            scrollView(submit);
            return;
        }

        // An uploaded cover id replaces the bean's cover before posting. A library cover was
        // already written to the bean in onActivityResult.
        if (!TextUtils.isEmpty(imgId))
            bean.setCoverImg(imgId);
        // The early return hands off to uploadFile. The upload callback later re-enters here with
        // imgId set, so this branch is skipped and the post goes ahead.
        if (FileUtil.isImageFile(cropPicFile) && TextUtils.isEmpty(imgId)) {
            uploadFile();
            return;
        }
        showProgressDialog("操作中……",false);
        // The activity selector is disabled while the request runs, and each failure path below
        // enables it again.
        submit.setEnabled(false);
        Map<String, Object> params = new WeakHashMap<>();
        params.put("userId", getUserInfoId());
        params.put("token", PhoneInfoUtil.getUuid(this));
        params.put("tplId", bean.getTplId());
        params.put("title", Title);
        params.put("invTime", DateFormatUtil.Instance.submitDateFormat.format(selectTime.getTime()));
        params.put("addr", Address);
        params.put("coverImg", bean.getCoverImg());
        params.put("actId", actBean.getId());
        // The same endpoint serves both create and edit, and invId is sent only in edit mode.
        if (isEdit()) {
            params.put("invId", bean.getId());
        }
        // The lambda parameter bean hides the field: inside, bean is the server response and bean1
        // is the parsed invitation.
        Post(UrlHelper.CreateInv, params, bean -> {
            hideProgressDialog();
            if (bean.isSuccess()) {
                InvitationBean bean1 = bean.parseInfoToObject(InvitationBean.class);
                if (bean1 != null) {
                    // On success, the invitation is posted on the event bus under
                    // Event_Build_Invitation, the detail screen opens and this screen closes. A
                    // response without a parsable invitation counts as a failure.
                    EventBus.getDefault().post(bean1, "Event_Build_Invitation");
                    AppPageDispatch.startInvitationDetail(this, bean1);
                    finish();
                    return;
                }
            }
            snackShow("创建失败");
            submit.setEnabled(true);
        }, e -> {
            onErrorResponse(e);
            submit.setEnabled(true);
        });
    }

    /**
     * This value is passed to startPhotoZoom as both crop size arguments.
     */
    private int cropWH() {
        return 600;
    }

    @Override
    protected boolean otherChoose() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invitation_edit;
    }

    //压缩文件回调
    private class FileCompress extends DialogueCompressListener {

        @Override
        public void onStart() {
            LogUtil.d("Compress start");
        }

        @Override
        public void onSuccess() {
            LogUtil.d("Compress success");
            // On success, compressFile is uploaded through the uploadFile listener below, the same
            // listener used when an earlier compressed file is reused.
            FileHttpUtil.uploadFile(UrlHelper.UploadFile,compressFile.getAbsolutePath(), uploadFile);
        }

        @Override
        public void onError(Throwable e) {
            // A compression failure closes the dialog and does not resume submit().
            snackShow("图片压缩失败");
            hideProgressDialog();
            LogUtil.d("Compress Error:" + e.getMessage());
        }
    }

    //上传文件回调
    private EventUploadListener uploadFile = new EventUploadListener() {

        @Override
        public <T> void onFinish(T obj) {
            // compressFile is passed to deleteDir before the result is checked, so this runs on
            // success and on failure alike.
            FileUtil.deleteDir(compressFile);
            if (obj != null) {
                // A non-null result is cast to String and taken as the uploaded image id. submit()
                // then runs again, copies the id into the bean and posts.
                imgId = (String) obj;
                submit();
            } else {
                hideProgressDialog();
                snackShow("图片上传失败");
            }
        }
    };
}
