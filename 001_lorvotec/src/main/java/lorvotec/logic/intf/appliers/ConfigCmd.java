/*
 * Represents one configuration command as an immutable tagged value. An int variant from 0 to 16
 * picks the kind of command, and an optional payload carries its argument. Callers build commands
 * through the create and mk factories, test the kind with the is methods, and read the payload
 * with the matching as method, which checks the variant before casting. Commands without a payload
 * are shared singletons, while commands with a payload are built on each call and compared by
 * variant and payload. MMConv bridges two handler shapes, a single invoke receiver and an
 * interface with one method per kind, so the same commands can be sent or received in either form.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.config.FullConfig;
import lorvotec.config.ServerWithState;
import lorvotec.config.ToolbarFlags;
import lorvotec.config.UFSCompConfig;
import lorvotec.config.Zoom;
import lorvotec.logic.intf.types.RGBColors;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ConfigCmd implements ImmObject {
    /**
     * This value is mixed into hashCode in place of a payload hash for the variants that carry no
     * value. It is also the fallback stored when the computed hash comes out as zero.
     */
    private static final int TYPE_HASH = 1199490680;

    /**
     * Lazily cached hash, where 0 means not yet computed; hashCode therefore never stores 0.
     */
    private int hash = 0;

    /**
     * Tag selecting the command kind. Each factory passes a fixed number and the matching is
     * method compares against the same number, so the two must stay in step if a kind is added or
     * renumbered.
     */
    private final int variant;
    /**
     * Payload for the selected kind, held as Object and cast back by the as methods. It is null
     * only for kinds built through the one-argument constructor.
     */
    private final Object value;

    /**
     * Used only for payload-free kinds, which are each built once into a CONST field below.
     */
    private ConfigCmd(int variant) {
        this.variant = variant;
        this.value = null;
    }

    /**
     * Rejects a null payload, so for example createSetLang(null) or createConfigSetZoom(null)
     * fails here instead of producing a command whose as method would return null.
     */
    private ConfigCmd(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static ConfigCmd createOpenConfig(OpenConfigCmd value) {
        return new ConfigCmd(0, value);
    }

    public static ConfigCmd createAddServerToHistory(ServerWithState value) {
        return new ConfigCmd(1, value);
    }

    public static ConfigCmd createSetToolbarFlags(ToolbarFlags value) {
        return new ConfigCmd(2, value);
    }

    /**
     * Toggle commands carry no data, so every call to the matching factory returns this one shared
     * object rather than allocating a new command.
     */
    private static final ConfigCmd CONST_CONFIGTOGGLESHOWSPECIALSIGNS = new ConfigCmd(3);

    public static ConfigCmd createConfigToggleShowSpecialSigns() {
        return CONST_CONFIGTOGGLESHOWSPECIALSIGNS;
    }

    private static final ConfigCmd CONST_CONFIGTOGGLESHOWTABLELINES = new ConfigCmd(4);

    public static ConfigCmd createConfigToggleShowTableLines() {
        return CONST_CONFIGTOGGLESHOWTABLELINES;
    }

    private static final ConfigCmd CONST_CONFIGTOGGLESHOWALLVARIABLES = new ConfigCmd(5);

    public static ConfigCmd createConfigToggleShowAllVariables() {
        return CONST_CONFIGTOGGLESHOWALLVARIABLES;
    }

    private static final ConfigCmd CONST_CONFIGTOGGLESHOWFORMULAS = new ConfigCmd(6);

    public static ConfigCmd createConfigToggleShowFormulas() {
        return CONST_CONFIGTOGGLESHOWFORMULAS;
    }

    private static final ConfigCmd CONST_CONFIGTOGGLETOOLBOXVISIBLE = new ConfigCmd(7);

    public static ConfigCmd createConfigToggleToolboxVisible() {
        return CONST_CONFIGTOGGLETOOLBOXVISIBLE;
    }

    public static ConfigCmd createConfigSetZoom(Zoom value) {
        return new ConfigCmd(8, value);
    }

    /**
     * The language string is stored as given; only null is rejected, by the constructor.
     */
    public static ConfigCmd createSetLang(String value) {
        return new ConfigCmd(9, value);
    }

    public static ConfigCmd createSetUFSCompConf(UFSCompConfig value) {
        return new ConfigCmd(10, value);
    }

    private static final ConfigCmd CONST_CONFIGTOGGLEMODE = new ConfigCmd(11);

    public static ConfigCmd createConfigToggleMode() {
        return CONST_CONFIGTOGGLEMODE;
    }

    public static ConfigCmd createSetUserColors(RGBColors value) {
        return new ConfigCmd(12, value);
    }

    public static ConfigCmd createSetExportPath(ExportPathCmd value) {
        return new ConfigCmd(13, value);
    }

    public static ConfigCmd createSetImagesPath(ImagesPathCmd value) {
        return new ConfigCmd(14, value);
    }

    public static ConfigCmd createSetGrsPath(GrsPathCmd value) {
        return new ConfigCmd(15, value);
    }

    public static ConfigCmd createSetUfnPath(UfnPathCmd value) {
        return new ConfigCmd(16, value);
    }

    /**
     * Each mk helper wraps a raw argument in its command record before choosing the variant, so a
     * caller holding a FullConfig or an FSPath need not build OpenConfigCmd or the path records
     * itself.
     */
    public static ConfigCmd mkOpenConfig(FullConfig config) {
        return createOpenConfig(OpenConfigCmd.create(config));
    }

    public static ConfigCmd mkSetExportPath(FSPath path) {
        return createSetExportPath(ExportPathCmd.create(path));
    }

    public static ConfigCmd mkSetImagesPath(FSPath path) {
        return createSetImagesPath(ImagesPathCmd.create(path));
    }

    public static ConfigCmd mkSetGrsPath(FSPath path) {
        return createSetGrsPath(GrsPathCmd.create(path));
    }

    public static ConfigCmd mkSetUfnPath(FSPath path) {
        return createSetUfnPath(UfnPathCmd.create(path));
    }

    public boolean isOpenConfig() {
        return variant == 0;
    }

    /**
     * The variant check runs before the cast, so asking, say, a setLang command for asOpenConfig
     * is reported through SchemaException.ensure rather than reaching the cast.
     */
    public OpenConfigCmd asOpenConfig() {
        SchemaException.ensure(isOpenConfig());
        return (OpenConfigCmd)value;
    }

    public boolean isAddServerToHistory() {
        return variant == 1;
    }

    public ServerWithState asAddServerToHistory() {
        SchemaException.ensure(isAddServerToHistory());
        return (ServerWithState)value;
    }

    public boolean isSetToolbarFlags() {
        return variant == 2;
    }

    public ToolbarFlags asSetToolbarFlags() {
        SchemaException.ensure(isSetToolbarFlags());
        return (ToolbarFlags)value;
    }

    /**
     * The toggle kinds and configToggleMode have only is methods, since they have no payload to
     * return.
     */
    public boolean isConfigToggleShowSpecialSigns() {
        return variant == 3;
    }

    public boolean isConfigToggleShowTableLines() {
        return variant == 4;
    }

    public boolean isConfigToggleShowAllVariables() {
        return variant == 5;
    }

    public boolean isConfigToggleShowFormulas() {
        return variant == 6;
    }

    public boolean isConfigToggleToolboxVisible() {
        return variant == 7;
    }

    public boolean isConfigSetZoom() {
        return variant == 8;
    }

    public Zoom asConfigSetZoom() {
        SchemaException.ensure(isConfigSetZoom());
        return (Zoom)value;
    }

    public boolean isSetLang() {
        return variant == 9;
    }

    public String asSetLang() {
        SchemaException.ensure(isSetLang());
        return (String)value;
    }

    public boolean isSetUFSCompConf() {
        return variant == 10;
    }

    public UFSCompConfig asSetUFSCompConf() {
        SchemaException.ensure(isSetUFSCompConf());
        return (UFSCompConfig)value;
    }

    public boolean isConfigToggleMode() {
        return variant == 11;
    }

    public boolean isSetUserColors() {
        return variant == 12;
    }

    public RGBColors asSetUserColors() {
        SchemaException.ensure(isSetUserColors());
        return (RGBColors)value;
    }

    public boolean isSetExportPath() {
        return variant == 13;
    }

    public ExportPathCmd asSetExportPath() {
        SchemaException.ensure(isSetExportPath());
        return (ExportPathCmd)value;
    }

    public boolean isSetImagesPath() {
        return variant == 14;
    }

    public ImagesPathCmd asSetImagesPath() {
        SchemaException.ensure(isSetImagesPath());
        return (ImagesPathCmd)value;
    }

    public boolean isSetGrsPath() {
        return variant == 15;
    }

    public GrsPathCmd asSetGrsPath() {
        SchemaException.ensure(isSetGrsPath());
        return (GrsPathCmd)value;
    }

    public boolean isSetUfnPath() {
        return variant == 16;
    }

    public UfnPathCmd asSetUfnPath() {
        SchemaException.ensure(isSetUfnPath());
        return (UfnPathCmd)value;
    }

    /**
     * Walks every kind in variant order without reading any payload. It throws through Err.errM,
     * passing this command, when the variant matches none of the seventeen branches.
     */
    public void match() {
        if (isOpenConfig()) {
        } else if (isAddServerToHistory()) {
        } else if (isSetToolbarFlags()) {
        } else if (isConfigToggleShowSpecialSigns()) {
        } else if (isConfigToggleShowTableLines()) {
        } else if (isConfigToggleShowAllVariables()) {
        } else if (isConfigToggleShowFormulas()) {
        } else if (isConfigToggleToolboxVisible()) {
        } else if (isConfigSetZoom()) {
        } else if (isSetLang()) {
        } else if (isSetUFSCompConf()) {
        } else if (isConfigToggleMode()) {
        } else if (isSetUserColors()) {
        } else if (isSetExportPath()) {
        } else if (isSetImagesPath()) {
        } else if (isSetGrsPath()) {
        } else if (isSetUfnPath()) {
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Follows the same walk as match, but also calls the as accessor for each kind that carries a
     * payload, so that accessor's variant check and cast run once. The toggle branches stay empty.
     */
    public void matchUnpack() {
        if (isOpenConfig()) {
            asOpenConfig();
        } else if (isAddServerToHistory()) {
            asAddServerToHistory();
        } else if (isSetToolbarFlags()) {
            asSetToolbarFlags();
        } else if (isConfigToggleShowSpecialSigns()) {
        } else if (isConfigToggleShowTableLines()) {
        } else if (isConfigToggleShowAllVariables()) {
        } else if (isConfigToggleShowFormulas()) {
        } else if (isConfigToggleToolboxVisible()) {
        } else if (isConfigSetZoom()) {
            asConfigSetZoom();
        } else if (isSetLang()) {
            asSetLang();
        } else if (isSetUFSCompConf()) {
            asSetUFSCompConf();
        } else if (isConfigToggleMode()) {
        } else if (isSetUserColors()) {
            asSetUserColors();
        } else if (isSetExportPath()) {
            asSetExportPath();
        } else if (isSetImagesPath()) {
            asSetImagesPath();
        } else if (isSetGrsPath()) {
            asSetGrsPath();
        } else if (isSetUfnPath()) {
            asSetUfnPath();
        } else {
            throw Err.errM(this);
        }
    }

    /**
     * Builds name(payload) for kinds with a payload, for example setLang(en) for
     * createSetLang("en"), and the bare name for toggles. The inner text comes from the payload's
     * own toString, reached through the checked as accessor.
     */
    public String toString() {
        if (isOpenConfig()) {
            return new StringBuffer().append("openConfig").append('(').append(asOpenConfig()).append(')').toString();
        } else if (isAddServerToHistory()) {
            return new StringBuffer().append("addServerToHistory").append('(').append(asAddServerToHistory()).append(')').toString();
        } else if (isSetToolbarFlags()) {
            return new StringBuffer().append("setToolbarFlags").append('(').append(asSetToolbarFlags()).append(')').toString();
        } else if (isConfigToggleShowSpecialSigns()) {
            return "configToggleShowSpecialSigns";
        } else if (isConfigToggleShowTableLines()) {
            return "configToggleShowTableLines";
        } else if (isConfigToggleShowAllVariables()) {
            return "configToggleShowAllVariables";
        } else if (isConfigToggleShowFormulas()) {
            return "configToggleShowFormulas";
        } else if (isConfigToggleToolboxVisible()) {
            return "configToggleToolboxVisible";
        } else if (isConfigSetZoom()) {
            return new StringBuffer().append("configSetZoom").append('(').append(asConfigSetZoom()).append(')').toString();
        } else if (isSetLang()) {
            return new StringBuffer().append("setLang").append('(').append(asSetLang()).append(')').toString();
        } else if (isSetUFSCompConf()) {
            return new StringBuffer().append("setUFSCompConf").append('(').append(asSetUFSCompConf()).append(')').toString();
        } else if (isConfigToggleMode()) {
            return "configToggleMode";
        } else if (isSetUserColors()) {
            return new StringBuffer().append("setUserColors").append('(').append(asSetUserColors()).append(')').toString();
        } else if (isSetExportPath()) {
            return new StringBuffer().append("setExportPath").append('(').append(asSetExportPath()).append(')').toString();
        } else if (isSetImagesPath()) {
            return new StringBuffer().append("setImagesPath").append('(').append(asSetImagesPath()).append(')').toString();
        } else if (isSetGrsPath()) {
            return new StringBuffer().append("setGrsPath").append('(').append(asSetGrsPath()).append(')').toString();
        } else if (isSetUfnPath()) {
            return new StringBuffer().append("setUfnPath").append('(').append(asSetUfnPath()).append(')').toString();
        } else {
            // Unlike match, an unknown variant here is reported through SchemaException.err rather
            // than Err.
            throw SchemaException.err();
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Delegates to eq after a type check, so comparing with null or with any other type yields
        // false.
        return obj instanceof ConfigCmd && eq((ConfigCmd)obj);
    }

    public boolean eq(ConfigCmd another) {
        if (another == null) return false;
        if (this == another) return true;
        // Two commands are equal when their kinds match and their payloads are both absent or
        // equal by the payload's equals. For example, two separately created setLang("en")
        // commands compare equal.
        return this.variant == another.variant && (
            this.value == null ? another.value == null : another.value != null && this.value.equals(another.value)
        );
    }

    @Override
    public int hashCode() {
        // Returns the cached value once it has been computed. Because a computed 0 is replaced
        // below, a stored 0 always means not yet computed.
        if (hash != 0) return hash;

        // Gives each variant its own seed without overflow across 0 to 16. Variant 0 gives 1601,
        // variant 1 gives 1*(1-79)+1601 = 1523, and variant 3 gives 3*(3-79)+1601 = 1373.
        int h = variant * (variant - 79) + 1601;
        if (value != null) {
            // Kinds with a payload mix in the payload's hash, which must agree with the payload's
            // equals so that commands equal under eq hash alike.
            h ^= value.hashCode();
        } else {
            h ^= TYPE_HASH;
        }

        // A zero result is replaced by TYPE_HASH so the cache check above still sees a stored
        // value on later calls.
        hash = h != 0 ? h : TYPE_HASH;
        return hash;
    }

    /**
     * Converts between the two handler shapes declared at the end of the class. Each adapter holds
     * the other shape and forwards to it, so wrapping an adapter again nests a new object around
     * it rather than unwrapping it.
     */
    public static class MMConv {
        public static MMIntf asIntf(MM mm) {
            return new MyMMIntf(mm);
        }

        public static MM asSimple(MMIntf mm) {
            return new MyMM(mm);
        }

        /**
         * Receives whole commands and unpacks each one into the matching per-kind call on the
         * wrapped MMIntf.
         */
        private static class MyMM implements MM {
            private final MMIntf mm;

            public MyMM(MMIntf mm) {
                this.mm = mm;
            }

            /**
             * Branches follow the variant numbers. Wrapper payloads are unwrapped before
             * forwarding: openConfig gets the FullConfig from OpenConfigCmd, and each path setter
             * gets the path from its path record. Every other payload is passed through as stored.
             */
            public void invoke(ConfigCmd cmd) {
                if (cmd.isOpenConfig()) {
                    OpenConfigCmd val = cmd.asOpenConfig();
                    mm.openConfig(val.getConfig());
                } else if (cmd.isAddServerToHistory()) {
                    ServerWithState val = cmd.asAddServerToHistory();
                    mm.addServerToHistory(val);
                } else if (cmd.isSetToolbarFlags()) {
                    ToolbarFlags val = cmd.asSetToolbarFlags();
                    mm.setToolbarFlags(val);
                } else if (cmd.isConfigToggleShowSpecialSigns()) {
                    mm.configToggleShowSpecialSigns();
                } else if (cmd.isConfigToggleShowTableLines()) {
                    mm.configToggleShowTableLines();
                } else if (cmd.isConfigToggleShowAllVariables()) {
                    mm.configToggleShowAllVariables();
                } else if (cmd.isConfigToggleShowFormulas()) {
                    mm.configToggleShowFormulas();
                } else if (cmd.isConfigToggleToolboxVisible()) {
                    mm.configToggleToolboxVisible();
                } else if (cmd.isConfigSetZoom()) {
                    Zoom val = cmd.asConfigSetZoom();
                    mm.configSetZoom(val);
                } else if (cmd.isSetLang()) {
                    String val = cmd.asSetLang();
                    mm.setLang(val);
                } else if (cmd.isSetUFSCompConf()) {
                    UFSCompConfig val = cmd.asSetUFSCompConf();
                    mm.setUFSCompConf(val);
                } else if (cmd.isConfigToggleMode()) {
                    mm.configToggleMode();
                } else if (cmd.isSetUserColors()) {
                    RGBColors val = cmd.asSetUserColors();
                    mm.setUserColors(val);
                } else if (cmd.isSetExportPath()) {
                    ExportPathCmd val = cmd.asSetExportPath();
                    mm.setExportPath(val.getPath());
                } else if (cmd.isSetImagesPath()) {
                    ImagesPathCmd val = cmd.asSetImagesPath();
                    mm.setImagesPath(val.getPath());
                } else if (cmd.isSetGrsPath()) {
                    GrsPathCmd val = cmd.asSetGrsPath();
                    mm.setGrsPath(val.getPath());
                } else if (cmd.isSetUfnPath()) {
                    UfnPathCmd val = cmd.asSetUfnPath();
                    mm.setUfnPath(val.getPath());
                } else {
                    // Reached only when the variant matches none of the branches. Unlike match,
                    // this reports through Err.err without passing the command.
                    throw Err.err();
                }
            }
        }

        /**
         * Turns each per-kind call back into a ConfigCmd and hands it to the wrapped MM's invoke,
         * so a single invoke receiver can be driven through the MMIntf methods.
         */
        private static class MyMMIntf implements MMIntf {
            private final MM mm;

            public MyMMIntf(MM mm) {
                this.mm = mm;
            }

            public void openConfig(FullConfig config) {
                // Builds the same OpenConfigCmd wrapper that mkOpenConfig builds, so both routes
                // deliver the same kind of command to invoke.
                mm.invoke(createOpenConfig(OpenConfigCmd.create(config)));
            }

            public void addServerToHistory(ServerWithState value) {
                mm.invoke(createAddServerToHistory(value));
            }

            public void setToolbarFlags(ToolbarFlags value) {
                mm.invoke(createSetToolbarFlags(value));
            }

            public void configToggleShowSpecialSigns() {
                // Toggle calls pass the shared singleton, so no command object is allocated per
                // call.
                mm.invoke(createConfigToggleShowSpecialSigns());
            }

            public void configToggleShowTableLines() {
                mm.invoke(createConfigToggleShowTableLines());
            }

            public void configToggleShowAllVariables() {
                mm.invoke(createConfigToggleShowAllVariables());
            }

            public void configToggleShowFormulas() {
                mm.invoke(createConfigToggleShowFormulas());
            }

            public void configToggleToolboxVisible() {
                mm.invoke(createConfigToggleToolboxVisible());
            }

            public void configSetZoom(Zoom value) {
                mm.invoke(createConfigSetZoom(value));
            }

            public void setLang(String value) {
                mm.invoke(createSetLang(value));
            }

            public void setUFSCompConf(UFSCompConfig value) {
                mm.invoke(createSetUFSCompConf(value));
            }

            public void configToggleMode() {
                mm.invoke(createConfigToggleMode());
            }

            public void setUserColors(RGBColors value) {
                mm.invoke(createSetUserColors(value));
            }

            /**
             * Each path setter wraps the FSPath in its own record type before choosing the
             * variant, matching the mk helpers.
             */
            public void setExportPath(FSPath path) {
                mm.invoke(createSetExportPath(ExportPathCmd.create(path)));
            }

            public void setImagesPath(FSPath path) {
                mm.invoke(createSetImagesPath(ImagesPathCmd.create(path)));
            }

            public void setGrsPath(FSPath path) {
                mm.invoke(createSetGrsPath(GrsPathCmd.create(path)));
            }

            public void setUfnPath(FSPath path) {
                mm.invoke(createSetUfnPath(UfnPathCmd.create(path)));
            }
        }
    }

    /**
     * Single-entry receiver: every command kind arrives through invoke, and the implementer tells
     * kinds apart with the is methods.
     */
    public interface MM {
        void invoke(ConfigCmd cmd);
    }

    /**
     * Per-kind receiver with one method per variant. The openConfig and path methods take the
     * unwrapped argument, not the command record that carries it.
     */
    public interface MMIntf {
        void openConfig(FullConfig config);
        void addServerToHistory(ServerWithState value);
        void setToolbarFlags(ToolbarFlags value);
        void configToggleShowSpecialSigns();
        void configToggleShowTableLines();
        void configToggleShowAllVariables();
        void configToggleShowFormulas();
        void configToggleToolboxVisible();
        void configSetZoom(Zoom value);
        void setLang(String value);
        void setUFSCompConf(UFSCompConfig value);
        void configToggleMode();
        void setUserColors(RGBColors value);
        void setExportPath(FSPath path);
        void setImagesPath(FSPath path);
        void setGrsPath(FSPath path);
        void setUfnPath(FSPath path);
    }
}
