/*
 * Stand-in for the platform's resource manager. The platform looks the text up by its resource id
 * in the user's language; this stand-in holds only the source language, so it gives the text back.
 */
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String resourceId, String systemType, Object... params) {
        return text;
    }
}
