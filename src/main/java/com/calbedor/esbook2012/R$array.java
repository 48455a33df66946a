package com.calbedor.esbook2012;

/**
 * Display arrays and their _value twins share a name stem and sit side by side, e.g. frequency is
 * 0x7f050007 and frequency_value 0x7f050008.
 */
public final class R$array {
        public static final int UMageList=0x7f050009;
        public static final int UMgenderList=0x7f05000a;
        public static final int bgcolorarray=0x7f050001;
        public static final int colornamearray=0x7f050000;
        public static final int downloadchapter=0x7f050005;
        public static final int downloadchapter_value=0x7f050006;
        public static final int fontcolorarray=0x7f050002;
        public static final int frequency=0x7f050007;
        public static final int frequency_value=0x7f050008;
        public static final int prereading=0x7f050003;
        public static final int prereading_value=0x7f050004;
}
