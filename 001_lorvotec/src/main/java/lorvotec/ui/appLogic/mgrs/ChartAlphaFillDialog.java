/*
 * Shows a modal OK/Cancel dialog that edits either a chart wall or a single chart serie: its fill
 * colour, its alpha flag and, in some cases, its line style. Each of the two static entry points
 * wraps the starting values in SimpleModels, builds a dialog object, lays out its panels and shows
 * it. While the dialog is open, the colour selector, the alpha check box and the line-style panel
 * read and write those shared models. On OK the final model values are compared with the starting
 * line and packed into a ChartStyleModify, and any other closing button yields null.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.ConfigCmd;
import lorvotec.logic.intf.types.BdStyle;
import lorvotec.logic.intf.types.BorderLine;
import lorvotec.logic.intf.types.RGBColors;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.ChartStyleModify;
import lorvotec.reportschema.document.RSChartGridWall;
import lorvotec.reportschema.document.RSChartSerieColor;
import lorvotec.reportschema.document.RSChartType;
import lorvotec.reportschema.document.RSChartWallColor;
import lorvotec.reportschema.document.RSSerieStyle;
import lorvotec.reportschema.document.RSStyleBorderLine;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.CustomMsgBox;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.appLogic.dialogs.MsgBoxResult;
import lorvotec.ui.appLogic.helpers.BoolOptionHelper;
import lorvotec.ui.appLogic.helpers.ColorHelper;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.mgrs.types.ChartAlphaFillInput;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.ChoosedColor;
import lorvotec.ui.compLib.types.ColorChooserContent;
import lorvotec.ui.compLib.types.RGBColorOption;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.BorderType;
import lorvotec.ui.framework.types.BorderValue;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.framework.types.PanelBorder;
import lorvotec.ui.lorvotecCompLib.base.LorvotecCompsFactory;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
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
 * Each instance serves one showing of the dialog; fillSM holds a ChartAlphaFillInput that both the
 * colour selector and the alpha check box replace with updated copies.
 */
public class ChartAlphaFillDialog {

   private final ParentComp pc;
   private final CompsFactory cFactory;
   private final Dictionary dictionary;
   private final LorvotecCompsFactory gFactory;

   private final SimpleModel fillSM;
   private final Model fillM;
   private final Model enabled;
   private final SimpleModel lineSM;
   /**
    * The line as the caller passed it in; getChartStyleModify diffs the edited line against this
    * value.
    */
   private final RSBorderLine oldLine;
   private final boolean isLineChart;
   private final boolean isPieChart;
   private final boolean is3D;
   private final boolean isSerieEdit;
   /**
    * Holds the BdStyle that the line-style panel shows; for a line-chart serie the colour setter
    * rewrites its line colour whenever the fill colour changes.
    */
   private final SimpleModel borderSM;
   private Model userColorM;
   private ConfigCmd.MMIntf configMM;

   private ChartAlphaFillDialog(ParentComp pc, CompsFactory cFactory, LorvotecCompsFactory gFactory,
      SimpleModel fillSM, SimpleModel lineSM, RSBorderLine oldLine, Dictionary dictionary,
      boolean isLineChart, boolean isPieChart, boolean is3D, boolean isSerieEdit,
      Model userColorM, ConfigCmd.MMIntf configMM)
   {
      this.pc = pc;
      this.cFactory = cFactory;
      this.gFactory = gFactory;
      this.dictionary = dictionary;
      this.fillSM = fillSM;
      this.lineSM = lineSM;
      this.oldLine = oldLine;
      this.isLineChart = isLineChart;
      this.isPieChart = isPieChart;
      this.isSerieEdit = isSerieEdit;
      this.is3D = is3D;
      this.userColorM = userColorM;
      this.configMM = configMM;
      // a line chart serie shows its line in the serie color
      if (isLineChart && isSerieEdit) {
         ChartAlphaFillInput serie = (ChartAlphaFillInput)fillSM.get();
         // Only the parameter is recoloured here, after the field was already stored, so borderSM
         // starts with the serie-coloured line while the oldLine field keeps the caller's line for
         // the later diff.
         oldLine = modifyLine(oldLine, serie.getColor(), serie.getSpecial());
      }
      borderSM = new SimpleModel(ChartDialogHelper.createLineDesc(oldLine));
      enabled = new ConstModel(Boolean.TRUE);
      fillM = fillSM.getModel();
   }

   /**
    * A special (default) serie maps to a transparent line colour; any other serie gets its colour
    * string parsed by Color.createColor.
    */
   private RSBorderLine modifyLine(RSBorderLine ls, String serieColor, boolean isDefault) {
      if (isDefault) {
         return ls.setColor(Color.createTransparent());
      }
      return ls.setColor(Color.createColor(serieColor));
   }

