/*
 * Holds one set of thirteen display and editing options, nine booleans and four nested option
 * values, and never changes once built: each setter returns a modified copy. Values are checked in
 * create, compared field by field in eq, hashed lazily into a cached int and printed as a
 * brace-delimited list. The same object serves as a schema struct traverser that exposes the
 * fields by index 0 to 12 in declaration order. The nested Constr builder is the reverse path: a
 * caller pulls one sub-constructor per field in that same order, calls done, and then dispose
 * hands the collected values to create.
 */
package lorvotec.fileformat.types.config;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * Extends SchemaTraverser, so an instance can itself be handed to traversal code, which is also
 * how the nested option types are returned directly from tryGetField below.
 */
public class CustomOptions extends SchemaTraverser implements ImmObject
{
  /**
   * The schema is shared with MetaSchemaConfiguration rather than defined here, so this type is
   * one struct within that larger configuration schema.
   */
  public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;
  
  public static final String TYPE_NAME = "CustomOptions";
  
  /**
   * Seed for hashCode's XOR mix, and also the value stored when that mix comes out as 0.
   */
  private final static int TYPE_HASH = 566899149;
  
  /**
   * Lazily computed hash, where 0 means "not computed yet"; hashCode never stores 0, so the mix
   * runs at most once per instance after it first succeeds.
   */
  private int hash = 0;
  
  /**
   * Declaration order here is the order used by the constructor, eq, toString, the traversal
   * indices 0 to 12 and the Constr builder; changing one order without the others would mismatch
   * fields.
   */
  private final boolean differentIconsForUFNames; private final AddUFNames addUFNames; private final boolean isTreeEditable; private final boolean canEditUFNames; private final boolean useDefaultExprFormat; private final ShowUFNames showUFNames; private final boolean showFun; private final boolean showStack; private final ShowParams showParams; private final ShowUserDefRel showUserDefRel; private final boolean showUFExpr; private final boolean showTypes; private final boolean confirmRemove;
  
  /**
   * Performs no checks; create and the setters, its only callers, run the null checks before
   * reaching it.
   */
  private CustomOptions(final boolean differentIconsForUFNames, final AddUFNames addUFNames, final boolean isTreeEditable, final boolean canEditUFNames, final boolean useDefaultExprFormat, final ShowUFNames showUFNames, final boolean showFun, final boolean showStack, final ShowParams showParams, final ShowUserDefRel showUserDefRel, final boolean showUFExpr, final boolean showTypes, final boolean confirmRemove)
  {
    this.differentIconsForUFNames = differentIconsForUFNames;this.addUFNames = addUFNames;this.isTreeEditable = isTreeEditable;this.canEditUFNames = canEditUFNames;this.useDefaultExprFormat = useDefaultExprFormat;this.showUFNames = showUFNames;this.showFun = showFun;this.showStack = showStack;this.showParams = showParams;this.showUserDefRel = showUserDefRel;this.showUFExpr = showUFExpr;this.showTypes = showTypes;this.confirmRemove = confirmRemove;
  }
  
  
  /**
   * Public entry point for building an instance. Each parameter gets one ensure call; the boolean
   * ones pass true and can never fail, so only a null addUFNames, showUFNames, showParams or
   * showUserDefRel is rejected, and that happens before any object exists.
   */
  public static CustomOptions create(boolean differentIconsForUFNames,final AddUFNames addUFNames,boolean isTreeEditable,boolean canEditUFNames,boolean useDefaultExprFormat,final ShowUFNames showUFNames,boolean showFun,boolean showStack,final ShowParams showParams,final ShowUserDefRel showUserDefRel,boolean showUFExpr,boolean showTypes,boolean confirmRemove)
  {
    SchemaException.ensure(true);SchemaException.ensure(addUFNames != null);SchemaException.ensure(true);SchemaException.ensure(true);SchemaException.ensure(true);SchemaException.ensure(showUFNames != null);SchemaException.ensure(true);SchemaException.ensure(true);SchemaException.ensure(showParams != null);SchemaException.ensure(showUserDefRel != null);SchemaException.ensure(true);SchemaException.ensure(true);SchemaException.ensure(true);
    return new CustomOptions(differentIconsForUFNames,addUFNames,isTreeEditable,canEditUFNames,useDefaultExprFormat,showUFNames,showFun,showStack,showParams,showUserDefRel,showUFExpr,showTypes,confirmRemove);
  }
  
  
  public boolean getDifferentIconsForUFNames()
  {
    return this.differentIconsForUFNames;
  }
  
