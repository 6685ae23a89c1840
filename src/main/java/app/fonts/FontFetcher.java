package app.fonts;

import android.graphics.Typeface;

/** Font fetching results. */
public final class FontFetcher {
    private FontFetcher() {
    }

    /** A fetched typeface (result code 0) or the code of the failure. */
    public static final class TypefaceResult {
        public final Typeface typeface;
        public final int resultCode;

        public TypefaceResult(Typeface typeface) {
            this.typeface = typeface;
            this.resultCode = 0;
        }

        public TypefaceResult(int resultCode) {
            this.typeface = null;
            this.resultCode = resultCode;
        }
    }
}
