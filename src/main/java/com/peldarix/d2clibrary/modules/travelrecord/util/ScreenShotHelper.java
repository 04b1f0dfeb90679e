/*
 * Builds share images from bitmaps. getMapAndViewScreenShot draws a map snapshot and the drawing
 * caches of overlay views onto one canvas the size of a container. saveScreenShot takes that
 * result and writes it as a PNG on a background thread. toConformBitmap stacks three bitmaps
 * vertically, padding narrow top and bottom parts with white. Both saveScreenShot and
 * toConformBitmap recycle their input bitmaps, so callers must not use them afterwards.
 */
package com.peldarix.d2clibrary.modules.travelrecord.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.TextureMapView;
import com.peldarix.d2clibrary.modules.mall.weixin.Constants;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;

public class ScreenShotHelper {
    /**
     * 保存地图截屏
     *
     * @param amap                  地图
     * @param mMap                  地图容器
     * @param view              要截图的view数组
     */
    public static void saveScreenShot(final Bitmap amap, final ViewGroup mMap, final TextureMapView mapView, final View... view) {
        // Composing runs on the calling thread; PNG encoding runs on a new thread, so this method
        // returns before the file is written.
        final Bitmap bitmap = getMapAndViewScreenShot(amap,mMap,mapView,view);
        new Thread() {
            @Override
            public void run() {

                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // The file name is fixed, so each save overwrites the previous image at the
                    // same path.
                    File moveFile = new File(Constants.externalFilesDir.getAbsolutePath() + File.separator + "test1.png");
                    try (FileOutputStream out = new FileOutputStream(moveFile)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        // Both bitmaps are recycled only after compress has returned without an
                        // exception, and only when external storage is mounted.
                        bitmap.recycle();
                        amap.recycle();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }


    /**
     * The output is sized to mMap. The map bitmap and each view are placed at their own
     * getLeft/getTop, which are offsets within each view's parent, so they line up only when those
     * parents share mMap's origin.
     */
    public static Bitmap getMapAndViewScreenShot(final Bitmap amap, final ViewGroup mMap, final TextureMapView mapView, final View... views) {
        //创建分享图片
        Bitmap bitmap = Bitmap.createBitmap(mMap.getWidth(), mMap.getHeight(), Bitmap.Config.ARGB_8888);
        //将背景图片以及mapView合并
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(amap, mapView.getLeft(),mapView.getTop(), null);
        //循环合并要截图的view
        for (View view : views) {
            // Turning on the drawing cache makes getDrawingCache return a rendered bitmap of the
            // view instead of null. The cache is left enabled afterwards.
            view.setDrawingCacheEnabled(true);
            Bitmap drawingCache = view.getDrawingCache();
            canvas.drawBitmap(drawingCache, view.getLeft(), view.getTop(), null);
        }
        return bitmap;
    }



    /**
     * 拼接Bitmap
     * @param b1 上面部分
     * @param b2 中间部分(可滚动部分截取)
     * @param b3 下面部分
     * @return 拼接完成的Bitmap
     */
    public static Bitmap toConformBitmap(Bitmap b1, Bitmap b2 , Bitmap b3){
        // Only b1 is tested here. b2 and b3 are dereferenced below without a check.
        if(null == b1 ){
            return null;
        }
        int topBitmapWidth = b1.getWidth();
        int midBitmapWidth = b2.getWidth();
        int footBitmapWidth = b3.getWidth();
        int topBitmapHeight = b1.getHeight();
        int midBitmapHeight = b2.getHeight();
        int footBitmapHeight = b3.getHeight();

        // Width comes from the middle part alone. Example: top 600x100, middle 720x1000, foot
        // 720x80 gives a 720x1180 result, with a 120x100 white strip at x=600 beside the top.
        int NewWight = midBitmapWidth;
        int newHeight = topBitmapHeight+midBitmapHeight+footBitmapHeight;
        //创建最终的Bitmap objBitmap
        Bitmap objBitmap = Bitmap.createBitmap(NewWight,newHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(objBitmap);
        //绘制头部图
        canvas.drawBitmap(b1, 0, 0, null);
        // A top part wider than the middle is clipped at the right edge rather than padded.
        if(topBitmapWidth < NewWight){
            System.out.println("绘制头");
            Bitmap bitmap = Bitmap.createBitmap(NewWight-topBitmapWidth,topBitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(bitmap);
            canvas1.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap, topBitmapWidth, 0, null);
        }
        //绘制行程图
        canvas.drawBitmap(b2, 0, topBitmapHeight, null);
        //绘制脚部图
        canvas.drawBitmap(b3, 0, topBitmapHeight+midBitmapHeight, null);
        if(footBitmapWidth < NewWight){
            System.out.println("绘制");
            Bitmap bitmap = Bitmap.createBitmap(NewWight-footBitmapWidth,footBitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(bitmap);
            canvas1.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap, footBitmapWidth, topBitmapHeight+midBitmapHeight, null);
        }
        canvas.save();
        canvas.restore();
        //释放各Bitmap的资源
        b1.recycle();
        b2.recycle();
        b3.recycle();
        return objBitmap;
    }
}
