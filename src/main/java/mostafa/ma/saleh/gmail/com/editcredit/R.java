package mostafa.ma.saleh.gmail.com.editcredit;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int disabledCards = 2097217536;
        public static final int drawableGravity = 2097217537;
        public static final int separator = 2097217539;

        private attr() {
        }
    }

    public static final class drawable {
        public static final int amex = 2097414144;
        public static final int creditcard = 2097414147;
        public static final int discover = 2097414148;
        public static final int mastercard = 2097414172;
        public static final int visa = 2097414176;

        private drawable() {
        }
    }

    public static final class id {
        public static final int dashes = 2097479706;
        public static final int end = 2097479722;
        public static final int left = 2097479757;
        public static final int no_separator = 2097479770;
        public static final int none = 2097479771;
        public static final int right = 2097479801;
        public static final int spaces = 2097479811;
        public static final int start = 2097479812;

        private id() {
        }
    }

    public static final class string {
        public static final int app_name = 2097741828;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] EditCredit = new int[]{2097217536, 2097217537,
                2097217539};
        public static final int EditCredit_disabledCards = 0;
        public static final int EditCredit_drawableGravity = 1;
        public static final int EditCredit_separator = 2;

        private styleable() {
        }
    }
}
