/*
 * Shows TeamDetail entries as rows with a nickname and a registration time, each set directly from
 * the stored string. creatView inflates a row only when no recycled view is passed. It fills the
 * two TextViews into a ViewHolder stored as the row's tag and reads that holder back on reuse.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.TeamDetail;

public class TeamDetailAdapter extends MyAdapter<TeamDetail> {
	 
	public TeamDetailAdapter(Context context,ArrayList<TeamDetail> list) {
		super(context, list);
	}
 /**
  * The pattern "###0.00" always prints at least one integer digit and exactly two decimals, so 3.5
  * becomes "3.50" and 0.456 becomes "0.46".
  */
 DecimalFormat to=new DecimalFormat("###0.00");
	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if (convertView==null){
			convertView=inflater.inflate(
					AppResource.getIntValue("layout", "item_listview_teamdetail"),
					parent, false);
			holder = new ViewHolder();
			
			holder.registName=(TextView)convertView.findViewById(AppResource.getIntValue("id", "regist_name"));
			holder.registTime=(TextView)convertView.findViewById(AppResource.getIntValue("id", "regist_time"));
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.registName.setText(list.get(position).getNick());
		holder.registTime.setText(list.get(position).getRegisterTime());
        
        return convertView;
	}

	/**
	 * The fields are public because creatView fills them itself right after inflating, instead of
	 * passing the view to a constructor.
	 */
	public  class ViewHolder {
		public TextView registName;
		public TextView registTime;
		
	}
}
