/*
 * Represents a selected schema element as a tagged union of five kinds, each holding one non-null
 * payload: an extended entity selection, an attribute reference, an expression reference that uses
 * the same attribute-reference type, a function selection or a value description. createX
 * factories take a ready payload, while mkX factories first build it from its parts. isX tests the
 * variant and asX checks it before casting; match, matchUnpack and toString test the kinds in the
 * same order. Equality and the cached hash combine the variant with the payload.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.FunctionRef;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UFSchemaSelElem implements ImmObject
{
    private static final int TYPE_HASH = 454464279;

    private int hash = 0;

    /**
     * 0 entity, 1 attr, 2 ufExpr, 3 fun, 4 value; the predicates, accessors and toString depend on
     * these numbers.
     */
    private final int variant;
    private final Object value;

    /**
     * Single constructor for all five kinds. A null payload fails its check, so every instance
     * carries a value.
     */
    private UFSchemaSelElem(int variant, Object value)
    {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static UFSchemaSelElem createEntity(ExtSelEntity value)
    {
        return new UFSchemaSelElem(0, value);
    }

    public static UFSchemaSelElem createAttr(ExtEntityAttrRef value)
    {
        return new UFSchemaSelElem(1, value);
    }

    /**
     * Same payload type as createAttr; only variant 2 instead of 1 tells the two kinds apart.
     */
    public static UFSchemaSelElem createUfExpr(ExtEntityAttrRef value)
    {
        return new UFSchemaSelElem(2, value);
    }

    public static UFSchemaSelElem createFun(SelFunction value)
    {
        return new UFSchemaSelElem(3, value);
    }

    public static UFSchemaSelElem createValue(SelValue value)
    {
        return new UFSchemaSelElem(4, value);
    }

    public static UFSchemaSelElem mkEntity(SelEntity entity,
                                           LinkedAttrRefs selectedAttrs)
    {
        return createEntity(ExtSelEntity.create(entity, selectedAttrs));
    }

    public static UFSchemaSelElem mkAttr(SelEntity entity,
                                         AttrRef attr,
                                         String ufnNameOrNull,
                                         boolean isValid)
    {
        return createAttr(ExtEntityAttrRef.create(entity, attr, ufnNameOrNull, isValid));
    }

    /**
     * Builds the same ExtEntityAttrRef that mkAttr would build from identical arguments, but tags
     * it as an expression.
     */
    public static UFSchemaSelElem mkUfExpr(SelEntity entity,
                                           AttrRef attr,
                                           String ufnNameOrNull,
                                           boolean isValid)
    {
        return createUfExpr(ExtEntityAttrRef.create(entity,
                                                    attr,
                                                    ufnNameOrNull,
                                                    isValid));
    }

    public static UFSchemaSelElem mkFun(FunctionRef name,
                                        SelFunctionAttr attr)
    {
        return createFun(SelFunction.create(name, attr));
    }

    public static UFSchemaSelElem mkValue(DataType type,
                                          boolean isList,
                                          SelEntityKind kind)
    {
        return createValue(SelValue.create(type, isList, kind));
    }

    public boolean isEntity()
    {
        return variant == 0;
    }

    public ExtSelEntity asEntity()
    {
        SchemaException.ensure(isEntity());
        return (ExtSelEntity) value;
    }

    public boolean isAttr()
    {
        return variant == 1;
    }

    public ExtEntityAttrRef asAttr()
    {
        SchemaException.ensure(isAttr());
        return (ExtEntityAttrRef) value;
    }

    public boolean isUfExpr()
    {
        return variant == 2;
    }

    /**
     * Requires variant 2, so calling asAttr on this element fails its check even though the
     * payload type matches.
     */
    public ExtEntityAttrRef asUfExpr()
    {
        SchemaException.ensure(isUfExpr());
        return (ExtEntityAttrRef) value;
    }

    public boolean isFun()
    {
        return variant == 3;
    }

    public SelFunction asFun()
    {
        SchemaException.ensure(isFun());
        return (SelFunction) value;
    }

    public boolean isValue()
    {
        return variant == 4;
    }

    public SelValue asValue()
    {
        SchemaException.ensure(isValue());
        return (SelValue) value;
    }

    public void match()
    {
        if (isEntity())
            return;
        if (isAttr())
            return;
        if (isUfExpr())
            return;
        if (isFun())
            return;
        if (isValue())
            return;
        throw Err.errM(this);
    }

    /**
     * Runs the checked accessor for whichever kind this is, which confirms that the payload casts
     * to the type that kind expects.
     */
    public void matchUnpack()
    {
        if (isEntity())
        {
            asEntity();
            return;
        }
        if (isAttr())
        {
            asAttr();
            return;
        }
        if (isUfExpr())
        {
            asUfExpr();
            return;
        }
        if (isFun())
        {
            asFun();
            return;
        }
        if (isValue())
        {
            asValue();
            return;
        }
        throw Err.errM(this);
    }

    @Override
    public String toString()
    {
        if (isEntity())
            return new StringBuffer().append("entity(").append(asEntity()).append(")").toString();
        if (isAttr())
            return new StringBuffer().append("attr(").append(asAttr()).append(")").toString();
        if (isUfExpr())
            return new StringBuffer().append("ufExpr(").append(asUfExpr()).append(")").toString();
        if (isFun())
            return new StringBuffer().append("fun(").append(asFun()).append(")").toString();
        if (isValue())
            return new StringBuffer().append("value(").append(asValue()).append(")").toString();
        // Reached only for a variant outside 0 to 4, which none of the factories sets.
        throw SchemaException.err();
    }

    public boolean eq(UFSchemaSelElem obj)
    {
        if (obj == null)
            return false;
        if (this == obj)
            return true;

        // The variant is compared first, so an attr and a ufExpr holding equal references are
        // still unequal.
        return variant == obj.variant
            && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
    }

    @Override
    public boolean equals(Object obj)
    {
        return (obj instanceof UFSchemaSelElem) && eq((UFSchemaSelElem) obj);
    }

    @Override
    public int hashCode()
    {
        if (hash == 0)
        {
            // For example, attr gives 1 × (1 − 79) + 1601 = 1523, which is then XORed with the
            // payload's hash; the payload is always present because the constructor requires it.
            int h = variant * (variant - 79) + 1601;

            if (value != null)
                h ^= value.hashCode();
            else
                h ^= TYPE_HASH;

            // Zero is replaced by TYPE_HASH, so the cached hash is never left at the not-computed
            // marker.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
