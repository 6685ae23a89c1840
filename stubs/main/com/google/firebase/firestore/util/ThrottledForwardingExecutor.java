// Stand-in for Cloud Firestore (not served as a jar): an executor with a limited number of slots.
package com.google.firebase.firestore.util;

import java.util.concurrent.Semaphore;

public class ThrottledForwardingExecutor {
    public final Semaphore availableSlots;

    public ThrottledForwardingExecutor(int slots) {
        availableSlots = new Semaphore(slots);
    }
}
