package vallaTra;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

import tree.DisplayPanel;

//====================================================================================
//*** This class is used to create a text field for String values
//*** For regular String text fields use directly JTextField
//====================================================================================
public class StringTextField extends JTextField{
	
	//Main DisplayPanel reference for updating node data upon KeyReleased event
	DisplayPanel displayP;
	boolean valid;
	int index;
	
  public StringTextField(DisplayPanel panel,int idx) {

    super();
    this.displayP=panel;
    this.index=idx;
    
    
    addKeyListener(new KeyAdapter(){

      public void keyReleased(KeyEvent evt) {

        checkInput(evt);

      }

    });

  }
  
	//checkinput is used to update node data and graphic component upon KeyReleased event
	//it also makes sure the input will be a string value
  private void checkInput(KeyEvent evt){
  	
  	if(Character.isDefined(evt.getKeyChar())){
  	
	  	int pos=getCaretPosition();
	  	String old=getText();
	
	  	String chk="";
	
	  	for(int i=0;i<old.length();i++){
	  	
	  		// Keeps letters, digits, '.', '_', '-' and space. Any other char is removed and the
	  		// caret moves back one.
	  		if(!Character.isLetter(old.charAt(i))&&!Character.isDigit(old.charAt(i))
	  									&&old.charAt(i)!='.'&&old.charAt(i)!='_'&&old.charAt(i)!='-'
	  									&&old.charAt(i)!=' '){pos--;}
	  		else{chk+=old.charAt(i);}
	
	  	}
	  	
	  	setText(chk);
	  	setCaretPosition(Math.min(pos,chk.length()));
  	
  	}
  	
		//If Enter or Arrows change caret position: nothing happens
		//Also other Key-Buttons such as Ctrl, Shift
  	if(!(
  		
				evt.getKeyCode()==KeyEvent.VK_ENTER
				||evt.getKeyCode()==KeyEvent.VK_SHIFT
				||evt.getKeyCode()==KeyEvent.VK_CONTROL
				||evt.getKeyCode()==KeyEvent.VK_ALT
				||evt.getKeyCode()==KeyEvent.VK_CAPS_LOCK
				||evt.getKeyCode()==KeyEvent.VK_LEFT
				||evt.getKeyCode()==KeyEvent.VK_UP
				||evt.getKeyCode()==KeyEvent.VK_RIGHT
				||evt.getKeyCode()==KeyEvent.VK_DOWN
			
		)){
  	
			String newLbl=getValue();
			
			if(valid){
			
				//Update string value after getValue() checks if correct
				if(displayP.getBinNode()!=null){
					
					displayP.getBinNode().setLabel(newLbl,true,true);
					
				}
				else if(displayP.getTexture()!=null){
					
					displayP.getTexture().setLabel(newLbl,true);
					
				}
				else if(displayP.getObject()!=null){
					
					displayP.getObject().setLabel(newLbl,index,true);
					
				}
			
			}
	
  	}
  	
	}

  
  public String getValue(){
  	
  	String value=getText();
  	
  	// Empty text is invalid and sends nothing, except when index is 2, where an empty label goes
  	// through.
  	if(value.length()<=0&&index!=2){
  		
  		valid=false;
  		return "";
  		
  	}
		
		valid=true;
		
  	return value;
  	
  }
  
}
