/*
 * Runs a modal OK/Cancel dialog for editing the display format of a column or expression, and
 * returns the edited format on OK or null on Cancel. The dialog keeps its state in SimpleModel
 * fields. exprFormatSM holds the format being edited, valuesSM holds one format per kind for the
 * kind list, and the remaining models hold the text box and radio button states. Every editor
 * callback reads exprFormatSM, builds a changed copy and writes it back through setExprFormatSM,
 * which also updates the matching entry in the kind list. Picking a kind in the list disposes the
 * old editor set and builds a new one. The number format chosen in the advanced dialog is held
 * apart in numberFormatSM and only merged into the result when OK is pressed.
 */
package lorvotec.ui.appLogic.fd;

import lorvotec.ufn.intf.types.BaseNumberFormat;
import lorvotec.ufn.intf.types.BreakSymbolFormat;
import lorvotec.ufn.intf.types.CalendarKind;
import lorvotec.ufn.intf.types.DateFormat;
import lorvotec.ufn.intf.types.EnumDefault;
import lorvotec.ufn.intf.types.EnumFormat;
import lorvotec.ufn.intf.types.EnumValue;
import lorvotec.ufn.intf.types.EnumValues;
import lorvotec.ufn.intf.types.ExprFormat;
import lorvotec.ufn.intf.types.ExprFormatKind;
import lorvotec.ufn.intf.types.GroupFormat;
import lorvotec.ufn.intf.types.NumberFormat;
import lorvotec.ufn.intf.types.PriceFormat;
import lorvotec.ui.appLogic.comps.NewRadioButtonGroup;
import lorvotec.ui.appLogic.comps.SubComponent;
import lorvotec.ui.appLogic.comps.types.Align;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.OkCancelDialog;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.fd.types.AdvancedDialogRes;
import lorvotec.ui.appLogic.fd.types.CalendarOption;
import lorvotec.ui.appLogic.fd.types.DateTimeFormat;
import lorvotec.ui.appLogic.fd.types.EnumDefaultFormat;
import lorvotec.ui.appLogic.fd.types.EnumValuesArray;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.helpers.types.ExtNumber;
import lorvotec.ui.appLogic.layouts.GridLayout;
import lorvotec.ui.appLogic.layouts.GridLocation;
import lorvotec.ui.appLogic.layouts.PlainLayout;
import lorvotec.ui.appLogic.layouts.StackLayout;
import lorvotec.ui.appLogic.layouts.TableLayout;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.compLib.base.Tab;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.compLib.types.TabAlignment;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.framework.types.Rect;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

/**
 * Each instance serves a single showing: the static tryShow builds one, shows it and returns the
 * result, and all dialog state lives in the instance's models until then.
 */
public class ExprFormatDialog
{
    /**
     * A no-op callback, passed to button factories that require a second procedure argument.
     */
    private static final Proc EMPTY_PROC = 
	    new Proc()
	    {
		public void run()
		{
		}
	    };    
    /**
     * The editor area for the selected kind; updateCompsPanel places every rebuilt editor set at
     * exactly these bounds inside plainPanel.
     */
    private static final int PLAIN_PANEL_HEIGHT = 220;
    private static final int PLAIN_PANEL_WIDTH = 245;
    
    private final CompsFactory cFactory;

    /**
     * The format being edited. Callbacks read it, derive a changed copy and store it through
     * setExprFormatSM so that the kind list stays in step.
     */
    private final SimpleModel exprFormatSM;
    /**
     * An array of six formats, one per kind, in getFormatIdx order. It feeds the kind list, and it
     * keeps edits made to each kind, so switching to another kind and back restores them.
     */
    private final SimpleModel valuesSM;

    /**
     * These models back the text boxes and radio groups. updateModels fills them from the current
     * format before each editor rebuild, and the setters write the typed text back into them.
     */
    private final SimpleModel textFormatSM;
    private final SimpleModel breakTextSM;
    private final SimpleModel currencySM;
    private final SimpleModel separatorSM;
    private final SimpleModel digtsSM;
    private final SimpleModel groupSM;
    private final SimpleModel datetimeSM;
    private final SimpleModel calendarSM;
    /**
     * The NumberFormat edited in the advanced dialog. No editor callback writes it into
     * exprFormatSM; tryShow merges it into the returned format only when OK is pressed.
     */
    private final SimpleModel numberFormatSM;
    private final SimpleModel enumDefaultSM;
    private final SimpleModel enumDefaultTextSM;
    private final SimpleModel enumValuesArraySM;
    private final SimpleModel breakSymbolFormatSM;
    
    private final DialogContent content;

    private static final NumberFormat DEFAULT_NUMBER_FORMAT = NumberFormat.createEuropean();
    /**
     * These exact strings are matched by updateDatetimeFormat to select the Date or Time radio,
     * and they are the strings those radios write into the datetime format.
     */
    private static final String DEFAULT_DATE_FORMAT = "yyyy-mm-dd";
    private static final String DEFAULT_TIME_FORMAT = "HH:MM:SS.SSS";
    /**
     * Longer break symbols are cut to this many characters in setBreakSymbol; the same value sizes
     * the break symbol text box.
     */
    private final int MAX_BREAK_SYMBOL_LENGTH = 5;
    /**
     * The default formats fill the kind list slots that the incoming format does not occupy.
     * Number and percent defaults use "." as separator, price uses ","; all three use 2 digits and
     * groups of 3.
     */
    private static final ExprFormat DEFAULT_DATETIME = ExprFormat.create(ExprFormatKind.mkDatetime("yyyy-mm-dd HH:MM:SS.SSS", CalendarKind.createGregorian(), DEFAULT_NUMBER_FORMAT), BreakSymbolFormat.createNone());
    /**
     * A break symbol text equal to this string is stored as the Default break symbol rather than
     * as a defined one.
     */
    private static final String DEFAULT_BREAK_SYMBOL = "~";
    private static final BaseNumberFormat DEFAULT_BASE = BaseNumberFormat.create(".", 2, GroupFormat.createGroup(3), DEFAULT_NUMBER_FORMAT);
    private static final ExprFormat DEFAULT_NUMBER = ExprFormat.create(ExprFormatKind.createNumber(DEFAULT_BASE), BreakSymbolFormat.createNone());
    private static final BaseNumberFormat DEFAULT_PRICE_BASE = BaseNumberFormat.create(",", 2, GroupFormat.createGroup(3), DEFAULT_NUMBER_FORMAT);
    private static final ExprFormat DEFAULT_PRICE = 
	    ExprFormat.create(ExprFormatKind.createPrice(PriceFormat.create("z\u0142", DEFAULT_PRICE_BASE)), BreakSymbolFormat.createNone());
    private static final ExprFormat DEFAULT_PERCENT = ExprFormat.create(ExprFormatKind.createPercent(DEFAULT_BASE), BreakSymbolFormat.createNone()); 
    private static final ExprFormat DEFAULT_ENUM = ExprFormat.create(ExprFormatKind.mkEnum(EnumValues.EMPTY, EnumDefault.createNone()), BreakSymbolFormat.createNone());
    private static final DateTimeFormat DEFAULT_DATETIME_FORMAT = DateTimeFormat.createCustom();
    private static final CalendarKind DEFAULT_CALENDAR = CalendarKind.createGregorian();
    private static final EnumDefaultFormat DEFAULT_ENUMDEFAULT = EnumDefaultFormat.createNone();
    /**
     * An empty key/value pair appended by addEnumValue; its empty key disables the Add button
     * until a key is typed.
     */
    private static final EnumValue DEFAULT_ENUM_VALUE = EnumValue.create("", "");
    private static final int ENUM_VALUES_PANEL_HEIGHT = 100;
    private static final int ENUM_VALUES_PANEL_WIDTH = 240;
    /**
     * A constant true model, used wherever a component or radio entry must always be enabled.
     */
    private static final Model TRUE_MODEL = new ConstModel(Boolean.TRUE);
    private final ParentComp pc;
    private CompHandle mainHandle;
    /**
     * The Disposable returned when the current editor set was added to plainPanel. It is null
     * until the first updateCompsPanel call, and it is replaced on every rebuild.
     */
    private Disposable compPanelOrNull;
    private Panel plainPanel;
    private Panel mainPanel;
    private final Dictionary dictionary;
    
    //=========================================================================================
    
