/*
 * Builds the main editing screen: a control strip with zoom, save, z-depth, on-ground and
 * coordinate-nudge buttons, a list pane, a control column, a central image pane and a layer
 * column, all placed with absolute bounds. setImageView takes a layer code string and picks which
 * list, control panel and image fill the three scroll panes, and which strip controls are visible.
 * Sub-panels and map images are created lazily by enableAllLayers, which init reaches either
 * directly or after the checks. Most layer views need that to have run first. adapt recomputes the
 * pane bounds from the current panel size and the constants in K.
 */
package GUI;

import ralretec.UP;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class MainPanel extends JPanel
{
    /**
     * Owning frame, used for the project panel, settings, the grid object gmg and saving.
     */
    MainFrame mf;
    /**
     * Layer column content, built with a reference back to this panel.
     */
    LayersPanel layersP;
    /**
     * Occupation check view; it is the image pane's first content and what the '?' layer shows.
     */
    OccupationChecksPanel checksP;
    
    /**
     * Every panel and map image from here down stays null until enableAllLayers creates it, and
     * each is created only once.
     */
    MMapPanel mMapP;
    ListZoneP listZoneP;
    ListActorsP listActorsP;
    CtrlBBAreasP ctrlBBAreasP;
    CtrlZoneP ctrlZoneP;
    CtrlRespawnsP ctrlRespP;
    CtrlActorsP ctrlActorsP;
    CtrlCoordsP ctrlCoordsP;
    GMapImage gMapImageP;
    MMapImage mMapImageP;
    
    
    public MainPanel(MainFrame mainFrame)
    {
        mf = mainFrame;        
        // Must run first: every Swing field is created there, and the slider used next would
        // otherwise be null.
        initComponents();  
        
        // Starts the slider at zoom 2, inside the 1 to 5 range set in initComponents.
        zoomSlider.setValue(2);
        
        layersP = new LayersPanel(this);
        layerScrollPane.setViewportView(layersP);
        
        checksP = new OccupationChecksPanel(mf);
        imageScrollPane.setViewportView(checksP);
        
        // The icon is looked up on the classpath through the system class loader. When it is
        // found, the text is cleared and the border hidden so only the arrow shows. When it is
        // not, an error is shown and the button keeps its 'T' label.
        URL url = ClassLoader.getSystemResource("GUI/icons/Arrow.jpg");
        if (url != null)
        {        
            ImageIcon tmp = new ImageIcon(url);
            upB.setText(null);
            upB.setIcon(tmp);
            upB.setBorderPainted(false);
        }
         else UP.promptErr("Cannot find Arrow.jpg");      
    }
    
    
    public void init()
    {
        // Runs in every case, even when the project has no zones.
        layersP.forceChecks();
        
        // With zero zones nothing more happens here, so no layer panels are created by this call.
        if (mf.projectPanel.numZones==0) return;
        
        // The autocheck setting decides between handing over to the occupation checks and building
        // every layer at once.
        if (mf.s().autocheck) checksP.startChecks();
        else  enableAllLayers();
    }    
    
    
    private void initComponents()//GEN-BEGIN:initComponents
    {
        ctrlScrollPane = new javax.swing.JScrollPane();
        imageScrollPane = new javax.swing.JScrollPane();
        ctrlPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        zoomSlider = new javax.swing.JSlider();
        pixLabel = new javax.swing.JLabel();
        coordsLabel = new javax.swing.JLabel();
        saveB = new javax.swing.JButton();
        zDepthB = new javax.swing.JToggleButton();
        setB = new javax.swing.JButton();
        onGroundTB = new javax.swing.JToggleButton();
        adjoustL1 = new javax.swing.JLabel();
        adjoustBXM = new javax.swing.JButton();
        adjoustBXP = new javax.swing.JButton();
        adjoustL2 = new javax.swing.JLabel();
        adjoustBZP = new javax.swing.JButton();
        adjoustBZM = new javax.swing.JButton();
        layerScrollPane = new javax.swing.JScrollPane();
        listScrollPane = new javax.swing.JScrollPane();
        upB = new javax.swing.JButton();

        // Null layout, so every component gets fixed bounds. adapt later replaces the bounds of
        // the three lower panes, upB and the list pane to fit the panel size.
        setLayout(null);

        ctrlScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        add(ctrlScrollPane);
        ctrlScrollPane.setBounds(30, 160, 120, 300);

        imageScrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        imageScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        add(imageScrollPane);
        imageScrollPane.setBounds(160, 160, 270, 300);

        ctrlPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Control", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11), new java.awt.Color(204, 204, 0)));
        ctrlPanel.setLayout(null);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("zoom");
        ctrlPanel.add(jLabel1);
        jLabel1.setBounds(10, 20, 70, 14);

        // Whole-number steps from 1 to 5 with snapping, so getValue is always one of five zoom
        // levels.
        zoomSlider.setMajorTickSpacing(1);
        zoomSlider.setMaximum(5);
        zoomSlider.setMinimum(1);
        zoomSlider.setMinorTickSpacing(1);
        zoomSlider.setPaintLabels(true);
        zoomSlider.setPaintTicks(true);
        zoomSlider.setSnapToTicks(true);
        zoomSlider.setFocusable(false);
        zoomSlider.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseReleased(java.awt.event.MouseEvent evt)
            {
                zoomSliderMouseReleased(evt);
            }
        });

        ctrlPanel.add(zoomSlider);
        zoomSlider.setBounds(10, 40, 80, 40);

        pixLabel.setText("pix: ");
        ctrlPanel.add(pixLabel);
        pixLabel.setBounds(100, 10, 130, 30);

        coordsLabel.setText("coords:");
        ctrlPanel.add(coordsLabel);
        coordsLabel.setBounds(100, 40, 210, 30);

        saveB.setBackground(new java.awt.Color(204, 204, 0));
        saveB.setText("Save");
        saveB.setFocusPainted(false);
        saveB.setMargin(new java.awt.Insets(2, 2, 2, 2));
        saveB.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                saveBActionPerformed(evt);
            }
        });

        ctrlPanel.add(saveB);
        saveB.setBounds(220, 10, 60, 23);

        zDepthB.setFocusPainted(false);
        zDepthB.setLabel("z-Depth");
        zDepthB.setMargin(new java.awt.Insets(2, 2, 2, 2));
        zDepthB.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                zDepthBActionPerformed(evt);
            }
        });

        ctrlPanel.add(zDepthB);
        zDepthB.setBounds(10, 90, 80, 22);

        setB.setText("Set");
        setB.setFocusPainted(false);
        setB.setMargin(new java.awt.Insets(2, 2, 2, 2));
        setB.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                setBActionPerformed(evt);
            }
        });

        ctrlPanel.add(setB);
        setB.setBounds(210, 90, 70, 22);

        onGroundTB.setText("On Ground");
        onGroundTB.setFocusPainted(false);
        onGroundTB.setMargin(new java.awt.Insets(2, 2, 2, 2));
        onGroundTB.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                onGroundTBActionPerformed(evt);
            }
        });

        ctrlPanel.add(onGroundTB);
        onGroundTB.setBounds(90, 90, 80, 22);

        adjoustL1.setText("Adjoust coordinates:  X:");
        ctrlPanel.add(adjoustL1);
        adjoustL1.setBounds(10, 120, 140, 20);

        // On both axes the plus button sits left of the minus button. X plus is at 150 and X minus
        // at 170; Z plus is at 220 and Z minus at 240.
        adjoustBXM.setText("-");
        adjoustBXM.setFocusPainted(false);
        adjoustBXM.setMargin(new java.awt.Insets(1, 1, 1, 1));
        adjoustBXM.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                adjoustBXMActionPerformed(evt);
            }
        });

        ctrlPanel.add(adjoustBXM);
        adjoustBXM.setBounds(170, 120, 20, 20);

        adjoustBXP.setFocusPainted(false);
        adjoustBXP.setLabel("+");
        adjoustBXP.setMargin(new java.awt.Insets(1, 1, 1, 1));
        adjoustBXP.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                adjoustBXPActionPerformed(evt);
            }
        });

        ctrlPanel.add(adjoustBXP);
        adjoustBXP.setBounds(150, 120, 20, 20);

        adjoustL2.setText("Z:");
        ctrlPanel.add(adjoustL2);
        adjoustL2.setBounds(200, 120, 20, 20);

        adjoustBZP.setFocusPainted(false);
        adjoustBZP.setLabel("+");
        adjoustBZP.setMargin(new java.awt.Insets(1, 1, 1, 1));
        adjoustBZP.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                adjoustBZPActionPerformed(evt);
            }
        });

        ctrlPanel.add(adjoustBZP);
        adjoustBZP.setBounds(220, 120, 20, 20);

        adjoustBZM.setText("-");
        adjoustBZM.setFocusPainted(false);
        adjoustBZM.setMargin(new java.awt.Insets(1, 1, 1, 1));
        adjoustBZM.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                adjoustBZMActionPerformed(evt);
            }
        });

        ctrlPanel.add(adjoustBZM);
        adjoustBZM.setBounds(240, 120, 20, 20);

        add(ctrlPanel);
        ctrlPanel.setBounds(0, 0, 290, 150);

        layerScrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        add(layerScrollPane);
        layerScrollPane.setBounds(440, 160, 210, 300);

        listScrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        add(listScrollPane);
        listScrollPane.setBounds(380, 10, 330, 110);

        upB.setFocusPainted(false);
        // Fallback text, which the constructor replaces with the arrow icon when that resource is
        // found.
        upB.setLabel("T");
        upB.setMargin(new java.awt.Insets(0, 0, 0, 0));
        upB.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                upBActionPerformed(evt);
            }
        });

        add(upB);
        upB.setBounds(320, 20, 44, 75);

    }//GEN-END:initComponents

    
    /**
     * Zoom is applied only when the mouse is released, not on every value change. The slider is
     * not focusable, so keys cannot move it. Both map images always get the same level, 1 to 5.
     * Before enableAllLayers has built them, the slider goes back to the zoom in use.
     */
    private void zoomSliderMouseReleased(MouseEvent evt)
    {// GEN-FIRST:event_zoomSliderMouseReleased
        // A null general map image means enableAllLayers has not run yet. The reset value from
        // mf.gmg.getZoom is cast to int, so any fraction is dropped.
        if (gMapImageP == null)
        {
            zoomSlider.setValue((int) mf.gmg.getZoom());
            return;
        }
        // enableAllLayers creates both images in the same call, so a non-null general map image
        // means the mission map image exists too.
        gMapImageP.changeZoom(zoomSlider.getValue());
        mMapImageP.changeZoom(zoomSlider.getValue());
    }// GEN-LAST:event_zoomSliderMouseReleased

    
    private void saveBActionPerformed(ActionEvent evt)
    {// GEN-FIRST:event_saveBActionPerformed
        // Saving is handled entirely by the frame.
        mf.saveMission();
    }// GEN-LAST:event_saveBActionPerformed
    
    
    private void zDepthBActionPerformed(ActionEvent evt)
    {// GEN-FIRST:event_zDepthBActionPerformed
        // Only asks for a repaint of this panel; nothing beyond the toggle's own state changes
        // here.
        repaint();
    }// GEN-LAST:event_zDepthBActionPerformed

    
    private void setBActionPerformed(ActionEvent evt)
    {  
        // Each control panel whose layer is currently shown checks and applies its text fields, in
        // the order zones, respawns, actors. More than one can run on a single click.
        if (layersP.showZones()) ctrlZoneP.checkAndSetTextValues();
        if (layersP.showRespawns()) ctrlRespP.checkAndSetTextValues();
        if (layersP.showActors()) ctrlActorsP.checkAndSetTextValues();
    }
    
    
    private void onGroundTBActionPerformed(ActionEvent evt)
    {// GEN-FIRST:event_onGroundTBActionPerformed
        // Only switching on is guarded: without a z-depth map the error is shown and the toggle is
        // turned back off. Switching off always passes.
        if (onGroundTB.isSelected() && !mf.gmg.zDepth)
        {
            UP.promptErr("Z-Depth map is not set properly!");
            onGroundTB.setSelected(false);
        }
    }// GEN-LAST:event_onGroundTBActionPerformed
    
    
    private void upBActionPerformed(ActionEvent evt)
    {
        // Reloads the actor list and then hides the button; every branch of setImageView hides it
        // as well.
        listActorsP.reloadAll();
        upB.setVisible(false);
    }    
    
    
    private void adjoustBXPActionPerformed(ActionEvent evt)
    {// GEN-FIRST:event_adjoustBXPActionPerformed
        // Moves one unit per click, with no limit in this code. calculateGrid must run before
        // repaint so the new offset is drawn. The Z buttons change adjY.
        mf.gmg.adjX++;
        mf.gmg.calculateGrid();
        repaint();
    }// GEN-LAST:event_adjoustBXPActionPerformed
    
    
    private void adjoustBXMActionPerformed(ActionEvent evt)
    {// GEN-FIRST:event_adjoustBXMActionPerformed
        // Mirror of the plus handler: adjX goes down by one, the grid is recomputed, then the
        // panel repaints.
        mf.gmg.adjX--;
        mf.gmg.calculateGrid();
        repaint();
    }// GEN-LAST:event_adjoustBXMActionPerformed
    
    
    private void adjoustBZPActionPerformed(ActionEvent evt)
    {// GEN-FIRST:event_adjoustBZPActionPerformed
        // The Z axis is kept in adjY, with the same order of adjust, recompute, repaint.
        mf.gmg.adjY++;
        mf.gmg.calculateGrid();
        repaint();
    }// GEN-LAST:event_adjoustBZPActionPerformed
    
    
    private void adjoustBZMActionPerformed(ActionEvent evt)
    {// GEN-FIRST:event_adjoustBZMActionPerformed
        // Z minus lowers adjY by one and recomputes the grid before the repaint.
        mf.gmg.adjY--;
        mf.gmg.calculateGrid();
        repaint();
    }// GEN-LAST:event_adjoustBZMActionPerformed

    
    public void forceChecks()
    {
        // Delegates to the layer panel; init calls the same method first.
        layersP.forceChecks();
    }
    
    
    public void enableAllLayers()
    {
        // Each panel is built only while still null, so repeated calls reuse the existing
        // instances and keep their state.
        if (mMapP==null) mMapP = new MMapPanel(mf);
        if (listZoneP==null) listZoneP = new ListZoneP(mf);
        if (listActorsP==null) listActorsP = new ListActorsP(mf);
                
        if (ctrlZoneP==null)
        {
            ctrlZoneP = new CtrlZoneP(mf);
            // The deltas and the dummy toggle are copied from the project panel only at creation;
            // later calls do not refresh them.
            ctrlZoneP.setDeltas(mf.projectPanel.deltas);
        }
        
        
        if (ctrlRespP==null)
        {
            ctrlRespP = new CtrlRespawnsP(mf);
            ctrlRespP.dummyToggleB.setSelected(mf.projectPanel.showDummies);
        }
        
        if (ctrlActorsP==null) ctrlActorsP = new CtrlActorsP(mf);
        if (ctrlBBAreasP==null) ctrlBBAreasP = new CtrlBBAreasP(mf);
        if (ctrlCoordsP ==null) ctrlCoordsP = new CtrlCoordsP(mf);
        
        
        // The two map images are created together, which the zoom handler relies on.
        if (gMapImageP==null) gMapImageP = new GMapImage(mf);
        if (mMapImageP==null) mMapImageP = new MMapImage(mf);
        // Runs last, once every panel and image exists.
        layersP.enableAllLayers();
    }
    
    
    public void setImageView(String layer)
    {          
        // Markers are tested in a fixed order: ?, M, #, B, C, Z, R, A. The first one found in the
        // string wins, so a code holding both M and Z shows the mission map. A string with none of
        // them changes nothing. The branches from # onward call reloadAll on panels built by
        // enableAllLayers, so that method must have run before.
        if (layer.indexOf("?")!=-1)
        {
            zDepthB.setVisible(false);
            setB.setVisible(false);
            onGroundTB.setVisible(false);
            upB.setVisible(false);
            
            adjoustL1.setVisible(false);
            adjoustL2.setVisible(false);
            adjoustBXP.setVisible(false);
            adjoustBXM.setVisible(false);
            adjoustBZP.setVisible(false);
            adjoustBZM.setVisible(false);
            
            listScrollPane.setViewportView(null);
            ctrlScrollPane.setViewportView(null);
            // Clears the list and control panes and shows checksP, as at construction.
            imageScrollPane.setViewportView(checksP);    
        }
        else if (layer.indexOf("M")!=-1)//missional map
        {
            zDepthB.setVisible(false);
            setB.setVisible(false);
            onGroundTB.setVisible(false);
            upB.setVisible(false);
            
            adjoustL1.setVisible(false);
            adjoustL2.setVisible(false);
            adjoustBXP.setVisible(false);
            adjoustBXM.setVisible(false);
            adjoustBZP.setVisible(false);
            adjoustBZM.setVisible(false);
            
            listScrollPane.setViewportView(null);
            ctrlScrollPane.setViewportView(null);
            imageScrollPane.setViewportView(mMapP);
        }
        else if (layer.indexOf("#")!=-1)//sectors
        {
            // Sectors use the zone control panel and the general map image, with the same strip
            // controls as the Z branch.
            zDepthB.setVisible(true);
            setB.setVisible(true);
            upB.setVisible(false);
            onGroundTB.setVisible(true);
            
            adjoustL1.setVisible(true);
            adjoustL2.setVisible(true);
            adjoustBXP.setVisible(true);
            adjoustBXM.setVisible(true);
            adjoustBZP.setVisible(true);
            adjoustBZM.setVisible(true);
            
            listScrollPane.setViewportView(null);
            ctrlZoneP.reloadAll();
            ctrlScrollPane.setViewportView(ctrlZoneP);
            imageScrollPane.setViewportView(gMapImageP);
        }
        else if (layer.indexOf("B")!=-1)//sector's bounding boxes
        {
            // Bounding boxes show no strip controls and use the mission map image rather than the
            // general one.
            zDepthB.setVisible(false);
            setB.setVisible(false);
            onGroundTB.setVisible(false);
            upB.setVisible(false);
            
            adjoustL1.setVisible(false);
            adjoustL2.setVisible(false);
            adjoustBXP.setVisible(false);
            adjoustBXM.setVisible(false);
            adjoustBZP.setVisible(false);
            adjoustBZM.setVisible(false);
            
            listZoneP.reloadAll();
            listScrollPane.setViewportView(listZoneP);
            ctrlBBAreasP.reloadAll();
            ctrlScrollPane.setViewportView(ctrlBBAreasP);
            
            imageScrollPane.setViewportView(mMapImageP);
        }
        else if (layer.indexOf("C")!=-1)//zoneCoords
        {
            zDepthB.setVisible(true);
            // The only general-map layer that hides setB; its controls come from ctrlCoordsP.
            setB.setVisible(false);
            onGroundTB.setVisible(true);
            upB.setVisible(false);
            
            adjoustL1.setVisible(true);
            adjoustL2.setVisible(true);
            adjoustBXP.setVisible(true);
            adjoustBXM.setVisible(true);
            adjoustBZP.setVisible(true);
            adjoustBZM.setVisible(true);
            
            listScrollPane.setViewportView(null);
            ctrlCoordsP.reloadAll();
            ctrlScrollPane.setViewportView(ctrlCoordsP);
            imageScrollPane.setViewportView(gMapImageP);
        }
        else if (layer.indexOf("Z")!=-1)//zones
        {
            zDepthB.setVisible(true);
            setB.setVisible(true);
            onGroundTB.setVisible(true);
            upB.setVisible(false);
            
            adjoustL1.setVisible(true);
            adjoustL2.setVisible(true);
            adjoustBXP.setVisible(true);
            adjoustBXM.setVisible(true);
            adjoustBZP.setVisible(true);
            adjoustBZM.setVisible(true);
            
            listScrollPane.setViewportView(null);
            ctrlZoneP.reloadAll();
            ctrlScrollPane.setViewportView(ctrlZoneP);
            imageScrollPane.setViewportView(gMapImageP);
        }
        else if (layer.indexOf("R")!=-1)//respawns
        {
            zDepthB.setVisible(true);
            setB.setVisible(true);
            onGroundTB.setVisible(true);
            upB.setVisible(false);
            
            adjoustL1.setVisible(true);
            adjoustL2.setVisible(true);
            adjoustBXP.setVisible(true);
            adjoustBXM.setVisible(true);
            adjoustBZP.setVisible(true);
            adjoustBZM.setVisible(true);
            
            // Respawns also fill the list pane with the zone list.
            listZoneP.reloadAll();
            listScrollPane.setViewportView(listZoneP);
            ctrlRespP.reloadAll();
            ctrlScrollPane.setViewportView(ctrlRespP);
            imageScrollPane.setViewportView(gMapImageP);
        }
        else if (layer.indexOf("A")!=-1)//actors
        {
            zDepthB.setVisible(true);
            setB.setVisible(true);
            onGroundTB.setVisible(true);
            upB.setVisible(false);
            
            adjoustL1.setVisible(true);
            adjoustL2.setVisible(true);
            adjoustBXP.setVisible(true);
            adjoustBXM.setVisible(true);
            adjoustBZP.setVisible(true);
            adjoustBZM.setVisible(true);
            
            // Actors fill the list pane with their own list, the same one upB reloads.
            listActorsP.reloadAll();
            listScrollPane.setViewportView(listActorsP);
            ctrlActorsP.reloadAll();
            ctrlScrollPane.setViewportView(ctrlActorsP);
            imageScrollPane.setViewportView(gMapImageP);
        }
    }
    
    public void setPixLabel(int x, int y)
    {
        // Shows the integer pair as given, e.g. 'pix: 120, 45'.
        pixLabel.setText("pix: "+x+", "+y);
    }
    
    
    //values truncated to three decimals
    public void setCoordsLabel(float x, float z)
    {
        // Multiply, cast to int, then divide: 12.34567 becomes 12345.67, then 12345, then 12.345.
        // The cast cuts toward zero, so -1.2345 gives -1.234 rather than -1.235.
        float rx = ((int)(x*1000))/1000f;
        float rz = ((int)(z*1000))/1000f;
        coordsLabel.setText("coords: "+rx+", "+rz);
    }
    
    
    //values truncated to two decimals, height in brackets
    public void setCoordsLabel(float x, float y, float z)
    {
        // The same cut at two places: 3.14159 becomes 314.159, then 314, then 3.14. With y 0.5 and
        // z 2 the label reads 'coords: 3.14 [0.5] 2.0'.
        float rx = ((int)(x*100))/100f;
        float ry = ((int)(y*100))/100f;
        float rz = ((int)(z*100))/100f;
        coordsLabel.setText("coords: "+rx+" ["+ry+"] "+rz);
    }
    
    
    public void adapt()
    {
        // The three columns below the strip all take the panel height minus the strip and two
        // margins. The image pane gets the width left after the fixed control and layer widths and
        // four margins (left, two gaps, right). For example, take margin 5, control width 120,
        // layer width 210, a panel of 800 by 600 and a strip of 290 by 150. The control pane sits
        // at 5,155 with size 120 by 440, the image pane at x 130 with width 450, and the layer
        // pane at x 585 with width 210, ending at 795.
        int x = K.mainPanelMargins;
        int y = ctrlPanel.getHeight()+K.mainPanelMargins;
        int w = K.ctrlPaneWidth;
        int h = getHeight()-ctrlPanel.getHeight()-K.mainPanelMargins*2;
        ctrlScrollPane.setBounds(x,y,w,h);
        
        // Reads ctrlScrollPane.getWidth after its setBounds above, so these steps must keep their
        // order.
        x = ctrlScrollPane.getWidth() + K.mainPanelMargins*2;
        y = ctrlPanel.getHeight()+K.mainPanelMargins;
        w = getWidth() - K.ctrlPaneWidth - K.layerPaneWidth - K.mainPanelMargins*4;
        h = getHeight()-ctrlPanel.getHeight()-K.mainPanelMargins*2;
        imageScrollPane.setBounds(x,y,w,h);
        
        // Depends on the image pane width set just above.
        x = ctrlScrollPane.getWidth() + imageScrollPane.getWidth() + K.mainPanelMargins*3;
        y = ctrlPanel.getHeight()+K.mainPanelMargins;
        w = K.layerPaneWidth;
        h = getHeight()-ctrlPanel.getHeight()-K.mainPanelMargins*2;
        layerScrollPane.setBounds(x,y,w,h);
        
        // upB keeps its fixed 44 by 75 size and sits 3 pixels right of the control strip.
        x = ctrlPanel.getX()+ctrlPanel.getWidth()+3;
        y = 20;
        w = 44;
        h = 75;
        upB.setBounds(x,y,w,h);
        
        // The list pane starts after the strip plus backButtonGap, stretches to the right margin
        // and matches the strip's height.
        x = ctrlPanel.getWidth()+K.mainPanelMargins+K.backButtonGap;
        y = K.mainPanelMargins;
        w = getWidth()-ctrlPanel.getWidth()-K.mainPanelMargins*2-K.backButtonGap;
        h = ctrlPanel.getHeight();
        listScrollPane.setBounds(x,y,w,h);
    }
    
    
    
    //GEN-BEGIN:variables
    private javax.swing.JButton adjoustBXM;
    private javax.swing.JButton adjoustBXP;
    private javax.swing.JButton adjoustBZM;
    private javax.swing.JButton adjoustBZP;
    private javax.swing.JLabel adjoustL1;
    private javax.swing.JLabel adjoustL2;
    private javax.swing.JLabel coordsLabel;
    private javax.swing.JPanel ctrlPanel;
    public javax.swing.JScrollPane ctrlScrollPane;
    public javax.swing.JScrollPane imageScrollPane;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane layerScrollPane;
    private javax.swing.JScrollPane listScrollPane;
    public javax.swing.JToggleButton onGroundTB;
    private javax.swing.JLabel pixLabel;
    private javax.swing.JButton saveB;
    private javax.swing.JButton setB;
    public javax.swing.JButton upB;
    public javax.swing.JToggleButton zDepthB;
    /**
     * Holds a zoom level from 1 to 5. If it is moved before the map images exist, it is reset to
     * the grid's zoom.
     */
    public javax.swing.JSlider zoomSlider;
    // End of variables declaration//GEN-END:variables
    
}
