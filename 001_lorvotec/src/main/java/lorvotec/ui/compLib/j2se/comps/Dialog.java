/*
 * Wraps a Swing JDialog behind DialogHandle, routing each handle call through
 * AwtHelper.invokeWaitableInsideAwt. The expected order is: set the content component (optionally
 * with a default button and a focus component), optionally set a close handler, then call
 * showModal, which creates the JDialog. close and focus act on that JDialog, so they rely on
 * showModal having run. While shown, the dialog re-packs whenever the content's preferred size
 * changes. Closing the window asks the close handler first, whereas Escape closes directly.
 */
package lorvotec.ui.compLib.j2se.comps;

import lorvotec.ui.compLib.base.CloseHandler;
import lorvotec.ui.compLib.base.DialogHandle;
import lorvotec.ui.compLib.j2se.helpers.AwtHelper;
import lorvotec.ui.framework.Comp;
import lorvotec.ui.framework.CompIntf;
import lorvotec.ui.framework.FrameworkGetter;
import lorvotec.ui.framework.ParentComp;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import ocean.common.AwtQueue;
import ocean.common.Disposable;
import ocean.common.Proc;
import ocean.models.Model;

public class Dialog {

    public static DialogHandle create(final Model titleM, final boolean resizable) {
        return new MyDialogHandle(new Dialog(titleM,resizable));
    }

    private Dialog(Model titleM,boolean resizable) {
        this.titleM=titleM;
        this.resizable=resizable;
        // Until setCloseHandler replaces it, this handler lets every window-close request dispose
        // the dialog.
        close=new CloseHandler() {
            public boolean close() {
                return true;
            }
        };
    }

    /**
     * Removes the preferred-size listener added by showModal before disposing the window, so later
     * size changes no longer pack the disposed dialog.
     */
    private void close() {
        disposer.dispose();
        dialog.dispose();
    }

    private void setComp(Comp comp) {
        this.comp=comp;
    }

    /**
     * Before showModal the JDialog is still null, so this only records the button and focus
     * component; showModal applies them once the dialog exists.
     */
    private void setCompWithDefaultButton(Comp comp, Comp buttonOrNull, Comp focusOrNull) {
        defaultButtonOrNull=buttonOrNull;
        focusCompOrNull=focusOrNull;
        setComp(comp);
        setDialogComps(dialog);
    }

    /**
     * The default button becomes the root pane's default (Enter) button and takes focus first; a
     * focus component, if given, then requests focus and so wins over the button.
     */
    private void setDialogComps(JDialog dlgOrNull) {
        if (dlgOrNull!=null) {
            Component dButtonNativeComp=tryGetNativeComp(defaultButtonOrNull);
            if (dButtonNativeComp!=null) {
                if (dButtonNativeComp instanceof JButton) {
                    JRootPane rp=dlgOrNull.getRootPane();
                    if (rp!=null)
                        rp.setDefaultButton((JButton)dButtonNativeComp);
                }
                dButtonNativeComp.requestFocus();
            }
            Component fcsNativeComp=tryGetNativeComp(focusCompOrNull);
            if (fcsNativeComp!=null)
                fcsNativeComp.requestFocus();
        }
    }

    /**
     * Null in, null out; otherwise asks the component's CompIntf for its native AWT component.
     */
    private static Component tryGetNativeComp(Comp compOrNull) {
        if (compOrNull==null)
            return null;
        CompIntf ci=compOrNull.icomp;
        return ci.getNativeComp();
    }

    private void focus() {
        JRootPane pane=dialog.getRootPane();
        if (pane!=null) {
            pane.requestFocus();
            return;
        }
        dialog.requestFocus();
    }

    private void setCloseHandler(CloseHandler handler) {
        this.close=handler;
    }

