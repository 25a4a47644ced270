/*
 * For each pixel column, computes the summed response of the EFF bands and pass filters at that
 * column's frequency and draws it as one path. The curve sits over a grid made of a 0 dB line and
 * lines at 100, 1000 and 10000 Hz. SetEFFData must be called before the curve appears; until then
 * only the grid is drawn.
 */
package com.bravinex.mt.hh_dbs460_carplay.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.bravinex.mt.hh_dbs460_carplay.datastruct.DataStruct;
import com.bravinex.mt.hh_dbs460_carplay.datastruct.Define;

/**
 * Draws the EFF EQ's response on a 20..20000 Hz log axis: the three peaking bands, with a
 * second-order high-pass at h_freq and low-pass at l_freq, from -18 dB at the bottom to +18 dB
 * at the top.
 */
public class EQ_EFF extends View {

    private static final double DB_RANGE = 18;
    private final Paint paint = new Paint();
    private final Path path = new Path();
    private DataStruct.EFF_Data eff;

    public EQ_EFF(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void SetEFFData(DataStruct.EFF_Data eff) {
        this.eff = eff;
        invalidate();
    }

    /** The gain in dB at f Hz. */
    private double response(double f) {
        double db = 0;
        for (DataStruct.EQ_Data eq : eff.EQ) {
            // Levels count 0.1 dB from EQ_LEVEL_ZERO; a = 10^(dB / 40).
            double a = Math.pow(10, (eq.level - DataStruct.CurMacMode.EQ.EQ_LEVEL_ZERO) / 400.0);
            double q = Define.EQ_BW[eq.bw];
            // x is the frequency as a ratio of the band centre. At x = 1 the d term is zero, the
            // ratio becomes a⁴, and the band adds exactly its level in dB; level 240 gives +12 dB.
            double x = f / eq.freq;
            double d = (1 - x * x) * (1 - x * x);
            db += 10 * Math.log10((d + Math.pow(x * a / q, 2)) / (d + Math.pow(x / (a * q), 2)));
        }
        // The filter terms are fourth powers of the frequency ratio. Each filter is therefore 3 dB
        // down at its cutoff and falls about 12 dB per octave beyond it.
        double h = Math.pow(f / eff.h_freq, 4);
        double l = Math.pow(f / eff.l_freq, 4);
        return db + 10 * Math.log10(h / (1 + h) / (1 + l));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        paint.setStrokeWidth(1);
        paint.setColor(0xFF555555);
        canvas.drawLine(0, h / 2f, w, h / 2f, paint);
        for (int f = 100; f <= 10000; f *= 10) {
            // Places a frequency on the log axis: 1000 Hz lands at (w − 1)·log 50 / log 1000,
            // about 57% of the way across.
            float x = (float) ((w - 1) * Math.log(f / 20.0) / Math.log(1000));
            canvas.drawLine(x, 0, x, h, paint);
        }
        if (eff == null) {
            return;
        }
        path.rewind();
        for (int x = 0; x < w; x++) {
            // Each column is mapped back to 20..20000 Hz by the inverse of the grid mapping. The
            // result is clamped to ±18 dB so the path stays inside the view.
            double db = Math.max(-DB_RANGE, Math.min(DB_RANGE, response(20 * Math.pow(1000, x / (w - 1.0)))));
            // +18 dB maps to y = 0, 0 dB to the middle row, and −18 dB to the bottom edge.
            float y = (float) (h / 2.0 * (1 - db / DB_RANGE));
            if (x == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFFC107);
        canvas.drawPath(path, paint);
    }
}
