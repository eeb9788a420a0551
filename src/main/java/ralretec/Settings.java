/*
 * Reads user settings from a tab-separated settings.ini under the Saved folder and writes them
 * back. The constructor works out homeDir first, then calls loadSettings, which exits the program
 * if the file is missing. Each value is found by its row position, not by its label. saveSettings
 * writes the rows in that same order: a header row, three directory rows, then six option rows
 * taken from mf.gens().
 */
package ralretec;

import GUI.MainFrame;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;

import javax.swing.JOptionPane;

//====================================================================================
//*** This class is responsible for loading and exporting the user settings
//====================================================================================
public class Settings {

	MainFrame mf;

	//========================================================================================================================================
	//*** Fields that are not editable by the user
	//========================================================================================================================================
	public String homeDir;
	/**
	 * Neither loadSettings nor saveSettings reads or writes these values.
	 */
	public int maxNumZones=30;
	public int maxNumResps=30;
	public int minPixDistance=20;
	public float maxSelectionDistance=0.01f;
	//========================================================================================================================================

	//========================================================================================================================================
	//*** User editable Fields
	//========================================================================================================================================
	public File mainMapsDir=null;
	public File altMapsDir=null;
	public File missionsDir=null;
	public boolean autoBackUp=false;
	public boolean askSavProject=false;
	public boolean askSavMission=false;
	public int orderOnLoading=0;
	public boolean createLogs=false;
	public boolean autocheck=false;
	//========================================================================================================================================

	public Settings(MainFrame mF){

		this.mf=mF;

		// The path is cut just before the last "HeD2-Revenged2" and keeps its separator, e.g.
		// "C:\x\HeD2-Revenged2\bin" becomes "C:\x\". Otherwise the platform's separator is added,
		// so both branches end in a separator before "/Saved" or "/Library" is appended.
		homeDir=System.getProperty("user.dir");
		if(homeDir.lastIndexOf("HeD2-Revenged2")!=-1){

			homeDir=homeDir.substring(0,homeDir.lastIndexOf("HeD2-Revenged2"));

		}
		else{
			homeDir+=File.separator;
		}
		
		// Must come after homeDir is set, because the settings path is built from it.
		loadSettings();

	}