    private ExprFormatDialog(ParentComp pc, CompsFactory cFactory, ExprFormat ef, String colName, boolean isCol, Dictionary dictionary)
    {
	this.pc = pc;
	this.cFactory = cFactory;
	this.dictionary = dictionary;
	
	// The text and number models start empty or as NaN with empty text, so number text boxes show
	// nothing until updateModels fills them.
	textFormatSM = new SimpleModel("");
	currencySM = new SimpleModel("");
	separatorSM = new SimpleModel("");
	digtsSM = new SimpleModel(ExtNumber.createNan(""));
	groupSM = new SimpleModel(ExtNumber.createNan(""));
	datetimeSM = new SimpleModel(DEFAULT_DATETIME_FORMAT);
	calendarSM = new SimpleModel(DEFAULT_CALENDAR);
	enumDefaultSM = new SimpleModel(DEFAULT_ENUMDEFAULT);
	enumValuesArraySM = new SimpleModel(EnumValuesArray.EMPTY);
	enumDefaultTextSM = new SimpleModel("");
	// exprFormatSM must be set before valuesSM, because getValues reads it to place the incoming
	// format into its kind slot.
	exprFormatSM = new SimpleModel(ef);
	numberFormatSM = new SimpleModel(getNumberFormat(ef));
	valuesSM = new SimpleModel(getValues());
	// Only empty panels are created here; tryShow fills them through updateMainPanel before the
	// dialog opens.
	plainPanel = getPlainPanel();
	mainPanel = getMainPanel();
	mainHandle = mainPanel.getHandle();
	compPanelOrNull = null;
	// breakTextSM is created after the panels, which is fine because only addBreakSymbolFormat
	// reads it, and that runs later from updateMainPanel.
	breakTextSM = new SimpleModel("");
	breakSymbolFormatSM = new SimpleModel(ef.getBreakSymbol());
	
	// The header model is passed to DialogContent together with the main panel handle, which
	// tryShow fills before showing.
	content = new DialogContent(getHeader(colName, isCol), mainHandle);
    }

    //=========================================================================================
    
    
    private final ArgProc EMPTY_ARG_PROC = 
	    new ArgProc()
	    {
		public void run(Object o)
		{
		}
	    };    
    /**
     * Wraps the name in a constant model and asks the dictionary for the column header or the
     * expression header depending on isCol.
     */
    private Model getHeader(String colName, boolean isCol)
    {
	Model name = new ConstModel(colName);
	if (isCol)
	    return dictionary.getColFormatHeader(name);
	return dictionary.getExprFormatHeader(name);
    }

    //=========================================================================================
    
    private Panel getPlainPanel()
    {
	return FrameworkCreator.createPanelWithInsets(Insets.create(0, 0, 20, 0), new PlainLayout(PLAIN_PANEL_WIDTH, PLAIN_PANEL_HEIGHT));
    }

    //=========================================================================================
    
    private ExprFormat[] getValues()
    {
	// Example: for an incoming Price format, slot 3 of the defaults array is overwritten with it,
	// and the other five slots keep their defaults.
	ExprFormat exprF = (ExprFormat) exprFormatSM.get();
	ExprFormat[] formatList = getBareFormatList();
	formatList[getFormatIdx(exprF)] = exprF;
	return formatList;
    }

    //=========================================================================================
    
    private int getFormatIdx(ExprFormat exprF)
    {
	// Maps each kind to its fixed slot in the six-entry list. Any kind not listed here ends in the
	// error thrown from Err.errM.
	ExprFormatKind exprFormatKind = exprF.getKind();
	if (exprFormatKind.isPlain())
	    return 0;
	if (exprFormatKind.isDatetime())
	    return 1;
	if (exprFormatKind.isNumber())
	    return 2;
	if (exprFormatKind.isPrice())
	    return 3;
	if (exprFormatKind.isPercent())
	    return 4;
	if (exprFormatKind.isEnum())
	    return 5;
	throw Err.errM(exprFormatKind);
    }

    //=========================================================================================
    
    private ExprFormat[] getBareFormatList()
    {
	// Each default is placed by asking getFormatIdx for its slot, so the array order always
	// matches getFormatIdx. Each of the six slots is filled exactly once.
	ExprFormat[] formatList = new ExprFormat[6];
	formatList[getFormatIdx(ExprFormat.create(ExprFormatKind.createPlain(), BreakSymbolFormat.createNone()))] = ExprFormat.create(ExprFormatKind.createPlain(), BreakSymbolFormat.createNone());
	formatList[getFormatIdx(DEFAULT_DATETIME)] = DEFAULT_DATETIME;
	formatList[getFormatIdx(DEFAULT_NUMBER)] = DEFAULT_NUMBER;
	formatList[getFormatIdx(DEFAULT_PRICE)] = DEFAULT_PRICE;
	formatList[getFormatIdx(DEFAULT_PERCENT)] = DEFAULT_PERCENT;
	formatList[getFormatIdx(DEFAULT_ENUM)] = DEFAULT_ENUM;
	return formatList;
    }

    //=========================================================================================
    
    private Panel getMainPanel()
    {
	return FrameworkCreator.createPanel(new TableLayout(1));
    }
    
    //=======================================================================================================
    
    private ListAction getMainListAction()
    {
	// The list gets the select procedure, a constant enabled model, the current format model, the
	// six-entry values model and the label filter that names each entry.
	return new ListAction(getSelectProc(), TRUE_MODEL, exprFormatSM.getModel(), valuesSM.getModel(), getFilter());
    }

    //=======================================================================================================
    
    private CompHandle getBreakPanel()
    {
	return FrameworkCreator.createPanel(new GridLayout()).getHandle();
    }

    //=======================================================================================================
    
    private ArgProc getSelectProc()
    {
	return new ArgProc()
	{
	    // Runs when a kind is picked in the list: the picked entry (including any earlier edits
	    // kept in valuesSM) becomes the current format, and the editor area is rebuilt for it.
	    public void run(Object param)
	    {
		ExprFormat format = (ExprFormat) param;
		exprFormatSM.set(format);
		updateCompsPanel();
	    }
	};
    }

    //=======================================================================================================

    private Filter getFilter()
    {
	return new Filter()
	{
	    // Turns a list entry into its display text by looking up the dictionary label for the
	    // entry's kind; an unknown kind throws.
	    public Object filter(Object o)
	    {
		ExprFormat exprF = (ExprFormat) o;
		ExprFormatKind format = exprF.getKind();
		String label = "";
		if (format.isPlain())
		    label = (String) dictionary.getPlainLabel().get();
		else if (format.isDatetime())
		    label = (String) dictionary.getDatetimeLabel().get();
		else if (format.isNumber())
		    label = (String) dictionary.getNumberLabel().get();
		else if (format.isPrice())
		    label = (String) dictionary.getPriceLabel().get();
		else if (format.isPercent())
		    label = (String) dictionary.getPercentLabel().get();
		else if (format.isEnum())
		    label = (String) dictionary.getEnumLabel().get();
		else
		    throw Err.errM(format);
		return label;
	    }
	};
    }
    
    //=======================================================================================================
    
    public static ExprFormat tryShow(ParentComp pc, CompsFactory cFactory, ExprFormat ef, String colName, boolean isCol, Dictionary dictionary)
    {
	// Builds a fresh dialog instance and shows it; returns the edited format on OK, or null on
	// Cancel.
	ExprFormatDialog dialog = new ExprFormatDialog(pc, cFactory, ef, colName, isCol, dictionary);
	return dialog.tryShow(isCol);
    }
    
    //=======================================================================================================
    
    private ExprFormat tryShow(boolean isCol)
    {
	// Fills the main panel before the dialog opens, so the shown content already holds the list,
	// the editors and the break symbol tab.
	updateMainPanel();
	Model title = isCol? dictionary.getColFormatTitle(): dictionary.getExprFormatTitle();
	DialogResult result = OkCancelDialog.show(pc, cFactory, title, content, dictionary);
	// On OK, the current format is completed with the number format from numberFormatSM, because
	// edits from the advanced dialog live only there.
	if (result.isOK())
	{
	    ExprFormat last = (ExprFormat)exprFormatSM.get();
	    last = addNumberFormat((NumberFormat)numberFormatSM.get(), last);
	    return last;
	}
	// Cancel returns null; any other dialog result ends in the error thrown from Err.errM.
	if (result.isCANCEL())
	    return null;
	throw Err.errM(result);
    }

    //=======================================================================================================
    
