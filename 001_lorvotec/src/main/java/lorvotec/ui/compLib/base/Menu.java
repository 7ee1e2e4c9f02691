/*
 * Holds menu contents as data. A Menu wraps an ItemArray of Items, where each Item is an action, a
 * submenu or a separator, plus an optional focus-transfer procedure. ItemArray.add and concat
 * return new ItemArray objects built from the ObjectArray that add returns, and SimpleCreator
 * reassigns its field on each add. SubMenu.getEnabledM merges the enabled models of its direct
 * action items into one model.
 */
package lorvotec.ui.compLib.base;

import lorvotec.ui.framework.types.ImageOption;

import m2.ocean.datatypes.ObjectArray;

import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.Model;
import ocean.models.MultiFilter;
import ocean.models.MultiFilterModel;

public class Menu
{

   // Inner Types

   public static class ItemArray
   {

      // Private Constructors

      private ItemArray(ObjectArray array)
      {
         this.array = array;
      }

      private ItemArray()
      {
         this.array = ObjectArray.ZERO;
      }

      // Constants

      public static final ItemArray ZERO = new ItemArray(ObjectArray.ZERO);

      // Private Fields

      private final ObjectArray array;

      // Methods

      public int size()
      {
         return array.size();
      }

      public ItemArray add(Item item)
      {
         return new ItemArray(array.add(item));
      }

      public Item get(int ix)
      {
         // Only the upper bound of the index is checked here.
         Err.ensure(ix < size());
         return (Item)array.get(ix);
      }

      public ItemArray concat(ItemArray items)
      {
         // Appends the given items after this array's items, one add per item. For example, 2
         // items concatenated with 3 give 5, in that order.
         ObjectArray newArray = array;
         for (int i = 0; i < items.size(); i++)
         {
            newArray = newArray.add(items.get(i));
         }
         return new ItemArray(newArray);
      }
   }

   public static class SubMenu
   {

      // Constructors

      public SubMenu(Model titleM, ItemArray items)
      {
         // Both titleM and its current value must be non-null when the submenu is built.
         Err.errN(titleM.get(), items);
         this.titleM = titleM;
         this.items = items;
      }

      // Fields

      private final Model titleM;
      private final ItemArray items;

      // Methods

      public Model getTitleM()
      {
         return titleM;
      }

      public ItemArray getItems()
      {
         return items;
      }

      /**
       * @return A model that is true if at least one action is enabled.
       */
      public Model getEnabledM()
      {
         // The array is sized by countActions so that only action items fill it. Separators and
         // submenus are skipped, so actions inside nested submenus do not count.
         Model[] enabled = new Model[countActions()];
         int j = 0;
         for (int i = 0; i < items.size(); i++)
         {
            Action action = items.get(i).actionOrNull;
            if (action != null)
            {
               enabled[j++] = action.enabled;
            }
         }
         // The filter returns TRUE at the first true value and FALSE otherwise; for example, false
         // then true gives TRUE. With no action items the array is empty and the result is FALSE.
         return new MultiFilterModel(enabled, new MultiFilter()
         {
            public Object filter(Object[] os)
            {
               for (int i = 0; i < os.length; i++)
               {
                  Object o = os[i];
                  // Each enabled model must hold a non-null Boolean, since the value is checked
                  // and then cast.
                  Err.errN(o);
                  if ((Boolean)o)
                  {
                     return Boolean.TRUE;
                  }
               }
               return Boolean.FALSE;
            }
         });
      }

      private int countActions()
      {
         int count = 0;
         for (int i = 0; i < items.size(); i++)
         {
            Action action = items.get(i).actionOrNull;
            if (action != null)
            {
               count++;
            }
         }
         return count;
      }
   }

   public static class Item
   {

      // Constructors

      public Item(Action action)
      {
         this(action, null, false);
      }

      public Item(SubMenu subMenu)
      {
         this(null, subMenu, false);
      }

      public static Item createSeparator()
      {
         return new Item(null, null, true);
      }

      /**
       * Each test method reads one field. An item from Item(Action) or Item(SubMenu) with a
       * non-null argument reports exactly one kind, and a separator reports only isSeparator. A
       * null argument reports none.
       */
      private Item(Action action, SubMenu subMenu, boolean separator)
      {
         this.actionOrNull = action;
         this.subMenuOrNull = subMenu;
         this.separator = separator;
      }

      // Fields

      private final Action actionOrNull;
      private final SubMenu subMenuOrNull;
      private final boolean separator;

      // Methods

      public boolean isAction()
      {
         return actionOrNull != null;
      }

      public boolean isSubMenu()
      {
         return subMenuOrNull != null;
      }

      public boolean isSeparator()
      {
         return separator;
      }

      public Action asAction()
      {
         // asAction and asSubMenu fail through Err.errN when the item is not of that kind, so
         // check isAction or isSubMenu first.
         Action action = actionOrNull;
         Err.errN(action);
         return action;
      }

      public SubMenu asSubMenu()
      {
         SubMenu subMenu = subMenuOrNull;
         Err.errN(subMenu);
         return subMenu;
      }
   }

   // Inner Types

   public static class SimpleCreator
   {

      // Private Fields

      private ItemArray items = ItemArray.ZERO;
      private Proc focusTransferOrNull;

      // Methods

      public void add(Action action)
      {
         items = items.add(new Item(action));
      }

      public void addSimple(Model textM, Proc handler)
      {
         // Wraps the text and handler in an always-enabled Action with no image and no shortcut.
         // That Action constructor reads textM.get(), so the text must be non-null when added.
         Action action = new Action(
            handler, textM, ImageOption.createNone());
         add(action);
      }

      public void addSeparator()
      {
         items = items.add(Item.createSeparator());
      }

      public Menu getMenu()
      {
         return new Menu(items, focusTransferOrNull);
      }

   }

   // Constructors

   public Menu(ItemArray items)
   {
      this.items = items;
      this.focusTransferOrNull = null;
   }

   public Menu(ItemArray items, Proc ftOrNull)
   {
      this.items = items;
      this.focusTransferOrNull = ftOrNull;
   }

   // Fields

   private final ItemArray items;
   private final Proc focusTransferOrNull;

   // Methods

   public ItemArray getItems()
   {
      return items;
   }

   /**
    * Returns null for menus built with the one-argument constructor.
    */
   public Proc tryGetFocusTransfer()
   {
      return focusTransferOrNull;
   }

}
