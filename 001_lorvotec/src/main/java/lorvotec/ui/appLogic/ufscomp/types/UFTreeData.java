/*
 * Represents the data attached to a tree node as a tagged union: variant holds one of eleven
 * integer tags, and value holds the payload for that tag, or null in the payload-less other case.
 * The create methods wrap a payload that is already built. The mk methods first build the payload
 * from its parts through that type's create method and then wrap it. The is and as methods let
 * callers test the tag and get the payload with the matching type. match, matchUnpack, toString,
 * eq and hashCode all dispatch on the tag.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.Function;
import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.ufn.intf.types.ExprFormat;
import lorvotec.ufn.intf.types.UFUserDefRel;

/**
  Data to attach to a node of a tree.
*/
public class UFTreeData implements 
  schema.runtime.datatypes.ImmObject // type attribute invariant
{
  /**
   * Tag of the active case, one of the e_ constants below; it decides which as method may be
   * called and how value is cast.
   */
  private final int variant;
  private final Object value;
  private static final int e_entity = 0;
  private static final int e_attr = 1;
  private static final int e_link = 2;
  private static final int e_userLink = 3;
  private static final int e_userDefRel = 4;
  private static final int e_ufExpr = 5;
  private static final int e_fun = 6;
  private static final int e_funField = 7;
  private static final int e_valueParam = 8;
  private static final int e_stackValue = 9;
  private static final int e_other = 10;
  /**
   * Used only for the other case, which carries no payload.
   */
  private UFTreeData(int p_variant) {
    variant = p_variant;
    value = null;
  }
  /**
   * Every case with a payload goes through here, so value is non-null for all tags except e_other.
   */
  private UFTreeData(int p_variant, Object o) {
    schema.runtime.err.SchemaException.ensure(o != null);
    variant = p_variant;
    value = o;
  }
  public static UFTreeData createEntity(SelEntity o) {
    return new UFTreeData(e_entity, o);
  }
  public static UFTreeData createAttr(ExtEntityAttrRef o) {
    return new UFTreeData(e_attr, o);
  }
  public static UFTreeData createLink(UFLinkData o) {
    return new UFTreeData(e_link, o);
  }
  public static UFTreeData createUserLink(UFUserLinkData o) {
    return new UFTreeData(e_userLink, o);
  }
  public static UFTreeData createUserDefRel(UFUserDefRel o) {
    return new UFTreeData(e_userDefRel, o);
  }
  public static UFTreeData createUfExpr(UFExprData o) {
    return new UFTreeData(e_ufExpr, o);
  }
  public static UFTreeData createFun(UFTFunNd o) {
    return new UFTreeData(e_fun, o);
  }
  public static UFTreeData createFunField(UFFunFieldData o) {
    return new UFTreeData(e_funField, o);
  }
  /**
   * Value parameters and stack values both carry a SelValue, and only the tag tells them apart, so
   * the same SelValue wrapped by these two methods gives unequal UFTreeData objects.
   */
  public static UFTreeData createValueParam(SelValue o) {
    return new UFTreeData(e_valueParam, o);
  }
  public static UFTreeData createStackValue(SelValue o) {
    return new UFTreeData(e_stackValue, o);
  }
  /**
   * A single shared instance serves the payload-less case, so createOther never allocates.
   */
  private static final UFTreeData CONST_OTHER = new UFTreeData(e_other);
  public static UFTreeData createOther() {
    return CONST_OTHER;
  }

  /**
   * Builds the SelEntity from the given parts and wraps it as an entity node; mkAttr, mkLink and
   * the other mk methods follow the same build-then-wrap pattern for their own payload types.
   */
  public static UFTreeData mkEntity(
    EntityRef p_entity,
    LinkPath p_rootPath, 
    String  p_ufnNameOrNull,
    SelEntityKind p_kind,
    boolean p_isUserDefTable,
    boolean p_isValid
  ) {
    return createEntity(SelEntity.create(
      p_entity,
      p_rootPath, 
      p_ufnNameOrNull,
      p_kind,
      p_isUserDefTable,
      p_isValid
    ));
  }  
  public static UFTreeData mkAttr(
    SelEntity      p_entity, // entity to which the attribute belongs
    AttrRef        p_attr,
    String         p_ufnNameOrNull,
    boolean        p_isValid
  ) {
    return createAttr(ExtEntityAttrRef.create(
      p_entity,
      p_attr, 
      p_ufnNameOrNull,
      p_isValid
    ));
  }  
  public static UFTreeData mkLink(
    SelEntity p_toEnt,
    EntityRef p_fromEnt,
    RelLink   p_relLink,
    String    p_ufNameOrNull
  ) { 
    return createLink(UFLinkData.create(
      p_toEnt,
      p_fromEnt,
      p_relLink,
      p_ufNameOrNull
    ));
  }  
  public static UFTreeData mkUserLink(
    UFLinkData p_link,
    String  p_userDefRelId
  ) { 
    return createUserLink(UFUserLinkData.create(
      p_link, 
      p_userDefRelId
    ));
  }
  public static UFTreeData mkUfExpr(
    ExtEntityAttrRef p_attrRef,
    ExprFormat       p_formatOrNull
   ) { 
    return createUfExpr(UFExprData.create(p_attrRef, p_formatOrNull));
  }   
  public static UFTreeData mkFun(
    FunctionRef p_name,
    Function    p_function,
    String p_ufnNameOrNull
  ) {
    return createFun(UFTFunNd.create(p_name, p_function, p_ufnNameOrNull));
  }  
  public static UFTreeData mkFunField(
    FunctionRef p_fun, 
    AttrRef     p_field
  ) {
    return createFunField(UFFunFieldData.create(p_fun, p_field));
  }
  public static UFTreeData mkValueParam(DataType p_type, boolean p_isList, SelEntityKind p_entityKind) {
    return createValueParam(SelValue.create(p_type, p_isList, p_entityKind));
  }
  public static UFTreeData mkStackValue(DataType p_type, boolean p_isList, SelEntityKind p_entityKind) {
    return createStackValue(SelValue.create(p_type, p_isList, p_entityKind));
  }

  public boolean isEntity() { return variant == e_entity; }
  /**
   * Fails through SchemaException.ensure when the tag is not e_entity, so callers check isEntity
   * first; each as method below guards its cast the same way.
   */
  public SelEntity asEntity() {     
    schema.runtime.err.SchemaException.ensure(isEntity());
    return (SelEntity)value;
  }
  public boolean isAttr() { return variant == e_attr; }
  public ExtEntityAttrRef asAttr() {     
    schema.runtime.err.SchemaException.ensure(isAttr());
    return (ExtEntityAttrRef)value;
  }
  public boolean isLink() { return variant == e_link; }
  public UFLinkData asLink() {     
    schema.runtime.err.SchemaException.ensure(isLink());
    return (UFLinkData)value;
  }
  public boolean isUserLink() { return variant == e_userLink; }
  public UFUserLinkData asUserLink() {     
    schema.runtime.err.SchemaException.ensure(isUserLink());
    return (UFUserLinkData)value;
  }
  public boolean isUserDefRel() { return variant == e_userDefRel; }
  public UFUserDefRel asUserDefRel() {     
    schema.runtime.err.SchemaException.ensure(isUserDefRel());
    return (UFUserDefRel)value;
  }
  public boolean isUfExpr() { return variant == e_ufExpr; }
  public UFExprData asUfExpr() {     
    schema.runtime.err.SchemaException.ensure(isUfExpr());
    return (UFExprData)value;
  }
  public boolean isFun() { return variant == e_fun; }
  public UFTFunNd asFun() {     
    schema.runtime.err.SchemaException.ensure(isFun());
    return (UFTFunNd)value;
  }
  public boolean isFunField() { return variant == e_funField; }
  public UFFunFieldData asFunField() {     
    schema.runtime.err.SchemaException.ensure(isFunField());
    return (UFFunFieldData)value;
  }
  public boolean isValueParam() { return variant == e_valueParam; }
  public SelValue asValueParam() {     
    schema.runtime.err.SchemaException.ensure(isValueParam());
    return (SelValue)value;
  }
  public boolean isStackValue() { return variant == e_stackValue; }
  public SelValue asStackValue() {     
    schema.runtime.err.SchemaException.ensure(isStackValue());
    return (SelValue)value;
  }
  public boolean isOther() { return variant == e_other; }
  /**
   * Returns silently for any of the eleven known tags and otherwise throws the error built by
   * ocean.common.Err.errM.
   */
  public void match() {
    if (
      isEntity()
      || isAttr()
      || isLink()
      || isUserLink()
      || isUserDefRel()
      || isUfExpr()
      || isFun()
      || isFunField()
      || isValueParam()
      || isStackValue()
      || isOther()
    ) return;
    throw ocean.common.Err.errM(this);
  }
  /**
   * Besides checking the tag, calls the matching as method, so the payload cast is exercised too;
   * the other case has nothing to unpack.
   */
  public void matchUnpack() {
    if (isEntity()) { asEntity(); }
    else if (isAttr()) { asAttr(); }
    else if (isLink()) { asLink(); }
    else if (isUserLink()) { asUserLink(); }
    else if (isUserDefRel()) { asUserDefRel(); }
    else if (isUfExpr()) { asUfExpr(); }
    else if (isFun()) { asFun(); }
    else if (isFunField()) { asFunField(); }
    else if (isValueParam()) { asValueParam(); }
    else if (isStackValue()) { asStackValue(); }
    else if (isOther()) { }
    else throw ocean.common.Err.errM(this);
  }
  /**
   * Prints the tag name followed by the payload's own toString in parentheses, such as
   * entity(...), and prints just other for the payload-less case.
   */
  public String toString() {
    if (isEntity()) return "entity(" + asEntity() + ")";
    if (isAttr()) return "attr(" + asAttr() + ")";
    if (isLink()) return "link(" + asLink() + ")";
    if (isUserLink()) return "userLink(" + asUserLink() + ")";
    if (isUserDefRel()) return "userDefRel(" + asUserDefRel() + ")";
    if (isUfExpr()) return "ufExpr(" + asUfExpr() + ")";
    if (isFun()) return "fun(" + asFun() + ")";
    if (isFunField()) return "funField(" + asFunField() + ")";
    if (isValueParam()) return "valueParam(" + asValueParam() + ")";
    if (isStackValue()) return "stackValue(" + asStackValue() + ")";
    if (isOther()) return "other";
    throw schema.runtime.err.SchemaException.err();
  }
  /**
   * Tags must match first; payloads are then compared with equals, not eq, so the result rests on
   * each payload type's equals method.
   */
  public boolean eq(UFTreeData obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return variant == obj.variant && (
        value == null ? obj.value == null : obj.value != null && value.equals(obj.value)
    );    
  }
  public boolean equals(Object obj) {
    return obj instanceof UFTreeData && eq((UFTreeData)obj);
  } 
  private int hash = 0;
  private static final int TYPE_HASH = -41212391;
  public int hashCode() {
    if (hash == 0) {
      // Seeds the hash from the tag: tag 0 gives 0*(-79)+1601 = 1601, tag 1 gives 1*(-78)+1601 =
      // 1523, and tag 10 gives 10*(-69)+1601 = 910, so each of the eleven tags starts from a
      // different seed.
      int h = (variant * (variant - 79)) + 1601;
      // The payload hash is mixed in by XOR; the other case has no payload and mixes in TYPE_HASH
      // instead.
      if (value != null) h = h ^ value.hashCode();
      else h = h ^ TYPE_HASH;
      // Zero is reserved as the empty-cache marker in hash, so a computed 0 is stored as
      // TYPE_HASH.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  } 
}
