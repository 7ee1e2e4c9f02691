/*
 * Immutable two-way union that holds either an XmlForResult (tag 0, "ok") or a DataErrorInfo (tag
 * 1, "error"), stored as an int tag plus an untyped value. The factories fix the tag, and the
 * as-accessors check the tag before casting. The variant traverser reports the tag by name along
 * with its payload. Constr builds an instance: typedVariantConstr picks a variant by name and
 * returns that payload's constructor, done wraps the finished payload, and dispose returns the
 * result.
 */
package lorvotec.odl_xml.types;

import lorvotec.odl.intf.types.datatypes.DataErrorInfo;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class XmlForResultOrError extends SchemaTraverser implements ImmObject
	{
	public static final Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
	public static final String TYPE_NAME = "XmlForResultOrError";

	/**
	 * Fallback hash used when the mixed value comes out as zero.
	 */
	private static final int TYPE_HASH = 0x54fb2ed6;

	private int hash = 0;



	/**
	 * Tag, 0 for ok and 1 for error; it decides which cast is valid for value.
	 */
	private final int variant;

	private final Object value;



	private XmlForResultOrError(final int variant, final Object value)
		{
		// Both variants require a non-null payload.
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
		}

	public static XmlForResultOrError createOk(final XmlForResult value)
		{
		return new XmlForResultOrError(0, value);
		}

	public static XmlForResultOrError createError(final DataErrorInfo value)
		{
		return new XmlForResultOrError(1, value);
		}



	/**
	 * Builds the XmlForResult from its parts and wraps it as the ok variant.
	 */
	public static XmlForResultOrError mkOk(final XmlEnvStackRecords records, final XmlForResultGroup groupsOrNull)
		{
		return createOk(XmlForResult.create(records, groupsOrNull));
		}



	public boolean isOk() { return this.variant == 0; }

	public XmlForResult asOk()
		{
		// A call on the wrong variant is rejected here, before the cast is reached.
		SchemaException.ensure(this.isOk());
		return (XmlForResult) this.value;
		}

	public boolean isError() { return this.variant == 1; }

	public DataErrorInfo asError()
		{
		SchemaException.ensure(this.isError());
		return (DataErrorInfo) this.value;
		}

	public void match()
		{
		if (this.isOk()) {
		} else if (this.isError()) {
		} else
			throw Err.errM(this);
		}

	public void matchUnpack()
		{
		if (this.isOk()) {
			this.asOk();
		} else if (this.isError()) {
			this.asError();
		} else
			throw Err.errM(this);
		}



	@Override
	public String toString()
		{
		if (this.isOk()) {
			return new StringBuffer().append("ok(").append(this.asOk()).append(")").toString();
		} else if (this.isError()) {
			return new StringBuffer().append("error(").append(this.asError()).append(")").toString();
		} else
			throw SchemaException.err();
		}

	public boolean eq(final XmlForResultOrError obj)
		{
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		// Two values are equal only when their tags match and their payloads are equal by equals.
		return this.variant == obj.variant && (this.value == null ? obj.value == null : obj.value != null && this.value.equals(obj.value));
		}

	@Override
	public boolean equals(final Object obj)
		{
		return obj instanceof XmlForResultOrError && eq((XmlForResultOrError) obj);
		}

	@Override
	public int hashCode()
		{
		if (this.hash == 0)
			{
			// Per-tag seed: tag 0 gives 0*(0-79)+1601 = 1601 and tag 1 gives 1*(1-79)+1601 = 1523,
			// so equal payloads under different tags tend to hash differently.
			int h = ((this.variant*(this.variant - 79))+1601);
			if (this.value != null)
				h ^= this.value.hashCode();
			else
				h ^= TYPE_HASH;
			// Zero is the "not computed" marker, so a zero result is replaced to keep the cache
			// effective.
			this.hash = h == 0 ? TYPE_HASH : h;
			}
		return this.hash;
		}



	@Override
	public boolean schemaIsVariant() { return true; }
	@Override
	public VariantTraverser schemaVariantTrav()
		{
		return new VariantTraverser()
			{
			@Override
			public SchemaTraverser tryGetValue()
				{
				// The payload is returned directly as the traverser, since both payload types are
				// SchemaTraverser subtypes.
				if (XmlForResultOrError.this.isOk()) return XmlForResultOrError.this.asOk();
				if (XmlForResultOrError.this.isError()) return XmlForResultOrError.this.asError();
				throw SchemaException.err();
				}
			@Override
			public String getVariantName()
				{
				// These names match those that Constr.typedVariantConstr accepts, so traversal and
				// construction use the same names.
				if (XmlForResultOrError.this.isOk()) return "ok";
				if (XmlForResultOrError.this.isError()) return "error";
				throw SchemaException.err();
				}
			};
		}



	public static class Constr
		{
		private XmlForResult.Constr okConstr = null;

		private DataErrorInfo.Constr errorConstr = null;

		/**
		 * Chosen tag, which stays -1 until typedVariantConstr picks a variant; it blocks a second
		 * pick.
		 */
		private int chosen = -1;

		/**
		 * Set by done; dispose requires it to be set.
		 */
		private XmlForResultOrError resultOrNull = null;



		private Constr()
			{
			}

		public UntypedConstr asUntyped()
			{
			return new VariantConstr()
				{
				@Override
				public UntypedConstr typedVariantConstr(final String variantName)
					{
					// A variant may be picked only once, and a name that matches neither "ok" nor
					// "error" is rejected.
					SchemaException.ensure(Constr.this.chosen == -1);
					if (variantName.equals("ok"))
						{
						Constr.this.chosen = 0;
						Constr.this.okConstr = XmlForResult.constructor();
						return Constr.this.okConstr.asUntyped();
						}
					else if (variantName.equals("error"))
						{
						Constr.this.chosen = 1;
						Constr.this.errorConstr = DataErrorInfo.constructor();
						return Constr.this.errorConstr.asUntyped();
						}
					throw SchemaException.err();
					}
				@Override
				public void untypedVariantConstr(final String variantName)
					{
					// Both variants carry a payload, so a bare variant name is never accepted.
					SchemaException.ensure(Constr.this.chosen == -1);
					throw SchemaException.err();
					}
				@Override
				public void done()
					{
					// A second done is rejected, and if no variant was ever picked (chosen still
					// -1), the default case rejects it.
					SchemaException.ensure(Constr.this.resultOrNull == null);
					switch(Constr.this.chosen) {
						case 0:
							Constr.this.resultOrNull = XmlForResultOrError.createOk(Constr.this.okConstr.dispose());
							break;
						case 1:
							Constr.this.resultOrNull = XmlForResultOrError.createError(Constr.this.errorConstr.dispose());
							break;
						default:
							throw SchemaException.err();
						}
					}
				};
			}


		public XmlForResultOrError dispose()
			{
			// The result is non-null only after done, so an earlier dispose fails here.
			SchemaException.errN(this.resultOrNull);
			return this.resultOrNull;
			}
		}

	public static final Constr constructor()
		{
		return new Constr();
		}

	}
