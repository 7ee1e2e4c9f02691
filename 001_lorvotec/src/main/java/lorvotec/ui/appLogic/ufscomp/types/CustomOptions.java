/*
 * Bundles thirteen display and editing settings into one immutable value: nine boolean flags plus
 * the AddUFNames, ShowUFNames, ShowParams and ShowUserDefRel choices. create builds a full set
 * after checking that the four object-valued settings are non-null. Each set method copies every
 * other field into a new instance with one setting replaced, so a chain like
 * setShowFun(true).setShowTypes(false) yields a fresh object at each step. eq compares field by
 * field, toString lists every setting in declaration order, and hashCode folds all thirteen into a
 * lazily cached int.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CustomOptions implements ImmObject
{  
  private static final int TYPE_HASH = 566899149;
  
  /**
   * Boolean flags like this one are compared with == in eq and enter the hash as one of two
   * complementary constants.
   */
  private final boolean differentIconsForUFNames;
  
  /**
   * Never null, since create and setAddUFNames check it; hashCode and toString call into it
   * without a guard.
   */
  private final AddUFNames addUFNames;
  
  private final boolean isTreeEditable;
  
  private final boolean canEditUFNames;
  
  private final boolean useDefaultExprFormat;
  
  /**
   * Never null, checked in create and setShowUFNames; hashCode relies on this.
   */
  private final ShowUFNames showUFNames;
  
  private final boolean showFun;
  
  private final boolean showStack;
  
  /**
   * Never null, checked in create and setShowParams; hashCode relies on this.
   */
  private final ShowParams showParams;
  
  /**
   * Never null, checked in create and setShowUserDefRel; hashCode relies on this.
   */
  private final ShowUserDefRel showUserDefRel;
  
  private final boolean showUFExpr;
  
  private final boolean showTypes;
  
  private final boolean confirmRemove;
  
  // ============================================================================
  // Constructor
  // ============================================================================
  
  private CustomOptions(
    boolean differentIconsForUFNames,
    AddUFNames addUFNames,
    boolean isTreeEditable,
    boolean canEditUFNames,
    boolean useDefaultExprFormat,
    ShowUFNames showUFNames,
    boolean showFun,
    boolean showStack,
    ShowParams showParams,
    ShowUserDefRel showUserDefRel,
    boolean showUFExpr,
    boolean showTypes,
    boolean confirmRemove
  )
  {
    // The parameter order here must match every positional call below, in create and all thirteen
    // set methods. Many neighbouring parameters are booleans, so two swapped arguments would still
    // compile and silently exchange settings.
    this.differentIconsForUFNames = differentIconsForUFNames;
    this.addUFNames = addUFNames;
    this.isTreeEditable = isTreeEditable;
    this.canEditUFNames = canEditUFNames;
    this.useDefaultExprFormat = useDefaultExprFormat;
    this.showUFNames = showUFNames;
    this.showFun = showFun;
    this.showStack = showStack;
    this.showParams = showParams;
    this.showUserDefRel = showUserDefRel;
    this.showUFExpr = showUFExpr;
    this.showTypes = showTypes;
    this.confirmRemove = confirmRemove;
  }
  
  // ============================================================================
  // Static creators
  // ============================================================================
  
  public static CustomOptions create(
    boolean differentIconsForUFNames,
    AddUFNames addUFNames,
    boolean isTreeEditable,
    boolean canEditUFNames,
    boolean useDefaultExprFormat,
    ShowUFNames showUFNames,
    boolean showFun,
    boolean showStack,
    ShowParams showParams,
    ShowUserDefRel showUserDefRel,
    boolean showUFExpr,
    boolean showTypes,
    boolean confirmRemove
  )
  {
    /* Validate input */
    
    SchemaException.ensure(true);
    
    
    
    // Of the thirteen arguments, only the four object-valued ones are tested against null. The
    // boolean arguments cannot be null and need no test.
    SchemaException.ensure(addUFNames != null);
    
    
    
    SchemaException.ensure(true);
    
    
    
    SchemaException.ensure(true);
    
    
    
    SchemaException.ensure(true);
    
    
    
    SchemaException.ensure(showUFNames != null);
    
    
    
    SchemaException.ensure(true);
    
    
    
    SchemaException.ensure(true);
    
    
    
    SchemaException.ensure(showParams != null);
    
    
    
    SchemaException.ensure(showUserDefRel != null);
    
    
    
    SchemaException.ensure(true);
    
    
    
    SchemaException.ensure(true);
    
    
    
    SchemaException.ensure(true);
    
    
    
    // Arguments go in the same order as the constructor's parameter list, from
    // differentIconsForUFNames through confirmRemove.
    return new CustomOptions(differentIconsForUFNames,addUFNames,isTreeEditable,
      canEditUFNames,useDefaultExprFormat,showUFNames,showFun,showStack,showParams,
      showUserDefRel,showUFExpr,showTypes,confirmRemove);
    
  }
  
  // ============================================================================
  // Accessors
  // ============================================================================
  
  public boolean getDifferentIconsForUFNames()
  {
    return this.differentIconsForUFNames;
  }
  
  public AddUFNames getAddUFNames()
  {
    return this.addUFNames;
  }
  
  public boolean getIsTreeEditable()
  {
    return this.isTreeEditable;
  }
  
  public boolean getCanEditUFNames()
  {
    return this.canEditUFNames;
  }
  
  public boolean getUseDefaultExprFormat()
  {
    return this.useDefaultExprFormat;
  }
  
  public ShowUFNames getShowUFNames()
  {
    return this.showUFNames;
  }
  
  public boolean getShowFun()
  {
    return this.showFun;
  }
  
  public boolean getShowStack()
  {
    return this.showStack;
  }
  
  public ShowParams getShowParams()
  {
    return this.showParams;
  }
  
  public ShowUserDefRel getShowUserDefRel()
  {
    return this.showUserDefRel;
  }
  
  public boolean getShowUFExpr()
  {
    return this.showUFExpr;
  }
  
  public boolean getShowTypes()
  {
    return this.showTypes;
  }
  
  public boolean getConfirmRemove()
  {
    return this.confirmRemove;
  }
  
  // ============================================================================
  // Modifiers
  // ============================================================================
  
  public CustomOptions setDifferentIconsForUFNames(boolean differentIconsForUFNames)
  {
    /* Validate input */
    
    SchemaException.ensure(true);
    
    
    
    // Every set method rebuilds the whole object, copying the twelve untouched fields from this
    // instance. The receiver is never changed, so the returned object must be kept. A new field
    // has to be added to each of these calls, to create, to eq, toString and hashCode.
    return new CustomOptions(differentIconsForUFNames,this.addUFNames,
      this.isTreeEditable,this.canEditUFNames,this.useDefaultExprFormat,this.showUFNames,
      this.showFun,this.showStack,this.showParams,this.showUserDefRel,this.showUFExpr,
      this.showTypes,this.confirmRemove);
    
  }
  
  /**
   * Rejects a null replacement so copies keep the same non-null rule as objects from create.
   */
  public CustomOptions setAddUFNames(AddUFNames addUFNames)
  {
    /* Validate input */
    
    SchemaException.ensure(addUFNames != null);
    
    
    
    return new CustomOptions(this.differentIconsForUFNames,addUFNames,
      this.isTreeEditable,this.canEditUFNames,this.useDefaultExprFormat,this.showUFNames,
      this.showFun,this.showStack,this.showParams,this.showUserDefRel,this.showUFExpr,
      this.showTypes,this.confirmRemove);
    
  }
  
  public CustomOptions setIsTreeEditable(boolean isTreeEditable)
  {
    /* Validate input */
    
    SchemaException.ensure(true);
    
    
    
    return new CustomOptions(this.differentIconsForUFNames,this.addUFNames,
      isTreeEditable,this.canEditUFNames,this.useDefaultExprFormat,this.showUFNames,
      this.showFun,this.showStack,this.showParams,this.showUserDefRel,this.showUFExpr,
      this.showTypes,this.confirmRemove);
    
  }
  
  public CustomOptions setCanEditUFNames(boolean canEditUFNames)
  {
    /* Validate input */
    
    SchemaException.ensure(true);
    
    
    
    return new CustomOptions(this.differentIconsForUFNames,this.addUFNames,
      this.isTreeEditable,canEditUFNames,this.useDefaultExprFormat,this.showUFNames,
      this.showFun,this.showStack,this.showParams,this.showUserDefRel,this.showUFExpr,
      this.showTypes,this.confirmRemove);
    
  }
  
  public CustomOptions setUseDefaultExprFormat(boolean useDefaultExprFormat)
  {
    /* Validate input */
    
    SchemaException.ensure(true);
    
    
    
    return new CustomOptions(this.differentIconsForUFNames,this.addUFNames,
      this.isTreeEditable,this.canEditUFNames,useDefaultExprFormat,this.showUFNames,
      this.showFun,this.showStack,this.showParams,this.showUserDefRel,this.showUFExpr,
      this.showTypes,this.confirmRemove);
    
  }
  
  /**
   * Like setAddUFNames, this checks the new choice is non-null before copying.
   */
  public CustomOptions setShowUFNames(ShowUFNames showUFNames)
  {
    /* Validate input */
    
    SchemaException.ensure(showUFNames != null);
    
    
    
    return new CustomOptions(this.differentIconsForUFNames,this.addUFNames,
      this.isTreeEditable,this.canEditUFNames,this.useDefaultExprFormat,showUFNames,
      this.showFun,this.showStack,this.showParams,this.showUserDefRel,this.showUFExpr,
      this.showTypes,this.confirmRemove);
    
  }
  
  public CustomOptions setShowFun(boolean showFun)
  {
    /* Validate input */
    
    SchemaException.ensure(true);
    
    
    
    return new CustomOptions(this.differentIconsForUFNames,this.addUFNames,
      this.isTreeEditable,this.canEditUFNames,this.useDefaultExprFormat,this.showUFNames,
      showFun,this.showStack,this.showParams,this.showUserDefRel,this.showUFExpr,
      this.showTypes,this.confirmRemove);
    
  }
  
  public CustomOptions setShowStack(boolean showStack)
  {
    /* Validate input */
    
    SchemaException.ensure(true);
    
    
    
    return new CustomOptions(this.differentIconsForUFNames,this.addUFNames,
      this.isTreeEditable,this.canEditUFNames,this.useDefaultExprFormat,this.showUFNames,
      this.showFun,showStack,this.showParams,this.showUserDefRel,this.showUFExpr,
      this.showTypes,this.confirmRemove);
    
  }
  
  /**
   * Checks the new ShowParams is non-null before copying the other twelve fields.
   */
  public CustomOptions setShowParams(ShowParams showParams)
  {
    /* Validate input */
    
    SchemaException.ensure(showParams != null);
    
    
    
    return new CustomOptions(this.differentIconsForUFNames,this.addUFNames,
      this.isTreeEditable,this.canEditUFNames,this.useDefaultExprFormat,this.showUFNames,
      this.showFun,this.showStack,showParams,this.showUserDefRel,this.showUFExpr,
      this.showTypes,this.confirmRemove);
    
  }
  
  /**
   * Checks the new ShowUserDefRel is non-null before copying the other twelve fields.
   */
  public CustomOptions setShowUserDefRel(ShowUserDefRel showUserDefRel)
  {
    /* Validate input */
    
    SchemaException.ensure(showUserDefRel != null);
    
    
    
    return new CustomOptions(this.differentIconsForUFNames,this.addUFNames,
      this.isTreeEditable,this.canEditUFNames,this.useDefaultExprFormat,this.showUFNames,
      this.showFun,this.showStack,this.showParams,showUserDefRel,this.showUFExpr,
      this.showTypes,this.confirmRemove);
    
  }
  
  public CustomOptions setShowUFExpr(boolean showUFExpr)
  {
    /* Validate input */
    
    SchemaException.ensure(true);
    
    
    
    return new CustomOptions(this.differentIconsForUFNames,this.addUFNames,
      this.isTreeEditable,this.canEditUFNames,this.useDefaultExprFormat,this.showUFNames,
      this.showFun,this.showStack,this.showParams,this.showUserDefRel,showUFExpr,
      this.showTypes,this.confirmRemove);
    
  }
  
  public CustomOptions setShowTypes(boolean showTypes)
  {
    /* Validate input */
    
    SchemaException.ensure(true);
    
    
    
    return new CustomOptions(this.differentIconsForUFNames,this.addUFNames,
      this.isTreeEditable,this.canEditUFNames,this.useDefaultExprFormat,this.showUFNames,
      this.showFun,this.showStack,this.showParams,this.showUserDefRel,this.showUFExpr,
      showTypes,this.confirmRemove);
    
  }
  
  /**
   * Replaces only the confirmRemove flag, which sits last in the constructor's parameter order.
   */
  public CustomOptions setConfirmRemove(boolean confirmRemove)
  {
    /* Validate input */
    
    SchemaException.ensure(true);
    
    
    
    return new CustomOptions(this.differentIconsForUFNames,this.addUFNames,
      this.isTreeEditable,this.canEditUFNames,this.useDefaultExprFormat,this.showUFNames,
      this.showFun,this.showStack,this.showParams,this.showUserDefRel,this.showUFExpr,
      this.showTypes,confirmRemove);
    
  }
  
  // ============================================================================
  // Equality
  // ============================================================================
  
  public boolean equals(Object obj)
  {
    return obj instanceof CustomOptions && eq((CustomOptions)obj);
  }
  
  public boolean eq(CustomOptions obj)
  {
    if (obj == null) return false;
    // Identity short-cut. Otherwise all thirteen settings must match, the booleans by == and the
    // four choice objects by their own eq. The && chain stops at the first difference.
    if (this == obj) return true;
    return
      eqDifferentIconsForUFNames(this,obj) &&
      eqAddUFNames(this,obj) &&
      eqIsTreeEditable(this,obj) &&
      eqCanEditUFNames(this,obj) &&
      eqUseDefaultExprFormat(this,obj) &&
      eqShowUFNames(this,obj) &&
      eqShowFun(this,obj) &&
      eqShowStack(this,obj) &&
      eqShowParams(this,obj) &&
      eqShowUserDefRel(this,obj) &&
      eqShowUFExpr(this,obj) &&
      eqShowTypes(this,obj) &&
      eqConfirmRemove(this,obj) &&
      true;
  }
  
  /**
   * The boolean helpers compare primitives directly. The four object helpers below add a null
   * guard before delegating to eq.
   */
  private static boolean eqDifferentIconsForUFNames(CustomOptions o1, CustomOptions o2)
  {
    boolean f1 = o1.getDifferentIconsForUFNames();
    boolean f2 = o2.getDifferentIconsForUFNames();
    return f1 == f2;
  }
  
  private static boolean eqAddUFNames(CustomOptions o1, CustomOptions o2)
  {
    AddUFNames f1 = o1.getAddUFNames();
    AddUFNames f2 = o2.getAddUFNames();
    
    // Fields built through create or a setter are never null, so this reduces to f1.eq(f2) in
    // practice. With AddUFNames that means comparing variants, so ask equals only ask.
    return f1 == null ? f2 == null :
      f2 != null && f1.eq(f2);
  }
  
  private static boolean eqIsTreeEditable(CustomOptions o1, CustomOptions o2)
  {
    boolean f1 = o1.getIsTreeEditable();
    boolean f2 = o2.getIsTreeEditable();
    return f1 == f2;
  }
  
  private static boolean eqCanEditUFNames(CustomOptions o1, CustomOptions o2)
  {
    boolean f1 = o1.getCanEditUFNames();
    boolean f2 = o2.getCanEditUFNames();
    return f1 == f2;
  }
  
  private static boolean eqUseDefaultExprFormat(CustomOptions o1, CustomOptions o2)
  {
    boolean f1 = o1.getUseDefaultExprFormat();
    boolean f2 = o2.getUseDefaultExprFormat();
    return f1 == f2;
  }
  
  private static boolean eqShowUFNames(CustomOptions o1, CustomOptions o2)
  {
    ShowUFNames f1 = o1.getShowUFNames();
    ShowUFNames f2 = o2.getShowUFNames();
    
    return f1 == null ? f2 == null :
      f2 != null && f1.eq(f2);
  }
  
  private static boolean eqShowFun(CustomOptions o1, CustomOptions o2)
  {
    boolean f1 = o1.getShowFun();
    boolean f2 = o2.getShowFun();
    return f1 == f2;
  }
  
  private static boolean eqShowStack(CustomOptions o1, CustomOptions o2)
  {
    boolean f1 = o1.getShowStack();
    boolean f2 = o2.getShowStack();
    return f1 == f2;
  }
  
  private static boolean eqShowParams(CustomOptions o1, CustomOptions o2)
  {
    ShowParams f1 = o1.getShowParams();
    ShowParams f2 = o2.getShowParams();
    
    return f1 == null ? f2 == null :
      f2 != null && f1.eq(f2);
  }
  
  private static boolean eqShowUserDefRel(CustomOptions o1, CustomOptions o2)
  {
    ShowUserDefRel f1 = o1.getShowUserDefRel();
    ShowUserDefRel f2 = o2.getShowUserDefRel();
    
    return f1 == null ? f2 == null :
      f2 != null && f1.eq(f2);
  }
  
  private static boolean eqShowUFExpr(CustomOptions o1, CustomOptions o2)
  {
    boolean f1 = o1.getShowUFExpr();
    boolean f2 = o2.getShowUFExpr();
    return f1 == f2;
  }
  
  private static boolean eqShowTypes(CustomOptions o1, CustomOptions o2)
  {
    boolean f1 = o1.getShowTypes();
    boolean f2 = o2.getShowTypes();
    return f1 == f2;
  }
  
  private static boolean eqConfirmRemove(CustomOptions o1, CustomOptions o2)
  {
    boolean f1 = o1.getConfirmRemove();
    boolean f2 = o2.getConfirmRemove();
    return f1 == f2;
  }
  
  public String toString()
  {
    // Produces text like {differentIconsForUFNames=true, addUFNames=ask, isTreeEditable=false, and
    // so on, closed by a brace. The four choice objects print through their own toString, so
    // AddUFNames shows ask, auto or never.
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("differentIconsForUFNames=");
    out.append(this.getDifferentIconsForUFNames());
    out.append(", ");
    out.append("addUFNames=");
    out.append(this.getAddUFNames());
    out.append(", ");
    out.append("isTreeEditable=");
    out.append(this.getIsTreeEditable());
    out.append(", ");
    out.append("canEditUFNames=");
    out.append(this.getCanEditUFNames());
    out.append(", ");
    out.append("useDefaultExprFormat=");
    out.append(this.getUseDefaultExprFormat());
    out.append(", ");
    out.append("showUFNames=");
    out.append(this.getShowUFNames());
    out.append(", ");
    out.append("showFun=");
    out.append(this.getShowFun());
    out.append(", ");
    out.append("showStack=");
    out.append(this.getShowStack());
    out.append(", ");
    out.append("showParams=");
    out.append(this.getShowParams());
    out.append(", ");
    out.append("showUserDefRel=");
    out.append(this.getShowUserDefRel());
    out.append(", ");
    out.append("showUFExpr=");
    out.append(this.getShowUFExpr());
    out.append(", ");
    out.append("showTypes=");
    out.append(this.getShowTypes());
    out.append(", ");
    out.append("confirmRemove=");
    out.append(this.getConfirmRemove());
    out.append("}");
    return out.toString();
  }
  
  // ============================================================================
  // Hash codes
  // ============================================================================
  
  private int hash = 0;
  
  public int hashCode()
  {
    // Zero means the hash is not yet computed. Once set, the value is reused, and a result of 0 is
    // stored as TYPE_HASH so the sentinel is never mistaken for a cached value.
    if (this.hash == 0) {
      int h = TYPE_HASH;
      // For each flag, the true and false constants are bitwise complements, e.g. ~2144598239
      // equals -2144598240. Toggling any single flag therefore complements the running hash.
      h ^= this.differentIconsForUFNames ? 2144598239 : -2144598240;
      // Each choice object adds its own hashCode shifted by a per-field constant. For addUFNames
      // set to ask, that is (1601 ^ its TYPE_HASH) - 1643401018, with int overflow wrapping.
      h ^= this.addUFNames.hashCode() - 1643401018;
      h ^= this.isTreeEditable ? 2086941628 : -2086941629;
      h ^= this.canEditUFNames ? 530809165 : -530809166;
      h ^= this.useDefaultExprFormat ? -1849737738 : 1849737737;
      h ^= this.showUFNames.hashCode() - 1572661686;
      h ^= this.showFun ? -336405006 : 336405005;
      h ^= this.showStack ? -1150696901 : 1150696900;
      h ^= this.showParams.hashCode() - 1414795213;
      // This constant is added where the other three choice fields subtract. Either way it only
      // offsets the field's hash before the XOR.
      h ^= this.showUserDefRel.hashCode() + 1066397228;
      h ^= this.showUFExpr ? -1297902925 : 1297902924;
      h ^= this.showTypes ? -1149609940 : 1149609939;
      h ^= this.confirmRemove ? 1537497108 : -1537497109;
      // Stores the result, substituting TYPE_HASH for 0 to keep the not-computed sentinel
      // distinct.
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash;
  }
  
}
