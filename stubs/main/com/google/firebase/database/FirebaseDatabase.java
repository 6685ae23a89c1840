// Stand-in for Firebase Realtime Database (not served as a jar): the record store lives on the
// locator stand-in backend; its address is the setting "firebase.database.url".
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(System.getProperty("firebase.database.url", "http://127.0.0.1:9000"), "");
    }
}
