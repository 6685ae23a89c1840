// Stand-in for Cloud Firestore (not served as a jar): a mapping from a row to a value.
package com.google.firebase.firestore.util;

public interface Function {
    Object mapRow(Object row);
}
