/*
 * Plain holder for a file's name, path, combined path and name, size and folder counts, with
 * public flags IsDirectory and IsMP34 (true by default).
 */
package com.zalrazo.videoalarm.entity;

public class FileInfo{
	
	
	public boolean IsDirectory = false;
	public boolean IsMP34 = true;
	
	private String VoideoName;
	
	public String getVoideoName() {
		return VoideoName;
	}
	public void setVoideoName(String voideoName) {
		VoideoName = voideoName;
	}

	public int FileCount = 0;
	public int FolderCount = 0;
	public String Path;
	public long Size;
	
	private String PathAndName;
	
	/**
	 * Returns 0 whichever of IsDirectory and IsMP34 is set.
	 */
	public int getIconResourceId()
    {
        if (IsDirectory)
        {
          return 0;
        }
        else if(IsMP34)
        {
        }
        return 0;
    }	
	
	public String getPathAndName() {
		return PathAndName;
	}

	public void setPathAndName(String PathAndName) {
		
		this.PathAndName = PathAndName;
	}

}
