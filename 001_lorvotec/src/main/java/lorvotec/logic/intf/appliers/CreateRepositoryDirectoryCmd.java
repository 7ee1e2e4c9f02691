/*
 * Immutable command value for creating a repository directory, holding its path and label. create
 * and both set methods check their argument for null, and the set methods hand back new instances
 * instead of mutating this one. eq compares the path with ReposedReportPath.eq and the label with
 * String.equals, and hashCode combines the two into a value cached in the hash field.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.reportschema.document.ReposedReportPath;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Creates a repository directory
 */
public class CreateRepositoryDirectoryCmd implements ImmObject
{
    private static final int TYPE_HASH = -1809873869;
    /**
     * Cached hash; stays 0 until hashCode first runs.
     */
    private int hash = 0;

    /** Path of the directory */
    private final ReposedReportPath path;

    /** Label of the directory */
    private final String label;

    /**
     * Private; all construction goes through create or the set methods, so neither field is null
     * when hashCode dereferences it.
     */
    private CreateRepositoryDirectoryCmd(ReposedReportPath path, String label) {this.path = path; this.label = label;}

    public static CreateRepositoryDirectoryCmd create(ReposedReportPath path, String label) {
        SchemaException.ensure(path != null);
        SchemaException.ensure(label != null);
        return new CreateRepositoryDirectoryCmd(path, label);
    }

    /** Path of the directory */
    public ReposedReportPath getPath() {return path;}

    /** Label of the directory */
    public String getLabel() {return label;}

    /** Path of the directory */
    public CreateRepositoryDirectoryCmd setPath(ReposedReportPath path) {
        SchemaException.ensure(path != null);
        return new CreateRepositoryDirectoryCmd(path, label);
    }

    /** Label of the directory */
    public CreateRepositoryDirectoryCmd setLabel(String label) {
        SchemaException.ensure(label != null);
        // Returns a new instance; the receiver keeps its old label.
        return new CreateRepositoryDirectoryCmd(path, label);
    }

    /**
     * Returns false for null or any other class before delegating to eq.
     */
    @Override public boolean equals(Object obj) {return (obj instanceof CreateRepositoryDirectoryCmd) && eq((CreateRepositoryDirectoryCmd) obj);}

    public boolean eq(CreateRepositoryDirectoryCmd obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // The same instance short-circuits to true above; otherwise both fields must match.
        return eqPath(this, obj) && eqLabel(this, obj);
    }

    private static boolean eqPath(CreateRepositoryDirectoryCmd o1, CreateRepositoryDirectoryCmd o2) {
        final ReposedReportPath f1 = o1.getPath();
        final ReposedReportPath f2 = o2.getPath();
        return f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    private static boolean eqLabel(CreateRepositoryDirectoryCmd o1, CreateRepositoryDirectoryCmd o2) {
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
        out.append("}");
        // Renders as {path=..., label=...}, using the path's own toString.
        return out.toString();
    }

    @Override public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= path.hashCode() - 605765259;
            h ^= label.hashCode() - 1602565212;
            // 0 is reserved for not cached, so a zero mix stores TYPE_HASH instead.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
