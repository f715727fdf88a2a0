// Stand-in for Firestore, which no registry that this project reaches serves: an in-process
// document store with only the members that the app calls. It loads its documents from the JSON
// data file stubs/firestore.json (the system property firestore.data may name another file).
package com.google.firebase.firestore;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseFirestore {

    /** collection name -> document id -> fields */
    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();
    private FirebaseFirestoreSettings settings;

    private FirebaseFirestore(JSONObject data) throws JSONException {
        for (Iterator<String> names = data.keys(); names.hasNext(); ) {
            String name = names.next();
            JSONObject documents = data.getJSONObject(name);
            Map<String, Map<String, Object>> stored = new HashMap<>();
            collections.put(name, stored);
            for (Iterator<String> ids = documents.keys(); ids.hasNext(); ) {
                String id = ids.next();
                JSONObject fields = documents.getJSONObject(id);
                Map<String, Object> document = new HashMap<>();
                for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = fields.get(key);
                    // Nested objects and arrays stay as org.json JSONObject and JSONArray values,
                    // whereas Firestore's getData gives Maps and Lists.
                    document.put(key, value == JSONObject.NULL ? null : value);
                }
                stored.put(id, document);
            }
        }
    }

    /**
     * A store loaded anew from the data file: the app calls this once, when it starts, so each
     * start (and each test) begins from the file, and what the app writes lasts for that run.
     */
    public static FirebaseFirestore getInstance() {
        String file = System.getProperty("firestore.data", "stubs/firestore.json");
        try {
            String json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
            return new FirebaseFirestore(new JSONObject(json));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot load the Firestore data file " + file, e);
        }
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        // The settings are stored but never read; Firestore, unlike this stub, throws when
        // settings are set after the store is first used.
        this.settings = settings;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(name, collections.computeIfAbsent(name, n -> new HashMap<>()));
    }
}
