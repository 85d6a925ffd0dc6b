package com.valtetro.yunkang;

/**
 * Generated holder of resource identifiers.
 */
public final class R {

    public static final class string {
        public static final int title_create_metting = 2131363057;
        public static final int title_modify_metting = 2131363058;
        public static final int title_btn_modify = 2131363059;
        public static final int title_btn_publish = 2131363060;
        public static final int tips_sure_exit = 2131363061;
        public static final int tips_sure_exit_save = 2131363062;

        public static final int tips_repeat_forever = 2131363063;
        public static final int tips_repeat_everyday = 2131363064;
        public static final int tips_repeat_per_week = 2131363065;
        public static final int tips_repeat_per_month = 2131363066;
        public static final int tips_save = 2131363067;
        public static final int tips_sure_account_delete = 2131363069;

        public static final int title_often_address = 2131363070;
        public static final int title_clear_msg = 2131362907;
        public static final int title_exit_group = 2131362909;
        public static final int title_msg_not_notify = 2131362904;
        public static final int title_select_notify_member = 2131363040;
        public static final int title_show_group_nickname = 2131362906;
        public static final int title_top_convers = 2131362905;
        public static final int top_chat = 2131362109;
        public static final int top_management = 2131362149;
        public static final int total = 2131362132;
        public static final int total_mount_is_too_large = 2131362734;
        public static final int transfer = 2131362616;
        public static final int transpond = 2131362754;
        public static final int transpond2 = 2131362755;
        public static final int tipsuccess = 2131361845;
        public static final int tomorrow = 2131361852;
        public static final int upload_osinfo_error = 2131363076;
        public static final int webview_loaderror = 2131363114;
        public static final int webview_delcommpany = 2131363115;
        public static final int viewpager_indicator = 2131362043;
        public static final int xlistview_header_hint_normal = 2131361975;
        public static final int xlistview_header_hint_ready = 2131361976;
        public static final int xlistview_header_hint_loading = 2131361977;
        public static final int xlistview_header_last_time = 2131361978;
        public static final int xlistview_footer_hint_normal = 2131361979;
        public static final int xlistview_footer_hint_ready = 2131361980;
        public static final int tips_send_notice = 2131362180;
        public static final int tips_send_redEnvelope = 2131362181;
        public static final int unlockfail = 2131362201;
        public static final int tips_sure_del_org = 2131362825;
        public static final int user_info_head_content_description = 2131362863;
        public static final int version_tips = 2131361813;
        public static final int weare_recoding = 2131361855;
        public static final int we_are_set = 2131361858;
        public static final int work_introduction = 2131361893;
        public static final int work_msg = 2131362934;
        public static final int work_title = 2131362913;
        public static final int to_chat_with = 2131361959;
        public static final int to_meeting = 2131361960;
        public static final int update_suceess = 2131361897;
        public static final int unlock_suceess = 2131361899;
        public static final int zaddcontacter = 2131361911;
        public static final int update_contactdepartment = 2131361945;
        public static final int unlock = 2131361938;
        public static final int woman = 2131361903;
        public static final int unknowsex = 2131361904;
        public static final int work_name = 2131361892;
        public static final int yewuleixing = 2131362552;
        public static final int ygsqnumver = 2131362561;
        public static final int ykspmoney = 2131362562;
        public static final int usestamp_date_dialog_title = 2131362789;
        public static final int usestamp_date_title = 2131362787;
        public static final int usestamp_detail_title = 2131362784;
        public static final int usestamp_resason_title = 2131362788;
        public static final int usestamp_title = 2131362785;
        public static final int usestamp_type_title = 2131362786;
        public static final int update_account_info = 2131362633;
        public static final int update_company_info = 2131362635;
        public static final int update_meeting = 2131361850;
        public static final int update_personnel_info = 2131362631;
        public static final int updatefail = 2131362199;
        public static final int upload_failed = 2131361871;
        public static final int upload_ok = 2131361822;
        public static final int upload_pic_please_wait = 2131362092;
        public static final int upload_success = 2131361870;
        public static final int uread = 2131362282;
        public static final int useactive_fail_tip = 2131362333;
        public static final int user_no_exits = 2131362056;
        public static final int user_reset_error = 2131362057;
        public static final int verificating = 2131362285;
        public static final int verify_signature = 2131362627;
        public static final int verifycode_find_byverificod = 2131362323;
        public static final int verifycode_length = 2131362365;
        public static final int verifyvode_success = 2131362076;
        public static final int version_detect = 2131362924;
        public static final int vibrate = 2131362935;
        public static final int view_item = 2131362270;
        public static final int voice = 2131362936;
        public static final int wait = 2131362073;
        public static final int waitapproval = 2131362459;
        public static final int welcome_version = 2131362372;
        public static final int welcome_year = 2131362371;
        public static final int withdrawal = 2131362042;
        public static final int work = 2131362509;
        public static final int youcan_findpassword = 2131362324;
        public static final int umeng_example_home_btn_plus = 2131363351;
        public static final int umeng_socialize_back = 2131363304;
        public static final int umeng_socialize_cancel_btn_str = 2131363354;
        public static final int umeng_socialize_comment = 2131363302;
        public static final int umeng_socialize_comment_detail = 2131363303;
        public static final int umeng_socialize_content_hint = 2131363353;
        public static final int umeng_socialize_friends = 2131363306;
        public static final int umeng_socialize_img_des = 2131363356;
        public static final int umeng_socialize_login = 2131363317;
        public static final int umeng_socialize_login_qq = 2131363316;
        public static final int umeng_socialize_mail = 2131363358;
        public static final int umeng_socialize_msg_hor = 2131363312;
        public static final int umeng_socialize_msg_min = 2131363311;
        public static final int umeng_socialize_msg_sec = 2131363310;
        public static final int umeng_socialize_near_At = 2131363305;
        public static final int umeng_socialize_network_break_alert = 2131363301;
        public static final int umeng_socialize_send = 2131363307;
        public static final int umeng_socialize_send_btn_str = 2131363355;
        public static final int umeng_socialize_share = 2131363357;
        public static final int umeng_socialize_share_content = 2131363315;
        public static final int umeng_socialize_sina = 2131363360;
        public static final int umeng_socialize_sms = 2131363359;
        public static final int umeng_socialize_text_add_custom_platform = 2131363350;
        public static final int umeng_socialize_text_alipay_key = 2131363377;
        public static final int umeng_socialize_text_authorize = 2131363319;
        public static final int umeng_socialize_text_choose_account = 2131363318;
        public static final int umeng_socialize_text_comment_hint = 2131363323;
        public static final int umeng_socialize_text_douban_key = 2131363346;
        public static final int umeng_socialize_text_evernote_key = 2131363364;
        public static final int umeng_socialize_text_facebook_key = 2131363366;
        public static final int umeng_socialize_text_flickr_key = 2131363375;
        public static final int umeng_socialize_text_foursquare_key = 2131363372;
        public static final int umeng_socialize_text_friend_list = 2131363324;
        public static final int umeng_socialize_text_googleplus_key = 2131363379;
        public static final int umeng_socialize_text_instagram_key = 2131363368;
        public static final int umeng_socialize_text_kakao_key = 2131363378;
        public static final int umeng_socialize_text_laiwangdynamic_key = 2131363363;
        public static final int umeng_socialize_text_line_key = 2131363374;
        public static final int umeng_socialize_text_linkedin_key = 2131363371;
        public static final int umeng_socialize_text_loading_message = 2131363339;
        public static final int umeng_socialize_text_login_fail = 2131363322;
        public static final int umeng_socialize_text_pinterest_key = 2131363369;
        public static final int umeng_socialize_text_pocket_key = 2131363370;
        public static final int umeng_socialize_text_qq_key = 2131363343;
        public static final int umeng_socialize_text_qq_zone_key = 2131363344;
        public static final int umeng_socialize_text_renren_key = 2131363345;
        public static final int umeng_socialize_text_sina_key = 2131363342;
        public static final int umeng_socialize_text_tencent_key = 2131363340;
        public static final int umeng_socialize_text_tencent_no_connection = 2131363326;
        public static final int umeng_socialize_text_tencent_no_install = 2131363329;
        public static final int umeng_socialize_text_tencent_oauth_login_fail = 2131363327;
        public static final int umeng_socialize_text_tencent_version_no_match = 2131363328;
        public static final int umeng_socialize_text_tumblr_key = 2131363376;
        public static final int umeng_socialize_text_twitter_key = 2131363367;
        public static final int umeng_socialize_text_ucenter = 2131363321;
        public static final int umeng_socialize_text_unauthorize = 2131363320;
        public static final int umeng_socialize_text_visitor = 2131363325;
        public static final int umeng_socialize_text_waitting = 2131363330;
        public static final int umeng_socialize_text_waitting_message = 2131363338;
        public static final int umeng_socialize_text_waitting_qq = 2131363335;
        public static final int umeng_socialize_text_waitting_qzone = 2131363336;
        public static final int umeng_socialize_text_waitting_redirect = 2131363337;
        public static final int umeng_socialize_text_waitting_share = 2131363352;
        public static final int umeng_socialize_text_waitting_weixin = 2131363331;
        public static final int umeng_socialize_text_waitting_weixin_circle = 2131363332;
        public static final int umeng_socialize_text_waitting_yixin = 2131363333;
        public static final int umeng_socialize_text_waitting_yixin_circle = 2131363334;
        public static final int umeng_socialize_text_weixin_circle_key = 2131363348;
        public static final int umeng_socialize_text_weixin_fav_key = 2131363349;
        public static final int umeng_socialize_text_weixin_key = 2131363347;
        public static final int umeng_socialize_text_wenxin_fav = 2131363341;
        public static final int umeng_socialize_text_whatsapp_key = 2131363373;
        public static final int umeng_socialize_text_ydnote_key = 2131363365;
        public static final int umeng_socialize_text_yixin_key = 2131363361;
        public static final int umeng_socialize_text_yixincircle_key = 2131363362;
        public static final int umeng_socialize_tip_blacklist = 2131363308;
        public static final int umeng_socialize_tip_loginfailed = 2131363309;
        public static final int umeng_socialize_ucenter_login_title_guide = 2131363313;
        public static final int umeng_socialize_ucenter_login_title_platform = 2131363314;
        public static final int yk_about = 2131363165;
        public static final int yk_add_friends_has = 2131363190;
        public static final int yk_addfriend = 2131363128;
        public static final int yk_agreement_pact = 2131363168;
        public static final int yk_applycertification = 2131363141;
        public static final int yk_area = 2131363125;
        public static final int yk_area_all = 2131363139;
        public static final int yk_area_hint1 = 2131363135;
        public static final int yk_area_hint2 = 2131363136;
        public static final int yk_area_hint3 = 2131363137;
        public static final int yk_area_hint4 = 2131363138;
        public static final int yk_aroundacount = 2131363158;
        public static final int yk_chosenamecertification = 2131363145;
        public static final int yk_clearmessage = 2131363163;
        public static final int yk_explainnamecertification = 2131363144;
        public static final int yk_explainnamecertificationcontent = 2131363149;
        public static final int yk_feedback_hint = 2131363174;
        public static final int yk_friendconfrim = 2131363132;
        public static final int yk_friendconfrim_hint = 2131363133;
        public static final int yk_friendconfrim_send = 2131363134;
        public static final int yk_friendinfo = 2131363131;
        public static final int yk_help = 2131363164;
        public static final int yk_invite_friends = 2131363167;
        public static final int yk_invite_friends_sms = 2131363169;
        public static final int yk_invite_friends_weixin = 2131363170;
        public static final int yk_invite_friends_wxcricle = 2131363171;
        public static final int yk_isnamecertification = 2131363142;
        public static final int yk_name = 2131363117;
        public static final int yk_namecertification = 2131363140;
        public static final int yk_newmessage = 2131363162;
        public static final int yk_nonamecertification = 2131363143;
        public static final int yk_number = 2131363116;
        public static final int yk_numbersafe = 2131363161;
        public static final int yk_pull_to_refresh_pull_label = 2131361969;
        public static final int yk_pull_to_refresh_tap_label = 2131361972;
        public static final int yk_ID = 2131363121;
        public static final int yk_Phone = 2131363122;
        public static final int yk_qrcode = 2131363124;
        public static final int yk_remarksmg = 2131363130;
        public static final int yk_safe = 2131363152;
        public static final int yk_safe_phone = 2131363153;
        public static final int yk_safe_phone_current = 2131363155;
        public static final int yk_safe_phone_login = 2131363156;
        public static final int yk_safe_phone_new_hint = 2131363157;
        public static final int yk_safe_phone_sure = 2131363154;
        public static final int yk_score = 2131363166;
        public static final int yk_setremarks = 2131363129;
        public static final int yk_setup = 2131363160;
        public static final int yk_signature = 2131363126;
        public static final int yk_tos = 2131363148;
        public static final int yk_version = 2131363159;
        public static final int yk_worktype_1 = 2131363146;
        public static final int yk_worktype_2 = 2131363147;
        public static final int yk_myname = 2131363123;
        public static final int yk_myorder = 2131363150;
        public static final int yk_myorder_all = 2131363151;
        public static final int yk_nearby = 2131363207;
        public static final int yk_application = 2131363206;
        public static final int yk_apply_info = 2131363209;
        public static final int yk_apply_photo = 2131363210;
        public static final int yk_apply_edit = 2131363208;
        public static final int yk_apply_check = 2131363211;
        public static final int yk_apply_name = 2131363212;
        public static final int yk_apply_sex = 2131363213;
        public static final int yk_apply_city = 2131363214;
        public static final int yk_apply_company = 2131363215;
        public static final int yk_apply_companytel = 2131363216;
        public static final int yk_apply_idnum = 2131363217;
        public static final int yk_apply_certificatenum = 2131363218;
        public static final int yk_apply_personalintro = 2131363219;
        public static final int yk_apply_personalintro_content = 2131363220;
        public static final int yk_apply_hospital = 2131363221;
        public static final int yk_apply_class = 2131363222;
        public static final int yk_apply_classtel = 2131363223;
        public static final int yk_apply_zy = 2131363224;
        public static final int yk_apply_zg = 2131363225;
        public static final int yk_apply_zc = 2131363226;
        public static final int yk_apply_hospital_info = 2131363227;
        public static final int yk_apply_hospital_success = 2131363228;
        public static final int yk_company_c = 2131363172;
        public static final int yk_company_e = 2131363173;

