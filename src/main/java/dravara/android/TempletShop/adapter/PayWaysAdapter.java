/*
 * Single-choice list of payment methods. Each row shows the method's name, an icon chosen by its
 * ID, and a check image that follows the PayType's own selected flag. Tapping a row toggles that
 * method, clears every other method in the shared list, and redraws, so at most one method is
 * selected at a time and the selection lives in the PayType objects.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.bean.PayType;

public class PayWaysAdapter extends MyAdapter<PayType> {

    public PayWaysAdapter(Context context, ArrayList<PayType> list) {
        super(context, list);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_selectpayway"), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PayType payType = list.get(position);
        holder.name.setText(payType.getName());
        // Only IDs 1, 15, 60 and 99 get an icon. Any other ID shows none.
        if ("1".equals(payType.getPayTypeID())) {
            holder.img.setImageResource(AppResource.getIntValue("drawable", "zhifubao"));
        } else if ("15".equals(payType.getPayTypeID())) {
            holder.img.setImageResource(AppResource.getIntValue("drawable", "weixin"));
        } else if ("60".equals(payType.getPayTypeID())) {
            holder.img.setImageResource(AppResource.getIntValue("drawable", "zhangshanghuitong"));
        } else if ("99".equals(payType.getPayTypeID())) {
            holder.img.setImageResource(AppResource.getIntValue("drawable", "huodaofukuan"));
        } else {
            // Clearing the icon keeps a recycled row from showing the previous method's image.
            holder.img.setImageDrawable(null);
        }

        Bitmap img_p = BitmapFactory.decodeResource(context.getResources(), AppResource.getIntValue("drawable", "multiple_choice_p"));
        Bitmap img_n = BitmapFactory.decodeResource(context.getResources(), AppResource.getIntValue("drawable", "multiple_choice_n"));

        // The check image follows the item's flag rather than the row: multiple_choice_p when
        // selected, multiple_choice_n otherwise.
        boolean flag = payType.isSelected();
        if (flag) {
            holder.select.setImageBitmap(img_p);
        } else {
            holder.select.setImageBitmap(img_n);
        }

        // A new listener is set on every bind, so a recycled row acts on the position it now
        // shows.
        holder.rl_payway_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three methods and row 0 selected, tapping row 2 sets row 2 true and rows 0
                // and 1 false. Tapping row 2 again clears it and leaves none selected.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        if (list.get(i).isSelected()) {
                            list.get(i).setSelected(false);
                        } else {
                            list.get(i).setSelected(true);
                        }
                    } else {
                        list.get(i).setSelected(false);
                    }
                }
                // Redraws every row so each check image matches the updated flags.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public class ViewHolder {
        private TextView name;
        private ImageView img;
        private ImageView select;
        private RelativeLayout rl_payway_select;

        public ViewHolder(View view) {
            name = (TextView) view.findViewById(AppResource.getIntValue("id", "name_payway"));
            img = (ImageView) view.findViewById(AppResource.getIntValue("id", "img_payway"));
            select = (ImageView) view.findViewById(AppResource.getIntValue("id", "payway_select"));
            rl_payway_select = (RelativeLayout) view.findViewById(AppResource.getIntValue("id", "rl_payway_select"));
        }
    }
}
