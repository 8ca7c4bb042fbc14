package com.telvefen;

public final class R {
    private R() {}
    public static final class anim {
        private anim() {}
        public static int slide_in_left=2130772012;
        public static int slide_in_right=2130772013;
        public static int slide_out_left=2130772014;
        public static int slide_out_right=2130772015;
    }
    public static final class color {
        private color() {}
        public static int White_100=2131034112;
        public static int account_bg=2131034140;
        public static int account_divider=2131034141;
        public static int bg_screen1=2131034148;
        public static int bg_screen2=2131034149;
        public static int bg_screen3=2131034150;
        public static int bg_screen4=2131034151;
        public static int black=2131034152;
        public static int blue=2131034153;
        public static int chatbg=2131034168;
        public static int chatoutcoming=2131034169;
        public static int colorPrimary=2131034170;
        public static int dot_dark_screen1=2131034224;
        public static int dot_dark_screen2=2131034225;
        public static int dot_dark_screen3=2131034226;
        public static int dot_dark_screen4=2131034227;
        public static int dot_light_screen1=2131034228;
        public static int dot_light_screen2=2131034229;
        public static int dot_light_screen3=2131034230;
        public static int dot_light_screen4=2131034231;
        public static int gray=2131034236;
        public static int ic_launcher_background=2131034239;
        public static int purple_200=2131034904;
        public static int purple_500=2131034905;
        public static int purple_700=2131034906;
        public static int teal_200=2131034919;
        public static int teal_700=2131034920;
        public static int white=2131034923;
    }
    public static final class dimen {
        private dimen() {}
        public static int activityPadding=2131099729;
        public static int activity_horizontal_margin=2131099730;
        public static int activity_vertical_margin=2131099731;
        public static int app_bar_height=2131099732;
        public static int margin_small=2131100197;
        public static int margin_tiny=2131100198;
        public static int message_date_size=2131100236;
        public static int movie_h=2131100237;
        public static int nav_header_height=2131100436;
        public static int nav_header_vertical_spacing=2131100437;
        public static int padding_10=2131100453;
        public static int placeholderImage=2131100454;
        public static int placeholderTextHeight=2131100455;
        public static int text_margin=2131100456;
        public static int viewpager_current_item_margin=2131100465;
        public static int viewpager_next_item_visible=2131100466;
        public static int viewpager_page_margin=2131100467;
    }
    public static final class drawable {
        private drawable() {}
        public static int bg=2131165306;
        public static int bg_circle_primary=2131165307;
        public static int bg_circle_surface=2131165308;
        public static int bg_corner_bottom_left=2131165309;
        public static int bg_corner_bottom_right=2131165310;
        public static int bg_corner_top_left=2131165311;
        public static int bg_corner_top_right=2131165312;
        public static int bg_dialog_rounded=2131165313;
        public static int bg_image=2131165314;
        public static int bg_input_rounded=2131165315;
        public static int bg_post_item=2131165316;
        public static int bg_shimmer_rounded=2131165317;
        public static int bg_top_corners=2131165318;
        public static int bg_top_rounded=2131165319;
        public static int bg_ussd_dialog=2131165320;
        public static int btn_call_oval=2131165321;
        public static int btn_oval=2131165326;
        public static int btnsignin_gradient=2131165331;
        public static int btnsignup_gradient=2131165332;
        public static int circle_bg=2131165333;
        public static int cursor_blue=2131165353;
        public static int dot_active=2131165359;
        public static int dot_inactive=2131165360;
        public static int gload=2131165361;
        public static int ic_add_24=2131165364;
        public static int ic_back_white=2131165366;
        public static int ic_call=2131165367;
        public static int ic_camera_24=2131165374;
        public static int ic_close=2131165377;
        public static int ic_create=2131165378;
        public static int ic_delivery_24=2131165379;
        public static int ic_dialpad=2131165380;
        public static int ic_favorite=2131165381;
        public static int ic_launcher_background=2131165383;
        public static int ic_launcher_foreground=2131165384;
        public static int ic_more=2131165388;
        public static int ic_my_location=2131165393;
        public static int ic_phone_24=2131165394;
        public static int ic_room=2131165395;
        public static int ic_search=2131165396;
        public static int ic_settings_24=2131165398;
        public static int ic_white_back_arrow=2131165399;
        public static int icon_communication=2131165400;
        public static int icon_email=2131165401;
        public static int icon_mail=2131165402;
        public static int icon_password=2131165403;
        public static int icon_person=2131165404;
        public static int icon_user=2131165405;
        public static int indicator_selector=2131165407;
        public static int joinus_text=2131165408;
        public static int location_on_24=2131165409;
        public static int logo=2131165410;
        public static int message_icon=2131165432;
        public static int new_update=2131165471;
        public static int password_reset=2131165485;
        public static int progress_bar_style=2131165486;
        public static int rounded_rect=2131165487;
        public static int rounded_rect_white=2131165488;
        public static int search_bar_bg=2131165489;
        public static int search_edit_bg=2131165490;
        public static int sign_in=2131165491;
        public static int square_border=2131165492;
        public static int tab_selector=2131165493;
        public static int text_message_bubble=2131165495;
        public static int unread_badge_bg=2131165498;
        public static int user=2131165499;
        public static int white_particle=2131165500;
    }
    public static final class font {
        private font() {}
        public static int calibri=2131230720;
        public static int google_sans=2131230721;
        public static int montserrat_black=2131230722;
        public static int montserrat_black_italic=2131230723;
        public static int montserrat_bold=2131230724;
        public static int montserrat_bold_italic=2131230725;
        public static int montserrat_extra_bold=2131230726;
        public static int montserrat_extra_bold_italic=2131230727;
        public static int montserrat_extra_light=2131230728;
        public static int montserrat_extra_light_italic=2131230729;
        public static int montserrat_italic=2131230730;
        public static int montserrat_light=2131230731;
        public static int montserrat_light_italic=2131230732;
        public static int montserrat_lightt=2131230733;
        public static int montserrat_medium=2131230734;
        public static int montserrat_medium_italic=2131230735;
        public static int montserrat_regular=2131230736;
        public static int montserrat_semi_bold=2131230737;
        public static int montserrat_semi_bold_italic=2131230738;
        public static int montserrat_thin=2131230739;
        public static int montserrat_thin_italic=2131230740;
    }
    public static final class id {
        private id() {}
        public static int action_exit=2131296318;
        public static int action_login=2131296320;
        public static int action_logout=2131296321;
        public static int action_profile=2131296327;
        public static int action_subscriptions=2131296328;
        public static int action_visit=2131296330;
        public static int atvEmailRes=2131296348;
        public static int avatarHolder=2131296353;
        public static int btn0=2131296368;
        public static int btn1=2131296369;
        public static int btn2=2131296370;
        public static int btn3=2131296371;
        public static int btn4=2131296372;
        public static int btn5=2131296373;
        public static int btn6=2131296374;
        public static int btn7=2131296375;
        public static int btn8=2131296376;
        public static int btn9=2131296377;
        public static int btnAddImage=2131296378;
        public static int btnCall=2131296379;
        public static int btnClose=2131296380;
        public static int btnDelete=2131296381;
        public static int btnHash=2131296382;
        public static int btnManageLocation=2131296383;
        public static int btnMore=2131296384;
        public static int btnPost=2131296385;
        public static int btnRegister=2131296386;
        public static int btnReset=2131296387;
        public static int btnStar=2131296388;
        public static int btnSubscribe=2131296389;
        public static int btnUpdate=2131296390;
        public static int btn_client_Login=2131296391;
        public static int bubble_container=2131296392;
        public static int cardAccounts=2131296397;
        public static int cardStorage=2131296398;
        public static int cc_clss_toolbar=2131296400;
        public static int cc_main_toolbar=2131296401;
        public static int centerContainer=2131296403;
        public static int chat_bubble=2131296411;
        public static int client_progressBar=2131296417;
        public static int client_registerScreenTv=2131296418;
        public static int company_name=2131296424;
        public static int container=2131296428;
        public static int dialDisplay=2131296454;
        public static int displayRow=2131296463;
        public static int edtCpasswordRegister=2131296480;
        public static int edtEmailRegister=2131296481;
        public static int edtPasswordRegister=2131296482;
        public static int edtPhoneRegister=2131296483;
        public static int edtUsernameRegister=2131296484;
        public static int edt_client_Email=2131296485;
        public static int edt_client_Password=2131296486;
        public static int etDescription=2131296494;
        public static int etInput=2131296495;
        public static int etSearch=2131296496;
        public static int etTitle=2131296497;
        public static int fab_create_post=2131296501;
        public static int fab_dial=2131296502;
        public static int gif_clss_sms=2131296522;
        public static int gif_status=2131296523;
        public static int icCamera=2131296539;
        public static int image=2131296546;
        public static int imageView=2131296547;
        public static int imgAvatar=2131296548;
        public static int imgCircle=2131296549;
        public static int imgInitial=2131296550;
        public static int imgProfile=2131296551;
        public static int imgProfileS=2131296552;
        public static int imgSingle=2131296553;
        public static int imgSquare=2131296554;
        public static int imgVBck=2131296555;
        public static int imgVMessage=2131296556;
        public static int imgV_logo=2131296557;
        public static int imgV_str_bck=2131296558;
        public static int imgV_stts=2131296559;
        public static int img_post_back=2131296560;
        public static int img_search_video=2131296561;
        public static int ivBack=2131296570;
        public static int ivCloseSearch=2131296571;
        public static int ivLogLogo=2131296572;
        public static int ivMedia=2131296573;
        public static int ivMenu=2131296574;
        public static int ivPassReset=2131296575;
        public static int ivSearch=2131296576;
        public static int ivThumb=2131296577;
        public static int keypad=2131296580;
        public static int llMessages=2131296593;
        public static int llSearchBar=2131296594;
        public static int llSubscriptions=2131296595;
        public static int ll_clss_chts=2131296596;
        public static int ll_companies=2131296597;
        public static int ll_top=2131296598;
        public static int ll_tp_br=2131296599;
        public static int main=2131296601;
        public static int progressBar=2131296714;
        public static int progressBarR=2131296715;
        public static int progressContainer=2131296716;
        public static int rcvServices=2131296722;
        public static int recyclerMain=2131296724;
        public static int recyclerPosts=2131296725;
        public static int recyclerStatus=2131296726;
        public static int recyclerView=2131296727;
        public static int recyclerViewChats=2131296728;
        public static int reverse=2131296731;
        public static int rlgr=2131296738;
        public static int rootLayout=2131296739;
        public static int rowAccount=2131296741;
        public static int rowAdd=2131296742;
        public static int rowManage=2131296743;
        public static int rowSwitchHeader=2131296744;
        public static int rvHorizontal=2131296746;
        public static int rvImageSlider=2131296747;
        public static int rvImages=2131296748;
        public static int rvMedia=2131296749;
        public static int rvVertical_sec=2131296750;
        public static int shimmerLayout=2131296776;
        public static int skip=2131296782;
        public static int sliderImage=2131296786;
        public static int tabIndicator=2131296815;
        public static int text_message_body=2131296840;
        public static int text_message_time=2131296841;
        public static int text_time_message=2131296842;
        public static int tvAcctEmail=2131296869;
        public static int tvAcctName=2131296870;
        public static int tvCode=2131296871;
        public static int tvCompanyDescription=2131296872;
        public static int tvCompanyName=2131296873;
        public static int tvDay=2131296874;
        public static int tvDescription=2131296875;
        public static int tvEmail=2131296876;
        public static int tvGoBack=2131296877;
        public static int tvGreeting=2131296878;
        public static int tvHeader=2131296879;
        public static int tvLoading=2131296880;
        public static int tvLocation=2131296881;
        public static int tvLoginResult=2131296882;
        public static int tvMessage=2131296883;
        public static int tvName=2131296884;
        public static int tvPWinfo=2131296885;
        public static int tvSender=2131296886;
        public static int tvSwitch=2131296887;
        public static int tvTimestamp=2131296888;
        public static int tvTitle=2131296889;
        public static int tvUnreadCount=2131296890;
        public static int tvuserPhone=2131296891;
        public static int txtName=2131296892;
        public static int txtProgress=2131296893;
        public static int txtTitle=2131296894;
        public static int txtVLinkToLoginScreen=2131296895;
        public static int txtV_Return=2131296896;
        public static int txtV_client_forgotPassword=2131296897;
        public static int txtV_messages=2131296898;
        public static int txtV_services=2131296899;
        public static int user_icon=2131296905;
        public static int user_name=2131296906;
    }
    public static final class layout {
        private layout() {}
        public static int activity_create_post=2131492892;
        public static int activity_login=2131492893;
        public static int activity_main=2131492894;
        public static int activity_message_chats=2131492895;
        public static int activity_messages=2131492896;
        public static int activity_new_update=2131492897;
        public static int activity_password_reset=2131492898;
        public static int activity_posts=2131492899;
        public static int activity_profile=2131492900;
        public static int activity_register=2131492901;
        public static int activity_status=2131492902;
        public static int activity_subscriptions=2131492903;
        public static int dialog_ussd_loading=2131492920;
        public static int dialog_ussd_menu=2131492921;
        public static int header_row=2131492922;
        public static int item_horizontal=2131492925;
        public static int item_image=2131492926;
        public static int item_media=2131492927;
        public static int item_message_row=2131492928;
        public static int item_post=2131492929;
        public static int item_row=2131492930;
        public static int item_slider=2131492931;
        public static int item_status_container=2131492932;
        public static int item_vertical=2131492933;
        public static int layout_dialer_bottomsheet=2131492934;
        public static int message_row=2131492954;
        public static int row_whatsapp_item=2131492993;
        public static int shimmer_subscriptions_item=2131492997;
        public static int slider_item=2131492998;
        public static int subcription_row=2131492999;
        public static int tab_dot=2131493001;
    }
    public static final class menu {
        private menu() {}
        public static int menu_options=2131623936;
    }
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher=2131689472;
        public static int ic_launcher_foreground=2131689473;
        public static int ic_launcher_round=2131689474;
    }
    public static final class string {
        private string() {}
        public static int app_name=2131820572;
        public static int confirmPassword=2131820609;
        public static int emailReg=2131820610;
        public static int forgot_password=2131820616;
        public static int not_a_member=2131820720;
        public static int passwordReg=2131820721;
        public static int sign_inLog=2131820733;
        public static int sign_upReg=2131820734;
        public static int signin_redirect=2131820735;
        public static int signup_redirect=2131820736;
        public static int usernameReg=2131820738;
    }
    public static final class style {
        private style() {}
        public static int Base_Theme_TelveFen=2131886200;
        public static int DialButton=2131886371;
        public static int DialButtonBottomLeft=2131886372;
        public static int DialButtonBottomRight=2131886373;
        public static int DialButtonTopLeft=2131886374;
        public static int DialButtonTopRight=2131886375;
        public static int DialerButton=2131886376;
        public static int Shape_Circular=2131886428;
        public static int Theme_TelveFen=2131886716;
        public static int Theme_TelveFen_AppBarOverlay=2131886717;
        public static int Theme_TelveFen_NoActionBar=2131886718;
        public static int Theme_TelveFen_PopupOverlay=2131886719;
        public static int TopCornersCard=2131886834;
        public static int TransparentBottomSheet=2131886835;
        public static int TransparentBottomSheetDialog=2131886836;
    }
    public static final class xml {
        private xml() {}
        public static int backup_rules=2132017152;
        public static int data_extraction_rules=2132017153;
    }
}
