/*
 * Builds the border and background editor for a chart area and, through the static tryShow, runs
 * it as a modal OK/Cancel dialog that returns a ChartStyleModify. Editing state lives in two
 * SimpleModels: chartSM holds the InputChartBackground and lineSM holds the RSBorderLine. Cached
 * models built on them pass a change on only when the new value is not eq to the old one. Each
 * editor (the kind radio buttons, the color combo, the effect dialog) writes a new background back
 * into chartSM, regenerates the preview DrawCmds and stores them in drawBgSM, which the fill-style
 * view renders through drawBgM. On OK the background is rebuilt from chartSM, and the border is
 * reported as its difference from the original line.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.appliers.ConfigCmd;
import lorvotec.logic.intf.types.BdStyle;
import lorvotec.logic.intf.types.RGBColors;
import lorvotec.renderschema.DrawCmds;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.ChartStyleModify;
import lorvotec.reportschema.document.RSAreaFill;
import lorvotec.reportschema.document.RSChartBackground;
import lorvotec.reportschema.document.RSChartImage;
import lorvotec.ui.appLogic.comps.NewRadioButtonGroup;
import lorvotec.ui.appLogic.comps.SubComponent;
import lorvotec.ui.appLogic.comps.types.Align;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.CustomMsgBox;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.appLogic.dialogs.MsgBoxResult;
import lorvotec.ui.appLogic.helpers.ColorHelper;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.mgrs.types.InputChartBackground;
import lorvotec.ui.appLogic.mgrs.types.InputChartBackgroundKind;
import lorvotec.ui.appLogic.mgrs.types.InputChartFillKind;
import lorvotec.ui.appLogic.mgrs.types.InputChartGradient;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.ChoosedColor;
import lorvotec.ui.compLib.types.Color;
import lorvotec.ui.compLib.types.ColorChooserContent;
import lorvotec.ui.compLib.types.RGBColorOption;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.BorderType;
import lorvotec.ui.framework.types.BorderValue;
import lorvotec.ui.framework.types.Dim;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.framework.types.PanelBorder;
import lorvotec.ui.lorvotecCompLib.base.LorvotecCompsFactory;
import lorvotec.ui.lorvotecCompLib.base.ImageFactory;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.EqualsComparator;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.CachedModel;
import ocean.models.ConstModel;
import ocean.models.Model;
import ocean.models.MultiFilter;
import ocean.models.MultiFilterModel;
import ocean.models.SimpleModel;

/* This class represent Dialog for chart background and border settings. */
public class ChartFillDialog {
  /**
   * Parent component passed to the color chooser, the line style panel, the effect dialog and the
   * message box.
   */
  private final ParentComp pc;
  private final CompsFactory cFactory;
  private final Dictionary dictionary;
  private final ImageFactory iFactory;
  private final LorvotecCompsFactory gFactory;
  private final SimpleModel chartSM;
  private final Model chartM;
  /**
   * Written only by the radio buttons' SubComponent setters, and read as the enabled models of the
   * color combo and the effect button.
   */
  private final SimpleModel colorEnabled;
  private final SimpleModel effectEnabled;
  /**
   * Constant TRUE, given to both radio buttons as their enabled model.
   */
  private final Model enabled;
  /**
   * Original fill from the caller. Its background supplies the image for every preview and is the
   * fallback on OK, and its border line is the baseline for the line difference.
   */
  private final RSAreaFill oldAreaFill;
  /**
   * Preview draw commands. Each editor writes here only after tryGenerateDrawCmds returns
   * non-null, so a failed generation keeps the last good preview.
   */
  private final SimpleModel drawBgSM;
  private final SimpleModel lineSM;
  /**
   * Read by the preview view; the comparator uses DrawCmds.eq, so equal regenerations do not reach
   * the view.
   */
  private final Model drawBgM;
  private final FontMS fms;
  private final Dim dim = ChartDialogHelper.BACKGROUND_VIEW_SIZE;
  /**
   * GRADIENT and IMAGE are the only values ever stored in fill.
   */
  private final int GRADIENT = 0;
  private final int IMAGE = 1;
  /**
   * Effect kind last used, set here and by the effect dialog. It lets a switch from Color back to
   * the effect option restore a gradient or an image instead of losing the choice.
   */
  private int fill;
  private ConfigCmd.MMIntf configMM;
  private Model userColorM;
  