   private Panel createMainPanel(RSBorderLine init, BdStyle selLine, ErrorDialog errDialog) {
      Panel mainPanel = FrameworkCreator.createPanel(new UniLayout(2, 0));
      // The condition reduces to isSerieEdit || (isLineChart && is3D): every serie edit gets the
      // line-style block, but a wall gets it only on a 3D line chart. The colour block is always
      // added after it.
      if(isSerieEdit || (!isSerieEdit && isLineChart && is3D)) {
         Panel borderPanel = createBorderPanel(init, selLine, errDialog, lineSM);
         addToPanel(mainPanel, borderPanel.getHandle());
      }
      Panel colorPanel = createColorPanel();
      addToPanel(mainPanel, colorPanel.getHandle());
      return mainPanel;
   }

   private Panel createBorderPanel(RSBorderLine init, BdStyle selLine, ErrorDialog errDialog, SimpleModel lineSM) {
      PanelBorder pb = PanelBorder.createValue(BorderValue.create
         (BorderType.createLoweredEtched(), Insets.create(5, 5, 5, 5), Insets.create(0, 0, 0, 0)));
      
      Panel panel = FrameworkCreator.createPanelWithBorder(pb, new UniLayout(1, 2));
      addToPanel(panel, createLineStyleText());
      // The negated value passed on is true only for a line-chart serie, the same case in which
      // the colour setter rewrites borderSM's line colour from the chosen fill.
      boolean isColorLineControl = true;
      if(isLineChart && isSerieEdit) {
         isColorLineControl = false;
      }
      Panel borderPanel = LineStyleDialog.createSerieLineStylePanel(pc, cFactory, gFactory, errDialog, init, selLine, dictionary,
         lineSM, borderSM, !isColorLineControl, userColorM, configMM);
      addToPanel(panel, borderPanel.getHandle());
      return panel;
   }

   private CompHandle createLineStyleText() {
      // Picks the caption: the line-chart serie text, the generic serie text, or the grid-line
      // text used for walls.
      if(isSerieEdit) {
         if(isLineChart) {
            return cFactory.createTextLabel(dictionary.getChartSerieLineStyle());   
         }
         return cFactory.createTextLabel(dictionary.getChartFillDialogLineStyle());
      }
      return cFactory.createTextLabel(dictionary.getChartGridLineStyle());
   }

   private Panel createColorPanel() {
      PanelBorder pb = PanelBorder.createValue(BorderValue.create
         (BorderType.createLoweredEtched(), Insets.create(5, 5, 5, 5), Insets.create(0, 0, 0, 0)));

      Panel panel = FrameworkCreator.createPanelWithBorder(pb, new UniLayout(1, 2));
      addToPanel(panel, cFactory.createTextLabel(dictionary.getChartSerieFillColor()));
      addToPanel(panel, getSerieColorPanel().getHandle());
      return panel;
   }

