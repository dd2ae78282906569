// Stand-in for the Firebase Realtime Database (see FirebaseDatabase): the in-process database never fails.
package com.google.firebase.database;

public class DatabaseError {
}
