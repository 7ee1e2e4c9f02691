/*
 * Builds a Swing main window for a FrameMM and hands callers a MyFrameHandle, never the Frame
 * itself. Each handle method wraps its request in a Proc and passes it through AwtHelper to the
 * private Frame methods. The window title follows titleM, and the menu bar follows a menu model,
 * through listeners on AwtQueue. Every registration, and disposal of the native window, goes into
 * one MultiDisposer, so one dispose() on the handle releases them together. A close request from
 * the window system is only passed to FrameMM.closing(), and the window stays up until the handle
 * is disposed.
 */
package lorvotec.ui.compLib.j2se.comps;

import lorvotec.ui.compLib.base.FrameHandle;
import lorvotec.ui.compLib.base.FrameMM;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.compLib.j2se.helpers.AwtHelper;
import lorvotec.ui.compLib.j2se.helpers.MenuHelper;
import lorvotec.ui.compLib.j2se.intf.ResultProc;
import lorvotec.ui.compLib.j2se.resources.Config;
import lorvotec.ui.framework.Comp;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.FrameworkGetter;
import lorvotec.ui.framework.ImageSet;
import lorvotec.ui.framework.ParentComp;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JWindow;
import javax.swing.WindowConstants;

import ocean.common.AwtQueue;
import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.models.Model;

public class Frame
{

    private final ImageSet imageSet;
    private final FrameMM frameMM;
    private final JFrame comp;
    private final Model   titleM;
    /**
     * Collects the title listener, the native window disposal, menu listeners and whatever
     * MenuHelper.createMenu registers, so the handle's dispose() runs them all.
     */
    private final MultiDisposer disposer;

    /**
     * Builds the Frame inside a ResultProc handed to AwtHelper.invokeNowInsideAwtR along with the
     * expected result class, and returns only the cast handle.
     */
    public static FrameHandle create(final FrameMM mm,
                                     final ImageSet images, 
                                     final Model titleM, 
                                     final int appMainIcon)
    {
        ResultProc rproc = new ResultProc()
        {
            public Object run()
            {
                return (new Frame(mm, images, titleM, appMainIcon)).createHandle();
            }
        };
        
        // The FrameHandle Class is looked up by name on the first call and cached in
        // frameHandleClass for later calls.
        return 
            (FrameHandle) AwtHelper.invokeNowInsideAwtR(rproc,
                                                        frameHandleClass == null ?
                                                        (frameHandleClass = classForName("lorvotec.ui.compLib.base.FrameHandle"))
                                                            : frameHandleClass);
    }
    
    private Frame(final FrameMM mm,
                  final ImageSet imageSet,
                  final Model titleM,
                  final int appMainIcon)
    {
        this.frameMM   = mm;
        this.imageSet  = imageSet;
        this.titleM    = titleM;
        this.disposer  = new MultiDisposer();
        
        // Each title change is delivered on AwtQueue and reruns doChangeTitleProc; keeping the
        // registration in the disposer drops the listener on dispose.
        disposer.add(titleM.addListener(AwtQueue.INSTANCE, 
                                      this.createChangeTitleProc()));

        // Disposal of the native window goes into the same disposer, reached through a ParentComp
        // built from comp.
        disposer.add(this.getNativeCompDisposer());
        
        comp           = new JFrame();

        addListener(comp);

        // The close button does nothing by itself; windowClosing hands the decision to
        // frameMM.closing().
        comp.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        comp.setExtendedState(java.awt.Frame.MAXIMIZED_BOTH);
        comp.setSize(Config.FRAME_SIZE);
        comp.setIconImage(imageSet.getImage32x32(appMainIcon));
        comp.show();
        
        // Applies titleM's current value at once instead of waiting for a change notice.
        doChangeTitleProc();
    }
    
    private FrameHandle createHandle()
    {
        return new MyFrameHandle(this);
    }
    
    private ParentComp getParentComp()
    {
        return FrameworkCreator.createParentCompFromFrame(this.comp);
    }

    /**
     * Replaces the whole content pane with c's native component, centred in the BorderLayout, and
     * revalidates so the new layout takes effect.
     */
    private void setContent(final Comp c)
    {
        Component cmp = FrameworkGetter.getNativeComp(c);
        comp.getContentPane().removeAll();
        comp.getContentPane().add(cmp, java.awt.BorderLayout.CENTER);
        comp.validate();
    }

    /**
     * Builds a fresh bar on each call; its registrations go into the frame-wide disposer, so they
     * last until the handle is disposed, not until the menu is replaced.
     */
    private void setMenu(final Menu menu)
    {
        Err.errN(menu);

        JMenuBar menuBar = createMenuBar(menu, imageSet, disposer);
        comp.setJMenuBar(menuBar);

        comp.validate();
    }
    
