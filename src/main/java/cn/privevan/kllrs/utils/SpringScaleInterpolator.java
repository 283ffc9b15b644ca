/*
 * Maps animation progress onto a decaying spring curve for view animations.
 */
package cn.privevan.kllrs.utils;

import android.view.animation.Interpolator;

/**
 * 弹簧效果的插值器：先冲过终点再衰减回到 1。factor 越小振荡越快
 */
public class SpringScaleInterpolator implements Interpolator {
    private float factor;

    public SpringScaleInterpolator(float factor) {
        this.factor = factor;
    }

    /**
     * factor is the period in input units: with 0.4 the curve makes 2.5 swings over the run. At
     * input 1 the amplitude is 2^-10, so the end value lies within about 0.001 of 1.
     */
    @Override
    public float getInterpolation(float input) {
        // 0 时为 0，之后按 2^(-10x) 衰减的正弦在 1 附近摆动
        return (float) (Math.pow(2, -10 * input) * Math.sin((input - factor / 4) * (2 * Math.PI) / factor) + 1);
    }
}
