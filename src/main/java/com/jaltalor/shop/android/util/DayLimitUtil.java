/*
 * Holds server-supplied limits for choosing dates when activities are created, keyed by rule name
 * and kept in an enum singleton. requestFreeTestLimit and requestTicketLimit post the user id and
 * device token, and on a successful response replace limitMap or ticketLimitMap with the parsed
 * "timeLimit" object. Each getter reads one key and falls back to a hard-coded DayLimitBean when
 * that key yields null. Getters can be called before any response has arrived, and then every
 * getter returns its default.
 */
package com.jaltalor.shop.android.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jaltalor.dialoguelibrary.util.PhoneInfoUtil;
import com.jaltalor.shop.android.base.fragment.JaltaLorBaseFragment;
import com.jaltalor.shop.android.model.DayLimitBean;
import com.jaltalor.shop.android.http.UrlHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 这个Util主要是用于各个活动创建的时候选择时间的一些限制
 */
public enum  DayLimitUtil {
    /**
     * Single shared instance, so the maps below are shared by every caller of the getters.
     */
    Instance ;

    /**
     * Free-trial limits, replaced as a whole by requestFreeTestLimit; it starts empty so the
     * getters return their defaults until a response arrives.
     */
    private Map<String, DayLimitBean> limitMap = new HashMap<>();

    /**
     * Ticket limits, replaced as a whole by requestTicketLimit; it starts empty for the same
     * reason as limitMap.
     */
    private Map<String, DayLimitBean> ticketLimitMap = new HashMap<>();

    private Map<String, DayLimitBean> deserveLimitMap = new HashMap<>();

    /**
     * Fetches the free-trial limits asynchronously and returns nothing; the result only shows up
     * in later getter calls. A response whose isSuccess() is false leaves the current map in
     * place.
     */
    public <T extends JaltaLorBaseFragment> void requestFreeTestLimit(T activity){
        Map<String, Object> formMap = new WeakHashMap<>();
        formMap.put("userId", activity.getUserInfoId());
        formMap.put("token", PhoneInfoUtil.getUuid(activity.getActivity()));
        activity.Post(UrlHelper.FreeTryLimit, formMap, res->{
            if (res.isSuccess()){
                // The "timeLimit" field is itself JSON text, parsed into a map from rule name to
                // bean; a null result is replaced just below so later get() calls never run on a
                // null map.
                limitMap = JSON.parseObject(res.parseInfoToObject().getString("timeLimit"), new TypeReference<Map<String, DayLimitBean>>() {});
                if (limitMap == null){
                    limitMap = new HashMap<>();
                }
            }
        });
    }

    /**
     * Same flow as requestFreeTestLimit, but against the ticket endpoint and filling
     * ticketLimitMap.
     */
    public <T extends JaltaLorBaseFragment> void requestTicketLimit(T activity){
        Map<String, Object> formMap = new WeakHashMap<>();
        formMap.put("userId", activity.getUserInfoId());
        formMap.put("token", PhoneInfoUtil.getUuid(activity.getActivity()));
        activity.Post(UrlHelper.BdTicketLimit, formMap, res->{
            if (res.isSuccess()){
                ticketLimitMap = JSON.parseObject(res.parseInfoToObject().getString("timeLimit"), new TypeReference<Map<String, DayLimitBean>>() {});
                if (ticketLimitMap == null){
                    ticketLimitMap = new HashMap<>();
                }
            }
        });
    }


    /**
     * Each getter looks its key up once to test it and again to return it. A null bean, whether
     * the key is missing or mapped to null, gives a fresh default object on every call.
     */
    public DayLimitBean getCreateToSignStart(){
        if (limitMap.get("maxCreateToSignStart") == null){
            return new DayLimitBean(2,"为了更好的服务客户,我们建议开始时间设置在1个月以内。",1);
        }else {
            return limitMap.get("maxCreateToSignStart");
        }
    }

    public DayLimitBean getDrawSignStartToEnd(){
        if (limitMap.get("maxDrawSignStartToEnd") == null){
            return new DayLimitBean(5,"您当前设置由系统抽奖来获取名额,开始结束时间请不要超过15天,过长的等待会让用户放弃申请。",15);
        }else {
            return limitMap.get("maxDrawSignStartToEnd");
        }
    }

    public  DayLimitBean getFirstSignStartToEnd(){
        if (limitMap.get("maxFirstSignStartToEnd") == null){
            return new DayLimitBean(2,"为了更好的服务客户,开始结束时间请不要超过6个月。",6);
        }else {
            return limitMap.get("maxFirstSignStartToEnd");
        }
    }

    public DayLimitBean getSignEndToActEnd(){
        if (limitMap.get("maxSignEndToActEnd") == null){
            return new DayLimitBean(2,"为了更好的服务客户,我们建议使用结束时间设置在2个月以内。",2);
        }else {
            return limitMap.get("maxSignEndToActEnd");
        }
    }

    public DayLimitBean getMinTimeLimit(){
        if (limitMap.get("minTimeLimit") == null){
            return new DayLimitBean(13,"最短时间限制是1天。",1);
        }else {
            return limitMap.get("minTimeLimit");
        }
    }

    /**
     * Reads the "maxSignEndToUseEnd" key, whose name differs from this method's name.
     */
    public DayLimitBean getTicketMaxFirstSignStartToEnd(){
        if (ticketLimitMap.get("maxSignEndToUseEnd") == null){
            return new DayLimitBean(2,"为了更好的服务客户，我们建议使用结束时间设置在6个月以内。",6);
        }else {
            return ticketLimitMap.get("maxSignEndToUseEnd");
        }
    }

    public DayLimitBean getTicketMaxSignStartToEnd(){
        if (ticketLimitMap.get("maxSignStartToEnd") == null){
            return new DayLimitBean(2,"为了更好的服务客户，我们建议发放领取结束时间设置在6个月以内。",6);
        }else {
            return ticketLimitMap.get("maxSignStartToEnd");
        }
    }

    /**
     * A separate ticket minimum, independent of the free-trial value from getMinTimeLimit.
     */
    public DayLimitBean getTicketMinTimeLimit(){
        if (ticketLimitMap.get("minTimeLimit") == null){
            return new DayLimitBean(13,"最短时间限制是1秒。",1);
        }else {
            return ticketLimitMap.get("minTimeLimit");
        }
    }

    public DayLimitBean getDeserveStartLimit(){
        if (deserveLimitMap.get("startTimeLimit") == null){
            return new DayLimitBean(1," ",10);
        }else {
            return deserveLimitMap.get("minTimeLimit");
        }
    }
    public DayLimitBean getDeserveEndLimit(){
        if (deserveLimitMap.get("endTimeLimit") == null){
            return new DayLimitBean(1," ",10);
        }else {
            return deserveLimitMap.get("minTimeLimit");
        }
    }

}
