package com.calbedor.esbook2012;

/**
 * Layout IDs, 45 entries in name order from alertdialog_layout at 0x7f030000 to
 * umeng_feedback_send_feedback at 0x7f03002c. These are for setContentView or an inflater, not for
 * findViewById.
 */
public final class R$layout {
        public static final int alertdialog_layout=0x7f030000;
        /**
         * Shares its name with R$id.bookinfo (0x7f090002); the two values differ and cannot stand
         * in for each other.
         */
        public static final int bookinfo=0x7f030001;
        public static final int bookshelf=0x7f030002;
        public static final int bookshelflist_listitem=0x7f030003;
        public static final int dialog_backgroundsetting=0x7f030004;
        public static final int dialog_bookdownload=0x7f030005;
        public static final int dialog_bright=0x7f030006;
        public static final int dialog_fontsize=0x7f030007;
        public static final int dialog_offlinechapter=0x7f030008;
        public static final int directory=0x7f030009;
        public static final int footview=0x7f03000a;
        /**
         * The field spelling must match the layout file name; rename both together.
         */
        public static final int fragment_acitivity=0x7f03000b;
        public static final int gallery=0x7f03000c;
        public static final int head=0x7f03000d;
        public static final int help_layout=0x7f03000e;
        public static final int hotlist=0x7f03000f;
        public static final int login=0x7f030010;
        public static final int login_load=0x7f030011;
        public static final int main=0x7f030012;
        public static final int menu_item=0x7f030013;
        public static final int menu_move=0x7f030014;
        public static final int menu_move_extend=0x7f030015;
        public static final int menu_move_item=0x7f030016;
        public static final int menu_move_noimage_item=0x7f030017;
        public static final int msghead=0x7f030018;
        public static final int progressbar_layout=0x7f030019;
        public static final int recommend=0x7f03001a;
        public static final int reqbook_alertdialog_layout=0x7f03001b;
        public static final int search=0x7f03001c;
        public static final int search_result=0x7f03001d;
        public static final int single_listitem_2image=0x7f03001e;
        public static final int single_listitem_rightimg=0x7f03001f;
        public static final int sortlist=0x7f030020;
        public static final int tablableview=0x7f030021;
        public static final int threerow_hasimage_listview_item=0x7f030022;
        public static final int umeng_analyse_download_notification=0x7f030023;
        public static final int umeng_feedback_atom=0x7f030024;
        public static final int umeng_feedback_conversation=0x7f030025;
        public static final int umeng_feedback_conversation_item=0x7f030026;
        public static final int umeng_feedback_conversations=0x7f030027;
        public static final int umeng_feedback_conversations_item=0x7f030028;
        public static final int umeng_feedback_download_notification=0x7f030029;
        public static final int umeng_feedback_list_item=0x7f03002a;
        public static final int umeng_feedback_new_reply_alert_dialog=0x7f03002b;
        public static final int umeng_feedback_send_feedback=0x7f03002c;
}
