/*
 * Edits a chart description through a three-step wizard (chart type and style, data and series,
 * formatting), or through any one of those steps shown alone in an OK/Cancel dialog. Each public
 * static entry point builds a fresh ChartDialog. Its constructor finds the style that matches the
 * incoming description, or inserts a generated one, and converts that style's description into a
 * ChartInputs value held in chartSM. Every widget reads through the cached chartM and writes back
 * by replacing the whole ChartInputs in chartSM. The legend position is kept separately in
 * legendSM. On OK, getNewChartDesc merges the edited inputs with the parts of the selected style's
 * description that the dialog does not edit.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.ConfigCmd;
import lorvotec.logic.intf.types.RGBColors;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.ExprDict;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl.intf.types.query.SortAvailableFields;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.ChartDesc;
import lorvotec.reportschema.document.ChartLabels;
import lorvotec.reportschema.document.RSAreaFill;
import lorvotec.reportschema.document.RSChartAxe;
import lorvotec.reportschema.document.RSChartAxes;
import lorvotec.reportschema.document.RSChartBackground;
import lorvotec.reportschema.document.RSChartDataArea;
import lorvotec.reportschema.document.RSChartLabel;
import lorvotec.reportschema.document.RSChartLegend;
import lorvotec.reportschema.document.RSChartLegendPos;
import lorvotec.reportschema.document.RSChartRange;
import lorvotec.reportschema.document.RSChartSerieColor;
import lorvotec.reportschema.document.RSChartTitle;
import lorvotec.reportschema.document.RSChartType;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSSerieStyle;
import lorvotec.reportschema.document.Serie;
import lorvotec.reportschema.document.Series;
import lorvotec.ui.appLogic.comps.BorderHelper;
import lorvotec.ui.appLogic.comps.CheckBoxGroup;
import lorvotec.ui.appLogic.comps.EditBox;
import lorvotec.ui.appLogic.comps.NewRadioButtonGroup;
import lorvotec.ui.appLogic.comps.SubComponent;
import lorvotec.ui.appLogic.comps.types.Align;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorFactory;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorIntf;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorMM;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorMgr;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.ExpressionCreatorReturnType;
import lorvotec.ui.appLogic.dialog.CachedModelBeta;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.DialogEngine;
import lorvotec.ui.appLogic.dialog.InputField;
import lorvotec.ui.appLogic.dialog.InputHelper;
import lorvotec.ui.appLogic.dialog.OkCancelDialog;
import lorvotec.ui.appLogic.dialog.StringValidator;
import lorvotec.ui.appLogic.dialog.ToStringFilterHelper;
import lorvotec.ui.appLogic.dialog.ValidatorHelper;
import lorvotec.ui.appLogic.dialog.Wizard;
import lorvotec.ui.appLogic.dialog.WizardStep;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.dialog.types.Gender;
import lorvotec.ui.appLogic.dialog.types.StringInput;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.appLogic.dialogs.MsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxIcon;
import lorvotec.ui.appLogic.helpers.BoolOptionHelper;
import lorvotec.ui.appLogic.helpers.ColorHelper;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.helpers.LengthInterpreter;
import lorvotec.ui.appLogic.helpers.types.LengthUnit;
import lorvotec.ui.appLogic.intf.ExprTextFunc;
import lorvotec.ui.appLogic.intf.ExpressionFunc;
import lorvotec.ui.appLogic.intf.SelFunc;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.mgrs.types.ChartAlphaFillInput;
import lorvotec.ui.appLogic.mgrs.types.ChartDialogResult;
import lorvotec.ui.appLogic.mgrs.types.ChartInputs;
import lorvotec.ui.appLogic.mgrs.types.ChartSerie;
import lorvotec.ui.appLogic.mgrs.types.ChartSerieInputs;
import lorvotec.ui.appLogic.mgrs.types.ChartSerieInputsArray;
import lorvotec.ui.appLogic.mgrs.types.ChartStyle;
import lorvotec.ui.appLogic.mgrs.types.ChartStylePtr;
import lorvotec.ui.appLogic.mgrs.types.ChartStyles;
import lorvotec.ui.appLogic.mgrs.types.InputChartBackground;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.compLib.types.ChoosedColor;
import lorvotec.ui.compLib.types.ColorChooserContent;
import lorvotec.ui.compLib.types.RGBColorOption;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.BoolOption;
import lorvotec.ui.framework.types.Dim;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.lorvotecCompLib.base.ImageFactory;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.EqualsComparator;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.MultiFilter;
import ocean.models.MultiFilterModel;
import ocean.models.SimpleModel;

/**
 * The constructor is private, so callers go through show, showTypeDialog, showDataDialog or
 * showFormattingDialog; each call creates a new instance whose models exist only for that one
 * dialog.
 */
public class ChartDialog {
	
	private final ParentComp pc;
	private final CompsFactory cFactory;
	/**
	 * Working copy of the edited ChartInputs. Every setter and toggle in the steps reads it, takes
	 * the value returned by a ChartInputs setter and stores that value back, so each edit replaces
	 * the whole inputs object.
	 */
	private final SimpleModel chartSM;
	/**
	 * Holds a ChartStylePtr whose style number getOldDesc resolves against chartStyles; it is also
	 * handed to ChartStylePanel in the main step.
	 */
	private final SimpleModel styleSM;
	/**
	 * Read side of chartSM, wrapped in CachedModelBeta with ChartInputs.eq as the comparator
	 * deciding whether two values count as the same; the filter models in all steps observe this
	 * rather than chartSM.
	 */
	private final Model chartM;
	private final Dictionary dictionary;
	/**
	 * Constant TRUE model used as the enabled state of the widgets that have no enabling
	 * condition.
	 */
	private final Model enabled;
	private final ExpressionCreatorFactory ecFactory;
	private final SelFunc logic;
	private static final String DUMMY_SERIE_COLOR= "#FFFFFF";
	private final ImageFactory iFactory;
	/**
	 * Window size for the full wizard opened by show(Model); the single-step OK/Cancel dialogs do
	 * not pass it.
	 */
	private static final Dim DIALOG_DIM=Dim.create(400,350);
	/**
	 * Not final because getSelectedStyleNr may replace the caller's list with a copy that has a
	 * generated user style inserted; everything after the constructor works on that possibly
	 * extended list.
	 */
	private ChartStyles chartStyles;
	private final int SELECTED_STYLE_NR=0;
	/**
	 * Legend position kept outside ChartInputs. The main step's style panel and the legend combo
	 * in the formatting step write it, and getLegend reads it when the result is built.
	 */
	private final SimpleModel legendSM;
	/**
	 * Taken from the description passed to the constructor, not from the selected style, and
	 * copied unchanged into the resulting ChartDesc.
	 */
	private final RSChartRange valueRange;
	
	/**
	 * Expression environment fixed at construction with the base lookup skipped; only the
	 * expression creator of the base field itself uses it.
	 */
	private final Model baseChartEnvM;
	/**
	 * Environment resolved from the current chart base. getEnv(false) refreshes it each time an
	 * inner expression creator or the sort dialog opens, so later base edits are reflected.
	 */
	private final SimpleModel insideChartEnvSM;
	/**
	 * Supplies the logic-side user colour list that the series colour chooser shows; configMM
	 * receives the updated list whenever a colour is picked.
	 */
	private Model userColorM;
	private ConfigCmd.MMIntf configMM;
	private final ErrorDialog errorDialog;
	private final ExpressionFunc exprFunc;
	/**
	 * Turns a StringInput into text through InputHelper.getAnything; mkExprCreatorButton uses it
	 * so the expression creator starts from the field's current content.
	 */
	private static final Filter INPUT_TO_STRING_FILTER =new Filter() {
		public Object filter(Object o) {
			return InputHelper.getAnything((StringInput)o);
		}
	};
	private final ExprTextFunc textExpr;

	private ChartDialog (
			ParentComp pc,
			CompsFactory cFactory,
			ImageFactory iFactory,
			ExpressionCreatorFactory ecFactory,
			SelFunc logic, 
			ExpressionFunc exprFunc,
			ErrorDialog errorDialog, 
			ChartDesc desc,
			Model userStyleName,
			Dictionary dictionary,
			ChartStyles chartStyles,
			int userStylePos,
			ExprTextFunc textExpr,
			Model userColorM, 
			ConfigCmd.MMIntf configMM
	) {
		this.cFactory=cFactory;
		this.pc=pc;
		this.iFactory=iFactory;
		this.ecFactory=ecFactory;
		this.logic=logic;
		this.exprFunc=exprFunc;
		this.errorDialog=errorDialog;
		this.chartStyles=chartStyles;
		this.textExpr = textExpr;
		this.userColorM = userColorM; 
		this.configMM = configMM;
		
		// Order matters here: the style number must be resolved, and chartStyles possibly
		// extended, before styleSM exists, because getOldDesc reads both; chartM must exist before
		// the two getEnv calls below read the base from it.
		int selectedStyle = getSelectedStyleNr(desc,(String)userStyleName.get(),userStylePos);
		ChartStylePtr chartStyle=ChartStylePtr.create(selectedStyle);
		
		this.styleSM=new SimpleModel(chartStyle);

		ChartDesc selectedDesc=getOldDesc();
		// The dictionary parameter is passed directly because this.dictionary is only assigned a
		// few lines further down.
		this.chartSM=new SimpleModel(ChartDialogHelper.createChartInputsFromDesc(selectedDesc,dictionary));
		this.chartM=new CachedModelBeta(chartSM.getModel(),new EqualsComparator() {
			public boolean compare(Object o1, Object o2) {
				return ((ChartInputs)o1).eq((ChartInputs)o2);
			}});
		this.dictionary=dictionary;
		this.enabled=new ConstModel(Boolean.TRUE); 
		// The initial legend position comes from the selected style's description, which
		// getOldDesc reads through the styleSM created above.
		this.legendSM = new SimpleModel(getOldDesc().getLegend().getPos());
		this.valueRange = desc.getValueRange();
		// With base=true, getEnv skips the base-reference lookup, so this environment does not
		// depend on what the user types as base.
		this.baseChartEnvM=new ConstModel(getEnv(logic,textExpr,chartM,true));
		// Initial inner environment from the starting base; it is replaced whenever an inner
		// creator or the sort dialog is opened.
		this.insideChartEnvSM=new SimpleModel(getEnv(logic,textExpr,chartM,false));
	}

	/**
	 * Resolves an expression environment in up to three tiers. With base false, it first asks
	 * logic for the environment of the entity named by the current base input. Next it tries the
	 * environment the text expression side currently offers. Failing both, it builds an empty
	 * environment: empty stack, query params, value params and expression dictionary. With base
	 * true the first tier is skipped.
	 */
	private static ExtendedEnv getEnv(SelFunc logic, ExprTextFunc textExpr, Model chartM, boolean base) {
		ExtendedEnv env=null;
		if(!base) {
			// The base text is read with getAnything, so even a base that failed validation is
			// looked up; a null answer falls through to the next tier.
			env = logic.tryGetExprEnvForBaseRef(
					InputHelper.getAnything(((ChartInputs)chartM.get()).getBase())
			);
			if(env!=null)
				return env;
		}

		env = textExpr.tryGetCurrentExprEnv(); 
		if(env!=null)
			return env;
		
		return ExtendedEnv.create(
			QueryEnv.create(
				EnvStack.EMPTY,
				RSQueryParams.EMPTY,
				RSQueryValueParams.EMPTY
			),
			ExprDict.EMPTY				
		);
	}

