/*
 * Holds a triangle mesh of vertices, textured areas made of faces, and two per-LOD float arrays.
 * The mesh is read from and written back to the 4DS byte layout, built from simple shapes, or
 * edited by dragging. Every shape builder, read() and both drag methods end by calling
 * updateBaricenter(), so the baricenter fields dragBaricenter depends on stay the mean vertex
 * position. Dragging moves vertices in X and Z, while setBoundingBox sets X and Y.
 */
package file4DS;

import nordeLin.DT;

import ralretec.UP;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class PolygonMesh4DS{

	File4DS file4DS;
	/**
	 * LODs1 and LODs2 are parallel: entry l of each is read and written as a pair, and every
	 * assignment in this class gives them the same length.
	 */
	float LODs1[];
	float LODs2[];

	public ArrayList<Vertex4DS> vertices;
	public ArrayList<Area4DS> areas;
	
	public float baricenterX;
	public float baricenterY;
	public float baricenterZ;

	/*
	 * Constructor
	 */
	public PolygonMesh4DS(File4DS file4DS){
		
		this.file4DS=file4DS;
		LODs1=new float[0];
		LODs2=new float[0];
		vertices=new ArrayList<Vertex4DS>();
		areas=new ArrayList<Area4DS>();
		
	}
	
	/*
	 * Update the baricenter position
	 */
	public void updateBaricenter(){
		
		float sumX=0f;
		float sumY=0f;
		float sumZ=0f;
		for(int v=0;v<vertices.size();v++){
			sumX+=vertices.get(v).posX;
			sumY+=vertices.get(v).posY;
			sumZ+=vertices.get(v).posZ;
		}
		// With no vertices this divides 0 by 0, which gives NaN.
		baricenterX=sumX/vertices.size();
		baricenterY=sumY/vertices.size();
		baricenterZ=sumZ/vertices.size();
		
	}
	
	/*
	 * Drag a vertex of the polygon
	 */
	public void dragVertex(int idx,float newX,float newY){
		
		int areaIdx=getAreaIdxOfVertex(idx);
		// The vertex must belong to some area, otherwise get(-1) throws. A two-face area, such as
		// the quad from addRectangle, moves rigidly by the dragged vertex's offset, and any other
		// area moves only that vertex; newY is applied to posZ.
		if(areas.get(areaIdx).faces.size()==2){
			// Two-face area: move the whole area together
			float xOffset=newX-vertices.get(idx).posX;
			float yOffset=newY-vertices.get(idx).posZ;
			for(int i=0;i<vertices.size();i++){
				// A vertex counts as part of the area when the first area referencing it is
				// areaIdx.
				if(getAreaIdxOfVertex(i)==areaIdx){
					vertices.get(i).posX+=xOffset;
					vertices.get(i).posZ+=yOffset;
				}
			}
		}
		else{
			vertices.get(idx).posX=newX;
			vertices.get(idx).posZ=newY;
		}
		updateBaricenter();
		
	}
	
	/*
	 * Drag the polygon using the baricenter
	 */
	public void dragBaricenter(float newX,float newZ){
		
		// For example, a baricenter X of 2 and a newX of 5 shift every vertex by +3 in X, and Y is
		// left untouched.
		float xOffset=newX-baricenterX;
		float zOffset=newZ-baricenterZ;
		for(int i=0;i<vertices.size();i++){
			vertices.get(i).posX+=xOffset;
			vertices.get(i).posZ+=zOffset;
		}
		updateBaricenter();
		
	}
	
	/*
	 * Get the maximum coord for a certain axis
	 */
	public float getMax(char axis){
		
		// Because the search starts at -1000, an empty mesh, an unknown axis, or all coordinates
		// below -1000 return -1000.
		float max=-1000f;  // assumed lower bound for coordinates
		for(int v=0;v<vertices.size();v++){
			switch(axis){
			case'X':
				if(vertices.get(v).posX>max){
					max=vertices.get(v).posX;
				}
				break;
			case'Y':
				if(vertices.get(v).posY>max){
					max=vertices.get(v).posY;
				}
				break;
			case'Z':
				if(vertices.get(v).posZ>max){
					max=vertices.get(v).posZ;
				}
				break;
			}
		}
		return max;
		
	}
	
	/*
	 * Get the minimum coord for a certain axis
	 */
	public float getMin(char axis){
		
		// Mirrors getMax: an empty mesh, an unknown axis, or all coordinates above 1000 return
		// 1000.
		float min=1000f;  // assumed upper bound for coordinates
		for(int v=0;v<vertices.size();v++){
			switch(axis){
			case'X':
				if(vertices.get(v).posX<min){
					min=vertices.get(v).posX;
				}
				break;
			case'Y':
				if(vertices.get(v).posY<min){
					min=vertices.get(v).posY;
				}
				break;
			case'Z':
				if(vertices.get(v).posZ<min){
					min=vertices.get(v).posZ;
				}
				break;
			}
		}
		return min;
		
	}
	
	/*
	 * Set a custom bounding box
	 */
	public void setBoundingBox(float xLeft,float xRight,float yTop,float yBottom){
		
		if(vertices.size()!=4){
			UP.promptErr("Polygon4DS.setBoundingBox(): polygon does not have 4 vertices!");
			return;
		}
		// Vertices 0 to 3 receive (left, top), (right, top), (right, bottom), (left, bottom); Z is
		// unchanged.
		vertices.get(0).posX=xLeft;
		vertices.get(0).posY=yTop;
		vertices.get(1).posX=xRight;
		vertices.get(1).posY=yTop;
		vertices.get(2).posX=xRight;
		vertices.get(2).posY=yBottom;
		vertices.get(3).posX=xLeft;
		vertices.get(3).posY=yBottom;
		
	}
	
	/*
	 * Query the texture of a given area
	 */
	public short getTextureIdx(int areaIdx){
		
		return areas.get(areaIdx).textureIdx;
		
	}
	
	/*
	 * Get the index of the area of a given vertex
	 */
	public int getAreaIdxOfVertex(int vertexIdx){
		
		for(int a=0;a<areas.size();a++){
			for(int f=0;f<areas.get(a).faces.size();f++){
				// Returns the first area with a face referencing the vertex in any corner, or -1
				// when none does.
				if(areas.get(a).faces.get(f).idx1==vertexIdx){
					return a;
				}
				if(areas.get(a).faces.get(f).idx2==vertexIdx){
					return a;
				}
				if(areas.get(a).faces.get(f).idx3==vertexIdx){
					return a;
				}
			}
		}
		return -1;
		
	}
	
	/*
	 * Add a new square
	 */
	public void addSquare(float size,char flag,short textureIdx){
		
		addRectangle(size,size,flag,textureIdx);
		
	}
	
	/*
	 * Add a new rectangle
	 */
	public void addRectangle(float sizeX,float sizeY,char flag,short textureIdx){
		
		// Replaces any existing LOD data with a single 0 entry.
		LODs1=new float[]{0f};
		LODs2=new float[]{0f};
		
		// New face indices are offset by the current vertex count so they refer to the appended
		// vertices.
		int prevNumV=vertices.size();
		
		Vertex4DS so=new Vertex4DS(-sizeX,-sizeY,flag);
		so.setUV(0,1);
		vertices.add(so);
		Vertex4DS se=new Vertex4DS(sizeX,-sizeY,flag);
		se.setUV(1,1);
		vertices.add(se);
		Vertex4DS ne=new Vertex4DS(sizeX,sizeY,flag);
		ne.setUV(1,0);
		vertices.add(ne);
		Vertex4DS no=new Vertex4DS(-sizeX,sizeY,flag);
		no.setUV(0,0);
		vertices.add(no);
		
		Area4DS area=new Area4DS(file4DS);
		area.setTexture(textureIdx);
		// Splits the quad into two triangles along the diagonal between ne and so, giving the
		// two-face area that dragVertex moves as one piece.
		area.addFace(prevNumV+2,prevNumV+0,prevNumV+3);
		area.addFace(prevNumV+1,prevNumV+0,prevNumV+2);
		areas.add(area);
		
		updateBaricenter();
		
	}
	
	/*
	 * Add a new wheel
	 */
	public void addWheel(float size,int steps,char flag,short textureIdx){
		
		LODs1=new float[]{0f};
		LODs2=new float[]{0f};
		
		int prevNumV=vertices.size();
		
		Vertex4DS c=new Vertex4DS(0f,0f,flag);
		c.setUV(0.5f,0.5f);
		vertices.add(c);
		
		// For example, 12 steps give 30-degree spacing. Vertex prevNumV is the centre, and
		// prevNumV+1 through prevNumV+steps lie on the rim.
		double anglePort=(2.0*Math.PI)/steps;
		for(int i=0;i<steps;i++){
			double angle=anglePort*i;
			float cos=(float)Math.cos(angle);
			float sin=(float)Math.sin(angle);
			Vertex4DS v=new Vertex4DS(cos*size,sin*size,flag);
			// UVs circle (0.5, 0.5) with radius 1/2.1, about 0.476, which stays inside the texture
			// edge; V runs opposite to sin.
			v.setUV(0.5f+(cos/2.1f),0.5f-(sin/2.1f));
			vertices.add(v);
		}
		
		Area4DS area=new Area4DS(file4DS);
		area.setTexture(textureIdx);
		// Builds the fan: each face joins the centre to rim vertices i and i-1, and the face after
		// the loop closes the ring, so 12 steps give 12 faces.
		for(int i=2;i<=steps;i++){
			area.addFace(prevNumV+0,prevNumV+i,prevNumV+i-1);
		}
		area.addFace(prevNumV+0,prevNumV+1,prevNumV+steps);
		areas.add(area);
		
		updateBaricenter();
		
	}
	
	/*
	 * Read the polygon data
	 */
	public int read(byte[] buffer,int pos){
		
		byte numLods=buffer[pos];
		pos++;
		LODs1=new float[numLods];
		LODs2=new float[numLods];
		for(int l=0;l<numLods;l++){
			LODs1[l]=DT.getFloat(buffer,pos);
			pos+=4;
			LODs2[l]=DT.getFloat(buffer,pos);
			pos+=4;
		}
		
		// Both counts are unsigned.
		int numVertices=DT.getShort(buffer,pos)&0xFFFF;
		pos+=2;
		// Face indices are handled as signed shorts, so a larger count only raises a warning and
		// reading continues.
		if(numVertices>32767){
			JOptionPane.showMessageDialog(null,"Too high number of vertices: "+numVertices+"\n(cannot handle faces index as signed short)","Error",JOptionPane.ERROR_MESSAGE);
		}
		for(int v=0;v<numVertices;v++){
			Vertex4DS temp=new Vertex4DS();
			pos=temp.read(buffer,pos);
			vertices.add(temp);
		}
		
		// The area count is one unsigned byte, from 0 to 255.
		int numAreas=buffer[pos]&0xFF;
		pos++;
		for(int a=0;a<numAreas;a++){
			Area4DS temp=new Area4DS(file4DS);
			pos=temp.read(buffer,pos);
			areas.add(temp);
		}
		
		updateBaricenter();
		
		return pos;
		
	}
	
	/*
	 * Write the polygon data
	 */
	public void write(FileOutputStream out) throws IOException{
		
		// Counts are cast to the same widths that read() expects, which reads them back unsigned.
		short numVertices=(short)vertices.size();
		// The format holds at most 65535 vertices and 255 areas, and these casts keep only the low
		// bits.
		byte numAreas=(byte)areas.size();
		
		// The layout is the LOD count byte, the LOD pairs, the vertex count and vertices, then the
		// area count and areas, in the order read() consumes them.
		out.write((byte)LODs1.length);
		for(int l=0;l<LODs1.length;l++){
			out.write(DT.getBytes(LODs1[l]));
			out.write(DT.getBytes(LODs2[l]));
		}
		
		out.write(DT.getBytes(numVertices));
		for(int v=0;v<vertices.size();v++){
			vertices.get(v).write(out);
		}
		
		out.write(numAreas);
		for(int a=0;a<areas.size();a++){
			areas.get(a).write(out);
		}
		
	}
	
	/*
	 * Write the polygon data of 'axis'
	 */
	public void writeAxis(FileOutputStream out) throws IOException{
		
		// Same as write(), except each area is emitted through Area4DS.writeAxis.
		short numVertices=(short)vertices.size();
		byte numAreas=(byte)areas.size();
		
		out.write((byte)LODs1.length);
		for(int l=0;l<LODs1.length;l++){
			out.write(DT.getBytes(LODs1[l]));
			out.write(DT.getBytes(LODs2[l]));
		}
		
		out.write(DT.getBytes(numVertices));
		for(int v=0;v<vertices.size();v++){
			vertices.get(v).write(out);
		}
		
		out.write(numAreas);
		for(int a=0;a<areas.size();a++){
			areas.get(a).writeAxis(out);
		}
		
	}
	
	/*
	 * Return additional information about the polygon
	 */
	@Override
	public String toString(){
		
		String rep="";
		for(int l=0;l<LODs1.length;l++){
			rep+="\t\tLods["+l+"]: "+LODs1[l]+" "+LODs2[l]+"\n";
		}
		rep+="\t\tNum Vertices: "+vertices.size()+"\n";
		for(int v=0;v<vertices.size();v++){
			rep+=vertices.get(v).toString();
		}
		rep+="\t\tNum Areas: "+areas.size()+"\n";
		for(int a=0;a<areas.size();a++){
			rep+=areas.get(a).toString();
		}
		return rep;
		
	}
	
}
