// Stand-in for Firestore's settings (see FirebaseFirestore): it only holds what the app sets.
package com.google.firebase.firestore;

public final class FirebaseFirestoreSettings {

    /**
     * Nothing in this stub reads it, so it changes no snapshot.
     */
    private final boolean timestampsInSnapshotsEnabled;

    private FirebaseFirestoreSettings(Builder builder) {
        timestampsInSnapshotsEnabled = builder.timestampsInSnapshotsEnabled;
    }

    public static final class Builder {
        private boolean timestampsInSnapshotsEnabled;

        public Builder setTimestampsInSnapshotsEnabled(boolean enabled) {
            timestampsInSnapshotsEnabled = enabled;
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings(this);
        }
    }
}
