/*
 * Shows one shop activity's details and lets the owner edit, preview, navigate to or promote it.
 * The activity is chosen by the id passed in the intent. init checks the id, sets up a map the
 * user cannot pan or zoom, sets up the embedded web view, then posts getData. getData resets the
 * action bar and calls getActivityData. Its success callback stores detailBean and dataBean and
 * runs updateActivityLayout, which fills the texts, map marker, web content and apply-button
 * state, then the hidden poster through initFullScreenUI. Promoting shows that poster, waits one
 * second, saves it as a PNG and passes the path and the QR image URL to share.
 */
package com.jaltalor.shop.android.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.common.util.StringUtil;
import com.jaltalor.common.widget.roundedimageview.RoundedImageView;
import com.jaltalor.dialoguelibrary.util.FileHttpUtil;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.interfaces.CustomWebViewListener;
import com.jaltalor.shop.android.interfaces.OnImageShotSuccessListener;
import com.jaltalor.shop.android.model.ActivityDataBean;
import com.jaltalor.shop.android.model.ActivityDetailBean;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.util.DateFormatUtil;
import com.jaltalor.shop.android.util.UrlUtil;
import com.jaltalor.shop.android.util.UtilityTool;
import com.jaltalor.shop.android.widget.CustomWebView;
import com.jaltalor.shop.android.http.UrlHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.Subscriber;

/**
 * Uses share, dataBean, Post, the dialog helpers and user lookups from its superclass chain; the
 * event-bus subscribers below reload or close only the screen whose id matches.
 */
public class ActivityDetailActivity extends ActivityShareActivity
{
    @BindView(R.id.actionbar_right)
    TextView actionbarRight;
    @BindView(R.id.actionbar_right_line)
    View rightLine;
    @BindView(R.id.actionbar_right_two)
    TextView rightTwo;
    @BindView(R.id.activity_cover)
    ImageView cover;
    @BindView(R.id.activity_title)
    TextView title;
    @BindView(R.id.activity_apply)
    TextView apply;
    @BindView(R.id.activity_refunds)
    TextView refunds;
    @BindView(R.id.activity_time)
    TextView time;
    @BindView(R.id.activity_price_title)
    TextView priceTitle;
    @BindView(R.id.activity_price)
    TextView price;
    @BindView(R.id.activity_address)
    TextView address;
    @BindView(R.id.activity_mapView)
    MapView mapView;
    @BindView(R.id.activity_navigation)
    LinearLayout navigation;
    /**
     * Loads the activity's content page; setCustomWebViewListener in init diverts every link it is
     * asked to follow.
     */
    @BindView(R.id.activity_info)
    CustomWebView info;

    /**高德地图-地图控件**/
    private AMap aMap;

