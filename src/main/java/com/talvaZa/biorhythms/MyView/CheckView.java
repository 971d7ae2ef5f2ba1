/*
 * Draws a checkable box as a single filled path: a rounded square outline that fills in solid,
 * with a tick cut out of the fill when checked. onSizeChanged computes the box and tick geometry
 * for each size. onDraw rebuilds the path every frame from the progress, colour and scale fields.
 * setChecked starts one of two animator sets built in the constructor, each animator reporting to
 * an update listener given this view. Touch events are handed to a TouchGestureDetector.
 */
package com.talvaZa.biorhythms.MyView;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

import com.talvaZa.biorhythms.Myutil.BiorhythmCalculator;
import com.talvaZa.biorhythms.R;

import gesture.TouchGestureDetector;

import styleable.CircleStyleable;

public class CheckView extends View implements Checkable {

    public static final int DEFAULT_FLAG = 0;
    /**
     * Paths reused on every draw rather than allocated. ringPath is built in onSizeChanged, and
     * the others are reset and rebuilt in onDraw.
     */
    public final Path rectPath = new Path();
    public final Path ringPath = new Path();
    public final Path tickPath = new Path();//勾的6个顶点
    public final Path resultPath = new Path();
    /**
     * Box edges and sizes set in onSizeChanged. halfStroke holds size / 2, which is half the box
     * side.
     */
    public float left, top, right, bottom, strokeWidth, halfStroke;
    public int centerX, centerY, size, cornerRadius;
    public boolean checked;
    public Paint paint;
    public int checkedColor, uncheckedColor, currentColor;
    public float checkPadding;
    public float tickInnerX, tickInnerY, tickVertexX, tickVertexY, tickOuterX, tickOuterY, tickStartX, tickStartY;
    public float offsetX, offsetY;
    /**
     * Drawing state read by onDraw. fillProgress 0 draws the outline and 1 a solid box.
     * tickProgress 0 shrinks the tick to its corner diamond and 1 draws full arms. scale shrinks
     * the whole path about the centre, and animProgress slides the tick while unchecked.
     */
    public float tickProgress = 1f, fillProgress = 1.0f, scale = 1.0f, animProgress = 0.0f;
    public final Matrix scaleMatrix = new Matrix();
    public AnimatorSet checkAnimator, uncheckAnimator, runningAnimator;
    /**
     * Tick arm lengths in pixels. From onSizeChanged, shortArm is about 46.7k and longArm about
     * 22.6k, each minus half the stroke.
     */
    public double shortArm, longArm;
    public final double sqrt2 = Math.sqrt(2);
    public TouchGestureDetector gestureDetector;

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 10dp box with a 1dp stroke. These set the minimum size in onMeasure and scale the tick
        // geometry.
        size = (int) BiorhythmCalculator.dpToPx(10, context);
        strokeWidth = BiorhythmCalculator.dpToPx(1, context);
        cornerRadius = (int) BiorhythmCalculator.dpToPx(2, context);

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        TypedArray a = context.obtainStyledAttributes(attrs,
                CircleStyleable.checkViewAttrs);
        // Read by index from CircleStyleable.checkViewAttrs. Unset colours fall back to the
        // theme's colorAccent and colorButtonNormal, or to blue and gray if the theme resolves
        // neither.
        checkPadding = a.getDimension(3, BiorhythmCalculator.dpToPx(4, context));
        checked = a.getBoolean(2, false);

        TypedValue value = new TypedValue();
        int defaultChecked = context.getTheme().resolveAttribute(R.attr.colorAccent, value, true)
                ? value.data : Color.BLUE, defaultUnchecked = context.getTheme().resolveAttribute(R.attr.colorButtonNormal, value, true) ? value.data : Color.GRAY;
        uncheckedColor = a.getColor(1, defaultUnchecked);
        checkedColor = a.getColor(0, defaultChecked);

        a.recycle();

        // Sets the drawing fields to the final look of the initial state, so the first frame shows
        // no animation.
        resetState();
        gestureDetector = new TouchGestureDetector(context, new touch.ViewGestureListener(this, 1));

