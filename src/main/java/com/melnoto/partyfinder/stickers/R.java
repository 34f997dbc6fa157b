package com.melnoto.partyfinder.stickers;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static final int sticker_pack_details_image_size = 2080440320;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bp_sticker_pack_01_banner = 2080505856;
        public static final int bp_sticker_pack_02_banner = 2080505857;
        public static final int sticker_3rdparty_wa = 2080505858;
        public static final int sticker_error = 2080505859;

        private drawable() {
        }
    }

    public static final class id {
        public static final int addToWhatsAppBtn = 2080571392;
        public static final int addedMessageTxt = 2080571393;
        public static final int card_view = 2080571394;
        public static final int image_pack_banner = 2080571395;
        public static final int loading_progress = 2080571396;
        public static final int packRecycler = 2080571397;
        public static final int stickerListFragment = 2080571398;
        public static final int stickerPackFragment = 2080571399;
        public static final int stickerRecycler = 2080571400;
        public static final int sticker_preview = 2080571401;
        public static final int toStickerPack = 2080571402;
        public static final int toolbar = 2080571403;
        public static final int txt_pack_name = 2080571404;

        private id() {
        }
    }

    public static final class layout {
        public static final int card_sticker = 2080636928;
        public static final int card_sticker_pack = 2080636929;
        public static final int fragment_sticker_list = 2080636930;
        public static final int fragment_sticker_pack = 2080636931;

        private layout() {
        }
    }

    public static final class navigation {
        public static final int sticker_nav_graph = 2080702464;

        private navigation() {
        }
    }

    public static final class string {
        public static final int sticker_pack_added = 2080768000;
        public static final int sticker_pack_banner = 2080768001;
        public static final int sticker_pack_name = 2080768002;
        public static final int title_sticker_list = 2080768003;
        public static final int title_sticker_pack = 2080768004;

        private string() {
        }
    }

}
