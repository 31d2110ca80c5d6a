/*
 * Lets the subsampling image view load a whole bitmap through PicassoImageUtil.getBitmap, and any
 * exception it raises propagates to the view.
 */
package com.jaltalor.shop.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.jaltalor.dialoguelibrary.util.PicassoImageUtil;
import com.davemorrissey.labs.subscaleview.decoder.ImageDecoder;

public class PicassoDecoder implements ImageDecoder {


    @Override
    public Bitmap decode(Context context, Uri uri) throws Exception {
        return PicassoImageUtil.getBitmap(context,uri);
    }
}
