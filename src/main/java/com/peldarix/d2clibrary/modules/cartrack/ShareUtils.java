/*
 * Static helpers that hand data to other installed apps. A package check guards each route launch
 * and each image share, and shows a short toast when the target app is missing. Image shares take
 * a File. downFile makes that file from a Bitmap, and drawLogo can first stamp one bitmap onto
 * another. loadLogo grabs a video frame, and copyFile copies content into app storage. Saved files
 * go to the app's external Pictures directory and are exposed through a FileProvider on API 24 and
 * later.
 */
package com.peldarix.d2clibrary.modules.cartrack;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.peldarix.d2clibrary.R;
import com.peldarix.d2clibrary.modules.queryflow.util.DensityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.List;

public class ShareUtils {
    public final static String PACKAGE_WECHAT = "com.tencent.mm";
    public final static String PACKAGE_QZONE = "com.qzone";
    public final static String PACKAGE_QQ = "com.tencent.mobileqq";
    public final static String PACKAGE_SINA = "com.sina.weibo";

    /**
     * 判断是否安装应用
     *
     * @param context
     * @param packagename
     * @return
     */
    public static boolean isInstallApp(Context context, String packagename) {
        // Gets the full list of installed packages and compares each name in turn. Returns false
        // when none match.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equals(packagename))
                return true;
        }
        return false;
    }

    /**
     * 高德APP地图
     *
     * @param mContext
     */
    public static void openGaoDeMap(Context mContext, String lat, String lng, String name) {
        // Each map launcher checks for its app first, so startActivity runs only when the package
        // is found.
        if (!isInstallApp(mContext, "com.autonavi.minimap")) {
            Toast.makeText(mContext, "没有安装高德地图客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package is set explicitly here, so only that app can handle the URI. The other two
        // launchers rely on the URI scheme alone.
        intent.setPackage("com.autonavi.minimap");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // lat, lng and name are put into the query as given, without encoding.
        intent.setData(Uri.parse("androidamap://route" +
                "?sourceApplication=" + mContext.getString(R.string.app_name) +
                "&sname=" + "我的位置" +
                "&dlat=" + lat +
                "&dlon=" + lng +
                "&dname=" + name +
                "&dev=0&m=0&t=1"));
        mContext.startActivity(intent);
    }

    /**
     * 百度导航
     *
     * @param mContext
     * @param name
     */
    public static void openBaiduMap(Context mContext, String lat, String lng, String name) {
        if (!isInstallApp(mContext, "com.baidu.BaiduMap")) {
            Toast.makeText(mContext, "没有安装百度地图客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Only name goes through Uri.encode. lat and lng are joined by a comma in the latlng part.
        intent.setData(Uri.parse("baidumap://map/direction?origin=我的位置&destination=name:" + Uri.encode(name) + "|latlng:" + lat + "," + lng + "&mode=transit&sy=3&index=0&target=1"));
        mContext.startActivity(intent);
    }

    /**
     * 腾讯地图
     *
     * @param mContext
     * @param lat
     * @param lng
     * @param name
     */
    public static void openTencentMap(Context mContext, String lat, String lng, String name) {
        if (!isInstallApp(mContext, "com.tencent.map")) {
            Toast.makeText(mContext, "没有安装腾讯地图客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("qqmap://map/routeplan?type=bus&from=我的位置" +
                "&fromcoord=0,0&to=" + name + "&tocoord=" + lat + "," + lng + "&policy=1&referer=myapp"));
        mContext.startActivity(intent);
    }

    /**
     * 分享给微信朋友
     *
     * @param ctx     上下文
     * @param picFile 分享的图片路径
     */
    public static void shareFriend(Context ctx, File picFile) {
        if (!isInstallApp(ctx, ShareUtils.PACKAGE_WECHAT)) {
            Toast.makeText(ctx, "您需要安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent wechatIntent = new Intent();
        // Targets a named activity inside the PACKAGE_WECHAT app. This intent is wrapped in a
        // chooser, while shareMoment starts its intent directly.
        wechatIntent.setComponent(new ComponentName(ShareUtils.PACKAGE_WECHAT, "com.tencent.mm.ui.tools.ShareImgUI"));
        wechatIntent.setAction(Intent.ACTION_SEND);
        wechatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        wechatIntent.setType("image/*");
        // A null, missing or non-regular file leaves out EXTRA_STREAM, and the target opens
        // without an image. From API 24 a file URI passed outside the app throws
        // FileUriExposedException, so a FileProvider content URI is used instead. Its authority
        // must match the app's declared provider.
        if (picFile != null && picFile.isFile() && picFile.exists())
            wechatIntent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                    FileProvider.getUriForFile(ctx, "com.peldarix.d2clibrary.fileprovider", picFile) :
                    Uri.fromFile(picFile));
        ctx.startActivity(Intent.createChooser(wechatIntent, "分享"));
    }

    /**
     * 分享到微信朋友圈
     *
     * @param ctx     上下文
     * @param picFile 分享的图片路径
     */
    public static void shareMoment(Context ctx, File picFile) {
        if (!isInstallApp(ctx, ShareUtils.PACKAGE_WECHAT)) {
            Toast.makeText(ctx, "您需要安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent wechatMomentsIntent = new Intent();
        wechatMomentsIntent.setComponent(new ComponentName(ShareUtils.PACKAGE_WECHAT, "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        wechatMomentsIntent.setAction(Intent.ACTION_SEND);
        wechatMomentsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        wechatMomentsIntent.setType("image/*");
        if (picFile != null && picFile.isFile() && picFile.exists())
            wechatMomentsIntent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                    FileProvider.getUriForFile(ctx, "com.peldarix.d2clibrary.fileprovider", picFile) :
                    Uri.fromFile(picFile));
        ctx.startActivity(wechatMomentsIntent);
    }

    /**
     * 在指定图片的底部居中绘制Logo
     *
     * @param context      Context
     * @param srcBitmap
     * @param logoBitmap
     * @param marginBottom
     * @return
     */
    public static Bitmap drawLogo(Context context, Bitmap srcBitmap, Bitmap logoBitmap, int marginBottom) {
        Bitmap waterBitmap;
        int bgWidth = srcBitmap.getWidth();
        int bgHeight = srcBitmap.getHeight();
        int markWidth = logoBitmap.getWidth();
        int markHeight = logoBitmap.getHeight();
        waterBitmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(waterBitmap);
        canvas.drawBitmap(srcBitmap, 0, 0, null);
        // Centres the logo horizontally and places its bottom edge marginBottom dp above the
        // image's bottom. For example, a 1080x1920 source and a 200x100 logo with margin 0 put the
        // logo at (440, 1820). Both bitmaps must be non-null. The result is a new ARGB_8888 bitmap
        // the size of the source.
        canvas.drawBitmap(logoBitmap, (bgWidth - markWidth) / 2, bgHeight - markHeight - DensityUtils.dipTopx(context, marginBottom), null);
        canvas.save();
        canvas.restore();
        return waterBitmap;
    }

    /**
     * 获取视频指定时间的帧（单位毫秒ms）
     *
     * @param context
     * @param videoUrl
     * @param timeMs
     */
    public static Bitmap loadLogo(Context context, String videoUrl, long timeMs) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(context, Uri.parse(videoUrl));
            // timeMs is multiplied by 1000 because getFrameAtTime takes microseconds.
            // OPTION_PREVIOUS_SYNC returns the nearest key frame at or before that time, which can
            // be earlier than asked. The finally block releases the retriever even if
            // setDataSource throws.
            return media.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
        } finally {
            try {
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 复制File文件
     */
    public static File copyFile(Context context, String fileName, String filePath) {
        // filePath must parse to a URI that the content resolver can open. The data is copied in 1
        // KB chunks to fileName in the Pictures directory, replacing any file with that name.
        // Errors are only printed, and destFile is returned either way.
        File root = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File destFile = new File(root, fileName);
        try (InputStream inputStream = context.getContentResolver().openInputStream(Uri.parse(filePath));
             FileOutputStream fs = new FileOutputStream(destFile)) {
            byte[] buffer = new byte[1024];
            int byteRead = 0;
            while ((byteRead = inputStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteRead);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return destFile;
    }

    /**
     * 保存图片
     *
     * @param context
     * @param bm
     * @param isInsertImage 是否插入系统图库
     * @return
     */
    public static File downFile(Context context, Bitmap bm, boolean isInsertImage) {
        File root = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The name has one-second resolution, so two saves in the same second write to the same
        // file.
        String pictureName = new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis()) + ".jpg";
        File file = new File(root, pictureName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Any write failure returns null, and the share helpers then send no image.
            bm.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (isInsertImage) {
            try {
                // Adds a copy to the system gallery. If this step fails it is logged, and the
                // saved file is still returned.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getPath(), pictureName, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

}
