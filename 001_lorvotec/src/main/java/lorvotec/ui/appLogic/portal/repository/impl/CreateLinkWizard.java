/*
 * Builds a repository link through a two-step wizard. The first step picks a reposed report from
 * the repository tree and names the link. When that report declares parameters, the second step
 * maps its value parameters to expressions and its entity parameters to remappers. Both steps read
 * and replace one immutable LinkSpec held in linkSpecSM, and their enablement and field models are
 * filters over that model or over the tree model, so they re-evaluate when it changes. The first
 * step writes its tree selection into the spec only when leaving by Next or OK, because the second
 * step's constructor reads the destination from the spec. On OK the spec is converted into the
 * report-schema RepositoryLinkSpec, and on cancel the result is null.
 */
package lorvotec.ui.appLogic.portal.repository.impl;

import lorvotec.logic.intf.types.ExprCorrectOption;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.ParamDataType;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.reportschema.DataRemapperArray;
import lorvotec.reportschema.ReportParamsSpec;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.reportschema.ValueParamMappings;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.reportschema.document.ReposedReportPath;
import lorvotec.reportschema.repository.RRepDataNode;
import lorvotec.reportschema.repository.ReportRepository;
import lorvotec.reportschema.repository.ReposedReport;
import lorvotec.ufn.intf.types.UFSchema;
import lorvotec.ui.appLogic.comps.EditBox;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorIntf;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorMM;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorMgr;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.ExpressionCreatorReturnType;
import lorvotec.ui.appLogic.dialog.CachedModelBeta;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.DialogEngine;
import lorvotec.ui.appLogic.dialog.InputField;
import lorvotec.ui.appLogic.dialog.InputHelper;
import lorvotec.ui.appLogic.dialog.StringValidator;
import lorvotec.ui.appLogic.dialog.ToStringFilterHelper;
import lorvotec.ui.appLogic.dialog.ValidatorHelper;
import lorvotec.ui.appLogic.dialog.Wizard;
import lorvotec.ui.appLogic.dialog.WizardStep;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.dialog.types.StringInput;
import lorvotec.ui.appLogic.fd.RemapperDialog;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.helpers.ReportsTreeHelper;
import lorvotec.ui.appLogic.intf.ReportParamsFunc;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.portal.repository.impl.types.LinkSpec;
import lorvotec.ui.appLogic.portal.repository.impl.types.ParamMappings;
import lorvotec.ui.appLogic.portal.repository.impl.types.RepositoryLinkSpec;
import lorvotec.ui.appLogic.portal.repository.impl.types.ValueParamMapping;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.compLib.base.SingleTreeMM;
import lorvotec.ui.compLib.types.TreeNodePtr;
import lorvotec.ui.compLib.types.TreeView;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.Dim;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.Comparators;
import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.Proc;
import ocean.common.ProcQueue;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.MultiFilter;
import ocean.models.MultiFilterModel;
import ocean.models.SimpleModel;

/**
 * Holds the collaborators shared by both wizard steps; the steps are inner classes so they can
 * reach the shared link spec and the helper methods below.
 */
public class CreateLinkWizard {

	/**
	 * Sizes the wizard and its inner parts: the tree gets 350-30 by 350-50, i.e. 320x300, and the
	 * parameter scroll panel gets 350-5 by 350-137, i.e. 345x213.
	 */
	private static final Dim WIZARD_DIM = Dim.create(350, 350);

	/**
	 * Returns the finished link, or null when the user cancels; note the constructor takes
	 * proposedLabel before selected, the reverse of this method's parameter order.
	 */
	public static RepositoryLinkSpec tryShow(CompsFactory factory, Dictionary dictionary, ParentComp pc, ExpressionCreatorIntf exprCreator, ReportParamsFunc paramMapper,
			ERSchema erschema, UFSchema ufn, ReportRepository root, ReposedReportPath selected, String proposedLabel) {
		return new CreateLinkWizard(factory, dictionary, pc, exprCreator, paramMapper, erschema, ufn, root, proposedLabel, selected).tryShow();
	}

