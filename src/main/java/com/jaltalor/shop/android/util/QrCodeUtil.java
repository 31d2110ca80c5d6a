/*
 * Recognises scanned QR strings that use the app's own URI scheme, extracts their content and id
 * parameter, and builds the shop QR URL. It also renders a QR bitmap with an optional circular
 * logo at its centre. The public constants hold the scheme and the content names, and qrCodeId is
 * the query key that getQrCodeId reads.
 */
package com.jaltalor.shop.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jaltalor.common.widget.roundedimageview.RoundedDrawable;
import com.jaltalor.shop.android.http.UrlHelper;
import com.zxing.support.library.qrcode.QRCodeEncode;

public class QrCodeUtil {
    public static final String qrCodeScheme = "bdzanqrcode";
    private static final String qrCodeId = "id";
    public static final String qrCodeFreeTest = "freetest";
    //免费尝鲜活动 id
    public static final String qrCodeActivity = "activity";
    //免费尝鲜抽奖 id
    public static final String qrCodeLottry = "acceptPrize";
    //点赞小票 id
    public static final String qrCodeVip = "vip";
    //用户小票 id
    public static final String qrCodeTicket = "ticket";



    /**
     * 是否是标准格式的
     * @return
     */
    public static boolean isJaltaLorUseQrCode(String value){
        // True only for a non-empty value whose parsed scheme equals qrCodeScheme exactly; any
        // other string, including null, gives false.
        return !TextUtils.isEmpty(value) && TextUtils.equals(qrCodeScheme,Uri.parse(value).getScheme());
    }

    public static String getJaltaLorQrCodeContent(String value){
        if(!TextUtils.isEmpty(value)){
            Uri uri = Uri.parse(value);
            if(TextUtils.equals(qrCodeScheme,uri.getScheme())){
                //标准 qrCodeScheme
                return value.substring(qrCodeScheme.length() +3);
            }else{
                return "";
            }
        }
        return "";
    }

    /**
     * Returns the id query parameter, which is null when the Uri has none; an empty string comes
     * back only for a null Uri.
     */
    public static String getQrCodeId(Uri uri){
        if(uri!=null){
            return uri.getQueryParameter(qrCodeId);
        }
        return "";
    }

    public static String buildShopQrCode(int shopId){
        // Appends the fixed qrType and the shop id to UrlHelper.QrCode as query parameters.
        return UrlHelper.QrCode + "?qrType=1000&shopId="+shopId;
    }

    /**
     * Encodes info as a width-by-width QR bitmap with padding 1. When logoBitmap is given, it
     * overlays a logoWith square logo rounded into a circle. A null logoBitmap returns the plain
     * QR bitmap.
     */
    public static Bitmap buildAndLogoCode(Context context, String info, int width, int logoWith, Bitmap logoBitmap) throws Exception{

        Bitmap mBitmap;

        QRCodeEncode.Builder builder = new QRCodeEncode.Builder()
                .setOutputBitmapWidth(width)
                .setOutputBitmapHeight(width)
                .setOutputBitmapPadding(1);
        QRCodeEncode qrCodeEncode = builder.build();
        //字符串内容转换二维码
        mBitmap = qrCodeEncode.encode(info);

        //规则裁剪
        if(logoBitmap == null) return mBitmap;
        Bitmap logo;
        if(logoBitmap!=null){
            // A square logo is used as is if it is already logoWith wide; otherwise it is scaled
            // to logoWith by logoWith.
            if(logoBitmap.getWidth()==logoBitmap.getHeight()){
                if(logoBitmap.getWidth()==logoWith){
                    logo = logoBitmap;
                }else{
                    logo = Bitmap.createScaledBitmap(logoBitmap,logoWith,logoWith,true);
                }
            }else if(logoBitmap.getWidth()>=logoWith&&logoBitmap.getHeight()>=logoWith){
                if(logoBitmap.getWidth()<logoBitmap.getHeight()){
                    float scaleW = logoWith*1.0f/logoBitmap.getWidth();
                    int newHeight = (int) (logoBitmap.getHeight()*scaleW);
                    Bitmap scaleBitmap = Bitmap.createScaledBitmap(logoBitmap,logoWith,newHeight,true);
                    logo = Bitmap.createBitmap(scaleBitmap,0,(scaleBitmap.getHeight()-logoWith)/2,logoWith,logoWith,null,false);
                    scaleBitmap.recycle();
                }else{
                    float scaleH = logoWith*1.0f/logoBitmap.getHeight();
                    int newWidth = (int) (logoBitmap.getWidth()*scaleH);
                    Bitmap scaleBitmap = Bitmap.createScaledBitmap(logoBitmap,newWidth,logoWith,true);
                    logo = Bitmap.createBitmap(scaleBitmap,(scaleBitmap.getWidth()-logoWith)/2,0,logoWith,logoWith,null,false);
                    scaleBitmap.recycle();
                }
            }else{
                // Applies the same cover-scale when one side is smaller than logoWith. A width
                // narrower than the height is scaled by width, and otherwise the scale is by height.
                if(logoBitmap.getWidth()<logoBitmap.getHeight()){
                    float scaleW = logoWith*1.0f/logoBitmap.getWidth();
                    int newHeight = (int) (logoBitmap.getHeight()*scaleW);
                    Bitmap scaleBitmap = Bitmap.createScaledBitmap(logoBitmap,logoWith,newHeight,true);
                    logo = Bitmap.createBitmap(scaleBitmap,0,(scaleBitmap.getHeight()-logoWith)/2,logoWith,logoWith,null,false);
                    scaleBitmap.recycle();
                }else{
                    float scaleH = logoWith*1.0f/logoBitmap.getHeight();
                    int newWidth = (int) (logoBitmap.getWidth()*scaleH);
                    Bitmap scaleBitmap = Bitmap.createScaledBitmap(logoBitmap,newWidth,logoWith,true);
                    logo = Bitmap.createBitmap(scaleBitmap,(scaleBitmap.getWidth()-logoWith)/2,0,logoWith,logoWith,null,false);
                    scaleBitmap.recycle();
                }
            }
        }else{
            logo = null;
        }

        RoundedDrawable logoDrawable = new RoundedDrawable(logo);
        // A radius of half the side turns the square into a circle, for example 40 for an 80-pixel
        // logo.
        logoDrawable.setCornerRadius(logoWith/2);
        logoDrawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //混合后图片
        Bitmap newbmp = Bitmap.createBitmap(width,width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newbmp);
        canvas.drawBitmap(mBitmap, 0, 0, null);
         Bitmap bitmap = logoDrawable.toBitmap();
        // Centres the logo on both axes: width 400 with logoWith 80 places it at (160, 160).
        int logoStartHeight = (width - logoWith)/2;
        canvas.drawBitmap(bitmap,logoStartHeight,logoStartHeight,null);//两张图片重叠
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        mBitmap.recycle();
        // logo is recycled only when it is a new bitmap, not the caller's own logoBitmap.
        if(logo != logoBitmap){
            logo.recycle();
        }
        return newbmp;
    }
}
