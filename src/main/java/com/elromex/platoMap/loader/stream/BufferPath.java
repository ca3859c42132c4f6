/*
 * Builds file system paths for buffered tiles, offline pack and index files, and swap files by
 * filling format templates from P with the app name and tile coordinates. Most methods format a
 * directory template first and then append a separately formatted file name. getSwapFilePath works
 * differently: it appends the file template to the already formatted directory and formats the
 * combined string again.
 */
package com.elromex.platoMap.loader.stream;

import com.elromex.platoMap.P;
import com.elromex.platoMap.vo.Vo_Index;

public class BufferPath {

	private String appName = null;
	
	public BufferPath(String appName) {
		this.appName = appName;
	}
	
	public String getBufferPath(int z, int tileType) {
		String path = P.buffer_Path;
		return String.format(path, appName, tileType, z);
	}
	
	/**
	 * The directory is formatted with appName, tileType and zoom, and the file template with x and
	 * y. The result therefore begins with what getBufferPath returns for the same zoom and type.
	 */
	public String getBufferFileName(Vo_Index index, int tileType) {
		String path = P.buffer_Path;
		String file = P.buffer_FileName;
		path = String.format(path, appName, tileType, index.getZ());		
		file = String.format(file, index.getX(), index.getY());		
		return path + file;
	}
	
	public String getOfflinePackPath(Vo_Index tagIndex) {
		String path = P.offline_Path;
		path = String.format(path, appName);
		String packName = P.offline_PackName;
		packName = String.format(packName, tagIndex.getX(), tagIndex.getY(), tagIndex.getZ());
		return path + packName;
	}
	
	public String getOfflineIdxPath(Vo_Index tagIndex) {
		String path = P.offline_Path;
		path = String.format(path, appName);
		String packName = P.offline_PackIdx;
		packName = String.format(packName, tagIndex.getX(), tagIndex.getY(), tagIndex.getZ());
		return path + packName;
	}
	
	public String getSwapDirPath(Vo_Index index) { 
		String path = P.swap_FilePath;
		return String.format(path, appName, index.getZ());		
	}
	
	/**
	 * The swap file template is joined to the already formatted directory before String.format
	 * runs, so the directory text passes through formatting a second time.
	 */
	public String getSwapFilePath(Vo_Index index) {
		String path = getSwapDirPath(index);
		String file = path + P.swap_FileName;
		return String.format(file, index.getX(), index.getY());				
	}
	
}