	private final CompsFactory cFactory;

	private final Dictionary dictionary;

	private final ParentComp parentComp;

	private final ExpressionCreatorIntf exprCreator;

	private final ReportParamsFunc paramMapper;

	private final ERSchema erschema;

	private final UFSchema ufn;

	private final ReportRepository root;

	/**
	 * Current LinkSpec being edited; its params stay null until the second step builds an initial
	 * mapping, and a null params means no mapping exists yet.
	 */
	private final SimpleModel linkSpecSM;

	private CreateLinkWizard(CompsFactory factory, Dictionary dictionary, ParentComp pc, ExpressionCreatorIntf exprCreator, ReportParamsFunc paramMapper, ERSchema erschema,
			UFSchema ufn, ReportRepository root, String proposedLabel, ReposedReportPath selected) {
		this.cFactory = factory;
		this.dictionary = dictionary;
		this.parentComp = pc;
		this.exprCreator = exprCreator;
		this.paramMapper = paramMapper;
		this.erschema = erschema;
		this.ufn = ufn;
		this.root = root;
		this.linkSpecSM = new SimpleModel(LinkSpec.create(proposedLabel, selected, null));
	}

	private RepositoryLinkSpec tryShow() {
		// The wizard starts at ChooseReportDialog, and the result is inspected only after
		// Wizard.show returns.
		DialogResult res = Wizard.show(parentComp, cFactory, dictionary.getAddLink(), WIZARD_DIM, new ChooseReportDialog(), dictionary);
		if (res.isOK()) {
			return convert(getLinkSpec());
		} else if (res.isCANCEL()) {
			return null;
		} else {
			throw Err.errM(res);
		}
	}

	/**
	 * Copies name and destination unchanged; only the parameter mappings need translating into
	 * report-schema types.
	 */
	private static RepositoryLinkSpec convert(LinkSpec linkSpec) {
		return RepositoryLinkSpec.create(linkSpec.getName(), linkSpec.getDest(), convert(linkSpec.tryGetParams()));
	}

	/**
	 * Null params occur when OK was pressed on the first step for a report without parameters;
	 * they become empty value mappings and an empty remapper selection.
	 */
	private static ReportParamsSpec convert(ParamMappings mappingsOrNull) {
		if (mappingsOrNull == null)
			return ReportParamsSpec.create(ValueParamMappings.EMPTY, SelectedRemapperArray.EMPTY);

		return ReportParamsSpec.create(convert(mappingsOrNull.getValueParams()), mappingsOrNull.getEntityParams());
	}

	/**
	 * Folds each UI mapping into the immutable report-schema collection by repeated add, starting
	 * from EMPTY, so zero mappings yield EMPTY; a null entry raises an error.
	 */
	private static ValueParamMappings convert(lorvotec.ui.appLogic.portal.repository.impl.types.ValueParamMappings valueParams) {
		ValueParamMapping[] all = valueParams.getAll();
		ValueParamMappings res = ValueParamMappings.EMPTY;
		for (int i = 0; i < all.length; i++) {
			ValueParamMapping map = all[i];
			Err.errN(map);
			res = res.add(convert(map));
		}
		return res;
	}

	/**
	 * The StringInput held in the UI mapping is reduced to a plain string through InputHelper
	 * before it is stored.
	 */
	private static lorvotec.reportschema.ValueParamMapping convert(ValueParamMapping map) {
		String value = InputHelper.getString(map.getValue());
		return lorvotec.reportschema.ValueParamMapping.create(map.getName(), value);
	}

	/**
	 * Returns null when the path does not resolve to a report node in the repository, for example
	 * when a folder node is selected.
	 */
	private ReposedReport tryGetReport(ReposedReportPath path) {
		RRepDataNode node = ReportsTreeHelper.tryFindReportNode(root.getRoot(), path);
		if (node == null)
			return null;

		return node.getReport();
	}

