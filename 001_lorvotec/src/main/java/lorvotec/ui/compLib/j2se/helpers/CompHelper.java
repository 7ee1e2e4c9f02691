/*
 * Wraps an AWT Component as a framework CompHandle through FrameworkCreator, using an adapter that
 * exposes the component, a preferred-size model and a setBounds that runs on the AWT event thread.
 * A variant adds an extra disposer and routes getComp and dispose through
 * AwtHelper.invokeNowInsideAwtR, so both run on the dispatch thread and pass a value back to the
 * caller. Other helpers tie a Boolean model to the component's enabled flag and freeze the current
 * preferred size into a constant model.
 */
package lorvotec.ui.compLib.j2se.helpers;

import lorvotec.ui.compLib.j2se.intf.ResultProc;
import lorvotec.ui.framework.Comp;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.CompIntf;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.types.Dim;
import lorvotec.ui.framework.types.Rect;

import java.awt.Component;
import java.awt.Dimension;

import ocean.common.AwtQueue;
import ocean.common.Disposable;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Model;

public class CompHelper {

    public static CompHandle getHandle (
        final Component comp,
        final Model prefSizeM ///T: use getConstPreferredSizeModel
        ){
        return FrameworkCreator.createComp(new MyCompIntf(comp,prefSizeM));
        }

    public static CompHandle getHandleWithDisposer (
        final Component component,
        final Model prefSizeM,
        final Disposable disposer
        ) {
        final CompHandle handle = getHandle(component,prefSizeM);

        return new CompHandle() {
            public Comp getComp(){
                final ResultProc rproc = new ResultProc(){
                    public Object run(){
                        return invokeGetComp();
                        }
                };
                // The expected result class is loaded by name on first use and cached in
                // compClass; invokeNowInsideAwtR checks that the returned object is an instance of
                // it.
                return (Comp)AwtHelper.invokeNowInsideAwtR(rproc, (compClass == null) ? (compClass=loadClass("lorvotec.ui.framework.Comp")) : compClass );
            }

            private Comp invokeGetComp(){
                return handle.getComp();
                }

            public void dispose(){
                final ResultProc proc=new ResultProc(){
                    public Object run(){
                        invokeDispose();
                        // dispose has no result, but invokeNowInsideAwtR needs a value of the
                        // given class, so a plain Object is returned and checked against
                        // java.lang.Object.
                        return new Object();
                        }
                    };
                AwtHelper.invokeNowInsideAwtR(proc, (objectClass == null)? (objectClass=loadClass("java.lang.Object")) : objectClass);
                }

            private void invokeDispose(){
                // The wrapped handle is disposed before the extra disposer; if handle.dispose
                // throws, the disposer is not reached.
                handle.dispose();
                disposer.dispose();
                }
            };
        }


    /**
     * Posts the proc once so the component takes the model's current value, then registers the
     * same proc to rerun on each change, passing AwtQueue.INSTANCE to addListener. The returned
     * Disposable is that registration. The model must hold a Boolean, because a null value fails
     * when unboxed for setEnabled.
     */
    public static Disposable addEnableListenerAndProc(
        final Component comp,
        final Model enableM
        ) {
        final Proc changeEnable = new Proc() {
            public void run() {
                final Boolean enable = (Boolean)enableM.get();
                comp.setEnabled(enable);
            }
        };
        AwtQueue.post(changeEnable);
        return enableM.addListener(AwtQueue.INSTANCE,changeEnable);
    }

    /**
     * A snapshot: the preferred size is read once, so later changes are not seen; for example a
     * 120x30 preferred size gives a constant Dim(120,30).
     */
    public static Model getConstPreferredSizeModel(Component component){
         final Dimension jdim=component.getPreferredSize();
         final Dim dim = Dim.create(jdim.width,jdim.height);
         return new ConstModel(dim);
    }

    static Class compClass,objectClass;
    /**
     * The checked ClassNotFoundException is rethrown as the unchecked NoClassDefFoundError, so
     * callers in anonymous classes need no try block.
     */
    static Class loadClass(String className){
        try{
            return Class.forName(className);
            }
        catch (ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
            }
        }

    private static class MyCompIntf implements CompIntf {
        private final Component component;
        private final Model preferredSizeM;

        public MyCompIntf(Component component,Model prefferedSizeM){
            this.component=component;
            preferredSizeM=prefferedSizeM;
            }

        public Model getPreferredSizeModel(){
            return preferredSizeM;
            }

        public Component getNativeComp(){
            return component;
            }
        /**
         * May be called from any thread; on the dispatch thread the bounds apply at once,
         * otherwise they are posted without waiting.
         */
        public void setBounds(final Rect rect) {
            final Proc proc = new Proc() {
                public void run(){
                    invokeSetBounds(rect);
                    }
            };
            AwtHelper.invokeNowInsideAwt(proc);
            }
        private void invokeSetBounds(final Rect rect) {
            component.setBounds(rect.getX(),rect.getY(),rect.getW(),rect.getH());
            // Revalidates so the component lays out its children again for the new size.
            component.validate();
            }
        };
    }
