// Stand-in for Cloud Firestore internals (not served as a jar): a stored row with one value.
package core;

public interface Record {
    Object value();
}
