package com.pelletro.croppingas;

public final class R {

    private R() {}

    public static final class attr {
        public static final int aspectRatioX = 2130903096;
        public static final int aspectRatioY = 2130903097;
        public static final int fixAspectRatio = 2130903447;
        public static final int guidelines = 2130903487;
        public static final int imageResource = 2130903525;
        public static final int stick_indicator_anim_time = 2130903958;
        public static final int stick_indicator_big_dot_width = 2130903959;
        public static final int stick_indicator_default_color = 2130903960;
        public static final int stick_indicator_dot_padding = 2130903961;
        public static final int stick_indicator_select_color = 2130903962;
        public static final int stick_indicator_show_count = 2130903963;
        public static final int stick_indicator_small_dot_width = 2130903964;
        public static final int stick_indicator_stick_enable = 2130903965;
        private attr() {}
    }

    public static final class color {
        public static final int black = 2131034183;
        public static final int color01 = 2131034197;
        public static final int color02 = 2131034198;
        public static final int color03 = 2131034199;
        public static final int colorAccent = 2131034200;
        public static final int colorPrimary = 2131034202;
        public static final int colorPrimaryDark = 2131034203;
        public static final int nigt01 = 2131034362;
        public static final int nigt02 = 2131034363;
        public static final int nigt03 = 2131034364;
        public static final int purple_200 = 2131034376;
        public static final int purple_500 = 2131034377;
        public static final int purple_700 = 2131034378;
        public static final int teal_200 = 2131034396;
        public static final int teal_700 = 2131034397;
        public static final int white = 2131034431;
        private color() {}
    }

    public static final class drawable {
        public static final int bianhua01 = 2131165306;
        public static final int bianhua02 = 2131165307;
        public static final int bianhua03 = 2131165308;
        public static final int bianhua04 = 2131165309;
        public static final int border01 = 2131165311;
        public static final int border02 = 2131165312;
        public static final int border03 = 2131165313;
        public static final int border04 = 2131165314;
        public static final int crop_button = 2131165349;
        public static final int error = 2131165360;
        public static final int fund01 = 2131165363;
        public static final int fund02 = 2131165364;
        public static final int fund03 = 2131165365;
        public static final int fund04 = 2131165366;
        public static final int fund05 = 2131165367;
        public static final int fund06 = 2131165368;
        public static final int fund07 = 2131165369;
        public static final int fund08 = 2131165370;
        public static final int fund09 = 2131165371;
        public static final int fund10 = 2131165372;
        public static final int home = 2131165373;
        public static final int home_img = 2131165374;
        public static final int ic_launcher_background = 2131165394;
        public static final int ic_launcher_foreground = 2131165395;
        public static final int mine = 2131165427;
        public static final int selector_check_box = 2131165455;
        public static final int share = 2131165463;
        private drawable() {}
    }

