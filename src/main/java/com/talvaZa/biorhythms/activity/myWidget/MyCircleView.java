/*
 * Draws a circular progress ring for a value clamped to -100..100, with the number and an optional
 * description in the center. The constructor reads colors, sizes and flags from styled attributes.
 * onSizeChanged then fixes the center, updateGradient builds the sweep shader, and fitTextSize
 * shrinks the number's font until it passes a fit test. onDraw paints the background circle and a
 * gradient arc that runs clockwise for positive progress and counterclockwise for negative. When
 * the arc almost closes it adds a shaded end cap, and then it draws the texts. setProgress redraws
 * at once, while setProgressWithAnim drives the same setter through an ObjectAnimator on the
 * "progress" property.
 */
package com.talvaZa.biorhythms.activity.myWidget;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;

import com.talvaZa.biorhythms.Myutil.BiorhythmCalculator;

import util.MathUtil;

import styleable.CircleStyleable;

public class MyCircleView extends View {
	/**
	 * Outer radius of the ring in pixels, since onDraw centers the stroke at circleSize minus half
	 * the stroke width. The constructor replaces this start value with the styled attribute, which
	 * defaults to 0, and 0 hides the ring.
	 */
	public float circleSize = BiorhythmCalculator.dpToPx(30, getContext());
	/**
	 * Kept in -100..100 by both setters. Its sign picks the arc direction, and each unit is 3.6
	 * degrees of sweep.
	 */
	public float progress = 0f;
	
	public float strokeWidth;
	public int circleColor;
	public int circleStartColor;
	public int circleBackground;
	public int descriptionColor;
	public int progressColor;
	/**
	 * One paint serves the ring, arc, end cap and number, so each drawing step in onDraw sets
	 * style, shader and color again before use.
	 */
	public final Paint textPaint;
	public final Paint descriptionPaint;
	/**
	 * Pixel size chosen by fitTextSize. While it stays 0, the number is not drawn.
	 */
	public float fittedTextSize;
	public String description;
	public float descriptionOffset;
	/**
	 * Bounds of the number from the last fitTextSize run; onDraw reuses their height to center the
	 * number vertically.
	 */
	public final Rect textBounds = new Rect();
	public float centerX;
	public float centerY;
	public final RectF arcRect = new RectF();
	public final RectF capRect = new RectF();
	public final Path arcPath = new Path();
	public final Matrix matrix = new Matrix();
	public SweepGradient sweepGradient;
	public ObjectAnimator animator;

	public boolean onlyDrawText;
	public int initialTextSize;
	public boolean drawProgressText = true;

	public long animDuration = 2000L;
	public final LinearInterpolator interpolator = new LinearInterpolator();

	public MyCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The styled array must be recycled once every value has been read, which happens after
		// circleSize is converted.
		final TypedArray ta = context.obtainStyledAttributes(attrs, CircleStyleable.MyCircleView);
		onlyDrawText = ta.getBoolean(5, false);
		int circleDip = ta.getInteger(0, 0);
		initialTextSize = ta.getInteger(6, 20);
		circleColor = ta.getColor(8, Color.GREEN);
		circleStartColor = ta.getColor(9, Color.BLUE);
		circleBackground = ta.getColor(1, Color.argb(100, 200, 200, 200));
		strokeWidth = ta.getDimension(10, BiorhythmCalculator.dpToPx(10, context));
		description = ta.getString(4);
		descriptionColor = ta.getColor(3, Color.GRAY);
		progressColor = ta.getColor(7, Color.BLACK);

		descriptionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		descriptionPaint.setColor(descriptionColor);
		descriptionPaint.setTextSize(BiorhythmCalculator.dpToPx(11, context));
		descriptionPaint.setTextAlign(Paint.Align.CENTER);
		descriptionPaint.setLetterSpacing(0.05f);

		circleSize = BiorhythmCalculator.dpToPx(circleDip, context); //转换单位
		ta.recycle();

		// A software layer lets the shadow layer on the end-cap path render, which hardware
		// acceleration may not draw.
		this.setLayerType(LAYER_TYPE_SOFTWARE, null); //设置软件渲染层

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(BiorhythmCalculator.dpToPx(initialTextSize, context));
		textPaint.setTextAlign(Paint.Align.CENTER);
		Typeface boldTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
		textPaint.setTypeface(boldTypeface);