        public static final int unlock_user = 2131362219;
    }

    public static final class style {
        public static final int ACPLDialog = 2131427368;
        public static final int ActiveAccountDividStyle = 2131427359;
        public static final int ActiveAccountEditTextStyle = 2131427358;
        public static final int AnimationPreview = 2131427330;
        public static final int Animation_DWAWER = 2131427331;
        public static final int Animation_REVER_DWAWER = 2131427332;
        public static final int Dialog_Fullscreen = 2131427355;
        public static final int Dialog_NoTitle = 2131427356;
        public static final int FortuneRedButton = 2131427347;
        public static final int GeneralRedButton = 2131427348;
        public static final int LoginButton = 2131427344;
        public static final int LoginEditText = 2131427339;
        public static final int LoginEditTextNew = 2131427364;
        public static final int LoginTipImageView = 2131427343;
        public static final int MyDialogStyle = 2131427351;
        public static final int NotificationTitle = 2131427350;
        public static final int RecorderDialogStyle = 2131427354;
        public static final int RedButton = 2131427346;
        public static final int ResetEditText = 2131427342;
        public static final int SSLoginEditTextNew = 2131427365;
        public static final int SettingDoneBtn = 2131427361;
        public static final int SettingEditText = 2131427360;
        public static final int Theme_Translucent = 2131427328;
        public static final int Theme_UMDefault = 2131427378;
        public static final int Theme_UMDialog = 2131427377;
        public static final int bottombar_radioButton = 2131427335;
        public static final int companyBcak = 2131427352;
        public static final int companyEditText = 2131427340;
        public static final int companyNotice = 2131427353;
        public static final int divide = 2131427341;
        public static final int item_line = 2131427337;
        public static final int item_style = 2131427336;
        public static final int messagelongclick = 2131427333;
        public static final int myDialog = 2131427338;
        public static final int myDialogStyle = 2131427357;
        public static final int mypopwindow_anim_style = 2131427367;
        public static final int nextButton = 2131427345;
        public static final int notitle = 2131427329;
        public static final int right_arrow = 2131427366;
        public static final int style_groupinfo_settings_item_text = 2131427362;
        public static final int style_groupinfo_splite_line = 2131427363;
        public static final int topbarTittleTheme = 2131427334;
        public static final int translucent = 2131427349;
        public static final int umeng_socialize_action_bar_item_im = 2131427370;
        public static final int umeng_socialize_action_bar_item_tv = 2131427371;
        public static final int umeng_socialize_action_bar_itemlayout = 2131427369;
        public static final int umeng_socialize_dialog_anim_fade = 2131427375;
        public static final int umeng_socialize_dialog_animations = 2131427374;
        public static final int umeng_socialize_divider = 2131427379;
        public static final int umeng_socialize_edit_padding = 2131427381;
        public static final int umeng_socialize_list_item = 2131427380;
        public static final int umeng_socialize_popup_dialog = 2131427373;
        public static final int umeng_socialize_popup_dialog_anim = 2131427372;
        public static final int umeng_socialize_shareboard_animation = 2131427376;
    }

