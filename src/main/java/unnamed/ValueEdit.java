/*
 * Holds an action code, an end and start position and a payload, with equality, hashing and a
 * debug string built on those fields.
 */
package unnamed;

public final class ValueEdit {
    public byte action;
    public int end;
    public Object payload;
    public int start;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ValueEdit.class != obj.getClass()) {
            return false;
        }
        ValueEdit value = (ValueEdit) obj;
        if (action == value.action) {
            // Action 8 ("mv") between adjacent positions equals its reverse regardless of payload:
            // end 3, start 4 matches end 4, start 3.
            if (action == 8 && Math.abs(end - start) == 1 && end == value.start && start == value.end) {
                return true;
            }
            if (end == value.end && start == value.start) {
                if (payload != null ? payload.equals(value.payload) : value.payload == null) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // min and max make the hash ignore which of end and start is larger, so the swapped pairs
        // that are equal above also hash alike; payload is left out.
        return ((action * 31) + Math.min(end, start)) * 31 + Math.max(end, start);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append("[");
        byte action = this.action;
        sb.append(action != 1 ? action != 2 ? action != 4 ? action != 8 ? "??" : "mv" : "up" : "rm" : "add");
        sb.append(",s:");
        sb.append(this.end);
        sb.append("c:");
        sb.append(this.start);
        sb.append(",p:");
        sb.append(this.payload);
        sb.append("]");
        return sb.toString();
    }
}
