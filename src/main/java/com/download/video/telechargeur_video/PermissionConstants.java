/*
 * Holds the package-scoped C2D_MESSAGE permission name as a string constant.
 */
package com.download.video.telechargeur_video;

public final class PermissionConstants {

    public static final class C2dMessagePermission {
        public static final String permission = "com.download.video.telechargeur_video.permission.C2D_MESSAGE";
    }

}
