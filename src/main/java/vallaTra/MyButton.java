package vallaTra;

import javax.swing.JButton;

//====================================================================================
//*** This class is used to create a MyButton which can communicate with other classes 
//*** by using the idx field.
//====================================================================================
public class MyButton extends JButton{
	
	/**
	 * Public and mutable, and nothing here checks it for uniqueness.
	 */
	public int idx;

  public MyButton(int id) {

    super();
    this.idx=id;

  }

  public MyButton(String title,int id) {

    super(title);
    this.idx=id;

  }

}
