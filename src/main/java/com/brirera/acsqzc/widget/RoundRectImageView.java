package com.brirera.acsqzc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片：内容按圆角矩形裁剪，圆角半径用 setRadius 设置（单位 dp），默认 5dp。
 */
public class RoundRectImageView extends AppCompatImageView {

    private static final int DEFAULT_RADIUS_DP = 5;

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    /** 圆角半径（px） */
    private float mRadius;

    public RoundRectImageView(Context context) {
        this(context, null);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts dp to px, e.g. 5dp at density 3.0 gives 15px.
        mRadius = DEFAULT_RADIUS_DP * getResources().getDisplayMetrics().density;
    }

    /**
     * 设置圆角半径（dp）
     */
    public void setRadius(int radiusDp) {
        mRadius = radiusDp * getResources().getDisplayMetrics().density;
        // Rebuilt here because onSizeChanged runs only when the size changes. Before layout the
        // size is 0 and the path is empty.
        updatePath(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePath(w, h);
    }

    private void updatePath(int w, int h) {
        mClipPath.reset();
        mRect.set(0, 0, w, h);
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // No clipping before layout or when the radius is 0 or negative; the image is drawn
        // unclipped.
        if (mRadius <= 0 || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        // The clip is saved and restored so it does not carry over to anything drawn after the
        // image.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
