/*
 * Describes a context menu as either opened at coordinates x, y with a menu, or closed. A null
 * menu is the only marker of which state holds.
 */
package lorvotec.ui.compLib.base;

import ocean.common.Err;

public class ContextMenu
{

   // Factory Methods

   public static ContextMenu createOpened(int x, int y, Menu menu)
   {
      return new ContextMenu(x, y, menu);
   }

   public static ContextMenu createClosed()
   {
      // A closed instance has x and y of -1. isOpened and isClosed ignore the coordinates.
      return new ContextMenu(-1, -1, null);
   }

   // Private Constructors

   private ContextMenu(int x, int y, Menu menuOrNull)
   {
      this.x = x;
      this.y = y;
      this.menuOrNull = menuOrNull;
   }

   // Fields

   private final Menu menuOrNull;
   private final int y;
   private final int x;

   // Public Methods

   public int getX()
   {
      return x;
   }

   public int getY()
   {
      return y;
   }

   public boolean isOpened()
   {
      return menuOrNull != null;
   }

   public boolean isClosed()
   {
      return menuOrNull == null;
   }

   public Menu asOpened()
   {
      // Fails through Err.ensure on a closed instance, so check isOpened before calling.
      Err.ensure(isOpened());
      Menu menu = menuOrNull;
      Err.errN(menu);
      return menu;
   }

}
