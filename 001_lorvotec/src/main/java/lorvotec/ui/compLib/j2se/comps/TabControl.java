/*
 * Builds a Swing JTabbedPane from an array of Tab descriptors and returns it as a CompHandle, with
 * construction handed to AwtHelper.invokeNowInsideAwtR. The preferred size, published in
 * prefSizeSM, is the largest preferred width and height among the tab contents plus a fixed
 * allowance for the tab strip. It is recomputed whenever a tab's content size model or name model
 * fires on AwtQueue. Selection changes go out through selectedTab as the selected index. Listener
 * registrations and a teardown step that disposes every tab are collected in one MultiDisposer,
 * and the disposing flag makes late size and title updates return early.
 */
package lorvotec.ui.compLib.j2se.comps;

import lorvotec.ui.compLib.base.Tab;
import lorvotec.ui.compLib.j2se.helpers.AwtHelper;
import lorvotec.ui.compLib.j2se.helpers.CompHelper;
import lorvotec.ui.compLib.j2se.intf.ResultProc;
import lorvotec.ui.compLib.types.TabAlignment;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkGetter;
import lorvotec.ui.framework.ImageSet;
import lorvotec.ui.framework.types.Dim;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ocean.common.ArgProc;
import ocean.common.AwtQueue;
import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;
import ocean.models.SimpleModel;

public class TabControl {
  private final Tab[] tabs;
  private final JTabbedPane comp; 
  private final ArgProc selectedTab;
  private final SimpleModel prefSizeSM;
  private final MultiDisposer disposer;
  private final Dim tabDim;
  private final ChangeListener changeListener;
  private static final int TAB_SIZE = 25;
  private boolean disposing = false;

  /**
   * CompHandle's Class object, resolved by name on the first create call and reused afterwards; it
   * is passed to AwtHelper.invokeNowInsideAwtR alongside the ResultProc.
   */
  static Class compHandleClass;

  public static CompHandle create(
  final ImageSet images,
  final Tab[] tabs,
  final ArgProc selectedTab,
  final TabAlignment alignment) {
    final ResultProc rproc = new ResultProc() {
      public Object run() {
        return new TabControl( images, tabs, selectedTab, alignment).getHandle();
      }
    };
    return (CompHandle)AwtHelper.invokeNowInsideAwtR(rproc,
    compHandleClass == null ? compHandleClass = loadClass("lorvotec.ui.framework.CompHandle") : compHandleClass);
  }

  public static CompHandle create(
  final ImageSet images,
  final Tab[] tabs,
  final ArgProc selectedTab,
  final TabAlignment alignment,
  final int selectedIndex) {
    final ResultProc rproc = new ResultProc() {
      public Object run() {
        final TabControl tabControl = new TabControl( images, tabs, selectedTab, alignment );
        // The index is set after the constructor has attached the selection listener, so this
        // initial choice is also reported through selectedTab.
        tabControl.setSelectedIndex( selectedIndex );
        return tabControl.getHandle();
      }
    };
    return (CompHandle)AwtHelper.invokeNowInsideAwtR(rproc,
    compHandleClass == null ? compHandleClass = loadClass("lorvotec.ui.framework.CompHandle") : compHandleClass);
  }

  private TabControl(
  final ImageSet images,
  final Tab[] tabs,
  final ArgProc selectedTab,
  final TabAlignment alignment) {
    Err.errN( tabs, selectedTab );

    this.tabs = tabs;
    this.selectedTab = selectedTab;
    disposer = new MultiDisposer();
    prefSizeSM = new SimpleModel( Dim.create( 1, 1 ) );
    tabDim = getTabDim( alignment );
    comp = new JTabbedPane( getAlignment( alignment ) );
    addTabs( images, tabs, comp );
    doContentSizeChanged();
    // The selection listener is attached only after every tab has been added; JTabbedPane selects
    // the first tab as it is added, and attaching later keeps that automatic selection from
    // reaching selectedTab.
    changeListener = mkSelectionListener();
    addSelectionListener( changeListener );
    disposer.add( getTabsDisposable() );
    
    final Proc changeText = doTextChangedProc();
    // Running once here pushes the current names into the titles and recomputes the size before
    // any name model fires.
    changeText.run();
    // Every title is refreshed when any tab's name model fires.
    for( int i = 0; i < tabs.length; i++ ) {
      final Tab tab = tabs[i];
      Err.errN( tab );
      // The registration returned by addListener is held by disposer so it is released together
      // with the pane.
      disposer.add( tab.nameM.addListener( AwtQueue.INSTANCE, changeText ) );
    }
  }

  private void setSelectedIndex(final int index) {
    comp.setSelectedIndex( index );
  }

  private CompHandle getHandle() {
    return CompHelper.getHandleWithDisposer( comp, prefSizeSM.getModel(), disposer );
  }

