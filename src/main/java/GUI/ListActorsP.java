/*
 * Fills a horizontal strip with 100 pixel buttons in two modes. reloadAll shows one button per
 * type from mf.binLibrary.listTypes(). A type click calls reloadType, which swaps in one button
 * per definition of that type and makes mf.mainPanel.upB visible. A definition click stores its
 * position in insertingIdx and clears gMapImageP.firstClickDone, while a right click or popup
 * trigger on the panel sets insertingIdx back to -1.
 */
package GUI;

import fileBIN.BinDecode;
import fileBIN.BinNode;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import vallaTra.MyButton;

public class ListActorsP extends JPanel {

	MainFrame mf;
	ArrayList<Integer> types;
	MyButton[] typeB, defB;
	ArrayList<BinNode> defs;
	/**
	 * -1 means no definition is pending; otherwise this is a position in defs as built by the last
	 * reloadType.
	 */
	int insertingIdx = -1;
	
	private JButton jButton1;

	public ListActorsP(MainFrame mainFrame) {
		mf = mainFrame;
		initComponents();
	}
	
	private void initComponents() {
		jButton1 = new JButton();

		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent evt) {
				formMouseReleased(evt);
			}
		});
		setLayout(null);

		jButton1.setFocusPainted(false);
		jButton1.setLabel("Prova");
		jButton1.setMargin(new Insets(0, 0, 0, 0));
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});
		add(jButton1);
		jButton1.setBounds(120, 0, 100, 100);
	}

	private void jButton1ActionPerformed(ActionEvent evt) {}

	private void formMouseReleased(MouseEvent evt) {
		// A popup trigger or a right click cancels the pending insertion.
		if (evt.isPopupTrigger() || SwingUtilities.isRightMouseButton(evt)) insertingIdx = -1;
	}
	
	public void reloadAll() {
		// Drops every existing child, jButton1 included, so the new buttons do not overlap the old
		// ones.
		removeAll();
		
		types = mf.binLibrary.listTypes();
		typeB = new MyButton[types.size()];
		for (int t=0; t<types.size(); t++) {
			// The button keeps its list position t, not the type value; typeBActionPerformed maps
			// it back through types.
			typeB[t] = new MyButton(t);
			typeB[t].setFocusPainted(false);
			typeB[t].setMargin(new Insets(0, 0, 0, 0));
			// Icons are looked up by the type number as text. Type 12 looks up "12", and without
			// an icon the button reads "(12) " followed by the decoded name.
			ImageIcon icon = mf.binLibrary.getIconByName(""+types.get(t));
			if (icon == null) {
				typeB[t].setText("<html><div align=\"center\">(" + types.get(t) + ") " + BinDecode.defType2String(types.get(t)) + "</div></html>");
			} else {
				typeB[t].setIcon(icon);
				typeB[t].setToolTipText(BinDecode.defType2String(types.get(t)));
			}
			typeB[t].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					typeBActionPerformed(evt);
				}
			});
			add(typeB[t]);
			typeB[t].setBounds(t*100, 0, 100, 100);
		}
		// The width is 100 pixels per button plus 20, so 5 types give 520, and the current height
		// is kept. revalidate and repaint then apply the change to a panel already on screen.
		setPreferredSize(new Dimension(types.size()*100 + 20, getHeight()));
	
		revalidate();
		repaint();
	}
	
	public void reloadType(int type) {
		mf.mainPanel.upB.setVisible(true);
		removeAll();
		
		defs = mf.binLibrary.listDefsByType(type);
		defB = new MyButton[defs.size()];
		for (int d=0; d<defs.size(); d++) {
			defB[d] = new MyButton(d);
			defB[d].setFocusPainted(false);
			defB[d].setMargin(new Insets(0, 0, 0, 0));
			ImageIcon icon = mf.binLibrary.getIconByName(defs.get(d).fileName);
			if (icon == null) {
				defB[d].setText("<html><div align=\"center\">" + defs.get(d).fileName + "</div></html>");
			} else {
				defB[d].setIcon(icon);
				defB[d].setToolTipText(defs.get(d).fileName);
			}
			defB[d].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					defBActionPerformed(evt);
				}
			});
			add(defB[d]);
			defB[d].setBounds(d*100, 0, 100, 100);
		}
		setPreferredSize(new Dimension(defs.size()*100 + 20, getHeight()));
	
		revalidate();
		repaint();
	}
	
	private void typeBActionPerformed(ActionEvent evt) {
		MyButton b = (MyButton)evt.getSource();
		// Converts the clicked position back to the type value before listing that type's
		// definitions.
		reloadType(types.get(b.idx));
	}
	
	private void defBActionPerformed(ActionEvent evt) {
		MyButton b = (MyButton)evt.getSource();
		insertingIdx = b.idx;
		mf.mainPanel.gMapImageP.firstClickDone = false;
	}
	
}
