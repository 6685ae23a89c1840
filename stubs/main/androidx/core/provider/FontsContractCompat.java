// Stand-in for androidx core fonts (served only as an AAR): the font request callback.
package androidx.core.provider;

public final class FontsContractCompat {
    private FontsContractCompat() {
    }

    public abstract static class FontRequestCallback {
    }
}
