package com.mivaren.uploadmodule.roundcornerprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar with round ends: a grey track and a coloured part for
 * progress / max.
 */
public class RoundCornerProgressBar extends View {

    /**
     * max stays above 0 (setMax ignores other values), so onDraw's division by max is always
     * defined.
     */
    private float max = 100;
    private float progress = 0;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#E0E0E0"));
        progressPaint.setColor(Color.parseColor("#FF9800"));
    }

    /**
     * @param max the value of a full bar; values of 0 or less are ignored
     */
    public void setMax(float max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public float getMax() {
        return max;
    }

    /**
     * @param progress the current value, kept between 0 and max
     */
    public void setProgress(float progress) {
        // Example with max 100: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // When padding leaves no room, nothing is drawn.
        if (right <= left || bottom <= top) {
            return;
        }
        // Half the height as radius makes both ends semicircles.
        float radius = (bottom - top) / 2f;
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // Example: 200 px wide with progress 25 of 100 fills 50 px.
        float filled = (right - left) * progress / max;
        if (filled > 0) {
            // At least one full round end wide, so a small value still looks like a bar.
            rect.set(left, top, left + Math.max(filled, 2 * radius), bottom);
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