	/**
	 * Returns the index of the first style whose desc equals desc. If none matches, a style
	 * generated from desc and userStyleName is inserted at userStylePos, and userStylePos
	 * is returned.
	 */
	private int getSelectedStyleNr(
		ChartDesc desc, 
		String userStyleName, 
		int userStylePos
	) {
		for(int i=0;i<chartStyles.size();i++)
			if(desc.eq(chartStyles.get(i).getDesc())) 
				return i;
		ChartStyle chartStyle=ChartStylesHelper.generateChartStyle(desc, userStyleName);
		// Reassigns the field, so getOldDesc and the style panel see the list that holds the
		// generated style. Example: three styles, none equal to desc, userStylePos 3 gives a
		// four-entry list, and index 3 is returned.
		chartStyles=chartStyles.insert(userStylePos,chartStyle);
		return userStylePos;
	}

	/**
	 * Line style for result serie i. The old serie at the same index keeps its style; a serie
	 * beyond the old count gets ChartConfig.DEFAULT_SERIE_LINE. Example: the old style has two
	 * series, so i=2 gives the default line.
	 */
	private RSBorderLine getOldSerieBorderLine(int i) {
		ChartDesc oldChartDesc=getOldDesc();
		Series series=oldChartDesc.getSeries();
		if(i<series.size())
			return series.get(i).getLineStyle();
		else
			return ChartConfig.DEFAULT_SERIE_LINE;
	}
 
	/**
	 * Font for result serie i: the old serie's font at the same index; beyond the old count, the
	 * first old serie's font; ChartConfig.DEFAULT_RSFONT only when the old style has no series.
	 * Example: one old serie and i=3 gives that serie's font.
	 */
	private RSFont getOldSerieFont(int i) {
		ChartDesc oldChartDesc=getOldDesc();
		Series series=oldChartDesc.getSeries();
		RSFont newFont = ChartConfig.DEFAULT_RSFONT;
		if(i<series.size())
			return series.get(i).getName().getFont();
		else
			if(series.size()>0)
				newFont = series.get(0).getName().getFont();		
		return newFont;
	}

	/**
	 * TRUE while the chart base input is valid, recomputed from chartSM. Every step uses it as one
	 * half of its OK condition, and the data step also uses it for Next.
	 */
	private Model getOkEnabledModel() {
		return new FilterModel(chartSM.getModel(),
				new Filter() {
					public Object filter(Object o) {
						ChartInputs chi=(ChartInputs)o;
						return new Boolean(isValid(chi.getBase()));
					}
				});
	}

	/**
	 * Maps the three StringInput states to a boolean; an input in none of the three states raises
	 * Err.errM instead of being treated as invalid.
	 */
	private boolean isValid(StringInput input) {
		if(input.isValid())
			return true;
		else
			if(input.isSemInvalid())
				return false;
			else
				if(input.isSynInvalid())
					return false;
				else
					throw Err.errM(input);
	}

	/**
	 * ANDs the step engine's validity model with the base-validity model. A null from either
	 * counts as FALSE, so the button is enabled only when both report TRUE.
	 */
	private Model getOkEnabledModel(Model other) {
		Model[] models=new Model[] {
				other,
				getOkEnabledModel()
		};
		return new MultiFilterModel(models,new MultiFilter() {
			public Object filter(Object[] os) {
				Boolean os0=(Boolean)os[0];
				Boolean os1=(Boolean)os[1];
				if(os0==null||!os0.booleanValue())
					return Boolean.FALSE;
				if(os1==null||!os1.booleanValue())
					return Boolean.FALSE;
				return Boolean.TRUE;
			}});
	}
	
	/**
	 * Runs the full wizard starting at the main step; title is the window title model handed to
	 * Wizard.show.
	 */
	public static ChartDialogResult show(
		ParentComp pc,
		CompsFactory cFactory,
		ImageFactory iFactory,
		ExpressionCreatorFactory ecFactory,
		SelFunc logic,
		ExpressionFunc exprFunc,
		ErrorDialog errorDialog,
		ChartDesc desc,
		Model userStyleName,
		Model title,
		Dictionary dictionary,
		ChartStyles chartStyles,
		int userStylePos,
		ExprTextFunc textExpr,
		Model userColorM, 
		ConfigCmd.MMIntf configMM
	) {
		ChartDialog dialog=new ChartDialog(
			pc,cFactory,iFactory,ecFactory,logic,exprFunc,
			errorDialog,
			desc,
			userStyleName,
			dictionary,
			chartStyles,
			userStylePos,
			textExpr,
			userColorM, 
			configMM
		);
		return dialog.show(title);
	}
	
	/**
	 * Checks only the currently selected serie's name and expression; other series are not looked
	 * at here. The result drives the list, Add and Remove enabling in the data step.
	 */
	private static boolean areSeriesOk( ChartInputs ci) {
		int ix = ci.getCurrentSerie();
		ChartSerieInputs series = ci.getSeries().get(ix);
		if(isInvalid(series.getName())) return false;
		if(isInvalid(series.getExpr())) return false;
		return true;
	}
	
	/**
	 * Inverse of isValid, with the same Err.errM for an input in no known state.
	 */
	private static boolean isInvalid(StringInput input) {
		if(input.isValid())
			return false;
		else
			if(input.isSemInvalid())
				return true;
			else
				if(input.isSynInvalid())
					return true;
				else
					throw Err.errM(input);
	}
	
	/**
	 * FALSE when ChartDialogHelper cannot produce a background from the current inputs, the old
	 * background and the image factory. Each step's tryGetAfterOk uses this to keep the dialog
	 * open and show the image error.
	 */
	private boolean checkImageFile() {
		ChartDesc oldChartDesc=getOldDesc();
		ChartInputs ci=(ChartInputs)chartM.get();
		if(ChartDialogHelper.tryGetChartBackground(ci.getBackground(),oldChartDesc.getBackground().getBackground(),iFactory)==null)
			return false;
		return true;
	}
	
	/**
	 * First wizard step: chart type radio buttons, a 3D toggle and the style panel. It has no
	 * previous step, and Next to the data step is constantly enabled.
	 */
	private class ChartMainStep implements WizardStep {
		
		private final DialogEngine engine;
		private final DialogContent content;

		public void dispose() {
			engine.dispose();
		}

		public ChartMainStep() {
			CompHandle contentPanel=createPanel();
			// The content is created before the engine because DialogEngine is built around it.
			content=new DialogContent(dictionary.getChartMainHeader(),contentPanel);
			engine=new DialogEngine(cFactory,content);
		}
		
		private CompHandle createPanel() {
			Panel panel=FrameworkCreator.createPanel(new UniLayout(1,0));
			// One radio button per chart type: bar, stacked bar, pie and line. The group shows
			// getTypeGetter's value and reports each pick through getTypeSetter.
			NewRadioButtonGroup.RadioButton[] typeButtons = {
				new NewRadioButtonGroup.RadioButton(		
				RSChartType.createBar(),
				dictionary.getChartBar(), 
				enabled,
				null
				),
				new NewRadioButtonGroup.RadioButton(		
				RSChartType.createStackedBar(),
				dictionary.getChartStackedBar(), 
				enabled,
				null
				),	
				new NewRadioButtonGroup.RadioButton(		
				RSChartType.createPie(),
				dictionary.getChartPie(), 
				enabled,
				null
				),	
				new NewRadioButtonGroup.RadioButton(		
				RSChartType.createLine(),
				dictionary.getChartLine(), 
				enabled,
				null
				)
			}; 
			CompHandle radioGroup=NewRadioButtonGroup.create(cFactory,dictionary.getChartType(),getTypeGetter(),getTypeSetter(),typeButtons);
			CompsHelper.addToPanel(panel,radioGroup);
			
			Panel panelSettings=FrameworkCreator.createPanelWithInsets(Insets.create(10,10,0,0),new UniLayout(1,0,5,0));
			CompHandle is3D=cFactory.createCheckBox(getIs3DAction(),CompsHelper.EMPTY_PROC);
			CompsHelper.addToPanel(panelSettings,is3D);
			// The style panel receives styleSM, chartSM, legendSM and the current chartStyles, so
			// changes made there go into the same state the other steps read.
			Panel stylePanel=ChartStylePanel.createPanel(pc, cFactory, dictionary, styleSM, chartSM, legendSM, chartStyles);
			Panel style = FrameworkCreator.createPanelWithInsets(Insets.create(10,0,0,0),new UniLayout(1,0));
			CompsHelper.addToPanel(style, stylePanel.getHandle());
			CompsHelper.addToPanel(panel, panelSettings.getHandle());
			CompsHelper.addToPanel(panel, style.getHandle());
			return panel.getHandle();
		}

		/**
		 * The checkbox's selected state comes from getIs3DModel, while a click runs is3DProc.
		 */
		private Action getIs3DAction() {
			return new Action(
				is3DProc(),
				ImageOption.createNone(),
				Shortcut.createNone(),
				dictionary.getChartIs3d(),
				enabled,
				getIs3DModel()	
			);
		}

		private Model getIs3DModel() {
			return new FilterModel(
					chartM,
					new Filter() {
						public Object filter(Object o) {
							ChartInputs inputs = (ChartInputs)o;
							// Converts the stored boolean into the BoolOption form the checkbox
							// expects.
							return BoolOptionHelper.getOption(inputs.getIs3D());
						}
					});
		}

		/**
		 * Flips the stored 3D flag and writes the new ChartInputs back; the checkbox then reads
		 * its state from chartM.
		 */
		private Proc is3DProc() {
			return new Proc() {
				public void run() {
					ChartInputs psi=(ChartInputs)chartSM.get();
					if (psi.getIs3D())
						psi=psi.setIs3D(false);
					else
						psi=psi.setIs3D(true);
					chartSM.set(psi);
				}
			};
		}
		
		/**
		 * The radio group passes the chosen RSChartType; it replaces the type in a new ChartInputs
		 * that is stored in chartSM.
		 */
		private ArgProc getTypeSetter() {
			return new ArgProc(){
				public void run(Object o) {
					ChartInputs psi=(ChartInputs)chartSM.get();
					psi=psi.setType((RSChartType)o);
					chartSM.set(psi);
				}			
			};
			
		}

		private Model getTypeGetter() {
			return new FilterModel(
					chartM,
					new Filter() {
						public Object filter(Object o) {
							ChartInputs inputs=(ChartInputs)o;
							return inputs.getType();
						}
					});
		}
		
		public WizardStep getNext() {
			return new ChartDataStep();
		}

		public WizardStep getPrev() {
			// There is no step before the main one; this matches getPrevEnabled being constant
			// FALSE.
			throw Err.err();
		}

		public Model getNextEnabled() {
			return new ConstModel(Boolean.TRUE);
		}

		public Model getPrevEnabled() {
			return new ConstModel(Boolean.FALSE);
		}

		/**
		 * OK needs both the engine's field validity and a valid chart base.
		 */
		public Model getOkEnabled() {
			return getOkEnabledModel(engine.getValidGetter());
		}

		public CompHandle getHeader() {
			return engine.getHeaderPanel();
		}

		public CompHandle getContent() {
			return engine.getContentPanel();
		}
	
