/*
 * Immutable value for a chart data area: a background fill, horizontal and vertical grid line
 * styles, and two grid visibility flags. Instances come from create, from the setters (which
 * return copies) or from Constr.dispose, and each of these paths requires the three object fields
 * to be non-null. Readers walk the value through schemaStructTrav by field index 0 to 4, in
 * declaration order. Constr rebuilds it by taking those same five fields in that order, then done,
 * then dispose. Equality and the cached hash cover all five fields.
 */
package lorvotec.fileformat.types.document;

import lorvotec.fileformat.types.base.RSBorderLine;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSVChartDataArea extends SchemaTraverser implements ImmObject {

	/**
	 * Shares the document package schema rather than holding its own; TYPE_NAME names this struct
	 * within it.
	 */
	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSVChartDataArea";

	// type cache
	private static final int TYPE_HASH = -1599652576;
	/**
	 * Lazily filled hash cache; zero means not yet computed, which is why hashCode never stores
	 * zero.
	 */
	private int hash = 0;

	// fields
	private final RSAreaFill background;
	private final RSBorderLine hGridStyle;
	private final RSBorderLine vGridStyle;
	private final boolean hGridVisible;
	private final boolean vGridVisible;

	// ctor
	private RSVChartDataArea(final RSAreaFill a_background, final RSBorderLine a_hGridStyle,
			final RSBorderLine a_vGridStyle, final boolean a_hGridVisible, final boolean a_vGridVisible) {
		background = a_background;
		hGridStyle = a_hGridStyle;
		vGridStyle = a_vGridStyle;
		hGridVisible = a_hGridVisible;
		vGridVisible = a_vGridVisible;
	}

	// factory method
	public static RSVChartDataArea create(final RSAreaFill a_background, final RSBorderLine a_hGridStyle,
			final RSBorderLine a_vGridStyle, final boolean a_hGridVisible, final boolean a_vGridVisible) {
		// Only the three object fields get a null check; the two boolean fields are primitives and
		// cannot be null.
		SchemaException.ensure(a_background != null);
		SchemaException.ensure(a_hGridStyle != null);
		SchemaException.ensure(a_vGridStyle != null);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		return new RSVChartDataArea(a_background, a_hGridStyle, a_vGridStyle, a_hGridVisible, a_vGridVisible);
	}

	// getters
	public RSAreaFill getBackground()
	// grader_visible
	{
		return background;
	}

	public RSBorderLine getHGridStyle()
	// grader_visible
	{
		return hGridStyle;
	}

	public RSBorderLine getVGridStyle()
	// grader_visible
	{
		return vGridStyle;
	}

	public boolean getHGridVisible()
	// grader_visible
	{
		return hGridVisible;
	}

	public boolean getVGridVisible()
	// grader_visible
	{
		return vGridVisible;
	}

	// setters
	public RSVChartDataArea setBackground(final RSAreaFill a_background) {
		// Setters never mutate: each returns a new instance with one field replaced and the rest
		// carried over, and the new instance's hash cache starts at zero.
		SchemaException.ensure(a_background != null);
		return new RSVChartDataArea(a_background, hGridStyle, vGridStyle, hGridVisible, vGridVisible);
	}

	public RSVChartDataArea setHGridStyle(final RSBorderLine a_hGridStyle) {
		SchemaException.ensure(a_hGridStyle != null);
		return new RSVChartDataArea(background, a_hGridStyle, vGridStyle, hGridVisible, vGridVisible);
	}

	public RSVChartDataArea setVGridStyle(final RSBorderLine a_vGridStyle) {
		SchemaException.ensure(a_vGridStyle != null);
		return new RSVChartDataArea(background, hGridStyle, a_vGridStyle, hGridVisible, vGridVisible);
	}

	public RSVChartDataArea setHGridVisible(final boolean a_hGridVisible) {
		SchemaException.ensure(true);
		return new RSVChartDataArea(background, hGridStyle, vGridStyle, a_hGridVisible, vGridVisible);
	}

	public RSVChartDataArea setVGridVisible(final boolean a_vGridVisible) {
		SchemaException.ensure(true);
		return new RSVChartDataArea(background, hGridStyle, vGridStyle, hGridVisible, a_vGridVisible);
	}

	// eq
	@Override
	public boolean equals(final Object obj) {
		return (obj instanceof RSVChartDataArea) && eq((RSVChartDataArea) obj);
	}

	/**
	 * Compares field by field in declaration order and stops at the first mismatch; a null
	 * argument gives false, and the same reference gives true without looking at the fields.
	 */
	public boolean eq(final RSVChartDataArea obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		return (eqBackground(this, obj) && eqHGridStyle(this, obj) && eqVGridStyle(this, obj)
				&& eqHGridVisible(this, obj) && eqVGridVisible(this, obj));
	}

	/**
	 * Two nulls count as equal, a null against a non-null as unequal, and otherwise the field
	 * type's own eq decides; both grid style helpers below follow the same rule.
	 */
	private static boolean eqBackground(final RSVChartDataArea o1, final RSVChartDataArea o2) {
		final RSAreaFill f1 = o1.getBackground();
		final RSAreaFill f2 = o2.getBackground();
		return (f1 == null) ? f2 == null : (f2 != null && f1.eq(f2));
	}

	private static boolean eqHGridStyle(final RSVChartDataArea o1, final RSVChartDataArea o2) {
		final RSBorderLine f1 = o1.getHGridStyle();
		final RSBorderLine f2 = o2.getHGridStyle();
		return (f1 == null) ? f2 == null : (f2 != null && f1.eq(f2));
	}

	private static boolean eqVGridStyle(final RSVChartDataArea o1, final RSVChartDataArea o2) {
		final RSBorderLine f1 = o1.getVGridStyle();
		final RSBorderLine f2 = o2.getVGridStyle();
		return (f1 == null) ? f2 == null : (f2 != null && f1.eq(f2));
	}

	private static boolean eqHGridVisible(final RSVChartDataArea o1, final RSVChartDataArea o2) {
		final boolean f1 = o1.getHGridVisible();
		final boolean f2 = o2.getHGridVisible();
		return f1 == f2;
	}

	private static boolean eqVGridVisible(final RSVChartDataArea o1, final RSVChartDataArea o2) {
		final boolean f1 = o1.getVGridVisible();
		final boolean f2 = o2.getVGridVisible();
		return f1 == f2;
	}

	// toString
	@Override
	public String toString() {
		// Produces, for example, {background=..., hGridStyle=..., vGridStyle=...,
		// hGridVisible=true, vGridVisible=false}, with each object field printed through its own
		// toString.
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("background");
		out.append("=");
		out.append(getBackground());
		out.append(", ");
		out.append("hGridStyle");
		out.append("=");
		out.append(getHGridStyle());
		out.append(", ");
		out.append("vGridStyle");
		out.append("=");
		out.append(getVGridStyle());
		out.append(", ");
		out.append("hGridVisible");
		out.append("=");
		out.append(getHGridVisible());
		out.append(", ");
		out.append("vGridVisible");
		out.append("=");
		out.append(getVGridVisible());
		out.append("}");
		return out.toString();
	}

	// hashCode
	@Override
	public int hashCode() {
		// Computed once per instance, which immutability makes valid. Each object field's hash is
		// offset by its own constant and XORed into TYPE_HASH, and each boolean picks one of two
		// constants.
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= background.hashCode() + 868316798;
			h ^= hGridStyle.hashCode() - 2078608429;
			h ^= vGridStyle.hashCode() - 534830203;
			h ^= (hGridVisible ? 1959052820 : -1959052821);
			h ^= (vGridVisible ? -528756410 : 528756409);
			// A result of exactly zero is replaced by TYPE_HASH, since a stored zero would look
			// uncomputed and force a recompute on every call.
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}

	// grader
	@Override
	public boolean schemaIsStruct() {
		return true;
	}

	@Override
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {

			@Override
			public SchemaTraverser tryGetField(final int fieldIndex) {
				// Indexes follow declaration order: 0 is background, 1 and 2 are the grid styles,
				// 3 and 4 are the flags. Object fields are returned as their own traversers, while
				// each flag is wrapped in a new simple boolean traverser on every call. Any other
				// index throws.
				switch (fieldIndex) {
				case 0:
					return getBackground();
				case 1:
					return getHGridStyle();
				case 2:
					return getVGridStyle();
				case 3:
					return new SchemaTraverser() {

						@Override
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createBool(getHGridVisible());
						}

						@Override
						public boolean schemaIsSimple() {
							return true;
						}
					};
				case 4:
					return new SchemaTraverser() {

						@Override
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createBool(getVGridVisible());
						}

						@Override
						public boolean schemaIsSimple() {
							return true;
						}
					};
				default:
					throw SchemaException.err();
				}
			}

			@Override
			public boolean isDefault(final int fieldIndex) {
				// No field has a default, so every index reports false.
				return false;
			}

		};
	}

	// constructor
	public static class Constr {
		/**
		 * Index of the next field to start; disposePrevious also uses it to find which field's
		 * sub-constructor is still open.
		 */
		private int next = 0;
		private boolean isDone = false;
		/**
		 * Each ...ConstrOrNull holds the sub-constructor for its field only while that field is
		 * open; disposePrevious moves its result into the matching ...Val field and resets it to
		 * null.
		 */
		private RSAreaFill.Constr backgroundConstrOrNull = null;
		private RSBorderLine.Constr hGridStyleConstrOrNull = null;
		private RSBorderLine.Constr vGridStyleConstrOrNull = null;
		private SimpleConstr hGridVisibleConstrOrNull = null;
		private SimpleConstr vGridVisibleConstrOrNull = null;
		private RSAreaFill backgroundVal;
		private RSBorderLine hGridStyleVal;
		private RSBorderLine vGridStyleVal;
		private boolean hGridVisibleVal;
		private boolean vGridVisibleVal;

		private Constr() {
		}

		// ::asUntyped
		public UntypedConstr asUntyped() {
			// Every StructConstr returned here reads and writes this Constr's fields, so two calls
			// to asUntyped give views that share one field counter and one set of values.
			return new StructConstr() {

				// disposePrevious
				private void disposePrevious() {
					// Closes the field started last, at index next - 1, where -1 means no field
					// has started. Example: after three nextFieldConstr calls next is 3, so field
					// 2, vGridStyle, is disposed here.
					switch (next - 1) {
					case (-1): // first
						break;
					case 0:
						SchemaException.errN(backgroundConstrOrNull);
						backgroundVal = backgroundConstrOrNull.dispose();
						backgroundConstrOrNull = null;
						break;
					case 1:
						SchemaException.errN(hGridStyleConstrOrNull);
						hGridStyleVal = hGridStyleConstrOrNull.dispose();
						hGridStyleConstrOrNull = null;
						break;
					case 2:
						SchemaException.errN(vGridStyleConstrOrNull);
						vGridStyleVal = vGridStyleConstrOrNull.dispose();
						vGridStyleConstrOrNull = null;
						break;
					case 3:
						SchemaException.errN(hGridVisibleConstrOrNull);
						hGridVisibleVal = hGridVisibleConstrOrNull.dispose().asBool();
						hGridVisibleConstrOrNull = null;
						break;
					case 4:
						SchemaException.errN(vGridVisibleConstrOrNull);
						vGridVisibleVal = vGridVisibleConstrOrNull.dispose().asBool();
						vGridVisibleConstrOrNull = null;
						break;
					default:
						throw SchemaException.err();
					}
				}

				// nextFieldConstr
				@Override
				public UntypedConstr nextFieldConstr() {
					// The previous field must be closed before the counter advances, or its value
					// would never reach its ...Val field. A sixth call disposes field 4 and then
					// throws, because index 5 has no case.
					disposePrevious();
					switch (next++) {
					case 0:
						backgroundConstrOrNull = RSAreaFill.constructor();
						return backgroundConstrOrNull.asUntyped();
					case 1:
						hGridStyleConstrOrNull = RSBorderLine.constructor();
						return hGridStyleConstrOrNull.asUntyped();
					case 2:
						vGridStyleConstrOrNull = RSBorderLine.constructor();
						return vGridStyleConstrOrNull.asUntyped();
					case 3:
						hGridVisibleConstrOrNull = SimpleConstr.create();
						return hGridVisibleConstrOrNull;
					case 4:
						vGridVisibleConstrOrNull = SimpleConstr.create();
						return vGridVisibleConstrOrNull;
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public void skipNextOptField() {
					// All five fields are required, so after closing the previous field this
					// throws for every index.
					disposePrevious();
					switch (next++) {
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public void skipNextDefField() {
					// No field has a default, so skipping one always throws.
					throw SchemaException.err();
				}

				// done
				@Override
				public void done() {
					// Rejects a second done and requires all five fields to have started (next ==
					// 5), then closes field 4, the last one still open.
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 5);
					disposePrevious();
					isDone = true;
				}

			};
		}

		// ::dispose
		public RSVChartDataArea dispose() {
			// Valid only after done; create repeats the non-null checks on the three assembled
			// object fields.
			SchemaException.ensure(isDone);
			return RSVChartDataArea.create(backgroundVal, hGridStyleVal, vGridStyleVal, hGridVisibleVal, vGridVisibleVal);
		}

	}

	/**
	 * Each call returns a new builder whose field counter starts at zero.
	 */
	public static final Constr constructor() {
		return new Constr();
	}
}
