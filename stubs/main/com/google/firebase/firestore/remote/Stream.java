// Stand-in for Cloud Firestore (not served as a jar): the states of a stream.
package com.google.firebase.firestore.remote;

public interface Stream {
    enum State {
        Initial, Starting, Open, Error, Backoff
    }
}
