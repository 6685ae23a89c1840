package listener;

/** One-shot answer to a device command. */
public interface VoidListener {
    void onSuccess();

    void onFailure();
}
