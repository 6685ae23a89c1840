package listener;

/** One-shot answer to a device command. */
public interface BindListener {
    void onSuccess();

    void onFailure();
}
