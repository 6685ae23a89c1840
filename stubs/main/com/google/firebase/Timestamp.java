// Stand-in for Firebase's Timestamp (not served as a jar).
package com.google.firebase;

public class Timestamp {
    public final long millis;

    public Timestamp(long millis) {
        this.millis = millis;
    }

    public static Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }
}
