/*
 * Draws a round marker that fills the view's shorter side. A white disc sits underneath a
 * teal-green disc of 70% of its radius, which leaves a white ring.
 */
package com.tencent.recommendspot.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 地图中心的上车点标记：白边的实心圆点，PointMarkerLayout 按比例放置它。
 */
public class PointMarkerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PointMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 20 by 30 view the radius is 10, so the outer disc touches the two short edges.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(0xffffffff);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        // Drawn after the white disc so that it covers the middle. With radius 10 the colored disc
        // has radius 7 and the white ring is 3 pixels wide.
        paint.setColor(0xff3cbca3);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * 0.7f, paint);
    }
}
