package ralretec;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

//====================================================================================
//*** Some user prompt methods
//====================================================================================
public class UP {

	//To prompt the user to find a file on disc
	public static File getUserFile(char type,Settings setng,char filter){

		JFileChooser fileOpener;

		// type picks the start folder: 'S' is the save dir, 'B' the main maps dir, 'M' the
		// missions dir (folders only), 'D' any folder from the default location. Anything else
		// gives a plain chooser. A null dir starts at the user's default directory.
		switch(type){

			//*** Prompt the user to select a file on disk.
			//*** When nothing is selected, returns null
			case 'S':

				fileOpener=new JFileChooser(setng.getSaveDir());

				break;

			case 'B':

				fileOpener=new JFileChooser(setng.getMainMapsDir());

				break;

			case 'M':

				fileOpener=new JFileChooser(setng.getMissionsDir());
				fileOpener.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

				break;

			case 'D':

				fileOpener=new JFileChooser();
				fileOpener.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

				break;

			default:

				fileOpener=new JFileChooser();

		}

		// The filter is added beside the chooser's built-in accept-all choice.
		fileOpener.addChoosableFileFilter(new MyFileFilter(filter));

		int returnVal=fileOpener.showOpenDialog(null);
    if(returnVal==JFileChooser.APPROVE_OPTION){

    	return fileOpener.getSelectedFile();

    }

		return null;

	}

	//To prompt the user to find a file on disc by specifying a custom approveButton text and a custom folder
	public static File getUserFile(File location,boolean dirOnly,String btnText,char filter){

		JFileChooser fileOpener;

		// location must be non-null. A directory is opened directly, while anything else is
		// preselected as a file. Folder-only mode applies only when dirOnly is set and location is
		// a directory.
		if(location.isDirectory()){
			fileOpener=new JFileChooser(location);
		}
		else{
			fileOpener=new JFileChooser();
			fileOpener.setSelectedFile(location);
		}

		if(dirOnly&&location.isDirectory()){
			fileOpener.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		}

		fileOpener.setApproveButtonText(btnText);

		fileOpener.addChoosableFileFilter(new MyFileFilter(filter));

		int returnVal=fileOpener.showOpenDialog(null);
    if(returnVal==JFileChooser.APPROVE_OPTION){

    	return fileOpener.getSelectedFile();

    }

		return null;

	}

	//*** Ask a Yes/No/Cancel question
	//*** Returns 'Y' if yes, 'N' if no, 'C' if cancel or closing window
	public static char promptYesNoCancel(String msg){

		// Closing the dialog returns CLOSED_OPTION, which maps to 'C'.
		int opt=JOptionPane.showConfirmDialog(null, msg, "Option", JOptionPane.YES_NO_CANCEL_OPTION);

		if(opt==JOptionPane.YES_OPTION){return 'Y';}
		else if(opt==JOptionPane.NO_OPTION){return 'N';}
		return 'C';

	}

	public static boolean promptYesNo(String msg){

		// Closing the dialog counts as No.
		int opt=JOptionPane.showConfirmDialog(null, msg, "Option", JOptionPane.YES_NO_OPTION);

		if(opt==JOptionPane.YES_OPTION){return true;}

		return false;

	}

	public static String promptString(String msg){

		// Returns null when the user cancels.
		return JOptionPane.showInputDialog(null, msg,"",JOptionPane.WARNING_MESSAGE);

	}

	//Different methods for error and warning
	public static void promptErr(String msg){

		JOptionPane.showMessageDialog(null, msg,"Error", JOptionPane.ERROR_MESSAGE);

	}

	public static void promptWrn(String msg){

		JOptionPane.showMessageDialog(null, msg,"Warning", JOptionPane.INFORMATION_MESSAGE);

	}

	public static float round2d(float val){

		// This truncates toward zero rather than rounding: 3.456 gives 3.45, and -3.456 gives
		// -3.45.
		return (int) (val*100)/100f;

	}

}