		/**
		 * Null lets the wizard finish. If the background image cannot be loaded, a new formatting
		 * step carrying the image error in its header is returned instead, and the dialog
		 * continues there.
		 */
		public WizardStep tryGetAfterOk() {
			if(checkImageFile()) 
				return null;
			
			ChartFormattingStep ret = new ChartFormattingStep();
			ret.getEngine().setHeaderError((String)dictionary.getOpenImageErrMsg().get());
			return ret;
		}
		
		public DialogContent getDialogContent() {
			return content;
		}
	}
	
	/**
	 * Last wizard step: visibility toggles with the title, legend and axes sub-fields, grid line
	 * toggles, size and indent fields, and the autoscale and rotation options.
	 */
	private class ChartFormattingStep implements WizardStep {
		
		private final DialogEngine engine;
		
		/**
		 * Exposed so the other steps can put a header error on a newly created formatting step.
		 */
		public DialogEngine getEngine() {
			return engine;
		}

		private final DialogContent content;

		public ChartFormattingStep() {
			
			Panel panel=FrameworkCreator.createPanel(new UniLayout(1,0));
			// The content exists before the fields are built because each input field is created
			// with it; the engine is built last, once the panel is filled.
			content=new DialogContent(dictionary.getChartFormattingHeader(),panel.getHandle());
			CompHandle checkbox=createCheckboxField(content);
			CompsHelper.addToPanel(panel,checkbox);
			CompHandle widthHeightField=createWidthHeightField(content);
			CompsHelper.addToPanel(panel, widthHeightField);
			
			engine=new DialogEngine(cFactory,content);
		
		}
		private CompHandle createCheckboxField(DialogContent content) {
			Insets insets=Insets.create(2,2,5,5);
			Panel panel=FrameworkCreator.createPanel(new UniLayout(1,0));
			// Five entries: title, legend and axes each carry a sub-component shown with their
			// checkbox, while the horizontal and vertical grid line entries have none.
			CheckBoxGroup.CheckBox[] entries=new CheckBoxGroup.CheckBox[5];
			entries[0]=new CheckBoxGroup.CheckBox(
				getTitleVisibleAction(),
				new SubComponent(
					createTitleField(20,content,insets),
					null,
					Align.createLEFT()
				)
			);
			entries[1]=new CheckBoxGroup.CheckBox(
				getLegendVisibleAction(),
				new SubComponent(
					createLegendField(20,content,insets),
					null,
					Align.createLEFT()
				)
			);
			// The axes entry nests the per-axis checkboxes and label fields under it, aligned to
			// the bottom.
			entries[2]=new CheckBoxGroup.CheckBox(
				getAxesVisibleAction(),
				new SubComponent(
					createAxesField(content),
					null,
					Align.createBOTTOM()
				)
			);
			entries[3]=new CheckBoxGroup.CheckBox(getHGridLineVisibleAction(),null);
			entries[4]=new CheckBoxGroup.CheckBox(getVGridLineVisibleAction(),null);
			CompHandle box=CheckBoxGroup.create(cFactory,dictionary.getChartVisibility(),entries);
			CompsHelper.addToPanel(panel, box);
			return panel.getHandle();
		}
		
		private CompHandle createWidthHeightField(DialogContent content) {
			int fieldWidth=6;
			Model widthGetter = new FilterModel(
					chartM,
					new Filter() {
						public Object filter(Object o) {
							ChartInputs inputs=(ChartInputs)o;
							return inputs.getWidth();
						}
					});
			Model heightGetter = new FilterModel(
					chartM,
					new Filter() {
						public Object filter(Object o) {
							ChartInputs inputs=(ChartInputs)o;
							return inputs.getHeight();
						}
					});	
			Model indentGetter = new FilterModel(
					chartM,
					new Filter() {
						public Object filter(Object o) {
							ChartInputs inputs=(ChartInputs)o;
							return inputs.getIndent();
						}
			});
			// Width, height and indent setters each store the StringInput as typed, valid or not;
			// getNewChartDesc parses the text into a Length only when OK is pressed.
			ArgProc widthSetter = new ArgProc() {
				public void run(Object o) {
					ChartInputs psi=(ChartInputs)chartSM.get();
					psi = psi.setWidth((StringInput)o);
					chartSM.set(psi);
				}			
			};
			ArgProc heightSetter = new ArgProc() {
				public void run(Object o) {
					ChartInputs psi=(ChartInputs)chartSM.get();
					psi = psi.setHeight((StringInput)o);
					chartSM.set(psi);
				}			
			};
			ArgProc indentSetter = new ArgProc() {
				public void run(Object o) {
					ChartInputs psi=(ChartInputs)chartSM.get();
					psi = psi.setIndent((StringInput)o);
					chartSM.set(psi);
				}			
			};

			// All three lengths share one range from zero to 1000 cm, checked in centimetres by
			// each validator.
			Length min=LengthHelper.createZero();
			Length max=LengthHelper.createCm(1000.0);
			StringValidator validWidth=ValidatorHelper.getStrLengthRangeValidator(
					dictionary.getChartPosWidthSubject()
					,dictionary.getChartPosWidhtObject()
					,Gender.createFemininum()
					,min
					,max
					,LengthUnit.createCentimiter()
					,dictionary
			);
			InputField width = InputField.createStr(
				widthGetter,
				widthSetter, 
				dictionary.getChartWidth(), 
				validWidth, 
				fieldWidth, 
				enabled,
				ToStringFilterHelper.getFromAny(), 
				content
			);
			
			StringValidator validHeight=ValidatorHelper.getStrLengthRangeValidator(
					dictionary.getChartPosHeightSubject()
					,dictionary.getChartPosHeightObject()
					,Gender.createFemininum()
					,min
					,max
					,LengthUnit.createCentimiter()
					,dictionary
			);
			InputField height = InputField.createStr(
				heightGetter, 
				heightSetter, 
				dictionary.getChartHeight(), 
				validHeight, 
				fieldWidth, 
				enabled, 
				ToStringFilterHelper.getFromAny(), 
				content
			);
			StringValidator validIndent=ValidatorHelper.getStrLengthRangeValidator(
					dictionary.getChartPosIndentSubject()
					,dictionary.getChartPosIndentObject()
					,Gender.createFemininum()
					,min
					,max
					,LengthUnit.createCentimiter()
					,dictionary
			);
			InputField indent = InputField.createStr(
					indentGetter,
					indentSetter, 
					dictionary.getChartIndent(), 
					validIndent, 
					fieldWidth, 
					enabled, 
					ToStringFilterHelper.getFromAny(), 
					content
			); 
			CompHandle wEdit = EditBox.create(cFactory,width);
			CompHandle hEdit = EditBox.create(cFactory, height);
			CompHandle iEdit = EditBox.create(cFactory, indent);
			// Width, height and indent edit boxes sit side by side in a three-column row.
			Panel resizeAndIndentpanel = FrameworkCreator.createPanel(new UniLayout(3,1,10,10));
			CompsHelper.addToPanel(resizeAndIndentpanel, wEdit);
			CompsHelper.addToPanel(resizeAndIndentpanel, hEdit);
			CompsHelper.addToPanel(resizeAndIndentpanel, iEdit);
			// The size panel is framed by a divider titled with the chart size text; the autoscale
			// and rotation options sit under the fields.
			Panel panel=FrameworkCreator.createPanelWithBorder(BorderHelper.createDivider(dictionary.getChartSize()),new UniLayout(1,2,0,10));
			CompsHelper.addToPanel(panel, resizeAndIndentpanel.getHandle());
			CompsHelper.addToPanel(panel, createSettingsPanel().getHandle());
			return panel.getHandle();
		}
		
		private Panel createSettingsPanel() {
			CompHandle autoScale = cFactory.createCheckBox(getAutoScaleAction(),CompsHelper.EMPTY_PROC);
			CompHandle rotation = cFactory.createCheckBox(getRotationAction(),CompsHelper.EMPTY_PROC);
			Panel panel=FrameworkCreator.createPanel(new UniLayout(1,2));
			CompsHelper.addToPanel(panel, autoScale);
			CompsHelper.addToPanel(panel, rotation);
			return panel;
		}

		/**
		 * Same pattern as the other toggles: the proc flips the flag in ChartInputs and the model
		 * shows it back as a BoolOption.
		 */
		private Action getLegendVisibleAction() {
			return new Action(
				legendVisibleProc(),
				ImageOption.createNone(),
			    Shortcut.createNone(),
			    dictionary.getChartLegendVisible(),
				enabled,
				getLegendVisibleModel()	
			);
		}

		private Action getAutoScaleAction() {
			return new Action(
				autoScaleProc(),
				ImageOption.createNone(),
			    Shortcut.createNone(),
			    dictionary.getChartAutoscale(),
				enabled,
				getAutoScaleModel()	
			);
		}
		

		private Action getRotationAction() {
			return new Action(
				rotationProc(),
				ImageOption.createNone(),
			    Shortcut.createNone(),
			    dictionary.getChartRotation(),
				enabled,
				getRotationModel()	
			);
		}
		

		/**
		 * Converts the legend flag into BoolOption for the checkbox; the same flag, as a plain
		 * Boolean, also enables the position combo through getLegendEnabled.
		 */
		private Model getLegendVisibleModel() {
			return new FilterModel(
					chartM,
					new Filter() {
						public Object filter(Object o) {
							ChartInputs inputs = (ChartInputs)o;
							return BoolOptionHelper.getOption(inputs.getLegendVisible());
						}
					});
		}
		
		private Model getAutoScaleModel() {
			return new FilterModel(
					chartM,
					new Filter() {
						public Object filter(Object o) {
							ChartInputs inputs = (ChartInputs)o;
							return BoolOptionHelper.getOption(inputs.getAutoscale());
						}
					});
		}

		private Model getRotationModel() {
			return new FilterModel(
					chartM,
					new Filter() {
						public Object filter(Object o) {
							ChartInputs inputs = (ChartInputs)o;
							return BoolOptionHelper.getOption(inputs.getRotation());
						}
					});
		}

		/**
		 * Each of these procs reads chartSM, inverts one boolean and stores the new ChartInputs;
		 * the checkboxes reflect the change through their FilterModels over chartM.
		 */
		private Proc legendVisibleProc() {
			return new Proc() {
				public void run() {
					ChartInputs psi=(ChartInputs)chartSM.get();
					if (psi.getLegendVisible())
						psi=psi.setLegendVisible(false);
					else
						psi=psi.setLegendVisible(true);
					chartSM.set(psi);
				}
			};
		}
		
		private Proc autoScaleProc() {
			return new Proc() {
				public void run() {
					ChartInputs psi=(ChartInputs)chartSM.get();
					if (psi.getAutoscale())
						psi=psi.setAutoscale(false);
					else
						psi=psi.setAutoscale(true);
					chartSM.set(psi);
				}
			};
		}
		
		private Proc rotationProc() {
			return new Proc() {
				public void run() {
					ChartInputs psi=(ChartInputs)chartSM.get();
					if (psi.getRotation())
						psi=psi.setRotation(false);
					else
						psi=psi.setRotation(true);
					chartSM.set(psi);
				}
			};
		}
		/**
		 * The axes toggle is enabled only for chart types that allow axes, so for a pie chart it
		 * is greyed out whatever its stored value.
		 */
		private Action getAxesVisibleAction() {
			return new Action(
					axesVisibleProc(),
					ImageOption.createNone(),
					Shortcut.createNone(),
					dictionary.getChartAxesVisible(),
					getAxesVisibleEnabled(),
					getAxesVisibleModel()
			);
		}

