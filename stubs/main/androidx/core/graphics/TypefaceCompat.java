// Stand-in for androidx core fonts (served only as an AAR): the adapter from a font request to a resources callback.
package androidx.core.graphics;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat;

public final class TypefaceCompat {
    private TypefaceCompat() {
    }

    /** Hands a font request's result on to a resources font callback. */
    public static class ResourcesCallbackAdapter extends FontsContractCompat.FontRequestCallback {
        public final ResourcesCompat.FontCallback fontCallback;

        public ResourcesCallbackAdapter(ResourcesCompat.FontCallback fontCallback) {
            this.fontCallback = fontCallback;
        }
    }
}
