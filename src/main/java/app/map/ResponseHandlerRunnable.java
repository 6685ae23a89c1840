/*
 * Runs one of two unrelated jobs chosen by the type code, using three untyped slots whose meaning
 * depends on that code. Type 0 takes a seek response body, the phone and the SeekFragment. It
 * parses the JSON, saves a device record when the code is "0000", and otherwise shows the server's
 * message. Any other type takes a Firestore client, a mutation list and a task completion source.
 * It writes the mutations locally, registers the completion for the resulting batch, and fills the
 * write pipeline.
 */
package app.map;

import android.app.Activity;

import com.obvanex.bean.DeviceListBean;
import com.obvanex.bletracker.india.R;

import common.CommonUtils;
import com.google.firebase.firestore.core.SyncEngine;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public final class ResponseHandlerRunnable implements Runnable {
    public final int type;
    /**
     * For type 0 the three slots hold the body, phone and fragment. For other types they hold the
     * client, mutations and completion source. A mismatched pairing fails with ClassCastException
     * in run.
     */
    public final Object source;
    public final Object value;
    public final Object target;

    public ResponseHandlerRunnable(Object source, Object value, Object target, int type) {
        this.type = type;
        this.source = source;
        this.value = value;
        this.target = target;
    }

    @Override
    public final void run() {
        try {
            switch (this.type) {
                case 0: {
                    String body = (String) this.source;
                    String phone = (String) this.value;
                    SeekFragment fragment = (SeekFragment) this.target;
                    JSONObject json = new JSONObject(body);
                    // optString returns an empty string when code is absent, so such a response
                    // goes to the else branch and shows msg_en, which may itself be empty.
                    if (Objects.equals(json.optString("code"), "0000")) {
                        DeviceListBean deviceListBean = new DeviceListBean();
                        deviceListBean.setUnque(json.optString("unique"));
                        deviceListBean.setDevSn(json.optString("sn"));
                        deviceListBean.setDevAddress(json.optString("btadd"));
                        // optInt gives 0 when tagtype is missing or not a number.
                        deviceListBean.setType(json.optInt("tagtype"));
                        String tagName = json.optString("tagname");
                        if (tagName == null || tagName.equals("")) {
                            tagName = "";
                        } else {
                            try {
                                // The tag name arrives URL-encoded; for example, "My%20Tag"
                                // decodes to "My Tag". A malformed encoding clears the name
                                // instead of stopping the save.
                                tagName = URLDecoder.decode(tagName, "UTF-8");
                            } catch (Exception unused) {
                                tagName = "";
                            }
                        }
                        deviceListBean.setTagName(tagName);
                        deviceListBean.setPhone(phone);
                        // The eq date is set to the current date. The eq value itself is not set
                        // on this path.
                        deviceListBean.setEqdate(CommonUtils.getCurrentDate());
                        deviceListBean.saveOrUpdate();
                        CommonUtils.showToast(fragment.getActivity(), R.string.bin_success);
                        Activity activity = fragment.getActivity();
                        if (activity != null) {
                            // After a successful save the hosting activity is finished, which ends
                            // the seek flow. Failures leave it open.
                            activity.finish();
                        }
                    } else {
                        CommonUtils.showToast(fragment.getActivity(), json.optString("msg_en"));
                    }
                    return;
                }
                default: {
                    com.google.firebase.firestore.core.FirestoreClient client = (com.google.firebase.firestore.core.FirestoreClient) this.source;
                    List mutations = (List) this.value;
                    com.google.android.gms.tasks.TaskCompletionSource completion = (com.google.android.gms.tasks.TaskCompletionSource) this.target;
                    SyncEngine syncEngine = client.syncEngine;
                    // The engine's state is checked before anything is written locally.
                    syncEngine.assertCallback("writeMutations");
                    com.google.firebase.firestore.local.LocalStore localStore = syncEngine.localStore;
                    Objects.requireNonNull(localStore);
                    com.google.firebase.Timestamp now = com.google.firebase.Timestamp.now();
                    // Each mutation's key is collected into a set, so duplicates collapse to one
                    // entry.
                    HashSet keys = new HashSet<>();
                    for (com.google.firebase.firestore.model.mutation.Mutation mutation : (List<com.google.firebase.firestore.model.mutation.Mutation>) mutations) {
                        keys.add(mutation.key);
                    }
                    // The local write runs in one persistence transaction. Its largest batch id
                    // becomes the key under which the completion source is stored.
                    int batchId = localStore.persistence.runTransaction("Locally write mutations", new com.google.firebase.firestore.local.LocalWriteTask(localStore, keys, mutations, now)).largestBatchId;
                    Map batches = (Map) syncEngine.mutationUserCallbacks.get(syncEngine.currentUser);
                    // The map for the current user is created on first use and reused for later
                    // batches.
                    if (batches == null) {
                        batches = new HashMap<>();
                        syncEngine.mutationUserCallbacks.put(syncEngine.currentUser, batches);
                    }
                    batches.put(batchId, completion);
                    // Snapshots are emitted after the local write, so views can reflect the
                    // pending change before the remote store sends it.
                    syncEngine.emitNewSnapshots();
                    syncEngine.remoteStore.fillWritePipeline();
                    return;
                }
            }
        } catch (Throwable thrown) {
            // run cannot declare checked exceptions, so a JSONException from a malformed body
            // passes through this rethrow without a wrapper.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions (such as JSONException) unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no check happens and the original throwable is
        // thrown. The declared RuntimeException is never returned.
        throw (T) thrown;
    }
}