	/**
	 * Counts value and entity parameter definitions together; e.g. 0 value and 2 entity parameters
	 * give 2 > 0, so true. This decides whether the first step enables Next or OK.
	 */
	private static boolean hasParameters(ReposedReport rr) {
		return getValueParamsDef(rr).size() + getEntityParamsDef(rr).size() > 0;
	}

	private static RSEntityParams getEntityParamsDef(ReposedReport rr) {
		return rr.getRpt().getEntityParams();
	}

	private static RSQueryValueParams getValueParamsDef(ReposedReport rr) {
		return rr.getRpt().getValueParams();
	}

	private static TreeView getTreeView(SimpleModel treeSM) {
		return (TreeView) treeSM.get();
	}

	/**
	 * Changed is set by any tree selection event, so even re-clicking the original node clears the
	 * existing mappings.
	 */
	private void setSelectedPath(ReposedReportPath selectedPath, boolean changed) {
		LinkSpec linkSpec = getLinkSpec();
		// reset mapping only if path is changed
		linkSpec = linkSpec.setDest(selectedPath);
		if (changed)
			linkSpec = linkSpec.setParams(null);
		// Each setter replaces the whole spec in the model, so the filter models bound to
		// linkSpecSM re-evaluate after every edit.
		linkSpecSM.set(linkSpec);
	}

	private void setParamsMapping(ParamMappings paramsMapping) {
		LinkSpec linkSpec = getLinkSpec();
		linkSpec = linkSpec.setParams(paramsMapping);
		linkSpecSM.set(linkSpec);
	}

	private void setLinkName(String linkName) {
		LinkSpec linkSpec = getLinkSpec();
		linkSpec = linkSpec.setName(linkName);
		linkSpecSM.set(linkSpec);
	}

	private LinkSpec getLinkSpec() {
		return (LinkSpec) linkSpecSM.get();
	}

	/**
	 * First step; it keeps the tree selection in its own selected and changed fields and commits
	 * them to the spec only in getNext or tryGetAfterOk, so no previous step exists.
	 */
	class ChooseReportDialog implements WizardStep {

		private final DialogEngine engine;

		private final SimpleModel treeSM;

		/**
		 * Pending destination chosen in the tree, written into the link spec only when the step is
		 * left by Next or OK.
		 */
		private ReposedReportPath selected;

		/**
		 * True once the user has selected any node in this step instance; it tells setSelectedPath
		 * to drop mappings built for the former destination.
		 */
		private boolean changed;

		public ChooseReportDialog() {
			// Reads and writes of selected and changed are done under the linkSpecSM lock, the
			// same lock the tree callback and the commit methods take.
			synchronized (linkSpecSM) {
				changed = false;
				selected = getLinkSpec().getDest();
			}
			// The tree is built with the current destination preselected, so returning from the
			// second step reopens at the same report.
			treeSM = new SimpleModel(RepositoryTreeFunc.createTreeView(root, selected, false));
			Panel panel = FrameworkCreator.createPanelWithInsets(Insets.create(5, 5, 5, 5), new UniLayout(1, 0, 20, 10));
			DialogContent dialog = new DialogContent(dictionary.getChooseReposedReport(), panel.getHandle());
			createContent(panel, dialog);
			engine = new DialogEngine(cFactory, dialog);
		}

		@Override
		public WizardStep getNext() {
			synchronized (linkSpecSM) {
				// The destination must be committed before ParamsMappingDialog is built, because
				// its constructor resolves the report from the spec's destination.
				setSelectedPath(selected, changed);
			}
			return new ParamsMappingDialog();
		}

		@Override
		public WizardStep tryGetAfterOk() {
			synchronized (linkSpecSM) {
				setSelectedPath(selected, changed);
			}
			return null;
		}

		@Override
		public WizardStep getPrev() {
			// Unreachable in normal flow because getPrevEnabled is constantly false for this first
			// step.
			throw Err.err();
		}

