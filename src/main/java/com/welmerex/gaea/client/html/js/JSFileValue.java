/*
 * Exposes a file or folder to page scripts as a Rhino host object named File, whose jsFunction_
 * and jsGet_ methods become script methods and properties. Each path a script supplies, in the
 * constructor, copyTo and renameTo, is first turned into a real path by DisplayUtils.buildPath
 * with the current page's appName, extraParam and token. After that, each '//' is collapsed and
 * backslashes become '/'. The resulting java.io.File and the parent folder found in the
 * constructor are the object's only state. Most failures come back as a false return, often with a
 * printed stack trace, rather than as a script error.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.base.Context;
import com.welmerex.gaea.client.base.app.AppContext;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.core.FileUtils2;
import com.welmerex.gaea.client.html.HtmlPage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;

import org.mozilla.javascript.ScriptableObject;

public class JSFileValue extends ScriptableObject {

    private static final long serialVersionUID = 11231231231L;
    
    private File file_;
    /**
     * Parent folder of file_ with its trailing '/', or empty when the built path has no '/';
     * createFile makes this folder before it creates the file.
     */
    private String parentPath = "";
    
    /**
     * Leaves file_ null, so the file methods work only on objects built with a path.
     */
    public JSFileValue() {
        
    }
    
    public JSFileValue(String path, boolean isFolder) {        
        HtmlPage parentPage = DisplayUtils.getCurrentPage();
        
        String pathName = DisplayUtils.buildPath(parentPage.appName, path, 
                parentPage.extraParam, parentPage.token);
        
        pathName = pathName.replace("//", "/").replace("\\", "/");
        
        // A folder path is given a trailing '/', so it is treated the same whether or not the
        // caller passed the slash.
        if (isFolder && !pathName.endsWith("/"))
            pathName += "/";
        
        String temp = "";
        
        // The trailing '/' is dropped before the parent is found, so a built path of 'data/docs/'
        // has the parent 'data/' and not 'data/docs/'.
        if ( pathName.endsWith("/"))
            temp = pathName.substring(0, pathName.length() - 1);
        else
            temp = pathName;
        
        // The substring keeps the last '/', so 'data/a.txt' gives the parent 'data/', while a bare
        // 'a.txt' gives an empty parent.
        if (temp.lastIndexOf('/') >= 0)
            this.parentPath = temp.substring(0, temp.lastIndexOf('/') + 1);
        else
            this.parentPath = "";
        
        file_ = new File(pathName);
    }
    
    @Override
    public String getClassName() {          
        // Scripts see this class under this name, and listFiles uses the same name to build new
        // instances.
        return "File";
    }  
    
    public boolean jsFunction_copyTo(String path) { 
        boolean result = true;    

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;

        HtmlPage page= AppContext.getPage();

        String pathName = "";
        
        // A folder is copied as a tree. The destination path is made to end in '/', created with
        // any missing parents, and then filled by FileUtils2.copyRecursively. The result stays
        // true on this branch.
        if(file_.isDirectory()){
            pathName = DisplayUtils.buildPath(page.appName, path, 
                    page.extraParam, page.token); 
            
            pathName += "/";
            
            pathName = pathName.replace("//", "/").replace("\\", "/");
            
            File toDirectory = new File(pathName);
            toDirectory.mkdirs();
            
            FileUtils2.copyRecursively(file_.getPath(), toDirectory.getPath(), null);
        }else{
            // If the source file is missing, the copy fails without touching the destination.
            if(!file_.exists()){
                result = false;
            }else{
                pathName = DisplayUtils.buildPath(page.appName, path, 
                        page.extraParam, page.token); 
                        
                pathName = pathName.replace("//", "/").replace("\\", "/");
                
                File file = new File(pathName);
                        
                // Bytes are streamed in 1024-byte chunks, and each write uses only the count just
                // read, so the last partial chunk is not padded. FileOutputStream truncates an
                // existing destination, so that file is overwritten.
                byte [] buffer = new byte[1024];
                try {              
                    if(!file.exists())
                        file.createNewFile();
                    
                    inputStream = new FileInputStream(file_);
                    outputStream = new FileOutputStream(file);
                    
                    int count;
                    while((count = inputStream.read(buffer)) != -1)                
                        outputStream.write(buffer, 0, count);
                } catch (Exception e) {
                    // Any error while creating or copying makes the result false; the finally
                    // block still tries to close both streams.
                    result = false;
                    e.printStackTrace();
                }finally{
                    try {
                        inputStream.close();        
                        outputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }                                                      
                }
                        
            }
        }
        
        return result;
    }
    
    //before create file it should create the parent folder
    public boolean jsFunction_createFile() { 
        boolean result = true;
        
        try {
            if(!"".equals(parentPath)){
                File parent = new File(parentPath);
                
                if(!parent.exists()){
                    if(!parent.mkdirs())
                        return false;
                }
            }
            
            // The boolean from createNewFile is ignored, so a file that already exists still gives
            // true. Only an IOException or a failed parent mkdirs gives false.
            file_.createNewFile();
            
        } catch (IOException e) {
            result = false;
            e.printStackTrace();
        }
        
        return result;
    } 
    
    public boolean jsFunction_deleteFile() { 
        boolean result = true;
        
        try {
            // A missing file gives false; otherwise the result is File.delete's, which is false
            // for a folder that still has entries.
            if(!file_.exists())
                return false;
            
            result = file_.delete();
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }    
        return result;
    }
    
    public boolean jsFunction_exists() { 
        return file_.exists();
    }
    
    public String jsFunction_getFileName() { 
        return file_.getName();
    }
    
    public String jsFunction_getFilePath(){
        return file_.getAbsolutePath();
    }
    
    public String jsFunction_getParent() { 
        return parentPath;
    } 
    
    public boolean jsFunction_isFolder() { 
        return file_.isDirectory();
    }    
    
    public Object jsFunction_length() { 
        // Folders and missing files report 0, and the size is boxed as a Long for the script side.
        long length = file_.isFile()? file_.length(): 0;        
        return new Long(length);
    }
    
    public Object jsFunction_list(final String filter) { 
        File[] files = null; 
        
        // Rhino hands an undefined argument over as the string 'undefined'. That value, like an
        // empty or blank filter, lists every entry.
        if(!filter.equals("undefined") && filter.trim().length() != 0)
               files = file_.listFiles(new FilenameFilter(){
                   public boolean accept(File file, String name) {      
                       // The regex has to match the whole path, not just the name: the folder
                       // path, then '/', then the entry name. For example, '.*\.txt' matches
                       // '/data/a.txt' but 'a\.txt' does not.
                       String absolutePath = file.getAbsolutePath();
                       if(!absolutePath.endsWith("/"))
                           absolutePath += "/";
                       return (absolutePath + name).matches(filter);
                   }
               });
        else
            files = file_.listFiles();
    
        ArrayList<String> list = null;
        
        // listFiles returns null when file_ is not a folder or cannot be read; that case becomes
        // an empty script array.
        if(files == null){
            list = new ArrayList<String>(0);
        }else{
            list = new ArrayList<String>(files.length);
    
            for(File f: files)
                list.add(f.getAbsolutePath());
        }
        
        return JScript.js_context_.newArray(JScript.js_global, list.toArray());
    }    
    
    public Object jsFunction_listFiles(final String filter) {
        File[] files = null; 
        
        // The same undefined-or-blank rule applies as in list, but here the regex is matched
        // against the entry name only.
        if(!filter.equals("undefined") && filter.trim().length() != 0)
               files = file_.listFiles(new FilenameFilter(){
                   public boolean accept(File dir, String name) {    
                       return name.matches(filter);
                   }
               });
        else
            files = file_.listFiles();
        
        ArrayList<JSFileValue> list = null;
        
        if(files == null){
            list = new ArrayList<JSFileValue>(0);
        }else{
            list = new ArrayList<JSFileValue>(files.length);
    
            // Each entry becomes a new script File object, built through the 'File' constructor
            // with its absolute path and folder flag as arguments.
            for(File f: files)
                list.add((JSFileValue)JScript.js_context_.newObject(JScript.js_global, 
                                  "File", new Object[]{f.getAbsolutePath(), Boolean.valueOf(f.isDirectory())}));
        }
        
        return JScript.js_context_.newArray(JScript.js_global, list.toArray());
    }
    
    public boolean jsFunction_mkdir() {
        boolean result = true; 
        
        try {
            // This succeeds if the folder was created or already exists. mkdir needs the parent to
            // exist, while mkdirs below also creates missing parents.
            result = file_.mkdir() || file_.isDirectory();
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }        
        return result;
    }
    
    public boolean jsFunction_mkdirs() { 
        boolean result = true;  
        
        try {
            result = file_.mkdirs() || file_.isDirectory();
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }   
        
        return result;
    }
    
    public boolean jsFunction_renameTo(String destPath) { 
        boolean result = false;

        // The destination is resolved like the other paths and then passed to File.renameTo, whose
        // result is returned; an exception also gives false.
        HtmlPage page = AppContext.getInstance(Context.getContext()).getPage();
        
        String pathName = DisplayUtils.buildPath(page.appName, destPath, 
                page.extraParam, page.token);
               
        pathName = pathName.replace("//", "/").replace("\\", "/");
        
        File file = new File(pathName);
        
        try {
            result = file_.renameTo(file);
        } catch (Exception e) {
            result = false;
        }        
        
        return result;
    }   
    
    public String jsGet_objName() {          
        return "file";
    }  
    
    @Override
    public String toString() {          
        return "Object";
    } 
}
