/*
 * Presents three directory paths, a set of option checkboxes and a block-ordering combo box on a
 * fixed-coordinate layout. initComponents builds the widgets and initMyComponents then fills them
 * from the object returned by mf.s(). Each directory button passes a non-null File from
 * UP.getUserFile to the matching setter on mf.s(), shows its path and calls
 * mf.testGenerals2enableProject(). The option widgets are only loaded here and never written back;
 * callers read their current state through the public getters.
 */
package GUI;

import ralretec.UP;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GeneralPanel extends JPanel {

	/**
	 * Owning frame. Every handler and initMyComponents reach the stored paths and options through
	 * mf.s(), so this must be set before initMyComponents runs.
	 */
	MainFrame mf;
	
    private JCheckBox askSavMissionCh;
    private JCheckBox askSavProjectCh;
    private JCheckBox autoBackupCh;
    private JCheckBox autocheckCh;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JCheckBox logCh;
    private JComboBox orderCB;
    private JLabel altMapsDirL;
    private JLabel mainMapsDirL;
    private JLabel missionsDirL;
    private JButton setAltMapsDirB;
    private JButton setMainMapsDirB;
    private JButton setMissionsDirB;

    public GeneralPanel(MainFrame mainFrame) {
    	mf = mainFrame;
        initComponents();
        initMyComponents();
    }

    private void initComponents() {

        setMissionsDirB = new JButton();
        missionsDirL = new JLabel();
        setMainMapsDirB = new JButton();
        setAltMapsDirB = new JButton();
        mainMapsDirL = new JLabel();
        altMapsDirL = new JLabel();
        autoBackupCh = new JCheckBox();
        askSavProjectCh = new JCheckBox();
        askSavMissionCh = new JCheckBox();
        logCh = new JCheckBox();
        orderCB = new JComboBox<>();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        autocheckCh = new JCheckBox();

        // With a null layout no component sizes itself. Each one is placed by the setBounds call
        // after its add, so moving or resizing a widget means editing those coordinates.
        setLayout(null);

        setMissionsDirB.setText("Set MISSIONS directory");
        setMissionsDirB.setFocusPainted(false);
        setMissionsDirB.setMargin(new Insets(2, 2, 2, 2));
        setMissionsDirB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setMissionsDirBActionPerformed(evt);
            }
        });
        add(setMissionsDirB);
        setMissionsDirB.setBounds(10, 170, 190, 22);

        missionsDirL.setText("...");
        add(missionsDirL);
        // Path labels have a fixed width of 600 pixels, so a long path is shortened rather than
        // wrapped.
        missionsDirL.setBounds(20, 200, 600, 14);

        setMainMapsDirB.setText("Set Main MAPS directory");
        setMainMapsDirB.setFocusPainted(false);
        setMainMapsDirB.setMargin(new Insets(2, 2, 2, 2));
        setMainMapsDirB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setMainMapsDirBActionPerformed(evt);
            }
        });
        add(setMainMapsDirB);
        setMainMapsDirB.setBounds(10, 50, 190, 22);

        setAltMapsDirB.setText("Set alternative MAPS directory");
        setAltMapsDirB.setFocusPainted(false);
        setAltMapsDirB.setMargin(new Insets(2, 2, 2, 2));
        setAltMapsDirB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setAltMapsDirBActionPerformed(evt);
            }
        });
        add(setAltMapsDirB);
        setAltMapsDirB.setBounds(10, 110, 190, 22);

        mainMapsDirL.setText("...");
        add(mainMapsDirL);
        mainMapsDirL.setBounds(20, 80, 600, 14);

        altMapsDirL.setText("...");
        add(altMapsDirL);
        altMapsDirL.setBounds(20, 140, 600, 14);

        autoBackupCh.setText("Auto Back-Up");
        autoBackupCh.setToolTipText("<html><body>If checked, when a mission is loaded<br>a folder named \"YYYY MM DD - HH MI\" is created<br>and the files interested are copied in it</body></html>");
        add(autoBackupCh);
        autoBackupCh.setBounds(490, 50, 110, 23);

        askSavProjectCh.setText("Ask for saving project");
        askSavProjectCh.setToolTipText("<html><body>If checked, when the editor is closed<br>it's asked to user if she/he want to save<br>the project properties</body></html>");
        add(askSavProjectCh);
        askSavProjectCh.setBounds(490, 110, 180, 23);

        askSavMissionCh.setText("Ask for saving mission");
        askSavMissionCh.setToolTipText("<html><body>If checked, when the editor is closed<br>it's asked to user if she/he want to save<br>the modifies to current mission files</body></html>");
        add(askSavMissionCh);
        askSavMissionCh.setBounds(670, 110, 170, 23);

        logCh.setText("Create Logs");
        logCh.setToolTipText("<html><body>If checked, when a mission is loaded, the editor creates a .txt file for every file loaded<br>which express its structure in a schematic way</body></html>");
        add(logCh);
        logCh.setBounds(670, 50, 110, 23);

        // The order of the model matters: index 0 is "do nothing" and index 1 is alphabetical
        // ordering. That index is what orderOnLoading holds and what getOrderOption returns.
        orderCB.setModel(new DefaultComboBoxModel<>(new String[] { "do nothing", "order blocks alphabetically" }));
        add(orderCB);
        orderCB.setBounds(640, 230, 230, 20);

        jLabel1.setText("When loading a .bin file:");
        add(jLabel1);
        jLabel1.setBounds(490, 230, 160, 14);

        jLabel2.setText("Changes will be effective on next start up only!");
        add(jLabel2);
        jLabel2.setBounds(490, 10, 380, 20);

        autocheckCh.setText("Auto-check on loading");
        autocheckCh.setToolTipText("<html><body>If checked, when a mission is loaded<br>and the cheks for Occupation were made at least once<br>they are automatically made again</body></html>");
        add(autocheckCh);
        autocheckCh.setBounds(490, 170, 180, 23);

    }

    /**
     * Acts only when UP.getUserFile returns a File; on null the label, its color and the stored
     * path all stay as they were. The white foreground replaces any red warning color that
     * initMyComponents set.
     */
    private void setMainMapsDirBActionPerformed(ActionEvent evt) {
		File temp = UP.getUserFile('D', mf.s(), 'X');
		if (temp != null) {
			mainMapsDirL.setForeground(Color.WHITE);
			mainMapsDirL.setText(temp.getPath());
			mf.s().setMainMapsDir(temp);
			mf.testGenerals2enableProject();
		}
    }

    /**
     * Same flow as the main maps handler, but it updates altMapsDirL and the alternative maps
     * path.
     */
    private void setAltMapsDirBActionPerformed(ActionEvent evt) {
		File temp = UP.getUserFile('D', mf.s(), 'X');
		if (temp != null) {
			altMapsDirL.setForeground(Color.WHITE);
			altMapsDirL.setText(temp.getPath());
			mf.s().setAltMapsDir(temp);
			mf.testGenerals2enableProject();
		}
    }

    /**
     * Same flow again, for missionsDirL and the missions path.
     */
    private void setMissionsDirBActionPerformed(ActionEvent evt) {
		File temp = UP.getUserFile('D', mf.s(), 'X');
		if (temp != null) {
			missionsDirL.setForeground(Color.WHITE);
			missionsDirL.setText(temp.getPath());
			mf.s().setMissionsDir(temp);
			mf.testGenerals2enableProject();
		}
    }

    //<editor-fold defaultstate="collapsed" desc="My Methods">
	public void initMyComponents() {
		// Each of the three paths is shown in one of three states. Null gives a red prompt, and a
		// File that no longer exists gives a red message with its old path. Anything else shows
		// the path in the label's default color. For example, a stored path that was deleted on
		// disk keeps its value but stays red until a new directory is chosen.
		File temp = mf.s().getMainMapsDir();
		if (temp == null) {
			mainMapsDirL.setForeground(Color.RED);
			mainMapsDirL.setText("Set this directory");
		}
		else if (!temp.exists()) {
			mainMapsDirL.setForeground(Color.RED);
			mainMapsDirL.setText("This directory is no longer available: " + temp.getPath());
		}
		else mainMapsDirL.setText(temp.getPath());
		
		temp = mf.s().getAltMapsDir();
		if (temp == null) {
			altMapsDirL.setForeground(Color.RED);
			altMapsDirL.setText("Set this directory");
		}
		else if (!temp.exists()) {
			altMapsDirL.setForeground(Color.RED);
			altMapsDirL.setText("This directory is no longer available: " + temp.getPath());
		}
		else altMapsDirL.setText(temp.getPath());
		
		temp = mf.s().getMissionsDir();
		if (temp == null) {
			missionsDirL.setForeground(Color.RED);
			missionsDirL.setText("Set this directory");
		}
		else if (!temp.exists()) {
			missionsDirL.setForeground(Color.RED);
			missionsDirL.setText("This directory is no longer available: " + temp.getPath());
		}
		else missionsDirL.setText(temp.getPath());
		
		// The checkboxes copy the public fields of mf.s() once. Later clicks change only the
		// widgets, which the getters below expose.
		autoBackupCh.setSelected(mf.s().autoBackUp);
		askSavProjectCh.setSelected(mf.s().askSavProject);
		askSavMissionCh.setSelected(mf.s().askSavMission);
		logCh.setSelected(mf.s().createLogs);
		// orderOnLoading must be -1, 0 or 1. With this two-entry model, JComboBox.setSelectedIndex
		// throws IllegalArgumentException for any other value.
		orderCB.setSelectedIndex(mf.s().orderOnLoading);
		autocheckCh.setSelected(mf.s().autocheck);
	}
	
	/**
	 * Returns the live checkbox state, which can differ from mf.s().autoBackUp once the user
	 * clicks; the same holds for the getters that follow.
	 */
	public boolean autoBackUp() {
		return autoBackupCh.isSelected();
	}
	
	public boolean askSavProject() {
		return askSavProjectCh.isSelected();
	}
	
	public boolean askSavMission() {
		return askSavMissionCh.isSelected();
	}
	
	public boolean createLogs() {
		return logCh.isSelected();
	}
	
	public boolean autoCheck() {
		return autocheckCh.isSelected();
	}
	
	/**
	 * Returns an index into the orderCB model as described above; it is -1 only if the selection
	 * has been cleared.
	 */
	public int getOrderOption() {
		return orderCB.getSelectedIndex();
	}
    
    //</editor-fold>
}
