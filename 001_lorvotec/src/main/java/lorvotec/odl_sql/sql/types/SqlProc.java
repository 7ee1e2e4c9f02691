/*
 * Holds an immutable pairing of a procedure name with its argument expressions, and create rejects
 * a null for either part through SchemaException.ensure. The two set methods never change the
 * receiver: each returns a fresh SqlProc with the new part and the other part unchanged. Equality
 * compares the name with String.equals and the arguments with SqlExprs.eq, and the hash is
 * computed on first use and cached.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SqlProc implements ImmObject {

    private final String procname;
    private final SqlExprs args;

    private SqlProc(String procname, SqlExprs args) {
        this.procname = procname;
        this.args = args;
    }

    /**
     * Both parts are checked here and in the setters, so every instance has non-null fields, which
     * hashCode relies on when it calls their hashCode.
     */
    public static SqlProc create(String procname, SqlExprs args) {
        SchemaException.ensure(procname != null);
        SchemaException.ensure(args != null);
        return new SqlProc(procname, args);
    }

    public String getProcname() {
        return procname;
    }

    public SqlExprs getArgs() {
        return args;
    }

    public SqlProc setProcname(String procname) {
        SchemaException.ensure(procname != null);
        return new SqlProc(procname, this.args);
    }

    public SqlProc setArgs(SqlExprs args) {
        SchemaException.ensure(args != null);
        return new SqlProc(this.procname, args);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof SqlProc) && this.eq((SqlProc) obj);
    }

    public boolean eq(SqlProc obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            return eqProcname(this, obj) && eqArgs(this, obj);
        }

    }

    private static boolean eqProcname(SqlProc o1, SqlProc o2) {
        String f1 = o1.getProcname();
        String f2 = o2.getProcname();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqArgs(SqlProc o1, SqlProc o2) {
        SqlExprs f1 = o1.getArgs();
        SqlExprs f2 = o2.getArgs();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("procname=");
        out.append(this.getProcname());
        out.append(", ");
        out.append("args=");
        out.append(this.getArgs());
        out.append("}");
        return out.toString();

    }

    private static final int TYPE_HASH = -309275100;
    /**
     * Zero marks the hash as not yet computed; hashCode stores TYPE_HASH in place of a computed
     * zero, so each instance computes its hash at most once.
     */
    private int hash = 0;

    @Override
    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= ((this.procname.hashCode()) + 1790687281);
            h ^= ((this.args.hashCode()) - 606196179);
            this.hash = (h == 0 ? TYPE_HASH : h);
        }
        return this.hash;
    }
}
