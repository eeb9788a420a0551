/*
 * Builds a scrolling editor panel with one block of controls per actor spec read from mf.actFile:
 * rename and remove buttons, a name label, and text fields for translation, scaling and rotation.
 * reloadAll must run before the other public methods, because it fills the actors, defs, node and
 * component arrays, which all share one row index. checkAndSetTextValues writes the edited fields
 * back into each actor's Pos, Scal and Rot child nodes. selectNearObject highlights the actor
 * closest to a map point, and updateScrollPosition moves the enclosing scroll pane. Removing an
 * actor deletes its node and rebuilds every row through reloadAll.
 */
package GUI;

import nordeLin.DT;

import fileBIN.BinNode;

import ralretec.UP;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import vallaTra.MyButton;

public class CtrlActorsP extends JPanel {

    MainFrame mf;
    
    /**
     * Per-row component arrays; index i in each of them refers to the same entry of actors, and
     * all of them are reallocated together in reloadAll.
     */
    JLabel[] modelL,
             sectorL,
             labelL;
    MyButton[] renameB,
                  removeB;
    JTextField[] txText,tyText,tzText,
                 sxText,syText,szText,
                 rxText,ryText,rzText;
   
    
    /**
     * actors holds the accepted specs and defs holds their definitions at the same index; specs
     * filtered out in reloadAll appear in neither.
     */
    Vector<BinNode> actors,
                    defs;
    /**
     * Cached Pos, Rot and Scal children of each accepted actor, so edits and distance checks go
     * straight to these nodes without searching the spec again.
     */
    BinNode[] actPos,
              actRot,
              actSca;
    
    
    /**
     * Index into actors of the highlighted row, or -1 when none is highlighted; selectNearObject
     * resets it on every call.
     */
    int selectedActor = -1;
    /**
     * When true, reloadAll skips its error prompts; it becomes true at the end of the first
     * reloadAll, so a missing definition or transform is reported only on the first load of this
     * panel.
     */
    boolean errorsNotified = false; 
       
    
    public CtrlActorsP(MainFrame mainFrame) {
        mf = mainFrame;
        initComponents();  
        errorsNotified = false;
                                      
    }


    private void initComponents() {
                
        // Null layout: every component gets explicit bounds in reloadAll, and the panel height is
        // set by hand at the end of it.
        setLayout(null);
        
    }


