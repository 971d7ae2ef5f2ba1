/*
 * Draws animated waves and a marker shape whose geometry comes from the view size. onSizeChanged
 * derives the renderer's glass, arc and marker coordinates and each wave's reserved height from
 * the width and height. setWaveData swaps in a wave list and builds an AnimatorSet from each
 * wave's phase and amplitude animators plus the view's own looping animator. onDraw then draws
 * each wave with a time-based proportion and hands the list to the renderer. The renderer and the
 * wave list are shared by these methods, so the geometry set in onSizeChanged is what onDraw draws
 * with.
 */
package com.talvaZa.biorhythms.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.List;

import calc.WaveAnimatorSets;
import calc.MathUtil;

import wave.WaveRenderer;
import wave.Wave;

import listener.WaveUpdateListener;

public final class LifeWaveView extends View {
    public final Paint paint;
    public final WaveRenderer renderer;
    public final Wave previewWave;
    /**
     * Null until setWaveData runs; onSizeChanged and onDraw skip the list while it is null.
     */
    public List<Wave> waves;
    public final ValueAnimator animator;
    public AnimatorSet animatorSet;
    /**
     * startTimeMillis and endTimeMillis bound the span that onDraw maps to a 0..1 proportion;
     * neither is assigned in this class.
     */
    public long startTimeMillis;
    public long endTimeMillis;
    /**
     * The constructor fixes this at -1, so onDraw takes its time-based branch and passes the
     * progress field to the renderer.
     */
    public final float unsetValue;
    public float progress;
    public static final int DEFAULT_FLAG = 0;
    public LifeWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        int defaultColor = Color.parseColor("#87ceeb");
        this.renderer = new WaveRenderer(defaultColor);
        // A static sample wave is only shown in the layout editor
        this.previewWave = this.isInEditMode() ?
                new Wave(0.25f, 0.03f, 1.0f, defaultColor) : null;

        // Counts from 0 to 100 over the renderer's animation duration, repeating forever at
        // constant speed, and sends each frame to a WaveUpdateListener bound to this view.
        // setWaveData adds it to every AnimatorSet it builds.
        this.animator = ValueAnimator.ofInt(0, 100);
        this.animator.setDuration(this.renderer.animationDuration);
        this.animator.setRepeatCount(ValueAnimator.INFINITE);
        this.animator.setInterpolator(new LinearInterpolator());
        this.animator.addUpdateListener(new WaveUpdateListener(1, this));
        this.unsetValue = -1.0f;
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        WaveRenderer renderer = this.renderer;
        renderer.height = height;

        renderer.centerX = width / 2.0f;
        // All glass and marker sizes scale with the shorter side. Example: width 1000 and height
        // 600 give baseLength 600, glassWidth 60, centerX 500, glassLeft 440, outerLeft 410 and
        // outerRight 590.
        float baseLength = Math.min(width, height);
        float glassWidth = 0.1f * baseLength;
        float centerX = renderer.centerX;
        float glassLeft = centerX - glassWidth;
        float halfGlassWidth = 0.5f * glassWidth;
        float outerLeft = renderer.outerLeft = glassLeft - halfGlassWidth;
        renderer.outerRight = centerX + glassWidth + halfGlassWidth;

        // The inner edges sit this straight-line distance in from the outer edges, measured
        // between two points that scale with glassWidth.
        float distance = (float) Math.hypot(glassLeft + 40 * glassWidth / 122.0f - outerLeft,
                0.10655738f * glassWidth + 0.0f - 0.0f);
        renderer.innerLeft = renderer.outerLeft + distance;
        renderer.innerRight = renderer.outerRight - distance;

        float radius = (float) Math.hypot(centerX - 65 * glassWidth / 122.0f - centerX,
                17 * glassWidth / 122.0f + 0.0f - glassWidth * 19 / 122.0f);
        renderer.arcLeft = centerX - radius;
        renderer.arcRight = radius + centerX;

        // With baseLength 600, markerUnit is 18, markerExtension is about 7.14 and markerPadding
        // is about 25.14.
        float markerUnit = baseLength * 0.03f;
        float markerExtension = 30 * markerUnit / 75.6f;
        renderer.markerPadding = markerUnit + markerExtension;
        float leftX = centerX - markerUnit;
        float startX = leftX - markerExtension;
        float ratioOffset = renderer.markerRatio * markerUnit;
        float sideY = ratioOffset + 0.0f;
        float innerLeftX = centerX - ratioOffset;
        float innerY = markerUnit + 0.0f + markerExtension;
        float rightX = centerX + markerUnit;
        renderer.markerStartX = startX;
        renderer.markerLeftX = leftX;
        renderer.markerLeftY = sideY;
        renderer.markerInnerLeftX = innerLeftX;
        renderer.markerInnerLeftY = innerY;
        renderer.markerInnerRightY = innerY;
        renderer.markerInnerRightX = ratioOffset + centerX;
        renderer.markerMiddleY = innerY;
        renderer.markerRightX = rightX;
        renderer.markerRightY = sideY;
        renderer.markerEndX = markerExtension + rightX;

