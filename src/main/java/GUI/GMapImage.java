package GUI;

import fileBIN.BinNode;
import fileBIN.Raw;

import ralretec.UP;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * This panel draws the map background and the zone, respawn, actor and coords layers. It turns
 * mouse input into edits of the selected object's position.
 */
public class GMapImage extends JPanel {
    // parent obj
    MainFrame mf;
    //background image
    BufferedImage bufImage;
    /**
     * Both images are scaled to the same zoomed size in reloadBgImage.
     */
    Image image, zImage; // image = original bgImage, zImage = zDepth version
    /**
     * These are the unzoomed background dimensions, used to size the panel and the crosshair.
     */
    int w, h; // bImage dimensions
    boolean imageFound;

    // coords of current mouse position
    int curX, curY;

    // to manage 2-clicks insertion
    boolean firstClickDone = false;
    /**
     * These hold the first wall end in game coords, valid only while firstClickDone is true.
     */
    float fcX, fcY;

    public GMapImage(MainFrame mainFrame) {
        this.mf = mainFrame;
        initComponents();
        initMyComponents();
    }

    private void initComponents() {
        this.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                formMousePressed(evt);
            }

            public void mouseReleased(java.awt.event.MouseEvent evt) {
                formMouseReleased(evt);
            }
        });
        this.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                formMouseDragged(evt);
            }

            public void mouseMoved(java.awt.event.MouseEvent evt) {
                formMouseMoved(evt);
            }
        });
        // With a null layout the panel keeps the preferred size set in reloadBgImage.
        this.setLayout(null);
    }

    private void formMouseDragged(java.awt.event.MouseEvent evt) {
        mouseDragged(evt.getX(), evt.getY());
    }

    private void formMouseMoved(java.awt.event.MouseEvent evt) {
        mouseMoved(evt.getX(), evt.getY());
    }

    /**
     * Selection runs on press, not on release. A drag that follows at once therefore moves the
     * object picked here.
     */
    private void formMousePressed(java.awt.event.MouseEvent evt) {
        mouseClicked(evt.getX(), evt.getY());
    }

    private void formMouseReleased(java.awt.event.MouseEvent evt) {
        // On release, a popup trigger or a right button takes the right-click path, anything else
        // the insert/commit path.
        mouseReleased(evt.getX(), evt.getY(), evt.isPopupTrigger() || SwingUtilities.isRightMouseButton(evt));
    }

    /**
     * reloads the background image defined in mf.mapFile.
     */
    public void initMyComponents() {
        this.reloadBgImage();
    }

    /**
     * changes the current zoom and updates z-dependent components
     *
     * @param newZoom new zoom % value to replace the current value
     */
    public void changeZoom(int newZoom) {
        mf.gmg.setZoom(newZoom);
        this.reloadBgImage();
    }

    public void reloadBgImage() {
        float zoom = mf.gmg.getZoom();
        // Loads an Image from Maps directory
        try {
            // The main maps dir is tried first, then the alt dir. If neither has the file,
            // imageFound is false and the previous images and size stay in place.
            File fileBmp = new File(mf.s().getMainMapsDir() + "/" + mf.mapFile.getBgImageName());
            if (!fileBmp.exists()) {
                fileBmp = new File(mf.s().getAltMapsDir() + "/" + mf.mapFile.getBgImageName());
            }
            if (!fileBmp.exists()) {
                imageFound = false;
            } else {
                bufImage = ImageIO.read(fileBmp);
                w = bufImage.getWidth();
                h = bufImage.getHeight();
                imageFound = true;
                // The image is scaled to the zoomed size, e.g. 800 wide at zoom 1.5 gives 1200.
                image = bufImage.getScaledInstance((int) (w * zoom), (int) (h * zoom), Image.SCALE_SMOOTH);
                if (mf.projectPanel.zDepth) {
                    // load the zDepth version
                    File fileDepth = new File(mf.s().getSaveDir() + "/" + mf.projectPanel.projectPath.getName() + ".jpg");
                    if (!fileDepth.exists()) {
                        UP.promptErr("Cannot find " + fileDepth.getPath());
                    } else {
                        bufImage = ImageIO.read(fileDepth);
                        // zDepth is set only when the depth file was found. It makes the mouse
                        // handlers report three coordinates through getZHeight.
                        mf.gmg.zDepth = true;
                        this.zImage = bufImage.getScaledInstance((int) (w * zoom), (int) (h * zoom), Image.SCALE_SMOOTH);
                    }
                }
                // resizes image panel to the new bgImage
                this.setPreferredSize(new Dimension((int) (w * zoom), (int) (h * zoom)));
                this.revalidate();
                mf.mainPanel.imageScrollPane.revalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
            UP.promptErr("Cannot read the map or z-depth image");
        }
    }

    // + mouse event methods
    public void mouseMoved(int x, int y) {
        // update mouse position, both in pixel and in-game coordinates
        this.curX = x;
        this.curY = y;
        float zoom = mf.gmg.getZoom();
        mf.mainPanel.setPixLabel((int) (curX / zoom), (int) (curY / zoom));
        if (mf.gmg.calculated) {
            if (mf.gmg.zDepth) {
                mf.mainPanel.setCoordsLabel(mf.gmg.pix2cX(x), getZHeight(x, y), mf.gmg.pix2cY(y));
            } else {
                mf.mainPanel.setCoordsLabel(mf.gmg.pix2cX(x), mf.gmg.pix2cY(y));
            }
        }
        // try to select a nearby zone point (zone control panel is focused)
        if (mf.mainPanel.layersP.showZones() && mf.gmg.calculated) {
            // The pick radius is in game units and shrinks with zoom: 2 at zoom 1, 1 at zoom 2.
            // Actors, in mouseClicked, use twice this radius.
            mf.mainPanel.ctrlZoneP.selectNearObject(mf.gmg.pix2cX(x), mf.gmg.pix2cY(y),
                    2f / mf.gmg.getZoom());
        }
        // update map
        this.repaint();
    }

    public void mouseClicked(int x, int y) {
        // try to select a nearby zone, respawn or actor if theirs panels are focused, then updates the actors scroll position to show them
        if (mf.mainPanel.layersP.showZones() && mf.gmg.calculated) {
            mf.mainPanel.ctrlZoneP.selectNearObject(mf.gmg.pix2cX(x), mf.gmg.pix2cY(y),
                    2f / mf.gmg.getZoom());
        }
        // In burst mode respawns are not picked. Their clicks go to burstClick on release instead.
        if (mf.mainPanel.layersP.showRespawns() && mf.gmg.calculated && !mf.mainPanel.ctrlRespP.isBurst) {
            mf.mainPanel.ctrlRespP.selectNearRespawn(mf.gmg.pix2cX(x), mf.gmg.pix2cY(y),
                    2f / mf.gmg.getZoom());
        }
        if (mf.mainPanel.layersP.showActors() && mf.gmg.calculated) {
            CtrlActorsP ctrl = mf.mainPanel.ctrlActorsP;
            ctrl.selectNearObject(mf.gmg.pix2cX(x), mf.gmg.pix2cY(y),
                    4f / mf.gmg.getZoom());

            if (ctrl.selectedActor != -1) {
                // The scroll position is a fraction of the list: actor 5 of 20 gives 0.25.
                ctrl.updateScrollPosition(((float) ctrl.selectedActor) / ctrl.actors.size());
            }
        }
    }

    public void mouseDragged(int x, int y) {
        // update mouse position, both in pixel and in-game coordinates
        this.curX = x;
        this.curY = y;
        float zoom = mf.gmg.getZoom();
        mf.mainPanel.setPixLabel((int) (curX / zoom), (int) (curY / zoom));
        if (mf.gmg.calculated) {
            if (mf.gmg.zDepth) {
                mf.mainPanel.setCoordsLabel(mf.gmg.pix2cX(x), getZHeight(x, y), mf.gmg.pix2cY(y));
            } else {
                mf.mainPanel.setCoordsLabel(mf.gmg.pix2cX(x), mf.gmg.pix2cY(y));
            }
        }

        // if something was already selected drag it with the mouse
        if (mf.mainPanel.layersP.showZones()) {
            if (mf.mainPanel.ctrlZoneP.selectedZonePos != -1) {
                this.dragObject(this.curX, this.curY);
            }
        } else if (mf.mainPanel.layersP.showRespawns()) {
            if (!mf.mainPanel.ctrlRespP.isBurst && mf.mainPanel.ctrlRespP.selectedResp != -1) {
                this.dragObject(this.curX, this.curY);
            }
        } else if (mf.mainPanel.layersP.showActors()) {
            if (mf.mainPanel.ctrlActorsP.selectedActor != -1) {
                this.dragObject(this.curX, this.curY);
            }
        }
        // update map
        this.repaint();
    }


    public void mouseReleased(int x, int y, boolean rightClick) {
        // if a right click is released when a new actor is expected to be inserted cancels that operation
        if (rightClick) {
            if (mf.mainPanel.layersP.showZones()) {
                // A right-click popup appears only while a zone is selected. For actors, a right
                // click cancels a pending insertion and the two-click wall state.
                if (mf.mainPanel.ctrlZoneP.selectedZonePos != -1) {
                    MapFloatingMenu menu = new MapFloatingMenu(mf);
                    menu.show(this, x, y, 'Z');
                }
            } else if (mf.mainPanel.layersP.showActors()) {
                mf.mainPanel.listActorsP.insertingIdx = -1;
                this.firstClickDone = false;
                this.repaint();
            }
        } else // insert current position in coords panel
        {
            if (mf.mainPanel.layersP.showCoords()) {
                // The coords layer receives unzoomed image pixels: x=300 at zoom 1.5 gives 200.
                mf.mainPanel.ctrlCoordsP.setPixClick((int) (x / mf.gmg.zoom), (int) (y / mf.gmg.zoom));
            } // update panels data for the current selected object or insert new object
            else if (mf.mainPanel.layersP.showZones()) {
                // Dragging has already moved the zone point. This step commits it through
                // zoneMoved and clears the selection.
                this.updateZonePos();
            } else if (mf.mainPanel.layersP.showRespawns()) {
                if (mf.mainPanel.ctrlRespP.isBurst) {
                    mf.mainPanel.ctrlRespP.burstClick(x, y);
                } else {
                    this.updateRespPos();
                }
            } else if (mf.mainPanel.layersP.showActors()) {
                if (mf.mainPanel.listActorsP.insertingIdx != -1) {
                    this.actorInsertClick();
                } else {
                    this.updateActPos();
                }
            }
        }
    }

    public void dragObject(int x, int y) {
        // Coordinates are truncated to .01 toward zero, the same way as in updateRespPos.
        float cx = (int) (mf.gmg.pix2cX(x) * 100) / 100f;
        float cy = (int) (mf.gmg.pix2cY(y) * 100) / 100f;
        if (!mf.mainPanel.layersP.showCoords()) {
            if (mf.mainPanel.layersP.showZones()) {
                CtrlZoneP ctrl = mf.mainPanel.ctrlZoneP;
                if (ctrl.selectedZonePos != -1) {
                    ctrl.zonePos[ctrl.selectedZonePos].setFloat(cx, 'X');
                    ctrl.zonePos[ctrl.selectedZonePos].setFloat(cy, 'Z');
                    if (mf.mainPanel.onGroundTB.isSelected()) {
                        ctrl.zonePos[ctrl.selectedZonePos].setFloat(getZHeight(x, y), 'Y');
                    }
                }
            } else if (mf.mainPanel.layersP.showRespawns()) {
                CtrlRespawnsP ctrl = mf.mainPanel.ctrlRespP;
                if (ctrl.selectedResp != -1) {
                    ctrl.respPos[ctrl.selectedResp].setFloat(cx, 'X');
                    ctrl.respPos[ctrl.selectedResp].setFloat(cy, 'Z');
                    if (mf.mainPanel.onGroundTB.isSelected()) {
                        ctrl.respPos[ctrl.selectedResp].setFloat(getZHeight(x, y), 'Y');
                    }
                }
            } else if (mf.mainPanel.layersP.showActors()) {
                CtrlActorsP ctrl = mf.mainPanel.ctrlActorsP;
                if (ctrl.selectedActor != -1) {
                    ctrl.actPos[ctrl.selectedActor].setFloat(cx, 'X');
                    ctrl.actPos[ctrl.selectedActor].setFloat(cy, 'Z');
                    if (mf.mainPanel.onGroundTB.isSelected()) {
                        ctrl.actPos[ctrl.selectedActor].setFloat(getZHeight(x, y), 'Y');
                    }
                }
            }
        }
        this.repaint();
    }

    public void updateZonePos() {
        int zone = mf.mainPanel.ctrlZoneP.selectedZonePos;
        // if a point was previously selected update its values
        if (zone != -1) {
            mf.mainPanel.ctrlZoneP.zoneMoved(zone);
        }
        // resets the state of the cntrlPanel and reload side and msg ctrlZonePanels
        mf.mainPanel.ctrlZoneP.selectedZonePos = -1;
        mf.mainPanel.ctrlZoneP.reloadAll();
        this.repaint();
    }

    public void updateRespPos() {
        // round coords to .01
        float cx = (int) (mf.gmg.pix2cX(this.curX) * 100) / 100f;
        float cy = (int) (mf.gmg.pix2cY(this.curY) * 100) / 100f;

        // just update pos of current selected respawn point
        CtrlRespawnsP ctrl = mf.mainPanel.ctrlRespP;
        int idx = ctrl.selectedResp;
        // if a point was previously selected update its values
        if (idx != -1) {
            ctrl.respPos[idx].setFloat(cx, 'X');
            ctrl.respPos[idx].setFloat(cy, 'Z');
            if (mf.mainPanel.onGroundTB.isSelected()) {
                ctrl.respPos[idx].setFloat(getZHeight(this.curX, this.curY), 'Y');
            }
        }
        // resets the selected respawn point
        ctrl.selectedResp = -1;
        ctrl.reloadAll();
        this.repaint();
    }

    public void updateActPos() {
        // round coords to .01
        float cx = (int) (mf.gmg.pix2cX(this.curX) * 100) / 100f;
        float cy = (int) (mf.gmg.pix2cY(this.curY) * 100) / 100f;

        // just update pos of current selected actor
        CtrlActorsP ctrl = mf.mainPanel.ctrlActorsP;
        int idx = ctrl.selectedActor;
        // if an actor was previously selected update its values
        if (idx != -1) {
            ctrl.actPos[idx].setFloat(cx, 'X');
            ctrl.actPos[idx].setFloat(cy, 'Z');
            if (mf.mainPanel.onGroundTB.isSelected()) {
                ctrl.actPos[idx].setFloat(getZHeight(this.curX, this.curY), 'Y');
            }
        }
        // resets the selected actor
        ctrl.selectedActor = -1;
        ctrl.reloadAll();
        this.repaint();
    }

    public void actorInsertClick() {
        ListActorsP list = mf.mainPanel.listActorsP;
        String fileName = list.defs.get(list.insertingIdx).fileName;
        // for Walls OBJECTS: need 2 inserts: 1st time only updates coords, 2nd open insert new window
        if (mf.binLibrary.isWall(fileName) && !this.firstClickDone) {
            fcX = (int) (mf.gmg.pix2cX(this.curX) * 1000) / 1000f;
            fcY = (int) (mf.gmg.pix2cY(this.curY) * 1000) / 1000f;
            this.firstClickDone = true;
            return;
        }
        // round coords to .001
        float cx = (int) (mf.gmg.pix2cX(this.curX) * 1000) / 1000f;
        float cy = (int) (mf.gmg.pix2cY(this.curY) * 1000) / 1000f;
        boolean valid = false;
        String label = null;
        // The dialog repeats until the name is not already in actFile or the user cancels. Cancel
        // returns null.
        while (!valid) {
            label = JOptionPane.showInputDialog("Insert a name for new object");
            if (label == null) {
                valid = true; // break if the user chose to cancel its insertion
                break;
            }
            if (mf.actFile.getSpecByName(label) == null) { // if s is null means no overwriting will occur
                valid = true;
            } else {
                valid = false;
                UP.promptErr("Name already present!");
            }
        }
        if (label != null) {
            // create the object
            BinNode spec = mf.binLibrary.getGeneric(mf.actFile, fileName, 'S');
            BinNode def = mf.binLibrary.getGeneric(mf.actFile, fileName, 'D');
            // set the respective labels
            spec.setLabel(label, false, false);
            def.setLabel(label, false, false);
            // case of wall
            if (mf.binLibrary.isWall(fileName)) {
                // mean location of the Wall
                float meanX = (this.fcX + cx) / 2f;
                float meanY = (this.fcY + cy) / 2f;
                // round 0-180 angle of the Wall
                float angle = ((float) (Math.atan2(cy - fcY,  cx - fcX) / Math.PI * 180) + 360) % 180;
                // length of the Wall: distance between its end points
                float scale = (float) Math.sqrt((cx - fcX) * (cx - fcX) + (cy - fcY) * (cy - fcY));
                // set the values to the nodes
                spec.getChildByType("Pos").setFloat(meanX, 'X');
                spec.getChildByType("Pos").setFloat(meanY, 'Z');
                spec.getChildByType("Scal").setFloat(scale, 'X');
                spec.setRotation(0, angle, 0);
            } else { // case of regular objects
                spec.getChildByType("Pos").setFloat(cx, 'X');
                spec.getChildByType("Pos").setFloat(cy, 'Z');
                if (mf.mainPanel.onGroundTB.isSelected()) {
                    spec.getChildByType("Pos").setFloat(getZHeight(this.curX, this.curY), 'Y');
                }
            }
            // save them in actFile
            mf.actFile.getSpecsBlock().addChild(spec);
            mf.actFile.getDefsBlock().addChild(def);
            // reset insertingIdx
            list.insertingIdx = -1;
            // reload
            mf.mainPanel.ctrlActorsP.reloadAll();
            // set the scroller
            mf.mainPanel.ctrlActorsP.updateScrollPosition(1.5f);
            // update the map
            this.repaint();
            System.out.println("GMapImage.actorInsertClick(): inseting a new " + fileName + " called " + label);
        } else {
            // A cancelled name dialog resets the two-click state, so the next wall starts again
            // from its first click.
            this.firstClickDone = false;
        }
    }

    /**
     * takes a pixel position and evaluates the in-game elevation at that point
     *
     * @param x pixel x coord
     * @param y pixel y coord
     * @return the in-game rounded elevation at that point.
     */
    public float getZHeight(int x, int y) {

        // The panel pixel is scaled by the ratio of bufImage to zImage before sampling. bufImage
        // holds the last image read, which is the depth map when reloadBgImage loaded one. For
        // example, with bufImage 800 wide and zImage 1600 wide (zoom 2), x=300 samples column 150.
        // zImage must be non-null here, so callers reach this only after a depth image was loaded.
        x = x * this.bufImage.getWidth() / this.zImage.getWidth(this);
        y = y * this.bufImage.getHeight() / this.zImage.getHeight(this);
        // imposing limits to mouse position
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        if (x >= this.bufImage.getWidth()) {
            x = this.bufImage.getWidth() - 1;
        }
        if (y >= this.bufImage.getHeight()) {
            y = this.bufImage.getHeight() - 1;
        }
        int clr = this.bufImage.getRGB(x, y);
        // Alpha is masked off and each colour channel comes out in 0..255.
        int r = (clr & 0x00ff0000) >> 16;
        int g = (clr & 0x0000ff00) >> 8;
        int b = clr & 0x000000ff;
        // mean of the three channels as grey level
        int meanColor = (r + g + b) / 3;
        // This is a linear map from grey level to in-game height, using the zR slope and zQ offset
        // held by gmg.
        float gameHeightCoord = mf.gmg.zR * meanColor + mf.gmg.zQ;
        // round to .01
        gameHeightCoord = (int) (gameHeightCoord * 100) / 100f;
        return gameHeightCoord;
    }
    //******* METHODS TO DRAW VARIOUS ELEMENTS *****************************************

    public void paint(Graphics g) {
        // The drawing order is background, then crosshair, then layers, so markers stay on top.
        super.paint(g);
        Graphics2D g2 = (Graphics2D) g;
        // use antialias while drawing
        g2.setRenderingHint(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        // Draws the background image
        if (mf.mainPanel.zDepthB.isSelected()) {
            g2.drawImage(this.zImage, 0, 0, this);
        } else {
            g2.drawImage(this.image, 0, 0, this);
        }

        // draws 2 lines from sides that cross themself on mouse pointer
        g2.setStroke(new BasicStroke(1f));
        g2.setColor(Color.BLACK);
        // The crosshair spans the zoomed background size.
        g2.drawLine(this.curX, 0, this.curX, (int) (this.h * mf.gmg.getZoom()));
        g2.drawLine(0, this.curY, (int) (this.w * mf.gmg.getZoom()), this.curY);

        // paint the visible layers on top
        if (mf.mainPanel.layersP.showCoords()) {
            this.paintCoords(g2);
        }
        if (mf.mainPanel.layersP.showZones()) {
            this.paintZones(g2);
        }
        if (mf.mainPanel.layersP.showRespawns()) {
            this.paintRespawns(g2);
        }
        if (mf.mainPanel.layersP.showActors()) {
            this.paintActors(g2);
        }
    }

    public void paintCoords(Graphics2D g2) {
        float zoom = mf.gmg.zoom;
        g2.setStroke(new BasicStroke(zoom));
        if (mf.gmg == null || mf.gmg.coords == null) {
            return;
        }
        // draw a circle for each point (blue if actually used)
        for (int c = 0; c < mf.gmg.coords.size(); c++) {
            if (mf.gmg.coords.get(c).active) {
                g2.setColor(Color.BLUE);
            } else {
                g2.setColor(Color.RED);
            }
            if (mf.gmg.coords.get(c).selected) {
                // Circles are centred on the image pixel times zoom, with radius 5*zoom. Filled
                // marks the selected point.
                g2.fillOval((int) (mf.gmg.coords.get(c).pixX * zoom - 5f * zoom),
                        (int) (mf.gmg.coords.get(c).pixY * zoom - 5f * zoom), (int) (10 * zoom), (int) (10 * zoom));
            } else {
                g2.drawOval((int) (mf.gmg.coords.get(c).pixX * zoom - 5f * zoom),
                        (int) (mf.gmg.coords.get(c).pixY * zoom - 5f * zoom), (int) (10 * zoom), (int) (10 * zoom));
            }
        }
        // draw a little green cross for the model of each point
        g2.setColor(Color.GREEN);
        for (int c = 0; c < mf.gmg.coords.size(); c++) {
            // The green cross is where the fitted mapping (meanCX plus gameX times scalingX) puts
            // each point. The circle above is the clicked pixel, so the gap between them shows
            // the fit error.
            int x = (int) ((mf.gmg.meanCX + (mf.gmg.coords.get(c).gameX * mf.gmg.scalingX)) * zoom);
            int y = (int) ((mf.gmg.meanCY + (mf.gmg.coords.get(c).gameZ * mf.gmg.scalingY)) * zoom);
            g2.drawLine((int) (x - 5 * zoom), y, (int) (x + 5 * zoom), y);
            g2.drawLine(x, (int) (y - 5 * zoom), x, (int) (y + 5 * zoom));
        }
    }

    public void paintZones(Graphics2D g2) {
        CtrlZoneP ctrl = mf.mainPanel.ctrlZoneP;
        // sets common drawing options
        g2.setStroke(new BasicStroke(mf.gmg.getZoom()));
        Font fontS = new Font("Times New Roman", Font.BOLD, (int) (7 * mf.gmg.getZoom()));
        g2.setFont(fontS);
        // draw each zone using a "X" plus a circle, and eventual lines between sequential points
        float zoom = mf.gmg.getZoom();
        for (int z = 0; z < ctrl.numZones; z++) {
            int x = mf.gmg.cX2pix(ctrl.zonePos[z].getFloat('X'));
            int y = mf.gmg.cY2pix(ctrl.zonePos[z].getFloat('Z'));
            int radX = (int) (mf.gmg.scalingX * ctrl.zoneScal[z].getFloat('X') * zoom);
            int radY = (int) (mf.gmg.scalingY * ctrl.zoneScal[z].getFloat('Z') * zoom * -1);
            int deltaX = mf.gmg.cX2pix(ctrl.zonePos[z].getFloat('X') + ctrl.deltas.get(z).X);
            int deltaY = mf.gmg.cY2pix(ctrl.zonePos[z].getFloat('Z') + ctrl.deltas.get(z).Z);
            float hg = ctrl.zonePos[z].getFloat('Y');
            float deltaHg = ctrl.deltas.get(z).Y;

            // sets zone colors (green for the selected zone)
            if (ctrl.selectedZonePos != -1 && ctrl.selectedZonePos == z) {
                g2.setColor(Color.GREEN);
            } else {
                // Owners 0, 1 and 2 have colours. Any other value keeps whatever colour was last
                // set on g2.
                switch (Raw.getZoneOwner(ctrl.zoneRaw[z].getRaw())) {
                    case 0:
                        g2.setColor(Color.RED);
                        break;
                    case 1:
                        g2.setColor(Color.BLUE);
                        break;
                    case 2:
                        g2.setColor(Color.MAGENTA);
                        break;
                }
            }
            // draw the X
            g2.drawLine((int) (x - 2.5 * zoom), (int) (y - 2.5 * zoom), (int) (x + 2.5 * zoom), (int) (y + 2.5 * zoom));
            g2.drawLine((int) (x + 2.5 * zoom), (int) (y - 2.5 * zoom), (int) (x - 2.5 * zoom), (int) (y + 2.5 * zoom));
            g2.drawOval(x - radX, y - radY, radX * 2, radY * 2);
            //draw the line to the elevation point
            g2.setColor(Color.BLACK);
            // Elevation is drawn upward at 3 pixels per unit at zoom 1.
            g2.drawLine(x, y, x, y - (int) (hg * zoom * 3)); // multiplier to see some intresting offsets.
            //draw a line from center to delta
            g2.setColor(new Color(255, 127, 0));
            g2.drawLine(x, y, deltaX, deltaY);
            // draw the line to the elevation point of delta
            g2.drawLine(deltaX, deltaY, deltaX, deltaY - (int) (deltaHg * zoom * 3)); // multiplier to see some intresting offsets.

            // Zones are joined in array order as a polyline. Each segment is labelled with its
            // in-game distance, not its pixel length.
            if (z > 0) { // not for the first point
                // set the right color for lines
                if (ctrl.selectedLine != -1 && ctrl.selectedLine == z) {
                    g2.setColor(Color.GREEN);
                } else {
                    g2.setColor(Color.MAGENTA);
                }

                // line to the previous point
                int prevX = mf.gmg.cX2pix(ctrl.zonePos[z - 1].getFloat('X'));
                int prevY = mf.gmg.cY2pix(ctrl.zonePos[z - 1].getFloat('Z'));
                g2.drawLine(x, y, prevX, prevY);

                // draw the distance between the 2 nodes next to the line
                float inGameDist = UP.round2d((float) Point2D.distance(ctrl.zonePos[z].getFloat('X'), ctrl.zonePos[z].getFloat('Z'),
                        ctrl.zonePos[z - 1].getFloat('X'), ctrl.zonePos[z - 1].getFloat('Z')));
                int xLoc = (x + prevX) / 2;
                int yLoc = (y + prevY) / 2;
                this.paintLabel(g2, "" + inGameDist, xLoc, yLoc, Color.BLACK, fontS);
            }

            // add label of zone No.
            Color color = Color.BLACK;
            switch (Raw.getZoneOwner(ctrl.zoneRaw[z].getRaw())) {
                case 0:
                    color = Color.RED;
                    break;
                case 1:
                    color = Color.BLUE;
                    break;
                case 2:
                    color = Color.BLACK;
                    break;
            }
            this.paintLabel(g2, "zone" + (z + 1), x, y, color, fontS);
        }
    }

    public void paintRespawns(Graphics2D g2) {
        CtrlRespawnsP ctrl = mf.mainPanel.ctrlRespP;
        // draw each respawn as an X
        g2.setStroke(new BasicStroke(mf.gmg.getZoom()));
        // The count comes from checksP, so respPos must hold at least that many entries.
        for (int r = 0; r < mf.mainPanel.checksP.getActualNumberOfResps(); r++) {
            int x = mf.gmg.cX2pix(ctrl.respPos[r].getFloat('X'));
            int y = mf.gmg.cY2pix(ctrl.respPos[r].getFloat('Z'));
            float hg = ctrl.respPos[r].getFloat('Y');

            // draw the respawn point
            g2.setColor(Color.GREEN);
            g2.drawLine((int) (x - 2.5 * mf.gmg.zoom), (int) (y - 2.5 * mf.gmg.zoom), (int) (x + 2.5 * mf.gmg.zoom), (int) (y + 2.5 * mf.gmg.zoom));
            g2.drawLine((int) (x + 2.5 * mf.gmg.zoom), (int) (y - 2.5 * mf.gmg.zoom), (int) (x - 2.5 * mf.gmg.zoom), (int) (y + 2.5 * mf.gmg.zoom));
            // draws a line to the in-game elevation
            g2.setColor(Color.BLACK);
            g2.drawLine(x, y, x, y - (int) (hg * mf.gmg.zoom * 3)); // multiplier to see some intresting offsets.
            // draws respawn label
            this.paintLabel(g2, "" + (r + 1), x, y, Color.BLACK, null);
        }
    }

    public void paintActors(Graphics2D g2) {
        CtrlActorsP ctrl = mf.mainPanel.ctrlActorsP;
        ListActorsP list = mf.mainPanel.listActorsP;
        // draw each actor
        g2.setStroke(new BasicStroke(mf.gmg.getZoom()));
        for (int a = 0; a < ctrl.actors.size(); a++) {
            // get the def label
            String lab = ctrl.actors.get(a).getSmartLabel();
            int x = mf.gmg.cX2pix(ctrl.actPos[a].getFloat('X'));
            int y = mf.gmg.cY2pix(ctrl.actPos[a].getFloat('Z'));
            float hg = ctrl.actPos[a].getFloat('Y');
            double dx = 0.0f, dy = 0.0f;
            // direction of the actor from its Y rotation
            dy = Math.sin(ctrl.actRot[a].getFloat('Y') * Math.PI / 180) * -1;
            dx = Math.cos(ctrl.actRot[a].getFloat('Y') * Math.PI / 180);

            // case of a light box
            if (ctrl.defs.get(a).getType() == 0x21) {
                // draw the light emission area as an oval
                g2.setStroke(new BasicStroke(mf.gmg.zoom));
                // The composite stays on g2. Other branches reset it to 1, but the label drawn
                // after this branch still uses 0.4.
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .4f));
                g2.setColor(Color.CYAN);
                g2.fillOval((int) (x - 2.5 * mf.gmg.zoom), (int) (y - 1.5 * mf.gmg.zoom), (int) (5 * mf.gmg.zoom), (int) (3 * mf.gmg.zoom));
                // draws a line to the in-game elevation
                g2.setColor(Color.BLACK);
                g2.drawLine(x, y, x, y - (int) (hg * mf.gmg.zoom * 3)); // 3 is a multiplier to see some intresting offsets.
                // draws an arrow indicating light directionality
                double tdy = Math.sin((ctrl.actRot[a].getFloat('Y') + 90) * Math.PI / 180) * -1;
                double tdx = Math.cos((ctrl.actRot[a].getFloat('Y') + 90) * Math.PI / 180);
                g2.setColor(Color.BLUE);
                g2.drawLine(x, y, (int) (x + tdx * 15), (int) (y + tdy * 15));
            } // case of WP
            else if (ctrl.defs.get(a).getType() == 0x08) {
                // draws a line
                g2.setStroke(new BasicStroke(mf.gmg.zoom * 2));
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
                g2.setColor(new Color(255, 100, 0));
                // draw the line centered in actor position
                g2.drawLine((int) (x + dx * 5), (int) (y + dy * 5), (int) (x - dx * 5), (int) (y - dy * 5));
                // draws an arrow indicating directionality
                double tdy = Math.sin((ctrl.actRot[a].getFloat('Y') - 90) * Math.PI / 180) * -1;
                double tdx = Math.cos((ctrl.actRot[a].getFloat('Y') - 90) * Math.PI / 180);
                g2.setStroke(new BasicStroke(mf.gmg.zoom));
                g2.drawLine(x, y, (int) (x + tdx * 5), (int) (y + tdy * 5));
            } // case of Wall
            else if (ctrl.defs.get(a).getType() == 0x09) {
                // draws a line representing a segment
                g2.setStroke(new BasicStroke(mf.gmg.zoom * 3));
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
                g2.setColor(new Color(250, 100, 100));
                // given len
                float len = ctrl.actSca[a].getFloat('X');
                // calc first and last point of segment
                float x1 = (float) (ctrl.actPos[a].getFloat('X') + dx * len / 2);
                float x2 = (float) (ctrl.actPos[a].getFloat('X') - dx * len / 2);
                float y1 = (float) (ctrl.actPos[a].getFloat('Z') - dy * len / 2);
                float y2 = (float) (ctrl.actPos[a].getFloat('Z') + dy * len / 2);
                // draw the segment
                g2.drawLine(mf.gmg.cX2pix(x1), mf.gmg.cY2pix(y1), mf.gmg.cX2pix(x2), mf.gmg.cY2pix(y2));
            } // case of regular objects
            else {
                // draw the object as a square
                g2.setStroke(new BasicStroke(mf.gmg.zoom));
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
                g2.setColor(Color.YELLOW);
                g2.drawLine((int) (x - 2.5 * mf.gmg.zoom), (int) (y - 2.5 * mf.gmg.zoom), (int) (x + 2.5 * mf.gmg.zoom), (int) (y - 2.5 * mf.gmg.zoom));
                g2.drawLine((int) (x - 2.5 * mf.gmg.zoom), (int) (y + 2.5 * mf.gmg.zoom), (int) (x + 2.5 * mf.gmg.zoom), (int) (y + 2.5 * mf.gmg.zoom));
                g2.drawLine((int) (x + 2.5 * mf.gmg.zoom), (int) (y - 2.5 * mf.gmg.zoom), (int) (x + 2.5 * mf.gmg.zoom), (int) (y + 2.5 * mf.gmg.zoom));
                g2.drawLine((int) (x - 2.5 * mf.gmg.zoom), (int) (y - 2.5 * mf.gmg.zoom), (int) (x - 2.5 * mf.gmg.zoom), (int) (y + 2.5 * mf.gmg.zoom));
                // draws a line to the in-game elevation
                g2.setColor(Color.BLACK);
                g2.drawLine(x, y, x, y - (int) (hg * mf.gmg.zoom * 3)); // multiplier to see some intresting offsets.
            }

            // draws label of actor
            this.paintLabel(g2, lab, x, y, Color.BLACK, null);
        }

        // paint a circle for the just to be inserted actor
        if (list.insertingIdx != -1) {
            g2.setColor(Color.RED);
            if (!this.firstClickDone) {
                g2.fillOval(curX - 3, curY - 3, 6, 6);
            } else {
                g2.drawLine(mf.gmg.cX2pix(fcX), mf.gmg.cY2pix(fcY), curX, curY);
            }
            g2.drawString("new " + list.defs.get(list.insertingIdx).fileName, curX + 5, curY - 2);
        }
    }

    public void paintLabel(Graphics2D g2, String text, int x, int y, Color foreground, Font font) {
        if (font == null) {
            // The default font size scales with zoom: 7 at zoom 1, 14 at zoom 2.
            font = new Font("Times New Roman", Font.BOLD, (int) (7 * mf.gmg.getZoom()));
        }
        g2.setFont(font);
        // draw a white "shadow" of the label through 1pixel
        g2.setColor(Color.WHITE);
        // The white shadow is offset 1px left and 1px down. Both strings start 3*zoom to the right
        // of the point.
        g2.drawString(text, x - 1 + (int) (3 * mf.gmg.zoom), y + 1);
        //then the corrrect foreground color
        g2.setColor(foreground);
        g2.drawString(text, x + (int) (3 * mf.gmg.zoom), y);
    }
}