    public void reloadAll(){
        
            // Clears all rows before rebuilding, so a reload after a removal leaves no stale
            // components or indexes behind.
            removeAll();
            
            int numActors = mf.actFile.getSpecsBlock().numChildren();
            
            actors = new Vector<BinNode>();
            defs = new Vector<BinNode>();
            
            
            for (int a=0;a<numActors;++a) {
             
                BinNode spec = mf.actFile.getSpecsBlock().getChild(a);
            
                
                BinNode def = mf.actFile.getDefByName(spec.getSmartLabel());
                
                // A spec is kept only if it has a definition whose type is neither 0x25 nor 0x0A
                // and it has all three of Pos, Scal and Rot; otherwise it is dropped, with a
                // prompt only on the first load.
                if (def == null) {
                    if (!errorsNotified)
                        UP.promptErr(spec.getSmartLabel()+" has no definition!\nWill be ignored.");
                } else if (def.getType() == 0x25 || def.getType() == 0x0A) {
                    // actors whose definition has type 0x25 or 0x0A are skipped silently
                } else {
                    
                    if (spec.getChildByType("Pos") == null) {
                        if (!errorsNotified)
                            UP.promptErr(spec.getSmartLabel()+" has no position!\nWill be ignored.");
                    } else if (spec.getChildByType("Scal") == null){
                        if (!errorsNotified)
                            UP.promptErr(spec.getSmartLabel()+" has no scaling!\nWill be ignored.");
                    } else if (spec.getChildByType("Rot") == null){
                        if (!errorsNotified)
                            UP.promptErr(spec.getSmartLabel()+" has no rotation!\nWill be ignored.");
                    } else {
                        actors.add(spec);
                        defs.add(def);
                    }                    
                }
                
            }
            
            // Set after the whole loop, so every problem found during the first load is still
            // prompted before later loads go quiet.
            errorsNotified = true;
            
            
            actPos = new BinNode[actors.size()];
            actRot = new BinNode[actors.size()];
            actSca = new BinNode[actors.size()];
            
            for (int a=0;a<actors.size();++a) {
                
                actPos[a] = actors.get(a).getChildByType("Pos");
                actRot[a] = actors.get(a).getChildByType("Rot");
                actSca[a] = actors.get(a).getChildByType("Scal");
            }
            
            
            // Each actor takes a 110-pixel block starting at y 10: the name row, then the Trasl,
            // Scal and Rot rows at +20, +40 and +60, model and sector at +80, and a separator at
            // +100.
            int yPos = 10;
            
            renameB = new MyButton[actors.size()];
            removeB = new MyButton[actors.size()];
            modelL = new JLabel[actors.size()];
            sectorL = new JLabel[actors.size()];
            labelL = new JLabel[actors.size()];
            
            txText = new JTextField[actors.size()];
            tyText = new JTextField[actors.size()];
            tzText = new JTextField[actors.size()];
            sxText = new JTextField[actors.size()];
            syText = new JTextField[actors.size()];
            szText = new JTextField[actors.size()];
            rxText = new JTextField[actors.size()];
            ryText = new JTextField[actors.size()];
            rzText = new JTextField[actors.size()];
                        
            
            for (int i=0;i<actors.size();++i){
                
                // The i passed here is the row index that the handlers read back as idx from the
                // button that fired.
                renameB[i] = new MyButton("Ren",i);
                renameB[i].setMargin(new java.awt.Insets(2, 2, 2, 2));
                renameB[i].setFocusPainted(false);
                renameB[i].addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        renameBActionPerformed(evt);
                    }
                });
                renameB[i].setBounds(10, yPos, 50, 20);
                this.add(renameB[i]);
                
                
                
                removeB[i] = new MyButton("X",i);
                removeB[i].setMargin(new java.awt.Insets(2, 2, 2, 2));
                removeB[i].setFocusPainted(false);
                removeB[i].addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        removeBActionPerformed(evt);
                    }
                });
                removeB[i].setBounds(210, yPos, 20, 20);
                this.add(removeB[i]);
                
                labelL[i] = new JLabel(actors.get(i).getSmartLabel());                       
                labelL[i].setForeground(Color.YELLOW);
                labelL[i].setBounds(70, yPos, 190, 20);
                this.add(labelL[i]);
                
                JLabel tmp = new JLabel("Trasl");
                tmp.setBounds(10, yPos+20, 35, 20);
                this.add(tmp);
                
                txText[i] = new JTextField(""+DT.r2(actPos[i].getFloat('X')));
                txText[i].setBounds(50, yPos+20, 60, 20);
                txText[i].setToolTipText("Traslation X");
                this.add(txText[i]);
                
                tyText[i] = new JTextField(""+DT.r2(actPos[i].getFloat('Y')));
                tyText[i].setBounds(110, yPos+20, 60, 20);
                tyText[i].setToolTipText("Traslation Y");
                this.add(tyText[i]);
                
                tzText[i] = new JTextField(""+DT.r2(actPos[i].getFloat('Z')));
                tzText[i].setBounds(170, yPos+20, 60, 20);
                tzText[i].setToolTipText("Traslation Z");
                this.add(tzText[i]);
                        
                JLabel tmp2 = new JLabel("Scal");
                tmp2.setBounds(10, yPos+40, 35, 20);
                this.add(tmp2);
                
                sxText[i] = new JTextField(""+DT.r2(actSca[i].getFloat('X')));
                sxText[i].setBounds(50, yPos+40, 60, 20);
                sxText[i].setToolTipText("Scaling X");
                this.add(sxText[i]);
                
                syText[i] = new JTextField(""+DT.r2(actSca[i].getFloat('Y')));
                syText[i].setBounds(110, yPos+40, 60, 20);
                syText[i].setToolTipText("Scaling Y");
                this.add(syText[i]);
                
                szText[i] = new JTextField(""+DT.r2(actSca[i].getFloat('Z')));
                szText[i].setBounds(170, yPos+40, 60, 20);
                szText[i].setToolTipText("Scaling Z");
                this.add(szText[i]);
                                
                // The rotation node's floats 1 to 4 go to DT.quaternion2euler, and the first three
                // entries of the result fill the X, Y and Z rotation fields.
                float[] euler = DT.quaternion2euler(actRot[i].getFloat(1),
                                                                            actRot[i].getFloat(2),
                                                                            actRot[i].getFloat(3), 
                                                                            actRot[i].getFloat(4));
                
                JLabel tmp3 = new JLabel("Rot");
                tmp3.setBounds(10, yPos+60, 35, 20);
                this.add(tmp3);
                
                rxText[i] = new JTextField(""+DT.r2(euler[0]));
                rxText[i].setBounds(50, yPos+60, 60, 20);
                rxText[i].setToolTipText("Rotation X");
                this.add(rxText[i]);
                
                ryText[i] = new JTextField(""+DT.r2(euler[1]));
                ryText[i].setBounds(110, yPos+60, 60, 20);
                ryText[i].setToolTipText("Rotation Y");
                this.add(ryText[i]);
                
                rzText[i] = new JTextField(""+DT.r2(euler[2]));
                rzText[i].setBounds(170, yPos+60, 60, 20);
                rzText[i].setToolTipText("Rotation Z");
                this.add(rzText[i]);
                
                // Shows the label of the "Model" child when the spec has one, and "no model"
                // otherwise.
                if (actors.get(i).getChildByType("Model") != null)
                    modelL[i] = new JLabel(actors.get(i).getChildByType("Model").getLabel());
                else
                    modelL[i] = new JLabel("no model");
                modelL[i].setBounds(10, yPos+80, 110, 20);
                this.add(modelL[i]);
                
                sectorL[i] = new JLabel(actors.get(i).getSector());
                sectorL[i].setBounds(120, yPos+80, 110, 20);
                this.add(sectorL[i]);
                
                JSeparator tmpSep = new JSeparator();
                tmpSep.setBounds(10, yPos+100, 270, 10);
                this.add(tmpSep);
                
                yPos +=110;
            }
            
            
            // Preferred height equals the final yPos, e.g. three actors give 10 + 3*110 = 340
            // pixels, so the scroll pane gets the right range; revalidate and repaint make the
            // newly added components show.
            setPreferredSize(new Dimension(150, yPos));
            revalidate();            
            repaint();
    }

    
    /** check if the actors position values in textFields are correct and sets them in actor */
    public void checkAndSetTextValues() {

        // All nine fields of a row are parsed before any is written, so a row with one bad field
        // stays untouched; rows before it have already been written and keep their changes, and
        // rows after it are not processed.
        for (int i=0;i<actors.size();++i){
            
            
            // tmp always holds the field currently being parsed, so on failure the catch can focus
            // and select exactly the offending text.
            JTextField tmp = null;
            float tx, ty, tz, sx, sy, sz, rx, ry, rz;                
            
            try{
                tmp = txText[i];
                tx = Float.parseFloat(tmp.getText());                
                tmp = tyText[i];
                ty = Float.parseFloat(tmp.getText());
                tmp = tzText[i];
                tz = Float.parseFloat(tmp.getText());
                
                tmp = sxText[i];
                sx = Float.parseFloat(tmp.getText());
                tmp = syText[i];
                sy = Float.parseFloat(tmp.getText());
                tmp = szText[i];
                sz = Float.parseFloat(tmp.getText());
                
                tmp = rxText[i];
                rx = Float.parseFloat(tmp.getText());
                tmp = ryText[i];
                ry = Float.parseFloat(tmp.getText());
                tmp = rzText[i];
                rz = Float.parseFloat(tmp.getText());
            
            } catch(Exception e) {
                UP.promptErr("Not a valid float number!");
                tmp.requestFocus();
                tmp.setSelectionStart(0);
                tmp.setSelectionEnd(tmp.getText().length());
                return;
            }
  
            
                        
            actPos[i].setFloat(tx,'X');
            actPos[i].setFloat(ty,'Y');
            actPos[i].setFloat(tz,'Z');
            
            actSca[i].setFloat(sx,'X');
            actSca[i].setFloat(sy,'Y');
            actSca[i].setFloat(sz,'Z');
            
            // Rotation fields are turned back into four values with DT.euler2quaternion and stored
            // through setRotation in the order of the returned array.
            float[] quat = DT.euler2quaternion(rx, ry, rz);
            
            actRot[i].setRotation(quat[0], quat[1], quat[2], quat[3]);            
                
        }
                
        // Repaints the main panel so the map reflects the new transforms.
        mf.mainPanel.repaint();
        
    }

    
     /** search for an actor near cx, cy and select it */
    public void selectNearObject(float cx, float cy, float maxDist) {

        // The start value 10000 also caps the distance: an actor is selected only if its distance
        // is below both maxDist and 10000.
        float bestDist = 10000, dist;
        
        // Restores yellow on the previous highlight; the length check guards against a reload
        // having left fewer rows than the old index.
        if (selectedActor != -1 && selectedActor < labelL.length)
            labelL[selectedActor].setForeground(Color.YELLOW);
        
        selectedActor = -1;
        
        for (int a=0; a< actors.size(); ++a) {
            
            // Distance is measured in the X-Z plane, with cy compared against Z: a point at (0, 0)
            // and an actor at X 3, Z 4 give 5, which is selected when maxDist is above 5.
            dist = (float)Math.sqrt( ((cx - actPos[a].getFloat('X')) * (cx - actPos[a].getFloat('X'))) +
                                     ((cy - actPos[a].getFloat('Z')) * (cy - actPos[a].getFloat('Z'))));
            
            // Strict less-than means that when two actors are equally close, the earlier one in
            // actors wins.
            if ( dist < maxDist && dist < bestDist) {
                bestDist = dist;
                selectedActor = a;
            }
        }
        
        if (selectedActor != -1)
            labelL[selectedActor].setForeground(Color.RED);
        
    }
    
  
   
    private void renameBActionPerformed(java.awt.event.ActionEvent evt) {                                        
       
        int idx = ((MyButton)evt.getSource()).idx;
                
        boolean valid = false;
        String label = null;
        
        // Keeps asking until the user cancels (null) or enters a name for which getSpecByName
        // returns null; a taken name shows an error and asks again.
        while (!valid){            
            
            label = JOptionPane.showInputDialog("Insert a name for new object");
            
            if (label != null)
            {
                if (mf.actFile.getSpecByName(label) == null)
                    valid = true;
                else{
                    valid = false;
                    UP.promptErr("Name already present!");                        
                }
                
            } else
                valid = true;
            
        }
        
        // A cancel changes nothing; otherwise the node is relabelled and the row label is updated
        // in place, without a full reload.
        if(label != null) {
            actors.get(idx).setLabel(label,true,true);  
            labelL[idx].setText(label);
        }
        
    }   
        
    
    
    private void removeBActionPerformed(java.awt.event.ActionEvent evt) {                                        

        int idx = ((MyButton)evt.getSource()).idx;
          
        // On yes, the node is deleted and reloadAll rebuilds all rows, so the remaining buttons
        // get fresh consecutive indexes; the load prompts are not repeated because errorsNotified
        // is already true.
        if (UP.promptYesNo("Remove "+labelL[idx].getText()+"?"))
        {                                    
            actors.get(idx).delete(true);
            reloadAll();
            mf.mainPanel.repaint();                    
        }        
    }
    
    
    /**
     * rate is a fraction of the view height. Example: view 1000 high, pane 300, rate 0.5: position
     * 500, centered 500 - 150 + 50 = 400, maxY 700, so the view scrolls to y 400.
     */
    public void updateScrollPosition(float rate) {

            Point pt = mf.mainPanel.ctrlScrollPane.getViewport().getViewPosition();            
            
            int position = (int)(mf.mainPanel.ctrlScrollPane.getViewport().getView().getHeight() * rate);
            int centeredPostion = position - (mf.mainPanel.ctrlScrollPane.getHeight()/2) + 50;
            int maxY = mf.mainPanel.ctrlScrollPane.getViewport().getView().getHeight() - mf.mainPanel.ctrlScrollPane.getHeight();
            
            
            pt.y = centeredPostion;
            // Clamps to the range 0 to maxY; the max with 0 is applied last, so when the view is
            // shorter than the pane and maxY is negative, y ends at 0.
            pt.y = Math.min(maxY, pt.y);
            pt.y = Math.max(0, pt.y);

            mf.mainPanel.ctrlScrollPane.getViewport().setViewPosition(pt);
            
    }

}
