/*
 * Holds an immutable header and footer pair of RSContent values and lets the schema runtime both
 * read it as a two-field struct and build it field by field. Objects come only from create, which
 * rejects a null part, and each setter returns a new copy. Reading goes through schemaStructTrav,
 * with field 0 the header and field 1 the footer. Building goes through Constr's untyped view,
 * which must receive both fields in that order, each built by a nested RSContent constructor or
 * skipped to its default, then done, before dispose returns the object.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class HeaderFooter extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

	public static final String TYPE_NAME = "HeaderFooter";

	private static final int TYPE_HASH = 1793129128;

	/**
	 * Lazily filled cache where 0 means not yet computed, so hashCode stores TYPE_HASH instead of
	 * a computed 0.
	 */
	private int hash = 0;

	private final RSContent header;

	private final RSContent footer;

	private HeaderFooter(RSContent header, RSContent footer) {
		this.header = header;
		this.footer = footer;
	}

	public static HeaderFooter create(RSContent header, RSContent footer) {
		SchemaException.ensure(header != null);
		SchemaException.ensure(footer != null);
		return new HeaderFooter(header, footer);
	}

	public RSContent getHeader() {
		return header;
	}

	public RSContent getFooter() {
		return footer;
	}

	public HeaderFooter setHeader(RSContent header) {
		SchemaException.ensure(header != null);
		return new HeaderFooter(header, footer);
	}

	public HeaderFooter setFooter(RSContent footer) {
		SchemaException.ensure(footer != null);
		return new HeaderFooter(header, footer);
	}

	@Override
	public boolean equals(Object obj) {
		// Accepts only another HeaderFooter, then eq compares both parts with RSContent.eq rather
		// than by identity.
		return obj instanceof HeaderFooter && eq((HeaderFooter) obj);
	}

	public boolean eq(HeaderFooter obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		return eqHeader(this, obj) && eqFooter(this, obj);
	}

	private static boolean eqHeader(HeaderFooter o1, HeaderFooter o2) {
		RSContent f1 = o1.getHeader();
		RSContent f2 = o2.getHeader();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqFooter(HeaderFooter o1, HeaderFooter o2) {
		RSContent f1 = o1.getFooter();
		RSContent f2 = o2.getFooter();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("header=");
		out.append(getHeader());
		out.append(", ");
		out.append("footer=");
		out.append(getFooter());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		// The result can be cached because both fields are final. Each part's hash is offset by
		// its own constant and XORed into the type hash.
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= header.hashCode() + 1749232605;
			h ^= footer.hashCode() + 1701641963;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	/**
	 * Value an omitted header takes, an RSContent built from the three EMPTY collections.
	 * isDefault compares against it, and skipNextDefField assigns it.
	 */
	private final static RSContent DEFAULT_HEADER_VALUE;

	static {
		DEFAULT_HEADER_VALUE = RSContent.create(RSContentModifierArray.EMPTY,
				RSContentLinks.EMPTY, RSContentElems.EMPTY);
	}

	private final static RSContent DEFAULT_FOOTER_VALUE;

	static {
		DEFAULT_FOOTER_VALUE = RSContent.create(RSContentModifierArray.EMPTY,
				RSContentLinks.EMPTY, RSContentElems.EMPTY);
	}

	public boolean schemaIsStruct() { return true; }

	/**
	 * Field indices 0 for the header and 1 for the footer must match the order Constr expects. An
	 * index outside 0..1 throws in tryGetField but only yields false in isDefault.
	 */
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			@Override
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
				case 0:
					return getHeader();
				case 1:
					return getFooter();
				default:
					throw SchemaException.err();
				}
			}
			@Override
			public boolean isDefault(int fieldIndex) {
				switch (fieldIndex) {
				case 0:
					return DEFAULT_HEADER_VALUE == null ? getHeader() == null
							: getHeader() != null
									&& DEFAULT_HEADER_VALUE.eq(getHeader());
				case 1:
					return DEFAULT_FOOTER_VALUE == null ? getFooter() == null
							: getFooter() != null
									&& DEFAULT_FOOTER_VALUE.eq(getFooter());
				default:
					return false;
				}
			}
		};
	}

	@SuppressWarnings("unused")
	public static class Constr {
		/**
		 * Counts the fields started or skipped so far, so next - 1 names the field that
		 * disposePrevious may still have to finish.
		 */
		private int next = 0;

		private boolean isDone = false;

		/**
		 * Non-null only while the header's nested constructor is open. If it is still null when
		 * disposePrevious runs, the header was skipped, and its default is already in headerVal.
		 */
		private RSContent.Constr headerConstrOrNull = null;

		private RSContent.Constr footerConstrOrNull = null;

		private RSContent headerVal;

		private RSContent footerVal;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Finishes the field before the current step. With next at 1 it disposes the
				// header constructor into headerVal; with next at 0 there is nothing to finish
				// yet.
				private void disposePrevious() {
					switch (next - 1) {
					case -1:
						return;
					case 0:
						if (headerConstrOrNull != null) {
							headerVal = headerConstrOrNull.dispose();
							headerConstrOrNull = null;
						}
						break;
					case 1:
						if (footerConstrOrNull != null) {
							footerVal = footerConstrOrNull.dispose();
							footerConstrOrNull = null;
						}
						break;
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public UntypedConstr nextFieldConstr() {
					// The previous field is closed first, because the counter is about to move
					// past it and disposePrevious only looks one step back.
					disposePrevious();
					switch (next++) {
					case 0:
						headerConstrOrNull = RSContent.constructor();
						return headerConstrOrNull.asUntyped();
					case 1:
						footerConstrOrNull = RSContent.constructor();
						return footerConstrOrNull.asUntyped();
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public void skipNextOptField() {
					// Every position throws here, after closing the previous field and advancing
					// the counter, so neither field can be left out as optional.
					disposePrevious();
					switch (next++) {
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public void skipNextDefField() {
					disposePrevious();
					switch (next++) {
					case 0:
						headerVal = DEFAULT_HEADER_VALUE;
						return;
					case 1:
						footerVal = DEFAULT_FOOTER_VALUE;
						return;
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public void done() {
					SchemaException.ensure(!isDone);
					// Both fields must be started or skipped, so a call with next at 1 fails. The
					// last field is closed here, and a second done call fails on isDone.
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}

		public HeaderFooter dispose() {
			// Valid only after done. The collected values then pass through create's non-null
			// checks.
			SchemaException.ensure(isDone);
			return HeaderFooter.create(headerVal, footerVal);
		}
	}

	public final static Constr constructor() {
		return new Constr();
	}
}
