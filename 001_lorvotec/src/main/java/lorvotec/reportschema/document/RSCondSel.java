/*
 * Holds one immutable tagged value of five kinds: an int tag from 0 to 4 records which kind was
 * built, and a single Object field carries its payload. Values are made through the create
 * factories, or through the mk shortcuts that first build the payload, and are read by testing a
 * kind with an is method and then unwrapping it with the matching as method. Every dispatcher here
 * tests the tags in the same order, from normal through gridCells. The nested Constr builds a
 * value in steps for generic schema code: pick one variant by name, fill the sub-constructor it
 * returns, call done, then dispose.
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

public class RSCondSel extends SchemaTraverser
                      implements ImmObject {

    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSCondSel";

    private static final int TYPE_HASH = -942318505;

    /**
     * Cached hash code, where 0 means not yet computed.
     */
    private int hash = 0;

    /**
     * The tag is fixed by the factory used: 0 normal, 1 grid, 2 table, 3 iter, 4 gridCells. The
     * private constructor is reached only through the five create methods, so no other tag occurs.
     */
    private final int variant;
    /**
     * Checked non-null in the constructor; its runtime class matches the tag, which the as methods
     * rely on when casting.
     */
    private final Object value;

    private RSCondSel(int var, Object val) {
        SchemaException.ensure(val != null);
        variant = var;
        value = val;
    }

    public static RSCondSel createNormal(RSNormalCondSel val) { return new RSCondSel(0, val); }

    public static RSCondSel createGrid(RSGridCondSel val) { return new RSCondSel(1, val); }

    public static RSCondSel createTable(RSTableCondSel val) { return new RSCondSel(2, val); }

    public static RSCondSel createIter(RSIterCondSel val) { return new RSCondSel(3, val); }

    /**
     * This shares the payload type with createGrid; only tag 4 keeps a gridCells value apart from
     * a grid one in eq, hashCode and the names.
     */
    public static RSCondSel createGridCells(RSGridCondSel val) { return new RSCondSel(4, val); }

    public static RSCondSel mkNormal(RSSelPtr begin, RSSelPtr end)
    { return createNormal(RSNormalCondSel.create(begin, end)); }

    public static RSCondSel mkGrid(int pos, RSGridSelPtr begin, RSGridSelPtr end)
    { return createGrid(RSGridCondSel.create(pos, begin, end)); }

    public static RSCondSel mkTable(int pos, RSTableSelPtr begin, RSTableSelPtr end)
    { return createTable(RSTableCondSel.create(pos, begin, end)); }

    public static RSCondSel mkIter(int pos, RSIterRow begin, RSIterRow end)
    { return createIter(RSIterCondSel.create(pos, begin, end)); }

    public static RSCondSel mkGridCells(int pos, RSGridSelPtr begin, RSGridSelPtr end)
    { return createGridCells(RSGridCondSel.create(pos, begin, end)); }


    public boolean isNormal() { return variant == 0; }

    /**
     * The tag is checked through SchemaException.ensure before the cast, so the cast only sees the
     * payload type stored for that tag; the other as methods follow the same pattern.
     */
    public RSNormalCondSel asNormal() { SchemaException.ensure(isNormal()); return (RSNormalCondSel)value; }

    public boolean isGrid() { return variant == 1; }

    public RSGridCondSel asGrid() { SchemaException.ensure(isGrid()); return (RSGridCondSel)value; }

    public boolean isTable() { return variant == 2; }

    public RSTableCondSel asTable() { SchemaException.ensure(isTable()); return (RSTableCondSel)value; }

    public boolean isIter() { return variant == 3; }

    public RSIterCondSel asIter() { SchemaException.ensure(isIter()); return (RSIterCondSel)value; }

    public boolean isGridCells() { return variant == 4; }

    public RSGridCondSel asGridCells() { SchemaException.ensure(isGridCells()); return (RSGridCondSel)value; }

    /**
     * The final branch throws Err.errM's result, and it can only be reached by a tag outside 0 to
     * 4.
     */
    public void match() {
        if(isNormal()) {
            // Normal
        } else if(isGrid()) {
            // Grid
        } else if(isTable()) {
            // Table
        } else if(isIter()) {
            // Iter
        } else if(isGridCells()) {
            // GridCells
        } else { throw Err.errM(this); }
    }

    /**
     * Uses the same dispatch as match, but unwraps the payload of each branch through its as
     * method.
     */
    public void matchUnpack() {
        if(isNormal()) {
            RSNormalCondSel v = asNormal();
        } else if(isGrid()) {
            RSGridCondSel v = asGrid();
        } else if(isTable()) {
            RSTableCondSel v = asTable();
        } else if(isIter()) {
            RSIterCondSel v = asIter();
        } else if(isGridCells()) {
            RSGridCondSel v = asGridCells();
        } else { throw Err.errM(this); }
    }

    /**
     * Renders the variant name around the payload's own text, as in "table(" + payload + ")".
     */
    public String toString()
    { if (isNormal())  return "normal(" + asNormal() + ")";
      else if (isGrid())  return "grid(" + asGrid() + ")";
      else if (isTable())  return "table(" + asTable() + ")";
      else if (isIter())  return "iter(" + asIter() + ")";
      else if (isGridCells())  return "gridCells(" + asGridCells() + ")";
      else throw SchemaException.err(); }

    public boolean eq(RSCondSel obj) {
        if (obj == null) { return false; }
        if (this == obj) { return true; }
        // Tags are compared before payloads, so a grid value and a gridCells value holding equal
        // RSGridCondSel payloads are not equal.
        return ((variant == obj.variant) &&
               (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value))));
    }

    public boolean equals(Object obj) 
    { return obj instanceof RSCondSel && eq((RSCondSel)obj); }

    public int hashCode() 
    { if (hash == 0)
      { int h = variant * (variant - 79) + 1601;
        if (value != null)  h = (h ^= value.hashCode());
        else  h = (h ^= TYPE_HASH);
        // A computed 0 is stored as TYPE_HASH, so the cache, which treats 0 as empty, does not
        // recompute on every call.
        hash = (h == 0 ? TYPE_HASH : h); }
      return hash; }

    public boolean schemaIsVariant() { return true; }

    /**
     * Exposes the payload and the variant name to generic traversal; the anonymous class reads the
     * enclosing instance's tag on each call.
     */
    public VariantTraverser schemaVariantTrav() {
        return new VariantTraverser() {
               public SchemaTraverser tryGetValue() {
                   if(isNormal()) {
                       return asNormal();
                   } else if(isGrid()) {
                       return asGrid();
                   } else if(isTable()) {
                       return asTable();
                   } else if(isIter()) {
                       return asIter();
                   } else if(isGridCells()) {
                       return asGridCells();
                   } else { throw SchemaException.err(); }
               }

               // These names are the same strings that typedVariantConstr in Constr accepts.
               public String getVariantName() {
                   if(isNormal()) {
                       return "normal";
                   } else if(isGrid()) {
                       return "grid";
                   } else if(isTable()) {
                       return "table";
                   } else if(isIter()) {
                       return "iter";
                   } else if(isGridCells()) {
                       return "gridCells";
                   } else { throw SchemaException.err(); }
               } }; }

    public static class Constr {
        private RSNormalCondSel.Constr normalConstr = null;
        private RSGridCondSel.Constr gridConstr = null;
        private RSTableCondSel.Constr tableConstr = null;
        private RSIterCondSel.Constr iterConstr = null;
        private RSGridCondSel.Constr gridCellsConstr = null;
        /**
         * Stays -1 until a variant is chosen; after that it holds 0 to 4 with the same meaning as
         * the tag, and done uses it to pick the sub-constructor field to read.
         */
        private int chosen = -1;
        /**
         * Set only by done; dispose hands it out.
         */
        private RSCondSel resultOrNull = null;

        private Constr() {}

        public UntypedConstr asUntyped() {
            return new VariantConstr() {
                public UntypedConstr typedVariantConstr(String varNm) {
                    // Only one variant may be picked per builder; a second call fails this check
                    // because chosen is no longer -1.
                    SchemaException.ensure(chosen == -1);
                    // Any name other than the five listed throws SchemaException.err(), and chosen
                    // stays -1.
                    if (varNm.equals("normal")) {
                        chosen = 0; normalConstr = RSNormalCondSel.constructor();
                        return normalConstr.asUntyped();
                    } else if (varNm.equals("grid")) {
                        chosen = 1; gridConstr = RSGridCondSel.constructor();
                        return gridConstr.asUntyped();
                    } else if (varNm.equals("table")) {
                        chosen = 2; tableConstr = RSTableCondSel.constructor();
                        return tableConstr.asUntyped();
                    } else if (varNm.equals("iter")) {
                        chosen = 3; iterConstr = RSIterCondSel.constructor();
                        return iterConstr.asUntyped();
                    } else if (varNm.equals("gridCells")) {
                        chosen = 4; gridCellsConstr = RSGridCondSel.constructor();
                        return gridCellsConstr.asUntyped();
                    } else { throw SchemaException.err(); }
                }

                // Once the check passes, this throws in every case, because each variant here is
                // built through a typed sub-constructor.
                public void untypedVariantConstr(String varNm) {
                    SchemaException.ensure(chosen == -1);
                    throw SchemaException.err();
                }

                public void done() {
                    // Calling done twice fails here. Calling it before a variant is chosen falls
                    // to the default branch, because chosen is still -1.
                    SchemaException.ensure(resultOrNull == null);
                    switch(chosen) {
                    case 0: resultOrNull = RSCondSel.createNormal(normalConstr.dispose()); break;
                    case 1: resultOrNull = RSCondSel.createGrid(gridConstr.dispose()); break;
                    case 2: resultOrNull = RSCondSel.createTable(tableConstr.dispose()); break;
                    case 3: resultOrNull = RSCondSel.createIter(iterConstr.dispose()); break;
                    case 4: resultOrNull = RSCondSel.createGridCells(gridCellsConstr.dispose()); break;
                    default: throw SchemaException.err();
                    }
                } };
        }

        /**
         * Hands out the value built by done after passing it through errN, so this should follow
         * done.
         */
        public RSCondSel dispose() { SchemaException.errN(resultOrNull); return resultOrNull; }
    }

    /**
     * Each call returns a fresh builder with no variant chosen.
     */
    public static final Constr constructor() { return new Constr(); }
}
