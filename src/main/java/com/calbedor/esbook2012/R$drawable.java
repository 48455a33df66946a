package com.calbedor.esbook2012;

/**
 * Image and selector IDs. Indexes run in name order, from bg at 0x7f020000 to
 * umeng_feedback_write_selector at 0x7f020057, 88 entries with no gap. Values may change whenever
 * resources are added or removed, so refer to the field and never store the number in settings or
 * files.
 */
public final class R$drawable {
        public static final int bg=0x7f020000;
        public static final int bg_index_title=0x7f020001;
        public static final int bg_tool_ext=0x7f020002;
        public static final int book_brief=0x7f020003;
        public static final int book_cover=0x7f020004;
        public static final int book_cover_right=0x7f020005;
        public static final int bookbg=0x7f020006;
        public static final int bookshelf_layer_center=0x7f020007;
        public static final int bookshelf_layer_left=0x7f020008;
        public static final int bookshelf_layer_right=0x7f020009;
        public static final int bottom_bg=0x7f02000a;
        public static final int btn_hotbg=0x7f02000b;
        public static final int btn_hotbg_focus=0x7f02000c;
        public static final int btn_newbg=0x7f02000d;
        public static final int btn_newbg_focus=0x7f02000e;
        public static final int btn_overbg=0x7f02000f;
        public static final int btn_overbg_focus=0x7f020010;
        public static final int btnbg=0x7f020011;
        public static final int control_bottom_bg=0x7f020012;
        public static final int controlbar_bookshelf_focus=0x7f020013;
        public static final int controlbar_bookshelf_normal=0x7f020014;
        public static final int controlbar_more=0x7f020015;
        public static final int controlbar_more_focus=0x7f020016;
        public static final int controlbar_more_normal=0x7f020017;
        public static final int controlbar_rank=0x7f020018;
        public static final int controlbar_rank_focus=0x7f020019;
        public static final int controlbar_rank_normal=0x7f02001a;
        public static final int controlbar_recommend=0x7f02001b;
        public static final int controlbar_recommend_focus=0x7f02001c;
        public static final int controlbar_recommend_normal=0x7f02001d;
        public static final int controlbar_search=0x7f02001e;
        /**
         * The field name must match the resource's own name, spelling included, so rename both
         * together or the reference is lost.
         */
        public static final int controlbar_search_foucs=0x7f02001f;
        public static final int controlbar_search_normal=0x7f020020;
        public static final int controlbar_shelf=0x7f020021;
        public static final int controlbar_sort=0x7f020022;
        public static final int controlbar_sort_focus=0x7f020023;
        public static final int controlbar_sort_normal=0x7f020024;
        public static final int cover_cache=0x7f020025;
        public static final int coverbg=0x7f020026;
        public static final int descriptionbg=0x7f020027;
        public static final int downloaded=0x7f020028;
        public static final int h4=0x7f020029;
        public static final int ic_launcher=0x7f02002a;
        public static final int ic_menu_exit=0x7f02002b;
        public static final int ic_menu_help=0x7f02002c;
        public static final int ic_menu_message=0x7f02002d;
        public static final int ic_menu_reqbook=0x7f02002e;
        public static final int ic_menu_setting=0x7f02002f;
        public static final int ic_pulltorefresh_arrow=0x7f020030;
        public static final int index_foucs_point=0x7f020031;
        public static final int index_foucs_point_selected=0x7f020032;
        public static final int line=0x7f020033;
        public static final int list_bg_frame=0x7f020034;
        public static final int list_divid=0x7f020035;
        public static final int listview_selector=0x7f020036;
        public static final int load_footprint=0x7f020037;
        public static final int load_step=0x7f020038;
        public static final int loading_bg_frame=0x7f020039;
        public static final int loadpage_bg=0x7f02003a;
        public static final int logo=0x7f02003b;
        public static final int num_bg=0x7f02003c;
        public static final int searchbg=0x7f02003d;
        public static final int shelfbg=0x7f02003e;
        /**
         * R$id.splash also exists, as 0x7f090041; both are plain ints, so either compiles where
         * the other is meant but they name different resources.
         */
        public static final int splash=0x7f02003f;
        public static final int track_background_c=0x7f020040;
        public static final int track_background_t=0x7f020041;
        public static final int umeng_feedback_bar_bg=0x7f020042;
        public static final int umeng_feedback_blank_selector=0x7f020043;
        public static final int umeng_feedback_bottom_banner=0x7f020044;
        public static final int umeng_feedback_dev_bubble=0x7f020045;
        public static final int umeng_feedback_gradient_green=0x7f020046;
        public static final int umeng_feedback_gradient_orange=0x7f020047;
        public static final int umeng_feedback_gray_frame=0x7f020048;
        public static final int umeng_feedback_list_item=0x7f020049;
        public static final int umeng_feedback_list_item_pressed=0x7f02004a;
        public static final int umeng_feedback_list_item_selector=0x7f02004b;
        public static final int umeng_feedback_point_new=0x7f02004c;
        public static final int umeng_feedback_point_normal=0x7f02004d;
        public static final int umeng_feedback_see_list_normal=0x7f02004e;
        public static final int umeng_feedback_see_list_pressed=0x7f02004f;
        public static final int umeng_feedback_see_list_selector=0x7f020050;
        public static final int umeng_feedback_statusbar_icon=0x7f020051;
        public static final int umeng_feedback_submit_selector=0x7f020052;
        public static final int umeng_feedback_top_banner=0x7f020053;
        public static final int umeng_feedback_user_bubble=0x7f020054;
        public static final int umeng_feedback_write_normal=0x7f020055;
        public static final int umeng_feedback_write_pressed=0x7f020056;
        public static final int umeng_feedback_write_selector=0x7f020057;
}
