/*
 * Builds the RSQuery type schema as data: a single map of named type definitions that describes
 * query expressions, iterations, grouping, ordering and arguments. init starts from an empty
 * TypeDefMap and adds one definition at a time, then wraps the map in a Schema, and the static
 * block stores that in SCHEMA. Definitions refer to each other only by name strings such as
 * "ValueExpr" or "LinkPath", so a type can be used before the put that defines it, and types can
 * nest inside themselves. Five types are not defined here but point into the erschema and
 * datatypes schemas, whose SCHEMA fields are read while init runs.
 */
package lorvotec.fileformat.types.query;

import lorvotec.fileformat.types.datatypes.MetaSchemaDatatypes;
import lorvotec.fileformat.types.erschema.MetaSchemaERSchema;

import schema.runtime.types.ExternTypeRef;
import schema.runtime.types.Field;
import schema.runtime.types.FieldArray;
import schema.runtime.types.Hint;
import schema.runtime.types.HintArray;
import schema.runtime.types.JavaHint;
import schema.runtime.types.JavaSimpleTypeHint;
import schema.runtime.types.JavaTypeHint;
import schema.runtime.types.PrimitiveTypeHint;
import schema.runtime.types.Schema;
import schema.runtime.types.SchemaFieldValue;
import schema.runtime.types.SchemaRef;
import schema.runtime.types.SchemaStructValue;
import schema.runtime.types.SchemaValue;
import schema.runtime.types.SchemaValues;
import schema.runtime.types.SchemaVariantValue;
import schema.runtime.types.Type;
import schema.runtime.types.TypeDef;
import schema.runtime.types.TypeDefMap;
import schema.runtime.types.VariantLabel;
import schema.runtime.types.VariantLabelArray;
import schema.runtime.types.XmlHint;

/**
 * Holds the RSQuery schema of the file format, built once when the class is initialized. It
 * describes the query types as they are stored in .grs files, including the older forms that the
 * mappers still read (the *Ext variants, ForExpr.iterGroup and the plain int valueRef and local).
 * Entity, attribute, relationship and function references are extern types of the file format's
 * MetaSchemaERSchema; DataType and TypedValue are extern types of its MetaSchemaDatatypes.
 */
public class MetaSchemaRSQuery {

