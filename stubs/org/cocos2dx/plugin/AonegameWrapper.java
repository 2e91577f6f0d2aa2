/*
 * Stand-in for the game's AonegameWrapper: holds the logged-in user's display name and picture
 * URL for the game to read.
 */
package org.cocos2dx.plugin;

import org.json.JSONException;
import org.json.JSONObject;

public class AonegameWrapper {

    private static String sDisplayName;
    private static String sPictureUrl;

    public static void setDisplayName(String displayName) {
        sDisplayName = displayName;
    }

    public static void setPictureUrl(String pictureUrl) {
        sPictureUrl = pictureUrl;
    }

    public static String getUserInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("displayName", sDisplayName);
            info.put("pictureUrl", sPictureUrl);
        } catch (JSONException e) {
            // put only fails for non-finite numbers
        }
        return info.toString();
    }
}
