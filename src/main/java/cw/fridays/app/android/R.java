package cw.fridays.app.android;

/**
 * Wrapper class for Android resources.
 * The resources themselves are declared in /res.
 */
public final class R {

    private R() {
        // Resources can't be instantiated.
    }

    /** Contains the resource IDs of color resources. */
    public static final class color {

        private color() {
            // Resources can't be instantiated.
        }

        /** Background color for launcher icon background. */
        public static int ic_launcher_background = 0x7f050043;
    }

    /** Contains the resource IDs of drawable/image resources. */
    public static final class drawable {

        private drawable() {
            // Resources can't be instantiated.
        }

        /** Background drawable for launcher icon. */
        public static int ic_launcher_background = 0x7f070075;

        /** Foreground drawable for launcher icon. */
        public static int ic_launcher_foreground = 0x7f070076;

        /** Startup screen image. */
        public static int splash = 0x7f070085;
    }

    /** Contains the resource IDs of layout resources. */
    public static final class layout {

        private layout() {
            // Resources can't be instantiated.
        }

        /** Activity UI. */
        public static int activity_main = 0x7f0b001c;
    }

    /** Contains the resource IDs of mipmap (launcher icon images) resources. */
    public static final class mipmap {

        private mipmap() {
            // Resources can't be instantiated.
        }

        /** Launcher icon, square style. */
        public static int ic_launcher = 0x7f0c0000;

        /** Launcher background, square style. */
        public static int ic_launcher_background = 0x7f0c0001;

        /** Launcher foreground, square style. */
        public static int ic_launcher_foreground = 0x7f0c0002;

        /** Launcher icon, round style. */
        public static int ic_launcher_round = 0x7f0c0003;
    }

    /** Contains the resource IDs of string resources. */
    public static final class string {

        private string() {
            // Resources can't be instantiated.
        }

        public static int app_name = 0x7f0d001c;

        public static int custom_url_scheme = 0x7f0d0036;

        public static int default_web_client_id = 0x7f0d0037;

        public static int firebase_database_url = 0x7f0d0038;

        public static int gcm_defaultSenderId = 0x7f0d0039;

        public static int google_api_key = 0x7f0d003a;

        public static int google_app_id = 0x7f0d003b;

        public static int google_crash_reporting_api_key = 0x7f0d003c;

        public static int google_storage_bucket = 0x7f0d003d;

        public static int package_name = 0x7f0d003f;

        public static int project_id = 0x7f0d0040;

        /** Title of the main activity. */
        public static int title_activity_main = 0x7f0d0043;
    }

    /** Contains the resource IDs of style (theme) resources. */
    public static final class style {

        private style() {
            // Resources can't be instantiated.
        }

        /** Application theme. */
        public static int AppTheme = 0x7f0e0005;

        /** Application theme without action bar. */
        public static int AppTheme_NoActionBar = 0x7f0e0006;

        /** Launch theme without action bar. */
        public static int AppTheme_NoActionBarLaunch = 0x7f0e0007;
    }

    /** Contains the resource IDs of XML byte resources. */
    public static final class xml {

        private xml() {
            // Resources can't be instantiated.
        }

        public static int config = 0x7f100000;

        public static int file_paths = 0x7f100001;
    }

}
