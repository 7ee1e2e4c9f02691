/*
 * Holds one directory node of a repository tree as a value object with an id, a label, a
 * collection of report nodes and a collection of subdirectories, all of them required. Setters
 * never change the receiver; each returns a new instance, and equality, hashing and printing cover
 * all four fields. The same object shows its fields to the schema runtime by index through
 * schemaStructTrav. The nested Constr rebuilds an instance field by field in index order (0 id, 1
 * reports, 2 subDirs, 3 label) before dispose returns the result.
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

public class RRepDirectory extends SchemaTraverser implements ImmObject
{
	public static final Schema SCHEMA = MetaSchemaRepository.SCHEMA;
	public static final String TYPE_NAME = "RRepDirectory";
	/**
	 * Seed for hashCode; each field's offset hash is XORed into it.
	 */
	private static final int TYPE_HASH = -1186115646;

	/**
	 * Lazily cached hash where 0 means not yet computed, which is why hashCode never stores 0.
	 */
	private int hash = 0;

	private final String id;
	private final RRepDataNodes reports;
	private final RRepDirectories subDirs;
	private final String label;

	private RRepDirectory(String id, RRepDataNodes reports, RRepDirectories subDirs, String label) {
		this.id = id;
		this.reports = reports;
		this.subDirs = subDirs;
		this.label = label;
	}

	/**
	 * The only public way to build an instance. A null in any of the four fields throws through
	 * SchemaException.ensure, so the getters never return null for an instance made here, by a
	 * setter or by Constr.
	 */
	public static RRepDirectory create(String id, RRepDataNodes reports, RRepDirectories subDirs, String label) {
		SchemaException.ensure(id != null);
		SchemaException.ensure(reports != null);
		SchemaException.ensure(subDirs != null);
		SchemaException.ensure(label != null);
		return new RRepDirectory(id, reports, subDirs, label);
	}

	public String getId() {
		return id;
	}

	public RRepDataNodes getReports() {
		return reports;
	}

	public RRepDirectories getSubDirs() {
		return subDirs;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Each setter checks its argument the same way create does and copies the other three fields
	 * into a new instance, so the receiver keeps its old value.
	 */
	public RRepDirectory setId(String id) {
		SchemaException.ensure(id != null);
		return new RRepDirectory(id, reports, subDirs, label);
	}

	public RRepDirectory setReports(RRepDataNodes reports) {
		SchemaException.ensure(reports != null);
		return new RRepDirectory(id, reports, subDirs, label);
	}

	public RRepDirectory setSubDirs(RRepDirectories subDirs) {
		SchemaException.ensure(subDirs != null);
		return new RRepDirectory(id, reports, subDirs, label);
	}

	public RRepDirectory setLabel(String label) {
		SchemaException.ensure(label != null);
		return new RRepDirectory(id, reports, subDirs, label);
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof RRepDirectory) && eq((RRepDirectory)obj);
	}

	/**
	 * Compares field by field and stops at the first mismatch; reports and subDirs use their own
	 * eq, and the strings use equals.
	 */
	public boolean eq(RRepDirectory obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;

		return eqId(this, obj) && eqReports(this, obj) && eqSubDirs(this, obj) && eqLabel(this, obj);
	}

	private static boolean eqId(RRepDirectory o1, RRepDirectory o2) {
		String f1 = o1.getId();
		String f2 = o2.getId();
		return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)) );
	}

	private static boolean eqReports(RRepDirectory o1, RRepDirectory o2) {
		RRepDataNodes f1 = o1.getReports();
		RRepDataNodes f2 = o2.getReports();
		return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)) );
	}

	private static boolean eqSubDirs(RRepDirectory o1, RRepDirectory o2) {
		RRepDirectories f1 = o1.getSubDirs();
		RRepDirectories f2 = o2.getSubDirs();
		return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)) );
	}

	private static boolean eqLabel(RRepDirectory o1, RRepDirectory o2) {
		String f1 = o1.getLabel();
		String f2 = o2.getLabel();
		return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)) );
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("id="); out.append(getId()); out.append(", ");
		out.append("reports="); out.append(getReports()); out.append(", ");
		out.append("subDirs="); out.append(getSubDirs()); out.append(", ");
		out.append("label="); out.append(getLabel());
		out.append("}");
		return out.toString();
	}

	/**
	 * Computed once and then cached. It reads the fields directly, relying on create and the
	 * setters having rejected nulls. If the XOR comes out exactly 0, TYPE_HASH is stored instead,
	 * so the cache does not look empty and the hash is not recomputed on every call.
	 */
	@Override
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= (id.hashCode() - 1345880469);
			h ^= (reports.hashCode() - 1309068689);
			h ^= (subDirs.hashCode() + 22282390);
			h ^= (label.hashCode() - 1602565212);
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}

	@Override
	public boolean schemaIsStruct() {
		return true;
	}

	/**
	 * Shows the four fields to the schema runtime by index; each call makes a new traverser that
	 * reads this instance's getters.
	 */
	@Override
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() 
		{
			@Override
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
					// A String is not a traverser, so id and label are each wrapped in a one-off
					// traverser that reports itself as simple and yields a string SimpleVal;
					// reports and subDirs are returned as they are.
					case 0: return new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createString(getId());
						};
						public boolean schemaIsSimple() { return true; }
					};
					case 1: return getReports();
					case 2: return getSubDirs();
					case 3: return new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createString(getLabel());
						};
						public boolean schemaIsSimple() { return true; }
					};
					// Any index outside 0 to 3 throws.
					default:
						throw SchemaException.err();
				}
				
			}
			// No field has a default value, so none is ever reported as default.
			@Override
			public boolean isDefault(int fieldIndex) {
				return false;
			}
		};
	}

	/**
	 * Builder driven by the schema runtime. next counts the fields already started; each field has
	 * a child constructor while it is in progress and a finished value once disposePrevious has
	 * collected it.
	 */
	public static class Constr
	{
		private int next = 0;
		private boolean isDone = false;
		
		private SimpleConstr idConstrOrNull = null;
		private RRepDataNodes.Constr reportsConstrOrNull = null;
		private RRepDirectories.Constr subDirsConstrOrNull = null;
		private SimpleConstr labelConstrOrNull = null;
		private String idVal;
		private RRepDataNodes reportsVal;
		private RRepDirectories subDirsVal;
		private String labelVal;

		private Constr() {}

		/**
		 * The returned StructConstr is an inner object over this Constr's fields, so several calls
		 * to asUntyped share one state.
		 */
		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Finishes the field started by the previous nextFieldConstr: it moves the child
				// constructor's result into the matching Val field and drops the child. With next
				// at 0 nothing has started yet, which is case -1.
				private void disposePrevious() {
					switch (next-1) {
						case -1: break;
						case 0:
							SchemaException.errN(idConstrOrNull);
							idVal = idConstrOrNull.dispose().asString();
							idConstrOrNull = null;
							break;
						case 1:
							SchemaException.errN(reportsConstrOrNull);
							reportsVal = reportsConstrOrNull.dispose();
							reportsConstrOrNull = null;
							break;
						case 2:
							SchemaException.errN(subDirsConstrOrNull);
							subDirsVal = subDirsConstrOrNull.dispose();
							subDirsConstrOrNull = null;
							break;
						case 3:
							SchemaException.errN(labelConstrOrNull);
							labelVal = labelConstrOrNull.dispose().asString();
							labelConstrOrNull = null;
							break;
						default:
							throw SchemaException.err();
					}
				}
				// Must be called in field order. For example, on the third call next is 2:
				// disposePrevious collects reports (case 1), then subDirs starts and next becomes
				// 3. A fifth call collects label and then throws, leaving next at 5.
				@Override	
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (next++) {
						case 0:
							idConstrOrNull = SimpleConstr.create();
							return idConstrOrNull;
						case 1:
							reportsConstrOrNull = RRepDataNodes.constructor();
							return reportsConstrOrNull.asUntyped();
						case 2:
							subDirsConstrOrNull = RRepDirectories.constructor();
							return subDirsConstrOrNull.asUntyped();
						case 3:
							labelConstrOrNull = SimpleConstr.create();
							return labelConstrOrNull;
						default:
							throw SchemaException.err();
					}
				}
				// Every field is required, so this throws after it has still collected the
				// previous field.
				@Override	
				public void skipNextOptField() {
					disposePrevious();
					switch (next++) {
						default:
							throw SchemaException.err();
					}
				}
				// No field has a default, so this always throws.
				@Override	
				public void skipNextDefField() {
					throw SchemaException.err();
				}
				// Allowed once, and only after all four fields have been started (next == 4). It
				// collects label, the last field, which nextFieldConstr alone never collects.
				@Override	
				public void done() {
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 4);
					disposePrevious();
					isDone = true;
				}
			};
		}

		/**
		 * Valid only after done. It passes the collected values through create, so each call
		 * builds a new instance and a value still null throws there.
		 */
		public RRepDirectory dispose() {
			SchemaException.ensure(isDone);
			return RRepDirectory.create(idVal, reportsVal, subDirsVal, labelVal);
		}
	}

	public static final Constr constructor() { return new Constr(); }

}
