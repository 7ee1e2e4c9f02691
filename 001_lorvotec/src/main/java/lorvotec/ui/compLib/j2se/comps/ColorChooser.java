/*
 * A Swing component that drives a color chooser state machine. Each mouse move or click and each
 * handled key becomes a ColorChooserCmd, passed with the current state to a ColorChooserIntf. The
 * ColorChooserIntf returns the next state and records external commands into an ExternalCmd. Those
 * commands are then applied in order. An accept goes to setter, and a redraw replaces the drawing
 * commands and repaints. A more-colors command closes the handler, opens a color dialog and feeds
 * the result back as another command, and a cancel closes the handler. lastState and cmds are the
 * shared state; paint and getPreferredSize only read them.
 */
package lorvotec.ui.compLib.j2se.comps;

import lorvotec.logic.intf.FontMS;
import lorvotec.ui.compLib.base.comps.colorChooser.factory.ColorChooserFactory;
import lorvotec.ui.compLib.base.comps.colorChooser.intf.ColorChooserIntf;
import lorvotec.ui.compLib.j2se.common.JColorOption;
import lorvotec.ui.compLib.j2se.helpers.Painter;
import lorvotec.ui.compLib.types.CCLabel;
import lorvotec.ui.compLib.types.CCLabels;
import lorvotec.ui.compLib.types.ColorChooserCmd;
import lorvotec.ui.compLib.types.ColorChooserContent;
import lorvotec.ui.compLib.types.ColorChooserExternalCmd;
import lorvotec.ui.compLib.types.ColorChooserExternalCmds;
import lorvotec.ui.compLib.types.ColorChooserInitialState;
import lorvotec.ui.compLib.types.ColorChooserState;
import lorvotec.ui.compLib.types.ELSpecialKey;
import lorvotec.ui.compLib.types.KeyboardEvent;
import lorvotec.ui.compLib.types.MoreColorsAccept;
import lorvotec.ui.compLib.types.MoreColorsResult;
import lorvotec.ui.compLib.types.MouseGesture;
import lorvotec.ui.compLib.types.Point;
import lorvotec.ui.compLib.types.RGBAColor;
import lorvotec.ui.compLib.types.RGBColor;
import lorvotec.ui.compLib.types.RGBColorOption;
import lorvotec.ui.compLib.types.RGBColors;
import lorvotec.ui.compLib.types.SSDrawCmds;
import lorvotec.ui.compLib.types.SetContentCmd;
import lorvotec.ui.compLib.types.SpecialKey;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.lang.Dictionary;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

import ocean.common.ArgProc;
import ocean.common.Err;

public class ColorChooser extends JComponent {

	/**
	 * Receives the value of each accept command the chooser logic emits.
	 */
	public final ArgProc setter;

	/**
	 * The only state passed to the next invoke and the source of the component's size; it is
	 * replaced on every command.
	 */
	private ColorChooserState lastState;
	/**
	 * Draw commands replayed by paint; it starts empty and changes only when a redraw command
	 * arrives.
	 */
	private SSDrawCmds cmds = SSDrawCmds.EMPTY;
	private ColorChooserIntf intf;
	private ParentComp parentComp;
	private ColorChooserHandler handler;
	private Dictionary dictionary;
	/**
	 * Both labels are stored because each label setter resends the pair, so changing one must keep
	 * the other.
	 */
	private CCLabel defaultLabel;
	private CCLabel moreColorsLabel;

