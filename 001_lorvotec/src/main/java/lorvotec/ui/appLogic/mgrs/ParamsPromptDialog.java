/*
 * Shows a modal dialog in which the user edits report query parameters and returns the edited
 * values as RSQueryArgs. The parameters are plain values, value lists, and entity references
 * picked by primary key. The constructor builds one SimpleModel of PDParamWithArgs per parameter,
 * seeded from the incoming args or from type defaults. It wraps each model in a
 * ValueParameterEntry or EntityParameterEntry, sorts the entries by name ignoring case, and stacks
 * their views in a scrolled panel. Entity rows fill their combo lists from entityValuesSM, which a
 * fetch proc fills only when the ODDL state is online. After the dialog closes, getResult walks
 * the same sorted entries and converts each model back into an RSQueryArg, so the result order
 * follows the sorted names.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.ODDLState;
import lorvotec.logic.intf.types.ODDLParamKey;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.helpers.Sorter;
import lorvotec.odl.intf.ODDLDataSource;
import lorvotec.odl.intf.ODLValidatorIntf;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.DataTypeArray;
import lorvotec.odl.intf.types.datatypes.DataValueArray;
import lorvotec.odl.intf.types.datatypes.StringArray;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.odl.intf.types.query.ParamDataType;
import lorvotec.odl.intf.types.query.RSQueryArg;
import lorvotec.odl.intf.types.query.RSQueryArgHelper;
import lorvotec.odl.intf.types.query.RSQueryArgValue;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.reportschema.document.RSEntityParam;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.intf.UFNIntf;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ui.appLogic.comps.EditBox;
import lorvotec.ui.appLogic.dialog.CachedModelBeta;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.DialogHelper;
import lorvotec.ui.appLogic.dialog.InputField;
import lorvotec.ui.appLogic.dialog.InputHelper;
import lorvotec.ui.appLogic.dialog.OkCancelDialog;
import lorvotec.ui.appLogic.dialog.StringValidator;
import lorvotec.ui.appLogic.dialog.ToStringFilterHelper;
import lorvotec.ui.appLogic.dialog.ValidationResult;
import lorvotec.ui.appLogic.dialog.Validator;
import lorvotec.ui.appLogic.dialog.ValidatorHelper;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.dialog.types.Gender;
import lorvotec.ui.appLogic.dialog.types.Invalid;
import lorvotec.ui.appLogic.dialog.types.InvalidString;
import lorvotec.ui.appLogic.dialog.types.StringInput;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.layouts.GridLayout;
import lorvotec.ui.appLogic.layouts.GridLocation;
import lorvotec.ui.appLogic.layouts.PlainLayout;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.mgrs.types.DisplRepr1;
import lorvotec.ui.appLogic.mgrs.types.Entities;
import lorvotec.ui.appLogic.mgrs.types.EntitiesOption;
import lorvotec.ui.appLogic.mgrs.types.Entity;
import lorvotec.ui.appLogic.mgrs.types.EntityElement;
import lorvotec.ui.appLogic.mgrs.types.EntityElementWithName;
import lorvotec.ui.appLogic.mgrs.types.EntityElementWithNameOption;
import lorvotec.ui.appLogic.mgrs.types.EntityPKEntry;
import lorvotec.ui.appLogic.mgrs.types.EntriesWithName;
import lorvotec.ui.appLogic.mgrs.types.Entrys;
import lorvotec.ui.appLogic.mgrs.types.InputKind;
import lorvotec.ui.appLogic.mgrs.types.InputKindArray;
import lorvotec.ui.appLogic.mgrs.types.ListItem;
import lorvotec.ui.appLogic.mgrs.types.OddlParamSimpleType;
import lorvotec.ui.appLogic.mgrs.types.PDEntityParam;
import lorvotec.ui.appLogic.mgrs.types.PDParamArg;
import lorvotec.ui.appLogic.mgrs.types.PDParamWithArgs;
import lorvotec.ui.appLogic.mgrs.types.PDValueListParam;
import lorvotec.ui.appLogic.mgrs.types.PDValueParam;
import lorvotec.ui.appLogic.mgrs.types.PK;
import lorvotec.ui.appLogic.mgrs.types.Pks;
import lorvotec.ui.appLogic.mgrs.types.Pks1;
import lorvotec.ui.appLogic.mgrs.types.ValueArray;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.compLib.base.ObjectOption;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.Comp;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.BoolOption;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.lang.Dictionary;

import java.util.Date;

import ocean.common.ArgProc;
import ocean.common.Disposable;
import ocean.common.EqualsComparator;
import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.common.ProcQueue;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class ParamsPromptDialog {

  /**
   * Constant "enabled" model handed to inputs that can always be edited.
   */
  private static final Model TRUE_M = new ConstModel(Boolean.TRUE);
  private static final int INPUT_GAP = 3;
  private static final int INPUT_LABEL_HEIGHT = 15;
  private static final int INPUT_FIELD_HEIGHT = 22;
  /**
   * Height of one single-value row, label plus field: 15 + 22 = 37; getVisualHeight uses it for
   * value rows.
   */
  private static final int INPUT_HEIGHT = INPUT_LABEL_HEIGHT + INPUT_FIELD_HEIGHT;
  private static final int INPUT_WIDTH = 280;
  private static final int INPUT_LIST_BUTTON_WIDTH = 80;
  private static final int INPUT_LIST_HEIGHT = 162;
  private static final int INPUT_LIST_WIDTH = 197;
  /**
   * Fixed width of the scrolled parameter area; its height is computed in getContentHeight and
   * capped by SCROLLED_CONTENT_HEIGHT_MAX.
   */
  private static final int SCROLLED_CONTENT_WIDTH = 312;
  private static final int SCROLLED_CONTENT_HEIGHT_MAX = 200;
  private static final String PK_SEPERATOR = ",";

  /**
   * Shared type tag stored in the PDParamWithArgs of every entity parameter; the value branches
   * reject it (tryGetView, getResult).
   */
  private static final OddlParamSimpleType ENTITY_TYPE = OddlParamSimpleType.createEntity();
  /**
   * Checks a raw string against a DataType; the text, date and number validators below delegate to
   * it.
   */
  private final ODLValidatorIntf odlValidator = ODLFactory.createValidator();
  /**
   * The number validator swaps the dictionary's decimal character for this one before type
   * checking; with a ',' decimal point, "3,14" is checked as "3.14".
   */
  private final char unifiedDecimal = '.';
  private final CompsFactory cFactory;
  private final Dictionary dictionary;

  /**
   * Dialog body given to OkCancelDialog; it is also passed to every string InputField, so it must
   * be set before any row view is built.
   */
  private final DialogContent content;
  private ParentComp parentComp;
  /**
   * Declared value parameters keyed by name, each with a ParamDataType that gives the simple type
   * and whether it is a list.
   */
  private final RSQueryValueParams vparams;
  /**
   * Incoming arguments; they only seed initial values, and the dialog result is built fresh in
   * getResult rather than edited in place.
   */
  private final RSQueryArgs args;
  /**
   * Declared entity parameters keyed by name; each gives the EntityRef whose primary key columns
   * become inputs.
   */
  private final RSEntityParams qparams;
  /**
   * Starts as EntitiesOption None and becomes Value only when the fetch proc runs in online state;
   * every EntityParameterEntry listens to it to refill its combo list.
   */
  final SimpleModel entityValuesSM;
  /**
   * Holds the sorted ParameterEntry array built once in the constructor; getContentHeight,
   * addParamsToContent and getResult all read this same array.
   */
  private final Model parametersM;

  private final ODDLSchema oddl;
  private final Model oddlStateM;
  private final ODDLDataSource ds;
  private final SchemaPrivileges privilegesOrNull;
  private final UFNIntf ufnIntf;
  private final UFNames ufn;

  /**
   * The order of steps matters. All inputs are stored first because getParameters reads vparams,
   * qparams, args, oddl and dictionary. entityValuesSM must exist before getParameters, because
   * each EntityParameterEntry subscribes to it while being built. parametersM must exist before
   * getContentHeight. content must be assigned before addParamsToContent, because the value rows
   * pass it to InputField.createStr.
   */
  private ParamsPromptDialog(RSQueryArgs args, RSEntityParams qparams, RSQueryValueParams vparams, ODDLSchema oddl, Model oddlStateM, ODDLDataSource ds, CompsFactory cFactory, ParentComp parentComp, Dictionary dictionary, UFNames ufn, SchemaPrivileges privilegesOrNull) {
    super();
    this.parentComp = parentComp;
    this.oddl = oddl;
    this.oddlStateM = oddlStateM;
    this.ds = ds;
    this.privilegesOrNull = privilegesOrNull;
    this.cFactory = cFactory;
    this.dictionary = dictionary;
    ufnIntf = UFNFactory.create();
    this.ufn = ufn;
    this.vparams = vparams;
    this.args = args;
    this.qparams = qparams;
    entityValuesSM = new SimpleModel(EntitiesOption.createNone());
    // The fetch proc goes through a ProcQueue with its own Monitor instead of being run inline
    // here.
    ProcQueue queue = new ProcQueue(new Monitor());
    queue.postProc(getFetchDataProc());
    parametersM = new ConstModel(getParameters());
    // The three empty PlainLayout panels carry only sizes (zero, SCROLLED_CONTENT_WIDTH wide, and
    // the capped content height tall) and sit ahead of the scroll panel in the UniLayout.
    Panel dialogContent = FrameworkCreator.createPanel(new UniLayout(2, 2));
    CompsHelper.addToPanel(dialogContent, FrameworkCreator.createPanel(new PlainLayout(0, 0)).getHandle());
    CompsHelper.addToPanel(dialogContent, FrameworkCreator.createPanel(new PlainLayout(SCROLLED_CONTENT_WIDTH, 0)).getHandle());
    CompsHelper.addToPanel(dialogContent, FrameworkCreator.createPanel(new PlainLayout(0, getContentHeight())).getHandle());
    Panel contentPanel = FrameworkCreator.createPanel(new UniLayout(1, 0, 0, 8));
    CompHandle scrolledContent = cFactory.createScrollPanel(contentPanel.getHandle(), 0, 0);
    CompsHelper.addToPanel(dialogContent, scrolledContent);
    // The dialog title comes from getChangeOddlArgs, while doShow passes a separate window title
    // to OkCancelDialog.
    content = new DialogContent(dictionary.getChangeOddlArgs(), dialogContent.getHandle());
    addParamsToContent(contentPanel);
  }

  /**
   * Adds up every entry's estimated height and caps the sum at 200. For example, two single values
   * (37 each) plus one list (162) give 236, which is cut to 200. An entity with two PK columns
   * adds 15 + 2*22 = 59.
   */
  private int getContentHeight() {
    int height = 0;
    ParameterEntry[] parameters = (ParameterEntry[])parametersM.get();
    for (int i=0; i<parameters.length; i++) {
      ParameterEntry parameter = parameters[i];
      Err.errN(parameter);
      height += parameter.getVisualHeight();
    }
    return height > SCROLLED_CONTENT_HEIGHT_MAX ? SCROLLED_CONTENT_HEIGHT_MAX : height;
  }

  /**
   * Variant that takes a live ODDL state model, so the fetch proc decides from its value whether
   * entity records are loaded.
   */
  public static RSQueryArgs show(RSQueryArgs args, RSEntityParams entityParams, RSQueryValueParams valueParams, ODDLDataSource ds, ODDLSchema oddl, Model oddlStateM, CompsFactory cFactory, ParentComp parentComp, Dictionary dictionary, UFNames ufn, SchemaPrivileges privilegesOrNull, boolean allowCancel) {
    return doShow(args, entityParams, valueParams, ds, oddl, oddlStateM, cFactory, parentComp, dictionary, ufn, privilegesOrNull, allowCancel);
  }

  /**
   * Variant with a constant online state, so the fetch proc always asks the data source for entity
   * records.
   */
  public static RSQueryArgs show(RSQueryArgs args, RSEntityParams entityParams, RSQueryValueParams valueParams, ODDLDataSource ds, ODDLSchema oddl, CompsFactory cFactory, ParentComp parentComp, Dictionary dictionary, UFNames ufn, SchemaPrivileges privilegesOrNull, boolean allowCancel) {
    return doShow(args, entityParams, valueParams, ds, oddl, new ConstModel(ODDLState.createOnline()), cFactory, parentComp, dictionary, ufn, privilegesOrNull, allowCancel);
  }

  private static RSQueryArgs doShow(RSQueryArgs args, RSEntityParams entityParams, RSQueryValueParams valueParams, ODDLDataSource ds, ODDLSchema oddl, Model oddlStateM, CompsFactory cFactory, ParentComp parentComp, Dictionary dictionary, UFNames ufn, SchemaPrivileges privilegesOrNull, boolean allowCancel) {
    ParamsPromptDialog dialog = new ParamsPromptDialog(args, entityParams, valueParams, oddl, oddlStateM, ds, cFactory, parentComp, dictionary, ufn, privilegesOrNull);
    return dialog.doShow(allowCancel);
  }

  /**
   * In online state, loads the records of every entity parameter together with their PKs and
   * publishes them. In offline or no-data-source state, entityValuesSM stays None, so the combos
   * list only the None item. Any other state is an error.
   */
  private Proc getFetchDataProc() {
    return new Proc() {

      public void run() {
        ODDLState oddlState = (ODDLState)oddlStateM.get();
        if (oddlState.isOnline()) {
          Entities entityValues = EntityValuerHelper.getEntitiesWithPks(qparams, oddl, ds, privilegesOrNull);
          entityValuesSM.set(EntitiesOption.createValue(entityValues));
        } else if (oddlState.isOffline() || oddlState.isNoDataSource()) {
        } else {
          throw Err.errM(oddlState);
        }
      }
    };
  }

  /**
   * With cancel allowed, Cancel yields RSQueryArgs.EMPTY, not the original args, and any result
   * other than OK or CANCEL throws. Without cancel, only an OK button is offered and the edited
   * values are always returned.
   */
  private RSQueryArgs doShow(boolean allowCancel) {
    if (allowCancel) {
      DialogResult result = OkCancelDialog.show(parentComp, cFactory, dictionary.getSetValueTitle(), content, dictionary);
      if (!result.isOK()) {
        if (result.isCANCEL()) {
          return RSQueryArgs.EMPTY;
        } else {
          throw Err.errM(result);
        }
      }
    } else {
      OkCancelDialog.showOkOnly(parentComp, cFactory, dictionary.getOddlParams(), content, dictionary);
    }
    return getResult();
  }

  /**
   * Appends one argument per entry, in the sorted order of parametersM.
   */
  private RSQueryArgs getResult() {
    RSQueryArgs result = RSQueryArgs.EMPTY;
    ParameterEntry[] parameters = (ParameterEntry[])parametersM.get();
    for (int ix=0; ix<parameters.length; ix++) {
      ParameterEntry parameter = parameters[ix];
      Err.errN(parameter);
      result = result.add(getResult(parameter.getModel()));
    }
    return result;
  }

  /**
   * Converts one parameter model into an argument. A single value becomes a one-element array, or
   * the None value when the text is empty. A list drops its empty entries and becomes an
   * empty-valued arg if nothing is left. An entity collects one value and one DataType per PK, in
   * the order returned by Pks.getAll.
   */
  private RSQueryArg getResult(Model paramM) {
    DataValueArray valueArr = DataValueArray.EMPTY;
    PDParamWithArgs data = (PDParamWithArgs)paramM.get();
    String name = data.getName();
    PDParamArg param = data.getValue();
    if (param.isValue()) {
      PDValueParam valueParam = param.asValue();
      StringInput value = valueParam.getValue();
      String strVal = InputHelper.getString(value);
      valueArr = valueArr.add(strVal);
      RSQueryArgValue argVal;
      // An empty single value is sent as None, not as an array holding "".
      if (strVal.length() == 0) {
        argVal = RSQueryArgValue.createNone();
      } else {
        argVal = RSQueryArgValue.createValue(valueArr);
      }
      return RSQueryArgHelper.createValueArg(name, argVal, getType(data.getType(), false));
    } else if (param.isValueList()) {
      PDValueListParam valueList = param.asValueList();
      ValueArray values = valueList.getValues();
      for (int ix=0; ix<values.size(); ix++) {
        StringInput value = values.get(ix);
        valueArr = valueArr.add(InputHelper.getString(value));
      }
      // For example, list entries ["a", "", "b"] become ["a", "b"]; if every entry is empty, the
      // branch below sends an arg with an empty value.
      valueArr = removeEmptyValues(valueArr);
      if (valueArr.size() == 0) {
        return RSQueryArgHelper.createArgWithEmptyValue(name);
      } else {
        return RSQueryArgHelper.createValueArg(name, RSQueryArgValue.createValue(valueArr), getType(data.getType(), true));
      }
    } else if (param.isEntity()) {
      Pks pks = param.asEntity().getPks();
      DataTypeArray typeArr = DataTypeArray.EMPTY;
      PK[] pksArr = pks.getAll();
      for (int ex=0; ex<pksArr.length; ex++) {
        PK pk = pksArr[ex];
        Err.errN(pk);
        valueArr = valueArr.add(InputHelper.getString(pk.getValue()));
        typeArr = typeArr.add(pk.getType());
      }
      // An entity with no PK values is accepted only when an argument of that name was passed in;
      // otherwise Err.err throws. In both cases the arg is built from the (possibly empty) arrays
      // collected above.
      if (valueArr.size() == 0) {
        RSQueryArg origArg = tryFindArg(name);
        if (origArg == null) {
          throw Err.err();
        }
      }
      return RSQueryArgHelper.createEntityArg(name, RSQueryArgValue.createValue(valueArr), typeArr);
    } else {
      throw Err.errM(param);
    }
  }

  /**
   * Keeps order and drops only zero-length strings; a string of spaces such as " " survives.
   */
  private DataValueArray removeEmptyValues(DataValueArray valueArr) {
    DataValueArray ret = DataValueArray.EMPTY;
    for (int i=0; i<valueArr.size(); i++) {
      String strElem = valueArr.get(i);
      if (strElem.length() != 0) {
        ret = ret.add(strElem);
      }
    }
    return ret;
  }

  /**
   * An entry whose tryGetView returns null (an entity without PK columns) gets no component in the
   * panel.
   */
  private void addParamsToContent(Panel panel) {
    ParameterEntry[] parameters = (ParameterEntry[])parametersM.get();
    for (int ix=0; ix<parameters.length; ix++) {
      ParameterEntry parameter = parameters[ix];
      Err.errN(parameter);
      CompHandle paramView = parameter.tryGetView();
      if (paramView != null) {
        CompsHelper.addToPanel(panel, paramView);
      }
    }
  }

  /**
   * Value entries fill the first vparams slots, and entity entries follow at offset
   * vparamsAll.length. The whole array is then sorted, so the two kinds end up mixed by name, for
   * example "Alpha" before "beta" before "Gamma".
   */
  private ParameterEntry[] getParameters() {
    // Assumes getAll returns exactly size() entries for both collections, or slots would be left
    // null and caught by Err.errN later.
    int count = vparams.size() + qparams.size();
    ParameterEntry[] ret = new ParameterEntry[count];

    RSQueryValueParams.Entry[] vparamsAll = vparams.getAll();
    for (int ix=0; ix<vparamsAll.length; ix++) {
      RSQueryValueParams.Entry vPar = vparamsAll[ix];
      Err.errN(vPar);
      ODDLParamKey key = ODDLParamKey.createValue(vPar.key);
      ret[ix] = new ValueParameterEntry(getParamDataSM(key));
    }
    RSEntityParams.Entry[] qparamsAll = qparams.getAll();
    for (int ix=0; ix<qparamsAll.length; ix++) {
      RSEntityParams.Entry qPar = qparamsAll[ix];
      Err.errN(qPar);
      ODDLParamKey key = ODDLParamKey.createEntity(qPar.key);
      ret[vparamsAll.length + ix] = new EntityParameterEntry(getParamDataSM(key));
    }
    // triedenie podla mena bez ohladu na velkost pismen
    Sorter.sort(ret, new Sorter.Comparator() {

      public int compare(Object o1, Object o2) {
        String s1 = ((ParameterEntry)o1).getName();
        String s2 = ((ParameterEntry)o2).getName();
        return s1.toLowerCase().compareTo(s2.toLowerCase());
      }
    });
    return ret;
  }

  /**
   * Builds the initial model of one parameter. For a value key, the declared type must exist.
   * getInputs returns at least one element on every path that does not throw, which makes get(0)
   * and start index 0 valid. For an entity key, the PK values come from the incoming arg, and the
   * input starts in combo-box mode.
   */
  private SimpleModel getParamDataSM(ODDLParamKey key) {
    String name;
    OddlParamSimpleType type;
    PDParamArg arg;
    if (key.isValue()) {
      ParamDataType dataType = vparams.tryGet(key.asValue());
      Err.errN(dataType);
      name = key.asValue();
      type = getType(dataType);
      String defaultValue = getDefaultValue(type);
      // A list parameter keeps every seeded value with the first one selected; a single parameter
      // keeps only the first.
      if (dataType.getList()) {
        arg = PDParamArg.mkValueList(getInputs(dataType, key.asValue(), defaultValue), 0);
      } else {
        arg = PDParamArg.mkValue(getInputs(dataType, key.asValue(), defaultValue).get(0));
      }
    } else if (key.isEntity()) {
      type = ENTITY_TYPE;
      name = key.asEntity();
      RSEntityParam qparam = qparams.tryGet(name);
      Err.errN(qparam);
      EntityRef er = qparam.getRef();
      // Throws unless args contains an argument named like this entity parameter.
      Pks vals = getEntityInitValues(name, er, qparam);
      arg = PDParamArg.mkEntity(er, vals, InputKind.createComboBox());
    } else {
      throw Err.errM(key);
    }
    return new SimpleModel(PDParamWithArgs.create(name, type, arg));
  }

  /**
   * Pairs the schema's PK column names and types by index with the values of the matching incoming
   * argument. A None value yields one valid empty input per column. A Value yields one input per
   * supplied value. A missing argument throws.
   */
  private Pks getEntityInitValues(String name, EntityRef eref, RSEntityParam qparam) {
    Pks ret = Pks.EMPTY;

    RSQueryArg arg = tryFindArg(name);
    if (arg != null) {
      DataTypeArray types = RSQueryArgHelper.extractEntityArgType(oddl, eref.getEntityName());
      StringArray colNames = RSQueryArgHelper.extractEntityPKColNames(oddl, eref.getEntityName());
      // Column names and types come from two schema lookups and must line up one to one.
      Err.ensure(types.size() == colNames.size());
      RSQueryArgValue argVal = RSQueryArgHelper.getEntityArgValue(arg, types);
      if (argVal.isNone()) {
        for (int pkIx=0; pkIx<types.size(); pkIx++) {
          ret = ret.put(PK.create(colNames.get(pkIx), StringInput.createValid(""), types.get(pkIx)));
        }
      } else if (argVal.isValue()) {
        DataValueArray valueArr = argVal.asValue();
        for (int pkIx=0; pkIx<valueArr.size(); pkIx++) {
          ret = ret.put(PK.create(colNames.get(pkIx), StringInput.createValid(valueArr.get(pkIx)), types.get(pkIx)));
        }
      } else {
        throw Err.errM(argVal);
      }
      return ret;
    } else {
      throw Err.err();
    }
  }

  /**
   * Linear scan with exact, case-sensitive name match; the first match wins, and null means no
   * such argument.
   */
  private RSQueryArg tryFindArg(String argName) {
    for (int i=0; i<args.size(); i++) {
      RSQueryArg arg = args.get(i);
      String name = RSQueryArgHelper.getArgName(arg);
      if (argName.equals(name)) {
        return arg; 
      }
    }
    return null;
  }

  /**
   * Seeds the inputs of a value parameter. With no argument, one semantically invalid entry is
   * built from an empty string and the type default. With a None value, one valid empty entry.
   * With a Value, one valid entry per element, or the default alone when the array is empty.
   */
  private ValueArray getInputs(ParamDataType dataType, String name, String defaultValue) {
    DataType type = dataType.getSimpleType();
    // The lookup type is rebuilt from the same simple type and list flag, so the stored argument
    // is decoded as declared.
    RSQueryArgValue argValue = tryFindValueArgValue(name, ParamDataType.create(type, dataType.getList()));
    ValueArray val = ValueArray.EMPTY;
    if (argValue == null) {
      val = val.add(StringInput.createSemInvalid(InvalidString.create("", defaultValue)));
      return val;  
    }
    if (argValue.isNone()) {
      val = val.add(StringInput.createValid(""));
      return val;  
    }
    if (argValue.isValue()) {
      DataValueArray valueArray = argValue.asValue();
      for (int i=0; i<valueArray.size(); i++) {
        val = val.add(StringInput.createValid(valueArray.get(i)));
      }
      if (valueArray.size() == 0) {
        val = val.add(StringInput.createValid(defaultValue));
      }
      return val;
    }
    throw Err.errM(argValue);
  }

  /**
   * Finds the first argument with this exact name and decodes its value with the given type;
   * returns null when no name matches.
   */
  private RSQueryArgValue tryFindValueArgValue(String arg, ParamDataType type) {
    int L = args.size();
    for (int i=0; i<L; i++) {
      String argName = RSQueryArgHelper.getArgName(args.get(i));
      if (argName.equals(arg)) {
        return RSQueryArgHelper.getValueArgValue(args.get(i), type);
      }
    }
    return null;
  }

  /**
   * Maps schema data types to the dialog's simple types. Integer is rejected because it should
   * already have arrived as Decimal, and Error types are rejected as well.
   */
  private OddlParamSimpleType getType(ParamDataType dataType) {
    DataType sType = dataType.getSimpleType();
    if (sType.isInteger()) {
      // Integer je typ Decimal - nemalo sa objavit
      throw Err.err("Integer is decimal");
    }
    if (sType.isBoolean()) {  
      return OddlParamSimpleType.createBool();
    }  
    if (sType.isDecimal()) {
      return OddlParamSimpleType.createNumber();
    }
    if (sType.isString()) {
      return OddlParamSimpleType.createText();
    }
    if (sType.isDatetime()) {
      return OddlParamSimpleType.createDate();
    }
    if( sType.isError()) {
      throw Err.err();
    }
    throw Err.errM(sType);
  }

  /**
   * Reverse mapping used when building result args. Entity maps to the Error DataType; getResult
   * only calls this for value and list parameters.
   */
  private ParamDataType getType(OddlParamSimpleType sType, boolean isList) {
    if (sType.isText()) {
      return ParamDataType.create(DataType.createString(), isList);
    }
    if (sType.isNumber()) {
      return ParamDataType.create(DataType.createDecimal(), isList);
    }
    if (sType.isDate()) {
      return ParamDataType.create(DataType.createDatetime(), isList);
    }
    if (sType.isBool()) {
      return ParamDataType.create(DataType.createBoolean(), isList);
    }
    if (sType.isEntity()) {
      return ParamDataType.create(DataType.createError(), isList);
    }
    throw Err.errM(sType);
  }

  /**
   * A null result is meaningful: ValueParameterEntry treats it as the boolean case and shows a
   * true/false/unknown drop-down instead of a text field. Entities also get null.
   */
  private StringValidator tryGetValidator(OddlParamSimpleType type) {
    if (type.isText()) {
      return getValidator(DataType.createString());
    }
    if (type.isNumber()) {
      return getNumValidator();
    }
    if (type.isDate()) {
      return getValidator(DataType.createDatetime());
    }
    if (type.isBool()) {
      return null;
    }
    if (type.isEntity()) {
      return null;
    }
    throw Err.errM(type);
  }

  /**
   * The error text is resolved once when the validator is created. Strings that fail
   * odlValidator's type check become syntactically invalid with that text, and
   * getStringOrNullValidator wraps the whole check.
   */
  private StringValidator getValidator(final DataType type) {
    final String err = (String)DialogHelper.getInvalid(dictionary.getParamValueSubject(), Gender.createFemininum(), dictionary).get();
    return ValidatorHelper.getStringOrNullValidator(new Validator() {

      public ValidationResult validate(Object o) {
        String s = (String)o;
        if (odlValidator.isTypeCorrect(s, type)) {
          return ValidationResult.createValid(s);
        }
        return ValidationResult.createSynInvalid(Invalid.create(err, s));
      }
    }, dictionary.getParamValueObject(), dictionary);
  }

  private StringValidator getNumValidator() {
    final String err = (String)DialogHelper.getInvalid(dictionary.getParamValueSubject(), Gender.createFemininum(), dictionary).get();
    return ValidatorHelper.getStringOrNullValidator(new Validator() {

      public ValidationResult validate(Object o) {
        String s = (String)o;
        // Only the checked copy has its decimal separator swapped; the valid result keeps the
        // user's original string, so "3,14" is stored with the comma.
        if (odlValidator.isTypeCorrect(s.replace(getNationalDecimal(), unifiedDecimal), DataType.createDecimal())) {
          return ValidationResult.createValid(s);
        }
        return ValidationResult.createSynInvalid(Invalid.create(err, s));
      }
    }, dictionary.getParamValueObject(), dictionary);
  }

  /**
   * Messages for PK fields of entity parameters. Integer and Decimal share the number-format text.
   * Boolean and Error types are never validated there, so they throw.
   */
  private String getErrorMsg(DataType type) {
    if (type.isInteger()) {
      return (String)dictionary.getValidationNumberWrongFormat().get();
    }
    if (type.isBoolean()) {
      throw Err.err(type.toString() + " shouldn't be validated");
    }
    if (type.isDecimal()) {
      return (String)dictionary.getValidationNumberWrongFormat().get();
    }
    if (type.isString()) {
      return (String)dictionary.getValidationTextEmpty().get();
    }
    if (type.isDatetime()) {
      return (String)dictionary.getValidationDateWrongFormat().get();
    }
    if (type.isError()) {
      throw Err.err(type.toString() + " shouldn't be validated");
    }
    throw Err.errM(type);
  }

  /**
   * Default text for new values. A number becomes "3" + separator + "14", for example "3,14" when
   * the dictionary's decimal point is a comma. Text uses a dictionary string, dates use today, and
   * booleans and entities get "".
   */
  private String getDefaultValue(OddlParamSimpleType type) {
    if (type.isNumber()) {
      return "3" + getNationalDecimal() + "14";
    }
    if (type.isBool()) {
      return "";
    }
    if (type.isText()) {
      return (String)dictionary.getDefaultTextParamVal().get();
    }
    if (type.isDate()) {
      return getTodayDate();
    }
    if (type.isEntity()) {
      return "";
    }
    throw Err.errM(type);
  }

  /**
   * Takes only the first character of the dictionary's decimal-point text.
   */
  private char getNationalDecimal() {
    return ((String)dictionary.getDecimalPoint().get()).charAt(0);
  }

  /**
   * Formats the local current day as yyyy-MM-dd using the deprecated Date getters. getYear is
   * offset from 1900 and getMonth is 0-based, so month index 2 becomes "03". The test < 9 pads the
   * 0-based months 0 to 8, and days below 10 get a leading zero, so day 5 becomes "05".
   */
  private String getTodayDate() {
    Date d = new Date();
    String year = String.valueOf(d.getYear() + 1900);
    String month = String.valueOf(d.getMonth() + 1);
    if (d.getMonth() < 9) {
      month = "0" + month;
    }
    String day = String.valueOf(d.getDate());
    if (d.getDate() < 10) {
      day = "0" + day;
    }
    return year + "-" + month + "-" + day;
  }

  /**
   * Common face of one dialog row: the PDParamWithArgs model read by getResult, a height estimate
   * for sizing, a view (or null for no row), and the name used for sorting.
   */
  private interface ParameterEntry {

    Model getModel();

    int getVisualHeight();

    CompHandle tryGetView();

    String getName();

  }

  /**
   * Row for an entity parameter. The user picks a record from a combo of fetched entity records,
   * or switches to typing each primary key column by hand. The chosen PKs are written back into
   * the shared parameter model.
   */
  class EntityParameterEntry implements ParameterEntry {

    /**
     * Guards construction, dispose and getComp; the listener ProcQueue uses the same monitor, so
     * model callbacks are serialized with those steps.
     */
    private final Monitor lock = new Monitor();
    private final EntityParameterModel entityM;
    /**
     * Fetched records of this entity, labelled and sorted by label; the combo list and the
     * PK-to-entry lookup both read it.
     */
    final SimpleModel entriesSM;

    private final Panel mainPanel;
    private final Panel argValueInputPanel;
    /**
     * Handle of the current left-hand input (combo or PK fields), kept so it can be disposed when
     * the input kind changes.
     */
    private Disposable inputValueCompOrNull;
    /**
     * Collects listener registrations so tryGetView's early exit and the view's dispose can drop
     * them together.
     */
    private final MultiDisposer listener;

    /**
     * Set by the view's dispose; the model change proc checks it and stops touching components
     * once they are gone.
     */
    private boolean disposed = false;

    private PDEntityParam last;

    private static final int ARG_COMP_COMBO_WIDTH = 32;
    private static final int ARG_COMP_COMBO_MARGIN = 3;
    private static final int ARG_COMP_INPUT_WIDTH = 245;
    /**
     * Also reused as the character limit when trimming PK column labels in createInputField.
     */
    private static final int ARG_COMP_PKS_LEFT_INSET = 15;
    private static final int ARG_COMP_PKS_LABEL_WIDTH = 150;
    private InputField inputOrNull;

    /**
     * entityM must exist first because the data-fetched proc reads the entity ref through it, and
     * entriesSM must exist because that proc writes it. The proc runs once directly so entries
     * already present in entityValuesSM are used before any change notification. The current value
     * becomes the baseline for kind-change detection. argValueInputPanel must exist before
     * createEntityContent, because createComp fills it.
     */
    public EntityParameterEntry(SimpleModel paramSM) {
      synchronized (lock) {
        ProcQueue procQueue = new ProcQueue(lock);
        listener = new MultiDisposer();

        entityM = new EntityParameterModel(paramSM);
        entriesSM = new SimpleModel(EntriesWithName.EMPTY);
        listener.add(entityValuesSM.getModel().addListener(procQueue, getDoDataFetchedProc()));
        // A second proc instance runs inline; if entityValuesSM is still None, it leaves entriesSM
        // empty.
        getDoDataFetchedProc().run();
        last = (PDEntityParam)entityM.getEntityParamModel().get();
        listener.add(entityM.getEntityParamModel().addListener(procQueue, createModelChangeProc(last)));
        argValueInputPanel = FrameworkCreator.createPanel(new GridLayout());
        mainPanel = createEntityContent(getArg());
      }
    }

    /**
     * Pulls this entity's records out of the fetched data, labels each with getComboString, sorts
     * them by label with case-sensitive String.compareTo, and stores them. If the entity is
     * missing from the data, entriesSM keeps its previous content.
     */
    private Proc getDoDataFetchedProc() {
      return new Proc() {

        public void run() {
          EntityRef ref = getEntityRef();
          EntitiesOption eo = (EntitiesOption)entityValuesSM.get();
          if  (eo.isValue()) {
            Entity entityData = eo.asValue().tryGet(ref.getEntityName());
            if (entityData != null) {
              Entrys entityDataEntries = entityData.getEntrys();
              EntityElementWithName[] entryArr = new EntityElementWithName[entityDataEntries.size()];
              for (int entIx=0; entIx<entityDataEntries.size(); entIx++) {
                EntityElement entityElement = entityDataEntries.get(entIx);
                String labelName = getComboString(entityElement);
                EntityElementWithName elementWithName = EntityElementWithName.create(labelName, entityElement);
                entryArr[entIx] = elementWithName;
              }
              Sorter.sort(entryArr, new Sorter.Comparator() {

                public int compare(Object o1, Object o2) {
                  String dx1 = ((EntityElementWithName)o1).getName();
                  String dx2 = ((EntityElementWithName)o2).getName();
                  return dx1.compareTo(dx2);
                }
              });
              EntriesWithName entries = EntriesWithName.EMPTY;
              for (int i=0; i<entryArr.length; i++) {
                EntityElementWithName elem = entryArr[i];
                Err.errN(elem);
                entries = entries.add(elem);
              }
              entriesSM.set(entries);
            }
          } else {
            // None is expected while nothing has been fetched; any other non-Value option is an
            // error.
            if (!eo.isNone()) {
              throw Err.errM(eo);
            }
          }
        }

        // Prefers the display representation registered under this parameter's name. Otherwise it
        // joins the PK values with " , ", so PKs "7" and "A" give "7 , A"; this inner copy is the
        // one the proc calls.
        private String getComboString(EntityElement element) {
          DisplRepr1 x = element.getDisplRepr().tryGet(getName());
          if (x != null) {
            return x.getDisplayValue();
          }
          EntityPKEntry[] pkEntries = element.getPks().getAll();
          String ret = "";
          for (int i=0; i<pkEntries.length; i++) {
            EntityPKEntry pkEntry = pkEntries[i];
            Err.errN(pkEntry);
            ret = ret.concat(pkEntry.getValue());
            if (i < pkEntries.length - 1) {
              ret = ret.concat(" , ");
            }
          }
          return ret;
        }
      };
    }

    /**
     * True when the schema lists at least one PK column for the entity; rows without one are
     * dropped from the dialog.
     */
    private boolean entityHasPk() {
      lorvotec.ui.appLogic.mgrs.types.StringArray colNames = (lorvotec.ui.appLogic.mgrs.types.StringArray)entityM.getColNameArrayModel().get();
      if (colNames.size() == 0) {
        return false;
      }
      return true;
    }

    /**
     * Without PK columns there is nothing to choose, so an empty panel is returned (and tryGetView
     * later returns null). Otherwise the panel holds a trimmed name label above the input panel.
     */
    private Panel createEntityContent(PDEntityParam arg) {
      Panel panel = FrameworkCreator.createPanel(new UniLayout(1, 0, 0, 0));
      if (!entityHasPk()) {
        // Entita nema PK! Vrati sa prazdny panel
        return panel;
      }
      CompHandle label = cFactory.createTextLabel(entityM.getLabelModel());
      CompsHelper.addToPanel(panel, label);
      CompsHelper.addToPanel(panel, createComp(arg).getHandle());
      return panel;
    }

    /**
     * Passing null as the old value forces the first input component to be built; the kind chooser
     * is then added, and the shared argValueInputPanel is returned.
     */
    private Panel createComp(PDEntityParam arg) {
      updateInputValueComp(null, arg);
      addAdvancedOptionComp(arg);
      return argValueInputPanel;
    }

    /**
     * The grid holds the value input on the left (added by updateInputValueComp), a small margin
     * in the center, and the kind chooser on the right.
     */
    private void addAdvancedOptionComp(PDEntityParam arg) {
      Panel margin = FrameworkCreator.createPanel(new PlainLayout(ARG_COMP_COMBO_MARGIN, 0));
      argValueInputPanel.add(margin.getHandle(), GridLayout.createLocation(GridLocation.createCenter()));
      argValueInputPanel.add(createAdvancedOptionComp(createValuesKindModel()), GridLayout.createLocation(GridLocation.createRight()));
    }

    /**
     * The chooser displays the current kind from the entity model. Picking the same kind does
     * nothing. Leaving input-field mode first passes the PK values through correctValues, and
     * leaving combo mode needs no cleanup. Writing the new kind back fires the model change proc,
     * which swaps the input component.
     */
    private CompHandle createAdvancedOptionComp(Model kindsM) {
      Filter kindFilter = new Filter() {

        public Object filter(Object o) {
          PDEntityParam eParam = (PDEntityParam)o;
          return eParam.getKind();
        }
      };
      Model kindM = new FilterModel(entityM.getEntityParamModel(), kindFilter);
      ArgProc kindSetter = new ArgProc() {

        public void run(Object param) {
          InputKind newKind = (InputKind)param;
          PDEntityParam arg = getArg();
          InputKind oldKind = arg.getKind();
          if (!oldKind.eq(newKind)) {
            if (oldKind.isComboBox()) {
            } else if (oldKind.isInputField()) {
              arg = correctValues(arg);
            } else {
              throw Err.errM(oldKind);
            }
            arg = arg.setKind(newKind);
            entityM.getEntityParamSetter().run(arg);
          }
        }

        // Counts PK entries that are invalid and blank after trimming. If there is at least one,
        // every PK value, valid or not, is replaced by a valid empty string. For example, PKs "12"
        // (valid) and "  " (invalid) are both reset to "". Invalid non-blank text such as "abc"
        // alone leaves the values unchanged.
        private PDEntityParam correctValues(PDEntityParam arg) {
          PK[] pks = arg.getPks().getAll();
          Pks emptyPks = Pks.EMPTY;
          int emptyCount = 0;
          for (int i=0; i<pks.length; i++) {
            PK pk = pks[i];
            Err.errN(pk);
            StringInput siVal = pk.getValue();
            if (!siVal.isValid()) {
              if (siVal.isSemInvalid() || siVal.isSynInvalid()) {
                if (getString(siVal).trim().length() == 0) {
                  emptyCount++;
                }
              } else {
                throw Err.errM(siVal);
              }
            }
            emptyPks = emptyPks.put(pk.setValue(StringInput.createValid("")));
          }
          if (emptyCount != 0) {
            arg = arg.setPks(emptyPks);
          }
          return arg;
        }
      };
      return PDEntityParamKindChanger.createArgKindComp(kindsM, kindM, kindSetter, cFactory, dictionary);
    }

    /**
     * The chooser offers combo box first, then input field.
     */
    private Model createValuesKindModel() {
      return new ConstModel(InputKindArray.EMPTY.add(InputKind.createComboBox()).add(InputKind.createInputField()));
    }

    private PDEntityParam getArg() {
      return (PDEntityParam)entityM.getEntityParamModel().get();
    }

    /**
     * Rebuilds the input only when the kind changed since the last notification; value edits such
     * as typing a PK or choosing a combo entry leave the current component in place. The proc
     * keeps its own last value, separate from the entry's field.
     */
    private Proc createModelChangeProc(final PDEntityParam init) {
      return new Proc() {

        private PDEntityParam last = init;
        
        public void run() {
          if (disposed) {
            return;
          }
          PDEntityParam arg = getArg();
          if (!arg.getKind().eq(last.getKind())) {
            updateInputValueComp(last, arg);
          }
          last = arg;
        }
      };
    }

    /**
     * A null old value means first build. The previous component is disposed before its
     * replacement is added to the left grid cell, so only one input occupies it.
     */
    private void updateInputValueComp(PDEntityParam oldOrNull, PDEntityParam newArg) {
      if ((oldOrNull == null) || needInputCompChange(oldOrNull.getKind(), newArg.getKind())) {
        doDispose(inputValueCompOrNull);
        CompHandle h;
        InputKind r = newArg.getKind();
        if (r.isComboBox()) {
          h = createCombobox();
        } else if (r.isInputField()) {
          h = createInputFields();
        } else {
          throw Err.errM(r);
        }
        inputValueCompOrNull = argValueInputPanel.add(h, GridLayout.createLocation(GridLocation.createLeft()));
      }
    }

    private void doDispose(Disposable dispOrNull) {
      if (dispOrNull != null) {
        dispOrNull.dispose();
      }
    }

    /**
     * True exactly when the two kinds differ.
     */
    private boolean needInputCompChange(InputKind oldKind, InputKind newKind) {
      if (oldKind.eq(newKind)) {
        return false;
      } else {
        return true;
      }
    }

    /**
     * One labelled text box per PK column, with the label taken from the user-friendly attribute
     * name. The schema must list at least one PK column and exactly as many types as names.
     */
    private CompHandle createInputFields() {
      lorvotec.ui.appLogic.mgrs.types.StringArray pkNames = (lorvotec.ui.appLogic.mgrs.types.StringArray)entityM.getColNameArrayModel().get();
      Panel inputsPanel = FrameworkCreator.createPanel(new UniLayout(1, pkNames.size()));
      EntityRef eRef = (EntityRef)entityM.getEntityRefModel().get();
      Err.ensure(pkNames.size() > 0);
      DataTypeArray typeArr = (DataTypeArray)entityM.getDateTypeArrayModel().get();
      Err.ensure(typeArr.size() == pkNames.size());
      for (int i=0; i<pkNames.size(); i++) {
        final String colName = pkNames.get(i);
        String ufnColName = ufnIntf.getAttrUFName(ufn, eRef, AttrRef.create(colName));
        CompsHelper.addToPanel(inputsPanel, createInputField(colName, ufnColName, typeArr.get(i)));
      }
      return inputsPanel.getHandle();
    }

    /**
     * Returns the raw text whatever the validation state, so invalid input is still shown and
     * compared as typed.
     */
    private String getString(StringInput input) {
      if (input.isValid()) {
        return input.asValid();
      } else if (input.isSemInvalid()) {
        return input.asSemInvalid().getValue();
      } else if (input.isSynInvalid()) {
        return input.asSynInvalid().getValue();
      } else {
        throw Err.errM(input);
      }
    }

    /**
     * Builds one PK text box. Its setter validates the text with getValidator for the column type;
     * numbers use this plain validator here, with no decimal-separator swap. Valid or ignored text
     * is stored as valid. Both semantic and syntactic failures are stored as semantically invalid
     * with getErrorMsg's text. The PK named colName must already exist in the current Pks.
     */
    private CompHandle createInputField(final String colName, final String ufnColName, final DataType type) {
      ArgProc valueSetter = new ArgProc() {

        public void run(Object param) {
          PDEntityParam eParam = (PDEntityParam)entityM.getEntityParamModel().get();
          Pks pks = eParam.getPks();
          PK pk = pks.tryGet(colName);
          Err.errN(pk);
          String value = (String)param;
          ValidationResult result = getValidator(type).validateStr(value);
          if (result.isValid() || result.isIgnored()) {
            pk = pk.setValue(StringInput.createValid(value));
          } else if (result.isSemInvalid()) {
            pk = pk.setValue(StringInput.mkSemInvalid(getErrorMsg(type), value));
          } else if (result.isSynInvalid()) {
            pk = pk.setValue(StringInput.mkSemInvalid(getErrorMsg(type), value));
          }
          pks = pks.put(pk);
          eParam = eParam.setPks(pks);
          entityM.getEntityParamSetter().run(eParam);
        }
      };
      // Shows the raw text of this column's PK, or "" when the current Pks has no such column.
      FilterModel valueModel = new FilterModel(entityM.getEntityParamModel(), new Filter() {

        public Object filter(Object o) {
          PDEntityParam param = (PDEntityParam)o;
          PK pk = param.getPks().tryGet(colName);
          if (pk != null) {
            return getString(pk.getValue());
          } else {
            return "";
          }
        }
      });
      Panel ret = FrameworkCreator.createPanelWithInsets(Insets.create(0, 0, ARG_COMP_PKS_LEFT_INSET, 0), new UniLayout(2, 1));
      // Labels are cut at 15 characters: a 20-character name becomes its first 13 characters plus
      // "... ", then ":".
      CompHandle label = cFactory.createTextLabel(new ConstModel(trimString(ufnColName, ARG_COMP_PKS_LEFT_INSET) + ":"));
      label = stretchComp(label, ARG_COMP_PKS_LABEL_WIDTH);
      CompHandle input = cFactory.createTextBox(1, 1, valueModel, valueSetter, TRUE_M);
      input = stretchComp(input, INPUT_LIST_BUTTON_WIDTH);
      CompsHelper.addToPanel(ret, label);
      CompsHelper.addToPanel(ret, input);
      return ret.getHandle();
    }

    /**
     * Builds the record drop-down. Its list is None followed by the sorted entries. The selection
     * is derived by finding the entry whose PKs match the current values, and picking an entry
     * writes that entry's PKs back into the model.
     */
    private CompHandle createCombobox() {
      Filter displayFilter = new Filter() {

        // The None option is shown with the dictionary's "unknown" caption.
        public Object filter(Object o) {
          EntityElementWithNameOption eo = (EntityElementWithNameOption)o;
          if (eo.isValue()) {
            return eo.asValue().getName();
          } else if (eo.isNone()) {
            return dictionary.getUnknownC().get();
          } else {
            throw Err.errM(eo);
          }
        }
      };
      Model entityGetter = new FilterModel(entityM.getEntityParamModel(), new Filter() {

        // Returns the entry matching the current PK values, or null when the list is empty or
        // nothing matches.
        private EntityElementWithName tryFindElementWithName(PK[] pkValues) {
          EntriesWithName entriesArr = (EntriesWithName)entriesSM.get();
          if (entriesArr.size() == 0) {
            return null;
          }
          int ix = binarysearch(entriesArr, 0, entriesArr.size()-1, pkValues);
          if (ix >= 0) {
            return entriesArr.get(ix);
          }
          return null;
        }

        // Despite its name, this halves the range recursively and tests every element, left half
        // first, because entries are sorted by label rather than by PK. For 4 entries it checks
        // indexes 0, 1, 2, 3 in order and returns the lowest match, or -1.
        private int binarysearch(EntriesWithName field, int ixLeft, int ixRight, PK[] pkValues) {
          if (ixLeft < ixRight) {
            int q = (ixLeft+ixRight)/2;
            int i = binarysearch(field, ixLeft, q, pkValues);
            if (i >= 0) {
              return i;
            }
            return binarysearch(field, q+1, ixRight, pkValues);
          } else {
            Err.ensure(field.size() > ixLeft);
            EntityElementWithName element = field.get(ixLeft);
            if (match(element.getElement().getPks(), pkValues)) {
              return ixLeft;
            }
            return -1;
          }
        }

        // Every PK in the current value must exist in the entry under the same column name with an
        // equal string. Columns the entry has beyond those are ignored, and an empty value array
        // matches the first entry.
        private boolean match(Pks1 pks, PK[] pkValues) {
          for (int pkIx=0; pkIx<pkValues.length; pkIx++) {
            PK pkVal = pkValues[pkIx];
            Err.errN(pkVal);
            String pkName = pkVal.getColname();
            EntityPKEntry pk = pks.tryGet(pkName);
            if (pk == null) {
              return false;
            }
            String valStr = getString(pkVal.getValue());
            if (!pk.getValue().equals(valStr)) {
              return false;
            }
          }
          return true;
        }

        public Object filter(Object o) {
          PDEntityParam entVal = (PDEntityParam)o;
          PK[] values = entVal.getPks().getAll();
          EntityElementWithName entityElementWithName = tryFindElementWithName(values);
          if (entityElementWithName == null) {
            // pri null sa nalezie prazdny Item :( Pri zadanych hodnotach PK sa hlada. Ak existuje - gut. Ak
            // neexistuje, PK sa jednoduche ignoruju a zobrazi sa prazdny item
            return ObjectOption.createValue(EntityElementWithNameOption.createNone());
          }
          return ObjectOption.createValue(EntityElementWithNameOption.createValue(entityElementWithName));
        }
      });
      // A picked entry replaces all PKs with that entry's column, value and type. Picking None
      // keeps the current columns and types but blanks every value. The kind is kept either way,
      // and a missing ObjectOption value is an error.
      ArgProc entitySetter = new ArgProc() {
        
        public void run(Object o) {
          PDEntityParam entityParam = (PDEntityParam)entityM.getEntityParamModel().get();
          Pks entParamVal = entityParam.getPks();
          Pks dataValues = Pks.EMPTY;
          ObjectOption oo = (ObjectOption)o;
          if (oo.isValue()) {
            EntityElementWithNameOption opt = (EntityElementWithNameOption)oo.asValue();
            if (opt.isValue()) {
              EntityElement entityElement = opt.asValue().getElement();
              EntityPKEntry[] pkEntries = entityElement.getPks().getAll();
              for (int i=0; i<pkEntries.length; i++) {
                EntityPKEntry pkEntry = pkEntries[i];
                Err.errN(pkEntry);
                dataValues = dataValues.put(PK.create(pkEntry.getAttr(), StringInput.createValid(pkEntry.getValue()), pkEntry.getType()));
              }
            } else if (opt.isNone()) {
              PK[] pkVals = entParamVal.getAll();
              for (int i=0; i<pkVals.length; i++) {
                PK pkVal = pkVals[i];
                Err.errN(pkVal);
                dataValues = dataValues.put(PK.create(pkVal.getColname(), StringInput.createValid(""), pkVal.getType()));
              }
            } else {
              throw Err.errM(opt);
            }
            PDEntityParam newParam = PDEntityParam.create(entityParam.getRef(), dataValues, entityParam.getKind());
            entityM.getEntityParamSetter().run(newParam);
          } else if (oo.isNone()) {
            throw Err.err();
          } else {
            throw Err.errM(oo);
          }
        }
      };
      // The same entriesSM-backed model feeds the drop-down choices, so a late fetch refreshes the
      // list.
      InputField list = InputField.createDropDown(entityGetter, entitySetter, null, ARG_COMP_INPUT_WIDTH, TRUE_M, displayFilter, getComboContent());
      return EditBox.createWithoutLabel(cFactory, list);
    }

    /**
     * Puts None at index 0, ahead of the entries; 3 fetched records give a 4-element array.
     */
    private Model getComboContent() {
      return new FilterModel(entriesSM.getModel(), new Filter() {

        public Object filter(Object o) {
          EntriesWithName entries = (EntriesWithName)o;
          EntityElementWithNameOption[] ret = new EntityElementWithNameOption[entries.size()+1];
          ret[0] = EntityElementWithNameOption.createNone();
          for (int i=0; i<entries.size(); i++) {
            EntityElementWithName entry = entries.get(i);
            ret[i+1] = EntityElementWithNameOption.createValue(entry);
          }
          return ret;
        }
      });
    }

    private String getComboString(EntityElement element) {
      DisplRepr1 x = element.getDisplRepr().tryGet(getName());
      if (x != null) {
        return x.getDisplayValue();
      }
      EntityPKEntry[] pkEntries = element.getPks().getAll();
      String ret = "";
      for (int i=0; i<pkEntries.length; i++) {
        EntityPKEntry pkEntry = pkEntries[i];
        Err.errN(pkEntry);
        ret = ret.concat(pkEntry.getValue());
        if (i < pkEntries.length - 1) {
          ret = ret.concat(" , ");
        }
      }
      return ret;
    }

    /**
     * Without PK columns, the listeners are dropped and null is returned, so addParamsToContent
     * adds nothing for this entry. Otherwise the returned handle disposes the panel and listeners
     * under the lock and marks the entry disposed, so the change proc stops.
     */
    public CompHandle tryGetView() {
      if (!entityHasPk()) {
        // Entita nema PK! 
        listener.dispose();
        return null;
      }
      inputOrNull = InputField.createStr(entityM.getValidModel(), new ArgProc() {

        public void run(Object param) {
        }
      }, null, getValidator(DataType.createString()), 30, TRUE_M, ToStringFilterHelper.getFromAny(), content);
      return new CompHandle() {

        public void dispose() {
          synchronized (lock) {
            mainPanel.getHandle().dispose();
            listener.dispose();
            disposed = true;
          }
        }

        public Comp getComp() {
          synchronized (lock) {
            return mainPanel.getHandle().getComp();
          }
        }
      };
    }

    /**
     * The model getResult converts into this parameter's entity argument.
     */
    public Model getModel() {
      return entityM.getModel();
    }

    public String getName() {
      return (String)entityM.getNameModel().get();
    }

    final EntityRef getEntityRef() {
      PDEntityParam eParam = (PDEntityParam)entityM.getEntityParamModel().get();
      return eParam.getRef();
    }

    /**
     * One label row plus one field row per PK column: 2 columns give 15 + 44 = 59.
     */
    public int getVisualHeight() {
      lorvotec.ui.appLogic.mgrs.types.StringArray pkNames = (lorvotec.ui.appLogic.mgrs.types.StringArray)entityM.getColNameArrayModel().get();
      return INPUT_LABEL_HEIGHT + pkNames.size()*INPUT_FIELD_HEIGHT;
    }

  }

  /**
   * Typed views over one parameter's SimpleModel. Each getter returns a new FilterModel over that
   * model, so all views follow the same underlying value.
   */
  private class EntityParameterModel {

    private final SimpleModel paramSM;

    public EntityParameterModel(SimpleModel paramSM) {
      this.paramSM = paramSM;
    }

    /**
     * Yields the first PK input that is semantically or syntactically invalid, or a valid empty
     * input when all PKs are valid.
     */
    public Model getValidModel() {
      return new FilterModel(getEntityParamModel(), new Filter() {

        public Object filter(Object o) {
          PDEntityParam paramWithArgs = (PDEntityParam)o;
          PK[] pks = paramWithArgs.getPks().getAll();
          for (int i=0; i<pks.length; i++) {
            PK pk = pks[i];
            Err.errN(pk);
            StringInput si = pk.getValue();
            if (si.isValid()) {
              continue;
            } else if (si.isSemInvalid() || si.isSynInvalid()) {
              return si;
            } else {
              throw Err.errM(si);
            }
          }
          return StringInput.createValid("");
        }
      });
    }

    public Model getModel() {
      return paramSM.getModel();
    }

    /**
     * Throws unless the stored argument is an entity, so the entity row's views fail fast on a
     * mismatched model.
     */
    public Model getEntityParamModel() {
      return new FilterModel(paramSM.getModel(), new Filter() {

        public Object filter(Object o) {
          PDParamWithArgs arg = (PDParamWithArgs)o;
          PDParamArg value = arg.getValue();
          if (value.isValue() || value.isValueList()) {
            throw Err.err();
          } else if (value.isEntity()) {
            return value.asEntity();
          } else {
            throw Err.errM(value);
          }
        }
      });
    }

    /**
     * Replaces the whole PDParamWithArgs with the new entity argument; the set notifies paramSM's
     * listeners, including the model change proc.
     */
    public ArgProc getEntityParamSetter() {
      return new ArgProc() {

        public void run(Object param) {
          PDEntityParam entityParam = (PDEntityParam)param;
          PDParamWithArgs paramWithArgs = (PDParamWithArgs)paramSM.get();
          paramWithArgs = paramWithArgs.setValue(PDParamArg.createEntity(entityParam));
          paramSM.set(paramWithArgs);
        }
      };
    }

    public Model getLabelModel() {
      return new FilterModel(paramSM.getModel(), new Filter() {

        public Object filter(Object o) {
          String name = (String)getNameModel().get();
          // Names of 18 or more characters are cut: "CustomerOrderNumber" becomes
          // "CustomerOrderNum... :".
          return trimString(name, 18).concat(":");
        }
      });
    }

    public Model getNameModel() {
      return new FilterModel(paramSM.getModel(), new Filter() {

        public Object filter(Object o) {
          return ((PDParamWithArgs)o).getName();
        }
      });
    }

    public Model getEntityRefModel() {
      return new FilterModel(getEntityParamModel(), new Filter() {

        public Object filter(Object o) {
          return ((PDEntityParam)o).getRef();
        }
      });
    }

    /**
     * Per-PK DataTypes read from the schema for the entity the current ref names; their order must
     * match the column names below.
     */
    public Model getDateTypeArrayModel() {
      return new FilterModel(getEntityParamModel(), new Filter() {

        public Object filter(Object o) {
          EntityRef entRef = ((PDEntityParam)o).getRef();
          DataTypeArray ret = RSQueryArgHelper.extractEntityArgType(oddl, entRef.getEntityName());
          return ret;
        }
      });
    }

    /**
     * Copies the schema's PK column names into the mgrs StringArray type that the row code works
     * with.
     */
    public Model getColNameArrayModel() {
      return new FilterModel(getEntityParamModel(), new Filter() {

        public Object filter(Object o) {
          EntityRef entRef = ((PDEntityParam)o).getRef();
          StringArray colNames = RSQueryArgHelper.extractEntityPKColNames(oddl, entRef.getEntityName());
          lorvotec.ui.appLogic.mgrs.types.StringArray ret = lorvotec.ui.appLogic.mgrs.types.StringArray.EMPTY;
          for (int i=0; i<colNames.size(); i++) {
            ret = ret.add(colNames.get(i));
          }
          return ret;
        }
      });
    }

    public int size() {
      return ((lorvotec.ui.appLogic.mgrs.types.StringArray)getColNameArrayModel().get()).size();
    }
  }

  /**
   * Row for a value or value-list parameter: a text field or boolean drop-down, plus an editable
   * list with Add and Remove buttons for lists.
   */
  private class ValueParameterEntry implements  ParameterEntry {

    private final SimpleModel paramSM;

    /**
     * Wraps the parameter model with PDParamWithArgs.eq as the comparison; the value field and the
     * list selection read through it.
     */
    private final Model cachedM;

    public ValueParameterEntry(SimpleModel paramSM) {
      this.paramSM = paramSM;
      this.cachedM = new CachedModelBeta(paramSM.getModel(), new EqualsComparator() {

        public boolean compare(Object o1, Object o2) {
          return ((PDParamWithArgs)o1).eq((PDParamWithArgs)o2);
        }
      });
    }

    public Model getModel() {
      return paramSM.getModel();
    }
    
    /**
     * A null validator marks a boolean, which gets a drop-down instead. Entity types are rejected
     * because this row only handles value and value-list arguments, and a value-list argument
     * turns on the list panel.
     */
    public CompHandle tryGetView() {
      PDParamWithArgs data = (PDParamWithArgs)paramSM.get();
      StringValidator validator = tryGetValidator(data.getType());
      OddlParamSimpleType type = data.getType();
      if (type.isEntity()) {
        throw Err.err();
      } else if (type.isBool() || type.isText() || type.isDate() || type.isNumber()) {
      } else {
        throw Err.errM(type);
      }
      PDParamArg value = data.getValue();
      boolean z;
      if (value.isValue() || value.isEntity()) {
        z = false;
      } else if (value.isValueList()) {
        z = true;
      } else {
        throw Err.errM(value);
      }
      return createContent(validator, z);
    }

    public String getName() {
      return (String)getNameGetter().get();
    }

    /**
     * The value field edits the selected element of a list or the single value. An empty list
     * (index below 0) shows a valid "", and editing is disabled when the list has no elements.
     */
    private CompHandle createContent(StringValidator validValueOrNull, boolean isList) {
      Model valueGetter = new FilterModel(cachedM, new Filter() {

        public Object filter(Object o) {
          PDParamArg value = ((PDParamWithArgs)o).getValue();
          if (value.isValueList()) {
            int ix = value.asValueList().getCurrentValue();
            // A negative current index means the list is empty or nothing is selected.
            if (ix < 0) {
              return StringInput.createValid("");
            }
            return value.asValueList().getValues().get(ix);
          } else if (value.isValue()) {
            return value.asValue().getValue();
          } else if (value.isEntity()) {
            throw Err.err();
          } else {
            throw Err.errM(value);
          }
        }
      });
      ArgProc valueSetter = new ArgProc() {

        public void run(Object o) {
          StringInput si = (StringInput)o;
          PDParamWithArgs data = (PDParamWithArgs)paramSM.get();
          PDParamArg value = ((PDParamWithArgs)paramSM.get()).getValue();
          if (value.isValue()) {
            data = data.setValue(PDParamArg.mkValue(si));
          } else if (value.isValueList()) {
            ValueArray val = value.asValueList().getValues();
            int ix = value.asValueList().getCurrentValue();
            // With no selection, the list is written back unchanged but still stored, so the model
            // is set anyway.
            if (ix >= 0) {
              val = val.put(ix, si);
            }
            data = data.setValue(PDParamArg.mkValueList(val, ix));
          } else if (value.isEntity()) {
            throw Err.err();
          } else {
            throw Err.errM(value);
          }
          paramSM.set(data);
        }
      };
      Filter enabledFilter = new Filter() {

        public Object filter(Object o) {
          PDParamWithArgs opi = (PDParamWithArgs)o;
          PDParamArg param = opi.getValue();
          if (param.isValueList()) {
            PDValueListParam value = param.asValueList();
            int size = value.getValues().size();
            if (size < 1) {
              return Boolean.FALSE;
            }
            return Boolean.TRUE;
          } else if (param.isEntity()) {
            throw Err.err();
          } else if (param.isValue()) {
            return Boolean.TRUE;
          } else {
            throw Err.errM(param);
          }
        }
      };
      Model enabledM = new FilterModel(paramSM.getModel(), enabledFilter);
      Panel panel = FrameworkCreator.createPanel(new UniLayout(1, 0, 0, 0));
      // Only booleans get no validator, so a non-null validator selects the text field.
      boolean isNotBool = validValueOrNull != null;
      InputField value;
      if (isNotBool) {
        value = InputField.createStr(valueGetter, valueSetter, null, validValueOrNull, 30, enabledM, ToStringFilterHelper.getFromAny(), content);
      } else {
        // bool
        value = createBoolValueInput();
      }
      CompHandle listPanel = null;
      if (isList) {
        listPanel = createListPanel();
      }
      fillPanel(panel, value, listPanel);
      return panel.getHandle();
    }

    /**
     * Offers true, false and unknown, stored as "true", "false" and "". When reading back, any
     * text other than "" or "true" shows as false.
     */
    private InputField createBoolValueInput() {
      BoolOption[] values = new BoolOption[] {BoolOption.createTrue(), BoolOption.createFalse(), BoolOption.createNone()};
      Filter filter = new Filter() {

        public Object filter(Object o) {
          BoolOption opt = (BoolOption)o;
          if (opt.isNone()) {
            return dictionary.getUnknownC().get();
          } else if (opt.isTrue()) {
            return dictionary.getTrueC().get();
          } else if (opt.isFalse()) {
            return dictionary.getFalseC().get();
          }
          throw Err.errM(opt);
        }
      };
      ArgProc valueSetter = new ArgProc() {

        public void run(Object o) {
          PDParamWithArgs opi = (PDParamWithArgs)paramSM.get();
          ObjectOption oo = (ObjectOption)o;
          if (oo.isValue()) {
            BoolOption opt = (BoolOption)oo.asValue();
            String s;
            if (opt.isNone()) {
              s = "";
            } else if (opt.isTrue()) {
              s = "true";
            } else if (opt.isFalse()) {
              s = "false";
            } else {
              throw Err.errM(opt);
            }
            opi = opi.setValue(PDParamArg.mkValue(StringInput.createValid(s)));
            paramSM.set(opi);
          } else if (oo.isNone()) {
            throw Err.err();
          } else {
            throw Err.errM(oo);
          }
        }
      };
      Model valueGetter = new FilterModel(paramSM.getModel(), new Filter() {

        public Object filter(Object o) {
          PDParamWithArgs data = (PDParamWithArgs)o;
          PDParamArg param = data.getValue();
          if (param.isValue()) {
            StringInput input = param.asValue().getValue();
            String s = InputHelper.getString(input);
            if (s.equals("")) {
              return ObjectOption.createValue(BoolOption.createNone());
            } else if (s.equals("true")) {
              return ObjectOption.createValue(BoolOption.createTrue());
            } else {
              return ObjectOption.createValue(BoolOption.createFalse());
            }
          } else if (param.isEntity() || param.isValueList()) {
            throw Err.err();
          } else {
            throw Err.errM(param);
          }
        }
      });
      Model valuesM = new ConstModel(values);
      return InputField.createDropDown(valueGetter, valueSetter, dictionary.getValueField(), INPUT_WIDTH, TRUE_M, filter, valuesM);
    }

    /**
     * False as soon as one entry is semantically or syntactically invalid; the list and the Add
     * button are disabled until that entry is fixed.
     */
    protected boolean isListOk(ValueArray values) {
      for (int i=0; i<values.size(); i++) {
        StringInput val = values.get(i);
        if (val.isSemInvalid() || val.isSynInvalid()) {
          return false;
        } else if (val.isValid()) {
        } else {
          throw Err.errM(val);
        }
      }
      return true;
    }

    /**
     * A 7-row list whose items carry their index as id; selecting one moves the current index,
     * which the value field then edits.
     */
    private CompHandle createListPanel() {
      Panel panel = FrameworkCreator.createPanel(new UniLayout(2, 0));
      Model valuesM = convertValues();
      Filter valueF = new Filter() {

        public Object filter(Object o) {
          ListItem li = (ListItem)o;
          return li.getLabel();
        }
      };
      Model listEnabled = getListEnabled();
      ListAction action = new ListAction(getCurrentValueSetter(), listEnabled, getCurrentValueModel(), valuesM, valueF);
      CompHandle list = cFactory.createList(7, INPUT_LIST_WIDTH, action, new Menu(Menu.ItemArray.ZERO));
      CompsHelper.addToPanel(panel, list);
      return panel.getHandle();
    }

    private Model getListEnabled() {
      return new FilterModel(paramSM.getModel(), new Filter() {

        public Object filter(Object o) {
          PDParamWithArgs opi = (PDParamWithArgs)o;
          PDParamArg param = opi.getValue();
          if (param.isValueList()) {
            PDValueListParam value = param.asValueList();
            return new Boolean(isListOk(value.getValues()));
          } else if (param.isEntity() || param.isValue()) {
            throw Err.err();
          } else {
            throw Err.errM(param);
          }
        }
      });
    }

    /**
     * Remove needs a valid list with at least one element.
     */
    private Model getRemoveButtonEnabled() {
      return new FilterModel(paramSM.getModel(), new Filter() {

        public Object filter(Object o) {
          PDParamWithArgs opi = (PDParamWithArgs)o;
          PDParamArg param = opi.getValue();
          if (param.isValueList()) {
            PDValueListParam value = param.asValueList();
            boolean ok = isListOk(value.getValues());
            int size = value.getValues().size();
            return new Boolean(ok && (size > 0));
          } else if (param.isEntity() || param.isValue()) {
            throw Err.err();
          } else {
            throw Err.errM(param);
          }
        }
      });
    }

    private CompHandle createAddButton() {
      CompHandle addButton = cFactory.createButton(new Action(getAddValueProc(), ImageOption.createNone(), Shortcut.createNone(), dictionary.getChartAddSerie(), getListEnabled(), null), CompsHelper.EMPTY_PROC);
      return stretchComp(addButton, INPUT_LIST_BUTTON_WIDTH);
    }

    private CompHandle createRemoveButton() {
      CompHandle removeButton = cFactory.createButton(new Action(getRemoveValueProc(), ImageOption.createNone(), Shortcut.createNone(), dictionary.getChartRemoveSerie(), getRemoveButtonEnabled(), null), CompsHelper.EMPTY_PROC);
      return stretchComp(removeButton, INPUT_LIST_BUTTON_WIDTH);
    }

    /**
     * Removes the selected element and, when it was the last one, moves the selection to the new
     * last index. For example, [a, b, c] with index 2 becomes [a, b] with index 1, and removing
     * the only element leaves index -1.
     */
    private Proc getRemoveValueProc() {
      return new Proc() {

        public void run() {
          PDParamWithArgs opi = (PDParamWithArgs)paramSM.get();
          PDParamArg param = opi.getValue();
          if (param.isValueList()) {
            PDValueListParam value = param.asValueList();
            int ix = value.getCurrentValue();
            value = value.setValues(value.getValues().remove(ix));
            if (ix >= value.getValues().size()) {
              value = value.setCurrentValue(value.getValues().size()-1);
            }
            opi = opi.setValue(PDParamArg.createValueList(value));
            paramSM.set(opi);
          } else if (param.isEntity() || param.isValue()) {
            throw Err.err();
          } else {
            throw Err.errM(param);
          }
        }
      };
    }

    /**
     * Name label, then the value input, then, for lists only, the list with the Add and Remove
     * buttons beside it.
     */
    private void fillPanel(Panel panel, InputField value, CompHandle listPanelOrNull) {
      CompHandle label = cFactory.createTextLabel(getLabelGetter());
      CompsHelper.addToPanel(panel, label);
      addInput(panel, value);
      if (listPanelOrNull != null) {
        Panel listPanel = FrameworkCreator.createPanelWithInsets(Insets.create(INPUT_GAP, 0, 0, 0), new UniLayout(2, 2, 3, INPUT_GAP));
        CompsHelper.addToPanel(listPanel, listPanelOrNull);
        Panel buttonsPanel = FrameworkCreator.createPanel(new UniLayout(1, 2, 3, INPUT_GAP));
        CompsHelper.addToPanel(buttonsPanel, createAddButton());
        CompsHelper.addToPanel(buttonsPanel, createRemoveButton());
        CompsHelper.addToPanel(listPanel, buttonsPanel.getHandle());
        CompsHelper.addToPanel(panel, listPanel.getHandle());
      } 
    }

    /**
     * Maps each element to a ListItem whose id is its index; invalid entries are listed with a
     * blank label.
     */
    private Model convertValues() {
      Filter filter = new Filter() {

        public Object filter(Object o) {
          PDParamWithArgs opi = (PDParamWithArgs)o;
          PDParamArg param = opi.getValue();
          if (param.isValueList()) {
            ValueArray values = param.asValueList().getValues();
            ListItem[] res = new ListItem[values.size()];
            for (int i=0; i<values.size(); i++) {
              StringInput value = values.get(i);
              if (value.isValid()) {
                res[i] = ListItem.create(i, InputHelper.getString(value));
              } else if (value.isSemInvalid()) {
                res[i] = ListItem.create(i, "");
              } else if (value.isSynInvalid()) {
                res[i] = ListItem.create(i, "");
              } else {
                throw Err.errM(value);
              }
            }
            return res;
          } else if (param.isEntity() || param.isValue()) {
            throw Err.err();
          } else {
            throw Err.errM(param);
          }
        }
      };
      return new FilterModel(paramSM.getModel(), filter);
    }

    /**
     * The clicked item's id is stored as the current index.
     */
    private ArgProc getCurrentValueSetter() {
      return new ArgProc() {

        public void run(Object o) {
          PDParamWithArgs opi = (PDParamWithArgs)paramSM.get();
          int current = ((ListItem)o).getId();
          PDParamArg param = opi.getValue();
          if (param.isValueList()) {
            PDValueListParam value = param.asValueList();
            value = value.setCurrentValue(current);
            opi = opi.setValue(PDParamArg.createValueList(value));
            paramSM.set(opi);
          } else if (param.isEntity() || param.isValue()) {
            throw Err.err();
          } else {
            throw Err.errM(param);
          }
        }
      };
    }

    /**
     * Echoes the selected index back as a ListItem; with no selection, the item id is the negative
     * index and the label is empty.
     */
    private Model getCurrentValueModel() {
      return new FilterModel(cachedM, new Filter() {

        public Object filter(Object o) {
          PDParamWithArgs opi = (PDParamWithArgs)o;
          PDParamArg param = opi.getValue();
          if (param.isValueList()) {
            PDValueListParam value = param.asValueList();
            int ix = value.getCurrentValue();
            if (ix < 0) {
              return ListItem.create(ix, "");
            }
            StringInput r = value.getValues().get(ix);
            if (r.isValid()) {
              return ListItem.create(ix, InputHelper.getString(value.getValues().get(ix)));
            } else if (r.isSemInvalid()) {
              return ListItem.create(ix, "");              
            } else if (r.isSynInvalid()) {
              return ListItem.create(ix, "");              
            } else {
              throw Err.errM(r);
            }
          } else if (param.isEntity() || param.isValue()) {
            throw Err.err();
          } else {
            throw Err.errM(param);
          }
        }
      });
    }

    /**
     * Appends a valid default for the type (for example "3,14" for a number with a comma
     * separator) and selects it, so the value field edits the new entry right away.
     */
    private Proc getAddValueProc() {
      return new Proc() {

        public void run() {
          PDParamWithArgs opi = (PDParamWithArgs)paramSM.get();
          PDParamArg param = opi.getValue();
          if (param.isValueList()) {
            PDValueListParam value = param.asValueList();
            OddlParamSimpleType opst = opi.getType();
            value = value.setValues(value.getValues().add(StringInput.createValid(getDefaultValue(opst))));
            value = value.setCurrentValue(value.getValues().size()-1);
            opi = opi.setValue(PDParamArg.createValueList(value));
            paramSM.set(opi);
          } else if (param.isEntity() || param.isValue()) {
            throw Err.err();
          } else {
            throw Err.errM(param);
          }
        }
      };
    }

    /**
     * Full name plus ":"; unlike entity labels, it is not trimmed.
     */
    private Model getLabelGetter() {
      return new FilterModel(paramSM.getModel(), new Filter() {

        public Object filter(Object o) {
          return ((PDParamWithArgs)o).getName().concat(":");
        }
      });
    }

    private void addInput(Panel panel, InputField input) {
      CompHandle box = EditBox.createWithoutLabel(cFactory, input);
      box = stretchComp(box, INPUT_WIDTH);
      CompsHelper.addToPanel(panel, box);
    }

    private Model getNameGetter() {
      return new FilterModel(paramSM.getModel(), new Filter() {
        
        public Object filter(Object o) {
          return ((PDParamWithArgs)o).getName();
        }
      });
    }

    /**
     * A single value takes 37 and a list takes the fixed 162 list height, whatever its element
     * count.
     */
    public int getVisualHeight() {
      PDParamWithArgs data = (PDParamWithArgs)paramSM.get();
      PDParamArg value = data.getValue();
      if (value.isValue()) {
        return INPUT_HEIGHT;
      } else if (value.isValueList()) {
        return INPUT_LIST_HEIGHT;
      } else if (value.isEntity()) {
        return INPUT_HEIGHT;
      } else {
        throw Err.errM(value);
      }
    }
  }

  /**
   * Limits below 2 are raised to 2. A name at least i characters long keeps i-2 characters plus
   * "... ", so with i = 18 an 18-character name keeps 16 characters; shorter names are unchanged.
   */
  private String trimString(String name, int i) {
    if (i < 2) {
      i = 2;
    }
    if (name.length() >= i) {
      name = name.substring(0, i-2).concat("... ");
    }
    return name;
  }

  /**
   * Puts the component in a wrapper together with an empty panel whose PlainLayout is width wide
   * and zero high; that empty panel holds no content, only its size.
   */
  private CompHandle stretchComp(CompHandle comp, int width) {
    Panel wrapper = FrameworkCreator.createPanel(new UniLayout(1, 0, 0, 0));
    Panel dummy = FrameworkCreator.createPanel(new PlainLayout(width, 0));
    CompsHelper.addToPanel(wrapper, comp);
    CompsHelper.addToPanel(wrapper, dummy.getHandle());
    return wrapper.getHandle();
  }
}
