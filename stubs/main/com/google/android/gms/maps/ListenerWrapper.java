// Stand-in for the Google Maps SDK (a renderer, not served as a jar): a map listener wrapper.
package com.google.android.gms.maps;

public class ListenerWrapper {
    public final Object listener;

    public ListenerWrapper(Object listener) {
        this.listener = listener;
    }
}
