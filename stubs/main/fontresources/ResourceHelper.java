// Stand-in for androidx core fonts (served only as an AAR): the resources font callback.
package fontresources;

import android.graphics.Typeface;

public final class ResourceHelper {
    private ResourceHelper() {
    }

    public abstract static class FontCallback {
        public abstract void onFontRetrieved(Typeface typeface);

        public abstract void onFontRetrievalFailed(int reason);
    }
}
