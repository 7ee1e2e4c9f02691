/*
 * Represents an optional FSPath as a two-variant value. Variant 0 is none and carries no value;
 * variant 1 is path and carries a non-null FSPath. None is one shared instance, while path values
 * come from createPath or, from a raw string, mkPath. Accessors, equality, hashing and the variant
 * traverser all branch on the variant number. The nested Constr rebuilds a value once a schema
 * reader names the variant, none or path.
 */
package lorvotec.fileformat.types.config;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * Immutable option class
 **/
public class FSPathOption
	extends SchemaTraverser
	implements schema.runtime.datatypes.ImmObject
{
	//PUBLIC CONSTANTS
	public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;
	public static final String TYPE_NAME = "FSPathOption";
	
	//PRIVATE CONSTANTS
	private static final int TYPE_HASH = 39481767;
	
	//PRIVATE VARIABLES
	private int hash = 0;
	/**
	 * Shared none instance, returned by every createNone call.
	 */
	private static final FSPathOption CONST_NONE =
		new FSPathOption(0);
	private final int variant;
	private final Object value;
	
	//PRIVATE CONSTRUCTORS
	private FSPathOption(int variant_)
	{
		variant = variant_;
		value = null;
	}
	
	/**
	 * Only this constructor stores a value, and it refuses null, so every path variant holds an
	 * FSPath.
	 */
	private FSPathOption(int variant_, Object value_)
	{
		schema.runtime.err.SchemaException.ensure(value_ != null);
		variant = variant_;
		value = value_;
	}
	
	//CREATORS
	public static FSPathOption createNone()
	{ return CONST_NONE; }
	
	public static FSPathOption createPath(FSPath value_)
	{ return new FSPathOption(1, value_); }
	
	
	
	public static FSPathOption mkPath(String value_)
	{ return createPath( FSPath.create( value_ ) ); }
	
	
	
	
	
	//ACCESSORS
	public boolean isNone()
	{ return variant == 0; }
	
	public boolean isPath()
	{ return variant == 1; }
	
	
	public FSPath asPath()
	{
		// Asking a none value for its path fails this ensure.
		schema.runtime.err.SchemaException.ensure(isPath());
		return ((FSPath) value);
	}
	
	
	

	//PATTERN MATCHING
	public void match()
	{
		if(isNone()) return;
		if(isPath()) return;
		
		throw ocean.common.Err.errM(this);
	}
	
	//Unpacking pattern match
	public void matchUnpack()
	{
		if(isNone()) return;
		if(isPath())
		{
			asPath();
			return;
		}
		
		throw ocean.common.Err.errM(this);
	}
	
	//DEBUG
	public String toString()
	{
		if (isNone()) return "none";
		if (isPath())
		{
			return new StringBuffer()
						.append("path(")
						.append(asPath())
						.append(")")
						.toString();
		}
		throw schema.runtime.err.SchemaException.err();
	}
	
	//EQUALITY
	public boolean eq(FSPathOption obj_)
	{
		if (obj_ == null) return false;
		if (this == obj_) return true;
		
		// Equal only when the variants match and the values are either both null or equal; two
		// none values both hold null.
		return variant == obj_.variant &&
			(value == null ?
				obj_.value == null
			:	obj_.value != null && value.equals(obj_.value));
	}
	
	public boolean equals(Object obj_)
	{
		return obj_ instanceof FSPathOption && eq((FSPathOption)obj_);
	}
	
	//HASHING
	public int hashCode()
	{
		if(hash == 0)
		{
			// Cached lazily. The seed is variant*(variant-79)+1601, which gives 1601 for none and
			// 1*(-78)+1601 = 1523 for path. The seed is XORed with the path's hash, or with
			// TYPE_HASH for none, and a zero result becomes TYPE_HASH so the 0 in hash keeps
			// meaning not computed.
			int h_ = variant*(variant-79) + 1601;
			
			if(value != null) h_ ^= value.hashCode();
			else h_ ^= TYPE_HASH;
			
			hash = h_ == 0 ? TYPE_HASH : h_;
		}
		
		return hash;
	}
	
	//SCHEMA TRAVERSER
	public boolean schemaIsVariant() { return true; }
	public VariantTraverser schemaVariantTrav()
	{
		return new VariantTraverser() {
			//PUBLIC METHODS
			public SchemaTraverser tryGetValue()
			{
				// A none value has no payload, so the traverser returns null for it.
				if (isNone()) return null;
				else if (isPath()) return asPath();
				else throw SchemaException.err();
			}
			
			public String getVariantName()
			{
				if (isNone()) return "none";
				else if (isPath()) return "path";
				else throw SchemaException.err();
			}
		};
	}
	
	//CONSTRUCTOR namespace
	public static class Constr
	{
		//PRIVATE VARIABLES
		private FSPath.Constr pathConstr = null;
		
		/**
		 * Stays -1 until a variant name is accepted, then becomes 0 for none or 1 for path. Both
		 * name methods require -1, so a variant can be chosen only once.
		 */
		private int chosen = -1;
		private FSPathOption resultOrNull = null;
		
		//PRIVATE CONSTRUCTOR
		private Constr() {}
		
		//PUBLIC METHODS
		public UntypedConstr asUntyped()
		{
			return new VariantConstr() {
				//PUBLIC METHODS
				public UntypedConstr typedVariantConstr(String variantName)
				{
					SchemaException.ensure(chosen == -1);
					
					// Only the path variant carries data, so only it gets a field constructor; any
					// other name throws.
					if (variantName.equals("path"))
					{
						chosen = 1;
						pathConstr = FSPath.constructor();
						return pathConstr.asUntyped();
					}
					
					throw SchemaException.err();
				}
				
				public void untypedVariantConstr(String variantName)
				{
					SchemaException.ensure(chosen == -1);
					
					if (variantName.equals("none")) chosen = 0;
					else throw SchemaException.err();
				}
				
				public void done()
				{
					SchemaException.ensure(resultOrNull == null);
					
					// Turns the choice into a value, finishing the FSPath constructor when path
					// was chosen. done without a choice throws, and a second done fails because a
					// result already exists.
					switch(chosen) {
						case 0: resultOrNull = createNone(); break;
						case 1: resultOrNull = createPath(
										pathConstr.dispose()); break;
						default: throw SchemaException.err();
					}
				}
			};
		}
		
		/**
		 * Returns what done built, so done must run first.
		 */
		public FSPathOption dispose()
		{
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}
	
	public static final Constr constructor() { return new Constr(); }
	
}
