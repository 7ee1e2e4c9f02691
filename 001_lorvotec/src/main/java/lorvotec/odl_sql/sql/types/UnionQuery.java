/*
 * Represents a UNION of two query expressions and a MultiKind as an immutable value whose three
 * fields are never null. create and each setter check their argument. Each setter rebuilds the
 * whole object with one field replaced. eq compares query1, query2 and multi through their eq
 * methods in that order. So A UNION B equals B UNION A only if A equals B. hashCode caches a mix
 * of the three field hashes.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Immutable UNION of two query expressions; multi says whether duplicates are kept (ALL) or removed
 * (DISTINCT). Either side may itself be a union.
 */
public class UnionQuery implements ImmObject {
    private static final int TYPE_HASH = 1683106392;

    /**
     * Stays 0 until hashCode first runs.
     */
    private int hash = 0;

    private final QueryExpr query1;
    private final QueryExpr query2;
    private final MultiKind multi;

    /**
     * Does no checks. create checks every field, and the setters check the new field and reuse the
     * already checked ones.
     */
    private UnionQuery(QueryExpr query1, QueryExpr query2, MultiKind multi) {
        this.query1 = query1;
        this.query2 = query2;
        this.multi = multi;
    }

    /**
     * The only public way to build an instance, and all three fields are required.
     */
    public static UnionQuery create(QueryExpr query1, QueryExpr query2, MultiKind multi) {
        SchemaException.ensure(query1 != null);
        SchemaException.ensure(query2 != null);
        SchemaException.ensure(multi != null);
        return new UnionQuery(query1, query2, multi);
    }

    public QueryExpr getQuery1() { return this.query1; }

    public QueryExpr getQuery2() { return this.query2; }

    public MultiKind getMulti() { return this.multi; }

    public UnionQuery setQuery1(QueryExpr query1) {
        SchemaException.ensure(query1 != null);
        return new UnionQuery(query1, this.query2, this.multi);
    }

    public UnionQuery setQuery2(QueryExpr query2) {
        SchemaException.ensure(query2 != null);
        return new UnionQuery(this.query1, query2, this.multi);
    }

    public UnionQuery setMulti(MultiKind multi) {
        SchemaException.ensure(multi != null);
        return new UnionQuery(this.query1, this.query2, multi);
    }

    public boolean equals(Object obj) {
        return (obj instanceof UnionQuery) && eq((UnionQuery)obj);
    }

    public boolean eq(UnionQuery obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // The fields are read directly with no null tests, which works because construction
        // guarantees they are non-null.
        return this.query1.eq(obj.query1) && this.query2.eq(obj.query2) && this.multi.eq(obj.multi);
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("query1=").append(getQuery1());
        out.append(", query2=").append(getQuery2());
        // Prints as {query1=..., query2=..., multi=...}.
        out.append(", multi=").append(getMulti());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        // Offsets per field keep a union of two equal sides from hashing to TYPE_HASH.
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= (query1.hashCode() - 2099213409);
            h ^= (query2.hashCode() + 715412874);
            h ^= (multi.hashCode() - 1040155219);
            // A mix of 0 is replaced by TYPE_HASH so the cache marker keeps meaning not computed.
            this.hash = (h == 0 ? TYPE_HASH : h);
        }
        return this.hash;
    }
}
