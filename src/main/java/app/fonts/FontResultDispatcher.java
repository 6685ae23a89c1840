/*
 * Routes a font fetch result to the success or failure runnable and posts it to the given handler.
 * The callback is therefore always invoked on the handler's thread.
 */
package app.fonts;

import android.os.Handler;

import androidx.core.provider.FontsContractCompat;

public final class FontResultDispatcher {
    public final FontsContractCompat.FontRequestCallback callback;
    public final Handler handler;

    public FontResultDispatcher(FontsContractCompat.FontRequestCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    public void dispatchResult(FontFetcher.TypefaceResult result) {
        // Only code 0 counts as success. Any other code is passed through unchanged.
        if (result.resultCode == 0) {
            this.handler.post(new TypefaceReadyRunnable(this.callback, result.typeface));
        } else {
            this.handler.post(new FontFailedRunnable(this.callback, result.resultCode));
        }
    }
}
