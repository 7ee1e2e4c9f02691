/*
 * Represents cell content as an immutable tagged union: either a paragraph (ConvertPar, tag 0,
 * name "par") or a grid (ConvertGrid, tag 1, name "grid"), always with a non-null payload. It
 * offers typed tests and casts, equality on tag plus payload, a cached hash and a variant
 * traverser that reports the name and hands back the payload itself. The nested Constr picks a
 * variant by name, builds its payload through the matching child constructor, and wraps it in done
 * for dispose to return.
 */
package lorvotec.convertschema;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ConvertCellContent extends SchemaTraverser implements ImmObject {
	public final static Schema SCHEMA = MetaSchemaConvertschema.SCHEMA;
	public final static String TYPE_NAME = "ConvertCellContent";

	private final static int TYPE_HASH = -408938204;
	private int hash = 0;

	/**
	 * The tag selects which cast asPar or asGrid may perform; only 0 and 1 are produced by the
	 * factories shown.
	 */
	private final int variant;
	private final Object value;

	private ConvertCellContent(int variant, Object value) {
		// Rejecting null here means every instance created through createPar or createGrid carries
		// a payload.
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	public static ConvertCellContent createPar(ConvertPar value) {
		return new ConvertCellContent(0, value);
	}
	public static ConvertCellContent createGrid(ConvertGrid value) {
		return new ConvertCellContent(1, value);
	}

	// constructors and inspectors for predefined types

		public static ConvertCellContent mkPar(String text) {
			// This is a shortcut that builds the paragraph through ConvertPar.create and tags it
			// as variant 0.
			return createPar(ConvertPar.create(text));
		}

		public static ConvertCellContent mkGrid(ConvertGridRowArray rows, ColSchema colSchema) {
			// This is a shortcut that builds the grid through ConvertGrid.create with the given
			// rows and column schema and tags it as variant 1.
			return createGrid(ConvertGrid.create(rows, colSchema));
		}
	
	public boolean isPar() { return this.variant == 0; }
	/**
	 * Fails through SchemaException.ensure when the tag is not par, instead of letting the cast
	 * fail.
	 */
	public ConvertPar asPar() {
		SchemaException.ensure(this.isPar());
		return (ConvertPar) this.value;
	}
	public boolean isGrid() { return this.variant == 1; }
	public ConvertGrid asGrid() {
		SchemaException.ensure(this.isGrid());
		return (ConvertGrid) this.value;
	}

	/**
	 * match only confirms the tag is known, while matchUnpack also performs the typed cast. Both
	 * throw Err.errM for any other tag.
	 */
	public void match() {
		if(this.isPar()) return;
		if(this.isGrid()) return;
		throw Err.errM(this);
	}
	public void matchUnpack() {
		if(this.isPar()) {
			this.asPar();
		} else if(this.isGrid()) {
			this.asGrid();
		} else {
			throw Err.errM(this);
		}
	}

	public String toString() {
		if(this.isPar()) return "par("+this.asPar()+")";
		if(this.isGrid()) return "grid("+this.asGrid()+")";
		throw SchemaException.err();
	}

	public boolean eq(ConvertCellContent obj) {
		if(obj == null) return false;
		if(this == obj) return true;
		// Tags must match first; the payloads are then compared with their own equals.
		return this.variant == obj.variant && (this.value == null ? obj.value == null : obj.value != null && this.value.equals(obj.value));
	}
	public boolean equals(Object obj) {
		return obj instanceof ConvertCellContent && this.eq((ConvertCellContent) obj);
	}
	public int hashCode() {
		if(this.hash == 0) {
			// Seeds the hash from the tag: tag 0 gives 0*(0-79)+1601 = 1601 and tag 1 gives
			// 1*(1-79)+1601 = 1523. The seed is then XORed with the payload hash, and a result of
			// 0 is replaced by TYPE_HASH.
			int h = this.variant * (this.variant - 79) + 1601;
			if(this.value != null) {
				h ^= this.value.hashCode();
			} else {
				h ^= TYPE_HASH;
			}
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return this.hash;
	}

	@Override
	public boolean schemaIsVariant() { return true; }

	@Override
	public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser(){
			@Override
			public SchemaTraverser tryGetValue() {
				if(isPar()) {
					return asPar();
				}
				if(isGrid()) {
					return asGrid();
				}
				throw SchemaException.err();
			}

			@Override
			public String getVariantName() {
				if(isPar()) return "par";
				if(isGrid()) return "grid";
				throw SchemaException.err();
			}

		};
	}

	/**
	 * chosen stays at -1 until a variant name is accepted, and resultOrNull is filled only by
	 * done.
	 */
	public static class Constr {
		private ConvertPar.Constr parConstr = null;
		private ConvertGrid.Constr gridConstr = null;
		private int chosen = -1;
		private ConvertCellContent resultOrNull = null;

		private Constr() {}

		public UntypedConstr asUntyped() {
			return new VariantConstr() {
				@Override
				public UntypedConstr typedVariantConstr(String variantName) {
					// Only one variant may be chosen per builder; a second call, or an unknown
					// name, throws.
					SchemaException.ensure(Constr.this.chosen == -1);
					if(variantName.equals("par")) {
						Constr.this.chosen = 0;
						Constr.this.parConstr = ConvertPar.constructor();
						return Constr.this.parConstr.asUntyped();
					}
					if(variantName.equals("grid")) {
						Constr.this.chosen = 1;
						Constr.this.gridConstr = ConvertGrid.constructor();
						return Constr.this.gridConstr.asUntyped();
					}
					else throw SchemaException.err();
				}

				@Override
				public void untypedVariantConstr(String variantName) {
					SchemaException.ensure(Constr.this.chosen == -1);
					// Both variants carry a payload, so choosing one without a constructor always
					// fails.
					throw SchemaException.err();
				}

				@Override
				public void done() {
					// Requires a variant to have been chosen and done not to have run yet. It then
					// disposes the chosen child constructor and wraps the payload with the
					// matching factory.
					SchemaException.ensure(Constr.this.resultOrNull == null);
					switch(Constr.this.chosen) {
						case 0: {
							Constr.this.resultOrNull = ConvertCellContent.createPar(
								Constr.this.parConstr.dispose());
							break;
						}
						case 1: {
							Constr.this.resultOrNull = ConvertCellContent.createGrid(
								Constr.this.gridConstr.dispose());
							break;
						}
						default:
							throw SchemaException.err();
					}
				}
			};
		}
		public ConvertCellContent dispose() {
			// Returns the value built by done; the errN check covers the case where done has not
			// run.
			SchemaException.errN(this.resultOrNull);
			return this.resultOrNull;
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
