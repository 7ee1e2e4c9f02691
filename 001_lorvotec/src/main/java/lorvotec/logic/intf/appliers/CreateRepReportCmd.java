/*
 * Immutable command value describing a report to create from an existing ReposedReport, with a
 * target path, a title and a flag for making it the current report. create checks the report, path
 * and label for null through SchemaException.ensure. Each set method returns a new instance with
 * one field swapped and leaves the original untouched. Equality compares the report and path
 * through their eq methods, the label by equals and the flag directly, and hashCode folds all four
 * into a cached value.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.reportschema.document.ReposedReportPath;
import lorvotec.reportschema.repository.ReposedReport;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Creates a new report using the given
 * representation and path, and optionally
 * sets it as the current report
 */
public class CreateRepReportCmd implements ImmObject
{
    private static final int TYPE_HASH = 1381570181;
    /**
     * Holds the cached hash; 0 stands for not computed yet.
     */
    private int hash = 0;

    /** Report to create a copy of */
    private final ReposedReport rep;

    /** Report path */
    private final ReposedReportPath path;

    /** Report title */
    private final String label;

    /** Whether to set the report as current */
    private final boolean setAsCurrent;

    /**
     * Private so that instances only come from create or the set methods, which keep the three
     * object fields non-null.
     */
    private CreateRepReportCmd(ReposedReport rep, ReposedReportPath path, String label, boolean setAsCurrent) {
        this.rep = rep; this.path = path; this.label = label; this.setAsCurrent = setAsCurrent;
    }

    /**
     * setAsCurrent is a primitive and cannot be null, so it needs no real check.
     */
    public static CreateRepReportCmd create(ReposedReport rep, ReposedReportPath path, String label, boolean setAsCurrent) {
        SchemaException.ensure(rep != null);
        SchemaException.ensure(path != null);
        SchemaException.ensure(label != null);
        SchemaException.ensure(true);
        return new CreateRepReportCmd(rep, path, label, setAsCurrent);
    }

    /** Report to create a copy of */
    public ReposedReport getRep() {return rep;}

    /** Report path */
    public ReposedReportPath getPath() {return path;}

    /** Report title */
    public String getLabel() {return label;}

    /** Whether to set the report as current */
    public boolean getSetAsCurrent() {return setAsCurrent;}

    /** Report to create a copy of */
    public CreateRepReportCmd setRep(ReposedReport rep) {
        SchemaException.ensure(rep != null);
        // Returns a copy; this instance keeps its old report, so callers must use the returned
        // value.
        return new CreateRepReportCmd(rep, path, label, setAsCurrent);
    }

    /** Report path */
    public CreateRepReportCmd setPath(ReposedReportPath path) {
        SchemaException.ensure(path != null);
        return new CreateRepReportCmd(rep, path, label, setAsCurrent);
    }

    /** Report title */
    public CreateRepReportCmd setLabel(String label) {
        SchemaException.ensure(label != null);
        return new CreateRepReportCmd(rep, path, label, setAsCurrent);
    }

    /** Whether to set the report as current */
    public CreateRepReportCmd setSetAsCurrent(boolean setAsCurrent) {
        SchemaException.ensure(true);
        return new CreateRepReportCmd(rep, path, label, setAsCurrent);
    }

    @Override public boolean equals(Object obj) {return (obj instanceof CreateRepReportCmd) && eq((CreateRepReportCmd) obj);}

    public boolean eq(CreateRepReportCmd obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Fields are checked in declaration order and the first mismatch ends the comparison.
        return eqRep(this, obj) && eqPath(this, obj) && eqLabel(this, obj) && eqSetAsCurrent(this, obj);
    }

    private static boolean eqRep(CreateRepReportCmd o1, CreateRepReportCmd o2) {
        final ReposedReport f1 = o1.getRep();
        final ReposedReport f2 = o2.getRep();
        // The source report is compared with ReposedReport.eq rather than equals.
        return f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    private static boolean eqPath(CreateRepReportCmd o1, CreateRepReportCmd o2) {
        final ReposedReportPath f1 = o1.getPath();
        final ReposedReportPath f2 = o2.getPath();
        return f1 == null ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    private static boolean eqLabel(CreateRepReportCmd o1, CreateRepReportCmd o2) {
        final String f1 = o1.getLabel();
        final String f2 = o2.getLabel();
        return f1 == null ? (f2 == null) : (f2 != null && f1.equals(f2));
    }

    private static boolean eqSetAsCurrent(CreateRepReportCmd o1, CreateRepReportCmd o2) {
        final boolean f1 = o1.getSetAsCurrent();
        final boolean f2 = o2.getSetAsCurrent();
        // Primitive flags compare with ==, with no null case to handle.
        return (f1 == f2);
    }

    @Override public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("rep=");
        out.append(getRep());
        out.append(", ");
        out.append("path=");
        out.append(getPath());
        out.append(", ");
        out.append("label=");
        out.append(getLabel());
        out.append(", ");
        out.append("setAsCurrent=");
        out.append(getSetAsCurrent());
        // Produces {rep=..., path=..., label=..., setAsCurrent=true} or false, each object field
        // using its own toString.
        out.append("}");
        return out.toString();
    }

    @Override public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= rep.hashCode() + 1227387213;
            // The path and label offsets are the same as in CreateRepEmptyReportCmd and
            // CreateRepositoryDirectoryCmd, so those two fields contribute identical terms in all
            // three classes and only TYPE_HASH and the extra terms differ.
            h ^= path.hashCode() - 605765259;
            h ^= label.hashCode() - 1602565212;
            // The flag contributes one of two different fixed constants, and XOR with different
            // values always gives different results, so commands differing only in the flag get
            // different hashes.
            h ^= (setAsCurrent ? 933284853 : -933284854);
            // A zero mix is replaced by TYPE_HASH so the cache check above sees a stored value
            // next time.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
