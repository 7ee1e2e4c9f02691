/*
 * Builds the editor's menu and toolbar actions and the Procs they run. Most commands go to the
 * logic command interface (logicMM), cut, copy and paste go to cutAndPasteOperations, and view
 * toggles and the chosen image folder are also written through the configuration interface
 * (configMM). Each action's enabled state is a FilterModel that reads one flag from the shared
 * actions-enabled model. Each checkable view toggle reads its selected state from the editor
 * options model. The dialog commands read the current report through logicM, show a dialog, and
 * pass its result back to logicMM.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.config.FSPathHistory;
import lorvotec.config.FullConfig;
import lorvotec.config.GrsHistory;
import lorvotec.logic.intf.appliers.ConfigCmd;
import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.FSPathOption;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.appliers.LogicOption;
import lorvotec.logic.intf.appliers.PageNumberFirstLastInputs;
import lorvotec.logic.intf.appliers.PageNumberInsertSetup;
import lorvotec.logic.intf.types.AdvExprKind;
import lorvotec.logic.intf.types.FirstLastInsertPgNr;
import lorvotec.logic.intf.types.HTabSettingsModify;
import lorvotec.logic.intf.types.HeaderFooterStyle;
import lorvotec.logic.intf.types.PageNumberAlign;
import lorvotec.logic.intf.types.PageNumberPlace;
import lorvotec.logic.intf.types.PageSetup;
import lorvotec.logic.intf.types.SpecialHeadersPresence;
import lorvotec.reportschema.RSHTabPosStyle;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.RSImage;
import lorvotec.reportschema.document.FolioSumKind;
import lorvotec.reportschema.document.PageDim;
import lorvotec.reportschema.document.RSHTabPosArray;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSReportHeaders;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.MsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxIcon;
import lorvotec.ui.appLogic.helpers.BoolOptionHelper;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.helpers.SimpleDataDictHelper;
import lorvotec.ui.appLogic.helpers.TypeConverter;
import lorvotec.ui.appLogic.mgrs.operations.CutAndPasteOperations;
import lorvotec.ui.appLogic.mgrs.types.ELOptionsOption;
import lorvotec.ui.appLogic.mgrs.types.Enabled;
import lorvotec.ui.appLogic.mgrs.types.PageSetupOption;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.ExtensionFilter;
import lorvotec.ui.compLib.types.ExtensionFilterEntry;
import lorvotec.ui.compLib.types.Extensions;
import lorvotec.ui.compLib.types.FSPath;
import lorvotec.ui.compLib.types.FileDialogResult;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.BoolOption;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lorvotecCompLib.base.ImageFactory;
import lorvotec.ui.lang.Dictionary;

import java.util.Date;

import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;

public class LogicMgr {
	/**
	 * Holds an ExtLogic and is read only through getLogicOption. Its None case makes the page
	 * setup and tab position dialogs return without doing anything.
	 */
	private final Model logicM;
	/**
	 * Receives almost every editing command built here: inserts, aggregate expressions, sorting,
	 * expanding, view toggles and dialog results.
	 */
	private final LogicCmd.MMIntf logicMM;
	private final ParentComp parentComp;
	private final CompsFactory cFactory;
	private final ImageFactory iFactory;
	private final Dictionary dictionary;
	public final Action selectAllAction;
	public final Action showTableLines;
	public final Action showAllVariables;
	public final Action showSpecialSignsAction;
	public final Action showFormulasAction;
	public final Action editHeaderFooterAction;
	public final Action showPageSetupDialogAction;
	public final Action showHTabPosDialogAction;
	public final Action insertImage;
	public final Action copyAction;
	public final Action pasteAction;

	public final Action pasteSpecialAction;

	public final Action addFolioSumAction;

	public final Action addSumAction;

	public final Action addAvgAction;

	public final Action addMinAction;

	public final Action addMaxAction;

	public final Action addCountAction;

	public final Action addExistsAction;

	public final Action ascendingSortAction;

	public final Action descendingSortAction;

	public final Action cutAction;
	/**
	 * Cut, copy, paste and paste special all delegate here. Paste special differs from paste only
	 * by passing true.
	 */
	private final CutAndPasteOperations cutAndPasteOperations;
	
	public final Action expand;

	public final Action expandInner;

	public final Action insertRowAction;
	public final Action insertColAction;

	public final Action insertPageNumberAction;

	public final Action insertCurrentDateAction;

	/**
	 * Holds a FullConfig, which getImagesPath reads for the starting folder of the image file
	 * dialog.
	 */
	private final Model configM;
	/**
	 * Mirrors the view toggles and stores the folder of each confirmed image file dialog.
	 */
	private final ConfigCmd.MMIntf configMM;
	/**
	 * Every public action is final, so each must be assigned exactly once here. Actions with no
	 * specific condition share the passed enabled model, while the others derive their enabled
	 * state from actionsEnabledM.
	 */
	public LogicMgr(ParentComp pc, CompsFactory cFactory, ImageFactory iFactory, Model logicM,
			LogicCmd.MMIntf logicMM, CutAndPasteOperations cutAndPasteOperations,
			Model enabled, 
			Model actionsEnabledM,
			Model elOptM,
			Dictionary dictionary,
			Model configM, ConfigCmd.MMIntf configMM
	) {
		super();
		this.logicM=logicM;
		this.logicMM = logicMM;
		this.parentComp=pc;
		this.cFactory=cFactory;
		this.iFactory=iFactory;
		this.cutAndPasteOperations=cutAndPasteOperations;
		this.dictionary=dictionary;
		this.configM=configM;
		this.configMM=configMM;
		
		
		// An image index of -1 makes createAction use ImageHelper.EMPTY, so the action has no
		// icon.
		selectAllAction = createAction(doSelectAllProc(), -1, dictionary.getSelectAllActionName(), null, enabled, Shortcut.createCtrlA());

		copyAction = createAction(doCopyProc(), 7, dictionary.getCopyActionName(), null, getCopyEnabledModel(actionsEnabledM), Shortcut.createCtrlC());

		// Paste and paste special share one enabled model, so they are always enabled and disabled
		// together.
		Model pasteEnabledModel=getPasteEnabledModel(actionsEnabledM);
		pasteAction = createAction(doPasteProc(), 8, dictionary.getPasteActionName(), null, pasteEnabledModel, Shortcut.createCtrlV());
		pasteSpecialAction = createAction(doPasteSecialProc(), -1, dictionary.getPasteSpecialActionName(), null, pasteEnabledModel);

		insertImage = createAction(doInsertImageProc(), -1, dictionary.getInsertImage(), null, enabled);
		
		cutAction = createAction(doCutProc(), 6, dictionary.getCutActionName(), null, getCutEnabledModel(actionsEnabledM), Shortcut.createCtrlX());
		
		// The filter casts each elOptM value to ELOptionsOption, and its BoolOption result becomes
		// the action's selected state. This is what makes the action a checkable toggle.
		Filter showTableLinesGetter = new Filter() {
			@Override
			public Object filter(Object o) {				 
				return getShowTableLinesFromModel((ELOptionsOption)o);
			}																					
		 };
		 showTableLines = createAction(doShowTableLinesProc(),
				 21, dictionary.getShowTableLines(),
				 new FilterModel(elOptM, showTableLinesGetter),
				 enabled);

		Filter showAllVariablesGetter = new Filter() {
			@Override
			public Object filter(Object o) {				 
				return getShowAllVariablesFromModel((ELOptionsOption)o);
			}																					
		 };
		 showAllVariables = createAction(doShowAllVariablesProc(),
				 18, dictionary.getShowAllVariables(),
				 new FilterModel(elOptM, showAllVariablesGetter),
				 enabled);
		 
		 Filter showSpecialSignsGetter = new Filter() {
			@Override
			public Object filter(Object o) {				 
				return getShowSpecialSignsFromModel((ELOptionsOption)o);
			}																					 
		};
		showSpecialSignsAction = createAction(doShowSpecialSignsProc(),
				20, dictionary.getShowSpecialSigns(),
				new FilterModel(elOptM, showSpecialSignsGetter),
				enabled);
		
		Filter showFormulasGetter = new Filter() {
			@Override
			public Object filter(Object o) {				 
				return getShowFormulasFromModel((ELOptionsOption)o);				
			}																					
		 };
		 showFormulasAction = createAction(doShowFormulasProc(),
				 19, dictionary.getShowFormulas(),
				 new FilterModel(elOptM,showFormulasGetter),
				 enabled);

		// The dialog and aggregate actions wrap private methods in Procs, because createAction
		// accepts only a Proc.
		Proc doShowPageSetupProc = new Proc() {
			@Override
			public void run() {
				doShowPageSetupDialog();
			}
		};
		showPageSetupDialogAction = createAction(doShowPageSetupProc, -1, dictionary.getPageSetupActionName(), null, enabled);

		Proc doShowHTabPosProc = new Proc() {
			@Override
			public void run() {
				doShowHTabPosDialog();
			}
		};
		showHTabPosDialogAction = createAction(doShowHTabPosProc, -1, dictionary.getHtabPosActionName(), null, enabled);
		
		Proc doAddFolioSumProc = new Proc() {
			@Override
			public void run() {
				doAddFolioSum();
			}
		};

		Proc doAddSumProc = new Proc() {
			@Override
			public void run() {
				doAddSum();
			}
		};

		Proc doAddAvgProc = new Proc() {
			@Override
			public void run() {
				doAddAvg();
			}
		};

		Proc doAddMinProc = new Proc() {
			@Override
			public void run() {
				doAddMin();
			}
		};

		Proc doAddMaxProc = new Proc() {
			@Override
			public void run() {
				doAddMax();
			}
		};

		Proc doAddExistsProc = new Proc() {
			@Override
			public void run() {
				doAddExists();
			}
		};

		Proc doAddCountProc = new Proc() {
			@Override
			public void run() {
				doAddCount();
			}
		};

		// Sum, average, min, max and folio sum depend on the math flag. Count and exists depend
		// only on the general flag, so they can be enabled while the math functions are not.
		Model agrFuncGeneralModel= canAddAgrFuncGeneralModel(actionsEnabledM);
		Model agrFuncMathModel= canAddAgrFuncMathModel(actionsEnabledM);
		addFolioSumAction = createAction(doAddFolioSumProc, 74, dictionary.getAddFolioSumActionName(), null, agrFuncMathModel);
		addSumAction = createAction(doAddSumProc, 75, dictionary.getAddSumActionName(), null, agrFuncMathModel);
		addAvgAction = createAction(doAddAvgProc, 76, dictionary.getAddAvgActionName(), null, agrFuncMathModel);
		addMinAction = createAction(doAddMinProc, 77, dictionary.getAddMinActionName(), null, agrFuncMathModel);
		addMaxAction = createAction(doAddMaxProc, 78, dictionary.getAddMaxActionName(), null, agrFuncMathModel);

		addExistsAction = createAction(doAddExistsProc, 80, dictionary.getAddExistsActionName(), null, agrFuncGeneralModel);
		addCountAction = createAction(doAddCountProc, 79, dictionary.getAddCountActionName(), null, agrFuncGeneralModel);

		Model canDefaultSortModel= canDefaultSortModel(actionsEnabledM);
		// Both sort actions share one enabled model and differ only in the ascending flag passed
		// to logicMM.defaultSort.
		ascendingSortAction = createAction(defaultSortProc(true), 22, dictionary.getAscendingSort(), null, canDefaultSortModel);
		descendingSortAction = createAction(defaultSortProc(false), 23, dictionary.getDescendingSort(), null, canDefaultSortModel);

		expand = createAction(doExpandOuterProc(), -1, dictionary.getExpandMenu(), null, enabled);
		expandInner = createAction(doExpandInnerProc(), -1, dictionary.getExpandInnerMenu(), null, enabled);
		
		Filter editHeaderFooterGetter = new Filter() {
			@Override
			public Object filter(Object o) {				 
				return getEditHeaderFooterFromModel((ELOptionsOption)o);
			}																					
		 };
		 // Unlike the other view toggles, edit header/footer changes only the logic and is never
		 // written to configuration.
		 editHeaderFooterAction = createAction(doToggleEditHeadersModeProc(),
				 -1, dictionary.getEditHeaderFooter(),
				 new FilterModel(elOptM, editHeaderFooterGetter),
				 enabled);
		 
		insertRowAction=createAction(doInsertRowProc(), -1, dictionary.getTableInsertRow(), null, getInsertRowModel(actionsEnabledM));
		insertColAction=createAction(doInsertColProc(), -1, dictionary.getTableInsertCol(), null, getInsertColModel(actionsEnabledM));
		insertPageNumberAction = createAction(doInsertPageNumberProc(), -1, dictionary.getInsertPageNumberMenu(), null, enabled);
		insertCurrentDateAction= createAction(doInsertCurrentDateProc(), -1, dictionary.getInsertDateAppmenu(), null, enabled);
	}
	

	/**
	 * Formats the current local time as year-month-day hour:minute:second, followed by a fixed
	 * ".000", and inserts it as a constant. Date.getYear counts from 1900 and getMonth counts from
	 * 0, hence the +1900 and +1. For example, getMonth()==0 gives "01".
	 */
	private Proc doInsertCurrentDateProc() {
		return new Proc() {
			@Override
			public void run() {
				Date date=new Date();				
				String currentDate= 
						pad(4, 1900+date.getYear())
						+"-"+pad(2,date.getMonth()+1)+"-"+pad(2,date.getDate())
						+" "+pad(2,date.getHours())+":"+pad(2,date.getMinutes())+":"+pad(2,date.getSeconds())
						+".000"
				;
				logicMM.insertConstDate(currentDate);
			}

			// Left-pads with zeros up to length and never truncates. For example, pad(2,7) gives
			// "07" and pad(2,123) stays "123".
			private String pad(int length, int n) {
				String s=""+n;
				while(s.length()<length)
					s="0"+s;
				return s;
			}
		};
	}

	/**
	 * Opens the page number dialog preset to left alignment, header placement and both first/last
	 * inputs true. Nothing is inserted unless the returned setup's getResult is true.
	 */
	private Proc doInsertPageNumberProc() {
		return new Proc() {			
			@Override
			public void run() {
				PageNumberInsertSetup pageNumberInsertSetup=PageNumberInsertSetup.create(PageNumberAlign.createLeft(), PageNumberFirstLastInputs.create(true, true), PageNumberPlace.createHeader(), false);
				pageNumberInsertSetup= InsertPageNumberDialog.show(parentComp, cFactory, pageNumberInsertSetup, dictionary);

				if(pageNumberInsertSetup.getResult()) {
					// The first and last page choices are read from the dialog's place and
					// repacked into a FirstLastInsertPgNr for the logic call.
					logicMM.doInsertPageNumberProc(pageNumberInsertSetup.getHof(), pageNumberInsertSetup.getAdjust(), 
							FirstLastInsertPgNr.create(pageNumberInsertSetup.getPlace().getFirstPage(), pageNumberInsertSetup.getPlace().getLastPage())
					);
				}
					
			}
		};		
	}


	/**
	 * Returned to the caller for registration. Each run rebuilds the simple data dictionary from
	 * the current dictionary, so logic-side text follows a language change.
	 */
	public Proc getLangChangedProc() {
		return new Proc() {
			@Override
			public void run() {
				logicMM.changeSimpleDataDict(SimpleDataDictHelper.getSimpleDataDict(dictionary ));
			}
		};
	}
	
	private Proc doInsertRowProc() {
		return new Proc() {
			@Override
			public void run() {
				logicMM.insertRow();
			}
		};
	}

	private Proc doInsertColProc() {
		return new Proc() {
			@Override
			public void run() {
				logicMM.insertCol();
			}
		};
	}

	/**
	 * Folio sums are always added with the current-page kind here. No other FolioSumKind is
	 * offered by this action.
	 */
	private void doAddFolioSum() {
		logicMM.addExpr(AdvExprKind.createFolioSum(FolioSumKind.createCurPage()));
	}

	private void doAddSum() {
		logicMM.addExpr(AdvExprKind.createSum());
	}

	private void doAddMin() {
		logicMM.addExpr(AdvExprKind.createMin());
	}

	private void doAddMax() {
		logicMM.addExpr(AdvExprKind.createMax());
	}

	private void doAddAvg() {
		logicMM.addExpr(AdvExprKind.createAvg());
	}

	private void doAddCount() {
		logicMM.addExpr(AdvExprKind.createCount());
	}

	private void doAddExists() {
		logicMM.addExpr(AdvExprKind.createExists());
	}

	/**
	 * One factory serves both sort actions. The ascending flag is captured when the Proc is
	 * created, not read when it runs.
	 */
	private Proc defaultSortProc(final boolean ascending) {
		return new Proc() {
			@Override
			public void run() {
				logicMM.defaultSort(ascending);
			}
		};
	}

	/**
	 * Each enabled-model helper casts the actions-enabled value to Enabled and turns one
	 * BoolOption flag into a Boolean through BoolOptionHelper.asBoolean.
	 */
	private static Model canDefaultSortModel(Model actionsEnabledM) {
		Filter enabled=new Filter() {
			@Override
			public Object filter(Object o) {
				return BoolOptionHelper.asBoolean(((Enabled)o).getActions().getCanDefaultSort());
			}										
		};		
		return new FilterModel(actionsEnabledM, enabled);
	}

	private static Model getPasteEnabledModel(Model aeM) {
		return new FilterModel(aeM, new Filter() {
			@Override
			public Object filter(Object o) {
				return BoolOptionHelper.asBoolean(((Enabled)o).getActions().getCanPaste());
			}										
		});
	}

	private static Model getCutEnabledModel(Model aeM) {
		return new FilterModel(aeM, new Filter() {
			@Override
			public Object filter(Object o) {
				return BoolOptionHelper.asBoolean(((Enabled)o).getActions().getCanCut());
			}										
		});
	}

	private static Model getCopyEnabledModel(Model aeM) {
		return new FilterModel(aeM, new Filter() {
			@Override
			public Object filter(Object o) {
				return BoolOptionHelper.asBoolean(((Enabled)o).getActions().getCanCopy());
			}										
		});
	}

	private static Model canAddAgrFuncGeneralModel(Model aeM) {
		Filter enabled=new Filter() {
			@Override
			public Object filter(Object o) {
				return BoolOptionHelper.asBoolean(((Enabled)o).getActions().getCanAddAgrFuncGeneral());
			}										
		};		
		return new FilterModel(aeM, enabled);
	}

	private static Model canAddAgrFuncMathModel(Model actionsEnabledM) {
		Filter enabled=new Filter() {
			@Override
			public Object filter(Object o) {
				return BoolOptionHelper.asBoolean(((Enabled)o).getActions().getCanAddAgrFuncMath());
			}										
		};		
		return new FilterModel(actionsEnabledM, enabled);
	}

	/**
	 * Returns quietly when there is no logic. Otherwise the dialog is seeded with the schema's
	 * default tab size and the tab positions from the current style. Whatever the dialog returns
	 * is passed to changeHTabSettings with no result check.
	 */
	private void doShowHTabPosDialog() {
		LogicOption l=getLogicOption();
		if(l.isNone())
			return;
		
		Length defTabSize=l.asLogic().getRs().getDefHTabSize();
		RSHTabPosStyle hTabPosStyleOrNull=tryGetHTabPosStyle(l);
		
		RSHTabPosArray hTabPos=initHTabPosStyle(hTabPosStyleOrNull);
		HTabSettingsModify modify= HTabPosDialog.show(hTabPos, defTabSize, parentComp, cFactory, dictionary);					
		
		logicMM.changeHTabSettings(modify);					
	}

	/**
	 * Only when the style reports equal tab positions in all paragraphs are the first paragraph's
	 * positions shown. A null style, or paragraphs that differ, give a new RSHTabPosArray, so the
	 * dialog never presents one paragraph's stops as shared by all.
	 */
	public RSHTabPosArray initHTabPosStyle(RSHTabPosStyle hTabPosStyleOrNull) {
		RSHTabPosArray hTabPos;

		if(hTabPosStyleOrNull==null)
			hTabPos=new RSHTabPosArray();
		else {
			hTabPos=hTabPosStyleOrNull.getFirstParTabPos();
			if(!hTabPosStyleOrNull.getEqualInAllPar())
				hTabPos=new RSHTabPosArray();				
		}
		return hTabPos;
	}

	/**
	 * A Logic value gives the style's tab positions, which may be null. None gives null, and any
	 * other variant throws Err.errM with the option.
	 */
	private RSHTabPosStyle tryGetHTabPosStyle(LogicOption l){		
		if(l.isLogic())
			return l.asLogic().getState().getStyle().tryGetHTabPos();
		
		if(l.isNone())
			return null;
		
		throw Err.errM(l);
	}


	/**
	 * The cast assumes logicM always holds an ExtLogic. Any other value fails with
	 * ClassCastException.
	 */
	private LogicOption getLogicOption() {
		return ((ExtLogic)logicM.get()).getLogicOption();
	}
	
	/**
	 * Overload for actions with no keyboard shortcut.
	 */
	public static Action createAction(Proc handle, int image, Model labelM, Model selectedOrNull, Model enabled){
		return createAction(handle, image, labelM, selectedOrNull, enabled, Shortcut.createNone());
	}
	
	/**
	 * An image of -1 gives an empty image; any other value is passed to ImageHelper.getImage as an
	 * index. selectedOrNull is null for plain commands and a BoolOption model for toggles.
	 */
	public static Action createAction(Proc handle, int image, Model labelM, Model selectedOrNull, Model enabled, Shortcut shortcut) {
		ImageOption img;
		if(image==-1) {
			img=ImageHelper.EMPTY; 
		} else {
			img=ImageHelper.getImage(image);
		}
		return new Action(handle, img, shortcut, labelM, enabled, selectedOrNull);
	}

	private Proc doCutProc() {
		return new Proc() {
			@Override
			public void run() {
				cutAndPasteOperations.doCut();
			}
		};
	}

	private Proc doCopyProc() {
		return new Proc() {
			@Override
			public void run() {
				cutAndPasteOperations.doCopy();	
			}
		};
	}

	private Proc doPasteProc() {
		return new Proc() {
			@Override
			public void run() {
				cutAndPasteOperations.doPaste(false);	
			}
		};
	}

	private Proc doPasteSecialProc() {
		return new Proc() {
			@Override
			public void run() {
				cutAndPasteOperations.doPaste(true);	
			}
		};
	}

	private Proc doInsertImageProc() {
		return new Proc() {
			@Override
			public void run() {
				lorvotec.ui.compLib.types.ExtensionFilter extFilter=createExtensionFilter();				
				FSPathOption reportPathOption=getImagesPath();
				FSPath reportPath=null;
				// A None option starts the dialog at FSPath.create(""), a Path option is converted
				// to the component library's FSPath, and any other variant throws.
				if(reportPathOption.isNone())
					reportPath=FSPath.create("");
				else if(reportPathOption.isPath())
					reportPath=TypeConverter.toCompLib(reportPathOption.asPath());
				else
					throw Err.errM(reportPathOption);
				
				FileDialogResult result=cFactory.showOpenFileDialog(parentComp, reportPath, extFilter, dictionary);
				if(result.isOK()) {
					String path=result.asOK().getPath();
					RSImage rsim= iFactory.tryCreateImage(FSPath.create(path));
					// tryCreateImage returns null for a file it cannot load. The user then sees an
					// error box, and nothing is inserted.
					if(rsim==null)						
						MsgBox.show(parentComp, cFactory, MsgBoxIcon.createERROR(), dictionary.getOpenImageErrTitle(), dictionary.getOpenImageErrMsg(), ButtonsConsts.OK, dictionary);
					else
						logicMM.insertImage(rsim);

					// The folder is stored whenever the dialog returns OK, even if the image
					// failed to load. A cancelled dialog stores nothing.
					configMM.setImagesPath(TypeConverter.fromCompLib(result.asOK()));
				}

			}
		};
	}

	/**
	 * Uses the first entry of the image path history. If that history is empty, it uses the file
	 * path of the first GRS history entry, and if both are empty it returns None. For example, an
	 * empty image history plus one GRS entry yields that entry's path.
	 */
	private FSPathOption getImagesPath(){
		FullConfig conf=(FullConfig) configM.get();
		FSPathHistory importHist= conf.getConfig().getExportPaths().getImagesPathHistory();
		if(importHist.size()==0) {
			GrsHistory grsHist= conf.getConfig().getGrsHistory();
			if(grsHist.size()==0)
				return FSPathOption.createNone();
		
			return FSPathOption.createPath(lorvotec.logic.intf.appliers.FSPath.create(grsHist.get(0).getFileName().getPath()));
		}
		return FSPathOption.createPath(lorvotec.logic.intf.appliers.FSPath.create(importHist.get(0).getPath()));
	}

	private Proc doSelectAllProc() {
		return new Proc() {
			@Override
			public void run() {
				logicMM.selectAll();	
			}
		};
	}
	
	/**
	 * Each view toggle flips the flag in the logic and then flips the matching configuration flag,
	 * so the two are toggled together on every run.
	 */
	private Proc doShowTableLinesProc() {
		return new Proc() {
			@Override
			public void run() {
				logicMM.toggleShowTableLines();
				configMM.configToggleShowTableLines();
			}
		};
	}

	private Proc doShowAllVariablesProc() {
		return new Proc() {
			@Override
			public void run() {
				logicMM.toggleShowAllVariables();
				configMM.configToggleShowAllVariables();
			}
		};
	}
	
	private Proc doToggleEditHeadersModeProc() {
		return new Proc() {			
			@Override
			public void run() {
				logicMM.toggleEditHeaderFooter();
			}
		};
	}


	private Proc doShowSpecialSignsProc() {
		return new Proc() {
			@Override
			public void run() {
				logicMM.toggleShowSpecialSigns();
				configMM.configToggleShowSpecialSigns();
			}
		};
	}

	private Proc doShowFormulasProc() {
		return new Proc() {
			@Override
			public void run() {
				logicMM.toggleShowFormulas();
				configMM.configToggleShowFormulas();
			}
		};
	}

	private Proc doExpandOuterProc() {
		return new Proc() {
			@Override
			public void run() {
				logicMM.expandOuter();
			}
		};
	}

	private Proc doExpandInnerProc() {
		return new Proc() {
			@Override
			public void run() {
				logicMM.expandInner();
			}
		};
	}

	/**
	 * Returns on None and throws on any other non-Logic variant. It collects the page size,
	 * margins, header and footer spacing, and whether special first and last headers exist from
	 * the report schema.
	 */
	private void doShowPageSetupDialog() {
		LogicOption l= getLogicOption();

		if(l.isNone())
			return;
	
		if(!l.isLogic())
			throw Err.errM(l);
		
		ReportSchema rs=l.asLogic().getRs();
		
		RSMargin margin=rs.getMargin();
		PageDim dim=rs.getPageSize();		
		RSReportHeaders headers=rs.getHeaders();
		HeaderFooterStyle hfStyle= HeaderFooterStyle.create(headers.getTopSpace(), headers.getBottomSpace());
		// Presence is derived from non-null lookups. For example, a report with a first-page
		// header but no last-page header gives (true, false).
		SpecialHeadersPresence hfPresence= SpecialHeadersPresence.create(headers.tryGetFirst()!=null, headers.tryGetLast()!=null);
				
		PageSetup pageSetup= PageSetup.create(dim, margin, hfStyle, hfPresence);
		
		PageSetupOption result=PageSetupDialog.show(parentComp, cFactory, pageSetup, dictionary);
		
		// Cancel leaves the report unchanged, OK applies the dialog's PageSetup, and any other
		// option throws.
		if(result.isCANCEL())
			return;
		
		if(!result.isOK())
			throw Err.errM(result);
		
		logicMM.changePageSetup(result.asOK());
	
	}

	@SuppressWarnings("unused")
	private static boolean eq(Length l1, Length l2) {
		return LengthHelper.cmp(l1, l2)==0;
	}
	
	/**
	 * Each option getter maps None to BoolOption.None, so the toggle shows no checked state when
	 * there are no editor options. It throws Err.err for any other variant.
	 */
	private static BoolOption getShowTableLinesFromModel(ELOptionsOption elOpt) {
		
		if(elOpt.isNone())
			return BoolOption.createNone();
		if(elOpt.isElOptions())
			return BoolOptionHelper.getOption(elOpt.asElOptions().getShowTableLines());

		throw Err.err();
	}

	private static BoolOption getShowAllVariablesFromModel(ELOptionsOption elOpt) {
		if(elOpt.isNone())
			return BoolOption.createNone();
		if(elOpt.isElOptions())
			return BoolOptionHelper.getOption(elOpt.asElOptions().getShowAllVariables());

		throw Err.err();
	}
	
	private static BoolOption getShowSpecialSignsFromModel(ELOptionsOption l) {
		if(l.isNone())
			return BoolOption.createNone();
		if(l.isElOptions())
			return BoolOptionHelper.getOption(l.asElOptions().getShowSpecialSigns());

		throw Err.err();
	}
	
	private static BoolOption getShowFormulasFromModel(ELOptionsOption l) {
		if(l.isNone())
			return BoolOption.createNone();
		if(l.isElOptions())
			return BoolOptionHelper.getOption(l.asElOptions().getShowFormulas());

		throw Err.err();
	}

	private static BoolOption getEditHeaderFooterFromModel(ELOptionsOption l) {
		if(l.isNone())
			return BoolOption.createNone();
		if(l.isElOptions())
			return BoolOptionHelper.getOption(l.asElOptions().getEditHeaderFooter());

		throw Err.err();
	}

	/**
	 * Row and column insertion read their flags one level deeper, from the Insert group of the
	 * enabled actions.
	 */
	private static Model getInsertRowModel(Model actionsEnabledM) {
		Filter filter=
				new Filter() {																											
					@Override
					public Object filter(Object o) {
						return BoolOptionHelper.asBoolean(((Enabled)o).getActions().getInsert().getCanInsertRow());
					}
				};

		return new FilterModel(actionsEnabledM, filter);
	}

	private static Model getInsertColModel(Model actionsEnabledM) {
		Filter filter=
				new Filter() {																											
					@Override
					public Object filter(Object o) {
						return BoolOptionHelper.asBoolean(((Enabled)o).getActions().getInsert().getCanInsertCol());
					}
				};

		return new FilterModel(actionsEnabledM, filter);
	}
	
	/**
	 * Builds a filter with a single entry: the localized description, read once as a String, plus
	 * every extension the image factory supports. The entry is added to ExtensionFilter.EMPTY.
	 */
	private ExtensionFilter createExtensionFilter() {
		Extensions exts= this.iFactory.getSupportedExts();
		ExtensionFilterEntry entry=ExtensionFilterEntry.create((String) dictionary.getImageFileFilterDescr().get(), exts);
		return ExtensionFilter.EMPTY.add(entry);
	}
}
