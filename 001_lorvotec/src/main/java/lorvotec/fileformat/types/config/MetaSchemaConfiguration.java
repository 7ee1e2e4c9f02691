/*
 * Defines the whole schema named Configuration as one static value: a map of named type
 * definitions that describe a configuration record and everything nested in it, from path
 * histories and server lists to toolbar and display flags. Each definition is one of four kinds: a
 * struct of named fields, a variant whose labels may carry a payload type, an array of another
 * named type, or a primitive. Types refer to one another only by name string, so nothing at
 * compile time links a field's type name to the definition with that key. Classes such as
 * OracleDatabaseServer point their own SCHEMA at this value and number their fields in the order
 * the fields are added here.
 */
package lorvotec.fileformat.types.config;

import schema.runtime.types.Field;
import schema.runtime.types.FieldArray;
import schema.runtime.types.Hint;
import schema.runtime.types.HintArray;
import schema.runtime.types.JavaHint;
import schema.runtime.types.JavaSimpleTypeHint;
import schema.runtime.types.JavaTypeHint;
import schema.runtime.types.PrimitiveTypeHint;
import schema.runtime.types.Schema;
import schema.runtime.types.Type;
import schema.runtime.types.TypeDef;
import schema.runtime.types.TypeDefMap;
import schema.runtime.types.VariantLabel;
import schema.runtime.types.VariantLabelArray;
import schema.runtime.types.XmlHint;

/**
 * Has no members besides SCHEMA. The outermost struct is FullConfig, which no other definition
 * references. It wraps a Configuration, a configFile of type FSPathOption (label none, or label
 * path carrying an FSPath with one string field), and a quietMode bool. Configuration then fans
 * out into exportPaths, three histories, two flag structs, lang, ufsCompConfig, the
 * readOnly/readWrite mode and an array of RGBColor values with int r, g and b.
 */
public class MetaSchemaConfiguration {

