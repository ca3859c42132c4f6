/*
 * Creates and starts a fixed pool of LoaderThread workers, P.loaderThreadMax of them. load() then
 * starts one dispatcher thread that, every 100 ms, takes tasks from the tile loader and hands them
 * to idle workers. The dispatcher and the workers share nothing but each worker's task slot.
 * setTileLoader must supply a loader, because a dispatch pass does nothing while it is null.
 */
package com.elromex.platoMap.loader.thread;

import android.util.Log;

import com.elromex.platoMap.P;
import com.elromex.platoMap.loader.LoaderTask;
import com.elromex.platoMap.loader.TileLoader_Base;

import java.util.ArrayList;

//用于生成加载线程，数量由P.loaderThreadMax决定
public class LoaderThreadFactory extends ArrayList<LoaderThread>
{
	private static final long serialVersionUID = 1982692502144228902L;
	private TileLoader_Base tileLoader_Base = null;
	
	public LoaderThreadFactory() 
	{
		
		// Workers start at once and sit polling their empty slots until the dispatcher assigns
		// work.
		for (int i=0; i< P.loaderThreadMax; i++)
		{
			LoaderThread loaderThread = new LoaderThread();
			loaderThread.setName("LoadThread:"+i);
			this.add(loaderThread);
			loaderThread.start();
		}
	}
	
	//加载
	public void load()
	{
		Runnable  aimRunnable =  new Runnable() {
			
			@Override
			public void run() 
			{	
				while(true)
				{					
					action();
					
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			
			//动作
			private void action()
			{
				if(tileLoader_Base!=null)
				{
					for(LoaderThread lt: LoaderThreadFactory.this)//lt表示线程
					{
						// A null slot means the worker is idle, and each idle worker gets at most
						// one task per pass. If geTask() returns null, that worker stays idle and
						// the next idle worker asks again.
						if(lt.getAimRunnable()==null)
						{
							LoaderTask aimLoaderTask = tileLoader_Base.geTask();	
							if(aimLoaderTask!=null)
							{
								Log.i("LoaderThreadFactory.load()", lt.getName()+" run task...");//加载图块
								lt.setAimRunnable(aimLoaderTask);
							}
						}
					}				
				}		
			}
		};
		
		Thread action = new Thread(aimRunnable);
		// The dispatcher runs below normal priority, since it only polls and assigns.
		action.setPriority(Thread.NORM_PRIORITY - 2);
		action.setName("LoaderThreadFactory");
		action.start();
	}

	//获取图块下载管理器
	public TileLoader_Base getTileLoader() {
		return tileLoader_Base;
	}

	//设置图块下载管理器tileLoader_Base
	public void setTileLoader(TileLoader_Base tileLoader_Base) 
	{
		this.tileLoader_Base = tileLoader_Base;
	}
}