  /**
   * Never null for instances made through create or the setters, because both paths reject null
   * for this field.
   */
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
  
  
  /**
   * Copy-on-write setter: returns a new instance with only this field replaced and the other
   * twelve carried over. The receiver is left as it was, and the copy starts with hash 0, so its
   * hash is computed afresh.
   */
  public CustomOptions setDifferentIconsForUFNames(final boolean newVal)
  {
    SchemaException.ensure(true);
    return new CustomOptions(newVal,this.addUFNames,this.isTreeEditable,this.canEditUFNames,this.useDefaultExprFormat,this.showUFNames,this.showFun,this.showStack,this.showParams,this.showUserDefRel,this.showUFExpr,this.showTypes,this.confirmRemove);
  }
  
  /**
   * Object-valued setters reject null just as create does, which keeps the non-null rule that
   * hashCode relies on when it calls hashCode on the nested values.
   */
  public CustomOptions setAddUFNames(final AddUFNames newVal)
  {
    SchemaException.ensure(newVal != null);
    return new CustomOptions(this.differentIconsForUFNames,newVal,this.isTreeEditable,this.canEditUFNames,this.useDefaultExprFormat,this.showUFNames,this.showFun,this.showStack,this.showParams,this.showUserDefRel,this.showUFExpr,this.showTypes,this.confirmRemove);
  }
  
  public CustomOptions setIsTreeEditable(final boolean newVal)
  {
    SchemaException.ensure(true);
    return new CustomOptions(this.differentIconsForUFNames,this.addUFNames,newVal,this.canEditUFNames,this.useDefaultExprFormat,this.showUFNames,this.showFun,this.showStack,this.showParams,this.showUserDefRel,this.showUFExpr,this.showTypes,this.confirmRemove);
  }
  
  public CustomOptions setCanEditUFNames(final boolean newVal)
  {
    SchemaException.ensure(true);
    return new CustomOptions(this.differentIconsForUFNames,this.addUFNames,this.isTreeEditable,newVal,this.useDefaultExprFormat,this.showUFNames,this.showFun,this.showStack,this.showParams,this.showUserDefRel,this.showUFExpr,this.showTypes,this.confirmRemove);
  }
  
  public CustomOptions setUseDefaultExprFormat(final boolean newVal)
  {
    SchemaException.ensure(true);
    return new CustomOptions(this.differentIconsForUFNames,this.addUFNames,this.isTreeEditable,this.canEditUFNames,newVal,this.showUFNames,this.showFun,this.showStack,this.showParams,this.showUserDefRel,this.showUFExpr,this.showTypes,this.confirmRemove);
  }
  
  public CustomOptions setShowUFNames(final ShowUFNames newVal)
  {
    SchemaException.ensure(newVal != null);
    return new CustomOptions(this.differentIconsForUFNames,this.addUFNames,this.isTreeEditable,this.canEditUFNames,this.useDefaultExprFormat,newVal,this.showFun,this.showStack,this.showParams,this.showUserDefRel,this.showUFExpr,this.showTypes,this.confirmRemove);
  }
  
  public CustomOptions setShowFun(final boolean newVal)
  {
    SchemaException.ensure(true);
    return new CustomOptions(this.differentIconsForUFNames,this.addUFNames,this.isTreeEditable,this.canEditUFNames,this.useDefaultExprFormat,this.showUFNames,newVal,this.showStack,this.showParams,this.showUserDefRel,this.showUFExpr,this.showTypes,this.confirmRemove);
  }
  
  public CustomOptions setShowStack(final boolean newVal)
  {
    SchemaException.ensure(true);
    return new CustomOptions(this.differentIconsForUFNames,this.addUFNames,this.isTreeEditable,this.canEditUFNames,this.useDefaultExprFormat,this.showUFNames,this.showFun,newVal,this.showParams,this.showUserDefRel,this.showUFExpr,this.showTypes,this.confirmRemove);
  }
  
