/*
 * Holds an immutable set of thirteen display and editing settings: nine booleans and four
 * object-valued choices (AddUFNames, ShowUFNames, ShowParams, ShowUserDefRel). Instances are built
 * only through create or the setters, all of which route through the private constructor, and each
 * object value is checked for null with SchemaException.ensure before construction. Every setter
 * copies all other fields into a fresh instance, so an existing value never changes after it is
 * built. Equality goes field by field through the private eq helpers, and hashCode mixes every
 * field into a value cached on first use.
 */
package lorvotec.config;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/// Display and editing options
public class CustomOptions implements ImmObject {
   /**
    * Stores the arguments without any checks of its own; create and the setters are what keep the
    * four object fields non-null, and hashCode depends on that.
    */
   private CustomOptions(final boolean differentIconsForUFNames_, final AddUFNames addUFNames_, final boolean isTreeEditable_, final boolean canEditUFNames_, final boolean useDefaultExprFormat_, final ShowUFNames showUFNames_, final boolean showFun_, final boolean showStack_, final ShowParams showParams_, final ShowUserDefRel showUserDefRel_, final boolean showUFExpr_, final boolean showTypes_, final boolean confirmRemove_) {
      differentIconsForUFNames = differentIconsForUFNames_;
      addUFNames = addUFNames_;
      isTreeEditable = isTreeEditable_;
      canEditUFNames = canEditUFNames_;
      useDefaultExprFormat = useDefaultExprFormat_;
      showUFNames = showUFNames_;
      showFun = showFun_;
      showStack = showStack_;
      showParams = showParams_;
      showUserDefRel = showUserDefRel_;
      showUFExpr = showUFExpr_;
      showTypes = showTypes_;
      confirmRemove = confirmRemove_;
   }
   /**
    * Makes one ensure call per argument, in parameter order, but only the four object-typed
    * arguments are actually tested, since a boolean parameter cannot be null. Passing null for
    * addUFNames_, showUFNames_, showParams_ or showUserDefRel_ therefore turns into a failed check
    * in SchemaException.ensure before any instance is created.
    */
   public static CustomOptions create(final boolean differentIconsForUFNames_, final AddUFNames addUFNames_, final boolean isTreeEditable_, final boolean canEditUFNames_, final boolean useDefaultExprFormat_, final ShowUFNames showUFNames_, final boolean showFun_, final boolean showStack_, final ShowParams showParams_, final ShowUserDefRel showUserDefRel_, final boolean showUFExpr_, final boolean showTypes_, final boolean confirmRemove_) {
      SchemaException.ensure(true);
      SchemaException.ensure(addUFNames_ != null);
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      SchemaException.ensure(showUFNames_ != null);
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      SchemaException.ensure(showParams_ != null);
      SchemaException.ensure(showUserDefRel_ != null);
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      SchemaException.ensure(true);
      return new CustomOptions(differentIconsForUFNames_, addUFNames_, isTreeEditable_, canEditUFNames_, useDefaultExprFormat_, showUFNames_, showFun_, showStack_, showParams_, showUserDefRel_, showUFExpr_, showTypes_, confirmRemove_);
   }
   public boolean getDifferentIconsForUFNames() {
      return differentIconsForUFNames;
   }
   public AddUFNames getAddUFNames() {
      return addUFNames;
   }
   public boolean getIsTreeEditable() {
      return isTreeEditable;
   }
   public boolean getCanEditUFNames() {
      return canEditUFNames;
   }
   public boolean getUseDefaultExprFormat() {
      return useDefaultExprFormat;
   }
   public ShowUFNames getShowUFNames() {
      return showUFNames;
   }
   public boolean getShowFun() {
      return showFun;
   }
   public boolean getShowStack() {
      return showStack;
   }
   public ShowParams getShowParams() {
      return showParams;
   }
   public ShowUserDefRel getShowUserDefRel() {
      return showUserDefRel;
   }
   public boolean getShowUFExpr() {
      return showUFExpr;
   }
   public boolean getShowTypes() {
      return showTypes;
   }
   public boolean getConfirmRemove() {
      return confirmRemove;
   }
   /**
    * Each setter below returns a new instance that differs only in the one named field and leaves
    * the receiver unchanged, so the result must be kept: opts.setShowFun(true) on its own has no
    * effect on opts.
    */
   public CustomOptions setDifferentIconsForUFNames(final boolean differentIconsForUFNames_) {
      SchemaException.ensure(true);
      return new CustomOptions(differentIconsForUFNames_, addUFNames, isTreeEditable, canEditUFNames, useDefaultExprFormat, showUFNames, showFun, showStack, showParams, showUserDefRel, showUFExpr, showTypes, confirmRemove);
   }
   /**
    * Object-valued setters repeat the null check from create, so a copied instance can never hold
    * a null choice.
    */
   public CustomOptions setAddUFNames(final AddUFNames addUFNames_) {
      SchemaException.ensure(addUFNames_ != null);
      return new CustomOptions(differentIconsForUFNames, addUFNames_, isTreeEditable, canEditUFNames, useDefaultExprFormat, showUFNames, showFun, showStack, showParams, showUserDefRel, showUFExpr, showTypes, confirmRemove);
   }
   public CustomOptions setIsTreeEditable(final boolean isTreeEditable_) {
      SchemaException.ensure(true);
      return new CustomOptions(differentIconsForUFNames, addUFNames, isTreeEditable_, canEditUFNames, useDefaultExprFormat, showUFNames, showFun, showStack, showParams, showUserDefRel, showUFExpr, showTypes, confirmRemove);
   }
   public CustomOptions setCanEditUFNames(final boolean canEditUFNames_) {
      SchemaException.ensure(true);
      return new CustomOptions(differentIconsForUFNames, addUFNames, isTreeEditable, canEditUFNames_, useDefaultExprFormat, showUFNames, showFun, showStack, showParams, showUserDefRel, showUFExpr, showTypes, confirmRemove);
   }
   public CustomOptions setUseDefaultExprFormat(final boolean useDefaultExprFormat_) {
      SchemaException.ensure(true);
      return new CustomOptions(differentIconsForUFNames, addUFNames, isTreeEditable, canEditUFNames, useDefaultExprFormat_, showUFNames, showFun, showStack, showParams, showUserDefRel, showUFExpr, showTypes, confirmRemove);
   }
   public CustomOptions setShowUFNames(final ShowUFNames showUFNames_) {
      SchemaException.ensure(showUFNames_ != null);
      return new CustomOptions(differentIconsForUFNames, addUFNames, isTreeEditable, canEditUFNames, useDefaultExprFormat, showUFNames_, showFun, showStack, showParams, showUserDefRel, showUFExpr, showTypes, confirmRemove);
   }
   public CustomOptions setShowFun(final boolean showFun_) {
      SchemaException.ensure(true);
      return new CustomOptions(differentIconsForUFNames, addUFNames, isTreeEditable, canEditUFNames, useDefaultExprFormat, showUFNames, showFun_, showStack, showParams, showUserDefRel, showUFExpr, showTypes, confirmRemove);
   }
   public CustomOptions setShowStack(final boolean showStack_) {
      SchemaException.ensure(true);
      return new CustomOptions(differentIconsForUFNames, addUFNames, isTreeEditable, canEditUFNames, useDefaultExprFormat, showUFNames, showFun, showStack_, showParams, showUserDefRel, showUFExpr, showTypes, confirmRemove);
   }
   public CustomOptions setShowParams(final ShowParams showParams_) {
      SchemaException.ensure(showParams_ != null);
      return new CustomOptions(differentIconsForUFNames, addUFNames, isTreeEditable, canEditUFNames, useDefaultExprFormat, showUFNames, showFun, showStack, showParams_, showUserDefRel, showUFExpr, showTypes, confirmRemove);
   }
   public CustomOptions setShowUserDefRel(final ShowUserDefRel showUserDefRel_) {
      SchemaException.ensure(showUserDefRel_ != null);
      return new CustomOptions(differentIconsForUFNames, addUFNames, isTreeEditable, canEditUFNames, useDefaultExprFormat, showUFNames, showFun, showStack, showParams, showUserDefRel_, showUFExpr, showTypes, confirmRemove);
   }
   public CustomOptions setShowUFExpr(final boolean showUFExpr_) {
      SchemaException.ensure(true);
      return new CustomOptions(differentIconsForUFNames, addUFNames, isTreeEditable, canEditUFNames, useDefaultExprFormat, showUFNames, showFun, showStack, showParams, showUserDefRel, showUFExpr_, showTypes, confirmRemove);
   }
   public CustomOptions setShowTypes(final boolean showTypes_) {
      SchemaException.ensure(true);
      return new CustomOptions(differentIconsForUFNames, addUFNames, isTreeEditable, canEditUFNames, useDefaultExprFormat, showUFNames, showFun, showStack, showParams, showUserDefRel, showUFExpr, showTypes_, confirmRemove);
   }
   public CustomOptions setConfirmRemove(final boolean confirmRemove_) {
      SchemaException.ensure(true);
      return new CustomOptions(differentIconsForUFNames, addUFNames, isTreeEditable, canEditUFNames, useDefaultExprFormat, showUFNames, showFun, showStack, showParams, showUserDefRel, showUFExpr, showTypes, confirmRemove_);
   }
   /**
    * Any argument that is not a CustomOptions, null included, fails the instanceof test and gives
    * false without reaching eq.
    */
   public boolean equals(final Object obj) {
      return ((obj instanceof CustomOptions) && eq((CustomOptions)(obj)));
   }
   /**
    * A null argument gives false and the same reference gives true at once; otherwise all thirteen
    * field comparisons must hold.
    */
   public boolean eq(final CustomOptions obj) {
      if(obj == null) {
         return false;
      } else {
         if(this == obj) {
            return true;
         }
         // The && chain runs in field declaration order and stops at the first mismatch, so later
         // fields are not read once an earlier one differs.
         return (eqDifferentIconsForUFNames(this, obj) && eqAddUFNames(this, obj) && eqIsTreeEditable(this, obj) && eqCanEditUFNames(this, obj) && eqUseDefaultExprFormat(this, obj) && eqShowUFNames(this, obj) && eqShowFun(this, obj) && eqShowStack(this, obj) && eqShowParams(this, obj) && eqShowUserDefRel(this, obj) && eqShowUFExpr(this, obj) && eqShowTypes(this, obj) && eqConfirmRemove(this, obj));
      }
   }
   /**
    * Boolean fields are compared directly with ==.
    */
   private static boolean eqDifferentIconsForUFNames(final CustomOptions o1, final CustomOptions o2) {
      boolean f1 = o1.getDifferentIconsForUFNames();
      boolean f2 = o2.getDifferentIconsForUFNames();
      return (f1 == f2);
   }
   /**
    * Two nulls count as equal and a single null as unequal; otherwise the field type's own eq
    * decides. Instances built through create always reach the last branch, because their object
    * fields are non-null.
    */
   private static boolean eqAddUFNames(final CustomOptions o1, final CustomOptions o2) {
      AddUFNames f1 = o1.getAddUFNames();
      AddUFNames f2 = o2.getAddUFNames();
      return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
   }
   private static boolean eqIsTreeEditable(final CustomOptions o1, final CustomOptions o2) {
      boolean f1 = o1.getIsTreeEditable();
      boolean f2 = o2.getIsTreeEditable();
      return (f1 == f2);
   }
   private static boolean eqCanEditUFNames(final CustomOptions o1, final CustomOptions o2) {
      boolean f1 = o1.getCanEditUFNames();
      boolean f2 = o2.getCanEditUFNames();
      return (f1 == f2);
   }
   private static boolean eqUseDefaultExprFormat(final CustomOptions o1, final CustomOptions o2) {
      boolean f1 = o1.getUseDefaultExprFormat();
      boolean f2 = o2.getUseDefaultExprFormat();
      return (f1 == f2);
   }
   private static boolean eqShowUFNames(final CustomOptions o1, final CustomOptions o2) {
      ShowUFNames f1 = o1.getShowUFNames();
      ShowUFNames f2 = o2.getShowUFNames();
      return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
   }
   private static boolean eqShowFun(final CustomOptions o1, final CustomOptions o2) {
      boolean f1 = o1.getShowFun();
      boolean f2 = o2.getShowFun();
      return (f1 == f2);
   }
   private static boolean eqShowStack(final CustomOptions o1, final CustomOptions o2) {
      boolean f1 = o1.getShowStack();
      boolean f2 = o2.getShowStack();
      return (f1 == f2);
   }
   private static boolean eqShowParams(final CustomOptions o1, final CustomOptions o2) {
      ShowParams f1 = o1.getShowParams();
      ShowParams f2 = o2.getShowParams();
      return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
   }
   private static boolean eqShowUserDefRel(final CustomOptions o1, final CustomOptions o2) {
      ShowUserDefRel f1 = o1.getShowUserDefRel();
      ShowUserDefRel f2 = o2.getShowUserDefRel();
      return (f1 == null ? f2 == null : (f2 != null && f1.eq(f2)));
   }
   private static boolean eqShowUFExpr(final CustomOptions o1, final CustomOptions o2) {
      boolean f1 = o1.getShowUFExpr();
      boolean f2 = o2.getShowUFExpr();
      return (f1 == f2);
   }
   private static boolean eqShowTypes(final CustomOptions o1, final CustomOptions o2) {
      boolean f1 = o1.getShowTypes();
      boolean f2 = o2.getShowTypes();
      return (f1 == f2);
   }
   private static boolean eqConfirmRemove(final CustomOptions o1, final CustomOptions o2) {
      boolean f1 = o1.getConfirmRemove();
      boolean f2 = o2.getConfirmRemove();
      return (f1 == f2);
   }
   /**
    * Renders the fields in declaration order inside braces, for example
    * {differentIconsForUFNames=true, addUFNames=..., ..., confirmRemove=false}. The object fields
    * appear through their own toString via StringBuffer.append.
    */
   public String toString() {
      StringBuffer out = new StringBuffer();
      out.append("{");
      out.append("differentIconsForUFNames=");
      out.append(getDifferentIconsForUFNames());
      out.append(", ");
      out.append("addUFNames=");
      out.append(getAddUFNames());
      out.append(", ");
      out.append("isTreeEditable=");
      out.append(getIsTreeEditable());
      out.append(", ");
      out.append("canEditUFNames=");
      out.append(getCanEditUFNames());
      out.append(", ");
      out.append("useDefaultExprFormat=");
      out.append(getUseDefaultExprFormat());
      out.append(", ");
      out.append("showUFNames=");
      out.append(getShowUFNames());
      out.append(", ");
      out.append("showFun=");
      out.append(getShowFun());
      out.append(", ");
      out.append("showStack=");
      out.append(getShowStack());
      out.append(", ");
      out.append("showParams=");
      out.append(getShowParams());
      out.append(", ");
      out.append("showUserDefRel=");
      out.append(getShowUserDefRel());
      out.append(", ");
      out.append("showUFExpr=");
      out.append(getShowUFExpr());
      out.append(", ");
      out.append("showTypes=");
      out.append(getShowTypes());
      out.append(", ");
      out.append("confirmRemove=");
      out.append(getConfirmRemove());
      out.append("}");
      return out.toString();
   }
   /**
    * A stored value of 0 means the hash has not been computed yet. Because a computed result of 0
    * is stored as TYPE_HASH instead, the mixing runs at most once per instance, and the final
    * fields keep the cached value valid.
    */
   public int hashCode() {
      if(hash == 0) {
         int h_ = TYPE_HASH;
         // Each boolean adds one of two constants that are bitwise complements (here 2144598239
         // and -2144598240), so toggling a single flag XORs the hash with -1 and inverts all 32
         // bits, apart from the zero substitution below.
         h_ ^= (differentIconsForUFNames ? 2144598239 : -2144598240);
         // The object fields are dereferenced with no null check; this relies on create and the
         // setters having rejected null values.
         h_ ^= addUFNames.hashCode() - 1643401018;
         h_ ^= (isTreeEditable ? 2086941628 : -2086941629);
         h_ ^= (canEditUFNames ? 530809165 : -530809166);
         h_ ^= (useDefaultExprFormat ? -1849737738 : 1849737737);
         h_ ^= showUFNames.hashCode() - 1572661686;
         h_ ^= (showFun ? -336405006 : 336405005);
         h_ ^= (showStack ? -1150696901 : 1150696900);
         h_ ^= showParams.hashCode() - 1414795213;
         h_ ^= showUserDefRel.hashCode() + 1066397228;
         h_ ^= (showUFExpr ? -1297902925 : 1297902924);
         h_ ^= (showTypes ? -1149609940 : 1149609939);
         h_ ^= (confirmRemove ? 1537497108 : -1537497109);
         // A mix that comes out as 0 is remapped so that 0 in hash keeps meaning "not computed".
         hash = (h_ == 0 ? TYPE_HASH : h_);
      }
      return hash;
   }
   /**
    * Lazily filled cache for hashCode. It is not final, and if two threads compute it, each gets
    * the same value from the same final fields.
    */
   private int hash = 0;
   /**
    * Seed for the hash mix, and the stored value whenever the mix comes out as 0.
    */
   private static final int TYPE_HASH = 566899149;
   private final boolean differentIconsForUFNames;
   private final AddUFNames addUFNames;
   private final boolean isTreeEditable;
   private final boolean canEditUFNames;
   private final boolean useDefaultExprFormat;
   private final ShowUFNames showUFNames;
   private final boolean showFun;
   private final boolean showStack;
   private final ShowParams showParams;
   private final ShowUserDefRel showUserDefRel;
   private final boolean showUFExpr;
   private final boolean showTypes;
   private final boolean confirmRemove;
};
