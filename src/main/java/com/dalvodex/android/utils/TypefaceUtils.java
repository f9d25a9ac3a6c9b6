/*
 * Loads font files bundled in the app's assets in two ways. overrideFonts swaps Typeface's
 * internal system font map, through reflection, for a map of the bundled regular, semibold and
 * italic faces. getTypeface returns a typeface by asset path from a concurrent cache and builds
 * each one on first request.
 */
package com.dalvodex.android.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import com.dalvodex.android.App;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TypefaceUtils {

    public static final String TYPEFACE_OPEN_SANS_ITALIC = "fonts/CDATE/italic.ttf";
    public static final String TYPEFACE_SEMIBOLD = "fonts/CDATE/semibold.ttf";
    public static final String TYPEFACE_REGULAR = "fonts/CDATE/regular.ttf";
    public static final String TYPEFACE_DROIDSERIF_ITALIC = "fonts/DroidSerif-Italic.ttf";

    private static Map<String, Typeface> TYPEFACES = new ConcurrentHashMap<>();

    public static void overrideFonts(Context context) {        
            overrideFontFromLollipop(context);
    }    
    
    private static void overrideFontFromLollipop(Context context) {
        try {
            final Map<String, Typeface> newMap = new HashMap();
            // Each font is added only if its file is listed in the asset folder, so the new map
            // holds zero to three entries, under the keys regular, semibold and italic.
            if(Arrays.asList(context.getResources().getAssets().list("fonts/CDATE")).contains("regular.ttf")) {
                newMap.put("regular", Typeface.createFromAsset(context.getAssets(),
                        TYPEFACE_REGULAR));
            }

            if(Arrays.asList(context.getResources().getAssets().list("fonts/CDATE")).contains("semibold.ttf")) {
                newMap.put("semibold", Typeface.createFromAsset(context.getAssets(),
                        TYPEFACE_SEMIBOLD));
            }

            if(Arrays.asList(context.getResources().getAssets().list("fonts/CDATE")).contains("italic.ttf")) {
                newMap.put("italic", Typeface.createFromAsset(context.getAssets(),
                        TYPEFACE_OPEN_SANS_ITALIC));
            }

            // Replace the system font map via reflection
            try {
                // The whole system map is replaced by the new one. If the field is missing or
                // cannot be accessed, the stack trace is printed and the current map stays; any
                // other failure reaches the outer catch, which logs it.
                final Field staticField = Typeface.class.getDeclaredField("sSystemFontMap");
                staticField.setAccessible(true);
                staticField.set(null, newMap);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("FONT", "Can not set custom font.");
        }

    }

    public static Typeface getDefault() {
        return getTypeface(TYPEFACE_REGULAR);
    }

    /**
     * Returns the cached typeface when there is one, otherwise creates it from assets and caches
     * it. On failure the error is logged, null is returned and nothing is cached, so the next call
     * tries again.
     */
    public static Typeface getTypeface(Context context, String typeface) {
        Typeface tf = null;
        try {
            tf = TYPEFACES.get(typeface);
            if (tf == null) {
                tf = Typeface.createFromAsset(context.getAssets(), typeface);
                TYPEFACES.put(typeface, tf);
            }
        } catch (Exception e) {
            Log.e(TypefaceUtils.class.getSimpleName() , "" + e.getMessage(), e);
        }
        return tf;
    }

    public static Typeface getTypeface(String typeface) {
        return getTypeface(App.getContext(),typeface);
    }
}
