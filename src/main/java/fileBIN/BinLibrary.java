package fileBIN;

import GUI.MainFrame;

import ralretec.UP;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import vallaTra.MyIcon;

/**
 * Helps building new trees using the resources from the library folder. 
 */
public class BinLibrary {
	MainFrame mf;
	/**
	 * Holds the templates read from .DNC files, while def holds those read from .DEF files.
	 * Lookups compare fileName exactly, case-sensitive, and take the first match.
	 */
	ArrayList <BinNode> spec;
	ArrayList <BinNode> def;
	ArrayList <MyIcon> img;
	
	public BinLibrary (MainFrame mainFrame){
		mf=mainFrame;
		
		// reset libraries
		spec=new ArrayList <BinNode>();
		def=new ArrayList <BinNode>();
		img=new ArrayList <MyIcon>();
		
		// read the library folder
		File[] files= new File (mf.s().getBinDir()).listFiles();
		// listFiles returns null when the library path is not a readable directory; the library
		// then stays empty.
		if (files==null) {
			UP.promptErr("Cannot find the library folder "+new File(mf.s().getBinDir()).getPath());
			return;
		}
		for (int f=0; f<files.length;f++){
			
			// get extension
			int extPos= files[f].getName().lastIndexOf('.');
			// files without extension are not library resources
			if (extPos<0) continue;
			// ext keeps the dot, and name drops only the last extension: "zone1.DEF" gives name
			// "zone1" and ext ".DEF". The extension checks ignore case.
			String ext= files[f].getName().substring(extPos);
			String name= files[f].getName().substring(0, extPos);
			
			// its an .DNC/.DEF file
			if (ext.compareToIgnoreCase(".DNC")==0 || ext.compareToIgnoreCase(".DEF")==0){
				//try reading it
				try {
					// Each file is read in its own try. An unreadable or malformed file is only
					// printed and skipped, and the remaining files still load.
					FileInputStream fis=new FileInputStream(files[f]);
					// read the content of the file
					byte [] buffer= new byte[(int) files[f].length()];
					fis.read(buffer);
					fis.close();
					// transform the bytes into BinNodes and add them to the matching library
					BinNode temp=new BinNode(null,null);
					temp.read(buffer,0,0);
					temp.setNameExt(name, ext);
					if (ext.compareToIgnoreCase(".DNC")==0) spec.add(temp);
					else def.add(temp);
				} catch (Exception e) {e.printStackTrace();} // cant read this file
			}
			
			// is an image
			else if(ext.compareToIgnoreCase(".JPG")==0 || ext.compareToIgnoreCase(".GIF")==0) {
				MyIcon icon=new MyIcon(files[f].getPath());
				icon.setNameExt(name, ext);
				img.add(icon);
			}
			
		}
	}
	
	/**
	 * Returns the wall attribute for the given {@code fileName}.
	 *
	 * @param fileName
	 * @return
	 */
	public boolean isWall(String fileName){
		for (int i=0;i<spec.size(); i++){
			// Uses the first .DNC entry with exactly this name. A name not in the library yields
			// false.
			if (spec.get(i).fileName.compareTo(fileName)==0){
				return spec.get(i).isWall();
			}
		}
		return false;
	}

	/**
	 * Retrieve BinNode (zone) specification in BinLibrary.
	 *
	 * @param binFile - The BinFile to add the BinNode to.
	 * @param zone - The zone (id).
	 * @return BinNode - The specification BinNode of zone id.
	 */
	public BinNode getZoneSpec(BinFile binFile, int zone){
		for (int i=0;i<spec.size(); i++){
			// Every zone is built from the "zone1" template and only relabelled; for example, zone
			// 3 gets the label "zone3".
			if (spec.get(i).fileName.compareTo("zone1")==0){
				BinNode temp=spec.get(i).getCopy();
				temp.setLabel("zone"+zone,false, false);
				temp.reset();
				temp.setBinFileRecursive(binFile);
				return temp;
			}
		}
		
		// Returns null after the error prompt, so callers must check for it.
		UP.promptErr("Cannot find 'zone1' specification inside library!");
		return null;
	}
	
