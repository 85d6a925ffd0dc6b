/*
 * Static app-wide settings: integer codes, name fragments, preference names, hex digit alphabets
 * and paths to files in private app storage.
 */
package com.melmetec.tchat.management.crypto;

import android.annotation.SuppressLint;

import com.melmetec.tchats.App;

public class AppConfig {

    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;

    public static final int VALUE_SEVENTEEN = 17;

    public static final String KEY_PREFIX = "KEY_PLACEHOLDER_";
    public static final String CIPHER_MODEL_NAME = "CryptModel";
    public static final String KEY_SUFFIX = "PLACEHOLDER";

    public static final int ERROR_CODE_NEGATIVE = -1073735552;
    public static final int TIMEOUT_MILLIS = 1000;

    /**
     * Read when the class loads, so App.appContext must be set before any first access, or class
     * initialization fails.
     */
    public static String PRIVATE_FILES_DIR = App.appContext.getFilesDir().getPath() + "/";
    public static String PRIVATE_PREF_NAME = "tchat_private";
    public static String PAY_PREF_NAME = "pay_private";

    public static String HEX_DIGITS_LOWER = "0123456789abcdef";
    /**
     * Same digits in another order: index 0 yields '1' here but '0' in the string above.
     */
    public static String HEX_DIGITS_ALT = "1234567890abcdef";

    /**
     * Joins a hard-coded data directory with the package name; the annotation only silences lint's
     * warning about that path.
     */
    @SuppressLint("SdCardPath")
    public static String MSTP_FILE_PATH = "/data/data/"
            + App.appContext.getPackageName() + "/files/" + "mstp.se";

    @SuppressLint("SdCardPath")
    public static String HTTP_FILE_PATH = "/data/data/"
            + App.appContext.getPackageName() + "/files/" + "http.se";

    public static int MODE_PRIMARY = 1;

    public static int MODE_SECONDARY = 2;

}
