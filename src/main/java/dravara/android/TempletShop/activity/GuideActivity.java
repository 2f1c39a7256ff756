/*
 * Shows a swipeable guide built from every file in the "draw" assets folder: each file becomes a
 * full-size ImageView loaded by Universal Image Loader and fed to BasePagerAdapter. Pressing back
 * twice within 2 seconds clears the stored login state and ends the process.
 */
package dravara.android.TempletShop.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.BasePagerAdapter;

/**
 * Description:引导页
 */
public class GuideActivity extends BaseActivity{
	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;
	private ArrayList<View> views;
	Context context;	
	@Override
	protected void showTargetPage() {
		
	}
	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_guide"));
		context=this;
	}

	@Override
	protected void findViewById() {
		viewPager = (ViewPager) findViewById(AppResource.getIntValue("id", "viewpage"));
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void processLogic() {
		views = new ArrayList<View>();
		try {
			// Only file names are listed; if listing throws, views stays empty and the pager gets
			// no pages.
			String[] paths = getResources().getAssets().list("draw");
			Log.e("assets", paths.length+"");
			ImageLoader imageLoader = ImageLoader.getInstance();
			for(int i=0 ; i<paths.length ; i++ ){
				ImageView iv = new ImageView(context);
				String path = "assets://draw" + File.separator +paths[i];
				imageLoader.displayImage(path, iv);
				iv.setScaleType(ScaleType.FIT_XY);
				views.add(iv);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}


		// 4.创建pagerAdapt对象，将准备的页面传入pagerAdapt对象
		 pagerAdapter = new BasePagerAdapter(views,this);
		// 5.ViewPager-->setAdapter(pagerAdapt);
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	public void onClick(View paramView) {
		
	}
	/**
	 * Time of the last back press that showed the toast; starting at 0 means the first press
	 * always shows the toast.
	 */
	private long firstTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			long secondTime = System.currentTimeMillis();
			// For example, a second press 1500 ms after the first exits, while one 2500 ms later
			// only shows the toast again and restarts the window.
			if (secondTime - firstTime > 2000) {
				Toast.makeText(GuideActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT)
						.show();
				firstTime = secondTime;
				return true;
			} else {// 完全退出 
				SharedPreferences sp=getSharedPreferences("userinfo",Context.MODE_PRIVATE);
				// The logged-out flag is committed synchronously before System.exit, so it is
				// saved before the process ends.
				sp.edit().putBoolean("loginstate", false).commit();
				System.exit(0);
			}
		default:
			return super.onKeyDown(keyCode, event);

		}
	}
}
