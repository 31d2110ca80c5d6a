/*
 * Backs a chat-style ListView: each DialogueBean in mList becomes one row, laid out by message
 * type (text, voice, image, activity) and by whether it was sent or received. On every bind,
 * getView picks or reuses a layout, shows a time label, loads the avatar and hands the row to a
 * per-type handler. The voice and image handlers also start uploads and downloads through
 * MessageFileUtil and report results through a DialogueFileListener. Time labels are kept in
 * allShowTimeSets and the two-slot bastTimePosition window, and every mutator updates them, but
 * none of them calls notifyDataSetChanged, so the caller must refresh the list itself.
 */
package com.jaltalor.dialoguelibrary.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.common.util.StringUtil;
import com.jaltalor.dialoguelibrary.R;
import com.jaltalor.dialoguelibrary.bean.ActivityMessageBody;
import com.jaltalor.dialoguelibrary.bean.ComputeDialogueImage;
import com.jaltalor.dialoguelibrary.bean.ContactType;
import com.jaltalor.dialoguelibrary.bean.DialogueBean;
import com.jaltalor.dialoguelibrary.bean.ImageMessageBody;
import com.jaltalor.dialoguelibrary.bean.MessageDirect;
import com.jaltalor.dialoguelibrary.bean.MessageStatus;
import com.jaltalor.dialoguelibrary.bean.MessageType;
import com.jaltalor.dialoguelibrary.bean.TextMessageBody;
import com.jaltalor.dialoguelibrary.bean.VoiceMessageBody;
import com.jaltalor.dialoguelibrary.bean.VoicePlayClickListener;
import com.jaltalor.dialoguelibrary.interfaces.EventDownLoadListener;
import com.jaltalor.dialoguelibrary.interfaces.EventUploadListener;
import com.jaltalor.dialoguelibrary.util.DateUtil;
import com.jaltalor.dialoguelibrary.util.DialogueMsgUtil;
import com.jaltalor.dialoguelibrary.util.DialogueUtil;
import com.jaltalor.dialoguelibrary.util.ExpressionParser;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.MessageFileUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Row view types 0..7 below must stay in step with getViewTypeCount, which returns 8; a ninth type
 * would need that count raised.
 */
public class DialogueAdapter extends BaseAdapter {
    private static final int Type_Receive_Text = 0;
    private static final int Type_Receive_Voice = 1;
    private static final int Type_Receive_Image = 2;
    private static final int Type_Send_Text = 3;
    private static final int Type_Send_Voice = 4;
    private static final int Type_Send_Image = 5;
    private static final int Type_Receive_Activity = 6;
    private static final int Type_Send_Activity = 7;

    /**
     * Two labelled messages must be at least this far apart, in the same millisecond unit as
     * getMsgTime(), for the newer one to get its own time label.
     */
    private static final long timeOffset = 5 * 60 * 1000; //消息时间偏移量[5min]

    protected Context mContext;
    protected List<DialogueBean> mList;             //消息列表
    private String imagePath;                       //图片本地路径
    private String voicePath;                       //声音本地路径
    private String loginAvatarPath;                 //本用户头像路径
    /**
     * Slot 0 holds the oldest labelled position and slot 1 the newest; -1 in both slots means no
     * labels have been worked out yet. Positions are list indexes, so inserts at the top must
     * shift both slots.
     */
    private List<Integer> bastTimePosition;         //每页只显示最大值和最小值,min,max
    /**
     * Keyed by server id, so messages that share a server id show or hide their label together.
     */
    private Set<String> allShowTimeSets;            //所有显示时间的消息[消息serverId，消息相距超过偏移量才显示时间标签]
    private float msgTextHeight;                    //消息字体高度
    /**
     * Static finals are evaluated once when the class is initialised, so these widths do not
     * follow later changes to the screen width.
     */
    private static final int maxVoiceWidth = DisplayUtil.getScreenWidth() - DisplayUtil.dp2px(90) - DisplayUtil.dp2px(60); //声音消息最大长度
    private static final int maxTextWidth = DisplayUtil.getScreenWidth() - DisplayUtil.dp2px(180); //文本消息最大长度
    /**
     * When set, supplies the "now" used to format time labels in place of the device clock.
     */
    private GetCurrentTimeListener currentTimeListener;
    /**
     * Receives the download, upload, missing-file and error-icon callbacks raised by the row
     * handlers and the inner listener classes.
     */
    private DialogueFileListener listener; //文字，图片和语音消息监听

    private EventObjectListener msgClickListener;
    private EventObjectListener msgLongClickListener;

    /**
     * headPath is stored as loginAvatarPath and is used only for rows this user sent.
     */
    public DialogueAdapter( Context context, String imagePath, String voicePath, String headPath, List<DialogueBean> mList ) {
        this.msgTextHeight = DisplayUtil.getFontHeight(DisplayUtil.sp2px(18));
        this.mContext = context;
        this.imagePath = imagePath;
        this.voicePath = voicePath;
        this.loginAvatarPath = headPath;
        this.bastTimePosition = new ArrayList<>();
        // Both slots are created with add here because setDataList and the time-label code only
        // ever call set and get on indexes 0 and 1.
        bastTimePosition.add(0,-1);
        bastTimePosition.add(1,-1);
        this.allShowTimeSets = new HashSet<>();
        // Called last because it resets bastTimePosition and allShowTimeSets, which must already
        // exist at this point.
        setDataList(mList);
    }

    public void setDialogueFileListener( DialogueFileListener listener ){
        this.listener = listener;
    }

    public void setCurrentTimeListener( GetCurrentTimeListener currentTimeListener ){
        this.currentTimeListener = currentTimeListener;
    }

    public void setMsgClickListener(EventObjectListener msgClickListener){
        this.msgClickListener = msgClickListener;
    }

    public void setMsgLongClickListener(EventObjectListener longClickListener){
        this.msgLongClickListener = longClickListener;
    }

    /**
     * Returns null without calling DialogueMsgUtil when the id is null or empty; otherwise returns
     * whatever DialogueMsgUtil.Instance.setDialogueSuccess returns for it.
     */
    public DialogueBean setDialogueSuccess( String MsgServerId ){
        DialogueBean bean = null;
        if( !TextUtils.isEmpty(MsgServerId)) {
            bean = DialogueMsgUtil.Instance.setDialogueSuccess(MsgServerId);
        }
        return bean;
    }

    /**
     * Passes the id list straight to DialogueMsgUtil.Instance.setDialogueFail with no check of its
     * own.
     */
    public List<DialogueBean> setDialogueFail( List<String> serverIds ){
        return DialogueMsgUtil.Instance.setDialogueFail(serverIds);
    }

