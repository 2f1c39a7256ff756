/*
 * Renders Supplier entries as list rows with a logo, a name and a location line. creatView
 * inflates a row or recycles one, keeping its three views in a ViewHolder attached as the row's
 * tag. It then asks the shared ImageLoader singleton to load the entry's mobile logo URL into the
 * image view, with memory and disk caching turned on. The same default picture is shown while
 * loading, for an empty URL and on failure. The address is shown after a fixed label.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.Supplier;

/**
 * 供应商adapter
 *
 */
public class SupplierAdapter extends MyAdapter<Supplier> {

	

	public SupplierAdapter(Context context,
			ArrayList<Supplier> list) {
		super(context, list);
	}

	@Override
	public View creatView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        if(convertView==null){
        	convertView=inflater.inflate(AppResource.getIntValue("layout", "item_supplier"), parent, false);
        	holder=new ViewHolder(convertView);
        	convertView.setTag(holder);
        	
        }else{
        	holder=(ViewHolder) convertView.getTag();
        }
        ImageLoader imageloader=ImageLoader.getInstance();
		// The options object is rebuilt on every call. All three placeholder states use the one
		// default_pic drawable, so a failed or empty logo looks the same as one that is still
		// loading.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(AppResource.getIntValue("drawable", "default_pic"))
				.showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
				.showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))
				.cacheInMemory(true).cacheOnDisk(true).build();
		// The supplier's mobile logo URL is what the loader fetches. An empty value falls back to
		// default_pic through showImageForEmptyUri.
		imageloader.displayImage(list.get(position).getMobileLogo(),holder.supplier_img,options);
		
		holder.supplier_name.setText( list.get(position).getName());
		// String concatenation turns a null address into the text "null" after the label.
		holder.supplier_address.setText("所在地："+list.get(position).getAddress());
		
      	return convertView;
	}
	
 public class	ViewHolder{
	 private TextView supplier_name,supplier_address;
	 private ImageView  supplier_img;
	 
	 /**
	  * All three views are looked up once, when the row is inflated. Afterwards creatView reads
	  * them from this holder.
	  */
	 public ViewHolder(View view) {
		 supplier_name=(TextView)view.findViewById(AppResource.getIntValue("id", "supplier_name"));
		 supplier_address=(TextView)view.findViewById(AppResource.getIntValue("id", "supplier_address"));
		 supplier_img=(ImageView)view.findViewById(AppResource.getIntValue("id", "supplier_img"));
		 
	 }
	        
}


}
