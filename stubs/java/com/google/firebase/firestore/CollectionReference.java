// Stand-in for a Firestore collection (see FirebaseFirestore).
package com.google.firebase.firestore;

import java.util.Map;

public class CollectionReference {

    private final String name;
    private final Map<String, Map<String, Object>> documents;

    CollectionReference(String name, Map<String, Map<String, Object>> documents) {
        this.name = name;
        this.documents = documents;
    }

    public DocumentReference document(String id) {
        // A null id is not rejected here, unlike Firestore.
        return new DocumentReference(name + "/" + id, id, documents);
    }
}
