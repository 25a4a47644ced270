package com.bravinex.mt.hh_dbs460_carplay.datastruct;

/** Selections shared by the pages. */
public class MacCfg {
    /** The EFF EQ band that is selected. */
    public static int EQ_EFF_Num = 0;
    /** The output channel that is selected. */
    public static int OutputChannelSel = 0;
    /** Milliseconds between the repeats of a held - or + button. */
    public static int LongClickEventTimeMax = 100;
}
