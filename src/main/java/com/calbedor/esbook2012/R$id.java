package com.calbedor.esbook2012;

/**
 * View IDs. Unlike the drawables these are not in name order: textView1 is 0x7f090000 and
 * chb_notnotity 0x7f090001. Indexes run without a gap up to umeng_feedback_submit at 0x7f090090,
 * 145 entries. An int carries no resource type, so findViewById also accepts a layout or drawable
 * constant and simply finds no view.
 */
public final class R$id {
        public static final int RelativeLayout_Item=0x7f09004b;
        public static final int backg=0x7f090058;
        public static final int bookdownloadprogress=0x7f090016;
        /**
         * R$layout.bookinfo is 0x7f030001; use this one with findViewById and that one to inflate
         * the screen.
         */
        public static final int bookinfo=0x7f090002;
        public static final int btn_hotlist=0x7f09003e;
        public static final int btn_left=0x7f09005c;
        public static final int btn_new=0x7f09003f;
        public static final int btn_over=0x7f090040;
        public static final int btn_right=0x7f09005d;
        public static final int btn_search=0x7f09005b;
        public static final int buttonBookdownload=0x7f09002a;
        /**
         * The name must match the id in the layout, spelling included, so rename both together.
         */
        public static final int chb_notnotity=0x7f090001;
        public static final int checkBox_selectall=0x7f090029;
        public static final int dbright_autobright_chk=0x7f09002c;
        public static final int dbright_brightvalue_seekBar=0x7f09002d;
        public static final int description=0x7f090017;
        public static final int footviewLayout=0x7f090031;
        public static final int gallery1=0x7f090035;
        public static final int gallerypoint=0x7f090036;
        public static final int head_arrowImageView=0x7f090050;
        public static final int head_back1=0x7f090003;
        public static final int head_contentLayout=0x7f09004f;
        public static final int head_lastUpdatedTextView=0x7f090053;
        public static final int head_progressBar=0x7f090051;
        public static final int head_rootLayout=0x7f09004e;
        public static final int head_tipsTextView=0x7f090052;
        public static final int helpTitleLayout=0x7f09003a;
        public static final int helpWebView=0x7f09003d;
        public static final int help_Title=0x7f09003b;
        public static final int help_VersionName=0x7f09003c;
        public static final int img_back=0x7f090037;
        public static final int img_booklist_cover=0x7f090063;
        public static final int img_bookshelf_brief=0x7f09001f;
        public static final int img_bookshelf_cover=0x7f09001e;
        public static final int img_info_cover=0x7f090005;
        public static final int img_info_cover_right=0x7f090006;
        public static final int img_search=0x7f090039;
        public static final int imgbtn_directory=0x7f090013;
        public static final int imgbtn_downloadall=0x7f090014;
        public static final int imgbtn_read=0x7f090012;
        /**
         * info_typeN and txt_info_contentN alternate: info_type1 at 0x7f090007 then its content at
         * 0x7f090008, up to info_type5 at 0x7f09000f and txt_info_content5 at 0x7f090010.
         */
        public static final int info_type1=0x7f090007;
        public static final int info_type2=0x7f090009;
        public static final int info_type3=0x7f09000b;
        public static final int info_type4=0x7f09000d;
        public static final int info_type5=0x7f09000f;
        public static final int item_menu_image=0x7f09004c;
        public static final int item_menu_text=0x7f09004d;
        public static final int layout_background_example=0x7f090026;
        public static final int linearLayout1=0x7f09001a;
        public static final int listView_backgroundselect=0x7f090028;
        public static final int listView_bookdownloadchapter=0x7f09002b;
        public static final int listView_offlinechapter=0x7f090030;
        /**
         * load_paint01 to load_paint06 are consecutive, 0x7f090042 to 0x7f090047; reach each by
         * its field rather than by adding an offset, since the values can move when views are
         * added.
         */
        public static final int load_paint01=0x7f090042;
        public static final int load_paint02=0x7f090043;
        public static final int load_paint03=0x7f090044;
        public static final int load_paint04=0x7f090045;
        public static final int load_paint05=0x7f090046;
        public static final int load_paint06=0x7f090047;
        public static final int loading_Message=0x7f090054;
        public static final int loading_progressbar=0x7f090032;
        public static final int loading_text=0x7f090033;
        public static final int menuIcon=0x7f090061;
        public static final int menuSearchLayout=0x7f090060;
        public static final int menuText=0x7f090062;
        public static final int menu_icon=0x7f090049;
        public static final int menu_name=0x7f090048;
        public static final int moveMenuChange=0x7f09004a;
        public static final int numTitle=0x7f09001c;
        public static final int numframe=0x7f09001d;
        public static final int read=0x7f090011;
        public static final int reqbook_author_edit=0x7f090057;
        public static final int reqbook_name_edit=0x7f090055;
        public static final int second=0x7f090059;
        public static final int seekBar1=0x7f09002e;
        public static final int shelf_image_left=0x7f090019;
        public static final int shelf_image_right=0x7f09001b;
        public static final int simple_fragment=0x7f090034;
        /**
         * Same name as R$drawable.splash (0x7f02003f) but a different value; only this one finds
         * the view.
         */
        public static final int splash=0x7f090041;
        public static final int textView1=0x7f090000;
        public static final int textView2=0x7f090056;
        public static final int textview_example=0x7f090027;
        public static final int textview_seekbar=0x7f09002f;
        public static final int track=0x7f090025;
        public static final int txt_booklist_cate=0x7f090024;
        public static final int txt_booklist_state=0x7f090023;
        public static final int txt_booklist_title=0x7f090020;
        public static final int txt_booklist_title2=0x7f090021;
        public static final int txt_booklist_writer=0x7f090022;
        public static final int txt_chaptertitle=0x7f09005e;
        public static final int txt_info_content1=0x7f090008;
        public static final int txt_info_content2=0x7f09000a;
        public static final int txt_info_content3=0x7f09000c;
        public static final int txt_info_content4=0x7f09000e;
        public static final int txt_info_content5=0x7f090010;
        public static final int txt_info_info=0x7f090018;
        public static final int txt_info_progress=0x7f090015;
        public static final int txt_keyword=0x7f09005a;
        public static final int txt_listitem_first_title=0x7f090064;
        public static final int txt_listitem_first_title2=0x7f090065;
        public static final int txt_listitem_second_title=0x7f090066;
        public static final int txt_listitem_third_title=0x7f090067;
        public static final int txt_rightpic=0x7f09005f;
        public static final int txt_title=0x7f090038;
        public static final int umeng_analyse_app=0x7f090068;
        public static final int umeng_analyse_appIcon=0x7f090069;
        public static final int umeng_analyse_description=0x7f09006d;
        public static final int umeng_analyse_notification=0x7f09006b;
        public static final int umeng_analyse_progress_bar=0x7f09006e;
        public static final int umeng_analyse_progress_text=0x7f09006a;
        public static final int umeng_analyse_title=0x7f09006c;
        public static final int umeng_feedback_age_spinner=0x7f09008e;
        public static final int umeng_feedback_app=0x7f09007f;
        public static final int umeng_feedback_appIcon=0x7f090080;
        public static final int umeng_feedback_atomLinearLayout=0x7f09006f;
        public static final int umeng_feedback_atom_left_margin=0x7f090070;
        public static final int umeng_feedback_atom_right_margin=0x7f090074;
        public static final int umeng_feedback_atomtxt=0x7f090072;
        public static final int umeng_feedback_bottom_sub=0x7f090076;
        public static final int umeng_feedback_btnSendFb=0x7f090078;
        public static final int umeng_feedback_bubble=0x7f090071;
        public static final int umeng_feedback_content=0x7f09008d;
        public static final int umeng_feedback_conversation_title=0x7f090075;
        public static final int umeng_feedback_description=0x7f090084;
        public static final int umeng_feedback_dev_reply=0x7f09007d;
        public static final int umeng_feedback_editTxtFb=0x7f090077;
        public static final int umeng_feedback_exitBtn=0x7f090088;
        public static final int umeng_feedback_feedbackpreview=0x7f09007c;
        public static final int umeng_feedback_gender_spinner=0x7f09008f;
        public static final int umeng_feedback_goback_btn=0x7f09008b;
        public static final int umeng_feedback_imgBtn_submitFb=0x7f09007a;
        public static final int umeng_feedback_new_dev_reply_box=0x7f090087;
        public static final int umeng_feedback_new_reply_alert_title=0x7f090086;
        public static final int umeng_feedback_new_reply_notifier=0x7f09007b;
        public static final int umeng_feedback_notification=0x7f090082;
        public static final int umeng_feedback_progress_bar=0x7f090085;
        public static final int umeng_feedback_progress_text=0x7f090081;
        public static final int umeng_feedback_rootId=0x7f09008a;
        public static final int umeng_feedback_see_detail_btn=0x7f090089;
        public static final int umeng_feedback_see_list_btn=0x7f09008c;
        public static final int umeng_feedback_stateOrTime=0x7f090073;
        public static final int umeng_feedback_state_or_date=0x7f09007e;
        public static final int umeng_feedback_submit=0x7f090090;
        public static final int umeng_feedback_title=0x7f090083;
        public static final int umeng_feedback_um_feedbacklist_title=0x7f090079;
        public static final int upperview=0x7f090004;
}