  private ChartFillDialog(ParentComp pc, CompsFactory cFactory, LorvotecCompsFactory gFactory, 
      ImageFactory iFactory, FontMS fms, RSAreaFill areaFill, SimpleModel chartSM, Model chartM, 
      SimpleModel lineSM, Dictionary dictionary, Model userColorM, ConfigCmd.MMIntf configMM) {
    
    this.cFactory = cFactory;
    this.iFactory = iFactory;
    this.gFactory = gFactory;
    this.dictionary = dictionary;
    this.fms = fms;
    this.pc = pc;
    this.oldAreaFill = areaFill;
    enabled = new ConstModel(Boolean.TRUE);
    colorEnabled = new SimpleModel(Boolean.TRUE);
    effectEnabled = new SimpleModel(Boolean.TRUE);
    this.chartSM = chartSM;
    this.chartM = chartM;
    this.lineSM = lineSM;
    this.userColorM = userColorM;
    this.configMM = configMM;

    // The image is non-null only when the original background is an image, so gradient and color
    // previews are drawn without one.
    RSChartImage image = ChartDialogHelper.tryGetImage(oldAreaFill.getBackground());
    DrawCmds drawCmds = ChartDialogHelper.tryGenerateDrawCmds(ChartDialogHelper.getBackgroundInput(oldAreaFill.getBackground()), (RSBorderLine) lineSM.get(), dim, iFactory, image);
    
    // Falls back to DrawCmds.EMPTY so drawBgSM never holds null before the first edit.
    if (drawCmds != null) {
      this.drawBgSM = new SimpleModel(drawCmds);
    }
    else {
      this.drawBgSM = new SimpleModel(DrawCmds.EMPTY);
    }
    
    this.drawBgM = new CachedModel(drawBgSM.getModel(), new EqualsComparator() {
      @Override
      public boolean compare(final Object _left, final Object _right) {
        final DrawCmds left = (DrawCmds) _left;
        final DrawCmds right = (DrawCmds) _right;

        return left.eq(right);
      }
    });
    
    RSChartBackground background = oldAreaFill.getBackground();
    
    // A plain color counts as GRADIENT here, so picking the effect option later starts a gradient.
    // Any background that is not color, gradient or image throws.
    if (background.isColor() || background.isGradient()) {
      fill = GRADIENT;
    }
    else if (background.isImage()) {
      fill = IMAGE;
    }
    else {
      throw Err.errM(background);
    }
    
  }
  
  private Panel createMainPanel(RSBorderLine init, BdStyle selLine, ErrorDialog errDialog) {
    // Border settings are added first, then the background settings.
    Panel mainPanel = FrameworkCreator.createPanel(new UniLayout(2, 0));

    // The caller's lineSM reaches the line style panel through the parameter, so line edits land
    // in the same model the background filters listen to.
    Panel borderPanel = createBorderPanel(init, selLine, errDialog, lineSM);
    addToPanel(mainPanel, borderPanel.getHandle());

    Panel backgroundPanel = createChartBackgroundPanel();
    addToPanel(mainPanel, backgroundPanel.getHandle());
    return mainPanel;
  }

  private Panel createBorderPanel(RSBorderLine init, BdStyle selLine, ErrorDialog errDialog, SimpleModel lineSM) {
    // Creating border type part of body.
    PanelBorder pb = PanelBorder.createValue(BorderValue.create(BorderType.createLoweredEtched(), Insets.create(5, 5, 5, 5), Insets
        .create(0, 0, 0, 0)));
    Panel panel = FrameworkCreator.createPanelWithBorder(pb, new UniLayout(1, 2));

    // Add text label for border type.
    addToPanel(panel, cFactory.createTextLabel(dictionary.getChartFillDialogLineStyle()));

    // The shared LineStyleDialog panel edits lineSM in place and uses userColorM and configMM for
    // its own color chooser.
    Panel borderPanel = LineStyleDialog.createLineStylePanel(pc, cFactory, gFactory, errDialog, init, selLine, dictionary, lineSM, userColorM, configMM);
    addToPanel(panel, borderPanel.getHandle());

    return panel;
  }
  