        ValueAnimator.AnimatorUpdateListener colorUpdateListener = new anim.CheckAnimatorListener(this,0);
        ValueAnimator.AnimatorUpdateListener scaleUpdateListener = new anim.CheckAnimatorListener(this,1);
        ValueAnimator.AnimatorUpdateListener progressUpdateListener = new anim.CheckAnimatorListener(this,2);
        ValueAnimator.AnimatorUpdateListener fillUpdateListener = new anim.CheckAnimatorListener(this,3);
        ValueAnimator.AnimatorUpdateListener tickUpdateListener = new anim.CheckAnimatorListener(this,4);

        checkAnimator = new AnimatorSet();

        // All animators in a set start together and are staggered with start delays. Checking runs
        // the colour over 500ms, scales 1 to 0.8 in the first 200ms and back by 500ms, runs a
        // progress value 0 to 1 in 200ms, and runs the fill from 200ms to 500ms.
        ValueAnimator colorAnimator = ValueAnimator.ofArgb(uncheckedColor, checkedColor);
        colorAnimator.setDuration(500);
        colorAnimator.addUpdateListener(colorUpdateListener);

        ValueAnimator scaleAnimator1 = ValueAnimator.ofFloat(1f, 0.8f);
        scaleAnimator1.addUpdateListener(scaleUpdateListener);
        scaleAnimator1.setDuration(200);
        ValueAnimator scaleAnimator2 = ValueAnimator.ofFloat(0.8f, 1f);
        scaleAnimator2.addUpdateListener(scaleUpdateListener);
        scaleAnimator2.setStartDelay(200);
        scaleAnimator2.setDuration(300);

        ValueAnimator progressAnimator = ValueAnimator.ofFloat(0, 1);
        progressAnimator.setDuration(200);
        progressAnimator.addUpdateListener(progressUpdateListener);
        ValueAnimator fillAnimator = ValueAnimator.ofFloat(0, 1);
        fillAnimator.setDuration(300);
        fillAnimator.setStartDelay(200);
        fillAnimator.addUpdateListener(fillUpdateListener);

        checkAnimator.play(colorAnimator).with(scaleAnimator1).with(scaleAnimator2).with(progressAnimator).with(fillAnimator);

        uncheckAnimator = new AnimatorSet();

        // Unchecking runs on a 166ms grid over 499ms. It reverses the colour and repeats the scale
        // dip and return. progressAnimator1 runs 1 to 0 on the fill listener while
        // progressAnimator2 runs 0 to 1 on the tick listener. The progress listener is held at 1
        // and then run down to 0 from 166ms on.
        ValueAnimator colorAnimator1 = ValueAnimator.ofArgb(checkedColor, uncheckedColor);
        colorAnimator1.setDuration(499);
        colorAnimator1.addUpdateListener(colorUpdateListener);

        ValueAnimator scaleAnimator3 = ValueAnimator.ofFloat(1f, 0.8f);
        scaleAnimator3.addUpdateListener(scaleUpdateListener);
        scaleAnimator3.setDuration(166);
        ValueAnimator scaleAnimator4 = ValueAnimator.ofFloat(0.8f, 1f);
        scaleAnimator4.addUpdateListener(scaleUpdateListener);
        scaleAnimator4.setStartDelay(166);
        scaleAnimator4.setDuration(333);

        ValueAnimator progressAnimator1 = ValueAnimator.ofFloat(1f, 0f);
        progressAnimator1.setDuration(166);
        progressAnimator1.addUpdateListener(fillUpdateListener);
        ValueAnimator progressAnimator2 = ValueAnimator.ofFloat(0f, 1f);
        progressAnimator2.addUpdateListener(tickUpdateListener);
        progressAnimator2.setDuration(166);

        ValueAnimator duringAnimator = ValueAnimator.ofFloat(1f, 1f);
        duringAnimator.addUpdateListener(progressUpdateListener);
        duringAnimator.setDuration(166);

        // Starts below 1 by strokeWidth·√2/size. With a 1dp stroke and a 10dp box that is 1 -
        // 0.1414 = 0.8586, and it then runs to 0.
        ValueAnimator finalAnimator = ValueAnimator.ofFloat(1 - (float) (strokeWidth * this.sqrt2 / size), 0);
        finalAnimator.setStartDelay(166);
        finalAnimator.setDuration(333);
        finalAnimator.addUpdateListener(progressUpdateListener);

