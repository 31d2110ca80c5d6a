/*
 * Lets the user set a shop's province, city and district plus a street address, then hands them to
 * the next editing page. Region lists arrive asynchronously through the CityBuildListener, and a
 * device location arrives through the AMap client. The later of the two can start GetIndexTask,
 * which matches the location's names against the lists to preselect ids, picker indices and a
 * display string before the picker is built. The picker callback and the address watcher both call
 * checkInfo, which gates the submit button. The submit click copies addressStr and the three ids
 * into the intent's EditShopInfoParams.
 */
package com.jaltalor.shop.android.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.common.util.ThreadPoolAsyncTask;
import com.jaltalor.shop.android.AppPageDispatch;
import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.interfaces.CityBuildListener;
import com.jaltalor.shop.android.model.CityBean;
import com.jaltalor.shop.android.model.EditShopInfoParams;
import com.jaltalor.shop.android.util.CityBuildUtil;
import com.bigkoo.pickerview.OptionsPickerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class EditShopAddressActivity extends JaltaLorBaseActivity {

    /**
     * Request code used both by the rationale dialog's repeated request and by
     * onRequestPermissionsResult, so both must keep the same value.
     */
    private static final int LocationCode = 11; //定位权限请求码
    /**
     * Region ids start at 0, meaning none chosen; checkInfo, onSuccess and the location callback
     * all treat a value <= 0 as unset, and submit sends them as they stand.
     */
    private int proId = 0;
    private int cityId = 0;
    private int areaId = 0;
    /**
     * Positions found by getIndex in provinceList, in that province's city list and in that city's
     * area list; initPickerView passes them as the initial selection, so they only take effect if
     * set before the picker is built.
     */
    private int defaultProIndex;
    private int defaultCityIndex;
    private int defaultAreaIndex;
    /**
     * Latest space-free street text kept by AddressCheck; submit stores this value as the address.
     */
    private String addressStr;
    @BindView(R.id.shopprovincelayout)
    View provinceLayout;
    @BindView(R.id.shopprovince)
    TextView shopProvince;
    @BindView(R.id.addrdetail)
    EditText shopAddress;
    /**
     * Display string built by getIndex by appending province, city and district names, e.g.
     * matches "A", "B" and "C" give "ABC"; GetIndexTask shows it in shopProvince.
     */
    private String address;
    @BindView(R.id.edit_submit)
    TextView submit;

    private OptionsPickerView cityPickerView;
    /**
     * Parallel levels from CityBuildUtil: cityList.get(i) holds the cities of provinceList.get(i),
     * and areaList.get(i).get(c) the areas of that city; all stay null until onSuccess.
     */
    private ArrayList<CityBean> provinceList;
    private ArrayList<ArrayList<CityBean>> cityList;
    private ArrayList<ArrayList<ArrayList<CityBean>>> areaList;
    private EditShopInfoParams intentParams;

    private AMapLocationClient mLocationClient = null;
    private Dialog permissionDialog;
    /**
     * Last accepted fix, read by getIndex, so it must be set before GetIndexTask is started.
     */
    private AMapLocation mapLocation;
    /**
     * Keeps a second GetIndexTask from starting; set at the start of getIndex and cleared in
     * onPostExecute.
     */
    private boolean getIndexTaskRunning = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_shopaddress;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Without the params there is nothing to submit into, so the page closes at once.
        intentParams = getIntent().getParcelableExtra("EditShopInfo_Params");
        if (intentParams == null) {
            toast("参数错误");
            finish();
            return;
        }
        setActionbarTitle("店铺信息");
        shopAddress.addTextChangedListener(new AddressCheck());

        //加载省市区数据
        CityBuildUtil.Instance.getCityInfo(this, listener);

        // When baseCheckPermission returns true, the client starts after a 200 ms delay posted on
        // the address field, and isAlive stops it from starting on a closing activity; a later
        // grant starts it from onRequestPermissionsResult instead.
        if (baseCheckPermission(Manifest.permission.ACCESS_FINE_LOCATION, LocationCode)) {
            shopAddress.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAlive()) return;
                    initLocationClient();
                }
            }, 200);
        }
    }

    /**
     * Creates the client once and reuses it, so a call after a permission grant only resets
     * options and restarts; mock locations are refused and network requests time out after 10000
     * ms.
     */
    private void initLocationClient() {
        //声明mLocationClient对象
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            //设置定位监听
            mLocationClient.setLocationListener(new AddressLocationChanged());
        }
        //声明定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setMockEnable(false);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setHttpTimeOut(10000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    private class AddressCheck implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * When a space is present, the text is rewritten without spaces and the method returns;
         * the rewrite fires afterTextChanged again, and that pass stores the clean text, moves the
         * cursor to the end and calls checkInfo. E.g. "a b" becomes "ab" and the second pass
         * records "ab".
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (shopAddress != null && shopAddress.getText() != null) {
                addressStr = shopAddress.getText().toString();
                if (addressStr.length() > 0) {
                    if (addressStr.contains(" ")) {
                        shopAddress.setText(addressStr.replaceAll(" ", ""));
                        return;
                    }
                    shopAddress.setSelection(addressStr.length());
                }
            }
            checkInfo();
        }
    }

    /**
     * Builds the explanation dialog once and reuses it; its confirm button dismisses it and asks
     * for ACCESS_FINE_LOCATION again with LocationCode, looping back into
     * onRequestPermissionsResult.
     */
    @Override
    public void onNotShowRequestPermission(int requestCode) {
        if (requestCode == LocationCode) {
            if (permissionDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EditShopAddressActivity.this);
                builder.setTitle("提示");
                builder.setMessage("获取当前位置信息需要定位权限");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", (dialog, which) -> {
                    ContextUtil.safeDismissDialog(permissionDialog, this);
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LocationCode);
                });
                permissionDialog = builder.create();
            }
            ContextUtil.safeShowDialog(permissionDialog, this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Empty result arrays are ignored entirely, even for other request codes; only the first
        // result is checked because this code requests a single permission.
        if (permissions.length > 0 && grantResults.length > 0) {
            if (requestCode == LocationCode) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initLocationClient();
                } else {
                    snackShow("无法获取当前位置信息，请在设备的设置中开启app的定位权限");
                }
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @OnClick({R.id.edit_submit, R.id.shopprovincelayout})
    public void onClick(View view) {
        switch (view.getId()) {
            // If the region data has not arrived, the load is requested again and a loading notice
            // is shown; the picker itself is only created from onSuccess or GetIndexTask.
            case R.id.shopprovincelayout: // 选择市
                if (cityPickerView != null) {
                    ContextUtil.hideKeyboard(this);
                    cityPickerView.show();
                } else {
                    //加载省市区数据
                    CityBuildUtil.Instance.getCityInfo(this, listener);
                    snackShow("省市区数据正在加载……");
                }
                break;
            // Reachable only after checkInfo enabled submit; ids left at 0 are passed on as 0 to
            // the location page.
            case R.id.edit_submit: // 提交
                intentParams.setAddr(addressStr);
                intentParams.setProId(proId);
                intentParams.setCityId(cityId);
                intentParams.setAreaId(areaId);
                AppPageDispatch.startEditShopLocation(EditShopAddressActivity.this, intentParams);
                break;
            default:
                break;
        }
    }

    /**
     * Runs inside GetIndexTask. Takes the first province whose name contains the located province,
     * then picks a city: one city is taken as is, two are split on the county character, and more
     * are searched for a name containing the located city. Each match sets the id and default
     * index and appends the name to address; getDistrict then handles the district.
     */
    private void getIndex() {
        getIndexTaskRunning = true;
        // The flag is set before this early return, so onPostExecute, which always clears it,
        // still balances it.
        if (mapLocation == null || TextUtils.isEmpty(mapLocation.getProvince())) return;
        for (int i = 0; i < provinceList.size(); i++) {
            if (provinceList.get(i).getName().contains(mapLocation.getProvince())) {
                proId = provinceList.get(i).getId();
                address = provinceList.get(i).getName();
                defaultProIndex = i;
                ArrayList<CityBean> includeAreas = cityList.get(i);
                // Stops after the province when it has no cities or the fix has no city name,
                // leaving city and area unset.
                if (!(includeAreas.size() > 0 && !TextUtils.isEmpty(mapLocation.getCity()))) {
                    return;
                }
                if (includeAreas.size() == 1) {
                    getDistrict(i, 0, areaList);
                    cityId = includeAreas.get(0).getId();
                    address += includeAreas.get(0).getName();
                    defaultCityIndex = 0;
                    return;
                } else if (includeAreas.size() == 2) {
                    // With two entries, the one whose name contains 县 is the county-type entry: if
                    // entry 0 has it, index=0 and c=1, otherwise index=1 and c=0. A located
                    // district containing 县 selects index, any other selects c. E.g. entries [X,
                    // Y县] with a district lacking 县 give c=0, so X.
                    int c = 0;
                    int index = 1;
                    if (includeAreas.get(0).getName().contains("县")) {
                        c = 1;
                        index = 0;
                    }
                    if (mapLocation.getDistrict().contains("县")) {
                        defaultCityIndex = index;
                        cityId = includeAreas.get(index).getId();
                        address += includeAreas.get(index).getName();
                        getDistrict(i, index, areaList);
                    } else {
                        defaultCityIndex = c;
                        cityId = includeAreas.get(c).getId();
                        address += includeAreas.get(c).getName();
                        getDistrict(i, c, areaList);
                    }
                } else {
                    // If no city name contains the located city, the loop ends and the return
                    // below leaves city and area unset.
                    for (int c = 0; c < includeAreas.size(); c++) {
                        if (includeAreas.get(c).getName().contains(mapLocation.getCity())) {
                            defaultCityIndex = c;
                            cityId = includeAreas.get(c).getId();
                            address += includeAreas.get(c).getName();
                            getDistrict(i, c, areaList);
                            return;
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * A single area is taken without comparing names, though the fix must still carry a district
     * name; otherwise the first area whose name contains the located district wins, and no match
     * leaves areaId at 0.
     */
    private void getDistrict(int provinceIndex, int cityIndex, ArrayList<ArrayList<ArrayList<CityBean>>> areaList) {
        ArrayList<CityBean> areas = areaList.get(provinceIndex).get(cityIndex);
        if (areas == null || areas.size() <= 0 || TextUtils.isEmpty(mapLocation.getDistrict())) return;
        int areaSize = areas.size();
        if (areaSize == 1) {
            defaultAreaIndex = 0;
            areaId = areas.get(0).getId();
            address += areas.get(0).getName();
            return;
        }
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).getName().contains(mapLocation.getDistrict())) {
                defaultAreaIndex = i;
                areaId = areas.get(i).getId();
                address += areas.get(i).getName();
                return;
            }
        }
    }

    /**
     * Submit is enabled when the street text is non-empty and at least one id is positive; e.g.
     * text "x" with only proId 5 enables it.
     */
    private void checkInfo() { //根据信息完整度 确定提交按钮可不可用
        if (TextUtils.isEmpty(addressStr) || (proId <= 0 && cityId <= 0 && areaId <= 0)) {
            submit.setEnabled(false);
        } else {
            submit.setEnabled(true);
        }
    }

    private void initPickerView() {
        // The three positions index the same nested lists given to setPicker; a pick replaces all
        // three ids and the shown text, overriding whatever getIndex found.
        OptionsPickerView.Builder builder = new OptionsPickerView.Builder(EditShopAddressActivity.this, (options1, options2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            CityBean pickOptions0Bean = provinceList.get(options1);
            CityBean pickOptions1Bean = cityList.get(options1).get(options2);
            CityBean pickOptions2Bean = areaList.get(options1).get(options2).get(options3);
            proId = pickOptions0Bean.getId();
            cityId = pickOptions1Bean.getId();
            areaId = pickOptions2Bean.getId();
            String curInfo = pickOptions0Bean.getName() + pickOptions1Bean.getName();
            curInfo += pickOptions2Bean.getName();
            shopProvince.setText(curInfo);
            checkInfo();
        });
        // Opens on the indices from getIndex, or 0,0,0 when nothing was matched.
        builder.setContentTextSize(20).setTitleText("选择城市").setCyclic(false, false, false).setOutSideCancelable(true).setSelectOptions(defaultProIndex, defaultCityIndex, defaultAreaIndex);
        cityPickerView = builder.build();
        cityPickerView.setPicker(provinceList, cityList, areaList);
    }

    /**
     * Stores the lists first because getIndex and initPickerView read them. With a fix already
     * held and nothing chosen, GetIndexTask runs and builds the picker when done; otherwise the
     * picker is built at once.
     */
    private CityBuildListener listener = new CityBuildListener() {
        @Override
        public void onSuccess(ArrayList<CityBean> provinceList, ArrayList<ArrayList<CityBean>> cityList, ArrayList<ArrayList<ArrayList<CityBean>>> areaList) {
            if (!isAlive()) return;
            EditShopAddressActivity.this.provinceList = provinceList;
            EditShopAddressActivity.this.cityList = cityList;
            EditShopAddressActivity.this.areaList = areaList;
            if (!getIndexTaskRunning && proId <= 0 && cityId <= 0 && areaId <= 0 && mapLocation != null) {
                new GetIndexTask(EditShopAddressActivity.this).executeThreadPool();
            } else {
                initPickerView();
            }
        }
    };

    /**
     * Holds the activity weakly so a pending task does not keep a finished page alive;
     * doInBackground only computes, and onPostExecute writes the text and builds the picker.
     */
    private static class GetIndexTask extends ThreadPoolAsyncTask<Object, String, Boolean> {

        private WeakReference<EditShopAddressActivity> reference;

        public GetIndexTask(EditShopAddressActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            if (reference != null) {
                EditShopAddressActivity activity = reference.get();
                if (activity != null) {
                    activity.getIndex();
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (reference != null) {
                EditShopAddressActivity activity = reference.get();
                if (activity != null) {
                    // The flag is cleared even when the activity is no longer alive, while views
                    // are touched only if it is.
                    activity.getIndexTaskRunning = false;
                    if (activity.isAlive()) {
                        activity.shopProvince.setText(activity.address);
                        activity.initPickerView();
                    }
                }
            }
        }
    }

    //上传成功后结束Activity
    @Override
    protected void onUploadShopInfo(boolean success) {
        // Only a successful upload closes the page; on failure it stays open for another try.
        if (success) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the client, then nulls it so the listener's stopLocation check skips
        // it.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }

    private class AddressLocationChanged implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Location stops on the first callback of any kind, so each start yields one fix.
            if (mLocationClient != null) mLocationClient.stopLocation();
            if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                LogUtil.d("onLocationChanged:" + aMapLocation.toString());
                double longitude = aMapLocation.getLongitude();
                double latitude = aMapLocation.getLatitude();
                // Coordinates the converter reports as unavailable are dropped with a notice,
                // leaving mapLocation unchanged.
                boolean valid = CoordinateConverter.isAMapDataAvailable(latitude, longitude);
                if (valid) {
                    mapLocation = aMapLocation;
                    // Matching starts here only when the picker exists and is closed, so an open
                    // picker is not changed under the user; if the picker does not exist yet,
                    // onSuccess starts the task using mapLocation instead.
                    if (!getIndexTaskRunning && proId <= 0 && cityId <= 0 && areaId <= 0 && cityPickerView != null && !cityPickerView.isShowing()) {
                        new GetIndexTask(EditShopAddressActivity.this).executeThreadPool();
                    }
                } else {
                    snackShow("当前位置不在国内！");
                }
            } else if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION) {
                snackShow("无法获取当前位置信息，请在设备的设置中开启app的定位权限");
            } else {
                //定位失败
                LogUtil.e("onLocationChanged", "定位失败," + (aMapLocation == null ? "" : aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo()));
            }
        }
    }
}
