/*
 * Creates Dialog windows from DialogStates and keeps them by UserDialogId. Each dialog's events
 * pass through a MyDeliverer that adds the dialog id and forwards them to the shared DialogIdEvent
 * deliverer. Lookups expose either the dialog itself or its ParentComp, so child windows can be
 * attached to it.
 */
package welneTo.complib.repository;

import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.ParentComp;

import java.util.HashMap;
import java.util.Map;

import ixnevan.complib.DialogIdEvent;
import ixnevan.complib.DialogState;
import ixnevan.complib.UserDialogEvent;
import ixnevan.ids.UserDialogId;

import welneTo.complib.windows.Dialog;

public class DialogRepository {
    private final CompsMap compsMap = new CompsMap();
    private final DialogIdEvent.MMIntf deliverer;

    /**
     * Unlike the control repositories, this one takes the MM form and converts it to MMIntf
     * itself.
     */
    public DialogRepository(DialogIdEvent.MM deliverer) {
      this.deliverer = DialogIdEvent.MMConv.asIntf(deliverer);
    }

    private static class CompsMap {

         private Map compsMap = new HashMap();

        public CompsMap() {}

        /**
         * A repeated id overwrites the earlier dialog.
         */
        public void put(UserDialogId id, Dialog comp) {
          compsMap.put(id, comp);
        }

        public Dialog get(UserDialogId id) {
          return (Dialog) compsMap.get(id);
        }
    }

    /**
     * Tags each UserDialogEvent with the owning dialog's id before delivery.
     */
    private class MyDeliverer implements UserDialogEvent.MM {

      private final UserDialogId id;

      public MyDeliverer(UserDialogId id) {this.id = id;}

      public void invoke(UserDialogEvent cmd) {
        deliverer.userDialog(id, cmd);
      }
    }

    /**
     * Nothing is returned. The dialog is reached later through getDialog or getParentComp using
     * the same id.
     */
    public void addDialog(DialogState state, CompHandle content, ParentComp parent) {
        UserDialogId id = state.getId();
        Dialog dialog =
            Dialog.create(state.getTitle(), state.getIsModal(),
                state.getIsResizable(), content, parent,
                UserDialogEvent.MMConv.asIntf(new MyDeliverer(id)));
        compsMap.put(id, dialog);
    }

    /**
     * For an id never added, compsMap.get yields null, and the getParentComp call then throws
     * NullPointerException.
     */
    public ParentComp getParentComp(UserDialogId id) {return compsMap.get(id).getParentComp();}

    /**
     * Returns null when no dialog was added under the id.
     */
    public Dialog getDialog(UserDialogId id) {return compsMap.get(id);}

}
