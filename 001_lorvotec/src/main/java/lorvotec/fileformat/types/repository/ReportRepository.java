/*
 * Wraps a repository's root directory together with an int identifier as a value object. Setters
 * return a new instance. Equality compares the root with RRepDirectory.eq and the ident with ==,
 * and hashCode mixes both. schemaStructTrav shows the root as field 0 and the ident as field 1,
 * and Constr rebuilds an instance in that order.
 */
package lorvotec.fileformat.types.repository;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ReportRepository extends SchemaTraverser implements ImmObject
{
	public static final Schema SCHEMA = MetaSchemaRepository.SCHEMA;
	public static final String TYPE_NAME = "ReportRepository";
	private static final int TYPE_HASH = -1074307138;

	private int hash = 0;

	private final RRepDirectory root;

	private final int uniqueIdent;

	private ReportRepository(RRepDirectory root, int uniqueIdent) {
		this.root = root;
		this.uniqueIdent = uniqueIdent;
	}

	/**
	 * Root must be non-null; any int is accepted for uniqueIdent, including 0 and negative values.
	 */
	public static ReportRepository create(RRepDirectory root, int uniqueIdent) {
		SchemaException.ensure(root != null);
		SchemaException.ensure(true);
		return new ReportRepository(root, uniqueIdent);
	}

	public RRepDirectory getRoot() {
		return root;
	}

	public int getUniqueIdent() {
		return uniqueIdent;
	}

	public ReportRepository setRoot(RRepDirectory root) {
		SchemaException.ensure(root != null);
		return new ReportRepository(root, uniqueIdent);
	}

	public ReportRepository setUniqueIdent(int uniqueIdent) {
		SchemaException.ensure(true);
		return new ReportRepository(root, uniqueIdent);
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof ReportRepository) && eq((ReportRepository)obj);
	}

	public boolean eq(ReportRepository obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;

		return eqRoot(this, obj) && eqUniqueIdent(this, obj);
	}

	private static boolean eqRoot(ReportRepository o1, ReportRepository o2) {
		RRepDirectory f1 = o1.getRoot();
		RRepDirectory f2 = o2.getRoot();
		return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)) );
	}

	private static boolean eqUniqueIdent(ReportRepository o1, ReportRepository o2) {
		int f1 = o1.getUniqueIdent();
		int f2 = o2.getUniqueIdent();
		return (f1 == f2);
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("root="); out.append(getRoot()); out.append(", ");
		out.append("uniqueIdent="); out.append(getUniqueIdent());
		out.append("}");
		return out.toString();
	}

	/**
	 * Cached like the other types: 0 marks not yet computed, and a computed 0 is replaced by
	 * TYPE_HASH. The ident addition wraps on overflow; for example uniqueIdent 300000000 gives
	 * 2150468687, held as -2144498609, which is still a usable operand for the XOR.
	 */
	@Override
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= (root.hashCode() - 605692366);
			h ^= (uniqueIdent + 1850468687);
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}

	@Override
	public boolean schemaIsStruct() {
		return true;
	}

	@Override
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() 
		{
			@Override
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
					// The root is itself a traverser and is returned directly; the int goes out
					// through a simple traverser built with SimpleVal.createInt.
					case 0: return getRoot();
					case 1: return new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createInt(getUniqueIdent());
						};
						public boolean schemaIsSimple() { return true; }
					};
					default:
						throw SchemaException.err();
				}
				
			}
			@Override
			public boolean isDefault(int fieldIndex) {
				return false;
			}
		};
	}

	/**
	 * Field-by-field builder: next counts started fields, the ConstrOrNull fields hold the child
	 * constructor in progress and the Val fields hold the finished results.
	 */
	public static class Constr
	{
		private int next = 0;
		private boolean isDone = false;
		
		private RRepDirectory.Constr rootConstrOrNull = null;
		private SimpleConstr uniqueIdentConstrOrNull = null;
		private RRepDirectory rootVal;
		/**
		 * Stays 0 until field 1 is collected; done makes sure that happens before dispose can read
		 * it.
		 */
		private int uniqueIdentVal;

		private Constr() {}

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Collects the field started by the previous call; case 1 reads the finished
				// simple value as an int.
				private void disposePrevious() {
					switch (next-1) {
						case -1: break;
						case 0:
							SchemaException.errN(rootConstrOrNull);
							rootVal = rootConstrOrNull.dispose();
							rootConstrOrNull = null;
							break;
						case 1:
							SchemaException.errN(uniqueIdentConstrOrNull);
							uniqueIdentVal = uniqueIdentConstrOrNull.dispose().asInt();
							uniqueIdentConstrOrNull = null;
							break;
						default:
							throw SchemaException.err();
					}
				}
				// For example, the first call (next 0) collects nothing and starts root. The
				// second call collects root and starts the ident. A third call collects the ident
				// and then throws.
				@Override	
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (next++) {
						case 0:
							rootConstrOrNull = RRepDirectory.constructor();
							return rootConstrOrNull.asUntyped();
						case 1:
							uniqueIdentConstrOrNull = SimpleConstr.create();
							return uniqueIdentConstrOrNull;
						default:
							throw SchemaException.err();
					}
				}
				// Neither field is optional, so this throws after collecting the previous field.
				@Override	
				public void skipNextOptField() {
					disposePrevious();
					switch (next++) {
						default:
							throw SchemaException.err();
					}
				}
				@Override	
				public void skipNextDefField() {
					throw SchemaException.err();
				}
				// Requires both fields to have been started, then collects the ident, the last
				// field.
				@Override	
				public void done() {
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}

		/**
		 * Throws before done; otherwise it rebuilds through create, so a null root would still
		 * fail here.
		 */
		public ReportRepository dispose() {
			SchemaException.ensure(isDone);
			return ReportRepository.create(rootVal, uniqueIdentVal);
		}
	}

	public static final Constr constructor() { return new Constr(); }

}