    /**
     * Poster container with image, date, title, shop and QR code; promoting makes it visible and
     * its drawing cache becomes the shared screenshot.
     */
    @BindView(R.id.contentlay)
    LinearLayout contentlay;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.title)
    TextView titlestr;
    @BindView(R.id.shopname)
    TextView shopname;
    @BindView(R.id.qrCode)
    ImageView qrCode;
    @BindView(R.id.shopImg)
    RoundedImageView shopImg;
    @BindView(R.id.tip)
    TextView tip;
    /**
     * QR image URL built in initFullScreenUI; it stays null until the first successful load and is
     * passed to share with the screenshot path.
     */
    private String imgurl;
    /**
     * Activity id from the intent; stays 0 until init reads it and becomes -1 when the extra is
     * absent.
     */
    private int id = 0;
    /**
     * Last successful server response; while it or its act is null, the edit and navigation clicks
     * return without doing anything.
     */
    private ActivityDetailBean detailBean;



    @Override
    protected void init(Bundle savedInstanceState)
    {
        id = getIntent().getIntExtra("Id_Params",-1);
        // A missing extra (-1) and any zero or negative id both close the screen before any view
        // or map setup runs.
        if (id <= 0)
        {
            toast("参数错误");
            finish();
            return;
        }

        if (mapView != null)
        {
            // The MapView must get onCreate with the saved state before getMap; the lifecycle
            // overrides at the bottom forward the remaining callbacks.
            mapView.onCreate(savedInstanceState);
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomGesturesEnabled(false);
            aMap.getUiSettings().setScrollGesturesEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            // Returning true marks each marker click as handled, so the map's default marker
            // handling does not run.
            aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener()
            {
                @Override
                public boolean onMarkerClick(Marker marker)
                {
                    return true;
                }
            });
        }

        // The edit button is hidden again a few lines below and shown only by
        // updateActivityLayout, once data has arrived.
        actionbarRight.setText("编辑");
        rightTwo.setText("推广");

        info.setCustomWebViewListener(new CustomWebViewListener()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Each link opens in a separate web-view page; returning true keeps the embedded
                // view on the activity content.
                AppPageDispatch.startWebView(ActivityDetailActivity.this,url);
                return true;
            }
        });
        info.setMixedContent(true);
        // Appends the id to the default agent; for id 42 the string ends with "
        // AndroidShopAppActivity/42".
        info.getSettings().setUserAgentString(info.getSettings().getUserAgentString() +  " AndroidShopAppActivity/"+id);
        actionbarRight.setVisibility(View.GONE);
        setActionbarTitle("活动信息");
        // Posting defers the first load until the web view's message queue runs, after init has
        // returned.
        info.post(this::getData);
    }

    @OnClick({R.id.actionbar_right, R.id.actionbar_right_two, R.id.activity_apply, R.id.activity_navigation})
    public void OnClick(View v)
    {
        switch (v.getId())
        {
            case R.id.actionbar_right:
            {
                if (detailBean == null || detailBean.getAct() == null)
                    return;
                // State 1 opens the editor; states 2, 3, 4 and 6 open the preview; any other state
                // ignores the tap.
                switch (detailBean.getAct().getState())
                {
                    case 1://草稿 1
                    {
                        AppPageDispatch.startEditActivity(this, detailBean);
                        break;
                    }
                    case 2://审核 2
                    case 4://驳回 4
                    case 3://未开始 3
                    case 6://进行中 6
                    {
                        AppPageDispatch.startPreviewActivity(this, detailBean);
                        break;
                    }
                }
                break;
            }
            case R.id.actionbar_right_two:
            case R.id.activity_apply://立即宣传
            {
                // Request code 51; if write-storage permission is not yet granted, this click
                // produces no screenshot.
                if (baseCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,51))
                {
                    //截屏图片  存保本地
                    contentlay.setVisibility(View.VISIBLE);
                    // The one-second delay gives the newly visible poster time to lay out and draw
                    // before its drawing cache is read.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cutScreen(new OnImageShotSuccessListener() {
                                @Override
                                public void getpath(String path) {
                                    // share gets the local PNG path and the QR URL; an empty fail
                                    // callback means a failed save shows nothing.
                                    share(path,imgurl);
                                }

                                @Override
                                public void fail() {

                                }
                            });
                        }
                    }, 1000);
                }

                break;
            }
            case R.id.activity_navigation://导航
            {
                if (detailBean == null || detailBean.getAct() == null)
                    return;
                // Navigation uses the activity's lat/lng as the destination and its name as the
                // label.
                AppPageDispatch.startAMapNavigation(this, new LatLng(detailBean.getAct().getLat(), detailBean.getAct().getLng()), detailBean.getAct().getName());
                break;
            }
        }
    }


    //截屏并且保存到本地
    private void cutScreen(OnImageShotSuccessListener listener){
        View cutView = contentlay;
        cutView.setDrawingCacheEnabled(true);
        cutView.buildDrawingCache();
        // getDrawingCache can return null, for example when the view has zero size. In that case
        // no bitmap is created and the null check below skips the capture.
        Bitmap cache = cutView.getDrawingCache();
        // createBitmap copies the cache, so the saved image does not depend on the view's drawing
        // cache afterwards.
        Bitmap bitmap = cache != null ? Bitmap.createBitmap(cache) : null;
        if (bitmap != null)
        {
            try
            {
                // Files go in a "bdz" folder at the external storage root; mkdir creates only that
                // one level.
                String dirpath = Environment.getExternalStorageDirectory().getPath() + File.separator + "bdz";
                File dir = new File(dirpath);
                if (!dir.exists())
                {
                    dir.mkdir();
                }
                String tm = UtilityTool.getDefineDayDateString(System.currentTimeMillis(), "yyyy-MM-dd_HH-mm-ss");
                // The name is "screenshot" plus the time as yyyy-MM-dd_HH-mm-ss plus ".png". Two
                // captures within the same second get the same name, and the second overwrites the
                // first.
                String path = dirpath + File.separator + "screenshot" + tm + ".png";
                File subdir = new File(path);
                FileOutputStream out = new FileOutputStream(subdir);
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG,100,out);
                out.flush();
                out.close();
                // Called on the thread that ran the delayed Runnable, the main thread in OnClick's
                // case.
                listener.getpath(path);
            }
            catch (Exception ex)
            {
                // Any exception while creating, writing or closing the file recycles the bitmap
                // and reports fail instead of a path.
                bitmap.recycle();
                listener.fail();
            }
        }
    }

    /**
     * Runs on first load, from onGetDataPositive and on a matching refresh event. It hides the
     * three action-bar views and shows apply before reloading, so they reappear only as the new
     * data allows.
     */
    private void getData()
    {
        actionbarRight.setVisibility(View.GONE);
            rightLine.setVisibility(View.GONE);
            rightTwo.setVisibility(View.GONE);
        apply.setVisibility(View.VISIBLE);
        getActivityData();
    }

    /**
     * 获取活动数据
     */
    private void getActivityData()
    {
        showProgressDialog();
        // Request sends the activity id, the current user id and the device's uuid as "token".
        Map<String, Object> map = new WeakHashMap<>();
        map.put("actId", id);
        map.put("userId", getUserInfoId());
        map.put("token", PhoneInfoUtil.getUuid(this));
        Post(UrlHelper.GetActInfo, map, resultObjBean -> {
            // The success path hides the progress dialog without an isAlive check; the error path
            // below checks isAlive before touching the UI.
            hideProgressDialog();
            if (resultObjBean.isSuccess())
            {
                detailBean = resultObjBean.parseInfoToObject(ActivityDetailBean.class);
                // A successful response with no act inside is treated as a load failure.
                if (detailBean != null && detailBean.getAct() != null)
                {
                    // dataBean is the shared field that updateActivityLayout, initFullScreenUI and
                    // the map marker read.
                    dataBean = detailBean.getAct();
                    updateActivityLayout();
                }
                else
                {
                    showGetDataErrorDialog("加载失败");
                }
            }
            else
            {
                showGetDataErrorDialog(resultObjBean.getMsg());
            }
        }, throwable -> {
            if(isAlive())
            {
                hideProgressDialog();
                showGetDataErrorDialog(getErrorMsg(throwable));
            }
        });
    }
    /**
     * 更新动态布局
     */
    private void updateActivityLayout()
    {
        if (dataBean == null)
        {
            return;
        }
        actionbarRight.setVisibility(View.VISIBLE);
        // The promote button appears only in state 3 while the end time is null or still in the
        // future. Example: state 3 with an end time an hour ahead shows it; the same data after
        // the end time hides it.
        boolean isShowRightTwo = (dataBean.getState() != 3 || (dataBean.getEndTime() != null && dataBean.getEndTime().getTime() <= DateFormatUtil.Instance.currentTimeMillis())) ? false : true;
        if (isShowRightTwo)
        {
            rightLine.setVisibility(View.VISIBLE);
            rightTwo.setVisibility(View.VISIBLE);
        }
        else
        {
            rightLine.setVisibility(View.GONE);
            rightTwo.setVisibility(View.GONE);
        }

        // Default refund text; it is replaced only when sign type is 3 and refund type is 2.
        refunds.setText("不支持");

        // Sign types 1, 2 and 3 set the price text; any other type leaves whatever price was shown
        // before.
        switch (dataBean.getSignType())
        {
            case 1: {
                price.setText("免费");
                break;
            }
            case 2: {
                price.setText("AA");
                break;
            }
            case 3: {
                price.setText(String.format(Locale.getDefault(), "%1$s元/位", StringUtil.getDecimalString(dataBean.getPrice())));
                if (dataBean.getRefundType() == 2) {
                    refunds.setText("支持线下退款");
                }
                break;
            }
        }
        // Cover is loaded at screen width by 220dp.
        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(dataBean.getCover()), cover, DisplayUtil.getScreenWidth(), DisplayUtil.dp2px(220));

        title.setText(dataBean.getName());

        time.setText(String.format(Locale.getDefault(), "%1$s ~ %2$s", DateFormatUtil.Instance.getDateYearItemTime(dataBean.getStartTime()), DateFormatUtil.Instance.getDateYearItemTime(dataBean.getEndTime())));

        address.setText(dataBean.getPlaceName());


        setMapMarker(dataBean);
        // Content page URL is built from the activity id, so every reload reloads the web view as
        // well.
        info.loadUrl(UrlUtil.Instance.buildActivityContentUrl(String.valueOf(dataBean.getId())));

        // States 1, 4 and 6 hide apply, state 2 disables it, state 3 depends on the times below,
        // and any other state disables it.
        switch (dataBean.getState())
        {
            case 1:      //草稿 1
            case 4:      //驳回 4
            {
                apply.setVisibility(View.GONE);
                break;
            }
            case 2:      //审核 2
            {
                apply.setEnabled(false);
                apply.setText("审核中");
                break;
            }
            case 3:      //未开始 3
            {
                // The sign-up deadline is checked before the end time. Example: deadline passed
                // but end still ahead disables apply; deadline still open but end passed hides it.
                if (dataBean.getSignEndTime() != null && dataBean.getSignEndTime().getTime() <= DateFormatUtil.Instance.currentTimeMillis())
                {
                    apply.setEnabled(false);
                    apply.setText("报名已截止");
                }
                else if (dataBean.getEndTime() != null && dataBean.getEndTime().getTime() <= DateFormatUtil.Instance.currentTimeMillis())
                {
                    apply.setVisibility(View.GONE);
                }
                else
                {
                    apply.setEnabled(true);
                    apply.setText("立即推广");
                }
                break;
            }
            case 6:      //进行中 6
            {
                apply.setVisibility(View.GONE);
                break;
            }
            default:
            {
                apply.setEnabled(false);
                apply.setText("活动已失效");
                break;
            }
        }
        // Safe to read dataBean there because the null case returned at the top of this method.
        initFullScreenUI();
    }

    /**
     * Fills the poster, with a square cover at screen width, content text, creation date, shop
     * name and image, and QR code, from dataBean and getUserInfo.
     */
    private void initFullScreenUI()
    {
        //初始化提示信息
        tip.setText("长按识别小程序码参加活动");
        //初始化分享海报
        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(dataBean.getCover()), image, DisplayUtil.getScreenWidth(),DisplayUtil.getScreenWidth());
        //初始化活动内容
        titlestr.setText(dataBean.getContent());
        //初始化分享信息
        UserBean userBean = getUserInfo();
        //初始化时间
        date.setText(DateFormatUtil.Instance.getDataItemTime(dataBean.getCreateTime()));
        // Dereferences the user returned by getUserInfo without a null check.
        shopname.setText(userBean.getShopName());
        PicassoImageUtil.loadImage(this, FileHttpUtil.getImgUrl(userBean.getShopImg()), shopImg);
        //初始化二维码
        imgurl = UrlHelper.XcxQrCode + "?info=5,"+userBean.getShopId()+","+dataBean.getId()+",0";
        // The query holds a fixed 5, the shop id, the activity id and a fixed 0, comma-separated;
        // the same URL feeds the poster QR view and share.
        PicassoImageUtil.loadImage(this, imgurl, qrCode);
    }

    /**
     * 设置地图标记
     * @param dataBean                  数据源
     */
    private void setMapMarker(ActivityDataBean dataBean)
    {
        // Does nothing when the map was never created or there is no data.
        if(aMap != null && dataBean != null)
        {
            // Clearing first keeps a reload from adding a second marker.
            aMap.clear();
            // 转换坐标
            LatLng latLng =  new LatLng(dataBean.getLat(), dataBean.getLng());
            // 移动地图到这一点
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.1f));
            String title = dataBean.getName();
            // The parent is given only for layout parameters; the view is not attached and exists
            // only to be rendered as the icon.
            View view = LayoutInflater.from(this).inflate(R.layout.layout_businessdetail_marker_view,mapView,false);
            //设置自定义的标记图标
            try
            {
                // fromView renders the inflated layout to a bitmap; any failure here is logged and
                // the map keeps only the camera move.
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(latLng);
                markerOption.icon(bitmapDescriptor);
                markerOption.title(title);
                Marker makerOne = aMap.addMarker(markerOption);
                // The marker keeps the activity name as its attached object as well as its title.
                makerOne.setObject(title);
                makerOne.setVisible(true);
            }
            catch (Exception ex)
            {
                LogUtil.d("Ex:" + ex.getMessage());
            }
        }
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_activity_detail;
    }

    @Override
    protected void onGetDataPositive()
    {
        getData();
    }

    /**
     * Only the screen showing the same id closes; other open detail screens ignore the event.
     */
    @Subscriber(tag = "Event_Finish_ShopActivity")
    public void onFinish(int id)
    {
        if (id == this.id)
        {
            finish();
        }
    }

    /**
     * A refresh event for another id is ignored; a match reloads through getData.
     */
    @Subscriber(tag = "Event_Refresh_ShopActivity")
    public void onRefresh(int id)
    {
        if (id == this.id)
        {
            getData();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if(mapView != null)
        {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        if(mapView != null)
        {
            mapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState( Bundle outState) {
        super.onSaveInstanceState(outState);

        if(mapView != null)
        {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if(mapView != null)
        {
            mapView.onDestroy();
        }

    }
}
