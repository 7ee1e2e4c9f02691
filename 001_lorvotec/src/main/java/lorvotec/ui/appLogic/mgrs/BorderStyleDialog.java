/*
 * Builds and runs a modal dialog for editing cell borders. The left column holds color, thickness
 * and line-style controls taken from a BorderMgr; the right side holds a border preview framed by
 * toolbar buttons that toggle single sides, inner lines or whole groups. State lives in two
 * SimpleModels: borderSM holds the current BdStyle and modifySM holds the BorderModify being
 * edited, which the preview view is given. MyBorderMM sits between the controls and these models,
 * updating both under one lock and passing line changes on to the caller's BorderMM. After the box
 * closes, the edited BorderModify is returned only on OK and only when it differs from the initial
 * one; otherwise the result is null.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.ConfigCmd;
import lorvotec.logic.intf.types.BdStyle;
import lorvotec.logic.intf.types.BorderLine;
import lorvotec.logic.intf.types.BorderLineModify;
import lorvotec.logic.intf.types.BorderModify;
import lorvotec.logic.intf.types.BorderQualifier;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.ui.appLogic.dialogs.CustomMsgBox;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.appLogic.dialogs.MsgBoxButton;
import lorvotec.ui.appLogic.dialogs.MsgBoxButtons;
import lorvotec.ui.appLogic.dialogs.MsgBoxResult;
import lorvotec.ui.appLogic.layouts.GridLayout;
import lorvotec.ui.appLogic.layouts.GridLocation;
import lorvotec.ui.appLogic.layouts.TableLayout;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.resources.Config;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.BorderType;
import lorvotec.ui.framework.types.BorderValue;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.framework.types.PanelBorder;
import lorvotec.ui.lorvotecCompLib.base.LorvotecCompsFactory;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class BorderStyleDialog {
   
   private final Panel mainPanel;
   private final CompsFactory cFactory;
   
   /**
    * borderSM holds the BdStyle (line settings plus per-side lines) that the controls work on;
    * modifySM holds the BorderModify that the preview shows and that is returned on OK.
    */
   private final SimpleModel borderSM, modifySM;
   private final Dictionary dictionary;

   public Panel getPanel(){
      return mainPanel;
   }
   
   /**
    * Both models are seeded from the caller's values before any control is created. BorderMgr is
    * handed borderSM's model and the MyBorderMM wrapper rather than borderStyleMM itself, so the
    * controls it builds are tied to this dialog's models.
    */
   public BorderStyleDialog( 
         ParentComp pc, BorderModify mod, BdStyle selLine, final BorderMM borderStyleMM, 
         CompsFactory cFactory, LorvotecCompsFactory gFactory,
         ErrorDialog dialog, Dictionary dictionary, 
         Model userColorM, ConfigCmd.MMIntf configMM ){
      this.cFactory = cFactory;
      this.dictionary = dictionary;
      final Model trueM = new ConstModel(Boolean.TRUE);
      
      borderSM = new SimpleModel(selLine);
      modifySM = new SimpleModel(mod);
      
      final BorderMM borderMM = new MyBorderMM(borderSM, modifySM, borderStyleMM);
        
      BorderMgr borderMgr = new BorderMgr( 
            pc, cFactory, gFactory, 
            null, borderSM.getModel(), borderMM, trueM, 
            EMPTY_PROC, dialog, dictionary, 
            userColorM, configMM );
      
      // Left column: label/control pairs in the order color, thickness, line style.
      Panel bp = FrameworkCreator.createPanel(new UniLayout(1, 0, 10, 2));
      addToPanel(bp, createTextLabel(cFactory, dictionary.getColorName()));
      addToPanel(bp, borderMgr.createColorControl(100));
      
      addToPanel(bp, createTextLabel(cFactory, dictionary.getThickName()));
      addToPanel(bp, borderMgr.createThicknessControl());
      
      addToPanel(bp, createTextLabel(cFactory, dictionary.getStyleName()));
      addToPanel(bp, borderMgr.createLineStyleListControl(true));
      
      PanelBorder pb = PanelBorder.createValue(
            BorderValue.create(
                  BorderType.createLoweredEtched(),
                  Insets.create(5, 5, 9, 9),
                  Insets.create(0, 0, 0, 0)));
      
      // pp is the preview grid: side and vertical-inner buttons on top,
      // top/horizontal-inner/bottom buttons on the left, outer/inner buttons at the bottom, and
      // the border view in the center.
      Panel pp = FrameworkCreator.createPanel(new GridLayout());
      
      Panel hp = FrameworkCreator.createPanel(new TableLayout(3));
      addToPanel(hp, createButton(cFactory, borderMgr.leftDialogBorderAction));
      addToPanel(hp, createButton(cFactory, borderMgr.vertDialogBorderAction));
      addToPanel(hp, createButton(cFactory, borderMgr.rightDialogBorderAction));
      addPtoP(hp, GridLocation.createTop(), pp);
      
      Panel vp = FrameworkCreator.createPanel(new TableLayout(1));
      addToPanel(vp, createButton(cFactory, borderMgr.topDialogBorderAction));
      addToPanel(vp, createButton(cFactory, borderMgr.horizDialogBorderAction));
      addToPanel(vp, createButton(cFactory, borderMgr.bottomDialogBorderAction));
      addPtoP(vp, GridLocation.createLeft(), pp);
      
      Panel ap = FrameworkCreator.createPanel(new TableLayout(2));
      addToPanel(ap, createButton(cFactory, borderMgr.outerDialogBordersAction));
      addToPanel(ap, createButton(cFactory, borderMgr.innerDialogBordersAction));
      addPtoP(ap, GridLocation.createBottom(), pp);
      
      // The view gets modifySM's model, the same model toggleBorder writes to.
      CompHandle view = gFactory.createBorderView(modifySM.getModel(), Config.BORDER_VIEW_SIZE);
      addToPanel(view, GridLocation.createCenter(), pp);
      
      // rp wraps the preview label and pp in an etched border; mainPanel then places the left
      // column bp beside it.
      Panel rp = FrameworkCreator.createPanelWithBorder(pb, new GridLayout());
      
      CompHandle preview = createTextLabel(cFactory, dictionary.getPreviewLabel());
      addToPanel(preview, GridLocation.createTop(), rp);
      addPtoP(pp, GridLocation.createCenter(), rp);
      
      mainPanel = FrameworkCreator.createPanel(new UniLayout(2, 0, 10, 5));
      addToPanel(mainPanel, bp.getHandle());
      addToPanel(mainPanel, rp.getHandle());
   }
   
   private static CompHandle createButton(CompsFactory cFactory, Action action){
      return cFactory.createToolbarButton(action, EMPTY_PROC);
   }
   
   private static CompHandle createTextLabel(CompsFactory cFactory, Model textM){
      return cFactory.createTextLabel(textM);
   }
   
   private static void addPtoP(Panel source, GridLocation loc, Panel destination){
      destination.add(source.getHandle(), GridLayout.createLocation(loc));
   }
   
   private static void addToPanel(Panel panel, CompHandle handle){
      ImmOption emptyImm = ImmOption.createNone();
      panel.add(handle, emptyImm);
   }
   
   private static void addToPanel(CompHandle handle, GridLocation location, Panel panel){
      panel.add(handle, GridLayout.createLocation(location));
   }
   
   /**
    * Static entry point: it builds a fresh dialog from the caller's state and shows it. It returns
    * the changed BorderModify, or null when nothing changed or the box was not confirmed.
    */
   public static BorderModify tryShow( 
      ParentComp pc, CompsFactory cFactory, LorvotecCompsFactory gFactory, ErrorDialog errDialog, 
      BorderModify mod, BdStyle selLine, BorderMM borderStyleMM, 
      Dictionary dictionary, Model userColorM, ConfigCmd.MMIntf configMM ){
      BorderStyleDialog dialog = new BorderStyleDialog( 
            pc, mod, selLine, borderStyleMM, 
            cFactory, gFactory, errDialog, dictionary, userColorM, configMM );
      
      return dialog.tryShow(pc, mod);
   }
   
   /**
    * Offers OK and Cancel. It reads modifySM once CustomMsgBox.show returns and compares it with
    * init.
    */
   private BorderModify tryShow(ParentComp pc, BorderModify init){
      MsgBoxButtons buttons = MsgBoxButtons.EMPTY;
      buttons = buttons.add(MsgBoxButton.createOK());
      buttons = buttons.add(MsgBoxButton.createCANCEL());
      
      MsgBoxResult result = CustomMsgBox.show(
            pc, cFactory, dictionary.getBorderDialogName(), 
            mainPanel.getHandle(), buttons, dictionary);
      
      return tryCheckResult(init, result, modifySM);
   }
   
   /**
    * Public form for callers that show getPanel() themselves and only need the result mapped.
    */
   public BorderModify tryCheckResult(BorderModify init, MsgBoxResult result){
      return tryCheckResult(init, result, modifySM);
   }
   
   /**
    * Result mapping example: on OK with modifySM still equal to init, the result is null; after
    * one toggle it is the new BorderModify. Cancel, No, Yes, Apply and a dialog cancel all give
    * null, and any other result throws through Err.errM.
    */
   private static BorderModify tryCheckResult(BorderModify init, MsgBoxResult result, SimpleModel modifySM){
      if (result.isOK()){
         BorderModify last = (BorderModify) modifySM.get();
         if (!last.equals(init)){
            return last;
         }
         return null;
      }
      
      if (result.isCANCEL() || result.isNO() || result.isYES() || result.isAPPLY() || result.isDialogCancel())
         return null;
      
      throw Err.errM(result);
   }
   
   /**
    * Null-safe comparison: the same reference or two nulls count as equal, exactly one null counts
    * as unequal, and otherwise RSBorderLine.equals decides.
    */
   private static boolean isEquals(RSBorderLine line1, RSBorderLine line2){
      if (line1 == line2)
         return true;
      if (line1 == null || line2 == null)
         return false;
      return line1.equals(line2);
   }
   
   /**
    * BorderMM used inside the dialog. It serializes every update of borderSM and modifySM on one
    * Monitor so that the two models change together.
    */
   private static class MyBorderMM implements BorderMM {
      
      private final Monitor lock = new Monitor();
      private final SimpleModel borderSM, modifySM;
      
      /**
       * Marks a side as cleared: none line style, zero thickness, transparent color. none() treats
       * it as absent, so the next toggle of that side applies the line again.
       */
      private static final RSBorderLine NONE_BORDER = RSBorderLine.create(
            LineStyle.createNone(), LengthHelper.createZero(), Color.createTransparent());
      
      private final BorderMM borderStyleMM;

      public MyBorderMM(SimpleModel borderSM, SimpleModel modifySM, BorderMM borderStyleMM) {
         this.borderSM = borderSM;
         this.modifySM = modifySM;
         this.borderStyleMM = borderStyleMM;
      }
      
      /**
       * Reports an error through Err.err on any call. Within the dialog, border edits go only
       * through toggleBorder and changeBorderLine.
       */
      public void modifyBorder(BorderModify mod) {
         synchronized(lock){
            Err.err("Recursive invoke, this dialog make modification on border");
         }
      }
      
      /**
       * Applies only the non-null parts of modify to the current line. For example, a modify
       * carrying just a color keeps the existing thickness and style. modifySM is not touched, so
       * later toggles apply the updated line. The outer borderStyleMM is told after the lock is
       * released.
       */
      public void changeBorderLine(BorderLineModify modify) {
         synchronized(lock){
            BdStyle style = (BdStyle) borderSM.get();
            BorderLine line = style.getBdLine();
            if (modify.tryGetColor() != null)
               line = line.setColor(modify.tryGetColor());
            if (modify.tryGetThickness() != null)
               line = line.setThickness(modify.tryGetThickness());
            if (modify.tryGetLineStyle() != null)
               line = line.setLineStyle(modify.tryGetLineStyle());
            style = style.setBdLine(line);
            borderSM.set(style);
         }
         borderStyleMM.changeBorderLine(modify);
      }
      
      /**
       * A null side or a none style counts as absent, and dashed, dot-dash, dotted and solid count
       * as present. Any other style throws through Err.err().
       */
      private boolean none(RSBorderLine bdOrNull) {
         if (bdOrNull == null)
            return true;
         LineStyle style = bdOrNull.getLineStyle();
         if (style.isDashed() || style.isDotdash() || style.isDotted() || style.isSolid())
            return false;
         if (style.isNone()) 
            return true;
         throw Err.err();
      }
      
      // Switches the qualified borders between the current line and no border
      public void toggleBorder(BorderQualifier qualifier){
         synchronized(lock){
            // The side value applied is the current BdStyle line converted to an RSBorderLine.
            BorderModify modify = (BorderModify) modifySM.get();
            BdStyle style = (BdStyle) borderSM.get();
            RSBorderLine bline = convert(style.getBdLine());
            // Outer applies the line to all four sides if any one of them is absent, and clears
            // all four only when every side is present. For example, with only left solid and the
            // others null, apply is true and all four get bline.
            if (qualifier.isOuter()) {
               boolean apply = none(modify.tryGetLeft()) || none(modify.tryGetRight()) || none(modify.tryGetTop()) || none(modify.tryGetBottom());
               modify = modify.setLeft(apply?bline:NONE_BORDER);
               modify = modify.setRight(apply?bline:NONE_BORDER);
               modify = modify.setTop(apply?bline:NONE_BORDER);
               modify = modify.setBottom(apply?bline:NONE_BORDER);
            }
            else if (qualifier.isLeft()){
               boolean apply = none(modify.tryGetLeft());
               modify = modify.setLeft(apply?bline:NONE_BORDER);
            } 
            else if (qualifier.isRight()) {
               boolean apply = none(modify.tryGetRight());
               modify = modify.setRight(apply?bline:NONE_BORDER);
            } 
            else if (qualifier.isTop()) { 
               boolean apply = none(modify.tryGetTop());
               modify = modify.setTop(apply?bline:NONE_BORDER);
            } 
            else if (qualifier.isBottom()) {
               boolean apply = none(modify.tryGetBottom());
               modify = modify.setBottom(apply?bline:NONE_BORDER);
            }
            else if (qualifier.isInner()) {
               // Inner uses the same rule over both inner lines: if either is absent, both get
               // bline; only when both are present are both cleared.
               boolean apply = none(modify.tryGetMiddle()) || none(modify.tryGetCenter());
               modify = modify.setCenter(apply?bline:NONE_BORDER);
               modify = modify.setMiddle(apply?bline:NONE_BORDER);
            }
            else if (qualifier.isVertInner()) {
               boolean apply = none(modify.tryGetCenter());
               modify = modify.setCenter(apply?bline:NONE_BORDER);
            }
            else if (qualifier.isHorizInner()) {
               boolean apply = none(modify.tryGetMiddle());
               modify = modify.setMiddle(apply?bline:NONE_BORDER);
            }
            else
               Err.err("Can't recognize qualifier = "+qualifier);
            
            // borderSM is rebuilt from the updated modify so that both models describe the same
            // sides before the lock is released.
            borderSM.set(calcBdStyle(modify, style.getBdLine()));
            modifySM.set(modify);
         }
      }
      
      /**
       * Starts from a BdStyle with all six sides null and the given line, then copies each
       * non-null side. middle maps to horizInner and center to vertInner. Cleared sides hold
       * NONE_BORDER, which is not null, so they are copied as none-style lines.
       */
      private BdStyle calcBdStyle(BorderModify mod, BorderLine line){
         BdStyle style = BdStyle.create(null, null, null, null, null, null, line);
         RSBorderLine top = mod.tryGetTop();
         if (top != null)
            style = style.setTop(reconvert(top));
         RSBorderLine bottom = mod.tryGetBottom();
         if (bottom != null)
            style = style.setBottom(reconvert(bottom));
         RSBorderLine left = mod.tryGetLeft();
         if (left != null)
            style = style.setLeft(reconvert(left));
         RSBorderLine right = mod.tryGetRight();
         if (right != null)
            style = style.setRight(reconvert(right));
         
         RSBorderLine middle = mod.tryGetMiddle();
         if (middle != null)
            style = style.setHorizInner(reconvert(middle));
         RSBorderLine center = mod.tryGetCenter();
         if (center != null)
            style = style.setVertInner(reconvert(center));
         
         return style;
      }
      
      /**
       * convert and reconvert carry line style, thickness and color across unchanged between the
       * two line types.
       */
      private static RSBorderLine convert(BorderLine bline){
         return RSBorderLine.create(bline.getLineStyle(), bline.getThickness(), bline.getColor());
      }
      
      private static BorderLine reconvert(RSBorderLine rsline){
         return BorderLine.create(rsline.getLineStyle(), rsline.getThickness(), rsline.getColor());
      }
   }
   
   /**
    * No-op Proc passed where a callback is required.
    */
   private static final Proc EMPTY_PROC = new Proc(){
      public void run() {
      }};
   
}
