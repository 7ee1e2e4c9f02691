/*
 * Builds a Swing text input bound both ways to a string Model: a single-line JTextField or
 * password field when rows is 1, otherwise a word-wrapping JTextArea inside a scroll pane. Model
 * changes arrive through listeners on AwtQueue and are written into the component with
 * applyingModel raised, so the document listener, which reports every user insert or removal
 * through setText, does not echo them back. The enabled and editable Boolean models are applied at
 * construction and on every change. Focus handling selects all text on keyboard focus but keeps
 * the caret on mouse focus or after a temporary focus loss. MyTextBoxHandle routes cursor edits,
 * the CompHandle and focus transfer through AwtHelper.
 */
package lorvotec.ui.compLib.j2se.comps;

import lorvotec.ui.compLib.base.TextBoxHandle;
import lorvotec.ui.compLib.j2se.helpers.AwtHelper;
import lorvotec.ui.compLib.j2se.helpers.CompHelper;
import lorvotec.ui.compLib.j2se.intf.ResultProc;
import lorvotec.ui.framework.CompHandle;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import ocean.common.ArgProc;
import ocean.common.AwtQueue;
import ocean.common.Err;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Model;

public class TextBox {
  private final Model text;
  private final JTextComponent comp;
  private final JComponent handle;
  private final MultiDisposer disposer;
  private final ArgProc setText;
  private final Model enabled;
  private final Model editable; 
  private final Proc keyActionOrNull;
  private final Proc enterKeyActionOrNull;
  private boolean applyingModel = false;
  private boolean selectOnFocus = true;

  static Class textBoxHandleClass;
  static Class compHandleClass;
  static Class procClass;

  /**
   * Creates a new instance of TextBox
   *
   * @param rows When <code>&gt; 1</code>, the box is multi-line
   */
  public static TextBoxHandle create(
  final int rows,
  final int columns,
  final Model text,
  final ArgProc setText,
  final Model enabled,
  final Proc enterKeyActionOrNull,
  final boolean password,
  final Proc keyActionOrNull,
  final boolean preserveSelection) {
    // Without an editable model the box is always editable, through a constant TRUE model.
    return create( rows, columns, text, setText, enabled, enterKeyActionOrNull, password, keyActionOrNull, preserveSelection, new ConstModel( Boolean.TRUE ) );
  }

  public static TextBoxHandle create(
  final int rows,
  final int columns,
  final Model text,
  final ArgProc setText,
  final Model enabled,
  final Proc enterKeyActionOrNull,
  final boolean password,
  final Proc keyActionOrNull,
  final boolean preserveSelection,
  final Model editable) {
    final ResultProc rproc = new ResultProc() {
      public Object run() {
        return new TextBox( rows, columns, text, setText, enabled, enterKeyActionOrNull, password, keyActionOrNull, preserveSelection, editable ).getTextBoxHandle();
      }
    };
    return (TextBoxHandle)AwtHelper.invokeNowInsideAwtR(rproc,
     textBoxHandleClass == null ? textBoxHandleClass = loadClass("lorvotec.ui.compLib.base.TextBoxHandle") : textBoxHandleClass );
  }

  private TextBox(
  final int rows,
  final int columns,
  final Model text,
  final ArgProc setText,
  final Model enabled,
  final Proc enterKeyActionOrNull,
  final boolean password,
  final Proc keyActionOrNull,
  final boolean preserveSelection,
  final Model editable) {
    // A rows value of 1 gives a single-line field and anything larger gives a scrolling text area;
    // zero or negative rows are rejected.
    Err.ensure( rows > 0 );

    this.text = text;
    this.setText = setText;
    this.enabled = enabled;
    this.editable = editable;
    this.keyActionOrNull = keyActionOrNull;
    this.enterKeyActionOrNull = enterKeyActionOrNull;
    comp = mkComp( password, rows, columns, preserveSelection );
    handle = mkHandle( comp, rows > 1 );
    addDocumentListener( comp );
    addFocusListener( comp );
    addKeyAction( comp );
    disposer = new MultiDisposer();
    
    final Proc changeText = doTextChangedProc();
    // initText, unlike the change listener, leaves the caret where Swing puts it; the model
    // listener is registered only after this first sync.
    initText();
    disposer.add( text.addListener( AwtQueue.INSTANCE, changeText ) );
    
    final Proc enabledChng = doEnabledProc();
    // Running the enabled and editable procs once applies the current values before any change
    // arrives.
    enabledChng.run();
    disposer.add( enabled.addListener( AwtQueue.INSTANCE, enabledChng ) );

    final Proc changeEditable = getChangeEditableProc();
    doChangeEditable();
    disposer.add( editable.addListener( AwtQueue.INSTANCE, changeEditable ) );
  }

  private Proc getChangeEditableProc() {
    return new Proc() {
      public void run() {
        doChangeEditable();
      }
    };
  }
  