  public CustomOptions setShowParams(final ShowParams newVal)
  {
    SchemaException.ensure(newVal != null);
    return new CustomOptions(this.differentIconsForUFNames,this.addUFNames,this.isTreeEditable,this.canEditUFNames,this.useDefaultExprFormat,this.showUFNames,this.showFun,this.showStack,newVal,this.showUserDefRel,this.showUFExpr,this.showTypes,this.confirmRemove);
  }
  
  public CustomOptions setShowUserDefRel(final ShowUserDefRel newVal)
  {
    SchemaException.ensure(newVal != null);
    return new CustomOptions(this.differentIconsForUFNames,this.addUFNames,this.isTreeEditable,this.canEditUFNames,this.useDefaultExprFormat,this.showUFNames,this.showFun,this.showStack,this.showParams,newVal,this.showUFExpr,this.showTypes,this.confirmRemove);
  }
  
  public CustomOptions setShowUFExpr(final boolean newVal)
  {
    SchemaException.ensure(true);
    return new CustomOptions(this.differentIconsForUFNames,this.addUFNames,this.isTreeEditable,this.canEditUFNames,this.useDefaultExprFormat,this.showUFNames,this.showFun,this.showStack,this.showParams,this.showUserDefRel,newVal,this.showTypes,this.confirmRemove);
  }
  
  public CustomOptions setShowTypes(final boolean newVal)
  {
    SchemaException.ensure(true);
    return new CustomOptions(this.differentIconsForUFNames,this.addUFNames,this.isTreeEditable,this.canEditUFNames,this.useDefaultExprFormat,this.showUFNames,this.showFun,this.showStack,this.showParams,this.showUserDefRel,this.showUFExpr,newVal,this.confirmRemove);
  }
  
  public CustomOptions setConfirmRemove(final boolean newVal)
  {
    SchemaException.ensure(true);
    return new CustomOptions(this.differentIconsForUFNames,this.addUFNames,this.isTreeEditable,this.canEditUFNames,this.useDefaultExprFormat,this.showUFNames,this.showFun,this.showStack,this.showParams,this.showUserDefRel,this.showUFExpr,this.showTypes,newVal);
  }
  
  
  /**
   * instanceof is false for null and for other classes, so equals returns false there without
   * calling eq.
   */
  @Override
  public boolean equals(final Object obj)
  {
    return (obj instanceof CustomOptions) && this.eq((CustomOptions) obj);
  }
  
  /**
   * Typed comparison: null gives false, the same reference gives true, otherwise the per-field
   * helpers run in declaration order and the chain stops at the first mismatch.
   */
  public boolean eq(final CustomOptions obj)
  {
    if (obj == null)
    {
      return false;
    }
    else if (this == obj)
    {
      return true;
    }
    else
    {
      return eqDifferentIconsForUFNames(this,obj) && eqAddUFNames(this,obj) && eqIsTreeEditable(this,obj) && eqCanEditUFNames(this,obj) && eqUseDefaultExprFormat(this,obj) && eqShowUFNames(this,obj) && eqShowFun(this,obj) && eqShowStack(this,obj) && eqShowParams(this,obj) && eqShowUserDefRel(this,obj) && eqShowUFExpr(this,obj) && eqShowTypes(this,obj) && eqConfirmRemove(this,obj);
    }
  }
  
  /**
   * Boolean fields are compared with plain ==.
   */
  private static boolean eqDifferentIconsForUFNames(final CustomOptions self, final CustomOptions other)
  {
    final boolean thisVal = self.getDifferentIconsForUFNames();
    final boolean otherVal = other.getDifferentIconsForUFNames();
    return (thisVal == otherVal);
  }
  
    /**
     * Nested values are compared with their own eq; the null branches treat two nulls as equal and
     * one null as unequal, even though create and the setters keep these fields non-null.
     */
    private static boolean eqAddUFNames(final CustomOptions self, final CustomOptions other)
    {
      final AddUFNames thisVal = self.getAddUFNames();
      final AddUFNames otherVal = other.getAddUFNames();
      return thisVal == null ? otherVal == null : otherVal != null && thisVal.eq(otherVal);
    }
    