  /**
   * The only public entry point of the class, assigned once by the static block below. Any read of
   * it first triggers class initialization, which runs init.
   */
  public final static Schema SCHEMA; 
  /**
   * Called only from the static initializer. The result is built entirely from constant arguments,
   * so every load of the class yields the same set of type names, fields, variant labels and
   * hints.
   */
  private static final Schema init() {
    
    // Each put's return value is assigned back to typeDefs, so a definition is kept only if that
    // assignment is made. Puts run in alphabetical order of type name, and references resolve by
    // name rather than by position, which is why AggrLinkPath can name LinkPath before LinkPath
    // has been put.
    TypeDefMap typeDefs = TypeDefMap.EMPTY;
    // Field order in every struct below sets the indices used by that type's Constr and
    // traverser; reordering one without the other breaks both.
    typeDefs = typeDefs.put(TypeDef.create("AggrFunction",
      Type.createVariant(VariantLabelArray.EMPTY
      .add(VariantLabel.create("sum", null, HintArray.EMPTY))
      .add(VariantLabel.create("avg", null, HintArray.EMPTY))
      .add(VariantLabel.create("max", null, HintArray.EMPTY))
      .add(VariantLabel.create("min", null, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // Pairs a relationship path with one of the four AggrFunction labels, and is the payload of
    // ScalarLinkPath.aggr. For example, linkPath [r1] with aggrKind max aggregates over the
    // entities reached through r1.
    typeDefs = typeDefs.put(TypeDef.create("AggrLinkPath",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("linkPath", "LinkPath", false, HintArray.EMPTY))
      .add(Field.create("aggrKind", "AggrFunction", false, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // Payload of ValueExpr.aggregation: iter produces the rows, expr is evaluated per row, and
    // aggrFunc combines the results. expr is itself a ValueExpr, so aggregations can nest inside
    // one another.
    typeDefs = typeDefs.put(TypeDef.create("AggregationExpr",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("iter", "ForExpr", false, HintArray.EMPTY))
      .add(Field.create("expr", "ValueExpr", false, HintArray.EMPTY))
      .add(Field.create("aggrFunc", "AggrFunction", false, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // Same three fields as AggregationExpr, except that iter is a ForExprVal. It can therefore
    // hold either an inline ForExpr or a string reference in place of the iteration.
    typeDefs = typeDefs.put(TypeDef.create("AggregationWithRefExpr",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("iter", "ForExprVal", false, HintArray.EMPTY))
      .add(Field.create("expr", "ValueExpr", false, HintArray.EMPTY))
      .add(Field.create("aggrFunc", "AggrFunction", false, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // The four-segment SchemaRef and MetaSchemaERSchema.SCHEMA together identify the other schema,
    // and the last argument is the type's name there. Reading MetaSchemaERSchema.SCHEMA here
    // forces that class to initialize before this schema can finish building.
    typeDefs = typeDefs.put(TypeDef.create("AttrRef",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("fileformat")
          .add("types")
          .add("erschema"),
        MetaSchemaERSchema.SCHEMA,
        "AttrRef")),
      HintArray.EMPTY,
      null));
    // Reads an attribute through an environment reference, optionally after following a
    // relationship path. linkPath carries an XML default-value hint of an empty array, so a file
    // may leave it out. The field type is the extern DataType.
    typeDefs = typeDefs.put(TypeDef.create("AttrValueExpr",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("envRef", "EnvRef", false, HintArray.EMPTY))
      .add(Field.create("attrRef", "AttrRef", false, HintArray.EMPTY))
      .add(Field.create("linkPath", "LinkPath", false, HintArray.EMPTY
        .add(Hint.createXml(XmlHint.createDefaultValue(SchemaValue.createArray(SchemaValues.EMPTY))))))
      .add(Field.create("type", "DataType", false, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // Most labels carry no payload (null type). The three that do are cmp, which carries a
    // CmpExprKind, and dateDiff and dateAdd, which carry a DatePart. For example, a > b is stored
    // as binaryExpr with kind cmp(gt) rather than under a separate comparison label.
    typeDefs = typeDefs.put(TypeDef.create("BinaryExprKind",
      Type.createVariant(VariantLabelArray.EMPTY
      .add(VariantLabel.create("add", null, HintArray.EMPTY))
      .add(VariantLabel.create("sub", null, HintArray.EMPTY))
      .add(VariantLabel.create("mul", null, HintArray.EMPTY))
      .add(VariantLabel.create("div", null, HintArray.EMPTY))
      .add(VariantLabel.create("and", null, HintArray.EMPTY))
      .add(VariantLabel.create("or", null, HintArray.EMPTY))
      .add(VariantLabel.create("nvl", null, HintArray.EMPTY))
      .add(VariantLabel.create("cmp", "CmpExprKind", HintArray.EMPTY))
      .add(VariantLabel.create("strCat", null, HintArray.EMPTY))
      .add(VariantLabel.create("strPrefix", null, HintArray.EMPTY))
      .add(VariantLabel.create("strSuffix", null, HintArray.EMPTY))
      .add(VariantLabel.create("strPos", null, HintArray.EMPTY))
      .add(VariantLabel.create("dateDiff", "DatePart", HintArray.EMPTY))
      .add(VariantLabel.create("dateAdd", "DatePart", HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // Payload of ValueExpr.binaryExpr. The order of the two operands is kept as given, which
    // matters for non-commutative kinds such as sub, div, strPos and the date kinds.
    typeDefs = typeDefs.put(TypeDef.create("BinaryValueExpr",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("e1", "ValueExpr", false, HintArray.EMPTY))
      .add(Field.create("e2", "ValueExpr", false, HintArray.EMPTY))
      .add(Field.create("kind", "BinaryExprKind", false, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // Shared by BinaryExprKind.cmp and by the cmpKind field of both CmpMany structs, so adding a
    // label here affects all three users.
    typeDefs = typeDefs.put(TypeDef.create("CmpExprKind",
      Type.createVariant(VariantLabelArray.EMPTY
      .add(VariantLabel.create("eq", null, HintArray.EMPTY))
      .add(VariantLabel.create("neq", null, HintArray.EMPTY))
      .add(VariantLabel.create("gt", null, HintArray.EMPTY))
      .add(VariantLabel.create("lt", null, HintArray.EMPTY))
      .add(VariantLabel.create("geq", null, HintArray.EMPTY))
      .add(VariantLabel.create("leq", null, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // Compares valueExpr against expr, where expr is evaluated for each row of iter. cmpKind
    // selects the operator and kind selects all or any. For example, valueExpr x, cmpKind gt and
    // kind all describe x being greater than every row's expr.
    typeDefs = typeDefs.put(TypeDef.create("CmpManyExpr",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("valueExpr", "ValueExpr", false, HintArray.EMPTY))
      .add(Field.create("iter", "ForExpr", false, HintArray.EMPTY))
      .add(Field.create("expr", "ValueExpr", false, HintArray.EMPTY))
      .add(Field.create("cmpKind", "CmpExprKind", false, HintArray.EMPTY))
      .add(Field.create("kind", "CmpManyKind", false, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // Two payload-free labels, used only by the kind field of the two CmpMany structs.
    typeDefs = typeDefs.put(TypeDef.create("CmpManyKind",
      Type.createVariant(VariantLabelArray.EMPTY
      .add(VariantLabel.create("all", null, HintArray.EMPTY))
      .add(VariantLabel.create("any", null, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // Identical to CmpManyExpr apart from iter, which is a ForExprVal so that the iteration may be
    // given as a string reference instead of inline.
    typeDefs = typeDefs.put(TypeDef.create("CmpManyWithRefExpr",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("valueExpr", "ValueExpr", false, HintArray.EMPTY))
      .add(Field.create("iter", "ForExprVal", false, HintArray.EMPTY))
      .add(Field.create("expr", "ValueExpr", false, HintArray.EMPTY))
      .add(Field.create("cmpKind", "CmpExprKind", false, HintArray.EMPTY))
      .add(Field.create("kind", "CmpManyKind", false, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // A variant with two labels: fetchAll, which has no payload, and rowLimit, which carries an
    // int.
    typeDefs = typeDefs.put(TypeDef.create("DataLimit",
      Type.createVariant(VariantLabelArray.EMPTY
      .add(VariantLabel.create("fetchAll", null, HintArray.EMPTY))
      .add(VariantLabel.create("rowLimit", "int", HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // Extern reference into the datatypes schema. It types AttrValueExpr.type and serves as the
    // element type of the RSQueryValueParams dictionary.
    typeDefs = typeDefs.put(TypeDef.create("DataType",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("fileformat")
          .add("types")
          .add("datatypes"),
        MetaSchemaDatatypes.SCHEMA,
        "DataType")),
      HintArray.EMPTY,
      null));
    // Payload type for BinaryExprKind.dateDiff, BinaryExprKind.dateAdd and UnaryExprKind.datePart.
    // Label names such as milis are stored exactly as written, so renaming one changes what files
    // must contain.
    typeDefs = typeDefs.put(TypeDef.create("DatePart",
      Type.createVariant(VariantLabelArray.EMPTY
      .add(VariantLabel.create("year", null, HintArray.EMPTY))
      .add(VariantLabel.create("quarter", null, HintArray.EMPTY))
      .add(VariantLabel.create("month", null, HintArray.EMPTY))
      .add(VariantLabel.create("dayofyear", null, HintArray.EMPTY))
      .add(VariantLabel.create("day", null, HintArray.EMPTY))
      .add(VariantLabel.create("week", null, HintArray.EMPTY))
      .add(VariantLabel.create("hour", null, HintArray.EMPTY))
      .add(VariantLabel.create("minute", null, HintArray.EMPTY))
      .add(VariantLabel.create("second", null, HintArray.EMPTY))
      .add(VariantLabel.create("milis", null, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // Describes where a ForEntity takes its entities from. link follows a LinkExpr from an
    // environment reference, all takes every entity of an EntityRef, where pairs an entity with a
    // condition, and userFunct calls a function with arguments.
    typeDefs = typeDefs.put(TypeDef.create("DomainExpr",
      Type.createVariant(VariantLabelArray.EMPTY
      .add(VariantLabel.create("link", "LinkExpr", HintArray.EMPTY))
      .add(VariantLabel.create("all", "EntityRef", HintArray.EMPTY))
      .add(VariantLabel.create("where", "WhereDomain", HintArray.EMPTY))
      .add(VariantLabel.create("userFunct", "UserFunct", HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // Extern entity reference from the erschema schema. It is used by DomainExpr.all, EnvRef.type
    // and WhereDomain.entity.
    typeDefs = typeDefs.put(TypeDef.create("EntityRef",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("fileformat")
          .add("types")
          .add("erschema"),
        MetaSchemaERSchema.SCHEMA,
        "EntityRef")),
      HintArray.EMPTY,
      null));
    // Couples how the environment value is found (ref) with the entity type it has (type). It is
    // shared by AttrValueExpr, HierarchyExpr, IdentExpr and LinkExpr.
    typeDefs = typeDefs.put(TypeDef.create("EnvRef",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("ref", "EnvRefKind", false, HintArray.EMPTY))
      .add(Field.create("type", "EntityRef", false, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // param looks a value up by string name, local by a single int, and localExt by a stack index
    // and item index pair. A reader must handle all three labels.
    typeDefs = typeDefs.put(TypeDef.create("EnvRefKind",
      Type.createVariant(VariantLabelArray.EMPTY
      .add(VariantLabel.create("param", "string", HintArray.EMPTY))
      .add(VariantLabel.create("local", "int", HintArray.EMPTY))
      .add(VariantLabel.create("localExt", "LocalEnvRef", HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // Array of ForEntity that is the payload of ForExpr.forJoin. The schema sets no length, so an
    // empty join is not excluded here.
    typeDefs = typeDefs.put(TypeDef.create("ForEntities",
      Type.createArray("ForEntity"),
      HintArray.EMPTY,
      null));
    // One iteration source, made of a domain and a filter. The filter is a ValueExprWithText, so
    // its source text is stored alongside the parsed expression.
    typeDefs = typeDefs.put(TypeDef.create("ForEntity",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("domain", "DomainExpr", false, HintArray.EMPTY))
      .add(Field.create("filter", "ValueExprWithText", false, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // The iteration variant. groupBy nests a GroupByExpr, whose iter is again a ForEntity, so
    // iterations can be arbitrarily deep. iterGroup and error carry no payload. iterGroupExt
    // carries an IterGroupExpr with its own int ref and filter.
    typeDefs = typeDefs.put(TypeDef.create("ForExpr",
      Type.createVariant(VariantLabelArray.EMPTY
      .add(VariantLabel.create("forEntity", "ForEntity", HintArray.EMPTY))
      .add(VariantLabel.create("forJoin", "ForEntities", HintArray.EMPTY))
      .add(VariantLabel.create("groupBy", "GroupByExpr", HintArray.EMPTY))
      .add(VariantLabel.create("iterGroup", null, HintArray.EMPTY))
      .add(VariantLabel.create("iterGroupExt", "IterGroupExpr", HintArray.EMPTY))
      .add(VariantLabel.create("error", null, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // Lets a place that needs an iteration take either an inline ForExpr or a string ref. It is
    // used by the WithRef expressions and by ValueExpr.existsWithRef and ValueExpr.countWithRef.
    typeDefs = typeDefs.put(TypeDef.create("ForExprVal",
      Type.createVariant(VariantLabelArray.EMPTY
      .add(VariantLabel.create("forExpr", "ForExpr", HintArray.EMPTY))
      .add(VariantLabel.create("ref", "string", HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // Extern function reference from the erschema schema, used by MultiExprKind.userFunc and
    // UserFunct.name.
    typeDefs = typeDefs.put(TypeDef.create("FunctionRef",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("fileformat")
          .add("types")
          .add("erschema"),
        MetaSchemaERSchema.SCHEMA,
        "FunctionRef")),
      HintArray.EMPTY,
      null));
    // iterExt is created with true as the third Field.create argument, unlike iter. groupItems has
    // an empty-array XML default. The filter default is the constVal label over a struct with
    // value "true" and type boolean, so a file that leaves out filter gets the boolean constant
    // true.
    typeDefs = typeDefs.put(TypeDef.create("GroupByExpr",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("iter", "ForEntity", false, HintArray.EMPTY))
      .add(Field.create("iterExt", "GroupByForExpr", true, HintArray.EMPTY))
      .add(Field.create("group", "GroupItem", false, HintArray.EMPTY))
      .add(Field.create("groupItems", "GroupItems", false, HintArray.EMPTY
        .add(Hint.createXml(XmlHint.createDefaultValue(SchemaValue.createArray(SchemaValues.EMPTY))))))
      .add(Field.create("filter", "ValueExpr", false, HintArray.EMPTY
        .add(Hint.createXml(XmlHint.createDefaultValue(SchemaValue.createVariant(SchemaVariantValue.create("constVal", SchemaValue.createStruct(SchemaStructValue.EMPTY.add(SchemaFieldValue.create("value", SchemaValue.createSimple("true"))).add(SchemaFieldValue.create("type", SchemaValue.createVariant(SchemaVariantValue.create("boolean", null))))))))))))
      ),
      HintArray.EMPTY,
      null));
    // Narrows ForExpr to the two labels that GroupByExpr.iterExt accepts. The label names match
    // ForExpr's, but this is a separate variant type.
    typeDefs = typeDefs.put(TypeDef.create("GroupByForExpr",
      Type.createVariant(VariantLabelArray.EMPTY
      .add(VariantLabel.create("forEntity", "ForEntity", HintArray.EMPTY))
      .add(VariantLabel.create("iterGroupExt", "IterGroupExpr", HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // A grouping key is either a computed value (expr) or an entity reached through a LinkPath
    // (entity). An empty LinkPath under entity names no relationship hop.
    typeDefs = typeDefs.put(TypeDef.create("GroupItem",
      Type.createVariant(VariantLabelArray.EMPTY
      .add(VariantLabel.create("expr", "ValueExpr", HintArray.EMPTY))
      .add(VariantLabel.create("entity", "LinkPath", HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // Array holding the groupItems field of GroupByExpr.
    typeDefs = typeDefs.put(TypeDef.create("GroupItems",
      Type.createArray("GroupItem"),
      HintArray.EMPTY,
      null));
    // Pairs an environment reference with the kind of hierarchy value to compute. It is the
    // payload of ValueExpr.hierarchyExpr.
    typeDefs = typeDefs.put(TypeDef.create("HierarchyExpr",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("envRef", "EnvRef", false, HintArray.EMPTY))
      .add(Field.create("kind", "HierarchyExprKind", false, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // path carries a PathExpr (an element expression and a separator string). level carries
    // nothing.
    typeDefs = typeDefs.put(TypeDef.create("HierarchyExprKind",
      Type.createVariant(VariantLabelArray.EMPTY
      .add(VariantLabel.create("path", "PathExpr", HintArray.EMPTY))
      .add(VariantLabel.create("level", null, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // Has the same two fields as LinkExpr but is a distinct named type, so values of one are not
    // values of the other in this schema.
    typeDefs = typeDefs.put(TypeDef.create("IdentExpr",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("envRef", "EnvRef", false, HintArray.EMPTY))
      .add(Field.create("linkPath", "LinkPath", false, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // Payload of the iterGroupExt labels: an int ref plus a filter. The filter has the same XML
    // default as GroupByExpr.filter, the boolean constant true.
    typeDefs = typeDefs.put(TypeDef.create("IterGroupExpr",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("ref", "int", false, HintArray.EMPTY))
      .add(Field.create("filter", "ValueExpr", false, HintArray.EMPTY
        .add(Hint.createXml(XmlHint.createDefaultValue(SchemaValue.createVariant(SchemaVariantValue.create("constVal", SchemaValue.createStruct(SchemaStructValue.EMPTY.add(SchemaFieldValue.create("value", SchemaValue.createSimple("true"))).add(SchemaFieldValue.create("type", SchemaValue.createVariant(SchemaVariantValue.create("boolean", null))))))))))))
      ),
      HintArray.EMPTY,
      null));
    // Payload of DomainExpr.link: start from envRef and follow linkPath to reach the domain's
    // entities.
    typeDefs = typeDefs.put(TypeDef.create("LinkExpr",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("envRef", "EnvRef", false, HintArray.EMPTY))
      .add(Field.create("linkPath", "LinkPath", false, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // An ordered array of RelLink hops, where each element is one relationship step. The array
    // order is the order in which the hops are taken.
    typeDefs = typeDefs.put(TypeDef.create("LinkPath",
      Type.createArray("RelLink"),
      HintArray.EMPTY,
      null));
    // Two ints that together address a local value, used by EnvRefKind.localExt and
    // ValueExpr.valueRefExt. Both parts are needed, where the older int-only forms carry one
    // number.
    typeDefs = typeDefs.put(TypeDef.create("LocalEnvRef",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("stackIx", "int", false, HintArray.EMPTY))
      .add(Field.create("itemIx", "int", false, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // The schema does not fix how many entries MultiValueExpr.exprs has for each kind. Only
    // userFunc carries a payload, a FunctionRef. strCat appears here and also in BinaryExprKind,
    // so the same name can arrive through either variant.
    typeDefs = typeDefs.put(TypeDef.create("MultiExprKind",
      Type.createVariant(VariantLabelArray.EMPTY
      .add(VariantLabel.create("substring", null, HintArray.EMPTY))
      .add(VariantLabel.create("inList", null, HintArray.EMPTY))
      .add(VariantLabel.create("ifElse", null, HintArray.EMPTY))
      .add(VariantLabel.create("userFunc", "FunctionRef", HintArray.EMPTY))
      .add(VariantLabel.create("today", null, HintArray.EMPTY))
      .add(VariantLabel.create("createDate", null, HintArray.EMPTY))
      .add(VariantLabel.create("createTime", null, HintArray.EMPTY))
      .add(VariantLabel.create("strCat", null, HintArray.EMPTY))
      .add(VariantLabel.create("infixStrCat", null, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // Payload of ValueExpr.multiExpr: a variable-length argument array plus the operation applied
    // to it.
    typeDefs = typeDefs.put(TypeDef.create("MultiValueExpr",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("exprs", "ValueExprs", false, HintArray.EMPTY))
      .add(Field.create("kind", "MultiExprKind", false, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // One sort key. expr keeps its text next to the parsed ValueExpr, and ascending is a bool.
    typeDefs = typeDefs.put(TypeDef.create("OrderExpr",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("expr", "ValueExprWithText", false, HintArray.EMPTY))
      .add(Field.create("ascending", "bool", false, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // Attaches a sort order to an iteration. sortOrder has an empty-array XML default, so an
    // unsorted iteration may omit it.
    typeDefs = typeDefs.put(TypeDef.create("OrderedForExpr",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("iter", "ForExpr", false, HintArray.EMPTY))
      .add(Field.create("sortOrder", "SortOrder", false, HintArray.EMPTY
        .add(Hint.createXml(XmlHint.createDefaultValue(SchemaValue.createArray(SchemaValues.EMPTY))))))
      ),
      HintArray.EMPTY,
      null));
    // The separator is a plain string, and pathElem is the ValueExpr evaluated for each element.
    typeDefs = typeDefs.put(TypeDef.create("PathExpr",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("pathElem", "ValueExpr", false, HintArray.EMPTY))
      .add(Field.create("sep", "string", false, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // A named argument whose value is an array of strings, so one name can carry zero, one or
    // several values.
    typeDefs = typeDefs.put(TypeDef.create("RSQueryArg",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("name", "string", false, HintArray.EMPTY))
      .add(Field.create("value", "RSQueryArgValue", false, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // Array of strings used as RSQueryArg.value.
    typeDefs = typeDefs.put(TypeDef.create("RSQueryArgValue",
      Type.createArray("string"),
      HintArray.EMPTY,
      null));
    // Array of RSQueryArg. The schema does not stop two entries from sharing a name.
    typeDefs = typeDefs.put(TypeDef.create("RSQueryArgs",
      Type.createArray("RSQueryArg"),
      HintArray.EMPTY,
      null));
    // Single-field struct wrapping an OrderedForExpr.
    typeDefs = typeDefs.put(TypeDef.create("RSQueryBaseRef",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("expr", "OrderedForExpr", false, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // Dictionary type created with createDictExtKey over DataType.
    typeDefs = typeDefs.put(TypeDef.create("RSQueryValueParams",
      Type.createDictExtKey("DataType"),
      HintArray.EMPTY,
      null));
    // Single-field struct wrapping a ValueExprWithText, so both the text and the parsed expression
    // are stored.
    typeDefs = typeDefs.put(TypeDef.create("RSQueryVarRef",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("expr", "ValueExprWithText", false, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // One hop of a LinkPath. relRef and forward say which relationship to follow and in which
    // direction. userDefRel is created with true as the third argument. iterate has an XML default
    // of the simple value "false".
    typeDefs = typeDefs.put(TypeDef.create("RelLink",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("relRef", "RelRef", false, HintArray.EMPTY))
      .add(Field.create("forward", "bool", false, HintArray.EMPTY))
      .add(Field.create("userDefRel", "UserDefRel", true, HintArray.EMPTY))
      .add(Field.create("iterate", "bool", false, HintArray.EMPTY
        .add(Hint.createXml(XmlHint.createDefaultValue(SchemaValue.createSimple("false"))))))
      ),
      HintArray.EMPTY,
      null));
    // Extern relationship reference from the erschema schema, used by RelLink.relRef.
    typeDefs = typeDefs.put(TypeDef.create("RelRef",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("fileformat")
          .add("types")
          .add("erschema"),
        MetaSchemaERSchema.SCHEMA,
        "RelRef")),
      HintArray.EMPTY,
      null));
    // Either a plain LinkPath (simple) or the same path combined with an aggregation function
    // (aggr).
    typeDefs = typeDefs.put(TypeDef.create("ScalarLinkPath",
      Type.createVariant(VariantLabelArray.EMPTY
      .add(VariantLabel.create("aggr", "AggrLinkPath", HintArray.EMPTY))
      .add(VariantLabel.create("simple", "LinkPath", HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // Array of OrderExpr, whose order is the sort key priority. It is the type of
    // OrderedForExpr.sortOrder.
    typeDefs = typeDefs.put(TypeDef.create("SortOrder",
      Type.createArray("OrderExpr"),
      HintArray.EMPTY,
      null));
    // Extern reference to the datatypes schema's TypedValue. It is the payload of
    // ValueExpr.constVal, and the filter defaults above are written as constVal values.
    typeDefs = typeDefs.put(TypeDef.create("TypedValue",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("fileformat")
          .add("types")
          .add("datatypes"),
        MetaSchemaDatatypes.SCHEMA,
        "TypedValue")),
      HintArray.EMPTY,
      null));
    // Only datePart carries a payload, a DatePart. Every other label applies its operation to
    // UnaryValueExpr.expr alone.
    typeDefs = typeDefs.put(TypeDef.create("UnaryExprKind",
      Type.createVariant(VariantLabelArray.EMPTY
      .add(VariantLabel.create("neg", null, HintArray.EMPTY))
      .add(VariantLabel.create("not", null, HintArray.EMPTY))
      .add(VariantLabel.create("strLen", null, HintArray.EMPTY))
      .add(VariantLabel.create("toString", null, HintArray.EMPTY))
      .add(VariantLabel.create("round", null, HintArray.EMPTY))
      .add(VariantLabel.create("toDecimal", null, HintArray.EMPTY))
      .add(VariantLabel.create("toInteger", null, HintArray.EMPTY))
      .add(VariantLabel.create("datePart", "DatePart", HintArray.EMPTY))
      .add(VariantLabel.create("isNull", null, HintArray.EMPTY))
      .add(VariantLabel.create("extractDate", null, HintArray.EMPTY))
      .add(VariantLabel.create("extractTime", null, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // Payload of ValueExpr.unary: one operand plus the operation to apply.
    typeDefs = typeDefs.put(TypeDef.create("UnaryValueExpr",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("expr", "ValueExpr", false, HintArray.EMPTY))
      .add(Field.create("kind", "UnaryExprKind", false, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // Extern user-defined relationship type from the erschema schema, used by RelLink.userDefRel.
    typeDefs = typeDefs.put(TypeDef.create("UserDefRel",
      Type.createExtern(ExternTypeRef.create(
        SchemaRef.EMPTY
          .add("lorvotec")
          .add("fileformat")
          .add("types")
          .add("erschema"),
        MetaSchemaERSchema.SCHEMA,
        "UserDefRel")),
      HintArray.EMPTY,
      null));
    // Payload of DomainExpr.userFunct. name is a FunctionRef, despite the field name, and args is
    // a ValueExprs array.
    typeDefs = typeDefs.put(TypeDef.create("UserFunct",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("name", "FunctionRef", false, HintArray.EMPTY))
      .add(Field.create("args", "ValueExprs", false, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // The central recursive variant, with twenty-two labels. Several labels share a payload type:
    // exists, count and forExpr all carry a ForExpr, and valueParam, exprRef and specialSql all
    // carry a string, so only the label tells them apart. For example, a + 1 becomes
    // binaryExpr{e1=attribute{...}, e2=constVal{...}, kind=add}.
    typeDefs = typeDefs.put(TypeDef.create("ValueExpr",
      Type.createVariant(VariantLabelArray.EMPTY
      .add(VariantLabel.create("constVal", "TypedValue", HintArray.EMPTY))
      .add(VariantLabel.create("parentheses", "ValueExpr", HintArray.EMPTY))
      .add(VariantLabel.create("valueParam", "string", HintArray.EMPTY))
      .add(VariantLabel.create("unary", "UnaryValueExpr", HintArray.EMPTY))
      .add(VariantLabel.create("binaryExpr", "BinaryValueExpr", HintArray.EMPTY))
      .add(VariantLabel.create("multiExpr", "MultiValueExpr", HintArray.EMPTY))
      .add(VariantLabel.create("attribute", "AttrValueExpr", HintArray.EMPTY))
      .add(VariantLabel.create("valueRef", "int", HintArray.EMPTY))
      .add(VariantLabel.create("valueRefExt", "LocalEnvRef", HintArray.EMPTY))
      .add(VariantLabel.create("aggregation", "AggregationExpr", HintArray.EMPTY))
      .add(VariantLabel.create("cmpMany", "CmpManyExpr", HintArray.EMPTY))
      .add(VariantLabel.create("exists", "ForExpr", HintArray.EMPTY))
      .add(VariantLabel.create("count", "ForExpr", HintArray.EMPTY))
      .add(VariantLabel.create("exprRef", "string", HintArray.EMPTY))
      .add(VariantLabel.create("error", null, HintArray.EMPTY))
      .add(VariantLabel.create("specialSql", "string", HintArray.EMPTY))
      .add(VariantLabel.create("forExpr", "ForExpr", HintArray.EMPTY))
      .add(VariantLabel.create("aggregationWithRef", "AggregationWithRefExpr", HintArray.EMPTY))
      .add(VariantLabel.create("cmpManyWithRef", "CmpManyWithRefExpr", HintArray.EMPTY))
      .add(VariantLabel.create("existsWithRef", "ForExprVal", HintArray.EMPTY))
      .add(VariantLabel.create("countWithRef", "ForExprVal", HintArray.EMPTY))
      .add(VariantLabel.create("hierarchyExpr", "HierarchyExpr", HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // Pairs an expression with its source text. ForEntity.filter, OrderExpr.expr and
    // RSQueryVarRef.expr use it.
    typeDefs = typeDefs.put(TypeDef.create("ValueExprWithText",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("text", "string", false, HintArray.EMPTY))
      .add(Field.create("expr", "ValueExpr", false, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // Array of ValueExpr, used by MultiValueExpr.exprs and UserFunct.args.
    typeDefs = typeDefs.put(TypeDef.create("ValueExprs",
      Type.createArray("ValueExpr"),
      HintArray.EMPTY,
      null));
    // Payload of DomainExpr.where: the entity to range over and the condition that selects among
    // its instances.
    typeDefs = typeDefs.put(TypeDef.create("WhereDomain",
      Type.createStruct(FieldArray.EMPTY
      .add(Field.create("entity", "EntityRef", false, HintArray.EMPTY))
      .add(Field.create("condition", "ValueExpr", false, HintArray.EMPTY))
      ),
      HintArray.EMPTY,
      null));
    // The name "bool" is defined inside this schema. Removing it would leave RelLink.forward,
    // RelLink.iterate and OrderExpr.ascending naming a type with no definition here.
    typeDefs = typeDefs.put(TypeDef.create("bool", Type.createPrimitive(), HintArray.EMPTY
      .add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint.create(JavaSimpleTypeHint.createBoolean(), false)))))
      , null));
    // Java int primitive. The int-typed labels and fields (EnvRefKind.local, ValueExpr.valueRef,
    // IterGroupExpr.ref, DataLimit.rowLimit, LocalEnvRef) all resolve to this definition.
    typeDefs = typeDefs.put(TypeDef.create("int", Type.createPrimitive(), HintArray.EMPTY
      .add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint.create(JavaSimpleTypeHint.createInt(), false)))))
      , null));
    // Java String primitive, used by every string-typed label and field, such as
    // ValueExpr.valueParam, EnvRefKind.param and PathExpr.sep.
    typeDefs = typeDefs.put(TypeDef.create("string", Type.createPrimitive(), HintArray.EMPTY
      .add(Hint.createJava(JavaHint.createType(PrimitiveTypeHint.createJava(JavaTypeHint.create(JavaSimpleTypeHint.createString(), false)))))
      , null));
    
    // Wraps the finished map under the schema name "RSQuery" and attaches a Java generate-meta
    // hint to the schema as a whole.
    return Schema.create("RSQuery",
      typeDefs, 
      HintArray.EMPTY
      .add(Hint.createJava(JavaHint.createGenerateMeta())));
  }
  static {
    // Runs once at class load; SCHEMA is final, so it is never reassigned.
    SCHEMA = init();
  }
}