   private Panel getSerieColorPanel() {
      // Combines the current fill input with the stored user colours into the selector's content.
      // An empty colour string or a special input is shown as the default choice; for example,
      // colour "" with special false still selects the default.
      Model colorGetter = new MultiFilterModel(new Model[] {fillM, userColorM}, new MultiFilter() {
         @Override
         public Object filter(Object[] o) {
            ChartAlphaFillInput psi = (ChartAlphaFillInput) o[0];
            RGBColors logicUserColors = (RGBColors) o[1];
            Err.errN(psi, logicUserColors);
            String color = psi.getColor();
            lorvotec.ui.compLib.types.RGBColors userColors = ColorHelper.convertUserColor(logicUserColors);
            ChoosedColor rgbColor;         
            if(!color.equalsIgnoreCase("") && !psi.getSpecial()) {
               lorvotec.ui.compLib.types.Color c = ColorHelper.toColor(color);
               rgbColor = ColorHelper.convertColorToChoosedColor(c);
            }
            else {
               rgbColor = ChoosedColor.createDefault();
            }
            return ColorChooserContent.create(rgbColor, userColors);
         }
      });
      // A null choice returns at once and leaves everything untouched, even the stored user
      // colours. Otherwise the user palette is saved through configMM first. An RGB choice stores
      // its colour string with special false, the default choice stores an empty string with
      // special true and a transparent line colour, and any other kind of choice throws.
      ArgProc colorSetter = new ArgProc() {
         @Override
         public void run(Object o) {
            ColorChooserContent content = (ColorChooserContent) o;
            ChoosedColor chosenColor = content.tryGetColor();
            if (chosenColor == null) {
                return;
            }
            lorvotec.ui.compLib.types.RGBColors userColors = content.getUserColors();
            configMM.setUserColors(ColorHelper.convertUserColor(userColors));
            ChartAlphaFillInput psi = (ChartAlphaFillInput)fillSM.get();
            String color = "";
            Color color2;
            if(chosenColor.isRgb()) {
               color = ColorHelper.toString(chosenColor.asRgb());
               psi = psi.setColor(color);
               psi = psi.setSpecial(false);
               color2 = Color.createColor(color);
            }
            else {
               if(chosenColor.isDefault()) {
                  psi = psi.setColor("");
                  psi = psi.setSpecial(true);
                  color2 = Color.createTransparent();
               }
               else
                  throw Err.errM(chosenColor);
            }
            // For a line-chart serie, the border preview's line colour is set to the chosen fill
            // before fillSM is updated.
            if (isLineChart && isSerieEdit) {
               BdStyle style = (BdStyle)borderSM.get();
               BorderLine line = style.getBdLine();
               line = line.setColor(color2);
               style = style.setBdLine(line);
               borderSM.set(style);
            }
            fillSM.set(psi);
         }
      };
      Panel panel = FrameworkCreator.createPanel(new UniLayout(1, 2));
      // Pie charts get no colour selector; they still get the alpha box, because isLineChart is
      // false for them.
      if (!isPieChart) {
         CompHandle colorSel;
         // The default entry is captioned as default colours for a serie and as transparent for a
         // wall, matching how getChartStyleModify turns a special input into a default serie
         // colour or a transparent wall.
         if(isSerieEdit) {
            colorSel = cFactory.createColorSel(pc, colorGetter, colorSetter, enabled, RGBColorOption.createNone(), ColorHelper.getBaseRGBColors(), 
               CompsHelper.EMPTY_PROC, dictionary.getDefaultColours(), dictionary, 100);
         }
         else{
            colorSel = cFactory.createColorSel(pc, colorGetter, colorSetter, enabled, RGBColorOption.createNone(), ColorHelper.getBaseRGBColors(), 
               CompsHelper.EMPTY_PROC, dictionary.getTransparent(), dictionary, 100);
         }
         addToPanel(panel, colorSel);
      }
      // The alpha check box is left out only for 2D line charts.
      if(!isLineChart || is3D) {
         CompHandle isAlpha = cFactory.createCheckBox(getAlphaAction(), CompsHelper.EMPTY_PROC);
         addToPanel(panel, isAlpha);
      }
      return panel;
   }

   private Action getAlphaAction() {
      return new Action(alphaProc(), ImageOption.createNone(), Shortcut.createNone(), 
         dictionary.getChartSerieAlpha(), enabled, getAlphaModel());
   }

   private Proc alphaProc() {
      // Flips isAlpha on a copy of the current input and stores it; the check box state comes from
      // getAlphaModel, which is derived from fillM.
      return new Proc() {
         @Override
         public void run() {
            ChartAlphaFillInput psi = (ChartAlphaFillInput)fillSM.get();
            if((psi.getIsAlpha())){
               psi = psi.setIsAlpha(false);
            }
            else
               psi = psi.setIsAlpha(true);
            fillSM.set(psi);
         }
      };
   }

   private Model getAlphaModel() {
      // Maps the input's isAlpha boolean to the option value that the check box Action expects.
      return new FilterModel(fillM, new Filter() {
         @Override
         public Object filter(Object o) {
            ChartAlphaFillInput inputs = (ChartAlphaFillInput)o;
            return BoolOptionHelper.getOption(inputs.getIsAlpha());
         }
      });
   }

   /**
    * Wall entry: the wall input is built from the wall colour and line, isSerieEdit is false, and
    * the line is both the line model's start value and the diff baseline.
    */
   public static ChartStyleModify tryShowForWall(ParentComp pc, CompsFactory cFactory, LorvotecCompsFactory gFactory,
      RSChartWallColor wallColor, RSBorderLine lineStyle, Model borderM, BdStyle selLine, Dictionary dictionary,
      ErrorDialog errDialog, Model titleM, RSChartType type, boolean is3D, Model userColorM, ConfigCmd.MMIntf userColorMM)
   {
      SimpleModel lineSM = new SimpleModel(lineStyle);
      SimpleModel wallSM = new SimpleModel(ChartDialogHelper.createGridWallInput(RSChartGridWall.create(wallColor, lineStyle)));
      ChartAlphaFillDialog dialog = new ChartAlphaFillDialog(pc, cFactory, gFactory, wallSM, lineSM, lineStyle, 
         dictionary, isLine(type), isPie(type), is3D, false, userColorM, userColorMM);
      Panel mainPanel = dialog.createMainPanel(lineStyle, selLine, errDialog);
      return dialog.tryShow(pc, mainPanel, titleM);
   }