    private static boolean eqIsTreeEditable(final CustomOptions self, final CustomOptions other)
    {
      final boolean thisVal = self.getIsTreeEditable();
      final boolean otherVal = other.getIsTreeEditable();
      return (thisVal == otherVal);
    }
    
    private static boolean eqCanEditUFNames(final CustomOptions self, final CustomOptions other)
    {
      final boolean thisVal = self.getCanEditUFNames();
      final boolean otherVal = other.getCanEditUFNames();
      return (thisVal == otherVal);
    }
    
    private static boolean eqUseDefaultExprFormat(final CustomOptions self, final CustomOptions other)
    {
      final boolean thisVal = self.getUseDefaultExprFormat();
      final boolean otherVal = other.getUseDefaultExprFormat();
      return (thisVal == otherVal);
    }
    
      private static boolean eqShowUFNames(final CustomOptions self, final CustomOptions other)
      {
        final ShowUFNames thisVal = self.getShowUFNames();
        final ShowUFNames otherVal = other.getShowUFNames();
        return thisVal == null ? otherVal == null : otherVal != null && thisVal.eq(otherVal);
      }
      
      private static boolean eqShowFun(final CustomOptions self, final CustomOptions other)
      {
        final boolean thisVal = self.getShowFun();
        final boolean otherVal = other.getShowFun();
        return (thisVal == otherVal);
      }
      
      private static boolean eqShowStack(final CustomOptions self, final CustomOptions other)
      {
        final boolean thisVal = self.getShowStack();
        final boolean otherVal = other.getShowStack();
        return (thisVal == otherVal);
      }
      
      private static boolean eqShowParams(final CustomOptions self, final CustomOptions other)
      {
        final ShowParams thisVal = self.getShowParams();
        final ShowParams otherVal = other.getShowParams();
        return thisVal == null ? otherVal == null : otherVal != null && thisVal.eq(otherVal);
      }
      
      private static boolean eqShowUserDefRel(final CustomOptions self, final CustomOptions other)
      {
        final ShowUserDefRel thisVal = self.getShowUserDefRel();
        final ShowUserDefRel otherVal = other.getShowUserDefRel();
        return thisVal == null ? otherVal == null : otherVal != null && thisVal.eq(otherVal);
      }
      
    private static boolean eqShowUFExpr(final CustomOptions self, final CustomOptions other)
    {
      final boolean thisVal = self.getShowUFExpr();
      final boolean otherVal = other.getShowUFExpr();
      return (thisVal == otherVal);
    }
    
    private static boolean eqShowTypes(final CustomOptions self, final CustomOptions other)
    {
      final boolean thisVal = self.getShowTypes();
      final boolean otherVal = other.getShowTypes();
      return (thisVal == otherVal);
    }
    
