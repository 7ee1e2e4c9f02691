/*
 * Wraps a single non-null path string as an immutable schema struct with one simple string field.
 * create and setPath both reject null, and setPath returns a new instance instead of altering this
 * one. Equality compares the strings and the hash is cached after first use. The traverser and the
 * nested Constr expose and rebuild the string as field 0, so a generic schema reader or writer can
 * handle it.
 */
package lorvotec.fileformat.types.config;

import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.types.Schema;

/**
 * Immutable schema class
 **/
public class FSPath
	extends SchemaTraverser
	implements schema.runtime.datatypes.ImmObject
{
	//PUBLIC CONSTANTS
	public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;
	public static final String TYPE_NAME = "FSPath";
	private static final int TYPE_HASH = 2083173010;
	
	//PRIVATE VARIABLES
	private int hash = 0;
	private final String path;
	
	//PRIVATE CONSTRUCTOR
	private FSPath(
		String path)
	{
		this.path = path;
	
	}
	
	//CREATORS
	public static FSPath create(String path)
	{
		// Null is refused here, so every instance holds a string.
		schema.runtime.err.SchemaException.ensure( path != null );
		return new FSPath(path);
	}
	
	//GETTERS
	public String getPath()
	{
		return path;
	}
	
	
	//MUTATORS
	public FSPath setPath(String path) {
		schema.runtime.err.SchemaException.ensure( path != null );
		return new FSPath(path);
	}
	
	
	
	//EQUALS
	public boolean equals(Object obj_)
	{ return obj_ instanceof FSPath && eq((FSPath) obj_); }
	
	/**
	 * Identical references short-circuit; otherwise the path strings are compared with
	 * String.equals.
	 */
	public boolean eq(FSPath obj_)
	{
		if (obj_ == null) return false;
		if (this == obj_) return true;
		return eqPath(this, obj_)
				;
	}
	
	private static boolean eqPath(FSPath this_, FSPath obj_)
	{
		String path_ = this_.getPath();
		String obj_path_ = obj_.getPath();
		
		if( path_ == null ) return obj_path_ == null;
		else return obj_path_ != null && path_.equals(obj_path_);
	}
	
	//TO STRING
	public String toString()
	{
		StringBuffer res_ = new StringBuffer();
		res_.append("{");
		res_.append("path=");
		res_.append(getPath());
		res_.append("}");
		return res_.toString();
	}
	
	//HASH CODE
	public int hashCode()
	{
		// Lazy cached hash, as in the other struct types. The string hash is offset and XORed into
		// TYPE_HASH, and a zero result is swapped for TYPE_HASH, so the 0 in hash keeps meaning
		// not computed.
		if (hash == 0) {
			int h_ = TYPE_HASH;
			h_ ^= (path.hashCode() - 605765259);
			hash = h_ == 0 ? TYPE_HASH : h_;
		}
		return hash;
	}
	
	
	//SCHEMA TRAVERSER
	public boolean schemaIsStruct() { return true; }
	public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav()
	{
		return new schema.runtime.accessors.traversers.StructTraverser() {
			public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(int fIndex)
			{
				switch (fIndex) {
					case 0:
						
						// The string field is wrapped in an ad-hoc traverser that reports itself
						// as a simple value and yields the string when asked.
						return new schema.runtime.accessors.traversers.SchemaTraverser() {
							public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav()
							{ return schema.runtime.accessors.types.SimpleVal.createString(getPath()); }
							public boolean schemaIsSimple() { return true; }
						};
					default: throw schema.runtime.err.SchemaException.err();
				}
			}
			public boolean isDefault(int fIndex) { return false; }
		};
	}
	
	
	
	/**
	 * One call to nextFieldConstr yields a SimpleConstr for the path. done, which requires next ==
	 * 1, reads it with asString into pathVal, and dispose then creates the FSPath. A second
	 * nextFieldConstr call, skipNextOptField and skipNextDefField all throw.
	 */
	public static class Constr
	{
		//PRIVATE VARIABLES
		private int next = 0;
		private boolean isDone = false;
		private schema.runtime.accessors.constructors.SimpleConstr pathConstrOrNull = null;
		private String pathVal;
		
		
		
		//PRIVATE CONSTRUCTOR
		private Constr() {}
		
		//GET UNTYPED CONSTRUCTOR
		public schema.runtime.accessors.constructors.UntypedConstr asUntyped()
		{
			return new schema.runtime.accessors.constructors.StructConstr() {
				//PRIVATE METHODS
				private void disposePrevious()
				{
					switch (next-1) {
						case -1: return;
						case 0:
							
							schema.runtime.err.SchemaException.errN(
								pathConstrOrNull);
							pathVal = pathConstrOrNull.dispose().asString();
							pathConstrOrNull = null;
							break;
						default: throw schema.runtime.err.SchemaException.err();
					}
				}
				
				//PUBLIC METHODS
				public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr()
				{
					disposePrevious();
					
					switch (next++) {
						case 0:
							
							pathConstrOrNull =
								schema.runtime.accessors.constructors.SimpleConstr.create();
							
							return pathConstrOrNull;
						default: throw schema.runtime.err.SchemaException.err();
					}
				}
				
				public void skipNextOptField()
				{
					disposePrevious();
					
					switch (next++) {
						
						default: throw schema.runtime.err.SchemaException.err();
					}
				}
				
				public void skipNextDefField()
				{
					throw schema.runtime.err.SchemaException.err();
				}
				
				public void done()
				{
					schema.runtime.err.SchemaException.ensure( ! isDone);
					schema.runtime.err.SchemaException.ensure( next == 1 );
					disposePrevious();
					isDone = true;
				}
			};
		}
	
		//PUBLIC METHODS
		public FSPath dispose()
		{
			// Before done has run, pathVal has not been filled, so dispose refuses to run.
			schema.runtime.err.SchemaException.ensure(isDone);
			return create(pathVal);
		}
	
	}
	
	public static final Constr constructor() { return new Constr(); }
	
}
