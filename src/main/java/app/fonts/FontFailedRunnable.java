package app.fonts;

import fontrequest.CoordinateConverter;
import fontresources.ResourceHelper;
import typefaces.TypefaceHelper;

/**
 * Delivers a failure code to the font callback.
 */
public final class FontFailedRunnable implements Runnable {
    public final CoordinateConverter callback;
    public final int resultCode;

    public FontFailedRunnable(CoordinateConverter callback, int resultCode) {
        this.callback = callback;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        // As on the success path, the cast needs a FontCallbackAdapter. A null fontCallback drops
        // the code.
        ResourceHelper.FontCallback fontCallback = ((TypefaceHelper.FontCallbackAdapter) this.callback).fontCallback;
        if (fontCallback != null) {
            fontCallback.onFontRetrievalFailed(this.resultCode);
        }
    }
}
