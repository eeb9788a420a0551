package vallaTra;

import javax.swing.ImageIcon;

//====================================================================================
//*** This class holds the fields that would be loaded by the icons folder
//*** Those will be used as a reference to load the icons
//====================================================================================
public class MyIcon extends ImageIcon{
	
	public String fileName;
	public String fileExt;
	
  /**
   * Only the image is loaded from the path. fileName and fileExt stay null until setNameExt is
   * called.
   */
  public MyIcon(String file) {

    super(file);
    
  }
  
  public void setNameExt(String name,String ext){
  	
  	fileName=name;
  	fileExt=ext;
  	
  }

}
