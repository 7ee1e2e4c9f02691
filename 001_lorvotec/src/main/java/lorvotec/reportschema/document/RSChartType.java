/*
 * Closed set of four chart kinds (pie, bar, stackedBar, line) held as an int tag from 0 to 3. The
 * private constructor is called only for the four shared constants, and the create methods return
 * those constants, so there is one instance per kind and every is or equals test comes down to
 * comparing tags. toString, the variant traverser and the constructor's name parsing all use the
 * same four names, so a value written through schemaVariantTrav can be read back by Constr.
 */
package lorvotec.reportschema.document;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSChartType extends SchemaTraverser implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSChartType";
    private static final int TYPE_HASH = -1161573641;

    private static final RSChartType CONST_PIE = new RSChartType(0);
    private static final RSChartType CONST_BAR = new RSChartType(1);
    private static final RSChartType CONST_STACKEDBAR = new RSChartType(2);
    private static final RSChartType CONST_LINE = new RSChartType(3);

    /**
     * Tag 0 is pie, 1 bar, 2 stackedBar and 3 line; the is methods, hashCode and Constr all depend
     * on this numbering.
     */
    private final int variant;

    private RSChartType(int variant) {
        this.variant = variant;
    }

    public static RSChartType createPie() {
        return CONST_PIE;
    }
    
    public static RSChartType createBar() {
        return CONST_BAR;
    }
    
    public static RSChartType createStackedBar() {
        return CONST_STACKEDBAR;
    }

    public static RSChartType createLine() {
        return CONST_LINE;
    }
    
    /**
     * Every existing instance passes, because each constant's tag is one of the four checked; the
     * throw is reached only for a tag outside 0 to 3.
     */
    public void match() {
        if(isPie() || isBar() ||isStackedBar() || isLine()) {
            return;
        }

        throw Err.errM(this);
    }
    public boolean isPie() {
        return variant == 0;
    }

    public boolean isBar() {
        return variant == 1;
    }

    public boolean isStackedBar() {
        return variant == 2;
    }

    public boolean isLine() {
            return variant == 3;
        }

    public String toString() {
        if(isPie()) return "pie";
        if(isBar()) return "bar";
        if(isStackedBar()) return "stackedBar";
        if(isLine()) return "line";
        throw SchemaException.err();
    }

    public boolean eq(RSChartType obj) {
        if(obj == null)
            return false;
        return variant == obj.variant;
    }

    public boolean equals(Object obj) {
        return obj instanceof RSChartType && eq((RSChartType) obj);
    }

    public int hashCode() {
        // Quadratic in the tag, then XORed with TYPE_HASH; for pie the left side is 0*(0-79)+1601
        // = 1601, and for line it is 3*(3-79)+1601 = 1373.
        return (variant * (variant - 79) + 1601) ^ TYPE_HASH;
    }

    public boolean schemaIsVariant() {
        return true;
    }

    public VariantTraverser schemaVariantTrav() {
        return 
            new VariantTraverser() {
                public SchemaTraverser tryGetValue() {
                    // No kind carries a payload, so there is no value to traverse.
                    return null;
                }

                public String getVariantName() {
                    if(isPie()) return "pie";
                    if(isBar()) return "bar";
                    if(isStackedBar()) return "stackedBar";
                    if(isLine()) return "line";
                    throw SchemaException.err();
                }
        };
    }

    public static class Constr {

        /**
         * Holds -1 until a variant name is read, then the tag 0 to 3 for that name.
         */
        private int chosen = -1;
        private RSChartType resultOrNull = null;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                public void untypedVariantConstr(String variantName) {
                    // A second name given to the same constructor is refused, as is any name
                    // outside the four.
                    SchemaException.ensure(chosen == -1);
                    if(variantName.equals("pie")) {
                        chosen = 0;
                    }
                    else if(variantName.equals("bar")) {
                        chosen = 1;
                    }
                    else if(variantName.equals("stackedBar"))
                        chosen = 2;
                    else if(variantName.equals("line"))
                        chosen = 3;
                    else
                        throw SchemaException.err();
            }

            public UntypedConstr typedVariantConstr(String variantName) {
                // A typed variant would carry a value, and none exists here, so any call fails.
                throw SchemaException.err();
            }

            public void done() {
                // done runs only once; it maps the tag to the shared constant and fails if no name
                // was read and chosen is still -1.
                SchemaException.ensure(resultOrNull == null);
                switch(chosen) {
                    case 0: 
                        resultOrNull = RSChartType.createPie();
                        return;
                    case 1: 
                        resultOrNull = RSChartType.createBar();
                        return;
                    case 2: 
                        resultOrNull = RSChartType.createStackedBar();
                        return;
                    case 3:
                        resultOrNull = RSChartType.createLine();
                        return;
                    default:
                        throw SchemaException.err();
                }
            }
        };
    };

    /**
     * Returns the constant stored by done after passing it through errN; before done it is still
     * null.
     */
    public RSChartType dispose() {
        SchemaException.errN(resultOrNull);
        return resultOrNull;
    };
    }

    /**
     * Schema field constr for type :RSChartType.
     */
    public static final Constr constructor() {
        return new Constr();
    }
}
