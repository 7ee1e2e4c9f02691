/*
 * Builds a panel holding a label and a combo box that lists the chart styles in chartStyles, one
 * entry per index. Picking an entry stores its pointer in selectedChartStyleSM, then rebuilds
 * chart inputs from that style's ChartDesc. The appearance fields of those inputs are merged into
 * the current value of chartSM, and the style's legend position goes into legendSM. The user's
 * series are kept; only their alpha-fill flag is taken from the style's first series. Callers use
 * the static createPanel, and the instance only holds the models the callbacks need.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.reportschema.document.ChartDesc;
import lorvotec.reportschema.document.RSChartLegendPos;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.mgrs.types.ChartAlphaFillInput;
import lorvotec.ui.appLogic.mgrs.types.ChartInputs;
import lorvotec.ui.appLogic.mgrs.types.ChartSerieInputs;
import lorvotec.ui.appLogic.mgrs.types.ChartSerieInputsArray;
import lorvotec.ui.appLogic.mgrs.types.ChartStylePtr;
import lorvotec.ui.appLogic.mgrs.types.ChartStyles;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class ChartStylePanel {

  private final CompsFactory cFactory;
  private final Model MODEL_TRUE = new ConstModel(Boolean.TRUE);
  private final SimpleModel selectedChartStyleSM;
  private final SimpleModel chartSM;
  private final SimpleModel legendSM;
  private final ChartStyles chartStyles;
  /**
   * No-op callback handed to createComboBox, so all reaction to a selection comes from the
   * ListAction callback.
   */
  private final Proc EMPTY_PROC = new Proc() {
    public void run() {
      //do nothing
    }
  };

  private final Dictionary dictionary;

  /**
   * pc is accepted but not stored; the constructor only keeps references to the given models,
   * dictionary and factory.
   */
  private ChartStylePanel(ParentComp pc, CompsFactory cFactory, Dictionary dictionary,
      SimpleModel chartStyle, SimpleModel chartSM, SimpleModel legendSM, ChartStyles chartStyles) {
    super();
    this.dictionary = dictionary;
    this.selectedChartStyleSM = chartStyle;
    this.cFactory = cFactory;
    this.chartSM = chartSM;
    this.legendSM = legendSM;
    this.chartStyles = chartStyles;
  }

  /**
   * Creates a short-lived instance and returns its panel; the anonymous callbacks inside keep that
   * instance reachable while the combo exists.
   */
  public static Panel createPanel(ParentComp pc, CompsFactory cFactory, Dictionary dictionary,
      SimpleModel chartStyle, SimpleModel chartSM, SimpleModel legendSM, ChartStyles chartStyles) {
    ChartStylePanel stylePanel = new ChartStylePanel(pc, cFactory, dictionary, chartStyle, chartSM, legendSM, chartStyles);
    return stylePanel.createMainPanel();
  }

  private Panel createMainPanel() {
    // One pointer per style index, e.g. four styles give pointers 0 to 3. The list is built once
    // here, so styles added to chartStyles later are not offered.
    ChartStylePtr[] types = new ChartStylePtr[this.chartStyles.size()];
    for (int i = 0; i < this.chartStyles.size(); i++) {
      types[i] = ChartStylePtr.create(i);
    }
    ArgProc p = new ArgProc() {
      public void run(Object param) {
        ChartStylePtr type = (ChartStylePtr) param;
        // The selection is stored before the range check, so the combo reflects the choice even
        // when no restyling happens.
        selectedChartStyleSM.set(type);
        int styleNr = type.getStyleNr();
        // An index at or beyond the style count leaves chartSM and legendSM untouched.
        if (styleNr < chartStyles.size()) {
          changeStyle(chartStyles.get(styleNr).getDesc());
        }
      }
    };
    // Display filter for combo entries: an in-range pointer shows its style's name, and an
    // out-of-range one shows an empty string.
    Filter chartStyleConverter = new Filter() {
      public Object filter(Object o) {
        ChartStylePtr type = (ChartStylePtr) o;
        String s = "";
        int styleNr = type.getStyleNr();
        if (styleNr < chartStyles.size()) {
          return chartStyles.get(styleNr).getName();
        }
        return s;
      }
    };
    // Ties the selection callback, the selected-style model as current value, the fixed pointer
    // list and the name filter together.
    ListAction cb = new ListAction(p, MODEL_TRUE, selectedChartStyleSM.getModel(),
        new SimpleModel(types).getModel(), chartStyleConverter);
    Panel panel = FrameworkCreator.createPanel(new UniLayout(1, 0, 5, 5));
    Panel comboPanel = FrameworkCreator.createPanel(new UniLayout(1, 0, 5, 5));
    this.addToPanel(comboPanel, cFactory.createTextLabel(dictionary.getChartStyle()));
    this.addToPanel(comboPanel, cFactory.createComboBox(cb, EMPTY_PROC));
    this.addToPanel(panel, comboPanel.getHandle());
    return panel;
  }

  private void addToPanel(Panel panel, CompHandle handle) {
    ImmOption emptyImm = ImmOption.createNone();
    panel.add(handle, emptyImm);
  }

  private void changeStyle(ChartDesc desc) {
    // chartSM must hold a ChartInputs, or this cast throws.
    ChartInputs oldInput = (ChartInputs) chartSM.get();
    ChartInputs newInput = ChartDialogHelper.createChartInputsFromDesc(desc, dictionary);
    chartSM.set(changeStyleInput(oldInput, newInput));
    // The legend is set after the chart inputs and is read straight from the style's description,
    // not from the converted inputs.
    RSChartLegendPos legendPos = desc.getLegend().getPos();
    legendSM.set(legendPos);
  }

  /**
   * Copies only the listed appearance settings from the style-derived inputs onto the current
   * inputs, so any field not copied here keeps the user's value. Each setter's result is
   * reassigned, so every step works on the output of the previous one.
   */
  private ChartInputs changeStyleInput(ChartInputs oldInput, ChartInputs newInput) {
    oldInput = oldInput.setTitleVisible(newInput.getTitleVisible());
    oldInput = oldInput.setTitleColor(newInput.getTitleColor());
    oldInput = oldInput.setBackground(newInput.getBackground());
    oldInput = oldInput.setLabelsColor(newInput.getLabelsColor());
    oldInput = oldInput.setLegendVisible(newInput.getLegendVisible());
    oldInput = oldInput.setAutoscale(newInput.getAutoscale());
    oldInput = oldInput.setHGridVisible(newInput.getHGridVisible());
    oldInput = oldInput.setVGridVisible(newInput.getVGridVisible());
    oldInput = oldInput.setRotation(newInput.getRotation());
    // Series are merged rather than replaced, because the style's series list need not match the
    // user's in count or content.
    oldInput = oldInput.setSeries(changeSeriesStyle(oldInput.getSeries(), newInput.getSeries()));
    oldInput = oldInput.setVGridWall(newInput.getVGridWall());
    oldInput = oldInput.setHGridWall(newInput.getHGridWall());
    return oldInput;
  }

  private ChartSerieInputsArray changeSeriesStyle(ChartSerieInputsArray oldInput,
      ChartSerieInputsArray newInput) {
    // A style with no series leaves the series unchanged. Otherwise its first series' alpha flag
    // goes to every existing series: with a style flag of true and three user series, all three
    // get true and keep their other fill settings.
    if (newInput.size() > 0) {
      boolean isAlpha = newInput.get(0).getFill().getIsAlpha();
      for (int i = 0; i < oldInput.size(); i++) {
        ChartSerieInputs serieInputs = oldInput.get(i);
        ChartAlphaFillInput fillInput = serieInputs.getFill();
        fillInput = fillInput.setIsAlpha(isAlpha);
        serieInputs = serieInputs.setFill(fillInput);
        oldInput = oldInput.put(i, serieInputs);
      }
    }
    return oldInput;
  }
}
