/*
 * Swing panel that manages one project file at a time: it creates, loads, saves and renames a
 * tab-separated ".prj" file in the save directory, picks a mission folder inside the missions
 * directory, and attaches a z-depth image with two float factors. Only the create and load buttons
 * start enabled; a successful create or load disables both and enables the editing controls, so a
 * session normally works on a single project. The mission folder is kept as a path relative to the
 * missions directory, and every file getter rebuilds an absolute path from it. saveProject writes
 * rows in a fixed order and loadProject reads them back by row index, so the two must change
 * together. Most saved values come from live state on the MainFrame (its mainPanel sub-panels and
 * gmg) rather than from this panel's own fields.
 */
package GUI;

import ralretec.UP;
import vallaTra.FloatTextField;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JOptionPane;

public class ProjectPanel extends javax.swing.JPanel {

    MainFrame mf;
    File projectPath;
    String missionSubpath; //could be null, "...", "none" or the relative path
    /**
     * Zone count read from a loaded project; saving writes the checks panel's last saved count
     * instead, or 0 when that panel is absent.
     */
    int numZones;
    /**
     * Responses per zone; set to 16 for a new project and replaced by the "Num resps" row on load.
     */
    int numRespPerZone;
    /**
     * True once a z-depth image has been copied into the save directory or a loaded project says
     * so; controls whether R and Q are written.
     */
    boolean zDepth;
    /**
     * Raw "Flag deltas" value from the project file, kept as read without parsing.
     */
    String deltas;
    /**
     * Parsed from the "Show dummies" row; saving takes the toggle button's state rather than this
     * field.
     */
    boolean showDummies;
    