    public static final class id {
        public static final int CropOverlayView = 2131230724;
        public static final int ImageView_image = 2131230728;
        public static final int batch_handle = 2131230818;
        public static final int batch_msg = 2131230819;
        public static final int batch_titlebar = 2131230820;
        public static final int batch_view_pager = 2131230821;
        public static final int big_view_pager = 2131230825;
        public static final int biglook_titlebar = 2131230826;
        public static final int common_top_bar = 2131230912;
        public static final int cropgraphic_custom = 2131230925;
        public static final int cropgraphic_handle = 2131230926;
        public static final int cropgraphic_img = 2131230927;
        public static final int cropgraphic_msg = 2131230928;
        public static final int cropgraphic_re_choose = 2131230929;
        public static final int cropgraphic_share = 2131230930;
        public static final int cropgraphic_titlebar = 2131230931;
        public static final int formatconversion_custom = 2131231004;
        public static final int formatconversion_handle = 2131231005;
        public static final int formatconversion_img = 2131231006;
        public static final int formatconversion_re_choose = 2131231007;
        public static final int formatconversion_share = 2131231008;
        public static final int formatconversion_titlebar = 2131231009;
        public static final int hislook_all = 2131231030;
        public static final int hislook_cancle = 2131231031;
        public static final int hislook_custom = 2131231032;
        public static final int hislook_delete = 2131231033;
        public static final int hislook_img = 2131231034;
        public static final int hislook_lin01 = 2131231035;
        public static final int hislook_lin02 = 2131231036;
        public static final int hislook_send = 2131231037;
        public static final int hislook_share = 2131231038;
        public static final int hislook_titlebar = 2131231039;
        public static final int home_custom = 2131231042;
        public static final int home_img = 2131231043;
        public static final int home_titlebar = 2131231044;
        public static final int id_content = 2131231056;
        public static final int id_main_framelayout = 2131231067;
        public static final int id_menu_home = 2131231070;
        public static final int id_menu_mine = 2131231071;
        public static final int id_title_bar = 2131231086;
        public static final int idphoto_custom = 2131231095;
        public static final int idphoto_img = 2131231096;
        public static final int idphoto_rechoose = 2131231097;
        public static final int idphoto_share = 2131231098;
        public static final int idphoto_titlebar = 2131231099;
        public static final int imgcompress_custom = 2131231106;
        public static final int imgcompress_handle = 2131231107;
        public static final int imgcompress_img = 2131231108;
        public static final int imgcompress_msg = 2131231109;
        public static final int imgcompress_re_choose = 2131231110;
        public static final int imgcompress_share = 2131231111;
        public static final int imgcompress_titlebar = 2131231112;
        public static final int imgcrop1 = 2131231113;
        public static final int imgcrop2 = 2131231114;
        public static final int imgcrop3 = 2131231115;
        public static final int imgcrop4 = 2131231116;
        public static final int imgcrop5 = 2131231117;
        public static final int imgcrop6 = 2131231118;
        public static final int imgcrop7 = 2131231119;
        public static final int imgcrop8 = 2131231120;
        public static final int imgcrop9 = 2131231121;
        public static final int imgcrop_cropmageView = 2131231122;
        public static final int imgcrop_modes = 2131231123;
        public static final int imgcrop_titlebar = 2131231124;
        public static final int indicator = 2131231127;
        public static final int msg = 2131231229;
        public static final int navigation = 2131231254;
        public static final int off = 2131231272;
        public static final int on = 2131231273;
        public static final int onTouch = 2131231275;
        public static final int recyle_dialog01_avatar = 2131231311;
        public static final int recyle_dialog01_check01 = 2131231312;
        public static final int recyle_dialog01_lin1 = 2131231313;
        public static final int recyle_dialog01_name = 2131231314;
        public static final int recyle_dialog02_lin1 = 2131231315;
        public static final int recyle_dialog02_t1 = 2131231316;
        public static final int scaleing_content = 2131231339;
        public static final int scaleing_re_choose = 2131231340;
        public static final int scaleing_sacle = 2131231341;
        public static final int scaleing_save = 2131231342;
        public static final int scaleing_share = 2131231343;
        public static final int scaleing_size = 2131231344;
        public static final int scaleing_titlebar = 2131231345;
        public static final int set_b1 = 2131231367;
        public static final int set_image = 2131231368;
        public static final int set_items = 2131231369;
        public static final int set_login = 2131231370;
        public static final int set_main_titlebar = 2131231371;
        public static final int specifyd_custom = 2131231394;
        public static final int specifyd_handle = 2131231395;
        public static final int specifyd_height = 2131231396;
        public static final int specifyd_img = 2131231397;
        public static final int specifyd_imgsize = 2131231398;
        public static final int specifyd_re_choose = 2131231399;
        public static final int specifyd_sacle = 2131231400;
        public static final int specifyd_share = 2131231401;
        public static final int specifyd_titlebar = 2131231402;
        public static final int specifyd_width = 2131231403;
        public static final int splash_container = 2131231404;
        public static final int start_dialog01_check01 = 2131231419;
        public static final int textView10 = 2131231453;
        public static final int tv_cancel = 2131231514;
        public static final int tv_sure = 2131231533;
        public static final int tv_title = 2131231535;
        public static final int webView = 2131231560;
        private id() {}
    }

    public static final class layout {
        public static final int activity_big_look = 2131427391;
        public static final int activity_main = 2131427393;
        public static final int activity_reward_video = 2131427395;
        public static final int activity_splash = 2131427396;
        public static final int activity_splash_toutiao = 2131427397;
        public static final int activity_webview = 2131427398;
        public static final int crop_image_view_ = 2131427414;
        public static final int dialog_xy_agreement = 2131427435;
        public static final int funct_batch_compression = 2131427438;
        public static final int funct_crop_graphic = 2131427439;
        public static final int funct_format_conversion = 2131427440;
        public static final int funct_id_photo = 2131427441;
        public static final int funct_image_compression = 2131427442;
        public static final int funct_image_crop = 2131427443;
        public static final int funct_isometric_scaling = 2131427444;
        public static final int funct_specify_dimensions = 2131427445;
        public static final int his_look = 2131427446;
        public static final int home = 2131427447;
        public static final int recyle_dailog02 = 2131427503;
        public static final int recyle_dialog01 = 2131427504;
        public static final int set = 2131427509;
        public static final int set_main = 2131427510;
        private layout() {}
    }

