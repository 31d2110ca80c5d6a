/*
 * Runs a one-to-one chat screen. It loads the stored messages between the logged-in user and one
 * contact from the local SQLite database, ten at a time, and shows them through DialogueAdapter.
 * It sends text, voice and image messages by adding each to the list, inserting it in the
 * database, posting it on the EventBus, and handing text and uploaded media to
 * appUtil.connectionManager. Delivery results, incoming messages and contact updates come back as
 * EventBus events matched by msgServerId or userId. A PanelSwitchUtil coordinates the soft
 * keyboard with the expression and features panels, whose height follows the measured keyboard
 * height. init must pass all its checks first, because the later handlers assume loginUser,
 * currentDialogueContact, the adapter and the media folders exist.
 */
package com.jaltalor.shop.android.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.util.FileUtil;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.common.util.ThreadPoolAsyncTask;
import com.jaltalor.common.util.keyboard.KeyboardSharedPreferences;
import com.jaltalor.common.util.keyboard.PanelSwitchUtil;
import com.jaltalor.common.util.keyboard.SubPanelAndTrigger;
import com.jaltalor.dialoguelibrary.adapter.DialogueAdapter;
import com.jaltalor.dialoguelibrary.adapter.ExpressionPagerAdapter;
import com.jaltalor.dialoguelibrary.adapter.FeaturesAdapter;
import com.jaltalor.dialoguelibrary.bean.ActivityMessageBody;
import com.jaltalor.dialoguelibrary.bean.ContactType;
import com.jaltalor.dialoguelibrary.bean.DialogueBean;
import com.jaltalor.dialoguelibrary.bean.DialogueBean_Table;
import com.jaltalor.dialoguelibrary.bean.DialogueContact;
import com.jaltalor.dialoguelibrary.bean.DialogueContact_Table;
import com.jaltalor.dialoguelibrary.bean.ExpressionBean;
import com.jaltalor.dialoguelibrary.bean.FeaturesBean;
import com.jaltalor.dialoguelibrary.bean.ImageMessageBody;
import com.jaltalor.dialoguelibrary.bean.MessageStatus;
import com.jaltalor.dialoguelibrary.bean.MessageType;
import com.jaltalor.dialoguelibrary.bean.NewsDataBean;
import com.jaltalor.dialoguelibrary.bean.NewsDataBean_Table;
import com.jaltalor.dialoguelibrary.bean.TextMessageBody;
import com.jaltalor.dialoguelibrary.bean.VoiceMessageBody;
import com.jaltalor.dialoguelibrary.bean.VoicePlayClickListener;
import com.jaltalor.dialoguelibrary.interfaces.DialogueCompressListener;
import com.jaltalor.dialoguelibrary.util.DialogueUtil;
import com.jaltalor.dialoguelibrary.util.ExpressionParser;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.ImageCompressUtil;
import com.jaltalor.dialoguelibrary.util.MessageParseUtil;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.dialoguelibrary.util.VoiceRecorderUtil;
import com.jaltalor.dialoguelibrary.widget.DialogueSpeakDialog;
import com.jaltalor.dialoguelibrary.widget.LoadMsgListView;
import com.jaltalor.dialoguelibrary.widget.SpeakTextView;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.Keys;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.UserBeanByImIdParser;
import com.jaltalor.shop.android.model.UserNickHeadBean;
import com.jaltalor.shop.android.util.DateFormatUtil;
import com.jaltalor.shop.android.util.DialogUtil;
import com.jaltalor.shop.android.util.DialogueActionUtil;
import com.jaltalor.shop.android.util.PhotographUtil;
import com.jaltalor.shop.android.util.ServerUtil;
import com.jaltalor.shop.android.http.UrlHelper;
import com.lornera.elementlib.control.listener.DataCallbackListener;
import com.lornera.elementlib.control.listener.SuccessListener;
import com.lornera.elementlib.domain.RequestBean;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import net.openmob.mobileimsdk.server.protocal.Protocal;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class DialogueActivity extends JaltaLorBaseActivity {

    /**
     * RecordCode, RecordStorageCode, StorageCode and CameraCode are each matched in
     * onNotShowRequestPermission and onRequestPermissionsResult. DialogueStorageCode is passed
     * only from init and has no follow-up branch.
     */
    private final static int RecordCode = 10;

    private final static int DialogueStorageCode = 14;

    private final static int RecordStorageCode = 11;

    private final static int StorageCode = 12;

    private final static int CameraCode = 13;

    @BindView(R.id.dialogue_writing)
    ImageView writingImage;

    @BindView(R.id.dialogue_voicelayout)
    LinearLayout voiceLayout;

    @BindView(R.id.dialogue_voice)
    ImageView voiceImage;

    @BindView(R.id.dialogue_speak)
    SpeakTextView dialogueSpeak;

    @BindView(R.id.dialogue_features)
    ImageView dialogueFeatures;

    @BindView(R.id.dialogue_send)
    TextView dialogueSend;

    @BindView(R.id.dialogue_messagelayout)
    LinearLayout messageLayout;

    @BindView(R.id.dialogue_message)
    EditText messageEditText;

    @BindView(R.id.dialogue_listview)
    LoadMsgListView mListView;

    private DialogueAdapter mAdapter;

    private DialogueContact loginUser;

    /**
     * Static so that getCurrentContact and the static LoadMsgAsync can read it. It holds the
     * contact of the chat screen started most recently, because only init assigns it and nothing
     * in this class clears it.
     */
    private static DialogueContact currentDialogueContact;

    /**
     * Seconds limit compared with the int carried in a VolumeHandler message's obj. Reaching it
     * ends the recording as if the finger had been lifted.
     */
    private static final int maxRecordTime = 60;

    private boolean isRecording;

    private DialogueSpeakDialog speakDialog;

    private VoiceRecorderUtil voiceRecorderUtil;

    private Dialog tipsDialog;

    private Dialog permissionRecordDialog;

    private Dialog permissionStorageDialog;

    private Dialog permissionRecordStorageDialog;

    private Dialog permissionCameraDialog;

    private Dialog errorMsgDialog;

    /**
     * Vertical slack in pixels above and below the speak button. Within it the finger can move
     * during a recording without cancelling. It is computed once in init and read by canCancel.
     */
    private int cancelDistance;

    /**
     * Per-user folder for voice files, built in init from the user's id. makeDirs creates it and
     * DialogueAdapter receives it too.
     */
    private String UserVoicePath;

    /**
     * Per-user folder for images, also used as the output folder for compressed pictures in
     * sendImageMessage.
     */
    private String UserImagePath;

    /**
     * Output file for the camera. It is kept across activity recreation through
     * onSaveInstanceState, so a TakePictureCode result can still find the picture.
     */
    private File takePicFile;

    private String saveTakePicFile = "saveTakePicFile";

    /**
     * While this is false, refreshAdapter sets shouldNotify instead of redrawing.
     * DialogueListScroll clears the pending redraw once scrolling stops.
     */
    private boolean canNotify = true;

    private boolean shouldNotify = false;

    /**
     * Page size for LoadMsgAsync. A page shorter than this marks the history as fully loaded.
     */
    private static final int loadSize = 10;

    /**
     * Minimum duration in milliseconds for loading an older page, so the loading row stays on
     * screen. The first page is not delayed.
     */
    private static final long loadMsgMinTime = 1000;

    /**
     * Number of messages already loaded, used as the query offset. It grows only in loadMsgFinish,
     * on the main thread.
     */
    private int loadOffset = 0;

    @BindView(R.id.dialogue_content)
    FrameLayout contentView;

    /**
     * 表情面板逻辑
     */
    @BindView(R.id.emptyview)
    View emptyView;

    @BindView(R.id.panelLayout)
    FrameLayout panelLayout;

    private PanelSwitchUtil panelSwitchUtil;

    @BindView(R.id.dialogue_expression)
    ImageView dialogueExpression;

    @BindView(R.id.dialogue_expression_layout)
    FrameLayout expressionLayout;

    @BindView(R.id.dialogue_expression_viewpager)
    ViewPager expressionViewpager;

    private ExpressionPagerAdapter expressionAdapter;

    @BindView(R.id.dialogue_expression_pageindicator)
    CirclePageIndicator expressionPageIndicator;

    /**
     * Pixel height of 15sp text. Expression images are scaled to this height so they fit the input
     * line.
     */
    private float editTextHeight = DisplayUtil.getFontHeight(DisplayUtil.sp2px(15));

    private static final String discloseMsg = "小主，店里有好货？那就来爆料吧〜";

    private static final String discloseMsg2 = "爆料格式：品质好货名  + 原价 +  超值价  + 活动时间 + 推荐理由。噢，别忘了好货美图哦〜";

    /**
     * Fixed msgServerId values given to the two welcome messages. checkContactChanged looks up the
     * first one to tell whether they are already stored.
     */
    private static final String discloseFp = "5c8a4732-c27d-4d7b-b469-80b074214abc";

    private static final String discloseFp2 = "80b6a52e-8d9e-4a09-bac4-ff177ef998eb";

    /**
     * loadMsgFinish calls checkContactChanged every time loadOffset is still 0, which happens
     * again when earlier loads came back empty. This flag makes the welcome check run once per
     * activity instance.
     */
    private boolean hasAddDisClose = false;

    /**
     * Panel height in pixels, 220dp by default. init replaces it with a saved keyboard height, and
     * the keyboard listener keeps it at 175dp or more.
     */
    private int layoutHeight = DisplayUtil.dp2px(220);

    /**
     * 更多功能逻辑
     */
    @BindView(R.id.dialogue_features_layout)
    FrameLayout featuresLayout;

    @BindView(R.id.features_gridView)
    GridView featuresView;

    private List<FeaturesBean> featuresList;

    /**
     * Parallel to featuresTitles. The grid position decides the action in FeaturesClick: 0 picks a
     * stored photo and 1 takes a new one.
     */
    private int[] featuresIds = {
            R.drawable.ic_dialogue_features_photo,
            R.drawable.ic_dialogue_features_capture
    };

    private String[] featuresTitles = {
            "照片",
            "拍摄"
    };

    /**
     * Request codes for onActivityResult; TakePictureCode is for the camera and LocalPictureCode
     * for the gallery.
     */
    private static final int TakePictureCode = 16;

    private static final int LocalPictureCode = 17;

    /**
     * 1：从本地选择图片，2：拍摄图片
     */
    private int imageCode = -1;

    @BindView(R.id.actionbar_back)
    TextView actionbarBack;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_dialogue;
    }

    /**
     * Each failed guard shows a message, finishes the activity and returns. So nothing below runs
     * without a logged-in user, a contact with a userId, readable and writable external storage,
     * the storage permission and both media folders.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        if (!isLoggedIn()) {
            AppPageDispatch.startLogin(this);
            toast("请登录！");
            finish();
            return;
        }
        // A missing extra or a blank userId closes the screen.
        currentDialogueContact = getIntent().getParcelableExtra("Dialogue_User");
        if (currentDialogueContact == null || TextUtils.isEmpty(currentDialogueContact.getUserId())) {
            toast("参数错误");
            finish();
            return;
        }
        // Sums unread over every NewsDataBean row and aliases the sum to the unread column so it
        // maps onto the bean's field. With two rows holding 2 and 3, the back label reads 消息(5);
        // with no unread it stays 消息.
        NewsDataBean unreadBean = SQLite.select(Method.sum(NewsDataBean_Table.unread).as(NewsDataBean_Table.unread.toString()))
                .from(NewsDataBean.class)
                .querySingle();
        String chatTitle = "消息";
        if (null != unreadBean && unreadBean.getUnread() > 0) {
            chatTitle = chatTitle + "(" + unreadBean.getUnread() + ")";
        }
        actionbarBack.setText(chatTitle);

        loginUser = getLoginUserContact();

        // Both paths contain the user's id, so each account keeps its own voice and image folders.
        UserVoicePath = DialogueUtil.getVoiceFilePathByUser(Keys.DIR.Dialogue_Dir, getUserInfoId() + "", "voice");
        UserImagePath = DialogueUtil.getImageFilePathByUser(Keys.DIR.Dialogue_Dir, getUserInfoId() + "", "image");

        if (!PhoneInfoUtil.isExternalStorageWritable() || !PhoneInfoUtil.isExternalStorageReadable()) {
            snackShow("无法读写存储卡");
            finish();
            return;
        }
        // Low free space only shows a warning; the chat still opens.
        if (PhoneInfoUtil.getSDFreeSize() < 50) {
            snackShow("存储卡剩余空间不足，可能无法保存聊天记录");
        }
        // If the storage permission is not granted yet, baseCheckPermission returns false and the
        // screen closes instead of waiting for the answer. makeDirs runs only after the permission
        // check has passed.
        boolean result = baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, DialogueStorageCode) && makeDirs();
        if (!result) {
            snackShow("请手动允许存储卡权限，否则无法聊天");
            finish();
            return;
        }

        String headUrl = FileHttpUtil.getImgUrl(getUserInfo().getHeadImg());

        // The list starts empty; LoadMsgAsync fills it with the first page.
        mAdapter = new DialogueAdapter(this, UserImagePath, UserVoicePath, headUrl, new ArrayList<DialogueBean>());
        mAdapter.setCurrentTimeListener(new DialogueCurrentTime());
        mListView.setAdapter(mAdapter);
        mListView.setOnTouchListener(new DialogueListTouchListener());//touch优先于item点击事件
        mListView.setLoadingMsgOnScrollListener(new DialogueListScroll());
        mListView.setLoadingMsgListener(new LoadMsgListener());
        mAdapter.setDialogueFileListener(new FileListener());
        mAdapter.setMsgClickListener(new DialogueMsgClick());
        mAdapter.setMsgLongClickListener(new DialogueMsgLongClick());
        dialogueSpeak.setSpeakListener(new PressToSpeakListener());
        // Half the height left around the 180dp input area, minus 50dp. On a 1920 px screen with a
        // 72 px status bar at density 3 this gives (1920 - 72 - 540) / 2 - 150 = 504 px.
        cancelDistance = (DisplayUtil.getScreenHeight() - DisplayUtil.getStatusHeight(this) - DisplayUtil.dp2px(180)) / 2 - DisplayUtil.dp2px(50);

        // Loads the newest page. When it completes, loadMsgFinish starts the contact check.
        loadLocalData();

        //对话开始即取消未读消息
        EventBus.getDefault().post(DialogueContact.createClone(currentDialogueContact),
                "Event_DialogueList_UnreadReset");

        // Shows the name passed in the intent; checkContactChanged may later replace it with the
        // name from the server.
        setActionbarTitle(currentDialogueContact.getNickName());

        initFeatures();

        // A stored keyboard height replaces the 220dp default and resizes the panel at once. A
        // value of zero or less keeps the default.
        layoutHeight = KeyboardSharedPreferences.get(this, 0);
        if (layoutHeight <= 0) {
            layoutHeight = DisplayUtil.dp2px(220);
        } else {
            setLayoutHeight();
        }
        // Sizes the features grid for the current panel height. It runs again whenever the
        // keyboard height changes.
        setFeatures();
        //添加表情面板
        expressionViewpager.postDelayed(()->{
            expressionAdapter = new ExpressionPagerAdapter(this, layoutHeight, R.drawable.bg_item_ripple_transparent);
            expressionViewpager.setAdapter(expressionAdapter);
            expressionAdapter.setExpressionClickListener(new DialogueExpressionClick());
            expressionPageIndicator.setViewPager(expressionViewpager);
        }, 1000L);



        //键盘监听面板
        panelSwitchUtil = new PanelSwitchUtil.Builder()
                .setPanelLayout(panelLayout)
                .setFocusView(messageEditText)
                .setContentView(contentView)
                .setChanged((height) -> {
                    if (layoutHeight != height) {
                        // Heights below 175dp are raised to 175dp. The panel, the grid and, if it
                        // exists, the expression pager are then resized to match.
                        layoutHeight = Math.max(DisplayUtil.dp2px(175), height);
                        setLayoutHeight();
                        setFeatures();
                        if (expressionAdapter != null) {
                            expressionAdapter.onHeightChange(layoutHeight);
                        }
                    }
                })
                .setSubPanelAndTriggers(
                        new SubPanelAndTrigger(expressionLayout, dialogueExpression),
                        new SubPanelAndTrigger(featuresLayout, dialogueFeatures)
                )
                .setSwitchClickListener((isOpenAndOpen, view) -> {
                    // Runs after PanelSwitchUtil toggles a sub panel. Each branch puts the text
                    // row back in place of the voice row and keeps the expression icon and the
                    // send button in step.
                    switch (view.getId()) {
                        case R.id.dialogue_expression:
                            messageLayout.setVisibility(View.VISIBLE);
                            voiceLayout.setVisibility(View.GONE);
                            // Shows the keyboard icon while the expression panel is open, so the
                            // next tap goes back to typing.
                            dialogueExpression.setImageResource(isOpenAndOpen ? R.drawable.ic_dialogue_keyboard : R.drawable.ic_dialogue_expression);
                            messageEditText.requestFocus();
                            checkedSend();
                            break;
                        case R.id.dialogue_features:
                            dialogueExpression.setImageResource(R.drawable.ic_dialogue_expression);
                            messageLayout.setVisibility(View.VISIBLE);
                            voiceLayout.setVisibility(View.GONE);
                            // With the features panel open, focus moves to emptyView so the edit
                            // box does not bring up the keyboard.
                            if (isOpenAndOpen) {
                                emptyView.requestFocus();
                                messageEditText.clearFocus();
                            } else {
                                messageEditText.requestFocus();
                                checkedSend();
                            }
                            dialogueExpression.setImageResource(R.drawable.ic_dialogue_expression);
                            break;
                        default:
                            if (!isOpenAndOpen) {
                                dialogueExpression.setImageResource(R.drawable.ic_dialogue_expression);
                            }
                            break;
                    }
                })
                .build();


    }

    /**
     * Applies layoutHeight to panelLayout; the expression and features panels live inside it.
     */
    private void setLayoutHeight() {
        ViewGroup.LayoutParams params = panelLayout.getLayoutParams();
        params.height = layoutHeight;
        panelLayout.setLayoutParams(params);
    }

    /**
     * Builds one grid entry per icon and title pair, stopping at the shorter of the two arrays.
     */
    private void initFeatures() {
        featuresList = new ArrayList<>();
        for (int i = 0; i < Math.min(featuresIds.length, featuresTitles.length); i++) {
            featuresList.add(new FeaturesBean(featuresIds[i], featuresTitles[i]));
        }

        featuresView.setSelector(R.drawable.bg_item_ripple_transparent);
    }


    /**
     * Fits two rows of icons with labels into layoutHeight, each icon a quarter of the width left
     * after 140dp of margins. At density 3 and font scale 1 on a 1080 px screen: itemSize = (1080
     * - 420) / 4 = 165 and textHeight = 39 + 24 + 1 = 64. With layoutHeight 660, emptyHeight = 660
     * - 45 - 60 - 45 = 510 and normalHeight = 330 + 128 = 458, so the 52 px surplus adds 26 px to
     * the top and bottom padding. With 525, emptyHeight is 375 and itemSize shrinks to 375 / 2 -
     * 64 = 123.
     */
    private void setFeatures() {
        int width = DisplayUtil.getScreenWidth();
        int hSpace = DisplayUtil.dp2px(140);
        int itemSize = (width - hSpace) / 4;

        int padding = DisplayUtil.dp2px(14);
        int paddingTop = DisplayUtil.dp2px(15);
        int paddingBottom = DisplayUtil.dp2px(20);
        int verticalSpace = DisplayUtil.dp2px(15);
        int textHeight = DisplayUtil.sp2px(13) + DisplayUtil.dp2px(8) + 1;

        int emptyHeight = layoutHeight - paddingTop - paddingBottom - verticalSpace;
        int normalHeight = itemSize * 2 + textHeight * 2;
        if (emptyHeight < normalHeight) {
            itemSize = emptyHeight / 2 - textHeight;
        } else {
            paddingTop += ((emptyHeight - normalHeight) / 2);
            paddingBottom += ((emptyHeight - normalHeight) / 2);
        }

        featuresView.setPadding(padding, paddingTop, padding, paddingBottom);

        // A new adapter is set on every call so the new item size takes effect.
        FeaturesAdapter adapter = new FeaturesAdapter(this, featuresList, itemSize);
        featuresView.setAdapter(adapter);
    }

    /**
     * The send button replaces the features button only when the text has a non-space character.
     * sendTextMessage does not check the text itself, so it relies on this visibility.
     */
    private void checkedSend() {
        if (messageEditText.getText() != null && messageEditText.getText().toString().trim().length() > 0) {
            dialogueFeatures.setVisibility(View.GONE);
            dialogueSend.setVisibility(View.VISIBLE);
        } else {
            dialogueFeatures.setVisibility(View.VISIBLE);
            dialogueSend.setVisibility(View.GONE);
        }
    }

    /**
     * imageCode is stored so that chooseImage can run again with the same choice after the storage
     * permission is granted.
     */
    @OnItemClick(R.id.features_gridView)
    public void FeaturesClick(int position) {
        switch (position) {
            case 0:
                imageCode = 1;
                chooseImage();
                break;
            case 1:
                imageCode = 2;
                chooseImage();
                break;
        }
    }

    /**
     * Creates the image and voice folders if they are missing, and returns true when both already
     * exist. If the image folder cannot be made, the voice folder is not attempted and false is
     * returned.
     */
    private boolean makeDirs() {
        boolean result = true;
        if (!new File(UserImagePath).exists()) {
            result = new File(UserImagePath).mkdirs();
        }
        if (!new File(UserVoicePath).exists()) {
            result = result && new File(UserVoicePath).mkdirs();
        }
        return result;
    }

    private void loadLocalData() {
        new LoadMsgAsync(this).executeThreadPool();
    }

    /**
     * Reads one page of messages off the main thread. The weak reference lets a closed activity be
     * collected; each step checks it, and onPostExecute also drops the result when isAlive is
     * false.
     */
    private static class LoadMsgAsync extends ThreadPoolAsyncTask<Object, Object, List<DialogueBean>> {

        private WeakReference<DialogueActivity> reference;

        public LoadMsgAsync(DialogueActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        protected List<DialogueBean> doInBackground(Object[] params) {
            if (reference == null) {
                return null;
            }
            DialogueActivity activity = reference.get();
            if (activity == null) {
                return null;
            }

            long startTime = SystemClock.elapsedRealtime();

            // Selects messages in either direction between the two users, newest first, skipping
            // loadOffset rows and taking loadSize. With 25 stored messages and loadOffset 20, it
            // returns the 5 oldest.
            List<DialogueBean> list = SQLite.select()
                    .from(DialogueBean.class)
                    .where(DialogueBean_Table.from_userId.eq(activity.loginUser.getUserId()))
                    .and(DialogueBean_Table.to_userId.eq(currentDialogueContact.getUserId()))
                    .or(DialogueBean_Table.from_userId.eq(currentDialogueContact.getUserId()))
                    .and(DialogueBean_Table.to_userId.eq(activity.loginUser.getUserId()))
                    .orderBy(DialogueBean_Table.msgTime, false)
                    .offset(activity.loadOffset)
                    .limit(loadSize)
                    .queryList();
            // Only bodyStr is stored in the database; each row's body object is rebuilt from it
            // here.
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setBody(MessageParseUtil.parseBodyByStr(list.get(i).getBodyStr()));
                }
            }

            // Older pages take at least loadMsgMinTime: a query that takes 300 ms then sleeps 700
            // ms more. The first load, at offset 0, returns at once.
            if (activity.loadOffset != 0) {
                long takeTime = SystemClock.elapsedRealtime() - startTime;
                if (takeTime < loadMsgMinTime) {
                    SystemClock.sleep(loadMsgMinTime - takeTime);
                }
            }

            // Turns the newest-first order into oldest-first, so the list reads top to bottom in
            // time.
            Collections.reverse(list);
            return list;

        }

        @Override
        protected void onPostExecute(List<DialogueBean> result) {
            if (reference == null) {
                return;
            }
            DialogueActivity activity = reference.get();
            if (activity == null || !activity.isAlive()) {
                return;
            }
            activity.loadMsgFinish(result);
        }
    }

    /**
     * Merges a page into the adapter and advances loadOffset. A null or empty result ends paging;
     * a full page keeps paging open and a shorter one ends it. The first page replaces the list;
     * later pages are added on top.
     */
    private void loadMsgFinish(List<DialogueBean> result) {
        if (result == null || result.size() <= 0) {
            mListView.setLoadFinish();
        } else {
            if (loadOffset == 0) {
                mAdapter.setDataList(result);
            } else {
                mAdapter.addDataToTop(result);
            }
            if (result.size() >= loadSize) {
                mListView.setLoadSuccess();
            } else {
                mListView.setLoadFinish();
            }

            refreshAdapter();

            // After older rows are added on top, this jumps to position result.size() + 1, offset
            // by the header height. The time stamp height is added when that row does not show its
            // time, so the rows seen before stay where they were.
            if (loadOffset != 0) {
                mListView.setSelectionFromTop(result.size() + 1,
                        mListView.getHeaderHeight() + (mAdapter.isShowTime(result.size()) ? 0 : mAdapter.timeStampHeight()));
            }
        }
        // The contact check runs only while loadOffset is still 0: after the first page, or after
        // any load while nothing has been loaded yet.
        if (loadOffset == 0) {
            checkContactChanged();
        }
        // A null result leaves the offset unchanged; an empty list adds zero.
        if (result != null) {
            loadOffset += result.size();
        }
    }

    /**
     * Builds a received text message as if the contact had sent it, shows it, posts it and stores
     * it under discloseFp. That stored row is what checkContactChanged finds on later visits. The
     * second message follows.
     */
    private void addDiscloseWelcome() {
        DialogueBean dialogue = DialogueBean.createReceiveMessage(MessageType.TEXT);
        TextMessageBody bodyText = new TextMessageBody(discloseMsg);
        dialogue.setBody(bodyText);
        dialogue.setBodyStr(MessageParseUtil.createMessage(MessageType.TEXT, bodyText, DateFormatUtil.Instance.currentTimeMillis()));
        dialogue.setMsgTime(DateFormatUtil.Instance.currentTimeMillis());
        dialogue.setStatus(MessageStatus.SUCCESS);
        dialogue.setFrom(DialogueContact.createClone(currentDialogueContact));
        dialogue.setTo(loginUser);
        dialogue.setMsgServerId(discloseFp);

        mAdapter.addDataToBottom(dialogue);
        refreshAdapter();

        EventBus.getDefault().post(dialogue,
                "Event_Receive_Welcome_Message");

        dialogue.insert();

        addDiscloseWelcome2();
    }

    /**
     * This message is stored at once but shown and posted one second later. The delayed block
     * checks mAdapter before touching the list; the event is posted either way.
     */
    private void addDiscloseWelcome2() {
        DialogueBean dialogue = DialogueBean.createReceiveMessage(MessageType.TEXT);
        TextMessageBody dialogueText = new TextMessageBody(discloseMsg2);
        dialogue.setBody(dialogueText);
        dialogue.setBodyStr(MessageParseUtil.createMessage(MessageType.TEXT, dialogueText, DateFormatUtil.Instance.currentTimeMillis()));
        dialogue.setMsgTime(DateFormatUtil.Instance.currentTimeMillis());
        dialogue.setStatus(MessageStatus.SUCCESS);
        dialogue.setFrom(DialogueContact.createClone(currentDialogueContact));
        dialogue.setTo(loginUser);
        dialogue.setMsgServerId(discloseFp2);

        dialogue.insert();
        new Handler().postDelayed(()->{
            if (mAdapter != null){
                mAdapter.addDataToBottom(dialogue);
                refreshAdapter();
            }

            EventBus.getDefault().post(dialogue,
                    "Event_Receive_Welcome_Message");
        }, 1000L);
    }

    /**
     * Official contacts skip the server checks. For the one official userId compared here, the
     * welcome messages are added when no stored row from that contact to the user carries
     * discloseFp. Every other contact gets the chat permission check and a fresh profile lookup.
     */
    private void checkContactChanged() {
        if (currentDialogueContact.getContactType() == ContactType.OfficialType) {
            if (!hasAddDisClose && TextUtils.equals(currentDialogueContact.getUserId(), "52961484-afb9-11e6-a1ad-507b9dc7ff6c")) {
                hasAddDisClose = true;
                DialogueBean dialogue = SQLite.select()
                        .from(DialogueBean.class)
                        .where(DialogueBean_Table.from_userId.eq(currentDialogueContact.getUserId()))
                        .and(DialogueBean_Table.to_userId.eq(loginUser.getUserId()))
                        .and(DialogueBean_Table.msgServerId.eq(discloseFp))
                        .querySingle();
                if (dialogue == null) {
                    addDiscloseWelcome();
                }
            }
            return;
        }

        checkCanChat();

        // Looks up the contact's profile by the contact's userId.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("imId", currentDialogueContact.getUserId());
        params.put("appid", "bdz");
        RequestBean bean = new RequestBean();
        bean.setRequestDataMap(params);
        bean.setParseClass(UserBeanByImIdParser.class);

        ServerUtil.getUserInfoByImid(bean, new DataCallbackListener() {
            @Override
            public void processData(int returnDataType, Object paramObject) {
                RunMainThread(returnDataType, new SuccessListener() {

                    @Override
                    public void Success() {
                        // Any code other than "0000" leaves the contact unchanged.
                        UserBeanByImIdParser userParser = (UserBeanByImIdParser) paramObject;
                        if (!"0000".equals(userParser.getCode())) {
                            return;
                        }
                        UserNickHeadBean userData = userParser.getData();

                        setActionbarTitle(userData.getNickName());

                        int contactType;
                        // userType 2 maps to ShopType and 3 to UserType. Any other type stops here
                        // without saving.
                        switch (userData.getUserType()) {
                            case 2:
                                contactType = ContactType.ShopType;
                                break;
                            case 3:
                                contactType = ContactType.UserType;
                                break;
                            default:
                                return;
                        }

                        DialogueContact newContact = SQLite.select()
                                .from(DialogueContact.class)
                                .where(DialogueContact_Table.userId.eq(currentDialogueContact.getUserId()))
                                .querySingle();
                        // An unknown contact is saved as a new row. A known one is rewritten only
                        // when its name or picture has changed. Both cases post
                        // Event_Get_Dialogue_ContactInfo, which this activity also receives to
                        // refresh its own copy.
                        if (newContact == null) {
                            newContact = new DialogueContact();
                            newContact.setId(userData.getUserId());
                            newContact.setPicId(userData.getHeadImg());
                            newContact.setNickName(userData.getNickName());
                            newContact.setContactType(contactType);
                            newContact.setShopName(userData.getShopName());
                            newContact.setUserId(currentDialogueContact.getUserId());
                            newContact.save();

                            EventBus.getDefault().post(newContact, "Event_Get_Dialogue_ContactInfo");

                        } else {
                            if (!TextUtils.equals(newContact.getNickName(), userData.getNickName())
                                    || !TextUtils.equals(newContact.getPicId(), userData.getHeadImg())) {
                                // The database write runs asynchronously while the in-memory copy
                                // is updated at once, so subscribers may see the new values before
                                // the row is written.
                                SQLite.update(DialogueContact.class)
                                        .set(DialogueContact_Table.picId.is(userData.getHeadImg()),
                                                DialogueContact_Table.nickName.is(userData.getNickName()),
                                                DialogueContact_Table.id.is(userData.getUserId()),
                                                DialogueContact_Table.contactType.is(contactType),
                                                DialogueContact_Table.shopName.is(userData.getShopName()))
                                        .where(DialogueContact_Table.userId.eq(currentDialogueContact.getUserId()))
                                        .async()
                                        .execute();
                                newContact.setId(userData.getUserId());
                                newContact.setPicId(userData.getHeadImg());
                                newContact.setNickName(userData.getNickName());
                                newContact.setShopName(userData.getShopName());
                                newContact.setContactType(contactType);

                                EventBus.getDefault().post(newContact, "Event_Get_Dialogue_ContactInfo");
                            }
                        }

                    }

                    @Override
                    public void fail() {
                    }
                });
            }
        });
    }

    /**
     * Asks the server whether this chat is still open, with a non-cancellable progress dialog. A
     * successful reply with empty info changes nothing. Info that parses to 0, or fails to parse,
     * shows a dialog that closes the screen; any other number lets the chat continue. A failed
     * reply or a request error offers a retry, which calls this method again, or closes the
     * screen.
     */
    private void checkCanChat() {
        showProgressDialog("检测中……", false);

        Map<String, String> map = new WeakHashMap<>();
        map.put("userId", getUserInfoId() + "");
        map.put("custUserImId", currentDialogueContact.getUserId());
        map.put("token", PhoneInfoUtil.getUuid(this));
        Post(UrlHelper.CanChatTo, map,
                bean -> {
                    hideProgressDialog();
                    if (bean.isSuccess()) {
                        if (TextUtils.isEmpty(bean.getInfo())) {
                            return;
                        }
                        int status = 0;
                        try {
                            // A non-numeric info string leaves status at 0, so the chat is closed.
                            status = Integer.valueOf(bean.getInfo());
                        } catch (Exception e) {
                            // 转换失败，返回原值0
                        }
                        if (status == 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("超出服务时限，已关闭");
                            builder.setMessage("友情提醒：服务时限为2天，请及时回复客户。");
                            builder.setPositiveButton("确定", (dialogInterface, i) -> {
                                ContextUtil.safeDismissDialog(tipsDialog, this);
                                finish();
                            });
                            tipsDialog = builder.create();
                            tipsDialog.setCanceledOnTouchOutside(false);
                            tipsDialog.setCancelable(false);
                            ContextUtil.safeShowDialog(tipsDialog, this);
                        }

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("提示");
                        builder.setMessage(bean.getMsg()+",是否重试?");
                        builder.setPositiveButton("确定", (dialogInterface, i) -> {
                            ContextUtil.safeDismissDialog(tipsDialog, this);
                            checkCanChat();
                        });
                        builder.setNegativeButton("取消", (dialogInterface, i) -> {
                            ContextUtil.safeDismissDialog(tipsDialog, this);
                            finish();
                        });
                        tipsDialog = builder.create();
                        tipsDialog.setCanceledOnTouchOutside(false);
                        tipsDialog.setCancelable(false);
                        ContextUtil.safeShowDialog(tipsDialog, this);
                    }
                }, e -> {
                    hideProgressDialog();
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage(getErrorMsg(e) + ",是否重试？");
                    builder.setPositiveButton("确定", (dialogInterface, i) -> {
                        ContextUtil.safeDismissDialog(tipsDialog, this);
                        checkCanChat();
                    });
                    builder.setNegativeButton("取消", (dialogInterface, i) -> {
                        ContextUtil.safeDismissDialog(tipsDialog, this);
                        finish();
                    });
                    tipsDialog = builder.create();
                    tipsDialog.setCanceledOnTouchOutside(false);
                    tipsDialog.setCancelable(false);
                    ContextUtil.safeShowDialog(tipsDialog, this);
                });

    }

    /**
     * Shows the unread total from elsewhere on the back label: 0 gives 消息, 7 gives 消息(7) and 120
     * gives 消息(99+).
     */
    @Subscriber(tag = "Event_Update_UnreadCount")
    private void onUpdateUnread(int unread) {
        String chatTitle = "消息";
        if (unread > 0) {
            if (unread > 99) {
                chatTitle  = String.format(Locale.getDefault(), "消息(%1$s)", "99+");
            }else {
                chatTitle = String.format(Locale.getDefault(), "消息(%1$s)", String.valueOf(unread));
            }
        }
        actionbarBack.setText(chatTitle);
    }

    /**
     * Switches between the text row and the voice row. The voice branch hides the panels and
     * keyboard and brings back the features button, because the send button is hidden along with
     * the text row.
     */
    @OnClick({R.id.dialogue_writing, R.id.dialogue_send, R.id.dialogue_voice})
    public void onClick(View view) {
        LogUtil.d("DialogueClickListener");
        switch (view.getId()) {
            case R.id.dialogue_writing:
                messageLayout.setVisibility(View.VISIBLE);
                voiceLayout.setVisibility(View.GONE);
                panelSwitchUtil.showKeyboard();
                dialogueExpression.setImageResource(R.drawable.ic_dialogue_expression);
                dialogueExpression.setVisibility(View.VISIBLE);
                checkedSend();
                break;
            case R.id.dialogue_send:
                sendTextMessage();
                break;
            case R.id.dialogue_voice:
                panelSwitchUtil.hidePanelAndKeyboard();
                voiceLayout.setVisibility(View.VISIBLE);
                messageLayout.setVisibility(View.GONE);
                dialogueFeatures.setVisibility(View.VISIBLE);
                dialogueExpression.setImageResource(R.drawable.ic_dialogue_expression);
                dialogueSend.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Every list redraw in this class goes through here. This holds redraws back during a scroll
     * until DialogueListScroll sees the list at rest.
     */
    private void refreshAdapter() {
        if (canNotify) {
            mAdapter.notifyDataSetChanged();
        } else {
            shouldNotify = true;
        }
    }

    /**
     * Scrolling to the top of the list loads the next page of older messages.
     */
    private class LoadMsgListener implements LoadMsgListView.LoadingMsgListener {

        @Override
        public void onLoadingMsg() {
            loadLocalData();
        }
    }

    private class DialogueListScroll implements LoadMsgListView.LoadingMsgOnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // When scrolling stops, redraws are allowed again and one held-back redraw is
            // performed. Any other scroll state blocks them.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                canNotify = true;
                if (shouldNotify) {
                    shouldNotify = false;
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                canNotify = false;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }

    /**
     * Lifting a finger on the list closes the keyboard and panels. Returning isLoadingMsg consumes
     * touches while a page is loading, so the list ignores them during that time.
     */
    private class DialogueListTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                panelSwitchUtil.hidePanelAndKeyboard();
                dialogueExpression.setImageResource(R.drawable.ic_dialogue_expression);
            }
            return mListView.isLoadingMsg();
        }
    }

    /**
     * Gives the adapter the same clock that this class uses for message times.
     */
    private class DialogueCurrentTime implements DialogueAdapter.GetCurrentTimeListener {

        @Override
        public long getCurrentTime() {
            return DateFormatUtil.Instance.currentTimeMillis();
        }
    }

    /**
     * Receives upload, download and read results from the adapter and writes status changes to the
     * database by msgServerId.
     */
    private class FileListener implements DialogueAdapter.DialogueFileListener {
        @Override
        public void OnGetFileType(DialogueBean msg, String fileType, String fileId) {
        }

        /**
         * In this class, image and voice messages reach connectionManager only here, after their
         * file upload. bodyStr is rebuilt from the current body, the status becomes INPROGRESS,
         * the row is updated and the message is sent to its recipient.
         */
        @Override
        public void OnUploadSuccess(DialogueBean msg) {
            msg.setBodyStr(MessageParseUtil.createMessage(msg.getType(), msg.getBody(), DateFormatUtil.Instance.currentTimeMillis()));
            msg.setStatus(MessageStatus.INPROGRESS);

            SQLite.update(DialogueBean.class)
                    .set(DialogueBean_Table.status.is(msg.getStatus()),
                            DialogueBean_Table.bodyStr.is(msg.getBodyStr()))
                    .where(DialogueBean_Table.msgServerId.eq(msg.getMsgServerId()))
                    .async()
                    .execute();

            if (isAlive()) {
                refreshAdapter();
            }
            appUtil.connectionManager.sendData(msg.getBodyStr(),
                    msg.getTo().getUserId(),
                    msg.getMsgServerId(),
                    "bdz",
                    "bdz");
        }

        /**
         * Saves the status already set on msg.
         */
        @Override
        public void OnUploadFailed(DialogueBean msg) {
            SQLite.update(DialogueBean.class)
                    .set(DialogueBean_Table.status.is(msg.getStatus()))
                    .where(DialogueBean_Table.msgServerId.eq(msg.getMsgServerId()))
                    .async()
                    .execute();

            if (isAlive()) {
                refreshAdapter();
            }
        }

        /**
         * Offers to resend a failed message. On confirmation, the old row is removed from the list
         * and the database, and a copy is built with a new fingerprint and time so it lands at the
         * bottom. Only text is sent at once; image and voice copies keep localFileUri and are
         * inserted without a connectionManager call, as in sendVoiceMessage.
         */
        @Override
        public void OnErrorMessageClick(final int position, final DialogueBean bean) {
                if (!isAlive()){
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(DialogueActivity.this);
                builder.setMessage("重新发送该消息？");
                builder.setPositiveButton("重发", (dialogInterface, i) -> {
                            ContextUtil.safeDismissDialog(errorMsgDialog, DialogueActivity.this);
                            mAdapter.deleteItem(position, bean);

                            MessageType type =  bean.getType();
                            DialogueBean dialogue = DialogueBean.createSendMessage(type);
                            // Each listed type copies the old body's content into a fresh body. A
                            // type not listed gets no body.
                            switch (type) {
                                case TEXT:
                                    TextMessageBody bodyText = new TextMessageBody(
                                            ((TextMessageBody) bean.getBody()).getMessage());
                                    dialogue.setBody(bodyText);
                                    dialogue.setBodyStr(MessageParseUtil.createMessage(type, bodyText,
                                            DateFormatUtil.Instance.currentTimeMillis()));
                                    break;
                                case IMAGE:
                                    ImageMessageBody bodyImage = (ImageMessageBody) bean.getBody();
                                    ImageMessageBody image = new ImageMessageBody(bodyImage.getImageId(), bodyImage.getWidth(), bodyImage.getHeight());
                                    dialogue.setLocalFileUri(bean.getLocalFileUri());
                                    dialogue.setBody(image);
                                    dialogue.setBodyStr(MessageParseUtil.createMessage(type, image,
                                            DateFormatUtil.Instance.currentTimeMillis()));
                                    break;
                                case VOICE:
                                    VoiceMessageBody bodyVoice = (VoiceMessageBody) bean.getBody();
                                    VoiceMessageBody voiceNew = new VoiceMessageBody(bodyVoice.getVoiceId(), bodyVoice.getLength());
                                    dialogue.setBody(voiceNew);
                                    dialogue.setLocalFileUri(bean.getLocalFileUri());
                                    dialogue.setBodyStr(MessageParseUtil.createMessage(type, voiceNew,
                                            DateFormatUtil.Instance.currentTimeMillis()));
                                    break;
                                case ACTIVITY:
                                    ActivityMessageBody bodyActivity = (ActivityMessageBody) bean.getBody();
                                    ActivityMessageBody newActivity = new ActivityMessageBody(
                                            bodyActivity.getMessage(),
                                            bodyActivity.getType(),
                                            bodyActivity.getData());
                                    dialogue.setBody(newActivity);
                                    dialogue.setBodyStr(MessageParseUtil.createMessage(type, newActivity,
                                            DateFormatUtil.Instance.currentTimeMillis()));
                                    break;
                                default:
                                    break;
                            }


                            bean.delete();

                            dialogue.setMsgTime(DateFormatUtil.Instance.currentTimeMillis());
                            dialogue.setFrom(loginUser);
                            dialogue.setTo(DialogueContact.createClone(currentDialogueContact));
                            // A new fingerprint, so success and fail events for the copy cannot
                            // match the deleted row.
                            String msgServerId = Protocal.genFingerPrint();
                            dialogue.setMsgServerId(msgServerId);

                            mAdapter.addDataToBottom(dialogue);
                            refreshAdapter();
                            mListView.setSelection(mAdapter.getCount() - 1);

                            EventBus.getDefault().post(dialogue,
                                    "Event_Send_Dialogue_Message");

                            dialogue.insert();
                            // Text is marked INPROGRESS and sent straight away, as in
                            // sendTextMessage.
                            if (type == MessageType.TEXT){
                                dialogue.setStatus(MessageStatus.INPROGRESS);
                                dialogue.update();
                                refreshAdapter();
                                appUtil.connectionManager.sendData(dialogue.getBodyStr(),
                                        currentDialogueContact.getUserId(),
                                        msgServerId,
                                        "bdz",
                                        "bdz");
                            }
                        }
                );
            builder.setNegativeButton("取消",null);
            errorMsgDialog = builder.create();
            ContextUtil.safeShowDialog(errorMsgDialog, DialogueActivity.this);
        }

        /**
         * Saves the new status and the local path of the downloaded file.
         */
        @Override
        public void OnDownloadSuccess(DialogueBean msg) {
            SQLite.update(DialogueBean.class)
                    .set(DialogueBean_Table.status.is(msg.getStatus()),
                            DialogueBean_Table.localFileUri.is(msg.getLocalFileUri()))
                    .where(DialogueBean_Table.msgServerId.eq(msg.getMsgServerId()))
                    .async()
                    .execute();

            if (isAlive()) {
                refreshAdapter();
            }
        }

        /**
         * Saves the status set on msg and tells the user the file has been deleted.
         */
        @Override
        public void OnLocalFileNoExist(DialogueBean msg) {
            SQLite.update(DialogueBean.class)
                    .set(DialogueBean_Table.status.is(msg.getStatus()))
                    .where(DialogueBean_Table.msgServerId.eq(msg.getMsgServerId()))
                    .async()
                    .execute();

            snackShow("文件已被删除");
            if (isAlive()) {
                refreshAdapter();
            }
        }

        @Override
        public void OnDownloadFailed(DialogueBean msg) {
        }

        /**
         * Saves the read flag of the message.
         */
        @Override
        public void OnMessageRead(DialogueBean msg) {
            SQLite.update(DialogueBean.class)
                    .set(DialogueBean_Table.isAcked.is(msg.isAcked()))
                    .where(DialogueBean_Table.msgServerId.eq(msg.getMsgServerId()))
                    .async()
                    .execute();
            if (isAlive()) {
                refreshAdapter();
            }
        }

    }

    /**
     * Opens what a tapped message points to. Images open the scaled viewer. Activity messages
     * choose a screen by body type: 2, 11, 350, 450 and 750 parse data as an int id, 6 opens a
     * screen without an id, and 9 closes this chat and posts 2 with the Event_Select_MainTabIndex
     * tag. A non-numeric id throws and shows a content error.
     */
    private class DialogueMsgClick implements EventObjectListener {

        @Override
        public <T> void onFinish(T object) {
            if (object == null) {
                return;
            }
            DialogueBean msg = (DialogueBean) object;
            switch (msg.getType()) {
                case IMAGE:
                    AppPageDispatch.startScaleImage(DialogueActivity.this, msg);
                    break;
                case ACTIVITY:
                    if (msg.getBody() == null) {
                        snackShow("消息内容错误！");
                        return;
                    }
                    try {
                        ActivityMessageBody body = (ActivityMessageBody) msg.getBody();
                        switch (body.getType()) {
                            case 2:
                                int ownId = Integer.valueOf(body.getData());
                                AppPageDispatch.startRedActivityDetailAndMarket(DialogueActivity.this, ownId, RedActivityDetailActivity.ShopType);
                                break;
                            case 6:
                                AppPageDispatch.startActivityMarketRunning(DialogueActivity.this);
                                break;
                            case 11:
                                ownId = Integer.valueOf(body.getData());
                                if (msg != null) {
                                    AppPageDispatch.startLottryDetail(DialogueActivity.this, ownId);
                                }
                                break;
                            case 350:
                                ownId = Integer.valueOf(body.getData());
                                if (msg != null) {
                                    AppPageDispatch.startFreeTestDetail(DialogueActivity.this, ownId);
                                }
                                break;
                            case 450:
                                ownId = Integer.valueOf(body.getData());
                                if (msg != null) {
                                    AppPageDispatch.startTicketDetail(DialogueActivity.this, ownId);
                                }
                                break;
                            case 750:
                                ownId = Integer.valueOf(body.getData());
                                if (msg != null) {
                                    AppPageDispatch.startActivityOwnDetail(DialogueActivity.this, ownId);
                                }
                                break;
                            case 9:
                                finish();
                                EventBus.getDefault().post(2,
                                        "Event_Select_MainTabIndex");
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        LogUtil.e("DialogueMsgClick ACTIVITY error:" + e.getMessage());
                        snackShow("消息内容错误！");
                    }

                    break;
                default:
                    break;
            }
        }
    }

    private Dialog dialogueActionDialog;

    private ClipboardManager clipboardManager;

    private DialogueBean clipBean;

    /**
     * Runs when an entry in the long-press menu is chosen; action 0 copies the text of clipBean.
     * The text goes through ExpressionParser.replaceSmileyText before copying. A non-text message
     * or a missing clipboard shows 无法复制.
     */
    private EventObjectListener actionListener =  new EventObjectListener() {
        @Override
        public <T> void onFinish(T object) {
            ContextUtil.safeDismissDialog(dialogueActionDialog, DialogueActivity.this);
            if (object == null) {
                return;
            }
            int action = (Integer) object;
            if (action == 0) {
                if (clipboardManager == null) {
                    clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                }
                if (clipboardManager == null || clipBean == null ||
                        clipBean.getType() != MessageType.TEXT) {
                    snackShow("无法复制");
                    return;
                }
                ClipData clip = ClipData.newPlainText("shop",
                        ExpressionParser.Instance.replaceSmileyText(((TextMessageBody) clipBean.getBody()).getMessage()));
                clipboardManager.setPrimaryClip(clip);
                snackShow("已复制");
            }
        }
    };

    /**
     * A long press stores the message in clipBean. For text only, it shows a one-entry menu that
     * is built once and reused.
     */
    private class DialogueMsgLongClick implements EventObjectListener {

        @Override
        public <T> void onFinish(T object) {
            if (object == null) {
                return;
            }
            clipBean = (DialogueBean) object;
            switch (clipBean.getType()) {
                case TEXT:
                    if (dialogueActionDialog == null) {
                        dialogueActionDialog = DialogueActionUtil.createActionDialog(DialogueActivity.this,
                                new String[]{"复制"}, actionListener);
                    }
                    ContextUtil.safeShowDialog(dialogueActionDialog, DialogueActivity.this);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Builds, shows, posts, stores and sends a text message, in that order. The fingerprint from
     * genFingerPrint becomes msgServerId, which the later success and fail events use to find this
     * message. The box is cleared once the message is in the list.
     */
    private void sendTextMessage() {
        if (messageEditText.getText() == null) {
            return;
        }
        String message = messageEditText.getText().toString();
        DialogueBean dialogue = DialogueBean.createSendMessage(MessageType.TEXT);
        TextMessageBody body = new TextMessageBody(message);
        dialogue.setBody(body);
        dialogue.setBodyStr(MessageParseUtil.createMessage(MessageType.TEXT, body, DateFormatUtil.Instance.currentTimeMillis()));
        dialogue.setMsgTime(DateFormatUtil.Instance.currentTimeMillis());
        dialogue.setStatus(MessageStatus.INPROGRESS);
        dialogue.setFrom(loginUser);
        dialogue.setTo(DialogueContact.createClone(currentDialogueContact));
        String msgServerId = Protocal.genFingerPrint();
        dialogue.setMsgServerId(msgServerId);

        mAdapter.addDataToBottom(dialogue);
        refreshAdapter();
        mListView.setSelection(mAdapter.getCount() - 1);

        messageEditText.setText("");

        EventBus.getDefault().post(dialogue,
                "Event_Send_Dialogue_Message");

        dialogue.insert();

        appUtil.connectionManager.sendData(dialogue.getBodyStr(),
                currentDialogueContact.getUserId(),
                msgServerId,
                "bdz",
                "bdz");
    }

    /**
     * Marks the message with this fingerprint as sent.
     */
    @Subscriber(tag = "Event_Send_Message_Success")
    private void sendMsgSuccess(String msgFp) {
        mAdapter.setDialogueSuccess(msgFp);
        refreshAdapter();
    }

    /**
     * Several fingerprints can fail together; all are marked at once.
     */
    @Subscriber(tag = "Event_Send_Message_Fail")
    private void sendMsgFail(List<String> msgFps) {
        mAdapter.setDialogueFail(msgFps);
        refreshAdapter();
    }

    /**
     * Ignores updates for other contacts. For the open contact, it copies the new picture and name
     * into the shared static contact and redraws the list.
     */
    @Subscriber(tag = "Event_Get_Dialogue_ContactInfo")
    private void onGetDialogueContactInfo(DialogueContact contactBean) {
        if (contactBean == null || currentDialogueContact == null) {
            return;
        }
        if (!TextUtils.equals(contactBean.getUserId(), currentDialogueContact.getUserId())) {

            return;
        }
        currentDialogueContact.setPicId(contactBean.getPicId());
        currentDialogueContact.setNickName(contactBean.getNickName());

        setActionbarTitle(currentDialogueContact.getNickName());

        refreshAdapter();
    }

    /**
     * msg.update writes the adjusted time back, so the order still holds on the next load. For
     * example, a message at 990 arriving after one at 1000 is stored as 1000.
     */
    @Subscriber(tag = "Event_Receive_Dialogue_Message")
    public void onReceiveMessage(DialogueBean msg) {
        if (msg != null) {
            // 消息时间不早于最后一条消息的时间
            if (mAdapter.getCount() > 0 && msg.getMsgTime() < mAdapter.getItem(mAdapter.getCount()-1).getMsgTime()){
                msg.setMsgTime(mAdapter.getItem(mAdapter.getCount()-1).getMsgTime());
                msg.update();
            }

            mAdapter.addDataToBottom(msg);
            refreshAdapter();
        }
    }

    /**
     * Lets other code see whose chat was opened last; it is null before any chat screen has run
     * init.
     */
    public static DialogueContact getCurrentContact() {
        return currentDialogueContact;
    }

    /**
     * Every edit, including an inserted expression, updates the send and features buttons.
     */
    @OnTextChanged(R.id.dialogue_message)
    public void MessageTextChanged(CharSequence s) {
        checkedSend();
    }

    /**
     * Gaining focus updates the send and features buttons for the current text.
     */
    @OnFocusChange(R.id.dialogue_message)
    public void MessageFocusChange(boolean hasFocus) {
        LogUtil.d("MessageFocus");
        if (hasFocus) {
            checkedSend();
        }
    }


    /**
     * Drives press-to-talk on the speak button. A press starts a recording; dragging beyond
     * canCancel's bounds switches the dialog to its cancel look. A release either discards the
     * recording or stops and sends it; any other ending discards it.
     */
    private class PressToSpeakListener extends SpeakTextView.SpeakListener {

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            return onTouch(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }

        private boolean onTouch(MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (voiceRecorderUtil == null) {
                        voiceRecorderUtil = new VoiceRecorderUtil(new VolumeHandler(DialogueActivity.this));
                    }
                    // Storage is checked before audio, and a missing permission ends the gesture.
                    // A later storage grant goes on to the audio check.
                    if (!baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RecordStorageCode)) {
                        return false;
                    }
                    if (!baseCheckPermission(Manifest.permission.RECORD_AUDIO, RecordCode)) {
                        return false;
                    }
                    try {
                        // Stops any voice message that is playing, so playback and recording do
                        // not overlap.
                        if (VoicePlayClickListener.isPlaying) {
                            VoicePlayClickListener.currentPlayListener.stopPlayVoice();
                        }
                        changeRecording(true);
                        showSpeakDialog();
                        //开始录制
                        voiceRecorderUtil.startRecording(UserVoicePath, DialogueUtil.getRandomVoiceFileName());
                    } catch (Exception e) {
                        LogUtil.d("record error:" + e.getMessage());
                        changeRecording(false);
                        hideSpeakDialog();
                        snackShow("无法录音，请检查权限设置");
                        if (voiceRecorderUtil != null) {
                            voiceRecorderUtil.discardRecording();
                        }
                        return false;
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (canCancel(event.getX(), event.getY())) {
                        changeSpeakDialog(false);
                    } else {
                        changeSpeakDialog(true);
                    }
                    return true;
                // POINTER_DOWN falls through to POINTER_UP; both only log and return false,
                // without ending the recording.
                case MotionEvent.ACTION_POINTER_DOWN:
                    LogUtil.d("ACTION_POINTER_DOWN");
                case MotionEvent.ACTION_POINTER_UP:
                    LogUtil.d("ACTION_POINTER_UP");
                    return false;
                // CANCEL breaks to the shared ending below, which discards the recording.
                case MotionEvent.ACTION_CANCEL:
                    LogUtil.d("ACTION_CANCEL");
                    break;
                case MotionEvent.ACTION_UP:
                    // Released outside the cancel bounds, so the recording is thrown away.
                    if (canCancel(event.getX(), event.getY())) {
                        voiceRecorderUtil.discardRecording();
                    } else {
                        //录音结束
                        int length = voiceRecorderUtil.stopRecoding();
                        // A positive length is sent as a voice message; other values show a hint.
                        if (length > 0) {
                            sendVoiceMessage(voiceRecorderUtil.getVoiceFilePath(), voiceRecorderUtil.getVoiceFileName(), length);
                        } else if (length == 10100) {
                            snackShow("请检查录音权限设置");
                        } else {
                            snackShow("录音时间太短");
                        }
                    }
                    changeRecording(false);
                    hideSpeakDialog();
                    return true;
                default:
                    break;
            }
            // Reached by CANCEL and by unlisted actions.
            LogUtil.d("default:" + event.getAction());
            changeRecording(false);
            hideSpeakDialog();
            if (voiceRecorderUtil != null) {
                voiceRecorderUtil.discardRecording();
            }
            return false;
        }
    }

    /**
     * Receives recording progress on the main thread, because it is created there. what is the
     * volume level shown in the dialog; obj is an int compared with maxRecordTime.
     */
    private static class VolumeHandler extends Handler {

        private WeakReference<DialogueActivity> weakReference;

        public VolumeHandler(DialogueActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            DialogueActivity activity = weakReference.get();
            if (activity.speakDialog != null) {
                activity.speakDialog.updateVolume(msg.what);
            }
            // Once obj passes 1, a missing or empty recording file counts as recording being
            // blocked: the button goes back to idle and a hint is shown.
            if (msg.obj != null && (int) msg.obj > 1 && activity.voiceRecorderUtil != null
                    && activity.voiceRecorderUtil.getFile() != null) {
                if (!activity.voiceRecorderUtil.getFile().exists() || activity.voiceRecorderUtil.getFile().length() == 0){
                    activity.changeRecording(false);
                    activity.snackShow("无法录音，请检查权限设置");
                    return;
                }
                // At maxRecordTime (60), a synthetic ACTION_UP at the centre of the button is
                // dispatched. The centre is inside canCancel's bounds, so the recording is stopped
                // and sent like a normal release.
                if ((int) msg.obj >= maxRecordTime) {
                    MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                            MotionEvent.ACTION_UP, activity.dialogueSpeak.getWidth() / 2,
                            activity.dialogueSpeak.getHeight() / 2, 0);
                    activity.dialogueSpeak.setDispatchTouch(event);
                    event.recycle();
                }
            }
        }
    }

    /**
     * True when the finger is left or right of the button, or more than cancelDistance above or
     * below it. With cancelDistance 504, y = -600 cancels and y = -400 does not.
     */
    private boolean canCancel(float x, float y) {
        boolean isOutSide = x < 0 || x > dialogueSpeak.getWidth();

        isOutSide |= (y < -cancelDistance || y > dialogueSpeak.getHeight() + cancelDistance);
        return isOutSide;
    }

    /**
     * Acts only when the state changes. While recording, the screen is kept on and the button text
     * is hidden.
     */
    private void changeRecording(boolean isRecording) {
        if (this.isRecording != isRecording) {
            this.isRecording = isRecording;
            if (isRecording) {
                dialogueSpeak.setBackgroundResource(R.drawable.bg_dialogue_speak_press);
                dialogueSpeak.setTextColor(ContextCompat.getColor(this, R.color.transparent));
                setIsScreenOn(true);
            } else {
                dialogueSpeak.setBackgroundResource(R.drawable.bg_dialogue_speak);
                dialogueSpeak.setTextColor(ContextCompat.getColor(this, R.color.black));
                setIsScreenOn(false);
            }
        }
    }

    private void changeSpeakDialog(boolean canRecording) {
        if (speakDialog != null) {
            speakDialog.changeRecording(canRecording);
        }
    }

    /**
     * The speak dialog is created on first use and then reused.
     */
    private void showSpeakDialog() {
        if (speakDialog == null) {
            speakDialog = new DialogueSpeakDialog(this);
        }
        ContextUtil.safeShowDialog(speakDialog, this);
    }

    private void hideSpeakDialog() {
        ContextUtil.safeDismissDialog(speakDialog, this);
    }

    /**
     * The voice body starts with an empty id and the local file path. The message is listed,
     * posted and stored but, unlike text, not passed to connectionManager here.
     */
    private void sendVoiceMessage(String voicePath, String fileName, int length) {
        DialogueBean dialogue = DialogueBean.createSendMessage(MessageType.VOICE);
        dialogue.setBody(new VoiceMessageBody("", length));
        dialogue.setBodyStr(MessageParseUtil.createMessage(MessageType.VOICE, dialogue.getBody(),
                DateFormatUtil.Instance.currentTimeMillis()));
        dialogue.setLocalFileUri(new File(voicePath, fileName).getAbsolutePath());
        dialogue.setFrom(loginUser);
        dialogue.setTo(DialogueContact.createClone(currentDialogueContact));
        dialogue.setMsgServerId(Protocal.genFingerPrint());
        dialogue.setMsgTime(DateFormatUtil.Instance.currentTimeMillis());

        mAdapter.addDataToBottom(dialogue);
        refreshAdapter();
        mListView.setSelection(mAdapter.getCount() - 1);

        EventBus.getDefault().post(dialogue,
                "Event_Send_Dialogue_Message");

        dialogue.insert();
    }

    /**
     * Rejects non-image files, then compresses the picture into a new random file in the user's
     * image folder. DialogueSendCompress builds the message when compression ends. isTeke marks a
     * camera shot, whose source file is deleted afterwards.
     */
    private void sendImageMessage(String inputFile, boolean isTeke) {
        File f = new File(inputFile);
        if (!FileUtil.isImageFile(f)) {
            snackShow("请选择有效的图片！");
            return;
        }
        File res = new File(UserImagePath, DialogueUtil.getRandomImageFileName());
        ImageCompressUtil compressUtil = new ImageCompressUtil(this, new File(inputFile), res, new DialogueSendCompress(inputFile, res, isTeke));
        compressUtil.start();
    }

    /**
     * Each callback does nothing once the activity is no longer alive.
     */
    private class DialogueSendCompress extends DialogueCompressListener {

        private String inputFilePath;

        private File resultFie;

        private boolean isTake;

        public DialogueSendCompress(String inputFilePath, File resultFie, boolean isTake) {
            this.inputFilePath = inputFilePath;
            this.resultFie = resultFie;
            this.isTake = isTake;
        }

        @Override
        public void onStart() {
            if (isAlive()) {
                showProgressDialog("操作中……");
                LogUtil.d("Compress start");
            }
        }

        @Override
        public void onSuccess() {
            if (isAlive()) {
                hideProgressDialog();
                LogUtil.d("Compress success");
                // The body records the width and height of the compressed image and an empty id.
                // There is no connectionManager call here, just as for voice.
                DialogueBean dialogue = DialogueBean.createSendMessage(MessageType.IMAGE);
                int[] wh = DisplayUtil.getImageWH(resultFie.getAbsolutePath());
                dialogue.setBody(new ImageMessageBody("", wh[0], wh[1]));
                dialogue.setBodyStr(MessageParseUtil.createMessage(MessageType.IMAGE,
                        dialogue.getBody(), DateFormatUtil.Instance.currentTimeMillis()));
                dialogue.setLocalFileUri(resultFie.getAbsolutePath());
                dialogue.setFrom(loginUser);
                dialogue.setTo(DialogueContact.createClone(currentDialogueContact));
                dialogue.setMsgServerId(Protocal.genFingerPrint());
                dialogue.setMsgTime(DateFormatUtil.Instance.currentTimeMillis());

                mAdapter.addDataToBottom(dialogue);
                refreshAdapter();
                mListView.setSelection(mAdapter.getCount() - 1);

                EventBus.getDefault().post(dialogue,
                        "Event_Send_Dialogue_Message");

                dialogue.insert();

                // Only camera shots are deleted; a file picked from the gallery is left in place.
                if (isTake) {
                    FileUtil.deleteDir(new File(inputFilePath));//删除被复制的拍摄图片
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            if (isAlive()) {
                hideProgressDialog();
                snackShow("图片压缩失败");
                if (isTake) {
                    FileUtil.deleteDir(new File(inputFilePath));//删除被复制的拍摄图片
                }
                LogUtil.d("Compress Error:" + e.getMessage());
            }
        }
    }

    /**
     * Inserts an expression as an image span over its phrase text, so the edit box holds the
     * phrase while showing the picture. The drawable is found by reflection from the image name;
     * an unknown name throws, and the exception is only logged.
     */
    private class DialogueExpressionClick implements ExpressionPagerAdapter.ExpressionClickListener {
        @Override
        public void onClick(ExpressionBean bean) {
            try {
                int id = R.drawable.class.getDeclaredField(bean.getImageName()).getInt(R.drawable.class);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Matrix matrix = new Matrix();
                // Both factors use the height, so the image keeps its aspect ratio. For example, a
                // 64 px tall bitmap with editTextHeight 45 is scaled by about 0.70.
                float scaleWidth = editTextHeight / height;
                float scaleHeight = editTextHeight / height;
                matrix.postScale(scaleWidth, scaleHeight);
                Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                ExpressionParser.VerticalImageSpan verticalImageSpan = new ExpressionParser.VerticalImageSpan(DialogueActivity.this, newBitmap);
                SpannableString spannableString = new SpannableString(bean.getPhrase().substring(0, (bean.getPhrase().length())));
                spannableString.setSpan(verticalImageSpan, 0, bean.getPhrase().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                messageEditText.append(spannableString);
                // The trailing space separates the span from the text that follows.
                messageEditText.append(" ");
            } catch (Exception e) {
                LogUtil.e("Exception:" + e.getMessage());
            }
        }
    }

    /**
     * Keeps the screen awake only while a recording is in progress.
     */
    private void setIsScreenOn(boolean isScreenOn) {
        if (isScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Storage permission comes first; when it is granted, onRequestPermissionsResult re-enters
     * this method with the same imageCode. For the camera, takePicFile is set before the camera
     * permission check so that a later grant can start the camera with it.
     */
    private void chooseImage() {
        if (!baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, StorageCode)) {
            return;
        }
        switch (imageCode) {
            case 1:
                PhotographUtil.getLocalPhoto(this, LocalPictureCode);
                break;
            case 2:
                // Stops without a message when the photo folder cannot be made.
                if (!PhotographUtil.makeTakePhotoDir()) {
                    return;
                }
                takePicFile = PhotographUtil.getTakePhotoFile();
                if (baseCheckPermission(Manifest.permission.CAMERA, CameraCode)) {
                    PhotographUtil.getTakePhoto(this, takePicFile, TakePictureCode);
                }
                break;
        }
    }


    /**
     * Ignores cancelled results. A camera result uses takePicFile, because the camera writes there
     * and returns no path; a gallery result needs its data Uri.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case TakePictureCode:
                sendImageMessage(FileUtil.getFileAbsolutePath(this, Uri.fromFile(takePicFile)), true);
                break;
            case LocalPictureCode:
                if (data == null) {
                    return;
                }
                Uri imgUrl = data.getData();
                sendImageMessage(FileUtil.getFileAbsolutePath(this, imgUrl), false);
                break;
        }
    }

    /**
     * Releasing back while the panel is visible only closes the panel and keyboard. The event is
     * consumed, so the activity stays open.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (panelLayout.getVisibility() == View.VISIBLE) {
                        // 隐藏面板也隐藏了键盘
                        panelSwitchUtil.hidePanelAndKeyboard();
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * If the user leaves during a recording, the recording is discarded and the speak dialog is
     * dismissed after the normal back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isRecording) {
            changeRecording(false);
            hideSpeakDialog();
            if (voiceRecorderUtil != null) {
                voiceRecorderUtil.discardRecording();
            }
        }
    }

    /**
     * For each of the four known request codes, shows an explanation dialog, built once and
     * reused. Its confirm button requests the permission again under the same code; other codes do
     * nothing.
     */
    @Override
    public void onNotShowRequestPermission(int requestCode) {
        switch (requestCode) {
            case RecordCode:
                if (permissionRecordDialog == null) {
                    permissionRecordDialog = DialogUtil.createPermissionDialog(
                            DialogueActivity.this, "发送语音需要录音权限",
                            (dialog, which) -> {
                                ContextUtil.safeDismissDialog(permissionRecordDialog, DialogueActivity.this);
                                ActivityCompat.requestPermissions(DialogueActivity.this,
                                        new String[]{Manifest.permission.RECORD_AUDIO}, RecordCode);
                            });
                }
                ContextUtil.safeShowDialog(permissionRecordDialog, DialogueActivity.this);
                break;
            case RecordStorageCode:
                if (permissionRecordStorageDialog == null) {
                    permissionRecordStorageDialog = DialogUtil.createPermissionDialog(
                            DialogueActivity.this, "发送语音需要存储卡权限",
                            (dialog, which) -> {
                                ContextUtil.safeDismissDialog(permissionRecordStorageDialog, DialogueActivity.this);
                                ActivityCompat.requestPermissions(DialogueActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        RecordStorageCode);
                            });
                }
                ContextUtil.safeShowDialog(permissionRecordStorageDialog, DialogueActivity.this);
                break;
            case StorageCode:
                if (permissionStorageDialog == null) {
                    permissionStorageDialog = DialogUtil.createPermissionDialog(
                            DialogueActivity.this, "发送图片需要存储卡权限",
                            (dialog, which) -> {
                                ContextUtil.safeDismissDialog(permissionStorageDialog, DialogueActivity.this);
                                ActivityCompat.requestPermissions(DialogueActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        StorageCode);
                            });
                }
                ContextUtil.safeShowDialog(permissionStorageDialog, DialogueActivity.this);
                break;
            case CameraCode:
                if (permissionCameraDialog == null) {
                    permissionCameraDialog = DialogUtil.createPermissionDialog(
                            DialogueActivity.this, "发送图片需要照相机权限",
                            (dialog, which) -> {
                                ContextUtil.safeDismissDialog(permissionCameraDialog, DialogueActivity.this);
                                ActivityCompat.requestPermissions(DialogueActivity.this,
                                        new String[]{Manifest.permission.CAMERA},
                                        CameraCode);
                            });
                }
                ContextUtil.safeShowDialog(permissionCameraDialog, DialogueActivity.this);
                break;
        }
    }

    /**
     * Only the first result is read; the requests in this class name one permission each. A
     * storage grant for voice goes on to the audio check, a storage grant for images reruns
     * chooseImage, and a camera grant starts the camera with the takePicFile chosen earlier.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permissions.length <= 0 || grantResults.length <= 0) {
            return;
        }
        switch (requestCode) {
            case RecordCode:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    snackShow("获取录音权限成功，您现在可以发送语音消息了");
                } else {
                    snackShow("没有录音权限无法发送语音消息");
                }
                break;
            case RecordStorageCode:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    snackShow("获取存储卡权限成功");
                    baseCheckPermission(Manifest.permission.RECORD_AUDIO, RecordCode);
                } else {
                    snackShow("没有存储卡权限无法发送语音消息");
                }
                break;
            case StorageCode:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    chooseImage();
                } else {
                    snackShow("没有存储卡权限无法发送图片");
                }
                break;
            case CameraCode:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhotographUtil.getTakePhoto(this, takePicFile, TakePictureCode);
                } else {
                    snackShow("没有照相机权限无法发送图片");
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Tells a playing voice message that the screen is pausing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (VoicePlayClickListener.currentPlayListener != null) {
            VoicePlayClickListener.currentPlayListener.OnActivityPause();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Saves the camera file path so that a result delivered after recreation can still be matched
     * to TakePictureCode.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState == null) {
            return;
        }
        if (takePicFile != null) {
            outState.putString(saveTakePicFile, takePicFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }
        // An empty or missing path leaves takePicFile as it is.
        String filePath = savedInstanceState.getString(saveTakePicFile);
        if (!TextUtils.isEmpty(filePath)) {
            try {
                takePicFile = new File(filePath);
            } catch (Exception e) {
                LogUtil.e("onRestoreInstanceState error:" + e.getMessage());
            }
        }
    }


}
