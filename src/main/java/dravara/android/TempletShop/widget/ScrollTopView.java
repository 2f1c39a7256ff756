/*
 * A TextView that shows the first notice's text. When there are two or more notices, a handler
 * loop replaces the text with the next notice every 3000 ms and wraps back to the first after the
 * last.
 */
package dravara.android.TempletShop.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

import dravara.android.TempletShop.bean.WebNoticeModel;

/**
 * A one-line ticker that shows each notice in turn, moving on every three seconds.
 */
public class ScrollTopView extends TextView {

    private List<WebNoticeModel> datas;
    private int index;
    private Handler handler = new Handler();
    private Runnable next = new Runnable() {
        @Override
        public void run() {
            // With three notices the index runs 1, 2, 0, 1 and so on; the modulus keeps it in
            // range.
            index = (index + 1) % datas.size();
            setText(datas.get(index).getText());
            handler.postDelayed(this, 3000);
        }
    };

    public ScrollTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDatas(List<WebNoticeModel> datas) {
        this.datas = datas;
        // Cancelling the pending step first stops two loops from running when setDatas is called
        // again.
        handler.removeCallbacks(next);
        index = 0;
        setText(datas.isEmpty() ? "" : datas.get(0).getText());
        if (datas.size() > 1) {
            handler.postDelayed(next, 3000);
        }
    }
}
