package support;

/** The process-wide event bus that connection events are posted to; nothing in the app subscribes. */
public class EventDispatcher {
    private static final EventDispatcher DEFAULT = new EventDispatcher();

    public static EventDispatcher getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
    }
}