	public ColorChooser(ParentComp pc,
	                    ColorChooserContent content,
	                    ArgProc setter,
	                    RGBColors baseColors,
	                    FontMS fontMS,
	                    int colorsInColumn,
	                    RGBColorOption defaultColor,
	                    CCLabel defaultColorLabel,
	                    CCLabel moreColorsLabel,
	                    ColorChooserHandler handler,
	                    Dictionary dictionary,
	                    java.awt.Color selColor
	                   ) {
		// отсюда произойдет getState и getCmds.
		parentComp = pc;
		this.dictionary = dictionary;

		defaultLabel = defaultColorLabel;
		this.moreColorsLabel = moreColorsLabel;

		this.setter = setter;
		intf = ColorChooserFactory.createColorChooserImpl(fontMS);
		this.handler = handler;

		// The selected AWT color is converted with its alpha channel, and the factory returns both
		// the initial state and its first drawing commands.
		ColorChooserInitialState init =
		ColorChooserFactory.createInitialState
		(content, colorsInColumn, baseColors, defaultColor, defaultColorLabel, moreColorsLabel, fontMS,
		 RGBAColor.create(selColor.getRed(),selColor.getGreen(),selColor.getBlue(),selColor.getAlpha())
		);
		lastState = init.getState();
		cmds = init.getDrawCmds();
		setSize(new Dimension(lastState.getSize().getW(), lastState.getSize().getH()));

		MyMouseListener myListener = new MyMouseListener(this);
		addMouseListener(myListener);
		addMouseMotionListener(myListener);

		this.addKeyListener(new KeyListener(this));

		// чтобы клавиша TAB доходила до KeyListener
		this.setFocusTraversalKeysEnabled(false);

	}

	public Dimension getPreferredSize() {
		// Read on each call, so a command that changes the state's size also changes the preferred
		// size.
		return new Dimension(lastState.getSize().getW(), lastState.getSize().getH());
	}

	public void setDefaultLabel(CCLabel defaultLabel) {
		this.defaultLabel = defaultLabel;
		// Sends the new label together with the stored other label as a single set-labels command.
		doInvoke(ColorChooserCmd.createSetLabels(CCLabels.create(defaultLabel, moreColorsLabel)));
	}
	public void setMoreColorsLabel(CCLabel moreColorsLabel) {
		this.moreColorsLabel = moreColorsLabel;
		doInvoke(ColorChooserCmd.createSetLabels(CCLabels.create(defaultLabel, moreColorsLabel)));
	}

	public void setContent(ColorChooserContent content) {
		doInvoke(ColorChooserCmd.createSetContent(SetContentCmd.create(content)));
	}

	public void paint(Graphics gOrNull) {
		if(gOrNull!=null) {
			// Only replays the last draw commands; new visuals appear only after a redraw command
			// has replaced them.
			Painter.paint(gOrNull, cmds);
		}
	}

	/**
	 * Turns AWT mouse moves and clicks into chooser commands; presses, releases and drags keep the
	 * adapter's empty handlers and send nothing.
	 */
	private static class MyMouseListener extends MouseInputAdapter {

		private final ColorChooser colorChooser;

		private MyMouseListener(ColorChooser colorChooser) {
			this.colorChooser = colorChooser;
		}

		public void mouseMoved(MouseEvent eOrNull) {
			if(eOrNull!=null) {
				// Moves are sent with all three flags false and the pointer position in component
				// coordinates.
				lorvotec.ui.compLib.types.MouseEvent motionEvent =
				lorvotec.ui.compLib.types.MouseEvent.create
				(false, false, false, MouseGesture.createMove(), Point.create(eOrNull.getX(), eOrNull.getY()));
				ColorChooserCmd cmd = ColorChooserCmd.createMouseEvent(motionEvent);
				colorChooser.doInvoke(cmd);
			}
		}

		public void mouseClicked(MouseEvent eOrNull) {
			if(eOrNull!=null) {
				MouseGesture gesture = null;
				// Button 1 maps to a left click and button 3 to a right click. Any other button is
				// classified by click count: a middle button's third click becomes a multiclick of
				// 3, and its single click becomes a left click.
				if(eOrNull.getButton()==MouseEvent.BUTTON1) {
					gesture = MouseGesture.createLeftClick();
				}
				else if(eOrNull.getButton()==MouseEvent.BUTTON3) {
					gesture = MouseGesture.createRightClick();
				}
				else {
					if(eOrNull.getClickCount()==2) {
						gesture = MouseGesture.createDoubleClick();
					}
					else if(eOrNull.getClickCount()>2) {
						gesture = MouseGesture.createMulticlick(eOrNull.getClickCount());
					}
					else {
						gesture = MouseGesture.createLeftClick();
					}
				}
				lorvotec.ui.compLib.types.MouseEvent clickEvent =
				lorvotec.ui.compLib.types.MouseEvent.create
				(false, false, false, gesture, Point.create(eOrNull.getX(), eOrNull.getY()));
				ColorChooserCmd cmd = ColorChooserCmd.createMouseEvent(clickEvent);
				colorChooser.doInvoke(cmd);
			}
		}

	}

