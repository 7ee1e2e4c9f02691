/*
 * Pairs the raw text of an input with its parsed DoubleInputBody as an immutable value. Both parts
 * must be non-null at creation, and the setters return new copies instead of changing this one.
 * Equality compares the text with String.equals and the body with its eq; the hash is computed on
 * first use and then cached.
 */
package lorvotec.ui.appLogic.dialog.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DoubleInput implements ImmObject
{
    private static final int TYPE_HASH = 29642329;

    /**
     * Cached hash; 0 means not yet computed, which is why hashCode never stores 0.
     */
    private int hash = 0;

    private final String stringValue;

    private final DoubleInputBody body;

    /**
     * No null checks here: create and both setters check any part they supply, and a kept part was
     * checked when this instance was built.
     */
    private DoubleInput(String stringValue, DoubleInputBody body)
    {
        this.stringValue = stringValue;
        this.body = body;
    }

    public static DoubleInput create(String stringValue, DoubleInputBody body)
    {
        SchemaException.ensure(stringValue != null);
        SchemaException.ensure(body != null);
        return new DoubleInput(stringValue, body);
    }

    public String getStringValue()
    {
        return this.stringValue;
    }

    public DoubleInputBody getBody()
    {
        return this.body;
    }

    public DoubleInput setStringValue(String stringValue)
    {
        SchemaException.ensure(stringValue != null);
        return new DoubleInput(stringValue, this.body);
    }

    public DoubleInput setBody(DoubleInputBody body)
    {
        SchemaException.ensure(body != null);
        return new DoubleInput(this.stringValue, body);
    }

    public boolean equals(Object obj)
    {
        return obj instanceof DoubleInput && this.eq((DoubleInput) obj);
    }

    public boolean eq(DoubleInput obj)
    {
        if(obj == null)
        {
            return false;
        }
        if(this == obj)
        {
            return true;
        }
        return eqStringValue(this, obj) && eqBody(this, obj);
    }

    private static boolean eqStringValue(DoubleInput o1, DoubleInput o2)
    {
        String f1 = o1.getStringValue();
        String f2 = o2.getStringValue();
        // The null branches cannot be reached for instances built through create or the setters,
        // since both fields are checked non-null.
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }

    private static boolean eqBody(DoubleInput o1, DoubleInput o2)
    {
        DoubleInputBody f1 = o1.getBody();
        DoubleInputBody f2 = o2.getBody();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("stringValue");
        out.append("=");
        out.append(this.getStringValue());
        out.append(", ");
        out.append("body");
        out.append("=");
        out.append(this.getBody());
        out.append("}");
        return out.toString();
    }

    public int hashCode()
    {
        if(hash == 0)
        {
            int h = DoubleInput.TYPE_HASH;
            // Each field hash is offset by a fixed constant before the XOR; the order of the two
            // XORs does not change the result.
            h ^= stringValue.hashCode() - 2022855536;
            h ^= body.hashCode() - 606169358;
            // A result of 0 is replaced by TYPE_HASH so the cache check above does not recompute
            // it on every call.
            hash = h == 0 ? DoubleInput.TYPE_HASH : h;
        }
        return hash;
    }
}
