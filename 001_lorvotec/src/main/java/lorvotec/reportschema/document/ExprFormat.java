/*
 * Holds an immutable pair of two required parts, an ExprFormatKind and a BreakSymbolFormat, with
 * value equality and a cached hash. create and both setters reject null parts, and the setters
 * return a new instance with one part replaced instead of changing this one. The nested Constr
 * fills the two fields in a fixed order through the schema runtime's struct-constructor protocol,
 * and schemaStructTrav reads them back by the same indices, 0 for kind and 1 for breakSymbol.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ExprFormat
    extends
        SchemaTraverser
    implements
        ImmObject
{

    public static final Schema
        SCHEMA                  = MetaSchemaDocument.SCHEMA;

    public static final String
        TYPE_NAME               = "ExprFormat";

    private static final int TYPE_HASH = -693211540;

    /**
     * 0 marks the hash as not yet computed; see hashCode.
     */
    private int
        hash                    = 0;

    private final ExprFormatKind
        kind                    ;

    private final BreakSymbolFormat
        breakSymbol             ;

    /**
     * Does no checks itself; create and the setters, its only callers, have already rejected null,
     * so both fields are non-null, which hashCode relies on.
     */
    private
    ExprFormat(
        ExprFormatKind kind_,
        BreakSymbolFormat breakSymbol_)
    {
        kind
            = kind_;
        breakSymbol
            = breakSymbol_;

    }

    public static ExprFormat
    create(
        ExprFormatKind kind,
        BreakSymbolFormat breakSymbol)
    {
        SchemaException.ensure(
            kind != null);
        SchemaException.ensure(
            breakSymbol != null);
        return new ExprFormat(kind, breakSymbol);
    }

    public ExprFormatKind
    getKind()
    {
        return kind;
    }

    public BreakSymbolFormat
    getBreakSymbol()
    {
        return breakSymbol;
    }

    /**
     * Returns a copy with kind replaced and breakSymbol kept; this instance is unchanged.
     */
    public ExprFormat
    setKind(
        ExprFormatKind kind)
    {
        SchemaException.ensure(
            kind != null);
        return new ExprFormat(
            kind,
            breakSymbol);
    }

    public ExprFormat
    setBreakSymbol(
        BreakSymbolFormat breakSymbol)
    {
        SchemaException.ensure(
            breakSymbol != null);
        return new ExprFormat(
            kind,
            breakSymbol);
    }

    public boolean
    equals(
        Object x)
    {
        return x instanceof ExprFormat && eq((ExprFormat)x);
    }

    public boolean
    eq(ExprFormat x)
    {
        if(x==null)return false;
        if(this==x)return true;
        // Equal only when both parts are equal according to their own eq methods.
        return eqKind(this,x) && eqBreakSymbol(this,x);
    }

    private static boolean
    eqKind(
        ExprFormat o1,
        ExprFormat o2)
    {
        ExprFormatKind f1 = o1.getKind();
        ExprFormatKind f2 = o2.getKind();
        // Two null parts count as equal; otherwise the comparison delegates to the part's eq.
        return
            f1==null?f2==null:f2!=null&&f1.eq(f2);
    }

    private static boolean
    eqBreakSymbol(
        ExprFormat o1,
        ExprFormat o2)
    {
        BreakSymbolFormat f1 = o1.getBreakSymbol();
        BreakSymbolFormat f2 = o2.getBreakSymbol();
        return
            f1==null?f2==null:f2!=null&&f1.eq(f2);
    }

    public String
    toString()
    {
        // Produces text such as {kind=plain, breakSymbol=...}, using each part's own toString.
        StringBuffer out
            = new StringBuffer();
        out
            .append("{");
        out
            .append("kind=");
        out
            .append(getKind());
        out
            .append(", ");
        out
            .append("breakSymbol=");
        out
            .append(getBreakSymbol());
        out
            .append("}");
        return out.toString();
    }

    public int
    hashCode()
    {
        if(hash==0){
            // Starts from TYPE_HASH and XORs in each part's hash after adding a fixed offset to
            // it.
            int h = TYPE_HASH;
            h^=this.kind.hashCode()-605906716;
            h^=this.breakSymbol.hashCode()+910608423;
            // A result of 0 is replaced with TYPE_HASH so the cache is not mistaken for empty.
            hash = h == 0
                ? TYPE_HASH
                : h;
        }
        return hash;
    }

    /**
     * Builds an ExprFormat field by field: each nextFieldConstr call returns a child constructor
     * for the next field, the previous field's child is disposed on the following call, and done
     * collects the last one. dispose is valid only after done.
     */
    public static class Constr{

        /**
         * Index of the next field to start; the field in progress is next-1.
         */
        private int
            next                        = 0;

        private boolean
            isDone                      = false;

        private ExprFormatKind.Constr
            kindConstrOrNull            = null;
        private BreakSymbolFormat.Constr
            breakSymbolConstrOrNull     = null;

        private ExprFormatKind
            kindVal                     ;
        private BreakSymbolFormat
            breakSymbolVal              ;


        private
        Constr()
        {}

        public UntypedConstr
        asUntyped()
        {
            return new StructConstr(){
                // Finishes the field started by the previous call and stores its value; with next
                // at 0 nothing has been started, so case -1 does nothing.
                private void
                disposePrevious()
                {
                    switch(next-1){
                        case -1: {}; break;
                        case 0: {
                            SchemaException.errN(
                                kindConstrOrNull);
                            kindVal
                                = kindConstrOrNull.dispose();
                            kindConstrOrNull
                                = null;
                        }; break;
                        case 1: {
                            SchemaException.errN(
                                breakSymbolConstrOrNull);
                            breakSymbolVal
                                = breakSymbolConstrOrNull.dispose();
                            breakSymbolConstrOrNull
                                = null;
                        }; break;
                        default: throw SchemaException.err();
                    }
                }

                @Override
                public UntypedConstr
                nextFieldConstr()
                {
                    disposePrevious();
                    // Trace: the first call disposes nothing and returns the kind constructor with
                    // next 1; the second stores kindVal and returns the breakSymbol constructor
                    // with next 2; a third stores breakSymbolVal and then throws, as there is no
                    // field 2.
                    switch(next++){
                        case 0:{
                            kindConstrOrNull
                                = ExprFormatKind.constructor();
                            return
                                kindConstrOrNull.asUntyped();
                        }
                        case 1:{
                            breakSymbolConstrOrNull
                                = BreakSymbolFormat.constructor();
                            return
                                breakSymbolConstrOrNull.asUntyped();
                        }
                        default: throw SchemaException.err();
                    }
                }

                @Override
                public void
                skipNextOptField()
                {
                    // The struct has no optional fields, so after finishing the previous field
                    // this always throws.
                    disposePrevious();
                    switch(next++){
                        default: throw SchemaException.err();
                    }
                }

                @Override
                public void
                skipNextDefField()
                {
                    // No field has a default value, so skipping one is always an error.
                    throw SchemaException.err();
                }

                @Override
                public void
                done()
                {
                    SchemaException.ensure(
                        ! isDone);
                    // Both fields must have been started; the following step then stores
                    // breakSymbolVal from the still-open child constructor.
                    SchemaException.ensure(
                        next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public ExprFormat
        dispose()
        {
            SchemaException.ensure(
                isDone);
            // create repeats the null checks, so a field whose child constructor produced null
            // fails here.
            return
                ExprFormat.create(
                    kindVal,
                    breakSymbolVal);
        }

    }

    public static final Constr
    constructor()
    {
        return new Constr();
    }

    public boolean
    schemaIsStruct()
    {
        return true;
    }

    public StructTraverser
    schemaStructTrav()
    {
        return new StructTraverser(){

            @Override
            public boolean
            isDefault(
                int index)
            {
                // No field of this struct has a default value.
                return false;
            }

            @Override
            public SchemaTraverser
            tryGetField(
                int index)
            {
                // Indices match the order in which Constr fills the fields.
                switch(index){
                    case 0:
                        return getKind();
                    case 1:
                        return getBreakSymbol();
                    default: throw SchemaException.err();
                }
            }
        };
    }

}
