package lorvotec.logic.intf.appliers;

import lorvotec.config.VisualFlags;
import lorvotec.logic.intf.types.ArgNamesDict;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.query.DataLimit;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.reportschema.SimpleDataDict;
import lorvotec.reportschema.fileFormat.DataReport;
import lorvotec.reportschema.fileFormat.LorvotecGrs;
import lorvotec.ufn.intf.types.UFSchemaCompact;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * The representation of document or document related commands.
 */
public class DocumentCmd implements ImmObject {



     /**
      * Adapters between MM and MMIntf. Each one keeps a reference to the object it was given, so
      * calls on the adapter go straight to that receiver. Wrapping one adapter in the other adds
      * another layer of forwarding.
      */
     public static class MMConv {

         /**
          * Returns an MMIntf whose methods each pack their arguments into a DocumentCmd and hand
          * it to mm.invoke; for example close() becomes mm.invoke(createClose()).
          */
         public static MMIntf asIntf(final MM mm) {
            return new MyMMIntf(mm);
        }

         /**
          * Returns an MM that unpacks each command it is invoked with and calls the matching
          * MMIntf method on mm.
          */
         public static MM asSimple(final MMIntf mm) {
            return new MyMM(mm);
        }

        private static class MyMM implements MM {

            private final MMIntf mm;

            public MyMM(final MMIntf mm) {
                this.mm = mm;
            }

            /**
             * Tests the variant predicates in turn and calls the MMIntf method that matches. Each
             * predicate checks a different variant number, so at most one branch applies and their
             * order does not change the result. Record payloads are taken apart into their fields.
             * Boolean, RSQueryArgs, DataLimit, LogicCmd and VisualFlags payloads are passed as
             * they are. A new variant needs a branch here, or invoking it reaches the final throw.
             */
            public void invoke(final DocumentCmd cmd) {
                if (cmd.isSetFilePath()) {
                    final SetFilePathCmd val = cmd.asSetFilePath();
                    // The path is read with tryGetPath, the accessor matching the pathOrNull
                    // argument that MyMMIntf and mkSetFilePath pass into SetFilePathCmd.create.
                    mm.setFilePath(val.tryGetPath());
                } else if (cmd.isSetUfnFilePath()) {
                    final SetUfnFilePathCmd val = cmd.asSetUfnFilePath();
                    mm.setUfnFilePath(val.tryGetPath());
                } else if (cmd.isSetIsChangedDocument()) {
                    mm.setIsChangedDocument(cmd.asSetIsChangedDocument());
                } else if (cmd.isSetIsChangedUfn()) {
                    mm.setIsChangedUfn(cmd.asSetIsChangedUfn());
                } else if (cmd.isSetIsAssociated()) {
                    mm.setIsAssociated(cmd.asSetIsAssociated());
                } else if (cmd.isSetIsAssociatedWithChangeDocument()) {
                    mm.setIsAssociatedWithChangeDocument(cmd.asSetIsAssociatedWithChangeDocument());
                } else if (cmd.isSetServerState()) {
                    final SetServerStateCmd val = cmd.asSetServerState();
                    mm.setServerState(val.getState());
                } else if (cmd.isSetODDL()) {
                    final SetODDLValueCmd val = cmd.asSetODDL();
                    mm.setODDL(val.getState(), val.getValue());
                } else if (cmd.isSetODDLArgs()) {
                    mm.setODDLArgs(cmd.asSetODDLArgs());
                } else if (cmd.isSetODDLArgsAndArgsNotToUpdate()) {
                    final SetODDLArgsAndArgsNotToUpdate val =
                            cmd.asSetODDLArgsAndArgsNotToUpdate();
                    mm.setODDLArgsAndArgsNotToUpdate(val.getArgs(), val.getArgsNotToUpdate());
                } else if (cmd.isSetODDLAndArgs()) {
                    final ODDLAndArgs val = cmd.asSetODDLAndArgs();
                    mm.setODDLAndArgs(val.getState(), val.getOddlValue(), val.getArgs());
                } else if (cmd.isSetODDLArgsAndParams()) {
                    final SetODDLArgsAndParams val = cmd.asSetODDLArgsAndParams();
                    // getArgsToUpdate and getArgsNotToUpdate are passed in that order. Both are
                    // ArgNamesDict, so swapping them would still compile but hand the receiver the
                    // wrong sets.
                    mm.setODDLArgsAndParams(val.getArgs(), val.getArgsToUpdate(),
                            val.getArgsNotToUpdate(), val.getLogicCmd());
                } else if (cmd.isSetDataLimit()) {
                    mm.setDataLimit(cmd.asSetDataLimit());
                } else if (cmd.isClose()) {
                    // Close carries no payload, so there is nothing to unpack.
                    mm.close();
                } else if (cmd.isOpenFile()) {
                    final OpenFile val = cmd.asOpenFile();
                    // The five OpenFile fields are passed in the same order MyMMIntf.openFile
                    // gives them to OpenFile.create, so a call through both adapters delivers the
                    // original arguments.
                    mm.openFile(val.getGrs(), val.getPath(), val.getSdd(), val.getDsr(),
                            val.getVf());
                } else if (cmd.isOpenOldFile()) {
                    final OpenOldFile val = cmd.asOpenOldFile();
                    mm.openOldFile(val.getDataReport(), val.getPath(), val.getSdd(), val.getVf());
                } else if (cmd.isOpenUfnFile()) {
                    final OpenUfnFile val = cmd.asOpenUfnFile();
                    mm.openUfnFile(val.getUfn(), val.getPath(), val.getGrsSchema());
                } else if (cmd.isExternalDrag()) {
                    final ExternalDrag val = cmd.asExternalDrag();
                    mm.externalDrag(val.getArgsToSet(), val.getLogicCmd());
                } else if (cmd.isPasteWithParam()) {
                    final PasteWithParam val = cmd.asPasteWithParam();
                    mm.pasteWithParam(val.getArgsToSet(), val.getLogicCmd());
                } else if (cmd.isLogicCmd()) {
                    mm.logicCmd(cmd.asLogicCmd());
                } else if (cmd.isSetVisualFlags()) {
                    mm.setVisualFlags(cmd.asSetVisualFlags());
                } else {
                    // Reached only by a variant without a branch above; every variant 0 to 20 made
                    // by the factories has one.
                    throw Err.err();
                }
            }

        }

