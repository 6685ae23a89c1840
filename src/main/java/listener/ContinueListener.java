package listener;

/** Answer to the level question: onFailure carries the level, onSuccess means no level came. */
public interface ContinueListener {
    void onSuccess();

    void onFailure(int value);
}
