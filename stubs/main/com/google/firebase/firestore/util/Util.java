// Stand-in for Cloud Firestore (not served as a jar): its helpers.
package com.google.firebase.firestore.util;

import app.clicks.MultiCallback;

import com.google.firebase.firestore.FirebaseFirestoreException;

import io.grpc.Status;

public final class Util {
    public static final MultiCallback VOID_ERROR_TRANSFORMER = new MultiCallback(0);

    private Util() {
    }

    public static Throwable exceptionFromStatus(Status status) {
        return new FirebaseFirestoreException(status.getDescription() == null ? status.getCode().name() : status.getDescription(),
                FirebaseFirestoreException.Code.values()[status.getCode().value()], status.getCause());
    }
}