		/**
		 * Example: switching the type to pie on the main step turns this FALSE, and the X and Y
		 * label fields are disabled too.
		 */
		private Model getAxesVisibleEnabled() {
			return new FilterModel(
					chartM,
					new Filter() {
						public Object filter(Object o) {
							ChartInputs inputs = (ChartInputs)o;
							return new Boolean(allowsAxes(inputs.getType()));
						}
					});
		}

		/**
		 * Two entries, X and Y, each with an unlabelled text field for the axis title; the group
		 * is created without a caption.
		 */
		private CompHandle createAxesField(DialogContent content) {
			int fieldWidth=20;
			Panel panel=FrameworkCreator.createPanelWithInsets(Insets.create(0,0,5,0),new UniLayout(0,4,0,5));
			CheckBoxGroup.CheckBox[] entries=new CheckBoxGroup.CheckBox[2];
			entries[0]=new CheckBoxGroup.CheckBox(
					getXAxisVisibleAction(),
					new SubComponent(
						createXAxisLabel(fieldWidth),
						null,
						Align.createLEFT()
					)
				);
			entries[1]=new CheckBoxGroup.CheckBox(
					getYAxisVisibleAction(),
					new SubComponent(
						createYAxisLabel(fieldWidth),
						null,
						Align.createLEFT()
					)
				);
			CompHandle box=CheckBoxGroup.create(cFactory,null,entries);
			CompsHelper.addToPanel(panel, box);
			return panel.getHandle();
		}
		
		/**
		 * The X entry is enabled only while axes are visible and the type allows them; its click
		 * flips the X axis label visibility.
		 */
		private Action getXAxisVisibleAction() {
			Proc setter = new Proc() {
				public void run() {
					ChartInputs psi=(ChartInputs)chartSM.get();
					if (psi.getXAxisVisible())
						psi=psi.setXAxisVisible(false);
					else
						psi=psi.setXAxisVisible(true);
					chartSM.set(psi);
				}
			};
			Model getter = new FilterModel(
				chartM, 
				new Filter() {
					public Object filter(Object o) {
						ChartInputs inputs=(ChartInputs)o;
						return BoolOptionHelper.getOption(inputs.getXAxisVisible());
					}
				});
			return new Action(setter,
				ImageOption.createNone(),
				Shortcut.createNone(),
				dictionary.getChartXLabel(),
				getAxesLabelEnabled(),
				getter
			);
		}
		
		/**
		 * Same as the X entry, for the Y axis label visibility flag.
		 */
		private Action getYAxisVisibleAction() {
			Proc setter = new Proc() {
				public void run() {
					ChartInputs psi=(ChartInputs)chartSM.get();
					if (psi.getYAxisVisible())
						psi=psi.setYAxisVisible(false);
					else
						psi=psi.setYAxisVisible(true);
					chartSM.set(psi);
				}
			};
			Model getter = new FilterModel(
				chartM, 
				new Filter() {
					public Object filter(Object o) {
						ChartInputs inputs=(ChartInputs)o;
						return BoolOptionHelper.getOption(inputs.getYAxisVisible());
					}
				});
			return new Action(setter,
				ImageOption.createNone(),
				Shortcut.createNone(),
				dictionary.getChartYLabel(),
				getAxesLabelEnabled(),
				getter
			);
		}
		
		/**
		 * X axis title field, enabled only when axes are shown, the type allows axes and the X
		 * entry is ticked; it is created without a label text.
		 */
		private CompHandle createXAxisLabel(int fieldWidth){
			Model labelEnabled=getAxisLabelEnabled(true);
			Model xLabelGetter = new FilterModel(
				chartM,
				new Filter() {
					public Object filter(Object o) {
						ChartInputs inputs=(ChartInputs)o;
						return  inputs.getXAxisLabel(); 
					}
				});
			ArgProc xLabelSetter = new ArgProc() {
				public void run(Object o) {
					ChartInputs psi=(ChartInputs)chartSM.get();
					psi = psi.setXAxisLabel((StringInput)o);
					chartSM.set(psi);
				}
			};
			StringValidator validLabel = ValidatorHelper.getStringValidator(
				dictionary.getChartXAxisLabelObject(),
				dictionary
			);
			InputField xLabel =InputField.createStr(
				xLabelGetter, 
				xLabelSetter,
				null,
				validLabel, 
				fieldWidth, 
				labelEnabled, 
				ToStringFilterHelper.getFromAny(), 
				content
			);
			return EditBox.createWithoutLabel(cFactory, xLabel);
		}


		private Model getAxesVisibleModel() {
			return new FilterModel(
					chartM, 
					new Filter() {
						public Object filter(Object o) {
							ChartInputs inputs=(ChartInputs)o;
							return BoolOptionHelper.getOption(inputs.getAxesVisible());
						}
					});
		}
		
		/**
		 * TRUE when axes are visible and the chart type allows them; it enables the X and Y
		 * checkboxes.
		 */
		private Model getAxesLabelEnabled() {
			return new FilterModel(
					chartM, 
					new Filter() {
						public Object filter(Object o) {
							ChartInputs inputs=(ChartInputs)o;
							return new Boolean(inputs.getAxesVisible()&&allowsAxes(inputs.getType()));
						}
					});
		}
	
		private CompHandle createYAxisLabel(int fieldWidth){
			Model labelEnabled=getAxisLabelEnabled(false);
			Model yLabelGetter = new FilterModel(
				chartM,
				new Filter() {
					public Object filter(Object o) {
						ChartInputs inputs=(ChartInputs)o;
						return inputs.getYAxisLabel();
					}
				});
				ArgProc yLabelSetter = new ArgProc() {
					public void run(Object o) {
						ChartInputs psi=(ChartInputs)chartSM.get();
						psi = psi.setYAxisLabel((StringInput)o);
						chartSM.set(psi);
					}
				};
				StringValidator validLabel= ValidatorHelper.getStringValidator(
					dictionary.getChartYAxisLabelObject(),
					dictionary
				);
			InputField yLabel =InputField.createStr(
				yLabelGetter,
				yLabelSetter,
				null,
				validLabel,
				fieldWidth,
				labelEnabled,
				ToStringFilterHelper.getFromAny(),
				content
			);
			return EditBox.createWithoutLabel(cFactory, yLabel);
		}
		
		/**
		 * Adds the per-axis flag to the axes condition. Example: for a pie chart the result is
		 * FALSE whatever the flags, since allowsAxes rejects pie; for a bar chart with axes
		 * visible and Y ticked, the Y field is enabled.
		 */
		private Model getAxisLabelEnabled(final boolean xAxis) {
			return new FilterModel(
					chartM, 
					new Filter() {
						public Object filter(Object o) {
							ChartInputs inputs=(ChartInputs)o;
							boolean visible = xAxis ?
								inputs.getXAxisVisible() : 
								inputs.getYAxisVisible();
							return new Boolean(
								inputs.getAxesVisible()&&allowsAxes(inputs.getType())&&visible
							);
						}
					});
		}

		/**
		 * Same condition as getAxesLabelEnabled, without the per-axis check.
		 */
		private Model getAxisLabelEnabled() {
			return new FilterModel(
					chartM, 
					new Filter() {
						public Object filter(Object o) {
							ChartInputs inputs=(ChartInputs)o;
							return new Boolean(inputs.getAxesVisible()&&allowsAxes(inputs.getType()));
						}
					});
		}

		
		/**
		 * Bar, stacked bar and line charts have axes and grid lines; pie does not. Any other type
		 * raises Err.errM, so adding an RSChartType needs a branch here and in allowsSerieColor,
		 * or these models fail.
		 */
		private boolean allowsAxes(RSChartType type) {
			if (type.isBar() || type.isLine() || type.isStackedBar())
				return true;
			else
				if (type.isPie())
					return false;
				else
					throw Err.errM(type);
		}
		
		private Proc axesVisibleProc() {
			return new Proc() {
				public void run() {
					ChartInputs psi=(ChartInputs)chartSM.get();
					if (psi.getAxesVisible())
						psi=psi.setAxesVisible(false);
					else
						psi=psi.setAxesVisible(true);
					chartSM.set(psi);
				}
			};
		}
		
		private Model getHGridLineVisibleModel() {
			return new FilterModel(chartM,
				new Filter() {
					public Object filter(Object o) {
						ChartInputs inputs=(ChartInputs)o;
						return BoolOptionHelper.getOption(inputs.getHGridVisible());
					}
				});
		}

		private Proc hGridLineVisibleProc() {
			return new Proc() {
				public void run() {
					ChartInputs psi=(ChartInputs)chartSM.get();
					if (psi.getHGridVisible())
						psi=psi.setHGridVisible(false);
					else
						psi=psi.setHGridVisible(true);
					chartSM.set(psi);
				}
			};
		}

		private Action getHGridLineVisibleAction() {
			return new Action(
				hGridLineVisibleProc(),
				ImageOption.createNone(),
				Shortcut.createNone(),
				dictionary.getChartHgridLineVisible(),
				getGridLinesVisibleEnabled(),
				getHGridLineVisibleModel()
		    );
		}

		/**
		 * Grid line toggles depend only on the chart type, not on whether the axes are visible.
		 */
		private Model getGridLinesVisibleEnabled() {
			return new FilterModel(
					chartM, 
					new Filter() {
						public Object filter(Object o) {
							ChartInputs inputs=(ChartInputs)o;
							return new Boolean(allowsAxes(inputs.getType()));
						}
					});
		}
		
		private Model getVGridLineVisibleModel() {
			return new FilterModel(chartM,
				new Filter() {
					public Object filter(Object o) {
						ChartInputs inputs=(ChartInputs)o;
						return BoolOptionHelper.getOption(inputs.getVGridVisible());
					}
				});
		}

	private Proc vGridLineVisibleProc() {
			return new Proc() {
				public void run() {
					ChartInputs psi=(ChartInputs)chartSM.get();
					if (psi.getVGridVisible())
						psi=psi.setVGridVisible(false);
					else
						psi=psi.setVGridVisible(true);
					chartSM.set(psi);
				}
			};
		}

		private Action getVGridLineVisibleAction() {
			return new Action(
				vGridLineVisibleProc(),
				ImageOption.createNone(),
				Shortcut.createNone(),
				dictionary.getChartVgridLineVisible(),
				getGridLinesVisibleEnabled(),
				getVGridLineVisibleModel()
		    );
		}

		/**
		 * The title checkbox also enables the title text field through getTitleEnabled.
		 */
		Action getTitleVisibleAction() {
			return new Action(
				titleVisibleProc(),
				ImageOption.createNone(),
				Shortcut.createNone(),
				dictionary.getChartTitleVisible(),
				enabled,
				getTitleVisibleModel()
			);
		}