    /**
     * Creates the project panel for the given main frame.
     */
    public ProjectPanel(MainFrame mainFrame) {
        mf = mainFrame;
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        loadProjectB = new javax.swing.JButton();
        createNewProjectB = new javax.swing.JButton();
        currentProjectL = new javax.swing.JLabel();
        sep1bar = new javax.swing.JSeparator();
        setSourceB = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        saveProjectB = new javax.swing.JButton();
        missionL = new javax.swing.JLabel();
        sep2bar = new javax.swing.JSeparator();
        saveFilesB = new javax.swing.JButton();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        setZdepthB = new javax.swing.JButton();
        zdepthRtext = new javax.swing.JTextField();
        zdepthQtext = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        zDepthFileL = new javax.swing.JLabel();
        saveAsB = new javax.swing.JButton();

        // Absolute positioning, so each component's setBounds call is what places it and sizes it.
        setLayout(null);

        loadProjectB.setText("Load Project");
        loadProjectB.setFocusPainted(false);
        loadProjectB.setMargin(new java.awt.Insets(2, 2, 2, 2));
        loadProjectB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loadProjectBActionPerformed(evt);
            }
        });
        add(loadProjectB);
        loadProjectB.setBounds(180, 20, 100, 30);

        createNewProjectB.setText("Create New Project");
        createNewProjectB.setFocusPainted(false);
        createNewProjectB.setMargin(new java.awt.Insets(2, 2, 2, 2));
        createNewProjectB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                createNewProjectBActionPerformed(evt);
            }
        });
        add(createNewProjectB);
        createNewProjectB.setBounds(30, 20, 130, 30);

        currentProjectL.setText("Current Project:");
        add(currentProjectL);
        currentProjectL.setBounds(30, 60, 470, 30);
        add(sep1bar);
        sep1bar.setBounds(20, 102, 510, 10);

        setSourceB.setText("Set Mission Folder");
        // Stays disabled until createNewProject or loadProject enables it, because the chosen
        // folder is stored into the current project.
        setSourceB.setEnabled(false);
        setSourceB.setFocusPainted(false);
        setSourceB.setMargin(new java.awt.Insets(2, 2, 2, 2));
        setSourceB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                setSourceBActionPerformed(evt);
            }
        });
        add(setSourceB);
        setSourceB.setBounds(30, 130, 130, 22);

        jLabel1.setText("A Mission directory, containing map.4ds, actors.bin & scene2.bin");
        add(jLabel1);
        jLabel1.setBounds(170, 130, 620, 20);

        saveProjectB.setText("Save Project");
        saveProjectB.setEnabled(false);
        saveProjectB.setFocusPainted(false);
        saveProjectB.setMargin(new java.awt.Insets(2, 2, 2, 2));
        saveProjectB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveProjectBActionPerformed(evt);
            }
        });
        add(saveProjectB);
        saveProjectB.setBounds(300, 20, 100, 30);

        missionL.setText("...");
        add(missionL);
        missionL.setBounds(30, 160, 490, 20);
        add(sep2bar);
        sep2bar.setBounds(20, 260, 510, 10);

        // Enabled only once a valid mission folder is known; it hands the actual writing of
        // mission files to the main frame.
        saveFilesB.setText("Save!");
        saveFilesB.setEnabled(false);
        saveFilesB.setFocusPainted(false);
        saveFilesB.setMargin(new java.awt.Insets(2, 2, 2, 2));
        saveFilesB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveFilesBActionPerformed(evt);
            }
        });
        add(saveFilesB);
        saveFilesB.setBounds(410, 300, 110, 40);

        jLabel4.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        jLabel4.setText("re·venge  (r-vnj)");
        add(jLabel4);
        jLabel4.setBounds(30, 290, 110, 20);

        jLabel5.setText("tr.v. re·venged, re·veng·ing, re·veng·es");
        add(jLabel5);
        jLabel5.setBounds(30, 320, 250, 20);

        jLabel6.setText("1. To inflict punishment in return for (injury or insult).");
        add(jLabel6);
        jLabel6.setBounds(30, 340, 370, 20);

        jLabel7.setText("2. To seek or take vengeance for (oneself or another person); avenge.");
        add(jLabel7);
        jLabel7.setBounds(30, 370, 410, 20);

        setZdepthB.setText("Set Z-Depth Image");
        setZdepthB.setEnabled(false);
        setZdepthB.setFocusPainted(false);
        setZdepthB.setMargin(new java.awt.Insets(2, 2, 2, 2));
        setZdepthB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                setZdepthBActionPerformed(evt);
            }
        });
        add(setZdepthB);
        setZdepthB.setBounds(30, 200, 130, 22);

        // Both factor fields stay disabled until a project exists, and their key listeners trigger
        // validation on every release.
        zdepthRtext.setEnabled(false);
        zdepthRtext.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                zdepthRtextKeyReleased(evt);
            }
        });
        add(zdepthRtext);
        zdepthRtext.setBounds(220, 200, 60, 20);

        zdepthQtext.setEnabled(false);
        zdepthQtext.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                zdepthQtextKeyReleased(evt);
            }
        });
        add(zdepthQtext);
        zdepthQtext.setBounds(370, 200, 60, 20);

        jLabel8.setText("game = ");
        add(jLabel8);
        jLabel8.setBounds(180, 200, 50, 20);

        jLabel9.setText("* grayscale +");
        add(jLabel9);
        jLabel9.setBounds(290, 200, 80, 20);

        zDepthFileL.setText("...");
        add(zDepthFileL);
        zDepthFileL.setBounds(30, 230, 570, 20);

        saveAsB.setText("Save as...");
        saveAsB.setEnabled(false);
        saveAsB.setFocusPainted(false);
        saveAsB.setMargin(new java.awt.Insets(2, 2, 2, 2));
        saveAsB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveAsBActionPerformed(evt);
            }
        });
        add(saveAsB);
        saveAsB.setBounds(420, 20, 100, 30);
    }

	private void loadProjectBActionPerformed(java.awt.event.ActionEvent evt)
	{
		loadProject();
	}

	private void createNewProjectBActionPerformed(java.awt.event.ActionEvent evt)
	{
		createNewProject();
	}

	private void setSourceBActionPerformed(java.awt.event.ActionEvent evt)
	{
		setMissionFolder();
	}

	private void saveProjectBActionPerformed(java.awt.event.ActionEvent evt)
	{
		saveProject(null);
	}

	private void saveFilesBActionPerformed(java.awt.event.ActionEvent evt)
	{
		mf.saveMission();
	}

	private void setZdepthBActionPerformed(java.awt.event.ActionEvent evt)
	{
		loadZDepthImage();
	}

	private void zdepthRtextKeyReleased(java.awt.event.KeyEvent evt)
	{
		if (!FloatTextField.isPartial(zdepthRtext.getText()))
			testZDepthValues();
	}

	private void zdepthQtextKeyReleased(java.awt.event.KeyEvent evt)
	{
		if (!FloatTextField.isPartial(zdepthQtext.getText()))
			testZDepthValues();
	}

	private void saveAsBActionPerformed(java.awt.event.ActionEvent evt)
	{
		// A cancelled dialog or an empty name leaves file null, and so does declining to
		// overwrite; in each of those cases saveProject(null) rewrites the current project path.
		String newName = JOptionPane.showInputDialog(this, "Project name:", "Project creation", JOptionPane.INFORMATION_MESSAGE);
		File file = null;
		if (newName != null && newName.length() > 0) {
			// The path is joined by plain string concatenation, so any separator must already end
			// getSaveDir()'s value; for example "C:/prj/" plus "city" gives "C:/prj/city.prj".
			file = new File(mf.s().getSaveDir() + newName + ".prj");
			if (file.exists() && !UP.promptYesNo("File already exists. Overwrite?"))
				file = null;
		}
		saveProject(file);
	}

	/**
	 * Only sets up in-memory state and the buttons; nothing is written to disk until saveProject
	 * runs.
	 */
	public void createNewProject() {
		//QUERY FOR NEW PRJ NAME:
		String temp = JOptionPane.showInputDialog(this, "Project name:", "Project creation", JOptionPane.INFORMATION_MESSAGE);
		System.out.println("ProjectPanel.createNewProject(): " + temp);
		if (temp != null && temp.length() > 0) {
			//PREPARE NEW PRJ
			projectPath = new File(mf.s().getSaveDir() + temp + ".prj");
			// Declining the overwrite clears projectPath and leaves every button as it was.
			if (projectPath.exists() && !UP.promptYesNo("File already exists. Overwrite?")) {
				projectPath = null;
				return;
			}
			currentProjectL.setText("Current Project: " + projectPath.getPath());
			missionL.setText("none");
			// "none" marks a project with no mission folder yet; setMissionFolder asks for
			// confirmation before replacing it, because only null and "..." count as unset there.
			missionSubpath = "none";
			numZones = 0;
			numRespPerZone = 16;
			zDepth = false;
			deltas = "";
			showDummies = true;
			loadProjectB.setEnabled(false);
			createNewProjectB.setEnabled(false);
			saveProjectB.setEnabled(true);
			saveAsB.setEnabled(true);
			setSourceB.setEnabled(true);
			setZdepthB.setEnabled(true);
			zdepthRtext.setEnabled(true);
			zdepthQtext.setEnabled(true);
			// Saving mission files needs a mission folder, so this button waits for
			// setMissionFolder.
			saveFilesB.setEnabled(false);
		}
	}

	/**
	 * A null argument rewrites the current projectPath; a non-null one first switches the project
	 * to that file, and with no project at all nothing is written.
	 */
	public void saveProject(File newFile) {
		if (newFile != null) {
			// The z-depth image is kept under the project file's name, so it is copied along.
			if (zDepth && projectPath != null && !newFile.equals(projectPath)) {
				try {
					// The image name is the full project file name plus ".jpg", so "city.prj" maps
					// to "city.prj.jpg"; a failed copy is only printed and the save continues.
					Files.copy(new File(mf.s().getSaveDir() + projectPath.getName() + ".jpg").toPath(),
							new File(mf.s().getSaveDir() + newFile.getName() + ".jpg").toPath(), StandardCopyOption.REPLACE_EXISTING);
					zDepthFileL.setText(newFile.getName() + ".jpg");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			projectPath = newFile;
			currentProjectL.setText("Current Project: " + projectPath.getPath());
		}
		if (projectPath != null) {
			try {
				// FileWriter replaces any existing content, so the whole project is rewritten each
				// time.
				BufferedWriter out = new BufferedWriter(new FileWriter(projectPath));
				// Row 0 is a label row that loadProject never reads; each later row is a label, a
				// TAB, then the value, and its position is what identifies it.
				out.write("info	Labels are for reference purpose only. Order of these entries is relevant!\n");
				if (missionSubpath != null)
					out.write("Mission subpath 	" + missionSubpath + "\n");
				else
					out.write("Mission subpath 	none\n");
				// Each row falls back to a default when the panel that owns the value is not built
				// yet, so a project saved before a mission is loaded still has all nine rows.
				if (mf.mainPanel != null && mf.mainPanel.checksP != null)
					out.write("Num zones 	" + mf.mainPanel.checksP.getLastNumZonesSaved() + "\n");
				else
					out.write("Num zones 	0\n");
				if (mf.gmg != null)
					out.write("Coords 	" + mf.gmg.getCoordsAsLine() + "\n");
				else
					out.write("Coords 	\n");
				// With the image set the row carries R and Q as two extra fields, for example
				// "Z-Depth \ttrue\t0.5\t10"; otherwise it holds only "false".
				if (zDepth)
					out.write("Z-Depth 	" + zDepth + "	" + zdepthRtext.getText() + "	" + zdepthQtext.getText() + "\n");
				else
					out.write("Z-Depth 	" + zDepth + "\n");
				if (mf.mainPanel != null && mf.mainPanel.ctrlZoneP != null)
					out.write("Flag deltas 	" + mf.mainPanel.ctrlZoneP.getDeltasAsLine() + "\n");
				else
					out.write("Flag deltas 	\n");
				if (mf.mainPanel != null && mf.mainPanel.ctrlRespP != null)
					out.write("Show dummies 	" + mf.mainPanel.ctrlRespP.dummyToggleB.isSelected() + "\n");
				else
					out.write("Show dummies 	true\n");
				// The two adjustments are joined with '#', so adjX 3 and adjY -4 are stored as
				// "3#-4".
				if (mf.gmg != null)
					out.write("Coord adjust 	" + mf.gmg.adjX + "#" + mf.gmg.adjY + "\n");
				else
					out.write("Coord adjust 	" + 0 + "#" + 0 + "\n");
				if (mf.mainPanel != null && mf.mainPanel.checksP != null)
					out.write("Num resps 	" + mf.mainPanel.checksP.getLastNumRespSaved() + "\n");
				else
					out.write("Num resps 	16\n");
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
				UP.promptErr("Cannot save project: " + projectPath.getPath());
			}
		}
	}

	public void loadProject() {
		// A cancelled chooser returns null and leaves the panel untouched.
		projectPath = UP.getUserFile('S', mf.s(), 'P');
		if (projectPath != null) {
			currentProjectL.setText("Current Project: " + projectPath.getPath());
			// Try-with-resources closes both reader and stream even when parsing fails.
			try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(projectPath));
					BufferedReader br = new BufferedReader(new InputStreamReader(bis))) {
				// entries are recognized by line number, not by label
				int r = 0;
				String row;
				while ((row = br.readLine()) != null) {
					// Without a limit, split drops trailing empty fields, so a row such as "Coords
					// \t" yields one element and is skipped, keeping the previous value.
					String[] values = row.split("	"); // TAB \t
					if (values.length > 1) {
						// Row 0 has no case and is ignored; unknown rows past 8 are ignored too.
						switch (r) {
							case 1://Mission subpath
								missionSubpath = values[1];
								break;
							case 2://Num zones
								// A non-numeric value throws, jumping to the catch below; rows
								// already read stay applied and the buttons are not switched.
								numZones = Integer.parseInt(values[1]);
								break;
							case 3://Coords
								mf.gmg.setCoords(values[1]);
								break;
							// When true, the row carries two more tab-separated fields, R and Q,
							// written by saveProject in that order; either may be empty.
							case 4://Z-Depth
								// The -1 limit keeps trailing empty fields, so "Z-Depth
								// \ttrue\t\t" still gives four elements and an empty R or Q reads
								// as "".
								values = row.split("	", -1);
								zDepth = values[1].compareToIgnoreCase("true") == 0;
								if (zDepth) {
									zdepthRtext.setText(values[2]);
									zdepthQtext.setText(values[3]);
									zDepthFileL.setText(projectPath.getName() + ".jpg");
									// Pushes the loaded factors to the map component at once;
									// invalid text shows an error prompt instead.
									testZDepthValues();
								} else {
									zDepthFileL.setText("...");
								}
								break;
							case 5://Flag deltas
								deltas = values[1];
								break;
							case 6://Show dummies
								showDummies = values[1].compareToIgnoreCase("true") == 0;
								break;
							case 7://Coord adjust
								// "3#-4" splits into adjX 3 and adjY -4; a value without '#'
								// throws and aborts the load.
								String[] adj = values[1].split("#");
								mf.gmg.adjX = Integer.parseInt(adj[0]);
								mf.gmg.adjY = Integer.parseInt(adj[1]);
								break;
							case 8://Num resps
								numRespPerZone = Integer.parseInt(values[1]);
								break;
						}
					}
					r++;
				}
				// "..." and "none" mean no mission folder, so neither the mission reload nor the
				// save buttons are triggered; setMissionFolder can enable them later.
				if (missionSubpath.compareTo("...") != 0 && missionSubpath.compareTo("none") != 0) {
					// The subpath starts with the separator left after the missions directory
					// prefix, so missions "C:/m" plus "/city" gives "C:/m/city".
					File tmp = new File(mf.s().getMissionsDir().getPath() + missionSubpath);
					if (!tmp.exists()) {
						UP.promptErr("Cannot find source file: " + tmp.getPath());
						// Resetting to null lets a later setMissionFolder switch folders without
						// asking for confirmation.
						missionSubpath = null;
						missionL.setText("...");
					} else {
						missionL.setText(missionSubpath);
						saveFilesB.setEnabled(true);
						saveProjectB.setEnabled(true);
						saveAsB.setEnabled(true);
						mf.reloadMainAndTrees();
					}
				}
				// These switches run whether or not the mission folder was found, as long as no
				// exception occurred.
				loadProjectB.setEnabled(false);
				createNewProjectB.setEnabled(false);
				setSourceB.setEnabled(true);
				setZdepthB.setEnabled(true);
				zdepthRtext.setEnabled(true);
				zdepthQtext.setEnabled(true);
			} catch (Exception e) {
				e.printStackTrace();
				UP.promptErr("Cannot load project: " + projectPath.getPath());
			}
		}
	}

	public void setMissionFolder() {
		File file = UP.getUserFile('M', mf.s(), 'X');
		if (file != null) {
			// The chosen path must begin with the missions directory path, which is what an index
			// of exactly 0 tests.
			int subpathBegin = file.getPath().indexOf(mf.s().getMissionsDir().getPath());
			if (subpathBegin == -1 || subpathBegin > 0) {
				UP.promptErr("This folder must be inside the MISSIONS folder\nset in 'Generals' tab");
			} else {
				if (!containsMissionFiles(file)) {
					UP.promptErr("The directory choosen does not cointains\nall the files needed by the editor");
				} else {
					boolean reload = false;
					// null or "..." counts as no mission, so the folder is switched without a
					// prompt; any other value, "none" included, asks first.
					if (missionSubpath == null || missionSubpath.compareTo("...") == 0)
						reload = true;
					else
						reload = UP.promptYesNo("Do you want to change the Mission folder?\n(all tabs will be reloaded)");
					if (reload) {
						// Stores only the part after the missions directory, so "C:/m/city" with
						// missions "C:/m" becomes "/city".
						missionSubpath = file.getPath().substring(mf.s().getMissionsDir().getPath().length());
						missionL.setText(missionSubpath);
						saveFilesB.setEnabled(true);
						saveProjectB.setEnabled(true);
						saveAsB.setEnabled(true);
						// Rebuilds the main tabs and trees from the new folder's files.
						mf.reloadMainAndTrees();
					}
				}
			}
		}
	}

	/**
	 * Each of the four names is matched case-insensitively anywhere in the folder's direct
	 * listing, and all four must be present; subfolders are not searched.
	 */
	public boolean containsMissionFiles(File path) {
		File[] files = path.listFiles();
		boolean act = false;
		boolean sce = false;
		boolean map = false;
		boolean loa = false;
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().compareToIgnoreCase("actors.bin") == 0)
				act = true;
			if (files[i].getName().compareToIgnoreCase("scene2.bin") == 0)
				sce = true;
			if (files[i].getName().compareToIgnoreCase("map.4ds") == 0)
				map = true;
			if (files[i].getName().compareToIgnoreCase("loader.4ds") == 0)
				loa = true;
		}
		return act && sce && map && loa;
	}

	public File getCurrentMissionFolder() {
		// Joins the missions directory with the stored subpath without checking that it exists; a
		// null subpath becomes the text "null".
		return new File(mf.s().getMissionsDir().getPath() + missionSubpath);
	}

	/**
	 * This getter and the three below share one pattern: build the path from the subpath, show an
	 * error prompt and return null when the file is absent, so callers must handle null.
	 */
	public File getActorsBinFile() {
		File fullpath = new File(mf.s().getMissionsDir().getPath() + missionSubpath + "/actors.bin");
		if (!fullpath.exists()) {
			UP.promptErr("File not found: " + fullpath.getPath());
			return null;
		}
		return fullpath;
	}

	public File getScene2BinFile() {
		File fullpath = new File(mf.s().getMissionsDir().getPath() + missionSubpath + "/scene2.bin");
		if (!fullpath.exists()) {
			UP.promptErr("File not found: " + fullpath.getPath());
			return null;
		}
		return fullpath;
	}

	/**
	 * sounds.bin is not among the files containsMissionFiles requires, so this lookup can fail for
	 * a folder that was accepted.
	 */
	public File getSoundsBinFile() {
		File fullpath = new File(mf.s().getMissionsDir().getPath() + missionSubpath + "/sounds.bin");
		if (!fullpath.exists()) {
			UP.promptErr("File not found: " + fullpath.getPath());
			return null;
		}
		return fullpath;
	}

	public File getMap4dsFile() {
		File fullpath = new File(mf.s().getMissionsDir().getPath() + missionSubpath + "/map.4ds");
		if (!fullpath.exists()) {
			UP.promptErr("File not found: " + fullpath.getPath());
			return null;
		}
		return fullpath;
	}

	/**
	 * Copies the chosen image into the save directory under the project file name plus ".jpg", the
	 * same name saveProject copies and loadProject expects, so projectPath must already be set.
	 */
	public void loadZDepthImage() {
		File source = UP.getUserFile('X', mf.s(), 'J');
		if (source != null) {
			try {
				File dest = new File(mf.s().getSaveDir() + projectPath.getName() + ".jpg");
				InputStream in = new FileInputStream(source);
				OutputStream out = new FileOutputStream(dest);
				// read returns -1 at end of file, which ends the loop; each pass writes only the
				// len bytes actually read.
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
				// Marking zDepth here makes the next save write the R and Q fields.
				zDepth = true;
				zDepthFileL.setText(dest.getName());
				// The map image panel reloads its background only if it exists already; otherwise
				// it picks the image up when built.
				if (mf.mainPanel != null && mf.mainPanel.gMapImageP != null)
					mf.mainPanel.gMapImageP.reloadBgImage();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Runs on every key release in either field, unless that field holds a number still being
	 * typed, such as "-". Invalid text shows an error and selects the field's text. The mapping
	 * "game = R * grayscale + Q" is passed on only when both values parse.
	 */
	public void testZDepthValues() {
		float valR;
		try {
			// Empty text also fails to parse, so a cleared field produces the error prompt.
			valR = Float.parseFloat(zdepthRtext.getText());
		} catch (Exception e) {
			UP.promptErr("Not a valid float number!");
			zdepthRtext.requestFocus();
			zdepthRtext.setSelectionStart(0);
			zdepthRtext.setSelectionEnd(zdepthRtext.getText().length());
			return;
		}
		float valQ;
		// Q is checked only after R parses, so one call shows at most one error, for the first bad
		// field.
		try {
			valQ = Float.parseFloat(zdepthQtext.getText());
		} catch (Exception e) {
			UP.promptErr("Not a valid float number!");
			zdepthQtext.requestFocus();
			zdepthQtext.setSelectionStart(0);
			zdepthQtext.setSelectionEnd(zdepthQtext.getText().length());
			return;
		}
		// Example: R "0.5" and Q "10" pass 0.5f and 10.0f to the map component.
		mf.gmg.setZDepth(valR, valQ);
	}

	private javax.swing.JButton createNewProjectB;
	private javax.swing.JLabel currentProjectL;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JButton loadProjectB;
	private javax.swing.JLabel missionL;
	private javax.swing.JButton saveAsB;
	private javax.swing.JButton saveFilesB;
	private javax.swing.JButton saveProjectB;
	private javax.swing.JSeparator sep1bar;
	private javax.swing.JSeparator sep2bar;
	private javax.swing.JButton setSourceB;
	private javax.swing.JButton setZdepthB;
	private javax.swing.JLabel zDepthFileL;
	private javax.swing.JTextField zdepthQtext;
	private javax.swing.JTextField zdepthRtext;

}
