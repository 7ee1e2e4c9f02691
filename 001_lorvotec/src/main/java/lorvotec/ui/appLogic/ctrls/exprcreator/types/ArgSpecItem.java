/*
 * Value object holding two strings, spec and desc, both checked as non-null in create and in the
 * setters. Each setter returns a new item built from the changed field plus the other one kept as
 * it was. eq compares both strings by String.equals, and hashCode mixes their String hash codes
 * into a value cached in hash.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ArgSpecItem implements ImmObject {
 
    private static final int TYPE_HASH = 0xC2F861C4;
 
    /**
     * Zero means the hash is not computed yet; a computed zero is stored as TYPE_HASH so the cache
     * still counts as filled.
     */
    private int hash = 0;
     
    private final String spec;

    private final String desc;

    public static ArgSpecItem create(String spec, String desc) {
        SchemaException.ensure(spec != null);
        SchemaException.ensure(desc != null);
        return new ArgSpecItem(spec,desc);
    }
     
    // runtime constructor
    private ArgSpecItem(String spec, String desc) {
        this.spec = spec;
        this.desc = desc;
    }

    // field = spec
    public String getSpec() {
        return spec;
    }

    // field = desc
    public String getDesc() {
        return desc;
    }

    public ArgSpecItem setSpec(String spec) {
        SchemaException.ensure(spec != null);
        return new ArgSpecItem(spec, this.desc);
    }

    public ArgSpecItem setDesc(String desc) {
        SchemaException.ensure(desc != null);
        return new ArgSpecItem(this.spec, desc);
    }

    public boolean equals(Object obj) {
        return obj instanceof ArgSpecItem && eq((ArgSpecItem)obj);
    }

    public boolean eq(ArgSpecItem obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Both strings must match, and desc is compared only when spec already matches.
        return eqSpec(this, obj) && eqDesc(this, obj);
    }

    private static boolean eqSpec(ArgSpecItem o1, ArgSpecItem o2) {
        String f1 = o1.getSpec();
        String f2 = o2.getSpec();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
    }

    private static boolean eqDesc(ArgSpecItem o1, ArgSpecItem o2) {
        String f1 = o1.getDesc();
        String f2 = o2.getDesc();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("spec="); out.append(getSpec());
        out.append(", ");
        // Prints the raw strings without quotes, e.g. spec a and desc b give {spec=a, desc=b}.
        out.append("desc="); out.append(getDesc());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // String.hashCode depends only on the characters, so items with equal spec and desc
            // get equal hashes, as equals requires.
            h = h ^ (spec.hashCode() - 605661941);
            h = h ^ (desc.hashCode() - 606118943);
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

}