  private CompHandle createBackgroundField() {
    // Creating model for radio buttons for choosing between color, effect
    Model bgKindModel = new MultiFilterModel(new Model[] {chartM, lineSM.getModel()}, new MultiFilter() {
      @Override
      public Object filter(Object[] values) {
        InputChartBackground bg = (InputChartBackground) values[0];
        RSBorderLine line = (RSBorderLine) values[1];
        
        if (bg != null) {
          DrawCmds drawCmds = ChartDialogHelper.tryGenerateDrawCmds(bg, line, dim, iFactory, ChartDialogHelper.tryGetImage(oldAreaFill.getBackground()));
          
          if (drawCmds != null) {
            drawBgSM.set(drawCmds);
          }
          
          return bg.getKindFill();
        }
        else {
          return InputChartFillKind.createColor();
        }
      }
    });
    

    // Creating procedure for choosing of radio button.
    ArgProc bgKindSetter = new ArgProc() {
      // Applies the radio choice to the stored background. Color always forces a color kind. For
      // the effect option, a background that is currently a color becomes a gradient or an image
      // according to fill, while an existing gradient or image is kept. For example, with fill ==
      // IMAGE and a color background, choosing the effect option stores an image kind. Any other
      // kind or choice throws.
      public void run(final Object param) {
        InputChartFillKind kind = (InputChartFillKind) param;
        InputChartBackground bg = ((InputChartBackground) chartSM.get());
        bg = bg.setKindFill(kind);
        InputChartBackgroundKind kindBg = bg.getKind();
        
        if (kind.isColor()) {
          bg = bg.setKind(InputChartBackgroundKind.createColor());  
        }
        else if (kind.isMore()) {
          if (kindBg.isColor()) {
            InputChartBackgroundKind kindEffect;
            
            if(fill == GRADIENT) {
              kindEffect = InputChartBackgroundKind.createGradient();
            }
            else {
              kindEffect = InputChartBackgroundKind.createImage();
            }
            
            bg = bg.setKind(kindEffect);
          }
          else if (!kindBg.isGradient() && !kindBg.isImage()) {
            throw Err.errM(kindBg);
          }
        }
        else {
          throw Err.errM(kind);
        }
        
        // chartSM is updated before the preview, so chartM listeners and the preview see the same
        // background.
        chartSM.set(bg);
        
        DrawCmds drawCmds = ChartDialogHelper.tryGenerateDrawCmds(bg, (RSBorderLine) lineSM.get(), ChartFillDialog.this.dim, iFactory, ChartDialogHelper.tryGetImage(oldAreaFill.getBackground()));
          
        if (drawCmds != null) {
          drawBgSM.set(drawCmds);
        }
      }
    };

    // Exactly two entries: the Color button with its combo, then the effect button with its dialog
    // button.
    NewRadioButtonGroup.RadioButton[] bgEntries = getBGEntries();

    Panel panel = FrameworkCreator.createPanelWithInsets(Insets.create(0, 5, 5, 5), new UniLayout(0, 2));
    
    // Creating radio buttons for choosing between 2 types: color and effect.
    CompHandle radioButtonGroup = NewRadioButtonGroup.create(cFactory, dictionary.getChartBackgroundDivider(),
        bgKindModel, bgKindSetter, bgEntries);
    CompsHelper.addToPanel(panel, radioButtonGroup);
    
    //Creating background view.
    CompsHelper.addToPanel(panel, createBackgroundView());
    
    return panel.getHandle();
  }
  
  private CompHandle createBackgroundView() {
    Insets insets = Insets.create(10, 10, 5, 5);
    Panel vPanel = FrameworkCreator.createPanelWithInsets(insets, new UniLayout(1, 1));
    // The view renders drawBgM, so it repaints only when the draw commands actually change.
    CompsHelper.addToPanel(vPanel, gFactory.createFillStyleView(drawBgM, dim, fms));
    return vPanel.getHandle();
  }

  private NewRadioButtonGroup.RadioButton[] getBGEntries() {
    NewRadioButtonGroup.RadioButton colorButton = getColorRadioButton();
    NewRadioButtonGroup.RadioButton efectButton = getEfectRadioButton();
    
    return new NewRadioButtonGroup.RadioButton[] { colorButton, efectButton };
  }
  
