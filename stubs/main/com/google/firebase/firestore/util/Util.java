// Stand-in for Cloud Firestore (not served as a jar): its helpers.
package com.google.firebase.firestore.util;

import com.google.firebase.firestore.FirebaseFirestoreException;

import io.grpc.Status;

public final class Util {
    private Util() {
    }

    public static Throwable exceptionFromStatus(Status status) {
        return new FirebaseFirestoreException(status.getDescription() == null ? status.getCode().name() : status.getDescription(),
                FirebaseFirestoreException.Code.values()[status.getCode().value()], status.getCause());
    }
}
