/*
 * Binds each Message to an item_message row, reusing recycled views. Any status other than "1",
 * including null, hides the dot with INVISIBLE, which keeps its layout space.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.Message;

/**
 * Message rows: title, time and a dot while unread (status "1").
 */
public class MessageAdapter extends MyAdapter<Message> {

    public MessageAdapter(Context context, ArrayList<Message> list) {
        super(context, list);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_message"), parent, false);
        }
        Message message = list.get(position);
        ((TextView) convertView.findViewById(AppResource.getIntValue("id", "message_item_title"))).setText(message.getTitle());
        ((TextView) convertView.findViewById(AppResource.getIntValue("id", "message_item_time"))).setText(message.getAddTime());
        // Visibility is set on every bind, so a recycled row never keeps the dot of a previous
        // message.
        convertView.findViewById(AppResource.getIntValue("id", "message_item_dot"))
                .setVisibility("1".equals(message.getStatus()) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