	/**
	 * Combo for the legend position, offering left and right only, enabled while the legend is
	 * visible.
	 */
	private CompHandle createLegendField(
			int fieldWith, 
			DialogContent content, 
			Insets insets
	) {
		RSChartLegendPos[] legendPos = new RSChartLegendPos[2];
		legendPos[0]= RSChartLegendPos.createLeft();
		legendPos[1]= RSChartLegendPos.createRight();
	
		// The chosen position goes into legendSM, which getLegend reads at OK; chartSM is written
		// back with the value it already held, so ChartInputs itself stays the same.
		ArgProc selectLegendPos = new ArgProc() {
			public void run(Object param) {
				RSChartLegendPos pos = (RSChartLegendPos)param;
				ChartInputs input = (ChartInputs)chartSM.get();
				chartSM.set(input); 
				legendSM.set(pos) ;
			}
		};

		// Maps a position to its dictionary text; a position other than left or right raises
		// Err.errM.
		Filter legendPosConverter= new Filter() {
			public Object filter(Object param) {
				RSChartLegendPos type = (RSChartLegendPos) param;
				if (type.isRight())
					return (String)dictionary.getChartLegendPosRight().get();
				else if (type.isLeft())
					return (String)dictionary.getChartLegendPosLeft().get();
				else
					throw Err.errM(type);
			}
		};
		// The current selection comes from legendSM, and the choices come from a fixed model over
		// the two-entry array.
		ListAction action = new ListAction(
				selectLegendPos, 
				getLegendEnabled(),
				legendSM.getModel(),
				new SimpleModel(legendPos).getModel(),
				legendPosConverter
		);
		Panel comboPanel = FrameworkCreator.createPanelWithInsets(insets,new UniLayout(1,0));
		CompsHelper.addToPanel(
			comboPanel,
			cFactory.createComboBox(action,CompsHelper.EMPTY_PROC)
		);
		return comboPanel.getHandle();
	}

	private Model getLegendEnabled() {
		return new FilterModel(
				chartM, 
				new Filter() {
					public Object filter(Object o) {
						ChartInputs inputs = (ChartInputs)o;
						return new Boolean(inputs.getLegendVisible());
					}
				});
	}

	/**
	 * Title text box, shown without a label (an empty constant is passed as the label) and enabled
	 * only while the title is visible.
	 */
	private CompHandle createTitleField(
			int fieldWidth, 
			DialogContent content, 
			Insets insets
	) {
		Model titleGetter = new FilterModel(
			chartM, 
			new Filter() {
			public Object filter(Object o) {
				ChartInputs inputs = (ChartInputs) o;
				return inputs.getTitle();
			}
		});
		ArgProc titleSetter = new ArgProc() {
			public void run(Object o) {
				ChartInputs psi=(ChartInputs)chartSM.get();
				psi = psi.setTitle((StringInput)o);
				chartSM.set(psi);
			}
		};
		// The validator is built for the chart title object; the text is stored as typed whatever
		// its state, and getTitleText later keeps it in any state.
		StringValidator validTitle = ValidatorHelper.getStringValidator(dictionary.getChartTitleObject(), dictionary);
	
		InputField title =InputField.createStr(
			titleGetter, 
			titleSetter, 
			new ConstModel(""),
			validTitle, 
			fieldWidth, 
			getTitleEnabled(),
			ToStringFilterHelper.getFromAny(), 
			content
		);

		CompHandle box=EditBox.createWithoutLabel(cFactory, title);
		Panel panel=FrameworkCreator.createPanelWithInsets(insets,new UniLayout(3,0,5,0));
		CompsHelper.addToPanel(panel,box);
		return panel.getHandle();
	}
	 
		private Model getTitleVisibleModel() {
			return new FilterModel(
					chartM, 
					new Filter() {
						public Object filter(Object o) {
							ChartInputs inputs=(ChartInputs)o;
							return BoolOptionHelper.getOption(inputs.getTitleVisible());
						}
					});
		}
		/**
		 * Plain Boolean form of the title flag, used as the text field's enabled state rather than
		 * a checkbox state.
		 */
		private Model getTitleEnabled() {
			return new FilterModel(
					chartM, 
					new Filter() {
						public Object filter(Object o) {
							ChartInputs inputs=(ChartInputs)o;
							return new Boolean(inputs.getTitleVisible());
						}
					});
		}
		
		private Proc titleVisibleProc() {
			return new Proc() {
				public void run() {
					ChartInputs psi=(ChartInputs)chartSM.get();
					if (psi.getTitleVisible())
						psi=psi.setTitleVisible(false);
					else
						psi=psi.setTitleVisible(true);
					chartSM.set(psi);
				}
			};
		}
		
		
		/**
		 * There is no step after formatting; this matches getNextEnabled being constant FALSE.
		 */
		public WizardStep getNext() {
			throw Err.err();
		}

		public WizardStep getPrev() {
			return new ChartDataStep();
		}

		public Model getNextEnabled() {
			return new ConstModel(Boolean.FALSE);
		}

		public Model getPrevEnabled() {
			return new ConstModel(Boolean.TRUE);
		}

		public Model getOkEnabled() {
			return getOkEnabledModel(engine.getValidGetter());
		}

		public CompHandle getHeader() {
			return engine.getHeaderPanel();
		}

		public CompHandle getContent() {
			return engine.getContentPanel();
		}

		public void dispose() {
			engine.dispose();
		}

		/**
		 * Unlike the other steps, a failed background check keeps this same step open and puts the
		 * image error in its own header.
		 */
		public WizardStep tryGetAfterOk() {
			if(checkImageFile()) 
				return null;
			getEngine().setHeaderError((String)dictionary.getOpenImageErrMsg().get());
			return this; 
		}

		public DialogContent getDialogContent() {
			return content;
		}
	}
	
	/**
	 * Middle wizard step: chart base and labels expressions, then the series list with the current
	 * serie's name, expression and colour. Next and OK use the same enabling condition, so the
	 * formatting step is reached only with a valid base and valid step fields.
	 */
	private class ChartDataStep implements WizardStep {
		
		private final DialogEngine engine;
		private final DialogContent content;
		
		public ChartDataStep() {
			Panel panel=FrameworkCreator.createPanel(new UniLayout(1,0));
			content=new DialogContent(dictionary.getChartDataHeader(),panel.getHandle());
			CompHandle dataBox=createChartDataBox(content);
			CompsHelper.addToPanel(panel,dataBox);
			CompHandle seriesPanel=createSeriesPanel(content);
			CompsHelper.addToPanel(panel,seriesPanel);
			engine=new DialogEngine(cFactory,content);
		}
		
		private CompHandle createSeriesPanel(DialogContent content) {
			// Series list on the left and the current serie's fields on the right, in a two-column
			// panel under a divider.
			Panel seriePanel=FrameworkCreator.createPanelWithBorder(BorderHelper.createDivider(dictionary.getChartSeriesDivider()),new UniLayout(2,0,15,0));
			CompHandle serieList=createSeriesListPanel();
			CompHandle serieData=createSerieDataPanel(content);
			CompsHelper.addToPanel(seriePanel, serieList);
			CompsHelper.addToPanel(seriePanel, serieData);
			return seriePanel.getHandle(); 
		}
		
		/**
		 * The three fields edit whichever serie is current; choosing another entry in the list
		 * points the getters and setters below at it.
		 */
		private CompHandle createSerieDataPanel(DialogContent content) {
			int fieldWidth=15;
			Panel panel=FrameworkCreator.createPanel(new UniLayout(1,0));
			InputField.Array inputs=InputField.Array.EMPTY;
			InputField name = createSerieNameField(fieldWidth,content);
			inputs=inputs.add(name);
			InputField expr=createSerieExprField(fieldWidth,content);
			inputs=inputs.add(expr);
			inputs=inputs.add(getSerieColorPanel());
			CompsHelper.addToPanel(panel,EditBox.createGroup(cFactory,inputs,Insets.create(0,0,5,0)));
			return panel.getHandle();
		}

		/**
		 * The colour chooser is disabled for pie charts, while the stored serie colours are kept.
		 */
		private Model serieColorEnabledModel() {
			return new FilterModel(
					chartM, 
					new Filter() {
						public Object filter(Object o) {
							ChartInputs inputs=(ChartInputs)o;
							return new Boolean(allowsSerieColor(inputs.getType()));
						}
					});
		}
		
		/**
		 * Same type split as allowsAxes: only pie is excluded, and an unknown type raises
		 * Err.errM.
		 */
		private boolean allowsSerieColor(RSChartType type) {
			if (type.isBar() || type.isLine() || type.isStackedBar())
				return true;
			else
				if (type.isPie())
					return false;
				else
					throw Err.errM(type);
		}

		private InputField getSerieColorPanel() {
			// Combines the current serie's fill and the user colour list into the chooser's
			// content, so the chooser updates when either the inputs or the user colours change.
			Model colorGetter = new MultiFilterModel( 
				new Model[] {chartM, userColorM}, 
				new MultiFilter() {
					public Object filter(Object[] o) {
						ChartInputs psi=(ChartInputs)o[0];
						RGBColors logicUserColors=(RGBColors)o[1];
						Err.errN(psi,logicUserColors);
						int ix = psi.getCurrentSerie();
						ChartSerieInputs serie = psi.getSeries().get(ix);
						String color = serie.getFill().getColor();
						lorvotec.ui.compLib.types.RGBColors
							userColors =
								ColorHelper.convertUserColor(
									logicUserColors
								);
						ChoosedColor rgbColor;
						// An empty colour text or a special fill shows as the default choice;
						// otherwise the stored text is parsed into a colour. Example: a serie
						// added by getAddSerieProc has special set and "#FFFFFF", so it shows as
						// default, not white.
						if (color.equalsIgnoreCase("") || serie.getFill().getSpecial()) 
							rgbColor = ChoosedColor.createDefault();
						else {
							lorvotec.ui.compLib.types.Color c = ColorHelper.toColor(color);
							rgbColor = ColorHelper.convertColorToChoosedColor(c);
						}
						
						return ColorChooserContent.create(
							rgbColor,
							userColors
						);
					}
				}
			);
			// A null chosen colour means nothing was picked, and nothing changes. Otherwise the
			// user colour list is saved through configMM first, and then the current serie's fill
			// is rewritten.
			ArgProc colorSetter = new ArgProc() {
				public void run(Object o)	{
					ColorChooserContent content=(ColorChooserContent)o;
					ChoosedColor chosenColor=content.tryGetColor();
					if(chosenColor==null)
						return;
					
					lorvotec.ui.compLib.types.RGBColors userColors = content.getUserColors();
					configMM.setUserColors( ColorHelper.convertUserColor(userColors));
					
					ChartInputs psi=(ChartInputs)chartSM.get();
					int ix = psi.getCurrentSerie();
					ChartSerieInputs serie = psi.getSeries().get(ix);
					ChartAlphaFillInput serieFill = serie.getFill();
					
					// An RGB pick stores its text and clears special; a default pick stores an
					// empty string and sets special; any other kind raises Err.errM.
					if(chosenColor.isRgb()) {
						String color = ColorHelper.toString(chosenColor.asRgb());
						serieFill=serieFill.setColor(color);
						serieFill=serieFill.setSpecial(false);
					}
					else if (chosenColor.isDefault()) { 
						serieFill = serieFill.setColor("");
						serieFill=serieFill.setSpecial(true);
					}
					else
						throw Err.errM(chosenColor);
					
					serie=serie.setFill(serieFill);
					// Put back at the same index, so the series order and the current selection
					// stay unchanged.
					psi=psi.setSeries(psi.getSeries().put(ix, serie));
					chartSM.set(psi);
				}
			};

			CompHandle colorSel = cFactory.createColorSel(
				pc,
				colorGetter, 
				colorSetter,
				serieColorEnabledModel(),
				RGBColorOption.createNone(),
				ColorHelper.getBaseRGBColors(),
				CompsHelper.EMPTY_PROC,
				dictionary.getDefaultColours(),
				dictionary,
				131
			);
			Panel colorPanel = FrameworkCreator.createPanel(new UniLayout(1,1));
			CompsHelper.addToPanel(colorPanel,colorSel);
			// Wrapped as a custom InputField so it joins the same EditBox group as the name and
			// expression fields.
			return InputField.createCustom(colorPanel.getHandle(), dictionary.getChartSerieColor());
		}
		
