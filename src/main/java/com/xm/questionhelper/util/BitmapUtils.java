/*
 * Bitmap helpers: fetch and decode an image from a URL, encode a Bitmap as PNG bytes, and show a
 * URL's image in an ImageView. loadWebImage runs decodeByWebUrl on a new thread and hands the
 * result to the UI thread.
 */
package com.xm.questionhelper.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 图片工具类
 */
public class BitmapUtils {

    private BitmapUtils() {}

    // 下载并解码网络图片，任何失败都抛出DecodeBitmapByUrlException
    public static Bitmap decodeByWebUrl(String url) throws DecodeBitmapByUrlException {
        Bitmap bitmap;
        // URL.openStream works for any scheme java.net.URL handles, file: included, and
        // try-with-resources closes the stream even when decoding throws.
        try (InputStream in = new URL(url).openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            throw new DecodeBitmapByUrlException(e.getMessage());
        }
        // decodeStream returns null rather than throwing when the bytes aren't an image, so that
        // case becomes the same exception, with the URL as its message.
        if (bitmap == null) {
            throw new DecodeBitmapByUrlException(url);
        }
        return bitmap;
    }

    public static byte[] bmpToByteArr(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Recycling has to come after compress, because a recycled Bitmap can't be compressed; the
        // returned bytes come from the stream, not the Bitmap.
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }

    // 子线程加载图片，主线程显示
    public static void loadWebImage(final String url, final ImageView imageView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = decodeByWebUrl(url);
                    // View.post runs the Runnable on the UI thread, where the view may be touched.
                    // If decoding fails nothing is posted and the view keeps its current image.
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (DecodeBitmapByUrlException e) {
                }
            }
        }).start();
    }
}
