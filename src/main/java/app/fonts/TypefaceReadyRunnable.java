package app.fonts;

import android.graphics.Typeface;

import fontrequest.CoordinateConverter;
import fontresources.ResourceHelper;
import typefaces.TypefaceHelper;

/**
 * Delivers a loaded typeface to the font callback. The callback must be a
 * TypefaceHelper.FontCallbackAdapter.
 */
public final class TypefaceReadyRunnable implements Runnable {
    public final CoordinateConverter callback;
    public final Typeface typeface;

    public TypefaceReadyRunnable(CoordinateConverter callback, Typeface typeface) {
        this.callback = callback;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        // Any other CoordinateConverter throws ClassCastException here. A null fontCallback drops
        // the result silently.
        ResourceHelper.FontCallback fontCallback = ((TypefaceHelper.FontCallbackAdapter) this.callback).fontCallback;
        if (fontCallback != null) {
            fontCallback.onFontRetrieved(this.typeface);
        }
    }
}