    private void updateMainPanel()
    {
	// The editor area is built first, so plainPanel already holds the editor set when it is placed
	// in the centre of the grid.
	updateCompsPanel();
	Panel panel = FrameworkCreator.createPanelWithInsets(Insets.create(6, 6, 6, 6), new GridLayout());
	Panel listPanel = FrameworkCreator.createPanel(new TableLayout(1));
	// A list of 7 rows and width 100 over the six formats, with an empty context menu.
	CompHandle ch = cFactory.createList(7, 100, getMainListAction(), new Menu(Menu.ItemArray.ZERO));
	listPanel.add(ch, ImmOption.createNone());
	panel.add(listPanel.getHandle(), GridLayout.createLocation(GridLocation.createLeft()));
	panel.add(plainPanel.getHandle(), GridLayout.createLocation(GridLocation.createCenter()));
	Tab gTab = new Tab(dictionary.getExprFormatName(), ImageOption.createNone(),panel.getHandle());
	// The second tab holds the break symbol editor, which reads the current format once when it is
	// built.
	Tab iTab = new Tab(dictionary.getColFormatBreakSymbolName(), ImageOption.createNone(), getBreakSymbol());
	Tab[] tabs = {gTab, iTab};
	// The two tabs are shown with the first (format) tab selected.
	CompHandle tabsHandle = cFactory.createTabControl(tabs, EMPTY_ARG_PROC, TabAlignment.createTop(), 0);
	mainPanel.add(tabsHandle, ImmOption.createNone());
    }

    //=======================================================================================================
    
    private void updateCompsPanel()
    {
	// Disposes the previous editor set before building a new one, so only one set is ever attached
	// to plainPanel.
	Disposable oldComps = compPanelOrNull;
	if (oldComps != null)
	    oldComps.dispose();
	ExprFormat last = (ExprFormat)exprFormatSM.get();
	// The models are refreshed from the format before getComps runs, because the new text boxes
	// read these models.
	updateModels(last);
	// The editor set fills the whole editor area (0, 0, 245, 220), and the returned Disposable is
	// kept for the next rebuild.
	compPanelOrNull = plainPanel.add(getComps(last), PlainLayout.createBounds(Rect.create(0,0,PLAIN_PANEL_WIDTH,PLAIN_PANEL_HEIGHT)));
    }

    //=======================================================================================================
    
    private void updateModels(ExprFormat exprF)
    {
	// Copies the parts of the format into the editor models for its kind. For Plain no model is
	// touched, and models of other kinds keep their earlier values.
	ExprFormatKind last = exprF.getKind();
	if (!last.isPlain())
	{
	    if (last.isDatetime())
	    {
		// The datetime pattern sets both the text box and the radio choice, and the calendar is
		// kept so the advanced dialog can offer it.
		updateDatetimeFormat(last.asDatetime().getDatetime());
		calendarSM.set(last.asDatetime().getCalendar());
	    }
	    else if (last.isNumber())
	    {
		BaseNumberFormat numberFormat = last.asNumber();
		updateNumberFormat(numberFormat);
	    }
	    else if (last.isPrice())
	    {
		PriceFormat priceFormat = last.asPrice();
		BaseNumberFormat numberFormat = priceFormat.getNumer();
		// The currency field is specific to Price; the separator, digit and grouping fields are
		// filled the same way as for Number and Percent.
		currencySM.set(priceFormat.getCurency());
		updateNumberFormat(numberFormat);
	    }
	    else if (last.isPercent())
	    {
		BaseNumberFormat percentFormat = last.asPercent();
		updateNumberFormat(percentFormat);
	    }
	    else if (last.isEnum())
	    {
		EnumFormat enumFormat = last.asEnum();
		updateDefault(enumFormat.getDefaultValue());
		updateEnumValues(enumFormat.getValues());
	    }
	    else
		throw Err.errM(last);
	}	
    }

    //=======================================================================================================
    
    private void updateEnumValues(EnumValues values)
    {
	// Rebuilds the editable array from the format's values in getAll order, replacing whatever
	// array the previous kind left behind.
	EnumValuesArray array = EnumValuesArray.EMPTY;
	EnumValue[] allValues = values.getAll();
	for (int i = 0; i < allValues.length; i++)
	{
	    EnumValue enumValue = allValues[i];
	    Err.errN(enumValue);
	    array = array.add(enumValue);
	}
	enumValuesArraySM.set(array);
    }

    //=======================================================================================================

    private void updateDefault(EnumDefault defaultValue)
    {
	// None selects the None radio and leaves the default text as it was; Value selects the Value
	// radio and loads its text. Any other variant throws.
	if (defaultValue.isNone())
	{
	    enumDefaultSM.set(EnumDefaultFormat.createNone());
	} else
	{
	    if (!defaultValue.isValue())
		throw Err.errM(defaultValue);
	    enumDefaultSM.set(EnumDefaultFormat.createValue());
	    enumDefaultTextSM.set(defaultValue.asValue());
	}
    }

    //=======================================================================================================
    
    private void updateDatetimeFormat(String dateFormat)
    {
	// Example: "yyyy-mm-dd" selects Date, and "HH:MM:SS.SSS" selects Time. The datetime default
	// "yyyy-mm-dd HH:MM:SS.SSS" matches neither, so it selects Custom.
	textFormatSM.set(dateFormat);
	if (dateFormat.equals(DEFAULT_DATE_FORMAT))
	    datetimeSM.set(DateTimeFormat.createDate());
	else if (dateFormat.equals(DEFAULT_TIME_FORMAT))
	    datetimeSM.set(DateTimeFormat.createTime());
	else
	    datetimeSM.set(DateTimeFormat.createCustom());
    }

    //=======================================================================================================
    
    private void updateNumberFormat(BaseNumberFormat numberFormat)
    {		
	// Digits become a number ExtNumber, so the digit text box shows them as decimal text.
	separatorSM.set(numberFormat.getDigtSep());
	digtsSM.set(ExtNumber.createNumber(numberFormat.getDigtsAfterSep()));
	GroupFormat group = numberFormat.getGrouping();
	// No grouping is shown as an empty text box (NaN with empty text); for example, a group of 3
	// is shown as "3".
	if (group.isNone())
	    groupSM.set(ExtNumber.createNan(""));
	else if (group.isGroup())
	    groupSM.set(ExtNumber.createNumber(group.asGroup()));
	else
	    throw Err.errM(group);
    }

    //=======================================================================================================
    
    private CompHandle getBreakSymbol()
    {
	// Wraps the break symbol radio group in a grid panel with a 6-pixel margin for the second tab.
	Panel breakPanel = FrameworkCreator.createPanelWithInsets(Insets.create(6, 6, 6, 6), new GridLayout());	
	breakPanel.add(addBreakSymbolFormat(), GridLayout.createLocation(GridLocation.createCenter()));
	return breakPanel.getHandle();
    }

    //=======================================================================================================
    
    private CompHandle getComps(ExprFormat exprF)
    {
	// Builds the editor for the given kind in the centre, with a stack of buttons at the bottom.
	// The Advanced and Add buttons each get their own enabled model.
	Panel formatPanel = FrameworkCreator.createPanel(new GridLayout());
	Panel buttonPanel = FrameworkCreator.createPanelWithInsets(Insets.create(0, 5, 0, 5), new StackLayout());
	
	Panel panel = FrameworkCreator.createPanel(new UniLayout(1, 0, 0, 5));
	ExprFormatKind exprFormat = exprF.getKind();
	// Plain clears showButton, so it gets only a label; every other kind shows both buttons.
	boolean showButton = true;
	boolean showAdd = false;
	if (exprFormat.isPlain())
	{
	    CompHandle comp = createLabel(dictionary.getPlainFormatLabel());
	    panel.add(comp, ImmOption.createNone());
	    showButton = false;
	} else if (exprFormat.isDatetime())
	{
	    panel.add(addTextFormat(), ImmOption.createNone());
	} else if (exprFormat.isNumber())
	{
	    panel.add(addBaseNumberFormat(false), ImmOption.createNone());
	} else if (exprFormat.isPrice())
	{
	    panel.add(addBaseNumberFormat(true), ImmOption.createNone());
	} else if (exprFormat.isPercent())
	{
	    panel.add(addBaseNumberFormat(false), ImmOption.createNone());
	} else if (exprFormat.isEnum())
	{
	    // The enum editor stacks the default value radio group, a divider label and the scrolling
	    // list of key/value rows.
	    panel.add(addEnumDefault(), ImmOption.createNone());	
	    Panel valuesPanel = FrameworkCreator.createPanel(new UniLayout(1, 1, 15, 5));
	    valuesPanel.add(cFactory.createTextLabel(dictionary.getEnumListDivider()), ImmOption.createNone());
	    valuesPanel.add(addEnumValues(), ImmOption.createNone());
	    panel.add(valuesPanel.getHandle(), ImmOption.createNone());
	    showAdd = true;
	    showButton = true;
	} else			 
	    throw Err.errM(exprFormat);
	formatPanel.add(panel.getHandle(), GridLayout.createLocation(GridLocation.createCenter()));
	ImmOption bottomRightLoc = GridLayout.createLocation(GridLocation.createBottomRight());
	// For enum, Add is stacked before Advanced; for the other kinds, Advanced comes first.
	if (showButton)
	{
	    if (showAdd)
	    {
		buttonPanel.add(createAddEnumValueButton(), bottomRightLoc);
		buttonPanel.add(createAdvancedButton(), bottomRightLoc);
	    }
	    else
	    {
		buttonPanel.add(createAdvancedButton(), bottomRightLoc);
		buttonPanel.add(createAddEnumValueButton(), bottomRightLoc);
	    }
	}
	// The outer grid puts the editor in the centre and the button stack along the bottom.
	Panel fullPanel = FrameworkCreator.createPanel(new GridLayout());
	fullPanel.add(formatPanel.getHandle(), GridLayout.createLocation(GridLocation.createCenter()));
	fullPanel.add(buttonPanel.getHandle(), GridLayout.createLocation(GridLocation.createBottom()));
	return fullPanel.getHandle();
    }

