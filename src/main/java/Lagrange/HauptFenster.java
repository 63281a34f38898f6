/*
 * Builds the main window's menu bar, toolbar buttons and popup menus, and sends each command to
 * the shared objects held in Statics, chiefly Statics.anzeige with its active equation object dgl,
 * diagram aktDiag and table aktTabelle. The constructor calls initComponents to create, label and
 * wire the widgets, rewrites accelerators for the platform shortcut key, fills the decimal-places
 * submenu and installs the one-dimensional submenus. The Edit, Calculation, Diagram, Table and
 * Help menus recompute their enabled states, labels and check marks in menuSelected listeners each
 * time they open, so what they show follows the shared objects rather than earlier clicks.
 * Printing, exporting and the pro/light switch go through shared helper methods, and the toolbar
 * panel is placed inside Statics.anzeige rather than in this frame.
 */
package Lagrange;

import GUI_Tools.AboutBox;
import GUI_Tools.HelpViewer;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.JTextComponent;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Statics.anzeige and its tables must already exist when this frame is constructed, because
 * initComponents adds the toolbar panel to it and the constructor reads the main table's digit
 * count.
 */
public class HauptFenster extends JFrame {

    /**
     * A single viewer instance serves both the introduction and the manual items, which retitle it
     * before each show, so both open in the same help window.
     */
    private HelpViewer helpViewer = new HelpViewer();
    /**
     * Every localized label, tooltip and address in this class is looked up in this bundle, so a
     * missing key makes getString throw MissingResourceException while the widgets are being
     * built.
     */
    private ResourceBundle anzeigeDGL_Strings = Statics.anzeigeDGL_Strings;

