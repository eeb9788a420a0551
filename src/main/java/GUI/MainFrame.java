/*
 * Top-level window of the editor. It always shows a Generals tab, adds a Project tab once the
 * settings are complete, and adds Main and Trees tabs after a mission loads. `reloadMainAndTrees`
 * reads three .bin files and a .4ds map from the paths the project panel gives, optionally into a
 * dated back-up folder, then builds the main panel and one tree panel per file. `saveMission`
 * writes those files back after syncing dummy positions in Scene2. Other panels reach the loaded
 * files and child panels through package-visible fields. Every resize calls `adapt`, which sizes
 * the tab pane and every existing tab from the frame size.
 */
package GUI;

import nordeLin.DT;

import file4DS.File4DS;

import fileBIN.BinFile;
import fileBIN.BinLibrary;
import fileBIN.BinNode;

import ralretec.MyExceptionHandler;
import ralretec.Settings;
import ralretec.UP;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;

import tree.TreePanel;

public class MainFrame extends JFrame {

    Settings settings;
    GeneralPanel generalPanel;
    BinLibrary binLibrary;
    /**
     * Keeps the Project tab from being added twice; set by `initMyComponents` or
     * `testGenerals2enableProject`.
     */
    boolean projectTabEnabled;
    ProjectPanel projectPanel;

    /*
    ** FILES FOR THE GIVEN MISSION, WILL BE LOADED FROM ProjectPanel **
    */

    BinFile actFile;
    /**
     * Sounds.bin is optional. This stays null when it fails to read, and the mission still loads.
     */
    BinFile sceFile;
    BinFile souFile;
    File4DS mapFile;

    MainPanel mainPanel;
    JTabbedPane treesTabPane;
    TreePanel actorsBinTab;
    TreePanel scene2BinTab;
    TreePanel soundsBinTab;
    TreePanel map4dsTab;

    /**
     * Created together with the project panel, only once the settings are complete.
     */
    GMapGrid gmg;

