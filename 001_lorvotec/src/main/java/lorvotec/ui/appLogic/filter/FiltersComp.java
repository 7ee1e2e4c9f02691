/*
 * Builds and manages a vertical list of filter editors, each paired with a delete button, and
 * keeps a model of how many rows are shown. The constructor creates one editor per given
 * expression model through the FilterCompFactory and wraps each editor in a row panel; later
 * editors are appended with addExpFilter. Every row gets a fresh string id, and its delete button
 * removes the row by that id, because list positions shift as rows are removed. exprsList holds,
 * in display order, the disposer returned when the row was added to the panel, the expression's
 * model and the id; listSizeSM is set after every add and remove.
 */
package lorvotec.ui.appLogic.filter;

import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.layouts.FlowLayout;
import lorvotec.ui.appLogic.layouts.GridLayout;
import lorvotec.ui.appLogic.layouts.GridLocation;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Layout;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.types.Dim;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.framework.types.LayoutDataArray;
import lorvotec.ui.framework.types.Rect;
import lorvotec.ui.framework.types.RectArray;
import lorvotec.ui.lang.Dictionary;

import java.util.ArrayList;

import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.Model;
import ocean.models.SimpleModel;

class FiltersComp {

    /**
     * Creates the editor component for one filter, bound to the given expression model.
     */
    public interface FilterCompFactory {

        CompHandle createFilter(SimpleModel expr);
    }
    /**
     * Raw list whose elements are all FilterWithDisposer entries, kept in the same order as the
     * rows in the filters panel.
     */
    private final ArrayList exprsList = new ArrayList();
    private final Panel filters;
    private final CompHandle mainPanel;
    private final CompsFactory cFactory;
    private final FilterCompFactory fFactory;
    private final Dictionary dictionary;
    private final SimpleModel listSizeSM;

    /**
     * Ties one shown row to the disposer that takes it out of the panel, the model it edits and
     * the id its delete button uses.
     */
    private static class FilterWithDisposer {

        public final Disposable disp;
        public final Model filterM;
        public final String id;

        public FilterWithDisposer(Disposable disp, Model filterM, String id) {
            this.disp = disp;
            this.filterM = filterM;
            this.id = id;
        }
    }

    public int size() {
        return exprsList.size();
    }

    /**
     * Precondition i < size(); returns the read-side model taken with getModel() when the row was
     * added, not the writable SimpleModel.
     */
    public Model getExprModel(int i) {
        Err.ensure(i < size());
        FiltersComp.FilterWithDisposer expr = getExprsListAt(i);
        return expr.filterM;
    }

    private FilterWithDisposer getExprsListAt(int i) {
        FiltersComp.FilterWithDisposer filterWithDisposer = (FiltersComp.FilterWithDisposer) exprsList.get(i);
        Err.errN(filterWithDisposer);
        return filterWithDisposer;
    }

    public FiltersComp(SimpleModel[] exprs, CompsFactory cFact,
            FilterCompFactory fFact, Dictionary dictionary) {
        this.listSizeSM = new SimpleModel(new Integer(0));
        this.cFactory = cFact;
        this.fFactory = fFact;
        this.dictionary = dictionary;
        // createFilterPanel runs only after cFactory, fFactory, dictionary and listSizeSM are
        // assigned, because adding each row uses all of them; filters must exist before
        // createMainPanel wraps it.
        this.filters = createFilterPanel(exprs);
        this.mainPanel = createMainPanel(filters);
    }

    public CompHandle getHandle() {
        return this.mainPanel;
    }

    /**
     * Stacks rows with a one-column UniLayout, never reports a preferred width below minW, and
     * stretches each row so that its right edge reaches at least minW.
     */
    private static class MyLayout implements Layout {

        private final Layout base = new UniLayout(1, 0, 0, 0);
        private final int minW;

        public MyLayout(int min) {
            this.minW = min;
        }

        @Override

        public Dim getPrefSize(LayoutDataArray ldata, Dim area) {
            Dim l = base.getPrefSize(ldata, area);
            if (l.getW() < minW) {
                l = l.setW(minW);
            }
            return l;
        }

        @Override

        public RectArray layout(LayoutDataArray ldata, Dim area) {
            RectArray r = base.layout(ldata, area);
            RectArray res = RectArray.EMPTY;
            int s = r.size();
            for (int i = 0; i < s; i++) {
                Rect rect = r.get(i);
                // d is how far the row's right edge falls short of minW: x=5, w=300 and minW=445
                // give d=-140 and a new width of 440, ending at 445. Rows that already reach minW
                // keep their width.
                int d = rect.getX() + rect.getW() - minW;
                if (d < 0) {
                    rect = rect.setW(rect.getW() - d);
                }
                res = res.add(rect);
            }
            return res;
        }
    }
    private final static int FILTER_WIDTH = 445;

