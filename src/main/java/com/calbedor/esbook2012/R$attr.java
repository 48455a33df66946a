package com.calbedor.esbook2012;

/**
 * These three IDs are the GalleryPoint entries in R$styleable, in the same order.
 */
public final class R$attr {
        public static final int default_point=0x7f010000;
        public static final int max_point=0x7f010001;
        public static final int orientation_point=0x7f010002;
}