    public static final class menu {
        public static final int menu = 2131492864;
        private menu() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558402;
        public static final int ic_launcher_round = 2131558403;
        public static final int icon = 2131558405;
        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 2131755035;
        public static final int bbh = 2131755037;
        public static final int hello_blank_fragment = 2131755062;
        public static final int qsn = 2131755137;
        private string() {}
    }

    public static final class style {
        public static final int Theme_CroppingAS = 2131820974;
        private style() {}
    }

    public static final class styleable {
        public static final int CropImageView_aspectRatioX = 0;
        public static final int CropImageView_aspectRatioY = 1;
        public static final int CropImageView_cropAspectRatioX = 2;
        public static final int CropImageView_cropAspectRatioY = 3;
        public static final int CropImageView_cropAutoZoomEnabled = 4;
        public static final int CropImageView_cropBackgroundColor = 5;
        public static final int CropImageView_cropBorderCornerColor = 6;
        public static final int CropImageView_cropBorderCornerLength = 7;
        public static final int CropImageView_cropBorderCornerOffset = 8;
        public static final int CropImageView_cropBorderCornerThickness = 9;
        public static final int CropImageView_cropBorderLineColor = 10;
        public static final int CropImageView_cropBorderLineThickness = 11;
        public static final int CropImageView_cropFixAspectRatio = 12;
        public static final int CropImageView_cropFlipHorizontally = 13;
        public static final int CropImageView_cropFlipVertically = 14;
        public static final int CropImageView_cropGuidelines = 15;
        public static final int CropImageView_cropGuidelinesColor = 16;
        public static final int CropImageView_cropGuidelinesThickness = 17;
        public static final int CropImageView_cropInitialCropWindowPaddingRatio = 18;
        public static final int CropImageView_cropMaxCropResultHeightPX = 19;
        public static final int CropImageView_cropMaxCropResultWidthPX = 20;
        public static final int CropImageView_cropMaxZoom = 21;
        public static final int CropImageView_cropMinCropResultHeightPX = 22;
        public static final int CropImageView_cropMinCropResultWidthPX = 23;
        public static final int CropImageView_cropMinCropWindowHeight = 24;
        public static final int CropImageView_cropMinCropWindowWidth = 25;
        public static final int CropImageView_cropMultiTouchEnabled = 26;
        public static final int CropImageView_cropSaveBitmapToInstanceState = 27;
        public static final int CropImageView_cropScaleType = 28;
        public static final int CropImageView_cropShape = 29;
        public static final int CropImageView_cropShowCropOverlay = 30;
        public static final int CropImageView_cropShowProgressBar = 31;
        public static final int CropImageView_cropSnapRadius = 32;
        public static final int CropImageView_cropTouchRadius = 33;
        public static final int CropImageView_fixAspectRatio = 34;
        public static final int CropImageView_guidelines = 35;
        public static final int CropImageView_imageResource = 36;
        public static final int YStickIndicator_stick_indicator_anim_time = 0;
        public static final int YStickIndicator_stick_indicator_big_dot_width = 1;
        public static final int YStickIndicator_stick_indicator_default_color = 2;
        public static final int YStickIndicator_stick_indicator_dot_padding = 3;
        public static final int YStickIndicator_stick_indicator_select_color = 4;
        public static final int YStickIndicator_stick_indicator_show_count = 5;
        public static final int YStickIndicator_stick_indicator_small_dot_width = 6;
        public static final int YStickIndicator_stick_indicator_stick_enable = 7;
        public static final int[] CropImageView = {2130903096, 2130903097, 2130903317, 2130903318, 2130903319, 2130903320, 2130903321, 2130903322, 2130903323, 2130903324, 2130903325, 2130903326, 2130903327, 2130903328, 2130903329, 2130903330, 2130903331, 2130903332, 2130903333, 2130903334, 2130903335, 2130903336, 2130903337, 2130903338, 2130903339, 2130903340, 2130903341, 2130903342, 2130903343, 2130903344, 2130903345, 2130903346, 2130903347, 2130903348, 2130903447, 2130903487, 2130903525};
        public static final int[] YStickIndicator = {2130903958, 2130903959, 2130903960, 2130903961, 2130903962, 2130903963, 2130903964, 2130903965};
        private styleable() {}
    }

    public static final class xml {
        public static final int backup_rules = 2131951616;
        public static final int data_extraction_rules = 2131951617;
        public static final int file_paths = 2131951618;
        private xml() {}
    }
}
