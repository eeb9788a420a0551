/*
 * Lets the user add reference coordinates: setPixClick records the pixel of a map click, the user
 * types game X and Z, and Insert passes both pairs to mf.gmg.addCoord and recalculates the grid.
 * reloadAll lists every entry of mf.gmg.coords as a button plus a checkbox. Hovering a button
 * marks that coord as selected for drawing, clicking it deletes the coord after confirmation, and
 * a checkbox change updates the active flags and recomputes the grid. Row index i links the
 * button, the checkbox and the coords entry.
 */
package GUI;

import nordeLin.MyCoord;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import vallaTra.MyButton;

public class CtrlCoordsP extends JPanel 
{

    MainFrame mf;
    
    
    /**
     * Parallel to mf.gmg.coords as it was at the last reloadAll; the handlers index both with the
     * same idx.
     */
    MyButton[] buttons;
    JCheckBox[] checkB;
    
    /**
     * -1 means no map click yet; Insert refuses to add a coord until setPixClick has stored
     * non-negative values.
     */
    int lastX = -1, lastY = -1;
    
   
    public CtrlCoordsP(MainFrame mf) {
        this.mf = mf;
        initComponents();        
    }


    private void initComponents() {
        newCoordP = new JPanel();
        lastClickL = new JLabel();
        jLabel2 = new JLabel();
        coordXtext = new JTextField();
        coordZtext = new JTextField();
        insertCoordB = new JButton();

        setLayout(null);

        newCoordP.setBorder(BorderFactory.createTitledBorder(null, "New Coords", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), Color.YELLOW));
        newCoordP.setLayout(null);

        lastClickL.setText("last click: ");
        newCoordP.add(lastClickL);
        lastClickL.setBounds(10, 20, 150, 20);

        jLabel2.setText("game coords:");
        newCoordP.add(jLabel2);
        jLabel2.setBounds(10, 40, 80, 20);
        newCoordP.add(coordXtext);
        coordXtext.setBounds(10, 60, 70, 20);
        newCoordP.add(coordZtext);
        coordZtext.setBounds(80, 60, 70, 20);

        insertCoordB.setText("Insert");
        insertCoordB.setFocusPainted(false);
        insertCoordB.setMargin(new Insets(2, 2, 2, 2));
        insertCoordB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertCoordBActionPerformed(evt);
            }
        });
        newCoordP.add(insertCoordB);
        insertCoordB.setBounds(50, 90, 60, 30);

        add(newCoordP);
        newCoordP.setBounds(10, 0, 160, 130);
    }

    private void insertCoordBActionPerformed(ActionEvent evt) {
        float gameX, gameZ;

        // Each axis is parsed separately so the message names the bad one; X is checked before Z,
        // and the click only after both.
        try {
            gameX = Float.parseFloat(coordXtext.getText());
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(null, "Not a valid float for X!", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        try{
            gameZ = Float.parseFloat(coordZtext.getText());
        } catch(NumberFormatException e) {
            JOptionPane.showMessageDialog(null, "Not a valid float for Z!","Error",JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (lastX < 0 || lastY < 0){
            JOptionPane.showMessageDialog(null, "Not a valid click in map!","Error",JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Order matters: the coord is added, the grid recomputed with it, the list rebuilt to show
        // the new row, and the map repainted.
        mf.gmg.addCoord(lastX, lastY, gameX, gameZ);
        mf.gmg.calculateGrid();
        reloadAll();
        mf.mainPanel.repaint();
    }
      
   
  
    public void reloadAll(){
                        
            // removeAll also drops newCoordP, so it is added back at once.
            removeAll();
            add(newCoordP);            
                    
            Vector<MyCoord> c = mf.gmg.coords;
            
            buttons = new MyButton[c.size()];
            checkB = new JCheckBox[c.size()];
            
            // Rows start 20 pixels below newCoordP: with its y 0 and height 130 that is 150, so
            // row i sits at 150 + 30*i, and its checkbox is shifted 5 pixels to sit in the middle
            // of the 30-pixel row.
            int startH = newCoordP.getHeight() + newCoordP.getY() + 20;
            
            for (int i=0;i<c.size();++i){
                
                String title = c.get(i).gameX + " | " + c.get(i).gameZ;
                
                buttons[i] = new MyButton(title,i);
                buttons[i].setMargin(new Insets(2, 2, 2, 2));
                buttons[i].setBounds(50, i*30+startH, 100, 30);
                buttons[i].addMouseListener(new MouseAdapter() {
                    public void mouseEntered(MouseEvent evt) {
                        buttonMouseEntered(evt);
                    }
                    public void mouseExited(MouseEvent evt) {
                        buttonMouseExited(evt);
                    }
                });
                buttons[i].addActionListener(new ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        buttonClicked(evt);
                    }
                });
                add(buttons[i]);
                
                
                checkB[i] = new JCheckBox();
                checkB[i].setSelected(c.get(i).active);
                checkB[i].setBounds(10, i*30+startH+5, 20, 20);
                checkB[i].addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent evt) {
                        checkStateChanged(evt);
                    }
                });
                add(checkB[i]);
                
            }
            
            
            revalidate();            
            repaint();
    }
    
    

    /**
     * Entering sets the coord's selected flag and repaints so the main panel can mark it; exiting
     * clears the flag again.
     */
    private void buttonMouseEntered(MouseEvent evt) {
        int idx = ((MyButton)evt.getSource()).idx;
        mf.gmg.coords.get(idx).selected = true;
        mf.mainPanel.repaint();
    }

    private void buttonMouseExited(MouseEvent evt) {
        int idx = ((MyButton)evt.getSource()).idx;
        mf.gmg.coords.get(idx).selected = false;
        mf.mainPanel.repaint();
    }

    private void buttonClicked(ActionEvent evt) {
        // After OK, the coord is removed and the list rebuilt, so the remaining buttons are
        // renumbered from 0.
        if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(this, "Eliminate coord?", "Confirm", JOptionPane.OK_CANCEL_OPTION)){
            int idx = ((MyButton)evt.getSource()).idx;
            mf.gmg.removeCoord(idx);
            reloadAll();
        }        
    }

    private void checkStateChanged(ItemEvent evt) {
        // Re-syncs every coord's active flag from all checkboxes, not only the one that changed,
        // then recomputes the grid; this relies on checkB having one entry per coord, as the
        // latest reloadAll built it.
        for (int i=0;i<mf.gmg.coords.size();++i) {            
            if (checkB[i].isSelected())
                mf.gmg.coords.get(i).active = true;
            else
                mf.gmg.coords.get(i).active = false;                
        }
        mf.gmg.calculateGrid();
        mf.mainPanel.repaint();        
    }

    /**
     * Stores the pixel of the latest map click for the next Insert and shows it in the label.
     */
    public void setPixClick(int x, int y) {
        lastClickL.setText("Last click: "+x+", "+y);
        lastX = x;
        lastY = y;
    }


    private JTextField coordXtext;
    private JTextField coordZtext;
    private JButton insertCoordB;
    private JLabel jLabel2;
    private JLabel lastClickL;
    private JPanel newCoordP;

}
