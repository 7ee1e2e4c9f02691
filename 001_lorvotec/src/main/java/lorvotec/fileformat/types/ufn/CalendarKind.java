/*
 * Represents an immutable choice of calendar, gregorian or persian, stored as a variant number (0
 * or 1). Values are handed out only as the two shared constants. The schema runtime reads a value
 * through schemaVariantTrav, which reports the variant name and no payload. It builds one through
 * Constr: the caller gets an untyped VariantConstr from asUntyped, names one variant, calls done,
 * then takes the result from dispose. Equality and hashing depend only on the variant number.
 */
package lorvotec.fileformat.types.ufn;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/****
* CalendarKind = 
*  | gregorian
*  | persian
*****/
public class CalendarKind extends SchemaTraverser implements ImmObject {
    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "CalendarKind";
    private static final int TYPE_HASH =-188600302;
    
    /**
     * Both variants are singletons, and createGregorian and createPersian always return these. Two
     * gregorian values are therefore the same object, though eq still compares variant numbers
     * rather than identity.
     */
    private static final CalendarKind CONST_GREGORIAN = new CalendarKind(0);
    private static final CalendarKind CONST_PERSIAN = new CalendarKind(1);
    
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
    
    /**
     * Checks that the variant is a known one: it returns for 0 or 1 and throws through Err.errM
     * for any other number.
     */
    public void match() {
        if (isGregorian()) {
            return;
        } else if (isPersian()) {
            return;
        } else {
            throw Err.errM(this);
        }
    }
    
    public boolean isGregorian() {
        return (variant == 0);
    }
    public boolean isPersian() {
        return (variant == 1);
    }
    
    public String toString() {
        String s;
        if (isGregorian()) {
            s = "gregorian";
        } else if (isPersian()) {
            s = "persian";
        } else {
            throw SchemaException.err();
        }
        return s;
    }
    
    public boolean eq(CalendarKind obj) {
        if (obj == null) return false;
        return variant == obj.variant;
    }
    public boolean equals(Object obj) {
        return (obj instanceof CalendarKind) && eq((CalendarKind) obj);
    }
    
    /**
     * Variant 0 gives 0*(0-79)+1601 = 1601, and variant 1 gives 1*(1-79)+1601 = 1523. Each is then
     * XORed with TYPE_HASH, so the two variants hash differently.
     */
    public int hashCode() {
        return (variant * (variant - 79) + 1601) ^ TYPE_HASH;
    }
    
    public boolean schemaIsVariant() {
        return true;
    }
    /**
     * Neither variant carries a value, so tryGetValue returns null and only the name is reported.
     * The names are the same strings that toString prints and Constr accepts.
     */
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
            public SchemaTraverser tryGetValue() {
                return null;
            }
            public String getVariantName() {
                String s;
                if (isGregorian()) {
                    s = "gregorian";
                } else if (isPersian()) {
                    s = "persian";
                } else {
                    throw SchemaException.err();
                }
                return s;
            }
        };
    }
    
    /**
     * One-shot builder used by the schema runtime. Call asUntyped, name exactly one variant, call
     * done, then dispose.
     */
    public static class Constr {
        private Constr() {
            super();
        }
        
        /**
         * -1 means no variant has been named yet; 0 and 1 follow the variant numbers used by
         * CalendarKind.
         */
        private int chosen = -1;
        
        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                // Both variants are value-less, so asking for a value-carrying variant always
                // throws.
                public UntypedConstr typedVariantConstr(String variantName) {
                    throw SchemaException.err();
                }
                public void untypedVariantConstr(String variantName) {
                    // Only one variant may be named per builder; a second call fails here because
                    // chosen is no longer -1.
                    SchemaException.ensure(chosen == -1);
                    if (variantName.equals("gregorian")) {
                        chosen = 0;
                    } else if (variantName.equals("persian")) {
                        chosen = 1;
                    } else {
                        throw SchemaException.err();
                    }
                }
                public void done() {
                    // done may run only once, because a second call finds resultOrNull already
                    // set. If no variant was named, chosen is still -1 and the default branch
                    // throws.
                    SchemaException.ensure(resultOrNull == null);
                    switch (chosen) {
                    case 0:
                        {
                            resultOrNull = CalendarKind.createGregorian();
                            break;
                        }
                    case 1:
                        {
                            resultOrNull = CalendarKind.createPersian();
                            break;
                        }
                    default:
                        throw SchemaException.err();
                    }
                }
            };
        }
        
        /**
         * Filled in by done. dispose passes it through SchemaException.errN before returning it,
         * so dispose must come after done.
         */
        private CalendarKind resultOrNull = null;
        public CalendarKind dispose() {
            SchemaException.errN(resultOrNull);
            return resultOrNull;
        }
    }
    
    public static final Constr constructor() {
        return new Constr();
    }
}
