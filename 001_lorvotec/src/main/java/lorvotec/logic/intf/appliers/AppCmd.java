/*
 * AppCmd is an immutable tagged union of application commands. The int variant, from 0 to 18,
 * selects the command kind, and value holds that kind's payload; value is null only for the four
 * payload-free kinds 9, 14, 15 and 16, which exist as shared constants. The create and mk
 * factories build instances, and each is method tests the variant while its as partner checks the
 * variant and casts the payload. MMConv adapts between two handler styles: MMIntf has one callback
 * per command, and MM takes the whole AppCmd in one invoke call. MyMM unpacks an AppCmd into the
 * matching MMIntf call, and MyMMIntf packs callback arguments back into an AppCmd. equals and
 * hashCode compare the variant and the payload, and the hash is cached lazily.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.registration.types.RegistrationKey;
import lorvotec.reportschema.SimpleDataDict;
import lorvotec.reportschema.fileFormat.DataReport;
import lorvotec.reportschema.fileFormat.LorvotecGrs;
import lorvotec.ufn.intf.types.UFSchemaCompact;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class AppCmd implements ImmObject {

    /**
     * Shared instances for the payload-free kinds (closeGrs, beginLongOp, endLongOp, exit). The
     * matching create methods return these, so every such command of one kind is the same object,
     * and eq returns true on its identity shortcut.
     */
    private static final AppCmd CONST_CLOSEGRS = new AppCmd(9);
    private static final AppCmd CONST_BEGINLONGOP = new AppCmd(14);
    private static final AppCmd CONST_ENDLONGOP = new AppCmd(15);
    private static final AppCmd CONST_EXIT = new AppCmd(16);
    /**
     * Kind index, set only through the private constructors. Each create method passes a fixed
     * number that must agree with the is method testing for it.
     */
    private final int variant;
    /**
     * Payload object whose class depends on variant. The two-argument constructor rejects null, so
     * a null here marks one of the four payload-free constants.
     */
    private final Object value;
    /**
     * Mixed into the hash when there is no payload, and used as the hash when the computed value
     * comes out as 0.
     */
    private static final int TYPE_HASH = 1967733625;

    /**
     * Lazy hash cache where 0 means "not computed yet". hashCode never stores 0, so once the hash
     * is filled in, later calls return it without recomputing.
     */
    private int hash = 0;

    /**
     * Callback view with one method per variant. Payload fields are spread into parameters.
     * DocumentCmd, RepositoryCmd and ConfigCmd are passed whole because they are the payload
     * themselves, and payload-free commands take no arguments.
     */
    public static interface MMIntf {

        void openGrs(LorvotecGrs report, FSPath path, SimpleDataDict sdd, DatabaseServerResult dsr);

        void openGrsForPrinting(LorvotecGrs report, FSPath path, SimpleDataDict sdd);

        void openDataReport(DataReport report, FSPath path, SimpleDataDict sdd);

        void openUfn(UFSchemaCompact ufn, FSPath path, ODDLSchema grsSchema);

        void openEmptyGrs(SimpleDataDict rs);

        void openNewGrsWithEntity(EntityWithAttrs grid, RSQueryArgs args, SimpleDataDict sdd);

        void openEmptyUfn(ODDLSchema grsSchema);

        void saveGrs(FSPath path);

        void saveUfn(FSPath path);

        void closeGrs();

        void documentCmd(DocumentCmd value);

        void openGrsWithoutFSPath(LorvotecGrs grs, SimpleDataDict sdd);

        void openUfnWithoutFSPath(UFSchemaCompact ufc, ODDLSchema grsSchema);

        void setRepositoryCmd(RepositoryCmd value);

        void beginLongOp();

        void endLongOp();

        void exit();

        void configCmd(ConfigCmd value);

        void addRegistrationKey(RegistrationKey data);
    }

    /**
     * Single-entry view: the receiver gets the whole AppCmd and does its own branching on the
     * variant.
     */
    public static interface MM {

        void invoke(AppCmd val);
    }

    /**
     * Converters between the two handler views. Wrapping an MM with asIntf and then asSimple gives
     * a chain that unpacks each command and packs it again before it reaches the original MM.
     */
    public static class MMConv {

        /**
         * Each MMIntf call on the returned object is turned into an AppCmd and handed to
         * mm.invoke.
         */
        public static MMIntf asIntf(MM mm) {
            return new MyMMIntf(mm);
        }

        /**
         * The returned MM dispatches each AppCmd it receives to the matching callback of mm.
         */
        public static AppCmd.MM asSimple(MMIntf mm) {
            return new MyMM(mm);
        }

        /**
         * Adapter holding the callback target that every invoke call dispatches to.
         */
        private static class MyMM implements AppCmd.MM {

            private final AppCmd.MMIntf mm;

            public MyMM(AppCmd.MMIntf mm) {
                this.mm = mm;
            }

            /**
             * Tests variants in order 0 through 18. Each branch reads the payload through the
             * matching as accessor, which rechecks the variant, and passes the payload's getters
             * as callback arguments. For example, a saveGrs command calls asSaveGrs and then
             * mm.saveGrs with the path. Exactly one callback runs for each command.
             */
            @Override
            public void invoke(AppCmd cmd) {
                if (cmd.isOpenGrs()) {
                    OpenGrsCmd val = cmd.asOpenGrs();
                    mm.openGrs(val.getReport(), val.getPath(), val.getSdd(), val.getDsr());
                } else if (cmd.isOpenGrsForPrinting()) {
                    OpenGrsForPrintingCmd val = cmd.asOpenGrsForPrinting();
                    mm.openGrsForPrinting(val.getReport(), val.getPath(), val.getSdd());
                } else if (cmd.isOpenDataReport()) {
                    OpenDateReportCmd val = cmd.asOpenDataReport();
                    mm.openDataReport(val.getReport(), val.getPath(), val.getSdd());
                } else if (cmd.isOpenUfn()) {
                    OpenUfnCmd val = cmd.asOpenUfn();
                    mm.openUfn(val.getUfn(), val.getPath(), val.getGrsSchema());
                } else if (cmd.isOpenEmptyGrs()) {
                    OpenEmptyGrsCmd val = cmd.asOpenEmptyGrs();
                    mm.openEmptyGrs(val.getRs());
                } else if (cmd.isOpenNewGrsWithEntity()) {
                    OpenNewGrsWithEntityCmd val = cmd.asOpenNewGrsWithEntity();
                    mm.openNewGrsWithEntity(val.getGrid(), val.getArgs(), val.getSdd());
                } else if (cmd.isOpenEmptyUfn()) {
                    OpenEmptyUfnCmd val = cmd.asOpenEmptyUfn();
                    mm.openEmptyUfn(val.getGrsSchema());
                } else if (cmd.isSaveGrs()) {
                    SaveGrsCmd val = cmd.asSaveGrs();
                    mm.saveGrs(val.getPath());
                } else if (cmd.isSaveUfn()) {
                    SaveUfnCmd val = cmd.asSaveUfn();
                    mm.saveUfn(val.getPath());
                } else if (cmd.isCloseGrs()) {
                    mm.closeGrs();
                } else if (cmd.isDocumentCmd()) {
                    mm.documentCmd(cmd.asDocumentCmd());
                } else if (cmd.isOpenGrsWithoutFSPath()) {
                    OpenGrsWithoutFSPathCmd val = cmd.asOpenGrsWithoutFSPath();
                    mm.openGrsWithoutFSPath(val.getGrs(), val.getSdd());
                } else if (cmd.isOpenUfnWithoutFSPath()) {
                    OpenUfnWithoutFSPathCmd val = cmd.asOpenUfnWithoutFSPath();
                    mm.openUfnWithoutFSPath(val.getUfc(), val.getGrsSchema());
                } else if (cmd.isSetRepositoryCmd()) {
                    mm.setRepositoryCmd(cmd.asSetRepositoryCmd());
                } else if (cmd.isBeginLongOp()) {
                    mm.beginLongOp();
                } else if (cmd.isEndLongOp()) {
                    mm.endLongOp();
                } else if (cmd.isExit()) {
                    mm.exit();
                } else if (cmd.isConfigCmd()) {
                    mm.configCmd(cmd.asConfigCmd());
                } else if (cmd.isAddRegistrationKey()) {
                    AddRegistrationKey val = cmd.asAddRegistrationKey();
                    mm.addRegistrationKey(val.getData());
                } else {
                    // Reached only when no is method matches, meaning a variant outside 0–18. The
                    // constructors' callers in this class never produce such a value.
                    throw Err.err();
                }
            }
        }

        /**
         * Adapter that turns callbacks into commands. Each method builds the payload with its
         * create method, wraps it with the matching createX factory and forwards the result. For
         * example, saveGrs(path) becomes SaveGrsCmd.create(path), which is wrapped as variant 7
         * and passed to mm.invoke.
         */
        private static class MyMMIntf implements MMIntf {

            private final MM mm;

            public MyMMIntf(MM mm) {
                this.mm = mm;
            }

            public void openGrs(LorvotecGrs report, FSPath path, SimpleDataDict sdd, DatabaseServerResult dsr) {
                mm.invoke(createOpenGrs(OpenGrsCmd.create(report, path, sdd, dsr)));
            }

            public void openGrsForPrinting(LorvotecGrs report, FSPath path, SimpleDataDict sdd) {
                mm.invoke(createOpenGrsForPrinting(OpenGrsForPrintingCmd.create(report, path, sdd)));
            }

            public void openDataReport(DataReport report, FSPath path, SimpleDataDict sdd) {
                mm.invoke(createOpenDataReport(OpenDateReportCmd.create(report, path, sdd)));
            }

            public void openUfn(UFSchemaCompact ufn, FSPath path, ODDLSchema grsSchema) {
                mm.invoke(createOpenUfn(OpenUfnCmd.create(ufn, path, grsSchema)));
            }

            public void openEmptyGrs(SimpleDataDict rs) {
                mm.invoke(createOpenEmptyGrs(OpenEmptyGrsCmd.create(rs)));
            }

            public void openNewGrsWithEntity(EntityWithAttrs grid, RSQueryArgs args, SimpleDataDict sdd) {
                mm.invoke(createOpenNewGrsWithEntity(OpenNewGrsWithEntityCmd.create(grid, args, sdd)));
            }

            public void openEmptyUfn(ODDLSchema grsSchema) {
                mm.invoke(createOpenEmptyUfn(OpenEmptyUfnCmd.create(grsSchema)));
            }

            public void saveGrs(FSPath path) {
                mm.invoke(createSaveGrs(SaveGrsCmd.create(path)));
            }

            public void saveUfn(FSPath path) {
                mm.invoke(createSaveUfn(SaveUfnCmd.create(path)));
            }

            /**
             * Forwards the shared closeGrs constant, so no new AppCmd is allocated.
             */
            public void closeGrs() {
                mm.invoke(createCloseGrs());
            }

            /**
             * The DocumentCmd is itself the payload, so it is wrapped directly without an
             * intermediate create call.
             */
            public void documentCmd(DocumentCmd value) {
                mm.invoke(createDocumentCmd(value));
            }

            public void openGrsWithoutFSPath(LorvotecGrs grs, SimpleDataDict sdd) {
                mm.invoke(createOpenGrsWithoutFSPath(OpenGrsWithoutFSPathCmd.create(grs, sdd)));
            }

            public void openUfnWithoutFSPath(UFSchemaCompact ufc, ODDLSchema grsSchema) {
                mm.invoke(createOpenUfnWithoutFSPath(OpenUfnWithoutFSPathCmd.create(ufc, grsSchema)));
            }

            /**
             * Like documentCmd, the RepositoryCmd is wrapped as variant 13 as it stands.
             */
            public void setRepositoryCmd(RepositoryCmd value) {
                mm.invoke(createSetRepositoryCmd(value));
            }

            public void beginLongOp() {
                mm.invoke(createBeginLongOp());
            }

            public void endLongOp() {
                mm.invoke(createEndLongOp());
            }

            public void exit() {
                mm.invoke(createExit());
            }

            public void configCmd(ConfigCmd value) {
                mm.invoke(createConfigCmd(value));
            }

            public void addRegistrationKey(RegistrationKey data) {
                mm.invoke(createAddRegistrationKey(AddRegistrationKey.create(data)));
            }
        }
    }

    /**
     * Used only by the four static constants. It leaves value null, and both eq and hashCode rely
     * on that null.
     */
    private AppCmd(int variant) {
        this.variant = variant;
        this.value = null;
    }

    /**
     * The non-null check keeps value == null reserved for the payload-free constants. A null
     * payload passed to any create method fails this check before an object exists.
     */
    private AppCmd(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    /**
     * Variant numbers follow the declaration order of MMIntf. Renumbering a create method requires
     * the matching is method to change too, and it also changes hashCode results, because the
     * variant feeds the hash.
     */
    public static AppCmd createOpenGrs(OpenGrsCmd value) {
        return new AppCmd(0, value);
    }

    public static AppCmd createOpenGrsForPrinting(OpenGrsForPrintingCmd value) {
        return new AppCmd(1, value);
    }

    public static AppCmd createOpenDataReport(OpenDateReportCmd value) {
        return new AppCmd(2, value);
    }

    public static AppCmd createOpenUfn(OpenUfnCmd value) {
        return new AppCmd(3, value);
    }

    public static AppCmd createOpenEmptyGrs(OpenEmptyGrsCmd value) {
        return new AppCmd(4, value);
    }

    public static AppCmd createOpenNewGrsWithEntity(OpenNewGrsWithEntityCmd value) {
        return new AppCmd(5, value);
    }

    public static AppCmd createOpenEmptyUfn(OpenEmptyUfnCmd value) {
        return new AppCmd(6, value);
    }

    public static AppCmd createSaveGrs(SaveGrsCmd value) {
        return new AppCmd(7, value);
    }

    public static AppCmd createSaveUfn(SaveUfnCmd value) {
        return new AppCmd(8, value);
    }

    /**
     * Returns the shared constant rather than a new object; the same holds for createBeginLongOp,
     * createEndLongOp and createExit.
     */
    public static AppCmd createCloseGrs() {
        return CONST_CLOSEGRS;
    }

    public static AppCmd createDocumentCmd(DocumentCmd value) {
        return new AppCmd(10, value);
    }

    public static AppCmd createOpenGrsWithoutFSPath(OpenGrsWithoutFSPathCmd value) {
        return new AppCmd(11, value);
    }

    public static AppCmd createOpenUfnWithoutFSPath(OpenUfnWithoutFSPathCmd value) {
        return new AppCmd(12, value);
    }

    public static AppCmd createSetRepositoryCmd(RepositoryCmd value) {
        return new AppCmd(13, value);
    }

    public static AppCmd createBeginLongOp() {
        return CONST_BEGINLONGOP;
    }

    public static AppCmd createEndLongOp() {
        return CONST_ENDLONGOP;
    }

    public static AppCmd createExit() {
        return CONST_EXIT;
    }

    public static AppCmd createConfigCmd(ConfigCmd value) {
        return new AppCmd(17, value);
    }

    public static AppCmd createAddRegistrationKey(AddRegistrationKey value) {
        return new AppCmd(18, value);
    }

    /**
     * The mk helpers build the payload from its parts and wrap it in one step, the same path
     * MyMMIntf takes. They exist only for kinds whose payload is assembled from several fields or
     * one field.
     */
    public static AppCmd mkOpenGrs(LorvotecGrs report, FSPath path, SimpleDataDict sdd, DatabaseServerResult dsr) {
        return AppCmd.createOpenGrs(OpenGrsCmd.create(report, path, sdd, dsr));
    }

    public static AppCmd mkOpenGrsForPrinting(LorvotecGrs report, FSPath path, SimpleDataDict sdd) {
        return AppCmd.createOpenGrsForPrinting(OpenGrsForPrintingCmd.create(report, path, sdd));
    }

    public static AppCmd mkOpenDataReport(DataReport report, FSPath path, SimpleDataDict sdd) {
        return AppCmd.createOpenDataReport(OpenDateReportCmd.create(report, path, sdd));
    }

    public static AppCmd mkOpenUfn(UFSchemaCompact ufn, FSPath path, ODDLSchema grsSchema) {
        return AppCmd.createOpenUfn(OpenUfnCmd.create(ufn, path, grsSchema));
    }

    public static AppCmd mkOpenEmptyGrs(SimpleDataDict rs) {
        return AppCmd.createOpenEmptyGrs(OpenEmptyGrsCmd.create(rs));
    }

    public static AppCmd mkOpenNewGrsWithEntity(EntityWithAttrs grid, RSQueryArgs args, SimpleDataDict sdd) {
        return AppCmd.createOpenNewGrsWithEntity(OpenNewGrsWithEntityCmd.create(grid, args, sdd));
    }

    public static AppCmd mkOpenEmptyUfn(ODDLSchema grsSchema) {
        return AppCmd.createOpenEmptyUfn(OpenEmptyUfnCmd.create(grsSchema));
    }

    public static AppCmd mkSaveGrs(FSPath path) {
        return AppCmd.createSaveGrs(SaveGrsCmd.create(path));
    }

    public static AppCmd mkSaveUfn(FSPath path) {
        return AppCmd.createSaveUfn(SaveUfnCmd.create(path));
    }

    public static AppCmd mkOpenGrsWithoutFSPath(LorvotecGrs grs, SimpleDataDict sdd) {
        return AppCmd.createOpenGrsWithoutFSPath(OpenGrsWithoutFSPathCmd.create(grs, sdd));
    }

    public static AppCmd mkOpenUfnWithoutFSPath(UFSchemaCompact ufc, ODDLSchema grsSchema) {
        return AppCmd.createOpenUfnWithoutFSPath(OpenUfnWithoutFSPathCmd.create(ufc, grsSchema));
    }

    public static AppCmd mkAddRegistrationKey(RegistrationKey data) {
        return AppCmd.createAddRegistrationKey(AddRegistrationKey.create(data));
    }

    /**
     * Each is method is a plain comparison of the variant; only one of them can be true for a
     * given object.
     */
    public boolean isOpenGrs() {
        return variant == 0;
    }

    /**
     * The guard makes a mismatched call, such as asOpenGrs on a saveGrs command, fail in
     * SchemaException.ensure instead of at the cast.
     */
    public OpenGrsCmd asOpenGrs() {
        SchemaException.ensure(isOpenGrs());
        return (OpenGrsCmd) value;
    }

    public boolean isOpenGrsForPrinting() {
        return variant == 1;
    }

    public OpenGrsForPrintingCmd asOpenGrsForPrinting() {
        SchemaException.ensure(isOpenGrsForPrinting());
        return (OpenGrsForPrintingCmd) value;
    }

    public boolean isOpenDataReport() {
        return variant == 2;
    }

    public OpenDateReportCmd asOpenDataReport() {
        SchemaException.ensure(isOpenDataReport());
        return (OpenDateReportCmd) value;
    }

    public boolean isOpenUfn() {
        return variant == 3;
    }

    public OpenUfnCmd asOpenUfn() {
        SchemaException.ensure(isOpenUfn());
        return (OpenUfnCmd) value;
    }

    public boolean isOpenEmptyGrs() {
        return variant == 4;
    }

    public OpenEmptyGrsCmd asOpenEmptyGrs() {
        SchemaException.ensure(isOpenEmptyGrs());
        return (OpenEmptyGrsCmd) value;
    }

    public boolean isOpenNewGrsWithEntity() {
        return variant == 5;
    }

    public OpenNewGrsWithEntityCmd asOpenNewGrsWithEntity() {
        SchemaException.ensure(isOpenNewGrsWithEntity());
        return (OpenNewGrsWithEntityCmd) value;
    }

    public boolean isOpenEmptyUfn() {
        return variant == 6;
    }

    public OpenEmptyUfnCmd asOpenEmptyUfn() {
        SchemaException.ensure(isOpenEmptyUfn());
        return (OpenEmptyUfnCmd) value;
    }

    public boolean isSaveGrs() {
        return variant == 7;
    }

    public SaveGrsCmd asSaveGrs() {
        SchemaException.ensure(isSaveGrs());
        return (SaveGrsCmd) value;
    }

    public boolean isSaveUfn() {
        return variant == 8;
    }

    public SaveUfnCmd asSaveUfn() {
        SchemaException.ensure(isSaveUfn());
        return (SaveUfnCmd) value;
    }

    /**
     * closeGrs has no as accessor because its value is null; the same applies to beginLongOp,
     * endLongOp and exit.
     */
    public boolean isCloseGrs() {
        return variant == 9;
    }

    public boolean isDocumentCmd() {
        return variant == 10;
    }

    public DocumentCmd asDocumentCmd() {
        SchemaException.ensure(isDocumentCmd());
        return (DocumentCmd) value;
    }

    public boolean isOpenGrsWithoutFSPath() {
        return variant == 11;
    }

    public OpenGrsWithoutFSPathCmd asOpenGrsWithoutFSPath() {
        SchemaException.ensure(isOpenGrsWithoutFSPath());
        return (OpenGrsWithoutFSPathCmd) value;
    }

    public boolean isOpenUfnWithoutFSPath() {
        return variant == 12;
    }

    public OpenUfnWithoutFSPathCmd asOpenUfnWithoutFSPath() {
        SchemaException.ensure(isOpenUfnWithoutFSPath());
        return (OpenUfnWithoutFSPathCmd) value;
    }

    public boolean isSetRepositoryCmd() {
        return variant == 13;
    }

    public RepositoryCmd asSetRepositoryCmd() {
        SchemaException.ensure(isSetRepositoryCmd());
        return (RepositoryCmd) value;
    }

    public boolean isBeginLongOp() {
        return variant == 14;
    }

    public boolean isEndLongOp() {
        return variant == 15;
    }

    public boolean isExit() {
        return variant == 16;
    }

    public boolean isConfigCmd() {
        return variant == 17;
    }

    public ConfigCmd asConfigCmd() {
        SchemaException.ensure(isConfigCmd());
        return (ConfigCmd) value;
    }

    public boolean isAddRegistrationKey() {
        return variant == 18;
    }

    public AddRegistrationKey asAddRegistrationKey() {
        SchemaException.ensure(isAddRegistrationKey());
        return (AddRegistrationKey) value;
    }

    /**
     * Accepts any of the 19 variants and does nothing for them. For any other variant it throws
     * Err.errM with this command attached.
     */
    public void match() {
        if (isOpenGrs()
                || isOpenGrsForPrinting()
                || isOpenDataReport()
                || isOpenUfn()
                || isOpenEmptyGrs()
                || isOpenNewGrsWithEntity()
                || isOpenEmptyUfn()
                || isSaveGrs()
                || isSaveUfn()
                || isCloseGrs()
                || isDocumentCmd()
                || isOpenGrsWithoutFSPath()
                || isOpenUfnWithoutFSPath()
                || isSetRepositoryCmd()
                || isBeginLongOp()
                || isEndLongOp()
                || isExit() || isConfigCmd()
                || isAddRegistrationKey()) {
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Same acceptance as match, but each payload-carrying branch also runs its as accessor, which
     * repeats the variant guard and the cast. The extracted values are not used afterwards.
     */
    public void matchUnpack() {
        if (isOpenGrs()) {
            OpenGrsCmd val = asOpenGrs();
        } else if (isOpenGrsForPrinting()) {
            OpenGrsForPrintingCmd val = asOpenGrsForPrinting();
        } else if (isOpenDataReport()) {
            OpenDateReportCmd val = asOpenDataReport();
        } else if (isOpenUfn()) {
            OpenUfnCmd val = asOpenUfn();
        } else if (isOpenEmptyGrs()) {
            OpenEmptyGrsCmd val = asOpenEmptyGrs();
        } else if (isOpenNewGrsWithEntity()) {
            OpenNewGrsWithEntityCmd val = asOpenNewGrsWithEntity();
        } else if (isOpenEmptyUfn()) {
            OpenEmptyUfnCmd val = asOpenEmptyUfn();
        } else if (isSaveGrs()) {
            SaveGrsCmd val = asSaveGrs();
        } else if (isSaveUfn()) {
            SaveUfnCmd val = asSaveUfn();
        } else if (isCloseGrs()) {
        } else if (isDocumentCmd()) {
            DocumentCmd val = asDocumentCmd();
        } else if (isOpenGrsWithoutFSPath()) {
            OpenGrsWithoutFSPathCmd val = asOpenGrsWithoutFSPath();
        } else if (isOpenUfnWithoutFSPath()) {
            OpenUfnWithoutFSPathCmd val = asOpenUfnWithoutFSPath();
        } else if (isSetRepositoryCmd()) {
            RepositoryCmd val = asSetRepositoryCmd();
        } else if (isBeginLongOp()) {
        } else if (isEndLongOp()) {
        } else if (isExit()) {
        } else if (isConfigCmd()) {
            ConfigCmd val = asConfigCmd();
        } else if (isAddRegistrationKey()) {
            AddRegistrationKey val = asAddRegistrationKey();
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Prints payload kinds as name(payload), using the payload's own toString; for example, a
     * saveGrs command prints as "saveGrs(" followed by the SaveGrsCmd text and ")". The
     * payload-free kinds print as a bare name with no parentheses.
     */
    public String toString() {
        if (isOpenGrs()) {
            return new StringBuffer().append("openGrs(").append(asOpenGrs()).append(")").toString();
        } else if (isOpenGrsForPrinting()) {
            return new StringBuffer().append("openGrsForPrinting(").append(asOpenGrsForPrinting()).append(")").toString();
        } else if (isOpenDataReport()) {
            return new StringBuffer().append("openDataReport(").append(asOpenDataReport()).append(")").toString();
        } else if (isOpenUfn()) {
            return new StringBuffer().append("openUfn(").append(asOpenUfn()).append(")").toString();
        } else if (isOpenEmptyGrs()) {
            return new StringBuffer().append("openEmptyGrs(").append(asOpenEmptyGrs()).append(")").toString();
        } else if (isOpenNewGrsWithEntity()) {
            return new StringBuffer().append("openNewGrsWithEntity(").append(asOpenNewGrsWithEntity()).append(")").toString();
        } else if (isOpenEmptyUfn()) {
            return new StringBuffer().append("openEmptyUfn(").append(asOpenEmptyUfn()).append(")").toString();
        } else if (isSaveGrs()) {
            return new StringBuffer().append("saveGrs(").append(asSaveGrs()).append(")").toString();
        } else if (isSaveUfn()) {
            return new StringBuffer().append("saveUfn(").append(asSaveUfn()).append(")").toString();
        } else if (isCloseGrs()) {
            return "closeGrs";
        } else if (isDocumentCmd()) {
            return new StringBuffer().append("documentCmd(").append(asDocumentCmd()).append(")").toString();
        } else if (isOpenGrsWithoutFSPath()) {
            return new StringBuffer().append("openGrsWithoutFSPath(").append(asOpenGrsWithoutFSPath()).append(")").toString();
        } else if (isOpenUfnWithoutFSPath()) {
            return new StringBuffer().append("openUfnWithoutFSPath(").append(asOpenUfnWithoutFSPath()).append(")").toString();
        } else if (isSetRepositoryCmd()) {
            return new StringBuffer().append("setRepositoryCmd(").append(asSetRepositoryCmd()).append(")").toString();
        } else if (isBeginLongOp()) {
            return "beginLongOp";
        } else if (isEndLongOp()) {
            return "endLongOp";
        } else if (isExit()) {
            return "exit";
        } else if (isConfigCmd()) {
            return new StringBuffer().append("configCmd(").append(asConfigCmd()).append(")").toString();
        } else if (isAddRegistrationKey()) {
            return new StringBuffer().append("addRegistrationKey(").append(asAddRegistrationKey()).append(")").toString();
        } else {
            // Reached only for a variant outside 0–18, as in the other dispatch chains.
            throw SchemaException.err();
        }
    }

    /**
     * Null gives false, and the same object gives true. Otherwise the variants must match and the
     * payloads must be both null or equal by equals. Two saveGrs commands created separately with
     * equal SaveGrsCmd payloads are therefore equal.
     */
    public boolean eq(AppCmd obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return ((variant == obj.variant)
                && ((value == null) ? (obj.value == null) : ((obj.value != null) && value.equals(obj.value))));
    }

    /**
     * The instanceof test returns false for null and for objects that are not an AppCmd, before eq
     * is reached.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof AppCmd) && eq((AppCmd) obj);
    }

    /**
     * Computes a base value from the variant and XORs in the payload hash, or TYPE_HASH when there
     * is no payload. For variant 7 the base is 7*(7-79)+1601 = -504+1601 = 1097, and for variant 9
     * it is 9*(9-79)+1601 = 971. Equal commands share a variant and equal payloads, so this agrees
     * with eq as long as each payload's hashCode agrees with its equals and stays the same over
     * time.
     */
    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = variant * (variant - 79) + 1601;
            if (value != null) {
                h = h ^ value.hashCode();
            } else {
                h = h ^ TYPE_HASH;
            }
            // Zero is the cache-empty marker. A computed 0 is therefore replaced by TYPE_HASH, so
            // the result is cached instead of being recomputed on every call.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
