/*
 * Lists UserLevel entries as rows with a badge image, a level name and a rate figure. creatView
 * reuses a recycled row's ViewHolder, or it inflates a new row and stores a holder as the row's
 * tag. It then parses the rate string to a double and shows it multiplied by ten. It sets the name
 * and picks a badge drawable by comparing the level ID with the strings "1" to "5".
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.UserLevel;

/**
 * 用户等级条目adapter
 *
 */
public class UserLevelAdapter  extends MyAdapter<UserLevel>{

	

	public UserLevelAdapter(Context context,
			ArrayList<UserLevel> list) {
		super(context, list);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        if(convertView==null){
        	convertView=inflater.inflate(AppResource.getIntValue("layout", "item_userlevel"), parent, false);
        	holder=new ViewHolder(convertView);
        	convertView.setTag(holder);
        	
        	
        }else{
        	holder=(ViewHolder) convertView.getTag();
        }
        
        // Double.valueOf throws NumberFormatException for a non-numeric rate and
        // NullPointerException for a null one, so such an entry stops this row from being built.
        double rate=Double.valueOf(list.get(position).getRate());
		// The empty-string prefix converts the double to text. A rate of "0.85" shows as "8.5",
		// and a rate of "1" shows as "10.0".
		holder.item_level_rate.setText(""+rate*10);
		holder.item_level_name.setText(list.get(position).getLevelName());
		
		// The ID is compared as a string, so "01" or " 1" falls through to the branch that shows
		// no image.
		String userLevelID=list.get(position).getUserLevelID();
		
		// Only IDs "1" to "5" set an image; any other ID shows none.
		if("1".equals(userLevelID)){
			holder.item_level_img.setImageDrawable(context.getResources().getDrawable(AppResource.getIntValue("drawable", "level_cu")));
		}else if("2".equals(userLevelID)){
			holder.item_level_img.setImageDrawable(context.getResources().getDrawable(AppResource.getIntValue("drawable", "level_ag")));
			
		}else if("3".equals(userLevelID)){
			holder.item_level_img.setImageDrawable(context.getResources().getDrawable(AppResource.getIntValue("drawable", "level_au")));
			
		}else if("4".equals(userLevelID)){
			holder.item_level_img.setImageDrawable(context.getResources().getDrawable(AppResource.getIntValue("drawable", "level_pt")));
			
		}else if("5".equals(userLevelID)){
			holder.item_level_img.setImageDrawable(context.getResources().getDrawable(AppResource.getIntValue("drawable", "level_diamond")));
			
		}else{
			holder.item_level_img.setImageDrawable(null);
		}
		

      	return convertView;
	}

	
	/**
	 * Holds the three views found once at inflation, so later binds of a recycled row do no
	 * lookups.
	 */
	public class	ViewHolder{
		private TextView item_level_rate,item_level_name;
		private ImageView  item_level_img;
		
		public ViewHolder(View view) {
			item_level_img=(ImageView)view.findViewById(AppResource.getIntValue("id", "item_level_img"));
			item_level_rate=(TextView)view.findViewById(AppResource.getIntValue("id", "item_level_rate"));
			item_level_name=(TextView)view.findViewById(AppResource.getIntValue("id", "item_level_name"));
		}
		
	}
	
}
