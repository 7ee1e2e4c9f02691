/*
 * Shows HTML help in one Swing window that is built once and reused. The constructor creates the
 * editor pane, scroll pane, panel and frame; showHelp, while canShowHelp is true, subscribes to
 * the title model, sets the title, loads the page for the language and shows the frame, then
 * ignores further calls. Closing the window releases the title listeners through the shared
 * disposer, and windowClosed makes showHelp usable again. Clicked links load in the same pane,
 * with frame links handled by the HTML document.
 */
package lorvotec.ui.host.j2se.help;

import lorvotec.ui.appLogic.intf.HelpFunc;
import lorvotec.ui.framework.ImageSet;
import lorvotec.ui.host.resources.Help;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

import ocean.common.AwtQueue;
import ocean.common.Err;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Model;

public class HelpFuncImpl implements HelpFunc {
	/**
	 * Page name used in the language-specific help paths.
	 */
	private static final String filename = "index.html";

	private final int appIcon;
	private final JEditorPane editorPane;
	private final JScrollPane pane;
	private final JPanel panel;
	private final JFrame frame;
	private final ImageSet imageSet;

	private final MultiDisposer disposer;
	private Model titleM;
	private String lang;
	/**
	 * True until a window is shown; set back to true only by windowClosed.
	 */
	private boolean canShowHelp;

	public HelpFuncImpl(ImageSet imageSet, int appIcon) {
		this.imageSet = imageSet;
		this.appIcon = appIcon;
		this.canShowHelp = true;
		this.disposer = new MultiDisposer();
		editorPane = createEditorPane();

		pane = new JScrollPane(editorPane);
		pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		pane.setPreferredSize(new Dimension(600, 800));
		pane.setMinimumSize(new Dimension(100, 100));

		panel = new JPanel(new BorderLayout());
		panel.add(pane, BorderLayout.CENTER);
		panel.setOpaque(true);

		// The frame uses panel as its content pane, so panel must already exist here.
		frame = createMainFrame();

		lang = "en";
		titleM = new ConstModel("");
	}

	public boolean helpResourceReachable(String lang) {
		// Reports true for every language.
		return true;
	}

	public boolean canShowHelp() {
		return canShowHelp;
	}

	public void showHelp(Model titleM, String lang) {
		if (canShowHelp) {
			this.lang = lang;
			this.titleM = titleM;
			// Each call registers a new listener delivered on the AWT queue and hands its handle
			// to the disposer, so closing the window removes it.
			disposer.add(titleM.addListener(AwtQueue.INSTANCE, createChangeTitleProc()));
			// Applies the current title now instead of waiting for a change notification.
			doChangeTitleProc();
			setContent();
			frame.pack();
			frame.setVisible(true);
			// Cleared so calls made while the window is open do nothing.
			canShowHelp = false;
		}
	}

	/**
	 * Releases only the title listeners held by the disposer; the frame is not closed here.
	 */
	public void dispose() {
		disposer.dispose();
	}

	private Proc createChangeTitleProc() {
		return new Proc() {
			public void run() {
				doChangeTitleProc();
			}
		};
	}

	private void doChangeTitleProc() {
		final String title = (String)titleM.get();
		frame.setTitle(title);
	}

	/**
	 * Example: lang "pl" gives the canonical working directory followed by
	 * "/help/pl/html/index.html"; returns null when the canonical path throws.
	 */
	private String tryGetFilePath(String lang) {
		final File curDir;
		curDir = new File(".");
		try {
			return curDir.getCanonicalPath() + "/help/" + lang + "/html/" + filename;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void setContent() {
		final String helpRes = getHelpPath();
		final URL url = Help.tryGetResource(helpRes);
		Err.errN(url);
		setEditorPaneContent(editorPane, url);
	}

	/**
	 * Example: "pl" gives "help/j2se/help/pl/html/index.html", and any language other than "pl" or
	 * "en" gets the English page.
	 */
	private String getHelpPath() {
		final String prefix = "help/j2se/";
		if (lang.equals("pl")) {
			return prefix + "help/" + lang + "/html/" + filename;
		}

		if(lang.equals("en")){
			return prefix + "help/"+ lang + "/html/index.html";
		}		
		return prefix + "help/en" + "/html/" + filename;
	}

	private JFrame createMainFrame() {
		final JFrame frame;
		frame = new JFrame();
		frame.setIconImage(imageSet.getImage32x32(appIcon));
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.setContentPane(panel);
		frame.addWindowListener(getCloseWindowListener());
		return frame;
	}

	private JEditorPane createEditorPane() {
		JEditorPane pane = new JEditorPane();
		pane.setContentType("text/html");
		pane.setEditable(false);
		// Loads a fixed web address into the pane at construction; an IOException from setPage is
		// swallowed by setEditorPaneContent.
		setEditorPaneContent(pane, tryCreateURL("http://www.ocean.example"));
		pane.addHyperlinkListener(new HLinkListener());
		return pane;
	}

	private URL tryCreateURL(String s) {
		try {
			return new URL(s);
		} catch (MalformedURLException e) {
			return null;
		}
	}

	private void setEditorPaneContent(JEditorPane pane, URL helpUrl) {
		Err.errN(helpUrl);
		try {
			// On IOException the pane keeps whatever it showed before.
			pane.setPage(helpUrl);
		} catch (IOException e) {}
	}

	private class HLinkListener implements HyperlinkListener {
		public void hyperlinkUpdate(HyperlinkEvent e) {
			Err.errN(e);
			final HyperlinkEvent.EventType et = e.getEventType();
			Err.errN(et);
			// Only clicks act; hover enter and exit events are ignored.
			if (et.equals(HyperlinkEvent.EventType.ACTIVATED)) {
				final JEditorPane pane = (JEditorPane)e.getSource();
				Err.errN(pane);
				// Links inside an HTML frameset come as frame events, and the document updates the
				// target frame instead of replacing the whole page.
				if (e instanceof HTMLFrameHyperlinkEvent) {
					final HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent)e;
					final HTMLDocument doc = (HTMLDocument)pane.getDocument();
					Err.errN(doc);
					doc.processHTMLFrameHyperlinkEvent(evt);
				} else {
					try {
						pane.setPage(e.getURL());
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
			}
		}
	}

	private WindowListener getCloseWindowListener() {
		return new WindowListener() {
			public void windowOpened(WindowEvent e) {}
			// With DISPOSE_ON_CLOSE the frame is disposed after this, which fires windowClosed and
			// re-enables showHelp; the same frame is packed and shown again next time.
			public void windowClosing(WindowEvent e) {
				disposer.dispose();
			}
			public void windowClosed(WindowEvent e) {
				canShowHelp = true;
			}
			public void windowIconified(WindowEvent e) {}
			public void windowDeiconified(WindowEvent e) {}
			public void windowActivated(WindowEvent e) {}
			public void windowDeactivated(WindowEvent e) {}
		};
	}
}
