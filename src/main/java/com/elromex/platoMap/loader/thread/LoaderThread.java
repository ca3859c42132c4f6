/*
 * Worker thread that polls every 10 ms for one pending Runnable, runs it on this thread, then
 * empties the slot to mark itself idle.
 */
package com.elromex.platoMap.loader.thread;

//线程
public class LoaderThread extends Thread
{
	private volatile Runnable aimRunnable = null;
	
	@Override
	public void run() {
		while (true)
		{
			if(aimRunnable!=null)
			{
                aimRunnable.run();
                
                // Emptying the slot after the run is what lets the dispatcher, which treats a null
                // task as idle, hand this thread its next task.
                aimRunnable = null;	
			}        
			
			try {
				sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	//设置任务
	public void setAimRunnable(Runnable aimRunnable) {
		this.aimRunnable = aimRunnable;
	}
	
	//获取任务
	public Runnable getAimRunnable() {
		return aimRunnable;
	}
}
