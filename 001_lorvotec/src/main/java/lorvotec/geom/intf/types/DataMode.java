/*
 * Bundles a DataModeKind, a DataModeBody and a SimpleDataDict into one immutable value. create and
 * each set method check that their argument is non-null. The set methods return a new instance
 * with one field replaced. Equality compares the three parts through their own eq methods.
 * hashCode combines their hash codes into a value cached on first use.
 */
package lorvotec.geom.intf.types;

import lorvotec.reportschema.SimpleDataDict;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DataMode 
    implements ImmObject 
 {
    
   //PRIVATE!!!
    private final DataModeKind kind;
    
    private final DataModeBody mode;
    
    private final SimpleDataDict sdd;
    
    private DataMode(DataModeKind kind,
        DataModeBody mode,
        SimpleDataDict sdd
    ) {
        this.kind = kind;
        
        this.mode = mode;
        
        this.sdd = sdd;
        
    }
    
    public static DataMode create(DataModeKind kind,
        DataModeBody mode,
        SimpleDataDict sdd
    ) {
        // All three parts must be present. hashCode calls hashCode on each field without a null
        // test, so it relies on these checks.
        SchemaException.ensure(kind != null);
        SchemaException.ensure(mode != null);
        SchemaException.ensure(sdd != null);
        
        return new DataMode( kind,
            mode,
            sdd
        );
    }
    
    public DataModeKind getKind() {        return kind;    }    
    
    public DataModeBody getMode() {        return mode;    }    
    
    public SimpleDataDict getSdd() {        return sdd;    }    
    
    
    public DataMode setKind(DataModeKind kind) {
        SchemaException.ensure(kind != null);    
        
        return new DataMode( kind,
            mode,
            sdd
        );
    }
    
    public DataMode setMode(DataModeBody mode) {
        SchemaException.ensure(mode != null);    
        
        return new DataMode( kind,
            mode,
            sdd
        );
    }
    
    public DataMode setSdd(SimpleDataDict sdd) {
        SchemaException.ensure(sdd != null);    
        
        return new DataMode( kind,
            mode,
            sdd
        );
    }
    
    
    public boolean equals(Object obj)   {
	return obj instanceof DataMode && eq((DataMode)obj);
    }
    
    public boolean eq(DataMode obj) {
	if (obj == null) return false;
	if (this == obj) return true;
	
	// Fields are compared in the order kind, mode, sdd, and the first mismatch ends the
	// comparison. For instances built by create or the set methods, the null branches in the
	// helpers below are not taken, because those entry points reject null.
	return eqKind(this, obj) && eqMode(this, obj) && eqSdd(this, obj);
    }
    
    
    private static boolean eqKind(DataMode o1, DataMode o2) {
	DataModeKind f1 = o1.getKind();
	DataModeKind f2 = o2.getKind();
	return f1 == null ? f2 == null : f2 != null && f1.eq(f2);	
    }
    private static boolean eqMode(DataMode o1, DataMode o2) {
	DataModeBody f1 = o1.getMode();
	DataModeBody f2 = o2.getMode();
	return f1 == null ? f2 == null : f2 != null && f1.eq(f2);	
    }
    private static boolean eqSdd(DataMode o1, DataMode o2) {
	SimpleDataDict f1 = o1.getSdd();
	SimpleDataDict f2 = o2.getSdd();
	return f1 == null ? f2 == null : f2 != null && f1.eq(f2);	
    }
    
    public String toString() { 
	StringBuffer out = new StringBuffer();
	out.append("{");
	out.append("kind="); out.append(getKind()); out.append(", ");
	out.append("mode="); out.append(getMode()); out.append(", ");
	out.append("sdd="); out.append(getSdd());
	out.append("}");
	
	return out.toString();
    }
    
    private int hash = 0;
    private static final int TYPE_HASH = 1853496461;
    
    public int hashCode() {
	if (hash == 0) {	
	    int h = TYPE_HASH;
	    h = h ^ (kind.hashCode() - 605906716);
	    h = h ^ (mode.hashCode() - 605841677);
	    // The combined value agrees with eq only while each part's hashCode agrees with that
	    // part's eq.
	    h = h ^ (sdd.hashCode() + 1227388131);
	    
	    // A computed 0 is replaced with TYPE_HASH, so 0 in hash still means not computed.
	    hash = (h == 0 ? TYPE_HASH : h);
	};
	return hash;
    }

}
