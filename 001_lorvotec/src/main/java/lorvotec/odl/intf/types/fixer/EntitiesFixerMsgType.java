/*
 * Represents a tagged union with three cases: `NoEntity` and `NoReference` each carry a string,
 * while `EntityExpressionNotAllowed` carries nothing and is always the one shared instance. The
 * int `variant` selects the case, and `value` holds the string payload or null for the empty case.
 * Accessors, matching, equality and hashing all branch on the tag. For the schema runtime it is a
 * variant whose payload is a simple string wrapper or null. The nested `Constr` picks a case by
 * name, through `typedVariantConstr` for the string cases or `untypedVariantConstr` for the empty
 * one, and `done` assembles the result that `dispose` returns.
 */
package lorvotec.odl.intf.types.fixer;

import ocean.common.Err;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class EntitiesFixerMsgType 
	extends SchemaTraverser
	implements ImmObject
{
	// Attributes:
	
	public static final Schema SCHEMA = MetaSchemaFixer.SCHEMA;
	public static final String TYPE_NAME = "EntitiesFixerMsgType";
	
	// Private C'tor:
	
	private static final int TYPE_HASH = 1802687226;
	
	private int hash = 0;
	
	// Shared instance of the value-less variant.
	private static final EntitiesFixerMsgType CONST_ENTITYEXPRESSIONNOTALLOWED = new EntitiesFixerMsgType(2);
	
	/**
	 * Tag codes are 0 for `NoEntity`, 1 for `NoReference` and 2 for `EntityExpressionNotAllowed`.
	 */
	private final int variant;
	private final Object value;
	
	/**
	 * Used only for the shared tag-2 instance. Together with the null check in the two-argument
	 * constructor, this means `value` is null exactly when `variant` is 2.
	 */
	private EntitiesFixerMsgType(int variant)
	{
		this.variant = variant;
		this.value = null;
	}
	
	private EntitiesFixerMsgType(int variant,
	                             Object value)
	{
		SchemaException.ensure(value != null);
		
		this.variant = variant;
		this.value = value;
	}
	
	// Static constructors:
	
	public static EntitiesFixerMsgType createNoEntity(String value)
	{
		return new EntitiesFixerMsgType(0, value);
	}
	
	public static EntitiesFixerMsgType createNoReference(String value)
	{
		return new EntitiesFixerMsgType(1, value);
	}
	
	public static EntitiesFixerMsgType createEntityExpressionNotAllowed()
	{
		// Returns the same instance every time, so `eq` finds two empty-case values equal through
		// its identity short-cut.
		return CONST_ENTITYEXPRESSIONNOTALLOWED;
	}
	
	// Checkers / accessors:
	
	public boolean isNoEntity()
	{
		return this.variant == 0;
	}
	
	public String asNoEntity()
	{
		SchemaException.ensure(isNoEntity());
		
		return (String) value;
	}
	
	public boolean isNoReference()
	{
		return this.variant == 1;
	}
	
	/**
	 * Both string cases share one field. The tag check keeps a `NoEntity` string from being read
	 * as a `NoReference`.
	 */
	public String asNoReference()
	{
		SchemaException.ensure(isNoReference());
		
		return (String) value;
	}
	
	public boolean isEntityExpressionNotAllowed()
	{
		return this.variant == 2;
	}
	
	// Match:
	
	public void match()
	{
		if (isNoEntity())
		{
			return;
		}
		
		if (isNoReference())
		{
			return;
		}
		
		if (isEntityExpressionNotAllowed())
		{
			return;
		}
		
		throw Err.errM(this);
	}
	
	/**
	 * There is no accessor for the empty case, so its branch has nothing to check beyond the tag.
	 */
	public void matchUnpack()
	{
		if (    isNoEntity())
		{
			asNoEntity();
		}
		else if (isNoReference())
		{
			asNoReference();
		}
		else if (isEntityExpressionNotAllowed())
		{
			// No value to unpack.
		}
		else
		{
			throw Err.errM(this);
		}
	}
	
	// Object methods:
	
	public String toString()
	{
		if (isNoEntity())
		{
			return "NoEntity(" + asNoEntity() + ")";
		}
		
		if (isNoReference())
		{
			return "NoReference(" + asNoReference() + ")";
		}
		
		if (isEntityExpressionNotAllowed())
		{
			return "EntityExpressionNotAllowed";
		}
		
		throw SchemaException.err();
	}
	
	public boolean eq(EntitiesFixerMsgType obj)
	{
		if (obj == null)
		{
			return false;
		}
		
		if (this == obj)
		{
			return true;
		}
		
		// The null branch matters here: two tag-2 values both hold null and compare equal. A null
		// never equals a non-null string.
		return variant == obj.variant &&
			((value == null)
				? obj.value == null
				: (obj.value != null && value.equals(obj.value)));
	}
	
	public boolean equals(Object obj)
	{
		return (obj instanceof EntitiesFixerMsgType)
			&& eq((EntitiesFixerMsgType) obj);
	}
	
	public int hashCode()
	{
		if (this.hash == 0)
		{
			int h = 0;
			
			// Tag term example: `NoEntity` gives 1601 and `NoReference` gives 1523, each XORed
			// with its string's hash. `EntityExpressionNotAllowed` gives 2*(-77)+1601 = 1447,
			// XORed with `TYPE_HASH` because it has no payload.
			h += variant * (variant - 79) + 0x641;
			
			if (value != null)
			{
				h ^= value.hashCode();
			}
			else
			{
				h ^= TYPE_HASH;
			}
			
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		
		return this.hash;
	}
	
	// SchemaTraverser:
	
	public boolean schemaIsVariant()
	{
		return true;
	}
	
	public VariantTraverser schemaVariantTrav()
	{
		return new VariantTraverser()
		{
			public SchemaTraverser tryGetValue()
			{
				if (isNoEntity())
				{
					return new SchemaTraverser()
					{
						public SimpleVal schemaSimpleTrav()
						{
							return SimpleVal.createString(EntitiesFixerMsgType.this.asNoEntity());
						}
						
						public boolean schemaIsSimple()
						{
							return true;
						}
					};
				}
				
				if (isNoReference())
				{
					return new SchemaTraverser()
					{
						public SimpleVal schemaSimpleTrav()
						{
							return SimpleVal.createString(EntitiesFixerMsgType.this.asNoReference());
						}
						
						public boolean schemaIsSimple()
						{
							return true;
						}
					};
				}
				
				if (isEntityExpressionNotAllowed())
				{
					// The empty case has no payload, so traversal callers get null here and must
					// rely on `getVariantName` to tell which case it is.
					return null;
				}
				
				throw SchemaException.err();
			}
			
			public String getVariantName()
			{
				if (isNoEntity())
				{
					return "NoEntity";
				}
				
				if (isNoReference())
				{
					return "NoReference";
				}
				
				if (isEntityExpressionNotAllowed())
				{
					return "EntityExpressionNotAllowed";
				}
				
				throw SchemaException.err();
			}
		};
	}
	
	// Constructor:
	
	public static class Constr
	{
		private SimpleConstr  noEntityConstr;
		private SimpleConstr  noReferenceConstr;
		private int chosen;
		private EntitiesFixerMsgType resultOrNull;
		
		// Private, use 'constructor' static method.
		
		private Constr()
		{
			this.noEntityConstr    = null;
			this.noReferenceConstr    = null;
			this.chosen = -1;
			this.resultOrNull = null;
		}
		
		public UntypedConstr asUntyped()
		{
			return new VariantConstr()
			{
				// VariantConstr:
				
				public UntypedConstr typedVariantConstr(String variantName)
				{
					// Only one case choice per builder, whether made through this method or
					// through `untypedVariantConstr`.
					SchemaException.ensure(chosen == -1);
					
					if (variantName.equals("NoEntity"))
					{
						chosen = 0;
						noEntityConstr = SimpleConstr.create();
						return noEntityConstr;
					}
					
					if (variantName.equals("NoReference"))
					{
						chosen = 1;
						noReferenceConstr = SimpleConstr.create();
						return noReferenceConstr;
					}
					
					throw SchemaException.err();
				}
				
				public void untypedVariantConstr(String variantName)
				{
					SchemaException.ensure(chosen == -1);
					
					// `EntityExpressionNotAllowed` is the only case chosen without a payload
					// builder. The string case names are rejected here.
					if (variantName.equals("EntityExpressionNotAllowed"))
					{
						chosen = 2;
						return;
					}
					
					throw SchemaException.err();
				}
				
				public void done()
				{
					// Refuses a second `done` once a result exists.
					SchemaException.ensure(resultOrNull == null);
					
					switch (chosen)
					{
						case 0:
						{
							// The sub-builder's string is read only now, so the reader must have
							// filled it before calling `done`.
							resultOrNull = createNoEntity(noEntityConstr.dispose().asString());
							break;
						}
						case 1:
						{
							resultOrNull = createNoReference(noReferenceConstr.dispose().asString());
							break;
						}
						case 2:
						{
							// Reuses the shared constant instead of allocating a new instance.
							resultOrNull = createEntityExpressionNotAllowed();
							break;
						}
						default:
						{
							throw SchemaException.err();
						}
					}
				}
			};
		}
		
		public EntitiesFixerMsgType dispose()
		{
			// Fails if `done` has not produced a result yet.
			SchemaException.errN(resultOrNull);
			
			return resultOrNull;
		}
	}
	
	public static final Constr constructor()
	{
		return new Constr();
	}
}
