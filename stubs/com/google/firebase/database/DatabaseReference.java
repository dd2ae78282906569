// Stand-in for the Firebase Realtime Database (see FirebaseDatabase): a path in the in-process database.
package com.google.firebase.database;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        StringBuilder joined = new StringBuilder();
        for (String key : FirebaseDatabase.keys(path)) {
            joined.append('/').append(key);
        }
        this.path = joined.toString();
    }

    public DatabaseReference child(String key) {
        return new DatabaseReference(database, path + "/" + key);
    }

    /**
     * Returns nothing here, whereas the real setValue returns a Task.
     */
    public void setValue(Object value) {
        database.write(path, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.remove(path, listener);
    }
}
