/*
 * Immutable command value naming where an empty report goes and what it is titled: a
 * ReposedReportPath and a label. Both are required non-null by create and by each set method. The
 * set methods return new instances rather than changing this one, equality compares the path with
 * eq and the label with equals, and hashCode mixes both into a value cached after first use.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.reportschema.document.ReposedReportPath;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Creates an empty report
 */
public class CreateRepEmptyReportCmd implements ImmObject
{
    private static final int TYPE_HASH = 267203802;
    private int hash = 0;

    /** Report path */
    private final ReposedReportPath path;

    /** Report title */
    private final String label;

    /**
     * Private; callers go through create, which guarantees both fields are non-null for hashCode.
     */
    private CreateRepEmptyReportCmd(ReposedReportPath path, String label) {this.path = path; this.label = label;}

    public static CreateRepEmptyReportCmd create(ReposedReportPath path, String label) {
        SchemaException.ensure(path != null);
        SchemaException.ensure(label != null);
        return new CreateRepEmptyReportCmd(path, label);
    }

    /** Report path */
    public ReposedReportPath getPath() {return path;}

    /** Report title */
    public String getLabel() {return label;}

    /** Report path */
    public CreateRepEmptyReportCmd setPath(ReposedReportPath path) {
        SchemaException.ensure(path != null);
        return new CreateRepEmptyReportCmd(path, label);
    }

    /** Report title */
    public CreateRepEmptyReportCmd setLabel(String label) {
        SchemaException.ensure(label != null);
        return new CreateRepEmptyReportCmd(path, label);
    }

    /**
     * Null or another type returns false without calling eq.
     */
    @Override public boolean equals(Object obj) {return (obj instanceof CreateRepEmptyReportCmd) && eq((CreateRepEmptyReportCmd) obj);}

    public boolean eq(CreateRepEmptyReportCmd obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqPath(this, obj) && eqLabel(this, obj);
    }

    private static boolean eqPath(CreateRepEmptyReportCmd o1, CreateRepEmptyReportCmd o2) {
        final ReposedReportPath f1 = o1.getPath();
        final ReposedReportPath f2 = o2.getPath();
        // Path equality uses ReposedReportPath.eq, not equals.
        return f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    private static boolean eqLabel(CreateRepEmptyReportCmd o1, CreateRepEmptyReportCmd o2) {
        final String f1 = o1.getLabel();
        final String f2 = o2.getLabel();
        return f1 == null ? (f2 == null) : (f2 != null && f1.equals(f2));
    }

    @Override public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("path=");
        out.append(getPath());
        out.append(", ");
        out.append("label=");
        out.append(getLabel());
        // Result is {path=..., label=...}, with the path rendered by its own toString.
        out.append("}");
        return out.toString();
    }

    @Override public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= path.hashCode() - 605765259;
            h ^= label.hashCode() - 1602565212;
            // A zero result is swapped for TYPE_HASH, keeping 0 free to mean not yet cached in
            // hash.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
