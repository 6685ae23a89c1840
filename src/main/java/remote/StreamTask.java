package remote;

import com.google.firebase.firestore.remote.AbstractStream;
import com.google.firebase.firestore.remote.Stream;

import io.grpc.Status;

/** The delayed check of an open stream: a stream still open and idle when it fires is closed. */
public final class StreamTask implements Runnable {
    public final AbstractStream stream;
    public final int kind;

    public StreamTask(AbstractStream stream, int kind) {
        this.stream = stream;
        this.kind = kind;
    }

    @Override
    public void run() {
        stream.delayedTask = null;
        if (stream.state == Stream.State.Open) {
            stream.close(Stream.State.Initial, Status.OK);
        }
    }
}