  private void doChangeEditable() {
    final boolean editable = ((Boolean)(this.editable.get()) ).booleanValue(); 
    comp.setEditable( editable );
  }

  /**
   * password is honoured only for a single row. Each variant overrides processFocusEvent so that,
   * with preserveSelection, every focus event is rewritten as temporary; Swing's DefaultCaret
   * keeps the selection visible after a temporary focus loss, and focusLost below then clears
   * selectOnFocus, so returning focus does not select all.
   */
  private JTextComponent mkComp(final boolean password, final int rows, final int columns, final boolean preserveSelection) {
    if (rows == 1) {
      if (password)
        return (JTextComponent) new PasswordField( columns ) {
          protected void processFocusEvent( FocusEvent eOrNull ) {
            if (eOrNull != null && preserveSelection)
              eOrNull = getTempFocusEvent( eOrNull );
            super.processFocusEvent( eOrNull );
          }
        };
      else
        return (JTextComponent) new JTextField( columns ) {
          protected void processFocusEvent( FocusEvent eOrNull ) {
            if (eOrNull != null && preserveSelection)
              eOrNull = getTempFocusEvent( eOrNull );
            super.processFocusEvent( eOrNull );
          }
        };
    } else {
      final JTextArea area = new JTextArea( rows, columns ) {
        protected void processFocusEvent( FocusEvent eOrNull ) {
          if (eOrNull != null && preserveSelection)
            eOrNull = getTempFocusEvent( eOrNull );
          super.processFocusEvent( eOrNull );
        }
      };
      area.setWrapStyleWord( true );
      area.setLineWrap( true );
      return area;
    }
  }

  // create a FocusEvent that's identical to the given one however `temporary' is `true'
  static FocusEvent getTempFocusEvent(final FocusEvent e) {
    // Component, event id and opposite component are copied; only the temporary flag is forced to
    // true.
    return new FocusEvent( e.getComponent(), e.getID(), true, e.getOppositeComponent() );
  }
  
  /**
   * The preferred size is measured while the vertical scrollbar is forced on, so the width
   * includes the bar; then the policy becomes as-needed and that size is pinned, so the preferred
   * width does not change when the bar appears or disappears.
   */
  private static JComponent mkHandle(final JComponent comp, final boolean scrollable) {
    if (scrollable) {
      final JScrollPane scroll = new JScrollPane( comp );
      scroll.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
      final Dimension dim = scroll.getPreferredSize();
      Err.errN( dim );
      scroll.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
      scroll.setPreferredSize( new Dimension( dim.width, dim.height ) );
      return (JComponent) scroll;
    } else
      return comp;
  }

  private TextBoxHandle getTextBoxHandle() {
    return new MyTextBoxHandle( this );
  }
  
  private CompHandle getHandle() {
    // The preferred size is taken from handle, which is the scroll pane for multi-line boxes, as a
    // constant model.
    final Model prefSizeM = CompHelper.getConstPreferredSizeModel( handle );
    return CompHelper.getHandleWithDisposer( handle, prefSizeM, disposer );
  }
  
  private void insertTextAtCursor(final String text) {
    comp.replaceSelection( text );
  }

  /**
   * Example with 10 characters and the caret at 4: chars 3 relative moves to 7, chars -6 relative
   * gives -2 and is clamped to 0, and chars 20 absolute is clamped to 10.
   */
  private void moveCursor(int chars, final boolean relative) {
    int p = comp.getCaretPosition();
    p = chars + (relative ? p : 0);
    final int l = getText().length();
    if (p > l)
      p = l;
    if (p < 0)
      p = 0;
    comp.setCaretPosition( p );
  }

  private String getText() {
    final String t = comp.getText();
    Err.errN( t );
    return t;
  }
  
  private void initText() {
    final String s = (String) text.get();
    if (!s.equals( getText() )) {
      applyingModel = true;
      comp.setText( s );
      applyingModel = false;
    }
  }
  
  private Proc doTextChangedProc() {
    return new Proc() {
      public void run() {
        final String s = (String) text.get();
        // The comparison matters: a user edit reports through setText, the model then fires back
        // with the same text, and skipping equal text leaves the user's caret and the document
        // untouched. A real outside change replaces the text and moves the caret to its end.
        if (!s.equals( getText() )) {
          // setText on a JTextComponent fires a removal and then an insertion; with applyingModel
          // raised both are ignored by the document listener, so setText is not called with the
          // intermediate text.
          applyingModel = true;
          comp.setText( s );
          comp.setCaretPosition( s.length() );
          applyingModel = false;
        }
      }
    };
  }
  
  private Proc doEnabledProc() {
    return new Proc() {
      public void run() {
        final boolean enable = ((Boolean)(enabled.get())).booleanValue();
        comp.setEnabled( enable );
      }
    };
  }