        /**
         * Each method builds the command the same way the matching mk* or create* helper does. A
         * call through asIntf(mm) therefore delivers to mm.invoke the same DocumentCmd that the
         * helper would produce.
         */
        private static class MyMMIntf implements MMIntf {

            private final MM mm;

            public MyMMIntf(final MM mm) {
                this.mm = mm;
            }

            public void setFilePath(final FSPath pathOrNull) {
                mm.invoke(DocumentCmd.createSetFilePath(
                        SetFilePathCmd.create(pathOrNull)));
            }

            public void setUfnFilePath(final FSPath pathOrNull) {
                mm.invoke(DocumentCmd.createSetUfnFilePath(
                        SetUfnFilePathCmd.create(pathOrNull)));
            }

            public void setIsChangedDocument(final boolean value) {
                // The boolean setters use the create* factories directly, because those variants
                // store the boxed flag and have no record to build.
                mm.invoke(DocumentCmd.createSetIsChangedDocument(value));
            }

            public void setIsChangedUfn(final boolean value) {
                mm.invoke(DocumentCmd.createSetIsChangedUfn(value));
            }

            public void setIsAssociated(final boolean value) {
                mm.invoke(DocumentCmd.createSetIsAssociated(value));
            }

            public void setIsAssociatedWithChangeDocument(final boolean value) {
                mm.invoke(DocumentCmd.createSetIsAssociatedWithChangeDocument(value));
            }

            public void setServerState(final ServerState state) {
                mm.invoke(DocumentCmd.createSetServerState(
                        SetServerStateCmd.create(state)));
            }

            public void setODDL(final ServerState state, final ODDLValue value) {
                mm.invoke(DocumentCmd.createSetODDL(
                        SetODDLValueCmd.create(state, value)));
            }

            public void setODDLArgs(final RSQueryArgs value) {
                mm.invoke(DocumentCmd.createSetODDLArgs(value));
            }

            public void setODDLArgsAndArgsNotToUpdate(final RSQueryArgs args,
                    final ArgNamesDict argsNotToUpdate) {
                mm.invoke(DocumentCmd.createSetODDLArgsAndArgsNotToUpdate(
                        SetODDLArgsAndArgsNotToUpdate.create(args, argsNotToUpdate)));
            }

