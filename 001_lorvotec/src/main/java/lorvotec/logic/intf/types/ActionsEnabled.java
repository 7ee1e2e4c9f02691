/*
 * Holds an immutable set of 42 boolean flags plus an InsertState and an UndoState, built through
 * the static create method because the constructor is private. Each set method copies every value
 * into a new instance with one value replaced, so an existing instance's values never change; only
 * its cached hash is written later. Equality compares all 44 values one by one, with the two
 * object values compared through their own eq methods. hashCode folds the same 44 values into an
 * XOR mix that is computed on first use and then cached, and toString lists them in declaration
 * order.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Every value field is final and no method writes one after construction. The non-final hash is
 * the only state that changes, and it only moves from 0 to its computed value once hashCode runs.
 */
public class ActionsEnabled implements ImmObject {
	/**
	 * Seeds the XOR mix in hashCode and is also stored in place of a computed 0, so once hashCode
	 * has run the cache never holds 0 again.
	 */
	private static final int TYPE_HASH = 1928789924;
	// cached hash code; 0 means not yet computed
	private int hash = 0;

	/**
	 * The boolean fields below are declared in the same order as the constructor and create
	 * parameters, the eq chain, the toString entries and the hashCode steps. A new field has to be
	 * added to each of those lists and to every set method's argument list, since they all spell
	 * out every value by position.
	 */
	private final boolean canGroupByExpr;

	private final boolean canGroupByEntity;

	private final boolean canUngroup;

	private final boolean canAddGroupItemByExpr;

	private final boolean canAddGroupItemByEntity;

	private final boolean canRemoveGroupItem;

	private final boolean canShowGroupByDialog;

	private final boolean canAddMultipleGroupItems;

	private final boolean canCopy;

	private final boolean canCut;

	private final boolean canPaste;

	/**
	 * create and setIsGrid accept any value here together with any value of isChart; no shown code
	 * ties the grid and chart flags to each other.
	 */
	private final boolean isGrid;

	private final boolean isGridHeader;

	private final boolean isGridPageHeader;

	private final boolean isGridFooter;

	private final boolean isGridPageFooter;

	/**
	 * Like isGrid, this flag is set on its own: setIsChart changes only this value and leaves
	 * isGrid and every other flag as they were.
	 */
	private final boolean isChart;

	private final boolean isChart3D;

	private final boolean isChartTitleVisible;

	private final boolean isChartLegendVisible;

	private final boolean isChartBackgroundVisible;

	private final boolean isChartAxeXVisible;

	private final boolean isChartAxeYVisible;

	private final boolean isChartAxeXLabelsVisible;

	private final boolean isChartAxeYLabelsVisible;

	private final boolean isChartDataAreaVisible;

	private final boolean isChartHGridVisible;

	private final boolean isChartHGridWallVisible;

	private final boolean isChartVGridWallVisible;

	private final boolean isShowPageHeader;

	private final boolean isShowPageFooter;

	private final boolean isImage;

	/**
	 * Its position after isImage and before repositoryLinkActive is the 33rd in every positional
	 * list, which matters because a neighbouring boolean passed in the wrong slot still compiles.
	 */
	private final boolean avoidBreakingGridRows;

	private final boolean repositoryLinkActive;

	private final boolean canAddAgrFuncGeneral;

	private final boolean canAddAgrFuncMath;

	private final boolean canFilter;

	private final boolean canExprFilter;

	private final boolean canSort;

	private final boolean canDefaultSort;

	/**
	 * The 41st constructor argument. create and setInsert pass insert != null to ensure, equality
	 * compares it through InsertState.eq, and hashCode dereferences it without a null check.
	 */
	private final InsertState insert;

	/**
	 * The 42nd constructor argument, handled like insert: undo != null is passed to ensure in
	 * create and setUndo, it is compared through UndoState.eq and hashCode calls undo.hashCode()
	 * directly.
	 */
	private final UndoState undo;

	/**
	 * canChangeBorders and canChangeGridIntoChart come after insert and undo in every positional
	 * list, so they are the 43rd and 44th constructor arguments rather than sitting with the other
	 * flags.
	 */
	private final boolean canChangeBorders;

	private final boolean canChangeGridIntoChart;

