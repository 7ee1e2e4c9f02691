/*
 * Bundles a report schema, its tree data, its query arguments and an optional ODDLSchema into one
 * value object. Only the ODDLSchema may be null, which is why its getter is tryGetOddlSchema, its
 * setter accepts null, and equality and hashing handle the null case. schemaStructTrav shows the
 * four fields as indices 0 to 3. Constr builds them in that order and lets field 2 be skipped
 * instead of constructed.
 */
package lorvotec.fileformat.types.repository;

import lorvotec.fileformat.types.datatypes.TreeData;
import lorvotec.fileformat.types.document.ReportSchema;
import lorvotec.fileformat.types.erschema.ODDLSchema;
import lorvotec.fileformat.types.query.RSQueryArgs;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ReposedReport extends SchemaTraverser implements ImmObject
{
	public static final Schema SCHEMA = MetaSchemaRepository.SCHEMA;
	public static final String TYPE_NAME = "ReposedReport";
	private static final int TYPE_HASH = 1361677524;

	private int hash = 0;

	private final ReportSchema rpt;
	private final TreeData data;
	/**
	 * May be null; create and the setters keep every other field non-null.
	 */
	private final ODDLSchema oddlSchema;
	private final RSQueryArgs args;

	private ReposedReport(ReportSchema rpt, TreeData data, ODDLSchema oddlSchema, RSQueryArgs args) {
		this.rpt = rpt;
		this.data = data;
		this.oddlSchema = oddlSchema;
		this.args = args;
	}

	/**
	 * rpt, data and args must be non-null; oddlSchemaOrNull may be null.
	 */
	public static ReposedReport create(ReportSchema rpt, TreeData data, ODDLSchema oddlSchemaOrNull, RSQueryArgs args) {
		SchemaException.ensure(rpt != null);
		SchemaException.ensure(data != null);
		SchemaException.ensure(args != null);
		return new ReposedReport(rpt, data, oddlSchemaOrNull, args);
	}

	public ReportSchema getRpt() {
		return rpt;
	}

	public TreeData getData() {
		return data;
	}

	public ODDLSchema tryGetOddlSchema() {
		return oddlSchema;
	}

	public RSQueryArgs getArgs() {
		return args;
	}

	public ReposedReport setRpt(ReportSchema rpt) {
		SchemaException.ensure(rpt != null);
		return new ReposedReport(rpt, data, oddlSchema, args);
	}

	public ReposedReport setData(TreeData data) {
		SchemaException.ensure(data != null);
		return new ReposedReport(rpt, data, oddlSchema, args);
	}

	/**
	 * Unlike the other setters this one accepts null, which leaves the copy without a schema.
	 */
	public ReposedReport setOddlSchema(ODDLSchema oddlSchemaOrNull) {
		return new ReposedReport(rpt, data, oddlSchemaOrNull, args);
	}

	public ReposedReport setArgs(RSQueryArgs args) {
		SchemaException.ensure(args != null);
		return new ReposedReport(rpt, data, oddlSchema, args);
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof ReposedReport) && eq((ReposedReport)obj);
	}

	public boolean eq(ReposedReport obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;

		return eqRpt(this, obj) && eqData(this, obj) && eqOddlSchema(this, obj) && eqArgs(this, obj);
	}

	private static boolean eqRpt(ReposedReport o1, ReposedReport o2) {
		ReportSchema f1 = o1.getRpt();
		ReportSchema f2 = o2.getRpt();
		return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)) );
	}

	private static boolean eqData(ReposedReport o1, ReposedReport o2) {
		TreeData f1 = o1.getData();
		TreeData f2 = o2.getData();
		return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)) );
	}

	/**
	 * Two missing schemas count as equal; a missing one and a present one never do.
	 */
	private static boolean eqOddlSchema(ReposedReport o1, ReposedReport o2) {
		ODDLSchema f1 = o1.tryGetOddlSchema();
		ODDLSchema f2 = o2.tryGetOddlSchema();
		return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)) );
	}

	private static boolean eqArgs(ReposedReport o1, ReposedReport o2) {
		RSQueryArgs f1 = o1.getArgs();
		RSQueryArgs f2 = o2.getArgs();
		return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)) );
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("rpt="); out.append(getRpt()); out.append(", ");
		out.append("data="); out.append(getData()); out.append(", ");
		out.append("oddlSchema="); out.append(tryGetOddlSchema()); out.append(", ");
		out.append("args="); out.append(getArgs());
		out.append("}");
		return out.toString();
	}

	/**
	 * Cached with 0 as the not-computed marker. A null schema contributes the constant -770100626,
	 * the same as a schema whose hashCode is 0; eq still tells the two apart.
	 */
	@Override
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= (rpt.hashCode() + 1227387558);
			h ^= (data.hashCode() - 606122758);
			h ^= (oddlSchema == null ? -770100626 : (oddlSchema.hashCode() - 770100626) );
			h ^= (args.hashCode() - 606196179);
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
					case 0: return getRpt();
					case 1: return getData();
					// Returns null when no schema is set.
					case 2: return tryGetOddlSchema();
					case 3: return getArgs();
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

	public static class Constr
	{
		private int next = 0;
		private boolean isDone = false;
		
		private ReportSchema.Constr rptConstrOrNull = null;
		private TreeData.Constr dataConstrOrNull = null;
		private ODDLSchema.Constr oddlSchemaConstrOrNull = null;
		private RSQueryArgs.Constr argsConstrOrNull = null;
		private ReportSchema rptVal;
		private TreeData dataVal;
		private ODDLSchema oddlSchemaVal;
		private RSQueryArgs argsVal;

		private Constr() {}

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Case 2 has no null check because field 2 may have been skipped, leaving no child
				// constructor to collect.
				private void disposePrevious() {
					switch (next-1) {
						case -1: break;
						case 0:
							SchemaException.errN(rptConstrOrNull);
							rptVal = rptConstrOrNull.dispose();
							rptConstrOrNull = null;
							break;
						case 1:
							SchemaException.errN(dataConstrOrNull);
							dataVal = dataConstrOrNull.dispose();
							dataConstrOrNull = null;
							break;
						case 2:
							if (oddlSchemaConstrOrNull != null) {
								oddlSchemaVal = oddlSchemaConstrOrNull.dispose();
								oddlSchemaConstrOrNull = null;
							}
							break;
						case 3:
							SchemaException.errN(argsConstrOrNull);
							argsVal = argsConstrOrNull.dispose();
							argsConstrOrNull = null;
							break;
						default:
							throw SchemaException.err();
					}
				}
				// Called once per field in order. The fourth call collects the schema, if one was
				// started, and begins args.
				@Override	
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (next++) {
						case 0:
							rptConstrOrNull = ReportSchema.constructor();
							return rptConstrOrNull.asUntyped();
						case 1:
							dataConstrOrNull = TreeData.constructor();
							return dataConstrOrNull.asUntyped();
						case 2:
							oddlSchemaConstrOrNull = ODDLSchema.constructor();
							return oddlSchemaConstrOrNull.asUntyped();
						case 3:
							argsConstrOrNull = RSQueryArgs.constructor();
							return argsConstrOrNull.asUntyped();
						default:
							throw SchemaException.err();
					}
				}
				// Only field 2 may be skipped. Trace: after rpt and data are started next is 2, so
				// this call collects data, sets oddlSchemaVal to null and leaves next at 3. The
				// next nextFieldConstr then finds no schema constructor in case 2 and starts args.
				// Skipping at any other position throws.
				@Override	
				public void skipNextOptField() {
					disposePrevious();
					switch (next++) {
						case 2: oddlSchemaVal = null; return;
						default:
							throw SchemaException.err();
					}
				}
				@Override	
				public void skipNextDefField() {
					throw SchemaException.err();
				}
				// Needs all four positions passed, whether started or skipped, and then collects
				// args.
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
		 * Throws before done. create then checks rpt, data and args again, while a skipped schema
		 * passes through as null.
		 */
		public ReposedReport dispose() {
			SchemaException.ensure(isDone);
			return ReposedReport.create(rptVal, dataVal, oddlSchemaVal, argsVal);
		}
	}

	public static final Constr constructor() { return new Constr(); }

}