	public void loadSettings(){

	  File file = new File(homeDir+"/Saved/settings.ini");
	  if(!file.exists()){
			JOptionPane.showMessageDialog(null, "Cannot find "+file.getPath()
																+"\nProgram will exit","Error",JOptionPane.ERROR_MESSAGE);
	    // The JVM stops here, so the constructor never returns without a file to read.
	    System.exit(0);
	  }
	  else{

			try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
      	     BufferedReader br=new BufferedReader(new InputStreamReader(bis))) {

       String row;
	     // Counts every row, including rows skipped below. Row 0 is the header, which matches no
	     // case, so the data starts at row 1.
	     int lineNum=0;
       while ((row=br.readLine())!=null) {

    	    String[] values=row.split("\t");

    	    // A row with no tab is skipped, but it still uses up its position. A missing tab
    	    // therefore shifts nothing, but an extra or removed row misaligns every later entry.
    	    if(values.length>1){

	    	    switch(lineNum){

	    	    	case 1:

	    	    		mainMapsDir=new File(values[1]);
	    	    		// "..." is the marker saveSettings writes for a null directory, so it
	    	    		// loads back as null rather than as a file named "...".
	    	    		if(values[1].compareTo("...")==0){mainMapsDir=null;}

	    	    		break;

	    	    	case 2:

	    	    		altMapsDir=new File(values[1]);
	    	    		if(values[1].compareTo("...")==0){altMapsDir=null;}

	    	    		break;

	    	    	case 3:

	    	    		missionsDir=new File(values[1]);
	    	    		if(values[1].compareTo("...")==0){missionsDir=null;}

	    	    		break;

	    	    	case 4:

	    	    		// Only "true", in any case, gives true. Anything else, such as "yes",
	    	    		// gives false.
	    	    		autoBackUp=values[1].compareToIgnoreCase("true")==0;
	    	    		break;

	    	    	case 5:

	    	    		askSavProject=values[1].compareToIgnoreCase("true")==0;
	    	    		break;

	    	    	case 6:

	    	    		askSavMission=values[1].compareToIgnoreCase("true")==0;
	    	    		break;

	    	    	case 7:

	    	    		createLogs=values[1].compareToIgnoreCase("true")==0;
	    	    		break;

	    	    	case 8:

	    	    		// A non-numeric value throws here. The catch below then ends the whole
	    	    		// read, so row 9 keeps its default while rows 1 to 7 keep their loaded
	    	    		// values.
	    	    		orderOnLoading=Integer.parseInt(values[1]);
	    	    		break;

	    	    	case 9:

	    	    		autocheck=values[1].compareToIgnoreCase("true")==0;
	    	    		break;

	    	    }

    	    }

    	    lineNum++;

    	}

    }
    catch (Exception e) {

    	e.printStackTrace();

    }

	  }

	}

	public void saveSettings() {

    File file = new File(homeDir+"/Saved/settings.ini");
    // FileWriter replaces the existing file, so every row is rewritten on each save.
    try (BufferedWriter out = new BufferedWriter(new FileWriter(file))) {

    	out.write("info"+"\t"+"Labels are for reference purpose only. Order of these entries is relevant!"+"\n");

    	if(mainMapsDir!=null){out.write("mainMaps"+"\t"+mainMapsDir.getPath()+"\n");}
    	else{out.write("mainMaps"+"\t"+"..."+"\n");}

    	if(altMapsDir!=null){out.write("altMaps"+"\t"+altMapsDir.getPath()+"\n");}
    	else{out.write("altMaps"+"\t"+"..."+"\n");}

    	if(missionsDir!=null){out.write("missions"+"\t"+missionsDir.getPath()+"\n");}
    	else{out.write("missions"+"\t"+"..."+"\n");}

    	// These rows come from mf.gens(), not from this object's fields, and saving does not
    	// update the fields. Their order must match cases 4 to 9 in loadSettings.
    	out.write("autoBackUp"+"\t"+mf.gens().autoBackUp()+"\n");
    	out.write("askSavProject"+"\t"+mf.gens().askSavProject()+"\n");
    	out.write("askSavMission"+"\t"+mf.gens().askSavMission()+"\n");
    	out.write("createLogs"+"\t"+mf.gens().createLogs()+"\n");
    	out.write("orderOnLoading"+"\t"+mf.gens().getOrderOption()+"\n");
    	out.write("autocheck"+"\t"+mf.gens().autoCheck()+"\n");

    }
    catch (Exception e){

    	e.printStackTrace();
    	// A failed save is printed and also reported in an error dialog. It does not stop the
    	// program.
    	UP.promptErr("Cannot save "+file.getPath());

    }

	}

	public String getSaveDir(){

		return homeDir+"/Saved/";

	}

	public String getBinDir(){

		return homeDir+"/Library/";

	}

	/**
	 * True only when all three directories are set and exist on disk. A directory loaded as "..."
	 * is null and fails the check.
	 */
	public boolean allOk(){

		if(
				(mainMapsDir!=null&&mainMapsDir.exists())&&
				(altMapsDir!=null&&altMapsDir.exists())&&
				(missionsDir!=null&&missionsDir.exists())
		){

			return true;

		}

		return false;

	}

	public File getMainMapsDir(){return mainMapsDir;}
	public File getAltMapsDir(){return altMapsDir;}
	public File getMissionsDir(){return missionsDir;}

	/**
	 * Setters change memory only, but saveSettings writes these fields, so they persist at the
	 * next save.
	 */
	public void setMainMapsDir(File file){mainMapsDir=file;}
	public void setAltMapsDir(File file){altMapsDir=file;}
	public void setMissionsDir(File file){missionsDir=file;}

}
