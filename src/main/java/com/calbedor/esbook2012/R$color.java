package com.calbedor.esbook2012;

/**
 * Twelve colours, indexes 0x00 to 0x0b with no gap; listitem_odd_bgcolor (0x7f060008) and
 * listitem_even_bgcolor (0x7f060009) are separate entries.
 */
public final class R$color {
        public static final int bg_head=0x7f060004;
        public static final int bg_white=0x7f060003;
        public static final int font_activity_title=0x7f06000b;
        public static final int font_black=0x7f060000;
        public static final int font_headcolor=0x7f060002;
        public static final int font_white=0x7f060001;
        public static final int listitem_chapter_color=0x7f06000a;
        public static final int listitem_even_bgcolor=0x7f060009;
        public static final int listitem_first_title=0x7f060005;
        public static final int listitem_odd_bgcolor=0x7f060008;
        public static final int listitem_second_title=0x7f060006;
        public static final int listitem_third_title=0x7f060007;
}
