/*
 * Holds six display settings, five on/off flags and a Zoom, as an immutable value that the schema
 * runtime can walk and rebuild field by field. create checks and builds instances, and each set
 * method returns a new copy with one field replaced while the receiver stays unchanged.
 * schemaStructTrav exposes the fields by index 0 to 5 in declaration order. The nested Constr
 * rebuilds an instance by receiving those same six fields in that same order, and its dispose then
 * hands the values to create. equals, eq and hashCode cover all six fields, and the hash is cached
 * after its first use.
 */
package lorvotec.fileformat.types.config;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class VisualFlags extends SchemaTraverser implements ImmObject
{
    /* ===== RECORD =============================================================================== */

    public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;
    public static final String TYPE_NAME= "VisualFlags";

    /* ===== OBJECT =============================================================================== */

    private static final int TYPE_HASH = 321890055;

    /**
     * Cached hash, where 0 means not yet computed; this is why hashCode never stores 0 here.
     */
    private int hash = 0; /* Valued lazily */

    /* --- Fields ----------------------------------------------------------------------------- */

    private final boolean showSpecialSigns;
    private final boolean showTableLines;
    private final boolean showAllVariables;
    private final boolean showFormulas;
    /**
     * The only reference field. create and setZoom check that it is non-null before it reaches the
     * constructor, and hashCode dereferences it without a null test.
     */
    private final Zoom zoom;
    private final boolean showToolbox;

    /* --- Constructor ------------------------------------------------------------------------ */

    private VisualFlags(                         
        boolean showSpecialSigns,
        boolean showTableLines,
        boolean showAllVariables,
        boolean showFormulas,
        Zoom zoom,
        boolean showToolbox)
    {
        this.showSpecialSigns = showSpecialSigns;
        this.showTableLines = showTableLines;
        this.showAllVariables = showAllVariables;
        this.showFormulas = showFormulas;
        this.zoom = zoom;
        this.showToolbox = showToolbox;
    }
    
    /**
     * Public entry for new instances. The only real check is zoom != null; the other ensure calls
     * pass the literal true. Constr.dispose also builds through here, so rebuilt objects get the
     * same check.
     */
    public static VisualFlags create(                         
        boolean showSpecialSigns,
        boolean showTableLines,
        boolean showAllVariables,
        boolean showFormulas,
        Zoom zoom,
        boolean showToolbox)
    {
        // Check invariants
        SchemaException.ensure(true);
                SchemaException.ensure(true);
                SchemaException.ensure(true);
                SchemaException.ensure(true);
                SchemaException.ensure(zoom != null);
                SchemaException.ensure(true);

        // Create
        return new VisualFlags(
                showSpecialSigns, 
                showTableLines, 
                showAllVariables, 
                showFormulas, 
                zoom, 
                showToolbox);
    }

    /* --- Accessors -------------------------------------------------------------------------- */

    public boolean getShowSpecialSigns() { return showSpecialSigns; }
    public boolean getShowTableLines() { return showTableLines; }
    public boolean getShowAllVariables() { return showAllVariables; }
    public boolean getShowFormulas() { return showFormulas; }
    public Zoom getZoom() { return zoom; }
    public boolean getShowToolbox() { return showToolbox; }

    /* --- Modifiers -------------------------------------------------------------------------- */

    public VisualFlags setShowSpecialSigns(boolean showSpecialSigns)  {
        // Check invariants
        SchemaException.ensure(true);

        // Create
        return new VisualFlags(
                showSpecialSigns, 
                this.showTableLines,
                this.showAllVariables,
                this.showFormulas,
                this.zoom,
                this.showToolbox);
    }
    /**
     * Like every set method here, this builds a new object with one field replaced and the rest
     * copied from this. Callers must use the return value, because the receiver's fields are final
     * and do not change.
     */
    public VisualFlags setShowTableLines(boolean showTableLines)  {
        // Check invariants
        SchemaException.ensure(true);

        // Create
        return new VisualFlags(
                this.showSpecialSigns,
                showTableLines, 
                this.showAllVariables,
                this.showFormulas,
                this.zoom,
                this.showToolbox);
    }
    public VisualFlags setShowAllVariables(boolean showAllVariables)  {
        // Check invariants
        SchemaException.ensure(true);

        // Create
        return new VisualFlags(
                this.showSpecialSigns,
                this.showTableLines,
                showAllVariables, 
                this.showFormulas,
                this.zoom,
                this.showToolbox);
    }
    public VisualFlags setShowFormulas(boolean showFormulas)  {
        // Check invariants
        SchemaException.ensure(true);

        // Create
        return new VisualFlags(
                this.showSpecialSigns,
                this.showTableLines,
                this.showAllVariables,
                showFormulas, 
                this.zoom,
                this.showToolbox);
    }
    /**
     * The only set method with a real precondition: the new zoom must be non-null, as in create.
     */
    public VisualFlags setZoom(Zoom zoom)  {
        // Check invariants
        SchemaException.ensure(zoom != null);

        // Create
        return new VisualFlags(
                this.showSpecialSigns,
                this.showTableLines,
                this.showAllVariables,
                this.showFormulas,
                zoom, 
                this.showToolbox);
    }
    public VisualFlags setShowToolbox(boolean showToolbox)  {
        // Check invariants
        SchemaException.ensure(true);

        // Create
        return new VisualFlags(
                this.showSpecialSigns,
                this.showTableLines,
                this.showAllVariables,
                this.showFormulas,
                this.zoom,
                showToolbox);
    }

 

    /* --- Object ----------------------------------------------------------------------------- */

    @Override
	public boolean equals(Object obj)
    {
        // The instanceof test rejects null and foreign types before the cast, so eq only ever
        // receives a VisualFlags from here.
        return  (obj instanceof VisualFlags)
                 && eq((VisualFlags)obj);
    }

    public boolean eq(VisualFlags obj)
    {
        // Object equality
        if (obj == null) return false;
        // Identity shortcut. Otherwise all six fields are compared in declaration order, and the
        // && chain stops at the first difference.
        if (this == obj) return true;

        // Compare all fields
        return 
            eqShowSpecialSigns(this, obj) &&
            eqShowTableLines(this, obj) &&
            eqShowAllVariables(this, obj) &&
            eqShowFormulas(this, obj) &&
            eqZoom(this, obj) &&
            eqShowToolbox(this, obj);
    }
    private static boolean eqShowSpecialSigns(VisualFlags o1, VisualFlags o2) {
        boolean f1 = o1.getShowSpecialSigns();
        boolean f2 = o2.getShowSpecialSigns();
        return (f1 == f2); 
    }
    private static boolean eqShowTableLines(VisualFlags o1, VisualFlags o2) {
        boolean f1 = o1.getShowTableLines();
        boolean f2 = o2.getShowTableLines();
        return (f1 == f2); 
    }
    private static boolean eqShowAllVariables(VisualFlags o1, VisualFlags o2) {
        boolean f1 = o1.getShowAllVariables();
        boolean f2 = o2.getShowAllVariables();
        return (f1 == f2); 
    }
    private static boolean eqShowFormulas(VisualFlags o1, VisualFlags o2) {
        boolean f1 = o1.getShowFormulas();
        boolean f2 = o2.getShowFormulas();
        return (f1 == f2); 
    }
    private static boolean eqZoom(VisualFlags o1, VisualFlags o2) {
        Zoom f1 = o1.getZoom();
        Zoom f2 = o2.getZoom();
        // Null-tolerant comparison that defers to Zoom.eq. Two null zooms would count as equal,
        // although create checks zoom != null.
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }
    private static boolean eqShowToolbox(VisualFlags o1, VisualFlags o2) {
        boolean f1 = o1.getShowToolbox();
        boolean f2 = o2.getShowToolbox();
        return (f1 == f2); 
    }

	@Override
	public String toString() 
	{
		// Produces a string such as {showSpecialSigns=true, showTableLines=false,
		// showAllVariables=false, showFormulas=true, zoom=…, showToolbox=true}, where zoom is
		// rendered through its own toString.
		StringBuffer out = new StringBuffer();
		out.append("{");
        out.append("showSpecialSigns=");
            out.append(getShowSpecialSigns());
            out.append(", ");
        out.append("showTableLines=");
            out.append(getShowTableLines());
            out.append(", ");
        out.append("showAllVariables=");
            out.append(getShowAllVariables());
            out.append(", ");
        out.append("showFormulas=");
            out.append(getShowFormulas());
            out.append(", ");
        out.append("zoom=");
            out.append(getZoom());
            out.append(", ");
        out.append("showToolbox=");
            out.append(getShowToolbox());
		out.append("}");
		return out.toString(); 
	}

    @Override
	public int hashCode() 
    {
        // The hash is computed once and then cached, with zero as the marker for not yet computed.
        // If h comes out as 0, it is replaced by TYPE_HASH (321890055), so the cache does not look
        // empty and get recomputed on every call.
        if (hash == 0)
        {
            // Generate
            int h = TYPE_HASH;
            // For each flag, the false constant is the bitwise complement of the true one
            // (~1467528714 is -1467528715). Toggling one flag therefore flips every bit of its
            // contribution and changes the hash.
            h ^= showSpecialSigns ? 1467528714 : -1467528715;
            h ^= showTableLines ? -1604375554 : 1604375553;
            h ^= showAllVariables ? -539694653 : 539694652;
            h ^= showFormulas ? 1189665594 : -1189665595;
            // Folds in the Zoom hash offset by a fixed constant; this dereferences zoom directly.
            h ^= zoom.hashCode() - 605454045;
            h ^= showToolbox ? -1255576538 : 1255576537;

            // Store (zero is reserved)
            this.hash = (h == 0) ? TYPE_HASH : h;

	    }
        return this.hash; 
    }
    
    /* --- Traversable ------------------------------------------------------------------------ */
    
    public boolean schemaIsStruct() { return true; }

    /**
     * Returns a fresh view over this object on each call. The field indices match the order Constr
     * expects, so walking one object and rebuilding another stay aligned.
     */
    public StructTraverser schemaStructTrav()
    {
        return new StructTraverser()
        {
            public SchemaTraverser tryGetField(int fieldIndex)
            {
                switch(fieldIndex)
                {
                    // Each boolean field is wrapped in a one-off simple traverser that reads the
                    // getter when asked and produces a bool SimpleVal.
                    case 0: return new SchemaTraverser()
                    {
                        public SimpleVal schemaSimpleTrav() { return SimpleVal.createBool(getShowSpecialSigns()); }
                        public boolean schemaIsSimple() { return true; }
                    };
                    case 1: return new SchemaTraverser()
                    {
                        public SimpleVal schemaSimpleTrav() { return SimpleVal.createBool(getShowTableLines()); }
                        public boolean schemaIsSimple() { return true; }
                    };
                    case 2: return new SchemaTraverser()
                    {
                        public SimpleVal schemaSimpleTrav() { return SimpleVal.createBool(getShowAllVariables()); }
                        public boolean schemaIsSimple() { return true; }
                    };
                    case 3: return new SchemaTraverser()
                    {
                        public SimpleVal schemaSimpleTrav() { return SimpleVal.createBool(getShowFormulas()); }
                        public boolean schemaIsSimple() { return true; }
                    };
                    // The Zoom itself serves as the traverser for index 4, so its own structure is
                    // walked rather than a simple value.
                    case 4: return getZoom();
                    case 5: return new SchemaTraverser()
                    {
                        public SimpleVal schemaSimpleTrav() { return SimpleVal.createBool(getShowToolbox()); }
                        public boolean schemaIsSimple() { return true; }
                    };
                    // Any index outside 0..5 ends in the thrown SchemaException.
                    default: throw SchemaException.err();
                }
            }
            public boolean isDefault(int fieldIndex)
            {
                // No field is reported as holding a default value, whatever the index.
                return false;
            }
        };
    }

    /* --- Constructor ------------------------------------------------------------------------ */

    public static class Constr
    {
        /**
         * Index of the next field to hand out. Its value minus one also tells disposePrevious
         * which field was opened last.
         */
        private int next = 0;
        private boolean isDone = false;
            
            /**
             * Sub-constructor for the field currently being filled. nextFieldConstr sets it, and
             * it is cleared to null once disposePrevious has taken its value.
             */
            private SimpleConstr showSpecialSignsConstrOrNull = null;
            private SimpleConstr showTableLinesConstrOrNull = null;
            private SimpleConstr showAllVariablesConstrOrNull = null;
            private SimpleConstr showFormulasConstrOrNull = null;
            private Zoom.Constr zoomConstrOrNull = null;
            private SimpleConstr showToolboxConstrOrNull = null;
                    
            /**
             * Finished field values, filled in by disposePrevious and read by dispose.
             */
            private boolean showSpecialSignsVal;
            private boolean showTableLinesVal;
            private boolean showAllVariablesVal;
            private boolean showFormulasVal;
            private Zoom zoomVal;
            private boolean showToolboxVal;
        

        private Constr()
        {
        }

        /**
         * The returned StructConstr keeps no state of its own. next, isDone and every field slot
         * live in this Constr, so two views from asUntyped share one sequence.
         */
        public UntypedConstr asUntyped()
        {
            return new StructConstr()
            {

                private void disposePrevious()
                {
                    // Finalizes the field opened last. next-1 is -1 before the first field, when
                    // there is nothing to finish; otherwise the matching sub-constructor is
                    // disposed, its value stored and the slot cleared.
                    switch(next-1)
                    {
                        case -1:
                            break;
                        case 0:
                            
                            SchemaException.errN(showSpecialSignsConstrOrNull);
                            showSpecialSignsVal = showSpecialSignsConstrOrNull.dispose().asBool();
                            showSpecialSignsConstrOrNull = null;
                            
                            break;
                        case 1:
                            
                            SchemaException.errN(showTableLinesConstrOrNull);
                            showTableLinesVal = showTableLinesConstrOrNull.dispose().asBool();
                            showTableLinesConstrOrNull = null;
                            
                            break;
                        case 2:
                            
                            SchemaException.errN(showAllVariablesConstrOrNull);
                            showAllVariablesVal = showAllVariablesConstrOrNull.dispose().asBool();
                            showAllVariablesConstrOrNull = null;
                            
                            break;
                        case 3:
                            
                            SchemaException.errN(showFormulasConstrOrNull);
                            showFormulasVal = showFormulasConstrOrNull.dispose().asBool();
                            showFormulasConstrOrNull = null;
                            
                            break;
                        case 4:
                            
                            // The Zoom sub-constructor yields a Zoom directly instead of a
                            // SimpleVal.
                            SchemaException.errN(zoomConstrOrNull);
                            zoomVal = zoomConstrOrNull.dispose();
                            zoomConstrOrNull = null;
                            
                            break;
                        case 5:
                            
                            SchemaException.errN(showToolboxConstrOrNull);
                            showToolboxVal = showToolboxConstrOrNull.dispose().asBool();
                            showToolboxConstrOrNull = null;
                            
                            break;
                            
                        default:
                            throw SchemaException.err();
                    }
                }

                @Override
                public UntypedConstr nextFieldConstr()
                {
                    // Closes the previous field before opening the next, so fields must be filled
                    // strictly in order. For example, the third call finalizes showTableLines
                    // (next-1 = 1) and then hands out the showAllVariables constructor as next
                    // goes from 2 to 3.
                    this.disposePrevious();
                    switch(next++)
                    {
                        
                        case 0: {
                            Constr.this.showSpecialSignsConstrOrNull = SimpleConstr.create();
                            return Constr.this.showSpecialSignsConstrOrNull;
                        }
                        case 1: {
                            Constr.this.showTableLinesConstrOrNull = SimpleConstr.create();
                            return Constr.this.showTableLinesConstrOrNull;
                        }
                        case 2: {
                            Constr.this.showAllVariablesConstrOrNull = SimpleConstr.create();
                            return Constr.this.showAllVariablesConstrOrNull;
                        }
                        case 3: {
                            Constr.this.showFormulasConstrOrNull = SimpleConstr.create();
                            return Constr.this.showFormulasConstrOrNull;
                        }
                        case 4: {
                            // Zoom is built by its own Constr, and its untyped view is what the
                            // caller fills.
                            Constr.this.zoomConstrOrNull = Zoom.constructor();
                            return Constr.this.zoomConstrOrNull.asUntyped();
                        }
                        case 5: {
                            Constr.this.showToolboxConstrOrNull = SimpleConstr.create();
                            return Constr.this.showToolboxConstrOrNull;
                        }
                            
                        default:
                            // A seventh call still finalizes showToolbox but then lands here, with
                            // next already advanced to 7.
                            throw SchemaException.err();
                    }
                }

                @Override
                public void skipNextOptField()
                {
                    // No field is optional, so the switch has only the default branch. The
                    // previous field is still finalized and next is advanced before the throw.
                    this.disposePrevious();
                    switch(next++)
                    {
                        default:
                            throw SchemaException.err();
                    }
                }

                @Override
                public void skipNextDefField()
                {
                    // No field has a default value that could be skipped.
                    throw SchemaException.err();
                }

                @Override
                public void done()
                {
                    // Allowed once, and only after all six fields were opened (next == 6). It then
                    // finalizes showToolbox, the last open field.
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 6);
                    this.disposePrevious();
                    isDone = true;
                }
            };
        }
        
        public VisualFlags dispose()
        {
            // Requires done() to have run. The collected values go through create, which checks
            // zoom there. Calling this again builds another instance from the same values.
            SchemaException.ensure(isDone);
            return VisualFlags.create(
                        showSpecialSignsVal,
                        showTableLinesVal,
                        showAllVariablesVal,
                        showFormulasVal,
                        zoomVal,
                        showToolboxVal);
        }
    }
    
    /**
     * Each call starts an independent rebuild with next at 0.
     */
    public final static Constr constructor()
    {
        return new Constr();
    }

}