            public void setODDLAndArgs(final ServerState state, final ODDLValue oddlValue,
                    final RSQueryArgs args) {
                mm.invoke(DocumentCmd.createSetODDLAndArgs(
                        ODDLAndArgs.create(state, oddlValue, args)));
            }

            public void setODDLArgsAndParams(final RSQueryArgs args,
                    final ArgNamesDict argsToUpdate, final ArgNamesDict argsNotToUpdate,
                    final LogicCmd logicCmd) {
                mm.invoke(DocumentCmd.createSetODDLArgsAndParams(
                        SetODDLArgsAndParams.create(args, argsToUpdate, argsNotToUpdate,
                        logicCmd)));
            }

            public void setDataLimit(final DataLimit value) {
                mm.invoke(DocumentCmd.createSetDataLimit(value));
            }

            public void close() {
                // createClose returns the shared CONST_CLOSE, so every close sent through this
                // adapter is the same instance.
                mm.invoke(DocumentCmd.createClose());
            }

            public void openFile(final LorvotecGrs grs, final FSPathOption path,
                    final SimpleDataDict sdd, final DatabaseServerResult dsr,
                    final VisualFlags vf) {
                mm.invoke(DocumentCmd.createOpenFile(
                        OpenFile.create(grs, path, sdd, dsr, vf)));
            }

            public void openOldFile(final DataReport dataReport, final FSPath path,
                    final SimpleDataDict sdd, final VisualFlags vf) {
                mm.invoke(DocumentCmd.createOpenOldFile(
                        OpenOldFile.create(dataReport, path, sdd, vf)));
            }

            public void openUfnFile(final UFSchemaCompact ufn, final FSPath path,
                    final ODDLSchema grsSchema) {
                mm.invoke(DocumentCmd.createOpenUfnFile(
                        OpenUfnFile.create(ufn, path, grsSchema)));
            }

            public void externalDrag(final RSQueryArgs argsToSet, final LogicCmd logicCmd) {
                mm.invoke(DocumentCmd.createExternalDrag(
                        ExternalDrag.create(argsToSet, logicCmd)));
            }

            public void pasteWithParam(final RSQueryArgs argsToSet, final LogicCmd logicCmd) {
                mm.invoke(DocumentCmd.createPasteWithParam(
                        PasteWithParam.create(argsToSet, logicCmd)));
            }

            public void logicCmd(final LogicCmd value) {
                mm.invoke(DocumentCmd.createLogicCmd(value));
            }

            public void setVisualFlags(final VisualFlags value) {
                mm.invoke(DocumentCmd.createSetVisualFlags(value));
            }

        }

    }

     /**
      * Single entry point that receives every document command as one value. Implementations
      * choose the variant themselves, as MyMM does.
      */
     public static interface MM {

         void invoke(DocumentCmd cmd);

    }

     /**
      * One method per variant, declared in the same order as the variant numbers 0 to 20. MyMM
      * calls at most one of them per command and throws when none matches.
      */
     public static interface MMIntf {

         /**
          * The path is wrapped in SetFilePathCmd, not checked here. The null check in the
          * DocumentCmd constructor applies to that wrapper, not to the path inside it.
          */
         void setFilePath(FSPath pathOrNull);

          void setUfnFilePath(FSPath pathOrNull);

          void setIsChangedDocument(boolean value);

          void setIsChangedUfn(boolean value);

          void setIsAssociated(boolean value);

          void setIsAssociatedWithChangeDocument(boolean value);

          void setServerState(ServerState state);

          void setODDL(ServerState state, ODDLValue value);

          void setODDLArgs(RSQueryArgs value);

          void setODDLArgsAndArgsNotToUpdate(RSQueryArgs args, ArgNamesDict argsNotToUpdate);

          void setODDLAndArgs(ServerState state, ODDLValue oddlValue, RSQueryArgs args);

          void setODDLArgsAndParams(RSQueryArgs args, ArgNamesDict argsToUpdate,
                ArgNamesDict argsNotToUpdate, LogicCmd logicCmd);

          void setDataLimit(DataLimit value);

          void close();

