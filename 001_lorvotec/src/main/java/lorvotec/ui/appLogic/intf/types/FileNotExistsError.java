/*
 * Immutable value that holds one file name and is used as the payload of LorvotecError's
 * fileNotExistsError kind. Instances come only from create or setName, and both reject a null name
 * through SchemaException.ensure. setName returns a new object and leaves this one unchanged.
 * Equality compares names only, toString prints {name=...}, and hashCode is derived from the name
 * and cached.
 */
package lorvotec.ui.appLogic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FileNotExistsError implements ImmObject {

    private static final int TYPE_HASH = 174622453;
    /**
     * Cached hash, where 0 means not yet computed; a computed 0 is stored as TYPE_HASH instead.
     */
    private int hash = 0;
    private final String name;

    private FileNotExistsError(String name) {
        this.name = name;
    }

    /**
     * 
     * @param name
     * @return instance of FileNotExistsError
     */
    public static FileNotExistsError create(String name) {
        SchemaException.ensure(name != null);
        return new FileNotExistsError(name);
    }

    public String getName() {
        return name;
    }

    public FileNotExistsError setName(String name) {
        SchemaException.ensure(name != null);
        return new FileNotExistsError(name);
    }

    public boolean equals(Object obj) {
        return (obj instanceof FileNotExistsError) && eq((FileNotExistsError)obj);
    }

    public boolean eq(FileNotExistsError obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return eqName(this, obj);
    }

    private static boolean eqName(FileNotExistsError o1, FileNotExistsError o2) {
        final String f1 = o1.getName();
        final String f2 = o2.getName();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("name=");
        out.append(getName());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // The name's hash, shifted by a fixed constant, is XORed into TYPE_HASH;
            // name.hashCode() cannot throw here because every constructor path has already checked
            // that name is non-null.
            h ^= name.hashCode() - 605825061;
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
