package vallaTra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import tree.DisplayPanel;

//====================================================================================
//*** This class is used to create a text field for integer values
//*** For regular integer text fields use directly JTextField
//====================================================================================
public class IntTextField extends JTextField{
	
	//Main DisplayPanel reference for updating node data upon KeyReleased event
	DisplayPanel displayP;
	/**
	 * valid is set by every getValue call and gates the node update in checkInput.
	 */
	boolean valid;
	int index;
	
  public IntTextField(DisplayPanel panel,int idx) {

    super();
    this.displayP=panel;
    this.index=idx;
    
    addKeyListener(new KeyAdapter(){

      public void keyReleased(KeyEvent evt) {

        checkInput(evt);

      }

    });
    
    addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent evt) {
      	
        System.out.println(getValue());
        
      }
      
    });

  }
  
  //checkinput is used to update node data and graphic component upon KeyReleased event
  //it also makes sure the input will be a numerical integer value
  private void checkInput(KeyEvent evt){
  	
  	if(Character.isDefined(evt.getKeyChar())){
  	
	  	int pos=getCaretPosition();
	  	String old=getText();
	
	  	String chk="";
	
	  	for(int i=0;i<old.length();i++){
	
	  		// Keeps digits, '-' and the first 'E'. Integer.parseInt rejects any 'E' or misplaced
	  		// '-', so "1E3" or "5-" shows the error and skips the update.
	  		if(!Character.isDigit(old.charAt(i))&&(old.charAt(i)!='E'||old.indexOf('E')!=i)&&old.charAt(i)!='-'){pos--;}
	  		else{chk+=old.charAt(i);}
	
	  	}
	  	
	  	setText(chk);
	  	setCaretPosition(Math.min(pos,chk.length()));
  	
  	}
  	
		// A lone '-' starts a negative number and waits for the next key.
		if(getText().equals("-")){return;}
		int value=getValue();
		
		if(valid){
			
			//Update int value after getValue() checks if correct
			if(displayP.getBinNode()!=null){

				// Only a bin node receives the value, at the index given at construction.
				displayP.getBinNode().setInt(value,index);
			
			}
			else if(displayP.getTexture()!=null){

			}
			else if(displayP.getObject()!=null){
				
			}
		
		}
  	
  }
  
  /**
   * Empty text counts as 0. Values beyond the int range fail like malformed text, returning 0 with
   * valid false.
   */
  public int getValue(){
  	
  	int value=0;
  	
  	String text=getText();
  	if(text.length()==0){text="0";}
  	
		try{
			
			value=Integer.parseInt(text);
			
		}
		catch(Exception e){
			
			JOptionPane.showMessageDialog(null,"Not a valid int\nValue won't be updated","Error",JOptionPane.ERROR_MESSAGE);				
			requestFocusInWindow();
			setSelectionStart(0);
			setSelectionEnd(getText().length());	
			valid=false;
			
			return 0;
			
		}  	
		
		valid=true;
		
  	return value;
  	
  }
  
}
