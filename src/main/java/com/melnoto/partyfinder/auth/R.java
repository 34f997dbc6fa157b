package com.melnoto.partyfinder.auth;

/* AUTO-GENERATED FILE.  DO NOT MODIFY. */

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int sign_in_with_apple_button_cornerRadius = 0x7e010000;
        public static final int sign_in_with_apple_button_textType = 0x7e010001;
    }
    public static final class color {
        private color() {}

        public static final int colorApple = 0x7e020000;
        public static final int colorFacebook = 0x7e020001;
        public static final int sign_in_with_apple_button_black = 0x7e020002;
        public static final int sign_in_with_apple_button_gray = 0x7e020003;
        public static final int sign_in_with_apple_button_text_black = 0x7e020004;
        public static final int sign_in_with_apple_button_text_white = 0x7e020005;
        public static final int sign_in_with_apple_button_white = 0x7e020006;
    }
    public static final class dimen {
        private dimen() {}

        public static final int sign_in_with_apple_button_cornerRadius_default = 0x7e030000;
        public static final int sign_in_with_apple_button_horizontalPadding = 0x7e030001;
        public static final int sign_in_with_apple_button_minimumHeight = 0x7e030002;
        public static final int sign_in_with_apple_button_textView_contentSpacing = 0x7e030003;
        public static final int sign_in_with_apple_button_textView_icon_verticalOffset = 0x7e030004;
    }
    public static final class drawable {
        private drawable() {}

        public static final int banner_inicio = 0x7e040000;
        public static final int logo_transparent = 0x7e040001;
        public static final int sign_in_with_apple_button_background_black = 0x7e040002;
        public static final int sign_in_with_apple_button_background_white = 0x7e040003;
        public static final int sign_in_with_apple_button_background_white_outline = 0x7e040004;
        public static final int sign_in_with_apple_button_icon_black = 0x7e040005;
        public static final int sign_in_with_apple_button_icon_shape_black = 0x7e040006;
        public static final int sign_in_with_apple_button_icon_shape_gray = 0x7e040007;
        public static final int sign_in_with_apple_button_icon_shape_white = 0x7e040008;
        public static final int sign_in_with_apple_button_icon_white = 0x7e040009;
        public static final int sign_in_with_apple_logo = 0x7e04000a;
    }
    public static final class id {
        private id() {}

        public static final int appleBtn = 0x7e050000;
        public static final int auth_nav_graph = 0x7e050001;
        public static final int bpLogoImg = 0x7e050002;
        public static final int btn_layout = 0x7e050003;
        public static final int closeBtn = 0x7e050004;
        public static final int confirmBtn = 0x7e050005;
        public static final int confirmFragment = 0x7e050006;
        public static final int container = 0x7e050007;
        public static final int continueWithApple = 0x7e050008;
        public static final int emailField = 0x7e050009;
        public static final int facebookBtn = 0x7e05000a;
        public static final int forgottenPassBtn = 0x7e05000b;
        public static final int globalToConfirm = 0x7e05000c;
        public static final int globalToMerge = 0x7e05000d;
        public static final int idNumberField = 0x7e05000e;
        public static final int introFragment = 0x7e05000f;
        public static final int lastNameField = 0x7e050010;
        public static final int loginBtn = 0x7e050011;
        public static final int loginFragment = 0x7e050012;
        public static final int mergeBtn = 0x7e050013;
        public static final int mergeBtnLayout = 0x7e050014;
        public static final int mergeFragment = 0x7e050015;
        public static final int mergePassLayout = 0x7e050016;
        public static final int mergeQuestionTxt = 0x7e050017;
        public static final int nameField = 0x7e050018;
        public static final int nameTxt = 0x7e050019;
        public static final int nav_host_fragment = 0x7e05001a;
        public static final int noBtn = 0x7e05001b;
        public static final int noIdCheckBox = 0x7e05001c;
        public static final int passwordField = 0x7e05001d;
        public static final int profileImg = 0x7e05001e;
        public static final int progressBar = 0x7e05001f;
        public static final int sendBtn = 0x7e050020;
        public static final int signInWithApple = 0x7e050021;
        public static final int signupBtn = 0x7e050022;
        public static final int signupFragment = 0x7e050023;
        public static final int textView = 0x7e050024;
        public static final int toConfirm = 0x7e050025;
        public static final int toLogin = 0x7e050026;
        public static final int toSignup = 0x7e050027;
        public static final int yesBtn = 0x7e050028;
    }
    public static final class layout {
        private layout() {}

        public static final int activity_auth = 0x7e060000;
        public static final int dialog_password = 0x7e060001;
        public static final int fragment_confirm = 0x7e060002;
        public static final int fragment_intro = 0x7e060003;
        public static final int fragment_login = 0x7e060004;
        public static final int fragment_merge = 0x7e060005;
        public static final int fragment_signup = 0x7e060006;
        public static final int sign_in_with_apple_button = 0x7e060007;
    }
    public static final class navigation {
        private navigation() {}

        public static final int auth_nav_graph = 0x7e070000;
    }
    public static final class string {
        private string() {}

        public static final int already_a_member = 0x7e080000;
        public static final int authenticating = 0x7e080001;
        public static final int back = 0x7e080002;
        public static final int belongs_to = 0x7e080003;
        public static final int between_characters = 0x7e080004;
        public static final int close = 0x7e080005;
        public static final int confirm_fb = 0x7e080006;
        public static final int create_account = 0x7e080007;
        public static final int email = 0x7e080008;
        public static final int facebook_continue = 0x7e080009;
        public static final int facebook_login = 0x7e08000a;
        public static final int facebook_login_btn = 0x7e08000b;
        public static final int facebook_signup = 0x7e08000c;
        public static final int finish_signup = 0x7e08000d;
        public static final int forgot_password_message = 0x7e08000e;
        public static final int forgotten_password = 0x7e08000f;
        public static final int forgotten_password_msg = 0x7e080010;
        public static final int hello_blank_fragment = 0x7e080011;
        public static final int id_number = 0x7e080012;
        public static final int invalid_password = 0x7e080013;
        public static final int login = 0x7e080014;
        public static final int login_failed = 0x7e080015;
        public static final int merge_accounts = 0x7e080016;
        public static final int merge_failed = 0x7e080017;
        public static final int merge_message = 0x7e080018;
        public static final int merge_password_msg = 0x7e080019;
        public static final int merge_title = 0x7e08001a;
        public static final int no = 0x7e08001b;
        public static final int no_account_message = 0x7e08001c;
        public static final int no_id_checkbox = 0x7e08001d;
        public static final int password = 0x7e08001e;
        public static final int reset_password_failed = 0x7e08001f;
        public static final int reset_password_success = 0x7e080020;
        public static final int send = 0x7e080021;
        public static final int sign_in_with_apple_button_continueWithApple = 0x7e080022;
        public static final int sign_in_with_apple_button_signInWithApple = 0x7e080023;
        public static final int signup = 0x7e080024;
        public static final int signup_failed = 0x7e080025;
        public static final int valid_email = 0x7e080026;
        public static final int valid_id_number = 0x7e080027;
        public static final int yes = 0x7e080028;
    }
    public static final class style {
        private style() {}

        public static final int SignInWithAppleButton = 0x7e090000;
        public static final int SignInWithAppleButton_Black = 0x7e090001;
        public static final int SignInWithAppleButton_White = 0x7e090002;
        public static final int SignInWithAppleButton_WhiteOutline = 0x7e090003;
        public static final int sign_in_with_apple_button_DialogTheme = 0x7e090004;
    }
    public static final class styleable {
        private styleable() {}

        public static final int[] SignInWithAppleButton = { 0x01010098, 0x010100d4, 0x0101016f, 0x7e010000, 0x7e010001 };
        public static final int SignInWithAppleButton_android_background = 1;
        public static final int SignInWithAppleButton_android_drawableLeft = 2;
        public static final int SignInWithAppleButton_android_textColor = 0;
        public static final int SignInWithAppleButton_sign_in_with_apple_button_cornerRadius = 3;
        public static final int SignInWithAppleButton_sign_in_with_apple_button_textType = 4;
    }
}
