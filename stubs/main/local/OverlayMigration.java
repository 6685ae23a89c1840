// Stand-in for Cloud Firestore internals (not served as a jar): the migration that builds document overlays.
package local;

public class OverlayMigration {
    public final SqlPersistence persistence;

    public OverlayMigration(SqlPersistence persistence) {
        this.persistence = persistence;
    }
}