    public static final class styleable {
        public static final int searchListLayout_isHidden = 0;
        public static final int[] searchListLayout = {
                2130771968
        };
        public static final int[] single_choice_item = {
                2130771979, 2130771980
        };
        public static final int single_choice_item_need_checkmark = 0;
        public static final int single_choice_item_need_checkBox = 1;
        public static final int[] swipelistviewstyle = {
                2130771969
        };
        public static final int swipelistviewstyle_right_width = 0;
        public static final int[] tabhost = {
                2130771981
        };
        public static final int tabhost_tab_indicator_background = 0;
        public static final int[] PageIndicatorView = {
                2130771982,
                2130771983,
                2130771984
        };
        public static final int PageIndicatorView_normalDrawable = 0;
        public static final int PageIndicatorView_highlightDrawable = 1;
        public static final int PageIndicatorView_itemMargin = 2;
        public static final int[] PageScrollView = {
                2130771985,
                2130771986,
                2130771987
        };
        public static final int PageScrollView_edgeResistance = 0;
        public static final int PageScrollView_fingerScrollable = 1;
        public static final int PageScrollView_itemOffset = 2;
        public static final int[] PagedGridView = {
                2130771988,
                2130771989,
                2130771990,
                2130771991,
                2130771992,
                2130771993,
                2130771994,
                2130771995,
                2130771996,
                2130771997
        };
        public static final int PagedGridView_column = 0;
        public static final int PagedGridView_row = 1;
        public static final int PagedGridView_item_marginLeft = 2;
        public static final int PagedGridView_item_marginTop = 3;
        public static final int PagedGridView_item_marginRight = 4;
        public static final int PagedGridView_item_marginBottom = 5;
        public static final int PagedGridView_item_width = 6;
        public static final int PagedGridView_item_height = 7;
        public static final int PagedGridView_columnSpace = 8;
        public static final int PagedGridView_rowSpace = 9;
        public static final int[] SimpleGridLayout = {
                2130771998,
                2130771999,
                2130772000,
                2130772001,
                2130772002,
                2130772003,
                2130772004,
                2130772005,
                2130772006,
                2130772007
        };
        public static final int SimpleGridLayout_grid_column = 0;
        public static final int SimpleGridLayout_grid_row = 1;
        public static final int SimpleGridLayout_grid_item_marginLeft = 2;
        public static final int SimpleGridLayout_grid_item_marginTop = 3;
        public static final int SimpleGridLayout_grid_item_marginRight = 4;
        public static final int SimpleGridLayout_grid_item_marginBottom = 5;
        public static final int SimpleGridLayout_grid_item_width = 6;
        public static final int SimpleGridLayout_grid_item_height = 7;
        public static final int SimpleGridLayout_grid_columnSpace = 8;
        public static final int SimpleGridLayout_grid_rowSpace = 9;
        public static final int[] DualSimDialBtn = {
                2130772008
        };
        public static final int DualSimDialBtn_icon = 0;
        public static final int[] CircleImageView = {
                2130772009,
                2130772010,
                2130772011,
                2130772012
        };
        public static final int CircleImageView_civ_border_width = 0;
        public static final int CircleImageView_civ_border_color = 1;
        public static final int CircleImageView_civ_border_overlay = 2;
        public static final int CircleImageView_civ_fill_color = 3;
        public static final int[] BubbleView = {
                2130772013,
                2130772014,
                2130772015,
                2130772016,
                2130772017,
                2130772018
        };
        public static final int BubbleView_arrowWidth = 0;
        public static final int BubbleView_angle = 1;
        public static final int BubbleView_arrowHeight = 2;
        public static final int BubbleView_arrowPosition = 3;
        public static final int BubbleView_bubbleColor = 4;
        public static final int BubbleView_arrowLocation = 5;
        public static final int[] LockPatternView = {
                2130771970,
                2130771971,
                2130771972,
                2130771973,
                2130771974,
                2130771975,
                2130771976,
                2130771977,
                2130771978
        };
        public static final int LockPatternView_aspect = 0;
        public static final int LockPatternView_line = 1;
        public static final int LockPatternView_btnNormal = 2;
        public static final int LockPatternView_btnTouched = 3;
        public static final int LockPatternView_circleNormal = 4;
        public static final int LockPatternView_circleGreen = 5;
        public static final int LockPatternView_circleRed = 6;
        public static final int LockPatternView_arrowGreenUp = 7;
        public static final int LockPatternView_arrowRedUp = 8;
        public static final int[] Gallery = {
                android.R.attr.galleryItemBackground
        };
        public static final int Gallery_android_galleryItemBackground = 0;
    }
}
