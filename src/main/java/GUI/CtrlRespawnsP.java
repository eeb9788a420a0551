/*
 * A Swing panel for editing the respawn positions of the selected zone in the loaded scene file.
 * reloadAll looks up each respawn's "Pos" node and the matching dummy nodes, then builds one row
 * per respawn: labels plus X/Y/Z text fields tied by index to respPos. checkAndSetTextValues
 * writes the edited fields back into those nodes. selectNearRespawn picks the respawn nearest a
 * map point, and burstClick places respawns one after another from map clicks while burst mode is
 * on. reloadAll must run before the other methods, since they index the arrays it fills.
 */
package GUI;

import nordeLin.DT;

import fileBIN.BinNode;

import ralretec.UP;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class CtrlRespawnsP extends JPanel {

    MainFrame mf;
    
    /**
     * Indexed by respawn number and sized to the respawn count in reloadAll.
     */
    BinNode[] respPos;
    BinNode[] dummyPos;
    
    boolean isBurst = false; //burst mode on/off
    float burstHeight = 0f;
    /**
     * Index of the next respawn burstClick will place; reset to 0 whenever the mode toggles or the
     * last respawn is placed.
     */
    int burstIdx = 0;
    
    /**
     * Set to -1 by selectNearRespawn when no respawn lies within range.
     */
    int selectedResp;
    
    JLabel[] respStrL;
    JLabel[] dummyStrL;
    JTextField[] xText;
    JTextField[] yText;
    JTextField[] zText;

    public CtrlRespawnsP(MainFrame mainFrame) {
        mf = mainFrame;
        initComponents();
    }
    
    private void initComponents() {
        sep2 = new javax.swing.JSeparator();
        burstTB = new javax.swing.JToggleButton();
        heightL = new javax.swing.JLabel();
        burstHeightT = new javax.swing.JTextField();
        sep1 = new javax.swing.JSeparator();
        dummyToggleB = new javax.swing.JToggleButton();

        // Absolute layout: every component is placed with setBounds, and reloadAll positions its
        // rows relative to sep1's Y.
        setLayout(null);

        add(sep2);
        sep2.setBounds(10, 70, 190, 10);

        burstTB.setText("Burst");
        burstTB.setFocusPainted(false);
        burstTB.setMargin(new java.awt.Insets(2, 2, 2, 2));
        burstTB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                burstTBActionPerformed(evt);
            }
        });
        add(burstTB);
        burstTB.setBounds(60, 80, 80, 22);

        heightL.setText("burst height:");
        add(heightL);
        heightL.setBounds(10, 110, 80, 20);

        burstHeightT.setText("0.0");
        add(burstHeightT);
        burstHeightT.setBounds(100, 110, 100, 20);

        add(sep1);
        sep1.setBounds(10, 140, 190, 10);

        dummyToggleB.setText("show dummies");
        dummyToggleB.setFocusPainted(false);
        dummyToggleB.setMargin(new java.awt.Insets(2, 2, 2, 2));
        add(dummyToggleB);
        dummyToggleB.setBounds(30, 20, 140, 22);
    }
    
    /**
     * The height is parsed before the mode changes, so a bad entry leaves isBurst and the toggle
     * as they were. Both branches reset burstIdx, so every burst session starts at the first
     * respawn.
     */
    private void burstTBActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            burstHeight = Float.parseFloat(burstHeightT.getText());
        } catch (Exception e) {
            UP.promptErr("Not a valid float number for height!");
            burstHeightT.requestFocus();
            // The toggle goes back to the mode still in force.
            burstTB.setSelected(isBurst);
            return;
        }
        
        if (burstTB.isSelected()) {
            isBurst = true;
            burstIdx = 0;
        } else {
            isBurst = false;
            burstIdx = 0;
        }
    }
    
    
    public void reloadAll() {
        // Clears the previous rows and re-adds the fixed controls, so only the per-respawn rows
        // are rebuilt.
        this.removeAll();
        this.add(dummyToggleB);
        this.add(sep1);
        this.add(burstTB);
        this.add(burstHeightT);
        this.add(heightL);
        this.add(sep2);

        int idx = mf.mainPanel.listZoneP.selected;
        int numResp = mf.mainPanel.checksP.getActualNumberOfResps();
        respPos = new BinNode[numResp];
        dummyPos = new BinNode[numResp];
        
        for (int r = 0; r < numResp; r++) {
            // Names use 1-based numbers; for example, zone index 0 and r = 2 use the numbers 1 and
            // 3.
            respPos[r] = mf.sceFile.getSpecByName("z" + DT.f2(idx+1) + "_" + DT.f2(r+1)).getChildByType("Pos");
        }
        
        //first half: Sol dummies, second half: Instr dummies
        int s = 0;
        int resp = 0;
        // d takes the eight angles 0, 45, …, 315, but only the first numResp/2 are used. Angle
        // slot s puts the Sol node at s and the Instr node at s+numResp/2. For example, with
        // numResp 6, angles 0, 45 and 90 fill slots 0–2 with Sol and 3–5 with Instr.
        for (int d=0; d<=320; d+=45) {
            if (resp < (mf.mainPanel.checksP.getActualNumberOfResps() / 2)) {
                dummyPos[s] = mf.sceFile.getSpecByName("_"+(idx+1)+"_Sol_"+DT.f3(d)).getChildByType("Pos");
                dummyPos[s+(numResp/2)] = mf.sceFile.getSpecByName("_"+(idx+1)+"_Instr_"+DT.f3(d)).getChildByType("Pos");
                s++;
            }
            resp++;
        }
        
        // Rows start 10 px below sep1 and are 50 px apart, with the coordinate fields 20 px under
        // each row's labels.
        int yPos = sep1.getY()+10;
        respStrL = new JLabel[numResp];
        dummyStrL = new JLabel[numResp];
        xText = new JTextField[numResp];
        yText = new JTextField[numResp];
        zText = new JTextField[numResp];
        
        
        for (int i=0; i<numResp; i++) {
            respStrL[i] = new JLabel("z" + DT.f2(idx+1) + "_" + DT.f2(i+1));
            respStrL[i].setBounds(30, yPos+i*50, 90, 20);
            this.add(respStrL[i]);
            
            dummyStrL[i] = new JLabel(dummyPos[i].getFather().getSmartLabel());
            dummyStrL[i].setBounds(120, yPos+i*50, 100, 20);
            this.add(dummyStrL[i]);
            
            xText[i] = new JTextField("" + respPos[i].getFloat('X'));
            xText[i].setBounds(20, yPos+20+i*50, 60, 20);
            this.add(xText[i]);
            
            yText[i] = new JTextField("" + respPos[i].getFloat('Y'));
            yText[i].setBounds(80, yPos+20+i*50, 60, 20);
            this.add(yText[i]);
            
            zText[i] = new JTextField("" + respPos[i].getFloat('Z'));
            zText[i].setBounds(140, yPos+20+i*50, 60, 20);
            this.add(zText[i]);
        }
        // The preferred height grows by 60 px per respawn plus 100, and revalidate makes the
        // container re-lay out for the new row count.
        this.setPreferredSize(new Dimension(150, numResp*60+100));
        this.revalidate();
    }
    
    
    public void checkAndSetTextValues() {
        // On the first unparsable field, the method prompts, focuses that field and returns.
        // Respawns before it have already been written; it and later ones keep their old node
        // values.
        for (int i=0; i<mf.mainPanel.checksP.getActualNumberOfResps(); i++) {
            float x;
            try {
                x = Float.parseFloat(xText[i].getText());
            } catch (Exception e) {
                UP.promptErr("Not a valid float number for X coord!");
                xText[i].requestFocus();
                return;
            }
            float y;
            try {
                y = Float.parseFloat(yText[i].getText());
            } catch (Exception e) {
                UP.promptErr("Not a valid float number for height!");
                yText[i].requestFocus();
                return;
            }
            float z;
            try {
                z = Float.parseFloat(zText[i].getText());
            } catch (Exception e) {
                UP.promptErr("Not a valid float number Z coord!");
                zText[i].requestFocus();
                return;
            }
            
            //set values
            respPos[i].setFloat(x, 'X');
            respPos[i].setFloat(y, 'Y');
            respPos[i].setFloat(z, 'Z');
        }
    }
    
    
    /**
     * Distance is measured in the X–Z plane, with cy compared against Z. A respawn wins only if it
     * is strictly closer than both maxDist and the current best; the 10000 start also caps the
     * range.
     */
    public void selectNearRespawn(float cx, float cy, float maxDist) {
        float bestDist = 10000f;
        selectedResp = -1;
        
        for (int r=0; r<mf.mainPanel.checksP.getActualNumberOfResps(); r++) {
            float dist = (float) Math.sqrt((cx-respPos[r].getFloat('X'))*(cx-respPos[r].getFloat('X')) + (cy-respPos[r].getFloat('Z'))*(cy-respPos[r].getFloat('Z')));
            if ((dist < maxDist) && (dist < bestDist)) {
                bestDist = dist;
                selectedResp = r;
            }
        }
    }
    
    
    public void burstClick(int x, int y) {
        // Pixel coordinates are converted and truncated toward zero to two decimals: 12.3456
        // becomes 1234, then 12.34, and -1.239 becomes -1.23.
        float cx = ((int)(mf.gmg.pix2cX(x) * 100)) / 100f;
        float cy = ((int)(mf.gmg.pix2cY(y) * 100)) / 100f;
        
        respPos[burstIdx].setFloat(cx, 'X');
        
        // Y comes from the ground height under the pixel when the on-ground toggle is selected;
        // otherwise it is the burstHeight parsed when burst mode was toggled.
        if (mf.mainPanel.onGroundTB.isSelected())
            respPos[burstIdx].setFloat(mf.mainPanel.gMapImageP.getZHeight(x, y), 'Y');
        else
             respPos[burstIdx].setFloat(burstHeight, 'Y');
        
        respPos[burstIdx].setFloat(cy, 'Z');
        
        burstIdx++;
        // Placing the last respawn ends burst mode and deselects the toggle to match.
        if (burstIdx >= mf.mainPanel.checksP.getActualNumberOfResps()) {
            burstTB.setSelected(false);
            isBurst = false;
            burstIdx = 0;
        }
        
        // The rebuild makes the text fields show the newly placed coordinates.
        reloadAll();
        this.repaint();
    }
    
    
    public JToggleButton dummyToggleB;
    private JTextField burstHeightT;
    private JToggleButton burstTB;
    private JLabel heightL;
    private JSeparator sep1;
    private JSeparator sep2;
    
}
