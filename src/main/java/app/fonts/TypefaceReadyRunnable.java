package app.fonts;

import android.graphics.Typeface;

import androidx.core.provider.FontsContractCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.TypefaceCompat;

/**
 * Delivers a loaded typeface to the font callback. The callback must be a
 * TypefaceCompat.ResourcesCallbackAdapter.
 */
public final class TypefaceReadyRunnable implements Runnable {
    public final FontsContractCompat.FontRequestCallback callback;
    public final Typeface typeface;

    public TypefaceReadyRunnable(FontsContractCompat.FontRequestCallback callback, Typeface typeface) {
        this.callback = callback;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        // Any other font request callback throws ClassCastException here. A null fontCallback drops
        // the result silently.
        ResourcesCompat.FontCallback fontCallback = ((TypefaceCompat.ResourcesCallbackAdapter) this.callback).fontCallback;
        if (fontCallback != null) {
            fontCallback.onFontRetrieved(this.typeface);
        }
    }
}
