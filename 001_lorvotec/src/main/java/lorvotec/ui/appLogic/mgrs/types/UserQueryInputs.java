/*
 * Bundles two StringInput fields, id and query, into one immutable value. create and the setters
 * reject null, and each setter returns a new instance with one field swapped. Equality checks both
 * fields with StringInput.eq, and the hash is built from both field hashes on first use and then
 * cached.
 */
package lorvotec.ui.appLogic.mgrs.types;

import lorvotec.ui.appLogic.dialog.types.StringInput;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UserQueryInputs implements ImmObject {
    
    private static final int TYPE_HASH = -635263002;

    private final StringInput id;

    private final StringInput query;

    /**
     * Cached hash; zero means not yet computed.
     */
    private int hash = 0;

    private UserQueryInputs(StringInput id, StringInput query) {
        this.id = id;
        this.query = query;
    }

    public static UserQueryInputs create(StringInput id, StringInput query) {
        SchemaException.ensure(id != null);
        SchemaException.ensure(query != null);
        return new UserQueryInputs(id, query);
    }

    public StringInput getId() {
        return id;
    }

    public StringInput getQuery() {
        return query;
    }

    /**
     * The parameter shadows the field, so the copy takes the new id and this object's query.
     */
    public UserQueryInputs setId(StringInput id) {
        SchemaException.ensure(id != null);
        return new UserQueryInputs(
            id,
            query);
    }

    public UserQueryInputs setQuery(StringInput query) {
        SchemaException.ensure(query != null);
        return new UserQueryInputs(
            id,
            query);
    }

    public boolean equals(Object obj) {
        return obj instanceof UserQueryInputs
            && eq((UserQueryInputs) obj);
    }

    /**
     * Null gives false and identity gives true; otherwise id and query must both match under
     * StringInput.eq.
     */
    public boolean eq(UserQueryInputs obj) {
        return obj == null
            ? false
            : this == obj
            ? true
            : eqId(this, obj) && eqQuery(this, obj);
    }

    private static boolean eqId(UserQueryInputs o1, UserQueryInputs o2) {
        StringInput f1 = o1.getId();
        StringInput f2 = o2.getId();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqQuery(UserQueryInputs o1, UserQueryInputs o2) {
        StringInput f1 = o1.getQuery();
        StringInput f2 = o2.getQuery();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("id=");
        out.append(getId());
        out.append(", ");
        out.append("query=");
        out.append(getQuery());
        out.append("}");
        return out.toString();
    }

    /**
     * Each field hash is offset by its own constant and XORed into TYPE_HASH; the fields are
     * final, so caching the result is valid.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h = h ^ (id.hashCode() - 1345880469);
            h = h ^ (query.hashCode() - 1597348488);
            // A zero result becomes TYPE_HASH so it is not taken for an empty cache.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
