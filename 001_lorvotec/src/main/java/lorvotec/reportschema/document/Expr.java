/*
 * Represents an immutable value that is exactly one of four alternatives: a global variable
 * reference, a local expression, an error message string, or an expression tagged with an id. An
 * int tag selects the alternative and a single Object field holds its payload, so the isX tests
 * and asX accessors all read the same pair, and each asX method checks the tag before casting. The
 * nested Constr builds an instance step by step through the schema runtime's variant-constructor
 * protocol, while schemaVariantTrav reports an existing instance's variant name and payload. The
 * tag numbers 0 to 3 and the names "global", "local", "error" and "exprWithId" must stay aligned
 * across the factories, predicates, Constr and the traverser.
 */
package lorvotec.reportschema.document;

import lorvotec.odl.intf.types.query.RSQueryVarRef;

import ocean.common.Err;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class Expr
    extends
        SchemaTraverser
    implements
        ImmObject
{

    public static final Schema
        SCHEMA                  = MetaSchemaDocument.SCHEMA;

    public static final String
        TYPE_NAME               = "Expr";

    /**
     * Fallback hash used when the mixed hash comes out as 0, because 0 is reserved to mean "not
     * yet computed" in the hash cache.
     */
    private static final int TYPE_HASH = 2174485;

    /**
     * Lazily cached result of hashCode, where 0 means not yet computed; both inputs are final, so
     * recomputing always yields the same number.
     */
    private int
        hash                    = 0;

    /**
     * Tag: 0 global, 1 local, 2 error, 3 exprWithId, as set by the create factories.
     */
    private final int
        variant                 ;

    private final Object
        value                   ;

    /**
     * Private so that instances come only from the create factories, which pair each tag with the
     * payload class its asX accessor casts to.
     */
    private Expr(
        int variant_,
        Object value_)
    {
        // Every Expr variant carries a payload, so a null value is rejected here rather than
        // failing later in equals or hashCode.
        SchemaException.ensure(
            value_ != null);

        variant
            = variant_;
        value
            = value_;
    }

    public static Expr
    createGlobal(
        VarRef v)
    {
        return new Expr(
            0,
            v);
    }

    public static Expr
    createLocal(
        LocalExpr v)
    {
        return new Expr(
            1,
            v);
    }

    public static Expr
    createError(
        String v)
    {
        return new Expr(
            2,
            v);
    }

    public static Expr
    createExprWithId(
        ExprWithId v)
    {
        return new Expr(
            3,
            v);
    }

    /**
     * The mk methods build the payload record from its parts and then wrap it, so each gives the
     * same result as the matching create method applied to that record.
     */
    public static Expr
    mkGlobal(
        String ident,
        RSQueryVarRef query)
    {
        return createGlobal(
            VarRef.create(
                ident,
                query));
    }

    public static Expr
    mkLocal(
        String text,
        LocalExprKind kind)
    {
        return createLocal(
            LocalExpr.create(
                text,
                kind));
    }

    public static Expr
    mkExprWithId(
        String id,
        ExprKind expr)
    {
        return createExprWithId(
            ExprWithId.create(
                id,
                expr));
    }

    public boolean
    isGlobal()
    {
        return variant == 0;
    }

    public VarRef
    asGlobal()
    {
        // Rejects any other variant through SchemaException before the cast is attempted.
        SchemaException.ensure(
            isGlobal());

        return (VarRef)value;
    }

    public boolean
    isLocal()
    {
        return variant == 1;
    }

    public LocalExpr
    asLocal()
    {
        SchemaException.ensure(
            isLocal());

        return (LocalExpr)value;
    }

    public boolean
    isError()
    {
        return variant == 2;
    }

    public String
    asError()
    {
        SchemaException.ensure(
            isError());

        return (String)value;
    }

    public boolean
    isExprWithId()
    {
        return variant == 3;
    }

    public ExprWithId
    asExprWithId()
    {
        SchemaException.ensure(
            isExprWithId());

        return (ExprWithId)value;
    }

    /**
     * Returns normally for any of the four known tags and throws Err.errM(this) otherwise, acting
     * as an exhaustiveness check over the variants.
     */
    public void
    match()
    {
        if( isGlobal()
            || isLocal()
            || isError()
            || isExprWithId())
        { return; }
        throw Err.errM(
            this);
    }

    /**
     * Unpacks the value but does nothing with it.
     */
    public void
    matchUnpack()
    {
        // Each asX call repeats the tag check and performs the cast, so a payload stored under the
        // wrong tag would surface here as an exception.
        if( isGlobal() )
        { asGlobal(); }
        else if( isLocal() )
        { asLocal(); }
        else if( isError() )
        { asError(); }
        else if( isExprWithId() )
        { asExprWithId(); }
        else
        { throw Err.errM(
            this); }
    }

    /**
     * Wraps the payload's own toString in the variant name, e.g. an error built from "bad ref"
     * prints as error(bad ref).
     */
    public String
    toString()
    {
          if( isGlobal() )
          { return "global("+asGlobal()+")"; }
          else if( isLocal() )
          { return "local("+asLocal()+")"; }
          else if( isError() )
          { return "error("+asError()+")"; }
          else if( isExprWithId() )
          { return "exprWithId("+asExprWithId()+")"; }
          else
          { throw SchemaException.err(); }
    }

    public boolean
    eq(Expr x)
    {
        if(x==null)return false;
        if(this==x)return true;
        // Equal only when both tag and payload match; payloads are compared with equals, so
        // structurally equal payloads count as equal even when they are different objects.
        return (this.variant == x.variant) && (this.value == null ? x.value == null : x.value != null && this.value.equals(x.value));
    }

    public boolean
    equals(Object x)
    {
        return x instanceof Expr && eq((Expr)x);
    }

    public int
    hashCode()
    {
        if(hash==0){
            // Seeds the hash from the tag so equal payloads under different tags tend to differ:
            // tag 0 gives 1601, 1 gives 1523, 2 gives 1447 and 3 gives 1373 before the payload
            // hash is XORed in.
            int h = variant*(variant-79)+1601;
            if(this.value != null){
                h^=this.value.hashCode();
            }
            else{
                h^=TYPE_HASH;
            }
            // A mixed value of 0 is swapped for TYPE_HASH so the cache is not left looking
            // uncomputed.
            hash = h == 0
                ? TYPE_HASH
                : h;
        }
        return hash;
    }

    /**
     * Builder driven by the schema runtime: the caller takes asUntyped(), chooses one variant by
     * name, fills the returned child constructor, calls done, and finally calls dispose to get the
     * Expr. Only the child field for the chosen variant is ever set.
     */
    public static class Constr{

        private VarRef.Constr
            globalConstr                = null;
        private LocalExpr.Constr
            localConstr                 = null;
        private SimpleConstr
            errorConstr                 = null;
        private ExprWithId.Constr
            exprWithIdConstr            = null;

        /**
         * -1 until a variant has been chosen, then that variant's tag, which done uses to decide
         * which child constructor to dispose.
         */
        private int
            chosen                      = -1;
        private Expr
            resultOrNull                = null;


        private
        Constr()
        {}


        public UntypedConstr
        asUntyped()
        {
            return new VariantConstr()
            {
                @Override
                public UntypedConstr
                typedVariantConstr(
                    String name)
                {
                    // A variant can be chosen only once per builder; a second call fails here.
                    SchemaException.ensure(
                        chosen == -1);
                    if(name.equals("global")){
                        chosen
                            = 0;
                        globalConstr
                            = VarRef.constructor();
                        return
                            globalConstr.asUntyped();
                    }
                    else if(name.equals("local")){
                        chosen
                            = 1;
                        localConstr
                            = LocalExpr.constructor();
                        return
                            localConstr.asUntyped();
                    }
                    else if(name.equals("error")){
                        chosen
                            = 2;
                        // The error payload is a plain string, so it is built with a SimpleConstr
                        // and read back through asString in done.
                        errorConstr
                            = SimpleConstr.create();
                        return
                            errorConstr;
                    }
                    else if(name.equals("exprWithId")){
                        chosen
                            = 3;
                        exprWithIdConstr
                            = ExprWithId.constructor();
                        return
                            exprWithIdConstr.asUntyped();
                    }
                    else{
                        throw SchemaException.err();
                    }
                }

                @Override
                public void
                untypedVariantConstr(
                    String name)
                {
                    // Every Expr variant carries a payload, so no name is accepted as a
                    // payload-less variant; after the single-choice check this always throws.
                    SchemaException.ensure(
                        chosen == -1);
                    throw SchemaException.err();
                }

                @Override
                public void
                done()
                {
                    // done may run only once; a second call finds the stored result and fails.
                    SchemaException.ensure(
                        resultOrNull == null);
                    // Disposes the chosen variant's child constructor and wraps its result with
                    // the matching factory; if no variant was chosen, chosen is still -1 and the
                    // default branch throws.
                    switch(chosen){
                        case 0:{
                            resultOrNull
                                = Expr.createGlobal(
                                    globalConstr.dispose());
                        } break;
                        case 1:{
                            resultOrNull
                                = Expr.createLocal(
                                    localConstr.dispose());
                        } break;
                        case 2:{
                            resultOrNull
                                = Expr.createError(
                                    errorConstr.dispose().asString());
                        } break;
                        case 3:{
                            resultOrNull
                                = Expr.createExprWithId(
                                    exprWithIdConstr.dispose());
                        } break;
                        default:
                            throw SchemaException.err();
                    }
                }
            };
        }

        public Expr
        dispose()
        {
            // Returns what done stored; before done has run, resultOrNull is still null and is
            // handed to SchemaException.errN.
            SchemaException.errN(
                resultOrNull);
            return resultOrNull;
        }

    }

    public static final Constr
    constructor()
    {
        return new Constr();
    }

    public boolean
    schemaIsVariant()
    {
        return true;
    }

    /**
     * getVariantName returns the same names typedVariantConstr accepts, so a traversed Expr can be
     * rebuilt through Constr.
     */
    public VariantTraverser
    schemaVariantTrav()
    {
        return new VariantTraverser(){

            @Override
            public String
            getVariantName()
            {
                if( isGlobal() )
                { return "global"; }
                else if( isLocal() )
                { return "local"; }
                else if( isError() )
                { return "error"; }
                else if( isExprWithId() )
                { return "exprWithId"; }
                else
                { throw SchemaException.err(); }
            }

            @Override
            public SchemaTraverser
            tryGetValue()
            {
                if( isGlobal() )
                { return asGlobal(); }
                else if( isLocal() )
                { return asLocal(); }
                else if( isError() )
                { return new SchemaTraverser(){
                    @Override
                    public SimpleVal
                    schemaSimpleTrav()
                    {
                        return SimpleVal.createString(
                            asError());
                    }
                    @Override
                    public boolean
                    schemaIsSimple()
                    {
                        return true;
                    }
                }; }
                else if( isExprWithId() )
                { return asExprWithId(); }
                else
                { throw SchemaException.err(); }
            }
        };
    }

}
