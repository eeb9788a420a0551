package vallaTra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import tree.DisplayPanel;

//====================================================================================
//*** This class is used to create a text field for numerical short (signed short) values
//*** For regular short text fields use directly JTextField
//====================================================================================
public class ShortTextField extends JTextField{
	
	//Main DisplayPanel reference for updating node data upon KeyReleased event
	DisplayPanel displayP;

  public ShortTextField(DisplayPanel panel) {

    super();
    this.displayP=panel;
    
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
	
	  		// Same filter as the int field: 'E' is kept, but Short.parseShort rejects it.
	  		if(!Character.isDigit(old.charAt(i))&&(old.charAt(i)!='E'||old.indexOf('E')!=i)&&old.charAt(i)!='-'){pos--;}
	  		else{chk+=old.charAt(i);}
	
	  	}
	  	
	  	setText(chk);
	  	setCaretPosition(Math.min(pos,chk.length()));
  	
  	}
  	
		// The result is discarded. The call only raises the error dialog, and no node is updated
		// from this field. A lone '-' starts a negative number and waits for the next key.
		if(getText().equals("-")){return;}
		getValue();
		
	}

  
  /**
   * Empty text counts as 0. Values outside -32768..32767 or malformed show a dialog and return 0.
   * There is no valid flag, so a failure is indistinguishable from 0.
   */
  public short getValue(){
  	
  	short value=0;
  	String text=getText();
  	if(text.length()==0){text="0";}
  	
		try{
			
			value=Short.parseShort(text);
			
		}
		catch(Exception e){
			
			JOptionPane.showMessageDialog(null,"Not a valid short\nValue won't be updated","Error",JOptionPane.ERROR_MESSAGE);				
			requestFocusInWindow();
			setSelectionStart(0);
			setSelectionEnd(getText().length());			
			
		}  	
		
  	return value;
  	
  }
  
}
