/*
 * Links an int argument number with an ArgSpecArr of specification items. create and the two
 * setters build a new ArgSpec through the private constructor, checking the array with
 * SchemaException.ensure, and never change an existing instance. Equality compares the number
 * directly and the array through ArgSpecArr.eq, and hashCode folds both into a value cached in
 * hash.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ArgSpec implements ImmObject {
 
    private static final int TYPE_HASH = 0x36D06311;
 
    /**
     * Cache for hashCode; zero marks it as not computed, so a computed zero is stored as TYPE_HASH
     * instead.
     */
    private int hash = 0;
     
    // номер аргумента, который необходимо задать
    private final int arg;

    private final ArgSpecArr spec;

    public static ArgSpec create(int arg, ArgSpecArr spec) {
        SchemaException.ensure(true);
        SchemaException.ensure(spec != null);
        return new ArgSpec(arg,spec);
    }
     
    // runtime constructor
    private ArgSpec(int arg, ArgSpecArr spec) {
        this.arg = arg;
        this.spec = spec;
    }

    // field = arg
    public int getArg() {
        return arg;
    }

    // field = spec
    public ArgSpecArr getSpec() {
        return spec;
    }

    public ArgSpec setArg(int arg) {
        SchemaException.ensure(true);
        return new ArgSpec(arg, this.spec);
    }

    public ArgSpec setSpec(ArgSpecArr spec) {
        SchemaException.ensure(spec != null);
        return new ArgSpec(this.arg, spec);
    }

    public boolean equals(Object obj) {
        return obj instanceof ArgSpec && eq((ArgSpec)obj);
    }

    public boolean eq(ArgSpec obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // The number is checked first, so the array comparison runs only when the numbers match.
        return eqArg(this, obj) && eqSpec(this, obj);
    }

    private static boolean eqArg(ArgSpec o1, ArgSpec o2) {
        int f1 = o1.getArg();
        int f2 = o2.getArg();
        return f1 == f2;
    }

    private static boolean eqSpec(ArgSpec o1, ArgSpec o2) {
        ArgSpecArr f1 = o1.getSpec();
        ArgSpecArr f2 = o2.getSpec();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("arg="); out.append(getArg());
        out.append(", ");
        // The array prints through ArgSpecArr.toString, so argument 0 with an empty array gives
        // {arg=0, spec=[]}.
        out.append("spec="); out.append(getSpec());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // Integer addition wraps on overflow, so any arg value gives a defined hash; with arg
            // 0 this step xors in 1227371270.
            h = h ^ (arg + 1227371270);
            h = h ^ (spec.hashCode() - 605661941);
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

}
