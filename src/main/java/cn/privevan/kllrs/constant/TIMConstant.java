package cn.privevan.kllrs.constant;

/**
 * Constants shared by the app.
 */
public class TIMConstant {
    /**
     * Base URL of the game server, with the trailing slash Retrofit needs. Not final:
     * KllrsApplication and TestUrlDialog replace it with the stored "base_url" setting.
     * The default is a placeholder (a local server).
     */
    public static String BASE_URL = "http://127.0.0.1:8080/";
}
