/*
 * Answers whether the shop already has at least one item of each of five kinds, keeping one cached
 * flag per kind in an enum singleton. Each has* method reports true at once when its flag is set.
 * Otherwise it posts the user id, device token and shop id for page 0 with page size 1, and sets
 * the flag and reports true only when the returned list is non-empty. An unsuccessful, empty or
 * errored response clears the flag and reports false, so the next call asks again. The setters
 * change a flag directly, which skips or forces the next request.
 */
package com.jaltalor.shop.android.util;

import com.jaltalor.common.interfaces.EventObjectListener;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.base.fragment.JaltaLorBaseFragment;
import com.jaltalor.shop.android.model.ActivityDataBean;
import com.jaltalor.shop.android.model.DeserveDataListBean;
import com.jaltalor.shop.android.model.FreeTestListBean;
import com.jaltalor.shop.android.model.ShopRpActivityListBean;
import com.jaltalor.shop.android.model.TicketListBean;
import com.jaltalor.shop.android.model.UserBean;
import com.jaltalor.shop.android.http.UrlHelper;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 用于判断几个活动是否存在
 */
public enum MarketUtil {
    /**
     * Shared instance, so the flags are seen by every caller that uses it.
     */
    Instance;

    /**
     * True once a non-empty red-packet list has been seen or the setter has set it; false makes
     * the next check send a request.
     */
    private boolean hasRedActivity = false;
    /**
     * Setting false forces the next hasRedActivity call to query the server; setting true makes it
     * answer true without a request.
     */
    public void setHasRedActivity(boolean hasRedActivity) {
        this.hasRedActivity = hasRedActivity;
    }
    /**
     * The answer comes only through the listener, synchronously when the flag is set and
     * asynchronously otherwise; with a null listener the flag is still updated. mUser must be
     * non-null because its shop id is read.
     */
    public <T extends JaltaLorBaseFragment> void hasRedActivity(T fragment, UserBean mUser, EventObjectListener mEventObjectListener){
        if(hasRedActivity) {
            if (mEventObjectListener != null) {
                mEventObjectListener.onFinish(true);
            }
        } else {
            Map<String, Object> formMap = new WeakHashMap<>();
            formMap.put("userId", fragment.getUserInfoId());
            formMap.put("token", PhoneInfoUtil.getUuid(fragment.getActivity()));
            formMap.put("shopId", mUser.getShopId());
            // One row is enough to tell whether the list is non-empty, so the page holds a single
            // entry.
            formMap.put("pageNum", 0);
            formMap.put("pageSize", 1);
            fragment.Post(UrlHelper.BussGetShopRpActList, formMap, res->{
                if (res.isSuccess()) {
                    ShopRpActivityListBean mShopRpActivityListBean = res.parseInfoToObject(ShopRpActivityListBean.class);
                    // The server's current time is passed to DateFormatUtil even when the list
                    // turns out empty; none of the other four checks does this.
                    if (mShopRpActivityListBean != null && mShopRpActivityListBean.getCurTime() != null) {
                        DateFormatUtil.Instance.setCurrentTime(mShopRpActivityListBean.getCurTime());
                    }
                    if (mShopRpActivityListBean != null && mShopRpActivityListBean.getList() != null && mShopRpActivityListBean.getList().size() > 0) {
                        hasRedActivity = true;
                        if (mEventObjectListener != null) {
                            mEventObjectListener.onFinish(true);
                        }
                        // Returning here skips the false path below, which otherwise runs for both
                        // an unsuccessful response and an empty list.
                        return;
                    }
                }
                // Reached on an unsuccessful response or an empty list; clearing the flag makes a
                // later call ask again.
                hasRedActivity = false;
                if (mEventObjectListener != null) {
                    mEventObjectListener.onFinish(false);
                }
            }, error -> {
                // A network error is treated as no activity rather than passed on to the fragment.
                hasRedActivity = false;
                if (mEventObjectListener != null) {
                    mEventObjectListener.onFinish(false);
                }
            });
        }
    }

    /**
     * Cached free-trial result, following the same rules as hasRedActivity.
     */
    private boolean hasFreeTest = false;
    public void setHasFreeTest(boolean hasFreeTest) {
        this.hasFreeTest = hasFreeTest;
    }

    /**
     * Same flow as hasRedActivity, but against the free-trial endpoint and without the server-time
     * step.
     */
    public <T extends JaltaLorBaseFragment> void hasFreeTest(T fragment, UserBean mUser, EventObjectListener mEventObjectListener){
        if(hasFreeTest) {
            if (mEventObjectListener != null) {
                mEventObjectListener.onFinish(true);
            }
        } else {
            Map<String, Object> formMap = new WeakHashMap<>();
            formMap.put("userId", fragment.getUserInfoId());
            formMap.put("token", PhoneInfoUtil.getUuid(fragment.getActivity()));
            formMap.put("shopId", mUser.getShopId());
            formMap.put("pageNum", 0);
            formMap.put("pageSize", 1);
            fragment.Post(UrlHelper.FreeTryListByBuss, formMap, res->{
                if (res.isSuccess()) {
                    FreeTestListBean mFreeTestListBean = res.parseInfoToObject(FreeTestListBean.class);
                    if (mFreeTestListBean != null && mFreeTestListBean.getList() != null && mFreeTestListBean.getList().size() > 0) {
                        hasFreeTest = true;
                        if (mEventObjectListener != null) {
                            mEventObjectListener.onFinish(true);
                        }
                        return;
                    }
                }
                hasFreeTest = false;
                if (mEventObjectListener != null) {
                    mEventObjectListener.onFinish(false);
                }
            }, error -> {
                hasFreeTest = false;
                if (mEventObjectListener != null) {
                    mEventObjectListener.onFinish(false);
                }
            });
        }
    }

