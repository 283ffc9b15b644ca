/*
 * An ImageView that draws its image, an optional colour overlay and an optional two-ring marker,
 * all clipped to the largest centred circle. setCover and setCenterImgShow only change flags or
 * paint and then invalidate; onDraw reads them on each draw. Below API 18 the view uses a software
 * layer so the circular clip still takes effect.
 */
package cn.privevan.kllrs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片裁成圆形，可叠加一层颜色蒙层（死亡、被选中）和说话中的中心标记。
 */
public class RoundImgView extends ImageView {

    /**
     * Reused and rebuilt in every onDraw from the current size, so the circle follows resizes.
     */
    private final Path clipPath = new Path();
    private final Paint coverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean isCover = false;
    private boolean isCenterImgShow = false;

    public RoundImgView(Context context) {
        this(context, null);
    }

    public RoundImgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 硬件加速下clipPath从API 18才支持
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        centerPaint.setColor(Color.WHITE);
        centerPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 头像蒙层
     *
     * @param isCover  是否显示
     * @param colorRes 蒙层颜色的资源id，不显示时传0
     */
    public void setCover(boolean isCover, int colorRes) {
        this.isCover = isCover;
        // A colorRes of 0 keeps the previous overlay colour. Turning the cover off leaves the
        // paint as it was for the next time it is turned on.
        if (isCover && colorRes != 0) {
            coverPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        }
        invalidate();
    }

    /**
     * 说话中时在头像中心画的标记
     */
    public void setCenterImgShow(boolean isShow) {
        this.isCenterImgShow = isShow;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Uses the shorter side: a 100x80 view gives radius 40 centred at (50, 40).
        float radius = Math.min(w, h) / 2f;
        clipPath.reset();
        clipPath.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
        // Saves before clipping and restores to that count at the end, so the clip does not carry
        // over to later drawing on the canvas.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        if (isCover) {
            canvas.drawCircle(w / 2f, h / 2f, radius, coverPaint);
        }
        if (isCenterImgShow) {
            // 中心两圈声波
            centerPaint.setStrokeWidth(radius / 12f);
            canvas.drawCircle(w / 2f, h / 2f, radius / 4f, centerPaint);
            canvas.drawCircle(w / 2f, h / 2f, radius / 2f, centerPaint);
        }
        canvas.restoreToCount(save);
    }
}
