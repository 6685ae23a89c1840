package app.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.ui.LoadingDialog;

import com.obvanex.bletracker.india.R;

import common.CommonUtils;

import java.util.HashMap;

/** Dialog and record helpers shared by the screens. */
public final class ContextHelper {
    private ContextHelper() {
    }

    /** Confirmation asked from the user: reset on confirm, cancel on cancel. */
    public interface Callback {
        void reset();

        void cancel();
    }

    /** The outcome of the rename dialog. */
    public interface TagNameListener {
        void onTagNameChanged(String tagName);

        void cancel();
    }

    /** A new progress dialog, not shown yet. */
    public static LoadingDialog createProgressDialog(Context context) {
        return new LoadingDialog(context);
    }

    public static void showConfirmDialog(Activity activity, final Callback callback) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.confirm_message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.reset();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.cancel();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /** Writes the tag's record (serial, phone, level, time) to the record store under its serial. */
    public static void uploadRecord(Activity activity, String phone, String eq, String sn) {
        HashMap<String, Object> record = new HashMap<>();
        record.put("sn", sn);
        record.put("phone", phone);
        record.put("eq", eq);
        record.put("time", System.currentTimeMillis());
        CommonUtils.getDatabase().getReference().child(sn).setValue(record);
    }
}
