/*
 * Binds a list of DeliveryTypes to list rows that show only each entry's name. creatView uses the
 * context, inflater and list inherited from MyAdapter and inflates a row only when no recycled
 * view is passed. It keeps the row's name TextView in a ViewHolder stored as the view's tag, so
 * reusing a row skips the lookup.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.DeliveryTypes;

public class SubmitDeliveryAdapter extends MyAdapter<DeliveryTypes>{

	public SubmitDeliveryAdapter(Context context,
			ArrayList<DeliveryTypes> list) {
		super(context, list);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if(convertView==null){
			convertView=inflater.inflate(AppResource.getIntValue("layout", "item_submitdelivery"), parent,false);
			
			holder=new ViewHolder(convertView);
			
			convertView.setTag(holder);
		}else {
			// A recycled view must carry the ViewHolder attached when it was inflated, because
			// this cast depends on that tag.
			holder=(ViewHolder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getName());
		
		return convertView;
	}

   public class ViewHolder{
		private TextView name;
		
		
		public ViewHolder(View view) {
	       name=(TextView)view.findViewById(AppResource.getIntValue("id", "deliveryname"));
	       
		}
	}
}
