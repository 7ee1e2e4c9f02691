/*
 * Immutable pair of CCLabel values: a default label and a more-colors label. The create factory
 * and both setters reject null with SchemaException.ensure. The setters return a new object rather
 * than changing this one. Equality compares both fields through CCLabel.eq, and hashCode computes
 * its result once and then caches it.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

//.Italian--private lib class
public class CCLabels implements ImmObject {
    private static final int TYPE_HASH = -1889170305;
    
    /**
     * A value of 0 means not computed yet. hashCode never stores 0, because a zero result is
     * replaced by TYPE_HASH, so a computed hash is never mistaken for an empty cache.
     */
    private int hash = 0;
    
    private final CCLabel defaultLabel;
    
    private final CCLabel moreColors;
    
    private CCLabels(CCLabel defaultLabel, CCLabel moreColors) {
        this.defaultLabel = defaultLabel;
        this.moreColors = moreColors;
    }
    
    //.Italian--costruttore
    public static CCLabels create(CCLabel defaultLabel, CCLabel moreColors) {
        SchemaException.ensure(defaultLabel != null);
        SchemaException.ensure(moreColors != null);
        return new CCLabels(defaultLabel, moreColors);
    }
    
    //.Italian--accesso al campo
    public CCLabel getDefaultLabel() { return defaultLabel; }
    
    //.Italian--accesso al campo
    public CCLabel getMoreColors() { return moreColors; }
    
    //.Italian--da usare per ottenere una copia modificata dell'oggetto
    public CCLabels setDefaultLabel(CCLabel defaultLabel) {
        SchemaException.ensure(defaultLabel != null);
        return new CCLabels(defaultLabel, moreColors);
    }
    
    //.Italian--da usare per ottenere una copia modificata dell'oggetto
    public CCLabels setMoreColors(CCLabel moreColors) {
        SchemaException.ensure(moreColors != null);
        return new CCLabels(defaultLabel, moreColors);
    }
    
    public boolean equals(Object obj) { return obj instanceof CCLabels && eq((CCLabels)obj); }
    
    //.Italian--test di uguaglianza: due valori sono uguali se hanno tutti i campi uguali.
    public boolean eq(CCLabels obj) {
        if(obj == null) return false;
        if(this == obj) return true;
        return eqDefaultLabel(this, obj) && eqMoreColors(this, obj);
    }
    private static boolean eqDefaultLabel(CCLabels o1, CCLabels o2) {
        CCLabel f1= o1.getDefaultLabel();
        CCLabel f2= o2.getDefaultLabel();
        // The null branches are never taken for objects made by create or the setters, since both
        // fields are checked non-null there; they only make the comparison total.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }    
    private static boolean eqMoreColors(CCLabels o1, CCLabels o2) {
        CCLabel f1= o1.getMoreColors();
        CCLabel f2= o2.getMoreColors();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }    
    
    //.Italian--ottiene la rappresentazione semi-human-readable
    //.Italian-- del valore inclusa come sottostringa di qualsiasi formatter da utilizzare sull'article.
    public String toString() {
        StringBuffer out= new StringBuffer();
        out.append("{");
        out.append("defaultLabel="); out.append(getDefaultLabel()); out.append(", ");
        out.append("moreColors="); out.append(getMoreColors());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode() {
        if(hash == 0) {
            int h= TYPE_HASH;
            // Each field hash gets its own offset before the XOR, so swapping the two labels
            // usually changes the result.
            h ^=  defaultLabel.hashCode() + 898598531;
            h ^=  moreColors.hashCode() + 1775858293;
            // A result of exactly 0 is replaced by TYPE_HASH so the cache check above still sees
            // it as filled.
            hash= h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
