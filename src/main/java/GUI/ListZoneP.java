/*
 * Shows one toggle button per zone, with the count taken from mf.mainPanel.checksP, and keeps one
 * of them selected in the field selected. A click updates selected, then reloads ctrlRespP and
 * repaints the main panel.
 */
package GUI;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

import vallaTra.MyToggleButton;

public class ListZoneP extends JPanel {

	MainFrame mf;
    private JToggleButton zoneDemo;
	MyToggleButton[] zoneB;
	/**
	 * -1 before the first reloadAll. Afterwards it is a 0-based zone index that survives reloads
	 * while it stays below the zone count.
	 */
	int selected = -1;
	
    public ListZoneP(MainFrame mainFrame) {
    	mf = mainFrame;
        initComponents();
    }

    private void initComponents() {

        zoneDemo = new JToggleButton();

        setLayout(null);

        zoneDemo.setText("Demo");
        zoneDemo.setFocusPainted(false);
        zoneDemo.setMargin(new Insets(2, 2, 2, 2));
        zoneDemo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                zoneDemoActionPerformed(evt);
            }
        });
        add(zoneDemo);
        zoneDemo.setBounds(90, 80, 35, 50);

    }

    private void zoneDemoActionPerformed(ActionEvent evt) {}
    
    public void reloadAll() {
    	removeAll();
    	
    	int numZones = mf.mainPanel.checksP.getActualNumberOfZones();
    	int buttonW = 80;
    	
    	zoneB = new MyToggleButton[numZones];
    	for (int i=0; i<numZones; i++) {
			// Captions count from 1 while the index passed with them counts from 0, so index 0
			// reads "Zone 1".
			zoneB[i] = new MyToggleButton("Zone " + (i+1), i);
			zoneB[i].setFocusPainted(false);
			zoneB[i].setSelected(false);
			zoneB[i].setMargin(new Insets(2, 2, 2, 2));
			zoneB[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					zoneButtonActionPerformed(evt);
				}
			});
			add(zoneB[i]);
			// Each button sits at x = 10 + 80*i and is 70 pixels wide, so the third button (i = 2)
			// starts at 170.
			zoneB[i].setBounds(10 + buttonW*i, 10, buttonW-10, 35);
    	}
    	// Needs at least one zone, because the fallback branch selects zoneB[0]. A selection that
    	// is out of range falls back to the first zone.
    	if (selected >= 0 && selected < numZones) zoneB[selected].setSelected(true);
    	else {
    		zoneB[0].setSelected(true);
    		selected = 0;
    	}
    	
    	setPreferredSize(new Dimension(buttonW*numZones + 50, 50));
    }

	private void zoneButtonActionPerformed(ActionEvent evt) {
		// Single selection is kept by hand: every toggle is cleared, then the clicked one is set
		// again.
		for (int i=0; i<zoneB.length; i++) zoneB[i].setSelected(false);
		
		MyToggleButton b = (MyToggleButton)evt.getSource();
		b.setSelected(true);
		
		selected = b.idx;
		mf.mainPanel.ctrlRespP.reloadAll();
		mf.mainPanel.repaint();
	}
	
}
