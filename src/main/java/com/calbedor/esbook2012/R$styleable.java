package com.calbedor.esbook2012;

/**
 * Indexes 0, 1 and 2 pick default_point, max_point and orientation_point out of GalleryPoint, so
 * the array order and the index constants must stay in step.
 */
public final class R$styleable {
        public static final int[] GalleryPoint = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int GalleryPoint_default_point = 0;
        public static final int GalleryPoint_max_point = 1;
        public static final int GalleryPoint_orientation_point = 2;
}