		/**
		 * The expression creator next to this field expects a decimal result and works in the
		 * inner environment built from the current base.
		 */
		private InputField createSerieExprField(int fieldWidth, DialogContent content) {
			Model exprGetter = getSerieExprGetter();
			ArgProc exprSetter = getSerieExprSetter();
			CompHandle exprButton =mkExprCreatorButton(
				convertType(DataType.createDecimal()),
				exprGetter,	
				exprSetter,
				false
			);
			StringValidator validExpr =ValidatorHelper.getStringValidator(dictionary.getChartSerieExprObject(),dictionary);
			return InputField.createStrWithNeighbour(
				exprGetter, 
				exprSetter, 
				dictionary.getChartSerie(), 
				validExpr, 
				fieldWidth, 
				enabled, 
				ToStringFilterHelper.getFromAny(), 
				content, 
				exprButton
			);
		}

		private InputField createSerieNameField(int fieldWidth, DialogContent content) {
			Model nameGetter = getSerieNameGetter();
			ArgProc nameSetter = getSerieNameSetter();
			StringValidator validName =ValidatorHelper.getStringValidator(dictionary.getChartSerieNameObject(),dictionary);
			return InputField.createStr(
				nameGetter, 
				nameSetter, 
				dictionary.getChartSerieName(), 
				validName, 
				fieldWidth, 
				enabled, 
				ToStringFilterHelper.getFromAny(), 
				content
			);
		}
		
		/**
		 * Both getters read the serie at getCurrentSerie, so the name and expression fields follow
		 * the list selection.
		 */
		private Model getSerieNameGetter() {
			return new FilterModel(
					chartM,
					new Filter() {
						public Object filter(Object o) {
							ChartInputs inputs=(ChartInputs)o;
							return inputs.getSeries().get(inputs.getCurrentSerie()).getName();
						}
					});
		}

		private Model getSerieExprGetter() {
			return new FilterModel(
					chartM,
					new Filter() {
						public Object filter(Object o) {
							ChartInputs inputs=(ChartInputs)o;
							return inputs.getSeries().get(inputs.getCurrentSerie()).getExpr();
						}
					});
		}
		
		/**
		 * Replaces the current serie with a copy carrying the new name, puts it into the series
		 * array at the same index and stores the new ChartInputs; the expression setter below does
		 * the same for the expression.
		 */
		private ArgProc getSerieNameSetter() {
			return new ArgProc() {
				public void run(Object o) {
					ChartInputs psi=(ChartInputs)chartSM.get();
					psi=psi.setSeries(psi.getSeries().put(psi.getCurrentSerie(),psi.getSeries().get(psi.getCurrentSerie()).setName((StringInput)o)));
					chartSM.set(psi);
				}			
			};
		}

		private ArgProc getSerieExprSetter() {
			return new ArgProc() {
				public void run(Object o) {
					ChartInputs psi=(ChartInputs)chartSM.get();
					psi=psi.setSeries(psi.getSeries().put(psi.getCurrentSerie(),psi.getSeries().get(psi.getCurrentSerie()).setExpr((StringInput)o)));
					chartSM.set(psi);
				}			
			};
		}

		/**
		 * The list shows seven rows at width 100 with an empty context menu. Its entries come from
		 * convertChartSeries, its labels from valueF, and its selection from currentSerieGetter.
		 */
		private CompHandle createSeriesListPanel() {
			Panel panel=FrameworkCreator.createPanel(new UniLayout(1,0));
			Filter currentSerieGetter = getCurrentSerieGetter();
			ArgProc CurrentSerieSetter = getCurrentSerieSetter();
			Model valuesM = convertChartSeries();
			Filter valueF=new Filter(){
				public Object filter(Object o) {
					ChartSerie dt = (ChartSerie)o;
					return dt.getLabel();
				}
			};
			// Disabled while the current serie's name or expression is invalid, so another serie
			// cannot be selected until the current one passes validation.
			Model listEnabled = getListEnabled();
			ListAction action = new ListAction(
				CurrentSerieSetter, 
				listEnabled, 
				new FilterModel(chartM,currentSerieGetter), 
				valuesM, 
				valueF
			);
			int width = 100; 
			CompHandle list = cFactory.createList(7, width, action, new Menu(Menu.ItemArray.ZERO));
			CompsHelper.addToPanel(panel, list);
			CompHandle buttons=createListButtons();
			CompsHelper.addToPanel(panel,buttons);
			return panel.getHandle();
		}

		private Model getListEnabled() {
			return new FilterModel(
					chartM,
					new Filter() {
						public Object filter(Object o) {
							ChartInputs ci=(ChartInputs)o;
							boolean ok = areSeriesOk(ci);
							return new Boolean(ok);
						}
					});
		}
		
		/**
		 * Add shares the list's condition; Remove also needs more than one serie.
		 */
		private CompHandle createListButtons()	{
			Panel panel=FrameworkCreator.createPanel(new UniLayout(2, 0));
			CompHandle addButton = cFactory.createButton(
				new Action(
					getAddSerieProc(),
					ImageOption.createNone(),
					Shortcut.createNone(), 
					dictionary.getChartAddSerie(), 
					getListEnabled(), 
					null
				),
				CompsHelper.EMPTY_PROC
			);
			CompsHelper.addToPanel(panel, addButton);
			CompHandle removeButton = cFactory.createButton(
				new Action(
					getRemoveSerieProc(),
					ImageOption.createNone(),
					Shortcut.createNone(), 
					dictionary.getChartRemoveSerie(), 
					getRemoveButtonEnabled(), 
					null
				),
				CompsHelper.EMPTY_PROC
			);
			CompsHelper.addToPanel(panel, removeButton);
			return panel.getHandle();
		}

		/**
		 * Requires a valid current serie and at least two series, so this button never empties the
		 * list. Example: a single valid serie gives FALSE.
		 */
		private Model getRemoveButtonEnabled() {
			return new FilterModel(
					chartM,
					new Filter() {
						public Object filter(Object o) {
							ChartInputs inputs=(ChartInputs)o;
							boolean ok = areSeriesOk(inputs);
							int size = inputs.getSeries().size();
							return new Boolean( ok&&size>1);
						}
					});
		}

		/**
		 * After removal, a current index past the end moves to the new last serie. Example: three
		 * series and index 2 removed gives size 2 and index 1; removing index 0 leaves index 0,
		 * which now points to the former second serie.
		 */
		private Proc getRemoveSerieProc() {
			return new Proc() {
				public void run() {
					ChartInputs psi=(ChartInputs)chartSM.get();
					int ix = psi.getCurrentSerie();
					psi=psi.setSeries(psi.getSeries().remove(ix));
					if(ix>=psi.getSeries().size()) 
						psi=psi.setCurrentSerie(psi.getSeries().size()-1);
					chartSM.set(psi);
				}
			};
		}

		private Proc getAddSerieProc() {
			return new Proc()	{
				public void run() {
					ChartInputs psi=(ChartInputs)chartSM.get();
					// Name and expression come from dictionary defaults as valid inputs; the fill
					// is marked special, so getSerieColor writes a default colour and the
					// "#FFFFFF" text is not used until the user picks a colour.
					ChartSerieInputs serie = ChartSerieInputs.create(
						StringInput.createValid((String)dictionary.getChartNewSerieName().get()),
						StringInput.createValid((String)dictionary.getChartNewSerieExpr().get()),
						ChartAlphaFillInput.create(
							true, "#FFFFFF", ChartConfig.DEFAULT_SERIE_LINE, isAlphaInSeries()
						)
					);
					psi=psi.setSeries(psi.getSeries().add(serie));
					// The new serie is appended and becomes current, so the fields on the right
					// edit it at once.
					psi=psi.setCurrentSerie(psi.getSeries().size()-1);
					chartSM.set(psi);
				}
			};
		}
		
		/**
		 * New series copy the alpha flag of the first serie in the selected style; with no series
		 * there, alpha is on.
		 */
		boolean isAlphaInSeries() {
			Series series = getOldDesc().getSeries();
			if(series.size() > 0)
				return series.get(0).getFillColor().getIsAlpha();
			return true;
		}
		

		/**
		 * Entry ids are array positions, which getCurrentSerieSetter turns back into the current
		 * index; the array is rebuilt from chartM, so ids shift after a removal.
		 */
		private Model convertChartSeries() {
			Filter filter = new Filter() {
				public Object filter(Object o) {
					ChartSerieInputsArray series=((ChartInputs)o).getSeries();
					ChartSerie[] cserie=new ChartSerie[series.size()];
					for(int i=0;i<series.size();i++)
						cserie[i]=ChartSerie.create(i,InputHelper.getAnything(series.get(i).getName()));
					return cserie;
				}
			};
			return new FilterModel(chartM,filter);
		}
		
		private ArgProc getCurrentSerieSetter(){
			return new ArgProc() {
				public void run(Object o) {
					ChartInputs psi=(ChartInputs)chartSM.get();
					int current = ((ChartSerie)o).getId();
					psi=psi.setCurrentSerie(current);
					chartSM.set(psi);
				}
			};
		}
		
		/**
		 * Reads chartSM directly instead of its argument and builds a ChartSerie from the current
		 * index and name, the same way convertChartSeries builds list entries.
		 */
		private Filter getCurrentSerieGetter() {
			return new Filter() {
				public Object filter(Object o) {
					ChartInputs inputs=(ChartInputs)chartSM.get();
					int i=inputs.getCurrentSerie();
					return ChartSerie.create(i,InputHelper.getAnything(inputs.getSeries().get(i).getName()));
				}
			};
		}
		
		/**
		 * Base and labels fields, 30 characters wide, in one group; each has an expression creator
		 * button next to it, and the base field also has the sort button.
		 */
		private CompHandle createChartDataBox(DialogContent content) {
			int fieldWidth=30;
			Panel panel=FrameworkCreator.createPanelWithInsets(Insets.create(0,5,0,0),new UniLayout(1,0));
			InputField base = createBaseField(fieldWidth,content);
			InputField.Array inputs=InputField.Array.EMPTY;
			inputs=inputs.add(base);
			InputField labels = createLabelsField(fieldWidth,content);
			inputs=inputs.add(labels);
			CompsHelper.addToPanel(panel,EditBox.createGroup(cFactory,inputs,Insets.create(0,0,0,0)));
			return panel.getHandle();			
		}