    private static boolean eqConfirmRemove(final CustomOptions self, final CustomOptions other)
    {
      final boolean thisVal = self.getConfirmRemove();
      final boolean otherVal = other.getConfirmRemove();
      return (thisVal == otherVal);
    }
  
  
  /**
   * Produces text such as "{differentIconsForUFNames=true, addUFNames=..., isTreeEditable=false,
   * ...}" with every field in declaration order; nested values are printed through their own
   * toString.
   */
  @Override
  public String toString()
  {
    final StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("differentIconsForUFNames=");
    out.append(this.getDifferentIconsForUFNames());
    out.append(", ");out.append("addUFNames=");
    out.append(this.getAddUFNames());
    out.append(", ");out.append("isTreeEditable=");
    out.append(this.getIsTreeEditable());
    out.append(", ");out.append("canEditUFNames=");
    out.append(this.getCanEditUFNames());
    out.append(", ");out.append("useDefaultExprFormat=");
    out.append(this.getUseDefaultExprFormat());
    out.append(", ");out.append("showUFNames=");
    out.append(this.getShowUFNames());
    out.append(", ");out.append("showFun=");
    out.append(this.getShowFun());
    out.append(", ");out.append("showStack=");
    out.append(this.getShowStack());
    out.append(", ");out.append("showParams=");
    out.append(this.getShowParams());
    out.append(", ");out.append("showUserDefRel=");
    out.append(this.getShowUserDefRel());
    out.append(", ");out.append("showUFExpr=");
    out.append(this.getShowUFExpr());
    out.append(", ");out.append("showTypes=");
    out.append(this.getShowTypes());
    out.append(", ");out.append("confirmRemove=");
    out.append(this.getConfirmRemove());
    out.append("}");
    return out.toString();
  }
  
  
  /**
   * Computes once and caches, which relies on the fields being final so the result cannot drift
   * after caching.
   */
  @Override
  public int hashCode()
  {
    if (this.hash == 0)
    {
      int h = TYPE_HASH;
      
      // Each field contributes one XOR term. A boolean picks between two constants that are
      // bitwise complements of each other (x and -x-1), so two instances differing in exactly one
      // boolean get complementary hashes. Nested values contribute their hashCode shifted by a
      // fixed offset, which needs them to be non-null. Because XOR is order-independent,
      // reordering these terms would not change the result.
      h ^= this.differentIconsForUFNames ? 2144598239 : -2144598240;h ^= this.addUFNames.hashCode() - 1643401018;h ^= this.isTreeEditable ? 2086941628 : -2086941629;h ^= this.canEditUFNames ? 530809165 : -530809166;h ^= this.useDefaultExprFormat ? -1849737738 : 1849737737;h ^= this.showUFNames.hashCode() - 1572661686;h ^= this.showFun ? -336405006 : 336405005;h ^= this.showStack ? -1150696901 : 1150696900;h ^= this.showParams.hashCode() - 1414795213;h ^= this.showUserDefRel.hashCode() + 1066397228;h ^= this.showUFExpr ? -1297902925 : 1297902924;h ^= this.showTypes ? -1149609940 : 1149609939;h ^= this.confirmRemove ? 1537497108 : -1537497109;
      
      // Keeps 0 out of the cache so the "not computed" sentinel stays unambiguous; if the mix came
      // to exactly 0, the stored hash would be 566899149 instead.
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    
    return this.hash;
  }
  
  /**
   * Tells traversal code to use schemaStructTrav rather than any simple-value accessor.
   */
  @Override
  public boolean schemaIsStruct()
  {
    return true;
  }
  
  /**
   * Builds a fresh struct view on each call. It holds no state of its own and reads this
   * instance's getters only when a field's value is requested.
   */
  @Override
  public StructTraverser schemaStructTrav()
  {
    return new StructTraverser()
    {
      @Override
      public SchemaTraverser tryGetField(final int fieldIndex)
      {
        // Indices follow field declaration order: booleans at 0, 2, 3, 4, 6, 7, 10, 11 and 12,
        // nested values at 1, 5, 8 and 9.
        switch (fieldIndex)
        {
          case 0:
            // A boolean field is wrapped in a one-off simple traverser that reports itself as
            // simple and converts the value with SimpleVal.createBool when asked.
            return new SchemaTraverser()
            {
              @Override
              public SimpleVal schemaSimpleTrav()
              {
                return SimpleVal.createBool(CustomOptions.this.getDifferentIconsForUFNames());
              }
              
              @Override
              public boolean schemaIsSimple()
              {
                return true;
              }
            };
          // Nested option values are traversers themselves, so they are returned as they are
          // instead of being wrapped.
          case 1:
            return CustomOptions.this.getAddUFNames();
          case 2:
            return new SchemaTraverser()
            {
              @Override
              public SimpleVal schemaSimpleTrav()
              {
                return SimpleVal.createBool(CustomOptions.this.getIsTreeEditable());
              }
              
              @Override
              public boolean schemaIsSimple()
              {
                return true;
              }
            };
          case 3:
            return new SchemaTraverser()
            {
              @Override
              public SimpleVal schemaSimpleTrav()
              {
                return SimpleVal.createBool(CustomOptions.this.getCanEditUFNames());
              }
              
              @Override
              public boolean schemaIsSimple()
              {
                return true;
              }
            };
          case 4:
            return new SchemaTraverser()
            {
              @Override
              public SimpleVal schemaSimpleTrav()
              {
                return SimpleVal.createBool(CustomOptions.this.getUseDefaultExprFormat());
              }
              
              @Override
              public boolean schemaIsSimple()
              {
                return true;
              }
            };
          case 5:
            return CustomOptions.this.getShowUFNames();
          case 6:
            return new SchemaTraverser()
            {
              @Override
              public SimpleVal schemaSimpleTrav()
              {
                return SimpleVal.createBool(CustomOptions.this.getShowFun());
              }
              
              @Override
              public boolean schemaIsSimple()
              {
                return true;
              }
            };
          case 7:
            return new SchemaTraverser()
            {
              @Override
              public SimpleVal schemaSimpleTrav()
              {
                return SimpleVal.createBool(CustomOptions.this.getShowStack());
              }
              
              @Override
              public boolean schemaIsSimple()
              {
                return true;
              }
            };
          case 8:
            return CustomOptions.this.getShowParams();
          case 9:
            return CustomOptions.this.getShowUserDefRel();
          case 10:
            return new SchemaTraverser()
            {
              @Override
              public SimpleVal schemaSimpleTrav()
              {
                return SimpleVal.createBool(CustomOptions.this.getShowUFExpr());
              }
              
              @Override
              public boolean schemaIsSimple()
              {
                return true;
              }
            };
          case 11:
            return new SchemaTraverser()
            {
              @Override
              public SimpleVal schemaSimpleTrav()
              {
                return SimpleVal.createBool(CustomOptions.this.getShowTypes());
              }
              
              @Override
              public boolean schemaIsSimple()
              {
                return true;
              }
            };
          case 12:
            return new SchemaTraverser()
            {
              @Override
              public SimpleVal schemaSimpleTrav()
              {
                return SimpleVal.createBool(CustomOptions.this.getConfirmRemove());
              }
              
              @Override
              public boolean schemaIsSimple()
              {
                return true;
              }
            };
          // Any index outside 0 to 12 raises the schema error rather than returning null.
          default:
            throw SchemaException.err();
        }
      }
      
      // No field of this struct has a default, which matches Constr refusing skipNextDefField.
      @Override
      public boolean isDefault(final int fieldIndex)
      {
        return false;
      }
    };
  }

  /**
   * Streaming builder that receives field values strictly in declaration order. next counts the
   * field sub-constructors opened so far, and isDone marks that done has completed and dispose may
   * be called.
   */
  public static class Constr
  {
    /**
     * For each field, the ConstrOrNull slot holds the sub-constructor only while that field is
     * open; once the field is finished, the result moves into the matching Val slot and the slot
     * is cleared.
     */
    private int next = 0;private boolean isDone = false;private SimpleConstr differentIconsForUFNamesConstrOrNull = null;private AddUFNames.Constr addUFNamesConstrOrNull = null;private SimpleConstr isTreeEditableConstrOrNull = null;private SimpleConstr canEditUFNamesConstrOrNull = null;private SimpleConstr useDefaultExprFormatConstrOrNull = null;private ShowUFNames.Constr showUFNamesConstrOrNull = null;private SimpleConstr showFunConstrOrNull = null;private SimpleConstr showStackConstrOrNull = null;private ShowParams.Constr showParamsConstrOrNull = null;private ShowUserDefRel.Constr showUserDefRelConstrOrNull = null;private SimpleConstr showUFExprConstrOrNull = null;private SimpleConstr showTypesConstrOrNull = null;private SimpleConstr confirmRemoveConstrOrNull = null;private boolean differentIconsForUFNamesVal;private AddUFNames addUFNamesVal;private boolean isTreeEditableVal;private boolean canEditUFNamesVal;private boolean useDefaultExprFormatVal;private ShowUFNames showUFNamesVal;private boolean showFunVal;private boolean showStackVal;private ShowParams showParamsVal;private ShowUserDefRel showUserDefRelVal;private boolean showUFExprVal;private boolean showTypesVal;private boolean confirmRemoveVal;
    
    /**
     * Private so that builders come from constructor().
     */
    private Constr()
    {
      
    }
    
    /**
     * Each call returns a new StructConstr view, but every view reads and writes this same
     * Constr's counters and slots, so two views would advance one shared sequence.
     */
    public UntypedConstr asUntyped()
    {
      return new StructConstr()
      {
        // Finishes field next-1, the one opened last, by disposing its sub-constructor into the
        // typed Val slot. Case -1 covers the first call, when no field has been opened yet. Any
        // other value outside 0 to 12 raises the schema error.
        private void disposePrevious()
        {
          switch (Constr.this.next - 1)
          {
            case -1:
              {
                
              }
              break;
            case 0:
              {
                // The open sub-constructor slot is passed through SchemaException.errN before its
                // dispose result is stored in the Val slot.
                SchemaException.errN(Constr.this.differentIconsForUFNamesConstrOrNull);
                // Boolean fields come back from SimpleConstr as a generic value and are read with
                // asBool.
                Constr.this.differentIconsForUFNamesVal = Constr.this.differentIconsForUFNamesConstrOrNull.dispose().asBool();
                Constr.this.differentIconsForUFNamesConstrOrNull = null;
              }
              break;
            case 1:
              {
                
                SchemaException.errN(Constr.this.addUFNamesConstrOrNull);
                // Nested builders dispose straight to their typed option value, so no conversion
                // is needed.
                Constr.this.addUFNamesVal = Constr.this.addUFNamesConstrOrNull.dispose();
                Constr.this.addUFNamesConstrOrNull = null;
              }
              break;
            case 2:
              {
                SchemaException.errN(Constr.this.isTreeEditableConstrOrNull);
                Constr.this.isTreeEditableVal = Constr.this.isTreeEditableConstrOrNull.dispose().asBool();
                Constr.this.isTreeEditableConstrOrNull = null;
              }
              break;
            case 3:
              {
                SchemaException.errN(Constr.this.canEditUFNamesConstrOrNull);
                Constr.this.canEditUFNamesVal = Constr.this.canEditUFNamesConstrOrNull.dispose().asBool();
                Constr.this.canEditUFNamesConstrOrNull = null;
              }
              break;
            case 4:
              {
                SchemaException.errN(Constr.this.useDefaultExprFormatConstrOrNull);
                Constr.this.useDefaultExprFormatVal = Constr.this.useDefaultExprFormatConstrOrNull.dispose().asBool();
                Constr.this.useDefaultExprFormatConstrOrNull = null;
              }
              break;
            case 5:
              {
                
                SchemaException.errN(Constr.this.showUFNamesConstrOrNull);
                Constr.this.showUFNamesVal = Constr.this.showUFNamesConstrOrNull.dispose();
                Constr.this.showUFNamesConstrOrNull = null;
              }
              break;
            case 6:
              {
                SchemaException.errN(Constr.this.showFunConstrOrNull);
                Constr.this.showFunVal = Constr.this.showFunConstrOrNull.dispose().asBool();
                Constr.this.showFunConstrOrNull = null;
              }
              break;
            case 7:
              {
                SchemaException.errN(Constr.this.showStackConstrOrNull);
                Constr.this.showStackVal = Constr.this.showStackConstrOrNull.dispose().asBool();
                Constr.this.showStackConstrOrNull = null;
              }
              break;
            case 8:
              {
                
                SchemaException.errN(Constr.this.showParamsConstrOrNull);
                Constr.this.showParamsVal = Constr.this.showParamsConstrOrNull.dispose();
                Constr.this.showParamsConstrOrNull = null;
              }
              break;
            case 9:
              {
                
                SchemaException.errN(Constr.this.showUserDefRelConstrOrNull);
                Constr.this.showUserDefRelVal = Constr.this.showUserDefRelConstrOrNull.dispose();
                Constr.this.showUserDefRelConstrOrNull = null;
              }
              break;
            case 10:
              {
                SchemaException.errN(Constr.this.showUFExprConstrOrNull);
                Constr.this.showUFExprVal = Constr.this.showUFExprConstrOrNull.dispose().asBool();
                Constr.this.showUFExprConstrOrNull = null;
              }
              break;
            case 11:
              {
                SchemaException.errN(Constr.this.showTypesConstrOrNull);
                Constr.this.showTypesVal = Constr.this.showTypesConstrOrNull.dispose().asBool();
                Constr.this.showTypesConstrOrNull = null;
              }
              break;
            case 12:
              {
                SchemaException.errN(Constr.this.confirmRemoveConstrOrNull);
                Constr.this.confirmRemoveVal = Constr.this.confirmRemoveConstrOrNull.dispose().asBool();
                Constr.this.confirmRemoveConstrOrNull = null;
              }
              break;
            default:
              throw SchemaException.err();
          }
        }
        
        // Closes the previous field before opening the next, so at most one sub-constructor is
        // open at a time. Trace: the first call sees next 0, finishes nothing and opens field 0,
        // leaving next at 1; the second call stores field 0's boolean and opens the AddUFNames
        // builder. A fourteenth call finishes field 12 and then throws.
        @Override
        public UntypedConstr nextFieldConstr()
        {
          disposePrevious();
          
          // Post-increment: the case picked is the field being opened, and next afterwards counts
          // it as opened, which is why disposePrevious looks at next-1.
          switch (Constr.this.next ++)
          {
            case 0:
              {
                // The sub-constructor is stored in its slot and also returned, so the caller fills
                // the same object that disposePrevious later reads.
                return (Constr.this.differentIconsForUFNamesConstrOrNull = SimpleConstr.create());
              }
            case 1:
              {
                
                // The typed nested builder is kept for disposal, while the caller gets only its
                // untyped view to fill.
                return (Constr.this.addUFNamesConstrOrNull = AddUFNames.constructor()).asUntyped();
              }
            case 2:
              {
                return (Constr.this.isTreeEditableConstrOrNull = SimpleConstr.create());
              }
            case 3:
              {
                return (Constr.this.canEditUFNamesConstrOrNull = SimpleConstr.create());
              }
            case 4:
              {
                return (Constr.this.useDefaultExprFormatConstrOrNull = SimpleConstr.create());
              }
            case 5:
              {
                
                return (Constr.this.showUFNamesConstrOrNull = ShowUFNames.constructor()).asUntyped();
              }
            case 6:
              {
                return (Constr.this.showFunConstrOrNull = SimpleConstr.create());
              }
            case 7:
              {
                return (Constr.this.showStackConstrOrNull = SimpleConstr.create());
              }
            case 8:
              {
                
                return (Constr.this.showParamsConstrOrNull = ShowParams.constructor()).asUntyped();
              }
            case 9:
              {
                
                return (Constr.this.showUserDefRelConstrOrNull = ShowUserDefRel.constructor()).asUntyped();
              }
            case 10:
              {
                return (Constr.this.showUFExprConstrOrNull = SimpleConstr.create());
              }
            case 11:
              {
                return (Constr.this.showTypesConstrOrNull = SimpleConstr.create());
              }
            case 12:
              {
                return (Constr.this.confirmRemoveConstrOrNull = SimpleConstr.create());
              }
            default:
              throw SchemaException.err();
          }
        }
        
        // This struct has no optional fields, so after closing the previous field and advancing
        // next this always throws. It leaves next moved on and the previous field already stored.
        @Override
        public void skipNextOptField()
        {
          disposePrevious();
          
          switch (Constr.this.next ++)
          {
            default:
              throw SchemaException.err();
          }
        }
        
        // Always rejected; no field has a default to fall back on.
        @Override
        public void skipNextDefField()
        {
          throw SchemaException.err();
        }
        
        // Accepted once only, and only after all 13 fields were opened (next == 13). It then
        // finishes field 12, whose value would otherwise stay in its sub-constructor, before
        // marking the builder done.
        @Override
        public void done()
        {
          SchemaException.ensure(!Constr.this.isDone);SchemaException.ensure(Constr.this.next == 13);
          
          disposePrevious();
          
          Constr.this.isDone = true;
        }
      };
    }
    
    /**
     * Allowed only after done. The collected values go through create, so its null checks on the
     * four nested values apply here as well; each call builds a new instance from the same stored
     * values.
     */
    public CustomOptions dispose()
    {
      SchemaException.ensure(this.isDone);
      return CustomOptions.create(this.differentIconsForUFNamesVal,this.addUFNamesVal,this.isTreeEditableVal,this.canEditUFNamesVal,this.useDefaultExprFormatVal,this.showUFNamesVal,this.showFunVal,this.showStackVal,this.showParamsVal,this.showUserDefRelVal,this.showUFExprVal,this.showTypesVal,this.confirmRemoveVal);
    }
  }
  
  /**
   * Returns a new builder each time. A builder cannot be reused for a second struct, because done
   * refuses to run once isDone is set.
   */
  public static final Constr constructor()
  {
    return new Constr();
  }
}
