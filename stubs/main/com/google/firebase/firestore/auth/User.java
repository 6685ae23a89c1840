// Stand-in for Cloud Firestore (not served as a jar): the signed-in user.
package com.google.firebase.firestore.auth;

import java.util.Objects;

public class User {
    public final String uid;

    public User(String uid) {
        this.uid = uid;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof User && Objects.equals(uid, ((User) other).uid);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(uid);
    }
}
