package unnamed;

/**
 * Keys of the stored settings and of the extras passed between screens. Keys that name the same
 * value share one string.
 */
public class AppConfig {
    public static final String KEY_CONFIG_CHANNEL = "config_channel";
    public static final String KEY_CONFIG_APP = "config_app";
    public static final String KEY_CONFIG_MEDIA = "config_media";
    /** The ad token is the app version stored when the rewards were earned. */
    public static final String KEY_AD_TOKEN = "ad_token";
    public static final String KEY_VERSION_NAME = KEY_AD_TOKEN;
    /** The splash sets the ad dialog flag. */
    public static final String KEY_AD_DIALOG_ENABLED = "ad_dialog_enabled";
    public static final String PREF_SHOW_UPDATE = KEY_AD_DIALOG_ENABLED;
    public static final String KEY_INIT_FLAG = "init_flag";
    public static final String KEY_AD_INTERVAL = "ad_interval";
    /** The count the dialog shows is the count the activity requires. */
    public static final String KEY_AD_WATCH_COUNT = "ad_watch_count";
    public static final String KEY_AD_VIDEO_COUNT = KEY_AD_WATCH_COUNT;
    public static final String KEY_UNLOCK_ENABLED = "unlock_enabled";
    public static final String KEY_UNLOCK_WATCH_COUNT = "unlock_watch_count";
    public static final String KEY_UNLOCK_TOKEN = "unlock_token";
    public static final String PREF_PREVIEW_SHOWN = "preview_shown";

    public static final String EXTRA_BOOK_ID = "book_id";
    public static final String EXTRA_BOOK_CATE_ID = "book_cate_id";
    public static final String EXTRA_CHAPTER_LIST = "chapter_list";
    public static final String EXTRA_CHAPTER_INDEX = "chapter_index";
}
