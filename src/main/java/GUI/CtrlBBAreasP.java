/*
 * Panel with a snap-to-grid toggle and a grid step field, both writing straight into
 * mf.mainPanel.mMapImageP: the toggle sets its snap2grid flag, and a valid step sets gridStep and
 * reloads the map.
 */
package GUI;

import ralretec.UP;
import vallaTra.FloatTextField;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class CtrlBBAreasP extends JPanel {

    MainFrame mf;
   
    public CtrlBBAreasP(MainFrame mainFrame) {
        
        mf = mainFrame;
        initComponents();  
        
                               
    }


    private void initComponents() {
        snap2gridTB = new JToggleButton();
        gridStepT = new JTextField();
        jLabel4 = new JLabel();

        setLayout(null);

        snap2gridTB.setText("Snap to Grid");
        snap2gridTB.setFocusPainted(false);
        snap2gridTB.setMargin(new Insets(2, 2, 2, 2));
        // The toggle state is copied to snap2grid on every click, so the flag always follows the
        // button.
        snap2gridTB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                snap2gridTBActionPerformed(evt);
            }
        });
        add(snap2gridTB);
        snap2gridTB.setBounds(10, 10, 120, 22);

        // The starting text is only applied to the map once a key release in the field parses it.
        gridStepT.setText("0.01");
        gridStepT.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                gridStepTKeyReleased(evt);
            }
        });
        add(gridStepT);
        gridStepT.setBounds(40, 40, 90, 20);

        jLabel4.setText("grid:");
        add(jLabel4);
        jLabel4.setBounds(10, 40, 40, 20);
    }

    private void snap2gridTBActionPerformed(ActionEvent evt) {
        mf.mainPanel.mMapImageP.snap2grid = snap2gridTB.isSelected();

    }

    private void gridStepTKeyReleased(KeyEvent evt) {
        // Arrow keys only move the caret, so they skip parsing and the map reload.
        if (evt.getKeyCode() == KeyEvent.VK_LEFT || evt.getKeyCode() == KeyEvent.VK_RIGHT)
            return;
        // A number still being typed, such as "." or "1E", waits for the next key.
        if (FloatTextField.isPartial(gridStepT.getText()))
            return;

        Float f;
        try{
            f = Float.parseFloat(gridStepT.getText());
            // Steps below 0.001, including zero and negatives, are parsed but ignored without a
            // message; e.g. "0.0005" leaves gridStep as it was.
            if (f >= 0.001)
            {
                mf.mainPanel.mMapImageP.gridStep = f;
                mf.mainPanel.mMapImageP.reloadMap();
            }
        } catch(Exception e) {

            // On text that is not a number the whole text is selected, so the next typing replaces
            // it.
            UP.promptErr("Not a valid float number!");
            gridStepT.requestFocus();
            gridStepT.setSelectionStart(0);
            gridStepT.setSelectionEnd(gridStepT.getText().length());

        }

    }

    /**
     * Empty body: this panel has no per-item rows to rebuild.
     */
    public void reloadAll() {
        
    }

    public JTextField gridStepT;
    private JLabel jLabel4;
    public JToggleButton snap2gridTB;
   

   
    
}
