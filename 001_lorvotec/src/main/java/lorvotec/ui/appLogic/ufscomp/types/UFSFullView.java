/*
 * Bundles a content context, parameters, two entity-node collections, function nodes, user-defined
 * relations and a retrieving flag into one immutable value. create checks that every object field
 * is non-null. Each setX repeats that check for its one field, copies the other six into a new
 * instance and leaves the receiver unchanged. eq compares fields in declaration order using each
 * field type's eq and stops at the first mismatch. hashCode XORs offset field hashes into a value
 * that is cached after the first call.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UFSFullView implements ImmObject
{
    private static final int TYPE_HASH = -1587176490;

    /**
     * Lazily filled hash cache, where 0 marks "not computed yet".
     */
    private int hash = 0;

    private final UFTCtx contentContext;
    private final UFTParams params;
    /**
     * ents and procEnts share the type UFTEntityNds but are separate fields, compared and hashed
     * independently of each other.
     */
    private final UFTEntityNds ents;
    private final UFTEntityNds procEnts;
    private final UFTFunNds functions;
    private final UFTUserDefRelArray userDefsRel;
    /**
     * The only primitive field. It has no null check, is compared with == and is hashed by
     * choosing one of two constants.
     */
    private final boolean retrieving;

    private UFSFullView(UFTCtx contentContext,
                        UFTParams params,
                        UFTEntityNds ents,
                        UFTEntityNds procEnts,
                        UFTFunNds functions,
                        UFTUserDefRelArray userDefsRel,
                        boolean retrieving)
    {
        this.contentContext = contentContext;
        this.params = params;
        this.ents = ents;
        this.procEnts = procEnts;
        this.functions = functions;
        this.userDefsRel = userDefsRel;
        this.retrieving = retrieving;
    }

    /**
     * Precondition: all six object arguments must be non-null; the boolean is accepted as given.
     */
    public static UFSFullView create(UFTCtx contentContext,
                                     UFTParams params,
                                     UFTEntityNds ents,
                                     UFTEntityNds procEnts,
                                     UFTFunNds functions,
                                     UFTUserDefRelArray userDefsRel,
                                     boolean retrieving)
    {
        SchemaException.ensure(contentContext != null);
        SchemaException.ensure(params != null);
        SchemaException.ensure(ents != null);
        SchemaException.ensure(procEnts != null);
        SchemaException.ensure(functions != null);
        SchemaException.ensure(userDefsRel != null);
        SchemaException.ensure(true);
        return new UFSFullView(contentContext, params, ents, procEnts, functions, userDefsRel, retrieving);
    }

    public UFTCtx getContentContext()
    {
        return contentContext;
    }

    public UFTParams getParams()
    {
        return params;
    }

    public UFTEntityNds getEnts()
    {
        return ents;
    }

    public UFTEntityNds getProcEnts()
    {
        return procEnts;
    }

    public UFTFunNds getFunctions()
    {
        return functions;
    }

    public UFTUserDefRelArray getUserDefsRel()
    {
        return userDefsRel;
    }

    public boolean getRetrieving()
    {
        return retrieving;
    }

    /**
     * Returns a copy that differs only in contentContext. Every setter below follows the same
     * pattern, so a chain of setters builds one new object per call.
     */
    public UFSFullView setContentContext(UFTCtx contentContext)
    {
        SchemaException.ensure(contentContext != null);
        return new UFSFullView(contentContext, params, ents, procEnts, functions, userDefsRel, retrieving);
    }

    public UFSFullView setParams(UFTParams params)
    {
        SchemaException.ensure(params != null);
        return new UFSFullView(contentContext, params, ents, procEnts, functions, userDefsRel, retrieving);
    }

    public UFSFullView setEnts(UFTEntityNds ents)
    {
        SchemaException.ensure(ents != null);
        return new UFSFullView(contentContext, params, ents, procEnts, functions, userDefsRel, retrieving);
    }

    public UFSFullView setProcEnts(UFTEntityNds procEnts)
    {
        SchemaException.ensure(procEnts != null);
        return new UFSFullView(contentContext, params, ents, procEnts, functions, userDefsRel, retrieving);
    }

    public UFSFullView setFunctions(UFTFunNds functions)
    {
        SchemaException.ensure(functions != null);
        return new UFSFullView(contentContext, params, ents, procEnts, functions, userDefsRel, retrieving);
    }

    public UFSFullView setUserDefsRel(UFTUserDefRelArray userDefsRel)
    {
        SchemaException.ensure(userDefsRel != null);
        return new UFSFullView(contentContext, params, ents, procEnts, functions, userDefsRel, retrieving);
    }

    /**
     * Any boolean is accepted, so this copy never fails its check.
     */
    public UFSFullView setRetrieving(boolean retrieving)
    {
        SchemaException.ensure(true);
        return new UFSFullView(contentContext, params, ents, procEnts, functions, userDefsRel, retrieving);
    }

    @Override
    public boolean equals(Object obj)
    {
        return (obj instanceof UFSFullView) && eq((UFSFullView) obj);
    }

    /**
     * A reference-equal argument returns true at once. Otherwise the && chain returns false at the
     * first field whose comparison fails, and the later fields are not compared.
     */
    public boolean eq(UFSFullView obj)
    {
        if (obj == null)
            return false;
        if (this == obj)
            return true;

        return eqContentContext(this, obj)
            && eqParams(this, obj)
            && eqEnts(this, obj)
            && eqProcEnts(this, obj)
            && eqFunctions(this, obj)
            && eqUserDefsRel(this, obj)
            && eqRetrieving(this, obj);
    }

    // eq methods for members

    private static boolean eqContentContext(UFSFullView o1, UFSFullView o2)
    {
        UFTCtx f1 = o1.getContentContext();
        UFTCtx f2 = o2.getContentContext();
        // Null-tolerant comparison: two nulls are equal and one null is not. Because create and
        // the setters check for null, both sides are non-null for instances built here.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqParams(UFSFullView o1, UFSFullView o2)
    {
        UFTParams f1 = o1.getParams();
        UFTParams f2 = o2.getParams();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqEnts(UFSFullView o1, UFSFullView o2)
    {
        UFTEntityNds f1 = o1.getEnts();
        UFTEntityNds f2 = o2.getEnts();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqProcEnts(UFSFullView o1, UFSFullView o2)
    {
        UFTEntityNds f1 = o1.getProcEnts();
        UFTEntityNds f2 = o2.getProcEnts();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqFunctions(UFSFullView o1, UFSFullView o2)
    {
        UFTFunNds f1 = o1.getFunctions();
        UFTFunNds f2 = o2.getFunctions();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqUserDefsRel(UFSFullView o1, UFSFullView o2)
    {
        UFTUserDefRelArray f1 = o1.getUserDefsRel();
        UFTUserDefRelArray f2 = o2.getUserDefsRel();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    private static boolean eqRetrieving(UFSFullView o1, UFSFullView o2)
    {
        boolean f1 = o1.getRetrieving();
        boolean f2 = o2.getRetrieving();
        // Plain value comparison; this is the last check in eq.
        return f1 == f2;
    }

    @Override
    public String toString()
    {
        // Produces text like {contentContext=..., params=..., ..., retrieving=true}, appending
        // each field's own toString in declaration order.
        StringBuffer out = new StringBuffer();
        out.append("{");

        out.append("contentContext=");
        out.append(getContentContext());
        out.append(", ");
        out.append("params=");
        out.append(getParams());
        out.append(", ");
        out.append("ents=");
        out.append(getEnts());
        out.append(", ");
        out.append("procEnts=");
        out.append(getProcEnts());
        out.append(", ");
        out.append("functions=");
        out.append(getFunctions());
        out.append(", ");
        out.append("userDefsRel=");
        out.append(getUserDefsRel());
        out.append(", ");
        out.append("retrieving=");
        out.append(getRetrieving());

        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode()
    {
        if (hash == 0)
        {
            int h = TYPE_HASH;

            // Each field hash is shifted by its own constant before the XOR, so equal hashes in
            // two fields do not cancel out as they would with a plain XOR.
            h ^= contentContext.hashCode() - 369342394;
            h ^= params.hashCode() + 1975075542;
            h ^= ents.hashCode() - 606080456;
            h ^= procEnts.hashCode() + 1789478574;
            h ^= functions.hashCode() + 623148107;
            h ^= userDefsRel.hashCode() + 739797776;
            // When retrieving is true, 610230089 is XORed in; when false, -610230090.
            h ^= retrieving ? 610230089 : -610230090;

            // A zero result is replaced by TYPE_HASH, so the cache does not look empty and force a
            // recomputation on every call.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
