/*
 * Keeps one shared list of LkxcBean entries for the whole process. getGzDatas filters out the
 * followed ones, and setLkxcBeanStatu sets the followed flag for each entry with a matching id.
 */
package cmcc.gz.gyjj.gdsxt.Util;

import cmcc.gz.gyjj.gdsxt.bean.LkxcBean;

import java.util.ArrayList;
import java.util.List;

public class CacheTool {

	private static CacheTool cacheTool = null;
	
	private List<LkxcBean> gdDatas = new ArrayList<>();

	private CacheTool(){
		
	}
	
	public static synchronized CacheTool getInstance(){
		if(cacheTool == null){
			cacheTool = new CacheTool();
		}
		return cacheTool;
	}
	
	public void setGdDatas(List<LkxcBean> list){
		// Keeps the caller's list object itself, so later changes through either reference show up
		// in both.
		this.gdDatas = list;
	}
	

	public  List<LkxcBean> getGzDatas(){
		 List<LkxcBean> data = new ArrayList<>();
		for(LkxcBean bean : gdDatas){
			if(bean.isAttention){
				data.add(bean);
			}
		}
		return data;
	}
	

	public void addLkxcBean(LkxcBean bean){
		// contains and remove use LkxcBean.equals, so an equal entry moves to the end instead of
		// appearing twice.
		if(gdDatas.contains(bean)){
			gdDatas.remove(bean);
		}
		gdDatas.add(bean);
	}
	
	public List<LkxcBean> getGdDatas(){
		return gdDatas;
	}
	
	public void clean(){
		gdDatas.clear();
		// Nulling the instance makes the next getInstance build a fresh cache. Any caller still
		// holding the old instance keeps its now-empty list.
		cacheTool = null;
	}
	
	public void setLkxcBeanStatu(String  id,boolean isAttention ){
		for(LkxcBean bean : gdDatas){
				if(bean.id.equals(id)){
					bean.isAttention = isAttention;
				}
		}
	}
}