		@Override
		public Model getNextEnabled() {
			// Next requires a report that has parameters and a non-empty name; getOkEnabled
			// requires a report without parameters, so at most one of the two buttons is enabled
			// at a time.
			return andModel(isReportWithParamsSelectedM(), linkNameCorrectM());
		}

		@Override
		public Model getPrevEnabled() {
			return new ConstModel(Boolean.FALSE);
		}

		@Override
		public Model getOkEnabled() {
			return andModel(isReportWithoutParamsSelectedM(), linkNameCorrectM());
		}

		@Override
		public void dispose() {
			engine.dispose();
		}

		@Override
		public CompHandle getHeader() {
			return engine.getHeaderPanel();
		}

		@Override
		public CompHandle getContent() {
			return engine.getContentPanel();
		}

		private void createContent(Panel panel, DialogContent dialog) {
			CompsHelper.addToPanel(panel, createTree());
			CompsHelper.addToPanel(panel, createText(dialog));
		}

		/**
		 * The getter ignores the filter argument and always rereads the name from the current
		 * spec, wrapped as a valid StringInput; edits flow back through setLinkName.
		 */
		private CompHandle createText(DialogContent dialog) {
			StringValidator validText = ValidatorHelper.getEmptyStringValidator();
			ArgProc textSetter = new ArgProc() {
				@Override
				public void run(Object linkName) {
					setLinkName(InputHelper.getString((StringInput) linkName));
				}
			};
			Filter filter = new Filter() {
				@Override
				public Object filter(Object o) {
					return StringInput.createValid(getLinkSpec().getName());
				}
			};
			Model textGetter = new FilterModel(linkSpecSM.getModel(), filter);
			InputField textInput = InputField.createStr(textGetter, textSetter, dictionary.getLinkName(), validText, 20, CompsHelper.MODEL_TRUE, ToStringFilterHelper
					.getFromAny(), dialog);
			return EditBox.create(cFactory, textInput);
		}

		/**
		 * Selecting a node stores the new tree view (which re-runs the isReportSelectedM filters)
		 * and records the selection; dragging is refused, expand and double-click do nothing, and
		 * the context menu is empty.
		 */
		private CompHandle createTree() {
			SingleTreeMM treeMM = new SingleTreeMM() {
				@Override
				public void setSelectedNode(TreeNodePtr ptr) {
					TreeView newView = getTreeView(treeSM).setNodePtr(ptr);
					treeSM.set(newView);
					synchronized (linkSpecSM) {
						changed = true;
						selected = getSelectedPath();
					}
				}

				@Override
				public boolean startDrag(boolean special) {
					return false;
				}

				@Override
				public void expand(TreeNodePtr ptr) {
				}

				@Override
				public void handleDoubleClick(TreeNodePtr ptr) {
				}
			};
			Dim dim = Dim.create(WIZARD_DIM.getW() - 30, WIZARD_DIM.getH() - 50);
			return cFactory.createSingleTree(dim, treeSM.getModel(), treeMM, new ConstModel(new Menu(Menu.ItemArray.ZERO)));
		}

		private ReposedReport tryGetSelectedReport() {
			ReposedReportPath path = tryGetSelectedReportPath();
			if (path == null)
				return null;

			return tryGetReport(path);
		}

		/**
		 * Yields the selected path only when it resolves to an actual report, so folder selections
		 * count as nothing selected.
		 */
		private ReposedReportPath tryGetSelectedReportPath() {
			ReposedReportPath path = getSelectedPath();
			if (tryGetReport(path) == null)
				return null;

			return path;
		}

		private ReposedReportPath getSelectedPath() {
			return RepositoryTreeFunc.convert(getTreeView(treeSM).getNodePtr());
		}

		/**
		 * Combines two Boolean models into their logical AND, recomputed whenever either input
		 * changes; a null input value raises an error.
		 */
		private Model andModel(Model m1, Model m2) {
			MultiFilter filter = new MultiFilter() {
				@Override
				public Object filter(Object[] os) {
					Boolean val1 = (Boolean) os[0];
					Boolean val2 = (Boolean) os[1];
					Err.errN(val1, val2);
					return new Boolean(val1.booleanValue() && val2.booleanValue());
				}
			};
			return new MultiFilterModel(new Model[] { m1, m2 }, filter);
		}