    /** Creates new form HauptFenster */
    public HauptFenster() {
        // Has to run first, because every menu and item used in the rest of the constructor is
        // created in initComponents.
        initComponents();
        // When Statics.os contains "Mac" the program menu is taken off the bar before the
        // accelerator rewrite below, so that loop never visits its items, including quit.
        if (Statics.os.contains("Mac")) {
            menuBar.remove(progMenu);
        }

//  Umwandlung aller Strg-Kombinationen in Apple+-Kombinationen
        int shortcutKeyMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
        // Each accelerator was declared in initComponents with no modifier (0), Shift (1) or Alt
        // (8); the platform's menu shortcut mask is added to it. Where that mask is CTRL_MASK (2),
        // an item declared as key plus 0 ends up with modifiers 2, that is Ctrl plus its key, and
        // a Shift item becomes Ctrl+Shift.
        for (int j = 0; j < menuBar.getMenuCount(); j++) {
            JMenu theMenu = menuBar.getMenu(j);
            // Only the direct items of each top-level menu are visited; items inside submenus and
            // popup menus are left alone, which works here because none of them was given an
            // accelerator in initComponents.
            for (int i = 0; i < theMenu.getItemCount(); i++) {
                JMenuItem theItem = theMenu.getItem(i);
                KeyStroke oldAccel = null;
                // JMenu.getItem returns null for separators, so those are skipped; submenus count
                // as JMenuItems too but carry no accelerator and fall through the second test.
                if (theItem != null) {
                    oldAccel = theItem.getAccelerator();
                }
                if (oldAccel != null) {
                    theItem.setAccelerator(KeyStroke.getKeyStroke(oldAccel.getKeyCode(), shortcutKeyMask + oldAccel.getModifiers()));
                }
            }
        }

        // Builds the decimal-places submenu: item i, for i from 0 to 9, stands for i digits, so an
        // item's position equals its digit count, which tableMenuMenuSelected relies on when it
        // looks items up by index.
        for (int i=0; i<10; i++) {
            JCheckBoxMenuItem mit = new JCheckBoxMenuItem(""+i);
            ActionListener al = new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    // The action command defaults to the item text, so parseInt yields the digit;
                    // the setting goes to whichever table is active when the item is clicked, not
                    // the one active when the menu was built.
                    Statics.anzeige.aktTabelle.setzeStellenAnz (Integer.parseInt(e.getActionCommand()) );
                }
            };
            mit.addActionListener(al);
            // The char digit widens to int and is therefore taken as a key code; '0' to '9' share
            // their values with VK_0 to VK_9, giving shortcut+Shift+digit. The shortcut mask is
            // added here directly because these items are created after the rewrite loop above has
            // finished.
            mit.setAccelerator(KeyStroke.getKeyStroke(new String(""+i).charAt(0), Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() + InputEvent.SHIFT_MASK) );
            // The initial check mark mirrors the main table's digit count; the items share no
            // ButtonGroup, so tableMenuMenuSelected clears and resets every mark each time the
            // Table menu opens.
            if (i==Statics.anzeige.tabelle.nachkStellen) {
                mit.setSelected(true);
            }
            stellenSubMenu.add(mit);
        }

        // Starts with the one-dimensional print and axis-assignment submenus in slot 10 of their
        // menus; to2D swaps them for the two-dimensional ones.
        to1D();
        // Passing null makes the overridden setTitle build the title from program name, version
        // and current file name.
        setTitle(null);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Every widget is created before any is configured, because the later steps add items into
        // menus, groups and popups that must already exist.
        licenseItem = new JMenuItem();
        menuBar = new JMenuBar();
        progMenu = new JMenu();
        aboutItem = new JMenuItem();
        jSeparator18 = new JSeparator();
        progPrefsItem = new JMenuItem();
        jSeparator28 = new JSeparator();
        quitItem = new JMenuItem();
        projectMenu = new JMenu();
        neuItem = new JMenuItem();
        jSeparator6 = new JSeparator();
        openItem = new JMenuItem();
        jSeparator8 = new JSeparator();
        saveItem = new JMenuItem();
        saveAsItem = new JMenuItem();
        jSeparator9 = new JSeparator();
        exportSubMenu = new JMenu();
        prjTextMI1 = new JMenuItem();
        tabTextMI1 = new JMenuItem();
        jSeparator22 = new JSeparator();
        diagEPSMI1 = new JMenuItem();
        diagPNGMI1 = new JMenuItem();
        jSeparator30 = new JSeparator();
        applFmtMI1 = new JMenuItem();
        jSeparator7 = new JSeparator();
        printItem = new JMenuItem();
        jSeparator13 = new JSeparator();
        jSeparator14 = new JSeparator();
        prefsItem = new JMenuItem();
        editMenu = new JMenu();
        undoItem = new JMenuItem();
        redoItem = new JMenuItem();
        jSeparator10 = new JSeparator();
        cutItem = new JMenuItem();
        copyItem = new JMenuItem();
        pasteItem = new JMenuItem();
        jSeparator27 = new JSeparator();
        selAllItem = new JMenuItem();
        calcMenu = new JMenu();
        runMI = new JMenuItem();
        runstepMI = new JMenuItem();
        runcontMI = new JMenuItem();
        jSeparator2 = new JSeparator();
        stopMI = new JMenuItem();
        jSeparator31 = new JSeparator();
        del1MI = new JMenuItem();
        del2MI = new JMenuItem();
        diagMenu = new JMenu();
        diagMaxMI = new JMenuItem();
        legendeMI = new JMenuItem();
        jSeparator32 = new JSeparator();
        oneKS = new JRadioButtonMenuItem();
        twoKSv = new JRadioButtonMenuItem();
        twoKSh = new JRadioButtonMenuItem();
        threeKSv = new JRadioButtonMenuItem();
        threeKSh = new JRadioButtonMenuItem();
        fourKS = new JRadioButtonMenuItem();
        jSeparator17 = new JSeparator();
        auftrMenu = new JMenu();
        autoMenu = new JMenu();
        autoRHMI = new JCheckBoxMenuItem();
        autoRMI = new JCheckBoxMenuItem();
        autoHMI = new JCheckBoxMenuItem();
        autoausMI = new JCheckBoxMenuItem();
        hochAnRechtsMI = new JMenuItem();
        rechtsAnHochMI = new JMenuItem();
        achsSichtbMI = new JCheckBoxMenuItem();
        jSeparator15 = new JSeparator();
        diagrEinstMI = new JMenuItem();
        tableMenu = new JMenu();
        tabShowItem = new JMenuItem();
        jSeparator24 = new JSeparator();
        tabCopyItem = new JMenuItem();
        selCopyItem = new JMenuItem();
        jSeparator25 = new JSeparator();
        deselectItem = new JMenuItem();
        selDrawItem = new JMenuItem();
        startValItem = new JMenuItem();
        jSeparator23 = new JSeparator();
        tabNotationItem = new JMenuItem();
        stellenSubMenu = new JMenu();
        helpMenu = new JMenu();
        introItem = new JMenuItem();
        stdHelpItem = new JMenuItem();
        jSeparator11 = new JSeparator();
        webSiteItem = new JMenuItem();
        emailItem = new JMenuItem();
        jSeparator12 = new JSeparator();
        examplesSubMenu = new JMenu();
        druckenSubMenu = new JMenu();
        mod2MI2 = new JMenuItem();
        mod3MI2 = new JMenuItem();
        mod4MI2 = new JMenuItem();
        druckenSubMenu2D = new JMenu();
        mod11MI2 = new JMenuItem();
        mod12MI2 = new JMenuItem();
        mod13MI2 = new JMenuItem();
        jSeparator16 = new JSeparator();
        mod14MI2 = new JMenuItem();
        mod15MI2 = new JMenuItem();
        buttonGroup1 = new ButtonGroup();
        auftrSubMenu = new JMenu();
        auftr1MI = new JMenuItem();
        auftr2MI = new JMenuItem();
        auftr3MI = new JMenuItem();
        jSeparator19 = new JSeparator();
        auftr4MI = new JMenuItem();
        auftr5MI = new JMenuItem();
        auftr2DSubMenu = new JMenu();
        auftr1MI1 = new JMenuItem();
        auftr2MI1 = new JMenuItem();
        auftr3MI1 = new JMenuItem();
        auftr4MI1 = new JMenuItem();
        auftr5MI1 = new JMenuItem();
        auftr6MI1 = new JMenuItem();
        auftr7MI1 = new JMenuItem();
        auftr8MI1 = new JMenuItem();
        auftr9MI1 = new JMenuItem();
        jSeparator20 = new JSeparator();
        auftr10MI1 = new JMenuItem();
        auftr11MI1 = new JMenuItem();
        speichernPopMenu = new JPopupMenu();
        stdFmtMI = new JMenuItem();
        jSeparator3 = new JSeparator();
        prjTextMI = new JMenuItem();
        tabTextMI = new JMenuItem();
        jSeparator21 = new JSeparator();
        diagEPSMI = new JMenuItem();
        diagPNGMI = new JMenuItem();
        jSeparator29 = new JSeparator();
        applFmtMI = new JMenuItem();
        druckenPopMenu = new JPopupMenu();
        aktKSMI = new JMenuItem();
        diagMI = new JMenuItem();
        jSeparator1 = new JSeparator();
        mod2MI = new JMenuItem();
        mod3MI = new JMenuItem();
        mod4MI = new JMenuItem();
        druckenPopMenu2D = new JPopupMenu();
        aktKSMI2D = new JMenuItem();
        diagMI2D = new JMenuItem();
        jSeparator4 = new JSeparator();
        mod11MI = new JMenuItem();
        mod12MI = new JMenuItem();
        mod13MI = new JMenuItem();
        jSeparator5 = new JSeparator();
        mod14MI = new JMenuItem();
        mod15MI = new JMenuItem();
        ksAnzBGr = new ButtonGroup();
        jRadioButton1 = new JRadioButton();
        menuPanel = new JPanel();
        neuButton = new JButton();
        ladeButton = new JButton();
        speichernButton = new JButton();
        druckenButton = new JButton();
        undoButton = new JButton();
        redoButton = new JButton();
        prefsButton = new JButton();
        jLabel1 = new JLabel();

        licenseItem.setText(anzeigeDGL_Strings.getString("Lizenz..."));
        licenseItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                licenseItemActionPerformed(evt);
            }
        });

        // The program menu holds about, program settings and quit; on Mac systems the constructor
        // removes it from the bar again.
        progMenu.setText(anzeigeDGL_Strings.getString("Programm"));
        aboutItem.setText(anzeigeDGL_Strings.getString("ueber"));
        aboutItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aboutItemActionPerformed(evt);
            }
        });

        progMenu.add(aboutItem);

        progMenu.add(jSeparator18);

        progPrefsItem.setText(anzeigeDGL_Strings.getString("Programmeinstellungen..."));
        progPrefsItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                progPrefsItemActionPerformed(evt);
            }
        });

        progMenu.add(progPrefsItem);

        progMenu.add(jSeparator28);

        // Accelerators here use raw KeyEvent key codes with modifiers 0 (none), 1 (Shift) or 8
        // (Alt); the constructor adds the platform shortcut key to each, so 81 with 0 becomes
        // shortcut+Q.
        quitItem.setAccelerator(KeyStroke.getKeyStroke(81, 0));
        quitItem.setText(anzeigeDGL_Strings.getString("beenden"));
        quitItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                quitItemActionPerformed(evt);
            }
        });

        progMenu.add(quitItem);

        menuBar.add(progMenu);

        projectMenu.setText(anzeigeDGL_Strings.getString("Projekt"));
        neuItem.setAccelerator(KeyStroke.getKeyStroke(78, 0));
        neuItem.setText(anzeigeDGL_Strings.getString("Neues_Projekt"));
        neuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                neuItemActionPerformed(evt);
            }
        });

        projectMenu.add(neuItem);

        projectMenu.add(jSeparator6);

        openItem.setAccelerator(KeyStroke.getKeyStroke(79, 0));
        openItem.setText(anzeigeDGL_Strings.getString("oeffnen..."));
        openItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openItemActionPerformed(evt);
            }
        });

        projectMenu.add(openItem);

        projectMenu.add(jSeparator8);

        // Save and Save As share key code 83; the Shift modifier (1) on Save As keeps the two
        // shortcuts apart.
        saveItem.setAccelerator(KeyStroke.getKeyStroke(83, 0));
        saveItem.setText(anzeigeDGL_Strings.getString("Projekt_speichern"));
        saveItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveItemActionPerformed(evt);
            }
        });

        projectMenu.add(saveItem);

        saveAsItem.setAccelerator(KeyStroke.getKeyStroke(83, 1));
        saveAsItem.setText(anzeigeDGL_Strings.getString("Speichern_als..."));
        saveAsItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveAsItemActionPerformed(evt);
            }
        });

        projectMenu.add(saveAsItem);

        projectMenu.add(jSeparator9);

        // The export submenu repeats the save popup's export entries in the menu bar; both sets
        // call the same exporters on Statics.anzeige and both clear the save button's selected
        // look.
        exportSubMenu.setText(anzeigeDGL_Strings.getString("Exportieren"));
        prjTextMI1.setText(anzeigeDGL_Strings.getString("Projektdaten_als_Text"));
        // Pro-only entries start disabled when Statics.PRO_VERSION is false; switchPRO_LIGHT later
        // recomputes their enabled state and labels.
        prjTextMI1.setEnabled(Statics.PRO_VERSION);
        prjTextMI1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                prjTextMI1prjTextMIActionPerformed(evt);
            }
        });

        exportSubMenu.add(prjTextMI1);

        tabTextMI1.setText(anzeigeDGL_Strings.getString("Wertetabelle_als_Text"));
        tabTextMI1.setEnabled(Statics.PRO_VERSION);
        tabTextMI1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tabTextMI1tabTextMIActionPerformed(evt);
            }
        });

        exportSubMenu.add(tabTextMI1);

        exportSubMenu.add(jSeparator22);

        diagEPSMI1.setText(anzeigeDGL_Strings.getString("Diagramm_als_Grafik"));
        diagEPSMI1.setEnabled(Statics.PRO_VERSION);
        diagEPSMI1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                diagEPSMI1diagEPSMIActionPerformed(evt);
            }
        });

        exportSubMenu.add(diagEPSMI1);

        diagPNGMI1.setText(anzeigeDGL_Strings.getString("Diagramm_als_Bild"));
        // At construction the PNG entry is the only item in this submenu whose enabled state does
        // not follow Statics.PRO_VERSION.
        diagPNGMI1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                diagPNGMI1diagPNGMIActionPerformed(evt);
            }
        });

        exportSubMenu.add(diagPNGMI1);

        exportSubMenu.add(jSeparator30);

        applFmtMI1.setText(anzeigeDGL_Strings.getString("HTML-Datei_mit_Applet-Tag"));
        applFmtMI1.setEnabled(Statics.PRO_VERSION);
        applFmtMI1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applFmtMI1applFmtMIActionPerformed(evt);
            }
        });

        exportSubMenu.add(applFmtMI1);

        projectMenu.add(exportSubMenu);

        projectMenu.add(jSeparator7);

        printItem.setAccelerator(KeyStroke.getKeyStroke(80, 0));
        printItem.setText(anzeigeDGL_Strings.getString("Drucken..."));
        printItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printItemActionPerformed(evt);
            }
        });

        projectMenu.add(printItem);

        // jSeparator13 sits at projectMenu index 10 as a placeholder that the first to1D call
        // removes in favour of the print submenu; jSeparator14 then separates that submenu from
        // the settings item.
        projectMenu.add(jSeparator13);

        projectMenu.add(jSeparator14);

        prefsItem.setText(anzeigeDGL_Strings.getString("Einstellungen..."));
        prefsItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                prefsItemActionPerformed(evt);
            }
        });

        projectMenu.add(prefsItem);

        menuBar.add(projectMenu);

        editMenu.setText(anzeigeDGL_Strings.getString("Bearbeiten"));
        // Edit items are enabled on demand: editMenuMenuSelected recomputes them from the recorded
        // focus owner each time the menu opens.
        editMenu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent evt) {
                editMenuMenuSelected(evt);
            }
            public void menuDeselected(MenuEvent evt) {
            }
            public void menuCanceled(MenuEvent evt) {
            }
        });

        undoItem.setAccelerator(KeyStroke.getKeyStroke(90, 0));
        undoItem.setText(anzeigeDGL_Strings.getString("Eingabe_zurueck"));
        // Undo and redo start disabled; updateUndoRedoItems turns them on once the undo manager
        // reports something to undo or redo.
        undoItem.setEnabled(false);
        undoItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                undoItemundoButtonAction(evt);
            }
        });

        editMenu.add(undoItem);

        redoItem.setAccelerator(KeyStroke.getKeyStroke(90, 1));
        redoItem.setText(anzeigeDGL_Strings.getString("Eingabe_wiederherstellen"));
        redoItem.setEnabled(false);
        redoItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                redoItemredoButtonAction(evt);
            }
        });

        editMenu.add(redoItem);

        editMenu.add(jSeparator10);

        cutItem.setAccelerator(KeyStroke.getKeyStroke(88, 0));
        cutItem.setText(anzeigeDGL_Strings.getString("Ausschneiden"));
        cutItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cutItemActionPerformed(evt);
            }
        });

        editMenu.add(cutItem);

        copyItem.setAccelerator(KeyStroke.getKeyStroke(67, 0));
        copyItem.setText(anzeigeDGL_Strings.getString("Kopieren"));
        copyItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyItemActionPerformed(evt);
            }
        });

        editMenu.add(copyItem);

        pasteItem.setAccelerator(KeyStroke.getKeyStroke(86, 0));
        pasteItem.setText(anzeigeDGL_Strings.getString("Einfuegen"));
        pasteItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pasteItemActionPerformed(evt);
            }
        });

        editMenu.add(pasteItem);

        editMenu.add(jSeparator27);

        selAllItem.setAccelerator(KeyStroke.getKeyStroke(65, 0));
        selAllItem.setText(anzeigeDGL_Strings.getString("Alles_Auswaehlen"));
        selAllItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selAllItemActionPerformed(evt);
            }
        });

        editMenu.add(selAllItem);

        menuBar.add(editMenu);

        calcMenu.setText(anzeigeDGL_Strings.getString("Berechnung_Menu"));
        calcMenu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent evt) {
                calcMenuMenuSelected(evt);
            }
            public void menuDeselected(MenuEvent evt) {
            }
            public void menuCanceled(MenuEvent evt) {
            }
        });

        // Run uses shortcut+R, single step adds Shift (1) and continuous run adds Alt (8) to the
        // same key code 82.
        runMI.setAccelerator(KeyStroke.getKeyStroke(82, 0));
        runMI.setText(anzeigeDGL_Strings.getString("run_MItem"));
        runMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                runMIActionPerformed(evt);
            }
        });

        calcMenu.add(runMI);

        runstepMI.setAccelerator(KeyStroke.getKeyStroke(82, 1));
        runstepMI.setText(anzeigeDGL_Strings.getString("runstep_MI"));
        runstepMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                runstepMIActionPerformed(evt);
            }
        });

        calcMenu.add(runstepMI);

        runcontMI.setAccelerator(KeyStroke.getKeyStroke(82, 8));
        runcontMI.setText(anzeigeDGL_Strings.getString("runcont_MI"));
        runcontMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                runcontMIActionPerformed(evt);
            }
        });

        calcMenu.add(runcontMI);

        calcMenu.add(jSeparator2);

        stopMI.setAccelerator(KeyStroke.getKeyStroke(46, 0));
        stopMI.setText(anzeigeDGL_Strings.getString("stop_MI"));
        stopMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stopMIActionPerformed(evt);
            }
        });

        calcMenu.add(stopMI);

        calcMenu.add(jSeparator31);

        // Both delete entries are enabled or disabled by calcMenuMenuSelected according to how
        // many current and older values exist.
        del1MI.setText(anzeigeDGL_Strings.getString("del1_MI"));
        del1MI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                del1MIActionPerformed(evt);
            }
        });

        calcMenu.add(del1MI);

        del2MI.setText(anzeigeDGL_Strings.getString("del2_MI"));
        del2MI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                del2MIActionPerformed(evt);
            }
        });

        calcMenu.add(del2MI);

        menuBar.add(calcMenu);

        diagMenu.setText(anzeigeDGL_Strings.getString("Diagramm"));
        diagMenu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent evt) {
                diagMenuMenuSelected(evt);
            }
            public void menuDeselected(MenuEvent evt) {
            }
            public void menuCanceled(MenuEvent evt) {
            }
        });

        diagMaxMI.setAccelerator(KeyStroke.getKeyStroke(77, 0));
        diagMaxMI.setText(anzeigeDGL_Strings.getString("Diagrammbereich_maximieren"));
        diagMaxMI.setEnabled(false);
        diagMaxMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                diagMaxMIActionPerformed(evt);
            }
        });

        diagMenu.add(diagMaxMI);

        legendeMI.setAccelerator(KeyStroke.getKeyStroke(76, 0));
        legendeMI.setText(anzeigeDGL_Strings.getString("Legende_einblenden"));
        legendeMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                legendeMIActionPerformed(evt);
            }
        });

        diagMenu.add(legendeMI);

        diagMenu.add(jSeparator32);

        oneKS.setAccelerator(KeyStroke.getKeyStroke(49, 0));
        // All six layout items belong to ksAnzBGr, so selecting one clears the others;
        // adjustDarstSubMenu sets the choice from a system count and orientation.
        ksAnzBGr.add(oneKS);
        oneKS.setSelected(true);
        oneKS.setText(anzeigeDGL_Strings.getString("Ein_Koordinatensystem"));
        oneKS.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                oneKSActionPerformed(evt);
            }
        });

        diagMenu.add(oneKS);

        twoKSv.setAccelerator(KeyStroke.getKeyStroke(50, 0));
        ksAnzBGr.add(twoKSv);
        twoKSv.setText(anzeigeDGL_Strings.getString("Zwei_Systeme_uebereinander"));
        twoKSv.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                twoKSvActionPerformed(evt);
            }
        });

        diagMenu.add(twoKSv);

        // Side-by-side variants reuse the key code of the stacked variant with Alt (8) added, so 2
        // and Alt+2 pick the two two-system layouts.
        twoKSh.setAccelerator(KeyStroke.getKeyStroke(50, 8));
        ksAnzBGr.add(twoKSh);
        twoKSh.setText(anzeigeDGL_Strings.getString("Zwei_Systeme_nebeneinander"));
        twoKSh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                twoKShActionPerformed(evt);
            }
        });

        diagMenu.add(twoKSh);

        threeKSv.setAccelerator(KeyStroke.getKeyStroke(51, 0));
        ksAnzBGr.add(threeKSv);
        threeKSv.setText(anzeigeDGL_Strings.getString("Drei_Systeme_uebereinander"));
        threeKSv.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                threeKSvActionPerformed(evt);
            }
        });

        diagMenu.add(threeKSv);

        threeKSh.setAccelerator(KeyStroke.getKeyStroke(51, 8));
        ksAnzBGr.add(threeKSh);
        threeKSh.setText(anzeigeDGL_Strings.getString("Drei_Systeme_nebeneinander"));
        threeKSh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                threeKShActionPerformed(evt);
            }
        });

        diagMenu.add(threeKSh);

        fourKS.setAccelerator(KeyStroke.getKeyStroke(52, 0));
        ksAnzBGr.add(fourKS);
        fourKS.setText(anzeigeDGL_Strings.getString("Vier_Koordinatensysteme"));
        fourKS.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fourKSActionPerformed(evt);
            }
        });

        diagMenu.add(fourKS);

        diagMenu.add(jSeparator17);

        // auftrMenu is an empty placeholder at diagMenu index 10; the first to1D or to2D call
        // removes it and inserts the matching axis-assignment submenu there.
        auftrMenu.setText(anzeigeDGL_Strings.getString("Achsenauftragung"));
        diagMenu.add(auftrMenu);

        autoMenu.setText(anzeigeDGL_Strings.getString("automatische_Achsen"));
        // The four automatic-axis entries are independent check boxes, not a button group;
        // diagMenuMenuSelected re-marks exactly one of them from the active coordinate system's
        // two flags each time the menu opens.
        autoRHMI.setText(anzeigeDGL_Strings.getString("beide_Achsen"));
        autoRHMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                autoRHMIActionPerformed(evt);
            }
        });

        autoMenu.add(autoRHMI);

        autoRMI.setText(anzeigeDGL_Strings.getString("nur_Rechtsachse"));
        autoRMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                autoRMIActionPerformed(evt);
            }
        });

        autoMenu.add(autoRMI);

        autoHMI.setText(anzeigeDGL_Strings.getString("nur_Hochachse"));
        autoHMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                autoHMIActionPerformed(evt);
            }
        });

        autoMenu.add(autoHMI);

        autoausMI.setText(anzeigeDGL_Strings.getString("ausgeschaltet"));
        autoausMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                autoausMIActionPerformed(evt);
            }
        });

        autoMenu.add(autoausMI);

        diagMenu.add(autoMenu);

        hochAnRechtsMI.setText(anzeigeDGL_Strings.getString("Hoch-_an_Rechtsachse_anpassen"));
        hochAnRechtsMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                hochAnRechtsMIActionPerformed(evt);
            }
        });

        diagMenu.add(hochAnRechtsMI);

        rechtsAnHochMI.setText(anzeigeDGL_Strings.getString("Rechts-_an_Hochachse_anpassen"));
        rechtsAnHochMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rechtsAnHochMIActionPerformed(evt);
            }
        });

        diagMenu.add(rechtsAnHochMI);

        // A ChangeListener rather than an ActionListener, so the handler also runs when
        // diagMenuMenuSelected calls setSelected or when the item is armed by hovering, each time
        // writing the current check state back to the coordinate system.
        achsSichtbMI.setSelected(true);
        achsSichtbMI.setText(anzeigeDGL_Strings.getString("Achsen_immer_sichtbar"));
        achsSichtbMI.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                achsSichtbMIStateChanged(evt);
            }
        });

        diagMenu.add(achsSichtbMI);

        diagMenu.add(jSeparator15);

        diagrEinstMI.setAccelerator(KeyStroke.getKeyStroke(75, 0));
        diagrEinstMI.setText(anzeigeDGL_Strings.getString("Achsen_einstellen..."));
        diagrEinstMI.setEnabled(Statics.PRO_VERSION);
        diagrEinstMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                diagrEinstMIActionPerformed(evt);
            }
        });

        diagMenu.add(diagrEinstMI);

        menuBar.add(diagMenu);

        tableMenu.setText(anzeigeDGL_Strings.getString("Tabelle"));
        // tableMenuMenuSelected relabels and re-enables these entries on every opening, based on
        // whether the table is visible and how many rows are selected.
        tableMenu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent evt) {
                tableMenuMenuSelected(evt);
            }
            public void menuDeselected(MenuEvent evt) {
            }
            public void menuCanceled(MenuEvent evt) {
            }
        });

        tabShowItem.setAccelerator(KeyStroke.getKeyStroke(84, 0));
        tabShowItem.setText(anzeigeDGL_Strings.getString("Einblenden"));
        tabShowItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tabShowItemActionPerformed(evt);
            }
        });

        tableMenu.add(tabShowItem);

        tableMenu.add(jSeparator24);

        // Copy-all and copy-selection share key code 67 with the Edit menu's copy, told apart by
        // Shift (1) and Alt (8).
        tabCopyItem.setAccelerator(KeyStroke.getKeyStroke(67, 1));
        tabCopyItem.setText(anzeigeDGL_Strings.getString("Alle_Werte_kopieren"));
        tabCopyItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tabCopyItemActionPerformed(evt);
            }
        });

        tableMenu.add(tabCopyItem);

        selCopyItem.setAccelerator(KeyStroke.getKeyStroke(67, 8));
        selCopyItem.setText(anzeigeDGL_Strings.getString("Auswahl_kopieren"));
        selCopyItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selCopyItemActionPerformed(evt);
            }
        });

        tableMenu.add(selCopyItem);

        tableMenu.add(jSeparator25);

        deselectItem.setAccelerator(KeyStroke.getKeyStroke(65, 1));
        deselectItem.setText(anzeigeDGL_Strings.getString("Auswahl_aufheben"));
        deselectItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deselectItemActionPerformed(evt);
            }
        });

        tableMenu.add(deselectItem);

        selDrawItem.setAccelerator(KeyStroke.getKeyStroke(68, 0));
        selDrawItem.setText(anzeigeDGL_Strings.getString("Nur_Auswahl_zeichnen"));
        selDrawItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selDrawItemActionPerformed(evt);
            }
        });

        tableMenu.add(selDrawItem);

        startValItem.setText(anzeigeDGL_Strings.getString("Als_neue_Startwerte_uebernehmen"));
        startValItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                startValItemActionPerformed(evt);
            }
        });

        tableMenu.add(startValItem);

        tableMenu.add(jSeparator23);

        tabNotationItem.setAccelerator(KeyStroke.getKeyStroke(69, 0));
        tabNotationItem.setText(anzeigeDGL_Strings.getString("Wissenschaftliche_Notation"));
        tabNotationItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tabNotationItemActionPerformed(evt);
            }
        });

        tableMenu.add(tabNotationItem);

        // Filled with the ten digit check boxes by the constructor after initComponents returns.
        stellenSubMenu.setText(anzeigeDGL_Strings.getString("Nachkommastellen"));
        tableMenu.add(stellenSubMenu);

        menuBar.add(tableMenu);

        helpMenu.setText(anzeigeDGL_Strings.getString("Hilfe"));
        helpMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                helpMenuActionPerformed(evt);
            }
        });

        // Rebuilds the examples submenu from the file system every time the help menu opens, so
        // files added to the folder appear without a restart.
        helpMenu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent evt) {
                helpMenuMenuSelected(evt);
            }
            public void menuDeselected(MenuEvent evt) {
            }
            public void menuCanceled(MenuEvent evt) {
            }
        });

        introItem.setText(anzeigeDGL_Strings.getString("Einfuehrung"));
        introItem.setEnabled(false);
        introItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                introItemActionPerformed(evt);
            }
        });

        helpMenu.add(introItem);

        stdHelpItem.setText(anzeigeDGL_Strings.getString("Handbuch"));
        stdHelpItem.setEnabled(false);
        stdHelpItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stdHelpItemActionPerformed(evt);
            }
        });

        helpMenu.add(stdHelpItem);

        helpMenu.add(jSeparator11);

        webSiteItem.setText(anzeigeDGL_Strings.getString("Web_Site_besuchen"));
        webSiteItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                webSiteItemActionPerformed(evt);
            }
        });

        helpMenu.add(webSiteItem);

        emailItem.setText(anzeigeDGL_Strings.getString("EMail_an_den_Autor"));
        emailItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                emailItemActionPerformed(evt);
            }
        });

        helpMenu.add(emailItem);

        helpMenu.add(jSeparator12);

        // Starts empty; beispieleInMenu fills it, and removes it together with its separator when
        // the examples folder cannot be listed.
        examplesSubMenu.setText(anzeigeDGL_Strings.getString("Beispiele"));
        helpMenu.add(examplesSubMenu);

        menuBar.add(helpMenu);

        // Print submenu for one-dimensional projects; it is attached nowhere until to1D puts it
        // into projectMenu slot 10, and its entries use print modes 2, 3 and 4.
        druckenSubMenu.setText(anzeigeDGL_Strings.getString("Drucken_extra"));
        mod2MI2.setText(anzeigeDGL_Strings.getString("a(t)_und_v(t)"));
        mod2MI2.setEnabled(Statics.PRO_VERSION);
        mod2MI2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mod2MI2mod2MIActionPerformed(evt);
            }
        });

        druckenSubMenu.add(mod2MI2);

        mod3MI2.setText(anzeigeDGL_Strings.getString("a(t),_v(t)_und_s(t)"));
        mod3MI2.setEnabled(Statics.PRO_VERSION);
        mod3MI2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mod3MI2mod3MIActionPerformed(evt);
            }
        });

        druckenSubMenu.add(mod3MI2);

        mod4MI2.setText(anzeigeDGL_Strings.getString("a(t),_v(t),_s(t)_und_v(s)"));
        mod4MI2.setEnabled(Statics.PRO_VERSION);
        mod4MI2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mod4MI2mod4MIActionPerformed(evt);
            }
        });

        druckenSubMenu.add(mod4MI2);

        // Two-dimensional counterpart, swapped in by to2D; its entries use print modes 11 to 15.
        druckenSubMenu2D.setText(anzeigeDGL_Strings.getString("Drucken_extra"));
        mod11MI2.setText(anzeigeDGL_Strings.getString("x(t),_y(t)_und_z(t)"));
        mod11MI2.setEnabled(Statics.PRO_VERSION);
        mod11MI2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mod11MI2mod11MIActionPerformed(evt);
            }
        });

        druckenSubMenu2D.add(mod11MI2);

        mod12MI2.setText(anzeigeDGL_Strings.getString("vx(t),_vy(t)_und_vz(t)"));
        mod12MI2.setEnabled(Statics.PRO_VERSION);
        mod12MI2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mod12MI2mod12MIActionPerformed(evt);
            }
        });

        druckenSubMenu2D.add(mod12MI2);

        mod13MI2.setText(anzeigeDGL_Strings.getString("ax(t),_ay(t)_und_az(t)"));
        mod13MI2.setEnabled(Statics.PRO_VERSION);
        mod13MI2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mod13MI2mod13MIActionPerformed(evt);
            }
        });

        druckenSubMenu2D.add(mod13MI2);

        druckenSubMenu2D.add(jSeparator16);

        mod14MI2.setText(anzeigeDGL_Strings.getString("x(t),_y(t)_und_y(x)"));
        mod14MI2.setEnabled(Statics.PRO_VERSION);
        mod14MI2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mod14MI2mod14MIActionPerformed(evt);
            }
        });

        druckenSubMenu2D.add(mod14MI2);

        mod15MI2.setText(anzeigeDGL_Strings.getString("y(x)_und_z(x)"));
        mod15MI2.setEnabled(Statics.PRO_VERSION);
        mod15MI2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mod15MI2mod15MIActionPerformed(evt);
            }
        });

        druckenSubMenu2D.add(mod15MI2);

        // Axis assignment for one-dimensional projects; each entry passes a pair of quantity names
        // to the active coordinate system.
        auftrSubMenu.setText(anzeigeDGL_Strings.getString("Achsenauftragung"));
        auftr1MI.setText(anzeigeDGL_Strings.getString("s_vs_t"));
        auftr1MI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                auftr1MIActionPerformed(evt);
            }
        });

        auftrSubMenu.add(auftr1MI);

        auftr2MI.setText(anzeigeDGL_Strings.getString("v_vs_t"));
        auftr2MI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                auftr2MIActionPerformed(evt);
            }
        });

        auftrSubMenu.add(auftr2MI);

        auftr3MI.setText(anzeigeDGL_Strings.getString("a_vs_t"));
        auftr3MI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                auftr3MIActionPerformed(evt);
            }
        });

        auftrSubMenu.add(auftr3MI);

        auftrSubMenu.add(jSeparator19);

        auftr4MI.setText(anzeigeDGL_Strings.getString("s_vs_t2"));
        auftr4MI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                auftr4MIActionPerformed(evt);
            }
        });

        auftrSubMenu.add(auftr4MI);

        auftr5MI.setText(anzeigeDGL_Strings.getString("v_vs_s"));
        auftr5MI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                auftr5MIActionPerformed(evt);
            }
        });

        auftrSubMenu.add(auftr5MI);

        // Two-dimensional counterpart with eleven entries: the x, y and z components of position,
        // velocity and acceleration against t, plus y against x and vy against vx.
        auftr2DSubMenu.setText(anzeigeDGL_Strings.getString("Achsenauftragung"));
        auftr1MI1.setText(anzeigeDGL_Strings.getString("x_vs_t"));
        auftr1MI1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                auftr1MI1ActionPerformed(evt);
            }
        });

        auftr2DSubMenu.add(auftr1MI1);

        auftr2MI1.setText(anzeigeDGL_Strings.getString("y_vs_t"));
        auftr2MI1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                auftr2MI1ActionPerformed(evt);
            }
        });

        auftr2DSubMenu.add(auftr2MI1);

        auftr3MI1.setText(anzeigeDGL_Strings.getString("z_vs_t"));
        auftr3MI1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                auftr3MI1ActionPerformed(evt);
            }
        });

        auftr2DSubMenu.add(auftr3MI1);

        auftr4MI1.setText(anzeigeDGL_Strings.getString("vx_vs_t"));
        auftr4MI1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                auftr4MI1ActionPerformed(evt);
            }
        });

        auftr2DSubMenu.add(auftr4MI1);

        auftr5MI1.setText(anzeigeDGL_Strings.getString("vy_vs_t"));
        auftr5MI1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                auftr5MI1ActionPerformed(evt);
            }
        });

        auftr2DSubMenu.add(auftr5MI1);

        auftr6MI1.setText(anzeigeDGL_Strings.getString("vz_vs_t"));
        auftr6MI1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                auftr6MI1ActionPerformed(evt);
            }
        });

        auftr2DSubMenu.add(auftr6MI1);

        auftr7MI1.setText(anzeigeDGL_Strings.getString("ax_vs_t"));
        auftr7MI1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                auftr7MI1ActionPerformed(evt);
            }
        });

        auftr2DSubMenu.add(auftr7MI1);

        auftr8MI1.setText(anzeigeDGL_Strings.getString("ay_vs_t"));
        auftr8MI1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                auftr8MI1ActionPerformed(evt);
            }
        });

        auftr2DSubMenu.add(auftr8MI1);

        auftr9MI1.setText(anzeigeDGL_Strings.getString("az_vs_t"));
        auftr9MI1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                auftr9MI1ActionPerformed(evt);
            }
        });

        auftr2DSubMenu.add(auftr9MI1);

        auftr2DSubMenu.add(jSeparator20);

        auftr10MI1.setText(anzeigeDGL_Strings.getString("y_vs_x"));
        auftr10MI1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                auftr10MI1ActionPerformed(evt);
            }
        });

        auftr2DSubMenu.add(auftr10MI1);

        auftr11MI1.setText(anzeigeDGL_Strings.getString("vy_vs_vx"));
        auftr11MI1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                auftr11MI1ActionPerformed(evt);
            }
        });

        auftr2DSubMenu.add(auftr11MI1);

        // The save popup opens when the save toolbar button is dragged; cancelling it only resets
        // the button's selected look, while each item handler resets that look itself before
        // acting.
        speichernPopMenu.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
            }
            public void popupMenuCanceled(PopupMenuEvent evt) {
                speichernPopMenuCanceled(evt);
            }
        });

        stdFmtMI.setText(anzeigeDGL_Strings.getString("Projekt_speichern"));
        stdFmtMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stdFmtMIActionPerformed(evt);
            }
        });

        speichernPopMenu.add(stdFmtMI);

        speichernPopMenu.add(jSeparator3);

        prjTextMI.setText(anzeigeDGL_Strings.getString("Projektdaten_als_Text"));
        prjTextMI.setEnabled(Statics.PRO_VERSION);
        prjTextMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                prjTextMIActionPerformed(evt);
            }
        });

        speichernPopMenu.add(prjTextMI);

        tabTextMI.setText(anzeigeDGL_Strings.getString("Wertetabelle_als_Text"));
        tabTextMI.setEnabled(Statics.PRO_VERSION);
        tabTextMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tabTextMIActionPerformed(evt);
            }
        });

        speichernPopMenu.add(tabTextMI);

        speichernPopMenu.add(jSeparator21);

        diagEPSMI.setText(anzeigeDGL_Strings.getString("Diagramm_als_Grafik"));
        diagEPSMI.setEnabled(Statics.PRO_VERSION);
        diagEPSMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                diagEPSMIActionPerformed(evt);
            }
        });

        speichernPopMenu.add(diagEPSMI);

        diagPNGMI.setText(anzeigeDGL_Strings.getString("Diagramm_als_Bild"));
        diagPNGMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                diagPNGMIActionPerformed(evt);
            }
        });

        speichernPopMenu.add(diagPNGMI);

        speichernPopMenu.add(jSeparator29);

        applFmtMI.setText(anzeigeDGL_Strings.getString("HTML-Datei_mit_Applet-Tag"));
        applFmtMI.setEnabled(Statics.PRO_VERSION);
        applFmtMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applFmtMIActionPerformed(evt);
            }
        });

        speichernPopMenu.add(applFmtMI);

        // Print popup for one-dimensional projects; just before it shows, the all-systems entry is
        // enabled only for more than one coordinate system, and cancelling resets the print
        // button's look.
        druckenPopMenu.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
                druckenPopMenuPopupMenuWillBecomeVisible(evt);
            }
            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
            }
            public void popupMenuCanceled(PopupMenuEvent evt) {
                druckenPopMenuPopupMenuCanceled(evt);
            }
        });

        aktKSMI.setText(anzeigeDGL_Strings.getString("aktuelle_Darstellung"));
        aktKSMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aktKSMIActionPerformed(evt);
            }
        });

        druckenPopMenu.add(aktKSMI);

        diagMI.setText(anzeigeDGL_Strings.getString("alle_KS"));
        diagMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                diagMIActionPerformed(evt);
            }
        });

        druckenPopMenu.add(diagMI);

        druckenPopMenu.add(jSeparator1);

        mod2MI.setText(anzeigeDGL_Strings.getString("a(t)_und_v(t)"));
        mod2MI.setEnabled(Statics.PRO_VERSION);
        mod2MI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mod2MIActionPerformed(evt);
            }
        });

        druckenPopMenu.add(mod2MI);

        mod3MI.setText(anzeigeDGL_Strings.getString("a(t),_v(t)_und_s(t)"));
        mod3MI.setEnabled(Statics.PRO_VERSION);
        mod3MI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mod3MIActionPerformed(evt);
            }
        });

        druckenPopMenu.add(mod3MI);

        mod4MI.setText(anzeigeDGL_Strings.getString("a(t),_v(t),_s(t)_und_v(s)"));
        mod4MI.setEnabled(Statics.PRO_VERSION);
        mod4MI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mod4MIActionPerformed(evt);
            }
        });

        druckenPopMenu.add(mod4MI);

        // Two-dimensional print popup, chosen instead of druckenPopMenu by
        // druckenButtonMouseDragged whenever the active equation object is not dgl1d.
        druckenPopMenu2D.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
                druckenPopMenu2DPopupMenuWillBecomeVisible(evt);
            }
            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
            }
            public void popupMenuCanceled(PopupMenuEvent evt) {
                druckenPopMenu2DPopupMenuCanceled(evt);
            }
        });

        aktKSMI2D.setText(anzeigeDGL_Strings.getString("aktuelle_Darstellung"));
        aktKSMI2D.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aktKSMI2DActionPerformed(evt);
            }
        });

        druckenPopMenu2D.add(aktKSMI2D);

        diagMI2D.setText(anzeigeDGL_Strings.getString("alle_KS"));
        diagMI2D.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                diagMI2DActionPerformed(evt);
            }
        });

        druckenPopMenu2D.add(diagMI2D);

        druckenPopMenu2D.add(jSeparator4);

        mod11MI.setText(anzeigeDGL_Strings.getString("x(t),_y(t)_und_z(t)"));
        mod11MI.setEnabled(Statics.PRO_VERSION);
        mod11MI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mod11MIActionPerformed(evt);
            }
        });

        druckenPopMenu2D.add(mod11MI);

        mod12MI.setText(anzeigeDGL_Strings.getString("vx(t),_vy(t)_und_vz(t)"));
        mod12MI.setEnabled(Statics.PRO_VERSION);
        mod12MI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mod12MIActionPerformed(evt);
            }
        });

        druckenPopMenu2D.add(mod12MI);

        mod13MI.setText(anzeigeDGL_Strings.getString("ax(t),_ay(t)_und_az(t)"));
        mod13MI.setEnabled(Statics.PRO_VERSION);
        mod13MI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mod13MIActionPerformed(evt);
            }
        });

        druckenPopMenu2D.add(mod13MI);

        druckenPopMenu2D.add(jSeparator5);

        mod14MI.setText(anzeigeDGL_Strings.getString("x(t),_y(t)_und_y(x)"));
        mod14MI.setEnabled(Statics.PRO_VERSION);
        mod14MI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mod14MIActionPerformed(evt);
            }
        });

        druckenPopMenu2D.add(mod14MI);

        mod15MI.setText(anzeigeDGL_Strings.getString("y(x)_und_z(x)"));
        mod15MI.setEnabled(Statics.PRO_VERSION);
        mod15MI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mod15MIActionPerformed(evt);
            }
        });

        druckenPopMenu2D.add(mod15MI);

        // Window close requests do nothing by default; quitItem reaches Main.quit instead.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        getContentPane().setLayout(new GridBagLayout());

        // Placeholder radio button in grid row 2 of the content pane; it has no listener attached.
        jRadioButton1.setText("dummy");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        getContentPane().add(jRadioButton1, gridBagConstraints);

        // Toolbar panel with absolute positioning; each AbsoluteConstraints gives x and y, and -1
        // for width and height means the component's preferred size, here 28 by 28 pixels.
        menuPanel.setBackground(new Color(230, 230, 230));
        menuPanel.setLayout(new AbsoluteLayout());

        // Each toolbar button uses a normal, a pressed (_dk) and a rollover (_ro) image; a missing
        // image makes getResource return null, which ImageIcon does not accept, so construction
        // fails.
        neuButton.setIcon(new ImageIcon(getClass().getResource("/images/neu.gif")));
        neuButton.setToolTipText(anzeigeDGL_Strings.getString("Neues_Projekt_erstellen."));
        neuButton.setBorderPainted(false);
        neuButton.setContentAreaFilled(false);
        neuButton.setMargin(new Insets(8, 7, 8, 7));
        neuButton.setMinimumSize(new Dimension(28, 28));
        neuButton.setPreferredSize(new Dimension(28, 28));
        neuButton.setPressedIcon(new ImageIcon(getClass().getResource("/images/neu_dk.gif")));
        neuButton.setRolloverEnabled(true);
        neuButton.setRolloverIcon(new ImageIcon(getClass().getResource("/images/neu_ro.gif")));
        neuButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                neuButtonAction(evt);
            }
        });

        menuPanel.add(neuButton, new AbsoluteConstraints(10, 3, -1, -1));

        ladeButton.setIcon(new ImageIcon(getClass().getResource("/images/file-open.gif")));
        ladeButton.setToolTipText(anzeigeDGL_Strings.getString("oeffnen_eines_gespeicherten_Projekts."));
        ladeButton.setBorderPainted(false);
        ladeButton.setContentAreaFilled(false);
        ladeButton.setMargin(new Insets(8, 7, 8, 7));
        ladeButton.setMinimumSize(new Dimension(28, 28));
        ladeButton.setPreferredSize(new Dimension(28, 28));
        ladeButton.setPressedIcon(new ImageIcon(getClass().getResource("/images/file-open_dk.gif")));
        ladeButton.setRolloverEnabled(true);
        ladeButton.setRolloverIcon(new ImageIcon(getClass().getResource("/images/file-open_ro.gif")));
        ladeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ladeButtonAction(evt);
            }
        });

        menuPanel.add(ladeButton, new AbsoluteConstraints(48, 3, -1, -1));

        speichernButton.setIcon(new ImageIcon(getClass().getResource("/images/file-save.gif")));
        speichernButton.setToolTipText(anzeigeDGL_Strings.getString("Speichern_des_aktuellen_Projekts."));
        speichernButton.setBorderPainted(false);
        speichernButton.setContentAreaFilled(false);
        speichernButton.setMargin(new Insets(8, 7, 8, 7));
        speichernButton.setMinimumSize(new Dimension(28, 28));
        speichernButton.setPreferredSize(new Dimension(28, 28));
        speichernButton.setPressedIcon(new ImageIcon(getClass().getResource("/images/file-save_dk.gif")));
        speichernButton.setRolloverEnabled(true);
        speichernButton.setRolloverIcon(new ImageIcon(getClass().getResource("/images/file-save_ro.gif")));
        // The selected icon reuses the pressed image, so setSelected(true) keeps the button
        // looking pressed while its drag popup is open.
        speichernButton.setSelectedIcon(new ImageIcon(getClass().getResource("/images/file-save_dk.gif")));
        speichernButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                speichernButtonAction(evt);
            }
        });

        // Dragging from the save button opens the export popup instead of saving; a plain click
        // still goes to speichernButtonAction and saves.
        speichernButton.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent evt) {
                speichernButtonspeichernButtMouseDragged(evt);
            }
        });

        menuPanel.add(speichernButton, new AbsoluteConstraints(86, 4, -1, -1));

        druckenButton.setIcon(new ImageIcon(getClass().getResource("/images/print.gif")));
        druckenButton.setToolTipText(anzeigeDGL_Strings.getString("Drucken_des_aktuellen_Projekts."));
        druckenButton.setBorderPainted(false);
        druckenButton.setContentAreaFilled(false);
        druckenButton.setMargin(new Insets(8, 7, 8, 7));
        druckenButton.setMinimumSize(new Dimension(28, 28));
        druckenButton.setPreferredSize(new Dimension(28, 28));
        druckenButton.setPressedIcon(new ImageIcon(getClass().getResource("/images/print_dk.gif")));
        druckenButton.setRolloverEnabled(true);
        druckenButton.setRolloverIcon(new ImageIcon(getClass().getResource("/images/print_ro.gif")));
        druckenButton.setSelectedIcon(new ImageIcon(getClass().getResource("/images/print_dk.gif")));
        druckenButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                druckenButtonAction(evt);
            }
        });

        // Dragging from the print button opens the print popup that matches the project's
        // dimension; a plain click prints the current view.
        druckenButton.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent evt) {
                druckenButtonMouseDragged(evt);
            }
        });

        menuPanel.add(druckenButton, new AbsoluteConstraints(127, 5, -1, -1));

        undoButton.setIcon(new ImageIcon(getClass().getResource("/images/rueck.gif")));
        undoButton.setToolTipText(anzeigeDGL_Strings.getString("Ruecknahme_der_letzten_Eingabe."));
        undoButton.setBorderPainted(false);
        undoButton.setContentAreaFilled(false);
        undoButton.setEnabled(false);
        undoButton.setMargin(new Insets(8, 7, 8, 7));
        undoButton.setMinimumSize(new Dimension(28, 28));
        undoButton.setPreferredSize(new Dimension(28, 28));
        undoButton.setPressedIcon(new ImageIcon(getClass().getResource("/images/rueck_dk.gif")));
        undoButton.setRolloverEnabled(true);
        undoButton.setRolloverIcon(new ImageIcon(getClass().getResource("/images/rueck_ro.gif")));
        undoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                undoButtonAction(evt);
            }
        });

        menuPanel.add(undoButton, new AbsoluteConstraints(164, 4, -1, -1));

        redoButton.setIcon(new ImageIcon(getClass().getResource("/images/vor.gif")));
        redoButton.setToolTipText(anzeigeDGL_Strings.getString("Wiederherstellen_der_zurueckgenommenen_Eingabe."));
        redoButton.setBorderPainted(false);
        redoButton.setContentAreaFilled(false);
        redoButton.setEnabled(false);
        redoButton.setMargin(new Insets(8, 7, 8, 7));
        redoButton.setMinimumSize(new Dimension(28, 28));
        redoButton.setPreferredSize(new Dimension(28, 28));
        redoButton.setPressedIcon(new ImageIcon(getClass().getResource("/images/vor_dk.gif")));
        redoButton.setRolloverEnabled(true);
        redoButton.setRolloverIcon(new ImageIcon(getClass().getResource("/images/vor_ro.gif")));
        redoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                redoButtonAction(evt);
            }
        });

        menuPanel.add(redoButton, new AbsoluteConstraints(200, 4, -1, -1));

        prefsButton.setIcon(new ImageIcon(getClass().getResource("/images/prefs.gif")));
        prefsButton.setToolTipText(anzeigeDGL_Strings.getString("Anzeige_der_Einstellungen_fuer_das_aktuelle_Projekt."));
        prefsButton.setBorderPainted(false);
        prefsButton.setContentAreaFilled(false);
        prefsButton.setMargin(new Insets(8, 7, 8, 7));
        prefsButton.setMinimumSize(new Dimension(28, 28));
        prefsButton.setPreferredSize(new Dimension(28, 28));
        prefsButton.setPressedIcon(new ImageIcon(getClass().getResource("/images/prefs_dk.gif")));
        prefsButton.setRolloverEnabled(true);
        prefsButton.setRolloverIcon(new ImageIcon(getClass().getResource("/images/prefs_ro.gif")));
        prefsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                prefsButtonAction(evt);
            }
        });

        menuPanel.add(prefsButton, new AbsoluteConstraints(235, 3, -1, -1));

        // Background image for the toolbar at the panel origin; added last, so Swing paints it
        // beneath the buttons added before it.
        jLabel1.setBackground(new Color(230, 230, 204));
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/images/menu.gif")));
        jLabel1.setIconTextGap(0);
        menuPanel.add(jLabel1, new AbsoluteConstraints(1, 0, -1, -1));

        // The toolbar takes grid column 1 of row 0, two columns wide, with insets 5, 2, 2, 0 (top,
        // left, bottom, right).
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(5, 2, 2, 0);
        getContentPane().add(menuPanel, gridBagConstraints);

        // JFrame.remove forwards to the content pane, so the panel is taken back out of this frame
        // and placed into Statics.anzeige under the same grid constraints; the toolbar is
        // therefore shown inside that container.
        remove(menuPanel);
        Statics.anzeige.add(menuPanel, gridBagConstraints);

        // pack sizes the frame to what is left in its content pane, which after the removal above
        // is the placeholder radio button.
        pack();
    }//GEN-END:initComponents

    private void aboutItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_aboutItemActionPerformed
        // A new about box is built on every click and kept only in this local variable.
        AboutBox aboutBox = new AboutBox();
        aboutBox.setVisible(true);
    }//GEN-LAST:event_aboutItemActionPerformed

    private void progPrefsItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_progPrefsItemActionPerformed
        Statics.prefsDialog.display();
    }//GEN-LAST:event_progPrefsItemActionPerformed

    private void licenseItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_licenseItemActionPerformed
    }//GEN-LAST:event_licenseItemActionPerformed

    private void quitItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_quitItemActionPerformed
        Main.quit();
    }//GEN-LAST:event_quitItemActionPerformed

    private void neuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_neuItemActionPerformed
        // Menu item and toolbar button both start a new project through Statics.anzeige.
        Statics.anzeige.neuesProjekt();
    }//GEN-LAST:event_neuItemActionPerformed

    private void openItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_openItemActionPerformed
        // The flag is true here and for the toolbar open button; example entries pass false after
        // setting directory and file name themselves.
        Statics.anzeige.projektLaden(true);
    }//GEN-LAST:event_openItemActionPerformed

    private void saveItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveItemActionPerformed
        // The flag is false for plain save and true for Save As; the save popup's stdFmtMI also
        // passes true.
        Statics.anzeige.projektSpeichern(false);
    }//GEN-LAST:event_saveItemActionPerformed

    private void saveAsItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveAsItemActionPerformed
        Statics.anzeige.projektSpeichern(true);
    }//GEN-LAST:event_saveAsItemActionPerformed

    private void prjTextMI1prjTextMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_prjTextMI1prjTextMIActionPerformed
        // Clears the save button's pressed look left by a drag-opened popup; the menu-bar twin
        // resets it too, even when no popup was shown.
        speichernButton.setSelected(false);
        Statics.anzeige.projektDatenAlsTextExportieren();
    }//GEN-LAST:event_prjTextMI1prjTextMIActionPerformed

    private void tabTextMI1tabTextMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_tabTextMI1tabTextMIActionPerformed
        speichernButton.setSelected(false);
        Statics.anzeige.tabelleAlsTextExportieren();
    }//GEN-LAST:event_tabTextMI1tabTextMIActionPerformed

    private void diagEPSMI1diagEPSMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_diagEPSMI1diagEPSMIActionPerformed
        speichernButton.setSelected(false);
        // The export format is passed as a lowercase file-type string; the PNG entries pass "png"
        // to the same method.
        Statics.anzeige.diagrammAlsBildExportieren("eps");
    }//GEN-LAST:event_diagEPSMI1diagEPSMIActionPerformed

    private void diagPNGMI1diagPNGMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_diagPNGMI1diagPNGMIActionPerformed
        speichernButton.setSelected(false);
        Statics.anzeige.diagrammAlsBildExportieren("png");
    }//GEN-LAST:event_diagPNGMI1diagPNGMIActionPerformed

    private void applFmtMI1applFmtMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_applFmtMI1applFmtMIActionPerformed
        speichernButton.setSelected(false);
        Statics.anzeige.projektAlsAppletSpeichern();
    }//GEN-LAST:event_applFmtMI1applFmtMIActionPerformed

    private void printItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printItemActionPerformed
        // A non-zero offset centers the print window over the display pane; the toolbar print
        // button passes 0 to place it by the button instead.
        druckeAktDarstellung(50);
    }//GEN-LAST:event_printItemActionPerformed

    private void prefsItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_prefsItemActionPerformed
        // A fresh settings dialog with this frame as owner is built for every request; the toolbar
        // settings button does the same.
        new ProjektEinstellungen(this, true).showPrefs();
    }//GEN-LAST:event_prefsItemActionPerformed

    private void undoItemundoButtonAction(ActionEvent evt) {//GEN-FIRST:event_undoItemundoButtonAction
        // Undoes only when possible, then refreshes the four undo/redo controls, re-reads the
        // input values into the equation object and recalculates if playSelected is set, so the
        // shown results match the restored inputs. The toolbar undo button runs the same steps.
        if (Statics.anzeige.undoManager.canUndo()) {
            Statics.anzeige.undoManager.undo();
        }
        updateUndoRedoItems();
        Statics.anzeige.dgl.werteAuslesen(false);
        if (Statics.anzeige.dgl.playSelected) {Statics.anzeige.dgl.berechne();}
    }//GEN-LAST:event_undoItemundoButtonAction

    private void redoItemredoButtonAction(ActionEvent evt) {//GEN-FIRST:event_redoItemredoButtonAction
        // Mirror of the undo handler for redo, with the same refresh, re-read and recalculation
        // order; the toolbar redo button repeats it.
        if (Statics.anzeige.undoManager.canRedo()) {
            Statics.anzeige.undoManager.redo();
        }
        updateUndoRedoItems();
        Statics.anzeige.dgl.werteAuslesen(false);
        if (Statics.anzeige.dgl.playSelected) {Statics.anzeige.dgl.berechne();}
    }//GEN-LAST:event_redoItemredoButtonAction

    private void cutItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cutItemActionPerformed
        // Acts on the component recorded in Statics.anzeige.focusOwner, not on this frame's focus:
        // a text component gets the standard text cut, the value table its own cell cut.
        if (Statics.anzeige.focusOwner instanceof JTextComponent) {
            ((JTextComponent)Statics.anzeige.focusOwner).cut();
        }
        if (Statics.anzeige.focusOwner == Statics.anzeige.extras.vtabelle.tab) {
            Statics.anzeige.extras.vtabelle.cutCells();
        }
    }//GEN-LAST:event_cutItemActionPerformed

    /**
     * Copy serves three targets: text components, the main table with flag false, which copyItem
     * shares with the copy-selection item, and the value table.
     */
    private void copyItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_copyItemActionPerformed
        if (Statics.anzeige.focusOwner instanceof JTextComponent) {
            ((JTextComponent)Statics.anzeige.focusOwner).copy();
        }
        if (Statics.anzeige.focusOwner == Statics.anzeige.tabelle.tab) {
            Statics.anzeige.tabelle.toClipboard(false);
        }
        if (Statics.anzeige.focusOwner == Statics.anzeige.extras.vtabelle.tab) {
            Statics.anzeige.extras.vtabelle.toClipboard(false);
        }
    }//GEN-LAST:event_copyItemActionPerformed

    /**
     * Paste reaches text components and the value table; the main table has no paste branch.
     */
    private void pasteItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pasteItemActionPerformed
        if (Statics.anzeige.focusOwner instanceof JTextComponent) {
            ((JTextComponent)Statics.anzeige.focusOwner).paste();
        }
        if (Statics.anzeige.focusOwner == Statics.anzeige.extras.vtabelle.tab) {
            Statics.anzeige.extras.vtabelle.fromClipboard();
        }
    }//GEN-LAST:event_pasteItemActionPerformed

    /**
     * Selecting all rows of the value table also refreshes the diagram, so the new selection shows
     * in the plot.
     */
    private void selAllItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selAllItemActionPerformed
        if (Statics.anzeige.focusOwner instanceof JTextComponent) {
            ((JTextComponent)Statics.anzeige.focusOwner).selectAll();
        }
        if (Statics.anzeige.focusOwner == Statics.anzeige.tabelle.tab) {
            Statics.anzeige.tabelle.tab.selectAll();
        }
        if (Statics.anzeige.focusOwner == Statics.anzeige.extras.vtabelle.tab) {
            Statics.anzeige.extras.vtabelle.tab.selectAll();
            Statics.anzeige.aktDiag.updateDiagramPlus();
        }
    }//GEN-LAST:event_selAllItemActionPerformed

    private void editMenuMenuSelected(MenuEvent evt) {//GEN-FIRST:event_editMenuMenuSelected

        // Resets the entries from index 3 on (cut, copy, paste, select all) to disabled, leaving
        // undo and redo at 0 and 1 untouched. The catch absorbs the NullPointerException from the
        // null getItem returns for separators and the exception for indices past the end.
        for (int i=3; i<tableMenu.getItemCount();i++) {
            try {
                editMenu.getItem(i).setEnabled(false);
            } catch (Exception e) {}
        }

        if (Statics.anzeige.focusOwner instanceof JTextComponent) {
            JTextComponent comp = (JTextComponent)Statics.anzeige.focusOwner;
            // Cut and copy need a non-empty text selection; paste and select-all are offered for
            // any focused text component.
            if (comp.getSelectionStart()<comp.getSelectionEnd()) {
                cutItem.setEnabled(true);
                copyItem.setEnabled(true);
            }
            pasteItem.setEnabled(true);
            selAllItem.setEnabled(true);
        }
        // The main table offers copy only while rows are selected, and never cut or paste.
        if (Statics.anzeige.focusOwner == Statics.anzeige.tabelle.tab) {
            if (Statics.anzeige.tabelle.tab.getSelectedRowCount()!=0) {
                copyItem.setEnabled(true);
            }
            selAllItem.setEnabled(true);
        }
        if (Statics.anzeige.focusOwner == Statics.anzeige.extras.vtabelle.tab) {
            if (Statics.anzeige.extras.vtabelle.tab.getSelectedRowCount()!=0) {
                // In the value table, cut and paste also require the pro version on top of a row
                // selection; copy needs only the selection.
                if (Statics.PRO_VERSION) {cutItem.setEnabled(true);}
                copyItem.setEnabled(true);
                if (Statics.PRO_VERSION) {pasteItem.setEnabled(true);}
            }
            selAllItem.setEnabled(true);
        }
    }//GEN-LAST:event_editMenuMenuSelected

    private void diagMaxMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_diagMaxMIActionPerformed
        // The proportion 1.0 moves the divider to the far end, giving the whole pane to the
        // diagram; tableMenuMenuSelected then treats the table as hidden.
        Statics.anzeige.anzeigePane.setDividerLocation(1.0);
    }//GEN-LAST:event_diagMaxMIActionPerformed

    private void legendeMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_legendeMIActionPerformed
        // Flips the legend flag, lets the diagram reposition the legend and repaints;
        // diagMenuMenuSelected picks the show or hide label from the same flag.
        Statics.anzeige.aktDiag.showLegend = !Statics.anzeige.aktDiag.showLegend;
        Statics.anzeige.aktDiag.adjustLegend();
        Statics.anzeige.aktDiag.repaint();
    }//GEN-LAST:event_legendeMIActionPerformed

    private void autoRHMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_autoRHMIActionPerformed
        // The four automatic-axis handlers set both adjustment flags of the active coordinate
        // system: autoRHMI sets hoch and rechts both true, autoRMI only rechts, autoHMI only hoch,
        // autoausMI neither.
        Statics.anzeige.aktDiag.aktKS.setSelectedHochAnp(true);
        Statics.anzeige.aktDiag.aktKS.setSelectedRechtsAnp(true);
    }//GEN-LAST:event_autoRHMIActionPerformed

    private void autoRMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_autoRMIActionPerformed
        Statics.anzeige.aktDiag.aktKS.setSelectedHochAnp(false);
        Statics.anzeige.aktDiag.aktKS.setSelectedRechtsAnp(true);
    }//GEN-LAST:event_autoRMIActionPerformed

    private void autoHMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_autoHMIActionPerformed
        Statics.anzeige.aktDiag.aktKS.setSelectedHochAnp(true);
        Statics.anzeige.aktDiag.aktKS.setSelectedRechtsAnp(false);
    }//GEN-LAST:event_autoHMIActionPerformed

    private void autoausMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_autoausMIActionPerformed
        Statics.anzeige.aktDiag.aktKS.setSelectedHochAnp(false);
        Statics.anzeige.aktDiag.aktKS.setSelectedRechtsAnp(false);
    }//GEN-LAST:event_autoausMIActionPerformed

    private void hochAnRechtsMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_hochAnRechtsMIActionPerformed
        // One-off adjustments handed to the active coordinate system, unlike the automatic flags
        // above, which stay set.
        Statics.anzeige.aktDiag.aktKS.hochAnRechtsAnp();
    }//GEN-LAST:event_hochAnRechtsMIActionPerformed

    private void rechtsAnHochMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rechtsAnHochMIActionPerformed
        Statics.anzeige.aktDiag.aktKS.rechtsAnHochAnp();
    }//GEN-LAST:event_rechtsAnHochMIActionPerformed

    private void achsSichtbMIStateChanged(ChangeEvent evt) {//GEN-FIRST:event_achsSichtbMIStateChanged
        // Copies the check state to the active coordinate system; runs on every change event of
        // the item, not just on clicks.
        Statics.anzeige.aktDiag.aktKS.setSelectedAchseSichtbar(achsSichtbMI.isSelected());
    }//GEN-LAST:event_achsSichtbMIStateChanged

    private void diagrEinstMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_diagrEinstMIActionPerformed
        Statics.anzeige.aktDiag.einst.activate();
    }//GEN-LAST:event_diagrEinstMIActionPerformed

    private void diagMenuMenuSelected(MenuEvent evt) {//GEN-FIRST:event_diagMenuMenuSelected
        // Refreshes from the active diagram and coordinate system each time the menu opens, so a
        // change of active system between openings shows up in labels and marks.
        if (!Statics.anzeige.aktDiag.showLegend) {
            legendeMI.setText(anzeigeDGL_Strings.getString("Legende_einblenden"));
        }
        else legendeMI.setText(anzeigeDGL_Strings.getString("Legende_ausblenden"));

        achsSichtbMI.setSelected(Statics.anzeige.aktDiag.aktKS.achseSichtbar);
        // The four conditions cover the four combinations of rechtsAnp and hochAnp, so exactly one
        // box ends up checked; for example rechtsAnp true and hochAnp false checks only autoRMI.
        // The non-short-circuit & gives the same result as && on booleans.
        autoRHMI.setSelected(Statics.anzeige.aktDiag.aktKS.rechtsAnp & Statics.anzeige.aktDiag.aktKS.hochAnp);
        autoRMI.setSelected(Statics.anzeige.aktDiag.aktKS.rechtsAnp & !Statics.anzeige.aktDiag.aktKS.hochAnp);
        autoHMI.setSelected(!Statics.anzeige.aktDiag.aktKS.rechtsAnp & Statics.anzeige.aktDiag.aktKS.hochAnp);
        autoausMI.setSelected(!Statics.anzeige.aktDiag.aktKS.rechtsAnp & !Statics.anzeige.aktDiag.aktKS.hochAnp);
    }//GEN-LAST:event_diagMenuMenuSelected

    private void tabShowItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_tabShowItemActionPerformed
        Statics.anzeige.showhideTable(-1.0);
    }//GEN-LAST:event_tabShowItemActionPerformed

    private void tabCopyItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_tabCopyItemActionPerformed
        // The selected tab decides the target: index 0 is the main table, index 1 the value table,
        // and other indices copy nothing. The flag true is what separates this from the
        // copy-selection item's false.
        if (Statics.anzeige.tabPane.getSelectedIndex()==0) {
            Statics.anzeige.tabelle.toClipboard(true);
        }
        if (Statics.anzeige.tabPane.getSelectedIndex()==1) {
            Statics.anzeige.extras.vtabelle.toClipboard(true);
        }
    }//GEN-LAST:event_tabCopyItemActionPerformed

    private void selCopyItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selCopyItemActionPerformed
        // Same tab-based target choice as tabCopyItem, passing false instead of true.
        if (Statics.anzeige.tabPane.getSelectedIndex()==0) {
            Statics.anzeige.tabelle.toClipboard(false);
        }
        if (Statics.anzeige.tabPane.getSelectedIndex()==1) {
            Statics.anzeige.extras.vtabelle.toClipboard(false);
        }
    }//GEN-LAST:event_selCopyItemActionPerformed

    private void deselectItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deselectItemActionPerformed
        // Clearing the selection also turns all-row plotting back on: the static Diagramm.plotAll
        // for the main table, the extras object's own flag for the value table; the plot is then
        // refreshed.
        Statics.anzeige.aktTabelle.tab.clearSelection();
        if (Statics.anzeige.aktTabelle == Statics.anzeige.tabelle) {Diagramm.plotAll = true;}
        if (Statics.anzeige.aktTabelle == Statics.anzeige.extras.vtabelle) {Statics.anzeige.extras.setPlotAll(true);}
        Statics.anzeige.aktDiag.updateDiagramPlus();
    }//GEN-LAST:event_deselectItemActionPerformed

    private void selDrawItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selDrawItemActionPerformed
        // Toggles the plot-all flag of the active table: the condition reads extras.plotAll for
        // the value table and Diagramm.plotAll otherwise, and the branches write the opposite
        // value back to that same flag before the plot is refreshed.
        if (Statics.anzeige.aktTabelle == Statics.anzeige.extras.vtabelle ? Statics.anzeige.extras.plotAll : Diagramm.plotAll) {
            if (Statics.anzeige.aktTabelle == Statics.anzeige.tabelle) {Diagramm.plotAll = false;}
            if (Statics.anzeige.aktTabelle == Statics.anzeige.extras.vtabelle) {Statics.anzeige.extras.setPlotAll(false);}
        }
        else {
            if (Statics.anzeige.aktTabelle == Statics.anzeige.tabelle) {Diagramm.plotAll = true;}
            if (Statics.anzeige.aktTabelle == Statics.anzeige.extras.vtabelle) {Statics.anzeige.extras.setPlotAll(true);}
        }
        Statics.anzeige.aktDiag.updateDiagramPlus();
    }//GEN-LAST:event_selDrawItemActionPerformed

    private void startValItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_startValItemActionPerformed
        // getSelectedRow gives the first selected row, or -1 with none; tableMenuMenuSelected
        // enables this entry only while rows are selected.
        int row = Statics.anzeige.aktTabelle.tab.getSelectedRow();
        Statics.anzeige.dgl.startwerteSetzen(row);
        Statics.anzeige.aktDiag.updateDiagramPlus();
    }//GEN-LAST:event_startValItemActionPerformed

    private void tabNotationItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_tabNotationItemActionPerformed
        // Toggles between scientific and decimal formatting; tableMenuMenuSelected labels the
        // entry with the notation a click would switch to.
        if (!Statics.anzeige.aktTabelle.scientificNotation) {
            Statics.anzeige.aktTabelle.toScientificNotation();
        }
        else Statics.anzeige.aktTabelle.toDecimalNotation();
    }//GEN-LAST:event_tabNotationItemActionPerformed

    private void tableMenuMenuSelected(MenuEvent evt) {//GEN-FIRST:event_tableMenuMenuSelected

        // A divider beyond 99 percent of the pane width counts as a hidden table and gets the
        // Einblenden label; with width 800, for example, a divider at 795 exceeds 792.
        if (Statics.anzeige.anzeigePane.getDividerLocation() > 0.99 * Statics.anzeige.anzeigePane.getWidth()) {tabShowItem.setText(anzeigeDGL_Strings.getString("Einblenden"));}
        else tabShowItem.setText(anzeigeDGL_Strings.getString("Ausblenden"));

        // Disables everything below tabShowItem at index 0, including the decimal-places submenu
        // at the end; the catch skips separators, for which getItem returns null.
        for (int i=1; i<tableMenu.getItemCount();i++) {
            try {
                tableMenu.getItem(i).setEnabled(false);
            } catch (Exception e) {}
        }

        // Enabling by selected row count: start values, copy selection and deselect need at least
        // one row, draw-selection at least two, copy-all none.
        startValItem.setEnabled(Statics.anzeige.aktTabelle.tab.getSelectedRowCount() != 0);
        tabCopyItem.setEnabled(true);
        selCopyItem.setEnabled(Statics.anzeige.aktTabelle.tab.getSelectedRowCount() > 0);
        deselectItem.setEnabled(Statics.anzeige.aktTabelle.tab.getSelectedRowCount() > 0);
        selDrawItem.setEnabled(Statics.anzeige.aktTabelle.tab.getSelectedRowCount() > 1);
        // The draw entry's label names what a click will do: while all rows are plotted it offers
        // drawing only the selection, otherwise drawing everything.
        if (Statics.anzeige.aktTabelle == Statics.anzeige.tabelle) {
            if (Diagramm.plotAll) {selDrawItem.setText(anzeigeDGL_Strings.getString("Nur_Auswahl_zeichnen"));}
            else selDrawItem.setText(anzeigeDGL_Strings.getString("Alles_zeichnen"));
        }
        else {
            if (Statics.anzeige.extras.plotAll) {selDrawItem.setText(anzeigeDGL_Strings.getString("Nur_Auswahl_zeichnen"));}
            else selDrawItem.setText(anzeigeDGL_Strings.getString("Alles_zeichnen"));
        }

        // With the table hidden (label starting with the bundle's Ein text) the notation entry and
        // digits submenu stay disabled; this test relies on the show label beginning with that
        // text.
        if (tabShowItem.getText().startsWith(anzeigeDGL_Strings.getString("Ein"))) {
            return;
        }

        tabNotationItem.setEnabled(true);
        if (Statics.anzeige.aktTabelle.scientificNotation) {tabNotationItem.setText(anzeigeDGL_Strings.getString("Dezimale_Notation"));}
        else tabNotationItem.setText(anzeigeDGL_Strings.getString("Wissenschaftliche_Notation"));

        stellenSubMenu.setEnabled(true);
        // Clears every digit mark and sets the one at index nachkStellen, since item i stands for
        // i digits; nachkStellen must lie between 0 and 9, or the lookup by index throws.
        for ( int i = 0; i<stellenSubMenu.getItemCount(); i++ ) {
            JCheckBoxMenuItem item = (JCheckBoxMenuItem) stellenSubMenu.getItem(i);
            item.setSelected(false);
        }
        JCheckBoxMenuItem item = (JCheckBoxMenuItem) stellenSubMenu.getItem(Statics.anzeige.aktTabelle.nachkStellen);
        item.setSelected(true);
    }//GEN-LAST:event_tableMenuMenuSelected

    private void introItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_introItemActionPerformed
        helpViewer.setTitle(anzeigeDGL_Strings.getString("Einfuehrung"));
        // Places the viewer with its left edge 400 pixels left of the pane's middle and 60 pixels
        // below the frame top, sized 952 by 680 adjusted by the window border insets; frame x 100
        // and pane width 1000, for example, give x = 100 + 500 - 400 = 200.
        helpViewer.show (getClass().getResource("/ref/kurzref.html"),Statics.hauptFenster.getX()+Statics.anzeige.anzeigePane.getWidth()/2 - 400, Statics.hauptFenster.getY()+60, 952+Statics.winBorder.left-Statics.winBorder.right, 680+Statics.winBorder.top-Statics.winBorder.bottom, false);
    }//GEN-LAST:event_introItemActionPerformed

    private void webSiteItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_webSiteItemActionPerformed
        try {
            // Any failure to start the browser is swallowed, so the click then has no visible
            // effect.
            BrowserLauncher bLauncher = new BrowserLauncher();
            bLauncher.openURLinBrowser(anzeigeDGL_Strings.getString("Webadresse"));
        } catch (Exception e) {}
    }//GEN-LAST:event_webSiteItemActionPerformed

    private void emailItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_emailItemActionPerformed
        try {
            BrowserLauncher bLauncher = new BrowserLauncher();
            // Same launcher, given the mail address entry from the bundle; errors are likewise
            // ignored.
            bLauncher.openURLinBrowser(anzeigeDGL_Strings.getString("Mailadresse"));
        } catch (Exception e) {}
    }//GEN-LAST:event_emailItemActionPerformed

    private void helpMenuActionPerformed(ActionEvent evt) {//GEN-FIRST:event_helpMenuActionPerformed
    }//GEN-LAST:event_helpMenuActionPerformed

    private void helpMenuMenuSelected(MenuEvent evt) {//GEN-FIRST:event_helpMenuMenuSelected
        beispieleInMenu();
    }//GEN-LAST:event_helpMenuMenuSelected

    /**
     * Submenu entries and popup entries share this pattern: the offset is 0 only when the event
     * source is the popup entry, which places the window by the print button. Here the source is
     * mod2MI2, so left stays 50 and the window is centered.
     */
    private void mod2MI2mod2MIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mod2MI2mod2MIActionPerformed
        int left = 50;
        if (evt.getSource() == mod2MI) {left = 0;}
        druckFensterOeffnen(2,left);
    }//GEN-LAST:event_mod2MI2mod2MIActionPerformed

    private void mod3MI2mod3MIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mod3MI2mod3MIActionPerformed
        int left = 50;
        if (evt.getSource() == mod3MI) {left = 0;}
        druckFensterOeffnen(3,left);
    }//GEN-LAST:event_mod3MI2mod3MIActionPerformed

    private void mod4MI2mod4MIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mod4MI2mod4MIActionPerformed
        int left = 50;
        if (evt.getSource() == mod4MI) {left = 0;}
        druckFensterOeffnen(4,left);
    }//GEN-LAST:event_mod4MI2mod4MIActionPerformed

    /**
     * The two-dimensional modes 11 to 15 follow the same offset rule as modes 2 to 4.
     */
    private void mod11MI2mod11MIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mod11MI2mod11MIActionPerformed
        int left = 50;
        if (evt.getSource() == mod11MI) {left = 0;}
        druckFensterOeffnen(11,left);
    }//GEN-LAST:event_mod11MI2mod11MIActionPerformed

    private void mod12MI2mod12MIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mod12MI2mod12MIActionPerformed
        int left = 50;
        if (evt.getSource() == mod12MI) {left = 0;}
        druckFensterOeffnen(12,left);
    }//GEN-LAST:event_mod12MI2mod12MIActionPerformed

    private void mod13MI2mod13MIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mod13MI2mod13MIActionPerformed
        int left = 50;
        if (evt.getSource() == mod13MI) {left = 0;}
        druckFensterOeffnen(13,left);
    }//GEN-LAST:event_mod13MI2mod13MIActionPerformed

    private void mod14MI2mod14MIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mod14MI2mod14MIActionPerformed
        int left = 50;
        if (evt.getSource() == mod14MI) {left = 0;}
        druckFensterOeffnen(14,left);
    }//GEN-LAST:event_mod14MI2mod14MIActionPerformed

    private void mod15MI2mod15MIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mod15MI2mod15MIActionPerformed
        int left = 50;
        if (evt.getSource() == mod15MI) {left = 0;}
        druckFensterOeffnen(15,left);
    }//GEN-LAST:event_mod15MI2mod15MIActionPerformed

    private void auftr1MIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_auftr1MIActionPerformed
        // The strings come in reverse order of the label key: "s_vs_t" passes "t" first and "s"
        // second.
        Statics.anzeige.aktDiag.aktKS.setAuftragungsStrings("t","s");
    }//GEN-LAST:event_auftr1MIActionPerformed

    private void auftr2MIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_auftr2MIActionPerformed
        Statics.anzeige.aktDiag.aktKS.setAuftragungsStrings("t","v");
    }//GEN-LAST:event_auftr2MIActionPerformed

    private void auftr3MIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_auftr3MIActionPerformed
        Statics.anzeige.aktDiag.aktKS.setAuftragungsStrings("t","a");
    }//GEN-LAST:event_auftr3MIActionPerformed

    private void auftr4MIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_auftr4MIActionPerformed
        Statics.anzeige.aktDiag.aktKS.setAuftragungsStrings("t^2","s");
    }//GEN-LAST:event_auftr4MIActionPerformed

    private void auftr5MIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_auftr5MIActionPerformed
        Statics.anzeige.aktDiag.aktKS.setAuftragungsStrings("s","v");
    }//GEN-LAST:event_auftr5MIActionPerformed

    private void neuButtonAction(ActionEvent evt) {//GEN-FIRST:event_neuButtonAction
        // The toolbar buttons repeat menu actions: new project, open with flag true, plain save
        // with flag false.
        Statics.anzeige.neuesProjekt();
    }//GEN-LAST:event_neuButtonAction

    private void ladeButtonAction(ActionEvent evt) {//GEN-FIRST:event_ladeButtonAction
        Statics.anzeige.projektLaden(true);
    }//GEN-LAST:event_ladeButtonAction

    private void speichernButtonAction(ActionEvent evt) {//GEN-FIRST:event_speichernButtonAction
        Statics.anzeige.projektSpeichern(false);
    }//GEN-LAST:event_speichernButtonAction

    private void speichernButtonspeichernButtMouseDragged(MouseEvent evt) {//GEN-FIRST:event_speichernButtonspeichernButtMouseDragged
        // Shows the pressed icon and opens the save popup just below the 28-pixel-high button, 2
        // pixels in from its left edge.
        speichernButton.setSelected(true);
        speichernPopMenu.show(speichernButton, 2, 28);
    }//GEN-LAST:event_speichernButtonspeichernButtMouseDragged

    private void druckenButtonAction(ActionEvent evt) {//GEN-FIRST:event_druckenButtonAction
        // Offset 0 places the print window by this button instead of centering it, unlike the
        // print menu item's 50.
        druckeAktDarstellung(0);
    }//GEN-LAST:event_druckenButtonAction

    private void druckenButtonMouseDragged(MouseEvent evt) {//GEN-FIRST:event_druckenButtonMouseDragged
        druckenButton.setSelected(true);
        // Picks the popup by comparing the active equation object with dgl1d: the one-dimensional
        // popup for it, the two-dimensional popup for anything else.
        if (Statics.anzeige.dgl == Statics.anzeige.dgl1d) {
            druckenPopMenu.show(druckenButton, 2, 28);
        }
        else druckenPopMenu2D.show(druckenButton, 2, 28);
    }//GEN-LAST:event_druckenButtonMouseDragged

    private void undoButtonAction(ActionEvent evt) {//GEN-FIRST:event_undoButtonAction
        // Same undo, refresh, re-read and recalculation sequence as the Edit menu's undo item.
        if (Statics.anzeige.undoManager.canUndo()) {
            Statics.anzeige.undoManager.undo();
        }
        updateUndoRedoItems();
        Statics.anzeige.dgl.werteAuslesen(false);
        if (Statics.anzeige.dgl.playSelected) {Statics.anzeige.dgl.berechne();}
    }//GEN-LAST:event_undoButtonAction

    private void redoButtonAction(ActionEvent evt) {//GEN-FIRST:event_redoButtonAction
        if (Statics.anzeige.undoManager.canRedo()) {
            Statics.anzeige.undoManager.redo();
        }
        updateUndoRedoItems();
        Statics.anzeige.dgl.werteAuslesen(false);
        if (Statics.anzeige.dgl.playSelected) {Statics.anzeige.dgl.berechne();}
    }//GEN-LAST:event_redoButtonAction

    private void prefsButtonAction(ActionEvent evt) {//GEN-FIRST:event_prefsButtonAction
        new ProjektEinstellungen(this, true).showPrefs();
    }//GEN-LAST:event_prefsButtonAction

    private void stdFmtMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_stdFmtMIActionPerformed
        // Unlike a plain click on the save button, the popup's save entry passes true, as Save As
        // does.
        speichernButton.setSelected(false);
        Statics.anzeige.projektSpeichern(true);
    }//GEN-LAST:event_stdFmtMIActionPerformed

    private void prjTextMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_prjTextMIActionPerformed
        speichernButton.setSelected(false);
        Statics.anzeige.projektDatenAlsTextExportieren();
    }//GEN-LAST:event_prjTextMIActionPerformed

    private void tabTextMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_tabTextMIActionPerformed
        speichernButton.setSelected(false);
        Statics.anzeige.tabelleAlsTextExportieren();
    }//GEN-LAST:event_tabTextMIActionPerformed

    private void diagEPSMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_diagEPSMIActionPerformed
        speichernButton.setSelected(false);
        Statics.anzeige.diagrammAlsBildExportieren("eps");
    }//GEN-LAST:event_diagEPSMIActionPerformed

    private void diagPNGMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_diagPNGMIActionPerformed
        speichernButton.setSelected(false);
        Statics.anzeige.diagrammAlsBildExportieren("png");
    }//GEN-LAST:event_diagPNGMIActionPerformed

    private void applFmtMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_applFmtMIActionPerformed
        speichernButton.setSelected(false);
        Statics.anzeige.projektAlsAppletSpeichern();
    }//GEN-LAST:event_applFmtMIActionPerformed

    private void speichernPopMenuCanceled(PopupMenuEvent evt) {//GEN-FIRST:event_speichernPopMenuCanceled
        // Only resets the look; dismissing the popup saves nothing.
        speichernButton.setSelected(false);
    }//GEN-LAST:event_speichernPopMenuCanceled

    private void aktKSMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_aktKSMIActionPerformed
        // Mode 1 with offset 0 prints the current view with the window placed by the print button.
        druckFensterOeffnen(1,0);
    }//GEN-LAST:event_aktKSMIActionPerformed

    private void mod2MIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mod2MIActionPerformed
        // Reached from the popup, so the source equals mod2MI and left becomes 0, placing the
        // window by the print button.
        int left = 50;
        if (evt.getSource() == mod2MI) {left = 0;}
        druckFensterOeffnen(2,left);
    }//GEN-LAST:event_mod2MIActionPerformed

    private void mod3MIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mod3MIActionPerformed
        int left = 50;
        if (evt.getSource() == mod3MI) {left = 0;}
        druckFensterOeffnen(3,left);
    }//GEN-LAST:event_mod3MIActionPerformed

    private void mod4MIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mod4MIActionPerformed
        int left = 50;
        if (evt.getSource() == mod4MI) {left = 0;}
        druckFensterOeffnen(4,left);
    }//GEN-LAST:event_mod4MIActionPerformed

    private void druckenPopMenuPopupMenuCanceled(PopupMenuEvent evt) {//GEN-FIRST:event_druckenPopMenuPopupMenuCanceled
        druckenButton.setSelected(false);
    }//GEN-LAST:event_druckenPopMenuPopupMenuCanceled

    private void aktKSMI2DActionPerformed(ActionEvent evt) {//GEN-FIRST:event_aktKSMI2DActionPerformed
        druckFensterOeffnen(1,0);
    }//GEN-LAST:event_aktKSMI2DActionPerformed

    private void mod11MIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mod11MIActionPerformed
        int left = 50;
        if (evt.getSource() == mod11MI) {left = 0;}
        druckFensterOeffnen(11,left);
    }//GEN-LAST:event_mod11MIActionPerformed

    private void mod12MIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mod12MIActionPerformed
        int left = 50;
        if (evt.getSource() == mod12MI) {left = 0;}
        druckFensterOeffnen(12,left);
    }//GEN-LAST:event_mod12MIActionPerformed

    private void mod13MIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mod13MIActionPerformed
        int left = 50;
        if (evt.getSource() == mod13MI) {left = 0;}
        druckFensterOeffnen(13,left);
    }//GEN-LAST:event_mod13MIActionPerformed

    private void mod14MIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mod14MIActionPerformed
        int left = 50;
        if (evt.getSource() == mod14MI) {left = 0;}
        druckFensterOeffnen(14,left);
    }//GEN-LAST:event_mod14MIActionPerformed

    private void mod15MIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mod15MIActionPerformed
        int left = 50;
        if (evt.getSource() == mod15MI) {left = 0;}
        druckFensterOeffnen(15,left);
    }//GEN-LAST:event_mod15MIActionPerformed

    private void druckenPopMenu2DPopupMenuCanceled(PopupMenuEvent evt) {//GEN-FIRST:event_druckenPopMenu2DPopupMenuCanceled
        druckenButton.setSelected(false);
    }//GEN-LAST:event_druckenPopMenu2DPopupMenuCanceled

    private void runMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_runMIActionPerformed
        // Run, step, continuous run and stop go to whichever equation object Statics.anzeige.dgl
        // holds at click time, one- or two-dimensional.
        Statics.anzeige.dgl.calcOnce();
    }//GEN-LAST:event_runMIActionPerformed

    private void runstepMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_runstepMIActionPerformed
        Statics.anzeige.dgl.calcNextSteps();
    }//GEN-LAST:event_runstepMIActionPerformed

    private void runcontMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_runcontMIActionPerformed
        Statics.anzeige.dgl.calcContinous();
    }//GEN-LAST:event_runcontMIActionPerformed

    private void stopMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_stopMIActionPerformed
        Statics.anzeige.dgl.stopCalculation();
    }//GEN-LAST:event_stopMIActionPerformed

    private void del1MIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_del1MIActionPerformed
        // Resets the value table with argument 1 and redraws; del2MI additionally deletes the
        // older stored values first.
        Statics.anzeige.dgl.initWertetabelle(1);
        Statics.anzeige.aktDiag.updateDiagramPlus();
    }//GEN-LAST:event_del1MIActionPerformed

    private void del2MIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_del2MIActionPerformed
        Statics.anzeige.dgl.deleteWertetabelleAlt();
        Statics.anzeige.dgl.initWertetabelle(1);
        Statics.anzeige.aktDiag.updateDiagramPlus();
    }//GEN-LAST:event_del2MIActionPerformed

    private void calcMenuMenuSelected(MenuEvent evt) {//GEN-FIRST:event_calcMenuMenuSelected
        // Stop is offered only while playSelected is set, deleting values only with more than one
        // value, deleting older values only when werteAltAnzahl is above 0.
        stopMI.setEnabled(Statics.anzeige.dgl.playSelected);
        del1MI.setEnabled(Statics.anzeige.dgl.werteAnzahl > 1);
        del2MI.setEnabled(Statics.anzeige.dgl.werteAltAnzahl > 0);
    }//GEN-LAST:event_calcMenuMenuSelected

    private void twoKShActionPerformed(ActionEvent evt) {//GEN-FIRST:event_twoKShActionPerformed
        // The second argument is true for the side-by-side layouts (twoKSh, threeKSh) and false
        // for the stacked ones; one and four systems pass true.
        Statics.anzeige.aktDiag.createKSysteme(2,true,true);
    }//GEN-LAST:event_twoKShActionPerformed

    private void twoKSvActionPerformed(ActionEvent evt) {//GEN-FIRST:event_twoKSvActionPerformed
        Statics.anzeige.aktDiag.createKSysteme(2,false,true);
    }//GEN-LAST:event_twoKSvActionPerformed

    private void oneKSActionPerformed(ActionEvent evt) {//GEN-FIRST:event_oneKSActionPerformed
        Statics.anzeige.aktDiag.createKSysteme(1,true,true);
    }//GEN-LAST:event_oneKSActionPerformed

    private void threeKShActionPerformed(ActionEvent evt) {//GEN-FIRST:event_threeKShActionPerformed
        Statics.anzeige.aktDiag.createKSysteme(3,true,true);
    }//GEN-LAST:event_threeKShActionPerformed

    private void threeKSvActionPerformed(ActionEvent evt) {//GEN-FIRST:event_threeKSvActionPerformed
        Statics.anzeige.aktDiag.createKSysteme(3,false,true);
    }//GEN-LAST:event_threeKSvActionPerformed

    private void fourKSActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fourKSActionPerformed
        Statics.anzeige.aktDiag.createKSysteme(4,true,true);
    }//GEN-LAST:event_fourKSActionPerformed

    private void auftr1MI1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_auftr1MI1ActionPerformed
        // The two-dimensional assignments use the same reversed order: "x_vs_t" passes "t" and
        // "x", "y_vs_x" passes "x" and "y".
        Statics.anzeige.aktDiag.aktKS.setAuftragungsStrings("t","x");
    }//GEN-LAST:event_auftr1MI1ActionPerformed

    private void auftr2MI1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_auftr2MI1ActionPerformed
        Statics.anzeige.aktDiag.aktKS.setAuftragungsStrings("t","y");
    }//GEN-LAST:event_auftr2MI1ActionPerformed

    private void auftr3MI1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_auftr3MI1ActionPerformed
        Statics.anzeige.aktDiag.aktKS.setAuftragungsStrings("t","z");
    }//GEN-LAST:event_auftr3MI1ActionPerformed

    private void auftr4MI1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_auftr4MI1ActionPerformed
        Statics.anzeige.aktDiag.aktKS.setAuftragungsStrings("t","vx");
    }//GEN-LAST:event_auftr4MI1ActionPerformed

    private void auftr5MI1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_auftr5MI1ActionPerformed
        Statics.anzeige.aktDiag.aktKS.setAuftragungsStrings("t","vy");
    }//GEN-LAST:event_auftr5MI1ActionPerformed

    private void auftr6MI1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_auftr6MI1ActionPerformed
        Statics.anzeige.aktDiag.aktKS.setAuftragungsStrings("t","vz");
    }//GEN-LAST:event_auftr6MI1ActionPerformed

    private void auftr7MI1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_auftr7MI1ActionPerformed
        Statics.anzeige.aktDiag.aktKS.setAuftragungsStrings("t","ax");
    }//GEN-LAST:event_auftr7MI1ActionPerformed

    private void auftr8MI1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_auftr8MI1ActionPerformed
        Statics.anzeige.aktDiag.aktKS.setAuftragungsStrings("t","ay");
    }//GEN-LAST:event_auftr8MI1ActionPerformed

    private void auftr9MI1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_auftr9MI1ActionPerformed
        Statics.anzeige.aktDiag.aktKS.setAuftragungsStrings("t","az");
    }//GEN-LAST:event_auftr9MI1ActionPerformed

    private void auftr10MI1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_auftr10MI1ActionPerformed
        Statics.anzeige.aktDiag.aktKS.setAuftragungsStrings("x","y");
    }//GEN-LAST:event_auftr10MI1ActionPerformed

    private void auftr11MI1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_auftr11MI1ActionPerformed
        Statics.anzeige.aktDiag.aktKS.setAuftragungsStrings("vx","vy");
    }//GEN-LAST:event_auftr11MI1ActionPerformed

    private void diagMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_diagMIActionPerformed
        // Mode 20 when the diagram's nebeneinander flag is set, 21 otherwise, as in
        // druckeAktDarstellung but always with offset 0.
        if (Statics.anzeige.aktDiag.nebeneinander)
            druckFensterOeffnen(20,0);
        else
            druckFensterOeffnen(21,0);
    }//GEN-LAST:event_diagMIActionPerformed

    private void druckenPopMenuPopupMenuWillBecomeVisible(PopupMenuEvent evt) {//GEN-FIRST:event_druckenPopMenuPopupMenuWillBecomeVisible
        // The all-systems entry is enabled only when the diagram holds more than one coordinate
        // system.
        diagMI.setEnabled(Statics.anzeige.aktDiag.Koordinatensysteme.size()>1);
    }//GEN-LAST:event_druckenPopMenuPopupMenuWillBecomeVisible

    private void diagMI2DActionPerformed(ActionEvent evt) {//GEN-FIRST:event_diagMI2DActionPerformed
        if (Statics.anzeige.aktDiag.nebeneinander)
            druckFensterOeffnen(20,0);
        else
            druckFensterOeffnen(21,0);
    }//GEN-LAST:event_diagMI2DActionPerformed

    private void druckenPopMenu2DPopupMenuWillBecomeVisible(PopupMenuEvent evt) {//GEN-FIRST:event_druckenPopMenu2DPopupMenuWillBecomeVisible
        // Same rule for the two-dimensional popup's all-systems entry.
        diagMI2D.setEnabled(Statics.anzeige.aktDiag.Koordinatensysteme.size()>1);
    }//GEN-LAST:event_druckenPopMenu2DPopupMenuWillBecomeVisible

    private void stdHelpItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_stdHelpItemActionPerformed
        helpViewer.setTitle(anzeigeDGL_Strings.getString("Handbuch"));
        // Same placement as the introduction, with a base size of 950 by 740 pixels.
        helpViewer.show (getClass().getResource("/doc/doc.html"),Statics.hauptFenster.getX()+Statics.anzeige.anzeigePane.getWidth()/2 - 400, Statics.hauptFenster.getY()+60,
                950+Statics.winBorder.left-Statics.winBorder.right, 740+Statics.winBorder.top-Statics.winBorder.bottom, false);
    }//GEN-LAST:event_stdHelpItemActionPerformed

    /** Setzt seinen Titel aus Programmname, Version und Dateiname, wenn keiner angegeben ist. */
    public void setTitle(String title) {
        // In applet mode the title is never set; a null title becomes program name, the localized
        // version prefix, version, " - " and the current file name.
        if (!Statics.isApplet) {
            if (title == null) {
                title = Statics.PROGRAM_NAME + " " + anzeigeDGL_Strings.getString("_V") + Statics.VERSION;
                title = title + " - " + Statics.anzeige.dateiName+"";
            }
            super.setTitle(title);
        }
    }

    void to1D() {
        // Slot 10 of both menus holds the dimension-specific submenu. The first call removes the
        // placeholders there (jSeparator13 in projectMenu, auftrMenu in diagMenu), later calls
        // remove whichever submenu is in the slot, and the catch ignores a missing index. Adding
        // or removing entries above index 10 in either menu shifts the slot and breaks this swap.
        try {projectMenu.remove(10);} catch (Exception e) {}
        projectMenu.add(druckenSubMenu,10);
        try {diagMenu.remove(10);} catch (Exception e) {}
        diagMenu.add(auftrSubMenu,10);
    }

    void to2D() {
        // Same swap in slot 10, inserting the two-dimensional print and axis-assignment submenus.
        try {projectMenu.remove(10);} catch (Exception e) {}
        projectMenu.add(druckenSubMenu2D,10);
        try {diagMenu.remove(10);} catch (Exception e) {}
        diagMenu.add(auftr2DSubMenu,10);
    }


    /** Oeffnet das Druckfenster fuer alle Koordinatensysteme - je nachdem - nebeneinander oder uebereinander. */
    public void druckeAktDarstellung(int left) {
        // Chooses mode 20 or 21 from the diagram's nebeneinander flag and passes the caller's
        // offset through: 0 places the window by the print button, any other value centers it.
        if (Statics.anzeige.aktDiag.nebeneinander) {
            druckFensterOeffnen(20,left);
        }
        else druckFensterOeffnen(21,left);
    }

    private void druckFensterOeffnen(int mod, int left) {
        // A new print window for every call, initialized with the project name, mode, active
        // equation object and active diagram.
        DruckFenster druckFenster = new DruckFenster();
        druckFenster.setParameter (
                Statics.anzeige.prjNameField.getText(),
                mod, Statics.anzeige.dgl, Statics.anzeige.aktDiag);

        // getLocationOnScreen requires the print button to be showing on screen. The point is
        // shifted so that a window placed there ends 30 pixels right of the button's left edge.
        Point p = druckenButton.getLocationOnScreen();
        p.translate(-druckFenster.getWidth()+30,30);
        // Offset 0 uses that x, for example button x 900 and window width 600 give 900 - 600 + 30
        // = 330. Otherwise the window is centered over the display pane: frame x 100, pane width
        // 1000 and window width 600 give 100 + 500 - 300 = 300.
        if (left==0) {
            left = (int) p.getX();
        }
        else left = Statics.hauptFenster.getX()+Statics.anzeige.anzeigePane.getWidth()/2 - druckFenster.getWidth()/2;

        // In both cases the top edge sits 50 pixels below the frame's top.
        druckFenster.setLocation(new Point(left, Statics.hauptFenster.getY()+50));
        druckFenster.setVisible(true);

        // Clears the pressed look left on the print button by a drag-opened popup.
        druckenButton.setSelected(false);
    }

    public void updateUndoRedoItems() {
        // Keeps the toolbar buttons and Edit items in step with the undo manager; the undo and
        // redo handlers call it after acting.
        undoButton.setEnabled(Statics.anzeige.undoManager.canUndo());
        redoButton.setEnabled(Statics.anzeige.undoManager.canRedo());
        undoItem.setEnabled(Statics.anzeige.undoManager.canUndo());
        redoItem.setEnabled(Statics.anzeige.undoManager.canRedo());
    }

    private void beispieleInMenu() {
        String folder = Statics.examplesFolder;
        // Relative folder names are resolved against the home path except on Windows; for example
        // "examples/" with home path "/opt/app/" becomes "/opt/app/examples/". Names starting with
        // "/" are used unchanged.
        if ((!Statics.examplesFolder.startsWith("/")) && (!Statics.os.contains("Win"))) {folder = Statics.homePath+Statics.examplesFolder;}
        System.out.println(folder);
        File dir = new File(folder );

        // File.list returns null when the path is not a readable directory; the filter keeps only
        // .lagprj files and names ending in ---.
        String[] liste = dir.list(new MyFilenameFilter());

        // Without a listing, the submenu and the separator before it are removed, but only while
        // present: the help menu then has seven entries (introduction, manual, separator, web,
        // mail, separator, examples), more than 5.
        if (liste == null) {
            if (helpMenu.getItemCount() > 5) {
                helpMenu.remove(examplesSubMenu);
                helpMenu.remove(helpMenu.getItemCount()-1);
            }
            return;
        }
        // Fewer than 6 entries means an earlier failed listing removed the separator, so it is
        // added back before the submenu.
        if (helpMenu.getItemCount() < 6) {helpMenu.add(new JSeparator());}

        // The submenu is emptied and rebuilt on every opening; adding it again moves it to the end
        // of the help menu instead of duplicating it, because a component added to a container is
        // first removed from its old parent.
        examplesSubMenu.removeAll();
        helpMenu.add(examplesSubMenu);

        // Names sort by character code, so a name starting with "#" sorts ahead of names starting
        // with digits or letters.
        Arrays.sort(liste);
        for (int i = 0; i < liste.length; i++) {

            String s;
            // A "#" prefix is stripped up to and including the first underscore for display, so
            // "#01_Pendel.lagprj" shows as "Pendel"; a name without underscore keeps its "#",
            // since indexOf gives -1 and substring(0) is the whole name.
            if (liste[i].startsWith("#")) {
                s=liste[i].substring(liste[i].indexOf('_')+1);
            }
            else s=liste[i];

            // Any name containing --- becomes a separator, so such files act as divider markers in
            // the folder listing.
            if (liste[i].indexOf("---") != -1) {
                examplesSubMenu.add(new JSeparator());
            }

            else {
                // The label is the display name cut before .lagprj; the listener keeps the
                // unstripped file name so loading finds the real file.
                JMenuItem bspitem = new JMenuItem(s.substring( 0, s.indexOf(".lagprj") ));
                ActionListener al = new MyAL(liste[i]);
                bspitem.addActionListener(al);
                examplesSubMenu.add(bspitem);
            }

        }
    }

    /**
     * Syncs the layout radio items with a system count and orientation; setSelected fires no
     * action event, so createKSysteme is not run again. Counts 1 and 4 ignore the orientation, and
     * any other count leaves the selection unchanged.
     */
    public void adjustDarstSubMenu (int ksanzahl, boolean neben) {
        switch (ksanzahl) {
            case 1: oneKS.setSelected(true);
                break;
            case 2: if (neben) twoKSh.setSelected(true);
                else twoKSv.setSelected(true);
                break;
            case 3: if (neben) threeKSh.setSelected(true);
                else threeKSv.setSelected(true);
                break;
            case 4: fourKS.setSelected(true);
                break;
        }
    }

    /**
     * Accepts project files and divider marker names; beispieleInMenu decides which is which when
     * it builds the entries.
     */
    class MyFilenameFilter implements FilenameFilter {
        public boolean accept(File f, String s) {
            if (s.endsWith(".lagprj")) {return true;}
            if (s.endsWith("---")) {return true;}
            return false;}
    }

    /**
     * Loads one example: the folder is resolved the same way as in beispieleInMenu at click time,
     * then directory and name are set on Statics.anzeige before projektLaden(false), where the
     * open command passes true.
     */
    class MyAL implements ActionListener {
        /**
         * Raw file name as listed, including any "#" prefix.
         */
        String fn;

        public MyAL(String s) {
            fn = s;
        }

        public void actionPerformed(ActionEvent e) {
            String folder = Statics.examplesFolder;
            if ((!Statics.examplesFolder.startsWith("/")) && (!Statics.os.contains("Win"))) {folder = Statics.homePath+Statics.examplesFolder;}
            Statics.anzeige.dateiVerzeichnis = folder;
            Statics.anzeige.dateiName = fn;
            Statics.anzeige.projektLaden(false);
        }
    }

    /**
     * Applies the pro or light state in two passes. First the export submenu, the one-dimensional
     * print submenu and every popup entry are enabled according to Statics.PRO_VERSION and
     * stripped of the Statics.pro marker. In the light version the submenus and the axis-settings
     * entry then get the marker appended, the free popup entries are re-enabled, and the entries
     * left disabled are marked.
     */
    public void switchPRO_LIGHT() {
        exportSubMenu.setEnabled(Statics.PRO_VERSION);
        exportSubMenu.setText(exportSubMenu.getText().replace(Statics.pro,""));
        druckenSubMenu.setEnabled(Statics.PRO_VERSION);
        druckenSubMenu.setText(druckenSubMenu.getText().replace(Statics.pro,""));
        JMenuItem comp;
        // Casting a separator to JMenuItem throws ClassCastException, which the catch swallows, so
        // separators are skipped.
        for (int i=0; i<speichernPopMenu.getComponentCount(); i++) {
            try {
                comp = (JMenuItem) speichernPopMenu.getComponent(i);
                comp.setEnabled(Statics.PRO_VERSION);
                comp.setText(comp.getText().replace(Statics.pro,""));
            } catch (Exception ex) {}
        }
        for (int i=0; i<druckenPopMenu.getComponentCount(); i++) {
            try {
                comp = (JMenuItem) druckenPopMenu.getComponent(i);
                comp.setEnabled(Statics.PRO_VERSION);
                comp.setText(comp.getText().replace(Statics.pro,""));
            } catch (Exception ex) {}
        }
        for (int i=0; i<druckenPopMenu2D.getComponentCount(); i++) {
            try {
                comp = (JMenuItem) druckenPopMenu2D.getComponent(i);
                comp.setEnabled(Statics.PRO_VERSION);
                comp.setText(comp.getText().replace(Statics.pro,""));
            } catch (Exception ex) {}
        }
        // getItem returns null for separators; the resulting NullPointerException is absorbed the
        // same way.
        for (int i=0; i<exportSubMenu.getItemCount(); i++) {
            try {
                comp = exportSubMenu.getItem(i);
                comp.setEnabled(Statics.PRO_VERSION);
                comp.setText(comp.getText().replace(Statics.pro,""));
            } catch (Exception ex) {}
        }

        if (!Statics.PRO_VERSION) {
            exportSubMenu.setText(exportSubMenu.getText().concat(Statics.pro));
            druckenSubMenu.setText(druckenSubMenu.getText().concat(Statics.pro));

            diagrEinstMI.setText(diagrEinstMI.getText().concat(Statics.pro));

            for (int i=0; i<speichernPopMenu.getComponentCount(); i++) {
                try {
                    comp = (JMenuItem) speichernPopMenu.getComponent(i);
                    // Index 0 is the standard save entry, which stays usable in the light version.
                    if (i==0) {comp.setEnabled(true);}
                    if (!comp.isEnabled()) {comp.setText(comp.getText().concat(Statics.pro));}
                } catch (Exception ex) {}
            }
            for (int i=0; i<druckenPopMenu.getComponentCount(); i++) {
                try {
                    comp = (JMenuItem) druckenPopMenu.getComponent(i);
                    // Indices 0 and 1 are the current-view and all-systems print entries, kept
                    // enabled in the light version.
                    if (i==0 || i==1) {comp.setEnabled(true);}
                    if (!comp.isEnabled()) {comp.setText(comp.getText().concat(Statics.pro));}
                } catch (Exception ex) {}
            }
            for (int i=0; i<druckenPopMenu2D.getComponentCount(); i++) {
                try {
                    comp = (JMenuItem) druckenPopMenu2D.getComponent(i);
                    if (i==0 || i==1) {comp.setEnabled(true);}
                    if (!comp.isEnabled()) {comp.setText(comp.getText().concat(Statics.pro));}
                } catch (Exception ex) {}
            }
        }
    }

    /**
     * Popup entries and their menu-bar twins: the twin of a popup entry X is X1 in the export
     * submenu or X2 in a print submenu, for example mod2MI and mod2MI2.
     */
    private JMenuItem aktKSMI;
    private JMenuItem aktKSMI2D;
    private JMenuItem stdFmtMI;
    private JMenuItem applFmtMI;
    private JMenuItem applFmtMI1;
    private JMenuItem prjTextMI;
    private JMenuItem prjTextMI1;
    private JMenuItem tabTextMI;
    private JMenuItem tabTextMI1;
    private JMenuItem diagEPSMI;
    private JMenuItem diagEPSMI1;
    private JMenuItem diagPNGMI;
    private JMenuItem diagPNGMI1;
    private JMenuItem mod2MI;
    private JMenuItem mod3MI;
    private JMenuItem mod4MI;
    private JMenuItem mod11MI;
    private JMenuItem mod12MI;
    private JMenuItem mod13MI;
    private JMenuItem mod14MI;
    private JMenuItem mod15MI;
    /**
     * Public project menu; to1D and to2D rely on its slot 10 holding the dimension-specific print
     * submenu.
     */
    public JMenu projectMenu;
    private JMenuItem auftr1MI;
    private JMenuItem auftr2MI;
    private JMenuItem auftr3MI;
    private JMenuItem auftr4MI;
    private JMenuItem auftr5MI;
    private JMenuItem auftr1MI1;
    private JMenuItem auftr2MI1;
    private JMenuItem auftr3MI1;
    private JMenuItem auftr4MI1;
    private JMenuItem auftr5MI1;
    private JMenuItem auftr6MI1;
    private JMenuItem auftr7MI1;
    private JMenuItem auftr8MI1;
    private JMenuItem auftr9MI1;
    private JMenuItem auftr10MI1;
    private JMenuItem auftr11MI1;
    private JMenuItem mod2MI2;
    private JMenuItem mod3MI2;
    private JMenuItem mod4MI2;
    private JMenuItem mod11MI2;
    private JMenuItem mod12MI2;
    private JMenuItem mod13MI2;
    private JMenuItem mod14MI2;
    private JMenuItem mod15MI2;
    /**
     * Public menu bar holding seven top-level menus, or six on Mac systems once the program menu
     * is removed.
     */
    public JMenuBar menuBar;
    /**
     * One-dimensional print submenu, put into projectMenu slot 10 by to1D.
     */
    private JMenu druckenSubMenu;
    private JMenu diagMenu;
    protected JMenuItem tabShowItem;
    private JMenu tableMenu;
    protected JMenuItem diagMaxMI;
    /**
     * Toolbar panel; after initComponents it sits inside Statics.anzeige, not in this frame's
     * content pane.
     */
    protected JPanel menuPanel;
    private JMenuItem redoItem;
    private JMenuItem undoItem;
    private JMenuItem saveItem;
    private JMenuItem saveAsItem;
    private JMenuItem openItem;
    private JMenu progMenu;
    private JMenuItem progPrefsItem;
    private JMenuItem aboutItem;
    private JMenuItem quitItem;
    private JMenuItem diagrEinstMI;
    private JMenuItem prefsItem;
    private JMenuItem printItem;
    private JMenuItem tabCopyItem;
    private JMenuItem selCopyItem;
    private JMenuItem legendeMI;
    private JRadioButtonMenuItem oneKS;
    private JRadioButtonMenuItem fourKS;
    private JMenuItem neuItem;
    private JMenu auftr2DSubMenu;
    private JCheckBoxMenuItem autoRHMI;
    private JCheckBoxMenuItem autoRMI;
    private JCheckBoxMenuItem autoHMI;
    private JCheckBoxMenuItem autoausMI;
    private JMenu editMenu;
    private JMenuItem copyItem;
    private JMenuItem pasteItem;
    private JMenuItem cutItem;
    private JMenuItem selAllItem;
    private JMenu druckenSubMenu2D;
    /**
     * Empty placeholder in diagMenu slot 10 until the first to1D or to2D call replaces it.
     */
    private JMenu auftrMenu;
    private JCheckBoxMenuItem achsSichtbMI;
    private JMenu auftrSubMenu;
    private JPopupMenu druckenPopMenu;
    private JPopupMenu speichernPopMenu;
    private JMenuItem deselectItem;
    private JMenuItem selDrawItem;
    private JMenu calcMenu;
    private JMenuItem runMI;
    protected JMenuItem stopMI;
    private JMenuItem runstepMI;
    private JMenuItem startValItem;
    private JMenuItem runcontMI;
    private JMenuItem del1MI;
    private JMenuItem rechtsAnHochMI;
    private JMenu autoMenu;
    private JMenuItem del2MI;
    private JRadioButtonMenuItem twoKSv;
    private JRadioButtonMenuItem twoKSh;
    private JRadioButtonMenuItem threeKSv;
    private JRadioButtonMenuItem threeKSh;
    private JMenuItem tabNotationItem;
    /**
     * Ten digit check boxes whose index equals their digit count.
     */
    private JMenu stellenSubMenu;
    private JMenu helpMenu;
    private JMenuItem licenseItem;
    private JMenuItem stdHelpItem;
    private JMenuItem introItem;
    private JMenuItem emailItem;
    private JMenuItem webSiteItem;
    private JMenuItem hochAnRechtsMI;
    private JMenu examplesSubMenu;
    private JMenuItem diagMI;
    private JMenuItem diagMI2D;
    private JPopupMenu druckenPopMenu2D;
    private ButtonGroup buttonGroup1;
    private JMenu exportSubMenu;

    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JSeparator jSeparator7;
    private JSeparator jSeparator8;
    private JSeparator jSeparator9;
    private JSeparator jSeparator10;
    private JSeparator jSeparator11;
    private JSeparator jSeparator12;
    /**
     * Placeholder in projectMenu slot 10, removed by the first to1D call.
     */
    private JSeparator jSeparator13;
    private JSeparator jSeparator14;
    private JSeparator jSeparator15;
    private JSeparator jSeparator16;
    private JSeparator jSeparator17;
    private JSeparator jSeparator18;
    private JSeparator jSeparator19;
    private JSeparator jSeparator20;
    private JSeparator jSeparator21;
    /**
     * Groups the six layout radio items so exactly one is selected.
     */
    private ButtonGroup ksAnzBGr;
    private javax.swing.JLabel jLabel1;
    private JButton neuButton;
    private JButton ladeButton;
    private JButton speichernButton;
    private JButton druckenButton;
    private JButton undoButton;
    private JButton redoButton;
    private JButton prefsButton;
    /**
     * Placeholder radio button left in the content pane.
     */
    private JRadioButton jRadioButton1;
    private JSeparator jSeparator22;
    private JSeparator jSeparator23;
    private JSeparator jSeparator24;
    private JSeparator jSeparator25;
    private JSeparator jSeparator27;
    private JSeparator jSeparator28;
    private JSeparator jSeparator29;
    private JSeparator jSeparator30;
    private JSeparator jSeparator31;
    private JSeparator jSeparator32;

}
