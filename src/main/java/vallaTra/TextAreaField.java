package vallaTra;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextArea;

import tree.DisplayPanel;

//====================================================================================
//*** This class is used to create a text area for String values
//*** For regular String text areas use directly JTextArea
//====================================================================================
public class TextAreaField extends JTextArea{
	
	//Main DisplayPanel reference for updating node data upon KeyReleased event
	DisplayPanel displayP;

  public TextAreaField(DisplayPanel panel) {

    super();
    this.displayP=panel;
    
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
	
	  		// Only undefined code points are stripped, so newlines and other text pass unchanged.
	  		if(Character.isDefined(old.charAt(i))){chk+=old.charAt(i);}
	  		else{pos--;}
	
	  	}
	  	
	  	setText(chk);
	  	setCaretPosition(Math.min(pos,chk.length()));
  	
  	}
  	
		// getValue has no side effect here, so no node is updated from this area.
		getValue();
	
  }

  
  public String getValue(){
  	
  	return getText();
  	
  }
  
}
