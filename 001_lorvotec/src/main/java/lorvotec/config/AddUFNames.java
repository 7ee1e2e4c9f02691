/*
 * Models three choices for adding Ufns as shared constants tagged 0 (ask), 1 (auto) and 2 (never).
 * The factories return these constants, and the predicates, toString, eq, equals and hashCode all
 * read only that tag, so equal choices compare equal.
 */
package lorvotec.config;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Представляет возможные варианты добавления Ufns.
 * 
 */
public class AddUFNames implements ImmObject {
    public static AddUFNames createAsk() { return CONST_ASK; }
    public static AddUFNames createAuto() { return CONST_AUTO; }
    public static AddUFNames createNever() { return CONST_NEVER; }
    
    private AddUFNames(int variant)
    {
        this.variant = variant;
    }
    
    /**
     * Returns normally for the three known tags and throws the error built by Err.errM for any
     * other tag, which the factory constants never carry.
     */
    public void match() {
        if (isAsk()) return;
        if (isAuto()) return;
        if (isNever()) return;
        throw Err.errM(this);
    }
    
    public boolean isAsk() { return variant == 0; }
    public boolean isAuto() { return variant == 1; }
    public boolean isNever() { return variant == 2; }
    
    public String toString() {
        if (isAsk()) return "ask";
        if (isAuto()) return "auto";
        if (isNever()) return "never";
        throw SchemaException.err();
    }
    public boolean eq(AddUFNames obj) {
        if (obj == null) return false;
        return variant == obj.variant;
    }
    public boolean equals(Object obj) {
        return ((obj instanceof AddUFNames) && eq((AddUFNames)obj));
    }
    public int hashCode()
    {
        // Traced per tag: ask gives 0*(−79)+1601 = 1601, auto gives 1*(−78)+1601 = 1523, never
        // gives 2*(−77)+1601 = 1447, and each is then XORed with TYPE_HASH.
        return (variant*(variant - 79) + 1601)^TYPE_HASH;
    }
    
    private final int variant;
    
    // Создаем константы на все варианты
    private static final int TYPE_HASH = -1850446954;
    
    private static final AddUFNames CONST_ASK = new AddUFNames(0);
    private static final AddUFNames CONST_AUTO = new AddUFNames(1);
    private static final AddUFNames CONST_NEVER = new AddUFNames(2);
    
}
