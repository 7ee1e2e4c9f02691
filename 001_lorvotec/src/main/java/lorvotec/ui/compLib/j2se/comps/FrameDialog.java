/*
 * Uses a separate JFrame as a dialog over a parent frame. showModal copies the parent's window
 * state and bounds onto it, shows it, and hides the parent if the parent was showing. Closing
 * reverses this: it reshows the parent and disposes the dialog window. Callers work through
 * MyDialogHandle, whose methods pass each request through AwtHelper to the private methods. The
 * title follows a model through a listener on a private ProcQueue, and the close button and the
 * handle's close() share one close path.
 */
package lorvotec.ui.compLib.j2se.comps;

import lorvotec.ui.compLib.base.CloseHandler;
import lorvotec.ui.compLib.base.DialogHandle;
import lorvotec.ui.compLib.j2se.helpers.AwtHelper;
import lorvotec.ui.compLib.j2se.intf.ResultProc;
import lorvotec.ui.framework.Comp;
import lorvotec.ui.framework.FrameworkGetter;
import lorvotec.ui.framework.ImageSet;
import lorvotec.ui.framework.ParentComp;

import java.awt.Component;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.Proc;
import ocean.common.ProcQueue;
import ocean.models.Model;

public class FrameDialog
{    
    private final JFrame frame;
    /**
     * Optional; basicClose calls it only when it is set.
     */
    private CloseHandler close;
    
    /**
     * Set only when showModal gets a frame parent; while it is null, basicClose has no parent to
     * restore.
     */
    private java.awt.Frame parentFrame;
    /**
     * True only if the parent was showing, and so was hidden, when the dialog appeared; basicClose
     * reshows the parent only in that case.
     */
    private boolean parentShow;
    
    private final Model titleM;
    private final Disposable titleDisposer;
    
    /**
     * Both are read only in showModal, so setCompWithDefaultButton must come before showModal for
     * them to take effect.
     */
    private Comp defaultButtonOrNull = null; 
    private Comp focusCompOrNull     = null;
    
    /**
     * Builds the FrameDialog inside a ResultProc run by AwtHelper.invokeNowInsideAwtR and returns
     * only its handle; the DialogHandle Class is cached after the first lookup.
     */
    public static DialogHandle create(final Model   titleM,
                                      final ImageSet imageSet,
                                      final int      appMainIcon)                                        
    {
        ResultProc proc = new ResultProc()
        {
            public Object run()
            {
                return new MyDialogHandle(new FrameDialog(titleM, imageSet, appMainIcon));
            }
        };
        
        return 
            (DialogHandle) AwtHelper.invokeNowInsideAwtR(proc, 
                                                         dialogHandleClass == null ?
                                                         (dialogHandleClass = classForName("lorvotec.ui.compLib.base.DialogHandle"))
                                                             : dialogHandleClass);
    }
    
    private FrameDialog(final Model title, final ImageSet imageSet, final int appMainIcon)
    {
        frame = new JFrame();
        frame.setIconImage(imageSet.getImage32x32(appMainIcon));

        addListener(frame);

        // The close button does not dispose the frame by itself; windowClosing runs basicClose, so
        // the parent is restored and the listener dropped before disposal.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.titleM       = title;
        // Title changes run on a ProcQueue with its own Monitor, not on AwtQueue; the Proc they
        // run passes the actual title update to AwtHelper.
        ProcQueue titleQ  = new ProcQueue(new Monitor());
        titleDisposer     = title.addListener(titleQ, doChangeTitleProc());
    
        // A separate Proc from a second doChangeTitleProc call sets the initial title at once.
        doChangeTitleProc().run();
    }
    
    /**
     * Copies extended state, iconified state, maximized bounds and then bounds, so the dialog
     * opens in the parent's place and window state.
     */
    private static void doFrame(java.awt.Frame dst, java.awt.Frame src)
    {
        dst.setExtendedState(src.getExtendedState());
        dst.setState(src.getState());
        dst.setMaximizedBounds(src.getMaximizedBounds());
        dst.setBounds(src.getBounds());
    }
    
    private void showModal(ParentComp parentComp)
    {
        // Only a frame parent is supported; any other ParentComp goes to Err.err and nothing is
        // shown.
        if (parentComp.isFrame())
        {
            parentFrame = parentComp.asFrame();
            doFrame(frame, parentFrame);
            
            if (defaultButtonOrNull != null)
            {
                // The default button is installed only when the native component is a JButton; any
                // other component type is ignored.
                Component btn = defaultButtonOrNull.icomp.getNativeComp();
                             
                if (btn instanceof JButton)
                    frame.getRootPane().setDefaultButton((JButton) btn);
            }
            
            // Focus is requested only after the window is shown, since AWT grants focus only to a
            // visible component.
            parentShow = doShow(frame, parentFrame);
            if (focusCompOrNull != null)
                focusCompOrNull.icomp.getNativeComp().requestFocus();
        }
        else
        {
            Err.err("parentComp should be Frame");
        }
    }
    