          /**
           * Unlike openOldFile and openUfnFile, the path here is an FSPathOption, and a
           * DatabaseServerResult is carried along with the report schema and data dictionary.
           */
          void openFile(LorvotecGrs grs, FSPathOption path, SimpleDataDict sdd,
                DatabaseServerResult dsr, VisualFlags vf);

          void openOldFile(DataReport dataReport, FSPath path, SimpleDataDict sdd,
                VisualFlags vf);

          void openUfnFile(UFSchemaCompact ufn, FSPath path, ODDLSchema grsSchema);

          void externalDrag(RSQueryArgs argsToSet, LogicCmd logicCmd);

          void pasteWithParam(RSQueryArgs argsToSet, LogicCmd logicCmd);

          void logicCmd(LogicCmd value);

          void setVisualFlags(VisualFlags value);

    }

    /**
     * Fixed hash mixed in when the payload is null, and used in place of a computed hash of zero;
     * see hashCode.
     */
    private static final int TYPE_HASH = -2120448513;
    /**
     * Cached hash code, where 0 means not yet computed. For this reason hashCode never stores 0.
     */
    private int hash = 0;
    /**
     * The only close instance the factories hand out: variant 13 with a null payload, built by the
     * one-argument constructor, which has no null check.
     */
    private static final DocumentCmd CONST_CLOSE = new DocumentCmd(13);

    /**
     * Selects the payload type. It runs from 0 to 20, one number per create* factory, and is
     * tested by the is* methods.
     */
    private final int variant;
    /**
     * Payload typed only as Object. Its class follows from variant and is restored by the casts in
     * the as* accessors. It is null only for close.
     */
    private final Object value;

    /**
     * Used only for CONST_CLOSE, the one variant without a payload.
     */
    private DocumentCmd(final int variant) {
        this.variant = variant;
        this.value = null;
    }

