/*
 * Pairs a horizontal position x with a Token as an immutable value. create and setToken reject a
 * null token, and both setters return new instances. Equality compares x, then the token through
 * Token.eq, and hashCode mixes both into a cached int.
 */
package lorvotec.geom.geom_doc;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PosToken implements ImmObject {
    private static final int TYPE_HASH = 792907813;

    private int hash = 0;

    private final long x;
    private final Token token;

    /**
     * Private and unchecked; instances come from create, setX or setToken.
     */
    private PosToken(
            long x,
            Token token) {
        super();
        this.x = x;
        this.token = token;
    }

    public static PosToken create(
            long x,
            Token token) {
        SchemaException.ensure(true);
        SchemaException.ensure(token != null);
        return new PosToken(
                x,
                token);
    }

    public long getX() { return x; }
    public Token getToken() { return token; }

    public PosToken setX(
            long x) {
        SchemaException.ensure(true);
        return new PosToken(
                x,
                this.token);
    }

    /**
     * Rejects a null token, as create does, so every instance keeps a token.
     */
    public PosToken setToken(
            Token token) {
        SchemaException.ensure(token != null);
        return new PosToken(
                this.x,
                token);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PosToken) {
            return eq((PosToken)obj);
        } else {
            return false;
        }
    }

    public boolean eq(PosToken obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        else {
            return (
                (eqX(this, obj)) &&
                (eqToken(this, obj))
            );
        }
    }

    private static boolean eqX(PosToken o1, PosToken o2) {
        long f1 = o1.getX();
        long f2 = o2.getX();

        return f1 == f2;
    }

    /**
     * Two nulls would be equal and one null unequal, but instances built through create and the
     * setters always hold a token, so in practice Token.eq decides.
     */
    private static boolean eqToken(PosToken o1, PosToken o2) {
        Token f1 = o1.getToken();
        Token f2 = o2.getToken();

        return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
    }

    /**
     * Prints text such as {x=120, token=...}, using the token's own toString.
     */
    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");

        out.append("x=");
        out.append(this.getX());
        out.append(", ");

        out.append("token=");
        out.append(this.getToken());

        out.append("}");

        return out.toString();
    }

    @Override
    public int hashCode() {
        if (this.hash == 0) {
            int h = PosToken.TYPE_HASH;

            // Folds the long x by XORing its halves before the constant is subtracted; for
            // example, x = 7 gives 7 ^ 0 = 7.
            h ^= (int)(this.x ^ (this.x >>> 32)) - 874699480;
            // Calls token.hashCode() directly, relying on create and setToken never storing a null
            // token.
            h ^= this.token.hashCode() - 1594751319;

            // A result of zero becomes TYPE_HASH, so the cache's empty marker is never stored as a
            // result.
            this.hash = h == 0 ? PosToken.TYPE_HASH : h;
        }
        return this.hash;
    }
}
