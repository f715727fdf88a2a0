// Stand-in for a Firestore document reference (see FirebaseFirestore). Its tasks are the real
// Play services ones, already complete, so that listeners run on the main thread.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {

    private final String path;
    private final String id;
    private final Map<String, Map<String, Object>> documents;

    DocumentReference(String path, String id, Map<String, Map<String, Object>> documents) {
        this.path = path;
        this.id = id;
        this.documents = documents;
    }

    /** The document as it is now; its data is null when there is no such document. */
    public Task<DocumentSnapshot> get() {
        Map<String, Object> fields = documents.get(id);
        return Tasks.forResult(new DocumentSnapshot(fields == null ? null : new HashMap<>(fields)));
    }

    /** Merges the fields into the stored document; fails, as Firestore does, when there is none. */
    public Task<Void> update(Map<String, Object> data) {
        Map<String, Object> fields = documents.get(id);
        if (fields == null) {
            // Firestore fails with a FirebaseFirestoreException coded NOT_FOUND; this stub gives a
            // plain FirebaseException, which has no code to check.
            return Tasks.forException(new FirebaseException("NOT_FOUND: No document to update: " + path));
        }
        fields.putAll(data);
        return Tasks.forResult(null);
    }
}