	/**
	 * Get the definition of a zone in the library.
	 *
	 * @param binFile - The BinFile to add the BinNode to.
	 * @param zone - The zone (id).
	 * @return BinNode - The definition BinNode of zone id.
	 */
	public BinNode getZoneDef(BinFile binFile, int zone){
		for (int i=0;i<def.size(); i++){
			if (def.get(i).fileName.compareTo("zone1")==0){
				BinNode temp=def.get(i).getCopy();
				temp.setLabel("zone"+zone,false, false);
				temp.setBinFileRecursive(binFile);
				// zone counts from 1 here while the raw byte counts from 0: zone 3 stores 2, and
				// setZoneNumber writes the text "03". The "zone1" definition must have a child of
				// type "Raw".
				Raw.setZoneNumber(temp.getChildByType("Raw").getRaw(), (byte)(zone-1));
				return temp;
				
			}
		}
		
		UP.promptErr("Cannot find 'zone1' definition inside library!");
		return null;
	}
	
	/**
	 * Get the specification of the object Player_1 in BinLibrary.
	 *  
	 * @param binFile
	 * @return playerSpec. 
	 *  
	 */
	public BinNode getPlayerSpec(BinFile binFile){
		return getGeneric(binFile,"Player_1",'S');
	}
	
	/**
	 * Get the definition of the object Player_1 in BinLibrary.
	 *
	 * @param binFile
	 * @return playerDef
	 */
	public BinNode getPlayerDef(BinFile binFile) {
		return getGeneric(binFile,"Player_1",'D');
	}
	
	/**
	 * Utility, gets a copy of the named node from the library.
	 */
	public BinNode getGeneric(BinFile binFile,String name, char type){
		// type must be 'D' or 'S'. Any other value leaves list null, and the loop below throws
		// NullPointerException.
		ArrayList <BinNode> list=null;
		// decide which library to search into
		switch (type) {
			case 'D': list=def; break;
			case 'S': list=spec; break;
		}
		
		for (int i=0;i<list.size(); i++){
			if (list.get(i).fileName.compareTo(name)==0){
				BinNode temp=list.get(i).getCopy();
				temp.setLabel(name,false, false);
				temp.reset();
				temp.setBinFileRecursive(binFile);
				return temp;
			}
		}
		
		// cant find the node
		switch (type) {
		case 'D': UP.promptErr("Cannot find '" + name + "' definition inside library!"); break;
		case 'S': UP.promptErr("Cannot find '" + name + "' specification inside library!"); break;
		}

		return null;
	}
	
	/**
	 * Searches through the images for the given fileName.
	 * 
	 * @param name fileName to search for
	 * @return a MyIcon, or null if non found
	 */
	public MyIcon getIconByName(String name){
		for (int i=0;i<img.size(); i++){
			if (img.get(i).fileName.compareTo(name)==0){
				return img.get(i);
			}
		}
		return null;
	}

	/**
	 * Get a list of available object type IDs.
	 *
	 * @return ArrayList{Integer} - The list of available object type IDs.
	 */
	public ArrayList <Integer>listTypes(){
		ArrayList <Integer> list=new ArrayList <Integer>();
		
		for (int i=0; i<def.size();i++){
			// Types 0x0A and 0x25 are never listed. Each other type appears once, in the order it
			// is first met in def.
			Integer value= def.get(i).getType();
			if (	value!=0x0A &&
					value!= 0x25 &&
					!list.contains(value)){
				// type not in list yet, add it
				list.add(value);
			}
		}
		return list;
	}
	
	/**
	 * List the definitions in the library by the given {@code type}.
	 *
	 * @param type int type of Def objects to look for
	 * @return ArrayList of Def BinNodes
	 */
	public ArrayList <BinNode> listDefsByType (int type){
		ArrayList<BinNode> list =new ArrayList <BinNode>();
		for (int i=0; i<def.size();i++){
			// Returns the library's own nodes, not copies. Changing them changes the templates
			// that later lookups copy from.
			if (def.get(i).getType()==type) list.add(def.get(i));
		}
		return list;
	}	
}