		/**
		 * An empty link name disables both Next and OK, because both enablement models include
		 * this check.
		 */
		private Model linkNameCorrectM() {
			Filter filter = new Filter() {
				@Override
				public Object filter(Object o) {
					String name = getLinkSpec().getName();
					return new Boolean(name.length() > 0);
				}
			};
			return new FilterModel(linkSpecSM.getModel(), filter);
		}

		private Model isReportWithParamsSelectedM() {
			return isReportSelectedM(true);
		}

		private Model isReportWithoutParamsSelectedM() {
			return isReportSelectedM(false);
		}

		/**
		 * Bound to the tree model rather than the link spec, because the selection lives only in
		 * the tree until it is committed. E.g. a report with one value parameter gives TRUE for
		 * withParams=true and FALSE for withParams=false.
		 */
		private Model isReportSelectedM(final boolean withParams) {
			Filter filter = new Filter() {
				@Override
				public Object filter(Object o) {
					ReposedReport report = tryGetSelectedReport();
					if (report == null)
						return Boolean.FALSE;

					boolean hasParams = hasParameters(report);
					boolean paramsOk = withParams ? hasParams : !hasParams;

					return new Boolean(paramsOk);
				}
			};
			return new FilterModel(treeSM.getModel(), filter);
		}

	}

	/**
	 * Second step; edits value parameter expressions and entity remappers directly in the shared
	 * link spec and finishes with OK.
	 */
	class ParamsMappingDialog implements WizardStep {

		private final ReposedReport report;

		private final DialogEngine engine;

		private final Disposable listener;

		/**
		 * Steps run in order: resolve the report from the committed destination, obtain remappers
		 * for its entity parameters (empty if none), seed a mapping only when the spec has none,
		 * then register the listener, which needs existing params to update.
		 */
		public ParamsMappingDialog() {
			this.report = getReport();
			DataRemapperArray mappings = paramMapper.tryGetMappings(getEntityParamsDef(report));
			if (mappings == null)
				mappings = DataRemapperArray.EMPTY;
			RemapperDialog dialog = new RemapperDialog(cFactory, mappings, erschema, ufn, dictionary);
			Model selectedMappersM = dialog.getSelectedMappersModel();
			// An existing mapping is kept, so going back and then forward again without
			// reselecting a node preserves the user's expressions.
			if (getLinkSpec().tryGetParams() == null) {
				ParamMappings initialMapping = createInitialMapping(report, getSelecterRemappers(selectedMappersM));
				setParamsMapping(initialMapping);
			}
			listener = registerEntityMappingListener(selectedMappersM);
			CompHandle entityHandle = dialog.getContentHandle();
			// When there are no remappers the entity panel is left out of the content entirely.
			if (mappings.size() == 0)
				entityHandle = null;
			engine = new DialogEngine(cFactory, createContent(entityHandle));
		}

		/**
		 * Each change in the remapper selection is written into the spec's entity params; the
		 * returned Disposable is released in dispose.
		 */
		private Disposable registerEntityMappingListener(final Model selectedMappersModel) {
			return selectedMappersModel.addListener(new ProcQueue(new Monitor()), new Proc() {
				public void run() {
					SelectedRemapperArray selected = getSelecterRemappers(selectedMappersModel);
					setParamsMapping(getParamsMapping().setEntityParams(selected));
				}
			});
		}

		private SelectedRemapperArray getSelecterRemappers(Model selectedMappersM) {
			return (SelectedRemapperArray) selectedMappersM.get();
		}

		/**
		 * The first step enables Next only for a resolvable report, so an unresolvable destination
		 * here is treated as an error.
		 */
		private ReposedReport getReport() {
			ReposedReportPath path = getLinkSpec().getDest();
			ReposedReport report = tryGetReport(path);
			Err.errN(report);
			return report;
		}