  private void addDocumentListener(final JTextComponent comp2) {
    final Document document = comp.getDocument();
    Err.errN( document );
    document.addDocumentListener( new DocumentListener() {
      // Attribute changes do not alter the text, so only inserts and removals are reported; each
      // sends the whole current text, not the change.
      public void changedUpdate(final DocumentEvent eOrNull) {}
      
      public void insertUpdate(final DocumentEvent eOrNull) {
        if (!applyingModel)
          setText.run( getText() );
      }
      
      public void removeUpdate(final DocumentEvent eOrNull) {
        if (!applyingModel)
          setText.run( getText() );
      }
    } );
  }

  private void addFocusListener(final JTextComponent comp2) {
    comp.addMouseListener( new MouseListener() {
      public void mouseClicked(final MouseEvent eOrNull) {
      }

      public void mouseEntered(final MouseEvent eOrNull) {
      }

      public void mouseExited(final MouseEvent eOrNull) {
      }

      public void mousePressed(final MouseEvent eOrNull) {
        // A mouse press clears the flag so focus gained by clicking keeps the caret where the user
        // clicked instead of selecting all text.
        selectOnFocus = false;
      }

      public void mouseReleased(final MouseEvent eOrNull) {
      }
    } );

    comp.addFocusListener( new FocusListener() {
      public void focusGained(final FocusEvent eOrNull) {
        if (selectOnFocus)
          comp.selectAll();
        // The flag is reset after every gain, so a click or a temporary loss affects only the next
        // focus gain.
        selectOnFocus = true;
      }

      public void focusLost(final FocusEvent eOrNull) {
        if (eOrNull == null)
          return;
          
        // A temporary loss, or one to a JRootPane, clears the flag, so when focus comes back the
        // existing selection is kept rather than replaced by select-all.
        if (eOrNull.isTemporary() || eOrNull.getOppositeComponent() instanceof JRootPane)
          selectOnFocus = false;
      }
    } );
  }
  
  /**
   * Each run of the returned Proc hands requestFocus to AwtHelper.invokeNowInsideAwt rather than
   * calling it directly.
   */
  public Proc getFocusTransfer() {
    return new Proc() {
      public void run() {
        AwtHelper.invokeNowInsideAwt( focusProc() );
      }
    };
  }

  private Proc focusProc() {
    return new Proc() {
      public void run() {
        comp.requestFocus();
      }
    };
  }

  private void addKeyAction(final JTextComponent comp) {
    // No key listener is attached when both actions are null. Enter runs the Enter action first,
    // and keyActionOrNull then runs for every key press, Enter included.
    if (enterKeyActionOrNull != null || keyActionOrNull != null)
      comp.addKeyListener( new KeyListener() {
        public void keyPressed(final KeyEvent e) {
          if (e.getKeyCode() == KeyEvent.VK_ENTER)
            if (enterKeyActionOrNull != null)
              enterKeyActionOrNull.run();

          if (keyActionOrNull != null)
            keyActionOrNull.run();
        }

        public void keyReleased(final KeyEvent e) {
        }

        public void keyTyped(final KeyEvent e) {
        }
      } );
  }

  /**
   * Loads the given class
   */
  static Class loadClass(final String className) {
    try {
      return Class.forName(className);
    } catch (final ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  private class MyTextBoxHandle implements TextBoxHandle {
    private final TextBox parent;

    public MyTextBoxHandle(final TextBox parent) {
      this.parent = parent;
    }

    /**
     * Each handle method wraps its call in a Proc or ResultProc and passes it to AwtHelper instead
     * of touching the component directly.
     */
    public void insertTextAtCursor(final String text) {
      final Proc proc = new Proc() {
        public void run() {
          parent.insertTextAtCursor( text );
        }
      };
      AwtHelper.invokeNowInsideAwt( proc );
    }

    public void moveCursor(final int chars, final boolean relative) {
      final Proc proc = new Proc() {
        public void run() {
          parent.moveCursor( chars, relative );
        }
      };
      AwtHelper.invokeNowInsideAwt( proc );
    }

    public CompHandle getHandle() {
      final ResultProc rproc = new ResultProc() {
        public Object run() {
          return parent.getHandle();
        }
      };
      return (CompHandle)AwtHelper.invokeNowInsideAwtR(rproc,
       compHandleClass == null ? compHandleClass = loadClass("lorvotec.ui.framework.CompHandle") : compHandleClass );
    }

    public Proc getFocusTransfer() {
      final ResultProc rproc = new ResultProc() {
        public Object run() {
          return parent.getFocusTransfer();
        }
      };
      return (Proc)AwtHelper.invokeNowInsideAwtR(rproc,
       procClass == null ? procClass = loadClass("ocean.common.Proc") : procClass );
    }
  }

  static class PasswordField extends JPasswordField {
    public PasswordField(final int columns) {
      super( columns );
    }

    /**
     * Reads the contents through getPassword so that getText, used by the document listener,
     * moveCursor and the model comparison, returns the typed characters.
     */
    public String getText() {
      final char[] retval = getPassword();
      return new String( retval );
    }
  }
}
