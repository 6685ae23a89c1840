/*
 * Runnable posted by FontResultDispatcher that delivers a failed font fetch's result code to the
 * resources font callback. It runs on that dispatcher's handler thread.
 */
package app.fonts;

import androidx.core.provider.FontsContractCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.TypefaceCompat;

public final class FontFailedRunnable implements Runnable {
    public final FontsContractCompat.FontRequestCallback callback;
    public final int resultCode;

    public FontFailedRunnable(FontsContractCompat.FontRequestCallback callback, int resultCode) {
        this.callback = callback;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        // As on the success path, the cast needs a ResourcesCallbackAdapter. A null fontCallback drops
        // the code.
        ResourcesCompat.FontCallback fontCallback = ((TypefaceCompat.ResourcesCallbackAdapter) this.callback).fontCallback;
        if (fontCallback != null) {
            fontCallback.onFontRetrievalFailed(this.resultCode);
        }
    }
}
