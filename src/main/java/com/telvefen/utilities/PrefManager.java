/*
 * Wraps one private SharedPreferences file that holds the login flag, user id, profile fields,
 * access token, last saved location and a user identifier. The constructor fetches the editor
 * once, and every setter reuses it and ends with apply. Values are therefore visible to getters at
 * once, while the disk write happens in the background. Getters fall back to fixed defaults when a
 * key is absent.
 */
package com.telvefen.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    private static final String PREF_NAME = "TelveFenPref";
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_ACCESS_TOKEN = "accessToken";
    private final Context context;
    /**
     * Shared by all setters; each method commits its own puts with its own apply.
     */
    private final SharedPreferences.Editor editor;
    private final SharedPreferences pref;
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_LAT = "latitude";
    private static final String KEY_LONG = "longitude";
    private static final String KEY_LOCATION_NAME = "locationName";

    public PrefManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * Writes both keys in one apply. Passing false for isLoggedIn still leaves userId stored.
     */
    public void setLogin(int userId, boolean isLoggedIn) {
        editor.putInt(KEY_USER_ID, userId);
        editor.putBoolean(KEY_IS_LOGGED_IN, isLoggedIn);
        editor.apply();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }

    public int getUserId() {
        // Returns -1 when no id has been saved or after logout has cleared the file.
        return pref.getInt(KEY_USER_ID, -1);
    }

    public void saveUserDetails(String username, String phone, String email, String avatar) {
        editor.putString(KEY_USERNAME, username);
        editor.putString(KEY_PHONE, phone);
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_AVATAR, avatar);
        editor.apply();
    }



    public String getUsername() {
        return pref.getString(KEY_USERNAME, "");
    }

    public String getPhone() {
        return pref.getString(KEY_PHONE, "");
    }

    public String getEmail() {
        return pref.getString(KEY_EMAIL, "");
    }

    public String getAvatar() {
        return pref.getString(KEY_AVATAR, "");
    }

    public void setAccessToken(String accessToken) {
        editor.putString(KEY_ACCESS_TOKEN, accessToken);
        editor.apply();
    }

    public String getAccessToken() {
        // Returns null when no token is stored, unlike the profile getters, which default to an
        // empty string.
        return pref.getString(KEY_ACCESS_TOKEN, null);
    }

    public void saveLocation(double latitude, double longitude, String locationName) {
        // Coordinates are stored as float, so they keep roughly seven significant digits.
        // getLatitude and getLongitude widen the float back to double without restoring the lost
        // precision.
        editor.putFloat(KEY_LAT, (float) latitude);
        editor.putFloat(KEY_LONG, (float) longitude);
        // A null name is replaced by the same default that getLocationName returns for a missing
        // key.
        editor.putString(KEY_LOCATION_NAME, locationName != null ? locationName : "Nairobi");
        editor.apply();
    }

    public double getLatitude() {
        // Returns -1 when no location has been saved.
        return pref.getFloat(KEY_LAT, -1);
    }

    public double getLongitude() {
        return pref.getFloat(KEY_LONG, -1);
    }

    public String getLocationName() {
        return pref.getString(KEY_LOCATION_NAME, "Nairobi");
    }

    public void logout() {
        // Removes every key in the file, not only the login data; this includes the location and
        // the user identifier.
        editor.clear();
        editor.apply();
    }

    private static final String KEY_USER_IDENTIFIER = "userIdentifier";

    public void setUserIdentifier(String userIdentifier) {
        editor.putString(KEY_USER_IDENTIFIER, userIdentifier);
        editor.apply();
    }

    public String getUserIdentifier() {
        return pref.getString(KEY_USER_IDENTIFIER, null);
    }

    public void clearIdentifier() {
        // Removes only the identifier and leaves the login and profile keys in place.
        editor.remove(KEY_USER_IDENTIFIER);
        editor.apply();
    }
}