        // Both lengths are truncated to whole pixels. markerInnerHalfWidth reduces to the
        // horizontal distance from centerX, because its vertical difference is zero.
        renderer.markerSideLength = (int) (float) Math.hypot(leftX - startX, sideY - 0.0f);
        renderer.markerInnerHalfWidth = (int) (float) Math.hypot(innerLeftX - renderer.centerX,
                innerY - innerY);
        float curveEndX = renderer.markerStartX + renderer.markerSideLength;
        renderer.markerSideEndX = curveEndX;

        // Height the waves need: from the lowest offset up to the highest amplitude
        int heightForSetup = 0;
        if (this.waves != null) {
            float negAmp = 0f;
            float maxAmp = 0f;
            for (Wave wave : this.waves) {
                // Only negative offsets count, so negAmp stays 0 when every offset is zero or
                // above.
                if (wave.offset < 0) {
                    if (wave.offset < negAmp) {
                        negAmp = wave.offset;
                    }
                }
                if (wave.amplitude > maxAmp) {
                    maxAmp = wave.amplitude;
                }
            }
            float maxM = Math.abs(negAmp) + maxAmp;
            // Example: a lowest offset of -0.2 and a highest amplitude of 0.3 give maxM 0.5, which
            // is 300 at height 600. Adding twice the padding of about 25.14, truncated to 50,
            // gives 350.
            heightForSetup = (int) (maxM * height);
        }
        heightForSetup += (int) (renderer.markerPadding * 2);
        if (this.previewWave != null) {
            this.previewWave.resize(width, height);
        }
        if (this.previewWave != null) {
            this.previewWave.reservedHeight = heightForSetup;
        }
        if (this.waves != null) {
            for (Wave wave : this.waves) {
                wave.reservedHeight = heightForSetup;
                wave.resize(width, height);
            }
        }
    }

    /**
     * The list is stored as given and must not be null, since both loops below iterate it without
     * a check.
     */
    public final void setWaveData(List<Wave> waves) {
        this.waves = waves;
        int width = this.getWidth();
        int height = this.getHeight();

        // Before the first layout, width and height are 0, so sizing is left to onSizeChanged.
        // After it, onSizeChanged runs again for the new list, which gives every wave its
        // reserved height and size.
        if (width != 0 && height != 0) {
            onSizeChanged(width, height, width, height);
        }

        // The running set is ended before it is replaced, so its animators do not keep going
        // alongside the new set.
        boolean animatorRunning = this.animatorSet != null && this.animatorSet.isRunning();
        if (animatorRunning) {
            if (this.animatorSet != null) {
                this.animatorSet.end();
            }
        }

        // The new set groups each wave's phase and amplitude animators with the shared looping
        // animator. It is stored but not started in this method.
        AnimatorSet animatorSet = new AnimatorSet();
        for (Wave wave : waves) {
            ValueAnimator[] animators = new ValueAnimator[]{wave.phaseAnimator, wave.amplitudeAnimator};
            animatorSet.playTogether(WaveAnimatorSets.listOf(animators));
        }

        animatorSet.play(this.animator);
        this.animatorSet = animatorSet;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = this.paint;
        Wave previewWave = this.previewWave;
        if (previewWave != null) {
            // The preview wave exists only in edit mode and is drawn at a fixed proportion of 0.5.
            previewWave.draw(canvas, paint, 0.5f);
        }

        // -1 means the progress follows the time between start and end
        boolean animated = this.unsetValue == -1f;
        WaveRenderer renderer = this.renderer;
        float progress;

        if (!animated) {
            if (this.waves != null) {
                for (Wave wave : this.waves) {
                    wave.draw(canvas, paint, 0.5f);
                }
            }
            progress = this.unsetValue;
            renderer.draw(canvas, paint, this.waves, progress);
        } else {
            // An empty or reversed span, or a start time still in the future, returns before any
            // wave or marker is drawn.
            long totalTime = this.endTimeMillis - this.startTimeMillis;
            if (totalTime <= 0L) {
                return;
            }
            long elapsed = System.currentTimeMillis() - this.startTimeMillis;
            if (elapsed < 0L) {
                return;
            }
            // Example: start 1000, end 5000 and now 3000 give 2000 / 4000 = 0.5. Any time past the
            // end clamps to 1.
            float proportion = MathUtil.clamp((float) elapsed / (float) totalTime, 0.0f,
                    1.0f);
            if (this.waves != null) {
                for (Wave wave : this.waves) {
                    wave.draw(canvas, paint, proportion);
                }
            }
            // The renderer gets the progress field, not the clamped proportion.
            progress = this.progress;
            renderer.draw(canvas, paint, this.waves, progress);
        }
    }
}
