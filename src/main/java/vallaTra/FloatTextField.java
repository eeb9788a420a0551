package vallaTra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import tree.DisplayPanel;

//====================================================================================
//*** This class is used to create a text field for numerical floating point (float) values
//*** For regular float text fields use directly JTextField
//====================================================================================
public class FloatTextField extends JTextField{
	
	//Main DisplayPanel reference for updating node data upon KeyReleased event
	DisplayPanel displayP;
	/**
	 * valid is set by every getValue call and gates the node update in checkInput.
	 */
	boolean valid;
	int index;
	
  public FloatTextField(DisplayPanel panel,int idx) {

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
	//it also makes sure the input will be a numerical floating point value
  private void checkInput(KeyEvent evt){
  	
  	if(Character.isDefined(evt.getKeyChar())){
  	
	  	int pos=getCaretPosition();
	  	String old=getText();
	
	  	String chk="";
	
	  	for(int i=0;i<old.length();i++){
	
	  		// Keeps digits, '-', the first '.', and the first 'E' unless it comes before the first
	  		// '.'. "1.5E3" stays, but "1E5.2" becomes "15.2". Lowercase 'e' is always removed.
	  		if(!Character.isDigit(old.charAt(i))
	  							&&(old.charAt(i)!='.'||old.indexOf('.')!=i)
	  							&&(old.charAt(i)!='E'||old.indexOf('E')!=i||old.indexOf('E')<=old.indexOf('.'))
	  							&&old.charAt(i)!='-'){pos--;}
	  		else{chk+=old.charAt(i);}
	
	  	}
	  	
	  	setText(chk);
	  	setCaretPosition(Math.min(pos,chk.length()));
  	
  	}
  	
		// This runs on every key release. A number still being typed, such as "-" or "1E", waits
		// for the next key; other text that fails to parse shows an error and skips the update.
		if(isPartial(getText())){return;}
		float value=getValue();
		
		if(valid){
		
			//Update float value after getValue() checks if correct
			if(displayP.getBinNode()!=null){

				// Only a bin node receives the value, at the index given at construction. Texture
				// and object selections get nothing.
				displayP.getBinNode().setFloat(value,index);
			
			}
			else if(displayP.getTexture()!=null){

			}
			else if(displayP.getObject()!=null){
				
			}
		
		}
		
	}

  
  /**
   * True for the start of a float that parses only once more is typed: "-", ".", "-." or a text
   * ending in "E" or "E-".
   */
  public static boolean isPartial(String text){
  	
  	return text.matches("-|-?\\.|.*[Ee]-?");
  	
  }
  
  /**
   * Empty text counts as 0. Failure returns 0 with valid false, so callers must check valid to
   * tell it from a real 0.
   */
  public float getValue(){
  	
  	float value=0;
  	
  	String text=getText();  	
  	if(text.length()==0){text="0";}
  	
		try{
			
			value=Float.parseFloat(text);
			
		}
		catch(Exception e){
			
			JOptionPane.showMessageDialog(null,"Not a valid float\nValue won't be updated","Error",JOptionPane.ERROR_MESSAGE);				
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
