// Stand-in for Firebase's realtime database: the value listener that the in-memory tree calls.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