   /**
    * Serie entry: isSerieEdit is true, so for a line chart the constructor recolours the border
    * preview from the serie colour.
    */
   public static ChartStyleModify tryShowForSerie(ParentComp pc, CompsFactory cFactory, LorvotecCompsFactory gFactory,
      RSSerieStyle serieStyle, RSBorderLine lineStyle, Model borderM, BdStyle selLine, Dictionary dictionary,
      ErrorDialog errDialog, Model titleM, RSChartType type, boolean is3D, Model userColorM, ConfigCmd.MMIntf configMM) 
   {
      SimpleModel lineSM = new SimpleModel(lineStyle);
      SimpleModel fillSM = new SimpleModel(ChartDialogHelper.getSerieInput(serieStyle, lineStyle));
      ChartAlphaFillDialog dialog = new ChartAlphaFillDialog(pc, cFactory, gFactory, fillSM, lineSM, lineStyle, 
         dictionary, isLine(type), isPie(type), is3D, true, userColorM, configMM);
      Panel mainPanel = dialog.createMainPanel(lineStyle, selLine, errDialog);
      return dialog.tryShow(pc, mainPanel, titleM);
   }

   /**
    * Any type that is none of pie, bar, stacked bar or line is reported through Err.errM instead
    * of returning a value; isPie below follows the same rule.
    */
   private static boolean isLine(RSChartType type) {
      if (type.isPie() || type.isBar() || type.isStackedBar()) {
         return false;
      }
      if (type.isLine()) {
         return true;
      }
      throw Err.errM(type);
   }

   private static boolean isPie(RSChartType type) {
      if (type.isLine() || type.isBar() || type.isStackedBar()) {
         return false;
      }
      if (type.isPie()) {
         return true;
      }
      throw Err.errM(type);
   }

   /**
    * OK builds the modification. Cancel, Yes, No, Apply and closing the window all mean no change
    * and return null, and any other result throws.
    */
   private ChartStyleModify tryShow(ParentComp pc, Panel mainPanel, Model titleM) {
      MsgBoxResult result = CustomMsgBox.show(pc, cFactory, titleM, mainPanel.getHandle(), ButtonsConsts.OK_CANCEL, dictionary);
      if (result.isOK()) {
         return getChartStyleModify();
      }
      if (result.isCANCEL() || result.isYES() || result.isNO() || result.isAPPLY() || result.isDialogCancel()) {
         return null;
      }
      throw Err.errM(result);
   }
   
   /**
    * Only the line-style slot and either the serie slot or the wall slot are filled; all other
    * ChartStyleModify arguments stay null. For a serie, a special input becomes the default serie
    * colour and any other input becomes a custom colour from its string.
    */
   private ChartStyleModify getChartStyleModify() {
      RSBorderLine line = (RSBorderLine)lineSM.get();
      RSStyleBorderLine lineStyle = getStyleLineDifference(oldLine, line, isLineChart && isSerieEdit);
      ChartAlphaFillInput input = (ChartAlphaFillInput)fillSM.get();

      if(isSerieEdit) {
         RSChartSerieColor color;
         if(input.getSpecial()) {
            color = RSChartSerieColor.createDefault();
         }
         else {
            color = RSChartSerieColor.createCustom(input.getColor());
         }
         RSSerieStyle serie = RSSerieStyle.create(color, input.getIsAlpha());
         return ChartStyleModify.create(null, null, null, null, lineStyle, null, null, null, serie);
      }
      // The wall starts transparent, keeping the alpha flag, and gets the stored colour only when
      // the input is not special; for example, special true with alpha true gives a transparent
      // wall with alpha set.
      RSChartWallColor wall = RSChartWallColor.create(Color.createTransparent(), input.getIsAlpha());
      if(!input.getSpecial()) {
         wall = wall.setColor(Color.createColor(input.getColor()));
      }
      return ChartStyleModify.create(null, null, null, null, lineStyle, null, wall, null, null);
   }

   /**
    * Each property of the result is null when unchanged, so only real edits are applied; for
    * example, changing only the thickness yields (null, new thickness, null). The colour is always
    * dropped for a line-chart serie, whose line colour follows the serie colour instead.
    */
   private static RSStyleBorderLine getStyleLineDifference(RSBorderLine oldLine, RSBorderLine newLine, boolean isChartLine) {
      LineStyle lineStyle = newLine.getLineStyle();
      if(lineStyle.eq(oldLine.getLineStyle())) {
         lineStyle = null;
      }
      Length thickness = newLine.getThickness();
      if(LengthHelper.cmp(thickness, oldLine.getThickness()) == 0) {
         thickness = null;
      }
      Color color = newLine.getColor();
      if(color.eq(oldLine.getColor()) || isChartLine) {
         color = null;
      }
      return RSStyleBorderLine.create(lineStyle, thickness, color);
   }

   private static void addToPanel(Panel panel, CompHandle handle) {
      // Adds the component with no placement option.
      ImmOption emptyImm = ImmOption.createNone();
      panel.add(handle, emptyImm);
   }
}