    private Proc createChangeTitleProc()
    {
        return new Proc()
        {
            public void run() { 
                doChangeTitleProc();
            }
        };
    }
    
    private void doChangeTitleProc()
    {
        String title = (String) titleM.get();
        comp.setTitle(title);
    }
    
    private Disposable getNativeCompDisposer()
    {
        return new Disposable()
        {
            public void dispose()
            {
                getParentComp().asFrame().dispose();
            }
        };
    }
    
    /**
     * Each top-level item from MenuHelper.createMenu becomes one bar entry, in array order.
     */
    private JMenuBar createMenuBar(final Menu menu, final ImageSet imageSet, MultiDisposer disp)
    {
        JMenuBar jMenuBar = new JMenuBar();
        JMenuItem[] items = MenuHelper.createMenu(menu, imageSet, disp);
        
        for (int i = 0; i < items.length; i++)
            jMenuBar.add(items[i]);

        return jMenuBar;
    }
    
    private void addListener(final JFrame frame)
    {
        frame.addWindowListener(new WindowListener()
        {
        
            public void windowActivated(WindowEvent e)
            {
            }
        
            public void windowClosed(WindowEvent e)
            {
            }
        
            public void windowClosing(WindowEvent e)
            {
                frameMM.closing();
            }
        
            public void windowDeactivated(WindowEvent e)
            {
            }
        
            public void windowDeiconified(WindowEvent e)
            {
                hideHeavyWeightPopups(frame);
            }
            
            // Walks the windows that window owns, depth first. A non-lightweight JWindow has its
            // own owned windows handled before it is shown and hidden. A null array entry ends the
            // scan of that level, and windows other than JWindow are skipped.
            private void hideHeavyWeightPopups(Window window)
            {
                Window[] wins = window.getOwnedWindows();
                
                if (wins == null)
                    return;
                    
                for (int i = 0; i < wins.length; i++)
                {
                    Window w = wins[i];
                    
                    if (w == null)
                        break;
                        
                    if (w instanceof JWindow)
                    {
                        JWindow win = (JWindow) w;
                        
                        if (win.isLightweight() == false)
                        {
                            hideHeavyWeightPopups(win);
                            
                            // show and hide again so the heavyweight popup ends up hidden
                            win.show();
                            win.hide();
                        }
                    }
                }
            }
        
            public void windowIconified(WindowEvent e)
            {
            }
        
            public void windowOpened(WindowEvent e)
            {
            }
        
        });
    }
    
    /**
     * Handle given to callers; the private Frame methods are only reached through AwtHelper from
     * here.
     */
    private static class MyFrameHandle
                    implements FrameHandle
    {
        private final Frame parent;

        public MyFrameHandle(Frame parent)
        {
            this.parent = parent;
        }
        
        public ParentComp getParentComp() 
        {
            ResultProc rproc = new ResultProc()
            {
                public Object run() 
                {
                    return parent.getParentComp();
                }
            };
            
            return 
                (ParentComp) AwtHelper.invokeNowInsideAwtR(rproc,
                                                           parentCompClass == null ?
                                                           (parentCompClass = classForName("lorvotec.ui.framework.ParentComp"))
                                                               : parentCompClass);
                                                               
        }
        
        public void setContent(final Comp comp) 
        {
            Proc proc = new Proc()
            {
                public void run()
                {
                    parent.setContent(comp);
                }
            };
            
            AwtHelper.invokeNowInsideAwt(proc);
        }
        
        /**
         * Applies the model's current menu at once, then registers the same Proc so each later
         * change rebuilds the bar; calling this again adds a second listener rather than replacing
         * the first.
         */
        public void setMenuM(final Model menuM)
        {
            Proc changeMenuProc = new Proc()
            {
                public void run()
                {
                    Menu menu = (Menu) menuM.get();
                    parent.setMenu(menu);
                }
            };
            
            AwtHelper.invokeNowInsideAwt(changeMenuProc);
            parent.disposer.add(menuM.addListener(AwtQueue.INSTANCE, changeMenuProc));
        }
        
        /**
         * Runs everything in the frame's disposer: title and menu listeners, menu registrations
         * and the native window.
         */
        public void dispose()
        {
            this.parent.disposer.dispose();
        }
    }
    
    static Class frameHandleClass;
    static Class parentCompClass;
    
    /**
     * Rethrows a missing class as NoClassDefFoundError, an unchecked Error, so the lookup can sit
     * inline in the factory expressions without a try block.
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
