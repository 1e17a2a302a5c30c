/*
 * A folder node in a document tree: a name, a code and lists of child files and subfolders. The
 * fields start as null, so the constructor always creates two new empty lists.
 */
package com.wellavan.lightapp.docmanager.model;

import java.util.ArrayList;

public class DocFolder {
	public String name = "";
	public String code = "";
	public ArrayList<DocFile> files;
	public ArrayList<DocFolder> folders;
	
	public DocFolder(){
		if(files == null){
			files  = new ArrayList<DocFile>();
		}else{
			files.clear();;
		}

		if(folders == null){
			folders  = new ArrayList<DocFolder>();
		}else{
			folders.clear();;
		}
	}
}
