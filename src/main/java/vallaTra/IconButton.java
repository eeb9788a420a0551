/*
 * A JButton tied to a layer name that shows an active or inactive look. The look is its two icons
 * when they are given, and otherwise a swap of yellow and black colors.
 */
package vallaTra;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JButton;

//====================================================================================
//*** This class adds to JButton the option to have two different representations (icons)
//*** based on it being active or inactive
//====================================================================================
public class IconButton extends JButton{
	
	String layer;
	ImageIcon activeIcon;
	ImageIcon inactiveIcon;

  public IconButton(String text,String layerName, ImageIcon active, ImageIcon inactive){
  	
  	super(text);
  	
  	layer=layerName;
    
  	this.activeIcon=active;
  	this.inactiveIcon=inactive;
  	
  	// The tooltip takes the constructor text, and the text is then cleared, so only the inactive
  	// icon is shown.
  	setToolTipText(this.getText());
  	this.setText(null);
  	this.setIcon(inactive);

  }
  
  public IconButton(String text,String layerName){
  	
  	super(text);
  	
  	layer=layerName;
  	
  	activeIcon=null;
  	inactiveIcon=null;
  	
  	// Without icons the text stays visible on the button, and setActive and setInactive fall back
  	// to recoloring it.
  	setToolTipText(this.getText());
  	  	
  }
  
  public String getLayerString(){
  	
  	return layer;
  	
  }
  
  public void setActive(){
  	
  	// A button built with icons changes only its icon and never takes these colors.
  	if(activeIcon!=null){this.setIcon(activeIcon);}
  	else{
  		setBackground(new Color(204,204,0));
  	  setForeground(Color.BLACK);
  	}
  	
  }
  
  public void setInactive(){
  	
  	if(inactiveIcon!=null){this.setIcon(inactiveIcon);}
  	else{
  		setBackground(Color.BLACK);
      setForeground(new Color(204,204,0));
  	}
  	
  }
  
  
}
