// Stand-in for androidx core fonts (served only as an AAR): the adapter from a font request to a resources callback.
package typefaces;

import fontrequest.CoordinateConverter;
import fontresources.ResourceHelper;

public final class TypefaceHelper {
    private TypefaceHelper() {
    }

    /** Hands a font request's result on to a resources font callback. */
    public static class FontCallbackAdapter extends CoordinateConverter {
        public final ResourceHelper.FontCallback fontCallback;

        public FontCallbackAdapter(ResourceHelper.FontCallback fontCallback) {
            this.fontCallback = fontCallback;
        }
    }
}