    //=======================================================================================================

    private CompHandle addEnumDefault()
    {
	// Builds the None/Value radio group for the enum default; the Value entry carries a text box
	// whose enabled state is driven through the SubComponent setter.
	Panel panel = FrameworkCreator.createPanel(new TableLayout(1));
	SimpleModel textBoxEnabledModel = new SimpleModel(Boolean.TRUE);
	// A text box one row high and 15 wide, which shows enumDefaultTextSM and reports edits to the
	// default text setter.
	CompHandle comp = cFactory.createTextBox(1, 15, enumDefaultTextSM.getModel(), getEnumDefaultTextSetter(), textBoxEnabledModel.getModel());
        NewRadioButtonGroup.RadioButton[] entries = {
		new NewRadioButtonGroup.RadioButton(EnumDefaultFormat.createNone(), dictionary.getEnumDefaultNone(), TRUE_MODEL, null),
		new NewRadioButtonGroup.RadioButton(EnumDefaultFormat.createValue(), dictionary.getEnumDefaultValue(), TRUE_MODEL, new SubComponent(comp, textBoxEnabledModel.getSetter(), Align.createLEFT()))
        };
	
	// enumDefaultSM provides the selected radio, and radio changes go to
	// getEnumDefaultChangedProc.
	CompHandle rbg = NewRadioButtonGroup.create(cFactory, dictionary.getEnumDefaultLabel(), enumDefaultSM.getModel(), getEnumDefaultChangedProc(), entries);
	panel.add(rbg, ImmOption.createNone());
	return panel.getHandle();
    }

    //=======================================================================================================
    
    private ArgProc getEnumDefaultChangedProc()
    {
	return new ArgProc()
	{
	    public void run(Object param)
	    {
		// Stores the chosen radio, then rewrites the format's default. Value reuses the text
		// already in the text box, so switching from None to Value restores the earlier text.
		EnumDefaultFormat val = (EnumDefaultFormat) param;
		enumDefaultSM.set(param);
		if (val. isNone())
		    setEnumDefaultValue(EnumDefault.createNone());
		else if (val.isValue())
		    setEnumDefaultValue(EnumDefault.createValue((String) enumDefaultTextSM.get()));
		else
		    throw Err.errM(val);
	    }
	};
    }

    //=======================================================================================================
    
    private ArgProc getEnumDefaultTextSetter()
    {
	return new ArgProc() {
	    public void run(Object param)
	    {
		// Every edit of the default text stores a Value default with that text.
		String defaultValue = (String) param;
		setEnumDefaultValue(EnumDefault.createValue(defaultValue));
	    }
	};
    }

    //========================================================================================================
    
    private void setEnumDefaultValue(EnumDefault defaultValue)
    {
	// Only an Enum format is changed; for the other kinds the call returns without touching
	// anything.
	ExprFormat exprF = (ExprFormat) exprFormatSM.get();
	ExprFormatKind exprFormat = exprF.getKind();
	if (exprFormat.isPlain() || exprFormat.isNumber() || exprFormat.isPrice() || exprFormat.isPercent() || exprFormat.isDatetime())
	    return;
	if (exprFormat.isEnum())
	{
	    EnumFormat enumFormat = exprFormat.asEnum();
	    enumFormat = enumFormat.setDefaultValue(defaultValue);
	    // A Value default also copies its text into enumDefaultTextSM, so the text box matches the
	    // stored default.
	    if (!defaultValue.isNone())
	    {
		if (defaultValue.isValue())
		    enumDefaultTextSM.set(defaultValue.asValue());
		else
		    throw Err.errM(defaultValue);
	    }
	    // The enum kind is rebuilt around the updated EnumFormat and stored through
	    // setExprFormatSM, which also updates the Enum slot of the list.
	    exprFormat = ExprFormatKind.createEnum(enumFormat);
	    setExprFormatSM(exprF.setKind(exprFormat));
	}
	else
	    throw Err.errM(exprFormat);
	
    }

    //========================================================================================================
    
    private CompHandle addEnumValues()
    {
        // The rows are built once here; adding or deleting a row rebuilds the whole editor through
        // updateCompsPanel.
        Panel valuesPanel = FrameworkCreator.createPanelWithInsets(Insets.create(0, 0, 0, 5), new UniLayout(1, 1, 0, 0));
        Panel enumItemsPanel = FrameworkCreator.createPanel(new UniLayout(1, 1, 0, 0));
        valuesPanel.add(enumItemsPanel.getHandle(), ImmOption.createNone());
        refreshEnumPanelItems(enumItemsPanel);
        // The rows sit in a scroll panel of 240 by 100, so long value lists scroll instead of
        // growing the dialog.
        return cFactory.createScrollPanel(valuesPanel.getHandle(), ENUM_VALUES_PANEL_WIDTH, ENUM_VALUES_PANEL_HEIGHT);
    }

    //========================================================================================================

    private CompHandle createAddEnumValueButton()
    {
	// The Add button appends an empty row; getAddEnumEnabled disables it while any row has an
	// empty key.
	return createButton(dictionary.getAddEnumButtonName(), new Proc() {
	    public void run()
	    {
		addEnumValue();
	    }
	}, getAddEnumEnabled());
    }

    //=========================================================================================================
    
    private Model getAddEnumEnabled()
    {
	// Example: for rows ("a","1") and ("",""), the second key is empty, so the result is FALSE. An
	// empty array gives TRUE.
	Filter filter = new Filter() {
	    public Object filter(Object o)
	    {
		EnumValuesArray vArr = (EnumValuesArray) o;
        	int size = vArr.size();
        	for (int i = 0; i < size; i++)
        	{
        	    EnumValue ev = vArr.get(i);
        	    if (ev.getKey().equals(""))
        		return Boolean.FALSE;
        	}
        	return Boolean.TRUE;
	    }
        };
	// The enabled state is recomputed from the values array model, so typing a key into the blank
	// row enables Add again.
	return new FilterModel(enumValuesArraySM.getModel(), filter);
    }

    //==========================================================================================================
    
    private void addEnumValue()
    {
	// Appends the empty pair, pushes the new array into the enum format, and then rebuilds the
	// editor so the new row appears.
	EnumValuesArray vArr = (EnumValuesArray) enumValuesArraySM.get();
        vArr = vArr.add(DEFAULT_ENUM_VALUE);
        enumValuesArraySM.set(vArr);
        refreshEnumValuesExprFormat();
        updateCompsPanel();
    }

    //=======================================================================================================
    
    private void refreshEnumPanelItems(Panel enumItemsPanel)
    {
        // Wraps the rows in a sub-panel with 5-pixel gaps before adding them to the scroll
        // content.
        Panel itemsSubPanel = FrameworkCreator.createPanel(new UniLayout(1, 0, 5, 5));
        addEnumPanelItems(itemsSubPanel);
        enumItemsPanel.add(itemsSubPanel.getHandle(), ImmOption.createNone());
    }

    //======================================================================================================
    
