/*
 * Represents one paragraph line as a two-case value: a page break, which carries nothing, or a
 * text line carrying a Tokens value. The variant field holds 0 or 1 and value holds the payload or
 * null. The queries, toString, equality and hashing all branch on variant.
 */
package lorvotec.geom.geom_doc;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ParLine implements ImmObject {
    private static final int TYPE_HASH = 870528021;

    private int hash = 0;

    /**
     * Shared page-break instance: createPagebr always returns it, so any two page breaks from
     * createPagebr are the same reference.
     */
    private static final ParLine CONST_PAGEBR = new ParLine(0);

    private final int variant;
    private final Object value;

    private ParLine(int variant) {
        super();
        this.variant = variant;
        this.value = null;
    }

    /**
     * Used for the variant that carries a payload; a null value fails here, so createLine(null) is
     * rejected.
     */
    private ParLine(int variant, Object value) {
        super();
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static ParLine createPagebr() { return CONST_PAGEBR; }
    public static ParLine createLine(Tokens value) { return new ParLine(1, value); }

    public boolean isPagebr() { return this.variant == 0; }
    public boolean isLine() { return this.variant == 1; }

    /**
     * Fails through SchemaException.ensure when called on a page break, so callers test isLine
     * first.
     */
    public Tokens asLine() {
        SchemaException.ensure(this.isLine());
        return (Tokens)this.value;
    }

    public void match() {
        if (this.isPagebr()) {
        } else if (this.isLine()) {
        } else { throw Err.errM(this); }
    }

    public void matchUnpack() {
        if (this.isPagebr()) {
        } else if (this.isLine()) {
            final Tokens v = this.asLine();
        } else { throw Err.errM(this); }
    }

    @Override
    public String toString() {
        if (this.isPagebr()) {
            return "pagebr";
        } else if (this.isLine()) {
            return "line(" + this.asLine() + ")";
        } else {
            throw SchemaException.err();
        }
    }

    /**
     * Equal when the variants match and the payloads are equal by equals; a page break has a null
     * value, so two page breaks compare equal.
     */
    public boolean eq(ParLine obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        else {
            return this.variant == obj.variant &&
                (this.value == null ? obj.value == null : obj.value == null ? false : this.value.equals(obj.value));
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ParLine) {
            return eq((ParLine)obj);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        if (this.hash == 0) {
            // Worked values: a page break gives 1601 + 0*(0-79) = 1601 before the XOR with
            // TYPE_HASH, and a line gives 1601 + 1*(1-79) = 1523 before the XOR with its Tokens
            // hash.
            int h = 1601;

            h += this.variant * (this.variant - 79);
            if (this.value != null) h ^= this.value.hashCode();
            else h ^= ParLine.TYPE_HASH;

            this.hash = h == 0 ? ParLine.TYPE_HASH : h;
        }
        return this.hash;
    }
}
