package com.calbedor.esbook2012;

/**
 * Thirteen style IDs, 0x7f080000 to 0x7f08000c. head_title here and R$string.head_title
 * (0x7f070002) are different resources.
 */
public final class R$style {
        public static final int bookinto_button=0x7f08000a;
        public static final int bookshellist_content=0x7f08000c;
        public static final int bookshellist_title=0x7f08000b;
        public static final int default_listview=0x7f080006;
        public static final int head_title=0x7f080007;
        public static final int info_description=0x7f080009;
        public static final int info_title=0x7f080008;
        public static final int listitem_chapter=0x7f080004;
        public static final int listitem_first_title=0x7f080001;
        public static final int listitem_first_title_right=0x7f080005;
        public static final int listitem_second_title=0x7f080002;
        public static final int listitem_third_title=0x7f080003;
        public static final int menuItem=0x7f080000;
       }