  private NewRadioButtonGroup.RadioButton getColorRadioButton() {
    // Handed to the SubComponent, so the radio group decides when the color combo is enabled by
    // writing colorEnabled.
    ArgProc enabledColorSetter = new ArgProc() {
      public void run(Object value) {
        colorEnabled.set(value);
      }
    };
    return new NewRadioButtonGroup.RadioButton(InputChartFillKind.createColor(), dictionary.getChartBackgroundColor(), enabled,
        new SubComponent(createColorPanel().getHandle(), enabledColorSetter, Align.createLEFT()));
  }
  
  private NewRadioButtonGroup.RadioButton getEfectRadioButton() {
    // Does the same for the effect button through effectEnabled.
    ArgProc enabledEffectSetter = new ArgProc() {
      public void run(Object value) {
        effectEnabled.set(value);
      }
    };
    return new NewRadioButtonGroup.RadioButton(InputChartFillKind.createMore(), dictionary.getChartEffectFill(), enabled, 
        new SubComponent(createEffectPanel().getHandle(), enabledEffectSetter, Align.createLEFT()));
  }

  private Panel createColorPanel() {
    Panel panel = FrameworkCreator.createPanel(new UniLayout(1, 1));

    // Procedure returns model with color, which is selected in color combo.
    Model backgroundColorGetter = new MultiFilterModel(new Model[] { chartM, lineSM.getModel(), userColorM }, new MultiFilter() {
      public Object filter(Object[] values) {
        InputChartBackground inputs = (InputChartBackground) values[0];
        RSBorderLine line = (RSBorderLine) values[1];
        RGBColors logicUserColors = (RGBColors) values[2];
        
        Err.errN(inputs);
        Err.errN(line);
        Err.errN(logicUserColors);

        String color = inputs.getColor();
        lorvotec.ui.compLib.types.RGBColors userColors = ColorHelper.convertUserColor(logicUserColors);
        InputChartBackground bg = (InputChartBackground) chartSM.get();
        DrawCmds drawCmds = ChartDialogHelper.tryGenerateDrawCmds(bg, line, ChartFillDialog.this.dim, iFactory, ChartDialogHelper.tryGetImage(oldAreaFill.getBackground()));
        
        if (drawCmds != null) {
          drawBgSM.set(drawCmds);
        }
        Color chosenColor = ChartDialogHelper.convertColor(color);
        ChoosedColor rgbColor = ColorHelper.convertColorToChoosedColor(chosenColor);
        return ColorChooserContent.create(rgbColor, userColors);
      }
    });

    // Procedure sets selected color to background object.
    ArgProc backgroundColorSetter = new ArgProc() {
      // Stores a picked color. A content with no color is ignored entirely, so the user palette is
      // not saved either. Otherwise the palette is persisted through configMM. The color is
      // written both as the plain color and as the gradient's first color, so a later switch to
      // gradient starts from it.
      public void run(Object value) {
        ColorChooserContent content = (ColorChooserContent) value;
        ChoosedColor chosenColor = content.tryGetColor();
        if (chosenColor == null) {
          return;
        }
        lorvotec.ui.compLib.types.RGBColors userColors = content.getUserColors();
        configMM.setUserColors(ColorHelper.convertUserColor(userColors));
        String selcolor = ColorHelper.convertColor(chosenColor);
        InputChartBackground bg = (InputChartBackground) chartSM.get();
        bg = bg.setColor(selcolor);
        
        InputChartGradient gradient = bg.getGradient();
        gradient = gradient.setColor1(ChartDialogHelper.convertColorToGradient(selcolor));
        
        bg = bg.setGradient(gradient);
        chartSM.set(bg);
        
        DrawCmds drawCmds = ChartDialogHelper.tryGenerateDrawCmds(bg, (RSBorderLine) lineSM.get(), ChartFillDialog.this.dim, iFactory, ChartDialogHelper.tryGetImage(oldAreaFill.getBackground()));
          
        if (drawCmds != null) {
          drawBgSM.set(drawCmds);
        }
      }
    };

    // Creating color combo.
    CompHandle colorCombo = cFactory.createColorSel(pc, backgroundColorGetter, backgroundColorSetter, colorEnabled.getModel(),
        RGBColorOption.createNone(), ColorHelper.getBaseRGBColors(), CompsHelper.EMPTY_PROC, dictionary.getTransparent(), dictionary,
        70);
    addToPanel(panel, colorCombo);

    return panel;
  }
  
