// Stand-in for Cloud Firestore (not served as a jar): a queue whose finished tasks can be awaited.
package com.google.firebase.firestore.util;

import java.util.concurrent.Semaphore;

public class BackgroundQueue {
    public final Semaphore completedTasks = new Semaphore(0);
}
