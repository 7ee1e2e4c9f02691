/*
 * Wraps a single required UFSchemaCompact in an immutable record that follows the same pattern as
 * the multi-field records: created through create or a staged Constr, changed only by copying, and
 * compared and hashed by its one field. The struct traverser exposes that field at index 0, and
 * Constr expects exactly one filled field followed by done and dispose.
 */
package lorvotec.reportschema.fileFormat;

import lorvotec.ufn.intf.types.UFSchemaCompact;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class LorvotecUfn
    extends SchemaTraverser
    implements ImmObject
{
    public static final Schema
    	SCHEMA = MetaSchemaFileFormat.SCHEMA;

    public static final String
    	TYPE_NAME = "LorvotecUfn";

    private static final int
    	TYPE_HASH = -1647147188;

    private int
    	hash
    	;
		
    private final UFSchemaCompact
    	ufn
    	;
		
    private LorvotecUfn(UFSchemaCompact ufn)
    {
		
        this.ufn = ufn;
    }

    /**
     * Rejects a null ufn, so getUfn never returns null on an instance built here.
     */
    public static LorvotecUfn create(UFSchemaCompact ufn)
    {
		
	SchemaException.ensure( ufn != null );
    	return new LorvotecUfn(ufn);
    }
		
    public UFSchemaCompact getUfn()
    {
        return ufn;
    }
		
    /**
     * Produces a new instance and leaves this one unchanged; because there is only one field, this
     * is the same as calling create.
     */
    public LorvotecUfn setUfn(
    	UFSchemaCompact ufn
    	)
    {
	SchemaException.ensure( ufn != null );
    	return new LorvotecUfn(ufn);
    }
		
    public boolean equals(Object obj)
    {
        return 
		(obj instanceof LorvotecUfn)
		&& eq( (LorvotecUfn) obj )
	;
    }

    public boolean eq(LorvotecUfn obj)
    {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        return
	    eqUfn( this, obj )
	;
    }

    private static boolean eqUfn(LorvotecUfn o1, LorvotecUfn o2)
    {

        UFSchemaCompact f1 = o1.getUfn();
        UFSchemaCompact f2 = o2.getUfn();
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
    }
		
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("ufn=");
        out.append( getUfn() );
        out.append("}");
        return out.toString();
    }
		
    /**
     * Cached after the first call; a computed zero is replaced by TYPE_HASH so that zero can keep
     * meaning not yet computed.
     */
    public int hashCode()
    {
	if (hash == 0)
	{
	    int h = TYPE_HASH;
	    h ^= ufn.hashCode() + 1227390125;
	    if( h == 0 )
		h = TYPE_HASH;
	    hash = h;
	}
	return hash;
    }
    
    public boolean schemaIsStruct()
    { 
	return true; 
    }
		
    @Override
    public StructTraverser schemaStructTrav()
    {
        return new StructTraverser()
	{
	    public SchemaTraverser tryGetField(int fieldIndex)
	    {
		switch (fieldIndex)
		{
		case 0:
		    return getUfn();
		default:
		    throw SchemaException.err();
		}
	    }

	    public boolean isDefault(int fieldIndex)
	    {
		return false;
	    }
	};
    }

    /**
     * One-field builder: call nextFieldConstr once, fill the returned constructor, call done, then
     * call dispose.
     */
    public static class Constr
    {

        private int
        	next = 0
		;
        private boolean
        	isDone = false
		;
	private UFSchemaCompact.Constr
		ufnConstrOrNull = null
		;
        private UFSchemaCompact
        	ufnVal
		;

        private Constr() {}

        public UntypedConstr asUntyped()
        {
            return new StructConstr()
	    { 
                private void disposePrevious()
		{
                    // Case -1 means no field has been opened yet; case 0 finalizes the ufn child
                    // constructor when done is called.
                    switch (next - 1)
		    {
                    case -1:
                        break;
                    case 0:
			SchemaException.errN( ufnConstrOrNull );
			ufnVal = ufnConstrOrNull.dispose();
			ufnConstrOrNull = null;
                        break;
                    default:
                        throw SchemaException.err();
                    }
                }

                public UntypedConstr nextFieldConstr()
		{
                    disposePrevious();
                    switch (next++)
		    {
                    case 0:
			ufnConstrOrNull = UFSchemaCompact.constructor();
                        return ufnConstrOrNull.asUntyped();
                    default:
                        throw SchemaException.err();
                    }
                }

                // The only field is required, so skipping always throws, although the counter
                // advances first.
                public void skipNextOptField()
		{
                    disposePrevious();
                    switch (next++)
		    {
                    default:
                        throw SchemaException.err();
                    }
                }

                public void skipNextDefField()
		{
                    throw SchemaException.err();
                }

                // next must equal 1, meaning the ufn field was opened; calling done twice fails
                // the isDone check.
                public void done()
		{
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 1);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * create rejects a null value, so a ufn child that produced null fails here.
         */
        public LorvotecUfn dispose()
	{
            SchemaException.ensure(isDone);
            return LorvotecUfn.create(
                ufnVal
            );
        }

    }

    public static final Constr constructor()
    { 
        return new Constr(); 
    }
    
}
