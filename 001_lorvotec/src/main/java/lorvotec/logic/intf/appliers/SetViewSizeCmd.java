/*
 * Carries an immutable w and h pair. create and the two setters build new instances rather than
 * changing this one, and eq compares both ints exactly. hashCode folds both ints into a value that
 * is computed once and kept in the hash field.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SetViewSizeCmd implements ImmObject {

    private final int w;
    private final int h;

    private SetViewSizeCmd( int w, int h ) {
        this.w = w;
        this.h = h;
    }

    public static SetViewSizeCmd create( int w, int h ) {
        SchemaException.ensure( true );
        SchemaException.ensure( true );
        return new SetViewSizeCmd( w, h );
    }
    public int getW() {
        return this.w;
    }
    public int getH() {
        return this.h;
    }

    /**
     * Returns a copy with w replaced and h kept; this instance is left unchanged.
     */
    public SetViewSizeCmd setW( int w ) {
        SchemaException.ensure( true );
        return new SetViewSizeCmd( w, this.h );
    }

    public SetViewSizeCmd setH( int h ) {
        SchemaException.ensure( true );
        return new SetViewSizeCmd( this.w, h );
    }
    
    @Override
    public boolean equals( Object obj ) {
        return obj instanceof SetViewSizeCmd && eq( (SetViewSizeCmd) obj );    
    }

    /**
     * Null gives false and the same instance gives true; otherwise w and h must both be equal.
     */
    public boolean eq( SetViewSizeCmd obj ) {
        if( obj == null) {
            return false;
        }
        if( this == obj ) {
            return true;
        }
        return eqW( this, obj ) && eqH( this, obj );
    }
    
    private static boolean eqW( SetViewSizeCmd o1, SetViewSizeCmd o2 ) {
        int f1 = o1.getW();
        int f2 = o2.getW();
        return f1 == f2;
    }
   
    private static boolean eqH( SetViewSizeCmd o1, SetViewSizeCmd o2 ) {
        int f1 = o1.getH();
        int f2 = o2.getH();
        return f1 == f2;
    }
    
    private static final int TYPE_HASH = -1318048398;
    private int hash = 0;

    @Override
    public String toString() {
        // Prints as {w=W, h=H}, for example w 3 and h 4 give "{w=3, h=4}".
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("w=");
        out.append( getW() );
        out.append(", ");
        out.append("h=");
        out.append( getH() );
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        // The cache uses zero as "empty", which is why a zero result is replaced by TYPE_HASH
        // below.
        if( hash == 0 ) {
            int h = TYPE_HASH;
            h ^= w-874699481;
            // The local h shadows the field h in this method, so the field has to be read as
            // this.h; plain h here would mix the running hash with itself instead of the height.
            h ^= this.h-874699496;    
            hash = (h == 0) ? TYPE_HASH : h;    
        }
        return hash;    
    }
}
