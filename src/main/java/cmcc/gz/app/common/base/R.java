package cmcc.gz.app.common.base;

public final class R {
    public static final class anim {
        public static int dialog_in=0x7f040005;
        public static int dialog_out=0x7f040006;
        public static int fade=0x7f040007;
        public static int hold=0x7f04000c;
        public static int hyperspace_in=0x7f04000d;
        public static int hyperspace_out=0x7f04000e;
        public static int my_alpha_action=0x7f040014;
        public static int my_progressbardialog_round=0x7f040015;
        public static int my_scale_action=0x7f040016;
        public static int push_bottom_in=0x7f040019;
        public static int push_bottom_out=0x7f04001a;
        public static int push_left_in=0x7f04001b;
        public static int push_left_out=0x7f04001c;
        public static int push_up_in=0x7f040021;
        public static int push_up_out=0x7f040022;
        public static int scale_rotate=0x7f040025;
        public static int scale_translate=0x7f040026;
        public static int scale_translate_rotate=0x7f040027;
        public static int slide_down_out=0x7f04002e;
        public static int slide_in_up=0x7f040031;
        public static int slide_left=0x7f040032;
        public static int slide_out_down=0x7f040035;
        public static int slide_right=0x7f040038;
        public static int slide_right_out=0x7f04003a;
        public static int slide_up_in=0x7f04003b;
        public static int translucent_zoom_exit=0x7f04003d;
        public static int translucent_zoom_in=0x7f04003e;
        public static int translucent_zoom_out=0x7f04003f;
        public static int wave_scale=0x7f040047;
        public static int zoom_enter=0x7f040048;
        public static int zoom_exit=0x7f040049;
    }
    public static final class drawable {
        public static int ic_launcher=0x7f020189;
        public static int imageloaderutil_empty=0x7f02019e;
        public static int imageloaderutil_loading=0x7f02019f;
        public static int my_progressbar_dialog_progress_1=0x7f020255;
        public static int my_progressbar_dialog_progress_2=0x7f020256;
        public static int my_progressbar_dialog_progress_3=0x7f020257;
        public static int my_progressbar_dialog_progress_4=0x7f020258;
        public static int my_progressbar_dialog_progress_5=0x7f020259;
        public static int my_progressbar_dialog_progress_6=0x7f02025a;
        public static int my_progressbar_dialog_progress_7=0x7f02025b;
        public static int my_progressbar_dialog_progress_8=0x7f02025c;
        public static int mycustomspinner_app_list_corner_round=0x7f02025f;
        public static int mycustomspinner_app_list_corner_round_bottom=0x7f020260;
        public static int mycustomspinner_app_list_corner_round_top=0x7f020261;
        public static int mycustomspinner_app_list_corner_shape=0x7f020262;
        public static int mycustomspinner_shape_bg_listview=0x7f020263;
        public static int myedittext_fork=0x7f020264;
        public static int progress_color_horizontal=0x7f02028e;
        public static int switch_check_box_bottom=0x7f02032e;
        public static int switch_check_box_btn_pressed=0x7f02032f;
        public static int switch_check_box_btn_unpressed=0x7f020330;
        public static int switch_check_box_frame=0x7f020331;
        public static int switch_check_box_mask=0x7f020332;
    }
    public static final class id {
        public static int id_tv_loadingmsg=0x7f0d037f;
        public static int loadingImageView=0x7f0d037e;
        public static int share_item_icon=0x7f0d0381;
        public static int share_item_name=0x7f0d0382;
        public static int share_list=0x7f0d0380;
    }
    public static final class layout {
        public static int my_progressbar_dialog=0x7f0300d6;
        public static int my_shared_dialog=0x7f0300d7;
        public static int my_shared_item=0x7f0300d8;
    }
    public static final class string {
        public static int app_name=0x7f0b0000;
        public static int base_activity_login_not_defined=0x7f0b02e2;
        public static int base_activity_text_timeout=0x7f0b02e1;
        public static int http_file_upload_tips_file_not_exists=0x7f0b02e4;
        public static int http_file_upload_tips_file_not_para=0x7f0b02e3;
        public static int http_file_upload_tips_req_param_key_word=0x7f0b02e5;
    }
    public static final class style {
        public static int AppBaseTheme=0x7f0c0016;
        public static int AppTheme=0x7f0c0000;
        public static int CustomDialog=0x7f0c004a;
        public static int MyProgressDialog=0x7f0c004b;
        public static int progressBarHorizontal_color=0x7f0c004c;
    }
}
