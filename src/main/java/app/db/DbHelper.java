package app.db;

import org.litepal.LitePal;

public final class DbHelper {
    private DbHelper() {
    }

    /** Deletes every stored row of the class with this address. */
    public static int deleteByAddress(Class<?> modelClass, String address) {
        return LitePal.deleteAll(modelClass, "devAddress = ?", address);
    }
}