		/**
		 * Toolbar button that opens the sort order dialog for the entity named by the current
		 * base.
		 */
		private CompHandle createSortButton() {
			Proc sortProc = new Proc() {
				public void run() {
					// Refreshes the inner environment first, so the creator passed to the sort
					// dialog sees the base as it is now.
					insideChartEnvSM.set(getEnv(false));
					
					ChartInputs ci = (ChartInputs) chartSM.get();	
					
					// The base text is used whatever its validity state and names the entity whose
					// fields are offered for sorting.
					String base = InputHelper.getAnything(ci.getBase());
					
					SortAvailableFields availFields =  SortAvailableFields.createEntityRef(
						EntityRef.create(base)
					);
					SortOrder newOrder = SortOrderDialog.tryShow(
						pc, 
						cFactory, 
						errorDialog, 
						availFields, 
						exprFunc,
						ci.getSortOrder(),
						dictionary, 
						ecFactory.create(insideChartEnvSM.getModel())
					);
					// Null means the sort dialog was cancelled, so the existing order is kept.
					if(newOrder!=null) {
						ci=ci.setSortOrder(newOrder);
						chartSM.set(ci);
					}					
				}
			};
			Action sortAction = new Action(
				sortProc, 
				ImageOption.mkImage(22), 
				Shortcut.createNone(), 
				dictionary.getSortAppmenu(), 
				enabled,
				new ConstModel(BoolOption.createFalse())
			);
			
			return cFactory.createToolbarButton(sortAction,CompsHelper.EMPTY_PROC);
		}

		/**
		 * Builds a toolbar button that opens an expression creator for the given result type; the
		 * expression it creates is stored through exprSetter as a valid StringInput.
		 */
		private CompHandle mkExprCreatorButton(
			final ExpressionCreatorReturnType paramType, 
			Model exprModel, 
			final ArgProc exprSetter,
			boolean baseExpr
		)
		{
			final ExpressionCreatorMM exprTypedSetter=new ExpressionCreatorMM() {
				public void created(String expression) {
					exprSetter.run(StringInput.createValid(expression));
				}
			};
			
			Model exprGetter=new FilterModel(exprModel,INPUT_TO_STRING_FILTER);
			// baseExpr selects the fixed base environment; otherwise the creator reads
			// insideChartEnvSM, which the wrapped action refreshes.
			ExpressionCreatorIntf exprCreator=getExprCreator(ecFactory,baseExpr);
			final ExpressionCreatorMgr emgr=new ExpressionCreatorMgr(
				exprGetter,
				exprTypedSetter,
				pc,
				cFactory,
				CompsHelper.MODEL_TRUE,
				dictionary,
				exprCreator,
				paramType
			);
			Action base = emgr.creatorAction;
			// refresh the expression environment before opening the creator
			Proc proc = new Proc() {
				public void run() {
					insideChartEnvSM.set(getEnv(false));
					emgr.creatorAction.handler.run();
				}
			};
			// Copy of the manager's action with only the handler swapped, so image, shortcut,
			// label, enabled state and selection remain those of ExpressionCreatorMgr.
			Action exprAction = new Action(proc,base.image,base.shortcut,base.label,base.enabled,base.selectedOrNull);			
		
			return cFactory.createToolbarButton(exprAction, CompsHelper.EMPTY_PROC);
		}
		
		/**
		 * Shows an information message box with a single OK button.
		 */
		private void showInformation(Model titleM,Model messageM) {
			MsgBox.show(
				pc,
				cFactory,
				MsgBoxIcon.createINFORMATION(),
				titleM,
				messageM,
				ButtonsConsts.OK,
				dictionary
			);
		}
			
		/**
		 * Inner-class shortcut to the static getEnv, with this dialog's logic, text expression
		 * function and chartM.
		 */
		private ExtendedEnv getEnv(boolean base) {
			return ChartDialog.getEnv(logic,textExpr,chartM,base);
		}
		
		
		/**
		 * Base true returns a creator over the fixed base environment; otherwise a creator over
		 * the refreshable inner environment model.
		 */
		private ExpressionCreatorIntf getExprCreator(
			ExpressionCreatorFactory ecFactory,
			boolean base
		)
		{
			if(base)
				return ecFactory.create(baseChartEnvM);
			else
				return ecFactory.create(insideChartEnvSM.getModel());
		}
		
		/**
		 * Maps a DataType to the creator's result type. Example: createDecimal gives the decimal
		 * result type used by the serie expression field. The error type raises Err.err, and any
		 * unmapped type raises Err.errM.
		 */
		private ExpressionCreatorReturnType convertType(DataType paramType) {
			if (paramType.isInteger())
				return ExpressionCreatorReturnType.createInteger();
			else
				if (paramType.isBoolean())
					return ExpressionCreatorReturnType.createBoolean();
				else
					if (paramType.isDecimal())
						return ExpressionCreatorReturnType.createDecimal();
					else
						if (paramType.isString())
							return ExpressionCreatorReturnType.createString();
						else
							if (paramType.isDatetime())
								return ExpressionCreatorReturnType.createDatetime();
							else
								if (paramType.isError()) {
									throw Err.err();
								}
								else
									throw Err.errM(paramType);
		}

		/**
		 * Labels field stores the text as typed; its creator button expects a string result.
		 */
		private InputField createLabelsField(int fieldWidth, DialogContent content) {
			Model labelsGetter = new FilterModel(
					chartM,
					new Filter() {
						public Object filter(Object o) {
							ChartInputs inputs=(ChartInputs)o;
							return inputs.getLabels();
						}
					});
			ArgProc labelsSetter = new ArgProc() {
				public void run(Object o) {
					ChartInputs psi=(ChartInputs)chartSM.get();
					psi = psi.setLabels((StringInput)o);
					chartSM.set(psi);
				}			
			};
			StringValidator validLabels =ValidatorHelper.getStringValidator(dictionary.getChartChartLabelsObject(),dictionary);
			return InputField.createStrWithNeighbour(
				labelsGetter, 
				labelsSetter, 
				dictionary.getChartLabels(), 
				validLabels, 
				fieldWidth, 
				enabled, 
				ToStringFilterHelper.getFromAny(), 
				content, 
				createLablesNeighbour(labelsGetter,labelsSetter)
			);
		}
		/**
		 * Single-button panel holding the labels expression creator, which uses the inner
		 * environment.
		 */
		private CompHandle createLablesNeighbour(Model labelsGetter,ArgProc labelsSetter) {
			Panel panel = FrameworkCreator.createPanel(new UniLayout(1,0,0,0));
			CompHandle exprButton =mkExprCreatorButton(
				convertType(DataType.createString()),
				labelsGetter,	
				labelsSetter,
				false
			);
			panel.add(exprButton,ImmOption.createNone());
			return panel.getHandle();
		}
		
		/**
		 * The base field names the entity the chart reads; its creator expects an entity result
		 * and uses the fixed base environment.
		 */
		private InputField createBaseField(int fieldWidth, DialogContent content) {
			Model baseGetter=new FilterModel(
				chartM,
				new Filter() {
					public Object filter(Object o) {
						ChartInputs inputs = (ChartInputs) o;
						return  inputs.getBase();
					}
				}
			);
			// Sets the base and may raise the baseChanged flag. A valid base that differs,
			// ignoring case, from the old base reference sets it; an invalid base sets it too;
			// this setter never clears it.
			ArgProc baseSetter = new ArgProc() {
				public void run(Object o) {
					ChartInputs psi=(ChartInputs)chartSM.get();
					StringInput baseInput = (StringInput)o;
					psi = psi.setBase(baseInput);
					if(baseInput.isValid()) {
						// Example: with an old base reference "Orders", typing "orders" leaves the
						// flag unchanged, while "Items" sets it.
						if(!baseInput.asValid().equalsIgnoreCase(psi.getOldBaseRef()))
							psi=psi.setBaseChanged(true);
					}else {
						if(baseInput.isSemInvalid()||baseInput.isSynInvalid())
							psi=psi.setBaseChanged(true);
						else
							throw Err.errM(baseInput);
					} 
					chartSM.set(psi);
				}			
			};
			StringValidator validBase= ValidatorHelper.getStringValidator(dictionary.getChartChartBaseObject(),dictionary);
			return InputField.createStrWithNeighbour(
				baseGetter, 
				baseSetter, 
				dictionary.getChartBaseRef(), 
				validBase, 
				fieldWidth, 
				enabled, 
				ToStringFilterHelper.getFromAny(),
				content, 
				createBaseNeighbour(baseGetter,baseSetter)
			);
		}
		/**
		 * Two buttons beside the base field: the entity expression creator and the sort button.
		 */
		private CompHandle createBaseNeighbour(Model baseGetter, ArgProc baseSetter) {
			Panel panel = FrameworkCreator.createPanel(new UniLayout(2,0,0,0));
			CompHandle exprButton =mkExprCreatorButton(
				ExpressionCreatorReturnType.createEntity(),
				baseGetter,
				baseSetter,
				true
			);
			
			panel.add(exprButton,ImmOption.createNone());
			CompHandle sortButton = createSortButton();
			CompsHelper.addToPanel(panel,sortButton);
			return panel.getHandle();
		}

		public WizardStep getNext() {
			return new ChartFormattingStep();
		}

		public WizardStep getPrev() {
			return new ChartMainStep();
		}

		/**
		 * Next to formatting needs the same condition as OK: valid step fields and a valid chart
		 * base.
		 */
		public Model getNextEnabled() {
			return getOkEnabledModel(engine.getValidGetter());
		}

		public Model getPrevEnabled() {
			return new ConstModel(Boolean.TRUE);
		}

		public Model getOkEnabled() {
			return getOkEnabledModel(engine.getValidGetter());
		}

		public CompHandle getHeader() {
			return engine.getHeaderPanel();
		}

		public CompHandle getContent() {
			return engine.getContentPanel();
		}

		public void dispose() {
			engine.dispose();
		}

		/**
		 * Same as the main step: null finishes, otherwise a formatting step with the image error
		 * in its header is returned.
		 */
		public WizardStep tryGetAfterOk() {
			if(checkImageFile()) 
				return null;
			ChartFormattingStep ret = new ChartFormattingStep();
			ret.getEngine().setHeaderError((String)dictionary.getOpenImageErrMsg().get());
			return ret;
		}

		public DialogContent getDialogContent() {
			return content;
		}
	}
	
	/**
	 * Runs the full wizard at DIALOG_DIM from the main step and converts its result.
	 */
	private ChartDialogResult show(Model title) {
		DialogResult res=Wizard.show(pc,cFactory,title,DIALOG_DIM,new ChartMainStep(),dictionary);
		return getResult(res);
	}
	
	/**
	 * OK builds the new description from the current inputs; Cancel carries no description; any
	 * other result raises Err.errM.
	 */
	private ChartDialogResult getResult(DialogResult res) {
		if(res.isOK())
			return ChartDialogResult.createOk(getNewChartDesc());
		else if (res.isCANCEL())
			return ChartDialogResult.createCancel();
		else
			throw Err.errM(res);
	}

	/**
	 * Parses user text into a Length with centimetres as the unit and the first character of the
	 * dictionary's decimal point text as separator; the result is checked by Err.errN before it is
	 * returned.
	 */
	private Length getLength(String s) { 
		char decimalPoint=((String)dictionary.getDecimalPoint().get()).charAt(0);
		Length len = LengthInterpreter.tryParse(
			s, 
			LengthUnit.createCentimiter(), 
			decimalPoint
		);
		Err.errN(len);
		return len;
	}

