/*
 * Splash screen that shows the launch image, fades the whole view with the "alpha" animation, and
 * then navigates. After the animation ends it waits 500 ms, opens GuideActivity on first run or
 * MainActivity otherwise, and finishes itself. The first-run flag is read from the "config"
 * preferences key "First", defaulting to true; nothing here writes it.
 */
package dravara.android.TempletShop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;

public class WelcomeActivity extends BaseActivity {
	ImageView pic;
	private Context context;
	private Animation animation;
	/**
	 * Extra delay in milliseconds after the fade ends before leaving the splash.
	 */
	private static int TIME = 500;
	private SharedPreferences shared;
	private boolean first;
	View view;
	@Override
	protected void showTargetPage() {

	}

	@Override
	protected void loadViewLayout() {
		view = View.inflate(this,
				AppResource.getIntValue("layout", "activity_welcome"), null);
		setContentView(view);
		context = this;
		/**
		 * 读取配置 true：第一次进入 false:后面进入
		 *
		 */
		shared = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
	}

	@Override
	protected void findViewById() {
		pic = (ImageView) findViewById(AppResource.getIntValue("id", "pic_welcome"));
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {
		ImageLoader imageloader= ImageLoader.getInstance();
		// default_pic stands in while loading, for an empty URI and on failure; images are cached
		// in memory only.
		DisplayImageOptions options=new DisplayImageOptions.Builder().showStubImage(AppResource.getIntValue("drawable", "default_pic"))
		.showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
		.showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))
		.cacheInMemory(true)
		.cacheOnDisk(false)
		.build();
		imageloader.displayImage("drawable://"+AppResource.getIntValue("drawable", "launchimage"), pic,options);
		// Read once before the animation, so the destination is fixed by the value at launch.
		first = shared.getBoolean("First", true);
		animation = AnimationUtils
				.loadAnimation(this, AppResource.getIntValue("anim", "alpha"));
		view.startAnimation(animation);
		// 设置动画的监听器
		animation.setAnimationListener(new Animation.AnimationListener() {

			// 动画开始的时候执行的方法
			@Override
			public void onAnimationStart(Animation arg0) {

			}

			// 动画执行中的时候执行的方法
			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			// 动画结束的时候执行的方法
			@Override
			public void onAnimationEnd(Animation arg0) {
				// The Handler is created in a callback on the main thread, so the Runnable runs
				// there too.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent;
						/**
						 * 判断是否是第一次登录 是：进入引导页面 不是：进入主页面
						 */
						if (first) {
							intent = new Intent(WelcomeActivity.this,
									GuideActivity.class);
						} else {
							intent = new Intent(WelcomeActivity.this,
									MainActivity.class);
						}
						startActivity(intent);
						overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),AppResource.getIntValue("anim", "push_left_out"));
						// finish removes the splash, so pressing back on the next screen does not
						// return here.
						finish();
					}
				}, TIME);
			}

		});

	}

	@Override
	public void onClick(View v) {

	}

}