	private void doInvoke(ColorChooserCmd cmd) {
		// A fresh collector on each call keeps the commands of one invoke out of the next.
		ExternalCmd mm = new ExternalCmd();
		// lastState is replaced before the external commands run, so the repaint area and any
		// nested doInvoke see the new state.
		lastState = intf.invoke(lastState, cmd, ColorChooserExternalCmd.MMConv.asIntf(mm));
		ColorChooserExternalCmds result = mm.getResult();
		applyExternal(result);
	}

	private void applyExternal(ColorChooserExternalCmds result) {
		// Commands are applied in the order the logic emitted them; an empty list does nothing.
		for(int i = 0; i<result.size(); ++i) {
			ColorChooserExternalCmd res = result.get(i);
			if(res.isAccept()) {
				setter.run(res.asAccept());
			}
			else if(res.isRedraw()) {
				cmds = res.asRedraw();
				// Repaints the whole area of the current state.
				repaint(0, 0, lastState.getSize().getW(), lastState.getSize().getH());
			}
			else if(res.isMoreColors()) {
				// The handler is closed before the color dialog opens.
				handler.close();

				// The dialog returns either a color or none, and none is sent back as a cancel
				// result.
				JColorOption color = Dialogs.showColor(parentComp, "", "", dictionary);
				if(color.isColor()) {
					Color c = color.asColor();
					// The dialog color's alpha is dropped: only red, green and blue go back,
					// paired with the more-colors payload.
					RGBColor rgb = RGBColor.create(c.getRed(), c.getGreen(), c.getBlue());
					MoreColorsAccept moreColorAccept = MoreColorsAccept.create(rgb, res.asMoreColors());
					// Handled by a nested doInvoke, whose own external commands are all applied
					// before this loop moves on.
					ColorChooserCmd cmd =
					ColorChooserCmd.createMoreColorsClosed(MoreColorsResult.createChoosed(moreColorAccept));
					doInvoke(cmd); // Есть шанс, что из-за этого вызовется setter.

				}
				else {
					ColorChooserCmd
							cmd = ColorChooserCmd.createMoreColorsClosed(MoreColorsResult.createCancel());
					doInvoke(cmd);
				}
			}
			else if(res.isCancel()) {
				handler.close();
			}
			else {
				// Any other command kind stops processing with the error that Err.errM builds.
				throw Err.errM(res);
			}
		}
	}

	/**
	 * Extends KeyAdapter despite its name. Enter, Escape, Up and Down are handled on key press,
	 * and the other handled keys on release.
	 */
	private static class KeyListener extends KeyAdapter {
		private final ColorChooser colorChooser;

		private KeyListener(ColorChooser colorChooser) {
			this.colorChooser = colorChooser;
		}

