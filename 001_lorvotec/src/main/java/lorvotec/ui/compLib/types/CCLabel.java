package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

//.Italian--private lib class
public class CCLabel implements ImmObject {
    /**
     * Seed for hashCode, also stored when the mixed value comes out as 0.
     */
    private static final int TYPE_HASH = 1324532340;
    
    /**
     * Cached hash. 0 means not yet computed, which is why hashCode never stores 0.
     */
    private int hash = 0;
    
    private final String text;
    
    private final SSFont font;
    
    private CCLabel(String text, SSFont font) {
        this.text = text;
        this.font = font;
    }
    
    //.Italian--costruttore
    public static CCLabel create(String text, SSFont font) {
        // Fields are never null: create and both setters check before calling the private
        // constructor, so hashCode dereferences them without a guard.
        SchemaException.ensure(text != null);
        SchemaException.ensure(font != null);
        return new CCLabel(text, font);
    }
    
    //.Italian--accesso al campo
    public String getText() { return text; }
    
    //.Italian--accesso al campo
    public SSFont getFont() { return font; }
    
    //.Italian--da usare per ottenere una copia modificata dell'oggetto
    public CCLabel setText(String text) {
        SchemaException.ensure(text != null);
        // Returns a new instance and leaves this one unchanged, so its cached hash stays valid.
        return new CCLabel(text, font);
    }
    
    //.Italian--da usare per ottenere una copia modificata dell'oggetto
    public CCLabel setFont(SSFont font) {
        SchemaException.ensure(font != null);
        return new CCLabel(text, font);
    }
    
    public boolean equals(Object obj) { return obj instanceof CCLabel && eq((CCLabel)obj); }
    
    //.Italian--test di uguaglianza: due valori sono uguali se hanno tutti i campi uguali.
    public boolean eq(CCLabel obj) {
        if(obj == null) return false;
        if(this == obj) return true;
        return eqText(this, obj) && eqFont(this, obj);
    }
    private static boolean eqText(CCLabel o1, CCLabel o2) {
        String f1= o1.getText();
        String f2= o2.getText();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }    
    private static boolean eqFont(CCLabel o1, CCLabel o2) {
        SSFont f1= o1.getFont();
        SSFont f2= o2.getFont();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }    
    
    //.Italian--ottiene la rappresentazione semi-human-readable
    //.Italian-- del valore inclusa come sottostringa di qualsiasi formatter da utilizzare sull'article.
    public String toString() {
        StringBuffer out= new StringBuffer();
        out.append("{");
        out.append("text="); out.append(getText()); out.append(", ");
        out.append("font="); out.append(getFont());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode() {
        if(hash == 0) {
            int h= TYPE_HASH;
            // Each field hash is shifted by its own constant before the XOR, so equal field hashes
            // do not cancel each other out.
            h ^=  text.hashCode() - 605642115;
            h ^=  font.hashCode() - 606049889;
            // Replacing 0 with TYPE_HASH keeps 0 free as the "not computed" marker.
            hash= h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
