/*
 * Shows a share sheet with two targets. Each target turns the chosen content into a saved JPEG,
 * passes it to ShareUtils.shareFriend or shareMoment, and closes the sheet. The content comes from
 * a build overload: a view to screenshot, optionally with views to hide during capture, or a
 * background bitmap with a foreground bitmap drawn at its bottom centre. A set view wins over the
 * bitmaps. With neither set, a share tap only dismisses.
 */
package com.peldarix.d2clibrary.modules.cartrack;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.peldarix.d2clibrary.R;

import java.io.File;

public class ShareSdkDialog extends BaseDialog {

    private View mShotView;
    private Bitmap mBgBitmap, mFgBitmap;
    private View[] mGoneViews;

    public ShareSdkDialog(Context context) {
        super(context);
    }

    @Override
    protected int initLayout() {
        return R.layout.dialog_share_sdk;
    }

    @Override
    protected void initView(View rootView) {
        findViewById(R.id.iv_home_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.tv_share_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShotView != null) {
                    ShareUtils.shareFriend(mContext, shotGoodView(mShotView));
                } else if (mBgBitmap != null) {
                    // mFgBitmap must be non-null here because drawLogo reads its size. A margin of
                    // 0 sets it flush with the bottom edge.
                    Bitmap bitmap = ShareUtils.drawLogo(mContext, mBgBitmap, mFgBitmap, 0);
                    ShareUtils.shareFriend(mContext, ShareUtils.downFile(mContext, bitmap, true));
                }
                dismiss();
            }
        });
        findViewById(R.id.tv_share_wq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShotView != null) {
                    ShareUtils.shareMoment(mContext, shotGoodView(mShotView));
                } else if (mBgBitmap != null) {
                    Bitmap bitmap = ShareUtils.drawLogo(mContext, mBgBitmap, mFgBitmap, 0);
                    ShareUtils.shareMoment(mContext, ShareUtils.downFile(mContext, bitmap, true));
                }
                dismiss();
            }
        });
    }

    public ShareSdkDialog build(View shotView) {
        this.mShotView = shotView;
        return this;
    }

    /**
     * Each overload assigns only the fields it takes. Values from an earlier build call, such as
     * mGoneViews, stay in effect.
     */
    public ShareSdkDialog build(View shotView, View... goneView) {
        this.mShotView = shotView;
        this.mGoneViews = goneView;
        return this;
    }

    public ShareSdkDialog build(Bitmap bgBitmap, Bitmap fgBitmap) {
        this.mBgBitmap = bgBitmap;
        this.mFgBitmap = fgBitmap;
        return this;
    }

    /**
     * The hidden views are skipped when the drawing cache is drawn, so they are left out of the
     * image, and they are made visible again afterwards. The cache bitmap belongs to the view, so
     * the file must be written before destroyDrawingCache. If saving fails this returns null, and
     * the share call then sends no image stream.
     */
    private File shotGoodView(View imgView) {
        if (mGoneViews != null) {
            for (View goneView : mGoneViews) {
                goneView.setVisibility(View.GONE);
            }
        }
        imgView.setDrawingCacheEnabled(true);
        imgView.buildDrawingCache();
        Bitmap bitmap = imgView.getDrawingCache();
        File file = ShareUtils.downFile(mContext, bitmap, true);
        imgView.destroyDrawingCache();
        if (mGoneViews != null) {
            for (View goneView : mGoneViews) {
                goneView.setVisibility(View.VISIBLE);
            }
        }
        return file;
    }

}
