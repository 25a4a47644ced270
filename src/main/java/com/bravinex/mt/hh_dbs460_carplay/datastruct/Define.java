package com.bravinex.mt.hh_dbs460_carplay.datastruct;

/** Value tables of the EQ controls. */
public class Define {
    /** 241 frequencies, evenly spaced on a log axis from 20 Hz to 20000 Hz. */
    public static final double[] FREQ241 = new double[241];
    /** 296 bandwidth steps, each a filter Q from 0.4 to 28.8, evenly spaced on a log axis. */
    public static final double[] EQ_BW = new double[296];

    static {
        for (int i = 0; i < FREQ241.length; i++) {
            // i = 240 gives 20 * 1000 = 20000 Hz. i = 120 gives 20 * sqrt(1000), about 632.46 Hz.
            FREQ241[i] = 20 * Math.pow(1000, i / 240.0);
        }
        for (int i = 0; i < EQ_BW.length; i++) {
            // i = 295 gives 0.4 * 72 = 28.8.
            EQ_BW[i] = 0.4 * Math.pow(72, i / 295.0);
        }
    }
}
