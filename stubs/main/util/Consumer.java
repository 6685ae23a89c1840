// Stand-in for Cloud Firestore internals (not served as a jar): a callback taking one value.
package util;

public interface Consumer {
    void onResult(Object value);
}