  private Disposable getTabsDisposable() {
    return new Disposable() {
      public void dispose() {
        // Set first so that size or title updates fired while the tabs are removed and disposed
        // return without touching the pane; the selection listener is removed before removeAll so
        // the selection changes that removal causes are not reported through selectedTab.
        disposing = true;
        removeSelectionListener( changeListener );
        comp.removeAll();
        for( int i = 0; i < tabs.length; i++ )
          tabs[i].handle.dispose();
      }
    };
  }
  
  private void addSelectionListener( final ChangeListener listener ) {
    comp.addChangeListener( listener );
  }

  private void removeSelectionListener( final ChangeListener listener ) {
    comp.removeChangeListener( listener );
  }

  private ChangeListener mkSelectionListener() {
    return new ChangeListener() {
      public void stateChanged( final ChangeEvent e ) {
        final int ix = comp.getSelectedIndex();
        // When no tab is selected JTabbedPane returns -1, which is passed on unchanged.
        selectedTab.run( new Integer( ix ) );
      }
    };
  }
  
  private Proc getContentSizeChangedProc() {
    return new Proc() {
      public void run() {
        doContentSizeChanged();
      }
    };
  }
  
  /**
   * Example with top alignment (tabDim 5 by 25): contents preferring 200 by 100 and 150 by 300
   * give 205 by 325, the maxima coming from different tabs; with no tabs the result is just 5 by
   * 25.
   */
  private void doContentSizeChanged() {
    if (disposing)
      return;
    
    int w = 0;
    int h = 0;
    for( int i = 0; i < tabs.length; i++ ) {
      final Tab tab = tabs[i];
      final Dim size = (Dim) tab.handle.getComp().getPreferredSizeModel().get();
      w = Math.max( w, size.getW() );
      h = Math.max( h, size.getH() );
    }
    prefSizeSM.set( Dim.create( w + tabDim.getW(), h + tabDim.getH() ) );
  }

  private void addTabs(
  final ImageSet images,
  final Tab[] tabs,
  final JTabbedPane comp) {
    int w = 0;
    final Proc chngSize = getContentSizeChangedProc();
    final ProcDispatcher queue = AwtQueue.INSTANCE;
    for( int i = 0; i < tabs.length; i++ ) {
      final Tab tab = tabs[i];
      // Each tab's content size model re-runs the size computation on AwtQueue, so a tab growing
      // later enlarges the whole pane.
      disposer.add( tab.handle.getComp().getPreferredSizeModel().addListener(
        queue, chngSize ) );
      final Component c = FrameworkGetter.getNativeComp( tab.handle.getComp() );
      w = Math.max( w, c.getWidth() );
      
      // A tab without an image gets a text-only title, an image tab's icon is resolved through
      // images, and any other image kind throws Err.err().
      if (tab.image.isNone())
        comp.addTab( (String) tab.nameM.get(), c );
      else if (tab.image.isImage()) {
        final Image img = FrameworkGetter.getNativeImage( images, tab.image.asImage() );
        comp.addTab( (String) tab.nameM.get(), new ImageIcon( img ), c );
      } else
        throw Err.err();
    }
  }

  private static Dim getTabDim(final TabAlignment alignment) {
    // Top and bottom strips reserve TAB_SIZE of height and 5 of width; left and right strips
    // reserve the reverse. An alignment that is none of the four throws.
    if (alignment.isBottom())
      return Dim.create( 5, TAB_SIZE );
    else if (alignment.isTop())
      return Dim.create( 5, TAB_SIZE );
    else if (alignment.isLeft())
      return Dim.create( TAB_SIZE, 5 );
    else if (alignment.isRight())
      return Dim.create( TAB_SIZE, 5 );
    else
      throw Err.err(); 
  }

  private static int getAlignment(final TabAlignment alignment) {
    if (alignment.isBottom())
      return JTabbedPane.BOTTOM;
    else if (alignment.isLeft())
      return JTabbedPane.LEFT;
    else if (alignment.isRight())
      return JTabbedPane.RIGHT;
    else if (alignment.isTop())
      return JTabbedPane.TOP;
    else
      throw Err.err();
  }

  /**
   * Titles are written by position, which relies on addTabs having added the tabs in array order
   * so that index i in the pane is tabs[i]; the size is recomputed afterwards.
   */
  private Proc doTextChangedProc() {
    return new Proc() {
      public void run() {
        if (disposing)
          return;
        
        for( int i = 0; i < tabs.length; i++ ) {
          final Tab tab = tabs[i];
          Err.errN( tab );
          final String s = (String) tab.nameM.get(); 
          comp.setTitleAt( i, s );
        }
        doContentSizeChanged();
      }
    };
  }
  
  /**
   * Loads the given class
   */
  static Class loadClass(final String className) {
    try {
      return Class.forName(className);
    } catch (final ClassNotFoundException e) {
      // A missing class surfaces as NoClassDefFoundError, an unchecked Error, so callers of create
      // need no checked exception handling; the exception's message is carried over.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
