/*
 * Represents one node of a field tree as a tagged union. An int variant selects entity, field,
 * value, param or proc, and the payload sits in a single Object field. The create methods pair
 * each tag with its payload type, the mk helpers first build the payload from raw parts, and the
 * is/as pairs read the payload back, each as method asserting the tag before it casts. match,
 * matchUnpack and toString branch over the same five tags, while equality and hashing combine tag
 * and payload.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.LocalEnvRef;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FieldTreeNode implements ImmObject
{

    private static final int TYPE_HASH = 1847144890;

    private int hash = 0;

    /**
     * Tag codes: 0 entity, 1 field, 2 value, 3 param, 4 proc. They must agree across the create,
     * is and as methods and every branch chain.
     */
    private final int variant;

    /**
     * Its runtime type follows the variant: EntityRefNode, FieldSpec, LocalEnvRef, String or
     * ProcedureSpec.
     */
    private final Object value;

    private FieldTreeNode(int variant, Object value)
    {
        // Every payload passes this non-null check, which lets hashCode call value.hashCode
        // directly.
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static FieldTreeNode createEntity(EntityRefNode value)
    {
        return new FieldTreeNode(0, value);
    }

    public static FieldTreeNode createField(FieldSpec value)
    {
        return new FieldTreeNode(1, value);
    }

    public static FieldTreeNode createValue(LocalEnvRef value)
    {
        return new FieldTreeNode(2, value);
    }

    public static FieldTreeNode createParam(String value)
    {
        return new FieldTreeNode(3, value);
    }

    public static FieldTreeNode createProc(ProcedureSpec value)
    {
        return new FieldTreeNode(4, value);
    }

    /**
     * Builds an EntityRefNode from its four parts and wraps it as an entity node. mkField and
     * mkProc do the same for FieldSpec and ProcedureSpec, so checking the parts is left to those
     * create methods.
     */
    public static FieldTreeNode mkEntity(EntityRef type, EnvRef envRef, LinkPath link, boolean domain)
    {
        return createEntity(EntityRefNode.create(type, envRef, link, domain));
    }

    public static FieldTreeNode mkField(String name, String field)
    {
        return createField(FieldSpec.create(name, field));
    }

    public static FieldTreeNode mkProc(String name, int params)
    {
        return createProc(ProcedureSpec.create(name, params));
    }

    public boolean isEntity()
    {
        return this.variant == 0;
    }

    /**
     * The tag is checked with SchemaException.ensure before the cast, and the other as methods
     * follow the same pattern for their own tags.
     */
    public EntityRefNode asEntity()
    {
        SchemaException.ensure(isEntity());
        return (EntityRefNode) this.value;
    }

    public boolean isField()
    {
        return this.variant == 1;
    }

    public FieldSpec asField()
    {
        SchemaException.ensure(isField());
        return (FieldSpec) this.value;
    }

    public boolean isValue()
    {
        return this.variant == 2;
    }

    public LocalEnvRef asValue()
    {
        SchemaException.ensure(isValue());
        return (LocalEnvRef) this.value;
    }

    public boolean isParam()
    {
        return this.variant == 3;
    }

    public String asParam()
    {
        SchemaException.ensure(isParam());
        return (String) this.value;
    }

    public boolean isProc()
    {
        return this.variant == 4;
    }

    public ProcedureSpec asProc()
    {
        SchemaException.ensure(isProc());
        return (ProcedureSpec) this.value;
    }

    public void match()
    {
        if (isEntity()
            || isField()
            || isValue()
            || isParam()
            || isProc())
        {
            return;
        }
        else
        {
            throw Err.errM(this);
        }
    }

    /**
     * Walks the same chain as match but also calls the matching accessor, so the tag check and the
     * payload cast are both exercised.
     */
    public void matchUnpack()
    {
        if (isEntity())
        {
            asEntity();
        }
        else if (isField())
        {
            asField();
        }
        else if (isValue())
        {
            asValue();
        }
        else if (isParam())
        {
            asParam();
        }
        else if (isProc())
        {
            asProc();
        }
        else
        {
            throw Err.errM(this);
        }
    }

    /**
     * Wraps the payload's own toString in the tag name, e.g. a param node holding "x" prints as
     * "param(x)".
     */
    public String toString()
    {
        if (isEntity())
        {
            return "entity(" + asEntity() + ")";
        }
        else if (isField())
        {
            return "field(" + asField() + ")";
        }
        else if (isValue())
        {
            return "value(" + asValue() + ")";
        }
        else if (isParam())
        {
            return "param(" + asParam() + ")";
        }
        else if (isProc())
        {
            return "proc(" + asProc() + ")";
        }
        else
        {
            throw SchemaException.err();
        }
    }

    /**
     * Nodes are equal only when their tags match and their payloads are equal by the payload's
     * equals. Nodes with different tags never compare equal, whatever their payloads hold.
     */
    public boolean eq(FieldTreeNode obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (this == obj)
        {
            return true;
        }
        return this.variant == obj.variant &&
            (this.value == null ? obj.value == null : obj.value != null &&
                this.value.equals(obj.value));
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof FieldTreeNode) && eq((FieldTreeNode) obj);
    }

    /**
     * Starts from variant*(variant-79)+1601, e.g. 1447 for the value tag (2*(-77)+1601), and then
     * XORs in the payload hash. The result is cached in hash, with 0 replaced by TYPE_HASH so the
     * zero sentinel still means not computed.
     */
    public int hashCode()
    {
        if (this.hash == 0)
        {
            int h = this.variant * (this.variant - 79) + 1601;

            if (this.value != null)
            {
                h ^= (this.value.hashCode());
            }
            else
            {
                h ^= (TYPE_HASH);
            }

            this.hash = h == 0 ? TYPE_HASH : h;
        }

        return this.hash;
    }

}
