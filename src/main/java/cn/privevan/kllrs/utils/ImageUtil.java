/*
 * Decodes a drawable resource into a full-size ARGB_8888 bitmap and puts it into an ImageView.
 */
package cn.privevan.kllrs.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * 图片设置工具
 */
public class ImageUtil {

    /**
     * 把资源图片解码成 Bitmap 后设给 ImageView（大背景图用）
     */
    public void setImage(Context context, ImageView imageView, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // No sampling is applied, so memory grows with the full pixel count at 4 bytes each. For
        // example, 1080×1920 takes about 8.3 MB.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        imageView.setImageBitmap(bitmap);
    }
}