	/**
	 * Fields the dialog edits come from chartM; labels format, limit, grid walls and horizontal
	 * alignment are copied from the selected style's description; the value range comes from the
	 * description originally passed in.
	 */
	private ChartDesc getNewChartDesc() {
		ChartDesc oldChartDesc=getOldDesc();
		ChartInputs ci=(ChartInputs)chartM.get();
		InputChartBackground bgci=ci.getBackground();
		return ChartDesc.create(
			ci.getType(),
			getTitle(ci), 
			getLength(InputHelper.getString(ci.getWidth())), 
			getLength(InputHelper.getString(ci.getHeight())), 
			InputHelper.getString(ci.getBase()), 
			ci.getBaseChanged(),
			getLabels(ci), 
			oldChartDesc.getLabelsFormat(),
			getSeries(ci), 
			getBackground(bgci), 
			getDataArea(ci), 
			getLegend(ci), 
			getAxes(ci),
			valueRange,
			ci.getAutoscale(), 
			ci.getIs3D(),
			oldChartDesc.getLimit(),
			ci.getRotation(),
			oldChartDesc.getVGridWall(),
			oldChartDesc.getHGridWall(),
			oldChartDesc.getHAlign(),
			getLength(InputHelper.getString(ci.getIndent())),
			ci.getSortOrder()
		);
	}

	/**
	 * Uses the background built from the inputs, or keeps the old one when none can be built; the
	 * border line always comes from the selected style.
	 */
	private RSAreaFill getBackground(InputChartBackground ci) {
		RSAreaFill oldBackground=getOldDesc().getBackground();
		RSChartBackground newBackground = ChartDialogHelper.tryGetChartBackground(
			ci,oldBackground.getBackground(),
			iFactory
		);
		if (newBackground==null)
			newBackground=oldBackground.getBackground();
		
		ChartDesc oldChartDesc=getOldDesc();
		return RSAreaFill.create(newBackground,oldChartDesc.getBackground().getBorderLine());
	}
	
	/**
	 * Keeps the selected style's title font but replaces its colour with the title colour from the
	 * inputs; the area style also comes from the selected style.
	 */
	private RSChartTitle getTitle(ChartInputs ci) {
		ChartDesc oldChartDesc=getOldDesc();
		RSFont font =oldChartDesc.getTitle().getTitle().getFont();
		font=font.setColor(
			Color.createColor(ci.getTitleColor())
		);
			
		String text = getTitleText(ci.getTitle());
		RSAreaFill areaFill = oldChartDesc.getTitle().getAreaStyle(); 
		return RSChartTitle.create(
			ci.getTitleVisible(),
			RSChartLabel.create(text, font),
			areaFill
		);
	}

	/**
	 * Every input state yields its text, so a title that failed validation is still kept as typed;
	 * an unknown state raises Err.errM.
	 */
	private String getTitleText(StringInput title) {
		if(title.isValid())
			return title.asValid();
		else
			if(title.isSemInvalid())
				return title.asSemInvalid().getValue();
			else
				if (title.isSynInvalid())
					return title.asSynInvalid().getValue();
				else
					throw Err.errM(title);
	}
		
	/**
	 * Rebuilds each serie from the inputs in list order; line style and name font come from the
	 * selected style by index through getOldSerieBorderLine and getOldSerieFont.
	 */
	private Series getSeries(ChartInputs ci) {
		Series series=Series.EMPTY;
		for(int i=0;i<ci.getSeries().size();i++) {
			StringInput name = ci.getSeries().get(i).getName(); 
			StringInput expr = ci.getSeries().get(i).getExpr();
			ChartAlphaFillInput fill = ci.getSeries().get(i).getFill();
			RSSerieStyle fillColor = 
				getSerieColor(fill.getSpecial(), fill.getColor(), fill.getIsAlpha());
			RSBorderLine lineStyle=getOldSerieBorderLine(i);
			RSFont font = getOldSerieFont(i);
			RSChartLabel serieName = RSChartLabel.create(InputHelper.getString(name),font);
			series=series.add(
				Serie.create(InputHelper.getString(expr),lineStyle, fillColor, serieName)
			);
		}
		return series;
	}
	
	/**
	 * Background and grid line styles come from the selected style; only the two grid visibility
	 * flags come from the inputs.
	 */
	private RSChartDataArea getDataArea(ChartInputs ci) {
		ChartDesc oldChartDesc=getOldDesc();
		return RSChartDataArea.create(
				oldChartDesc.getDataArea().getBackground(),
				oldChartDesc.getDataArea().getHGridStyle(),
				oldChartDesc.getDataArea().getVGridStyle(),
				ci.getHGridVisible(),
				ci.getVGridVisible()
		);
	}
	
	private ChartLabels getLabels(ChartInputs ci) {
		return ChartLabels.create(
			InputHelper.getString(ci.getLabels()),
			ci.getLabelsColor()
		);
	}
	
	/**
	 * A default colour ignores the colour text; a custom one stores it. The alpha flag is passed
	 * through either way.
	 */
	private RSSerieStyle getSerieColor(boolean defaultColor, String color, boolean isAlpha) {
		RSChartSerieColor serieColor;
		if (defaultColor)
			serieColor = RSChartSerieColor.createDefault();
		else
			serieColor = RSChartSerieColor.createCustom(color);
		return RSSerieStyle.create(serieColor,isAlpha);
	}
	
	/**
	 * One axes-visible flag applies to both axes; label text and per-axis label visibility come
	 * from the inputs, and every other axis property comes from the selected style's axes.
	 */
	private RSChartAxes getAxes(ChartInputs ci) {
		boolean axesVisible = ci.getAxesVisible(); 
		String xLabel = InputHelper.getAnything(ci.getXAxisLabel());
		String yLabel = InputHelper.getAnything(ci.getYAxisLabel());
		ChartDesc oldChartDesc=getOldDesc();
		RSChartAxes axes=oldChartDesc.getAxes(); 	
		return RSChartAxes.create(
			getAxe(axes.getX(),xLabel,axesVisible,ci.getXAxisVisible()),
			getAxe(axes.getY(),yLabel,axesVisible,ci.getYAxisVisible())
		);
	}

	/**
	 * Only the axis visibility, the label text and the label visibility change; line style, label
	 * font and value label style stay those of the old axis.
	 */
	private RSChartAxe getAxe(
		RSChartAxe oldAxe, 
		String labelText, 
		boolean visible,
		boolean labelVisible
	) {
		RSBorderLine lineStyle=oldAxe.getLineStyle();
		return RSChartAxe.create(
			visible,
			oldAxe.getLabel().setText(labelText),
			lineStyle,
			oldAxe.getValueLabelStyle(),
			labelVisible
		);
	}
	
	/**
	 * Visibility comes from the inputs, position from legendSM, and the area style from the
	 * selected style's legend.
	 */
	private RSChartLegend getLegend(ChartInputs ci) {
		ChartDesc desc=getOldDesc(); 
		return RSChartLegend.create(
			ci.getLegendVisible(), 
			(RSChartLegendPos)legendSM.get(), 
			desc.getLegend().getAreaStyle()
		);
	}
	
	/**
	 * Description of the currently selected style, looked up through styleSM in chartStyles; every
	 * value the dialog does not edit comes from here.
	 */
	private ChartDesc getOldDesc() {
		ChartStylePtr chartStylePtr=(ChartStylePtr)styleSM.get();
		return chartStyles.get(chartStylePtr.getStyleNr()).getDesc();
	}
	
	/**
	 * Same construction as show, but only the main step is shown, in an OK/Cancel dialog.
	 */
	public static ChartDialogResult showTypeDialog(
			ParentComp pc,
			CompsFactory cFactory,
			ImageFactory iFactory,
			ExpressionCreatorFactory ecFactory,
			SelFunc logic,
			ExpressionFunc exprFunc,
			ErrorDialog errorDialog,
			ChartDesc desc,
			Model userStyleName, 
			Model title,
			Dictionary dictionary,
			ChartStyles chartStyles,
			int userStylePos,
			ExprTextFunc textExpr, 
			Model userColorM, 
			ConfigCmd.MMIntf configMM
	) {
		ChartDialog dialog=new ChartDialog(
			pc,cFactory,iFactory,ecFactory,logic,exprFunc,
			errorDialog,
			desc,
			userStyleName,
			dictionary,
			chartStyles,
			userStylePos,
			textExpr,
			userColorM, 
			configMM
		);
		return dialog.showType(title);
	}

	/**
	 * Shows the main step's content alone; the step's engine is disposed once the dialog closes,
	 * and the result is then built from the dialog's own models.
	 */
	public ChartDialogResult showType(Model title) {
		ChartMainStep step = new ChartMainStep();
		DialogResult res=OkCancelDialog.show(pc,cFactory,title,step.getDialogContent(),dictionary);
		step.dispose();
		return getResult(res);
	}

	/**
	 * Same construction as show, but only the data step is shown, in an OK/Cancel dialog.
	 */
	public static ChartDialogResult showDataDialog(
			ParentComp pc,
			CompsFactory cFactory,
			ImageFactory iFactory,
			ExpressionCreatorFactory ecFactory,
			SelFunc logic,
			ExpressionFunc exprFunc,
			ErrorDialog errorDialog,
			ChartDesc desc,
			Model userStyleName, 
			Model title,
			Dictionary dictionary,
			ChartStyles chartStyles,
			int userStylePos,
			ExprTextFunc textExpr, 
			Model userColorM, 
			ConfigCmd.MMIntf configMM
	) {
		ChartDialog dialog=new ChartDialog(
			pc,cFactory,iFactory,ecFactory,logic,exprFunc,
			errorDialog,
			desc,
			userStyleName,
			dictionary,
			chartStyles,
			userStylePos,
			textExpr,
			userColorM, 
			configMM
		);
		return dialog.showData(title);
	}
	/**
	 * Data step alone in an OK/Cancel dialog, disposed the same way as in showType.
	 */
	public ChartDialogResult showData(Model title) {
		ChartDataStep step = new ChartDataStep();
		DialogResult res=OkCancelDialog.show(pc,cFactory,title,step.getDialogContent(),dictionary);
		step.dispose();
		return getResult(res);
	}
	
	/**
	 * Same construction as show, but only the formatting step is shown, in an OK/Cancel dialog.
	 */
	public static ChartDialogResult showFormattingDialog(
		ParentComp pc,
		CompsFactory cFactory,
		ImageFactory iFactory,
		ExpressionCreatorFactory ecFactory,
		SelFunc logic,
		ExpressionFunc exprFunc,
		ErrorDialog errorDialog,
		ChartDesc desc, 
		Model userStyleName,
		Model title,
		Dictionary dictionary,
		ChartStyles chartStyles,
		int userStylePos,
		ExprTextFunc textExpr, 
		Model userColorM, 
		ConfigCmd.MMIntf configMM
	) {
		ChartDialog dialog=new ChartDialog(
			pc,cFactory,iFactory,ecFactory,logic,exprFunc,
			errorDialog,
			desc,
			userStyleName,
			dictionary,
			chartStyles,
			userStylePos,
			textExpr,
			userColorM, 
			configMM
		);
		return dialog.showFormatting(title);
	}
	/**
	 * Formatting step alone in an OK/Cancel dialog, disposed the same way as in showType.
	 */
	public ChartDialogResult showFormatting(Model title) {
		ChartFormattingStep step = new ChartFormattingStep();
		DialogResult res=OkCancelDialog.show(pc,cFactory,title,step.getDialogContent(),dictionary);
		step.dispose();
		return getResult(res);
	}
}
