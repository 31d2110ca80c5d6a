/*
 * Lets the user pick a point by moving the map under a pin that follows the camera centre, and
 * returns that point and a city code as the activity result. init reads an optional start point,
 * registers camera listeners that keep latLng and the marker on the camera centre, and starts a
 * location request once the location permission is held. The location callback stores the city
 * code and name and, without a start point, moves the camera to the device position. The confirm
 * handler returns a result only when both a point and a city code are known; otherwise it requests
 * the location again. MapView lifecycle calls are forwarded from the activity's own.
 */
package com.jaltalor.shop.android.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;

import java.util.Locale;

/**
 * Map picker for an event's place (ActivityAddActivity). The pin stays at the map centre; the merchant drags the
 * map under it. The city code comes from the device's location fix (the location SDK gives no code for other
 * points), so the picker needs one fix before it can answer. The result carries the point and the city code, read
 * back with getChooseLatLng / getChooseCityCode.
 */
public class ActivityChooseLocationActivity extends JaltaLorBaseActivity {
    /**
     * Request code used by the permission check, the dialog's retry request and
     * onRequestPermissionsResult; results with any other code go to the base class.
     */
    private static final int LocationCode = 12;
    /**
     * Same key that init reads the optional start point from.
     */
    private static final String LatLng_Result = "Data_Params";
    private static final String CityCode_Result = "CityCode_Params";

    @BindView(R.id.choose_mapview)
    MapView mapView;
    @BindView(R.id.choose_position)
    TextView position;
    @BindView(R.id.choose_submit)
    TextView submit;

    /**
     * Taken from mapView in init before any listener is registered, since every listener and
     * updateMarker use it.
     */
    private AMap aMap;
    /**
     * The single pin: created lazily by updateMarker and then only moved.
     */
    private Marker marker;
    /**
     * The point that submit returns. It holds the start point or camera centre from init, then the
     * device position, then the centre after each camera move.
     */
    private LatLng latLng;
    /**
     * Set only by a successful location result; submit refuses while it is empty and asks for the
     * location again.
     */
    private String cityCode;
    /**
     * When present, shown before the coordinates by showPosition.
     */
    private String cityName;
    /**
     * Created on the first startLocation and reused by later calls; onDestroy stops it, releases
     * it and sets it to null.
     */
    private AMapLocationClient locationClient;
    /**
     * Built on the first denial and shown again on later ones.
     */
    private Dialog permissionDialog;
    /**
     * True when the caller gave a point: the fix then only supplies the city, the camera stays on that point.
     */
    private boolean hasStartPoint;

    /**
     * The chosen point, or null when the picker was left without choosing.
     */
    public static LatLng getChooseLatLng(Intent data) {
        return data == null ? null : (LatLng) data.getParcelableExtra(LatLng_Result);
    }

    /**
     * The city code of the chosen place, or null when the picker was left without choosing.
     */
    public static String getChooseCityCode(Intent data) {
        return data == null ? null : data.getStringExtra(CityCode_Result);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_choose_location;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionbarTitle("选择活动坐标");
        // MapView must get onCreate with the saved state before getMap is called.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        LatLng start = getIntent().getParcelableExtra("Data_Params");
        hasStartPoint = start != null;
        if (hasStartPoint) {
            latLng = start;
            // Zoom is two steps below the map's maximum; for example, a maximum of 19 opens the
            // camera at 17.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(start, aMap.getMaxZoomLevel() - 2));
        } else {
            // Without a start point, the pick starts wherever the camera already is until a
            // location result moves it.
            latLng = aMap.getCameraPosition().target;
        }
        updateMarker();
        aMap.setOnCameraChangeListener(new CameraChanged());
        // Returning true marks taps on the pin as handled by this listener.
        aMap.setOnMarkerClickListener(clicked -> true);

        // When this check does not pass, onRequestPermissionsResult starts the location once the
        // permission is granted.
        if (baseCheckPermission(Manifest.permission.ACCESS_FINE_LOCATION, LocationCode)) {
            startLocation();
        }
    }