    private void addEnumPanelItems(Panel itemsSubPanel)
    {
        // One row is added per entry in array order; an empty array shows the dictionary's
        // empty-list label instead.
        EnumValuesArray vArr = (EnumValuesArray) enumValuesArraySM.get();
        int size = vArr.size();
        if (size > 0)
        {
            for (int i = 0; i < size; i++)
                itemsSubPanel.add(createEnumItemPanel(i), ImmOption.createNone());    
        } else
        {
            itemsSubPanel.add(cFactory.createTextLabel(dictionary.getEmptyEnumListLabel()), ImmOption.createNone());
        }
    }

    //=======================================================================================================
    
    private CompHandle createEnumItemPanel(int i)
    {
        // Each row reads and writes its entry by index i through the shared values array model.
        Model itemM = getItemModel(enumValuesArraySM.getModel(), i);
        ArgProc itemS = getItemSetter(enumValuesArraySM, i);
        // A row is laid out as: delete button, key text box, the dictionary's key-to-value label,
        // then the value text box.
        Panel panel = FrameworkCreator.createPanel(new UniLayout(0, 1, 8, 4));
        panel.add(createDelEnumButton(i), ImmOption.createNone());
        panel.add(createEnumKeyTextBox(itemM, itemS), ImmOption.createNone());
        panel.add(createLabel(dictionary.getEnumKeyAsValue()), ImmOption.createNone());
        panel.add(createEnumValueTextBox(itemM, itemS), ImmOption.createNone());
        return panel.getHandle();
    }

    //=======================================================================================================
    
    private CompHandle createEnumValueTextBox(final Model enumM, final ArgProc enumS)
    {
        // The value text box shows the entry's value string, which it reads from the row's item
        // model.
        Model model = new FilterModel(enumM,
        new Filter() {
            public Object filter(Object o)
            {
        	EnumValue ev = (EnumValue) enumM.get();
        	return ev.getValue();
            }
        });
        // Writes back a copy of the entry with the new value and the same key.
        ArgProc setter = new ArgProc() {
            public void run(Object param)
            {
        	String text = (String) param;
        	EnumValue ev = (EnumValue) enumM.get();
        	enumS.run(ev.setValue(text));
            }
        };
        return cFactory.createTextBox(1, 6, model, setter, TRUE_MODEL);
    }

    //=======================================================================================================
    
    private CompHandle createEnumKeyTextBox(final Model enumM, final ArgProc enumS)
    {
        // The key text box shows the entry's key, which it reads from the row's item model.
        Model model = new FilterModel(enumM,
        new Filter() {
            public Object filter(Object o)
            {
        	EnumValue ev = (EnumValue) enumM.get();
        	return ev.getKey();
            }
        });
        // Writes back a copy of the entry with the new key and the same value; an empty key
        // disables Add through getAddEnumEnabled.
        ArgProc setter = new ArgProc() {
            public void run(Object param)
            {
        	String text = (String) param;
        	EnumValue ev = (EnumValue) enumM.get();
        	enumS.run(ev.setKey(text));
            }
        };
        return cFactory.createTextBox(1, 6, model, setter, TRUE_MODEL);
    }

    //=======================================================================================================
    
    private Model getItemModel(Model model, final int ix)
    {
        // A row index past the array's current size yields an empty pair instead of reading out of
        // range.
        Filter filter = new Filter()
        {
            public Object filter(Object o)
            {
        	EnumValuesArray vArr = (EnumValuesArray) o;
        	if (ix >= vArr.size())
        	    return EnumValue.create("", "");
        	return vArr.get(ix);
            }
        };
        return new FilterModel(model, filter);
    }

    //=======================================================================================================
    
    private ArgProc getItemSetter(final SimpleModel model, final int ix)
    {
        // Replaces entry ix in the array model, then pushes the whole array into the enum format.
        // An index past the end is ignored. The editor is not rebuilt here.
        return new ArgProc()
        {
            public void run(Object param)
            {
        	EnumValue item = (EnumValue) param;
        	EnumValuesArray vArr = (EnumValuesArray) model.get();
        	if (ix >= vArr.size())
        	    return;
        	vArr = vArr.put(ix, item);
        	model.set(vArr);
        	refreshEnumValuesExprFormat();
            }
        };
    }

    //=======================================================================================================
    
    private void refreshEnumValuesExprFormat()
    {
	// Copies the editable array into the current format, but only when the current format is an
	// Enum; for other kinds nothing is changed.
	ExprFormat exprF = (ExprFormat) exprFormatSM.get();
	ExprFormatKind exprFormat = exprF.getKind();
	if (exprFormat.isPlain() || exprFormat.isNumber() || exprFormat.isPrice() || exprFormat.isPercent() || exprFormat.isDatetime())
	    return;
	if (exprFormat.isEnum())
	{
	    EnumFormat enumFormat = exprFormat.asEnum();
	    enumFormat = enumFormat.setValues(getEnumValues());
	    exprFormat = ExprFormatKind.createEnum(enumFormat);
	    setExprFormatSM(exprF.setKind(exprFormat));
	}
	else
	    throw Err.errM(exprFormat);
    }

    //=======================================================================================================
    
    private EnumValues getEnumValues()
    {
	// Builds an EnumValues by calling put for each array entry in order, starting from
	// EnumValues.EMPTY.
	EnumValuesArray vArr = (EnumValuesArray) enumValuesArraySM.getModel().get();
        EnumValues ev = EnumValues.EMPTY;
        int size = vArr.size();
        for (int i = 0; i < size; i++)
        {
            EnumValue item = vArr.get(i);
            ev = ev.put(item);
        }
        return ev;
    }

    //=======================================================================================================
    
    private CompHandle createDelEnumButton(final int idx)
    {
        // A toolbar button with the dictionary's delete text that removes row idx when pressed.
        ImageOption img = ImageHelper.getImage(35);        
        Action act = new Action( new Proc()
        {
            public void run()
            {
                deleteEnum(idx);                
            }
        }, dictionary.getDel(), img);
        return cFactory.createToolbarButton(act, EMPTY_PROC);        
    }

    //=======================================================================================================
    
    private void deleteEnum(int idx)
    {
        EnumValuesArray vArr = (EnumValuesArray) enumValuesArraySM.get();
        // An empty array or an index past its end leaves everything unchanged; otherwise the row
        // is removed, the format is updated and the editor is rebuilt.
        if (vArr.size() == 0 || (idx >= vArr.size()))
            return;        
        vArr = vArr.remove(idx);
        enumValuesArraySM.set(vArr);
        refreshEnumValuesExprFormat();
        updateCompsPanel();
    }

    //=======================================================================================================

    private CompHandle createAdvancedButton()
    {
	// The Advanced button opens the number format dialog and is enabled only for Datetime, Number,
	// Price and Percent.
	return createButton(dictionary.getAdvancedButtonName(), getAdvancedButtonProc(), getAdvancedEnabledModel());
    }

    //=======================================================================================================
    
    private static NumberFormat getNumberFormat(ExprFormat lastOrNull)
    {
	// A null format, or a Plain or Enum format (which carry no number format), falls back to
	// DEFAULT_NUMBER_FORMAT.
	NumberFormat extract;
	if ((lastOrNull != null) && ((extract = tryExtractNumberFormat(lastOrNull)) != null))
	    return extract;
	return DEFAULT_NUMBER_FORMAT;
    }

    //=======================================================================================================
    
    private static NumberFormat tryExtractNumberFormat(ExprFormat exprF)
    {
	// Returns null for the kinds without a nested NumberFormat, and the nested one for the others;
	// Price keeps it inside its numeric part.
	ExprFormatKind last = exprF.getKind();
	if (last.isPlain() || last.isEnum())
	    return null;
	if (last.isDatetime())
	    return last.asDatetime().getNumberFormat();
	if (last.isNumber())
	    return last.asNumber().getNumberFormat();
	if (last.isPrice())
	    return last.asPrice().getNumer().getNumberFormat();
	if (last.isPercent())
	    return last.asPercent().getNumberFormat();
	throw Err.errM(last);
    }

    //=======================================================================================================
    
    private Proc getAdvancedButtonProc()
    {
	return new Proc() {
	    public void run()
	    {
		// Opens the number format dialog on the last stored number format, together with the
		// calendar option for the current kind.
		NumberFormat last = (NumberFormat) numberFormatSM.get();
		AdvancedDialogRes res = NumberFormatDialog.tryShow(pc, cFactory, last, getCalendarOption(), dictionary);
		if (res != null)
		{
		    // A null result leaves everything unchanged. Otherwise the number format is stored, to
		    // be merged at OK, and a returned calendar is applied right away through setCalendar.
		    numberFormatSM.set(res.getNumberFormat());
		    CalendarOption calOpt = res.getCalendarOption();
		    if (calOpt.isNone())
			return;
		    if (calOpt.isCalendar())
			setCalendar(calOpt.asCalendar());
		    else
			throw Err.errM(calOpt);
		}
	    }
	};
    }

