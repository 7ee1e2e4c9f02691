/*
 * Holds an immutable triple of an int pos and two RSTableSelPtr values, begin and end, and exposes
 * it to the schema runtime for both reading and building. Instances come from create, which passes
 * begin != null and end != null to SchemaException.ensure, and they change only through setters
 * that return new objects. schemaStructTrav reads the fields back in the fixed order pos, begin,
 * end. The nested Constr fills them in that same order from a field-by-field stream before dispose
 * hands them to create. hashCode is computed on first use and cached in hash.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

// type RSTableCondSel

public class RSTableCondSel extends SchemaTraverser implements ImmObject
{
    //////////////////////////////// SCHEMA ////////////////////////////////
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSTableCondSel";
    //////////////////////////////////////////////////////////////////////
    
    private static final int TYPE_HASH = 1194510091;
    /**
     * Cache for hashCode; 0 means not yet computed, which is why hashCode never stores 0 itself.
     */
    private int hash = 0;
    
    private final int pos;
    
    /**
     * Non-null for any object built through create or setBegin, since both pass the argument's
     * null test to ensure before the private constructor runs.
     */
    private final RSTableSelPtr begin;
    
    private final RSTableSelPtr end;
    
    
    /**
     * Private, so every instance goes through create or a setter, where the null checks live; the
     * constructor itself checks nothing.
     */
    private RSTableCondSel(int pos, RSTableSelPtr begin, RSTableSelPtr end) 
    {
        
        this.pos = pos;
        
        this.begin = begin;
        
        this.end = end;
    }
    
    public static RSTableCondSel create(int pos, RSTableSelPtr begin, RSTableSelPtr end) 
    {
        SchemaException.ensure(true);
        SchemaException.ensure(begin != null);
        SchemaException.ensure(end != null);
        return new RSTableCondSel(pos, begin, end);
    }
    
    
    
    public int getPos() 
    { 
        return pos; 
    }
    
    public RSTableSelPtr getBegin() 
    { 
        return begin; 
    }
    
    public RSTableSelPtr getEnd() 
    { 
        return end; 
    }
    
    
    /**
     * Returns a new instance with only pos replaced, leaving this one unchanged; the copy starts
     * with an empty hash cache.
     */
    public RSTableCondSel setPos(int pos) 
    { 
        SchemaException.ensure(true);
        return new RSTableCondSel(pos, this.begin, this.end);
    }
    
    public RSTableCondSel setBegin(RSTableSelPtr begin) 
    { 
        SchemaException.ensure(begin != null);
        return new RSTableCondSel(this.pos, begin, this.end);
    }
    
    public RSTableCondSel setEnd(RSTableSelPtr end) 
    { 
        SchemaException.ensure(end != null);
        return new RSTableCondSel(this.pos, this.begin, end);
    }
    
    
    
    
    public boolean equals(Object obj)
    {
        return obj instanceof RSTableCondSel && eq((RSTableCondSel)obj);
    }
    
    /**
     * Compares field by field after the null and identity tests; equal objects have equal pos,
     * begin and end, which keeps hashCode in step with eq.
     */
    public boolean eq(RSTableCondSel obj)
    {
        if(obj == null)
            return false;
        if(this == obj)
            return true;
        return eqPos(this, obj)
        && eqBegin(this, obj)
        && eqEnd(this, obj);
    }
    
    private static boolean eqPos(RSTableCondSel o1, RSTableCondSel o2)
    {
        int f1 = o1.getPos(); 
        int f2 = o2.getPos(); 
        return f1 == f2;
    }
    
    private static boolean eqBegin(RSTableCondSel o1, RSTableCondSel o2)
    {
        RSTableSelPtr f1 = o1.getBegin(); 
        RSTableSelPtr f2 = o2.getBegin(); 
        // Covers a null on either side: two nulls are equal, one null is unequal, otherwise
        // RSTableSelPtr.eq decides.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    private static boolean eqEnd(RSTableCondSel o1, RSTableCondSel o2)
    {
        RSTableSelPtr f1 = o1.getEnd(); 
        RSTableSelPtr f2 = o2.getEnd(); 
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    /**
     * Renders as {pos=..., begin=..., end=...}, with the pointers in their own form, e.g. {pos=3,
     * begin={row=0, col=1}, end={row=2, col=4}}.
     */
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("pos=");
        out.append(getPos());
        out.append(", ");
        out.append("begin=");
        out.append(getBegin());
        out.append(", ");
        out.append("end=");
        out.append(getEnd());
        out.append("}");
        return out.toString();
    }
    
    
    public int hashCode()
    {   
        if(hash == 0)
        {
            int h = TYPE_HASH;
            
            // Each term gets a different offset, so equal begin and end hashes do not cancel out
            // as x ^ x = 0 would; int overflow in the additions wraps silently.
            h ^= pos + 1227385604;
            
            // begin and end are dereferenced without a null test, relying on the non-null rule
            // kept by create and the setters.
            h ^= begin.hashCode() - 1611676327;
            
            h ^= end.hashCode() + 1227374987;
        
            // A mix that comes out 0 is replaced by TYPE_HASH; otherwise the 0 sentinel would
            // force a recompute on every call.
            hash = h == 0 ? TYPE_HASH : h;
        } 
        return hash;
    }
    
    
    
    //////////////////////////////// SCHEMA TRAV ////////////////////////////////
    public boolean schemaIsStruct()
    {
        return true;
    }
    
    public StructTraverser schemaStructTrav()
    {
        // A new traverser is made per call and reads through this instance's getters: index 0 is
        // pos, 1 is begin, 2 is end, the same order Constr fills.
        return new StructTraverser()
        {
            
            public SchemaTraverser tryGetField(int fieldIndex)
            {
                switch(fieldIndex)
                {
                    
                    
                    
                    
                    case 0:
                        // pos is a primitive, so it is wrapped in a one-off traverser that reports
                        // itself simple and yields the int through SimpleVal; begin and end
                        // already are traversers.
                        return new SchemaTraverser()
                        {
                            public SimpleVal schemaSimpleTrav() { return SimpleVal.createInt(getPos()); }
                            public boolean schemaIsSimple() { return true; }
                        };
                    
                    case 1:
                        return getBegin();
                    
                    case 2:
                        return getEnd();
                    
                    // Any index outside 0..2, negatives included, ends in a SchemaException.
                    default: throw SchemaException.err();
                }
            }
            
            public boolean isDefault(int fieldIndex)
            {
                // No field has a default, so every index reports false, matching skipNextDefField
                // below, which throws.
                return false;
            }
        };
    }
    //////////////////////////////////////////////////////////////////////////////
    
    
    
    ///////////////////////// constructor ///////////////////////////////////
    public static class Constr
    {
        /**
         * Count of field constructors handed out so far; field next-1 is the one still open.
         */
        private int next = 0;
        private boolean isDone = false;
        
        
        /**
         * Open sub-constructor for the current field, cleared once its value is taken into the
         * matching Val field.
         */
        private SimpleConstr posConstrOrNull = null;
        
        private RSTableSelPtr.Constr beginConstrOrNull = null;
        
        private RSTableSelPtr.Constr endConstrOrNull = null;
        
        
        
        private int posVal;
        
        private RSTableSelPtr beginVal;
        
        private RSTableSelPtr endVal;
        
        
        
        private Constr() {}
        
        /**
         * Each call returns a fresh StructConstr view, but next, isDone and the stored values live
         * in this Constr, so all views share one build.
         */
        public UntypedConstr asUntyped() {
            return new StructConstr() {
                
                // Closes the field opened by the last nextFieldConstr call: at next 0 nothing is
                // open; at 1, 2 or 3 it stores pos, begin or end and clears the sub-constructor.
                private void disposePrevious() {
                    switch(next-1) {
                        case -1:
                            break;
                        
                        case 0:
                            SchemaException.errN(posConstrOrNull);
                            posVal = posConstrOrNull.dispose().asInt();
                            posConstrOrNull = null;
                            break;
                        
                        case 1:
                            SchemaException.errN(beginConstrOrNull);
                            beginVal = beginConstrOrNull.dispose();
                            beginConstrOrNull = null;
                            break;
                        
                        case 2:
                            SchemaException.errN(endConstrOrNull);
                            endVal = endConstrOrNull.dispose();
                            endConstrOrNull = null;
                            break;
                        
                        default: throw SchemaException.err();
                    }
                }
                
                // Closes the previous field, then opens the next. The first call returns the pos
                // SimpleConstr and sets next to 1. The second stores pos and opens begin, and the
                // third stores begin and opens end. A fourth stores end, then throws from the
                // default branch.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch(next++)
                    {
                        
                        
                        
                        
                        case 0:
                            posConstrOrNull = SimpleConstr.create();
                            return posConstrOrNull;
                        
                        case 1:
                            beginConstrOrNull = RSTableSelPtr.constructor();
                            return beginConstrOrNull.asUntyped();
                        
                        case 2:
                            endConstrOrNull = RSTableSelPtr.constructor();
                            return endConstrOrNull.asUntyped();
                        
                        default: throw SchemaException.err();
                    }
                }
                
                // The switch has only a default branch, since no field is optional, so reaching it
                // throws after the previous field is closed.
                public void skipNextOptField() {
                    disposePrevious();
                    switch(next++) {
                        
                        default: throw SchemaException.err();
                    }
                }
                
                public void skipNextDefField() {
                    throw SchemaException.err();
                }
                
                // Requires exactly three opened fields and no earlier done; only then is end, the
                // last open field, stored and isDone set.
                public void done()
                {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 3);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        
        /**
         * Valid only after done; the values go through create, so its null checks on begin and end
         * apply here too.
         */
        public RSTableCondSel dispose() {
            SchemaException.ensure(isDone);
            return RSTableCondSel.create(posVal, beginVal, endVal);
        }
    }
    
    /**
     * Build sequence: obtain a Constr, drive asUntyped() through three nextFieldConstr calls and
     * done, then call dispose.
     */
    public final static Constr constructor() {
        return new Constr();
    }
    //////////////////////////////////////////////////////////////////////
}
