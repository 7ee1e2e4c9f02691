/*
 * An enumeration of two calendar kinds, gregorian and persian, modelled as schema variants that
 * carry no value. Each tag has one shared instance, so the factories return singletons and
 * equality reduces to comparing tags. The runtime reads it through schemaVariantTrav. It builds it
 * through Constr: untypedVariantConstr names the variant, done creates it, and dispose hands it
 * over.
 */
package lorvotec.fileformat.types.document;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class CalendarKind extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "CalendarKind";
    private static final int TYPE_HASH = -188600302;

    
    
    private static final CalendarKind CONST_GREGORIAN = new CalendarKind(0);
    private static final CalendarKind CONST_PERSIAN = new CalendarKind(1);
    
    /**
     * Tag numbers: 0 gregorian, 1 persian. toString, the traverser and Constr all rely on the same
     * mapping.
     */
    private final int variant;
	
    private CalendarKind(int variant) {
        this.variant = variant;
    }
	
    public static CalendarKind createGregorian() {
        return CONST_GREGORIAN;
    }
    
    public static CalendarKind createPersian() {
        return CONST_PERSIAN;
    }
    
    public boolean isGregorian() {
        return variant == 0;
    }
    
    public boolean isPersian() {
        return variant == 1;
    }
    
    public void match() {
        if (isGregorian()) {
        } else if (isPersian()) {
        } else {
            throw Err.errM(this);
        }
    }
    
    public String toString() {
        if (isGregorian()) {
            return "gregorian";
        } else if (isPersian()) {
            return "persian";
        } else {
            throw SchemaException.err();
        }
    }
	
    public boolean equals(Object obj) {
        return ((obj instanceof CalendarKind) && eq((CalendarKind)obj));
    }
    
    /**
     * With no payload, comparing tags is enough; equal tags always mean the same singleton.
     */
    public boolean eq(CalendarKind obj) {
        if (obj == null) {
            return false;
        } else {
            return this.variant == obj.variant;
        }
    }
    
    /**
     * Cheap enough to compute on every call rather than cache: gregorian gives 1601 XOR TYPE_HASH,
     * and persian gives 1601 + 1*(1-79) = 1523, then XOR TYPE_HASH.
     */
    public int hashCode() {
        int h = 1601 + this.variant * (this.variant - 79);
        return h ^ TYPE_HASH;
    }

    public boolean schemaIsVariant() {
        return true;
    }
    
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            public SchemaTraverser tryGetValue() {
                // Neither variant carries a value, so no payload traverser is ever returned.
                return null;
            }
        
            public String getVariantName() {
                if (isGregorian()) {
                    return "gregorian";
                } else if (isPersian()) {
                    return "persian";
                } else {
                    throw SchemaException.err();
                }
            }
        };
    }    

    public static class Constr {
        private int chosen = -1;
        private CalendarKind resultOrNull = null;

        private Constr() {
        }
        
        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                // No variant takes a value, so asking for a typed variant always throws.
                public UntypedConstr typedVariantConstr(String variant) {
                    throw SchemaException.err();
                }

                public void untypedVariantConstr(String variant) {
                    // A variant may be named only once; any name other than the two known ones
                    // throws.
                    SchemaException.ensure(chosen==-1);
                    if (variant.equals("gregorian")) {
                        chosen = 0;
                    } else if (variant.equals("persian")) {
                        chosen = 1;
                    } else {
                        throw SchemaException.err();
                    }
                }

                // Runs once. If no variant was named, chosen is still -1, the default branch is
                // taken and it throws.
                public void done() {
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                    case 0:
                        resultOrNull = createGregorian();
                        break;
                    case 1:
                        resultOrNull = createPersian();
                        break;
                    default: {
                        throw SchemaException.err();
                        }
                    }
                }
            };
        }

        public CalendarKind dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
