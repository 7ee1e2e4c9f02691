/*
 * Describes a function by a name, a description, a FunctionSpecKind and a result ArgType, as a
 * value object whose four fields must be non-null at creation and in every setter. Each setter
 * copies the other three fields into a new instance. eq compares the two strings by equals and the
 * kind and result through their own eq methods. hashCode mixes all four hashes once and keeps the
 * result in a cache field.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FunctionSpec implements ImmObject
{

    private static final int TYPE_HASH = -46889005;

    /**
     * Lazily filled hash; 0 means not yet computed.
     */
    private int hash = 0;

    private final String name;

    private final String desc;

    private final FunctionSpecKind kind;

    /**
     * Type of the value the function yields.
     */
    private final ArgType result;

    private FunctionSpec(String name, String desc, FunctionSpecKind kind, ArgType result)
    {
        this.name = name;
        this.desc = desc;
        this.kind = kind;
        this.result = result;
    }

    /**
     * All four arguments must be non-null. The setters apply the same check to the one field they
     * replace, so hashCode can dereference every field.
     */
    public static FunctionSpec create(String name, String desc, FunctionSpecKind kind, ArgType result)
    {
        SchemaException.ensure(name != null);
        SchemaException.ensure(desc != null);
        SchemaException.ensure(kind != null);
        SchemaException.ensure(result != null);
        return new FunctionSpec(name, desc, kind, result);
    }

    public String getName()
    {
        return name;
    }

    public String getDesc()
    {
        return desc;
    }

    public FunctionSpecKind getKind()
    {
        return kind;
    }

    public ArgType getResult()
    {
        return result;
    }

    public FunctionSpec setName(String name)
    {
        SchemaException.ensure(name != null);
        return new FunctionSpec(name, this.desc, this.kind, this.result);
    }

    public FunctionSpec setDesc(String desc)
    {
        SchemaException.ensure(desc != null);
        return new FunctionSpec(this.name, desc, this.kind, this.result);
    }

    public FunctionSpec setKind(FunctionSpecKind kind)
    {
        SchemaException.ensure(kind != null);
        return new FunctionSpec(this.name, this.desc, kind, this.result);
    }

    /**
     * Returns a copy with the new result type, sharing name, desc and kind with the receiver.
     */
    public FunctionSpec setResult(ArgType result)
    {
        SchemaException.ensure(result != null);
        return new FunctionSpec(this.name, this.desc, this.kind, result);
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof FunctionSpec) && eq((FunctionSpec) obj);
    }

    /**
     * Checks run in the order name, desc, kind, result. The && chain stops at the first mismatch,
     * so the kind and result eq methods are not called when the strings differ.
     */
    public boolean eq(FunctionSpec obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (this == obj)
        {
            return true;
        }

        return
        eqName(this, obj) &&
            eqDesc(this, obj) &&
            eqKind(this, obj) &&
            eqResult(this, obj);

    }

    private static boolean eqName(FunctionSpec o1, FunctionSpec o2)
    {
        String f1 = o1.getName();
        String f2 = o2.getName();
        return f1 == null ? f2 == null : f2 != null &&
            f1.equals(f2);
    }

    private static boolean eqDesc(FunctionSpec o1, FunctionSpec o2)
    {
        String f1 = o1.getDesc();
        String f2 = o2.getDesc();
        return f1 == null ? f2 == null : f2 != null &&
            f1.equals(f2);
    }

    /**
     * Delegates to FunctionSpecKind.eq rather than equals; eqResult does the same for ArgType.
     */
    private static boolean eqKind(FunctionSpec o1, FunctionSpec o2)
    {
        FunctionSpecKind f1 = o1.getKind();
        FunctionSpecKind f2 = o2.getKind();
        return f1 == null ? f2 == null : f2 != null &&
            f1.eq(f2);
    }

    private static boolean eqResult(FunctionSpec o1, FunctionSpec o2)
    {
        ArgType f1 = o1.getResult();
        ArgType f2 = o2.getResult();
        return f1 == null ? f2 == null : f2 != null &&
            f1.eq(f2);
    }

    /**
     * Renders the four fields in declaration order inside braces, printing kind and result through
     * their own toString.
     */
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");

        out.append("name=");
        out.append(getName());

        out.append(", ");

        out.append("desc=");
        out.append(getDesc());

        out.append(", ");

        out.append("kind=");
        out.append(getKind());

        out.append(", ");

        out.append("result=");
        out.append(getResult());

        out.append("}");

        return out.toString();
    }

    /**
     * Each field hash is shifted by its own constant before the XOR. The name and desc offsets are
     * the same ones used in FieldSpec and FunctionArgSpec. A zero result becomes TYPE_HASH so the
     * cache sentinel still works.
     */
    public int hashCode()
    {
        if (this.hash == 0)
        {
            int h = TYPE_HASH;

            h ^= (this.name.hashCode() - 605825061);

            h ^= (this.desc.hashCode() - 606118943);

            h ^= (this.kind.hashCode() - 605906716);

            h ^= (this.result.hashCode() + 2036076909);

            this.hash = h == 0 ? TYPE_HASH : h;
        }

        return this.hash;
    }
}
