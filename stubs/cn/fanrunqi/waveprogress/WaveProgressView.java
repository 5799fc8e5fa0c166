// Replacement for cn.fanrunqi.waveprogress.WaveProgressView, which no registry here serves, written
// from its caller: it fills the view from the bottom up to current / max of its height in the wave
// colour, with a wavy top edge, and draws the label centred in the text colour and size.
package cn.fanrunqi.waveprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveProgressView extends View {
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wave = new Path();
    private int current;
    private int max = 100;
    private String text = "";

    public WaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCurrent(int current, String text) {
        this.current = current;
        this.text = text;
        invalidate();
    }

    public void setMaxProgress(int max) {
        this.max = max;
        invalidate();
    }

    public void setText(String colour, int size) {
        textPaint.setColor(Color.parseColor(colour));
        textPaint.setTextSize(size);
        invalidate();
    }

    public void setWaveColor(String colour) {
        wavePaint.setColor(Color.parseColor(colour));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float level = height - height * Math.min(current, max) / (float) max;
        float amplitude = height / 40f;
        wave.reset();
        wave.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            wave.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / width));
        }
        wave.lineTo(width, height);
        wave.close();
        canvas.drawPath(wave, wavePaint);
        canvas.drawText(text, width / 2f, (height - textPaint.ascent() - textPaint.descent()) / 2f, textPaint);
    }
}
