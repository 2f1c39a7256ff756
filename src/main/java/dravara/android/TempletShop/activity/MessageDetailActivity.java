package dravara.android.TempletShop.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.engine.MessageEngine;
import dravara.android.TempletShop.fragment.CategoryFragment;
import dravara.android.TempletShop.fragment.HomeFragment;
import dravara.android.TempletShop.fragment.MineFragment;
import dravara.android.TempletShop.fragment.RecommendFragment;

public class MessageDetailActivity extends BaseActivity {

    private ImageView back;
    private TextView content;
    private Button reload;
    private LinearLayout reload_ll;
    private MessageEngine messageEngine;
    private String messageID = "";
    private String messageCenterID = "";
    private int position = -1;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    content.setVisibility(View.GONE);
                    reload_ll.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    content.setText(msg.getData().getString("content", ""));
                    content.setVisibility(View.VISIBLE);
                    reload_ll.setVisibility(View.GONE);
                    if (position != -1) {
                        MessageActivity.messageActivity.messageArrayList.get(position).setStatus("2");
                        MessageActivity.messageActivity.adapter.notifyDataSetChanged();
                    }

                    int newMessageNumber = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getInt("newMessageCount", 0);
                    if (newMessageNumber > 0) {
                        HomeFragment.message_img.setVisibility(View.VISIBLE);
                        CategoryFragment.message_img.setVisibility(View.VISIBLE);
                        RecommendFragment.message_img.setVisibility(View.VISIBLE);
                        MineFragment.message_img.setVisibility(View.VISIBLE);
                    } else {
                        HomeFragment.message_img.setVisibility(View.INVISIBLE);
                        CategoryFragment.message_img.setVisibility(View.INVISIBLE);
                        RecommendFragment.message_img.setVisibility(View.INVISIBLE);
                        MineFragment.message_img.setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void showTargetPage() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout","activity_messagedetail"));
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(AppResource.getIntValue("id","back_activity_messagedetail"));
        content = (TextView) findViewById(AppResource.getIntValue("id","activity_messagedetail_content"));
        reload = (Button) findViewById(AppResource.getIntValue("id", "reload_gone"));
        reload_ll = (LinearLayout) findViewById(AppResource.getIntValue("id", "reload_ll_gone"));
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        reload.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == AppResource.getIntValue("id","back_activity_messagedetail")){
            finish();
            MessageDetailActivity.this.overridePendingTransition(AppResource.getIntValue("anim","push_right_in"),
                    AppResource.getIntValue("anim","push_right_out"));
        }else if(id == AppResource.getIntValue("id","reload_gone")){
            reload_ll.setVisibility(View.GONE);
            messageEngine.requestForMessageDetail(this, handler,messageID, messageCenterID);
        }
    }

    @Override
    protected void processLogic() {
        Bundle bundle = getIntent().getExtras();
        messageID = bundle.getString("messageID");
        messageCenterID = bundle.getString("messageCenterID");
        position = bundle.getInt("position");
        messageEngine = MessageEngine.getInstance();
        messageEngine.requestForMessageDetail(this, handler,messageID, messageCenterID);
    }
}
