/*
 * A text field for signed byte values. On each key release it strips every character except digits
 * and '-', then parses the text and shows an error dialog if it is not a byte. Pressing Enter
 * prints the parsed value.
 */
package vallaTra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import tree.DisplayPanel;

public class ByteTextField extends JTextField{
	
	DisplayPanel displayP;

  public ByteTextField(DisplayPanel panel) {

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
  
  private void checkInput(KeyEvent evt){
  	
  	if(Character.isDefined(evt.getKeyChar())){
  	
	  	int pos=getCaretPosition();
	  	String old=getText();
	
	  	String chk="";
	
	  	for(int i=0;i<old.length();i++){
	
	  		// The caret moves back one place for each removed character. For example, "1a2" with
	  		// the caret at 3 becomes "12" with the caret at 2.
	  		if(!Character.isDigit(old.charAt(i))&&old.charAt(i)!='-'){pos--;}
	  		else{chk+=old.charAt(i);}
	
	  	}
	  	
	  	setText(chk);
	  	setCaretPosition(Math.min(pos,chk.length()));
  	
  	}
  	
		// This also runs for arrow and modifier keys, so invalid text reopens the error dialog on
		// each release. A lone '-' starts a negative number and waits for the next key.
		if(getText().equals("-")){return;}
		getValue();	
  	
  }
  
  /**
   * Empty text counts as 0. Text outside -128..127, such as "200", shows the dialog, selects all
   * the text and returns 0.
   */
  public byte getValue(){
  	
  	byte value=0;
  	String text=getText();
  	if(text.length()==0){text="0";}
  	
		try{
			
			value=Byte.parseByte(text);
			
		}
		catch(Exception e){
			
			JOptionPane.showMessageDialog(null,"Not a valid byte\nValue won't be updated","Error",JOptionPane.ERROR_MESSAGE);				
			requestFocusInWindow();
			setSelectionStart(0);
			setSelectionEnd(getText().length());			
			
		}  	
		
  	return value;
  	
  }

  
}
