// Stand-in for Cloud Firestore (not served as a jar): a gRPC stream to the backend.
package com.google.firebase.firestore.remote;

import com.google.firebase.firestore.util.ExponentialBackoff;

import io.grpc.Status;

import java.util.ArrayList;
import java.util.List;

import util.AsyncQueue;

public class AbstractStream {
    public static final long CHECK_DELAY_MS = 10000;

    public Stream.State state = Stream.State.Initial;
    public final ExponentialBackoff backoff = new ExponentialBackoff();
    public AsyncQueue.DelayedTask delayedTask;
    public final AsyncQueue asyncQueue;
    public final AsyncQueue.TimerId timerId;
    /** Messages handed on to the stream's listener, and the status it closed with. */
    public final List<Object> received = new ArrayList<>();
    public Status closeStatus;

    public AbstractStream(AsyncQueue asyncQueue, AsyncQueue.TimerId timerId) {
        this.asyncQueue = asyncQueue;
        this.timerId = timerId;
    }

    public boolean isStarted() {
        return state == Stream.State.Starting || state == Stream.State.Open || state == Stream.State.Backoff;
    }

    public void close(Stream.State finalState, Status status) {
        if (delayedTask != null) {
            delayedTask.cancel();
            delayedTask = null;
        }
        state = finalState;
        closeStatus = status;
    }

    public void onNext(Object message) {
        received.add(message);
    }

    /** Receives the gRPC call's events for one stream. */
    public static class StreamObserver {
        public final AbstractStream owner;

        public StreamObserver(AbstractStream owner) {
            this.owner = owner;
        }
    }
}