    /**
     * The default uncaught-exception handler is installed before any component is built, so
     * exceptions raised during start-up reach it too.
     */
    public MainFrame() {
        projectTabEnabled = false;
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler());
        initComponents();
        initMyComponents();
        setTitle("H&D2 RevEngEd 2");
        setSize(800, 600);
    }

    /**
     * Settings are always saved first. The mission prompt needs Actors, Scene2 and the map loaded
     * and the matching general option on. Short-circuit evaluation means the yes/no dialog only
     * appears when everything before it holds. The project prompt likewise needs a project path.
     */
    private void formWindowClosing(WindowEvent evt) {
        settings.saveSettings();
        if (actFile != null && sceFile != null && mapFile != null && gens().askSavMission() && UP.promptYesNo("Save mission files?")) {
            saveMission();
        }
        if (projectPanel != null && projectPanel.projectPath != null && gens().askSavProject() && UP.promptYesNo("Save project?")) {
            projectPanel.saveProject(null);
        }
    }

    /**
     * `settings` must exist before `generalPanel` and the `allOk` test. The Project tab goes to
     * index 1 because Generals is always at index 0.
     */
    public void initMyComponents() {
        tabPane.setFocusable(false);
        tabPane.addChangeListener(new MyTabChangedListener(this));
        settings = new Settings(this);
        binLibrary = new BinLibrary(this);
        generalPanel = new GeneralPanel(this);
        tabPane.add("Generals", generalPanel);
        tabPane.setTabComponentAt(0, K.createTabLabel("Generals"));
        if (settings.allOk() == false) {
            JOptionPane.showMessageDialog(null, "Some general properties are without value\nSet them to enable 'Project' tab", "Warning", JOptionPane.INFORMATION_MESSAGE);
            projectTabEnabled = false;
        } else {
            gmg = new GMapGrid(this);
            projectPanel = new ProjectPanel(this);
            tabPane.add("Project", projectPanel);
            tabPane.setTabComponentAt(1, K.createTabLabel("Project"));
            tabPane.setSelectedIndex(1);
            projectTabEnabled = true;
        }
        adapt();
    }

    /**
     * Lets the Project tab appear later, once the user fills in the missing general settings. The
     * flag makes repeated calls harmless.
     */
    public void testGenerals2enableProject() {
        if (settings.allOk() && !projectTabEnabled) {
            gmg = new GMapGrid(this);
            projectPanel = new ProjectPanel(this);
            tabPane.add("Project", projectPanel);
            tabPane.setTabComponentAt(1, K.createTabLabel("Project"));
            tabPane.setSelectedIndex(1);
            projectTabEnabled = true;
        }
    }

    /**
     * Old Main and Trees tabs are removed first so a reload never leaves duplicates.
     */
    public void reloadMainAndTrees() {
        tabPane.remove(mainPanel);
        tabPane.remove(treesTabPane);
        File subfolder = null;
        if (gens().autoBackUp()) {
            Calendar now = Calendar.getInstance();
            // `Calendar.MONTH` is zero-based, hence the +1. The folder name is year, month and
            // day, then hour and minute after " - ".
            String folder = now.get(Calendar.YEAR) + " " + DT.f2(now.get(Calendar.MONTH) + 1) + " " + DT.f2(now.get(Calendar.DAY_OF_MONTH))
                    + " - " + DT.f2(now.get(Calendar.HOUR_OF_DAY)) + " " + DT.f2(now.get(Calendar.MINUTE));
            subfolder = new File(projectPanel.getCurrentMissionFolder().getPath() + "/Back-ups/" + folder);
            // `mkdir` creates only one level, so the Back-ups parent must exist before the dated
            // subfolder is made.
            if (!subfolder.getParentFile().exists()) {
                subfolder.getParentFile().mkdir();
            }
            if (!subfolder.exists()) {
                subfolder.mkdir();
            }
        }
        actFile = new BinFile();
        // Files load in order: Actors, Scene2, Sounds, map. A failure of Actors, Scene2 or the map
        // clears the loaded files and returns without Main or Trees tabs. A Sounds failure only
        // sets `souFile` to null. `subfolder` stays null when auto back-up is off.
        if (actFile.readFile(projectPanel.getActorsBinFile(), subfolder, settings.orderOnLoading)) {
            if (settings.createLogs) {
                actFile.writeLog();
            }
            sceFile = new BinFile();
            if (sceFile.readFile(projectPanel.getScene2BinFile(), subfolder, settings.orderOnLoading)) {
                if (settings.createLogs) {
                    sceFile.writeLog();
                }
                souFile = new BinFile();
                if (souFile.readFile(projectPanel.getSoundsBinFile(), subfolder, settings.orderOnLoading)) {
                    if (settings.createLogs) {
                        souFile.writeLog();
                    }
                } else {
                    souFile = null;
                }
                mapFile = new File4DS();
                if (mapFile.readFile(projectPanel.getMap4dsFile(), subfolder)) {
                    if (settings.createLogs) {
                        mapFile.writeLog();
                    }
                } else {
                    tabPane.remove(mainPanel);
                    tabPane.remove(treesTabPane);
                    actFile = null;
                    sceFile = null;
                    mapFile = null;
                    return;
                }
            } else {
                tabPane.remove(mainPanel);
                tabPane.remove(treesTabPane);
                actFile = null;
                sceFile = null;
                mapFile = null;
                return;
            }
        } else {
            tabPane.remove(mainPanel);
            tabPane.remove(treesTabPane);
            actFile = null;
            sceFile = null;
            mapFile = null;
            return;
        }
        // Panels are built only after every required file has read successfully. The Sounds tree
        // is created even when `souFile` is null but left uninitialised.
        mainPanel = new MainPanel(this);
        actorsBinTab = new TreePanel(this);
        actorsBinTab.initBin(actFile);
        scene2BinTab = new TreePanel(this);
        scene2BinTab.initBin(sceFile);
        soundsBinTab = new TreePanel(this);
        if (souFile != null) {
            soundsBinTab.initBin(souFile);
        }
        map4dsTab = new TreePanel(this);
        map4dsTab.init4DS(mapFile);
        // The checks of init delete and rename tree nodes, so they run once the trees exist.
        mainPanel.init();
        treesTabPane = new JTabbedPane();
        treesTabPane.setFocusable(false);
        treesTabPane.add("Actors.bin", actorsBinTab);
        treesTabPane.setTabComponentAt(0, K.createTabLabel("Actors.bin"));
        treesTabPane.add("Scene2.bin", scene2BinTab);
        treesTabPane.setTabComponentAt(1, K.createTabLabel("Scene2.bin"));
        treesTabPane.add("Sounds.bin", soundsBinTab);
        treesTabPane.setTabComponentAt(2, K.createTabLabel("Sounds.bin"));
        treesTabPane.add("Map.4ds", map4dsTab);
        treesTabPane.setTabComponentAt(3, K.createTabLabel("Map.4ds"));
        // `adapt` runs before the tabs are added, so the new panels already have sizes. Indices 2
        // and 3 assume Generals and Project sit at 0 and 1.
        adapt();
        tabPane.add("Main", mainPanel);
        tabPane.setTabComponentAt(2, K.createTabLabel("Main"));
        tabPane.add("Trees", treesTabPane);
        tabPane.setTabComponentAt(3, K.createTabLabel("Trees"));
    }

    /**
     * Each file is written only if it is loaded. Scene2 first gets its dummy objects synced to the
     * respawn points, but only after the checks panel has run its checks.
     */
    public void saveMission() {
        if (actFile != null) {
            actFile.writeFile();
        }
        if (sceFile != null) {
            int numResp = mainPanel.checksP.getActualNumberOfResps();
            if (mainPanel.checksP.checksExecuted) {
                for (int idx = 0; idx < mainPanel.checksP.getActualNumberOfZones(); idx++) {
                    // Respawn specs are looked up by zone number and respawn number, both
                    // one-based, and their Pos child is taken.
                    BinNode[] respPos = new BinNode[numResp];
                    BinNode[] dummyPos = new BinNode[numResp];
                    for (int r = 0; r < numResp; r++) {
                        respPos[r] = sceFile.getSpecByName("z" + DT.f2(idx + 1) + "_" + DT.f2(r + 1)).getChildByType("Pos");
                    }
                    int d = 0;
                    // The first half of `dummyPos` holds Sol dummies and the second half holds
                    // Instr dummies, with name suffix d = 0, 45, 90 and so on. For example, with
                    // `numResp` = 4: s = 0 fills slots 0 and 2 with the d = 0 dummies, and s = 1
                    // fills slots 1 and 3 with the d = 45 dummies. Respawn r then feeds dummy slot
                    // r.
                    for (int s = 0; s < numResp / 2; s++) {
                        dummyPos[s] = sceFile.getSpecByName("_" + (idx + 1) + "_Sol_" + DT.f3(d)).getChildByType("Pos");
                        dummyPos[s + numResp / 2] = sceFile.getSpecByName("_" + (idx + 1) + "_Instr_" + DT.f3(d)).getChildByType("Pos");
                        d += 45;
                    }
                    // With the dummy toggle on, dummies copy the full respawn position. Otherwise
                    // they keep X and Z but Y is forced to -100.
                    if (mainPanel.ctrlRespP.dummyToggleB.isSelected()) {
                        for (int r = 0; r < numResp; r++) {
                            dummyPos[r].setFloat(respPos[r].getFloat('X'), 'X');
                            dummyPos[r].setFloat(respPos[r].getFloat('Y'), 'Y');
                            dummyPos[r].setFloat(respPos[r].getFloat('Z'), 'Z');
                        }
                    } else {
                        for (int r = 0; r < numResp; r++) {
                            dummyPos[r].setFloat(respPos[r].getFloat('X'), 'X');
                            dummyPos[r].setFloat(-100, 'Y');
                            dummyPos[r].setFloat(respPos[r].getFloat('Z'), 'Z');
                        }
                    }
                }
            }
            sceFile.writeFile();
        }
        if (souFile != null) {
            souFile.writeFile();
        }
        if (mapFile != null) {
            mapFile.writeFile();
        }
        // Tells the checks panel the mission was written.
        mainPanel.checksP.missionSaved();
    }

    public void tabsOnFocus(ChangeEvent e) {
    }

    public static void main(String[] args) {
        // The frame is created and shown on the Swing event thread.
        EventQueue.invokeLater(() -> new MainFrame().setVisible(true));
    }

    public GeneralPanel gens() {
        return generalPanel;
    }

    public Settings s() {
        return settings;
    }

    /**
     * The tab pane fills the frame minus the frame margins. The Main tab subtracts one tab margin,
     * while the tree tabs subtract two vertically because they sit inside `treesTabPane`'s own tab
     * strip. The null checks are needed because these panels exist only after a mission loads.
     */
    public void adapt() {
        tabPane.setBounds(0, 0, this.getWidth() - K.horzFrameMargin, this.getHeight() - K.vertFrameMargin);
        if (mainPanel != null) {
            mainPanel.setBounds(0, 0, this.getWidth() - K.horzFrameMargin - K.horzTabMargin, this.getHeight() - K.vertFrameMargin - K.vertTabMargin);
            mainPanel.adapt();
        }
        if (actorsBinTab != null) {
            actorsBinTab.setBounds(0, 0, this.getWidth() - K.horzFrameMargin - K.horzTabMargin, this.getHeight() - K.vertFrameMargin - K.vertTabMargin * 2);
            actorsBinTab.adapt();
        }
        if (scene2BinTab != null) {
            scene2BinTab.setBounds(0, 0, this.getWidth() - K.horzFrameMargin - K.horzTabMargin, this.getHeight() - K.vertFrameMargin - K.vertTabMargin * 2);
            scene2BinTab.adapt();
        }
        if (soundsBinTab != null) {
            soundsBinTab.setBounds(0, 0, this.getWidth() - K.horzFrameMargin - K.horzTabMargin, this.getHeight() - K.vertFrameMargin - K.vertTabMargin * 2);
            soundsBinTab.adapt();
        }
        if (map4dsTab != null) {
            map4dsTab.setBounds(0, 0, this.getWidth() - K.horzFrameMargin - K.horzTabMargin, this.getHeight() - K.vertFrameMargin - K.vertTabMargin * 2);
            map4dsTab.adapt();
        }
        validate();
    }

    /**
     * Builds the frame with a null layout. The tab pane's starting bounds here are replaced by
     * `adapt`. The closing listener runs before the exit set by `EXIT_ON_CLOSE`, so the save
     * prompts still appear.
     */
    private void initComponents() {
        tabPane = new JTabbedPane();

        //======== this ========
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                formWindowClosing(e);
            }
        });
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                formComponentResized(e);
            }
        });
        Container contentPane = getContentPane();
        contentPane.setLayout(null);

        //======== tabPane ========
        {
            tabPane.setBorder(BorderFactory.createEtchedBorder());
            tabPane.setMinimumSize(new Dimension(200, 200));
            tabPane.setPreferredSize(new Dimension(200, 200));
        }
        contentPane.add(tabPane);
        tabPane.setBounds(100, 5, 200, 200);

        pack();
    }

    private void formComponentResized(ComponentEvent e) {
        adapt();
    }

    private JTabbedPane tabPane;
}
