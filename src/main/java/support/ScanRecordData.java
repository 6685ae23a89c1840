package support;

import java.util.List;
import java.util.UUID;

/** The service UUIDs and name parsed from an advertisement. */
public class ScanRecordData {
    public final List<UUID> uuids;
    public final String name;

    public ScanRecordData(List<UUID> uuids, String name) {
        this.uuids = uuids;
        this.name = name;
    }
}