    /**
     * Reuses one client, so a retry from submit or from the permission result only sets the
     * options again and restarts it.
     */
    private void startLocation() {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getApplicationContext());
            locationClient.setLocationListener(new LocationChanged());
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Mock locations are refused, high-accuracy mode is used, and the HTTP timeout is 10000
        // ms, i.e. ten seconds.
        option.setMockEnable(false);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setHttpTimeOut(10000);
        locationClient.setLocationOption(option);
        locationClient.startLocation();
    }

    /**
     * One fix is enough: it gives the city code and, without a start point, the first camera position.
     */
    private class LocationChanged implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Stopped first on success and failure alike, so a failed request is not retried until
            // startLocation runs again.
            if (locationClient != null) {
                locationClient.stopLocation();
            }
            // The callback can arrive after the activity has gone, and then the map and views must
            // not be touched.
            if (!isAlive()) {
                return;
            }
            if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                cityCode = location.getCityCode();
                cityName = location.getCity();
                double lat = location.getLatitude();
                double lng = location.getLongitude();
                // With a start point the camera stays put. A position that isAMapDataAvailable
                // rejects also leaves the camera and pin alone, but it still supplies the city.
                if (!hasStartPoint && CoordinateConverter.isAMapDataAvailable(lat, lng)) {
                    latLng = new LatLng(lat, lng);
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, aMap.getMaxZoomLevel() - 2));
                    updateMarker();
                }
                // Runs even when the camera did not move, so the city name appears next to the
                // current coordinates.
                showPosition();
            } else if (location != null && location.getErrorCode() == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION) {
                snackShow("无法获取当前位置信息，请在设备的设置中开启app的定位权限");
            } else {
                // A null location logs an empty reason.
                LogUtil.e("onLocationChanged", "定位失败," + (location == null ? "" : location.getErrorCode() + ": " + location.getErrorInfo()));
                snackShow("无法获取当前位置信息");
            }
        }
    }

    /**
     * onCameraChange only drags the pin while the map moves; the text is refreshed once, when the
     * move finishes.
     */
    private class CameraChanged implements AMap.OnCameraChangeListener {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            latLng = cameraPosition.target;
            updateMarker();
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            latLng = cameraPosition.target;
            updateMarker();
            showPosition();
        }
    }

    /**
     * Creates the pin on the first call and moves it on later calls; does nothing while latLng is
     * null.
     */
    private void updateMarker() {
        if (latLng == null) {
            return;
        }
        if (marker == null) {
            // The map is cleared before the first add, so this pin is the only marker.
            aMap.clear();
            MarkerOptions options = new MarkerOptions();
            options.position(latLng);
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.h7_ic_pin));
            options.title("");
            marker = aMap.addMarker(options);
            marker.setVisible(true);
        }
        marker.setPosition(latLng);
    }

    private void showPosition() {
        if (latLng == null) {
            return;
        }
        // Six decimals, latitude first. For example, 31.2304 and 121.4737 show as
        // 31.230400,121.473700; the decimal separator follows the device locale.
        String point = String.format(Locale.getDefault(), "%1$.6f,%2$.6f", latLng.latitude, latLng.longitude);
        position.setText(TextUtils.isEmpty(cityName) ? point : cityName + "  " + point);
    }

    @OnClick({R.id.choose_submit})
    public void OnClick(View view) {
        if (view.getId() != R.id.choose_submit) {
            return;
        }
        // Order matters: a point is checked first, then the city code, and the result is set only
        // when both are present.
        if (latLng == null) {
            snackShow("请在地图上选择活动地点");
            return;
        }
        if (TextUtils.isEmpty(cityCode)) {
            // The city is still unknown: ask for a fix again.
            snackShow("正在获取所在城市，请稍候再试");
            if (baseCheckPermission(Manifest.permission.ACCESS_FINE_LOCATION, LocationCode)) {
                startLocation();
            }
            return;
        }
        // These keys are the ones getChooseLatLng and getChooseCityCode read.
        Intent data = new Intent();
        data.putExtra(LatLng_Result, latLng);
        data.putExtra(CityCode_Result, cityCode);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Shows a dialog whose positive button asks for the location permission again under
     * LocationCode; other request codes are ignored.
     */
    @Override
    public void onNotShowRequestPermission(int requestCode) {
        if (requestCode != LocationCode) {
            return;
        }
        if (permissionDialog == null) {
            permissionDialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("选择活动坐标需要定位权限")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (dialog, which) -> {
                        ContextUtil.safeDismissDialog(permissionDialog, this);
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LocationCode);
                    })
                    .create();
        }
        ContextUtil.safeShowDialog(permissionDialog, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is read, since one permission was requested. An empty array,
        // as a cancelled request gives, goes to the base class.
        if (requestCode == LocationCode && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocation();
            } else {
                snackShow("无法获取当前位置信息，请在设备的设置中开启app的定位权限");
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Stopped, released and set to null, so no later startLocation or callback uses a
        // destroyed client.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }
}
