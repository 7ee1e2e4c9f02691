/*
 * Holds an immutable pair of non-null strings, name and value, and connects it to the schema
 * runtime in both directions. For reading, schemaStructTrav presents the pair as a struct: field 0
 * is name and field 1 is value, each as a simple string. For building, Constr hands out one string
 * constructor per field in order. It collects each finished string when the next step begins, and
 * dispose assembles the object only after done. Setters return new instances, so the hash can be
 * computed once and cached.
 */
package lorvotec.htmlparser.parser.css.intf.types;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class SpaceAttrCondition
extends SchemaTraverser
implements ImmObject
{
	public static final Schema SCHEMA = MetaSchemaCSSParserSchema.SCHEMA;
	
	public static final String TYPE_NAME = "SpaceAttrCondition";
	
	private static final int TYPE_HASH = -361650460;
	/**
	 * Lazily computed hash; 0 is the marker for "not yet computed".
	 */
	private int hash = 0;
	
	private final String name;
	private final String value;
	
	private SpaceAttrCondition(
		String name,
		String value
		)
	{
		this.name = name;
		this.value = value;
	}
	
	/**
	 * Outside code can only create instances here, because the constructor is private. Together
	 * with the setters, this keeps both fields non-null, which hashCode relies on when it calls
	 * their hashCode.
	 */
	public static SpaceAttrCondition create(
		String name,
		String value
		)
	{
		SchemaException.ensure(name != null);
		SchemaException.ensure(value != null);
		return new SpaceAttrCondition(name, value);
	}
		
	public String getName()
	{
		return name;
	}
		
	public String getValue()
	{
		return value;
	}
	
	public SpaceAttrCondition setName(String name)
	{
		SchemaException.ensure(name != null);
		return new SpaceAttrCondition(name, this.value);
	}
	
	public SpaceAttrCondition setValue(String value)
	{
		SchemaException.ensure(value != null);
		return new SpaceAttrCondition(this.name, value);
	}
	
	public boolean equals(Object obj)
	{
		return (obj instanceof SpaceAttrCondition) && eq((SpaceAttrCondition) obj);
	}
	
	/**
	 * Identity is checked before the fields are compared; a null argument gives false, not an
	 * exception.
	 */
	public boolean eq(SpaceAttrCondition obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (this == obj)
		{
			return true;
		}
		return
			eqName(this,obj) &&
			eqValue(this,obj)
			;
	}
	
	private static boolean eqName(SpaceAttrCondition o1, SpaceAttrCondition o2)
	{
		String f1 = o1.getName();
		String f2 = o2.getName();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
	}
	
	private static boolean eqValue(SpaceAttrCondition o1, SpaceAttrCondition o2)
	{
		String f1 = o1.getValue();
		String f2 = o2.getValue();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
	}
	
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("name=");
		out.append(this.getName());
		out.append(", ");
		out.append("value=");
		out.append(this.getValue());
		out.append("}");
		return out.toString();
	}
	
	/**
	 * Mixes each field's hash, offset by its own constant, into TYPE_HASH by XOR. If the mix comes
	 * out 0, TYPE_HASH is stored instead, because a stored 0 would force recomputation on every
	 * call.
	 */
	public int hashCode()
	{
		if (hash == 0)
		{
			int h = TYPE_HASH;
			h ^= name.hashCode() + -605825061;
			h ^= value.hashCode() + -1593319903;
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}
	
	@Override
	public boolean schemaIsStruct()
	{
		return true;
	}
	
	@Override
	public StructTraverser schemaStructTrav()
	{
		return
			new StructTraverser()
			{
				@Override
				public SchemaTraverser tryGetField(int fieldIndex)
				{
					switch (fieldIndex)
					{
						case 0:
						{
							return
								new SchemaTraverser()
								{
									@Override
									public SimpleVal schemaSimpleTrav()
									{
										return SimpleVal.createString(SpaceAttrCondition.this.getName());
									}
									
									@Override
									public boolean schemaIsSimple()
									{
										return true;
									}
								};
						}
						case 1:
						{
							return
								new SchemaTraverser()
								{
									@Override
									public SimpleVal schemaSimpleTrav()
									{
										return SimpleVal.createString(SpaceAttrCondition.this.getValue());
									}
									
									@Override
									public boolean schemaIsSimple()
									{
										return true;
									}
								};
						}
						default:
						{
							throw SchemaException.err();
						}
					}
				}
				
				@Override
				public boolean isDefault(int fieldIndex)
				{
					return false;
				}
			};
	}
	
	public static class Constr
	{
		/**
		 * next counts the fields handed out so far, so the field whose constructor is still open
		 * is next-1. It lives on Constr, so adapters from repeated asUntyped calls share it.
		 */
		private int next = 0;
		private boolean isDone = false;
		
		private SimpleConstr nameConstrOrNull = null;
		private SimpleConstr valueConstrOrNull = null;
		
		private String nameVal;
		private String valueVal;
		
		private Constr()
		{
			/*
			 * Nothing to do
			 */
		}
		
		public UntypedConstr asUntyped()
		{
			return
				new StructConstr()
				{
					// Collects the string from the constructor handed out most recently, then
					// drops that constructor. Before any field has started, next-1 is -1 and
					// nothing happens.
					private void disposePrevious()
					{
						switch (next-1)
						{
							case -1:
								break;
							case 0:
								SchemaException.errN(nameConstrOrNull);
								nameVal = nameConstrOrNull.dispose().asString();
								nameConstrOrNull = null;
								break;
							case 1:
								SchemaException.errN(valueConstrOrNull);
								valueVal = valueConstrOrNull.dispose().asString();
								valueConstrOrNull = null;
								break;
							default:
								throw SchemaException.err();
						}
					}
					
					@Override
					public UntypedConstr nextFieldConstr()
					{
						// Trace: the first call has next 0, collects nothing, returns the name
						// constructor and leaves next at 1. The second call collects nameVal,
						// returns the value constructor and leaves next at 2. A third call
						// collects valueVal and then throws at index 2.
						disposePrevious();
						switch (next++)
						{
							case 0:
							{
								nameConstrOrNull = SimpleConstr.create();
								return nameConstrOrNull;
							}
							case 1:
							{
								valueConstrOrNull = SimpleConstr.create();
								return valueConstrOrNull;
							}
							default:
								throw SchemaException.err();
						}
					}
					
					@Override
					public void skipNextOptField()
					{
						// Both fields are required, so this collects the open field, advances next
						// and then always throws.
						disposePrevious();
						switch (next++)
						{
							default:
								throw SchemaException.err();
						}
					}
					
					@Override
					public void skipNextDefField()
					{
						throw SchemaException.err();
					}
					
					@Override
					public void done()
					{
						// Both fields must have been started; the value string is collected here
						// because no later nextFieldConstr call will do it.
						SchemaException.ensure(!isDone);
						SchemaException.ensure(next == 2);
						disposePrevious();
						isDone = true;
					}
				};
		}
		
		public SpaceAttrCondition dispose()
		{
			// create still checks that both collected strings are non-null.
			SchemaException.ensure(isDone);
			return SpaceAttrCondition.create(nameVal, valueVal);
		}
	}
	
	public static final Constr constructor()
	{
		return
			new Constr();
	}
}