  private Panel createEffectPanel() {
    Panel panel = FrameworkCreator.createPanel(new UniLayout(1, 1));
    addToPanel(panel, createEffectButton());
    return panel;
  }
  
  private Panel createChartBackgroundPanel() {
    PanelBorder pb = PanelBorder.createValue(BorderValue.create(BorderType.createLoweredEtched(), Insets.create(5, 5, 5, 5), Insets
        .create(0, 0, 0, 0)));
    // Holds only the background field: the kind radio group and the preview.
    Panel panel = FrameworkCreator.createPanelWithBorder(pb, new UniLayout(1, 3));

    addToPanel(panel, createBackgroundField());

    return panel;
  }
  
  private CompHandle createEffectButton() {
    // Receives the background accepted in the effect dialog. It stores that background, redraws
    // the preview and records the new kind in fill. Color and gradient map to GRADIENT, image maps
    // to IMAGE, and anything else throws.
    ArgProc backgroundEffectSetter = new ArgProc() {
      public void run(Object value) {
        InputChartBackground bg = (InputChartBackground) value;
        chartSM.set(bg);
        
        DrawCmds drawCmds = ChartDialogHelper.tryGenerateDrawCmds(bg, (RSBorderLine) lineSM.get(), ChartFillDialog.this.dim, iFactory, ChartDialogHelper.tryGetImage(oldAreaFill.getBackground()));
          
        if (drawCmds != null) {
          drawBgSM.set(drawCmds);
        }

        InputChartBackgroundKind kind = bg.getKind();
        
        if (kind.isColor() || kind.isGradient()) {
          fill = GRADIENT;
        }
        else if (kind.isImage()) {
          fill = IMAGE;
        }
        else {
          throw Err.errM(kind);
        }
      }
    };

    // The button's second proc does nothing, so the button's only behavior comes from the Action.
    return cFactory.createButton(getBackgroundAction(backgroundEffectSetter), new Proc() {
      @Override
      public void run() {
      }
    });
  }
  
  private Action getBackgroundAction(final ArgProc backgroundEffectSetter) {
    // Opens the effect dialog on the current background and the original image. A null result, as
    // on cancel, leaves chartSM, the preview and fill unchanged.
    Proc bgProc = new Proc() {
      public void run() {
        InputChartBackground input = ChartFillEffectDialog.tryShow(pc, cFactory, iFactory, gFactory, 
            (InputChartBackground) chartSM.get(), tryGetImage(oldAreaFill.getBackground()), 
            dictionary, dictionary.getChartFillDialogName(), fms, userColorM, configMM);
        
        if (input != null) {
          backgroundEffectSetter.run(input);
        }
      }
    };

    // The action is enabled by effectEnabled, so the button follows the effect radio button.
    return new Action(bgProc, ImageOption.createNone(), Shortcut.createNone(), dictionary.getChartBackgroundButton(),
        effectEnabled.getModel(), null);
  }
  
  /**
   * Same rule as in the constructor: only an image background yields an RSChartImage, and an
   * unknown kind throws instead of returning null.
   */
  private RSChartImage tryGetImage(RSChartBackground bg) {
    if (bg.isColor() || bg.isGradient()) {
      return null;
    }
    else if (bg.isImage()) {
      return bg.asImage();
    }
    else {
      throw Err.errM(bg);
    }
  }
  
  private static void addToPanel(Panel panel, CompHandle handle) {
    // Every child is added with no layout option.
    ImmOption emptyImm = ImmOption.createNone();
    panel.add(handle, emptyImm);
  }