		public void keyPressed(KeyEvent eOrNull) {
			if(eOrNull!=null) {
				final int keyCode = eOrNull.getKeyCode();
				final ColorChooserCmd cmd;
				if(keyCode == KeyEvent.VK_ENTER) {
					KeyboardEvent value =
					KeyboardEvent.createSpecial
					(ELSpecialKey.create(false, false, false, SpecialKey.createEnter()));
					cmd = ColorChooserCmd.createKeyboardEvent(value);
					// Consumed so that the key is not also processed further by other handlers of
					// the event.
					eOrNull.consume();
				}
				else if(keyCode == KeyEvent.VK_ESCAPE) {
					KeyboardEvent value =
					KeyboardEvent.createSpecial
					(ELSpecialKey.create(false, false, false, SpecialKey.createEsc()));
					cmd = ColorChooserCmd.createKeyboardEvent(value);
					eOrNull.consume();
				}
				else if(keyCode == KeyEvent.VK_DOWN) {
					KeyboardEvent value =
					KeyboardEvent.createSpecial
					(ELSpecialKey.create(false, false, false, SpecialKey.createDown()));
					cmd = ColorChooserCmd.createKeyboardEvent(value);
				}
				else if(keyCode == KeyEvent.VK_UP) {
					KeyboardEvent value =
					KeyboardEvent.createSpecial
					(ELSpecialKey.create(false, false, false, SpecialKey.createUp()));
					cmd = ColorChooserCmd.createKeyboardEvent(value);
				}
				else {
					// Keys not listed send no command.
					return;
				}

				colorChooser.doInvoke(cmd);
			}
		}

		public void keyReleased(KeyEvent eOrNull) {
			if(eOrNull!=null) {
				final int keyCode = eOrNull.getKeyCode();
				final ColorChooserCmd cmd;
				if(keyCode == KeyEvent.VK_LEFT) {
					KeyboardEvent value =
					KeyboardEvent.createSpecial
					(ELSpecialKey.create(false, false, false, SpecialKey.createLeft()));
					cmd = ColorChooserCmd.createKeyboardEvent(value);
				}
				else if(keyCode == KeyEvent.VK_RIGHT) {
					KeyboardEvent value =
					KeyboardEvent.createSpecial
					(ELSpecialKey.create(false, false, false, SpecialKey.createRight()));
					cmd = ColorChooserCmd.createKeyboardEvent(value);
				}
				else if(keyCode == KeyEvent.VK_HOME) {
					KeyboardEvent value =
					KeyboardEvent.createSpecial
					(ELSpecialKey.create(false, false, false, SpecialKey.createHome()));
					cmd = ColorChooserCmd.createKeyboardEvent(value);
				}
				else if(keyCode == KeyEvent.VK_END) {
					KeyboardEvent value =
					KeyboardEvent.createSpecial
					(ELSpecialKey.create(false, false, false, SpecialKey.createEnd()));
					cmd = ColorChooserCmd.createKeyboardEvent(value);
				}
				else if(keyCode == KeyEvent.VK_TAB && eOrNull.isShiftDown()) {
					KeyboardEvent value =
					KeyboardEvent.createSpecial
					(ELSpecialKey.create(false, false, false, SpecialKey.createBackspace()));
					cmd = ColorChooserCmd.createKeyboardEvent(value);
				}
				else if(keyCode == KeyEvent.VK_TAB) {
					KeyboardEvent value =
					KeyboardEvent.createSpecial
					(ELSpecialKey.create(false, false, false, SpecialKey.createTab()));
					cmd = ColorChooserCmd.createKeyboardEvent(value);
				}
				else if(keyCode == KeyEvent.VK_BACK_SPACE) {
					KeyboardEvent value =
					KeyboardEvent.createSpecial
					(ELSpecialKey.create(false, false, false, SpecialKey.createBackspace()));
					cmd = ColorChooserCmd.createKeyboardEvent(value);
				}
				else {
					return;
				}
				colorChooser.doInvoke(cmd);
			}
		}

	}

	/**
	 * Collects the external commands that one invoke emits; its cmds field shadows the outer
	 * drawing commands.
	 */
	private class ExternalCmd implements ColorChooserExternalCmd.MM {
		private ColorChooserExternalCmds cmds = ColorChooserExternalCmds.EMPTY;

		public ColorChooserExternalCmds getResult() {
			return cmds;
		}

		public void invoke(ColorChooserExternalCmd cmd) {
			// Keeps the collection that add returns, so commands stay in emission order.
			cmds = cmds.add(cmd);
		}
	}

	/**
	 * Closed when the chooser reports more colors or cancel.
	 */
	public interface ColorChooserHandler {
		void close();
	}

}
