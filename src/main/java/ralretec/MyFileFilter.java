package ralretec;

import java.io.File;

import javax.swing.filechooser.FileFilter;

//====================================================================================
//*** This class is used when loading maps, to filter maps out of other file types
//====================================================================================
public class MyFileFilter extends FileFilter{

	//========================================================================================================================================
	//*** Filter types:
	//*** 'I'		All images (BMP and TGA)
	//***	'J'		JPG images
	//*** 'P'		Imagine projects
	//*** 'D'		Specs and Defs (Dynamics alternative files)
	//*** '4' 		HED .4ds files
	//*** 'X'		No filter (accept all files)
	//========================================================================================================================================

	char filter;

	public MyFileFilter(char filt){

		filter=filt;

	}

	/**
	 * Directories always pass so the chooser can still open folders. Filter 'X' then accepts every
	 * file whatever its extension.
	 */
	public boolean accept(File f){

		if (f.isDirectory()) {return true;}

		if(filter=='X'){return true;}

		String extension = getExtension(f);

		// getExtension gives null for names with no dot, a leading dot or a trailing dot, so such
		// files fail every filter except 'X'. The match ignores case, so "a.Bmp" passes 'I'.
		if(extension!=null){
			if(filter=='I'&&extension.compareToIgnoreCase("BMP")==0){return true;}
			if(filter=='I'&&extension.compareToIgnoreCase("TGA")==0){return true;}
			if(filter=='J'&&extension.compareToIgnoreCase("JPG")==0){return true;}
			if(filter=='D'&&extension.compareToIgnoreCase("DNC")==0){return true;}
			if(filter=='D'&&extension.compareToIgnoreCase("DEF")==0){return true;}
			if(filter=='4'&&extension.compareToIgnoreCase("4DS")==0){return true;}
			if(filter=='P'&&extension.compareToIgnoreCase("PRJ")==0){return true;}
		}

		return false;

	}

	public String getDescription(){

		// 'I' and 'J' share the description "Images". Any other filter char reports "Unknown
		// filter", and its accept() passes only directories.
		switch(filter){

			case 'I':
				return "Images";
			case 'J':
				return "Images";
			case 'P':
				return "Projects";
			case 'D':
				return "Specs and Defs";
			case 'X':
				return "All files";
			case '4':
				return "4DS files";
		}

		return "Unknown filter";

	}

	/**
	 * The text after the last dot is used: "a.b.tga" gives "tga", while ".hidden" and "file." give
	 * null.
	 */
	private static String getExtension(File f) {

		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');

		if (i > 0 &&  i < s.length() - 1) {
			ext = s.substring(i+1).toLowerCase();
		}

		return ext;

	}

}
