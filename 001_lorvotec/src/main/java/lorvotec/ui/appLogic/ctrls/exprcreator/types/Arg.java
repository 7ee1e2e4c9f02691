/*
 * Pairs an optional argument name with an argument type as a value object whose fields are set
 * only in the private constructor, so setName and setType return a new Arg instead of changing
 * this one. Instances come from create, which checks both parts with SchemaException.ensure.
 * Equality goes through eq and the per-field helpers, which defer to ArgNameOpt.eq and ArgType.eq,
 * while hashCode folds both parts into a cached value.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Arg implements ImmObject {
 
    private static final int TYPE_HASH = 0x00010236;
 
    /**
     * Cache for hashCode, where zero means not yet computed; a computed zero is stored as
     * TYPE_HASH so the cache still counts as filled and isn't recomputed on every call.
     */
    private int hash = 0;
     
    // явное название аргумента (может отсутствовать)
    private final ArgNameOpt name;
     
    // тип аргумента
    private final ArgType type;

    public static Arg create(ArgNameOpt name, ArgType type) {
        SchemaException.ensure(name != null);
        SchemaException.ensure(type != null);
        return new Arg(name,type);
    }
     
    // runtime constructor
    private Arg(ArgNameOpt name, ArgType type) {
        this.name = name;
        this.type = type;
    }

    // field = name
    public ArgNameOpt getName() {
        return name;
    }

    // field = type
    public ArgType getType() {
        return type;
    }

    public Arg setName(ArgNameOpt name) {
        SchemaException.ensure(name != null);
        return new Arg(name, this.type);
    }

    public Arg setType(ArgType type) {
        SchemaException.ensure(type != null);
        return new Arg(this.name, type);
    }

    public boolean equals(Object obj) {
        return obj instanceof Arg && eq((Arg)obj);
    }

    public boolean eq(Arg obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Both fields must match, and the name is compared first; comparing an instance with
        // itself returns early above.
        return eqName(this, obj) && eqType(this, obj);
    }

    private static boolean eqName(Arg o1, Arg o2) {
        ArgNameOpt f1 = o1.getName();
        ArgNameOpt f2 = o2.getName();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    private static boolean eqType(Arg o1, Arg o2) {
        ArgType f1 = o1.getType();
        ArgType f2 = o2.getType();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        // Prints through the parts' own toString, e.g. a name value x with integer type gives
        // {name=value(x), type=integer}.
        out.append("name="); out.append(getName());
        out.append(", ");
        out.append("type="); out.append(getType());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h = h ^ (name.hashCode() - 605825061);
            h = h ^ (type.hashCode() - 605623158);
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

}