		/**
		 * Stacks the value-parameter edit boxes inside a 345x213 scroll panel and places the
		 * entity remapper content, if any, below it.
		 */
		private DialogContent createContent(CompHandle entityMappingHandleOrNull) {
			Panel mainPanel = FrameworkCreator.createPanel(new UniLayout(1, 0, 0, 0));
			DialogContent dialog = new DialogContent(dictionary.getChooseParamsMapping(), mainPanel.getHandle());
			Panel panel = FrameworkCreator.createPanelWithInsets(Insets.create(5, 5, 5, 5), new UniLayout(1, 0, 0, 0));
			addValueParamControls(getValueParamsDef(report), panel, dialog);
			CompHandle scrolledContent = cFactory.createScrollPanel(panel.getHandle(), WIZARD_DIM.getW() - 5, WIZARD_DIM.getH() - 137);
			CompsHelper.addToPanel(mainPanel, scrolledContent);
			if (entityMappingHandleOrNull != null)
				CompsHelper.addToPanel(mainPanel, entityMappingHandleOrNull);
			return dialog;
		}

		@Override
		public WizardStep getNext() {
			// This is the last step; getNextEnabled is constantly false, so this is not expected
			// to be called.
			throw Err.err();
		}

		@Override
		public WizardStep tryGetAfterOk() {
			return null;
		}

		/**
		 * A fresh first step reads the destination from the spec and starts with changed=false, so
		 * the mappings survive unless the user selects a node.
		 */
		@Override
		public WizardStep getPrev() {
			return new ChooseReportDialog();
		}

		@Override
		public Model getNextEnabled() {
			return new ConstModel(Boolean.FALSE);
		}

		@Override
		public Model getPrevEnabled() {
			return new ConstModel(Boolean.TRUE);
		}

		@Override
		public Model getOkEnabled() {
			return isMappingValidM();
		}

		@Override
		public void dispose() {
			// The remapper listener is released before the dialog engine it was created for.
			listener.dispose();
			engine.dispose();
		}

		@Override
		public CompHandle getHeader() {
			return engine.getHeaderPanel();
		}

		@Override
		public CompHandle getContent() {
			return engine.getContentPanel();
		}

		/**
		 * OK is enabled only when a mapping exists and haveErrors finds no invalid value parameter
		 * expression; recomputed on every spec change.
		 */
		private Model isMappingValidM() {
			Filter filter = new Filter() {
				@Override
				public Object filter(Object o) {
					ParamMappings rpMap = getLinkSpec().tryGetParams();
					if (rpMap != null) {
						boolean isErr = haveErrors(rpMap.getValueParams(), getValueParamsDef(report));
						return new Boolean(!isErr);
					} else
						return Boolean.FALSE;
				}
			};
			return new FilterModel(linkSpecSM.getModel(), filter);
		}

	}

	/**
	 * Only called once the second step's constructor has ensured a mapping exists; null params
	 * raise an error.
	 */
	private ParamMappings getParamsMapping() {
		ParamMappings params = getLinkSpec().tryGetParams();
		Err.errN(params);
		return params;
	}

	/**
	 * Returns true at the first value mapping whose input is not valid, whose expression fails the
	 * syntax check, or whose expression does not type-check against the declared parameter type; a
	 * syntax result that is neither ok nor error raises.
	 */
	private boolean haveErrors(lorvotec.ui.appLogic.portal.repository.impl.types.ValueParamMappings valueParams, RSQueryValueParams paramsDef) {
		ValueParamMapping[] all = valueParams.getAll();
		for (int i = 0; i < all.length; i++) {
			ValueParamMapping paramSpec = all[i];
			Err.errN(paramSpec);
			StringInput paramString = paramSpec.getValue();
			String expr = tryAsValid(paramString);
			if (expr == null)
				return true;

			// Every mapped name must have a declaration, which holds because createInitialMapping
			// builds the mappings from the same definitions.
			ParamDataType type = paramsDef.tryGet(paramSpec.getName());
			Err.errN(type);
			ExprCorrectOption res = exprCreator.checkSyntaxExprCorrect(expr);
			if (res.isOk()) {
				boolean typeCorrect = exprCreator.checkSemanticExprCorrect(expr, convertType(type));
				if (!typeCorrect)
					return true;
			} else if (res.isError()) {
				return true;
			} else {
				throw Err.errM(res);
			}
		}
		return false;
	}

