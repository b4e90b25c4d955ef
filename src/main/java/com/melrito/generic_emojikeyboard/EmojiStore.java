/*
 * Plain holder filled by Gson from the content file; category alone is package-visible so the
 * keyboard can copy a parent's category onto each tone.
 */
package com.melrito.generic_emojikeyboard;

/**
 * One picture of the content: its keyboard category (the nav_ strings), where it comes from
 * (urlPath) and its file name in the app's files directory (localPath).
 */
public class EmojiStore {

    String category;
    private String urlPath;
    private String localPath;

    public String getCategory() {
        return category;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public String getLocalPath() {
        return localPath;
    }
}