    /**
     * Built once, at class initialisation, by chained put calls starting from TypeDefMap.EMPTY and
     * add calls starting from the EMPTY arrays; the order of add calls is the field and label
     * order. Example path: Configuration.serverHistory is a ServerHistory, which is an array of
     * ServerWithState; each of those holds a DatabaseServerOption, whose oracle label carries an
     * OracleDatabaseServer, whose descriptor is jdbcThin (address, database) or dotnetOleDb
     * (provider, datasource). A label passes null when it carries nothing, as ask, auto and never
     * do, while rowLimit carries an int and Zoom's normal label carries a double. The five
     * primitives carry Java hints for boolean, double, int, long and String. Only the two
     * ExportPaths fields add an XML no-inline hint, and every field passes false as its third
     * argument.
     */
    public static final Schema SCHEMA = Schema.create(
            "Configuration",
            TypeDefMap.EMPTY.put(
                    TypeDef.create(
                            "AddUFNames",
                            Type.createVariant(
                                    VariantLabelArray.EMPTY.add(
                                            VariantLabel.create("ask", null, HintArray.EMPTY))
                                            .add(VariantLabel.create("auto", null, HintArray.EMPTY))
                                            .add(VariantLabel.create("never", null, HintArray.EMPTY))),
                            HintArray.EMPTY,
                            null))
                    .put(
                            TypeDef.create(
                                    "ConfigMode",
                                    Type.createVariant(
                                            VariantLabelArray.EMPTY.add(
                                                    VariantLabel.create("readOnly", null, HintArray.EMPTY)).add(
                                                    VariantLabel.create("readWrite", null, HintArray.EMPTY))),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "Configuration",
                                    Type.createStruct(
                                            FieldArray.EMPTY.add(
                                                    Field.create(
                                                            "exportPaths",
                                                            "ExportPaths",
                                                            false,
                                                            HintArray.EMPTY)).add(
                                                    Field.create(
                                                            "grsHistory",
                                                            "GrsHistory",
                                                            false,
                                                            HintArray.EMPTY)).add(
                                                    Field.create(
                                                            "ufsHistory",
                                                            "FSPathHistory",
                                                            false,
                                                            HintArray.EMPTY)).add(
                                                    Field.create(
                                                            "serverHistory",
                                                            "ServerHistory",
                                                            false,
                                                            HintArray.EMPTY)).add(
                                                    Field.create(
                                                            "visualFlags",
                                                            "VisualFlags",
                                                            false,
                                                            HintArray.EMPTY)).add(
                                                    Field.create(
                                                            "toolbarFlags",
                                                            "ToolbarFlags",
                                                            false,
                                                            HintArray.EMPTY)).add(
                                                    Field.create("lang", "string", false, HintArray.EMPTY)).add(
                                                    Field.create(
                                                            "ufsCompConfig",
                                                            "UFSCompConfig",
                                                            false,
                                                            HintArray.EMPTY)).add(
                                                    Field.create(
                                                            "mode",
                                                            "ConfigMode",
                                                            false,
                                                            HintArray.EMPTY)).add(
                                                    Field.create(
                                                            "colors",
                                                            "RGBColors",
                                                            false,
                                                            HintArray.EMPTY))),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "CustomOptions",
                                    Type.createStruct(
                                            FieldArray.EMPTY.add(
                                                    Field.create(
                                                            "differentIconsForUFNames",
                                                            "bool",
                                                            false,
                                                            HintArray.EMPTY)).add(
                                                    Field.create(
                                                            "addUFNames",
                                                            "AddUFNames",
                                                            false,
                                                            HintArray.EMPTY)).add(
                                                    Field.create(
                                                            "isTreeEditable",
                                                            "bool",
                                                            false,
                                                            HintArray.EMPTY)).add(
                                                    Field.create(
                                                            "canEditUFNames",
                                                            "bool",
                                                            false,
                                                            HintArray.EMPTY)).add(
                                                    Field.create(
                                                            "useDefaultExprFormat",
                                                            "bool",
                                                            false,
                                                            HintArray.EMPTY)).add(
                                                    Field.create(
                                                            "showUFNames",
                                                            "ShowUFNames",
                                                            false,
                                                            HintArray.EMPTY)).add(
                                                    Field.create("showFun", "bool", false, HintArray.EMPTY)).add(
                                                    Field.create("showStack", "bool", false, HintArray.EMPTY)).add(
                                                    Field.create(
                                                            "showParams",
                                                            "ShowParams",
                                                            false,
                                                            HintArray.EMPTY)).add(
                                                    Field.create(
                                                            "showUserDefRel",
                                                            "ShowUserDefRel",
                                                            false,
                                                            HintArray.EMPTY)).add(
                                                    Field.create("showUFExpr", "bool", false, HintArray.EMPTY)).add(
                                                    Field.create("showTypes", "bool", false, HintArray.EMPTY)).add(
                                                    Field.create("confirmRemove", "bool", false, HintArray.EMPTY))),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "DataLimit",
                                    Type.createVariant(
                                            VariantLabelArray.EMPTY.add(
                                                    VariantLabel.create("fetchAll", null, HintArray.EMPTY)).add(
                                                    VariantLabel.create("rowLimit", "int", HintArray.EMPTY))),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "DatabaseServer",
                                    Type.createStruct(
                                            FieldArray.EMPTY.add(
                                                    Field.create("address", "string", false, HintArray.EMPTY)).add(
                                                    Field.create("database", "string", false, HintArray.EMPTY)).add(
                                                    Field.create("user", "string", false, HintArray.EMPTY))),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "DatabaseServerOption",
                                    Type.createVariant(
                                            VariantLabelArray.EMPTY.add(
                                                    VariantLabel.create("none", null, HintArray.EMPTY)).add(
                                                    VariantLabel.create("server", "DatabaseServer", HintArray.EMPTY)).add(
                                                    VariantLabel.create("xml", "XMLFile", HintArray.EMPTY)).add(
                                                    VariantLabel.create(
                                                            "oracle",
                                                            "OracleDatabaseServer",
                                                            HintArray.EMPTY))),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "ExportPaths",
                                    Type.createStruct(
                                            FieldArray.EMPTY.add(
                                                    Field.create(
                                                            "exportPathHistory",
                                                            "FSPathHistory",
                                                            false,
                                                            HintArray.EMPTY.add(Hint.createXml(XmlHint.createNoInline())))).add(
                                                    Field.create(
                                                            "imagesPathHistory",
                                                            "FSPathHistory",
                                                            false,
                                                            HintArray.EMPTY.add(Hint.createXml(XmlHint.createNoInline()))))),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "FSPath",
                                    Type.createStruct(FieldArray.EMPTY.add(Field.create(
                                            "path",
                                            "string",
                                            false,
                                            HintArray.EMPTY))),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "FSPathHistory",
                                    Type.createArray("FSPath"),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "FSPathOption",
                                    Type.createVariant(
                                            VariantLabelArray.EMPTY.add(
                                                    VariantLabel.create("none", null, HintArray.EMPTY)).add(
                                                    VariantLabel.create("path", "FSPath", HintArray.EMPTY))),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "FullConfig",
                                    Type.createStruct(
                                            FieldArray.EMPTY.add(
                                                    Field.create(
                                                            "config",
                                                            "Configuration",
                                                            false,
                                                            HintArray.EMPTY)).add(
                                                    Field.create(
                                                            "configFile",
                                                            "FSPathOption",
                                                            false,
                                                            HintArray.EMPTY)).add(
                                                    Field.create(
                                                            "quietMode",
                                                            "bool",
                                                            false,
                                                            HintArray.EMPTY))),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "GrsHistory",
                                    Type.createArray("GrsWithLimit"),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "GrsWithLimit",
                                    Type.createStruct(
                                            FieldArray.EMPTY.add(
                                                    Field.create(
                                                            "fileName",
                                                            "FSPath",
                                                            false,
                                                            HintArray.EMPTY)).add(
                                                    Field.create(
                                                            "dataLimit",
                                                            "DataLimit",
                                                            false,
                                                            HintArray.EMPTY))),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "OracleDatabaseServer",
                                    Type.createStruct(
                                            FieldArray.EMPTY.add(
                                                    Field.create(
                                                            "descriptor",
                                                            "OracleDatabaseServerDescriptor",
                                                            false,
                                                            HintArray.EMPTY)).add(
                                                    Field.create("user", "string", false, HintArray.EMPTY))),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "OracleDatabaseServerDescriptor",
                                    Type.createVariant(
                                            VariantLabelArray.EMPTY.add(
                                                    VariantLabel.create(
                                                            "jdbcThin",
                                                            "OracleJdbcThinDatabaseServerDescriptor",
                                                            HintArray.EMPTY)).add(
                                                    VariantLabel.create(
                                                            "dotnetOleDb",
                                                            "OracleDotnetOleDbDatabaseServerDescriptor",
                                                            HintArray.EMPTY))),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "OracleDotnetOleDbDatabaseServerDescriptor",
                                    Type.createStruct(
                                            FieldArray.EMPTY.add(
                                                    Field.create("provider", "string", false, HintArray.EMPTY)).add(
                                                    Field.create(
                                                            "datasource",
                                                            "string",
                                                            false,
                                                            HintArray.EMPTY))),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "OracleJdbcThinDatabaseServerDescriptor",
                                    Type.createStruct(
                                            FieldArray.EMPTY.add(
                                                    Field.create("address", "string", false, HintArray.EMPTY)).add(
                                                    Field.create("database", "string", false, HintArray.EMPTY))),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "RGBColor",
                                    Type.createStruct(
                                            FieldArray.EMPTY.add(
                                                    Field.create("r", "int", false, HintArray.EMPTY)).add(
                                                    Field.create("g", "int", false, HintArray.EMPTY)).add(
                                                    Field.create("b", "int", false, HintArray.EMPTY))),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "RGBColors",
                                    Type.createArray("RGBColor"),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "SeparateUFN",
                                    Type.createVariant(
                                            VariantLabelArray.EMPTY.add(
                                                    VariantLabel.create("yes", null, HintArray.EMPTY)).add(
                                                    VariantLabel.create("no", null, HintArray.EMPTY)).add(
                                                    VariantLabel.create("both", null, HintArray.EMPTY))),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "ServerHistory",
                                    Type.createArray("ServerWithState"),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "ServerState",
                                    Type.createVariant(
                                            VariantLabelArray.EMPTY.add(
                                                    VariantLabel.create("online", null, HintArray.EMPTY)).add(
                                                    VariantLabel.create("offline", null, HintArray.EMPTY)).add(
                                                    VariantLabel.create("noDataSource", null, HintArray.EMPTY))),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "ServerWithState",
                                    Type.createStruct(
                                            FieldArray.EMPTY.add(
                                                    Field.create(
                                                            "server",
                                                            "DatabaseServerOption",
                                                            false,
                                                            HintArray.EMPTY)).add(
                                                    Field.create("state", "ServerState", false, HintArray.EMPTY))),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "ShowParams",
                                    Type.createVariant(
                                            VariantLabelArray.EMPTY.add(
                                                    VariantLabel.create("none", null, HintArray.EMPTY)).add(
                                                    VariantLabel.create("folder", null, HintArray.EMPTY))),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "ShowUFNames",
                                    Type.createStruct(
                                            FieldArray.EMPTY.add(
                                                    Field.create("showUFName", "bool", false, HintArray.EMPTY)).add(
                                                    Field.create(
                                                            "separateUFN",
                                                            "SeparateUFN",
                                                            false,
                                                            HintArray.EMPTY)).add(
                                                    Field.create(
                                                            "separateOther",
                                                            "bool",
                                                            false,
                                                            HintArray.EMPTY)).add(
                                                    Field.create("ufnFirst", "bool", false, HintArray.EMPTY)).add(
                                                    Field.create("validOnly", "bool", false, HintArray.EMPTY)).add(
                                                    Field.create("showOther", "bool", false, HintArray.EMPTY))),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "ShowUserDefRel",
                                    Type.createStruct(
                                            FieldArray.EMPTY.add(
                                                    Field.create(
                                                            "showSeparateFolder",
                                                            "bool",
                                                            false,
                                                            HintArray.EMPTY)).add(
                                                    Field.create("showInEntity", "bool", false, HintArray.EMPTY))),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "ToolbarFlags",
                                    Type.createStruct(
                                            FieldArray.EMPTY.add(
                                                    Field.create("repository", "bool", false, HintArray.EMPTY)).add(
                                                    Field.create("standard", "bool", false, HintArray.EMPTY)).add(
                                                    Field.create("format", "bool", false, HintArray.EMPTY)).add(
                                                    Field.create("border", "bool", false, HintArray.EMPTY)).add(
                                                    Field.create("expr", "bool", false, HintArray.EMPTY)).add(
                                                    Field.create("view", "bool", false, HintArray.EMPTY)).add(
                                                    Field.create("oddl", "bool", false, HintArray.EMPTY)).add(
                                                    Field.create("advancedFormat", "bool", false, HintArray.EMPTY)).add(
                                                    Field.create("page", "bool", false, HintArray.EMPTY)).add(
                                                    Field.create("dataToolbar", "bool", false, HintArray.EMPTY))),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "UFSCompConfig",
                                    Type.createStruct(
                                            FieldArray.EMPTY.add(
                                                    Field.create("userMode", "bool", false, HintArray.EMPTY)).add(
                                                    Field.create(
                                                            "compOpts",
                                                            "UFSCompOptions",
                                                            false,
                                                            HintArray.EMPTY))),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "UFSCompOptions",
                                    Type.createStruct(FieldArray.EMPTY.add(Field.create(
                                            "ufsWorkingMode",
                                            "UFSWorkingMode",
                                            false,
                                            HintArray.EMPTY))),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "UFSWorkingMode",
                                    Type.createVariant(
                                            VariantLabelArray.EMPTY.add(
                                                    VariantLabel.create("fullEdit", null, HintArray.EMPTY)).add(
                                                    VariantLabel.create("withReady", null, HintArray.EMPTY)).add(
                                                    VariantLabel.create("readOnly", null, HintArray.EMPTY)).add(
                                                    VariantLabel.create("onlyUFN", null, HintArray.EMPTY)).add(
                                                    VariantLabel.create(
                                                            "custom",
                                                            "CustomOptions",
                                                            HintArray.EMPTY))),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "VisualFlags",
                                    Type.createStruct(
                                            FieldArray.EMPTY.add(
                                                    Field.create(
                                                            "showSpecialSigns",
                                                            "bool",
                                                            false,
                                                            HintArray.EMPTY)).add(
                                                    Field.create(
                                                            "showTableLines",
                                                            "bool",
                                                            false,
                                                            HintArray.EMPTY)).add(
                                                    Field.create(
                                                            "showAllVariables",
                                                            "bool",
                                                            false,
                                                            HintArray.EMPTY)).add(
                                                    Field.create("showFormulas", "bool", false, HintArray.EMPTY)).add(
                                                    Field.create("zoom", "Zoom", false, HintArray.EMPTY)).add(
                                                    Field.create("showToolbox", "bool", false, HintArray.EMPTY))),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "XMLFile",
                                    Type.createStruct(
                                            FieldArray.EMPTY.add(
                                                    Field.create("uri", "string", false, HintArray.EMPTY)).add(
                                                    Field.create("xsd", "string", false, HintArray.EMPTY))),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "Zoom",
                                    Type.createVariant(
                                            VariantLabelArray.EMPTY.add(
                                                    VariantLabel.create("normal", "double", HintArray.EMPTY)).add(
                                                    VariantLabel.create("pageWidth", null, HintArray.EMPTY)).add(
                                                    VariantLabel.create("allPage", null, HintArray.EMPTY))),
                                    HintArray.EMPTY,
                                    null))
                    .put(
                            TypeDef.create(
                                    "bool",
                                    Type.createPrimitive(),
                                    HintArray.EMPTY.add(
                                            Hint.createJava(
                                                    JavaHint.createType(
                                                            PrimitiveTypeHint.createJava(
                                                                    JavaTypeHint.create(
                                                                            JavaSimpleTypeHint.createBoolean(),
                                                                            false))))),
                                    null))
                    .put(
                            TypeDef.create(
                                    "double",
                                    Type.createPrimitive(),
                                    HintArray.EMPTY.add(
                                            Hint.createJava(
                                                    JavaHint.createType(
                                                            PrimitiveTypeHint.createJava(
                                                                    JavaTypeHint.create(
                                                                            JavaSimpleTypeHint.createDouble(),
                                                                            false))))),
                                    null))
                    .put(
                            TypeDef.create(
                                    "int",
                                    Type.createPrimitive(),
                                    HintArray.EMPTY.add(
                                            Hint.createJava(
                                                    JavaHint.createType(
                                                            PrimitiveTypeHint.createJava(
                                                                    JavaTypeHint.create(
                                                                            JavaSimpleTypeHint.createInt(),
                                                                            false))))),
                                    null))
                    .put(
                            TypeDef.create(
                                    "long",
                                    Type.createPrimitive(),
                                    HintArray.EMPTY.add(
                                            Hint.createJava(
                                                    JavaHint.createType(
                                                            PrimitiveTypeHint.createJava(
                                                                    JavaTypeHint.create(
                                                                            JavaSimpleTypeHint.createLong(),
                                                                            false))))),
                                    null))
                    .put(
                            TypeDef.create(
                                    "string",
                                    Type.createPrimitive(),
                                    HintArray.EMPTY.add(
                                            Hint.createJava(
                                                    JavaHint.createType(
                                                            PrimitiveTypeHint.createJava(
                                                                    JavaTypeHint.create(
                                                                            JavaSimpleTypeHint.createString(),
                                                                            false))))),
                                    null)),
            HintArray.EMPTY.add(
                    Hint.createJava(JavaHint.createGenerateMeta())));
}
