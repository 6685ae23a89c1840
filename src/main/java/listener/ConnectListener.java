package listener;

/** Outcome of a connect: onResult once the link is ready, onDisconnected on the final drop. */
public interface ConnectListener {
    void onResult(Boolean success);

    void onDisconnected();
}
