package listener;

/** One-shot answer to a device command. */
public interface PendingListener {
    void onSuccess();

    void onFailure();
}
