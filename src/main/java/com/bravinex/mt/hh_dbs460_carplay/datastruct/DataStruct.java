package com.bravinex.mt.hh_dbs460_carplay.datastruct;

/**
 * The processor's data as the pages read and write it. Nothing in the app links to the
 * processor: these start values stand until something that talks to the device replaces them.
 */
public class DataStruct {

    /** True while the processor is linked; nothing in the app sets it. */
    public static boolean isConnecting = false;

    public static MacMode CurMacMode = new MacMode();
    public static DeviceData RcvDeviceData = new DeviceData();

    /** Levels kept by a band's reset, one row per output channel; EQ_LEVEL_ZERO keeps none. */
    public static int[][] GainEFFBuf = new int[8][3];

    static {
        // Static initializers run in source order, so CurMacMode must stay declared above this
        // block; below it, CurMacMode would still be null here.
        for (int[] row : GainEFFBuf) {
            java.util.Arrays.fill(row, CurMacMode.EQ.EQ_LEVEL_ZERO);
        }
    }

    public static class MacMode {
        public EQ_Range EQ = new EQ_Range();
    }

    /** Level MIN..MAX is gain progress 0..EQ_Gain_MAX in 0.1 dB steps; ZERO is 0.0 dB. */
    public static class EQ_Range {
        public int EQ_LEVEL_MIN = 0;
        public int EQ_LEVEL_MAX = 240;
        public int EQ_LEVEL_ZERO = 120;
        public int EQ_Gain_MAX = 240;
    }

    public static class DeviceData {
        public EFF_Data EFF = new EFF_Data();
        public SYS_Data SYS = new SYS_Data();
    }

    public static class EQ_Data {
        public int level;
        public int bw;
        public int freq;

        EQ_Data(int freq) {
            // Reads CurMacMode at construction, so bands start at 0.0 dB. bw starts at 0, which is
            // EQ_BW[0], Q 0.4.
            this.level = CurMacMode.EQ.EQ_LEVEL_ZERO;
            this.freq = freq;
        }
    }

    /** The mic-effect section: its three EQ bands, pass filters, polarity and volumes. */
    public static class EFF_Data {
        /**
         * The band centres are a decade apart, on the 100, 1000 and 10000 Hz grid lines that
         * EQ_EFF draws.
         */
        public EQ_Data[] EQ = {new EQ_Data(100), new EQ_Data(1000), new EQ_Data(10000)};
        public int h_freq = 20;
        /**
         * At 20 Hz and 20000 Hz, both pass filters start at the ends of the 20..20000 Hz axis.
         */
        public int l_freq = 20000;
        public int Mic_Phase;
        /** Volumes are stored as progress + 60; 120 is 0 dB. */
        public int Mic_vol = 100;
        public int gain = 100;
        public int Music_vol = 100;
        /** 0 locks the mic. */
        public int Mic_mute;
    }

    public static class SYS_Data {
        public int Safety;
        /** 1 while the processor's knobs control the volumes. */
        public int manual_set;
        public int input_MicVol;
        public int input_EffVol;
        public int input_MusicVol;
    }
}
