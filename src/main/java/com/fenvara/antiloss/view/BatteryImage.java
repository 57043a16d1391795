package com.fenvara.antiloss.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Battery gauge of a device row: a bar as wide as the level's share of the view.
 */
public class BatteryImage extends ImageView {

    private final Paint paint = new Paint();
    private int power;

    public BatteryImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
    }

    public void setPower(int percent) {
        this.power = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dividing by 100f keeps the fraction: power 37 on a 120 px wide view draws a 44.4 px bar.
        canvas.drawRect(0, 0, getWidth() * power / 100f, getHeight(), paint);
    }
}
