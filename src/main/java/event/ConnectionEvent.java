package event;

/** Posted when a tag's link comes up and when it finally drops. */
public class ConnectionEvent {
}
