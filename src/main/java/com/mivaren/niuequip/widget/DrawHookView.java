package com.mivaren.niuequip.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A result mark: while waiting it shows a grey ring; once {@link #isComplete()} is called it shows
 * a green ring with a check mark inside.
 */
public class DrawHookView extends View {

    /**
     * One paint serves both ring and hook; colour and width are set again on every draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path hookPath = new Path();
    private boolean complete = false;

    public DrawHookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Outlines only; round caps and joins give the hook rounded ends and a rounded corner.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Marks the wait as over: the check mark is drawn from now on.
     */
    public void isComplete() {
        // There is no way back: once complete, the hook stays.
        complete = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The smaller side keeps the ring round and inside a non-square view.
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // The stroke is 1/20 of the size, at least 2 px: a 100 px view gives 5 px.
        float stroke = Math.max(2f, size / 20f);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke is centred on the circle, so taking off a full stroke leaves a margin: 100 px
        // gives radius 45, with the outer edge at 47.5.
        float radius = size / 2f - stroke;
        paint.setStrokeWidth(stroke);
        paint.setColor(complete ? Color.parseColor("#4CAF50") : Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        if (complete) {
            // The hook: down from the left to the bottom point, then up to the right.
            hookPath.reset();
            // Points are given in fractions of the radius around the centre, so the hook scales
            // with the view.
            hookPath.moveTo(cx - radius * 0.5f, cy);
            hookPath.lineTo(cx - radius * 0.1f, cy + radius * 0.4f);
            hookPath.lineTo(cx + radius * 0.5f, cy - radius * 0.35f);
            canvas.drawPath(hookPath, paint);
        }
    }
}