	/**
	 * Private, so instances come only from create or from the set methods. It stores its arguments
	 * without any check, which is why the non-null rule for insert and undo lives in those
	 * callers. All 44 arguments are positional and 42 share the type boolean, so two swapped flags
	 * at a call site still compile; each call must follow this order exactly.
	 */
	private ActionsEnabled(boolean canGroupByExpr, boolean canGroupByEntity, boolean canUngroup,
			boolean canAddGroupItemByExpr, boolean canAddGroupItemByEntity, boolean canRemoveGroupItem,
			boolean canShowGroupByDialog, boolean canAddMultipleGroupItems, boolean canCopy, boolean canCut,
			boolean canPaste, boolean isGrid, boolean isGridHeader, boolean isGridPageHeader, boolean isGridFooter,
			boolean isGridPageFooter, boolean isChart, boolean isChart3D, boolean isChartTitleVisible,
			boolean isChartLegendVisible, boolean isChartBackgroundVisible, boolean isChartAxeXVisible,
			boolean isChartAxeYVisible, boolean isChartAxeXLabelsVisible, boolean isChartAxeYLabelsVisible,
			boolean isChartDataAreaVisible, boolean isChartHGridVisible, boolean isChartHGridWallVisible,
			boolean isChartVGridWallVisible, boolean isShowPageHeader, boolean isShowPageFooter, boolean isImage,
			boolean avoidBreakingGridRows, boolean repositoryLinkActive, boolean canAddAgrFuncGeneral,
			boolean canAddAgrFuncMath, boolean canFilter, boolean canExprFilter, boolean canSort, boolean canDefaultSort,
			InsertState insert, UndoState undo, boolean canChangeBorders, boolean canChangeGridIntoChart) {

		this.canGroupByExpr = canGroupByExpr;
		this.canGroupByEntity = canGroupByEntity;
		this.canUngroup = canUngroup;
		this.canAddGroupItemByExpr = canAddGroupItemByExpr;
		this.canAddGroupItemByEntity = canAddGroupItemByEntity;
		this.canRemoveGroupItem = canRemoveGroupItem;
		this.canShowGroupByDialog = canShowGroupByDialog;
		this.canAddMultipleGroupItems = canAddMultipleGroupItems;
		this.canCopy = canCopy;
		this.canCut = canCut;
		this.canPaste = canPaste;
		this.isGrid = isGrid;
		this.isGridHeader = isGridHeader;
		this.isGridPageHeader = isGridPageHeader;
		this.isGridFooter = isGridFooter;
		this.isGridPageFooter = isGridPageFooter;
		this.isChart = isChart;
		this.isChart3D = isChart3D;
		this.isChartTitleVisible = isChartTitleVisible;
		this.isChartLegendVisible = isChartLegendVisible;
		this.isChartBackgroundVisible = isChartBackgroundVisible;
		this.isChartAxeXVisible = isChartAxeXVisible;
		this.isChartAxeYVisible = isChartAxeYVisible;
		this.isChartAxeXLabelsVisible = isChartAxeXLabelsVisible;
		this.isChartAxeYLabelsVisible = isChartAxeYLabelsVisible;
		this.isChartDataAreaVisible = isChartDataAreaVisible;
		this.isChartHGridVisible = isChartHGridVisible;
		this.isChartHGridWallVisible = isChartHGridWallVisible;
		this.isChartVGridWallVisible = isChartVGridWallVisible;
		this.isShowPageHeader = isShowPageHeader;
		this.isShowPageFooter = isShowPageFooter;
		this.isImage = isImage;
		this.avoidBreakingGridRows = avoidBreakingGridRows;
		this.repositoryLinkActive = repositoryLinkActive;
		this.canAddAgrFuncGeneral = canAddAgrFuncGeneral;
		this.canAddAgrFuncMath = canAddAgrFuncMath;
		this.canFilter = canFilter;
		this.canExprFilter = canExprFilter;
		this.canSort = canSort;
		this.canDefaultSort = canDefaultSort;
		// The InsertState and UndoState references are stored as given, not copied, so an instance
		// and the copies its set methods produce share the same insert and undo objects unless a
		// setter replaces one.
		this.insert = insert;
		this.undo = undo;
		this.canChangeBorders = canChangeBorders;
		this.canChangeGridIntoChart = canChangeGridIntoChart;
	}

