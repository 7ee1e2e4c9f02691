package lorvotec.ui.compLib.j2se.comps;

import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Combo box whose getSize reports at least the width of its widest item, while layout still sees
 * the real width.
 */
public class SizedComboBox extends JComboBox
{
	private boolean realSize;
	private final int CONST_FRAMES_WIDTH = 4; 
	private final int CONST_SCROLLBAR_WIDTH = 16;
	private boolean initMode = true;


	public SizedComboBox(ComboBoxModel aModel) {
		super(aModel);
		realSize = false;
	}


	/**
	 * Returns a size wide enough to show the widest item of the combo box
	 * (never narrower than the real size). During layout the real size is
	 * returned.
	 */
	public Dimension getSize()
	{
		Dimension size = super.getSize();
		if (realSize)
			return size;

		int maxSize = 0;
		FontMetrics fontMetrics = getFontMetrics( getFont() );
		for (int i=0; i<getItemCount(); i++)
		{
			String item = getItemAt( i ).toString();
			int thisSize = fontMetrics.stringWidth( item );
			if (thisSize > maxSize)
				maxSize = thisSize;
		}
		// A widest item of 80 px gives 84, plus 16 when there are more items than visible rows.
		// The result is never below the real width.
		maxSize += CONST_FRAMES_WIDTH;

		if (getItemCount() > getMaximumRowCount())
			maxSize += CONST_SCROLLBAR_WIDTH;

		if (maxSize < size.width)
			maxSize = size.width;

		// For an editable box, the editor's left inset is added only on the first such call.
		if(isEditable && initMode) {
			JTextField field = (JTextField)getEditor().getEditorComponent();
			if(field != null) {
				Border border = field.getBorder();
				if(border != null) {	
					int xOffset = border.getBorderInsets(field).left;
					maxSize += xOffset;
				}
			}
			initMode = false;
		}

		return new Dimension( maxSize, size.height );
	}

	/**
	 * Lays out the combo box using its real size.
	 */
	public void doLayout()
	{
		// Forces the real size while the children are laid out within the actual bounds.
		realSize = true;
		super.doLayout();
		realSize = false;
	}

}