    //=======================================================================================================
    
    private CalendarOption getCalendarOption()
    {
	// Only a Datetime format passes its calendar to the advanced dialog; all other kinds pass
	// None.
	ExprFormatKind exprFormat = ((ExprFormat)exprFormatSM.get()).getKind();
	if (exprFormat.isPlain() || exprFormat.isNumber() || exprFormat.isPrice() || exprFormat.isPercent() || exprFormat.isEnum())
	    return CalendarOption.createNone();
	if (exprFormat.isDatetime())
	    return CalendarOption.createCalendar((CalendarKind)calendarSM.get());
	throw Err.errM(exprFormat);
    }
    
    //=======================================================================================================
    
    private ExprFormat addNumberFormat(NumberFormat res, ExprFormat exprF)
    {
	// Puts the chosen NumberFormat into the nested format of the kind and keeps the break symbol.
	// Plain and Enum come back with only their own break symbol set again.
	ExprFormatKind last = exprF.getKind();
	BreakSymbolFormat breakS = exprF.getBreakSymbol();
	if (last.isPlain() || last.isEnum())
	    return exprF.setBreakSymbol(breakS);
	if (last.isDatetime())
	{
	    DateFormat asDatetime = last.asDatetime();
	    return ExprFormat.create(ExprFormatKind.createDatetime(asDatetime.setNumberFormat(res)), breakS);
	}
	if (last.isNumber())
	    return ExprFormat.create(ExprFormatKind.createNumber(last.asNumber().setNumberFormat(res)), breakS);
	if (last.isPrice())
	{
	    // For Price the number format sits inside the numeric part, which is replaced before the
	    // price format is rebuilt.
	    PriceFormat asPrice = last.asPrice();
	    BaseNumberFormat numer = asPrice.getNumer();
	    numer = numer.setNumberFormat(res);
	    asPrice = asPrice.setNumer(numer);
	    return ExprFormat.create(ExprFormatKind.createPrice(asPrice), breakS);
	}
	if (last.isPercent())
	    return ExprFormat.create(ExprFormatKind.createPercent(last.asPercent().setNumberFormat(res)), breakS);
	throw Err.errM(last);
    }

    //=======================================================================================================
    
    private CompHandle createLabel(Model textM)
    {
	return cFactory.createTextLabel(textM);
    }
    //=======================================================================================================
    
    private CompHandle createButton(Model text, Proc proc, Model enabled)
    {
        // Wraps the procedure in an Action with no image or shortcut, using the given text and
        // enabled model.
        return cFactory.createButton(new Action(proc, ImageOption.createNone(), Shortcut.createNone(), text, enabled, null), EMPTY_PROC);        
    }
    
    //=======================================================================================================
    
    private ArgProc getCurencySymbolSetter()
    {
	return new ArgProc()
	{
	    public void run(Object param)
	    {
		// Only a Price format takes the currency text; the other kinds keep their format.
		// currencySM is updated in every non-throwing case.
		String formatString = (String) param;
		ExprFormat exprF = (ExprFormat) exprFormatSM.get();
		ExprFormatKind exprFormat = exprF.getKind();
		if (exprFormat.isPlain() || exprFormat.isDatetime() || exprFormat.isNumber() || exprFormat.isPercent() || exprFormat.isEnum())
		{
		    //Do nothing
		}
		else if (exprFormat.isPrice())
		{
		    PriceFormat format = exprFormat.asPrice();
		    format = format.setCurency(formatString);
		    // The price kind is rebuilt with the new currency, keeping the current break symbol.
		    setExprFormatSM(ExprFormat.create(ExprFormatKind.createPrice(format), exprF.getBreakSymbol()));
		}
		else
		    throw Err.errM(exprFormat);
		currencySM.set(formatString);
	    }
	};
    }

    //=======================================================================================================
    
    private CompHandle addBaseNumberFormat(boolean addCurrency)
    {
	// A two-column table of label and text box pairs for separator, digits and grouping. Price
	// adds a fourth pair for the currency symbol.
	Panel panel = FrameworkCreator.createPanel(new TableLayout(2));	
	panel.add(createLabel(dictionary.getSepLabel()), ImmOption.createNone());
	// Each text box is one row by 3 wide; the digits and group boxes show text built by
	// getPlainNumebrModel.
	CompHandle comp = cFactory.createTextBox(1, 3, separatorSM.getModel(), getSepSetter(), TRUE_MODEL);
	panel.add(comp, ImmOption.createNone());
	panel.add(createLabel(dictionary.getDigtsLabel()), ImmOption.createNone());
	comp = cFactory.createTextBox(1, 3, getDigtsSepModel(), getDigtsSetter(), TRUE_MODEL);
	panel.add(comp, ImmOption.createNone());
	panel.add(createLabel(dictionary.getGroupLabel()), ImmOption.createNone());
	comp = cFactory.createTextBox(1, 3, getGroupModel(), getGroupSetter(), TRUE_MODEL);
	panel.add(comp, ImmOption.createNone());
	if (addCurrency)
	{
	    panel.add(createLabel(dictionary.getPriceSymbolLabel()), ImmOption.createNone());
	    comp = cFactory.createTextBox(1, 3, currencySM.getModel(), getCurencySymbolSetter(), TRUE_MODEL);
	    panel.add(comp, ImmOption.createNone());	    
	}
	return panel.getHandle();
    }

    //=======================================================================================================
    
    private ArgProc getGroupSetter()
    {
	return new ArgProc() {
	    public void run(Object param)
	    {
		// Accepts only positive integers or an empty string. Example: "4" gives a group of 4, ""
		// gives no grouping, while "0", "-2" and "x" are ignored.
		String val = (String) param;
		ExtNumber extVal;
		try
		{
		    int groupSize = Integer.parseInt(val);
		    if (groupSize <= 0)
			return;
		    extVal = ExtNumber.createNumber(groupSize);
		} catch (Exception e)
		{
		    // Integer.parseInt throws for null as well, which is mapped to the empty string here
		    // and so clears the grouping.
		    if (val == null)
			val = "";
		    if (!val.equals(""))
			return;
		    extVal = ExtNumber.createNan(val);
		}
		// Datetime, Plain and Enum keep their format; the three numeric kinds get the new grouping
		// in their numeric part.
		ExprFormat exprF = (ExprFormat) exprFormatSM.get();
		ExprFormatKind exprFormat = exprF.getKind();
		if (exprFormat.isPlain() || exprFormat.isDatetime() || exprFormat.isEnum())
		{
		    //Do nothing
		}		    
		else if (exprFormat.isNumber())
		{
		    BaseNumberFormat format = exprFormat.asNumber();
		    format = format.setGrouping(convertGrouping(extVal));
		    setExprFormatSM(ExprFormat.create(ExprFormatKind.createNumber(format), exprF.getBreakSymbol()));
		}
		else if (exprFormat.isPrice())
		{
		    PriceFormat priceFormat = exprFormat.asPrice();
		    BaseNumberFormat format = priceFormat.getNumer();
		    format = format.setGrouping(convertGrouping(extVal));
		    priceFormat = priceFormat.setNumer(format);
		    setExprFormatSM(ExprFormat.create(ExprFormatKind.createPrice(priceFormat), exprF.getBreakSymbol()));
		}
		else if (exprFormat.isPercent())
		{
		    BaseNumberFormat format = exprFormat.asPercent();
		    format = format.setGrouping(convertGrouping(extVal));
		    setExprFormatSM(ExprFormat.create(ExprFormatKind.createPercent(format), exprF.getBreakSymbol()));
		}
		else
		    throw Err.errM(exprFormat);
		// groupSM is updated only after a value was accepted, so ignored input never reaches the
		// model.
		groupSM.set(extVal);
	    }

	    // A number becomes a group of that size and NaN becomes no grouping; any other state
	    // throws.
	    private GroupFormat convertGrouping(ExtNumber extVal)
	    {
		if (extVal.isNumber())
		    return GroupFormat.createGroup(extVal.asNumber());
		if (extVal.isNan())
		    return GroupFormat.createNone();
		throw Err.errM(extVal);
	    }
	};
    }

    //=========================================================================================================================
   
