/*
 * Builds share and content page URLs by appending one query parameter to base addresses held in
 * UrlHelper, and parses query parameters back out of a URL. The enum singleton holds no state. Ids
 * are concatenated as given, with no URL encoding.
 */
package com.jaltalor.shop.android.util;

import android.text.TextUtils;

import com.jaltalor.shop.android.http.UrlHelper;

import java.util.HashMap;
import java.util.Map;

public enum UrlUtil {
    Instance;

    /**
     * 获取文档分享地址
     * @param topicId
     * @return
     */
    public String buildShareUrl(String topicId) {
        return UrlHelper.ShareUrl + "?topicId=" + topicId;
    }

    /**
     * 获取抽奖活动分享地址
     * @param id
     * @return
     */
    public String buildDrawActContentUrl(String id) {
        return UrlHelper.DrawContent + "?id=" + id;
    }

    public String buildDeserveContentUrl(String topicId) {
        return UrlHelper.TopicContent + "?topicId=" + topicId;
    }

    public String buildShopShareUrl(String shopId) {
        return UrlHelper.ShareShopInfo + "?shopId=" + shopId;
    }

    /**
     * 获取优惠券分享地址
     * @param id
     * @return
     */
    public String buildTicketShareUrl(String id) {return UrlHelper.TicketSharePage + "?id=" + id;}

    public String buildFreeTestShareUrl(String id){return UrlHelper.FreeTestSharePage + "?id=" + id;}
    public String buildActivityShareUrl(String actId){return UrlHelper.ActSharePage + "?actId="+actId;}
    public String buildActivityContentUrl(String actId){return UrlHelper.ActContent + "?actId="+actId;}

    /**
     * 获取url中的参数
     *
     * @param url
     * @return
     */
    public Map<String, String> getUrlParams(String url) {
        // Everything after the first '?' is read as the query, or the whole string when there is
        // no '?'. Pairs with no non-empty value are skipped, a later duplicate key overwrites an
        // earlier one, and "k=a=b" keeps only "a", so "x?a=1&b&a=2" yields {a=2}.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(url)) {
            String paramsStr = url.substring(url.indexOf("?") + 1, url.length());
            String[] params = paramsStr.split("&");
            for (String param : params) {
                String[] split = param.split("=");
                if (split.length > 1) {
                    map.put(split[0], split[1]);
                }
            }
        }
        return map;
    }

    public String buildInvShareUrl(int id){
        // The base address becomes part of the format string, so for id 42 the result is InvShare
        // followed by "42.action".
        return String.format(UrlHelper.InvShare + "%1$d.action",id);
    }
}