    /**
     * Centres the dialog on a parent frame. The frame's centre is its location plus half its size
     * (>>1), and the dialog's top-left is that centre minus half the packed dialog size, clamped
     * at 0. Example: a frame at (100,50) sized 800x600 has centre (500,350), so a 300x200 dialog
     * goes to (350,250). For a parent that is not a frame, no location is set.
     */
    private void showModal(ParentComp parentComp, boolean escapable) {
        Point location=null;
        if (parentComp.isFrame()) {
            Frame frame=parentComp.asFrame();
            Point loc=frame.getLocation();
            location=new Point(loc.x+(frame.getWidth()>>1),loc.y+(frame.getHeight()>>1));
        }
        final Component child=FrameworkGetter.getNativeComp(comp);
        this.dialog=Dialogs.createModalDialog(parentComp,(String)titleM.get());
        // Closing the window does nothing by itself; the window listener decides through the close
        // handler.
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.setResizable(resizable);
        addListener(dialog);
        final Proc sizeProc=getChildSizeChangedProc();
        // The returned Disposable is kept so close can remove the listener.
        disposer=comp.getPreferredSizeModel().addListener(AwtQueue.INSTANCE,sizeProc);
        dialog.getContentPane().add(child,BorderLayout.CENTER);
        // Escape is bound for the whole focused window and runs CloseAction, which closes without
        // consulting the close handler.
        if (escapable) {
            JRootPane r=dialog.getRootPane();
            InputMap inputMap=r.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),"esc");
            Action action=new CloseAction(this);
            r.getActionMap().put("esc",action);
        }
        // pack runs before centring because the centring uses the dialog's packed width and
        // height.
        dialog.pack();
        if (location!=null) {
            int x=location.x-(dialog.getWidth()>>1);
            int y=location.y-(dialog.getHeight()>>1);
            dialog.setLocation((x>0?x:0),(y>0?y:0));
        }
        setDialogComps(dialog);
        if (dialog!=null)
            dialog.show();
    }

    private Proc getChildSizeChangedProc() {
        return new Proc() {
            public void run() {
                dialog.pack();
            }
        };
    }

    /**
     * Only windowClosing acts: with no handler nothing happens, otherwise the dialog closes only
     * when the handler returns true.
     */
    private void addListener(JDialog listenedDialog) {
        listenedDialog.addWindowListener(new WindowListener() {
            public void windowActivated(WindowEvent e) {}
            public void windowClosed(WindowEvent e) {}

            public void windowClosing(WindowEvent e) {
                if (close!=null) {
                    if (close.close())
                        Dialog.this.close();
                }
            }

            public void windowDeactivated(WindowEvent e) {}
            public void windowDeiconified(WindowEvent e) {}
            public void windowIconified(WindowEvent e) {}
            public void windowOpened(WindowEvent e) {}
        });
    }

    private JDialog dialog;
    private Comp comp;
    private CloseHandler close;
    private Disposable disposer;
    private final Model titleM;
    private Comp defaultButtonOrNull=null;
    private final boolean resizable;
    private Comp focusCompOrNull;

    /**
     * Each method wraps its call in a Proc and hands it to AwtHelper.invokeWaitableInsideAwt, so
     * the Dialog's fields are changed only inside the work that helper runs.
     */
    private static class MyDialogHandle implements DialogHandle {

        public MyDialogHandle(Dialog parent) {
            this.parent=parent;
        }

        public void close() {
            final Proc proc=new Proc() {
                public void run() {
                    parent.close();
                }
            };
            AwtHelper.invokeWaitableInsideAwt(proc);
        }

        public void setComp(final Comp comp) {
            final Proc proc=new Proc() {
                public void run() {
                    parent.setComp(comp);
                }
            };
            AwtHelper.invokeWaitableInsideAwt(proc);
        }

        public void setCompWithDefaultButton(final Comp comp, final Comp buttonOrNull, final Comp focusOrNull) {
            final Proc proc=new Proc() {
                public void run() {
                    parent.setCompWithDefaultButton(comp,buttonOrNull,focusOrNull);
                }
            };
            AwtHelper.invokeWaitableInsideAwt(proc);
        }

        public void setCloseHandler(final CloseHandler handler) {
            final Proc proc=new Proc() {
                public void run() {
                    parent.setCloseHandler(handler);
                }
            };
            AwtHelper.invokeWaitableInsideAwt(proc);
        }

        public void showModal(final ParentComp parentComp, final boolean escapable) {
            AwtHelper.invokeWaitableInsideAwt(new Proc() {
                public void run() {
                    parent.showModal(parentComp,escapable);
                }
            });
        }

        public void focus() {
            final Proc proc=new Proc() {
                public void run() {
                    parent.focus();
                }
            };
            AwtHelper.invokeWaitableInsideAwt(proc);
        }

        private Dialog parent;
    }

    /**
     * The action bound to Escape in showModal; it disposes the listener and the window through
     * Dialog.close.
     */
    private static class CloseAction extends AbstractAction {

        private CloseAction(Dialog outer) {
            this.outer=outer;
        }

        public void actionPerformed(ActionEvent eOrNull) {
            outer.close();
        }

        private final Dialog outer;
    }
}
