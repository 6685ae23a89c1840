/*
 * Adapts many Firebase, gRPC and Tasks callback interfaces onto one class. The shared CASE_n
 * instances give callers one ready object per kind value. Most methods are fixed: they log,
 * half-close a call, delegate, or do nothing. mapRow reads either a Record value or the first
 * cursor column as a long. then either maps a token task or converts a failed task into a
 * Firestore exception, which is rethrown unchecked.
 */
package app.clicks;

import android.database.Cursor;
import android.util.Log;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.firestore.FirebaseFirestoreException;

import components.RegistrarProcessor;

import core.Record;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.List;

import registry.Registry;

import io.grpc.ClientCall;
import io.grpc.Status;
import io.grpc.StatusException;
import io.grpc.StatusRuntimeException;

import schedule.Scheduler;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import token.TokenResult;

import util.Consumer;
import com.google.firebase.firestore.util.Function;
import com.google.firebase.firestore.util.Util;

/**
 * One class serves many callback interfaces. kind changes behaviour only in mapRow and then;
 * the other methods ignore it.
 */
public final class MultiCallback
        implements
        OnFailureListener,
        Scheduler.Callback,
        RegistrarProcessor, Deferred.DeferredHandler, Registry.Entry.Listener, Continuation, Consumer, Function, OnSuccessListener {
    public final int kind;
    public MultiCallback(int kind) {
        this.kind = kind;
    }

    /**
     * Each constant is fixed to its kind. Callers pick behaviour by choosing the constant, not by
     * creating new instances.
     */
    public static final MultiCallback CASE_0 = new MultiCallback(0);

    public static final MultiCallback CASE_1 = new MultiCallback(1);

    public static final MultiCallback CASE_2 = new MultiCallback(2);

    public static final MultiCallback CASE_3 = new MultiCallback(3);

    public static final MultiCallback CASE_4 = new MultiCallback(4);

    public static final MultiCallback CASE_5 = new MultiCallback(5);

    public static final MultiCallback CASE_6 = new MultiCallback(6);

    public static final MultiCallback CASE_7 = new MultiCallback(7);

    public static final MultiCallback CASE_8 = new MultiCallback(8);

    public static final MultiCallback CASE_9 = new MultiCallback(9);

    public static final MultiCallback CASE_10 = new MultiCallback(10);

    public static final MultiCallback CASE_11 = new MultiCallback(11);

    public static final MultiCallback CASE_12 = new MultiCallback(12);

    public static final MultiCallback CASE_13 = new MultiCallback(13);

    public static final MultiCallback CASE_14 = new MultiCallback(14);

    public static final MultiCallback CASE_15 = new MultiCallback(15);

    public static final MultiCallback CASE_16 = new MultiCallback(16);

    @Override
    public final void handle(Provider update) { }
    @Override
    public final void onFailure(Exception exception) {
        Log.e("Tag", "addOnFailureListener");
    }

    /**
     * The cast throws ClassCastException for a non-String result. Otherwise the value is
     * discarded.
     */
    @Override
    public final void onSuccess(Object result) {
        String uri = (String) result;
    }

    @Override
    public final void onResult(Object call) {
        // halfClose tells gRPC that the client will send no more messages on this call, while
        // responses can still arrive.
        ClientCall clientCall = (ClientCall) call;
        clientCall.halfClose();
    }

    @Override
    public final Object mapRow(Object cursor) {
        // Kind 9 treats the argument as a Record. Every other kind, including 11, 12 and 13, reads
        // column 0 of a Cursor as a long, which is boxed into a Long.
        switch (kind)
        {
            case 11:
                return ((Cursor)cursor).getLong(0);
            case 9:
                return ((Record)cursor).value();
            case 13: {
                return ((Cursor) cursor).getLong(0);
            }
            case 12: {
                return ((Cursor) cursor).getLong(0);
            }
            default:
                return ((Cursor) cursor).getLong(0);
        }
    }

    @Override
    public final Object then(Task task) {
        try {
            switch (kind)
            {
                case 8:
                    if (task.isSuccessful()) {
                        // Kind 8 turns a successful TokenResult into an already-completed task
                        // holding just the token string. A failure becomes a failed task carrying
                        // the same exception.
                        return Tasks.forResult(((TokenResult) task.getResult()).getToken());
                    } else {
                        return Tasks.forException(task.getException());
                    }
                default:
                    if (task.isSuccessful()) {
                        // A successful task yields a Void result, which can only be null.
                        return (Void)task.getResult();
                    } else {
                        Throwable exception = task.getException();
                        Status status;
                        // gRPC failures of either the unchecked or the checked form are turned
                        // into a Firestore exception derived from their Status. This keeps the
                        // error code.
                        if ((exception instanceof StatusRuntimeException)) {
                            status = ((StatusRuntimeException)exception).getStatus();
                            exception = Util.exceptionFromStatus(status);
                        } else if ((exception instanceof StatusException)) {
                            status = ((StatusException)exception).getStatus();
                            exception = Util.exceptionFromStatus(status);
                        }

                        if ((exception instanceof FirebaseFirestoreException)) {
                            throw exception;
                        } else {
                            // Any other exception is wrapped with code UNKNOWN, keeping the
                            // original as the cause.
                            throw new FirebaseFirestoreException(exception.getMessage(),
                                    FirebaseFirestoreException.Code.UNKNOWN, exception);
                        }
                    }
            }
        } catch (Throwable thrown) {
            // Everything thrown in the try, including the checked FirebaseFirestoreException,
            // leaves unchanged. The throw keyword only satisfies the compiler, since sneakyThrow
            // never returns.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final List getComponents(ComponentRegistrar registrar) {
        // Delegates to the registrar unchanged.
        return registrar.getComponents();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
