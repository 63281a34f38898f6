/*
 * Shows HTML pages in a fixed-size window with a read-only editor pane inside a scroll pane.
 * show() sets the size, position and scroll bar policy, and then loads the given URL through the
 * same hyperlink handler that serves clicked links. Each activated link replaces the current page.
 */
package GUI_Tools;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Ein rudimentärer HTML-Viewer
 */

public class HelpViewer extends JFrame implements HyperlinkListener {
  private JEditorPane htmlPane;
  private JScrollPane scrollPane;

  public HelpViewer() {
    initComponents();
    htmlPane.setEditable(false);
    // Hyperlinks fire only while the pane is not editable, so setting it read-only is what makes
    // links clickable.
    htmlPane.addHyperlinkListener(this);
  }

  private void initComponents() {
	scrollPane = new JScrollPane();
	htmlPane = new JEditorPane();
	setTitle("NewtonII - Hilfe");
	setResizable(false);
	htmlPane.setMinimumSize(new Dimension(500, 680));
	htmlPane.setPreferredSize(new Dimension(500, 680));
	scrollPane.setViewportView(htmlPane);
	getContentPane().add(scrollPane, BorderLayout.CENTER);
	pack();
  }

  public void show(URL what, int left, int top, int width, int height, boolean scrollbars) {
    setSize(width, height);
    setLocation(left, top);
    setVisible(true);
    if (scrollbars) {
      scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    } else {
      scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
    }

    // A synthetic ACTIVATED event loads the start page through the same path as a clicked link,
    // including the same error dialog.
    hyperlinkUpdate(new HyperlinkEvent(this,HyperlinkEvent.EventType.ACTIVATED, what));
  }

  public void hyperlinkUpdate(HyperlinkEvent event) {
    HyperlinkEvent.EventType typ = event.getEventType();
    // Entered and exited events are ignored, so hovering over a link changes nothing.
    if (typ == HyperlinkEvent.EventType.ACTIVATED) {
      try {
        htmlPane.setPage(event.getURL());
      } catch(IOException e) {
        // When loading fails, the error dialog names the URL and the pane keeps showing the
        // previous page.
        JOptionPane.showMessageDialog(this, "Can't follow link to " + event.getURL().toExternalForm(), "Error", JOptionPane.ERROR_MESSAGE);
      }
    }
  }
}
