/*
 * Resolves resource IDs from a name and a type in the calling app's own package through
 * Resources.getIdentifier. This lets code reach layouts, views, strings, colors, styles, drawables
 * and animations by their string names.
 */
package com.selrovan.usersdk.utils;

import android.content.Context;

public class ResourceUtil {

    public static int getAnimId(Context context, String anim) {
        return getResourceId(context, "anim", anim);
    }

    private static int getResourceId(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource of that name and type exists, and that 0 is
        // passed back to callers unchecked.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getColor(Context context, String color) {
        // An unknown color name resolves to ID 0, which Resources.getColor rejects with an
        // exception.
        return context.getResources().getColor(getResourceId(context, "color", color));
    }

    public static int getDrawableId(Context context, String drawable) {
        return getResourceId(context, "drawable", drawable);
    }

    public static int getViewId(Context context, String id) {
        return getResourceId(context, "id", id);
    }

    public static int getLayoutId(Context context, String layout) {
        return getResourceId(context, "layout", layout);
    }

    public static int getStringId(Context context, String stringId) {
        return getResourceId(context, "string", stringId);
    }

    public static int getStyleId(Context context, String style) {
        return getResourceId(context, "style", style);
    }
}
