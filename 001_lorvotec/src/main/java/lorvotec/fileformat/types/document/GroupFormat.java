/*
 * Holds an immutable variant that is either none, with no payload, or group, carrying an int boxed
 * as Integer in value. variant records which one (0 or 1), and none is a single shared constant.
 * The is/as methods, match, toString and the schema traverser all branch on variant. Constr lets
 * the schema runtime pick exactly one variant by name and builds the value in done.
 */
package lorvotec.fileformat.types.document;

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

public class GroupFormat extends SchemaTraverser implements ImmObject
{

	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "GroupFormat";
	private static final int TYPE_HASH = 2050385718;
	private int hash = 0;

	/**
	 * Returned by every createNone, so none values share one instance. eq still compares by
	 * content.
	 */
	private static final GroupFormat CONST_NONE = new GroupFormat(0);

	private final int variant; // 0=none; 1=group;
	private final Object value;

	private GroupFormat(final int variant)
	{
		this.variant = variant;
		this.value = null;
	}

	/**
	 * Used only for the group variant; a null payload is rejected.
	 */
	private GroupFormat(final int variant, final Object value)
	{
		SchemaException.ensure(value != null);

		this.variant = variant;
		this.value = value;
	}

	public static GroupFormat createNone() {return CONST_NONE;}

	/**
	 * Example: createGroup(3) holds Integer 3 and prints as group(3).
	 */
	public static GroupFormat createGroup(final int value) {return new GroupFormat(1, new Integer(value));}

	public boolean isNone()  {return variant == 0;}

	public boolean isGroup()  {return variant == 1;}

	/**
	 * Fails through ensure unless this is the group variant, then unboxes the payload.
	 */
	public int asGroup() {SchemaException.ensure(isGroup());
		return (Integer)value;
	}

	public void match()
	{
		if(isNone())  return;
		if(isGroup())  return;
		throw Err.errM(this);
	}

	public void matchUnpack()
	{
		if(isNone())  return;

		if(isGroup())
		{
			asGroup();
			return;
		}

		throw Err.errM(this);
	}

	@Override
	public String toString()
	{
		if(isNone()) return "none";
		if(isGroup()) return new StringBuffer().append("group").append("(").append(asGroup()).append(")").toString();

		throw SchemaException.err();
	}

	public boolean eq(final GroupFormat obj)
	{
		if(obj == null) return false;
		if(this == obj) return true;
		// The variants must match, and the payloads must be equal. For none both payloads are
		// null.
		return (variant == obj.variant) && (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
	}

	@Override
	public boolean equals(final Object obj)
	{
		return obj instanceof GroupFormat && eq((GroupFormat) obj);
	}

	@Override
	public int hashCode()
	{
		if(hash == 0)
		{
			// For none the sum is 1601 + 0 = 1601, then XORed with TYPE_HASH. For group(n) it is
			// 1601 + 1*(1-79) = 1523, XORed with the Integer hash, which is n, so group(0) hashes
			// to 1523. A zero result, as for group(1523), is stored as TYPE_HASH.
			int h = 1601;

			h += variant * (variant-79);
			if(value != null) h ^= value.hashCode();
			else h ^= TYPE_HASH;

			hash = h == 0 ? TYPE_HASH : h;
		}

		return hash;
	}

	@Override
	public boolean schemaIsVariant()
	{
		return true;
	}

	@Override
	public VariantTraverser schemaVariantTrav()
	{
		return new VariantTraverser()
		{
			@Override
			public String getVariantName()
			{
				if(GroupFormat.this.isNone()) return "none";
				if(GroupFormat.this.isGroup()) return "group";
				throw SchemaException.err();
			}

			@Override
			public SchemaTraverser tryGetValue()
			{
				// none has no payload, so the traverser returns null. group returns a simple int
				// traverser over asGroup.
				if(GroupFormat.this.isNone()) return null;

				if(GroupFormat.this.isGroup()) return new SchemaTraverser()
				{
					@Override
					public SimpleVal schemaSimpleTrav() {return SimpleVal.createInt(GroupFormat.this.asGroup());}

					@Override
					public boolean schemaIsSimple() {return true;}
				};

				throw SchemaException.err();
			}
		};
	}

	// constructors

	public static class Constr
	{
		/**
		 * chosen is -1 until a variant is picked, then 0 for none or 1 for group. resultOrNull is
		 * set by done.
		 */
		private SimpleConstr groupConstr = null;
		private int chosen = -1;
		private GroupFormat resultOrNull = null;

		private Constr() {}

		public UntypedConstr asUntyped()
		{
			return new VariantConstr()
			{
				@Override
				public UntypedConstr typedVariantConstr(final String variantName)
				{
					// Only group carries a value, so only it gets a typed constructor. Picking a
					// second time or an unknown name throws.
					SchemaException.ensure(chosen == -1);

					if(variantName.equals("group"))
					{
						chosen = 1;
						groupConstr = SimpleConstr.create();
						return groupConstr;
					}

					throw SchemaException.err();
				}

				@Override
				public void untypedVariantConstr(final String variantName)
				{
					// Picks a variant without a value, which is only none.
					SchemaException.ensure(chosen == -1);
					if(variantName.equals("none"))
					{
						chosen = 0;
						return;
					}
					throw SchemaException.err();
				}

				@Override
				public void done()
				{

					// done may succeed once. With no variant chosen it throws. For group it reads
					// the finished SimpleConstr as an int.
					SchemaException.ensure(resultOrNull == null);
					switch (chosen)
					{
					case 0:
						resultOrNull = GroupFormat.createNone();
						break;
					case 1:
						resultOrNull = GroupFormat.createGroup(groupConstr.dispose().asInt());
						break;
					default:
						throw SchemaException.err();
					}

				}
			};
		}

		public GroupFormat dispose()
		{
			// resultOrNull stays null until done succeeds, and errN is applied to it before it is
			// returned.
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}

	public static final Constr constructor() {return new Constr();}
}