        uncheckAnimator.play(colorAnimator1).with(scaleAnimator3).with(scaleAnimator4).with(progressAnimator1).with(progressAnimator2).with(duringAnimator).with(finalAnimator);
    }

    /**
     * Snaps scale, colour, fill and tick to the end values for the current checked field, with no
     * animation.
     */
    public final void resetState() {
        scale = 1.0f;
        currentColor = checked ? checkedColor : uncheckedColor;
        fillProgress = checked ? 1.0f : 0.0f;
        tickProgress = checked ? 1.0f : 0.0f;
    }

    /**
     * Builds each frame from scratch. The ring minus an inner square forms the box, the tick is
     * XORed in, and the result is scaled and filled in one draw call.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(currentColor);
        paint.setStyle(Paint.Style.FILL);
        Path finalCheckPath = resultPath;
        //圆角边框减去按填充进度内缩的方块
        finalCheckPath.reset();

        rectPath.reset(); tickPath.reset();

        // fc insets the inner square by up to half the box side. At fillProgress 0 the square
        // equals the box, so the difference is a one-stroke outline. At 1 it shrinks to the centre
        // point, so the whole rounded box is filled.
        float fc = (halfStroke) * fillProgress;
        rectPath.addRect(left + fc, top + fc, right - fc, bottom - fc, Path.Direction.CW);
        finalCheckPath.op(ringPath, rectPath, Path.Op.DIFFERENCE);
        //选中时绘制勾
        if(checked && fillProgress == 1) {
            // Each arm extends by arm·progress/√2 on both axes, which is arm·progress along its
            // 45° line. The path goes start, outer tip, vertex tip, vertex, short tip, inner tip,
            // giving two arms of stroke width.
            double farX = shortArm * tickProgress / sqrt2, shortDistance = longArm * tickProgress / sqrt2;
            double y1TickVertexX = tickVertexX, y1TickVertexY = tickVertexY;
            float tickOuterX1 = tickOuterX , tickOuterY1 = tickOuterY;
            float innerX = (float) (tickInnerX - shortDistance);
            float innerY = (float) (tickInnerY - shortDistance);
            tickPath.moveTo(tickStartX, tickStartY);
            tickPath.lineTo((float) (tickOuterX1 + farX), (float) (tickOuterY1 - farX));
            tickPath.lineTo((float) (y1TickVertexX + farX), (float) (y1TickVertexY - farX));
            tickPath.lineTo(tickVertexX, tickVertexY);
            tickPath.lineTo((float) (y1TickVertexX - shortDistance), (float) (y1TickVertexY - shortDistance));
            tickPath.lineTo(innerX, innerY);
            tickPath.close();
            finalCheckPath.op(tickPath, Path.Op.XOR);

        } else if(!checked && tickProgress != 0) {
            //取消选中时，勾按动画进度平移
            float offX = offsetX * animProgress, offY = offsetY * animProgress * -1;
            float y1TickVertexX1 = tickVertexX + offX, y1TickVertexY1 = tickVertexY + offY;
            float tickOuterX1 = tickOuterX + offX, tickOuterY1 = tickOuterY + offY,
                    tickStartX1 = tickStartX + offX, tickStartY1 = tickStartY + offY,
                    tickInnerX1 = tickInnerX + offX, tickInnerY1 = tickInnerY + offY;

            double farX = shortArm * tickProgress / sqrt2, shortDistance = longArm * tickProgress / sqrt2;

            tickPath.moveTo(tickStartX1, tickStartY1);
            tickPath.lineTo((float) (tickOuterX1 + farX), (float) (tickOuterY1 - farX));
            tickPath.lineTo((float) (y1TickVertexX1 + farX), (float) (y1TickVertexY1 - farX));
            tickPath.lineTo(y1TickVertexX1, y1TickVertexY1);
            tickPath.lineTo((float) (y1TickVertexX1 - shortDistance), (float) (y1TickVertexY1 - shortDistance));
            tickPath.lineTo((float) (tickInnerX1 - shortDistance), (float) (tickInnerY1 - shortDistance));
            tickPath.close();
            finalCheckPath.op(tickPath, Path.Op.XOR);
        }

        // Scaling is applied to the finished path, so the outline, fill and tick shrink together
        // about the view centre.
        scaleMatrix.setScale(scale, scale, centerX, centerY);
        finalCheckPath.transform(scaleMatrix);
        canvas.drawPath(finalCheckPath, paint);
    }

    @Override
    public final boolean isChecked() {
        return checked;
    }

    @Override
    public final void toggle(){
        setChecked(!checked);
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same state does nothing.
        if (this.checked != checked) {
            // Animates only while attached to a window. A detached view takes the new state, resets
            // its drawing fields to it and redraws instead.
            if(isAttachedToWindow()) {
                // Ending a running set jumps it to its final values before the opposite animation
                // starts.
                if(runningAnimator != null && runningAnimator.isRunning()) {
                    runningAnimator.end();
                }
                // The animator is chosen from the state before the change, because the field is
                // written only after the start.
                if (!this.checked) {
                    checkAnimator.start();
                    runningAnimator = checkAnimator;
                } else {
                    uncheckAnimator.start();
                    runningAnimator = uncheckAnimator;
                }
            } else {
                this.checked = checked;
                resetState();
                invalidate();
            }
            this.checked = checked;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        // Minimum side is the box plus a stroke and the padding on each side. At density 1 with
        // the default padding: 2·4 + 2·1 + 10 = 20px.
        int fSize = (int) (checkPadding * 2 + (strokeWidth * 2 + size));

        // An exact size is kept if it reaches the minimum. Every other mode, AT_MOST included,
        // gets exactly the minimum.
        if(wMode == MeasureSpec.EXACTLY) {
            wSize = Math.max(wSize, fSize);
        } else {
            wSize = fSize;
        }

        if(hMode == MeasureSpec.EXACTLY) {
            hSize = Math.max(hSize, fSize);
        } else {
            hSize = fSize;
        }

        setMeasuredDimension(wSize, hSize);
    }

    /**
     * Whatever the view size, the box stays size pixels wide and centred. Only the centre moves.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w / 2;
        centerY = h / 2;
        halfStroke = size / 2f;

        left = centerX - halfStroke;
        top = centerY - halfStroke;
        right = centerX + halfStroke;
        bottom = centerY + halfStroke;

        // The tick is laid out on a 72-unit grid scaled by k = size / 72. Its corner is at (28,
        // 49), and its arms point toward (61, 16) and (12, 33).
        float k = size * 1.0f / 72f;
        float leftX = left + 28 * k;
        float topX = top + 49 * k;

        offsetX = Math.abs(centerX - leftX); offsetY = Math.abs(centerY - topX);

        float halfWidth = strokeWidth / 2;
        float leftY = top + 16 * k;
        float midY = top + 33 * k;

        // Grid distances minus half the stroke: hypot(33, 33)k ≈ 46.7k for shortArm and hypot(16,
        // 16)k ≈ 22.6k for longArm.
        shortArm = Math.hypot(leftY - topX, left + 61 * k - leftX) - halfWidth;
        longArm = Math.hypot(midY - topX, left + 12 * k - leftX) - halfWidth;

        // The four anchors form a diamond around the corner, each stroke/√2 from it, so both arms
        // come out strokeWidth thick.
        double innerDiagonal = (strokeWidth / sqrt2);
        tickInnerX = (float) (leftX - innerDiagonal);
        tickInnerY = topX;
        tickVertexX = leftX;
        tickVertexY = (float) (topX - innerDiagonal);
        tickOuterX = (float) (leftX + innerDiagonal);
        tickOuterY =topX;
        tickStartX = leftX;
        tickStartY = (float) (topX + innerDiagonal);

        // The box grown by one stroke on every side, with rounded corners. onDraw subtracts the
        // inner square from it.
        ringPath.reset();
        ringPath.addRoundRect(left - strokeWidth, top - strokeWidth, right + strokeWidth, bottom + strokeWidth, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Whether each event is consumed is whatever the gesture detector returns.
        return gestureDetector.onTouchEvent(event);
    }

}
