/*
 * Holds an immutable record of nine report inputs: a report schema, tree data, query args and a
 * server option, which are required, plus optional tree data limits, ODDL compact form, ODDL
 * schema, data limit and UFN file path. Instances come from create, which rejects nulls in the
 * required slots, or from the nested Constr, which builds fields one at a time in index order and
 * then calls create. Each setter returns a new copy with one field changed. Equality, hashing and
 * the struct traverser all walk the same nine fields in the same order, and the traverser's
 * indices 0 to 8 match the order Constr expects.
 */
package lorvotec.reportschema.fileFormat;

import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.datatypes.TreeDataLimits;
import lorvotec.odl.intf.types.erschema.ODDLCompact;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.query.DataLimit;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.ufn.intf.types.DatabaseServerOption;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class LorvotecGrs
    extends SchemaTraverser
    implements ImmObject
{
    public static final Schema
    	SCHEMA = MetaSchemaFileFormat.SCHEMA;

    public static final String
    	TYPE_NAME = "LorvotecGrs";

    /**
     * Seed for hashCode; it also replaces a computed hash of zero, so the cache never stores zero.
     */
    private static final int
    	TYPE_HASH = -1647160265;

    /**
     * Lazily filled hash cache; zero means not yet computed, which is safe because hashCode never
     * stores zero.
     */
    private int
    	hash
    	;
		
    private final ReportSchema
    	rpt
    	;
    private final TreeData
    	data
    	;
    private final TreeDataLimits
    	dataLimits
    	;
    private final ODDLCompact
    	oddl
    	;
    private final ODDLSchema
    	oddlSchema
    	;
    private final RSQueryArgs
    	args
    	;
    private final DataLimit
    	dataLimit
    	;
    private final DatabaseServerOption
    	server
    	;
    private final UFNFilePath
    	ufnFile
    	;
		
    /**
     * Stores its arguments with no checks, so every path that builds an instance must pass through
     * create to keep required fields non-null.
     */
    private LorvotecGrs(
        ReportSchema rpt,
        TreeData data,
        TreeDataLimits dataLimits,
        ODDLCompact oddl,
        ODDLSchema oddlSchema,
        RSQueryArgs args,
        DataLimit dataLimit,
        DatabaseServerOption server,
        UFNFilePath ufnFile
    )
    {
		
        this.rpt = rpt;
        this.data = data;
        this.dataLimits = dataLimits;
        this.oddl = oddl;
        this.oddlSchema = oddlSchema;
        this.args = args;
        this.dataLimit = dataLimit;
        this.server = server;
        this.ufnFile = ufnFile;
    }

    /**
     * Required arguments are checked here; the four parameters ending in OrNull may be null, and
     * the try-getters then return that null.
     */
    public static LorvotecGrs create(
        ReportSchema rpt,
        TreeData data,
        TreeDataLimits dataLimitsOrNull,
        ODDLCompact oddlOrNull,
        ODDLSchema oddlSchemaOrNull,
        RSQueryArgs args,
        DataLimit dataLimitOrNull,
        DatabaseServerOption server,
        UFNFilePath ufnFileOrNull
    )
    {
		
	SchemaException.ensure( rpt != null );
	SchemaException.ensure( data != null );
	SchemaException.ensure( args != null );
	SchemaException.ensure( server != null );
    	return new LorvotecGrs(
			rpt,
			data,
			dataLimitsOrNull,
			oddlOrNull,
			oddlSchemaOrNull,
			args,
			dataLimitOrNull,
			server,
			ufnFileOrNull
    	);
    }
		
    public ReportSchema getRpt()
    {
        return rpt;
    }

    public TreeData getData()
    {
        return data;
    }

    public TreeDataLimits tryGetDataLimits()		// can be null
    {
        return dataLimits;
    }

    public ODDLCompact tryGetOddl()		// can be null
    {
        return oddl;
    }

    public ODDLSchema tryGetOddlSchema()		// can be null
    {
        return oddlSchema;
    }

    public RSQueryArgs getArgs()
    {
        return args;
    }

    public DataLimit tryGetDataLimit()		// can be null
    {
        return dataLimit;
    }

    public DatabaseServerOption getServer()
    {
        return server;
    }

    public UFNFilePath tryGetUfnFile()		// can be null
    {
        return ufnFile;
    }
		
    /**
     * Like every setter, this leaves this instance untouched and copies the other eight fields
     * into a new object, so callers must use the return value.
     */
    public LorvotecGrs setRpt(
    	ReportSchema rpt
    	)
    {
	SchemaException.ensure( rpt != null );
    	return new LorvotecGrs(
			rpt,
			this.data,
			this.dataLimits,
			this.oddl,
			this.oddlSchema,
			this.args,
			this.dataLimit,
			this.server,
			this.ufnFile
    	);
    }

    public LorvotecGrs setData(
    	TreeData data
    	)
    {
	SchemaException.ensure( data != null );
    	return new LorvotecGrs(
			this.rpt,
			data,
			this.dataLimits,
			this.oddl,
			this.oddlSchema,
			this.args,
			this.dataLimit,
			this.server,
			this.ufnFile
    	);
    }

    /**
     * Optional slots accept null with no check, so this setter can also clear the field.
     */
    public LorvotecGrs setDataLimits(
    	TreeDataLimits dataLimitsOrNull
    	)
    {
    	return new LorvotecGrs(
			this.rpt,
			this.data,
			dataLimitsOrNull,
			this.oddl,
			this.oddlSchema,
			this.args,
			this.dataLimit,
			this.server,
			this.ufnFile
    	);
    }

    public LorvotecGrs setOddl(
    	ODDLCompact oddlOrNull
    	)
    {
    	return new LorvotecGrs(
			this.rpt,
			this.data,
			this.dataLimits,
			oddlOrNull,
			this.oddlSchema,
			this.args,
			this.dataLimit,
			this.server,
			this.ufnFile
    	);
    }

    public LorvotecGrs setOddlSchema(
    	ODDLSchema oddlSchemaOrNull
    	)
    {
    	return new LorvotecGrs(
			this.rpt,
			this.data,
			this.dataLimits,
			this.oddl,
			oddlSchemaOrNull,
			this.args,
			this.dataLimit,
			this.server,
			this.ufnFile
    	);
    }

    public LorvotecGrs setArgs(
    	RSQueryArgs args
    	)
    {
	SchemaException.ensure( args != null );
    	return new LorvotecGrs(
			this.rpt,
			this.data,
			this.dataLimits,
			this.oddl,
			this.oddlSchema,
			args,
			this.dataLimit,
			this.server,
			this.ufnFile
    	);
    }

    public LorvotecGrs setDataLimit(
    	DataLimit dataLimitOrNull
    	)
    {
    	return new LorvotecGrs(
			this.rpt,
			this.data,
			this.dataLimits,
			this.oddl,
			this.oddlSchema,
			this.args,
			dataLimitOrNull,
			this.server,
			this.ufnFile
    	);
    }

    public LorvotecGrs setServer(
    	DatabaseServerOption server
    	)
    {
	SchemaException.ensure( server != null );
    	return new LorvotecGrs(
			this.rpt,
			this.data,
			this.dataLimits,
			this.oddl,
			this.oddlSchema,
			this.args,
			this.dataLimit,
			server,
			this.ufnFile
    	);
    }

    public LorvotecGrs setUfnFile(
    	UFNFilePath ufnFileOrNull
    	)
    {
    	return new LorvotecGrs(
			this.rpt,
			this.data,
			this.dataLimits,
			this.oddl,
			this.oddlSchema,
			this.args,
			this.dataLimit,
			this.server,
			ufnFileOrNull
    	);
    }
		
    /**
     * The instanceof test makes null and objects of other classes compare unequal before eq is
     * reached.
     */
    public boolean equals(Object obj)
    {
        return 
		(obj instanceof LorvotecGrs)
		&& eq( (LorvotecGrs) obj )
	;
    }

    /**
     * Identity is checked first as a shortcut, then fields are compared in declaration order; the
     * && chain stops at the first mismatch.
     */
    public boolean eq(LorvotecGrs obj)
    {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        return
	    eqRpt( this, obj )
	    && eqData( this, obj )
	    && eqDataLimits( this, obj )
	    && eqOddl( this, obj )
	    && eqOddlSchema( this, obj )
	    && eqArgs( this, obj )
	    && eqDataLimit( this, obj )
	    && eqServer( this, obj )
	    && eqUfnFile( this, obj )
	;
    }

    /**
     * Each eq helper treats two nulls as equal and a single null as unequal, and otherwise
     * delegates to the field type's own eq. Required fields cannot be null after create, but the
     * helpers use the same null-tolerant form for every field.
     */
    private static boolean eqRpt(LorvotecGrs o1, LorvotecGrs o2)
    {

        ReportSchema f1 = o1.getRpt();
        ReportSchema f2 = o2.getRpt();
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
    }

    private static boolean eqData(LorvotecGrs o1, LorvotecGrs o2)
    {

        TreeData f1 = o1.getData();
        TreeData f2 = o2.getData();
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
    }

    private static boolean eqDataLimits(LorvotecGrs o1, LorvotecGrs o2)
    {

        TreeDataLimits f1 = o1.tryGetDataLimits();
        TreeDataLimits f2 = o2.tryGetDataLimits();
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
    }

    private static boolean eqOddl(LorvotecGrs o1, LorvotecGrs o2)
    {

        ODDLCompact f1 = o1.tryGetOddl();
        ODDLCompact f2 = o2.tryGetOddl();
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
    }

    private static boolean eqOddlSchema(LorvotecGrs o1, LorvotecGrs o2)
    {

        ODDLSchema f1 = o1.tryGetOddlSchema();
        ODDLSchema f2 = o2.tryGetOddlSchema();
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
    }

    private static boolean eqArgs(LorvotecGrs o1, LorvotecGrs o2)
    {

        RSQueryArgs f1 = o1.getArgs();
        RSQueryArgs f2 = o2.getArgs();
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
    }

    private static boolean eqDataLimit(LorvotecGrs o1, LorvotecGrs o2)
    {

        DataLimit f1 = o1.tryGetDataLimit();
        DataLimit f2 = o2.tryGetDataLimit();
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
    }

    private static boolean eqServer(LorvotecGrs o1, LorvotecGrs o2)
    {

        DatabaseServerOption f1 = o1.getServer();
        DatabaseServerOption f2 = o2.getServer();
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
    }

    private static boolean eqUfnFile(LorvotecGrs o1, LorvotecGrs o2)
    {

        UFNFilePath f1 = o1.tryGetUfnFile();
        UFNFilePath f2 = o2.tryGetUfnFile();
        return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
    }
		
    /**
     * Fields print in declaration order as {rpt=..., data=..., ...}; absent optional fields print
     * as null through StringBuffer.append.
     */
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("rpt=");
        out.append( getRpt() );
        out.append(", ");
        out.append("data=");
        out.append( getData() );
        out.append(", ");
        out.append("dataLimits=");
        out.append( tryGetDataLimits() );
        out.append(", ");
        out.append("oddl=");
        out.append( tryGetOddl() );
        out.append(", ");
        out.append("oddlSchema=");
        out.append( tryGetOddlSchema() );
        out.append(", ");
        out.append("args=");
        out.append( getArgs() );
        out.append(", ");
        out.append("dataLimit=");
        out.append( tryGetDataLimit() );
        out.append(", ");
        out.append("server=");
        out.append( getServer() );
        out.append(", ");
        out.append("ufnFile=");
        out.append( tryGetUfnFile() );
        out.append("}");
        return out.toString();
    }
		
    /**
     * The result is derived from the same nine fields that eq compares, so equal instances hash
     * alike.
     */
    public int hashCode()
    {
	// Computed at most once per instance; the fields are final, so the cached value cannot go
	// stale.
	if (hash == 0)
	{
	    int h = TYPE_HASH;
	    // Each field's hash is shifted by its own fixed constant before being XORed in, so
	    // swapping equal values between two fields of the same type still changes the result.
	    h ^= rpt.hashCode() + 1227387558;
	    h ^= data.hashCode() - 606122758;
	    // A null optional field contributes the bare offset, the same as a field whose hashCode is
	    // 0; for example, dataLimits null and dataLimits hashing to 0 both XOR in -1028177486.
	    h ^= (dataLimits == null)
		    ? -1028177486
		    : dataLimits.hashCode() - 1028177486;
	    h ^= (oddl == null)
		    ? -605792659
		    : oddl.hashCode() - 605792659;
	    h ^= (oddlSchema == null)
		    ? -770100626
		    : oddlSchema.hashCode() - 770100626;
	    h ^= args.hashCode() - 606196179;
	    h ^= (dataLimit == null)
		    ? 382474977
		    : dataLimit.hashCode() + 382474977;
	    h ^= server.hashCode() + 2064677011;
	    h ^= (ufnFile == null)
		    ? 1378994121
		    : ufnFile.hashCode() + 1378994121;
	    // Without this remap a zero result would look uncached and be recomputed on every call.
	    if( h == 0 )
		h = TYPE_HASH;
	    hash = h;
	}
	return hash;
    }
    
    public boolean schemaIsStruct()
    { 
	return true; 
    }
		
    /**
     * Exposes the fields by index so generic schema code can walk this record without knowing its
     * type.
     */
    @Override
    public StructTraverser schemaStructTrav()
    {
        return new StructTraverser()
	{
	    public SchemaTraverser tryGetField(int fieldIndex)
	    {
		// Indices 0 to 8 follow declaration order and must stay in step with Constr's next
		// counter; optional slots may return null, and any other index throws.
		switch (fieldIndex)
		{
		case 0:
		    return getRpt();
		case 1:
		    return getData();
		case 2:
		    return tryGetDataLimits();
		case 3:
		    return tryGetOddl();
		case 4:
		    return tryGetOddlSchema();
		case 5:
		    return getArgs();
		case 6:
		    return tryGetDataLimit();
		case 7:
		    return getServer();
		case 8:
		    return tryGetUfnFile();
		default:
		    throw SchemaException.err();
		}
	    }

	    // Always false, because this struct declares no fields with defaults; skipNextDefField in
	    // Constr throws for the same reason.
	    public boolean isDefault(int fieldIndex)
	    {
		return false;
	    }
	};
    }

    /**
     * Mutable builder driven by a StructConstr. Fields must be filled or skipped strictly in index
     * order, then done, then dispose. Each child constructor is finalized only when the next step
     * begins, which is why disposePrevious runs at the start of every step.
     */
    public static class Constr
    {

        /**
         * Index of the next field to fill or skip; next - 1 is the field whose child constructor
         * may still be open.
         */
        private int
        	next = 0
		;
        private boolean
        	isDone = false
		;
	/**
	 * Child constructor for the field currently being filled; it is reset to null once its value
	 * has been taken out by dispose.
	 */
	private ReportSchema.Constr
		rptConstrOrNull = null
		;
	private TreeData.Constr
		dataConstrOrNull = null
		;
	private TreeDataLimits.Constr
		dataLimitsConstrOrNull = null
		;
	private ODDLCompact.Constr
		oddlConstrOrNull = null
		;
	private ODDLSchema.Constr
		oddlSchemaConstrOrNull = null
		;
	private RSQueryArgs.Constr
		argsConstrOrNull = null
		;
	private DataLimit.Constr
		dataLimitConstrOrNull = null
		;
	private DatabaseServerOption.Constr
		serverConstrOrNull = null
		;
	private UFNFilePath.Constr
		ufnFileConstrOrNull = null
		;
        /**
         * Finished field values, later passed to create; an optional field stays null when it is
         * skipped.
         */
        private ReportSchema
        	rptVal
		;
        private TreeData
        	dataVal
		;
        private TreeDataLimits
        	dataLimitsVal
		;
        private ODDLCompact
        	oddlVal
		;
        private ODDLSchema
        	oddlSchemaVal
		;
        private RSQueryArgs
        	argsVal
		;
        private DataLimit
        	dataLimitVal
		;
        private DatabaseServerOption
        	serverVal
		;
        private UFNFilePath
        	ufnFileVal
		;

        private Constr() {}

        /**
         * The returned object reads and writes this Constr's fields, so two calls to asUntyped
         * share one next counter and one done flag.
         */
        public UntypedConstr asUntyped()
        {
            return new StructConstr()
	    { 
                // Finalizes the child constructor opened by the previous step and stores its
                // value. Required slots (0, 1, 5, 7) go through SchemaException.errN first.
                // Optional slots are disposed only when a constructor exists, because
                // skipNextOptField advances next without opening one.
                private void disposePrevious()
		{
                    // At the start next is 0, giving case -1, so nothing is finalized before the
                    // first field.
                    switch (next - 1)
		    {
                    case -1:
                        break;
                    case 0:
			SchemaException.errN( rptConstrOrNull );
			rptVal = rptConstrOrNull.dispose();
			rptConstrOrNull = null;
                        break;
                    case 1:
			SchemaException.errN( dataConstrOrNull );
			dataVal = dataConstrOrNull.dispose();
			dataConstrOrNull = null;
                        break;
                    case 2:
			// The constructor is null here when field 2 was skipped; dataLimitsVal then keeps the
			// null set by skipNextOptField.
			if (dataLimitsConstrOrNull != null)
			{
			    dataLimitsVal = dataLimitsConstrOrNull.dispose();
			    dataLimitsConstrOrNull = null;
			}
                        break;
                    case 3:
			if (oddlConstrOrNull != null)
			{
			    oddlVal = oddlConstrOrNull.dispose();
			    oddlConstrOrNull = null;
			}
                        break;
                    case 4:
			if (oddlSchemaConstrOrNull != null)
			{
			    oddlSchemaVal = oddlSchemaConstrOrNull.dispose();
			    oddlSchemaConstrOrNull = null;
			}
                        break;
                    case 5:
			SchemaException.errN( argsConstrOrNull );
			argsVal = argsConstrOrNull.dispose();
			argsConstrOrNull = null;
                        break;
                    case 6:
			if (dataLimitConstrOrNull != null)
			{
			    dataLimitVal = dataLimitConstrOrNull.dispose();
			    dataLimitConstrOrNull = null;
			}
                        break;
                    case 7:
			SchemaException.errN( serverConstrOrNull );
			serverVal = serverConstrOrNull.dispose();
			serverConstrOrNull = null;
                        break;
                    case 8:
			if (ufnFileConstrOrNull != null)
			{
			    ufnFileVal = ufnFileConstrOrNull.dispose();
			    ufnFileConstrOrNull = null;
			}
                        break;
                    default:
                        throw SchemaException.err();
                    }
                }

                // Closes the previous field, then opens a fresh child constructor for field next
                // and advances the counter. The caller fills the field through the returned
                // untyped constructor. Calling this a tenth time reaches the default case and
                // throws.
                public UntypedConstr nextFieldConstr()
		{
                    disposePrevious();
                    // Post-increment: the case uses the current index, and next already points
                    // past it, so the following disposePrevious sees this field at next - 1.
                    switch (next++)
		    {
                    case 0:
			rptConstrOrNull = ReportSchema.constructor();
                        return rptConstrOrNull.asUntyped();
                    case 1:
			dataConstrOrNull = TreeData.constructor();
			return dataConstrOrNull.asUntyped();
                    case 2:
			dataLimitsConstrOrNull = TreeDataLimits.constructor();
			return dataLimitsConstrOrNull.asUntyped();
                    case 3:
			oddlConstrOrNull = ODDLCompact.constructor();
			return oddlConstrOrNull.asUntyped();
                    case 4:
			oddlSchemaConstrOrNull = ODDLSchema.constructor();
			return oddlSchemaConstrOrNull.asUntyped();
                    case 5:
			argsConstrOrNull = RSQueryArgs.constructor();
			return argsConstrOrNull.asUntyped();
                    case 6:
			dataLimitConstrOrNull = DataLimit.constructor();
			return dataLimitConstrOrNull.asUntyped();
                    case 7:
			serverConstrOrNull = DatabaseServerOption.constructor();
			return serverConstrOrNull.asUntyped();
                    case 8:
			ufnFileConstrOrNull = UFNFilePath.constructor();
			return ufnFileConstrOrNull.asUntyped();
                    default:
                        throw SchemaException.err();
                    }
                }

                // Only the optional indices 2, 3, 4, 6 and 8 may be skipped; skipping a required
                // field throws. next is incremented before the throw, so a failed skip still moves
                // the counter.
                public void skipNextOptField()
		{
                    disposePrevious();
                    switch (next++)
		    {
                    case 2:
			dataLimitsVal = null;
                        break;
                    case 3:
			oddlVal = null;
                        break;
                    case 4:
			oddlSchemaVal = null;
                        break;
                    case 6:
			dataLimitVal = null;
                        break;
                    case 8:
			ufnFileVal = null;
                        break;
                    default:
                        throw SchemaException.err();
                    }
                }

                // This struct has no default-valued fields, so skipping one is always an error.
                public void skipNextDefField()
		{
                    throw SchemaException.err();
                }

                // Must be called once, after all nine fields have been filled or skipped. The last
                // field is finalized here because no later step would do it.
                public void done()
		{
                    SchemaException.ensure(!isDone);
                    // For example, stopping after filling fields 0 to 7 leaves next at 8, and this
                    // check fails.
                    SchemaException.ensure(next == 9);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Valid only after done. create re-checks the required values, so a required field whose
         * child produced null fails here.
         */
        public LorvotecGrs dispose()
	{
            SchemaException.ensure(isDone);
            return LorvotecGrs.create(
                rptVal,
                dataVal,
                dataLimitsVal,
                oddlVal,
                oddlSchemaVal,
                argsVal,
                dataLimitVal,
                serverVal,
                ufnFileVal
            );
        }

    }

    /**
     * Returns a new empty builder each call; builders hold state and should not be shared between
     * builds.
     */
    public static final Constr constructor()
    { 
        return new Constr(); 
    }
    
}
