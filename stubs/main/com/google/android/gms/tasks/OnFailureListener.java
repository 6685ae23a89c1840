// Stand-in for Play services tasks (served only as an AAR): failure callback.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
