/*
 * Shows a loaded .bin or .4DS file as an editable Swing tree on the left, with a DataPanel on the
 * right for the selected node's data. initBin or init4DS sets the root node and then calls init.
 * init builds the shared DefaultTreeModel and wires the listeners. It then fills the tree from the
 * file and registers this panel with the file, so later edits can come back through insertNode,
 * deleteNode, updateLabel and the get-or-create type node methods. All structural changes go
 * through treeModel so the JTree is notified of them.
 */
package tree;

import GUI.MainFrame;

import file4DS.File4DS;
import file4DS.Object4DS;

import fileBIN.BinDecode;
import fileBIN.BinFile;
import fileBIN.BinNode;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class TreePanel extends JPanel
{
    MainFrame tf;
    JScrollPane treeView;
    JTree tree;
    DefaultTreeModel treeModel;
    MyNode root;
    JScrollPane dataView;
    DataPanel dataP;
    
        
    /**
     * The tree is not built here: tree, treeModel and root stay null until initBin or init4DS
     * runs, so most other methods must not be called before that.
     */
    public TreePanel(MainFrame tf)
    {
        initComponents(); 
        initMyComponents();
    }
    
    private void initComponents() 
    {
        // With a null layout, children are placed only by the setBounds calls in init and adapt,
        // so adapt has to be called again whenever the panel is resized.
        setLayout(null);
    }
    
    public void initMyComponents()
    {
    }
    
    public void initBin(BinFile fileBin)
    {
        // The root keeps the file's root BinNode, and init loads that node's children beneath this
        // root.
        root = new MyNode(fileBin.getName(), fileBin.getRoot(), this);
        init(fileBin, null);
    }
    
    public void init4DS(File4DS file4DS)
    {
        // A .4DS root has no data object of its own; it only groups the Textures and Objects nodes
        // added in init.
        root = new MyNode(file4DS.getName(), this);
        init(null, file4DS);
    }
    
    /**
     * initBin and init4DS each pass exactly one non-null file. If both were non-null, the name
     * would end with the .4DS prefix but only the bin content would load, because the bin branch
     * below is checked first.
     */
    public void init(BinFile fileBin, File4DS file4DS)
    { 
        treeModel = new DefaultTreeModel(root);
        
        tree = new JTree(treeModel);
        if (fileBin != null)
            tree.setName(".bin|"+fileBin.getName());
        if (file4DS != null)
            tree.setName(".4DS|"+file4DS.getName());
                        
        tree.setEditable(true);
        
        // Single selection lets nodeSelected read one last path component as the whole selection.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        
        tree.setCellRenderer(new MyRenderer());
        
        tree.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent evt)
            {
                nodeSelected(evt);
            }
        });
        
        tree.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseReleased(MouseEvent evt)
            {
                formMouseReleased(evt);
            }
        });
        
        tree.addKeyListener(new KeyListener()
        {
            public void keyReleased(KeyEvent e)
            {
                
            }

            public void keyPressed(KeyEvent e)
            {
                treeKeyPressed(e);
            }

            public void keyTyped(KeyEvent e)
            {
                
            }
        });
        
        tree.setShowsRootHandles(true);
        
        if (fileBin != null)
        {
            binRecursiveLoad(fileBin.getRoot(), root);
            fileBin.setTreePanel(this);
        }
        else
            if (file4DS != null)
        {
                // Textures appear under one "Textures" node in file order. Each texture gets a
                // back-link to its tree node, so later changes to it can find the tree node.
                MyNode texNode = new MyNode("Textures", this);
                treeModel.insertNodeInto(texNode, root, root.getChildCount());
                for (int t = 0; t < file4DS.getNumTextures(); t++)
                {
                    MyNode temp = new MyNode(file4DS.getTexture(t).getLabel(), file4DS.getTexture(t), this); 
                    file4DS.getTexture(t).setTreeNode(temp);
                    treeModel.insertNodeInto(temp, texNode, texNode.getChildCount());                          
                }
                MyNode objNode = new MyNode("Objects", this);
                treeModel.insertNodeInto(objNode, root, root.getChildCount());
                // Only root objects are listed directly under "Objects"; objRecursiveLoad nests
                // their children.
                for (int o = 0; o < file4DS.getNumRootObjects(); o++)
                {
                    MyNode temp = new MyNode(file4DS.getRootObj(o).getComposedLabel(), file4DS.getRootObj(o), this);
                    file4DS.getRootObj(o).setTreeNode(temp);
                    treeModel.insertNodeInto(temp, objNode, objNode.getChildCount());
                    objRecursiveLoad(file4DS.getRootObj(o), temp);
                }
                file4DS.setTreePanel(this);
        }              
        
        treeView = new JScrollPane(tree);
        treeView.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        add(treeView);
        // Sizes come from getHeight and getWidth at call time, which are 0 if the panel is not
        // laid out yet; adapt corrects them later.
        treeView.setBounds(0, 0, 300, getHeight());
        
        //-------DATA--------        
        dataP = new DataPanel();
        dataView = new JScrollPane(dataP);
        add(dataView);
        // The data view starts at x=300 and is 340 px narrower than the panel. A 1000 px wide
        // panel gives it 660 px, leaving 40 px free on the right.
        dataView.setBounds(300, 0, getWidth()-340, getHeight());
        
        validate();
    }
    
   
    
    /**
     * Walks depth-first and appends children in file order. Ordinary nodes nest under their parent
     * and are recursed into. Spec and def nodes are not recursed into; each is placed under a
     * per-type group node of the same parent, created the first time that type appears.
     */
    public void binRecursiveLoad(BinNode binNode, MyNode parent)
    {
      for (int f = 0; f <binNode.numChildren(); f++)
      {
          MyNode temp = new MyNode(binNode.getChild(f).getSmartDesc(), binNode.getChild(f), this); 
          binNode.getChild(f).setTreeNode(temp);
          
          if (!binNode.getChild(f).id().isSpec() && !binNode.getChild(f).id().isDef())
          {
            treeModel.insertNodeInto(temp, parent, parent.getChildCount());        
            binRecursiveLoad(binNode.getChild(f), temp);
          }
          else
          {
              // A null result means no group node for this type exists under parent yet.
              MyNode typeNode = parent.indexOfType(binNode.getChild(f).getType());              
              if (typeNode == null)
              {
                  //adds a type node
                  String description = "";
                  if (binNode.getChild(f).id().isSpec())
                      description = BinDecode.specType2String(binNode.getChild(f).getType());
                  // Checked second, so a node that is both spec and def gets the def description.
                  if (binNode.getChild(f).id().isDef())
                      description = BinDecode.defType2String(binNode.getChild(f).getType());
                  typeNode = new MyNode(description, this);
                  typeNode.setType(binNode.getChild(f).getType());
                  treeModel.insertNodeInto(typeNode, parent, parent.getChildCount());
              }
              //adds a bin node to the corresponding type node.
              treeModel.insertNodeInto(temp, typeNode, typeNode.getChildCount());
          }          
      }
    }
    
    public void objRecursiveLoad(Object4DS objNode, MyNode parent)
    {
      for (int f = 0; f <objNode.numChildren(); f++)
      {
          MyNode temp = new MyNode(objNode.getChild(f).getComposedLabel(), objNode.getChild(f), this);
          objNode.getChild(f).setTreeNode(temp);
        
          treeModel.insertNodeInto(temp, parent, parent.getChildCount());        
          objRecursiveLoad(objNode.getChild(f), temp);       
      }
    }
    
   public void nodeSelected(TreeSelectionEvent evt)
    {
      // Nodes carrying a bin node win over a texture, and a texture wins over an object. Grouping
      // nodes carry none of these, so the DataPanel keeps its last content.
      MyNode node = (MyNode) tree.getLastSelectedPathComponent();
      if (node == null) return;
      if (node.binNode != null)
      {
          dataP.setMasksBin(node, this);
          dataP.validate();
      }
      else
      {
          if (node.texture != null)
          {
              dataP.setMasksTex(node, this);
              dataP.validate();
          }
          else
              if (node.object != null)
            {
                dataP.setMasksObj(node, this);
                dataP.validate();
            }
      }          
    }
   
   private void formMouseReleased(MouseEvent evt) 
   {   
    // The clicked row is selected first so the menu acts on it. A click outside any row passes a
    // null path, which clears the selection and shows no menu.
    if (evt.isPopupTrigger() || SwingUtilities.isRightMouseButton(evt))
    {        
        // A menu opens only for nodes holding a bin node or an object, not for grouping or texture
        // nodes.
        TreePath selPath = tree.getPathForLocation(evt.getX(), evt.getY());        
        tree.setSelectionPath(selPath);
        if (selPath != null)
        {
        MyNode treeNode = (MyNode)selPath.getLastPathComponent();
            
                if (treeNode.getBinNode() != null)
                {  
                    new TreeFloatingMenu(treeNode).show(tree, evt.getX(), evt.getY());
                }
                if (treeNode.getObject() != null)
                {  
                    new TreeFloatingMenu(treeNode).show(tree, evt.getX(), evt.getY());
                }
           
        }
    }
   }
  
   
    public void treeKeyPressed(KeyEvent evt) 
    {
        //Ctrl+D deletes the selected bin node
        if (evt.getKeyCode() == KeyEvent.VK_D && evt.isControlDown())
        {
            if (tree.getSelectionPath() != null)
            {
                // Grouping nodes have no bin node, so Ctrl+D does nothing on them.
                MyNode treeNode = (MyNode)tree.getSelectionPath().getLastPathComponent();
                if ((treeNode != null) && (treeNode.getBinNode() != null))
                {
                    treeNode.getBinNode().delete(true);
                }
            }
        }
    }
    
    public void updateLabel(MyNode selectedNode, String newValue)
    {
           // DefaultTreeModel stores newValue as the node's user object and fires a change event,
           // so the label is redrawn.
           treeModel.valueForPathChanged(new TreePath(selectedNode.getPath()), newValue);
    }
    
    public void updateIcon()
    {
    }
  
    public void deleteNode(MyNode node)
    {
        // The node must have a parent: DefaultTreeModel throws IllegalArgumentException for a
        // parentless node such as the root.
        treeModel.removeNodeFromParent(node);
    }
    
    public void insertNode(BinNode binNode, MyNode parent)
    {
        // Only this node is appended, as the last child; its own children are not loaded here. The
        // back-link set below lets the bin node find its tree node later.
        MyNode temp = new MyNode(binNode.getSmartDesc(), binNode, this);
        binNode.setTreeNode(temp);
        treeModel.insertNodeInto(temp, parent, parent.getChildCount());
    }
    
    public void insertNode(Object4DS obj, MyNode parent)
    {
        MyNode temp = new MyNode(obj.getComposedLabel(), obj, this);
        obj.setTreeNode(temp);
        treeModel.insertNodeInto(temp, parent, parent.getChildCount());
    }
    
    //----------------------------------------------------------------------------------------------------
    public MyNode getCreateSpecTypeNode(int type)
    {
        // Assumes each direct child of the root carries a bin node, as in a tree built from a .bin
        // file. The first specs block found gets the group node. If there is no specs block, the
        // method returns null and nothing is created.
        for (int c = 0; c<root.getChildCount(); c++)
        {
            if (((MyNode)root.getChildAt(c)).getBinNode().id().isSpecsBlock())
            {
                MyNode specsNode = (MyNode)root.getChildAt(c);
                MyNode typeNode = specsNode.indexOfType(type);
                
                if (typeNode == null)
                {
              //adds a type node
                    String description = BinDecode.specType2String(type);
                    typeNode = new MyNode(description, this);
                    typeNode.setType(type);
                    treeModel.insertNodeInto(typeNode, specsNode, specsNode.getChildCount());
                }
                return typeNode;
            }
        }
        return null;
    }
    
    public MyNode getCreateDefTypeNode(int type)
    {
        // Works like getCreateSpecTypeNode, but searches for the defs block and labels a new group
        // node with the def type name.
        for (int c = 0; c<root.getChildCount(); c++)
        {
            if (((MyNode)root.getChildAt(c)).getBinNode().id().isDefsBlock())
            {
                MyNode defsNode = (MyNode)root.getChildAt(c);
                MyNode typeNode = defsNode.indexOfType(type);
                
                if (typeNode == null)
                {
              //adds a type node
                    String description = BinDecode.defType2String(type);
                    typeNode = new MyNode(description, this);
                    typeNode.setType(type);
                    treeModel.insertNodeInto(typeNode, defsNode, defsNode.getChildCount());
                }
                return typeNode;
            }
        }
        return null;
    }
    //---------------------------------------------------------------------------------
    public void adapt()
    {
        // Skipped until init has created both scroll panes; afterwards the bounds repeat the
        // layout used in init at the current panel size.
        if (treeView != null && dataView != null)
        {
            treeView.setBounds(0, 0, 300, getHeight());
            dataView.setBounds(300, 0, getWidth()-340, getHeight());
        }
    }
   
    
}
