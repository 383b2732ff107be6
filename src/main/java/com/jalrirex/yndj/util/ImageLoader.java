/*
 * Lazily created singleton that sends image requests to Glide, with one Picasso path, choosing a
 * request chain from the URL. An empty URL loads the defNum resource directly, a URL ending in gif
 * or GIF loads through asGif, and any other URL loads as a bitmap. Most chains use defNum as the
 * placeholder and error image and cache the transformed result on disk. They print any exception
 * thrown while the request is being built instead of passing it on.
 */
package com.jalrirex.yndj.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.squareup.picasso.Picasso;

/**
 * 图片加载工具类
 * 统一处理图片加载逻辑：占位图、GIF 检测、磁盘缓存策略等
 * 底层基于 Glide 与 Picasso
 */
public class ImageLoader {

    /**
     * Public and created on the first getInstance call; instances carry no state, so any instance
     * behaves the same.
     */
    public static ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Glide 基础加载（自动检测 GIF、RESULT 缓存策略）
     */
    public void displayImage(Context context, ImageView view, String imgUrl, int defNum) {
        // An empty or null URL loads the placeholder resource itself, with no placeholder, error
        // or cache settings.
        if (TextUtils.isEmpty(imgUrl)) {
            Glide.with(context).load(Integer.valueOf(defNum)).into(view);
        } else {
            // The suffix test has no dot, so a URL ending in "?fmt=gif" also counts as a GIF,
            // while a mixed-case ending such as ".Gif" does not.
            if (imgUrl.endsWith("gif") || imgUrl.endsWith("GIF")) {
                try {
                    // RESULT stores the transformed output on disk rather than the downloaded
                    // source data.
                    Glide.with(context).load(imgUrl).asGif().placeholder(defNum).error(defNum).diskCacheStrategy(DiskCacheStrategy.RESULT).into(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Glide.with(context).load(imgUrl).placeholder(defNum).error(defNum).diskCacheStrategy(DiskCacheStrategy.RESULT).into(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 使用传入的变换加载图片
     */
    public void displayTransformed(Context context, ImageView view, String imgUrl, int defNum, BitmapTransformation transformation) {
        try {
            // Unlike displayImage, there is no empty-URL branch and no GIF detection: every URL
            // goes through the caller's transformation with a cross-fade.
            Glide.with(context).load(imgUrl).centerCrop().placeholder(defNum).error(defNum).crossFade()
                    .transform(new BitmapTransformation[]{transformation}).diskCacheStrategy(DiskCacheStrategy.RESULT).into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Glide 指定宽高加载
     */
    public void displayImageResized(Context context, ImageView view, String imgUrl, int width, int height) {
        // There is no placeholder here: an empty URL makes no request at all and leaves the view
        // as it was.
        if (!TextUtils.isEmpty(imgUrl)) {
            if (imgUrl.endsWith("gif") || imgUrl.endsWith("GIF")) {
                try {
                    // override fixes the decode size at width × height pixels, independent of the
                    // view's measured size.
                    Glide.with(context).load(imgUrl).asGif().override(width, height).diskCacheStrategy(DiskCacheStrategy.RESULT).into(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Glide.with(context).load(imgUrl).override(width, height).diskCacheStrategy(DiskCacheStrategy.RESULT).into(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Glide 带资源ID占位图的指定宽高加载
     */
    public void displayImageResizedPlaceholder(Context context, ImageView view, String imgUrl, int defNum, int width, int height) {
        // Same branches as displayImage, but the remote image is decoded at width × height.
        if (TextUtils.isEmpty(imgUrl)) {
            Glide.with(context).load(Integer.valueOf(defNum)).into(view);
        } else {
            if (imgUrl.endsWith("gif") || imgUrl.endsWith("GIF")) {
                try {
                    Glide.with(context).load(imgUrl).asGif().placeholder(defNum).error(defNum).override(width, height).diskCacheStrategy(DiskCacheStrategy.RESULT).into(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Glide.with(context).load(imgUrl).placeholder(defNum).error(defNum).override(width, height).diskCacheStrategy(DiskCacheStrategy.RESULT).into(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Picasso 加载
     */
    public void displayPicasso(Context context, ImageView view, String imgUrl, int defNum) {
        // This is the only Picasso path: there is no GIF branch and no disk cache setting, and an
        // empty URL loads defNum directly.
        try {
            if (TextUtils.isEmpty(imgUrl)) {
                Picasso.with(context).load(defNum).into(view);
            } else {
                Picasso.with(context).load(imgUrl).placeholder(defNum).error(defNum).into(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GIF 检测 + 指定宽高加载
     */
    public void displayGifResized(Context context, ImageView view, String imgUrl, int defNum, int width, int height) {
        // imgUrl must be non-null, because endsWith is called without the empty check the other
        // methods use; fitCenter scales the image inside the override box and keeps its aspect
        // ratio.
        if (imgUrl.endsWith("gif") || imgUrl.endsWith("GIF")) {
            try {
                Glide.with(context).load(imgUrl).asGif().fitCenter().placeholder(defNum).error(defNum).override(width, height).crossFade().diskCacheStrategy(DiskCacheStrategy.RESULT).into(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Glide.with(context).load(imgUrl).fitCenter().placeholder(defNum).error(defNum).crossFade().override(width, height).diskCacheStrategy(DiskCacheStrategy.RESULT).into(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 带占位图加载，地址为空时显示占位图
     */
    public void displayCropped(Context context, ImageView view, String imgUrl, int defNum) {
        // Scales with fitCenter, so the whole image fits inside the view and nothing is cropped.
        if (TextUtils.isEmpty(imgUrl)) {
            Glide.with(context).load(Integer.valueOf(defNum)).into(view);
        } else {
            if (imgUrl.endsWith("gif") || imgUrl.endsWith("GIF")) {
                try {
                    Glide.with(context).load(imgUrl).asGif().fitCenter().placeholder(defNum).error(defNum).crossFade().diskCacheStrategy(DiskCacheStrategy.RESULT).into(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Glide.with(context).load(imgUrl).fitCenter().placeholder(defNum).error(defNum).crossFade().diskCacheStrategy(DiskCacheStrategy.RESULT).into(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * GIF + 图片混合加载（按 .gif 后缀区分）
     */
    public void displayGifOrImage(Context context, ImageView view, String imgUrl, int defNum) {
        // This suffix check includes the dot, so it is stricter than the other methods; centerCrop
        // fills the view and trims the overflow, and imgUrl must be non-null.
        if (imgUrl.endsWith(".gif") || imgUrl.endsWith(".GIF")) {
            try {
                Glide.with(context).load(imgUrl).asGif().centerCrop().placeholder(defNum).error(defNum).crossFade().diskCacheStrategy(DiskCacheStrategy.RESULT).into(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Glide.with(context).load(imgUrl).centerCrop().placeholder(defNum).error(defNum).crossFade().diskCacheStrategy(DiskCacheStrategy.RESULT).into(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 圆形裁剪（自定义 CircleCrop 变换）
     */
    public void displayCircle(Context context, ImageView view, String imgUrl, int defNum) {
        // The empty-URL branch still runs the placeholder through CircleCrop, so the fallback is
        // round too; a new CircleCrop is built on every call, and their shared getId lets cached
        // results match.
        if (TextUtils.isEmpty(imgUrl)) {
            Glide.with(context).load(Integer.valueOf(defNum))
                    .transform(new BitmapTransformation[]{new CircleCrop(context)}).into(view);
        } else {
            try {
                Glide.with(context).load(imgUrl)
                        .centerCrop().placeholder(defNum).error(defNum).crossFade().transform(new BitmapTransformation[]{new CircleCrop(context)})
                        .diskCacheStrategy(DiskCacheStrategy.RESULT).into(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
