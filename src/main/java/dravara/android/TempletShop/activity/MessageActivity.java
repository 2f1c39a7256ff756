/*
 * Shows the user's messages and handles three actions. A tap opens MessageDetailActivity with the
 * message's IDs and position, a long press asks before deleting, and the read-all button marks
 * every message with status "1" read in one request. The messages being acted on sit in pending
 * while MessageEngine's request runs. The reply code tells the handler to reload the list (1),
 * mark pending read (2) or remove pending (3), after which the adapter and the empty view refresh.
 */
package dravara.android.TempletShop.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import dravara.android.TempletShop.bean.Message;
import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.MessageAdapter;
import dravara.android.TempletShop.engine.MessageEngine;

/**
 * 消息中心: the user's messages; a tap opens one, a long press deletes it, and all can be marked read.
 */
public class MessageActivity extends BaseActivity {

    /**
     * This static handle is set in loadViewLayout. It holds the most recently created instance and
     * is never cleared here.
     */
    public static MessageActivity messageActivity;
    public ArrayList<Message> messageArrayList = new ArrayList<Message>();
    public BaseAdapter adapter;
    private ListView message_lv;
    private View reload_ll, message_empty;
    /** The messages whose read or delete request is under way. */
    private List<Message> pending = new ArrayList<Message>();

    private Handler handler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    messageArrayList.clear();
                    // Code 1 carries the list under the "messages" key of the message's Bundle,
                    // not in obj.
                    messageArrayList.addAll((ArrayList<Message>) msg.getData().getSerializable("messages"));
                    break;
                case 2:
                    for (Message message : pending) {
                        // "2" is the read status; the read-all button treats "1" as unread.
                        message.setStatus("2");
                    }
                    break;
                case 3:
                    // pending holds the very objects taken from this list, so they are removed
                    // even when equality is by identity.
                    messageArrayList.removeAll(pending);
                    break;
                // On -1 the reload panel replaces the list, and the method returns without
                // refreshing.
                case -1:
                    reload_ll.setVisibility(View.VISIBLE);
                    message_lv.setVisibility(View.GONE);
                    return;
                // Any other code shows a toast and returns, leaving the list and pending as they
                // were.
                default:
                    Toast.makeText(MessageActivity.this, "操作失败,请稍后再试", Toast.LENGTH_SHORT).show();
                    return;
            }
            adapter.notifyDataSetChanged();
            message_empty.setVisibility(messageArrayList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout", "activity_message"));
        messageActivity = this;
    }

    @Override
    protected void findViewById() {
        ((TextView) findViewById(AppResource.getIntValue("id", "title_plain"))).setText("消息中心");
        message_lv = (ListView) findViewById(AppResource.getIntValue("id", "message_lv"));
        reload_ll = findViewById(AppResource.getIntValue("id", "reload_ll_gone"));
        message_empty = findViewById(AppResource.getIntValue("id", "message_empty"));
    }

    @Override
    protected void setListener() {
        findViewById(AppResource.getIntValue("id", "back_plain")).setOnClickListener(this);
        findViewById(AppResource.getIntValue("id", "reload_gone")).setOnClickListener(this);
        findViewById(AppResource.getIntValue("id", "message_readall")).setOnClickListener(this);
        message_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MessageActivity.this, MessageDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("messageID", messageArrayList.get(position).getMessageID());
                bundle.putString("messageCenterID", messageArrayList.get(position).getMessageCenterID());
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
            }
        });
        message_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(MessageActivity.this).setMessage("确定删除该消息吗？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // pending is cleared and refilled with just the pressed message,
                                // so a code 3 reply removes only that message. position is final
                                // so the dialog callback can use the row that was pressed.
                                pending.clear();
                                pending.add(messageArrayList.get(position));
                                MessageEngine.getInstance().requestForMessageDelete(MessageActivity.this, handler, pending.get(0).getMessageID());
                            }
                        }).setNegativeButton("取消", null).show();
                return true;
            }
        });
    }

    @Override
    protected void processLogic() {
        adapter = new MessageAdapter(this, messageArrayList);
        message_lv.setAdapter(adapter);
        MessageEngine.getInstance().requestForMessageList(this, handler);
    }

    @Override
    protected void showTargetPage() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResource.getIntValue("id", "back_plain")) {
            onBackPressed();
        } else if (v.getId() == AppResource.getIntValue("id", "reload_gone")) {
            reload_ll.setVisibility(View.GONE);
            message_lv.setVisibility(View.VISIBLE);
            MessageEngine.getInstance().requestForMessageList(this, handler);
        } else if (v.getId() == AppResource.getIntValue("id", "message_readall")) {
            pending.clear();
            // The unread IDs are joined with commas and no leading comma, so IDs 7 and 9 give
            // "7,9".
            String messageIDs = "";
            for (Message message : messageArrayList) {
                if ("1".equals(message.getStatus())) {
                    pending.add(message);
                    messageIDs += ("".equals(messageIDs) ? "" : ",") + message.getMessageID();
                }
            }
            // When nothing is unread, no request is sent.
            if (!pending.isEmpty()) {
                MessageEngine.getInstance().requestForMessageRead(this, handler, messageIDs);
            }
        }
    }
}
