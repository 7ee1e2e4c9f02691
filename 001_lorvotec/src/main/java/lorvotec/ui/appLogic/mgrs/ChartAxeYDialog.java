/*
 * Shows an OK/Cancel dialog for a chart's Y axis that edits the axis line and its value range
 * together. The static tryShow seeds a line model, a border selection and a range model, then
 * builds the line-style panel and the range panel inside a DialogContent. On OK the edited line
 * and range become a ChartStyleModify holding only the changed line properties and the new range,
 * while Cancel returns null.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.ConfigCmd;
import lorvotec.logic.intf.types.BdStyle;
import lorvotec.logic.intf.types.BorderLine;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.ChartStyleModify;
import lorvotec.reportschema.document.RSChartRange;
import lorvotec.reportschema.document.RSStyleBorderLine;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.OkCancelDialog;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.mgrs.types.InputChartRange;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.lorvotecCompLib.base.LorvotecCompsFactory;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.Err;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class ChartAxeYDialog {

   private final ParentComp pc;
   private final CompsFactory cFactory;
   private final LorvotecCompsFactory gFactory;
   private final Dictionary dictionary;
   private final SimpleModel borderSM;
   /**
    * The line as passed in; the line diff on OK is taken against this value, not against the
    * preview substitute built in tryShow.
    */
   private final RSBorderLine initLine;
   private final ArgProc EMPTY_ARG_PROC = new ArgProc() { @Override public void run(Object o) { } };
   private Model userColorM;
   private ConfigCmd.MMIntf configMM;

   private ChartAxeYDialog(ParentComp pc, CompsFactory cFactory, LorvotecCompsFactory gFactory, 
      Dictionary dictionary, SimpleModel borderSM, RSBorderLine initLine, Model userColorM,
      ConfigCmd.MMIntf configMM)
   {
      this.pc = pc;
      this.cFactory = cFactory;
      this.gFactory = gFactory;
      this.dictionary = dictionary;
      this.borderSM = borderSM;
      this.initLine = initLine;
      this.userColorM = userColorM;
      this.configMM = configMM;
   }

   private Panel createMainPanel(BdStyle selLine, SimpleModel lineSM, SimpleModel rangeSM,
      ErrorDialog errDialog, DialogContent content)
   {
      Panel mainPanel = FrameworkCreator.createPanel(new UniLayout(2, 1));
      // The line-style panel comes first, and the range panel is wrapped in a margin panel with a
      // 15-unit inset on one side before being added.
      Panel borderPanel = LineStyleDialog.createLineStylePanel(pc, cFactory, gFactory, errDialog,
         initLine, selLine, dictionary, lineSM, userColorM, configMM);
      Insets insets = Insets.create(0, 0, 15, 0);
      Panel rangePanelMargin = FrameworkCreator.createPanelWithInsets(insets, new UniLayout(1, 1));
      Panel rangePanel = ChartRangeDialog.createChartRangePanel(pc, cFactory, gFactory, 
         dictionary, rangeSM, content);
      addToPanel(rangePanelMargin, rangePanel.getHandle());
      addToPanel(mainPanel, borderPanel.getHandle());
      addToPanel(mainPanel, rangePanelMargin.getHandle());
      return mainPanel;
   }

   private static void addToPanel(Panel panel, CompHandle handle) {
      ImmOption option = ImmOption.createNone();
      panel.add(handle, option);
   }

   public static ChartStyleModify tryShow(ParentComp pc, CompsFactory cFactory, LorvotecCompsFactory gFactory,
      RSChartRange range, RSBorderLine line, ErrorDialog errDialog, Dictionary dictionary, Model titleM, 
      Model userColorM, ConfigCmd.MMIntf configMM)
   {
      SimpleModel lineSM = new SimpleModel(line);
      LineStyle lineStyle = line.getLineStyle();
      Color color = line.getColor();
      // A None line is shown in the selection as a solid transparent line of the same thickness;
      // lineSM and initLine still hold the original None line.
      if (lineStyle.eq(LineStyle.createNone())) {
         lineStyle = LineStyle.createSolid();
         color = Color.createTransparent();
      }
      BorderLine bLine = BorderLine.create(lineStyle, line.getThickness(), color);
      // The same line fills all seven slots of the BdStyle.
      BdStyle selLine = BdStyle.create(bLine, bLine, bLine, bLine, bLine, bLine, bLine);
      SimpleModel borderSM = new SimpleModel(selLine);
      ChartAxeYDialog dialog = new ChartAxeYDialog(pc, cFactory, gFactory, dictionary, borderSM, line, userColorM, configMM);

      InputChartRange input = ChartDialogHelper.createInput(range);
      SimpleModel rangeSM = new SimpleModel(input);
      // mPanel is created empty first because DialogContent must wrap its handle before the range
      // panel, which receives that content, is built; the main panel is added into mPanel
      // afterwards.
      Panel mPanel = FrameworkCreator.createPanel(new UniLayout(1, 0));
      DialogContent content = new DialogContent(dictionary.getChartAxeYSubject(), mPanel.getHandle());
      Panel mainPanel = dialog.createMainPanel(selLine, lineSM, rangeSM, errDialog, content);
      mPanel.add(mainPanel.getHandle(), ImmOption.createNone());
      return dialog.tryShow(pc, lineSM, rangeSM, titleM, content);
   }

   private ChartStyleModify tryShow(ParentComp pc, SimpleModel lineSM, SimpleModel rangeSM, Model titleM, DialogContent content) {
      // OK returns the modification, Cancel returns null, and any other result throws.
      DialogResult result = OkCancelDialog.show(pc, cFactory, titleM, content, dictionary);
      if (result.isOK()) {
         return getChartStyleModify(lineSM, rangeSM);
      }
      if (result.isCANCEL()) {
         return null;
      }
      throw Err.errM(result);
   }

   private ChartStyleModify getChartStyleModify(SimpleModel lineSM, SimpleModel rangeSM) {
      // The line difference against initLine and the converted range go into the fifth and eighth
      // arguments; every other slot stays null.
      RSBorderLine ls = (RSBorderLine)lineSM.get();
      RSStyleBorderLine borderLine = ChartDialogHelper.getStyleLineDifference(initLine, ls);
      InputChartRange range = (InputChartRange)rangeSM.get();
      RSChartRange rsRange = ChartDialogHelper.createRSRange(range);
      return ChartStyleModify.create(null, null, null, null, borderLine, null, null, rsRange, null);
   }
}
