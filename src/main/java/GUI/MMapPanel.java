/*
 * Shows and edits the scale and background image of the map file held by the main frame, and
 * imports scale, position and bounding-box data from another map file into it. Button handlers
 * change `mf.mapFile`, then tell the main panel's map image panels to reload so the change shows.
 * `importMapData` checks the other file's 'center' and 'mapa' objects before it copies anything,
 * and writes each comparison as a coloured line through `addLabel`. `addLabel` stacks those lines
 * using `lastLabelH`. The constructor reads `mf.mapFile` right away, so a map must be loaded
 * before the panel is built.
 */
package GUI;

import file4DS.File4DS;
import file4DS.Object4DS;

import ralretec.UP;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class MMapPanel extends JPanel {

    /**
     * Owning frame, used for the loaded map file, the settings passed to file dialogs and the main
     * panel whose map views are reloaded.
     */
    MainFrame mf;

    /**
     * Y coordinate for the next log label. Each import resets it to 20 and each label adds 20.
     */
    int lastLabelH;

    /**
     * `initComponents` must run first, because `initMyComponents` writes into the text field and
     * label it creates.
     */
    public MMapPanel(MainFrame mainFrame) {
        mf = mainFrame;
        initComponents();
        initMyComponents();
    }

    /**
     * Copies the current scale and background image name from the map file into the widgets. The
     * import calls it again at the end so the field shows an imported scale.
     */
    public void initMyComponents() {
        mapScaleT.setText(mf.mapFile.getMapaScale() + "");
        bgImageL.setText(mf.mapFile.getBgImageName());
    }

    /**
     * Any parse failure leaves the map scale unchanged. It reports the error, then selects the
     * whole field text so the user can type over it. For example, "1.5" sets the scale to 1.5,
     * while "abc" keeps the old value.
     */
    private void setMapScaleBActionPerformed(ActionEvent evt) {
        try {
            float newScale = Float.parseFloat(mapScaleT.getText());
            mf.mapFile.setMapaScale(newScale);
        } catch (Exception e) {
            e.printStackTrace();
            UP.promptErr("Not a valid float number!");
            mapScaleT.requestFocus();
            mapScaleT.setSelectionStart(0);
            mapScaleT.setSelectionEnd(mapScaleT.getText().length());
        }
    }

    private void setImageBActionPerformed(ActionEvent evt) {
        modifyBGImage();
    }

    /**
     * Only the file's name, not its path, is stored in the map file. When no file is returned,
     * nothing changes. Both map image panels reload so the new background and the map drawn over
     * it stay in step.
     */
    public void modifyBGImage() {
        File newBg = UP.getUserFile('B', mf.s(), 'I');
        if (newBg != null) {
            mf.mapFile.setBgImageName(newBg.getName());
            mf.mainPanel.gMapImageP.reloadBgImage();
            mf.mainPanel.mMapImageP.reloadMap();
            bgImageL.setText(mf.mapFile.getBgImageName());
        }
    }

    private void jButton1ActionPerformed(ActionEvent evt) {
        importMapData();
    }

    /**
     * The rotation and 'mapa' checks all run before any value is copied, so a rejected file leaves
     * the current map as it was. Only the log panel has changed by then. Once accepted, the method
     * copies the scale (if it differs), both positions and the X/Y bounding box of 'mapa'.
     */
    public void importMapData() {
        File file = UP.getUserFile('X', mf.s(), '4');
        if (file != null) {
            File4DS importedMap = new File4DS();
            // A null back-up folder is the same value the main frame passes when auto back-up is
            // off.
            importedMap.readFile(file, null);

            // Clears any earlier import log and starts at y = 20 so the first label sits below the
            // panel's titled border.
            importLogP.removeAll();
            lastLabelH = 20;

            if (importedMap.getCenter() == null) {
                UP.promptErr("Selected map has no 'center' object at level zero!\nCannot import data.");
                return;
            }

            addLabel("Actual map: 'center' rotation is " + mf.mapFile.getCenter().getEulerianRotation('X') + "° "
                    + mf.mapFile.getCenter().getEulerianRotation('Y') + "° "
                    + mf.mapFile.getCenter().getEulerianRotation('Z') + "°", Color.CYAN);
            addLabel("Imported map: 'center' rotation is " + importedMap.getCenter().getEulerianRotation('X') + "° "
                    + importedMap.getCenter().getEulerianRotation('Y') + "° "
                    + importedMap.getCenter().getEulerianRotation('Z') + "°", Color.YELLOW);

            // Positions and bounds are copied as raw numbers, so they are only accepted when both
            // 'center' objects have similar rotation. The tolerance is decided inside
            // `hasSimilarRotation`.
            if (!importedMap.getCenter().hasSimilarRotation(mf.mapFile.getCenter())) {
                UP.promptErr("Selected map has different rotation for 'center' object!\nCannot import data.");
                return;
            }

            if (importedMap.getCenter().getChildByName("mapa") == null) {
                UP.promptErr("Selected map has no 'mapa' object as child of 'center' object!\nCannot import data.");
                return;
            }

            Object4DS importedMapa = importedMap.getCenter().getChildByName("mapa");
            Object4DS currentMapa = mf.mapFile.getCenter().getChildByName("mapa");

            addLabel("Actual map: 'mapa' rotation is " + currentMapa.getEulerianRotation('X') + "° "
                    + currentMapa.getEulerianRotation('Y') + "° " + currentMapa.getEulerianRotation('Z') + "°", Color.CYAN);
            addLabel("Imported map: 'mapa' rotation is " + importedMapa.getEulerianRotation('X') + "° "
                    + importedMapa.getEulerianRotation('Y') + "° " + importedMapa.getEulerianRotation('Z') + "°", Color.YELLOW);

            // Same rotation guard as for 'center', applied to the 'mapa' child of each map.
            if (!importedMapa.hasSimilarRotation(currentMapa)) {
                UP.promptErr("Selected map has different rotation for 'mapa' object!\nCannot import data.");
                return;
            }

            addLabel("Actual map: 'mapa' scale is " + mf.mapFile.getMapaScale(), Color.CYAN);
            addLabel("Imported map: 'mapa' scale is " + importedMap.getMapaScale(), Color.YELLOW);

            // Exact float comparison. The scale is set, and the green line logged, only when the
            // two values differ. For example, a current 1.0 and an imported 2.5 give a new scale
            // of 2.5 and one extra log line.
            if (mf.mapFile.getMapaScale() != importedMap.getMapaScale()) {
                mf.mapFile.setMapaScale(importedMap.getMapaScale());
                addLabel(" > 'mapa' scale changed", Color.GREEN);
            }

            addLabel("Actual map: 'center' position is " + UP.round2d(mf.mapFile.getCenter().getPos('X')) + " "
                    + UP.round2d(mf.mapFile.getCenter().getPos('Y')) + " " + UP.round2d(mf.mapFile.getCenter().getPos('Z')), Color.CYAN);
            addLabel("Imported map: 'center' position is " + UP.round2d(importedMap.getCenter().getPos('X')) + " "
                    + UP.round2d(importedMap.getCenter().getPos('Y')) + " " + UP.round2d(importedMap.getCenter().getPos('Z')), Color.YELLOW);

            // The 'center' position is overwritten on every accepted import, one axis at a time,
            // even when the values already match.
            mf.mapFile.getCenter().setPos('X', importedMap.getCenter().getPos('X'));
            mf.mapFile.getCenter().setPos('Y', importedMap.getCenter().getPos('Y'));
            mf.mapFile.getCenter().setPos('Z', importedMap.getCenter().getPos('Z'));
            addLabel(" > 'center' position updated", Color.GREEN);

            addLabel("Actual map: 'mapa' position is " + UP.round2d(currentMapa.getPos('X')) + " "
                    + UP.round2d(currentMapa.getPos('Y')) + " " + UP.round2d(currentMapa.getPos('Z')), Color.CYAN);
            addLabel("Imported map: 'mapa' position is " + UP.round2d(importedMapa.getPos('X')) + " "
                    + UP.round2d(importedMapa.getPos('Y')) + " " + UP.round2d(importedMapa.getPos('Z')), Color.YELLOW);

            currentMapa.setPos('X', importedMapa.getPos('X'));
            currentMapa.setPos('Y', importedMapa.getPos('Y'));
            currentMapa.setPos('Z', importedMapa.getPos('Z'));
            addLabel(" > 'mapa' position updated", Color.GREEN);

            // Each axis line shows the maximum first and then the minimum.
            addLabel("Actual map: 'mapa' bounding box is ", Color.CYAN);
                addLabel(" X > " + UP.round2d(currentMapa.getMaxV('X')) + " " + UP.round2d(currentMapa.getMinV('X')), Color.CYAN);
                addLabel(" Y > " + UP.round2d(currentMapa.getMaxV('Y')) + " " + UP.round2d(currentMapa.getMinV('Y')), Color.CYAN);
                addLabel(" Z > " + UP.round2d(currentMapa.getMaxV('Z')) + " " + UP.round2d(currentMapa.getMinV('Z')), Color.CYAN);
            addLabel("Imported map: 'mapa' bounding box is ", Color.YELLOW);
                addLabel(" X > " + UP.round2d(importedMapa.getMaxV('X')) + " " + UP.round2d(importedMapa.getMinV('X')), Color.YELLOW);
                addLabel(" Y > " + UP.round2d(importedMapa.getMaxV('Y')) + " " + UP.round2d(importedMapa.getMinV('Y')), Color.YELLOW);
                addLabel(" Z > " + UP.round2d(importedMapa.getMaxV('Z')) + " " + UP.round2d(importedMapa.getMinV('Z')), Color.YELLOW);

            // Arguments go in min/max order for X and then Y. The Z extents are logged above but
            // not passed on.
            currentMapa.setBoundingBox(importedMapa.getMinV('X'), importedMapa.getMaxV('X'), importedMapa.getMinV('Y'), importedMapa.getMaxV('Y'));
            addLabel(" > 'mapa' bounding box updated", Color.GREEN);

            // Refreshes the scale field, which may have changed, and redraws the map view with the
            // new positions and bounds.
            initMyComponents();
            mf.mainPanel.mMapImageP.reloadMap();
        }
    }

    /**
     * The log panel has no layout manager, so each label is placed by hand: x = 10, 500 wide, 20
     * tall, at `lastLabelH`. The panel's height follows as `lastLabelH` + 50. For example, three
     * labels from a reset of 20 give `lastLabelH` = 80 and a height of 130. This panel's preferred
     * height grows to the log's bottom edge. `validate` and the frame repaint make each line
     * appear at once.
     */
    public void addLabel(String text, Color color) {
        JLabel label = new JLabel(text);
        label.setForeground(color);
        importLogP.add(label);
        label.setBounds(10, lastLabelH, 500, 20);
        lastLabelH += 20;
        importLogP.setBounds(importLogP.getX(), importLogP.getY(), importLogP.getWidth(), lastLabelH + 50);
        this.setPreferredSize(new Dimension(this.getWidth(), importLogP.getY() + importLogP.getHeight()));
        validate();
        mf.repaint();
    }

    /**
     * Builds all widgets with absolute bounds inside this panel. Each button's listener only
     * forwards to its private handler method.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        mapScaleT = new JTextField();
        setMapScaleB = new JButton();
        imageP = new JPanel();
        setImageB = new JButton();
        bgImageL = new JLabel();
        jLabel1 = new JLabel();
        jButton1 = new JButton();
        importLogP = new JPanel();

        // A null layout means every `setBounds` call below fixes a child's position and size
        // directly.
        setLayout(null);

        jPanel1.setBorder(BorderFactory.createTitledBorder(null, "Map Scale", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), Color.YELLOW));
        jPanel1.setLayout(null);
        jPanel1.add(mapScaleT);
        mapScaleT.setBounds(10, 20, 130, 20);

        setMapScaleB.setText("Set");
        setMapScaleB.setFocusPainted(false);
        setMapScaleB.setMargin(new Insets(2, 2, 2, 2));
        setMapScaleB.addActionListener(
                new ActionListener() {

                    public void actionPerformed(ActionEvent evt) {
                        setMapScaleBActionPerformed(evt);
                    }
                }
        );
        jPanel1.add(setMapScaleB);
        setMapScaleB.setBounds(150, 20, 60, 22);

        add(jPanel1);
        jPanel1.setBounds(360, 140, 220, 50);

        imageP.setBorder(BorderFactory.createTitledBorder(null, "Bg Image", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), Color.YELLOW));
        imageP.setLayout(null);

        setImageB.setText("Select File");
        setImageB.setFocusPainted(false);
        setImageB.setMargin(new Insets(2, 2, 2, 2));
        setImageB.addActionListener(
                new ActionListener() {

                    public void actionPerformed(ActionEvent evt) {
                        setImageBActionPerformed(evt);
                    }
                }
        );
        imageP.add(setImageB);
        setImageB.setBounds(70, 50, 70, 22);
        imageP.add(bgImageL);
        bgImageL.setBounds(10, 20, 200, 20);

        add(imageP);
        imageP.setBounds(360, 50, 220, 80);

        jLabel1.setText("<html><b>WARNING: RevEngEd2 makes several assumptions about the map.4ds structure.<br>It's recommended to use map.4ds from Normandy2_mp_zone as starting point.</b></html>");
        add(jLabel1);
        jLabel1.setBounds(10, 0, 740, 50);

        jButton1.setFocusPainted(false);
        jButton1.setLabel("Import");
        jButton1.setMargin(new Insets(2, 2, 2, 2));
        jButton1.addActionListener(
                new ActionListener() {

                    public void actionPerformed(ActionEvent evt) {
                        jButton1ActionPerformed(evt);
                    }
                }
        );
        add(jButton1);
        jButton1.setBounds(20, 60, 80, 22);

        importLogP.setBorder(BorderFactory.createTitledBorder(null, "Log", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), Color.YELLOW));
        importLogP.setLayout(null);
        add(importLogP);
        // Starting size of the log panel. `addLabel` later changes only its height.
        importLogP.setBounds(10, 90, 340, 190);
    }

    private JLabel bgImageL;

    private JPanel imageP;
    private JPanel importLogP;

    private JButton jButton1;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JTextField mapScaleT;
    private JButton setImageB;
    private JButton setMapScaleB;

}
