/*
 * Lets the user pick the shop's position on a 2D map as the location step before the opening-hours
 * page. The marker is pinned to the camera centre: every camera change copies the camera target
 * into latLng and moves the single marker there, so the submitted coordinates follow whatever
 * point sits under the map centre. When the fine-location permission is available, a one-shot
 * location fix moves the camera to the device position at maximum zoom. On submit, latLng is
 * written into the params received from the previous page, which are then passed on. The map view
 * and location client get their lifecycle calls forwarded from the activity overrides.
 */
package com.jaltalor.shop.android.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.EditShopInfoParams;

public class EditShopLocationActivity extends JaltaLorBaseActivity{
    /**
     * Request code shared by the initial permission check, the dialog's re-request and
     * onRequestPermissionsResult, so all three land in the same case.
     */
    private static final int LocationCode=11;
    private EditShopInfoParams intentParams;
    @BindView(R.id.location_mapview)
    MapView shopMap;
    private AMap aMap;
    private LatLng latLng;
    @BindView(R.id.location_submit)
    TextView submit;
    private Marker marker;
    private AMapLocationClient mLocationClient = null;
    private Dialog permissionDialog;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Params carry what earlier steps collected; without them there is nothing to add
        // coordinates to, so the page closes at once and skips all map setup.
        intentParams=getIntent().getParcelableExtra("EditShopInfo_Params");
        if(intentParams==null){
            toast("参数错误");
            finish();
            return;
        }
        setActionbarTitle("店铺信息");
        // MapView must receive onCreate with the saved state before getMap is used; the remaining
        // lifecycle calls are forwarded in the overrides further down.
        shopMap.onCreate(savedInstanceState);
        if(aMap==null){
            aMap=shopMap.getMap();
        }
        // Seeds latLng with the current camera centre so updateMarker has a position and submit
        // has a value even if no location fix ever arrives.
        latLng=aMap.getCameraPosition().target;
        updateMarker();
        aMap.setOnCameraChangeListener(new MapCameraChanged());
        // Returning true consumes marker taps, so the map does not run its default tap handling on
        // the pin.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });
        submit.setOnClickListener(new ShopClick());
        // Locating only starts here when the base class reports the permission is held; otherwise
        // the outcome comes back through onRequestPermissionsResult or onNotShowRequestPermission.
        if(baseCheckPermission(Manifest.permission.ACCESS_FINE_LOCATION,LocationCode)){
            shopMap.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After the 200 ms delay the activity may already be finishing; isAlive stops
                    // a location client being created for a page that is gone.
                    if (!isAlive()) return;
                    initLocationClient();
                }
            }, 200);
        }
    }

    private void initLocationClient() {
        // The client is created once and reused, so a second call from the permission result only
        // replaces the options and restarts locating.
        if(mLocationClient==null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            //设置定位回调监听
            mLocationClient.setLocationListener(new MainLocationChanged());
        }
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // Mock locations are refused, high-accuracy mode is used, and the network request gives up
        // after 10000 ms.
        mLocationOption.setMockEnable(false);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setHttpTimeOut(10000);
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void onNotShowRequestPermission(int requestCode) {
        switch (requestCode){
            case LocationCode:
                if(permissionDialog==null){
                    AlertDialog.Builder builder=new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage("获取当前位置信息需要定位权限");
                    builder.setNegativeButton("取消",null);
                    builder.setPositiveButton("确定", (dialog, which) -> {
                        ContextUtil.safeDismissDialog(permissionDialog,this);
                        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},LocationCode);
                    });
                    permissionDialog=builder.create();
                }
                ContextUtil.safeShowDialog(permissionDialog,this);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results with empty arrays, which Android delivers when the request is interrupted, are
        // dropped before any case is checked.
        if(permissions.length>0&&grantResults.length>0){
            switch (requestCode){
                case LocationCode:
                    if(grantResults[0]==PackageManager.PERMISSION_GRANTED){
                        initLocationClient();
                    }else{
                        snackShow("无法获取当前位置信息，请在设备的设置中开启app的定位权限");
                    }
                    break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
            }
        }
    }

    //获取位置的回调
    private class MainLocationChanged implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Stops after the first callback, success or failure, so each startLocation yields a
            // single fix.
            if(mLocationClient!=null){
                mLocationClient.stopLocation();
            }
            if (amapLocation != null && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                LogUtil.d("onLocationChanged:"+amapLocation.toString());
                double lng=amapLocation.getLongitude();
                double lat=amapLocation.getLatitude();
                // Coordinates outside the area the map data covers are dropped, leaving the camera
                // and marker where they are.
                if(CoordinateConverter.isAMapDataAvailable(lat,lng)){
                    latLng=new LatLng(lat,lng);
                    // moveCamera also fires MapCameraChanged, which sets latLng to the new target
                    // again; the direct updateMarker call moves the pin right away.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,aMap.getMaxZoomLevel()));
                    updateMarker();
                }
            }else if(amapLocation!=null&&amapLocation.getErrorCode()==AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION){
                snackShow("无法获取当前位置信息，请在设备的设置中开启app的定位权限");
            }else{
                // A null location lands in this branch too and is logged without an error code.
                LogUtil.e("onLocationChanged","定位失败,"+(amapLocation==null?"":amapLocation.getErrorCode()+": "+amapLocation.getErrorInfo()));
                snackShow("无法获取当前位置信息");
            }
        }
    }

    private class ShopClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.location_submit:
                    // latLng is the camera centre at the moment of the tap, which differs from the
                    // located position if the user has panned since.
                    intentParams.setLat(latLng.latitude);
                    intentParams.setLng(latLng.longitude);
                    AppPageDispatch.startEditShopHours(EditShopLocationActivity.this,intentParams);
                    break;
            }
        }
    }

    /**
     * 更新Marker位置
     */
    private void updateMarker() {
        // First call only: clears anything already on the map and adds the single marker; later
        // calls just move it.
        if (marker == null) {
            aMap.clear();
            BitmapDescriptor bitmap= BitmapDescriptorFactory.fromResource(R.drawable.ic_edit_shoplocation);
            MarkerOptions options=new MarkerOptions();
            options.position(latLng);
            options.icon(bitmap);
            options.title("");
            marker = aMap.addMarker(options);
            marker.setVisible(true);
        }
        marker.setPosition(latLng);
    }

    private class MapCameraChanged implements AMap.OnCameraChangeListener{

        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            // Both callbacks track the target, so the pin follows the centre during a drag as well
            // as when it ends.
            latLng=cameraPosition.target;
            updateMarker();
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            latLng=cameraPosition.target;
            updateMarker();
        }
    }

    @Override
    protected void onResume() {
        if(shopMap!=null){
            shopMap.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if(shopMap!=null) {
            shopMap.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if(shopMap!=null) {
            shopMap.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The client is stopped and released before the map, then nulled so a late location
        // callback skips stopLocation.
        if(mLocationClient!=null){
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient=null;
        }
        if(shopMap!=null) {
            shopMap.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onUploadShopInfo(boolean isCheckAuth) {
        // Base-class hook; with true the page closes, with false it stays open.
        if(isCheckAuth){
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_shoplocation;
    }
}
