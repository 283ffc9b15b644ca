/*
 * Blurs a bitmap by averaging each ARGB channel over a sliding box, in two one-dimensional passes
 * over a copied int pixel array: rows first, then columns. toBlur owns both buffers. blurPass
 * reads one array and writes the other. clamp holds window positions at the edge pixel, and index
 * turns a line and a position into a row-major offset.
 */
package cn.privevan.kllrs.utils;

import android.graphics.Bitmap;

/**
 * 简单的盒式模糊，用于对话框的毛玻璃背景
 */
public class FastBlurUtil {

    /**
     * 返回模糊后的新图，原图不变；radius 小于 1 时返回原图的副本
     */
    public static Bitmap toBlur(Bitmap source, int radius) {
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // A second buffer means a pass never reads a value it has already overwritten. The
        // horizontal pass fills it, and the vertical pass writes back into pixels.
        int[] temp = new int[w * h];
        // 先横向再纵向各做一次
        blurPass(pixels, temp, w, h, radius, true);
        blurPass(temp, pixels, w, h, radius, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 一维滑动窗口求平均，窗口宽 2 * radius + 1，越界处取边缘像素
     */
    private static void blurPass(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[index(line, clamp(i, len), w, horizontal)];
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            // Each channel keeps a running sum: the output takes the window average, then the sum
            // drops the sample leaving on the left and adds the next one. With radius 1 and a row
            // 0, 30, 60, the start sum 0+0+30=30 gives 10, then 90 gives 30, then 150 gives 50.
            for (int i = 0; i < len; i++) {
                out[index(line, i, w, horizontal)] = ((sa / window) << 24) | ((sr / window) << 16)
                        | ((sg / window) << 8) | (sb / window);
                int pOut = in[index(line, clamp(i - radius, len), w, horizontal)];
                int pIn = in[index(line, clamp(i + radius + 1, len), w, horizontal)];
                sa += (pIn >>> 24) - (pOut >>> 24);
                sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                sb += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // In the horizontal pass, line is a row and i a column. In the vertical pass, line is a
        // column and i a row, so each step of i moves by w.
        return horizontal ? line * w + i : i * w + line;
    }
}