	/**
	 * Returns null for a semantically or syntactically invalid input, which counts as an error in
	 * haveErrors; any other input state raises.
	 */
	private static String tryAsValid(StringInput value) {
		if (value.isValid())
			return value.asValid();
		else if (value.isSemInvalid() || value.isSynInvalid())
			return null;
		else
			throw Err.errM(value);
	}

	/**
	 * Seeds one mapping per declared value parameter with an empty valid input, keyed by parameter
	 * name, together with the remapper selection current at construction.
	 */
	private static ParamMappings createInitialMapping(ReposedReport report, SelectedRemapperArray remappers) {
		RSQueryValueParams valueParams = getValueParamsDef(report);
		lorvotec.ui.appLogic.portal.repository.impl.types.ValueParamMappings vMaps = lorvotec.ui.appLogic.portal.repository.impl.types.ValueParamMappings.EMPTY;
		RSQueryValueParams.Entry[] all = valueParams.getAll();
		for (int i = 0; i < all.length; i++) {
			RSQueryValueParams.Entry entry = all[i];
			Err.errN(entry);
			vMaps = vMaps.put(ValueParamMapping.create(entry.key, StringInput.createValid("")));
		}
		return ParamMappings.create(vMaps, remappers);
	}

	/**
	 * Binds an edit to one parameter by name: reads the current mapping, replaces that parameter's
	 * value, and stores the whole spec again.
	 */
	private ArgProc getValueParamSetter(final String paramName) {
		return new ArgProc() {
			public void run(Object exprValue) {
				StringInput expr = (StringInput) exprValue;
				ParamMappings rpMap = getParamsMapping();
				rpMap = setValueParam(rpMap, paramName, expr);
				setParamsMapping(rpMap);
			}
		};
	}

	/**
	 * The parameter must already be present in the mapping; put replaces the entry with the same
	 * name and returns a new collection.
	 */
	private static ParamMappings setValueParam(ParamMappings rpMap, final String paramName, StringInput expr) {
		lorvotec.ui.appLogic.portal.repository.impl.types.ValueParamMappings valueParams = rpMap.getValueParams();
		ValueParamMapping mapping = valueParams.tryGet(paramName);
		Err.errN(mapping);
		rpMap = rpMap.setValueParams(valueParams.put(mapping.setValue(expr)));
		return rpMap;
	}

	/**
	 * Derives one parameter's StringInput from the spec; since every edit replaces the whole spec,
	 * this filter re-runs for each parameter on any edit.
	 */
	private Model getValueParamModel(final String paramName) {
		Filter filter = new Filter() {
			public Object filter(Object o) {
				ParamMappings rpMap = getParamsMapping();
				lorvotec.ui.appLogic.portal.repository.impl.types.ValueParamMappings valueParams = rpMap.getValueParams();
				ValueParamMapping mapping = valueParams.tryGet(paramName);
				Err.errN(mapping);
				return mapping.getValue();
			}
		};
		return new CachedModelBeta(new FilterModel(linkSpecSM.getModel(), filter), Comparators.getEqualsComparator());
	}

