package app.fonts;

import android.graphics.Typeface;
import android.os.Handler;

import androidx.core.provider.FontsContractCompat;

public final class FontResultDispatcher {
    public final FontsContractCompat.FontRequestCallback callback;
    public final Handler handler;

    public FontResultDispatcher(FontsContractCompat.FontRequestCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    /**
     * Only result code 0 counts as success; any other value, including negatives, goes to the
     * failure path. Both outcomes are posted to the handler rather than run on the caller's
     * thread.
     */
    public void dispatchResult(FontFetcher.TypefaceResult result) {
        boolean isSuccess;
        if (result.resultCode == 0) {
            isSuccess = true;
        } else {
            isSuccess = false;
        }

        if (isSuccess) {
            Typeface typeface = result.typeface;
            FontsContractCompat.FontRequestCallback callback = this.callback;
            this.handler.post(new TypefaceReadyRunnable(callback, typeface));
        } else {
            FontsContractCompat.FontRequestCallback callback = this.callback;
            int resultCode = result.resultCode;
            this.handler.post(new FontFailedRunnable(callback, resultCode));
        }
    }
}
