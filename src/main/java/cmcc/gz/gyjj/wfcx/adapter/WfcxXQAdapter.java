/*
 * Binds a list of WfcxXQBean violation records to rows of the wfcxxqadapter layout and routes each
 * row's action button to one of two screens. getView reuses rows through a WfcxXQItem holder kept
 * as the view tag. setItemData resets each row and then fills it from the bean's status and step
 * texts. The click listener reads the button label that setItemData wrote: it opens
 * WfclsubmitActivity with the record's id, place, behavior and plate, or WzclPayMoneyActivity with
 * its cjsh and clsj values.
 */
package cmcc.gz.gyjj.wfcx.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.wfcx.bean.WfcxXQBean;
import cmcc.gz.gyjj.wfcx.ui.activity.WfclsubmitActivity;
import cmcc.gz.gyjj.wfcx.ui.activity.WzclPayMoneyActivity;

import java.util.List;

public class WfcxXQAdapter extends BaseAdapter {

   private Context context = null;
   /**
    * The caller's list is stored by reference, not copied, and getCount and getView read it live,
    * so a caller that changes it must call notifyDataSetChanged before the ListView asks again.
    */
   private List<WfcxXQBean> list_item;

   public WfcxXQAdapter(Context context,List<WfcxXQBean> list_item) {
      this.context = context;
      this.list_item = list_item;
   }

   @Override
   public int getCount() {
      return list_item.size();
   }

   @Override
   public Object getItem(int position) {
      return list_item.get(position);
   }