	/**
	 * One input field per declared value parameter, each bound by name to its own model and
	 * setter; all fields are shown as a single edit-box group, which is empty when the report has
	 * no value parameters.
	 */
	private void addValueParamControls(RSQueryValueParams valueParams, Panel panel, DialogContent dialog) {
		RSQueryValueParams.Entry[] all = valueParams.getAll();
		InputField.Array inputs = InputField.Array.EMPTY;
		for (int i = 0; i < all.length; i++) {
			RSQueryValueParams.Entry entry = all[i];
			Err.errN(entry);
			String paramName = entry.key;
			Model exprModel = getValueParamModel(paramName);
			ArgProc exprSetter = getValueParamSetter(paramName);
			InputField input = createValueParamControl(paramName, entry.value, exprModel, exprSetter, panel, dialog);
			inputs = inputs.add(input);
		}
		CompHandle handle = EditBox.createGroup(cFactory, inputs, Insets.create(0, 0, 0, 0));
		CompsHelper.addToPanel(panel, handle);
	}

	/**
	 * The expression-creator button is built first so it can be placed next to the edit box as its
	 * neighbour.
	 */
	private InputField createValueParamControl(final String paramName, ParamDataType paramType, Model exprModel, ArgProc exprSetter, Panel panel, DialogContent dialog) {
		CompHandle createExprButton = mkExprCreatorButton(paramType, stringInputValueM(exprModel), exprSetter);
		return mkExprEditBox(paramName, exprModel, exprSetter, createExprButton, dialog);
	}

	/**
	 * Unwraps a StringInput in any state to its raw text, so the expression creator opens with
	 * what the user typed even when it is invalid; an unknown state raises.
	 */
	private Model stringInputValueM(Model stringInputM) {
		return new FilterModel(stringInputM, new Filter() {
			public Object filter(Object o) {
				return getValue((StringInput) o);
			}

			private String getValue(StringInput input) {
				if (input.isValid())
					return input.asValid();
				else if (input.isSemInvalid())
					return input.asSemInvalid().getValue();
				else if (input.isSynInvalid())
					return input.asSynInvalid().getValue();
				else
					throw Err.errM(input);
			}
		});
	}

	private InputField mkExprEditBox(final String paramName, Model exprModel, ArgProc exprSetter, CompHandle createExprButton, DialogContent dialog) {
		StringValidator validText = ValidatorHelper.getEmptyStringValidator();
		// The label is the parameter name followed by a colon, e.g. a parameter p shows as p:.
		return InputField.createStrWithNeighbour(exprModel, exprSetter, new ConstModel(paramName + ":"), validText, 20, CompsHelper.MODEL_TRUE,
				ToStringFilterHelper.getFromAny(), dialog, createExprButton);
	}

	/**
	 * An expression produced by the creator is stored as a valid StringInput through the same
	 * setter as the edit box, and the typed checks in isMappingValidM then run against it.
	 */
	private CompHandle mkExprCreatorButton(ParamDataType paramType, Model exprModel, final ArgProc exprSetter) {
		ExpressionCreatorMM exprTypedSetter = new ExpressionCreatorMM() {
			public void created(String expression) {
				exprSetter.run(StringInput.createValid(expression));
			}
		};
		ExpressionCreatorMgr emgr = new ExpressionCreatorMgr(exprModel, exprTypedSetter, parentComp, cFactory, CompsHelper.MODEL_TRUE, dictionary, exprCreator,
				convertType(paramType));
		return cFactory.createToolbarButton(emgr.creatorAction, CompsHelper.EMPTY_PROC);
	}

	/**
	 * Maps a simple parameter type to the matching expression return type; list types, the error
	 * type and any other type raise an error.
	 */
	private static ExpressionCreatorReturnType convertType(ParamDataType type) {
		if (type.getList())
			throw Err.err();
		DataType paramType = type.getSimpleType();
		if (paramType.isInteger()) {
			return ExpressionCreatorReturnType.createInteger();
		} else if (paramType.isBoolean()) {
			return ExpressionCreatorReturnType.createBoolean();
		} else if (paramType.isDecimal()) {
			return ExpressionCreatorReturnType.createDecimal();
		} else if (paramType.isString()) {
			return ExpressionCreatorReturnType.createString();
		} else if (paramType.isDatetime()) {
			return ExpressionCreatorReturnType.createDatetime();
		} else if (paramType.isError()) {
			throw Err.err();
		} else {
			throw Err.errM(paramType);
		}
	}

}
