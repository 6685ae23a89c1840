// Stand-in for LitePal's application class (LitePal is not served as a jar): hands the context to the store.
package org.litepal;

import android.app.Application;

public class LitePalApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
    }
}
