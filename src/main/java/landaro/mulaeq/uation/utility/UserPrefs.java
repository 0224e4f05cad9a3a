/*
 * Wraps one SharedPreferences file, named by ModelTool, with getters and setters that all store
 * strings. Each getter falls back to a default when its key was never written, so callers get "0",
 * "1" or "" rather than null. Two values, the im_tool UUID and sNum, are made once and then
 * reused. hash gives the MD5 hex that requests send as paramSame. UserPrefs objects built from the
 * same context share one underlying file, so a write through one is seen through another.
 */
package landaro.mulaeq.uation.utility;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.UUID;

import landaro.mulaeq.uation.model.ModelTool;

/**
 * The user's profile, task counts and the server's settings, kept as strings in the app's
 * SharedPreferences.
 */
public class UserPrefs {

    public static String encodedKey = ModelTool.dot;

    private SharedPreferences prefs;

    public UserPrefs(Context context) {
        // MODE_PRIVATE keeps the file to this app. Android hands back the same cached object for
        // the same name, which is what lets separate UserPrefs instances share state.
        prefs = context.getSharedPreferences(ModelTool.getPrefsName(), Context.MODE_PRIVATE);
    }

    public static String getEncodedPayload() {
        return NetworkChecker.getEncryptionKey();
    }

    public static String getSecretToken() {
        return DialogHelper.getAppCode();
    }

    public static String getDeviceToken() {
        return NetworkChecker.getAppCode();
    }

    /**
     * Lowercase hex MD5 of the text, zero-padded to 32 characters.
     */
    public String hash(String text) {
        try {
            // The UTF-8 bytes are hashed, so non-ASCII text gives the same digest on any device.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger with signum 1 reads the 16 bytes as a positive number, and %032x restores
            // the leading zeros it drops; a digest starting with byte 0x0a would otherwise lose
            // its first hex digit.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to run; it rethrows as
            // unchecked, leaving hash without a throws clause.
            throw new IllegalStateException(e);
        }
    }

    private String get(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    private void set(String key, String value) {
        // apply writes to disk in the background but updates the in-memory map at once, so a get
        // right after a set sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Made on first use and kept, so the device sends the same value on every request.
     */
    private String getOrCreate(String key, String newValue) {
        // Any stored value, even an empty string, counts as present and is never replaced.
        // newValue is built by the caller on every call and simply dropped once a value exists.
        if (!prefs.contains(key)) {
            set(key, newValue);
        }
        return get(key, newValue);
    }

    public String getImTool() {
        return getOrCreate("im_tool", UUID.randomUUID().toString());
    }

    public String getSNum() {
        // 100000000 plus a draw from 0 to 899999999 gives 100000000 to 999999999, so the number
        // always has nine digits.
        return getOrCreate("s_num", String.valueOf(100000000 + new SecureRandom().nextInt(900000000)));
    }

    public boolean isLoggedIn() {
        // A stored "true" in any letter case counts; a missing key reads as "false".
        return get("logged_in", "false").equalsIgnoreCase("true");
    }

    /**
     * Stores "true" or "false" through String.valueOf.
     */
    public void setLoggedIn(boolean loggedIn) {
        set("logged_in", String.valueOf(loggedIn));
    }

    public String getUserId() {
        return get("user_id", "");
    }

    public void setUserId(String value) {
        set("user_id", value);
    }

    public String getUserName() {
        return get("user_name", "");
    }

    public void setUserName(String value) {
        set("user_name", value);
    }

    public String getPhone() {
        return get("phone", "");
    }

    public void setPhone(String value) {
        set("phone", value);
    }

    public void setRefCode(String value) {
        set("ref_code", value);
    }

    /**
     * Defaults to "1" until SettingsTask stores the server's top value.
     */
    public String getUp() {
        return get("up", "1");
    }

    public void setUp(String value) {
        set("up", value);
    }

    /**
     * Defaults to "1" until SettingsTask stores the server's bottom value.
     */
    public String getDown() {
        return get("down", "1");
    }

    public void setDown(String value) {
        set("down", value);
    }

    /**
     * Defaults to "0" until SettingsTask stores the server's next_inter value.
     */
    public String getNextInr() {
        return get("next_inr", "0");
    }

    public void setNextInr(String value) {
        set("next_inr", value);
    }

    /**
     * Empty until a settings reply lists a banner entry; a later banner entry in the same reply
     * replaces an earlier one.
     */
    public String getBannerAdsCode() {
        return get("banner_ads_code", "");
    }

    public void setBannerAdsCode(String value) {
        set("banner_ads_code", value);
    }

    /**
     * Empty until a settings reply lists an interstitial entry.
     */
    public String getInterAdsCode() {
        return get("inter_ads_code", "");
    }

    public void setInterAdsCode(String value) {
        set("inter_ads_code", value);
    }

    /**
     * Empty until SettingsTask stores the server's ins_cnt.
     */
    public String getInsCount() {
        return get("ins_count", "");
    }

    public void setInsCount(String value) {
        set("ins_count", value);
    }

    /**
     * Empty until SettingsTask stores the server's clk_cnt.
     */
    public String getClickCount() {
        return get("click_count", "");
    }

    public void setClickCount(String value) {
        set("click_count", value);
    }

    public String getPrivacyLink() {
        return get("privacy_link", "");
    }

    public void setPrivacyLink(String value) {
        set("privacy_link", value);
    }

    /**
     * Sent as paramCount with every OutputActivity report; "0" when never stored.
     */
    public String getCount() {
        return get("count", "0");
    }

    public void setCount(String value) {
        set("count", value);
    }

    public String getVideoLimit() {
        return get("video_limit", "0");
    }

    public void setVideoLimit(String value) {
        set("video_limit", value);
    }

    /**
     * OutputActivity parses this as whole seconds for the video timer; the "0" default gives a
     * timer that ends at once.
     */
    public String getVideoSeconds() {
        return get("video_seconds", "0");
    }

    public void setVideoSeconds(String value) {
        set("video_seconds", value);
    }

    /**
     * OutputActivity replaces this with the server's total after a successful video report.
     */
    public String getSuccessVideo() {
        return get("success_video", "0");
    }

    public void setSuccessVideo(String value) {
        set("success_video", value);
    }

    public String getClickLimit() {
        return get("click_limit", "0");
    }

    public void setClickLimit(String value) {
        set("click_limit", value);
    }

    /**
     * The timer length in seconds for a click task, read the same way as video_seconds.
     */
    public String getClickSeconds() {
        return get("click_seconds", "0");
    }

    public void setClickSeconds(String value) {
        set("click_seconds", value);
    }

    public String getSuccessClick() {
        return get("success_click", "0");
    }

    public void setSuccessClick(String value) {
        set("success_click", value);
    }

    public String getInsLimit() {
        return get("ins_limit", "0");
    }

    public void setInsLimit(String value) {
        set("ins_limit", value);
    }

    public void setInsSeconds(String value) {
        set("ins_seconds", value);
    }

    public String getSuccessIns() {
        return get("success_ins", "0");
    }

    public void setSuccessIns(String value) {
        set("success_ins", value);
    }

    public String getRejectedIns() {
        return get("rejected_ins", "0");
    }

    public void setRejectedIns(String value) {
        set("rejected_ins", value);
    }
}