	/**
	 * Public factory and, apart from the set methods, the only way to get an instance. It makes
	 * one ensure call per parameter, in parameter order, and then hands the arguments unchanged to
	 * the private constructor.
	 */
	public static ActionsEnabled create(boolean canGroupByExpr, boolean canGroupByEntity, boolean canUngroup,
			boolean canAddGroupItemByExpr, boolean canAddGroupItemByEntity, boolean canRemoveGroupItem,
			boolean canShowGroupByDialog, boolean canAddMultipleGroupItems, boolean canCopy, boolean canCut,
			boolean canPaste, boolean isGrid, boolean isGridHeader, boolean isGridPageHeader, boolean isGridFooter,
			boolean isGridPageFooter, boolean isChart, boolean isChart3D, boolean isChartTitleVisible,
			boolean isChartLegendVisible, boolean isChartBackgroundVisible, boolean isChartAxeXVisible,
			boolean isChartAxeYVisible, boolean isChartAxeXLabelsVisible, boolean isChartAxeYLabelsVisible,
			boolean isChartDataAreaVisible, boolean isChartHGridVisible, boolean isChartHGridWallVisible,
			boolean isChartVGridWallVisible, boolean isShowPageHeader, boolean isShowPageFooter, boolean isImage,
			boolean avoidBreakingGridRows, boolean repositoryLinkActive, boolean canAddAgrFuncGeneral,
			boolean canAddAgrFuncMath, boolean canFilter, boolean canExprFilter, boolean canSort, boolean canDefaultSort,
			InsertState insert, UndoState undo, boolean canChangeBorders, boolean canChangeGridIntoChart) {

		// The 40 flag parameters before insert have no constraint, so each of their checks passes
		// the constant condition true; any combination of true and false is accepted.
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		// These two are the only conditions in create that depend on the input: insert and undo
		// must be non-null. hashCode later calls insert.hashCode() and undo.hashCode() directly,
		// so it relies on these checks.
		SchemaException.ensure(insert != null);
		SchemaException.ensure(undo != null);
		// The last two flags, canChangeBorders and canChangeGridIntoChart, again carry the
		// constant true, matching their places after insert and undo in the parameter list.
		SchemaException.ensure(true);
		SchemaException.ensure(true);

		// The new instance starts with hash 0, so its hash code is computed on the first call to
		// hashCode and not at construction.
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Each getter returns the stored value directly. The eq helpers and toString read values
	 * through these getters, while hashCode reads the fields themselves; both see the same values
	 * because the fields are final.
	 */
	public boolean getCanGroupByExpr() {
		return canGroupByExpr;
	}

	public boolean getCanGroupByEntity() {
		return canGroupByEntity;
	}

	public boolean getCanUngroup() {
		return canUngroup;
	}

	public boolean getCanAddGroupItemByExpr() {
		return canAddGroupItemByExpr;
	}

	public boolean getCanAddGroupItemByEntity() {
		return canAddGroupItemByEntity;
	}

	public boolean getCanRemoveGroupItem() {
		return canRemoveGroupItem;
	}

	public boolean getCanShowGroupByDialog() {
		return canShowGroupByDialog;
	}

	public boolean getCanAddMultipleGroupItems() {
		return canAddMultipleGroupItems;
	}

	public boolean getCanCopy() {
		return canCopy;
	}

	public boolean getCanCut() {
		return canCut;
	}

	public boolean getCanPaste() {
		return canPaste;
	}

	/**
	 * The get prefix is kept even for names already starting with is, giving getIsGrid rather than
	 * isGrid, so every accessor in this class has the form get plus the field name.
	 */
	public boolean getIsGrid() {
		return isGrid;
	}

	public boolean getIsGridHeader() {
		return isGridHeader;
	}

	public boolean getIsGridPageHeader() {
		return isGridPageHeader;
	}

	public boolean getIsGridFooter() {
		return isGridFooter;
	}

	public boolean getIsGridPageFooter() {
		return isGridPageFooter;
	}

	public boolean getIsChart() {
		return isChart;
	}

	public boolean getIsChart3D() {
		return isChart3D;
	}

	public boolean getIsChartTitleVisible() {
		return isChartTitleVisible;
	}

	public boolean getIsChartLegendVisible() {
		return isChartLegendVisible;
	}

	public boolean getIsChartBackgroundVisible() {
		return isChartBackgroundVisible;
	}

	public boolean getIsChartAxeXVisible() {
		return isChartAxeXVisible;
	}

	public boolean getIsChartAxeYVisible() {
		return isChartAxeYVisible;
	}

	public boolean getIsChartAxeXLabelsVisible() {
		return isChartAxeXLabelsVisible;
	}

	public boolean getIsChartAxeYLabelsVisible() {
		return isChartAxeYLabelsVisible;
	}

	public boolean getIsChartDataAreaVisible() {
		return isChartDataAreaVisible;
	}

	public boolean getIsChartHGridVisible() {
		return isChartHGridVisible;
	}

	public boolean getIsChartHGridWallVisible() {
		return isChartHGridWallVisible;
	}

	public boolean getIsChartVGridWallVisible() {
		return isChartVGridWallVisible;
	}

	public boolean getIsShowPageHeader() {
		return isShowPageHeader;
	}

	public boolean getIsShowPageFooter() {
		return isShowPageFooter;
	}

	public boolean getIsImage() {
		return isImage;
	}

	public boolean getAvoidBreakingGridRows() {
		return avoidBreakingGridRows;
	}

	public boolean getRepositoryLinkActive() {
		return repositoryLinkActive;
	}

	public boolean getCanAddAgrFuncGeneral() {
		return canAddAgrFuncGeneral;
	}

	public boolean getCanAddAgrFuncMath() {
		return canAddAgrFuncMath;
	}

	public boolean getCanFilter() {
		return canFilter;
	}

	public boolean getCanExprFilter() {
		return canExprFilter;
	}

	public boolean getCanSort() {
		return canSort;
	}

	public boolean getCanDefaultSort() {
		return canDefaultSort;
	}

	/**
	 * Returns the stored reference itself, not a copy, so a caller gets the same InsertState
	 * object that equality and hashing use.
	 */
	public InsertState getInsert() {
		return insert;
	}

	/**
	 * Like getInsert, returns the shared UndoState reference rather than a copy.
	 */
	public UndoState getUndo() {
		return undo;
	}

	public boolean getCanChangeBorders() {
		return canChangeBorders;
	}

	public boolean getCanChangeGridIntoChart() {
		return canChangeGridIntoChart;
	}

	/**
	 * Each set method returns a new instance holding the given value for one field and this
	 * instance's values for all others, and leaves this instance untouched. The parameter shadows
	 * the field with the same name, so in the argument list below that one name means the new
	 * value while every other name reads a field of this.
	 */
	public ActionsEnabled setCanGroupByExpr(boolean canGroupByExpr) {
		// Boolean setters pass the constant true to ensure, so neither true nor false is rejected.
		SchemaException.ensure(true);
		// The result starts with hash 0, so its hash is computed afresh rather than taken from
		// this instance, whose cached value may belong to different flags.
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Same pattern as setCanGroupByExpr; here the parameter fills the 2nd constructor argument and
	 * the other 43 come from this instance.
	 */
	public ActionsEnabled setCanGroupByEntity(boolean canGroupByEntity) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Passing the value the field already has still allocates a new instance; the result is equal
	 * to this by eq and equals but is not the same object, so identity checks tell them apart.
	 */
	public ActionsEnabled setCanUngroup(boolean canUngroup) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 4th argument. Calls can be chained, as in
	 * a.setCanAddGroupItemByExpr(true).setCanAddGroupItemByEntity(true), which builds one
	 * intermediate instance and then the final one.
	 */
	public ActionsEnabled setCanAddGroupItemByExpr(boolean canAddGroupItemByExpr) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 5th argument, the group-item flag right after canAddGroupItemByExpr.
	 */
	public ActionsEnabled setCanAddGroupItemByEntity(boolean canAddGroupItemByEntity) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 6th argument; no other flag is adjusted along with it, so callers that want
	 * related flags changed together must chain the setters themselves.
	 */
	public ActionsEnabled setCanRemoveGroupItem(boolean canRemoveGroupItem) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 7th argument with the parameter and carries the other 43 values over unchanged.
	 */
	public ActionsEnabled setCanShowGroupByDialog(boolean canShowGroupByDialog) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 8th argument, the last of the eight grouping flags that open the parameter
	 * list.
	 */
	public ActionsEnabled setCanAddMultipleGroupItems(boolean canAddMultipleGroupItems) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 9th argument. Example: setCanCopy(false) on an instance with canCopy true
	 * yields a new instance that differs only in canCopy, so eq returns false at eqCanCopy after
	 * the eight grouping comparisons have matched.
	 */
	public ActionsEnabled setCanCopy(boolean canCopy) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 10th argument; canCopy and canPaste keep this instance's values.
	 */
	public ActionsEnabled setCanCut(boolean canCut) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 11th argument, the last of the three clipboard flags.
	 */
	public ActionsEnabled setCanPaste(boolean canPaste) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 12th argument and leaves isChart and isImage unchanged, so the result may have
	 * several of these flags true at once.
	 */
	public ActionsEnabled setIsGrid(boolean isGrid) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 13th argument; the three other grid header and footer flags keep this
	 * instance's values.
	 */
	public ActionsEnabled setIsGridHeader(boolean isGridHeader) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 14th argument with the parameter and copies every other value from this
	 * instance.
	 */
	public ActionsEnabled setIsGridPageHeader(boolean isGridPageHeader) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 15th argument, placed between isGridPageHeader and isGridPageFooter in every
	 * list.
	 */
	public ActionsEnabled setIsGridFooter(boolean isGridFooter) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 16th argument, the last of the grid header and footer flags.
	 */
	public ActionsEnabled setIsGridPageFooter(boolean isGridPageFooter) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 17th argument. The chart flags that follow, such as isChart3D and the
	 * visibility flags, keep their values whatever isChart becomes.
	 */
	public ActionsEnabled setIsChart(boolean isChart) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 18th argument with the parameter and copies the other 43 values.
	 */
	public ActionsEnabled setIsChart3D(boolean isChart3D) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 19th argument, the first of the eleven chart visibility flags.
	 */
	public ActionsEnabled setIsChartTitleVisible(boolean isChartTitleVisible) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 20th argument; the title and background flags on either side keep this
	 * instance's values.
	 */
	public ActionsEnabled setIsChartLegendVisible(boolean isChartLegendVisible) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 21st argument with the parameter and copies everything else.
	 */
	public ActionsEnabled setIsChartBackgroundVisible(boolean isChartBackgroundVisible) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 22nd argument; the Y-axis flag and the X-axis label flag are separate values
	 * and are not changed with it.
	 */
	public ActionsEnabled setIsChartAxeXVisible(boolean isChartAxeXVisible) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 23rd argument, the Y counterpart of setIsChartAxeXVisible.
	 */
	public ActionsEnabled setIsChartAxeYVisible(boolean isChartAxeYVisible) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 24th argument; isChartAxeXVisible itself stays as it was, so labels and axis
	 * can differ.
	 */
	public ActionsEnabled setIsChartAxeXLabelsVisible(boolean isChartAxeXLabelsVisible) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 25th argument with the parameter and copies the other 43 values.
	 */
	public ActionsEnabled setIsChartAxeYLabelsVisible(boolean isChartAxeYLabelsVisible) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 26th argument, placed after the axis label flags and before the grid flags.
	 */
	public ActionsEnabled setIsChartDataAreaVisible(boolean isChartDataAreaVisible) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 27th argument; the two grid wall flags that follow are not touched.
	 */
	public ActionsEnabled setIsChartHGridVisible(boolean isChartHGridVisible) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 28th argument with the parameter and copies everything else.
	 */
	public ActionsEnabled setIsChartHGridWallVisible(boolean isChartHGridWallVisible) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 29th argument, the last of the chart visibility flags.
	 */
	public ActionsEnabled setIsChartVGridWallVisible(boolean isChartVGridWallVisible) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 30th argument. It is a separate value from isGridPageHeader, and neither setter
	 * changes the other.
	 */
	public ActionsEnabled setIsShowPageHeader(boolean isShowPageHeader) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 31st argument; isGridPageFooter keeps this instance's value.
	 */
	public ActionsEnabled setIsShowPageFooter(boolean isShowPageFooter) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 32nd argument and leaves isGrid and isChart as they were.
	 */
	public ActionsEnabled setIsImage(boolean isImage) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 33rd argument with the parameter and copies the other 43 values.
	 */
	public ActionsEnabled setAvoidBreakingGridRows(boolean avoidBreakingGridRows) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 34th argument with the parameter and copies every other value from this
	 * instance.
	 */
	public ActionsEnabled setRepositoryLinkActive(boolean repositoryLinkActive) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 35th argument; canAddAgrFuncMath is a separate flag and keeps its value.
	 */
	public ActionsEnabled setCanAddAgrFuncGeneral(boolean canAddAgrFuncGeneral) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 36th argument, the second of the two aggregate function flags.
	 */
	public ActionsEnabled setCanAddAgrFuncMath(boolean canAddAgrFuncMath) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 37th argument; canExprFilter is not changed with it.
	 */
	public ActionsEnabled setCanFilter(boolean canFilter) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 38th argument with the parameter and copies everything else.
	 */
	public ActionsEnabled setCanExprFilter(boolean canExprFilter) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 39th argument; canDefaultSort keeps this instance's value.
	 */
	public ActionsEnabled setCanSort(boolean canSort) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 40th argument, the last flag before the two object values.
	 */
	public ActionsEnabled setCanDefaultSort(boolean canDefaultSort) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Unlike the boolean setters, this one passes a real condition to ensure: insert must be
	 * non-null, the same rule create applies, so the setters ask for the same condition that
	 * hashCode relies on.
	 */
	public ActionsEnabled setInsert(InsertState insert) {
		SchemaException.ensure(insert != null);
		// The new InsertState fills the 41st argument. The caller's object is stored by reference,
		// and undo and every flag are carried over from this instance.
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Applies the same non-null condition as create to the new UndoState before any instance is
	 * built.
	 */
	public ActionsEnabled setUndo(UndoState undo) {
		SchemaException.ensure(undo != null);
		// The new UndoState fills the 42nd argument; insert and all flags keep this instance's
		// values.
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 43rd argument; it comes after insert and undo in the list even though it is a
	 * boolean.
	 */
	public ActionsEnabled setCanChangeBorders(boolean canChangeBorders) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * Replaces the 44th and last argument with the parameter and copies the other 43 values.
	 */
	public ActionsEnabled setCanChangeGridIntoChart(boolean canChangeGridIntoChart) {
		SchemaException.ensure(true);
		return new ActionsEnabled(canGroupByExpr, canGroupByEntity, canUngroup, canAddGroupItemByExpr,
				canAddGroupItemByEntity, canRemoveGroupItem, canShowGroupByDialog, canAddMultipleGroupItems, canCopy,
				canCut, canPaste, isGrid, isGridHeader, isGridPageHeader, isGridFooter, isGridPageFooter, isChart,
				isChart3D, isChartTitleVisible, isChartLegendVisible, isChartBackgroundVisible, isChartAxeXVisible,
				isChartAxeYVisible, isChartAxeXLabelsVisible, isChartAxeYLabelsVisible, isChartDataAreaVisible,
				isChartHGridVisible, isChartHGridWallVisible, isChartVGridWallVisible, isShowPageHeader,
				isShowPageFooter, isImage, avoidBreakingGridRows, repositoryLinkActive, canAddAgrFuncGeneral,
				canAddAgrFuncMath, canFilter, canExprFilter, canSort, canDefaultSort, insert, undo, canChangeBorders,
				canChangeGridIntoChart);
	}

	/**
	 * instanceof is false for null, so a null argument or an object of another type yields false
	 * without reaching eq; otherwise the result is whatever eq decides.
	 */
	@Override
	public boolean equals(Object obj) {
		// The cast cannot fail here because the instanceof test has just passed.
		return obj instanceof ActionsEnabled ? this.eq((ActionsEnabled) obj) : false;
	}

	/**
	 * Typed equality that equals delegates to, also callable directly. Null gives false and the
	 * same object gives true without reading any field. Otherwise it compares all 44 values in
	 * declaration order with &&, so the first differing value stops the comparison.
	 */
	public boolean eq(ActionsEnabled obj) {
		if (obj == null) {
			return false;
		} else if (this == obj) {
			return true;
		} else {
			// The 40 flags before insert are compared first, so instances that differ in any of
			// them are told apart before InsertState.eq or UndoState.eq is ever called. Every
			// helper is passed this first and obj second, which makes this the receiver of the
			// object eq calls.
			return eqCanGroupByExpr(this, obj) && eqCanGroupByEntity(this, obj) && eqCanUngroup(this, obj)
					&& eqCanAddGroupItemByExpr(this, obj) && eqCanAddGroupItemByEntity(this, obj)
					&& eqCanRemoveGroupItem(this, obj) && eqCanShowGroupByDialog(this, obj)
					&& eqCanAddMultipleGroupItems(this, obj) && eqCanCopy(this, obj) && eqCanCut(this, obj)
					&& eqCanPaste(this, obj) && eqIsGrid(this, obj) && eqIsGridHeader(this, obj)
					&& eqIsGridPageHeader(this, obj) && eqIsGridFooter(this, obj) && eqIsGridPageFooter(this, obj)
					&& eqIsChart(this, obj) && eqIsChart3D(this, obj) && eqIsChartTitleVisible(this, obj)
					&& eqIsChartLegendVisible(this, obj) && eqIsChartBackgroundVisible(this, obj)
					&& eqIsChartAxeXVisible(this, obj) && eqIsChartAxeYVisible(this, obj)
					&& eqIsChartAxeXLabelsVisible(this, obj) && eqIsChartAxeYLabelsVisible(this, obj)
					&& eqIsChartDataAreaVisible(this, obj) && eqIsChartHGridVisible(this, obj)
					&& eqIsChartHGridWallVisible(this, obj) && eqIsChartVGridWallVisible(this, obj)
					&& eqIsShowPageHeader(this, obj) && eqIsShowPageFooter(this, obj) && eqIsImage(this, obj)
					&& eqAvoidBreakingGridRows(this, obj) && eqRepositoryLinkActive(this, obj)
					&& eqCanAddAgrFuncGeneral(this, obj) && eqCanAddAgrFuncMath(this, obj) && eqCanFilter(this, obj)
					&& eqCanExprFilter(this, obj) && eqCanSort(this, obj) && eqCanDefaultSort(this, obj)
					&& eqInsert(this, obj) && eqUndo(this, obj) && eqCanChangeBorders(this, obj)
					&& eqCanChangeGridIntoChart(this, obj);
		}
	}

	/**
	 * Each flag helper reads one value from both instances through the getter and compares with
	 * ==, which for primitive booleans compares the values themselves.
	 */
	private static boolean eqCanGroupByExpr(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getCanGroupByExpr();
		boolean f2 = o2.getCanGroupByExpr();

		return f1 == f2;
	}

	private static boolean eqCanGroupByEntity(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getCanGroupByEntity();
		boolean f2 = o2.getCanGroupByEntity();

		return f1 == f2;
	}

	private static boolean eqCanUngroup(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getCanUngroup();
		boolean f2 = o2.getCanUngroup();

		return f1 == f2;
	}

	private static boolean eqCanAddGroupItemByExpr(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getCanAddGroupItemByExpr();
		boolean f2 = o2.getCanAddGroupItemByExpr();

		return f1 == f2;
	}

	private static boolean eqCanAddGroupItemByEntity(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getCanAddGroupItemByEntity();
		boolean f2 = o2.getCanAddGroupItemByEntity();

		return f1 == f2;
	}

	private static boolean eqCanRemoveGroupItem(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getCanRemoveGroupItem();
		boolean f2 = o2.getCanRemoveGroupItem();

		return f1 == f2;
	}

	private static boolean eqCanShowGroupByDialog(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getCanShowGroupByDialog();
		boolean f2 = o2.getCanShowGroupByDialog();

		return f1 == f2;
	}

	private static boolean eqCanAddMultipleGroupItems(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getCanAddMultipleGroupItems();
		boolean f2 = o2.getCanAddMultipleGroupItems();

		return f1 == f2;
	}

	/**
	 * Same comparison for canCopy. When the eight grouping flags match, this is the first
	 * clipboard value checked in the chain.
	 */
	private static boolean eqCanCopy(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getCanCopy();
		boolean f2 = o2.getCanCopy();

		return f1 == f2;
	}

	private static boolean eqCanCut(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getCanCut();
		boolean f2 = o2.getCanCut();

		return f1 == f2;
	}

	private static boolean eqCanPaste(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getCanPaste();
		boolean f2 = o2.getCanPaste();

		return f1 == f2;
	}

	/**
	 * isGrid is compared on its own, with no regard to isChart; two instances equal in every value
	 * but this one are unequal.
	 */
	private static boolean eqIsGrid(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getIsGrid();
		boolean f2 = o2.getIsGrid();

		return f1 == f2;
	}

	private static boolean eqIsGridHeader(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getIsGridHeader();
		boolean f2 = o2.getIsGridHeader();

		return f1 == f2;
	}

	private static boolean eqIsGridPageHeader(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getIsGridPageHeader();
		boolean f2 = o2.getIsGridPageHeader();

		return f1 == f2;
	}

	private static boolean eqIsGridFooter(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getIsGridFooter();
		boolean f2 = o2.getIsGridFooter();

		return f1 == f2;
	}

	private static boolean eqIsGridPageFooter(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getIsGridPageFooter();
		boolean f2 = o2.getIsGridPageFooter();

		return f1 == f2;
	}

	/**
	 * The same == comparison for isChart, the 17th value in the chain.
	 */
	private static boolean eqIsChart(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getIsChart();
		boolean f2 = o2.getIsChart();

		return f1 == f2;
	}

	private static boolean eqIsChart3D(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getIsChart3D();
		boolean f2 = o2.getIsChart3D();

		return f1 == f2;
	}

	private static boolean eqIsChartTitleVisible(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getIsChartTitleVisible();
		boolean f2 = o2.getIsChartTitleVisible();

		return f1 == f2;
	}

	private static boolean eqIsChartLegendVisible(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getIsChartLegendVisible();
		boolean f2 = o2.getIsChartLegendVisible();

		return f1 == f2;
	}

	private static boolean eqIsChartBackgroundVisible(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getIsChartBackgroundVisible();
		boolean f2 = o2.getIsChartBackgroundVisible();

		return f1 == f2;
	}

	private static boolean eqIsChartAxeXVisible(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getIsChartAxeXVisible();
		boolean f2 = o2.getIsChartAxeXVisible();

		return f1 == f2;
	}

	private static boolean eqIsChartAxeYVisible(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getIsChartAxeYVisible();
		boolean f2 = o2.getIsChartAxeYVisible();

		return f1 == f2;
	}

	private static boolean eqIsChartAxeXLabelsVisible(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getIsChartAxeXLabelsVisible();
		boolean f2 = o2.getIsChartAxeXLabelsVisible();

		return f1 == f2;
	}

	private static boolean eqIsChartAxeYLabelsVisible(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getIsChartAxeYLabelsVisible();
		boolean f2 = o2.getIsChartAxeYLabelsVisible();

		return f1 == f2;
	}

	private static boolean eqIsChartDataAreaVisible(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getIsChartDataAreaVisible();
		boolean f2 = o2.getIsChartDataAreaVisible();

		return f1 == f2;
	}

	private static boolean eqIsChartHGridVisible(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getIsChartHGridVisible();
		boolean f2 = o2.getIsChartHGridVisible();

		return f1 == f2;
	}

	private static boolean eqIsChartHGridWallVisible(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getIsChartHGridWallVisible();
		boolean f2 = o2.getIsChartHGridWallVisible();

		return f1 == f2;
	}

	private static boolean eqIsChartVGridWallVisible(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getIsChartVGridWallVisible();
		boolean f2 = o2.getIsChartVGridWallVisible();

		return f1 == f2;
	}

	private static boolean eqIsShowPageHeader(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getIsShowPageHeader();
		boolean f2 = o2.getIsShowPageHeader();

		return f1 == f2;
	}

	private static boolean eqIsShowPageFooter(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getIsShowPageFooter();
		boolean f2 = o2.getIsShowPageFooter();

		return f1 == f2;
	}

	private static boolean eqIsImage(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getIsImage();
		boolean f2 = o2.getIsImage();

		return f1 == f2;
	}

	/**
	 * Same pattern for avoidBreakingGridRows, the 33rd comparison.
	 */
	private static boolean eqAvoidBreakingGridRows(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getAvoidBreakingGridRows();
		boolean f2 = o2.getAvoidBreakingGridRows();

		return f1 == f2;
	}

	private static boolean eqRepositoryLinkActive(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getRepositoryLinkActive();
		boolean f2 = o2.getRepositoryLinkActive();

		return f1 == f2;
	}

	private static boolean eqCanAddAgrFuncGeneral(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getCanAddAgrFuncGeneral();
		boolean f2 = o2.getCanAddAgrFuncGeneral();

		return f1 == f2;
	}

	private static boolean eqCanAddAgrFuncMath(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getCanAddAgrFuncMath();
		boolean f2 = o2.getCanAddAgrFuncMath();

		return f1 == f2;
	}

	private static boolean eqCanFilter(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getCanFilter();
		boolean f2 = o2.getCanFilter();

		return f1 == f2;
	}

	private static boolean eqCanExprFilter(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getCanExprFilter();
		boolean f2 = o2.getCanExprFilter();

		return f1 == f2;
	}

	private static boolean eqCanSort(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getCanSort();
		boolean f2 = o2.getCanSort();

		return f1 == f2;
	}

	/**
	 * The last flag compared before the two object values.
	 */
	private static boolean eqCanDefaultSort(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getCanDefaultSort();
		boolean f2 = o2.getCanDefaultSort();

		return f1 == f2;
	}

	/**
	 * Null-tolerant: two nulls count as equal, a null and a non-null as different, and only when
	 * both are non-null is InsertState.eq called with o1's value as the receiver.
	 */
	private static boolean eqInsert(ActionsEnabled o1, ActionsEnabled o2) {
		InsertState f1 = o1.getInsert();
		InsertState f2 = o2.getInsert();

		// The f2 != null test comes before f1.eq(f2), so a non-null f1 is never asked to compare
		// against null.
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	/**
	 * Same three-way null handling as eqInsert, applied to the UndoState values.
	 */
	private static boolean eqUndo(ActionsEnabled o1, ActionsEnabled o2) {
		UndoState f1 = o1.getUndo();
		UndoState f2 = o2.getUndo();

		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	/**
	 * The two trailing flags are compared after the object values, mirroring the field order
	 * rather than grouping all booleans first.
	 */
	private static boolean eqCanChangeBorders(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getCanChangeBorders();
		boolean f2 = o2.getCanChangeBorders();

		return f1 == f2;
	}

	private static boolean eqCanChangeGridIntoChart(ActionsEnabled o1, ActionsEnabled o2) {
		boolean f1 = o1.getCanChangeGridIntoChart();
		boolean f2 = o2.getCanChangeGridIntoChart();

		return f1 == f2;
	}

	/**
	 * Builds one line of the form {canGroupByExpr=true, canGroupByEntity=false, ...,
	 * canChangeGridIntoChart=true} listing every value in declaration order. Booleans print as
	 * true or false; insert and undo go through StringBuffer.append(Object), which uses
	 * String.valueOf and therefore their own toString.
	 */
	@Override
	public String toString() {
		// The buffer is local to this call, so each call builds its string from scratch.
		StringBuffer out = new StringBuffer();

		out.append("{");

		out.append("canGroupByExpr=");
		out.append(this.getCanGroupByExpr());

		// The separator is appended between entries rather than after each one, so no trailing
		// comma appears before the closing brace.
		out.append(", ");

		out.append("canGroupByEntity=");
		out.append(this.getCanGroupByEntity());

		out.append(", ");

		out.append("canUngroup=");
		out.append(this.getCanUngroup());

		out.append(", ");

		out.append("canAddGroupItemByExpr=");
		out.append(this.getCanAddGroupItemByExpr());

		out.append(", ");

		out.append("canAddGroupItemByEntity=");
		out.append(this.getCanAddGroupItemByEntity());

		out.append(", ");

		out.append("canRemoveGroupItem=");
		out.append(this.getCanRemoveGroupItem());

		out.append(", ");

		out.append("canShowGroupByDialog=");
		out.append(this.getCanShowGroupByDialog());

		out.append(", ");

		out.append("canAddMultipleGroupItems=");
		out.append(this.getCanAddMultipleGroupItems());

		out.append(", ");

		out.append("canCopy=");
		out.append(this.getCanCopy());

		out.append(", ");

		out.append("canCut=");
		out.append(this.getCanCut());

		out.append(", ");

		out.append("canPaste=");
		out.append(this.getCanPaste());

		out.append(", ");

		out.append("isGrid=");
		out.append(this.getIsGrid());

		out.append(", ");

		out.append("isGridHeader=");
		out.append(this.getIsGridHeader());

		out.append(", ");

		out.append("isGridPageHeader=");
		out.append(this.getIsGridPageHeader());

		out.append(", ");

		out.append("isGridFooter=");
		out.append(this.getIsGridFooter());

		out.append(", ");

		out.append("isGridPageFooter=");
		out.append(this.getIsGridPageFooter());

		out.append(", ");

		out.append("isChart=");
		out.append(this.getIsChart());

		out.append(", ");

		out.append("isChart3D=");
		out.append(this.getIsChart3D());

		out.append(", ");

		out.append("isChartTitleVisible=");
		out.append(this.getIsChartTitleVisible());

		out.append(", ");

		out.append("isChartLegendVisible=");
		out.append(this.getIsChartLegendVisible());

		out.append(", ");

		out.append("isChartBackgroundVisible=");
		out.append(this.getIsChartBackgroundVisible());

		out.append(", ");

		out.append("isChartAxeXVisible=");
		out.append(this.getIsChartAxeXVisible());

		out.append(", ");

		out.append("isChartAxeYVisible=");
		out.append(this.getIsChartAxeYVisible());

		out.append(", ");

		out.append("isChartAxeXLabelsVisible=");
		out.append(this.getIsChartAxeXLabelsVisible());

		out.append(", ");

		out.append("isChartAxeYLabelsVisible=");
		out.append(this.getIsChartAxeYLabelsVisible());

		out.append(", ");

		out.append("isChartDataAreaVisible=");
		out.append(this.getIsChartDataAreaVisible());

		out.append(", ");

		out.append("isChartHGridVisible=");
		out.append(this.getIsChartHGridVisible());

		out.append(", ");

		out.append("isChartHGridWallVisible=");
		out.append(this.getIsChartHGridWallVisible());

		out.append(", ");

		out.append("isChartVGridWallVisible=");
		out.append(this.getIsChartVGridWallVisible());

		out.append(", ");

		out.append("isShowPageHeader=");
		out.append(this.getIsShowPageHeader());

		out.append(", ");

		out.append("isShowPageFooter=");
		out.append(this.getIsShowPageFooter());

		out.append(", ");

		out.append("isImage=");
		out.append(this.getIsImage());

		out.append(", ");

		out.append("avoidBreakingGridRows=");
		out.append(this.getAvoidBreakingGridRows());

		out.append(", ");

		out.append("repositoryLinkActive=");
		out.append(this.getRepositoryLinkActive());

		out.append(", ");

		out.append("canAddAgrFuncGeneral=");
		out.append(this.getCanAddAgrFuncGeneral());

		out.append(", ");

		out.append("canAddAgrFuncMath=");
		out.append(this.getCanAddAgrFuncMath());

		out.append(", ");

		out.append("canFilter=");
		out.append(this.getCanFilter());

		out.append(", ");

		out.append("canExprFilter=");
		out.append(this.getCanExprFilter());

		out.append(", ");

		out.append("canSort=");
		out.append(this.getCanSort());

		out.append(", ");

		out.append("canDefaultSort=");
		out.append(this.getCanDefaultSort());

		out.append(", ");

		// append(Object) writes the text null for a null reference, so this entry prints whatever
		// InsertState.toString returns, or null.
		out.append("insert=");
		out.append(this.getInsert());

		out.append(", ");

		// Same as the insert entry: UndoState text comes from its toString.
		out.append("undo=");
		out.append(this.getUndo());

		out.append(", ");

		out.append("canChangeBorders=");
		out.append(this.getCanChangeBorders());

		out.append(", ");

		out.append("canChangeGridIntoChart=");
		out.append(this.getCanChangeGridIntoChart());

		// The last entry, canChangeGridIntoChart, is followed directly by the closing brace with
		// no separator.
		out.append("}");

		return out.toString();
	}

	public int hashCode() {
		// 0 marks a hash that has not been computed, which is why a computed 0 is replaced below.
		if (this.hash == 0) {
			int h = TYPE_HASH;
			// Each flag term is either a constant c or -c - 1, which in two's complement is ~c.
			// Example: canGroupByExpr true XORs in 380837291 and false XORs in -380837292. Since h
			// ^ ~c equals ~(h ^ c), flipping this single flag inverts every bit of the mix before
			// the zero check.
			h = h ^ (this.canGroupByExpr ? 380837291 : -380837292);
			// Same complement pair: ~903295513 equals -903295514, so true and false for
			// canGroupByEntity give mixes that are bitwise complements.
			h = h ^ (this.canGroupByEntity ? 903295513 : -903295514);
			h = h ^ (this.canUngroup ? 507965158 : -507965159);
			h = h ^ (this.canAddGroupItemByExpr ? 1459839357 : -1459839358);
			// Here the sign is reversed, with true giving the negative value, but it is still a
			// complement pair: ~(-1557804693) equals 1557804692.
			h = h ^ (this.canAddGroupItemByEntity ? -1557804693 : 1557804692);
			h = h ^ (this.canRemoveGroupItem ? -581600914 : 581600913);
			h = h ^ (this.canShowGroupByDialog ? 97284993 : -97284994);
			h = h ^ (this.canAddMultipleGroupItems ? -1558086510 : 1558086509);
			h = h ^ (this.canCopy ? -1854399467 : 1854399466);
			h = h ^ (this.canCut ? 1602748834 : -1602748835);
			h = h ^ (this.canPaste ? -1640217101 : 1640217100);
			// isGrid true contributes 1790030048 and false contributes -1790030049; the other
			// flags' terms are combined the same way whatever this one is.
			h = h ^ (this.isGrid ? 1790030048 : -1790030049);
			h = h ^ (this.isGridHeader ? -189048947 : 189048946);
			h = h ^ (this.isGridPageHeader ? -1269055748 : 1269055747);
			h = h ^ (this.isGridFooter ? -236639589 : 236639588);
			h = h ^ (this.isGridPageFooter ? -1316646390 : 1316646389);
			// Another pair with the negative value for true: ~(-347642492) is 347642491.
			h = h ^ (this.isChart ? -347642492 : 347642491);
			h = h ^ (this.isChart3D ? 923015925 : -923015926);
			h = h ^ (this.isChartTitleVisible ? 923149982 : -923149983);
			h = h ^ (this.isChartLegendVisible ? -1067307903 : 1067307902);
			h = h ^ (this.isChartBackgroundVisible ? -509954496 : 509954495);
			h = h ^ (this.isChartAxeXVisible ? 606136804 : -606136805);
			h = h ^ (this.isChartAxeYVisible ? -1946020157 : 1946020156);
			h = h ^ (this.isChartAxeXLabelsVisible ? 874747749 : -874747750);
			h = h ^ (this.isChartAxeYLabelsVisible ? 369189124 : -369189125);
			h = h ^ (this.isChartDataAreaVisible ? 2075833079 : -2075833080);
			h = h ^ (this.isChartHGridVisible ? 118574184 : -118574185);
			h = h ^ (this.isChartHGridWallVisible ? -391139266 : 391139265);
			h = h ^ (this.isChartVGridWallVisible ? 1051316848 : -1051316849);
			h = h ^ (this.isShowPageHeader ? 885396979 : -885396980);
			h = h ^ (this.isShowPageFooter ? 837806337 : -837806338);
			h = h ^ (this.isImage ? -341952767 : 341952766);
			// The same complement rule for the 33rd value: ~(-418076121) is 418076120.
			h = h ^ (this.avoidBreakingGridRows ? -418076121 : 418076120);
			h = h ^ (this.repositoryLinkActive ? -207087654 : 207087653);
			h = h ^ (this.canAddAgrFuncGeneral ? 1765545785 : -1765545786);
			h = h ^ (this.canAddAgrFuncMath ? 170787415 : -170787416);
			h = h ^ (this.canFilter ? 413765656 : -413765657);
			h = h ^ (this.canExprFilter ? 1190320749 : -1190320750);
			h = h ^ (this.canSort ? -1853922754 : 1853922753);
			// The last flag before the two object terms; its pair -332048673 and 332048672 follows
			// the same rule.
			h = h ^ (this.canDefaultSort ? -332048673 : 332048672);
			// For insert the term is its hashCode offset by 1786711049, and the int addition wraps
			// on overflow: a hash of 2147483647 gives 2147483647 + 1786711049 = 3934194696, which
			// wraps to -360772600. insert is dereferenced with no null check.
			h = h ^ (this.insert.hashCode() + 1786711049);
			// The undo term subtracts 605604300 and also wraps: a hash of -2147483648 gives
			// -2753087948, which wraps to 1541879348. undo is dereferenced with no null check.
			h = h ^ (this.undo.hashCode() - 605604300);
			// The last two flags come after the object terms, mirroring the field order. XOR is
			// commutative and no term depends on h, so the order of these steps does not change
			// the result.
			h = h ^ (this.canChangeBorders ? 1142806359 : -1142806360);
			h = h ^ (this.canChangeGridIntoChart ? -215434680 : 215434679);

			// If the mix comes out as 0, TYPE_HASH (1928789924) is stored instead, so the cached
			// value is never 0 and the check above does not recompute the hash on every call.
			this.hash = h == 0 ? TYPE_HASH : h;
		}

		// Every call after the first returns the cached value; a second call, or a second instance
		// with the same values, returns the same number as the first computation.
		return this.hash;
	}

}