    /**
     * Must agree with the layout getView inflates for the same bean, because ListView only offers
     * a recycled convertView of the same type. A null bean or an unhandled type gives -1, which is
     * AdapterView.ITEM_VIEW_TYPE_IGNORE, so those rows are not recycled.
     */
    @Override
    public int getItemViewType(int position) {
        DialogueBean bean = getItem(position);
        if( bean != null ){
            switch (bean.getType()) {
                case TEXT:
                    return messageIsSend(bean) ? Type_Send_Text : Type_Receive_Text;
                case IMAGE:
                    return messageIsSend(bean) ? Type_Send_Image : Type_Receive_Image;
                case VOICE:
                    return messageIsSend(bean) ? Type_Send_Voice : Type_Receive_Voice;
                case ACTIVITY:
                    return messageIsSend(bean) ? Type_Send_Activity : Type_Receive_Activity;
            }
        }
        return -1;
    }

    //判断消息是否为发送
    private boolean messageIsSend( DialogueBean bean ){
        return ( bean != null && bean.getDirect() == MessageDirect.SEND );
    }

    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list; callers in this class
     * always pass indexes below getCount().
     */
    public DialogueBean getItem( int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Counts the eight Type_ constants 0..7 returned by getItemViewType.
     */
    public int getViewTypeCount() {
        return 8;
    }

    private View inflate( int layoutId ){
        return inflate( layoutId,null );
    }

    /**
     * Passing false for attachToRoot returns the inflated row without adding it to parent; the
     * one-argument form passes a null parent, so layout params come from the row's own root.
     */
    private View inflate( int layoutId, ViewGroup parent ){
        return LayoutInflater.from(mContext).inflate(layoutId,parent,false);
    }

    //绑定数据
    public void setDataList( List<DialogueBean> list ){
        // Replaces the list's contents rather than keeping the caller's list, so later changes to
        // the argument do not reach the adapter. The time labels are rebuilt from scratch, and
        // only when the new list is non-empty.
        bastTimePosition.set(0,-1);
        bastTimePosition.set(1,-1);
        allShowTimeSets.clear(); //清除所有时间标签
        if( this.mList == null ){
            this.mList = new ArrayList<>();
        }
        this.mList.clear();
        if( list != null ) {
            this.mList.addAll(list);
        }

        if( list != null && list.size() > 0 ) {
            initShowTimeItem();
        }
    }

    //清空数据
    public void clearData(){
        // Same reset as setDataList with no new data, leaving an empty list and no time labels.
        bastTimePosition.set(0,-1);
        bastTimePosition.set(1,-1);
        allShowTimeSets.clear();
        if( this.mList == null ){
            this.mList = new ArrayList<>();
        }
        this.mList.clear();
    }

    //从底部添加一条数据
    public void addDataToBottom( DialogueBean bean ){
        // Moves a bean already in the list (as judged by its equals) to the bottom instead of
        // adding a duplicate. bastTimePosition is not shifted for that removal.
        if( this.mList == null ){
            this.mList = new ArrayList<>();
        }
        if( bean != null ){
            if( this.mList.contains(bean) ) {
                this.mList.remove(bean);//删除data中存在的data
            }
            this.mList.add(bean);

            //未发送完成的发送消息交给DialogueMsgUtil发送
            if( messageIsSend(bean) && ( bean.getStatus() == MessageStatus.CREATE || bean.getStatus() == MessageStatus.INPROGRESS )){
                // A sent message still in CREATE or INPROGRESS is passed to
                // DialogueMsgUtil.Instance.sendDialogueData, and then resetSendState is called,
                // before its label is worked out.
                DialogueMsgUtil.Instance.sendDialogueData(bean);
                DialogueMsgUtil.Instance.resetSendState();
            }

            //如果需要显示时间
            List<DialogueBean> temp = new ArrayList<>();
            // Only the new bean is passed, but getShowTimeItem scans from the current newest label
            // to the end of mList, so the list contents are what count here.
            temp.add(bean);
            getShowTimeItem( temp,false ); //底部添加数据
        }
    }

    //从顶部添加数据
    public void addDataToTop( List<DialogueBean> list ){
        // A null list is ignored; an empty list still runs the shift and the label pass, but the
        // pass does nothing for an empty argument.
        if( this.mList == null ){
            this.mList = new ArrayList<>();
        }
        if( list != null ) {
            DialogueBean bean;
            for( int i = 0; i < list.size(); i++ ) {
                bean = list.get(i);

                //未发送完成的发送消息交给DialogueMsgUtil发送
                if( messageIsSend(bean) && ( bean.getStatus() == MessageStatus.CREATE || bean.getStatus() == MessageStatus.INPROGRESS )){
                    // Same hand-off to DialogueMsgUtil as in addDataToBottom, applied to each
                    // unsent outgoing bean in the batch before it is inserted.
                    DialogueMsgUtil.Instance.sendDialogueData(bean);
                    DialogueMsgUtil.Instance.resetSendState();
                }
            }
            // The batch keeps its own order and goes in front of index 0, so the batch is expected
            // to be older than the current top and in ascending time order.
            this.mList.addAll(0, list); //添加到顶部
            // The shift must happen before getShowTimeItem so that slot 0 still points at the same
            // message. For example, with the oldest label at 0 and 20 beans added on top, it moves
            // to 20 and the scan then runs from 19 down to 0.
            if (bastTimePosition.get(0) != -1 && bastTimePosition.get(1) != -1) {
                bastTimePosition.set(0, bastTimePosition.get(0) + list.size());
                bastTimePosition.set(1, bastTimePosition.get(1) + list.size());
            }

            // addToTop=true makes getShowTimeItem walk down from the shifted oldest label through
            // the inserted beans.
            getShowTimeItem(list, true);
        }
    }

    //从顶部添加数据
    public void addDataToTop( DialogueBean bean ){
        // Single-bean variant of addDataToTop; unlike the list variant, it does not hand unsent
        // outgoing messages to DialogueMsgUtil.
        if( this.mList == null ){
            this.mList = new ArrayList<>();
        }
        if( bean != null ) {
            // Shifts the window by one for the same reason as the batch variant, so that slot 0
            // keeps pointing at the same message.
            this.mList.add(0, bean); //添加到顶部
            if (bastTimePosition.get(0) != -1 && bastTimePosition.get(1) != -1) {
                bastTimePosition.set(0, bastTimePosition.get(0) + 1);
                bastTimePosition.set(1, bastTimePosition.get(1) + 1);
            }

            //如果需要显示时间
            List<DialogueBean> temp = new ArrayList<>();
            temp.add(bean);
            getShowTimeItem(temp, true);
        }
    }

    //消息时间显示[最新消息显示，之间间隔超过设定值就显示]
    private void initShowTimeItem() {
        // Walks from the newest message toward the oldest and labels a message each time the gap
        // from the last labelled time reaches timeOffset. Slot 1 is fixed at the last index and
        // slot 0 ends at the oldest labelled index.
        if( mList.size() > 1 ){
            // The newest index becomes slot 1 at once, whether or not any earlier label is found.
            this.bastTimePosition.set(1,mList.size() - 1); //第一次直接显示最新消息的时间戳
            long previousTimeStamp = mList.get(mList.size() - 1).getMsgTime();
            boolean needAddLatest = false;
            for (int i = mList.size() - 2; i >= 0; i--) {
                // The check is against previousTimeStamp, the last labelled time, not against the
                // neighbouring message, so several small gaps can add up. For example, with times
                // 0, 2, 4 and 6 minutes and a newest at 6, index 0 is the first whose gap from 6
                // reaches 5.
                if (previousTimeStamp - mList.get(i).getMsgTime() >= timeOffset) {
                    if (needAddLatest) {
                        //相邻消息间隔超过偏移量时取较新的一条
                        int index = mList.get(i + 1).getMsgTime() - mList.get(i).getMsgTime() > timeOffset ? i + 1 : i;
                        this.bastTimePosition.set(0, index);
                        previousTimeStamp = mList.get(index).getMsgTime();
                        allShowTimeSets.add(mList.get(index).getMsgServerId());
                    } else {
                        // First label found: if the jump happened just above i, the newer
                        // neighbour is labelled. In that case the newest message is not added to
                        // the set here.
                        if (mList.get(i + 1).getMsgTime() - mList.get(i).getMsgTime() > timeOffset) {
                            this.bastTimePosition.set(0, i + 1);
                            previousTimeStamp = mList.get(i + 1).getMsgTime();
                            allShowTimeSets.add(mList.get(i + 1).getMsgServerId());
                            needAddLatest = true;
                        } else {
                            // First label found with no large jump just above i: labels i and also
                            // the newest message. For example, with times 0, 3 and 6 minutes,
                            // indexes 0 and 2 are labelled.
                            this.bastTimePosition.set(0, i);
                            previousTimeStamp = mList.get(i).getMsgTime();
                            allShowTimeSets.add(mList.get(i).getMsgServerId());
                            allShowTimeSets.add(mList.get(mList.size() - 1).getMsgServerId());
                            needAddLatest = true;
                        }
                    }
                }
            }
        }else if( mList.size() == 1){
            // A single message is both ends of the window and always gets a label.
            this.bastTimePosition.set(0,0);
            this.bastTimePosition.set(1,0);
            allShowTimeSets.add(mList.get(0).getMsgServerId());
        }
    }

    //添加数据时根据事件间隔显示消息时间[顶部添加和底部添加]
    private void getShowTimeItem( List<DialogueBean> datas, boolean addToTop ) {
        // An existing window means only the new region is scanned; otherwise the full pass below
        // runs, the same as initShowTimeItem.
        if( bastTimePosition.get(0) != -1 && bastTimePosition.get(1) != -1 ) {
            if (datas != null && datas.size() > 0) {
                if ( addToTop ) {
                    // Starts from the time of the oldest label and walks toward index 0, resetting
                    // currentTime at each new label so that the gaps are measured from the most
                    // recent label.
                    long currentTime = mList.get(bastTimePosition.get(0)).getMsgTime();
                    for (int i = bastTimePosition.get(0) - 1; i >= 0; i--) {
                        if (currentTime - mList.get(i).getMsgTime() >= timeOffset) {
                            // Uses the same neighbour rule as initShowTimeItem: i+1 is labelled
                            // when it sits more than timeOffset after i, otherwise i is labelled.
                            bastTimePosition.set(0, mList.get(i + 1).getMsgTime() - mList.get(i).getMsgTime() > timeOffset ? i + 1 : i);
                            currentTime = mList.get(bastTimePosition.get(0)).getMsgTime();
                            allShowTimeSets.add(mList.get(bastTimePosition.get(0)).getMsgServerId());
                        }
                    }
                } else {
                    // Starts from the newest label and walks forward to the end. For example, with
                    // the newest label at 10 minutes, a message at 16 is labelled (6 ≥ 5) and
                    // becomes slot 1, while one at 12 is not, and slot 1 stays put.
                    long currentTime = mList.get(bastTimePosition.get(1)).getMsgTime();
                    for (int i = bastTimePosition.get(1) + 1; i < mList.size(); i++) {
                        // Unlike the top-insert scan, no neighbour rule is used here: the first
                        // message at least timeOffset after the last label is labelled.
                        if (mList.get(i).getMsgTime() - currentTime >= timeOffset) {
                            bastTimePosition.set(1, i);
                            currentTime = mList.get(bastTimePosition.get(1)).getMsgTime();
                            allShowTimeSets.add(mList.get(bastTimePosition.get(1)).getMsgServerId());
                        }
                    }
                }
            }
        }else{
            // Reached when the window was never set, for example after clearData or the first add
            // to an empty list; it builds the labels over the whole list.
            if( mList.size() > 1 ){
                this.bastTimePosition.set(1,mList.size() - 1); //第一次直接显示最新消息的时间戳
                long previousTimeStamp = mList.get(mList.size() - 1).getMsgTime();
                boolean needAddLatest = false;
                for (int i = mList.size() - 2; i >= 0; i--) {
                    if (previousTimeStamp - mList.get(i).getMsgTime() >= timeOffset) {
                        if (needAddLatest) {
                            //相邻消息间隔超过偏移量时取较新的一条
                            int index = mList.get(i + 1).getMsgTime() - mList.get(i).getMsgTime() > timeOffset ? i + 1 : i;
                            this.bastTimePosition.set(0, index);
                            previousTimeStamp = mList.get(index).getMsgTime();
                            allShowTimeSets.add(mList.get(index).getMsgServerId());
                        } else {
                            if (mList.get(i + 1).getMsgTime() - mList.get(i).getMsgTime() > timeOffset) {
                                this.bastTimePosition.set(0, i + 1);
                                previousTimeStamp = mList.get(i + 1).getMsgTime();
                                allShowTimeSets.add(mList.get(i + 1).getMsgServerId());
                                needAddLatest = true;
                            } else {
                                this.bastTimePosition.set(0, i);
                                previousTimeStamp = mList.get(i).getMsgTime();
                                allShowTimeSets.add(mList.get(i).getMsgServerId());
                                allShowTimeSets.add(mList.get(mList.size() - 1).getMsgServerId());
                                needAddLatest = true;
                            }
                        }
                    }
                }
            }else if( mList.size() == 1){
                this.bastTimePosition.set(0,0);
                this.bastTimePosition.set(1,0);
                allShowTimeSets.add(mList.get(0).getMsgServerId());
            }
        }
    }

    //滚动删除消息[按照ID筛选查找]
    public boolean deleteItem( int position, DialogueBean delete ){
        // A position outside the list returns false at once, even if the bean is elsewhere in the
        // list. The delete argument must be non-null, since getMsgId is called on it.
        if( position < mList.size() && position >= 0 ){
            // Fast path: the row at the given position is the one to delete.
            if( mList.get(position).getMsgId() == delete.getMsgId() ){
                mList.remove(position);
                resetTimeItem();
                return true;
            }else{
                // Searches forward first, then backward, from the given position, so a position
                // that has drifted after inserts or deletes still finds the message. The first
                // match is removed and the search stops.
                for( int i = position; i < mList.size(); i++ ){
                    if( mList.get(i).getMsgId() == delete.getMsgId() ){
                        mList.remove(i);
                        resetTimeItem();
                        return true;
                    }
                }

                // The backward search starts at position again; that index was already found not
                // to match.
                for( int i = position; i >= 0; i-- ){
                    if( mList.get(i).getMsgId() == delete.getMsgId() ){
                        mList.remove(i);
                        resetTimeItem();
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * After any removal, the list indexes in bastTimePosition no longer fit, so the labels are
     * rebuilt from scratch over the whole list.
     */
    private void resetTimeItem(){
        bastTimePosition.set(0,-1);
        bastTimePosition.set(1,-1);
        allShowTimeSets.clear();
        if( mList != null && mList.size() > 0 ) {
            initShowTimeItem();
        }
    }

    //判断是否显示日期
    public boolean isShowTime( int position ){
        // Reads only the set. getView also always shows a label at position 0, so this can return
        // false for a row that is drawn with a label.
        return allShowTimeSets.contains(mList.get(position).getMsgServerId());
    }

    //日期栏占用的高度
    public int timeStampHeight(){
        // Height of a 13sp line plus 5dp of padding, as DisplayUtil computes them, meant to match
        // the time bar's size in the row layouts.
        return DisplayUtil.getFontHeight(DisplayUtil.sp2px(13)) + DisplayUtil.dp2px(5);
    }

    //获取最新系统时间
    private long getCurrentTime(){
        // The listener takes precedence; System.currentTimeMillis is used only when none is set.
        if( currentTimeListener != null ){
            return currentTimeListener.getCurrentTime();
        }else{
            return System.currentTimeMillis();
        }
    }

    /**
     * The flow is: pick or reuse a holder, set the time label, load the avatar, then dispatch by
     * type. The handlers set every view state they use on each call, because a recycled row still
     * carries the previous bean's state.
     */
    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        DialogueHolder holder;
        DialogueBean bean = getItem( position );
        if( bean == null ){
            return convertView;
        }
        // A body is patched in only when a new view is inflated; a recycled row with a null body
        // reaches a handler, which returns early on null.
        if( convertView == null ) {
            // Replaces a missing body with a text body and sets the type to TEXT, so the row is
            // drawn as a text message.
            if( bean.getBody() == null ){
                bean.setBody(new TextMessageBody("错误的消息！"));
                bean.setType(MessageType.TEXT);
            }
            // Text and activity rows cap the content width at maxTextWidth when inflated, and the
            // cap stays on the view when it is recycled.
            switch (bean.getType()) {
                case TEXT:
                    if (messageIsSend(bean)) {
                        convertView = inflate(R.layout.listitem_dialogue_send_text);
                    } else {
                        convertView = inflate(R.layout.listitem_dialogue_received_text);
                    }
                    holder = new DialogueHolder(convertView);
                    holder.content.setMaxWidth(maxTextWidth);
                    break;
                case ACTIVITY:
                    if( messageIsSend(bean) ){
                        convertView = inflate(R.layout.listitem_dialogue_send_activity);
                    }else{
                        convertView = inflate(R.layout.listitem_dialogue_received_activity);
                    }
                    holder = new DialogueHolder(convertView);
                    holder.content.setMaxWidth(maxTextWidth);
                    break;
                case VOICE:
                    if (messageIsSend(bean)) {
                        convertView = inflate(R.layout.listitem_dialogue_send_voice);
                    } else {
                        convertView = inflate(R.layout.listitem_dialogue_received_voice);
                    }
                    holder = new DialogueHolder(convertView);
                    break;
                case IMAGE:
                    if (messageIsSend(bean)) {
                        convertView = inflate(R.layout.listitem_dialogue_send_image);
                    } else {
                        convertView = inflate(R.layout.listitem_dialogue_received_image);
                    }
                    holder = new DialogueHolder(convertView);
                    break;
                default:
                    if( messageIsSend(bean) ){
                        convertView = inflate(R.layout.listitem_dialogue_send_text);
                    }else{
                        convertView = inflate(R.layout.listitem_dialogue_received_text);
                    }
                    holder = new DialogueHolder(convertView);
                    holder.content.setMaxWidth(maxTextWidth);
                    break;
            }
            // The holder is stored in the view's tag so that recycled views skip findViewById.
            convertView.setTag(holder);
        } else {
            // Safe only because getItemViewType returns the same type for beans that share a
            // layout, so the tag is always a DialogueHolder.
            holder = (DialogueHolder) convertView.getTag();
        }

        //消息时间显示[第一条或需要显示时间标签的消息]
        if( position == 0 ){
            // The first row always shows its time, whether or not it is in allShowTimeSets.
            holder.timeStamp.setVisibility(View.VISIBLE);
            holder.timeStamp.setText(DateUtil.Instance.getDialogueTime(mContext,getCurrentTime(),bean.getMsgTime()));
        }else if( allShowTimeSets.contains(bean.getMsgServerId())){
            holder.timeStamp.setVisibility(View.VISIBLE);
            holder.timeStamp.setText(DateUtil.Instance.getDialogueTime(mContext,getCurrentTime(),bean.getMsgTime()));
        }else{
            holder.timeStamp.setVisibility(View.GONE);
        }

        //头像加载
        if( messageIsSend(bean) ){
            // Outgoing rows always show this user's avatar from loginAvatarPath.
            PicassoImageUtil.loadImage(mContext, loginAvatarPath, R.drawable.ic_default_avatar, DisplayUtil.dp2px(90), DisplayUtil.dp2px(90), holder.userHead);
            // The position is captured at bind time; it goes stale if rows are inserted above
            // before this row is bound again.
            holder.errorImage.setOnClickListener(new MessageErrorClick(position,bean));
        }else{
            //聊天显示好友昵称：官方账号显示官方头像，普通消息显示好友头像
            String friendName = "";
            // Without sender data, the row shows the default avatar and an empty nickname.
            if( bean.getFrom() != null ){
                friendName = bean.getFrom().getNickName();
                // Official accounts use a bundled drawable from getOfficialResId; other senders
                // load a URL built from their picture id.
                if( bean.getFrom().getContactType() == ContactType.OfficialType ){ //官方账号
                    PicassoImageUtil.loadImage(mContext, bean.getFrom().getOfficialResId(), holder.userHead );
                }else {
                    PicassoImageUtil.loadImage(mContext, FileHttpUtil.getImgUrl(bean.getFrom().getPicId()), R.drawable.ic_default_avatar, DisplayUtil.dp2px(90), DisplayUtil.dp2px(90), holder.userHead);
                }
            }else{
                PicassoImageUtil.loadImage(mContext, R.drawable.ic_default_avatar, holder.userHead );
            }
            holder.userName.setText(friendName);
        }

        //按消息类型处理消息内容
        switch (bean.getType()) {
            // Types outside these four cases get no content handling, so their content views keep
            // whatever state they had before.
            case TEXT:
                handleTextMessage(bean, holder);
                break;
            case IMAGE:
                handleImageMessage(bean, holder);
                break;
            case VOICE:
                handleVoiceMessage(bean, holder);
                break;
            case ACTIVITY:
                handleActivityMessage(bean,holder);
                break;
        }

        return convertView;
    }

    //文本消息处理
    private void handleTextMessage( DialogueBean bean, DialogueHolder holder ){
        // The cast assumes a TEXT bean always carries a TextMessageBody; any other body class
        // throws ClassCastException.
        TextMessageBody txtBody = (TextMessageBody)bean.getBody();
        if( txtBody == null ){
            return;
        }
        String message = txtBody.getMessage();
        // The text is passed through ExpressionParser.addSmileySpansByHeight with msgTextHeight,
        // the 18sp font height set in the constructor.
        holder.content.setText(ExpressionParser.Instance.addSmileySpansByHeight(mContext, msgTextHeight, message));
        // The click and long-press listeners are bound to the whole content layout, so a tap
        // anywhere on the bubble reaches them.
        holder.contentLayout.setOnLongClickListener(new MessageLongClick(bean));
        holder.contentLayout.setOnClickListener(new MessageClick(bean));
        // Only outgoing rows show progress and error state; CREATE and SUCCESS both hide both
        // indicators.
        if( messageIsSend(bean) ) {
            switch (bean.getStatus()) {
                case CREATE:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.errorImage.setVisibility(View.GONE);
                    break;
                case INPROGRESS:
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.errorImage.setVisibility(View.GONE);
                    break;
                case SUCCESS:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.errorImage.setVisibility(View.GONE);
                    break;
                case FAIL:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.errorImage.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    //活动消息
    private void handleActivityMessage( DialogueBean bean, DialogueHolder holder ){
        // A null body hides the action area and leaves the rest of the row as it was.
        ActivityMessageBody activityBody = (ActivityMessageBody)bean.getBody();
        if( activityBody == null ){
            holder.activityLayout.setVisibility(View.GONE);
            return;
        }
        String message = activityBody.getMessage();
        holder.content.setText(ExpressionParser.Instance.addSmileySpansByHeight(mContext, msgTextHeight, message));
        // Taps on the text bubble do nothing for activity rows, because MessageClick ignores a
        // null bean.
        holder.contentLayout.setOnClickListener(new MessageClick(null));
        if( messageIsSend(bean) ) {
            // Type 1 is the only activity type that shows the autoSend tag on outgoing rows; every
            // other type hides it.
            if( activityBody.getType() == 1 ){ //类型1显示autoSend标签
                holder.autoSend.setVisibility(View.VISIBLE);
            }else{
                holder.autoSend.setVisibility(View.GONE);
            }
            switch (bean.getStatus()) {
                case CREATE:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.errorImage.setVisibility(View.GONE);
                    break;
                case INPROGRESS:
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.errorImage.setVisibility(View.GONE);
                    break;
                case SUCCESS:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.errorImage.setVisibility(View.GONE);
                    break;
                case FAIL:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.errorImage.setVisibility(View.VISIBLE);
                    break;
            }
        }else{
            // Received rows show an action area that passes the bean to msgClickListener when
            // tapped.
            holder.activityLayout.setVisibility(View.VISIBLE);
            holder.activityLayout.setOnClickListener(new MessageClick(bean));
            // Each listed type code sets its own label text and icon; the sizes passed are in dp
            // and are reduced by applyActivityImage.
            switch( activityBody.getType() ){
                case 1:
                    holder.activityText.setText("进入我的红包");
                    applyActivityImage(holder,18,22,R.drawable.ic_dialogue_red_activity);
                    break;
                case 2:
                    holder.activityText.setText("进入红包活动");
                    applyActivityImage(holder,18,22,R.drawable.ic_dialogue_red_activity);
                    break;
                case 3:
                    holder.activityText.setText("查看领取信息");
                    applyActivityImage(holder,40,20,R.drawable.ic_dialogue_ticket_activity);
                    break;
                case 4:
                    holder.activityText.setText("查看领取信息");
                    applyActivityImage(holder,29,26,R.drawable.ic_dialogue_freetest_activity);
                    break;
                case 6:
                    holder.activityText.setText("查看我发布的活动");
                    applyActivityImage(holder,35,34,R.drawable.ic_dialogue_local_activity);
                    break;
                case 9:
                    holder.activityText.setText("查看会员信息");
                    applyActivityImage(holder,35,34,R.drawable.ic_dialogue_market_vip);
                    break;
                case 11:
                    holder.activityText.setText("查看抽奖信息");
                    applyActivityImage(holder,35,34,R.drawable.ic_dialogue_market_lottery);
                    break;
                case 350:
                    holder.activityText.setText("查看领取信息");
                    applyActivityImage(holder,35,34,R.drawable.ic_dialogue_freetest_activity);
                    break;
                case 450:
                    holder.activityText.setText("查看领取信息");
                    applyActivityImage(holder,35,34,R.drawable.ic_dialogue_ticket_activity);
                    break;
                case 750:
                    holder.activityText.setText("查看活动信息");
                    applyActivityImage(holder,35,34,R.drawable.ic_dialogue_local_activity);
                    break;
                // Type 5 and any unlisted code hide the action area.
                case 5: //不显示查看详情
                default:
                    holder.activityLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    //活动消息显示图标
    private void applyActivityImage( DialogueHolder holder,int imageWidth,int imageHeight,@DrawableRes int imageId ){
        // Heights above 26dp are scaled down to 26dp, and the width is scaled by the same ratio.
        // For example, 35x34 becomes 26x26 (35*26/34 = 26.76, truncated), while 40x20, 18x22 and
        // 29x26 are left as they are.
        ViewGroup.LayoutParams params = holder.activityImage.getLayoutParams();
        if( imageHeight > 26 ){
            imageWidth = (int)(imageWidth * (26.0f/imageHeight));
            imageHeight = 26;
        }
        params.width = DisplayUtil.dp2px(imageWidth);
        params.height = DisplayUtil.dp2px(imageHeight);
        holder.activityImage.setLayoutParams(params);
        holder.activityImage.setImageResource(imageId);
    }

    //语音消息处理
    private void handleVoiceMessage( DialogueBean bean, DialogueHolder holder ) {
        // The cast assumes a VOICE bean carries a VoiceMessageBody.
        VoiceMessageBody voiceBody = (VoiceMessageBody) bean.getBody();
        if( voiceBody == null ){
            return;
        }
        // Width in pixels per unit of getLength(): the bubble is dp2px(100) plus this times the
        // length, so a length of 60 fills exactly maxVoiceWidth. If maxVoiceWidth is 630 and
        // dp2px(100) is 300, each unit adds 5.5px, and a length of 10 gives 355px.
        float itemWidth = (float)(maxVoiceWidth - DisplayUtil.dp2px(100))/60;

        //处理声音播放动画
        if( !TextUtils.isEmpty(bean.getMsgServerId()) && (VoicePlayClickListener.isPlaying && TextUtils.equals(bean.getMsgServerId(),VoicePlayClickListener.playMsgId)) ){
            // A row is animated only while VoicePlayClickListener reports playback of a message
            // with this server id. A row without a server id always gets the still icon.
            if (messageIsSend(bean)) {
                holder.voiceImage.setImageResource(R.drawable.anim_message_send_voice);
            } else {
                holder.voiceImage.setImageResource(R.drawable.anim_message_received_voice);
            }
            // The cast requires the anim_ drawables to be animation lists; the still icons set in
            // the else branch replace the animation when the row is reused.
            AnimationDrawable drawable = (AnimationDrawable) holder.voiceImage.getDrawable();
            drawable.start();
        } else {
            if (messageIsSend(bean)) {
                holder.voiceImage.setImageResource(R.drawable.ic_message_sender_voice3);
            } else {
                holder.voiceImage.setImageResource(R.drawable.ic_message_receiver_voice3);
            }
        }

        // The click is cleared first, so a row without a playable file does not keep a player from
        // a recycled bean.
        holder.voiceImageLayout.setOnLongClickListener(new MessageLongClick(bean)); //长按监听
        // Only the branches below that have a local file on disk set a VoicePlayClickListener.
        holder.voiceImageLayout.setOnClickListener(null);
        ViewGroup.LayoutParams params = holder.voiceImageLayout.getLayoutParams();
        if( messageIsSend(bean) ) {
            // Outgoing voice always shows its length and sized bubble, whether or not the file is
            // present.
            holder.voiceLength.setText(mContext.getString(R.string.dialogue_voice, voiceBody.getLength()));
            holder.voiceLength.setVisibility(View.VISIBLE);
            params.width = DisplayUtil.dp2px(100) + (int) (itemWidth * voiceBody.getLength());
            holder.voiceImageLayout.setLayoutParams(params);

            // getLocalFileUri must be non-null here, since new File with a null path throws
            // NullPointerException.
            File voiceFile = new File(bean.getLocalFileUri());
            if( voiceFile.exists() ){
                // The player gets this adapter and the file listener, so it can redraw rows and
                // report back.
                holder.voiceImageLayout.setOnClickListener(new VoicePlayClickListener(bean, this, mContext, listener));
            }else if( !TextUtils.isEmpty(voiceBody.getVoiceId()) ) {
                // When the local file is gone but the server id is known, the clip is fetched
                // again; DialogueDownloadListener then stores the new path on the bean.
                MessageFileUtil.downloadFile(bean, voicePath, DialogueUtil.getRandomVoiceFileName(voiceBody.getVoiceId()), new DialogueDownloadListener(bean));
            }

            // CREATE is where an outgoing clip's upload starts, so binding the row is what sends
            // the file.
            switch (bean.getStatus()) {
                case CREATE:
                    // The progress bar is set visible twice in this branch; either call alone
                    // gives the same result.
                    if( new File(bean.getLocalFileUri()).exists() ) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                        // Status is set to INPROGRESS before uploading, so the next bind takes the
                        // INPROGRESS case and does not upload again. A clip that already has a
                        // server id stays in CREATE and only shows progress.
                        if( TextUtils.isEmpty(voiceBody.getVoiceId())) {
                            bean.setStatus(MessageStatus.INPROGRESS);
                            MessageFileUtil.uploadFile(bean, new DialogueUploadListener(bean));
                        }
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.errorImage.setVisibility(View.GONE);
                    }else{
                        // A missing local file is marked FAIL and reported once; the next bind
                        // takes the FAIL case.
                        bean.setStatus(MessageStatus.FAIL);
                        if( listener != null ){
                            listener.OnLocalFileNoExist(bean);
                        }
                        holder.progressBar.setVisibility(View.GONE);
                        holder.errorImage.setVisibility(View.VISIBLE);
                    }
                    break;
                case INPROGRESS:
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.errorImage.setVisibility(View.GONE);
                    break;
                case SUCCESS:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.errorImage.setVisibility(View.GONE);
                    break;
                case FAIL:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.errorImage.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            // The expected file is built from voicePath and the name derived from the voice id.
            File voiceFile = new File( voicePath,DialogueUtil.getRandomVoiceFileName(voiceBody.getVoiceId()));
            // A received clip counts as downloaded only when the path is set and the expected file
            // exists and is non-empty. A non-empty file on disk whose path was never recorded is
            // adopted without downloading.
            if( TextUtils.isEmpty(bean.getLocalFileUri()) || !voiceFile.exists() || voiceFile.length() <= 0 ) { //文件未下载
                // Reached when the file is missing or empty, or the path is unset. A non-empty
                // file is then adopted as the local file.
                if( voiceFile.exists() && voiceFile.length() > 0 ){ //文件存在(未设置本地路径)
                    // Adopting the file updates the bean and reports success, but this pass still
                    // draws the row as not yet downloaded; the playable layout appears on the next
                    // bind.
                    bean.setLocalFileUri(voiceFile.getAbsolutePath());
                    if( listener != null ){
                        listener.OnDownloadSuccess(bean);
                    }
                }else {
                    // Each bind that finds no usable file starts another download with a new
                    // listener.
                    MessageFileUtil.downloadFile(bean, voicePath, DialogueUtil.getRandomVoiceFileName(voiceBody.getVoiceId()), new DialogueDownloadListener(bean));
                }
                // Until the file is present, the bubble has the base width, shows no length and
                // cannot be tapped.
                holder.voiceLength.setVisibility(View.GONE);
                params.width = DisplayUtil.dp2px(100);
            } else {
                holder.voiceLength.setText(mContext.getString(R.string.dialogue_voice, voiceBody.getLength()));
                holder.voiceLength.setVisibility(View.VISIBLE);
                params.width = DisplayUtil.dp2px(100) + (int) (itemWidth * voiceBody.getLength());
                holder.voiceImageLayout.setOnClickListener(new VoicePlayClickListener(bean, this, mContext, listener));
            }
            // The unplayed marker follows isAcked on every bind.
            holder.voiceUnListened.setVisibility(bean.isAcked() ? View.GONE : View.VISIBLE);
            holder.voiceImageLayout.setLayoutParams(params);
        }
    }

    //图片消息处理
    private void handleImageMessage( DialogueBean bean, DialogueHolder holder ) {
        // The cast assumes an IMAGE bean carries an ImageMessageBody.
        ImageMessageBody imageBody = (ImageMessageBody)bean.getBody();
        if( imageBody == null ){
            return;
        }
        // A width or height of 0 or less means the body does not know the size; it is then read
        // from the local file, or the placeholder wraps its content.
        int imageWidth = imageBody.getWidth();
        int imageHeight = imageBody.getHeight();

        // The click is reset here, and each later step sets the final one: showImage enables it
        // when a path is known, and showDefaultImage turns it into a no-op.
        holder.pictureTop.setOnLongClickListener(new MessageLongClick(bean));
        holder.pictureTop.setOnClickListener(null);
        if( messageIsSend(bean) ){
            holder.pictureTop.setOnClickListener(new MessageClick(bean));

            // As with voice, getLocalFileUri must be non-null for outgoing images.
            File imageSend = new File( bean.getLocalFileUri() );
            if( !imageSend.exists() ){
                showDefaultImage( imageWidth, imageHeight, holder );
                // The download runs only when the image already has a server id; otherwise the
                // placeholder stays.
                if( !TextUtils.isEmpty(imageBody.getImageId()) ) {
                    MessageFileUtil.downloadFile(bean, voicePath, DialogueUtil.getRandomImageFileName(imageBody.getImageId()), new DialogueDownloadListener(bean));
                }
            }else{
                // The fallback size comes from DisplayUtil.getImageWH on the local file, used as
                // width at [0] and height at [1].
                if( imageWidth <= 0 || imageHeight <= 0 ){
                    int[] widthAndHeight = DisplayUtil.getImageWH(bean.getLocalFileUri());
                    imageWidth = widthAndHeight[0];
                    imageHeight = widthAndHeight[1];
                }
                showImage( bean, bean.getLocalFileUri(), imageWidth, imageHeight, holder );
            }

            switch (bean.getStatus()) {
                case CREATE:
                    if( new File(bean.getLocalFileUri()).exists() ) {
                        // Status is set to INPROGRESS before uploading, so a rebind does not start
                        // the upload again.
                        if( TextUtils.isEmpty(imageBody.getImageId())) {
                            bean.setStatus( MessageStatus.INPROGRESS);
                            MessageFileUtil.uploadFile(bean, new DialogueUploadListener(bean));
                        }else{
                            //已获取到ImageId，直接回调上传成功
                            bean.setStatus(MessageStatus.INPROGRESS);
                            // An image that already has an id skips the upload and is reported to
                            // the listener as an upload success.
                            if( listener != null ) listener.OnUploadSuccess(bean);
                        }
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.errorImage.setVisibility(View.GONE);
                    }else{
                        // A missing local file is marked FAIL and reported through
                        // OnLocalFileNoExist.
                        bean.setStatus(MessageStatus.FAIL);
                        if( listener != null ){
                            listener.OnLocalFileNoExist(bean);
                        }
                        holder.progressBar.setVisibility(View.GONE);
                        holder.errorImage.setVisibility( View.VISIBLE);
                    }
                    break;
                case INPROGRESS:
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.errorImage.setVisibility(View.GONE);
                    break;
                case SUCCESS:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.errorImage.setVisibility(View.GONE);
                    break;
                case FAIL:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.errorImage.setVisibility(View.VISIBLE);
                    break;
                default:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.errorImage.setVisibility(View.GONE);
                    break;
            }
        }else{
            // The expected file is built from imagePath and the name derived from the image id.
            File imageReceive = new File( imagePath,DialogueUtil.getRandomImageFileName(imageBody.getImageId()));
            if( TextUtils.isEmpty(bean.getLocalFileUri()) || !imageReceive.exists() || imageReceive.length() <= 0 ){ //未下载完毕
                // A non-empty file with no recorded path is adopted, reported as a download
                // success and drawn at once, unlike voice, which waits for the next bind.
                if( imageReceive.exists() && imageReceive.length() > 0 ){ //文件存在(未设置本地路径)
                    bean.setLocalFileUri(imageReceive.getAbsolutePath());
                    if( listener != null ){
                        listener.OnDownloadSuccess(bean);
                    }
                    // The size is read from disk only when the body does not provide one.
                    if( imageWidth <= 0 || imageHeight <= 0 ){
                        int[] widthAndHeight = DisplayUtil.getImageWH(bean.getLocalFileUri());
                        imageWidth = widthAndHeight[0];
                        imageHeight = widthAndHeight[1];
                    }
                    showImage( bean, bean.getLocalFileUri(), imageWidth, imageHeight, holder );
                }else {
                    // The placeholder is shown while a new download starts; each bind in this
                    // state starts another download.
                    showDefaultImage( imageWidth, imageHeight, holder );
                    MessageFileUtil.downloadFile(bean, imagePath, DialogueUtil.getRandomImageFileName(imageBody.getImageId()), new DialogueDownloadListener(bean));
                }
            }else{ //下载完毕
                // Same size fallback as above, for an image already downloaded with its path
                // recorded.
                if( imageWidth <= 0 || imageHeight <= 0 ){
                    int[] widthAndHeight = DisplayUtil.getImageWH(bean.getLocalFileUri());
                    imageWidth = widthAndHeight[0];
                    imageHeight = widthAndHeight[1];
                }
                showImage( bean, bean.getLocalFileUri(), imageWidth, imageHeight, holder );
            }
        }
    }

    //显示图片
    private void showImage( DialogueBean bean,String localPath,int imageWidth, int imageHeight, DialogueHolder holder ){
        // The raw size is replaced by the size ComputeImage returns, and the view is sized to it
        // before loading, so the row height is set before the bitmap arrives.
        ComputeDialogueImage image = PicassoImageUtil.ComputeImage(imageWidth,imageHeight,null);
        imageWidth = image.getWidth();
        imageHeight = image.getHeight();

        //动态设置imageView大小
        ViewGroup.LayoutParams params = holder.picture.getLayoutParams();
        // Pixel sizes from ComputeImage go straight into the layout params.
        params.width = imageWidth;
        params.height = imageHeight;
        holder.picture.setLayoutParams(params);

        PicassoImageUtil.loadDialogueImage(mContext,localPath,holder.picture);
        // An empty path leaves taps disabled, because MessageClick ignores a null bean.
        if( !TextUtils.isEmpty(localPath) ){
            holder.pictureTop.setOnClickListener(new MessageClick(bean));
        }else{
            holder.pictureTop.setOnClickListener(new MessageClick(null));
        }
    }

    //显示默认图片
    private void showDefaultImage( int imageWidth, int imageHeight, DialogueHolder holder ){
        //动态设置imageView大小
        ViewGroup.LayoutParams params = holder.picture.getLayoutParams();
        // WRAP_CONTENT is used when the size is unknown (0 or below).
        params.width = imageWidth <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : imageWidth;
        params.height = imageHeight <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : imageHeight;
        holder.picture.setLayoutParams(params);
        // Taps do nothing while the placeholder is shown.
        PicassoImageUtil.loadImage(mContext,R.drawable.ic_loading_image_default_m,holder.picture);
        holder.pictureTop.setOnClickListener(new MessageClick(null));
    }

    /**
     * Implemented by the host to react to file events. This class calls OnGetFileType,
     * OnDownloadSuccess and OnDownloadFailed from downloads and adopted files, OnUploadSuccess and
     * OnUploadFailed from uploads, OnLocalFileNoExist from sent rows whose file is gone, and
     * OnErrorMessageClick from the error icon. The listener is also passed on to
     * VoicePlayClickListener.
     */
    public interface DialogueFileListener{
        void OnGetFileType( DialogueBean bean,String fileType, String fileName );
        void OnDownloadSuccess( DialogueBean bean );
        void OnDownloadFailed( DialogueBean bean );
        void OnUploadSuccess( DialogueBean bean );
        void OnUploadFailed( DialogueBean bean );
        void OnMessageRead( DialogueBean bean );
        void OnLocalFileNoExist( DialogueBean bean );
        void OnErrorMessageClick( int position, DialogueBean bean );
    }

    /**
     * Lets the host supply the reference time used to format each time label.
     */
    public interface GetCurrentTimeListener{
        long getCurrentTime();
    }

    /**
     * Sends the row position and bean to OnErrorMessageClick; does nothing when no
     * DialogueFileListener is set.
     */
    private class MessageErrorClick implements View.OnClickListener{
        private DialogueBean bean;
        private int position;
        public MessageErrorClick( int position, DialogueBean bean ){
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if( bean != null && listener != null ){
                listener.OnErrorMessageClick(position,bean);
            }
        }
    }

    /**************************************************************消息点击事件*************************************************************/
    private class MessageClick implements View.OnClickListener{
        /**
         * A null bean turns the click into a no-op; handlers use this to disable taps on
         * placeholders and activity text.
         */
        private DialogueBean bean;
        public MessageClick( DialogueBean bean ){
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if( bean != null && msgClickListener != null ){
                msgClickListener.onFinish(bean);
            }
        }
    }

    /**************************************************************消息长按事件*************************************************************/
    private class MessageLongClick implements View.OnLongClickListener{
        /**
         * Sends the bean to msgLongClickListener when both are present.
         */
        private DialogueBean bean;
        public MessageLongClick( DialogueBean bean ){
            this.bean = bean;
        }
        @Override
        public boolean onLongClick(View v) {
            if( bean != null && msgLongClickListener != null ){
                msgLongClickListener.onFinish(bean);
            }
            // Always returns true, consuming the long press, so no click also fires after it.
            return true;
        }
    }

    /**************************************************************文件下载监听*************************************************************/
    private class DialogueDownloadListener extends EventDownLoadListener {
        /**
         * Tied to one bean, so a download that finishes after the row was recycled still updates
         * the right message.
         */
        private DialogueBean bean;
        public DialogueDownloadListener( DialogueBean bean ){
            this.bean = bean;
        }

        @Override
        public void onLoading(long l, long l1) {
            // Logs l1 divided by l to two decimals; if l is 0, the float division gives Infinity
            // or NaN instead of throwing.
            LogUtil.d("Downloading:" + StringUtil.getTwoDecimalString(l1 * 1.0f/l * 1.0f));
        }

        @Override
        public void onFinish(File file) {
            // Only the bean and the listener are updated; the adapter does not redraw itself here.
            if( bean != null ) {
                // A null file is treated as a failed download, and the bean's path is left as it
                // was.
                if( file == null ){
                    if( listener != null ){
                        listener.OnDownloadFailed(bean);
                    }
                }else {
                    bean.setLocalFileUri(file.getAbsolutePath());
                    if( listener != null ){
                        listener.OnDownloadSuccess(bean);
                    }
                }
            }
        }

        @Override
        public void onGetFileType(String fileType,String fileName ) {
            // Forwards the file type and name reported by the download to the listener, together
            // with the bean.
            if( bean != null && listener != null ){
                listener.OnGetFileType(bean,fileType,fileName);
            }
        }
    }

    /**************************************************************文件上传监听*************************************************************/
    private class DialogueUploadListener extends EventUploadListener {
        /**
         * Tied to the bean whose upload it tracks; it updates that bean's status and its server
         * id.
         */
        private DialogueBean bean;
        public DialogueUploadListener( DialogueBean bean ){
            this.bean = bean;
        }

        @Override
        public <T> void onFinish(T t) {
            // Ignored when no bean was given.
            if( bean != null ) {
                // A null result marks the bean FAIL, so the next bind shows the error icon.
                if( t == null ){
                    bean.setStatus(MessageStatus.FAIL);
                    if( listener != null ) {
                        listener.OnUploadFailed(bean);
                    }
                }else {
                    // A non-null result must be a String for image and voice beans, or the cast
                    // throws ClassCastException; it is stored as the body's server id. Other types
                    // do not store it.
                    switch (bean.getType()) {
                        case IMAGE:
                            ((ImageMessageBody) bean.getBody()).setImageId((String)t);
                            break;
                        case VOICE:
                            ((VoiceMessageBody) bean.getBody()).setVoiceId((String)t);
                            break;
                    }
                    // After upload the status stays INPROGRESS rather than SUCCESS; SUCCESS is
                    // only set through code outside this listener.
                    bean.setStatus(MessageStatus.INPROGRESS);
                    if( listener != null ) {
                        listener.OnUploadSuccess(bean);
                    }
                }
            }
        }

        @Override
        public void onLoading(long l, long l1) {
            // Same ratio logging as the download listener, with the same result when l is 0.
            LogUtil.d("uploading:" + StringUtil.getTwoDecimalString(l1 * 1.0f/l * 1.0f));
        }
    }

    /**
     * Caches the row's child views; any id missing from the inflated layout leaves its field null,
     * so each handler touches only the views of its own type.
     */
    public class DialogueHolder {
        TextView timeStamp;
        ImageView userHead;
        TextView userName;
        //活动消息
        LinearLayout activityLayout;
        ImageView activityImage;
        TextView activityText;
        //文本消息
        LinearLayout contentLayout;
        TextView content;
        //语音消息
        LinearLayout voiceImageLayout;
        ImageView voiceImage;
        TextView voiceLength;
        View voiceUnListened; //语音消息未播放
        //发送消息时显示进度和错误图标
        ProgressBar progressBar;
        ImageView errorImage;
        //图片消息
        ImageView picture,pictureTop;
        //活动消息autoSend标签
        TextView autoSend;

        /**
         * All lookups run once per inflated row; recycled rows reuse this holder through the view
         * tag.
         */
        public DialogueHolder( View view ) {
            timeStamp = (TextView) view.findViewById(R.id.dialogue_timestamp);
            userHead = (ImageView) view.findViewById(R.id.dialogue_userhead);
            userName = (TextView) view.findViewById(R.id.dialogue_username);
            contentLayout = (LinearLayout) view.findViewById(R.id.dialogue_contentlayout);
            content = (TextView) view.findViewById(R.id.dialogue_content);
            voiceImageLayout = (LinearLayout) view.findViewById(R.id.dialogue_voiceimagelayout);
            voiceImage = (ImageView) view.findViewById(R.id.dialogue_voiceimage);
            voiceLength = (TextView) view.findViewById(R.id.dialogue_voicelength);
            voiceUnListened = view.findViewById(R.id.dialogue_voiceunlisten);
            progressBar = (ProgressBar) view.findViewById(R.id.dialogue_progressbar);
            errorImage = (ImageView) view.findViewById(R.id.dialogue_errorimage);
            picture = (ImageView) view.findViewById(R.id.dialogue_picture);
            pictureTop = (ImageView) view.findViewById(R.id.dialogue_picturetop);
            autoSend = (TextView) view.findViewById(R.id.dialogue_autoSend);
            //活动消息
            activityLayout = (LinearLayout) view.findViewById(R.id.dialogue_activity_layout);
            activityImage = (ImageView) view.findViewById(R.id.dialogue_activity_image);
            activityText = (TextView) view.findViewById(R.id.dialogue_activity_text);
        }
    }
}
