package com.calbedor.esbook2012;

/**
 * String IDs, 79 entries from hello at 0x7f070000 to UMDialog_InstallAPK at 0x7f07004e. Pass them
 * to getString or to overloads that take a resource ID, as ClearCacheHandler does with
 * toast_deleteCache in Toast.makeText.
 */
public final class R$string {
        public static final int UMAppUpdate=0x7f07004a;
        public static final int UMBreak_Network=0x7f070045;
        public static final int UMContentTooLong=0x7f07002b;
        public static final int UMDeleteFeedback=0x7f07003f;
        public static final int UMDeleteMsg=0x7f070041;
        public static final int UMDeleteThread=0x7f07003d;
        public static final int UMDialog_InstallAPK=0x7f07004e;
        public static final int UMEmptyFbNotAllowed=0x7f07002a;
        public static final int UMFbList_ListItem_State_Fail=0x7f07002e;
        public static final int UMFbList_ListItem_State_ReSend=0x7f07002c;
        public static final int UMFbList_ListItem_State_Resending=0x7f070031;
        public static final int UMFbList_ListItem_State_Sending=0x7f07002d;
        public static final int UMFb_Atom_State_Resend=0x7f070030;
        public static final int UMFb_Atom_State_Sending=0x7f07002f;
        public static final int UMFeedbackContent=0x7f070036;
        public static final int UMFeedbackConversationTitle=0x7f070034;
        public static final int UMFeedbackGoBack=0x7f070038;
        public static final int UMFeedbackGotIt=0x7f070039;
        public static final int UMFeedbackListTitle=0x7f070033;
        public static final int UMFeedbackSeeDetail=0x7f07003a;
        public static final int UMFeedbackSummit=0x7f070037;
        public static final int UMFeedbackTitle=0x7f070035;
        public static final int UMFeedbackUmengTitle=0x7f070032;
        public static final int UMGprsCondition=0x7f070048;
        public static final int UMNewReplyAlertTitle=0x7f07003c;
        public static final int UMNewReplyFlick=0x7f070042;
        public static final int UMNewReplyHint=0x7f070044;
        public static final int UMNewReplyTitle=0x7f070043;
        public static final int UMNewVersion=0x7f070047;
        public static final int UMNotNow=0x7f07004c;
        public static final int UMResendFeedback=0x7f070040;
        public static final int UMToast_IsUpdating=0x7f07004d;
        public static final int UMUpdateNow=0x7f070049;
        public static final int UMUpdateTitle=0x7f070046;
        public static final int UMUpdatingNow=0x7f07004b;
        public static final int UMViewFeedback=0x7f07003e;
        public static final int UMViewThread=0x7f07003b;
        public static final int app_name=0x7f070001;
        public static final int btn_NO=0x7f070012;
        public static final int btn_OK=0x7f070011;
        public static final int content_ClearData=0x7f070015;
        public static final int content_ConError=0x7f07001c;
        public static final int content_ConNoSDCardError=0x7f07001e;
        public static final int content_ExitMsg=0x7f070013;
        public static final int content_NoCon=0x7f07001a;
        public static final int downloadbook_cancel=0x7f070023;
        public static final int downloadbook_content=0x7f070020;
        public static final int downloadbook_notnotity=0x7f070021;
        public static final int downloadbook_ok=0x7f070022;
        public static final int downloadbook_title=0x7f07001f;
        public static final int firstexplain=0x7f070017;
        public static final int firstheadtext=0x7f070018;
        /**
         * R$style.head_title is 0x7f080007, a different resource; a style ID passed where a string
         * ID is expected resolves to no string.
         */
        public static final int head_title=0x7f070002;
        public static final int hello=0x7f070000;
        public static final int info_source=0x7f07000e;
        public static final int info_sourceurl=0x7f07000f;
        public static final int info_type=0x7f07000b;
        public static final int info_update=0x7f07000d;
        public static final int info_writer=0x7f07000c;
        public static final int lastupdate=0x7f070009;
        public static final int pulltorefresh=0x7f070008;
        public static final int refresh_network_bad=0x7f07000a;
        public static final int reqbook_author_hit=0x7f070026;
        public static final int reqbook_empty=0x7f070028;
        public static final int reqbook_name_hit=0x7f070025;
        public static final int reqbook_ok=0x7f070029;
        public static final int reqbook_tip=0x7f070027;
        public static final int reqbook_title=0x7f070024;
        public static final int search_noresult=0x7f070010;
        public static final int tabhotlisttext=0x7f070003;
        public static final int tabmoretext=0x7f070007;
        public static final int tabrecommendtext=0x7f070004;
        public static final int tabshelftext=0x7f070006;
        public static final int tabsorttext=0x7f070005;
        public static final int title_Clear=0x7f070014;
        public static final int title_ConError=0x7f07001b;
        public static final int title_ConNoSDCardError=0x7f07001d;
        public static final int title_NoCon=0x7f070019;
        /**
         * Shown by ClearCacheHandler only when the cache deletion reports success, message code 1.
         */
        public static final int toast_deleteCache=0x7f070016;
}