    private void setExprFormatSM(ExprFormat exprFormat)
    {
	// Sets the current format, then merges it into every entry of the kind list through
	// getExprFormat.
	exprFormatSM.set(exprFormat);
	ExprFormat[] values = (ExprFormat[]) valuesSM.get();
	// Example: after the digits of a Number are changed to 4, the Number slot holds that value,
	// and the other slots keep their kinds while taking the new break symbol.
	for (int i = 0; i < values.length; i++)
	{
	    ExprFormat val = values[i];
	    Err.errN(val);	    
	    val = getExprFormat(val, exprFormat);
	    values[i] = val;
	}
	valuesSM.set(values);
    }

    //==========================================================================================================================
    
    private ExprFormat getExprFormat(ExprFormat oldF, ExprFormat newF)
    {	
	// The kind is taken from newF only when both are the same kind, while the break symbol is
	// taken from newF for every entry. Example: a new Price kind replaces the Price entry's kind
	// and leaves the Number entry's kind as it was.
	ExprFormatKind oldFormat = oldF.getKind();
	ExprFormatKind newFormat = newF.getKind();
	if (oldFormat.isPlain())
	{
	    if (newFormat.isPlain())
		oldFormat = newFormat;
	}
	else if (oldFormat.isDatetime())
	{
	    if (newFormat.isDatetime())
		oldFormat = newFormat;
	}
	else if (oldFormat.isNumber())
	{
	    if (newFormat.isNumber())
		oldFormat = newFormat;
	}
	else if (oldFormat.isPrice())
	{
	    if (newFormat.isPrice())
		oldFormat = newFormat;
	}
	else if (oldFormat.isPercent())
	{
	    if (newFormat.isPercent())
		oldFormat = newFormat;
	}
	else if (oldFormat.isEnum())
	{
	    if (newFormat.isEnum())
		oldFormat = newFormat;
	}
	else
	    throw Err.errM(oldFormat);	    
	// The break symbol of newF is applied to every entry, so the break symbol tab stays the same
	// whichever kind is selected in the list.
	return oldF.setKind(oldFormat).setBreakSymbol(newF.getBreakSymbol());
    }

    //==========================================================================================================================
    
    private ArgProc getDigtsSetter()
    {
	return new ArgProc() 
	{
	    public void run(Object param)
	    {
		// Accepts a non-negative integer or an empty string. Example: "0" and "3" are taken, "-1"
		// and "x" are ignored.
		String val = (String) param;
		ExtNumber extVal;
		try
		{
		    int digsSize = Integer.parseInt(val);
		    if (digsSize < 0)
			return;
		    extVal = ExtNumber.createNumber(digsSize);
		} catch (Exception e)
		{
		    if (val == null)
			val = "";
		    if (!val.equals(""))
			return;
		    extVal = ExtNumber.createNan(val);		    
		}
		// The typed value is stored before the kind is checked, so an empty box is shown as empty
		// while the format keeps its old digit count.
		digtsSM.set(extVal);
		int digts = 0;
		// NaN (an empty box) returns here, so clearing the text box never changes the digits in
		// the format.
		if (extVal.isNumber())
		    digts = extVal.asNumber();
		else if (extVal.isNan())
		    return;
		else
		    throw Err.errM(extVal);
		ExprFormat exprF = (ExprFormat) exprFormatSM.get();
		ExprFormatKind exprFormat = exprF.getKind();
		if (exprFormat.isPlain() || exprFormat.isDatetime() || exprFormat.isEnum())
		{
		    //Do nothing
		}
		else if (exprFormat.isNumber())
		{
		    BaseNumberFormat format = exprFormat.asNumber();
		    format = format.setDigtsAfterSep(digts);
		    setExprFormatSM(ExprFormat.create(ExprFormatKind.createNumber(format), exprF.getBreakSymbol()));
		}
		else if (exprFormat.isPrice())
		{
		    PriceFormat priceFormat = exprFormat.asPrice();
		    BaseNumberFormat format = priceFormat.getNumer();
		    format = format.setDigtsAfterSep(digts);
		    priceFormat = priceFormat.setNumer(format);
		    setExprFormatSM(ExprFormat.create(ExprFormatKind.createPrice(priceFormat), exprF.getBreakSymbol()));
		}
		else if (exprFormat.isPercent())
		{
		    BaseNumberFormat format = exprFormat.asPercent();
		    format = format.setDigtsAfterSep(digts);
		    setExprFormatSM(ExprFormat.create(ExprFormatKind.createPercent(format), exprF.getBreakSymbol()));
		}
		else
		    throw Err.errM(exprFormat);
	    }
	};

    }

    //==========================================================================================================================
    
    private ArgProc getSepSetter()
    {
	return new ArgProc()
	{
	    public void run(Object param)
	    {
		// An empty separator is ignored, so the model and format keep the last non-empty
		// separator.
		String val = (String) param;
		if (val.length() == 0)
		    return;
		// The separator model is updated for every kind; only the numeric kinds also change their
		// format.
		separatorSM.set(val);
		ExprFormat exprF = (ExprFormat) exprFormatSM.get();
		ExprFormatKind exprFormat = exprF.getKind();
		if (exprFormat.isPlain() || exprFormat.isDatetime() || exprFormat.isEnum())
		{
		    //Do nothing
		}
		else if (exprFormat.isNumber())
		{
		    BaseNumberFormat format = exprFormat.asNumber();
		    format = format.setDigtSep(val);
		    setExprFormatSM(ExprFormat.create(ExprFormatKind.createNumber(format), exprF.getBreakSymbol()));
		}
		else if (exprFormat.isPrice())
		{
		    PriceFormat priceFormat = exprFormat.asPrice();
		    BaseNumberFormat format = priceFormat.getNumer();
		    format = format.setDigtSep(val);
		    priceFormat = priceFormat.setNumer(format);
		    setExprFormatSM(ExprFormat.create(ExprFormatKind.createPrice(priceFormat), exprF.getBreakSymbol()));
		}
		else if (exprFormat.isPercent())
		{
		    BaseNumberFormat format = exprFormat.asPercent();
		    format = format.setDigtSep(val);
		    setExprFormatSM(ExprFormat.create(ExprFormatKind.createPercent(format), exprF.getBreakSymbol()));
		}
		else
		    throw Err.errM(exprFormat);
	    }
	};
    }

    //==========================================================================================================================
    
    private Model getDigtsSepModel()
    {
	// Both number text boxes display their ExtNumber model as plain text through the same filter.
	return getPlainNumebrModel(digtsSM.getModel());
    }

    private Model getGroupModel()
    {
	return getPlainNumebrModel(groupSM.getModel());
    }

    private Model getAdvancedEnabledModel()
    {
	
	// The result is recomputed from the current format. Example: a Percent format gives true, Enum
	// gives false.
	return new FilterModel(exprFormatSM.getModel(), 
	       new Filter() {
		   public Object filter(Object o)
		   {
		       ExprFormat expformat = (ExprFormat) o;		       
		       ExprFormatKind format = expformat.getKind();
		       if (format.isPlain() || format.isEnum())
			   return new Boolean(false);
		       if (format.isDatetime() || format.isNumber() || format.isPrice() || format.isPercent())
			   return new Boolean(true);
		       throw Err.errM(format);
		   }
	       });
    }

    //==========================================================================================================================
    
    private Model getPlainNumebrModel(Model extNumberModel)
    {
	// A number is shown as its decimal text (for example 2 as "2"), and NaN shows the text it was
	// created with, which is empty after clearing.
	return new FilterModel(extNumberModel, 
		new Filter() {
		    public Object filter(Object o)
		    {
			ExtNumber number = (ExtNumber) o;
			if (number.isNumber())
			    return "" + number.asNumber();
			if (number.isNan())
			    return number.asNan();
			throw Err.errM(number);
		    }
		});	
    }
    
    //==========================================================================================================================
    