    /**
     * Shows the dialog first, then hides the parent if it is showing, and reports whether it was;
     * a parent that was not showing is left as it is.
     */
    private static boolean doShow(JFrame frame, java.awt.Frame parentFrame)
    {
        frame.show();
        boolean parentShow = parentFrame.isShowing();
        if (parentShow)
            parentFrame.hide();
            
        return parentShow;
    }
    
    /**
     * Each call returns a new pair of Procs: the outer one hands the inner one to
     * AwtHelper.invokeNowInsideAwt, and the inner one copies titleM's current String into the
     * frame title.
     */
    private Proc doChangeTitleProc()
    {
        final Proc innerProc = new Proc()
        {
            public void run() 
            {
                String title = (String) titleM.get();
                frame.setTitle(title);
            }
        };
        
        return new Proc()
        {
            public void run()
            {
                AwtHelper.invokeNowInsideAwt(innerProc);
            }
        };
    }
    
    private void setCloseHandler(CloseHandler handler)
    {
        this.close = handler;
    }
    
    private void setComp(Comp c)
    {
        Component cmp = FrameworkGetter.getNativeComp(c);
        frame.getContentPane().removeAll();
        frame.getContentPane().add(cmp, java.awt.BorderLayout.CENTER);
        frame.validate();
    }

    /**
     * Keeps the default button and focus target, either of which may be null, for the next
     * showModal, then swaps the content.
     */
    private void setCompWithDefaultButton(Comp c, Comp buttonOrNull, Comp focusOrNull)
    {
        defaultButtonOrNull = buttonOrNull;
        focusCompOrNull     = focusOrNull;
        setComp(c);
    }
    
    private void focus()
    {
        frame.requestFocus();
    }
    
    private void addListener(JFrame frame)
    {
        frame.addWindowListener(new WindowListener()
        {
            public void windowActivated(WindowEvent e) {}
            
            public void windowClosed(WindowEvent e) {}
            
            public void windowClosing(WindowEvent e)
            {
                basicClose();
            }
            
            public void windowDeactivated(WindowEvent e) {}
            
            public void windowDeiconified(WindowEvent e) {}
            
            public void windowIconified(WindowEvent e) {}
            
            public void windowOpened(WindowEvent e) {}
        });
    }
    
    /**
     * Order: stop title updates, let the handler react, bring back the parent only if this dialog
     * hid it, then dispose the window.
     */
    private void basicClose()
    {
        titleDisposer.dispose();
        
        if (this.close != null)
            this.close.close();
            
        if (parentFrame != null)
            if (parentShow)
                parentFrame.show();
        
        frame.dispose();
    }
    
    private static class MyDialogHandle
            implements DialogHandle
    {
        private FrameDialog parent;
       
        public MyDialogHandle(FrameDialog parent)
        {
            this.parent = parent;
        }

        public void close()
        {
            Proc proc = new Proc()
            {
                public void run()
                {
                    parent.basicClose();
                }
            };

            AwtHelper.invokeNowInsideAwt(proc);
        }

        public void setComp(final Comp comp)
        {
            Proc proc = new Proc()
            {
                public void run()
                {
                    parent.setComp(comp);
                }
            };
            
            AwtHelper.invokeNowInsideAwt(proc);            
        }

        public void setCloseHandler(final CloseHandler handler)
        {
            Proc proc = new Proc()
            {
                public void run()
                {
                    parent.setCloseHandler(handler);
                }
            };
            
            AwtHelper.invokeNowInsideAwt(proc);            
        }

        public void showModal(final ParentComp parentComp, boolean escapable)
        {
            Proc proc = new Proc()
            {
                public void run()
                {
                    parent.showModal(parentComp);
                }
            };
            
            AwtHelper.invokeNowInsideAwt(proc);            
        }

        public void setCompWithDefaultButton(
                final Comp comp, 
                final Comp buttonOrNull, 
                final Comp focusOrNull)
        {
            Proc proc = new Proc()
            {
                public void run()
                {
                    parent.setCompWithDefaultButton(comp, buttonOrNull, focusOrNull);
                }
            };
            
            AwtHelper.invokeNowInsideAwt(proc);            
        }

        public void focus()
        {
            Proc proc = new Proc()
            {
                public void run()
                {
                    parent.focus();
                }
            };
            
            // Unlike the other handle methods, this one uses invokeWaitableInsideAwt.
            AwtHelper.invokeWaitableInsideAwt(proc);
        }        
    }
    
    static Class dialogHandleClass;
    
    /**
     * Rethrows a missing class as NoClassDefFoundError, an unchecked Error, so the lookup can sit
     * inside the factory expression.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage()); 
        }
    }    
}
