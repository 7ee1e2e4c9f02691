/*
 * Installs a Windows-look file chooser UI that changes two behaviours. setFileName ignores null.
 * The approve action is wrapped so that, when the cancel button holds focus, firing approve
 * cancels the chooser instead. The wrapper sends property, listener and enabled calls to the
 * superclass approve action, and it finds the cancel button by scanning the button panel for a
 * button wired to the cancel selection action. When the superclass has no approve action, an
 * inert, disabled action is returned instead.
 */
package lorvotec.ui.compLib.j2se.comps.filechooser;

import com.sun.java.swing.plaf.windows.WindowsFileChooserUI;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.plaf.ComponentUI;

public class JGenFileChooserUI extends WindowsFileChooserUI {
    public JGenFileChooserUI(final JFileChooser c) {
        super(c);
        }
    
    private JGenFileChooserUI () {
        super(new JFileChooser());
        }
    
    /**
     * Static factory in the form UIManager looks up for UI delegates; a null or non-chooser
     * component does not fail but gets a delegate bound to a newly created JFileChooser.
     */
    public static ComponentUI createUI(final JComponent compOrNull){
        if (compOrNull == null){
            return new JGenFileChooserUI();
            }
        else if (compOrNull instanceof JFileChooser){
            return new JGenFileChooserUI((JFileChooser)compOrNull);
            }
        else {
            return new JGenFileChooserUI();
            }
        }
    /**
     * A null name is dropped here, so callers may pass a missing name without reaching the
     * superclass field update.
     */
    @Override public void setFileName(final String fileNameOrNull){
        if (fileNameOrNull != null) {
            super.setFileName(fileNameOrNull);
            }
        }
    /**
     * Searches only the direct children of the button panel, not nested panels, and returns the
     * first JButton whose listeners include the cancel selection action; no panel, no buttons or
     * no match gives null.
     */
    private JButton tryGetCancelButton() {
        final JPanel btnPanelOrNull = getButtonPanel();
        if (btnPanelOrNull == null) {
            return null;
        }
        Component[] componentsOrNull = btnPanelOrNull.getComponents();
        if (componentsOrNull == null) {
            return null;
        }
        int i = 0;
        while (i < componentsOrNull.length) {
            if (componentsOrNull[i] instanceof JButton) {
                final JButton btnOrNull = (JButton)componentsOrNull[i];
                if (btnOrNull != null) {
                    final ActionListener[] listenersOrNull = btnOrNull.getActionListeners();
                    if (listenersOrNull != null) {
                        int j = 0;
                        while (j < listenersOrNull.length) {
                            final Object listenerOrNull = listenersOrNull[j];
                            // Matching uses equals against the current cancel action, so it
                            // depends on the cancel button having that same action registered as
                            // an ActionListener.
                            if (listenerOrNull != null && listenerOrNull.equals(getCancelSelectionAction())) {
                                return btnOrNull;
                            }
                            ++j;
                        }
                    }
                }
            }
            ++i;
        }
        return null;
    }

    /**
     * Each call builds a new wrapper around the superclass action. Only actionPerformed changes
     * behaviour; every other method forwards to approveAct, with null arguments dropped.
     */
    @Override public Action getApproveSelectionAction() {
        final Action approveActOrNull = super.getApproveSelectionAction();
        if (approveActOrNull == null) {
            return getEmptyAction();
        }

        final Action approveAct = approveActOrNull ;
        return new Action () {
            public void actionPerformed(ActionEvent eventOrNull) {
                if (eventOrNull == null) {
                    return;
                }
                JButton cancelBtnOrNull = tryGetCancelButton();
                // Approve bindings such as Enter can fire while the cancel button is focused; in
                // that case the chooser is cancelled rather than approving the current selection.
                if (cancelBtnOrNull != null && cancelBtnOrNull.isFocusOwner()) {
                    JFileChooser chooserOrNull = getFileChooser();
                    if (chooserOrNull == null) {
                        return;
                    }
                    chooserOrNull.cancelSelection();
                } else approveAct.actionPerformed(eventOrNull);
            }
        
            // A null key or value is ignored rather than stored, so a null cannot be used through
            // the wrapper to clear a stored value.
            public void putValue(String keyOrNull, Object valueOrNull) {
                if (keyOrNull == null || valueOrNull == null) {
                    return;
                }
                approveAct.putValue(keyOrNull, valueOrNull);
            }
        
            public Object getValue(String keyOrNull) {
                if (keyOrNull == null) {
                    return null;
                }
                return approveAct.getValue(keyOrNull);
                 
            }
        
            public void removePropertyChangeListener(PropertyChangeListener listenerOrNull) {
                if (listenerOrNull == null) {
                    return;
                }
                approveAct.removePropertyChangeListener(listenerOrNull);
            }
        
            public void addPropertyChangeListener(PropertyChangeListener listenerOrNull) {
                if (listenerOrNull == null) {
                    return;
                }
                approveAct.addPropertyChangeListener(listenerOrNull);
            }
        
            public void setEnabled(boolean b) {
                approveAct.setEnabled(b);
            }
        
            public boolean isEnabled() {
                return approveAct.isEnabled();
            }
        };
    }
    
    /**
     * Fallback that ignores every call and reports disabled; getValue answers each key with a
     * fresh Object, so callers get a non-null value that never equals anything stored.
     */
    private Action getEmptyAction() {
        return new Action () {
            public void actionPerformed(final ActionEvent eventOrNull) {
                return;
            }

            public void putValue(final String keyOrNull, final Object valueOrNull) {
            }

            public Object getValue(final String keyOrNull) {
                return new Object();
            }

            public void removePropertyChangeListener(final PropertyChangeListener listenerOrNull) {
            }

            public void addPropertyChangeListener(final PropertyChangeListener listenerOrNull) {
            }

            public void setEnabled(final boolean b) {
            }

            public boolean isEnabled() {
                return false;
            }
        };
    }

}
