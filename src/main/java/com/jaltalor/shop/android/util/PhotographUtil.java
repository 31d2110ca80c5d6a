/*
 * Moves photos between the camera, the gallery, the system crop activity and app files. A typical
 * flow is makeTakePhotoDir, then getTakePhotoFile, then getTakePhoto with that file, and later
 * savePhotoCompress to move the shot into place. On N and later, a file handed to another app is
 * wrapped as a FileProvider content Uri whose authority is the package name plus ".fileProvider".
 * Failures show up as toasts, log lines or false returns instead of thrown exceptions.
 */
package com.jaltalor.shop.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.DrawableRes;
import android.support.v4.content.FileProvider;

import com.jaltalor.common.util.ContextUtil;
import com.jaltalor.common.util.DisplayUtil;
import com.jaltalor.common.util.FileUtil;
import com.jaltalor.common.util.LogUtil;
import com.jaltalor.common.util.ToastUtil;
import com.jaltalor.dialoguelibrary.util.DialogueUtil;
import com.jaltalor.shop.android.AppUtil;
import com.jaltalor.shop.android.Keys;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotographUtil {

    /**
     * 从本地获取图片
     * @param activity
     * @param requestCode
     */
    public static void getLocalPhoto(Activity activity, int requestCode){
        // A failure to launch the picker, for example when no app handles ACTION_PICK for images,
        // becomes a toast.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            activity.startActivityForResult(intent,requestCode);
        }catch (Exception e){
            ToastUtil.show(activity,"无法打开相册");
        }
    }

    /**
     * 拍照获取图片
     * @param activity
     * @param requestCode
     * @param outUri
     */
    public static void getTakePhoto(Activity activity, File outUri, int requestCode){
        if(!ContextUtil.isAlive(activity)){
            return;
        }

        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri;
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
            {
                //通过FileProvider创建一个content类型的Uri
                uri = FileProvider.getUriForFile(activity, activity.getPackageName()+".fileProvider", outUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            else
            {
                uri = Uri.fromFile(outUri);
            }
            // The camera writes the image into outUri through EXTRA_OUTPUT, so the result intent
            // carries no bitmap; read the file that was passed in.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
            activity.startActivityForResult(intent,requestCode);
        }catch (Exception e){
            ToastUtil.show(activity,"无法打开相机");
        }
    }

    /**
     * The file builders join a fixed directory with a random name plus .jpg and create nothing on
     * disk, so the directory must already exist, as makeTakePhotoDir ensures.
     */
    public static File getTakePhotoFile(){
        return new File(Keys.DIR.Pic_Capture_Dir , DialogueUtil.getRandomImageFileName()+".jpg");
    }

    public static File getCropPhotoFile(){
        return new File(Keys.DIR.Pic_Crop_Dir , DialogueUtil.getRandomImageFileName()+".jpg");
    }

    public static File getRootCropPhotoFile(){
        return new File(Keys.DIR.Pic_Compress_Dir , DialogueUtil.getRandomImageFileName()+".jpg");
    }

    public static boolean makeTakePhotoDir(){
        return makeDirs(Keys.DIR.Pic_Capture_Dir);
    }

    public static boolean makeCropPhotoDir(){
        return makeDirs(Keys.DIR.Pic_Crop_Dir);
    }

    /**
     * Returns true when the directory already exists or mkdirs succeeds. Returns false when
     * external storage is not mounted or creation fails, and each false case shows a toast through
     * the application context.
     */
    public static boolean makeDirs(String dirPath){
        //指定照片的存储目录
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){//表示存在
            File dir=new File(dirPath);
            if(!dir.exists()){
                boolean result = dir.mkdirs();
                if(!result){
                    ToastUtil.show(AppUtil.getInstance().getApplication(),"创建文件目录失败，请检查SD卡权限");
                }
                return result;
            }else{
                return true;
            }
        }else{
            ToastUtil.show(AppUtil.getInstance().getApplication(),"未检测到SD卡");
            return false;
        }
    }


    /**
     * oldUri is the image to crop and newUri receives the output; the local newuri is only the
     * re-wrapped input.
     */
    public static void startPhotoZoom(Activity activity, Uri oldUri, Uri newUri, int width, int height, int requestCode) {
        if(!ContextUtil.isAlive(activity)){
            return;
        }
        Uri newuri = null;
        Intent intent = new Intent("com.android.camera.action.CROP");
        String url= FileUtil.getFileAbsolutePath(activity,oldUri);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
        {
            newuri = FileProvider.getUriForFile(activity, activity.getPackageName()+".fileProvider", new File(url));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        else
        {
            newuri = Uri.parse( "file://" + url);
        }
        intent.setDataAndType(newuri, "image/*");
        intent.putExtra("crop", "true");
        // The crop box is fixed at 5:4 while the output is width by height, so for example 500 by
        // 400 matches the box.
        intent.putExtra("aspectX", 5);// 裁剪框比例
        intent.putExtra("aspectY", 4);
        intent.putExtra("outputX", width);// 输出图片大小
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // With return-data false, the crop is written to newUri as JPEG instead of being returned
        // inside the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 返回格式
        intent.putExtra(MediaStore.EXTRA_OUTPUT, newUri);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Crops freely with no output file. return-data true asks the crop app to return the bitmap in
     * the result intent's extras.
     */
    public static void startPhotoZoomNoRatio(Activity activity, Uri uri, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent,requestCode);
    }

    public static boolean savePhoto(File newFile,File oldFile){
        return savePhotoCompress(newFile,oldFile,true,20);
    }

    public static boolean savePhoto(File newFile,File oldFile,float maxKb){
        return savePhotoCompress(newFile,oldFile,true,maxKb);
    }

    /**
     * Writes oldFile's image into newFile, then deletes oldFile, so true means the copy exists and
     * the original is gone. Invalid arguments return false before newFile is opened. An exception
     * is logged and returns false, leaving oldFile in place and newFile possibly partly written.
     */
    public static boolean savePhotoCompress(File newFile,File oldFile,boolean compress,float maxKb){
        if(oldFile==null
                ||newFile==null
                ||!oldFile.exists()
                ||!oldFile.isFile()
                ||!oldFile.canRead()){
            return false;
        }
        FileInputStream fosfrom = null;
        FileOutputStream fosto = null;
        try {
            fosfrom = new FileInputStream(oldFile);
            fosto = new FileOutputStream(newFile);
            if(compress){//内存压缩一次
                // The ratio of actual size to target picks the path. A 100 KB file with maxKb 20
                // gives 5, which is above 1, so the bitmap is decoded and recompressed in memory.
                // A 15 KB file gives 0.75 and is copied byte for byte.
                float fileSizeKb = oldFile.length()/1024f;
                float maxFileSize = fileSizeKb/maxKb;
                if(maxFileSize>1){
                    final Bitmap bitmap = BitmapFactory.decodeFile(oldFile.getPath());
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // A decode that yields a null bitmap ends in the catch block, at the latest
                    // when recycle is called.
                    DisplayUtil.compressBitmap(bitmap,maxKb,baos);
                    baos.writeTo(fosto);
                    bitmap.recycle();
                    baos.close();
                    baos.flush();
                }else{
                    copyFile(fosfrom,fosto);
                }
            }else{
                copyFile(fosfrom,fosto);
            }
        }catch (Exception ex){
            LogUtil.d("savePhotoCompress:"+ex.getMessage());
            return false;
        }finally {
            try {
                if(fosfrom!=null){
                    fosfrom.close();
                }
                if(fosto!=null){
                    fosto.close();
                    fosto.flush();
                }
            }catch (Exception ex){
                LogUtil.d("close faile:"+ex.getMessage());
            }
        }
        return oldFile.delete();
    }

    /**
     * Copies in 1 KB chunks until read returns -1. Neither stream is closed or flushed here, so
     * the caller owns both.
     */
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer))!=-1){
            out.write(buffer,0, read);
        }
    }

    public static Intent takePhotoIntent(){
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    /**
     * Writes a drawable resource into dstFile as a quality-95 JPEG after creating its parent
     * directory. If FileUtil.isImageFile already accepts dstFile, the file is kept and true is
     * returned, so a changed resource is not rewritten until the file is removed.
     */
    public static boolean saveDrawable(Context ctx, @DrawableRes int id,File dstFile){
        if(dstFile==null){
            return false;
        }
        boolean result = makeDirs(dstFile.getParentFile().getAbsolutePath());
        if(!result){
            return false;
        }
        if(FileUtil.isImageFile(dstFile)){
            //已经存在文件
            return true;
        }
        FileUtil.deleteDir(dstFile);
        FileOutputStream fosto = null;
        try {
            fosto = new FileOutputStream(dstFile);
            final Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), id);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // A resource that does not decode leaves bitmap null, so compress throws and false is
            // returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG,95,baos);
            baos.writeTo(fosto);
            bitmap.recycle();
            baos.close();
            baos.flush();
            return true;
        }catch (Exception ex){
            return false;
        }finally {
            try {
                if(fosto!=null){
                    fosto.close();
                    fosto.flush();
                }
            }catch (Exception ex){
                LogUtil.d("close faile:"+ex.getMessage());
            }
        }
    }
}