    private Panel createFilterPanel(SimpleModel[] exprs) {
        Panel myPanel = FrameworkCreator.createPanel(
                new MyLayout(FILTER_WIDTH));
        int s = exprs.length;
        for (int i = 0; i < s; i++) {
            SimpleModel simpleModel = exprs[i];
            // A null expression aborts construction rather than creating an editor with nothing to
            // edit.
            if (simpleModel == null) {
                throw Err.err();
            }
            addExpFilter(myPanel, i, simpleModel);
        }
        return myPanel;
    }
    /**
     * Counter behind genId, giving ids "0", "1", ... that are never reused after a removal, so
     * each delete button keeps pointing at its own row. The parameter i of the private
     * addExpFilter shadows this field.
     */
    private int i = 0;

    private String genId() {
        return ("" + i++);
    }

    public void addExpFilter(SimpleModel fM) {
        // Public additions always go to the end of both the list and the panel.
        addExpFilter(filters, exprsList.size(), fM);
    }

    private void addExpFilter(Panel myPanel, int i, SimpleModel expr) {
        CompHandle filter = fFactory.createFilter(expr);
        String id = genId();
        // The list entry is inserted at position i while the panel gets the row by a plain add.
        // Both stay in the same order only because every caller passes the current end of the list
        // as i.
        this.exprsList.add(i, new FilterWithDisposer(
                myPanel.add(createFilter(filter, id), ImmOption.createNone()),
                expr.getModel(), id));
        this.listSizeSM.set(new Integer(this.exprsList.size()));
    }

    private CompHandle createMainPanel(Panel filtersPanel) {
        Panel myPanel = FrameworkCreator.createPanel(new GridLayout(0, 5));
        myPanel.add(filtersPanel.getHandle(),
                GridLayout.createLocation(GridLocation.createCenter()));
        return myPanel.getHandle();
    }

    /**
     * Places the delete button and the editor side by side, then wraps them in a panel with insets
     * of 5, 5, 0, 0.
     */
    private CompHandle createFilter(CompHandle filter, String id) {
        Panel myPanel = FrameworkCreator.createPanel(
                new UniLayout(2, 1, 5, 0));
        myPanel.add(createDelButton(id), ImmOption.createNone());
        myPanel.add(filter, ImmOption.createNone());
        Insets insets = Insets.create(5, 5, 0, 0);
        Panel filterPanel = FrameworkCreator.createPanelWithInsets(insets,
                new UniLayout(1, 1));
        filterPanel.add(myPanel.getHandle(), ImmOption.createNone());
        return filterPanel.getHandle();
    }

    /**
     * Captures the row's id rather than its index, so a click still finds the right row after
     * earlier rows have been removed.
     */
    private CompHandle createDelButton(final String id) {
        final Proc fire = new Proc() {
            public void run() {
                removeFilter(id);
            }
        };
        ImageOption img = ImageHelper.getImage(35);
        Action act = new Action(fire, dictionary.getDel(), img);
        Panel p = FrameworkCreator.createPanel(new FlowLayout());
        // The button's second Proc argument is EMPTY_PROC, which does nothing.
        p.add(cFactory.createToolbarButton(act, EMPTY_PROC),
                FlowLayout.createPosition(0));
        return p.getHandle();
    }

    private final static Proc EMPTY_PROC = new Proc() {
        public void run() {
        }
    };

    private void removeFilter(String id) {
        // findFilterById throws if the id is gone. Otherwise the row is disposed before its entry
        // is removed, and the size model is updated last so that it reports the new count.
        int i = findFilterById(id);
        FilterWithDisposer f = getExprsListAt(i);
        f.disp.dispose();
        exprsList.remove(i);
        this.listSizeSM.set(new Integer(this.exprsList.size()));
    }

    private int findFilterById(String id) {
        for (int i = 0; i < exprsList.size(); i++) {
            FilterWithDisposer e = getExprsListAt(i);
            if (e.id.equals(id)) {
                return i;
            }
        }
        throw Err.err();
    }

    /**
     * Read-only view of the row count, refreshed after every add and remove.
     */
    public Model getListSizeModel() {
        return this.listSizeSM.getModel();
    }
}
