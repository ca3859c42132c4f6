/*
 * Shows lottery query records (YhcxBean) in a ListView, each row holding six labelled text fields.
 * getView inflates R.layout.yhcxadapter only when no recycled view is passed in. It caches that
 * row's TextViews in a WfcxXQItem holder stored as the view's tag, then fills them through
 * setItemData. setData swaps the backing list and tells the view to refresh.
 */
package cmcc.gz.gyjj.yhcx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.yhcx.bean.YhcxBean;

import java.util.List;

public class YhcxAdapter extends BaseAdapter {
    private Context context = null;
    /**
     * Held by reference: YhcxActivity adds to and clears this same list and calls
     * notifyDataSetChanged itself.
     */
    private List<YhcxBean> list_item;

    public YhcxAdapter(Context pContext, List<YhcxBean> listitem){
        context = pContext;
        list_item = listitem;
    }

    public void setData(List<YhcxBean> listitem){
    	this.list_item = listitem;
    	notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        // A null list yields zero rows instead of an exception.
        return list_item != null ? list_item.size() : 0;
    }

    @Override
    public YhcxBean getItem(int position) {
        // Returns null for a null list or a position past the end; a negative position still
        // reaches list.get.
        return (list_item != null && position < list_item.size() ) ? list_item.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list contents change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        WfcxXQItem item;
        if (convertView == null) {
            convertView = newConvertView();
            item = newAndSetViewHolder(convertView);
            convertView.setTag(item);
        } else {
            item = (WfcxXQItem) convertView.getTag();
        }

        // Reads list_item directly rather than through getItem, relying on getCount to keep
        // position inside the list.
        setItemData(item, list_item.get(position));

        return convertView;
    }

    private void setItemData(WfcxXQItem item, YhcxBean listitem) {
        // Any failure here, such as a holder field left null by a missing view id, is printed, and
        // the fields after it keep their previous, possibly recycled, text.
        try {
        	item.yhbm.setText("摇号编码："+getString(listitem.getSerialNumber()));
            item.sqbh.setText("申请编码："+getString(listitem.getProposalNo()));
            item.sqr.setText("申 请 人："+getString(listitem.getProposerName()));
            item.zqzt.setText("中签状态："+getString(listitem.getIsGagnerUnLot()));
            item.qh.setText("期       号："+getString(listitem.getMonth()));
            item.qy.setText("区       域："+getString(listitem.getRegion()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private String getString(String str){
    	// Maps null to an empty string so a missing value shows only its label.
    	return (str==null)?"":str;
    }

    protected View newConvertView() {
    	return View.inflate(context, R.layout.yhcxadapter,null);
    }

    /**
     * Looks up each TextView once per inflated row; recycled rows reach the same references
     * through the tag.
     */
    protected WfcxXQItem newAndSetViewHolder(View convertView) {
        WfcxXQItem item = new WfcxXQItem();
        item.sqbh = (TextView) convertView.findViewById(R.id.text_item_yhcx_proposal_no);
        item.sqr = (TextView) convertView.findViewById(R.id.text_item_yhcx_proposal_name);
        item.zqzt = (TextView) convertView.findViewById(R.id.text_item_yhcx_IsGagnerUnLot);
        item.qh = (TextView) convertView.findViewById(R.id.text_item_yhcx_proposal_Month);
        item.yhbm = (TextView) convertView.findViewById(R.id.text_item_yhcx_proposal_SerialNumber);
        item.qy = (TextView) convertView.findViewById(R.id.text_item_yhcx_proposal_Region);
        return item;
    }

    public class WfcxXQItem {
        private TextView sqbh;
        private TextView sqr;
        private TextView zqzt;
        private TextView qh;
    	private TextView yhbm;
        private TextView qy;
    }
}
