/*
 * Models the outcome of a file dialog as a two-case tagged value: variant 0 carries an FSPath, and
 * variant 1 is a cancel with no payload. The constructors are private, so the factories are the
 * only way in, and the cancel case is always the single shared CONST_CANCEL instance. Callers test
 * with isOK or isCANCEL before calling asOK, which rejects the wrong case through
 * SchemaException.ensure.
 */
package lorvotec.ui.compLib.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FileDialogResult implements ImmObject {
	private static final int TYPE_HASH= 181063489;

    private int hash= 0;
    
    private static final FileDialogResult CONST_CANCEL= new FileDialogResult( 1);

    private final int variant;
    private final Object value;
    
    private FileDialogResult(int variant) {
        this.variant= variant;
        this.value= null;
    }
   
    private FileDialogResult(int variant, Object value) {
    	SchemaException.ensure( value!=null);
        this.variant= variant;
        this.value= value;
    }

    public static FileDialogResult createOK( FSPath value) {
        return new FileDialogResult(0, value);
    }

    public static FileDialogResult createCANCEL() {
        return CONST_CANCEL;
    }
    
    /**
     * Builds the FSPath first, so a null path fails inside FSPath.create before any result exists.
     */
    public static FileDialogResult mkOK(java.lang.String path) {
		return FileDialogResult.createOK(FSPath.create(path));
	}
    
    public boolean isOK() { 
        return variant==0;
    }
    
    public FSPath asOK() {
        SchemaException.ensure( isOK());
        return (FSPath)value;
    }

    public boolean isCANCEL() { 
        return variant==1;
    }

    public void match() {
        if ( isOK()) return; else
        if ( isCANCEL()) return; else
        throw Err.errM( this);
    }

    public void matchUnpack() {
        if ( isOK()) { asOK(); } else
        if ( isCANCEL()) { } else
        throw Err.errM( this);
    }
    
    @Override
    public String toString() {
        if ( isOK()) return "OK" + "(" + asOK() + ")"; else
        if ( isCANCEL()) return "CANCEL"; else
        throw SchemaException.err(); 
    }
    
    public boolean eq( FileDialogResult obj) {
		if ( obj == null) return false;
		if ( this == obj) return true;
		return
		( variant == obj.variant) &&
		( (value==null) ? (obj.value==null) : (obj.value != null && value.equals(obj.value)) );
    }
    
    @Override
	public boolean equals( Object obj) {
		return ( obj instanceof FileDialogResult ) && eq(( FileDialogResult)obj);
	}
    
    @Override
    public int hashCode() {
		if ( hash == 0) {
	        // Tag term per variant: OK gives 0*(0-79)+1601 = 1601 and CANCEL gives 1*(1-79)+1601 =
	        // 1523. The payload hash, or TYPE_HASH for the empty cancel, is then XORed in.
	        int h= variant*(variant-79)+1601;
		{
		if ( value != null)
			h ^= value.hashCode();
		else
			h ^= TYPE_HASH;
		}
			hash= (h==0) ? TYPE_HASH : h;
		}
		return hash;
    }

 
}
