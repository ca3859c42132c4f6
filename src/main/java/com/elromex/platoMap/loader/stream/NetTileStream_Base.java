/*
 * Downloads tiles from a URL template supplied by a subclass and writes them into the buffer file
 * cache. getTile builds the path and skips the download when the file already exists. Otherwise it
 * tries up to three times to fetch, validate and save the bytes, deleting any file left behind by
 * a failed attempt. Subclasses supply only getUrl.
 */
package com.elromex.platoMap.loader.stream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elromex.platoMap.loader.ITileLoaderStream;
import com.elromex.platoMap.util.FileCommon;
import com.elromex.platoMap.util.Net_Util;
import com.elromex.platoMap.vo.Vo_Index;
import com.elromex.platoMap.vo.Vo_Tile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class NetTileStream_Base extends ITileLoaderStream {

	protected BufferPath bufferPath = null;
	protected int tileType =0;

	public NetTileStream_Base(Context context, BufferPath dirPath, int tileType, ITileLoaderStream streamNext, IOnLoaded irefTileInterface) {		
		super(context, streamNext, irefTileInterface);	
		this.bufferPath = dirPath;
		this.tileType = tileType;
	}
	
	@Override
	protected Vo_Tile getTile(Vo_Index index) {	
			if(index.isValue()){
				
				String path = bufferPath.getBufferPath(index.getZ(),tileType );
				FileCommon.mkDir(path);
				String fileName = bufferPath.getBufferFileName(index, tileType);	
				File file = new File(fileName);
				if(!file.exists()){
					for(int i=0 ; i<3 ; i++){
							if(dlAndSave(index, file) !=null)
								break;
							// A failed attempt may leave a partly written file. Removing it keeps
							// the next attempt, or a later request, from treating it as cached.
							if(file.exists())
								file.delete();
					}
				}
			}
		// Returns null even after a successful download. This stage produces only the cached file,
		// never a Vo_Tile.
		return null;
	}
	
	private File dlAndSave(Vo_Index index, File file){
		File ret = null;
		try {
			byte[] buff = getByteFromUrl(index);		
			// Bytes are saved only if they decode to a bitmap exactly TILE_SIZE wide and high;
			// anything else counts as a failed attempt.
			if(buff !=null && isRightData(buff)){	
				ret = save(buff, index, file);
			}
		} catch (Exception e) {	
			e.printStackTrace();
		}
		return ret;	
	}
	
	/**
	 * Returns the file on success, or null if opening or writing throws. The stream is closed even
	 * when the write fails.
	 */
	protected File save(byte[] buff, Vo_Index index, File file) {
		try {
			FileOutputStream fops = new  FileOutputStream(file);   
			try {
				fops.write(buff);
			} finally {
				fops.close();
			}
		} catch (Exception e) {	
			file = null;
			e.printStackTrace();
		}
		return file;	
	}

	protected boolean isRightData(byte[] buff) {
		boolean ret = buff!=null && buff.length>0;
		if(ret){
			try {
				// decodeByteArray returns null for undecodable bytes, so the next line throws a
				// NullPointerException, which the catch turns into false.
				Bitmap tmp = BitmapFactory.decodeByteArray(buff, 0, buff.length);
				int x = tmp.getWidth() - Vo_Tile.TILE_SIZE.getWidth();
				int y =	tmp.getHeight() - Vo_Tile.TILE_SIZE.getHeight();
				ret =  x==0 && y==0;		
				tmp.recycle();
			} catch (Exception e) {				
				e.printStackTrace();
				ret = false;
			}
			
		}
		
		return ret;
	}
	
	protected byte[] getByteFromUrl(Vo_Index index) throws MalformedURLException, Exception {	
		String urlString = getUrl();	
		// The template receives x, y and zoom in that order.
		urlString = String.format(urlString, index.getX(), index.getY(), index.getZ());
		URL url = new URL(urlString);	
		InputStream is =Net_Util.getInputStreamConnection(url, null);
		byte[] buff;
		try {
			buff = Net_Util.getbytesFromInputStream(is);
		} finally {
			is.close();
		}
		return buff;
	}

	protected abstract String getUrl();
}