    private CompHandle addTextFormat()
    {
	// Builds the Date/Time/Custom radio group for datetime formats; only the Custom entry carries
	// the pattern text box.
	Panel panel = FrameworkCreator.createPanel(new TableLayout(1));
	SimpleModel textBoxEnabledModel = new SimpleModel(Boolean.TRUE);
	// A pattern text box one row high and 20 wide, backed by textFormatSM and writing through
	// setTextFormat.
	CompHandle comp = cFactory.createTextBox(1, 20, textFormatSM.getModel(), getTextFormatSetter(), textBoxEnabledModel.getModel());
        NewRadioButtonGroup.RadioButton[] entries = {
		new NewRadioButtonGroup.RadioButton(DateTimeFormat.createDate(), dictionary.getDatetimeDateLabel(), TRUE_MODEL, null), 
		new NewRadioButtonGroup.RadioButton(DateTimeFormat.createTime(), dictionary.getDatetimeTimeLabel(), TRUE_MODEL, null),
		new NewRadioButtonGroup.RadioButton(DateTimeFormat.createCustom(), dictionary.getDatetimeOtherLabel(), TRUE_MODEL, new SubComponent(comp, textBoxEnabledModel.getSetter(), Align.createLEFT()))
        };
	
	// datetimeSM provides the selected radio, and changes go to getSelChangedProc.
	CompHandle rbg = NewRadioButtonGroup.create(cFactory, dictionary.getDatetimeFormatLabel(), datetimeSM.getModel(), getSelChangedProc(), entries);
	panel.add(rbg, ImmOption.createNone());
	return panel.getHandle();
    }
    
    private CompHandle addBreakSymbolFormat()
    {
	// Builds the None/Default/Define radio group for the break symbol and loads its text box from
	// the current format.
	Panel panel = FrameworkCreator.createPanel(new GridLayout());
	SimpleModel textBoxEnabled = new SimpleModel(Boolean.TRUE);
	ExprFormat exprF = (ExprFormat) exprFormatSM.get();
	BreakSymbolFormat bsf = exprF.getBreakSymbol();
	String s;
	// None shows empty text, Default shows "~", and Define shows its own text; any other variant
	// throws.
	if (bsf.isNone())
	    s = "";
	else if (bsf.isDefault())
	    s = DEFAULT_BREAK_SYMBOL;	
	else if (bsf.isDefine())
	    s = bsf.asDefine();
	else
	    throw Err.errM(bsf);
	breakTextSM.set(s);
	// The text box width is the maximum symbol length, and edits go through setBreakSymbol.
	CompHandle text = cFactory.createTextBox(1, MAX_BREAK_SYMBOL_LENGTH, breakTextSM.getModel(), getBreakSymbolSetter(), textBoxEnabled.getModel());
	// The Define entry carries the initial text s, and its text box is switched on and off through
	// the SubComponent setter.
	NewRadioButtonGroup.RadioButton[] entries = {
		new NewRadioButtonGroup.RadioButton(BreakSymbolFormat.createNone(), dictionary.getColFormatBreakSymbolNone(), TRUE_MODEL, null), 
		new NewRadioButtonGroup.RadioButton(BreakSymbolFormat.createDefault(), dictionary.getColFormatBreakSymbolDefault(), TRUE_MODEL, null),
		new NewRadioButtonGroup.RadioButton(BreakSymbolFormat.createDefine(s), dictionary.getColFormatBreakSymbolDefine(), TRUE_MODEL, new SubComponent(text, textBoxEnabled.getSetter(), Align.createLEFT()))
        };
	
	// breakSymbolFormatSM provides the selected radio, and changes go to
	// getBreakSymbolChangedProc.
	CompHandle rbgroup = NewRadioButtonGroup.create(cFactory, dictionary.getColFormatBreakSymbol(), breakSymbolFormatSM.getModel(), getBreakSymbolChangedProc(), entries);
	panel.add(rbgroup, GridLayout.createLocation(GridLocation.createCenter()));
	return panel.getHandle();
    }
    
    //=======================================================================================================
    
    private ArgProc getSelChangedProc()
    {
	return new ArgProc()
	{
	    public void run(Object param)
	    {
		// Stores the choice, then writes the pattern: Date and Time use their fixed strings, and
		// Custom reapplies the text already typed.
		DateTimeFormat val = (DateTimeFormat) param;
		datetimeSM.set(param);
		if (val.isDate())
		    setTextFormat(DEFAULT_DATE_FORMAT);
		else if (val.isTime())
		    setTextFormat(DEFAULT_TIME_FORMAT);
		else if (val.isCustom())
		    setTextFormat((String)textFormatSM.get());
		else
		    throw Err.errM(val);
	    }
	};
    }
    
    //=======================================================================================================
    
    private ArgProc getBreakSymbolChangedProc()
    {
	return new ArgProc()
	{
	    public void run(Object param)
	    {
		// Default writes "~", None writes "", and Define reapplies the typed text. setBreakSymbol
		// then turns the text back into a BreakSymbolFormat.
		BreakSymbolFormat val = (BreakSymbolFormat) param;
		breakSymbolFormatSM.set(val);
		if (val.isDefault())
		    setBreakSymbol(DEFAULT_BREAK_SYMBOL);		
		else if (val.isNone())
		    setBreakSymbol("");
		else if (val.isDefine())
		    setBreakSymbol((String)breakTextSM.get());
		else
		    throw Err.errM(val);
	    }
	};
    }

    //=======================================================================================================
    
    private void setTextFormat(String formatString)
    {
	// Only a Datetime format takes the new pattern; textFormatSM is updated for every non-throwing
	// kind.
	ExprFormat exprF = (ExprFormat) exprFormatSM.get();
	ExprFormatKind exprFormat = exprF.getKind();
	if (exprFormat.isPlain() || exprFormat.isNumber() || exprFormat.isPrice() || exprFormat.isPercent() || exprFormat.isEnum())
	{
	    //Do nothing
	}
	else if (exprFormat.isDatetime())
	{
	    DateFormat datetime = exprFormat.asDatetime();
	    datetime = datetime.setDatetime(formatString);
	    exprFormat = ExprFormatKind.createDatetime(datetime);
	    setExprFormatSM(exprF.setKind(exprFormat));
	}	
	else
	    throw Err.errM(exprFormat);
	// The text box model follows the stored pattern, so choosing Date shows "yyyy-mm-dd" in it.
	textFormatSM.set(formatString);
    }
    
    private void setBreakSymbol(String formatString)
    {
	// The variant is chosen from the text. Example: "" gives None and "~" gives Default; any other
	// text is defined as is, cut to 5 characters.
	ExprFormat exprF = (ExprFormat) exprFormatSM.get();
	BreakSymbolFormat breakS = BreakSymbolFormat.createNone();
	if (formatString.equals(""))
	    breakS = BreakSymbolFormat.createNone();
	else if (formatString.equals(DEFAULT_BREAK_SYMBOL))
	    breakS = BreakSymbolFormat.createDefault();
	else
	{
	    // Example: "abcdefg" is stored as "abcde".
	    if (formatString.length() > MAX_BREAK_SYMBOL_LENGTH)
		formatString = formatString.substring(0, MAX_BREAK_SYMBOL_LENGTH);
	    breakS = BreakSymbolFormat.createDefine(formatString);
	}
	exprF = exprF.setBreakSymbol(breakS);
	setExprFormatSM(exprF);
	// The text box receives the cut text, so it shows what was actually stored.
	breakTextSM.set(formatString);
    }

    //=======================================================================================================
    
    private void setCalendar(CalendarKind c)
    {
	// Only a Datetime format takes the calendar; calendarSM is updated for every non-throwing
	// kind.
	ExprFormat exprF = (ExprFormat) exprFormatSM.get();
	ExprFormatKind exprFormat = exprF.getKind();
	if (exprFormat.isPlain() || exprFormat.isNumber() || exprFormat.isPrice() || exprFormat.isPercent() || exprFormat.isEnum())
	{
	    //Do nothing
	} else if (exprFormat.isDatetime())
	{
	    DateFormat datetime = exprFormat.asDatetime();
	    datetime = datetime.setCalendar(c);
	    exprFormat = ExprFormatKind.createDatetime(datetime);
	    setExprFormatSM(exprF.setKind(exprFormat));
	} else
	    throw Err.errM(exprFormat);
	// Keeping calendarSM current means the next advanced dialog opens on the calendar just chosen.
	calendarSM.set(c);
    }

    //=======================================================================================================
	
    private ArgProc getTextFormatSetter()
    {
	return new ArgProc()
	{
	    public void run(Object param)
	    {
		// Each edit of the custom pattern box is applied to the format straight away.
		String formatString = (String) param;
		setTextFormat(formatString);
	    }	    
	};
    }
    
    private ArgProc getBreakSymbolSetter()
    {
	return new ArgProc()
	{
	    public void run(Object param)
	    {
		// Each edit of the break symbol text goes through setBreakSymbol, so typing "~" there
		// stores the Default variant.
		String formatString = (String) param;
		setBreakSymbol(formatString);
	    }	    
	};
    }
}
