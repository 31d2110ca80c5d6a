/*
 * Loads the province, city and district data from the cityData.json asset once, splits it into
 * three index-aligned lists and hands them to registered listeners. getCityInfo registers a
 * listener and either replays a finished result or starts LoadCityTask if no load is running. The
 * task reads and splits the data in doInBackground, then in onPostExecute records success or
 * failure and notifies listeners. The two flags, the lists and the listener list are shared state
 * on the single enum instance, and reset returns all of it to the unloaded state.
 */
package com.jaltalor.shop.android.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.common.util.ThreadPoolAsyncTask;
import com.jaltalor.shop.android.interfaces.CityBuildListener;
import com.jaltalor.shop.android.model.CityBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

//地址选择框省市区数据封装类
public enum CityBuildUtil {
    /**
     * Single enum constant, so every caller shares the same cached lists and listener list.
     */
    Instance;

    /**
     * 创建城市信息是否成功
     */
    private boolean buildSuccess = false;
    /**
     * 正在创建中
     */
    private boolean isBuild = false;
    /**
     * 省列表
     */
    private ArrayList<CityBean> provinceList = null;
    /**
     * 市列表
     */
    private ArrayList<ArrayList<CityBean>> cityList = null;
    /**
     * 县列表
     */
    private ArrayList<ArrayList<ArrayList<CityBean>>> areaList = null;
    /**
     * 监听器列表
     */
    private List<CityBuildListener> listenerList = null;


    /**
     * 获取省市区信息
     * @param listener 回调
     */
    public void getCityInfo(Context context, CityBuildListener listener) {
        if(listenerList == null)
            listenerList = new ArrayList<>();

        // A listener is added at most once (by equals) and stays registered until reset, so later
        // calls that find the data built notify it again.
        if(listener != null && !listenerList.contains(listener))
            listenerList.add(listener);

        // When the data is already built, every registered listener, not only the one just passed,
        // receives onSuccess again; otherwise isBuild keeps a call made during loading from
        // starting a second task, and its listener is notified when the running task finishes.
        if(buildSuccess)
            handlerResult();
        else {
            if(!isBuild) {
                isBuild = true;
                new LoadCityTask(this, context).executeThreadPool();
            }
        }
    }

    /**
     * 市、县级联回调
     */
    private void handlerResult() {
        if(listenerList != null && listenerList.size() > 0) {
            for(int i = 0; i < listenerList.size(); i++) {
                CityBuildListener listener = listenerList.get(i);
                if(listener != null) {
                    listener.onSuccess(provinceList, cityList, areaList);
                }
            }
        }
    }

    /**
     * 构建市县级联失败
     */
    private void handlerError() {
        if(listenerList != null && listenerList.size() > 0) {
            for(int i = 0; i < listenerList.size(); i++) {
                CityBuildListener listener = listenerList.get(i);
                if(listener != null) {
                    listener.onError();
                }
            }
        }
    }

    /**
     * 重置参数
     */
    public void reset() {
        buildSuccess = false;
        isBuild = false;
        provinceList = null;
        cityList = null;
        areaList = null;
        // Listeners are dropped too, so callers must register again through getCityInfo after a
        // reset.
        listenerList = null;
    }

    /**
     * 构建市县级联
     */
    private static class LoadCityTask extends ThreadPoolAsyncTask<Object, String, Boolean> {
        /**
         * Holds the enum instance strongly and the Context weakly, so a pending task does not keep
         * the Context from being collected; if it is gone when the task runs, doInBackground
         * returns false and listeners get onError.
         */
        private CityBuildUtil util;
        private WeakReference<Context> reference;


        public LoadCityTask(CityBuildUtil util, Context context) {
            this.util = util;
            reference = new WeakReference<>(context);
        }

        @Override
        protected Boolean doInBackground(Object... objects) {
            if(util != null && reference != null) {
                Context context = reference.get();
                if(context != null) {
                    util.isBuild = true;
                    InputStream stream = null;
                    ByteArrayOutputStream arrayStream = null;
                    try {
                        stream = context.getAssets().open("cityData.json");
                        arrayStream = new ByteArrayOutputStream();
                        int i;
                        // Copies the asset one byte at a time into memory before decoding the
                        // whole buffer as UTF-8.
                        while ((i = stream.read()) != -1) {
                            arrayStream.write(i);
                        }
                        byte[] array = arrayStream.toByteArray();
                        String result = new String(array, "UTF-8");

                        util.provinceList = (ArrayList<CityBean>) JSON.parseArray(result, CityBean.class);
                        util.cityList = new ArrayList<>();
                        util.areaList = new ArrayList<>();
                        // Builds parallel lists: cityList.get(p) holds the cities of
                        // provinceList.get(p), and areaList.get(p).get(c) holds the districts of
                        // city c in that province.
                        for (int j = 0; j < util.provinceList.size(); j++) {
                            CityBean province = util.provinceList.get(j);
                            ArrayList<CityBean> cityGroupList = province.getChildren();
                            if(cityGroupList == null)
                                cityGroupList = new ArrayList<>();

                            //市级数据为空，自定义一个空数据添加进去
                            if(cityGroupList.size() == 0) {
                                CityBean cityBean = new CityBean();
                                cityBean.setId(0);
                                cityBean.setLvl(2);
                                cityBean.setName("");
                                cityBean.setParentId(province.getId());
                                cityGroupList.add(cityBean);
                            }
                            util.cityList.add(cityGroupList);
                            // The province's children are moved into cityList and replaced by an
                            // empty list, so provinceList entries no longer carry the nested tree;
                            // each city is detached from its districts the same way below.
                            province.setChildren(new ArrayList<>());

                            ArrayList<ArrayList<CityBean>> areaGroupList = new ArrayList<>();
                            for (int k = 0; k < cityGroupList.size(); k++) {
                                CityBean cityBean = cityGroupList.get(k);
                                ArrayList<CityBean> areaList = cityBean.getChildren();
                                if(areaList == null)
                                    areaList = new ArrayList<>();

                                //县级数据为空，自定义一个空数据添加进去
                                if(areaList.size() == 0) {
                                    CityBean area = new CityBean();
                                    area.setId(0);
                                    area.setLvl(3);
                                    area.setName("");
                                    area.setParentId(cityBean.getId());
                                    areaList.add(area);
                                }
                                areaGroupList.add(areaList);
                                cityBean.setChildren(new ArrayList<>());

                            }
                            util.areaList.add(areaGroupList);
                        }

                        return true;
                    } catch (Exception e) {
                        LogUtil.d("LoadCityTask error:" + e.getMessage());
                        return false;
                    } finally {
                        try {
                            if(stream != null) {
                                stream.close();
                            }
                            if(arrayStream != null) {
                                arrayStream.close();
                            }
                        } catch (Exception e) {
                            LogUtil.d("LoadCityTask error:" + e.getMessage());
                        }
                    }
                }
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if(util != null) {
                // Clears isBuild on both outcomes so a later getCityInfo can start a new load
                // after a failure.
                util.isBuild = false;
                if (aBoolean) {
                    util.buildSuccess = true;
                    util.handlerResult();
                } else {
                    util.buildSuccess = false;
                    util.handlerError();
                }
            }
        }
    }
}
