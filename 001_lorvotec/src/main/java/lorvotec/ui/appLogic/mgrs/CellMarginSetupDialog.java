/*
 * Modal dialog that edits a cell's four margins as millimetre text. The margins are printed with
 * the dictionary's decimal point and kept in marginsSM as one immutable CellMarginsInputs. Each
 * input field reads its side through a filtered model and writes back by storing a copy with that
 * side replaced. Left and right are checked against zero to xMax, and top and bottom against zero
 * to yMax. On OK the four strings are parsed back into Lengths and returned as an RSMarginResult;
 * Cancel gives an error result.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.ui.appLogic.comps.EditBox;
import lorvotec.ui.appLogic.dialog.CachedModelBeta;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.InputField;
import lorvotec.ui.appLogic.dialog.InputHelper;
import lorvotec.ui.appLogic.dialog.OkCancelDialog;
import lorvotec.ui.appLogic.dialog.StringValidator;
import lorvotec.ui.appLogic.dialog.ToStringFilterHelper;
import lorvotec.ui.appLogic.dialog.ValidatorHelper;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.dialog.types.Gender;
import lorvotec.ui.appLogic.dialog.types.StringInput;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.helpers.LengthInterpreter;
import lorvotec.ui.appLogic.helpers.types.LengthUnit;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.mgrs.types.CellMarginsInputs;
import lorvotec.ui.appLogic.mgrs.types.RSMarginResult;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.EqualsComparator;
import ocean.common.Err;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class CellMarginSetupDialog {
   
   /**
    * Shared constant TRUE model passed to every input field.
    */
   private static final Model TRUE_M = new ConstModel(Boolean.TRUE);
   
   private final CompsFactory cFactory;
   private final Dictionary dictionary;
   private final SimpleModel marginsSM;
   private final DialogContent content;
   
   public CellMarginSetupDialog( 
         CompsFactory cFactory, RSMargin margin, 
         Length xMax, Length yMax, Dictionary dictionary){
      this.cFactory = cFactory;
      this.dictionary = dictionary;
      // Only the first character of the dictionary's decimal-point text is used; for example, ","
      // yields ','. The same lookup is repeated in getLength, so printing and parsing use the same
      // separator.
      char decimalPoint = ((String) dictionary.getDecimalPoint().get()).charAt(0);
      
      // The initial inputs are marked valid because they are printed from an existing RSMargin.
      marginsSM = new SimpleModel(CellMarginsInputs.create( 
            StringInput.createValid(LengthInterpreter.print(margin.getLeft(), LengthUnit.createMilimeter(), decimalPoint)),
            StringInput.createValid(LengthInterpreter.print(margin.getRight(), LengthUnit.createMilimeter(), decimalPoint)),
            StringInput.createValid(LengthInterpreter.print(margin.getTop(), LengthUnit.createMilimeter(), decimalPoint)),
            StringInput.createValid(LengthInterpreter.print(margin.getBottom(), LengthUnit.createMilimeter(), decimalPoint))));
      
      Panel panel = FrameworkCreator.createPanel(new UniLayout(1, 0));
      
      // content is created before fillMainPanel because each InputField is built with it.
      content = new DialogContent(
            dictionary.getCellMarginDialogMsg(),
            panel.getHandle());
      
      fillMainPanel(panel, xMax, yMax);
   }
   
   private void fillMainPanel(Panel panel, Length xMax, Length yMax){
      Model marginsM = marginsSM.getModel();
      // Wraps the margins model with an equality test based on CellMarginsInputs.eq. The four
      // getters below all read through this wrapper.
      marginsM = new CachedModelBeta(marginsM, 
            new EqualsComparator(){
               public boolean compare(Object o1, Object o2) {
                  return ((CellMarginsInputs) o1).eq((CellMarginsInputs) o2);
               }});
      
      // Each getter projects one side's StringInput out of the shared CellMarginsInputs.
      final Model leftGetter = new FilterModel(marginsM, new Filter(){
         public Object filter(Object o) {
            return ((CellMarginsInputs) o).getLeft();
         }});
      
      final Model rightGetter = new FilterModel(marginsM, new Filter(){
         public Object filter(Object o) {
            return ((CellMarginsInputs) o).getRight();
         }});
      
      final Model topGetter = new FilterModel(marginsM, new Filter(){
         public Object filter(Object o) {
            return ((CellMarginsInputs) o).getTop();
         }});
      
      final Model bottomGetter = new FilterModel(marginsM, new Filter(){
         public Object filter(Object o) {
            return ((CellMarginsInputs) o).getBottom();
         }});
      
      // Each setter does a read-modify-write on marginsSM itself, not on the cached wrapper, so
      // edits to the other three sides are kept.
      ArgProc leftSetter = new ArgProc(){
         public void run(Object o) {
            CellMarginsInputs cmi = (CellMarginsInputs) marginsSM.get();
            cmi = cmi.setLeft((StringInput) o);
            marginsSM.set(cmi);
         }};
         
      ArgProc rightSetter = new ArgProc(){
         public void run(Object o) {
            CellMarginsInputs cmi = (CellMarginsInputs) marginsSM.get();
            cmi = cmi.setRight((StringInput) o);
            marginsSM.set(cmi);
         }};
         
      ArgProc topSetter = new ArgProc(){
         public void run(Object o) {
            CellMarginsInputs cmi = (CellMarginsInputs) marginsSM.get();
            cmi = cmi.setTop((StringInput) o);
            marginsSM.set(cmi);
         }};
         
      ArgProc bottomSetter = new ArgProc(){
         public void run(Object o) {
            CellMarginsInputs cmi = (CellMarginsInputs) marginsSM.get();
            cmi = cmi.setBottom((StringInput) o);
            marginsSM.set(cmi);
         }};
         
      // The same value, 10, is passed as the length argument to all four fields.
      int length = 10;
      // The range runs from zero to xMax in millimetres and uses the page-margin subject and
      // object texts for messages. Right uses the same xMax, while top and bottom use yMax.
      StringValidator validLeft = ValidatorHelper.getStrLengthRangeValidator( 
         dictionary.getLeftPageMarginSubject(), 
         dictionary.getLeftPageMarginObject(), 
         Gender.createMasculinum(),
         LengthHelper.createZero(), 
         xMax,
         LengthUnit.createMilimeter(),
         dictionary);
      InputField left = InputField.createStr( 
            leftGetter, leftSetter, dictionary.getLeftMargin(), 
            validLeft, length, TRUE_M, ToStringFilterHelper.getFromAny(), content);
      
      StringValidator validRight = ValidatorHelper.getStrLengthRangeValidator( 
            dictionary.getRightPageMarginSubject(), 
            dictionary.getRightPageMarginObject(), 
            Gender.createMasculinum(),
            LengthHelper.createZero(), 
            xMax,
            LengthUnit.createMilimeter(),
            dictionary);
      InputField right = InputField.createStr( 
            rightGetter, rightSetter, dictionary.getRightMargin(), 
            validRight, length, TRUE_M, ToStringFilterHelper.getFromAny(), content);
      
      StringValidator validTop = ValidatorHelper.getStrLengthRangeValidator( 
            dictionary.getTopPageMarginSubject(), 
            dictionary.getTopPageMarginObject(), 
            Gender.createMasculinum(),
            LengthHelper.createZero(), 
            yMax,
            LengthUnit.createMilimeter(),
            dictionary);
      InputField top = InputField.createStr( 
            topGetter, topSetter, dictionary.getTopMargin(), 
            validTop, length, TRUE_M, ToStringFilterHelper.getFromAny(), content);
      
      StringValidator validBottom = ValidatorHelper.getStrLengthRangeValidator( 
            dictionary.getBottomPageMarginSubject(), 
            dictionary.getBottomPageMarginObject(), 
            Gender.createMasculinum(),
            LengthHelper.createZero(), 
            yMax,
            LengthUnit.createMilimeter(),
            dictionary);
      InputField bottom = InputField.createStr( 
            bottomGetter, bottomSetter, dictionary.getBottomMargin(), 
            validBottom, length, TRUE_M, ToStringFilterHelper.getFromAny(), content);
      
      // The fields are collected in the order left, right, top, bottom and added to the panel as
      // one edit-box group.
      InputField.Array inputs = InputField.Array.EMPTY;
      inputs = inputs.add(left);
      inputs = inputs.add(right);
      inputs = inputs.add(top);
      inputs = inputs.add(bottom);
      
      CompsHelper.addToPanel(panel, EditBox.createGroup(cFactory, inputs, Insets.create(0, 0, 0, 100)));
   }
   
   /**
    * Parses with the same unit and decimal point used for printing. A string that does not parse
    * gives null, which Err.errN turns into an error rather than a null margin.
    */
   private Length getLength(String s){
      char decimalPoint = ((String) dictionary.getDecimalPoint().get()).charAt(0);
      Length l = LengthInterpreter.tryParse(s, LengthUnit.createMilimeter(), decimalPoint);
      Err.errN(l);
      return l;
   }
   
   private RSMargin getResult(){
      CellMarginsInputs cmi = (CellMarginsInputs) marginsSM.get();
      return RSMargin.create( 
            getLength(InputHelper.getString(cmi.getLeft())),
            getLength(InputHelper.getString(cmi.getRight())),
            getLength(InputHelper.getString(cmi.getTop())),
            getLength(InputHelper.getString(cmi.getBottom())));
   }
   
   /**
    * OK parses the current inputs into a result and Cancel yields createError. Any other
    * DialogResult throws through Err.errM.
    */
   private RSMarginResult doShow(ParentComp parentComp){
      Model titleM = dictionary.getCellMarginDialogTitle();
      
      DialogResult res = OkCancelDialog.show(parentComp, cFactory, titleM, content, dictionary);
      if (res.isOK())
         return RSMarginResult.createResult(getResult());
      if (res.isCANCEL()) 
         return RSMarginResult.createError();
      throw Err.errM(res);
   }
   
   /**
    * Static entry point: it builds a fresh dialog from the given margin and limits and shows it.
    */
   public static RSMarginResult show( 
         ParentComp parentComp, CompsFactory cFactory, 
         RSMargin margin, Length xMax, Length yMax,
         Dictionary dictionary){
      CellMarginSetupDialog dialog = new CellMarginSetupDialog(cFactory, margin, xMax, yMax, dictionary);
      return dialog.doShow(parentComp);
   }
   
}