    private DocumentCmd(final int variant, final Object value) {
        // SchemaException.ensure checks that every variant given a payload gets a non-null one,
        // which keeps a null value reserved for close.
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static DocumentCmd createSetFilePath(final SetFilePathCmd value) {
        return new DocumentCmd(0, value);
    }

    public static DocumentCmd createSetUfnFilePath(final SetUfnFilePathCmd value) {
        return new DocumentCmd(1, value);
    }

    public static DocumentCmd createSetIsChangedDocument(final boolean value) {
        // The flag is boxed because value is an Object, and asSetIsChangedDocument unboxes it
        // again. Variants 2 to 5 all follow this pattern.
        return new DocumentCmd(2, new Boolean(value));
    }

    public static DocumentCmd createSetIsChangedUfn(final boolean value) {
        return new DocumentCmd(3, new Boolean(value));
    }

    public static DocumentCmd createSetIsAssociated(final boolean value) {
        return new DocumentCmd(4, new Boolean(value));
    }

    public static DocumentCmd createSetIsAssociatedWithChangeDocument(final boolean value) {
        return new DocumentCmd(5, new Boolean(value));
    }

    public static DocumentCmd createSetServerState(final SetServerStateCmd value) {
        return new DocumentCmd(6, value);
    }

    public static DocumentCmd createSetODDL(final SetODDLValueCmd value) {
        return new DocumentCmd(7, value);
    }

    public static DocumentCmd createSetODDLArgs(final RSQueryArgs value) {
        return new DocumentCmd(8, value);
    }

    public static DocumentCmd createSetODDLArgsAndArgsNotToUpdate(final SetODDLArgsAndArgsNotToUpdate value) {
        return new DocumentCmd(9, value);
    }

    public static DocumentCmd createSetODDLAndArgs(final ODDLAndArgs value) {
        return new DocumentCmd(10, value);
    }

    public static DocumentCmd createSetODDLArgsAndParams(final SetODDLArgsAndParams value) {
        return new DocumentCmd(11, value);
    }

    public static DocumentCmd createSetDataLimit(final DataLimit value) {
        return new DocumentCmd(12, value);
    }

    public static DocumentCmd createClose() {
        // Returns the shared constant instead of a new instance, so close commands are identical
        // by reference. eq would treat separate close instances as equal anyway, since both values
        // are null.
        return CONST_CLOSE;
    }

    public static DocumentCmd createOpenFile(final OpenFile value) {
        return new DocumentCmd(14, value);
    }

    public static DocumentCmd createOpenOldFile(final OpenOldFile value) {
        return new DocumentCmd(15, value);
    }

    public static DocumentCmd createOpenUfnFile(final OpenUfnFile value) {
        return new DocumentCmd(16, value);
    }

    public static DocumentCmd createExternalDrag(final ExternalDrag value) {
        return new DocumentCmd(17, value);
    }

    public static DocumentCmd createPasteWithParam(final PasteWithParam value) {
        return new DocumentCmd(18, value);
    }

    public static DocumentCmd createLogicCmd(final LogicCmd value) {
        return new DocumentCmd(19, value);
    }

    public static DocumentCmd createSetVisualFlags(final VisualFlags value) {
        return new DocumentCmd(20, value);
    }

    /**
     * Each mk* helper builds the record a variant carries and wraps it in one step. Variants whose
     * payload is the argument itself, such as setODDLArgs or setDataLimit, have no mk* helper and
     * use create* directly.
     */
    public static DocumentCmd mkSetFilePath(final FSPath pathOrNull) {
        return createSetFilePath(SetFilePathCmd.create(pathOrNull));
    }

    public static DocumentCmd mkSetUfnFilePath(final FSPath pathOrNull) {
        return createSetUfnFilePath(SetUfnFilePathCmd.create(pathOrNull));
    }

    public static DocumentCmd mkSetServerState(final ServerState state) {
        return createSetServerState(SetServerStateCmd.create(state));
    }

    public static DocumentCmd mkSetODDL(final ServerState state, final ODDLValue value) {
        return createSetODDL(SetODDLValueCmd.create(state, value));
    }

    public static DocumentCmd mkSetODDLArgsAndArgsNotToUpdate(final RSQueryArgs args, final ArgNamesDict argsNotToUpdate) {
        return createSetODDLArgsAndArgsNotToUpdate(SetODDLArgsAndArgsNotToUpdate.create(args, argsNotToUpdate));
    }

    public static DocumentCmd mkSetODDLAndArgs(final ServerState state, final ODDLValue oddlValue, final RSQueryArgs args) {
        return createSetODDLAndArgs(ODDLAndArgs.create(state, oddlValue, args));
    }

    public static DocumentCmd mkSetODDLArgsAndParams(final RSQueryArgs args, final ArgNamesDict argsToUpdate, final ArgNamesDict argsNotToUpdate, final LogicCmd logicCmd) {
        return createSetODDLArgsAndParams(SetODDLArgsAndParams.create(args, argsToUpdate, argsNotToUpdate, logicCmd));
    }

    public static DocumentCmd mkOpenFile(final LorvotecGrs grs, final FSPathOption path, final SimpleDataDict sdd, final DatabaseServerResult dsr, final VisualFlags vf) {
        return createOpenFile(OpenFile.create(grs, path, sdd, dsr, vf));
    }

    public static DocumentCmd mkOpenOldFile(final DataReport dataReport, final FSPath path, final SimpleDataDict sdd, final VisualFlags vf) {
        return createOpenOldFile(OpenOldFile.create(dataReport, path, sdd, vf));
    }

    public static DocumentCmd mkOpenUfnFile(final UFSchemaCompact ufn, final FSPath path, final ODDLSchema grsSchema) {
        return createOpenUfnFile(OpenUfnFile.create(ufn, path, grsSchema));
    }

    public static DocumentCmd mkExternalDrag(final RSQueryArgs argsToSet, final LogicCmd logicCmd) {
        return createExternalDrag(ExternalDrag.create(argsToSet, logicCmd));
    }

    public static DocumentCmd mkPasteWithParam(final RSQueryArgs argsToSet, final LogicCmd logicCmd) {
        return createPasteWithParam(PasteWithParam.create(argsToSet, logicCmd));
    }

    public boolean isSetFilePath() {
        return variant == 0;
    }

    /**
     * [<code>SetFilePathCmd</code>]
     */
    public SetFilePathCmd asSetFilePath() {
        // The variant is checked before the cast, and every as* accessor follows this pattern.
        // Calling the wrong accessor therefore goes through SchemaException.ensure instead of
        // reading another variant's payload.
        SchemaException.ensure(isSetFilePath());
        return (SetFilePathCmd) value;
    }

    public boolean isSetUfnFilePath() {
        return variant == 1;
    }

    /**
     * [<code>SetUfnFilePathCmd</code>]
     */
    public SetUfnFilePathCmd asSetUfnFilePath() {
        SchemaException.ensure(isSetUfnFilePath());
        return (SetUfnFilePathCmd) value;
    }

    public boolean isSetIsChangedDocument() {
        return variant == 2;
    }

    /**
     * [boolean]
     */
    public boolean asSetIsChangedDocument() {
        SchemaException.ensure(isSetIsChangedDocument());
        // The cast holds because only createSetIsChangedDocument makes variant 2, and it always
        // stores a Boolean.
        return ((Boolean) value).booleanValue();
    }

    public boolean isSetIsChangedUfn() {
        return variant == 3;
    }

    /**
     * [boolean]
     */
    public boolean asSetIsChangedUfn() {
        SchemaException.ensure(isSetIsChangedUfn());
        return ((Boolean) value).booleanValue();
    }

    public boolean isSetIsAssociated() {
        return variant == 4;
    }

    /**
     * [boolean]
     */
    public boolean asSetIsAssociated() {
        SchemaException.ensure(isSetIsAssociated());
        return ((Boolean) value).booleanValue();
    }

    public boolean isSetIsAssociatedWithChangeDocument() {
        return variant == 5;
    }

    /**
     * [boolean]
     */
    public boolean asSetIsAssociatedWithChangeDocument() {
        SchemaException.ensure(isSetIsAssociatedWithChangeDocument());
        return ((Boolean) value).booleanValue();
    }

    public boolean isSetServerState() {
        return variant == 6;
    }

    /**
     * [<code>SetServerStateCmd</code>]
     */
    public SetServerStateCmd asSetServerState() {
        SchemaException.ensure(isSetServerState());
        return (SetServerStateCmd) value;
    }

    public boolean isSetODDL() {
        return variant == 7;
    }

    /**
     * [<code>SetODDLValueCmd</code>]
     */
    public SetODDLValueCmd asSetODDL() {
        SchemaException.ensure(isSetODDL());
        return (SetODDLValueCmd) value;
    }

    public boolean isSetODDLArgs() {
        return variant == 8;
    }

    /**
     * [<code>RSQueryArgs</code>]
     */
    public RSQueryArgs asSetODDLArgs() {
        SchemaException.ensure(isSetODDLArgs());
        return (RSQueryArgs) value;
    }

    public boolean isSetODDLArgsAndArgsNotToUpdate() {
        return variant == 9;
    }

    /**
     * [<code>SetODDLArgsAndArgsNotToUpdate</code>]
     */
    public SetODDLArgsAndArgsNotToUpdate asSetODDLArgsAndArgsNotToUpdate() {
        SchemaException.ensure(isSetODDLArgsAndArgsNotToUpdate());
        return (SetODDLArgsAndArgsNotToUpdate) value;
    }

    public boolean isSetODDLAndArgs() {
        return variant == 10;
    }

    /**
     * [<code>ODDLAndArgs</code>]
     */
    public ODDLAndArgs asSetODDLAndArgs() {
        SchemaException.ensure(isSetODDLAndArgs());
        return (ODDLAndArgs) value;
    }

    public boolean isSetODDLArgsAndParams() {
        return variant == 11;
    }

    /**
     * [<code>SetODDLArgsAndParams</code>]
     */
    public SetODDLArgsAndParams asSetODDLArgsAndParams() {
        SchemaException.ensure(isSetODDLArgsAndParams());
        return (SetODDLArgsAndParams) value;
    }

    public boolean isSetDataLimit() {
        return variant == 12;
    }

    /**
     * [<code>DataLimit</code>]
     */
    public DataLimit asSetDataLimit() {
        SchemaException.ensure(isSetDataLimit());
        return (DataLimit) value;
    }

    /**
     * Close has no as* accessor, since there is no payload to return.
     */
    public boolean isClose() {
        return variant == 13;
    }

    public boolean isOpenFile() {
        return variant == 14;
    }

    /**
     * [<code>OpenFile</code>]
     */
    public OpenFile asOpenFile() {
        SchemaException.ensure(isOpenFile());
        return (OpenFile) value;
    }

    public boolean isOpenOldFile() {
        return variant == 15;
    }

    /**
     * [<code>OpenOldFile</code>]
     */
    public OpenOldFile asOpenOldFile() {
        SchemaException.ensure(isOpenOldFile());
        return (OpenOldFile) value;
    }

    public boolean isOpenUfnFile() {
        return variant == 16;
    }

    /**
     * [<code>OpenUfnFile</code>]
     */
    public OpenUfnFile asOpenUfnFile() {
        SchemaException.ensure(isOpenUfnFile());
        return (OpenUfnFile) value;
    }

    public boolean isExternalDrag() {
        return variant == 17;
    }

    /**
     * [<code>ExternalDrag</code>]
     */
    public ExternalDrag asExternalDrag() {
        SchemaException.ensure(isExternalDrag());
        return (ExternalDrag) value;
    }

    public boolean isPasteWithParam() {
        return variant == 18;
    }

    /**
     * [<code>PasteWithParam</code>]
     */
    public PasteWithParam asPasteWithParam() {
        SchemaException.ensure(isPasteWithParam());
        return (PasteWithParam) value;
    }

    public boolean isLogicCmd() {
        return variant == 19;
    }

    /**
     * [<code>LogicCmd</code>]
     */
    public LogicCmd asLogicCmd() {
        SchemaException.ensure(isLogicCmd());
        return (LogicCmd) value;
    }

    public boolean isSetVisualFlags() {
        return variant == 20;
    }

    /**
     * [<code>VisualFlags</code>]
     */
    public VisualFlags asSetVisualFlags() {
        SchemaException.ensure(isSetVisualFlags());
        return (VisualFlags) value;
    }

    /**
     * Does nothing for variants 0 to 20 and throws Err.errM(this) for any other number. Calling it
     * only confirms that the variant is a known one.
     */
    public void match() {
        if (isSetFilePath()) {
        } else if (isSetUfnFilePath()) {
        } else if (isSetIsChangedDocument()) {
        } else if (isSetIsChangedUfn()) {
        } else if (isSetIsAssociated()) {
        } else if (isSetIsAssociatedWithChangeDocument()) {
        } else if (isSetServerState()) {
        } else if (isSetODDL()) {
        } else if (isSetODDLArgs()) {
        } else if (isSetODDLArgsAndArgsNotToUpdate()) {
        } else if (isSetODDLAndArgs()) {
        } else if (isSetODDLArgsAndParams()) {
        } else if (isSetDataLimit()) {
        } else if (isClose()) {
        } else if (isOpenFile()) {
        } else if (isOpenOldFile()) {
        } else if (isOpenUfnFile()) {
        } else if (isExternalDrag()) {
        } else if (isPasteWithParam()) {
        } else if (isLogicCmd()) {
        } else if (isSetVisualFlags()) {
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Calls the accessor of the current variant, which runs its variant check and cast but
     * discards the result. Close has no accessor and falls through its empty branch.
     */
    public void matchUnpack() {
        if (isSetFilePath()) {
            asSetFilePath();
        } else if (isSetUfnFilePath()) {
            asSetUfnFilePath();
        } else if (isSetIsChangedDocument()) {
            asSetIsChangedDocument();
        } else if (isSetIsChangedUfn()) {
            asSetIsChangedUfn();
        } else if (isSetIsAssociated()) {
            asSetIsAssociated();
        } else if (isSetIsAssociatedWithChangeDocument()) {
            asSetIsAssociatedWithChangeDocument();
        } else if (isSetServerState()) {
            asSetServerState();
        } else if (isSetODDL()) {
            asSetODDL();
        } else if (isSetODDLArgs()) {
            asSetODDLArgs();
        } else if (isSetODDLArgsAndArgsNotToUpdate()) {
            asSetODDLArgsAndArgsNotToUpdate();
        } else if (isSetODDLAndArgs()) {
            asSetODDLAndArgs();
        } else if (isSetODDLArgsAndParams()) {
            asSetODDLArgsAndParams();
        } else if (isSetDataLimit()) {
            asSetDataLimit();
        } else if (isClose()) {
        } else if (isOpenFile()) {
            asOpenFile();
        } else if (isOpenOldFile()) {
            asOpenOldFile();
        } else if (isOpenUfnFile()) {
            asOpenUfnFile();
        } else if (isExternalDrag()) {
            asExternalDrag();
        } else if (isPasteWithParam()) {
            asPasteWithParam();
        } else if (isLogicCmd()) {
            asLogicCmd();
        } else if (isSetVisualFlags()) {
            asSetVisualFlags();
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Renders the variant's name with the payload's own toString in parentheses, or just close for
     * variant 13. For example, createSetIsAssociated(true) gives setIsAssociated(true).
     */
    public String toString() {
        if (isSetFilePath()) {
            return "setFilePath("+ asSetFilePath() +")";
        } else if (isSetUfnFilePath()) {
            return "setUfnFilePath("+ asSetUfnFilePath() +")";
        } else if (isSetIsChangedDocument()) {
            return "setIsChangedDocument("+ asSetIsChangedDocument() +")";
        } else if (isSetIsChangedUfn()) {
            return "setIsChangedUfn("+ asSetIsChangedUfn() +")";
        } else if (isSetIsAssociated()) {
            return "setIsAssociated("+ asSetIsAssociated() +")";
        } else if (isSetIsAssociatedWithChangeDocument()) {
            return "setIsAssociatedWithChangeDocument("+ asSetIsAssociatedWithChangeDocument() +")";
        } else if (isSetServerState()) {
            return "setServerState("+ asSetServerState() +")";
        } else if (isSetODDL()) {
            return "setODDL("+ asSetODDL() +")";
        } else if (isSetODDLArgs()) {
            return "setODDLArgs("+ asSetODDLArgs() +")";
        } else if (isSetODDLArgsAndArgsNotToUpdate()) {
            return "setODDLArgsAndArgsNotToUpdate("+ asSetODDLArgsAndArgsNotToUpdate() +")";
        } else if (isSetODDLAndArgs()) {
            return "setODDLAndArgs("+ asSetODDLAndArgs() +")";
        } else if (isSetODDLArgsAndParams()) {
            return "setODDLArgsAndParams("+ asSetODDLArgsAndParams() +")";
        } else if (isSetDataLimit()) {
            return "setDataLimit("+ asSetDataLimit() +")";
        } else if (isClose()) {
            return "close";
        } else if (isOpenFile()) {
            return "openFile("+ asOpenFile() +")";
        } else if (isOpenOldFile()) {
            return "openOldFile("+ asOpenOldFile() +")";
        } else if (isOpenUfnFile()) {
            return "openUfnFile("+ asOpenUfnFile() +")";
        } else if (isExternalDrag()) {
            return "externalDrag("+ asExternalDrag() +")";
        } else if (isPasteWithParam()) {
            return "pasteWithParam("+ asPasteWithParam() +")";
        } else if (isLogicCmd()) {
            return "logicCmd("+ asLogicCmd() +")";
        } else if (isSetVisualFlags()) {
            return "setVisualFlags("+ asSetVisualFlags() +")";
        } else {
            // Reached only by a variant number outside 0 to 20, which none of the factories
            // produce.
            throw SchemaException.err();
        }
    }

    /**
     * Null is never equal and the same reference always is. Otherwise the variant numbers must
     * match and the payloads must be equal by equals, with two null payloads counting as equal.
     * Only close has a null payload, so the null branch decides equality between close commands.
     */
    public boolean eq(final DocumentCmd obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            return (variant == obj.variant)
                    && ((value == null) ? (obj.value == null) : ((obj.value != null) && value.equals(obj.value)));
        }
    }

    /**
     * Accepts only DocumentCmd instances (null fails instanceof) and defers to eq. Equal variant
     * and payload then give equal hashes, as long as the payload types keep equals and hashCode
     * consistent.
     */
    public boolean equals(final Object obj) {
        return ((obj instanceof DocumentCmd) && eq((DocumentCmd) obj));
    }

    /**
     * Computed on the first call and cached in hash. The variant contributes variant * (variant -
     * 79) + 1601, which is XORed with the payload's hash, or with TYPE_HASH when there is no
     * payload. For variant 0 the base is 1601; for variant 2 it is 2 * -77 + 1601 = 1447; for
     * close (13) it is 13 * -66 + 1601 = 743.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = (variant * (variant - 79)) + 1601;
            if (value != null) {
                h = h ^ value.hashCode();
            } else {
                h = h ^ TYPE_HASH;
            }
            // A result of 0 would look like the not-yet-computed state and be recomputed on every
            // call, so it is replaced by TYPE_HASH.
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }

}
