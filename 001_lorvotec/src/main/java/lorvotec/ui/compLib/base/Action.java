package lorvotec.ui.compLib.base;

import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.types.ImageOption;

import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Model;

/**
 * An action containing a handler.
 * The action executed if the user presses an action's button.
 */
public class Action
{

   // Public Fields

   public final Proc handler;
   public final ImageOption image;
   public final Shortcut shortcut;
   public final Model label;
   public final Model enabled;
   public final Model selectedOrNull;

   // Constructors

   /**
    * Constructs an Action.
    * @param handler The handler to execute.
    * @param image An image to display.
    * @param shortcut A shortcut.
    * @param label The action's label.
    * @param enabled Indicates if the action can be executed or not.
    * @param selectedOrNull Indicates if the action is "checked"
    */
   public Action(
      Proc handler,
      ImageOption image,
      Shortcut shortcut,
      Model label,
      Model enabled,
      Model selectedOrNull)
   {
      // Every argument except selectedOrNull passes through Err.errN, so selectedOrNull is the
      // only field that may be null.
      Err.errN(handler, image, shortcut);
      Err.errN(label, enabled);
      this.handler = handler;
      this.image = image;
      this.shortcut = shortcut;
      this.label = label;
      this.enabled = enabled;
      this.selectedOrNull = selectedOrNull;
   }

   /**
    * Constructs an always enabled Action without shortcut.
    * @param handler The handler to execute.
    * @param labelM The action's label.
    * @param image An image to display.
    */
   public Action(
      Proc handler, Model labelM, ImageOption image)
   {
      // Only the label's current value is passed to Err.errN. labelM must be non-null, and its
      // value must be a String, or the cast throws ClassCastException.
      Err.errN(handler, (String) labelM.get(), image);

      this.handler = handler;
      this.image = image;
      this.label = labelM;
      // The enabled model is constant, so an action built this way can never be disabled.
      this.enabled = new ConstModel(new Boolean(true));
      this.selectedOrNull = null;
      // With no shortcut, getShortcutStr returns the empty string for this action.
      this.shortcut = Shortcut.createNone();
   }

   // Public Methods

   /**
    * Run the action.
    */
   public void run()
   {
      handler.run();
   }

   /**
    * Returns a copy of the action without an image.
    * @param act The action being manipulated.
    */
   public static Action disableImage(Action act)
   {
      Err.errN(act);
      // With no image the same instance is returned, not a copy.
      if (act.image.isNone())
      {
         // no image is set
         return act;
      }
      return new Action(
         act.handler, ImageOption.createNone(), act.shortcut, act.label,
         act.enabled, act.selectedOrNull);
   }

   /**
    * Returns a copy of the action with a new label.
    * @param act The action being manipulated.
    * @param labelM Represents the new label.
    */
   public static Action rename(Action act, Model labelM)
   {
      // act is not checked first, so a null act throws NullPointerException here. The new label
      // goes through the full constructor's checks.
      return new Action(
         act.handler, act.image, act.shortcut, labelM,
         act.enabled, act.selectedOrNull);
   }

   /**
    * Returns the text string to display in a menu for the given action.
    * @param act The action being manipulated.
    */
   public static String getShortcutStr(Action act)
   {
      // The first matching test wins. Any shortcut kind not listed below falls through to the
      // Err.errM throw at the end.
      Shortcut s = act.shortcut;
      if (s.isDel()) return "Del";
      if (s.isIns()) return "Ins";
      if (s.isNone()) return "";
      if (s.isCtrlA()) return "Ctrl+A";
      if (s.isCtrlB()) return "Ctrl+B";
      if (s.isCtrlC()) return "Ctrl+C";
      if (s.isCtrlD()) return "Ctrl+D";
      if (s.isCtrlE()) return "Ctrl+E";
      if (s.isCtrlF()) return "Ctrl+F";
      if (s.isCtrlG()) return "Ctrl+G";
      if (s.isCtrlH()) return "Ctrl+H";
      if (s.isCtrlI()) return "Ctrl+I";
      if (s.isCtrlJ()) return "Ctrl+J";
      if (s.isCtrlK()) return "Ctrl+K";
      if (s.isCtrlL()) return "Ctrl+L";
      if (s.isCtrlM()) return "Ctrl+M";
      if (s.isCtrlN()) return "Ctrl+N";
      if (s.isCtrlO()) return "Ctrl+O";
      if (s.isCtrlP()) return "Ctrl+P";
      if (s.isCtrlQ()) return "Ctrl+Q";
      if (s.isCtrlR()) return "Ctrl+R";
      if (s.isCtrlS()) return "Ctrl+S";
      if (s.isCtrlT()) return "Ctrl+T";
      if (s.isCtrlU()) return "Ctrl+U";
      if (s.isCtrlV()) return "Ctrl+V";
      if (s.isCtrlW()) return "Ctrl+W";
      if (s.isCtrlX()) return "Ctrl+X";
      if (s.isCtrlY()) return "Ctrl+Y";
      if (s.isCtrlZ()) return "Ctrl+Z";

      if (s.isF1()) return "F1";
      if (s.isF2()) return "F2";
      if (s.isF3()) return "F3";
      if (s.isF4()) return "F4";
      if (s.isF5()) return "F5";
      if (s.isF6()) return "F6";
      if (s.isF7()) return "F7";
      if (s.isF8()) return "F8";
      if (s.isF9()) return "F9";
      if (s.isF10()) return "F10";
      if (s.isF11()) return "F11";
      if (s.isF12()) return "F12";

      if (s.isCtrlF1()) return "Ctrl+F1";
      if (s.isCtrlF2()) return "Ctrl+F2";
      if (s.isCtrlF3()) return "Ctrl+F3";
      if (s.isCtrlF4()) return "Ctrl+F4";
      if (s.isCtrlF5()) return "Ctrl+F5";
      if (s.isCtrlF6()) return "Ctrl+F6";
      if (s.isCtrlF7()) return "Ctrl+F7";
      if (s.isCtrlF8()) return "Ctrl+F8";
      if (s.isCtrlF9()) return "Ctrl+F9";
      if (s.isCtrlF10()) return "Ctrl+F10";
      if (s.isCtrlF11()) return "Ctrl+F11";
      if (s.isCtrlF12()) return "Ctrl+F12";

      throw Err.errM(s);
   }

}