    /**
     * Cached ticket result, following the same rules as the other flags.
     */
    private boolean hasTicket = false;

    public void setHasTicket(boolean hasTicket) {
        this.hasTicket = hasTicket;
    }

    /**
     * Same flow as hasFreeTest, but against the ticket endpoint and parsing a TicketListBean.
     */
    public <T extends JaltaLorBaseFragment> void hasTicket(T fragment, UserBean mUser, EventObjectListener mEventObjectListener){
        if(hasTicket) {
            if (mEventObjectListener != null) {
                mEventObjectListener.onFinish(true);
            }
        } else {
            Map<String, Object> formMap = new WeakHashMap<>();
            formMap.put("userId", fragment.getUserInfoId());
            formMap.put("token", PhoneInfoUtil.getUuid(fragment.getActivity()));
            formMap.put("shopId", mUser.getShopId());
            formMap.put("pageNum", 0);
            formMap.put("pageSize", 1);
            fragment.Post(UrlHelper.BdTicketListByBuss, formMap, res->{
                if (res.isSuccess()) {
                    TicketListBean mTicketListBean = res.parseInfoToObject(TicketListBean.class);
                    if (mTicketListBean != null && mTicketListBean.getList() != null && mTicketListBean.getList().size() > 0) {
                        hasTicket = true;
                        if (mEventObjectListener != null) {
                            mEventObjectListener.onFinish(true);
                        }
                        return;
                    }
                }
                hasTicket = false;
                if (mEventObjectListener != null) {
                    mEventObjectListener.onFinish(false);
                }
            }, error -> {
                hasTicket = false;
                if (mEventObjectListener != null) {
                    mEventObjectListener.onFinish(false);
                }
            });
        }
    }



    /**
     * Cached result for deserve topics; its setter follows the method below.
     */
    private boolean hasDeserve = false;


    /**
     * Same query shape, sent to the GetZDYTopicList endpoint and parsed as a DeserveDataListBean.
     */
    public <T extends JaltaLorBaseFragment> void hasDeserveActivity(T fragment, UserBean mUser, EventObjectListener mEventObjectListener){
        if(hasDeserve) {
            if (mEventObjectListener != null) {
                mEventObjectListener.onFinish(true);
            }
        } else {
            Map<String, Object> formMap = new WeakHashMap<>();
            formMap.put("userId", fragment.getUserInfoId());
            formMap.put("token", PhoneInfoUtil.getUuid(fragment.getActivity()));
            formMap.put("shopId", mUser.getShopId());
            formMap.put("pageNum", 0);
            formMap.put("pageSize", 1);
            fragment.Post(UrlHelper.GetZDYTopicList, formMap, res->{
                if (res.isSuccess()) {
                    DeserveDataListBean mDeserveListBean = res.parseInfoToObject(DeserveDataListBean.class);
                    if (mDeserveListBean != null && mDeserveListBean.getList() != null && mDeserveListBean.getList().size() > 0) {
                        hasDeserve = true;
                        if (mEventObjectListener != null) {
                            mEventObjectListener.onFinish(true);
                        }
                        return;
                    }
                }
                hasDeserve = false;
                if (mEventObjectListener != null) {
                    mEventObjectListener.onFinish(false);
                }
            }, error -> {
                hasDeserve = false;
                if (mEventObjectListener != null) {
                    mEventObjectListener.onFinish(false);
                }
            });
        }
    }

    public void setHasDeserve(boolean hasDeserve) {
        this.hasDeserve = hasDeserve;
    }


    /**
     * Cached result for activities the shop created.
     */
    private boolean hasActivity = false;

    /**
     * Unlike the other checks, this one reads the "list" key of the payload straight into an array
     * instead of going through a list bean; shopUser supplies the shop id and must be non-null.
     */
    public <T extends JaltaLorBaseFragment> void hasActivity(T fragment, UserBean shopUser, EventObjectListener mEventObjectListener){
        if(hasActivity) {
            if (mEventObjectListener != null) {
                mEventObjectListener.onFinish(true);
            }
        } else {
            Map<String, Object> formMap = new WeakHashMap<>();
            formMap.put("userId", fragment.getUserInfoId());
            formMap.put("token", PhoneInfoUtil.getUuid(fragment.getActivity()));
            formMap.put("shopId", shopUser.getShopId());
            formMap.put("pageNum", 0);
            formMap.put("pageSize", 1);
            fragment.Post(UrlHelper.GetListByCreateId, formMap, res->{
                if (res.isSuccess()) {
                    // A missing "list" key or an empty array leads to the false path below.
                    List<ActivityDataBean> mActivityDataList = res.parseInfoKeyToArray("list", ActivityDataBean.class);
                    if(mActivityDataList != null && mActivityDataList.size() > 0) {
                        hasActivity = true;
                        if (mEventObjectListener != null) {
                            mEventObjectListener.onFinish(true);
                        }
                        return;
                    }
                }

                hasActivity = false;
                if (mEventObjectListener != null) {
                    mEventObjectListener.onFinish(false);
                }
            }, error -> {
                hasActivity = false;
                if (mEventObjectListener != null) {
                    mEventObjectListener.onFinish(false);
                }
            });
        }
    }

    /**
     * Like the other setters, this lets code outside the class skip or force the next request.
     */
    public void setHasActivity(boolean hasActivity) {
        this.hasActivity = hasActivity;
    }
}
