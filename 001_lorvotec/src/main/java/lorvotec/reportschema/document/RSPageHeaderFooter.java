/*
 * Immutable pair of optional page headers, one used as header and one as footer, either of which
 * may be null. It is exposed to the schema runtime as a two-field struct whose traverser returns
 * null for an absent field, and the nested Constr lets a builder either construct each field or
 * skip it. Equality, hashing and toString all treat null fields as valid values.
 */
package lorvotec.reportschema.document;

public class RSPageHeaderFooter extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {
	public static final schema.runtime.types.Schema SCHEMA = lorvotec.reportschema.document.MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSPageHeaderFooter";
	private static final int TYPE_HASH = 206875416;
	
	// fields
	
	private int hash; // if 0, then not computed
	/**
	 * Either field may be null; no method in this class rejects a null.
	 */
	private final RSPageHeader header;
	private final RSPageHeader footer;
	
	// end fields
	
	private RSPageHeaderFooter(RSPageHeader header, RSPageHeader footer) 
	{
		this.hash = 0;
		
		this.header = header;
		this.footer = footer;
	}
	/**
	 * No checks are made, so null for either argument gives an absent header or footer.
	 */
	public static RSPageHeaderFooter create(RSPageHeader headerOrNull, RSPageHeader footerOrNull) 
	{
		return new RSPageHeaderFooter(headerOrNull, footerOrNull);
	}
	
	public RSPageHeader tryGetHeader() { return header; }
	public RSPageHeader tryGetFooter() { return footer; }
	
	/**
	 * Returns a copy; passing null removes the header in the copy and leaves the footer as it is.
	 */
	public RSPageHeaderFooter setHeader(RSPageHeader headerOrNull) {
		return new RSPageHeaderFooter(headerOrNull, footer);
	}
	public RSPageHeaderFooter setFooter(RSPageHeader footerOrNull) {
		return new RSPageHeaderFooter(header, footerOrNull);
	}
	public boolean equals(Object obj) 
	{
		return obj instanceof RSPageHeaderFooter && eq((RSPageHeaderFooter)obj);
	}
	public boolean eq(RSPageHeaderFooter obj)
	{
		if (obj == null) {
			return false;
		} else if (this == obj) {
			return true;
		} else {
			return eqHeader(this, obj) && eqFooter(this, obj);
		}
	}
	private static boolean eqHeader(RSPageHeaderFooter o1, RSPageHeaderFooter o2)
	{
	RSPageHeader f1 = o1.tryGetHeader();
	RSPageHeader f2 = o2.tryGetHeader();
		// Two absent headers are equal, an absent and a present one are not, and two present ones
		// compare with RSPageHeader.eq.
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}
	
	private static boolean eqFooter(RSPageHeaderFooter o1, RSPageHeaderFooter o2)
	{
	RSPageHeader f1 = o1.tryGetFooter();
	RSPageHeader f2 = o2.tryGetFooter();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}
	
	public String toString() 
	{
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("header=");
		// StringBuffer.append writes the text null for an absent field, giving for example
		// {header=null, footer=...}.
		out.append(tryGetHeader());
		out.append(", ");
		out.append("footer=");
		out.append(tryGetFooter());
		out.append("}");
		return out.toString();
	}
	public int hashCode() 
	{
		if (hash == 0) {
			int h = TYPE_HASH;
			// An absent field contributes only its constant, so the hash stays defined when either
			// field is null; a computed zero is still replaced by TYPE_HASH.
			h ^= header == null ? 1749232605 : header.hashCode() + 1749232605;
			h ^= footer == null ? 1701641963 : footer.hashCode() + 1701641963;
			hash = h == 0 ? TYPE_HASH : h;	
		}
		return hash;	
	}
	
	public boolean schemaIsStruct() 
	{
		return true;
	}
	public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav()
	{
		return new schema.runtime.accessors.traversers.StructTraverser()
		{
			public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(int fieldIndex) 
			{
				switch (fieldIndex) {
				case 0: // header
					// Returns null when the header is absent, so callers of the traverser must
					// handle a missing field.
					return tryGetHeader();
				case 1: // footer
					return tryGetFooter();
				default: throw schema.runtime.err.SchemaException.err();
				}
			}
			public boolean isDefault(int fieldIndex)
			{
				return false;
			}
		};
	}
	
	/**
	 * Builder that collects header and footer in order; each may be constructed through a nested
	 * RSPageHeader builder or skipped.
	 */
	public static class Constr 
	{
		// fields
		
		private int next;
		private boolean isDone;
		private RSPageHeader.Constr headerConstrOrNull;
		private RSPageHeader headerVal;
		private RSPageHeader.Constr footerConstrOrNull;
		private RSPageHeader footerVal;

		// end fields
		
		private Constr() 
		{
			this.next = 0;
			this.isDone = false;
			this.headerConstrOrNull = null;
			this.footerConstrOrNull = null;
		}
		public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
			return new schema.runtime.accessors.constructors.StructConstr() 
			{
				private void disposePrevious()
				{
					switch (next-1) {
					case -1:
						return;
					case 0:
						{
							// The null check is needed because a skipped field has no constructor
							// to dispose; its value was already set to null by skipNextOptField.
							if (headerConstrOrNull != null) {
								headerVal = headerConstrOrNull.dispose();
								headerConstrOrNull = null;
							}
						}
						break;
					case 1:
						{
							if (footerConstrOrNull != null) {
								footerVal = footerConstrOrNull.dispose();
								footerConstrOrNull = null;
							}
						}
						break;
					default: throw schema.runtime.err.SchemaException.err();
					}
				}
				public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr()
				{
					disposePrevious();
					switch (next++) {
					case 0:
						headerConstrOrNull = RSPageHeader.constructor();
						return headerConstrOrNull.asUntyped();
					case 1:
						footerConstrOrNull = RSPageHeader.constructor();
						return footerConstrOrNull.asUntyped();
					default: throw schema.runtime.err.SchemaException.err();
					}
				}				
				// Marks the next field absent. For example, skipping header and then calling
				// nextFieldConstr: disposePrevious sees index 0 with no constructor and does
				// nothing, and a footer builder is returned with next now 2.
				public void skipNextOptField() 
				{
					disposePrevious();
					switch (next++) {
					case 0:
						headerVal = null;
						break;
					case 1:
						footerVal = null;
						break;
					default: throw schema.runtime.err.SchemaException.err();
					}
				}
				public void skipNextDefField() 
				{
					throw schema.runtime.err.SchemaException.err();
				}
							
				// Requires both fields to be either built or skipped; the final disposePrevious
				// closes the footer if it was built.
				public void done() 
				{
				schema.runtime.err.SchemaException.ensure(!isDone);
				schema.runtime.err.SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};		
		}
		/**
		 * Valid only after done; nulls from skipped fields pass straight to create.
		 */
		public RSPageHeaderFooter dispose() 
		{
			schema.runtime.err.SchemaException.ensure(isDone);
			return RSPageHeaderFooter.create(headerVal, footerVal);
		}
	}
	
	public static final Constr constructor()
	{
		return new Constr();
	}
}