   @Override
   public long getItemId(int position) {
      // The position doubles as the id, so an id follows the slot rather than the record once the
      // list changes.
      return position;
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {

      WfcxXQItem item;

      if (convertView == null) {
           convertView = newConvertView();//导入布局并赋值给convertview
          item = newAndSetViewHolder(convertView);//持有布局内的View对象的引用
          convertView.setTag(item);// 将Holder存储到convertView中
      } else {
          // A recycled row already carries the holder tag set in the branch above, so no lookups
          // run again for it.
          item = (WfcxXQItem) convertView.getTag();
      }


      // The listener is replaced on every bind so that the captured position matches the record
      // now shown; a recycled row would otherwise keep opening the record it showed before.
      setItemData(item,list_item.get(position));
      item.getLjcl().setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Button bt = (Button) v;
             Log.d("wzy", bt.getText()+"----------------");
            // The label, not the bean's status, picks the target: 立即处理 and 重新处理 open the submit
            // screen, and the only other label setItemData writes, 立即交款, falls to the payment
            // screen.
            if (bt.getText().equals("立即处理") || bt.getText().equals("重新处理")) {
               Intent intent = new Intent(context, WfclsubmitActivity.class);
               // The record's id travels as wfxh, which the submit screen posts as illegalOrder.
               intent.putExtra("wfxh", list_item.get(position).getId());
               intent.putExtra("wfdd", list_item.get(position).getWfdd());
               intent.putExtra("wfxw", list_item.get(position).getWfxw());
               intent.putExtra("cph", list_item.get(position).getCph());
               context.startActivity(intent);
            } else {
               Intent intent = new Intent(context, WzclPayMoneyActivity.class);
               intent.putExtra("cjsh", list_item.get(position).getCjsh());
               intent.putExtra("clsj", list_item.get(position).getClsj());
               context.startActivity(intent);
            }
         }

      });


      return convertView;
   }

   /**
    * Any exception while binding, such as a null status, is printed, and the remaining fields of
    * the row keep the reset state set at the top.
    */
   private void setItemData(WfcxXQItem item, WfcxXQBean wfcxxqitem) {
      try {
         // 行会被复用：先恢复按钮和处理步骤的初始状态
         item.ljcl.setVisibility(View.VISIBLE);
         // The empty label set here is what the length check further down tests to hide the button
         // when no status matched.
         item.ljcl.setText("");
         // Rows are recycled, so without this black reset a step turned red for an earlier record
         // would stay red, and its step views would stay visible.
         for (TextView tv : new TextView[] { item.tv_setup, item.tv_setup1, item.tv_setup2, item.tv_setup3, item.tv_setup4, item.tv_setup5 }) {
            tv.setVisibility(View.GONE);
            tv.setTextColor(context.getResources().getColor(R.color.black));
         }

         item.cph.setText(wfcxxqitem.getCph());
         item.wfsj.setText("违法时间：" + wfcxxqitem.getWfsj());
         item.wfdd.setText("违法地点：" + wfcxxqitem.getWfdd());
         item.wfxw.setText("违法行为：" + wfcxxqitem.getWfxw());
         item.kf.setText("扣       分：" + wfcxxqitem.getKf());
         item.fk.setText("罚       款：" + wfcxxqitem.getFk());
         item.clzt.setText("处理状态：" + wfcxxqitem.getClzt());

         // The status checks are independent ifs, so a status that matches none of them leaves the
         // button label empty, and the button is then hidden.
         if (wfcxxqitem.getClzt().equals("未处理，未交款")) item.ljcl.setText("立即处理");
         if (wfcxxqitem.getClzt().equals("已处理，未交款")) item.ljcl.setText("立即交款");
         // indexOf > 0 matches only when 出现错误 follows at least one other character: "处理出现错误" gives
         // 2 and gets 重新处理, while a status starting with the phrase gives 0 and gets no label.
         if (wfcxxqitem.getClzt().indexOf("出现错误") > 0) item.ljcl.setText("重新处理");
         if (wfcxxqitem.getClzt().equals("已提交,处理中（24小时内请查看处理结果）"))
            item.ljcl.setVisibility(View.GONE);
         if (wfcxxqitem.getClzt().equals("已处理，已交款")) item.ljcl.setVisibility(View.GONE);
         if (item.ljcl.getText().length() == 0) item.ljcl.setVisibility(View.GONE);
         // A status of 未处理，未交款 shows no steps at all; these hides repeat the reset above, and the
         // step texts are left unchanged.
         if (wfcxxqitem.getClzt().equals("未处理，未交款")) {
            item.tv_setup1.setVisibility(View.GONE);
            item.tv_setup2.setVisibility(View.GONE);
            item.tv_setup3.setVisibility(View.GONE);
            item.tv_setup4.setVisibility(View.GONE);
            item.tv_setup5.setVisibility(View.GONE);
            item.tv_setup.setVisibility(View.GONE);
         } else {

            // tv_setup is made visible only through setup1, so steps 2 to 5 can appear without it
            // when setup1 is null.
            if (wfcxxqitem.getSetup1() != null) {
               if(checkstate(wfcxxqitem.getSetup1())) {
                  item.tv_setup1.setTextColor(context.getResources().getColor(R.color.red));
               }
               item.tv_setup1.setVisibility(View.VISIBLE);
               item.tv_setup.setVisibility(View.VISIBLE);
            }
            if (wfcxxqitem.getSetup2() != null){
               if(checkstate(wfcxxqitem.getSetup2())){
                  item.tv_setup2.setTextColor(context.getResources().getColor(R.color.red));
               }
               item.tv_setup2.setVisibility(View.VISIBLE);}
            if (wfcxxqitem.getSetup3() != null){
               if(checkstate(wfcxxqitem.getSetup3())){
                  item.tv_setup3.setTextColor(context.getResources().getColor(R.color.red));
               }
               item.tv_setup3.setVisibility(View.VISIBLE);}
            if (wfcxxqitem.getSetup4() != null){
               if(checkstate(wfcxxqitem.getSetup4())){
                  item.tv_setup4.setTextColor(context.getResources().getColor(R.color.red));
               }
            item.tv_setup4.setVisibility(View.VISIBLE);
            }
            // Step 5 skips the checkstate test, so it always keeps the black color from the reset.
            if (wfcxxqitem.getSetup5() != null) item.tv_setup5.setVisibility(View.VISIBLE);
            // Texts are set even for null steps; those views stay hidden by the reset.
            item.tv_setup1.setText(wfcxxqitem.getSetup1());
           item.tv_setup2.setText(wfcxxqitem.getSetup2());
            item.tv_setup3.setText(wfcxxqitem.getSetup3());
            item.tv_setup4.setText(wfcxxqitem.getSetup4());
            item.tv_setup5.setText(wfcxxqitem.getSetup5());
         }

      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Returns true when the step text contains 失败 or 取消 after its first character: "审核失败" gives
    * indexOf 2 and is shown red, while "失败" alone gives 0 and stays black. A null argument would
    * throw, so each caller checks for null first.
    */
   private boolean checkstate(String setup1) {
      if(setup1.indexOf("失败")>0||setup1.indexOf("取消")>0) return true;
      return false;
   }

   protected View newConvertView() {
      return View.inflate(context, R.layout.wfcxxqadapter, null);
   }


   /**
    * Each view is looked up once per inflated row, and the result is kept in the holder that
    * getView stores as the tag.
    */
   protected WfcxXQItem newAndSetViewHolder(View convertView) {
      WfcxXQItem item = new WfcxXQItem();

      item.cph = ((TextView) convertView.findViewById(R.id.iv_wfcxxq_cph));
      item.wfsj = ((TextView) convertView.findViewById(R.id.tv_wfcxxq_wfsj));
      item.wfdd = ((TextView) convertView.findViewById(R.id.tv_wfcxxq_wfdd));
      item.wfxw = ((TextView) convertView.findViewById(R.id.tv_wfcxxq_wfxw));
      item.ljcl = ((Button) convertView.findViewById(R.id.btn_wfcxxq_ljcl));
      item.kf = ((TextView) convertView.findViewById(R.id.tv_wfcxxq_kf));
      item.fk = ((TextView) convertView.findViewById(R.id.tv_wfcxxq_fk));
      item.clzt = ((TextView) convertView.findViewById(R.id.tv_wfcxxq_clzt));

      item.tv_setup= ((TextView) convertView.findViewById(R.id.tv_stup));
      item.tv_setup1= ((TextView) convertView.findViewById(R.id.tv_stup1));
      item.tv_setup2= ((TextView) convertView.findViewById(R.id.tv_stup2));
      item.tv_setup3= ((TextView) convertView.findViewById(R.id.tv_stup3));
      item.tv_setup4= ((TextView) convertView.findViewById(R.id.tv_stup4));
      item.tv_setup5= ((TextView) convertView.findViewById(R.id.tv_stup5));
      return item;
   }
   /**
    * The fields are private, but the enclosing adapter reads them directly because Java lets an
    * outer class reach an inner class's private members. Only ljcl has accessors, and getView uses
    * the getter to attach its listener.
    */
   public class WfcxXQItem {
      private TextView cph;

      public Button getLjcl() {
         return ljcl;
      }

      public void setLjcl(Button ljcl) {
         this.ljcl = ljcl;
      }

      private TextView wfsj;
      private TextView wfdd;
      private TextView wfxw;
      private Button ljcl;
      private TextView kf;
      private TextView fk;
      private TextView clzt;
      private TextView tv_setup;
      private TextView tv_setup1;
      private TextView tv_setup2;
      private TextView tv_setup3;
      private TextView tv_setup4;
      private TextView tv_setup5;
   }

}
