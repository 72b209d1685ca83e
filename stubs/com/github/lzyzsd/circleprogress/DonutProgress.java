/*
 * Stand-in for CircleProgress's DonutProgress (the registry serves only circleprogress 1.1.0, which
 * has no DonutProgress): a ring that shows progress out of 100, with the percentage in its middle.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private float progress;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only View sees the attributes. The library's DonutProgress also reads its own XML attributes
     * for colours, widths, text size and maximum. This stub always draws with the fixed colours
     * below and a maximum of 100.
     */
    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ring.setStyle(Paint.Style.STROKE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setColor(Color.parseColor("#2E58FF"));
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** The progress as text, for example "15"; text that is not a number counts as 0. */
    public void setDonut_progress(String percent) {
        float value;
        try {
            value = Float.parseFloat(percent);
        } catch (RuntimeException e) {
            value = 0;
        }
        setProgress(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        ring.setStrokeWidth(stroke);
        box.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        ring.setColor(Color.parseColor("#E6E9F0"));
        canvas.drawArc(box, 0, 360, false, ring);
        ring.setColor(Color.parseColor("#2E58FF"));
        canvas.drawArc(box, -90, progress * 3.6f, false, ring);
        text.setTextSize(Math.min(getWidth(), getHeight()) / 4f);
        canvas.drawText(Math.round(progress) + "%", getWidth() / 2f, getHeight() / 2f - (text.descent() + text.ascent()) / 2, text);
    }
}
