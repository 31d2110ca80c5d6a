package com.jaltalor.common.http.builder;

import com.jaltalor.common.http.OkHttpUtils;

/**
 * Builds a HEAD request (a GET without response body).
 */
public class HeadBuilder extends GetBuilder {

    @Override
    protected String method() {
        // Goes through GetBuilder.build, so HEAD keeps the url, tag, headers and id but has no
        // body.
        return OkHttpUtils.METHOD.HEAD;
    }
}
