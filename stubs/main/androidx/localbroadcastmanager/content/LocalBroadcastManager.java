// Stand-in for androidx (served only as an AAR): a broadcast bus local to the process.
package androidx.localbroadcastmanager.content;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class LocalBroadcastManager {
    private static LocalBroadcastManager instance;
    /** Broadcasts sent in this process; nothing in the app registers a receiver. */
    public final List<Intent> sent = new ArrayList<>();

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcastManager();
        }
        return instance;
    }

    public boolean sendBroadcast(Intent intent) {
        sent.add(intent);
        return false;
    }
}
