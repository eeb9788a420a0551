package vallaTra;

import javax.swing.JToggleButton;

//====================================================================================
//*** This class is used to create a MyToggleButton which can communicate with other classes 
//*** by using the idx field.
//====================================================================================
public class MyToggleButton extends JToggleButton{
	
	/**
	 * Public and mutable, and nothing here checks it for uniqueness.
	 */
	public int idx;

  public MyToggleButton(int id) {

    super();
    this.idx=id;

  }

  public MyToggleButton(String title,int id) {

    super(title);
    this.idx=id;

  }

}
