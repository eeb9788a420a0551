package GUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * Test fixture: a home folder with Saved/ and the shipped Library/, a copy of the sample mission,
 * the main frame started there, and a watcher that answers the program's modal dialogs from a
 * queue so that no test hangs. Every dialog's title and message is recorded. The sample mission in
 * src/test/resources/sample was written by ../shared/sample-mission.py, its map.bmp shrunk to 100x75.
 */
public class Fx {

    public static final Path REPO = Paths.get("").toAbsolutePath();
    static final ConcurrentLinkedDeque<String> answers = new ConcurrentLinkedDeque<>();
    public static final List<String> dialogs = Collections.synchronizedList(new ArrayList<>());

    static {
        Thread watcher = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(40);
                    EventQueue.invokeLater(Fx::answerShowingDialogs);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        watcher.setDaemon(true);
        watcher.start();
    }

    public Path home, maps, missions, mission;
    public MainFrame mf;

    /** A home folder whose settings point at a fresh copy of the sample maps and missions. */
    public static Fx withSample() {
        Fx fx = new Fx(true);
        fx.writeSettings(fx.maps, fx.maps, fx.missions, false, false, false, false, 0, false);
        return fx;
    }

    public Fx(boolean copySample) {
        answers.clear();
        dialogs.clear();
        try {
            home = Files.createTempDirectory("home");
            Files.createDirectories(home.resolve("Saved"));
            copy(REPO.resolve("Library"), home.resolve("Library"));
            if (copySample) {
                copy(REPO.resolve("src/test/resources/sample"), home.resolve("game"));
                maps = home.resolve("game/maps");
                missions = home.resolve("game/missions");
                mission = missions.resolve("m1");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> all = Files.walk(from)) {
            for (Path p : (Iterable<Path>) all::iterator) {
                Files.copy(p, to.resolve(from.relativize(p).toString()));
            }
        }
    }

    public void writeSettings(Path mainMaps, Path altMaps, Path missionsDir, boolean backUp, boolean askProject,
            boolean askMission, boolean logs, int order, boolean autocheck) {
        String text = "info\tLabels are for reference purpose only. Order of these entries is relevant!\n"
                + "mainMaps\t" + (mainMaps == null ? "..." : mainMaps) + "\n"
                + "altMaps\t" + (altMaps == null ? "..." : altMaps) + "\n"
                + "missions\t" + (missionsDir == null ? "..." : missionsDir) + "\n"
                + "autoBackUp\t" + backUp + "\naskSavProject\t" + askProject + "\naskSavMission\t" + askMission
                + "\ncreateLogs\t" + logs + "\norderOnLoading\t" + order + "\nautocheck\t" + autocheck + "\n";
        try {
            Files.writeString(home.resolve("Saved/settings.ini"), text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts the main frame from the home folder, as the start command does from the repo root. */
    public MainFrame start() {
        dialogs.clear();
        System.setProperty("user.dir", home.toString());
        edt(() -> {
            mf = new MainFrame();
            mf.setSize(1200, 900);
            mf.setVisible(true);
        });
        return mf;
    }

    /** Creates project p1 and opens the sample mission in it. */
    public MainFrame startWithMission() {
        start();
        answer("p1");
        click(mf, "Create New Project");
        answer(mission.toString(), "Yes");
        click(mf, "Set Mission Folder");
        return mf;
    }

    /** Runs the Checks layer's Start for the given numbers of zones and respawns per zone. */
    public void runChecks(int zones, int resps) {
        List<javax.swing.JComboBox> combos = find(mf.mainPanel.checksP, javax.swing.JComboBox.class, c -> true);
        edt(() -> {
            combos.get(0).setSelectedItem("" + zones);
            combos.get(1).setSelectedItem("" + resps);
        });
        click(mf.mainPanel.checksP, "Start");
    }

    /** Calibrates the map so that image pixel (x, y) is game (x, 100 - y). */
    public void calibrate() {
        layer("Coords");
        for (int[] p : new int[][] { { 10, 90 }, { 90, 40 } }) {
            mouse(mf.mainPanel.gMapImageP, MouseEvent.MOUSE_RELEASED, px(p[0]), pz(p[1]), 1);
            List<javax.swing.JTextField> f = find(mf.mainPanel.ctrlCoordsP, javax.swing.JTextField.class, c -> true);
            edt(() -> {
                f.get(0).setText("" + p[0]);
                f.get(1).setText("" + p[1]);
            });
            click(mf.mainPanel.ctrlCoordsP, "Insert");
        }
    }

    /** Panel pixel of game X and Z at the default zoom 2, once calibrated. */
    public static int px(float gameX) {
        return Math.round(gameX * 2);
    }

    public static int pz(float gameZ) {
        return Math.round((100 - gameZ) * 2);
    }

    /** Types text into a field and hands its key listeners the release of the last key. */
    public static void type(javax.swing.JTextField field, String text) {
        edt(() -> {
            field.setText(text);
            java.awt.event.KeyEvent key = new java.awt.event.KeyEvent(field, java.awt.event.KeyEvent.KEY_RELEASED,
                    0, 0, java.awt.event.KeyEvent.VK_0, '0');
            for (java.awt.event.KeyListener l : field.getKeyListeners()) l.keyReleased(key);
        });
    }

    public void tab(String name) {
        edt(() -> {
            javax.swing.JTabbedPane tabs = find(mf, javax.swing.JTabbedPane.class, t -> true).get(0);
            tabs.setSelectedIndex(tabs.indexOfTab(name));
        });
    }

    public void layer(String name) {
        click(mf.mainPanel.layersP, name);
    }

    public void dispose() {
        answers.clear();
        if (mf != null) {
            edt(() -> mf.dispose());
        }
    }

    public static void answer(String... values) {
        Collections.addAll(answers, values);
    }

    public static void edt(Runnable r) {
        try {
            EventQueue.invokeAndWait(r);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static <T extends Component> List<T> find(Container root, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type, test));
            }
        }
        return found;
    }

    /** Clicks the button whose text or tooltip is the given one. */
    public static void click(Container root, String text) {
        List<AbstractButton> b = find(root, AbstractButton.class,
                c -> text.equals(c.getText()) || text.equals(c.getToolTipText()));
        if (b.isEmpty()) throw new AssertionError("no button " + text);
        edt(() -> b.get(0).doClick(0));
        edt(() -> { });
    }

    /** Sends a mouse event with the left button, or with the right one when button is 3. */
    public static void mouse(Component c, int id, int x, int y, int button) {
        int mask = button == 3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
        boolean trigger = button == 3 && id == MouseEvent.MOUSE_PRESSED;
        edt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
                id == MouseEvent.MOUSE_RELEASED ? 0 : mask, x, y, 1, trigger,
                id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_DRAGGED ? 0 : button)));
    }

    /** A right click as this platform sends it: the popup trigger comes with the press. */
    public static void rightClick(Component c, int x, int y) {
        mouse(c, MouseEvent.MOUSE_PRESSED, x, y, 3);
        mouse(c, MouseEvent.MOUSE_RELEASED, x, y, 3);
    }

    /** Clicks an item of the popup menu that is showing, or fails when none shows. */
    public static void menu(String item) {
        List<JMenuItem> items = new ArrayList<>();
        edt(() -> {
            for (Window w : Window.getWindows()) {
                for (JPopupMenu m : find(w, JPopupMenu.class, JPopupMenu::isShowing)) {
                    items.addAll(find(m, JMenuItem.class, i -> item.equals(i.getText())));
                }
            }
        });
        if (items.isEmpty()) throw new AssertionError("no menu item " + item);
        edt(() -> items.get(0).doClick(0));
        edt(() -> { });
    }

    /** Waits until the watcher has answered every queued value. */
    public static void settle() {
        for (int i = 0; i < 100 && !answers.isEmpty(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        edt(() -> { });
    }

    /** Dialogs seen showing: one is answered from the next look on, once its shown event has run. */
    static final java.util.Set<Window> seen = Collections.newSetFromMap(new java.util.WeakHashMap<>());

    static void answerShowingDialogs() {
        for (Window w : Window.getWindows()) {
            if (!(w instanceof JDialog) || !w.isShowing()) continue;
            // JOptionPane resets its value when its dialog's shown event runs. A dialog shown from
            // another thread posts that event under the tree lock, so once the lock is free it is
            // queued ahead of the next look.
            if (seen.add(w)) {
                synchronized (w.getTreeLock()) {
                    continue;
                }
            }
            JDialog d = (JDialog) w;
            List<JFileChooser> chooser = find(d, JFileChooser.class, c -> true);
            if (!chooser.isEmpty()) {
                String a = answers.poll();
                dialogs.add("Chooser: " + a);
                if (a == null) {
                    chooser.get(0).cancelSelection();
                } else {
                    chooser.get(0).setSelectedFile(new java.io.File(a));
                    chooser.get(0).approveSelection();
                }
                continue;
            }
            List<JOptionPane> panes = find(d, JOptionPane.class, c -> true);
            if (panes.isEmpty()) continue;
            JOptionPane pane = panes.get(0);
            dialogs.add(d.getTitle() + ": " + pane.getMessage());
            if (pane.getWantsInput()) {
                String a = answers.poll();
                if (a != null) pane.setInputValue(a);
                pane.setValue(a == null ? JOptionPane.CANCEL_OPTION : JOptionPane.OK_OPTION);
            } else if (pane.getOptionType() == JOptionPane.DEFAULT_OPTION) {
                pane.setValue(JOptionPane.OK_OPTION);
            } else {
                String a = answers.poll();
                pane.setValue("Yes".equals(a) || "OK".equals(a) ? JOptionPane.YES_OPTION
                        : "No".equals(a) ? JOptionPane.NO_OPTION : JOptionPane.CLOSED_OPTION);
            }
        }
    }
}