  /** Shows dialog and tries to create ChartStyleModify. */
  public static ChartStyleModify tryShow(final ParentComp pc, final CompsFactory cFactory, 
      final LorvotecCompsFactory gFactory, final ImageFactory iFactory, FontMS fms, RSAreaFill areaFill, Model borderM, BdStyle selLine,
      Dictionary dictionary, ErrorDialog errDialog, Model titleM, Model userColorM, ConfigCmd.MMIntf configMM) {
    // Seeds both models from the given fill. The dialog owns these models, so the caller only sees
    // the result returned from tryShow.
    InputChartBackground bgd = ChartDialogHelper.getBackgroundInput(areaFill.getBackground());

    SimpleModel chartSM = new SimpleModel(bgd);
    SimpleModel lineSM = new SimpleModel(areaFill.getBorderLine());

    // chartM uses InputChartBackground.eq, so the kind and color filters do not fire when a set
    // produces an equal background.
    Model chartM = new CachedModel(chartSM.getModel(), new EqualsComparator() {
      public boolean compare(final Object _left, final Object _right) {
        final InputChartBackground left = (InputChartBackground) _left;
        final InputChartBackground right = (InputChartBackground) _right;

        return left.eq(right);
      }
    });
    
    ChartFillDialog dialog = new ChartFillDialog(pc, cFactory, gFactory, iFactory, fms, areaFill, chartSM, chartM, 
        lineSM, dictionary, userColorM, configMM);
    // The panel is built before the dialog is shown, and every editor is wired to the models
    // created above.
    Panel mainPanel = dialog.createMainPanel(areaFill.getBorderLine(), selLine, errDialog);
    return dialog.tryShow(pc, mainPanel, titleM);
  }
  
  /** Get main panel to create by others. */
  public static Panel createChartFillPanel(ParentComp pc, CompsFactory cFactory, 
      LorvotecCompsFactory gFactory, ImageFactory iFactory, FontMS fms, RSAreaFill areaFill, 
      Model borderM, BdStyle selLine, Dictionary dictionary, ErrorDialog errDialog, 
      SimpleModel chartSM, SimpleModel lineSM, Model userColorM, ConfigCmd.MMIntf configMM) {
    
    // The caller owns chartSM and lineSM here, and reads the edited values from them directly,
    // since no dialog is shown and no ChartStyleModify is produced.
    Model chartM = new CachedModel(chartSM.getModel(), new EqualsComparator() {
      public boolean compare(final Object _left, final Object _right) {
        final InputChartBackground left = (InputChartBackground) _left;
        final InputChartBackground right = (InputChartBackground) _right;

        return left.eq(right);
      }
    });
    
    ChartFillDialog dialog = new ChartFillDialog(pc, cFactory, gFactory, iFactory, fms, areaFill, chartSM, chartM, 
                                                 lineSM, dictionary, userColorM, configMM);
    return dialog.createMainPanel(areaFill.getBorderLine(), selLine, errDialog);
  }
  
  private ChartStyleModify tryShow(ParentComp pc, Panel mainPanel, Model titleM) {
    // Blocks until the user closes the box. A ChartStyleModify is returned only for OK; every
    // other known result returns null, and an unrecognized result throws.
    MsgBoxResult result = CustomMsgBox.show(pc, cFactory, titleM, mainPanel.getHandle(), ButtonsConsts.OK_CANCEL, dictionary);

    if (result.isOK()) {
      return getChartStyleModify();
    }
    else if (result.isCANCEL() || result.isYES() || result.isNO() || result.isAPPLY() || result.isDialogCancel()) {
      //do nothing
    }
    else {
      throw Err.errM(result);
    }
    
    return null;
  }

  private RSChartBackground getBackgroundFromInput() {
    // When the edited input cannot be turned into a chart background, the original background is
    // returned unchanged, so OK never yields a null background.
    RSChartBackground bg = ChartDialogHelper.tryGetChartBackground((InputChartBackground) chartSM.get(), oldAreaFill.getBackground(), iFactory);
    
    if (bg != null) {
      return bg;
    }
    
    return oldAreaFill.getBackground();
  }

  private ChartStyleModify getChartStyleModify() {
    RSChartBackground bg = getBackgroundFromInput();
    RSBorderLine line = (RSBorderLine) lineSM.get();
    // Only the line difference and the background are set, and every other field is null. The line
    // is passed as its difference from the original border line, not as the full line.
    return ChartStyleModify.create(null, null, null, null, ChartDialogHelper.getStyleLineDifference(
        oldAreaFill.getBorderLine(), line), bg, null, null, null);
  }

}
