/*
 * Shows a column of layer buttons and keeps one of them active at a time. A click deactivates the
 * previous button and activates the clicked one. It then stores that button's layer string in
 * selectedLayers and hands the string to mp.setImageView, and the show* queries test which
 * characters it contains. forceChecks locks the panel to the first button until enableAllLayers
 * turns the rest back on. selectedLayers stays null until selectLayer or forceChecks runs, so the
 * show* queries must not be called before that.
 */
package GUI;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import vallaTra.IconButton;

public class LayersPanel extends JPanel {

	MainPanel mp;
	IconButton[] layerBs;
	/**
	 * Parallel to layerBStrings: one index gives a button's label and its string, and the label
	 * also names the button's icon files.
	 */
	String[] layerBLabels = {"Checks", "M-Map", "Coords", "BB Areas", "Flag Zones", "Respawns", "Actors"};
	String[] layerBStrings = {"?", "M", "C", "B", "Z", "R", "A"};
	String selectedLayers;
	IconButton selectedB;
	
    public LayersPanel(MainPanel mainPanel) {
    	mp = mainPanel;
        initComponents();
        initMyComponents();
    }

    private void initComponents() {

        setLayout(null);
    }

	public void initMyComponents() {
		layerBs = new IconButton[layerBLabels.length];
		for(int b=0; b<layerBs.length; b++) {
			
			// Both icons must exist on the classpath, e.g. GUI/icons/Coords-A.gif and
			// GUI/icons/Coords-I.gif. If either is missing, the button is built with the
			// constructor that takes no icons.
			URL urlA = ClassLoader.getSystemResource("GUI/icons/" + layerBLabels[b] + "-A.gif");
			URL urlI = ClassLoader.getSystemResource("GUI/icons/" + layerBLabels[b] + "-I.gif");
			
			if (urlA == null || urlI == null) {
				layerBs[b] = new IconButton(layerBLabels[b], layerBStrings[b]);
			}
			else {
				ImageIcon tmpA = new ImageIcon(urlA);
				ImageIcon tmpI = new ImageIcon(urlI);
				layerBs[b] = new IconButton(layerBLabels[b], layerBStrings[b], tmpA, tmpI);
			}
			layerBs[b].setFocusPainted(false);
			layerBs[b].setMargin(new Insets(0, 0, 0, 0));
			layerBs[b].setPreferredSize(new Dimension(75, 75));
			
			layerBs[b].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					selectLayer(evt);
				}
			});
	        add(layerBs[b]);
	        // Buttons are 75 pixels tall at an 80 pixel step, leaving a 5 pixel gap. The seventh
	        // one (b = 6) spans y 490 to 565, inside the 660 pixel preferred height.
	        layerBs[b].setBounds(10, 10 + 80*b, 75, 75);
		}
		// Starts on the first button so that the first selectLayer has a button to deactivate.
		selectedB = layerBs[0];
		
		setPreferredSize(new Dimension(K.layerPaneWidth, 660));
	}
	
	public void selectLayer(ActionEvent evt) {
		IconButton sel = (IconButton) evt.getSource();
		selectedB.setInactive();
		selectedB = sel;
		selectedB.setActive();
		selectedLayers = sel.getLayerString();
		mp.setImageView(selectedLayers);
	}
	
	public void forceChecks() {
        layerBs[0].setEnabled(true);
        layerBs[0].setActive();
        selectedB = layerBs[0];
        selectedLayers = layerBs[0].getLayerString();
        mp.setImageView(selectedLayers);
        for (int i=1; i<layerBs.length; i++) { layerBs[i].setEnabled(false); layerBs[i].setInactive(); }
	}
	
	public void enableAllLayers() {
		for (int i=0; i<layerBs.length; i++) layerBs[i].setEnabled(true);
	}
	
	/**
	 * True if the string holds either "#" or "Z"; the other queries each test a single character.
	 */
	public boolean showZones() {
		if (selectedLayers.indexOf("#") != -1) return true;
		if (selectedLayers.indexOf("Z") != -1) return true;
		return false;
	}
	
	public boolean showBBAreas() {
		if (selectedLayers.indexOf("B") != -1) return true;
		return false;
	}
	
	public boolean showCoords() {
		if (selectedLayers.indexOf("C") != -1) return true;
		return false;
	}
	
	public boolean showRespawns() {
		if (selectedLayers.indexOf("R") != -1) return true;
		return false;
	}
	
	public boolean showActors() {
		if (selectedLayers.indexOf("A") != -1) return true;
		return false;
	}
	
}