		// The description's baseline sits one ascent plus 4 dp below center, so its top clears the
		// number, whose baseline is then at centerY.
		if (description != null) {
			float ascent = -descriptionPaint.ascent();
			descriptionOffset = ascent + BiorhythmCalculator.dpToPx(4, context);
		}
	}

	/**
	 * Tries font sizes in whole dp, starting at initialTextSize and stepping down by 1, until the
	 * text of the truncated value passes the test against circleSize minus strokeWidth; for
	 * example, 99.7 is measured as "99". If the limit is not positive or the size reaches 0, it
	 * returns early and fittedTextSize keeps its previous value.
	 */
	public final void fitTextSize(float value) {
		if (initialTextSize <= 0)
			return;

		if (!drawProgressText)
			return;

		String text = String.valueOf((int) value);
		final int len = text.length();
		int fontSize = initialTextSize;
		float maxDiameter = circleSize - strokeWidth;
		if (maxDiameter <= 0f) return;

		float sizeInPixel = BiorhythmCalculator.dpToPx(fontSize, getContext());
		textPaint.setTextSize(sizeInPixel);
		textPaint.getTextBounds(text, 0, len, textBounds);
		// With a description the number sits on centerY rather than centered around it, so the
		// test uses the full text height instead of half.
		boolean useDiagonal = (description != null);
		double halfW = textBounds.width() / 2f;
		double halfH = textBounds.height() / 2f;

		if (useDiagonal) {
			// with a description the full text height is measured
			while ((float) Math.hypot(halfW, textBounds.height()) > maxDiameter) {
				fontSize--;
				if (fontSize <= 0) return;

				sizeInPixel = BiorhythmCalculator.dpToPx(fontSize, getContext());
				textPaint.setTextSize(sizeInPixel);
				textPaint.getTextBounds(text, 0, len, textBounds);
				halfW = textBounds.width() / 2f;
			}
		} else {
			while ((float) Math.hypot(halfW, halfH) > maxDiameter) {
				fontSize--;
				if (fontSize <= 0) return;

				sizeInPixel = BiorhythmCalculator.dpToPx(fontSize, getContext());
				textPaint.setTextSize(sizeInPixel);
				textPaint.getTextBounds(text, 0, len, textBounds);
				halfW = textBounds.width() / 2f;
				halfH = textBounds.height() / 2f;
			}
		}

		fittedTextSize = sizeInPixel;
	}

	/**
	 * Holds circleStartColor up to stop p and circleColor from 1 - p, blending between them. For
	 * progress 50, p is 0.25 and the stops are 0, 0.25, 0.75, 1; at 0 the clamp gives p = 0.49.
	 * The center must be set first.
	 */
	public final void updateGradient() {
		float normalizedProgress = Math.abs(progress) / 100f;
		normalizedProgress = MathUtil.clamp(normalizedProgress, 0.02f, 1f);

		float p = 0.5f - (normalizedProgress / 2);
		int [] colors = {circleStartColor, circleStartColor, circleColor, circleColor};
		float [] positions = {0f,  p, 1 - p, 1f};

		sweepGradient = new SweepGradient(centerX, centerY, colors, positions);
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// No ring is drawn in text-only mode or when circleSize is not positive.
		boolean hasGradient = !onlyDrawText &&
				!(circleSize <= 0);

		if (hasGradient) {
			float radius = circleSize - strokeWidth / 2;

			if (!(radius <= 0)) {
				textPaint.setShader(null);
				textPaint.setStyle(Paint.Style.STROKE);
				textPaint.setStrokeCap(Paint.Cap.ROUND);
				textPaint.setStrokeWidth(strokeWidth);
				textPaint.setColor(circleBackground);
				canvas.drawCircle(centerX, centerY, radius, textPaint);

				float sweep = progress * 3.6f;
				if (Math.abs(sweep) >= 0.05f && sweepGradient != null) {
					float flip = (sweep > 0) ? 1f : -1f;
					Matrix flipMatrix = this.matrix;
					flipMatrix.reset();
					// The sweep shader starts at 3 o'clock. Rotating it by 90 plus half the sweep
					// puts the arc's start on stop p and its end on stop 1 - p, and scaling x by
					// -1 mirrors this for negative progress. For example, sweep 180 rotates 180,
					// so the arc start at -90 lands on stop 0.25.
					flipMatrix.setRotate(90 + Math.abs(sweep) / 2, centerX, centerY);
					flipMatrix.postScale(flip, 1f, centerX, centerY);
					sweepGradient.setLocalMatrix(flipMatrix);

					RectF arc = arcRect;
					arc.set(
							centerX - radius,
							centerY - radius,
							centerX + radius,
							centerY + radius
					);

					textPaint.setStrokeCap(Paint.Cap.ROUND);
					textPaint.setStrokeWidth(strokeWidth);
					textPaint.setShader(sweepGradient);
					textPaint.setColor(circleStartColor);
					textPaint.setAlpha(255);
					canvas.drawArc(arc, -90f, sweep, false, textPaint);

					textPaint.setShader(null);
					// Angular half-width of the round cap: asin of half the stroke over the
					// radius, capped at 1 so asin stays defined.
					double capDegRad = (radius <= 0) ? 0 : Math.asin(Math.min(1.0, (strokeWidth / 2) / radius));
					float capAngleDeg = (float) Math.toDegrees(capDegRad);
					float gap = 360f - Math.abs(sweep);
					// The cap is redrawn once the gap left is under twice that half-width. For
					// example, stroke 10 and radius 45 give about 6.4 degrees, so it appears above
					// roughly |progress| 96.5.
					boolean drawCap = gap > 0f && gap < capAngleDeg * 2f;
					if (drawCap) {
						float startAngle = -90f + sweep;
						double endRad = Math.toRadians(startAngle);
						float cx = centerX + (float) Math.cos(endRad) * radius;
						float cy = centerY + radius * (float) Math.sin(endRad);

						float half = strokeWidth / 2f;
						RectF capOval = this.capRect;
						capOval.set(cx - half, cy - half, cx + half, cy + half);

						Path capPath = this.arcPath;
						capPath.reset();
						// A half circle around the arc's end, turned with the sweep direction and
						// closed into a filled half disc.
						capPath.addArc(capOval, startAngle, 180f * flip);
						capPath.close();

						float colorAlpha = 255;
						float shadowRadius = BiorhythmCalculator.toPx(0.8f);
						float yOffset = BiorhythmCalculator.toPx(0.3f);
						float xOffset = BiorhythmCalculator.toPx(0.6f);
						int shadowColor = 0x38000000;

						// (tx, ty) is the tangent at the arc end in the sweep direction. The
						// shadow shifts forward along it and slightly toward the center.
						float tx = -(float) Math.sin(endRad) * flip;
						float ty = (float) Math.cos(endRad) * flip;
						float sdx = tx * xOffset - (float) Math.cos(endRad) * yOffset;
						float sdy = ty * xOffset - (float) Math.sin(endRad) * yOffset;

						textPaint.setShader(null);
						textPaint.setStyle(Paint.Style.FILL);
						textPaint.setStrokeCap(Paint.Cap.BUTT);
						textPaint.setColor(circleColor);
						textPaint.setAlpha((int) colorAlpha);
						textPaint.setShadowLayer(shadowRadius, sdx, sdy, shadowColor);
						canvas.drawPath(capPath, textPaint);
						// Cleared so the texts drawn next with the same paint get no shadow.
						textPaint.clearShadowLayer();
					}
				}
			}
		}

		if (description != null) {
			descriptionPaint.setColor(descriptionColor);
			canvas.drawText(description,
					centerX,
					centerY + descriptionOffset,
					descriptionPaint);
		}

		if (fittedTextSize > 0 && drawProgressText) {
			textPaint.setColor(progressColor);
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setTextSize(fittedTextSize);

			canvas.drawText(String.valueOf((int) progress)
					,centerX
					,description != null ? centerY : centerY + textBounds.height() / 2f
					, textPaint);
		}
	}

	/**
	 * A width that is not exact asks only for the padding. A height that is not exact asks for the
	 * number's ascent plus descent plus padding, and AT_MOST caps each at the offered size.
	 */
	@Override
	public final void onMeasure(int widthSpec, int heightSpec) {
		int widthMode = MeasureSpec.getMode(widthSpec);
		int widthSize = MeasureSpec.getSize(widthSpec);
		if (widthMode != MeasureSpec.EXACTLY) {
			int wantedWidth = getPaddingLeft() + getPaddingRight();
			if (widthMode == MeasureSpec.AT_MOST) {
				widthSize = Math.min(wantedWidth, widthSize);
			} else {
				widthSize = wantedWidth;
			}
		}

		int heightMode = MeasureSpec.getMode(heightSpec);
		int heightSize = MeasureSpec.getSize(heightSpec);
		float ascent = (int) textPaint.ascent();
		ascent = -ascent;
		float descent = textPaint.descent();
		if (heightMode != MeasureSpec.EXACTLY) {
			int wantedHeight = (int) (ascent + descent) + getPaddingTop() + getPaddingBottom();
			if (heightMode == MeasureSpec.AT_MOST) {
				heightSize = Math.min(wantedHeight, heightSize);
			} else {
				heightSize = wantedHeight;
			}
		}

		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		centerX = w / 2f;
		centerY = h / 2f;

		// The shader is built around the center, so it is rebuilt whenever the size changes.
		updateGradient();
		fitTextSize(progress);
	}

	public void setProgressWithAnim(float p) {
		p = MathUtil.clamp(p, -100f, 100f);
		if (p == progress) return;
		// Fitting to the target up front keeps one font size for the whole animation.
		fitTextSize(p);

		if (animator!=null)
			animator.cancel();

		// Each run restarts from 0, holds there for the first 20% (400 ms at the default
		// duration), then moves linearly to p. The animator writes through setProgress by property
		// name.
		animator = ObjectAnimator.ofPropertyValuesHolder(
				this,
				PropertyValuesHolder.ofKeyframe("progress",
						Keyframe.ofFloat(0f, 0f),//关键帧覆盖之前的动画
						Keyframe.ofFloat(0.2f,0f),
						Keyframe.ofFloat(1.0f, p)));
		animator.setDuration(animDuration);
		animator.setInterpolator(interpolator);
		animator.start();
	}

	public long getAnimDuration() {
		return animDuration;
	}

	public int getCircleBackground() {
		return circleBackground;
	}

	public int getCircleColor() {
		return circleColor;
	}

	public float getCircleSize() {
		return circleSize;
	}

	public int getCircleStartColor() {
		return circleStartColor;
	}
	@Keep
	public float getProgress() {
		return progress;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	@Override
	public final void onDetachedFromWindow() {
		if (animator != null) {
			animator.cancel();
		}
		super.onDetachedFromWindow();
	}

	public void setAnimDuration(long l) {
		// Non-positive durations are ignored.
		if (l > 0 && l != animDuration) {
			animDuration = l;
		}
	}

	public void setCircleBackground(int circleBackground) {
		this.circleBackground = circleBackground;
		invalidate();
	}

	public void setCircleSize(float circleSizeDp) {
		// Stored as given in pixels; the font is refit because the fit limit depends on
		// circleSize.
		circleSize = circleSizeDp;
		fitTextSize(progress);
		invalidate();
	}

	public void setDescription(String description) {
		this.description = description;
		if (description != null) {
			float ascent = -descriptionPaint.ascent();
			descriptionOffset = ascent + BiorhythmCalculator.dpToPx(4, getContext());
		} else {
			descriptionOffset = 0f;
		}
		invalidate();
	}

	public void setDescriptionColor(int descriptionColor) {
		this.descriptionColor = descriptionColor;
		invalidate();
	}

	public void setDescriptionSize(int dp) {
		// scaledDensity makes the size follow the user's font scale, like sp.
		float density = getResources().getDisplayMetrics().scaledDensity;
		descriptionPaint.setTextSize(density * dp);
		// 描述的位置随新的字号重新计算
		setDescription(description);
	}

	public void setDrawProgressText(boolean b) {
		drawProgressText = b;
		invalidate();
	}

	public void setOnlyDrawText(boolean onlyDrawText) {
		this.onlyDrawText = onlyDrawText;
		invalidate();
	}

	@Keep
	public void setProgress(float p) {
		p = MathUtil.clamp(p, -100f, 100f);
		if (p == progress) return;
		progress = p;
		updateGradient();
		fitTextSize(p);
		invalidate();
	}

	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
		invalidate();
	}

	public void setStrokeWidth(float strokeWidthDp) {
		strokeWidth = strokeWidthDp;
		// The fit limit subtracts the stroke width, so the font is refit.
		fitTextSize(progress);
		invalidate();
	}
}
