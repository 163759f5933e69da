package golf.sokoban.game;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int levels=0x7f040000;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int btn_bg=0x7f020000;
        public static final int btn_normal=0x7f020001;
        public static final int btn_pressed=0x7f020002;
        public static final int dialog_bg=0x7f020003;
        public static final int ic_launcher=0x7f020004;
    }
    public static final class id {
        public static final int Button01=0x7f060001;
        public static final int Button02=0x7f060002;
        public static final int Button03=0x7f060003;
        public static final int TextView02=0x7f060000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int rate_dialog=0x7f030001;
        public static final int select_dialog=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
        public static final int help=0x7f050002;
        public static final int music=0x7f050003;
        public static final int no=0x7f05000e;
        public static final int no_rate=0x7f050009;
        public static final int quit_game=0x7f05000f;
        public static final int quit_level=0x7f050010;
        public static final int rate=0x7f050008;
        public static final int rate_later=0x7f05000a;
        public static final int rate_text_begin=0x7f050006;
        public static final int rate_text_end=0x7f050007;
        public static final int rate_title=0x7f050005;
        public static final int restart_level=0x7f050011;
        public static final int skip_message=0x7f05000c;
        public static final int skip_title=0x7f05000b;
        public static final int sound=0x7f050004;
        public static final int yes=0x7f05000d;
    }
}
